/*
 * Joins the balance or points payment fields into one pipe-separated command in the order shown; a
 * value holding "|" would shift the fields after it.
 */
package com.solnera.aiwoxi.network.command;

/**
 * 余额或积分支付：API|ValidPayPassword|账号|支付密码|支付方式（C 余额，D 积分）|订单号|金额|IP
 */
public final class ValidPayPasswordCommand {

    private ValidPayPasswordCommand() {
    }

    public static String build(String loginName, String payPassword, String payType, String orderNo,
                               String money, String ip) {
        return "API|ValidPayPassword|" + loginName + "|" + payPassword + "|" + payType + "|" + orderNo
                + "|" + money + "|" + ip;
    }
}
