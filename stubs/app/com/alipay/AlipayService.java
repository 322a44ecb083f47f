/*
 * Stand-in for Alipay's payment service: the legacy 安全支付 plugin
 * (com.alipay.android.app.IAlixPay, bound by the AppDemo4 sample's MobileSecurePayer)
 * that AlixDemo handed the order to. That plugin no longer exists, so this is a
 * billing stand-in: it takes no money and answers unpaid. Only a test's own call
 * to setPaid(true) makes it answer paid; then, as Alipay's server does after a payment,
 * it tells the seller's notify url (out_trade_no, total_fee, trade_status) in the background.
 */
package com.alipay;

public class AlipayService {
	private static boolean paid = false;

	/** Only tests call this. */
	public static void setPaid(boolean answerPaid) {
		paid = answerPaid;
	}

	/** Pays price (元) for order; true = paid, and then notifyUrl hears of it. */
	public static boolean pay(String order, String price, String notifyUrl) {
		if (paid && notifyUrl != null) {
			final String url = notifyUrl + "?out_trade_no=" + order + "&total_fee=" + price + "&trade_status=TRADE_FINISHED";
			new Thread() {
				@Override
				public void run() {
					try {
						// Sent once as an unsigned GET and never retried; Alipay's server POSTs a
						// signed notice and repeats it until answered success.
						new java.net.URL(url).openStream().close();
					} catch (java.io.IOException e) {
						e.printStackTrace();
					}
				}
			}.start();
		}
		return paid;
	}
}
