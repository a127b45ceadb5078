/*
 * Central constants for the epay side. Key material and the server base are chosen between test
 * and real values by PAPay.isDebug(), and request URLs are built from that base. The rest are
 * bundle extra keys, status strings and integer codes for screen types, activity requests and
 * results. Each static selection happens once, when the class is initialized, while getUrlEPay
 * decides again on each call.
 */
package com.pingan.bank.apps.epay;

public class Common {
	/** debug */
	static boolean isDebug;
    //----------速度超级轻的分割线 com.pingan.bank.apps.epay.Common加密与环境的切换------------------------------

	/**
	 * 以下real为真实环境的参数,test为测试环境的参数
	 */
	private static final String real_eccx = "0422BF4B2EE05324169793C72975089E418749A3029DAEC0E88121B2B8ED829B";
	private static final String test_eccx = "F255FD6F42FE4DDE4E5D99ED4A422BDF81FE9875FEAC74F8F3C2C2B50F154191";

	private static final String real_eccy = "B15C49E0CD76B284436D257E6B0C165F771F059A3FEAAEEF780B7DB15C55B8AA";
	private static final String test_eccy = "FCBFF00451AD87CA65FC7226272879439527BB1F37C8B1A4553A9286898363EB";

	/**
	 * The test and real app keys hold the same string, so encryptionApp has one value in both
	 * modes.
	 */
	public static final String real_encryptionApp = "a3da0dd5e9589c86ba812ae3dcf3091b9f8f51e889f89fd55eb2de54c917d8b54261db1d2d7458eceafa0cb6e128d94afa329ea58663c167f86e62fae3b77cfca59801aa5561b45de16e16884d738a90bd9d23d76623503d0c70a9366db0e4d7c87400f52dc9c236cb4353dd180bdd64dd7e2c17baa35cf14b0a516f8e87b341";
	public static final String test_encryptionApp = "a3da0dd5e9589c86ba812ae3dcf3091b9f8f51e889f89fd55eb2de54c917d8b54261db1d2d7458eceafa0cb6e128d94afa329ea58663c167f86e62fae3b77cfca59801aa5561b45de16e16884d738a90bd9d23d76623503d0c70a9366db0e4d7c87400f52dc9c236cb4353dd180bdd64dd7e2c17baa35cf14b0a516f8e87b341";

	private static final String real_encryptionPlatform = "D34E8935D58322F7D26F9F234F32367C4ABE364DFA0476D1711FD46DF7326FA86B94D728858377AA967CC2C1778AA2ED738F1F9FB91B0E7E8CD02671B033204330FB074C6E32F41B8AC6AE8EE0F0BCFDCBC820982BB477D4DF43C18B5005BFE8770A5353075C357107535ACB39AF95156349D6F705E770181A0034B1D2393F1B";
	private static final String test_encryptionPlatform = "C979990C2EB208766DD25E450F1ADBEBDAB9F1BD77D6EAFCC6CE801DED11AE37C0C90C93FCE2D0ADC04CB006FFC4EF561DE00B7CB24487861CB835304AADDEB5C6AF2FCBDD829EDFB9F822CFC2D8042F7179E2D96075F42B3787C864983B16B06C7A0085FE319B52877CEEB82A3EEDAF362319698B6E203BD4A4F41E253DA7C3";

	/**
	 * These hold the same strings as the encryptionPlatform pair above, so encryptionPlatform and
	 * encryptionPlatform_ChengE are equal in either mode.
	 */
	public static final String real_encryptionPlatform_ChengE = "D34E8935D58322F7D26F9F234F32367C4ABE364DFA0476D1711FD46DF7326FA86B94D728858377AA967CC2C1778AA2ED738F1F9FB91B0E7E8CD02671B033204330FB074C6E32F41B8AC6AE8EE0F0BCFDCBC820982BB477D4DF43C18B5005BFE8770A5353075C357107535ACB39AF95156349D6F705E770181A0034B1D2393F1B";
	public static final String test_encryptionPlatform_ChengE = "C979990C2EB208766DD25E450F1ADBEBDAB9F1BD77D6EAFCC6CE801DED11AE37C0C90C93FCE2D0ADC04CB006FFC4EF561DE00B7CB24487861CB835304AADDEB5C6AF2FCBDD829EDFB9F822CFC2D8042F7179E2D96075F42B3787C864983B16B06C7A0085FE319B52877CEEB82A3EEDAF362319698B6E203BD4A4F41E253DA7C3";


	public static final String real_encryptionPlatform_OneAccount = "BB955F6C6185B341C1A42EBF1FF9971B273878DBDAB252A0F1C305EBB529E116D807E0108BE6EDD47FF8DC5B6720FFE7F413CBB4ACDFB4C6BE609A5D60F5ADB261690A77755E058D4D9C0EC4FC2F5EB623DEBC88896003FBD8AFC4C3990828C66062A6D6CE509A2B0F8E06C4E332673FB86D235164B62B6110C1F1E0625B20ED";
	public static final String test_encryptionPlatform_OneAccount = "D6D2402F1C98E208FF2E863AA29334BD65AE1932A821502D9E5673CDE3C713ACFE53E2103CD40ED6BEBB101B484CAE83D537806C6CB611AEE86ED2CA8C97BBE95CF8476066D419E8E833376B850172107844D394016715B2E47E0A6EECB3E83A361FA75FA44693F90D38C6F62029FCD8EA395ED868F9D718293E9C0E63194E87";
		

