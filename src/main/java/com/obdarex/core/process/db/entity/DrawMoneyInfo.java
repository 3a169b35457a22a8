/*
 * A read-only view of a withdrawal reply, filled once from four JSON keys in the constructor. Two
 * sets of getters return the same three money fields under different names.
 */
package com.obdarex.core.process.db.entity;

import org.json.JSONObject;

public class DrawMoneyInfo {
	private double deductMoney;

	private double drawMoney;

	private double realMoney;

	private double remainingCount;

	/**
	 * optDouble yields NaN for a missing or non-numeric key, so an absent amount reads as NaN, not
	 * 0.
	 */
	public DrawMoneyInfo(JSONObject obj){
		drawMoney = obj.optDouble("draw_money");
		deductMoney = obj.optDouble("deduct_money");
		realMoney = obj.optDouble("real_money");
		remainingCount = obj.optDouble("remaining_count");
	}

	public double getDrawMoney() {
		return drawMoney;
	}

	public double getRealMoney() {
		return realMoney;
	}

	public double getDeductMoney() {
		return deductMoney;
	}

	/**
	 * The wallet balance ("real_money").
	 */
	public double getBalance() {
		return realMoney;
	}

	/**
	 * What can be drawn ("draw_money").
	 */
	public double getWithdrawable() {
		return drawMoney;
	}

	/**
	 * What is held back ("deduct_money").
	 */
	public double getFrozenAmount() {
		return deductMoney;
	}
}
