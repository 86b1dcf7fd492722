/*
 * Holds a page of refund records as a list of RefundRecordInfo2, each a flat set of string fields
 * with getters and setters and no logic. Status and refund type each arrive as a pair of fields,
 * one value and one text. The paging numbers are carried on every record, not on the wrapper.
 * Nothing is parsed or checked, so callers turn amounts, times and page numbers into numbers or
 * dates themselves.
 */
package com.solnera.aiwoxi.bean;

import java.io.Serializable;
import java.util.List;

public class RefundRecordInfo implements Serializable {
    /**
     * Stays null until setData runs. getData hands back this same list reference, so changes made
     * through it show up here.
     */
    private List<RefundRecordInfo2> Data;

    public List<RefundRecordInfo2> getData() {
        return Data;
    }

    public void setData(List<RefundRecordInfo2> data) {
        Data = data;
    }

    /**
     * Non-static inner class: each instance needs an enclosing RefundRecordInfo and keeps a
     * reference to it.
     */
    public class RefundRecordInfo2 implements Serializable {
        private String KeyID;          // 编号
        private String RefundNo;       // 退款单号
        private String RefundDay;      // 退款时间
        private String RefundMoney;    // 退款金额
        /**
         * Nothing ties this field to RefundTypeZ, because each setter changes only its own field.
         * Both must be set together to stay consistent.
         */
        private String RefundType;     // 退款状态
        private String RefundTypeZ;    // 退款状态中文注释
        private String HandleTime;     // 处理时间
        private String RefuseReason;   // 拒绝原因
        private String PayTime;        // 支付时间
        private String OrderIDa;        // 订单号
        private String RefundJEType;        // 退款类型
        private String RefundJETypeZ;        // 退款类型中文注释
        /**
         * Stored per record as text, so a caller reads the paging state from an item in the list
         * and parses it.
         */
        private String CurPageNum;    // 当前页数
        private String PageTotal;   // 总页数

        public String getKeyID() {
            return KeyID;
        }

        public void setKeyID(String keyID) {
            KeyID = keyID;
        }

        public String getRefundNo() {
            return RefundNo;
        }

        public void setRefundNo(String refundNo) {
            RefundNo = refundNo;
        }

        public String getRefundDay() {
            return RefundDay;
        }

        public void setRefundDay(String refundDay) {
            RefundDay = refundDay;
        }

        public String getRefundMoney() {
            return RefundMoney;
        }

        /**
         * Kept exactly as given; no trimming or numeric check happens here.
         */
        public void setRefundMoney(String refundMoney) {
            RefundMoney = refundMoney;
        }

        public String getRefundType() {
            return RefundType;
        }

        public void setRefundType(String refundType) {
            RefundType = refundType;
        }

        public String getRefundTypeZ() {
            return RefundTypeZ;
        }

        public void setRefundTypeZ(String refundTypeZ) {
            RefundTypeZ = refundTypeZ;
        }

        public String getHandleTime() {
            return HandleTime;
        }

        public void setHandleTime(String handleTime) {
            HandleTime = handleTime;
        }

        public String getRefuseReason() {
            return RefuseReason;
        }

        public void setRefuseReason(String refuseReason) {
            RefuseReason = refuseReason;
        }

        public String getPayTime() {
            return PayTime;
        }

        public void setPayTime(String payTime) {
            PayTime = payTime;
        }

        public String getOrderIDa() {
            return OrderIDa;
        }

        public void setOrderIDa(String orderIDa) {
            OrderIDa = orderIDa;
        }

        public String getRefundJEType() {
            return RefundJEType;
        }

        public void setRefundJEType(String refundJEType) {
            RefundJEType = refundJEType;
        }

        public String getRefundJETypeZ() {
            return RefundJETypeZ;
        }

        public void setRefundJETypeZ(String refundJETypeZ) {
            RefundJETypeZ = refundJETypeZ;
        }

        public String getCurPageNum() {
            return CurPageNum;
        }

        public void setCurPageNum(String curPageNum) {
            CurPageNum = curPageNum;
        }

        public String getPageTotal() {
            return PageTotal;
        }

        public void setPageTotal(String pageTotal) {
            PageTotal = pageTotal;
        }
    }
}