    //----------速度超级轻的分割线 com.pingan.bank.apps.epay.Common 初始化网络环境------------------------------
    static final int versionCode = 5;
    static final String versionName = "1.4";

    /**
     * Read only by getTestUrlEpay; as a fixed "sit" it always selects the first test address
     * there.
     */
    static final String testEnv = "sit";
    /**
     * The bank server; the system property "pa.bank.url" points it elsewhere, such as at a stand-in.
     */
    @Deprecated
    static final String Url_Base = System.getProperty("pa.bank.url", PAPay.isDebug() ? "https://epay-st1.payment.example/epay/" : "https://epay.payment.example/epay/");

    /**
     * PAPay.isDebug() is read once at class initialization, so switching debug mode later does not
     * change these keys or Url_Base in a running process.
     */
    public static final String encryptionPlatform = PAPay.isDebug() ? test_encryptionPlatform : real_encryptionPlatform;
    public static final String encryptionPlatform_ChengE = PAPay.isDebug() ? test_encryptionPlatform_ChengE : real_encryptionPlatform_ChengE;
	public static final String encryptionPlatform_OneAccount = PAPay.isDebug() ? test_encryptionPlatform_OneAccount : real_encryptionPlatform_OneAccount;
    public static final String encryptionApp = PAPay.isDebug() ? test_encryptionApp : real_encryptionApp;

    public static final String eccx = PAPay.isDebug() ? test_eccx : real_eccx;
    public static final String eccy = PAPay.isDebug() ? test_eccy : real_eccy;

    /**
     * Url_Base is not a compile-time constant, so these fields take whatever it resolved to,
     * including a value from the pa.bank.url property; each joins the base with an action name,
     * e.g. base plus "KH0007.do", which relies on the base ending in a slash as both defaults do.
     */
    public static final String URL_AppServerAgent = Url_Base + "KH0007.do";
    public static final String Url_TimestampRandom = Url_Base + "TimestampRandom.do";
    public static final String Url_KH0011 = Url_Base + "KH0011.do";
    public static final String Url_GenToken = Url_Base + "GenToken.do";

    /**
     * 按测试环境选择地址
     */
    private static String getTestUrlEpay() {

        // With "sit" the sit address is returned; "uat" and any other value both give the uat
        // address.
        if ("sit".equalsIgnoreCase(testEnv)) {
            return "https://epay-st1.payment.example/epay/080101_AppJump.do";
        } else if ("uat".equalsIgnoreCase(testEnv)) {
            return "https://sslimg1-uat1.payment.example/epay/080101_AppJump.do";
        }
        return "https://sslimg1-uat1.payment.example/epay/080101_AppJump.do";
    }

    /**
     * 区分测试和正式环境
     *
     * @return String
     */
    public static String getUrlEPay() {
        // Unlike Url_Base, this checks PAPay.isDebug() on every call and ignores the pa.bank.url
        // property.
        if (PAPay.isDebug()) {
            return getTestUrlEpay();
        } else {
            return "https://epay.payment.example/epay/080101_AppJump.do";
        }
    }

    /**
     * Bundle Extras
     */
    public static final String ORDER = "order_data";
    /**
     * PAY_RESULT_BACK below appends "_back" to PAYRESULT, giving "pay_result_data_back".
     */
    public static final String USER = "user_data";
    public static final String PAYRESULT = "pay_result_data";
    /**
     * 支付完成后返回的值(包括内部的返回)
     */
    public static final String PAY_RESULT_BACK = PAYRESULT + "_back";
    public static final String TYPE = "type";
    public static final String STATUS = "status";
    /**
     * These match the literal "01" and "02" status checks in PaResultFragment, which compare
     * ignoring case.
     */
    public static final String STATUS_FAILED = "02";
    public static final String STATUS_SUCCESS = "01";

    public static final String ERROR_CODE = "errorCode";
    public static final String ERROR_MSG = "errorMsg";
    /**
     * The screen-type codes share the 0xe2 high byte, apart from the 0xe1xx start and lock codes
     * below; TYPE_UNDEFINE is -1, outside both.
     */
    public static final int TYPE_PAY_INIT = 0xe200;//内部初始化
    public static final int TYPE_PAY_WEB = 0xe201;//网页支付
    public static final int TYPE_PAY_INPUT = 0xe205;//输入密码
    public static final int TYPE_PAY_OTP = 0xe206;//输入OTP
    public static final int TYPE_PAY_RESULT = 0xe207;//支付结果
    /*Start activity Codes*/
    public static final int CODE_PAY = 0xe100;
    /*Activity Code Callback*/
    public static final int TYPE_Hide_Lock = 0xe198;
    public static final int TYPE_Show_Lock = 0xe199;
    public static final int TYPE_UNDEFINE = -1;
    /*Result Codes*/
    public static final int Result_Cancel = 0x1000;
    /**
     * The result codes run consecutively from 0x1000 (Result_Cancel) to 0x1005 (Result_Pay_OK), so
     * a range check over those bounds matches exactly these six.
     */
    public static final int Result_Pay_Failed = 0x1001;
    public static final int Result_Pay_CheckFailed = 0x1002;
    public static final int Result_Pay_Order_CheckFailed = 0x1003;
    public static final int Result_Pay_Failed_Other = 0x1004;
    public static final int Result_Pay_OK = 0x1005;

}
