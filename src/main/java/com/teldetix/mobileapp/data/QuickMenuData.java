/*
 * Holds seven int slots numbered 01 to 07, each with its own getter and setter and no JSON
 * annotations. An unset slot reads as 0, the Java default, so a caller cannot tell a slot that was
 * never set from one set to 0.
 */
package com.teldetix.mobileapp.data;

public class QuickMenuData {
	/**
	 * No range check is applied to any slot; each setter stores whatever int it is given.
	 */
	private int quickMenu01;
	private int quickMenu02;
	private int quickMenu03;
	private int quickMenu04;
	private int quickMenu05;
	private int quickMenu06;
	private int quickMenu07;
	public int getQuickMenu01() {
		return quickMenu01;
	}
	public void setQuickMenu01(int quickMenu01) {
		this.quickMenu01 = quickMenu01;
	}
	public int getQuickMenu02() {
		return quickMenu02;
	}
	public void setQuickMenu02(int quickMenu02) {
		this.quickMenu02 = quickMenu02;
	}
	public int getQuickMenu03() {
		return quickMenu03;
	}
	public void setQuickMenu03(int quickMenu03) {
		this.quickMenu03 = quickMenu03;
	}
	public int getQuickMenu04() {
		return quickMenu04;
	}
	public void setQuickMenu04(int quickMenu04) {
		this.quickMenu04 = quickMenu04;
	}
	public int getQuickMenu05() {
		return quickMenu05;
	}
	public void setQuickMenu05(int quickMenu05) {
		this.quickMenu05 = quickMenu05;
	}
	public int getQuickMenu06() {
		return quickMenu06;
	}
	public void setQuickMenu06(int quickMenu06) {
		this.quickMenu06 = quickMenu06;
	}
	public int getQuickMenu07() {
		return quickMenu07;
	}
	public void setQuickMenu07(int quickMenu07) {
		this.quickMenu07 = quickMenu07;
	}
	
	
 
}
