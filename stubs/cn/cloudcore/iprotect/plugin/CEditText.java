/*
 * Stand-in for the secure keyboard library's input field, which can't be had: an EditText with the
 * members the SDK parts call. What is typed is enciphered under the bank's public key (RSA through
 * javax.crypto, SM2 through BouncyCastle); closing the keyboard sends the library's local broadcast.
 */
package cn.cloudcore.iprotect.plugin;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.text.InputFilter;
import android.text.InputType;
import android.text.method.DigitsKeyListener;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import org.bouncycastle.asn1.x9.X9ECParameters;
import org.bouncycastle.asn1.gm.GMNamedCurves;
import org.bouncycastle.crypto.engines.SM2Engine;
import org.bouncycastle.crypto.params.ECDomainParameters;
import org.bouncycastle.crypto.params.ECPublicKeyParameters;
import org.bouncycastle.crypto.params.ParametersWithRandom;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.KeyFactory;
import java.security.SecureRandom;
import java.security.spec.RSAPublicKeySpec;

import javax.crypto.Cipher;

public class CEditText extends EditText {

	private static final BigInteger RSA_EXPONENT = BigInteger.valueOf(65537);

	private String modulus;
	private String eccX;
	private String eccY;
	private String algorithmCode = "002";

	public CEditText(Context context) {
		super(context);
		setImeOptions(EditorInfo.IME_ACTION_DONE);
		setOnEditorActionListener(new OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView view, int actionId, KeyEvent event) {
				if (actionId != EditorInfo.IME_ACTION_DONE) {
					return false;
				}
				Intent intent = new Intent("cn.cloudcore.iprotect.plugin.ckbd");
				intent.putExtra("CKbdEventX", getX());
				intent.putExtra("CKbdEventY", getY());
				LocalBroadcastManager.getInstance(getContext()).sendBroadcast(intent);
				return true;
			}
		});
	}

	public void initialize(final CEditTextAttrSet attrSet) {
		boolean digits = attrSet.softkbdType == 2;
		setInputType(digits ? InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD
				: InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
		InputFilter length = new InputFilter.LengthFilter(attrSet.maxLength);
		setFilters(digits ? new InputFilter[] { DigitsKeyListener.getInstance("0123456789"), length }
				: new InputFilter[] { length });
		setOnFocusChangeListener(new OnFocusChangeListener() {
			@Override
			public void onFocusChange(View view, boolean hasFocus) {
				if (hasFocus && attrSet.clearWhenOpenKbd) {
					setText("");
				}
			}
		});
	}

	/** the bank's RSA key, as a hex modulus */
	public void publicKeyModulus(String hexModulus) {
		this.modulus = hexModulus;
	}

	/** the app's own RSA key; this stand-in enciphers nothing under it */
	public void publicKeyAppModulus(String hexModulus) {
	}

	/** the bank's SM2 key, as the hex coordinates of its point */
	public void publicKeyECC(String x, String y) {
		this.eccX = x;
		this.eccY = y;
	}

	/** "002" RSA, "004" SM2 */
	public void setAlgorithmCode(String code) {
		this.algorithmCode = code;
	}

	public int getLength() {
		return getText().length();
	}

	/**
	 * @return the hex cipher of what was typed followed by extra, or "" when nothing was typed
	 */
	public String getPinValue(String extra) {
		if (getLength() == 0) {
			return "";
		}
		byte[] plain = (getText().toString() + (extra == null ? "" : extra)).getBytes(StandardCharsets.UTF_8);
		try {
			byte[] cipher;
			if ("004".equals(algorithmCode)) {
				X9ECParameters curve = GMNamedCurves.getByName("sm2p256v1");
				ECDomainParameters domain = new ECDomainParameters(curve);
				ECPublicKeyParameters key = new ECPublicKeyParameters(
						curve.getCurve().createPoint(new BigInteger(eccX, 16), new BigInteger(eccY, 16)), domain);
				SM2Engine engine = new SM2Engine();
				engine.init(true, new ParametersWithRandom(key, new SecureRandom()));
				cipher = engine.processBlock(plain, 0, plain.length);
			} else {
				Cipher rsa = Cipher.getInstance("RSA/ECB/PKCS1Padding");
				rsa.init(Cipher.ENCRYPT_MODE, KeyFactory.getInstance("RSA")
						.generatePublic(new RSAPublicKeySpec(new BigInteger(modulus, 16), RSA_EXPONENT)));
				cipher = rsa.doFinal(plain);
			}
			StringBuilder hex = new StringBuilder();
			for (byte b : cipher) {
				hex.append(String.format("%02X", b & 0xff));
			}
			return hex.toString();
		} catch (Exception e) {
			throw new IllegalStateException("encipher failed", e);
		}
	}
}
