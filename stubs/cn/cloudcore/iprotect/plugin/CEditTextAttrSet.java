/*
 * Stand-in for the secure keyboard library's field settings, which can't be had: only the fields
 * that the SDK parts set.
 */
package cn.cloudcore.iprotect.plugin;

public class CEditTextAttrSet {
	public String name;
	public int contentType;
	/** 2: digits only */
	public int softkbdType;
	public int softkbdView;
	public int softkbdMode;
	/** empties the field each time its keyboard opens */
	public boolean clearWhenOpenKbd;
	public int minLength;
	public int maxLength;
	public boolean kbdVibrator;
	public boolean kbdRandom;
}
