/*
 * Builds the pipe-separated payment order command from the order number, account and pay type, in
 * that order.
 */
package com.solnera.aiwoxi.network.command;

/**
 * 第三方支付下单：API|AppPayment|订单号|账号|支付方式（A 微信，B 支付宝）
 */
public final class AppPaymentCommand {

    private AppPaymentCommand() {
    }

    public static String build(String orderNo, String loginName, String payType) {
        return "API|AppPayment|" + orderNo + "|" + loginName + "|" + payType;
    }
}
