/*
 * Stand-in for Alipay's payment service: the legacy 安全支付 plugin
 * (com.alipay.android.app.IAlixPay, bound by the AppDemo4 sample's MobileSecurePayer)
 * that AlixDemo handed the order to. That plugin no longer exists, so this is a
 * billing stand-in: it takes no money and answers unpaid. Only a test's own call
 * to setPaid(true) makes it answer paid.
 */
package com.alipay;

public class AlipayService {
	private static boolean paid = false;

	/** Only tests call this. */
	public static void setPaid(boolean answerPaid) {
		paid = answerPaid;
	}

	/** Pays price (元) for order; true = paid. */
	public static boolean pay(String order, String price) {
		return paid;
	}
}
