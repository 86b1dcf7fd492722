/*
 * Holds a list of UsingLaundryInfo2 records: flat string fields with getters and setters and no
 * logic. Order data, device data, wash and work settings and timing values all sit in one record.
 * DDID sits beside OrderID, and type codes sit beside their names, such as WashType with
 * WashTypeName and WorkType with WorkTypeName. Each setter changes only its own field, so callers
 * must keep pairs in step.
 */
package com.solnera.aiwoxi.bean;

import java.util.List;

public class UsingLaundryInfo {
    /**
     * Null until setData runs; getData returns the list itself, not a copy.
     */
    private List<UsingLaundryInfo2> Data;

    public List<UsingLaundryInfo2> getData() {
        return Data;
    }

    public void setData(List<UsingLaundryInfo2> data) {
        Data = data;
    }

    /**
     * Non-static inner class, so a new record needs an enclosing UsingLaundryInfo, as in outer.new
     * UsingLaundryInfo2(), and holds a reference to it.
     */
    public class UsingLaundryInfo2 {

        private String EquipmentName;   // 设备名称
        private String DDID;            // 订单ID
        private String OrderID;         // 订单ID
        private String OrderNo;         // 订单号
        private String OrderDay;        // 订单时间
        private String ConsumeTime;     // 消费时间
        private String StartDateTime;   // 洗涤开始时间
        private String EndDateTime;     // 洗涤结束时间
        private String OrderRemark;     // 订单备注
        /**
         * Money is kept as text; no rounding or parsing happens in this class.
         */
        private String OrderMoney;      // 订单金额
        private String EquipmentIDa;    // 设备ID
        private String EquipmentCode;   // 设备编号
        private String EquipmentType;   // 设备类型
        /**
         * Stored as given and not worked out from StartDateTime and EndDateTime, so the three
         * values can disagree.
         */
        private String SurplusTime;     // 剩余时间
        private String WashType;        // 洗涤类型编码
        private String WashTypeName;    // 洗涤类型
        private String WorkType;        // 工作类型编码
        private String WorkTypeName;    // 工作类型
        private String OrderType;      // 订单类型
        private String PayType;         // 支付类型
        /**
         * Text, not boolean, so a caller compares its contents instead of testing true or false.
         */
        private String StartFlag;   // 标记Start

        /**
         * Accessors run in a different order from the fields; each reads or writes only the field
         * in its name.
         */
        public String getEquipmentName() {
            return EquipmentName;
        }

        public void setEquipmentName(String equipmentName) {
            EquipmentName = equipmentName;
        }

        public String getOrderType() {
            return OrderType;
        }

        public void setOrderType(String orderType) {
            OrderType = orderType;
        }

        public String getPayType() {
            return PayType;
        }

        public void setPayType(String payType) {
            PayType = payType;
        }

        public String getStartFlag() {
            return StartFlag;
        }

        public void setStartFlag(String startFlag) {
            StartFlag = startFlag;
        }

        /**
         * DDID and OrderID are separate fields with separate setters, so setting one leaves the
         * other unchanged.
         */
        public String getDDID() {
            return DDID;
        }

        public void setDDID(String DDID) {
            this.DDID = DDID;
        }

        public String getOrderID() {
            return OrderID;
        }

        public void setOrderID(String orderID) {
            OrderID = orderID;
        }

        public String getOrderNo() {
            return OrderNo;
        }

        public void setOrderNo(String orderNo) {
            OrderNo = orderNo;
        }

        public String getOrderDay() {
            return OrderDay;
        }

        public void setOrderDay(String orderDay) {
            OrderDay = orderDay;
        }

        public String getConsumeTime() {
            return ConsumeTime;
        }

        public void setConsumeTime(String consumeTime) {
            ConsumeTime = consumeTime;
        }

        public String getStartDateTime() {
            return StartDateTime;
        }

        /**
         * Start and end times are plain strings; the caller must parse them before any comparison
         * or duration.
         */
        public void setStartDateTime(String startDateTime) {
            StartDateTime = startDateTime;
        }

        public String getEndDateTime() {
            return EndDateTime;
        }

        public void setEndDateTime(String endDateTime) {
            EndDateTime = endDateTime;
        }

        public String getOrderRemark() {
            return OrderRemark;
        }

        public void setOrderRemark(String orderRemark) {
            OrderRemark = orderRemark;
        }

        public String getOrderMoney() {
            return OrderMoney;
        }

        public void setOrderMoney(String orderMoney) {
            OrderMoney = orderMoney;
        }

        public String getEquipmentIDa() {
            return EquipmentIDa;
        }

        public void setEquipmentIDa(String equipmentIDa) {
            EquipmentIDa = equipmentIDa;
        }

        public String getEquipmentCode() {
            return EquipmentCode;
        }

        public void setEquipmentCode(String equipmentCode) {
            EquipmentCode = equipmentCode;
        }

        public String getEquipmentType() {
            return EquipmentType;
        }

        public void setEquipmentType(String equipmentType) {
            EquipmentType = equipmentType;
        }

        public String getSurplusTime() {
            return SurplusTime;
        }

        /**
         * No countdown runs in this class, so the value only changes when this setter is called
         * again.
         */
        public void setSurplusTime(String surplusTime) {
            SurplusTime = surplusTime;
        }

        public String getWashType() {
            return WashType;
        }

        public void setWashType(String washType) {
            WashType = washType;
        }

        public String getWashTypeName() {
            return WashTypeName;
        }

        public void setWashTypeName(String washTypeName) {
            WashTypeName = washTypeName;
        }

        public String getWorkType() {
            return WorkType;
        }

        /**
         * Changing the code does not touch WorkTypeName; set both when the work type changes.
         */
        public void setWorkType(String workType) {
            WorkType = workType;
        }

        public String getWorkTypeName() {
            return WorkTypeName;
        }

        public void setWorkTypeName(String workTypeName) {
            WorkTypeName = workTypeName;
        }
    }

}
