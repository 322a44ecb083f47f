package com.dorriren.chinamovie.buyticket;

/**
 * 二维码（SureToBuyActivity.erweima 的类型，其成员没有调用者）
 */
public class ErWeiMaDTO {
}
