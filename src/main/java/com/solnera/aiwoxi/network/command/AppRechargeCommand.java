/*
 * Builds the pipe-separated recharge command; the fields are joined as given, with no escaping of
 * pipes.
 */
package com.solnera.aiwoxi.network.command;

/**
 * 充值下单：API|AppRecharge|账号|金额|支付方式（A 微信，B 支付宝）
 */
public final class AppRechargeCommand {

    private AppRechargeCommand() {
    }

    public static String build(String loginName, String money, String type) {
        return "API|AppRecharge|" + loginName + "|" + money + "|" + type;
    }
}
