/*
 * An immutable pair of the page's status and message, Serializable so it can travel inside a
 * Bundle.
 */
package com.pingan.bank.apps.chenge.model;

import java.io.Serializable;

/**
 * 页面返回的结果
 */
public class PaResult implements Serializable {

	private static final long serialVersionUID = 1L;

	private final String status;
	private final String msg;

	public PaResult(String status, String msg) {
		this.status = status;
		this.msg = msg;
	}

	public String getStatus() {
		return status;
	}

	public String getMsg() {
		return msg;
	}

	/**
	 * "01" success, "02" failure, anything else still in progress.
	 */
	public String getStatusText() {
		// Example: a null status or "03" fails both checks, because equalsIgnoreCase returns false
		// for null, so the text is "处理中".
		if ("01".equalsIgnoreCase(status)) {
			return "成功";
		} else if ("02".equalsIgnoreCase(status)) {
			return "失败";
		}
		return "处理中";
	}
}
