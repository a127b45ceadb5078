/*
 * Configures secure input fields for account entry, password entry and six-digit payment PIN
 * entry. Each method builds a fresh attribute set with a unique generated field name, initializes
 * the field, and then installs the app public key plus a platform key. The password and PIN
 * methods choose between an ECC key pair with algorithm code "004" and a modulus key with code
 * "002", depending on PAPay.isSm2(). The static attrSet is replaced on every call, so it only ever
 * holds the most recent configuration.
 */
package com.pingan.bank.apps.epay.util;

import cn.cloudcore.iprotect.plugin.CEditText;
import cn.cloudcore.iprotect.plugin.CEditTextAttrSet;

import com.pingan.bank.apps.chenge.util.MD5Util;
import com.pingan.bank.apps.epay.Common;
import com.pingan.bank.apps.epay.PAPay;

public class SAEditTextUtils {
	/**
	 * Shared by all three initializers and overwritten on each call; it is not kept per field.
	 */
	private static CEditTextAttrSet attrSet;

	public static CEditText initOneAccountEditText(CEditText editText) {
		attrSet = new CEditTextAttrSet();
		attrSet.name = newFieldName();
		attrSet.contentType = 0;
		attrSet.softkbdType = 0;
		attrSet.softkbdView = 1;
		attrSet.clearWhenOpenKbd = true;
		attrSet.minLength = 6;
		attrSet.maxLength = 20;
		attrSet.kbdVibrator = true;
		attrSet.kbdRandom = false;
		attrSet.softkbdMode = 1;
		editText.initialize(attrSet);
		// The account field uses the OneAccount platform modulus instead of the ChengE one and
		// sets no algorithm code.
		editText.publicKeyModulus(Common.encryptionPlatform_OneAccount);
		editText.publicKeyAppModulus(Common.encryptionApp);

		return editText;
	}

	private static String algorithmCodeChengE = "002";
	private static String algorithmCodeSm2 = "004";

	public static CEditText initPasswordEditText(CEditText editText) {
		attrSet = new CEditTextAttrSet();
		attrSet.name = newFieldName();
		attrSet.contentType = 0;
		attrSet.softkbdType = 0;
		attrSet.softkbdView = 1;
		attrSet.clearWhenOpenKbd = true;
		attrSet.minLength = 6;
		attrSet.maxLength = 20;
		attrSet.kbdVibrator = true;
		attrSet.kbdRandom = false;
		editText.initialize(attrSet);
		editText.publicKeyAppModulus(Common.encryptionApp);
		
		String algorithmCode;
		if(PAPay.isSm2()){
			editText.publicKeyECC(Common.eccx, Common.eccy);
			algorithmCode = algorithmCodeSm2;
		} else {
			editText.publicKeyModulus(Common.encryptionPlatform_ChengE);
			algorithmCode = algorithmCodeChengE;
		}
		
		editText.setAlgorithmCode(algorithmCode);

		return editText;
	}
	
	//获取支付密码的control
	public static CEditText initPinEditText(CEditText editText) {
		attrSet = new CEditTextAttrSet();
		attrSet.name = newFieldName();
		attrSet.contentType = 0;
		attrSet.softkbdType = 2;
		attrSet.softkbdView = 1;
		attrSet.clearWhenOpenKbd = true;
		attrSet.minLength = 6;
		// Equal minimum and maximum fix the PIN at exactly six characters.
		attrSet.maxLength = 6;
		attrSet.kbdVibrator = true;
		attrSet.kbdRandom = false;
		editText.initialize(attrSet);
		editText.publicKeyAppModulus(Common.encryptionApp);
		
		String algorithmCode;
		if(PAPay.isSm2()){
			editText.publicKeyECC(Common.eccx, Common.eccy);
			algorithmCode = algorithmCodeSm2;
		} else {
			editText.publicKeyModulus(Common.encryptionPlatform_ChengE);
			algorithmCode = algorithmCodeChengE;
		}
		
		editText.setAlgorithmCode(algorithmCode);
		
		return editText;
	}
	
	
	/**
	 * Mixes the current time with an incrementing counter before hashing, so two fields created
	 * within the same millisecond still get different names.
	 */
	private static String newFieldName() {
		nameCounter = nameCounter + 1;

		return MD5Util.md5("FniancialMall" + System.currentTimeMillis()
				+ Math.round(99) + nameCounter);
	}

	private static int nameCounter = 0;
}
