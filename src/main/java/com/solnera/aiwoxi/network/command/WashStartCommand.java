/*
 * Builds the command that starts or books a machine. fromOrderType maps the order type to an
 * Action, whose code goes into the command and whose texts give the success and failure messages.
 */
package com.solnera.aiwoxi.network.command;

/**
 * 启动或预约设备：API|WashStart|设备编号|动作|账号|订单号
 */
public final class WashStartCommand {

    public enum Action {
        START("1", "启动成功！", "启动失败"),
        RESERVE("2", "预约成功", "预约失败");

        private final String code;
        private final String successMessage;
        private final String failureMessage;

        Action(String code, String successMessage, String failureMessage) {
            this.code = code;
            this.successMessage = successMessage;
            this.failureMessage = failureMessage;
        }

        public String getCode() {
            return code;
        }

        public String getSuccessMessage() {
            return successMessage;
        }

        public String getFailureMessage() {
            return failureMessage;
        }
    }

    private WashStartCommand() {
    }

    /**
     * A booking (order type B) reserves the machine; a scanned order starts it at once.
     */
    public static Action fromOrderType(String orderType) {
        // Any type other than exactly "B", null included, yields START.
        return "B".equals(orderType) ? Action.RESERVE : Action.START;
    }

    public static String build(Action action, String orderNo, String equipmentCode, String loginName) {
        // The equipment code comes before the action code and the order number comes last, unlike
        // the parameter order.
        return "API|WashStart|" + equipmentCode + "|" + action.getCode() + "|" + loginName + "|" + orderNo;
    }
}
