package com.pingan.bank.apps.epay;

/**
 * 支付校验的回调，由宿主实现
 */
public interface PayBack {
	/** 收到校验结果 */
	void processPayCheck();

	/** 校验通过，收银台即将打开 */
	void finishPayCheck();

	/** 校验失败 */
	void failedPayCheck(String msg);
}
