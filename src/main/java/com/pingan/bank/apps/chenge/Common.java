package com.pingan.bank.apps.chenge;

/**
 * 橙e网的环境与地址
 */
public class Common {
	/** debug, set through {@link ChengE#setDebug(boolean)} */
	public static boolean isDebug = ChengE.debug;

	/**
	 * The bank server; the system property "pa.bank.url" points it elsewhere, such as at a stand-in.
	 */
	static final String Url_Base = System.getProperty("pa.bank.url",
			isDebug ? "https://mym-st1.bank.example/mym/" : "https://mym.bank.example/mym/");

	/** 启动校验 */
	public static final String Url_Check = Url_Base + "ChengECheck.do";

	/** 橙e网页面 */
	public static final String Url_ChengE = isDebug ? "https://mym-st1.bank.example/mym/chenge/index.do"
			: "https://mym.bank.example/mym/chenge/index.do";

	/** 安全键盘的公钥，与收银台同值，随橙e网的 debug 选择 */
	public static final String encryptionPlatform_ChengE = isDebug
			? com.pingan.bank.apps.epay.Common.test_encryptionPlatform_ChengE
			: com.pingan.bank.apps.epay.Common.real_encryptionPlatform_ChengE;
	public static final String encryptionPlatform_OneAccount = isDebug
			? com.pingan.bank.apps.epay.Common.test_encryptionPlatform_OneAccount
			: com.pingan.bank.apps.epay.Common.real_encryptionPlatform_OneAccount;
	public static final String encryptionApp = isDebug ? com.pingan.bank.apps.epay.Common.test_encryptionApp
			: com.pingan.bank.apps.epay.Common.real_encryptionApp;
}
