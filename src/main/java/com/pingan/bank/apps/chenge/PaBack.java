package com.pingan.bank.apps.chenge;

/**
 * 启动校验的回调，由宿主实现
 */
public interface PaBack {
	/** 收到校验结果 */
	void processCheck();

	/** 校验通过，橙e网即将打开 */
	void finishCheck();

	/** 校验失败 */
	void failedCheck(String msg);
}
