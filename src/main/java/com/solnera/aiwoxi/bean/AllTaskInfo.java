/*
 * Holds one response: an int Total and a list of records. Every record field is a String, money
 * and times included, so callers parse the values themselves. The count can be read raw through
 * getTotal or clamped at zero through getTotalPages. The records are an inner class, so each one
 * is tied to an enclosing AllTaskInfo.
 */
package com.solnera.aiwoxi.bean;

import java.io.Serializable;
import java.util.List;

public class AllTaskInfo {

    /**
     * An int, so it reads 0 when never set.
     */
    private int Total;
    /**
     * Null until set; nothing here turns a null list into an empty one.
     */
    private List<AllTaskInfo2> Data;

    public int getTotal() {
        return Total;
    }

    /**
     * Returns Total unchanged unless it is negative: Total 25 gives 25, and Total -3 gives 0. No
     * division by a page size takes place.
     */
    public int getTotalPages() {
        return Math.max(Total, 0);
    }

    public List<AllTaskInfo2> getData() {
        return Data;
    }

    public void setData(List<AllTaskInfo2> data) {
        Data = data;
    }

    /**
     * Because this is a non-static inner class, making a record outside AllTaskInfo needs an outer
     * instance, written outer.new AllTaskInfo2().
     */
    public class AllTaskInfo2 implements Serializable {

        private String PayState;
        private String OrderNo;
        private String EquipmentCode;
        private String ConsumeTime;
        /**
         * Text, so any arithmetic needs parsing first, and a malformed value fails at that point,
         * not here.
         */
        private String OrderMoney;
        private String PayTime;
        private String CconsumpType;
        private String KeyID;
        /**
         * CurPageNum and PageTotal come on each record as Strings, separate from the outer int
         * Total; the class keeps no link between them.
         */
        private String CurPageNum;
        private String PageTotal;
        private String SucessFlag;
        private String TKFlag;
        private String PayType;

        public String getPayType() {
            return PayType;
        }

        public void setPayType(String payType) {
            PayType = payType;
        }

        public String getTKFlag() {
            return TKFlag;
        }

        public void setTKFlag(String TKFlag) {
            this.TKFlag = TKFlag;
        }

        public String getSucessFlag() {
            return SucessFlag;
        }

        public void setSucessFlag(String sucessFlag) {
            SucessFlag = sucessFlag;
        }

        public String getKeyID() {
            return KeyID;
        }

        public void setKeyID(String keyID) {
            KeyID = keyID;
        }

        public String getCconsumpType() {
            return CconsumpType;
        }

        public void setCconsumpType(String cconsumpType) {
            CconsumpType = cconsumpType;
        }

        public String getPayState() {
            return PayState;
        }

        public void setPayState(String payState) {
            PayState = payState;
        }

        public String getOrderNo() {
            return OrderNo;
        }

        public void setOrderNo(String orderNo) {
            OrderNo = orderNo;
        }

        public String getEquipmentCode() {
            return EquipmentCode;
        }

        public void setEquipmentCode(String equipmentCode) {
            EquipmentCode = equipmentCode;
        }

        public String getConsumeTime() {
            return ConsumeTime;
        }

        public void setConsumeTime(String consumeTime) {
            ConsumeTime = consumeTime;
        }

        public String getOrderMoney() {
            return OrderMoney;
        }

        public void setOrderMoney(String orderMoney) {
            OrderMoney = orderMoney;
        }

        public String getPayTime() {
            return PayTime;
        }

        public void setPayTime(String payTime) {
            PayTime = payTime;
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
