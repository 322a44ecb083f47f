package com.dorriren.chinamovie.resources;

/*天天付相关参数变量声明*/
public class TTFParametersValue {
	private String orderId; //订单id号
	private String payMoney;//支付金额
	private String userName;//用户名
	private String sign;//签名字符串
}
