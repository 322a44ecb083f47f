/*
 * Process-wide static copy of the signed-in user's profile. userInfo() refills every field from
 * StartAct.sp; until it runs, the fields hold Java defaults, except logintype, which starts as
 * "-1".
 */
package com.dorriren.core.util;

import com.dorriren.mobilefree.activity.StartAct;

public class UserInfo {
  public   	static String username;
  public   	static long userid;
  public   	static Float  balance;
  public   	static boolean denglu;
//血型
  public   	static String blood;
//星座
  public   	static String constellation;
//支付密码: 已设置时为"1", 不存密码本身
  public   	static String zfpassw; 	
//登录类型
  public   	static String logintype="-1";
// 电话
  public   	static String phone;
//  邮箱
  public   	static String email;
//  randcode 随机验证码
  public   	static String randcode;
//  等级 名称
  public   	static String gradename;
//  积分
  public   	static String points;
  /**
   * StartAct.sp must already be set. Missing keys give null, 0, false or "-1". phone is read from
   * the key "phoneno", and balance is boxed from the float that getFloat returns.
   */
  public static void userInfo(){
	    username=StartAct.sp.getString("username", null);
	    userid=StartAct.sp.getLong("userid", 0);
	    balance=StartAct.sp.getFloat("balance",0);
	    denglu=StartAct.sp.getBoolean("denglu",false);
	    blood=StartAct.sp.getString("blood",null);
	    constellation=StartAct.sp.getString("constellation",null);
	    zfpassw=StartAct.sp.getString("zfpassw",null);
	    logintype=StartAct.sp.getString("logintype","-1");
	    phone=StartAct.sp.getString("phoneno", null);
	    email=StartAct.sp.getString("email", null);
	    randcode=StartAct.sp.getString("randcode", null);
	    gradename=StartAct.sp.getString("gradename", null);
	    points=StartAct.sp.getString("points", null);
  }
  
}
