/*
 * Gives an e-pay outcome's status and message their own type; it adds no members beyond the
 * constructor, so all behavior comes from PaResult.
 */
package com.pingan.bank.apps.epay.model;

import com.pingan.bank.apps.chenge.model.PaResult;

/**
 * 支付结果，状态为{@link com.pingan.bank.apps.epay.Common#STATUS_SUCCESS}或
 * {@link com.pingan.bank.apps.epay.Common#STATUS_FAILED}，其余为处理中
 */
public class PayResult extends PaResult {

	private static final long serialVersionUID = 1L;

	public PayResult(String status, String msg) {
		super(status, msg);
	}
}
