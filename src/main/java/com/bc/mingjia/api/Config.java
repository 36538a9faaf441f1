/*
 * Holds the server addresses as string constants. The third-party endpoints are built by appending
 * fixed paths to one base address, so changing that base moves all of them together.
 */
package com.bc.mingjia.api;

/**
 * 连接地址 <br/>
 */
public class Config {
    public static final String HTTP = "http://app..com";
    /**
     * Derived from HTTP, so it changes whenever HTTP changes.
     */
    public static final String HTTP_URL = HTTP + "/api";
    public static final String HTTP_HUAXUNDA = "http://shipopendemo.hxunda.com";
    /**
     * This and each of the following HTTP_HUAXUNDA_ endpoints except GETTOKEN are concatenated
     * from HTTP_HUAXUNDA when the class loads.
     */
    public static final String HTTP_HUAXUNDA_LOGIN = HTTP_HUAXUNDA + "/client/party/apply/login";
    public static final String HTTP_HUAXUNDA_CARTYPE = HTTP_HUAXUNDA + "/client/bill/comm/cartype";
    public static final String HTTP_HUAXUNDA_PICKTIME = HTTP_HUAXUNDA + "/client/bill/comm/picktime";
    // 运单下单
    public static final String HTTP_HUAXUNDA_WAYBILLPRICE = HTTP_HUAXUNDA + "/client/bill/waybill/price";// 运单结算（查询运单价格）
    public static final String HTTP_HUAXUNDA_WAYBILLSAVE = HTTP_HUAXUNDA + "/client/bill/waybill/save";// 提交运单
    //商城下单
    public static final String HTTP_HUAXUNDA_ORDERPRICE = HTTP_HUAXUNDA + "/client/bill/order/price";// 综合订单结算（查询商城订单价格）
    public static final String HTTP_HUAXUNDA_ORDERSAVE = HTTP_HUAXUNDA + "/client/bill/order/save";// 提交商城订单
    //订单详情
    public static final String HTTP_HUAXUNDA_ORDERDETAILS = HTTP_HUAXUNDA + "/client/bill/order/details";// 综合订单详情
    public static final String HTTP_HUAXUNDA_WAYBILLDETALIS = HTTP_HUAXUNDA + "/client/bill/waybill/details";// 运单详情

    public static final String HTTP_HUAXUNDA_PAYBACKASYNC = HTTP_HUAXUNDA + "/client/web/payBackAsync";
    /**
     * An absolute address that depends on neither base constant, so changing HTTP or HTTP_HUAXUNDA
     * does not affect it.
     */
    public static final String HTTP_HUAXUNDA_GETTOKEN = "http://app.freight.example/hxunda/gettoken";

}
