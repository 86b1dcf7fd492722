package com.solnera.aiwoxi.network.command;

/**
 * 下单：API|CreateAppOrder|模式编码|账号|设备编号|设备类型|价格|洗衣液编码|洗衣液价格|IP|订单类型
 */
public final class CreateAppOrderCommand {

    private CreateAppOrderCommand() {
    }

    /**
     * The IP field is left empty; orderType is A (scan and use) or B (booking).
     */
    public static String build(String orderCode, String loginName, String equipmentCode, String equipmentType,
                               String cconsumpPrice, String xyyPrice, String xyyOrderCode, String orderType) {
        return "API|CreateAppOrder|" + orderCode + "|" + loginName + "|" + equipmentCode + "|" + equipmentType
                + "|" + cconsumpPrice + "|" + xyyOrderCode + "|" + xyyPrice + "||" + orderType;
    }
}
