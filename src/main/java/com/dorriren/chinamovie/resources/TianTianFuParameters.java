/*
 * Holds, as static constants, the parameter names and fixed values for submitting a top-up card
 * payment to the payment service; the names act as request field keys, and the values below are
 * what fill the merchant, card type, notify address and submit address.
 */
package com.dorriren.chinamovie.resources;

/*所有天天付相关参数名及  参数值全部在此地声明，设置为静态常量即可*/
//天天付参数名
public class TianTianFuParameters {
	public static final String MERID = "merId";//商户id
	public static final String ORDERID = "orderId"; //订单id号
	public static final String PAYMONEY = "payMoney";//支付金额
	public static final String USERNAME = "userName";//用户名
	public static final String SIGN = "sign";//签名字符串
	public static final String TYPE = "type";//交易的充值卡类型，
	public static final String SENDURL = "sendUrl";//可选参数：异步方式通知（sendurl）或同步方式通知(echo)
	
	//天天付所有参数值
	public static final String KEY = "YOUR_TTF_KEY"; // 天天付key值
	public static final String SHANGHUID = "YOUR_MERCHANT_ID";//商户号：此处填写您自己在天天付登陆的账户名
	public static final String CHONGZHIKATYPE = "net"; // 充值卡类型
	/**
	 * Sent as the value of the SENDURL parameter.
	 */
	public static final String SENDDIZHI = "http://payecho.example/TitanTianPayTest/echo"; //sendUrl参数值
	public static final String CZKTIJIAOURL = "http://pay.tiantianfu.com:8888/ttpay/topup/pageSubmitInfo.php";//充值卡提交的url
}
