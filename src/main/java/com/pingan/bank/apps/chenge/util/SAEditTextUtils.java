/*
 * Prepares a secure password input for one of three uses: a 6 to 20 character field with the
 * OneAccount platform key, the same field with the ChengE key and algorithm code "002", and an
 * exactly 6 character field with keyboard type 2 and the ChengE key. Each setup builds a fresh
 * attribute set with a new field name and initializes the field with it. It then sets the platform
 * and app public keys and returns the same field so calls can be chained.
 */
package com.pingan.bank.apps.chenge.util;

import cn.cloudcore.iprotect.plugin.CEditText;
import cn.cloudcore.iprotect.plugin.CEditTextAttrSet;

import com.pingan.bank.apps.chenge.Common;

/***
 * 安全键盘初始化工具类
 */
public class SAEditTextUtils {
    /**
     * Shared static slot, replaced by every setup call, so it holds only the most recent field's
     * attributes.
     */
    private static CEditTextAttrSet attrSet;
    private static int counter = 0;
    private static String algorithmCode = "002";

    /**
     * 密码键盘，使用encryptionPlatform_OneAccount公钥
     *
     * @param editText 输入框
     * @return CEditText
     */
    public static CEditText setupOneAccount(CEditText editText) {
        attrSet = new CEditTextAttrSet();
        attrSet.name = newFieldName();
        attrSet.contentType = 0;
        attrSet.softkbdType = 0;
        attrSet.softkbdView = 1;
        attrSet.clearWhenOpenKbd = true;
        attrSet.minLength = 6;
        attrSet.maxLength = 20;
        attrSet.kbdVibrator = true;//键盘震动
        attrSet.kbdRandom = false;//随机
        // Only this variant sets softkbdMode, and it sets no algorithm code.
        attrSet.softkbdMode = 1;
        editText.initialize(attrSet);
        // 需要统一设置，加密和解密公钥
        editText.publicKeyModulus(Common.encryptionPlatform_OneAccount);
        editText.publicKeyAppModulus(Common.encryptionApp);
        return editText;
    }

    /**
     * 密码键盘，使用encryptionPlatform_ChengE公钥
     *
     * @param editText 输入框
     * @return CEditText
     */
    public static CEditText setupChengE(CEditText editText) {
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
        // 需要统一设置，加密和解密公钥
        editText.publicKeyModulus(Common.encryptionPlatform_ChengE);
        editText.publicKeyAppModulus(Common.encryptionApp);
        editText.setAlgorithmCode(algorithmCode);
        return editText;
    }

    /**
     * 6位密码键盘，使用encryptionPlatform_ChengE公钥
     *
     * @param editText 输入框
     * @return CEditText
     */
    public static CEditText setupChengENumericPin(CEditText editText) {
        attrSet = new CEditTextAttrSet();
        attrSet.name = newFieldName();
        attrSet.contentType = 0;
        attrSet.softkbdType = 2;
        attrSet.softkbdView = 1;
        attrSet.clearWhenOpenKbd = true;
        attrSet.minLength = 6;
        attrSet.maxLength = 6;
        attrSet.kbdVibrator = true;
        attrSet.kbdRandom = false;
        editText.initialize(attrSet);
        // 需要统一设置，加密和解密公钥
        editText.publicKeyModulus(Common.encryptionPlatform_ChengE);
        editText.publicKeyAppModulus(Common.encryptionApp);
        editText.setAlgorithmCode(algorithmCode);
        return editText;
    }

    /**
     * 生成唯一的输入框名称
     *
     * @return String
     */
    private static String newFieldName() {
        // The counter keeps names apart when calls fall in the same millisecond; for example,
        // millis 5000 and counter 3 give "FniancialMall5000993" before hashing, since
        // Math.round(99.0F) is always 99.
        counter++;
        String s = "FniancialMall" + System.currentTimeMillis() + Math.round(99.0F) + counter;
        return MD5Util.md5(s);
    }
}
