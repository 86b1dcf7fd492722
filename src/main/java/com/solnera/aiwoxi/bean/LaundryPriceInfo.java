/*
 * Holds a list of priced order options, each tied to one piece of equipment with its type, name,
 * location, online state, a cash price and a points price, all as Strings. The only field that is
 * not text is isSelect, a boolean that starts false on every new record and changes through
 * setSelect; nothing here stops several records from being selected at once. Both classes
 * implement Serializable, so the whole response can go through Java serialization.
 */
package com.solnera.aiwoxi.bean;

import java.io.Serializable;
import java.util.List;

/**
 * No serialVersionUID is declared on either class, so one is derived from the shape of each class;
 * changing its fields makes earlier serialized data unreadable.
 */
public class LaundryPriceInfo implements Serializable {

    /**
     * Null until set; serializing the wrapper writes this list and every record in it.
     */
    private List<LaundryPriceInfo2> Data;

    public List<LaundryPriceInfo2> getData() {
        return Data;
    }

    public void setData(List<LaundryPriceInfo2> data) {
        this.Data = data;
    }

    /**
     * Because this is an inner class, serializing one record also writes its enclosing
     * LaundryPriceInfo, Data list included, through the hidden reference to the outer object.
     */
    public class LaundryPriceInfo2 implements Serializable {

        private String WashType;
        private String ReturnInfo;
        /**
         * ReturnFlag and ReturnInfo come on each record, not on the wrapper, so each option
         * carries its own pair.
         */
        private String ReturnFlag;
        private String EquipmentType;
        private String EquipmentName;
        private String Orderdescribe;
        private String OrderName;/*	产品名称*/
        private String OrderId;/*	产品ID*/
        /**
         * Both prices are text, so a total needs parsing first; "3" and "3.00" are different
         * strings.
         */
        private String CconsumpPrice;/*消费价格*/
        private String EquipmentWd;/*位置纬度*/
        private String EquipmentJd;/*位置经度*/
        /**
         * A String, not a boolean, so an online check compares text.
         */
        private String Online;/*设备是否在线*/
        private String OrderCode;
        private String EquipmentAdess;
        private String EquipmentCode;

        private String IntegralPrice;/*积分价格*/

        /**
         * Each new record starts unselected; setSelect is the only way this class changes the
         * flag.
         */
        private boolean isSelect=false;
        /**
         * The getter isSelect and the setter setSelect follow the JavaBean boolean pattern for a
         * property named select.
         */
        public boolean isSelect() {
            return isSelect;
        }

        public void setSelect(boolean select) {
            isSelect = select;
        }

        public String getOrderdescribe() {
            return Orderdescribe;
        }

        public void setOrderdescribe(String orderdescribe) {
            Orderdescribe = orderdescribe;
        }

        public String getEquipmentType() {
            return EquipmentType;
        }

        public void setEquipmentType(String equipmentType) {
            EquipmentType = equipmentType;
        }

        public String getEquipmentName() {
            return EquipmentName;
        }

        public void setEquipmentName(String equipmentName) {
            EquipmentName = equipmentName;
        }

        public String getReturnFlag() {
            return ReturnFlag;
        }

        public void setReturnFlag(String returnFlag) {
            ReturnFlag = returnFlag;
        }

        public String getReturnInfo() {
            return ReturnInfo;
        }

        public void setReturnInfo(String returnInfo) {
            ReturnInfo = returnInfo;
        }

        public String getEquipmentCode() {
            return EquipmentCode;
        }

        public void setEquipmentCode(String equipmentCode) {
            EquipmentCode = equipmentCode;
        }

        public String getEquipmentAdess() {
            return EquipmentAdess;
        }

        public void setEquipmentAdess(String equipmentAdess) {
            EquipmentAdess = equipmentAdess;
        }

        public String getWashType() {
            return WashType;
        }

        public void setWashType(String washType) {
            WashType = washType;
        }

        public String getOnline() {
            return Online;
        }

        public void setOnline(String online) {
            Online = online;
        }

        public String getEquipmentJd() {
            return EquipmentJd;
        }

        public void setEquipmentJd(String equipmentJd) {
            EquipmentJd = equipmentJd;
        }

        public String getEquipmentWd() {
            return EquipmentWd;
        }

        public void setEquipmentWd(String equipmentWd) {
            EquipmentWd = equipmentWd;
        }


        public String getCconsumpPrice() {
            return CconsumpPrice;
        }

        public void setCconsumpPrice(String cconsumpPrice) {
            CconsumpPrice = cconsumpPrice;
        }

        public String getOrderName() {
            return OrderName;
        }

        public void setOrderName(String orderName) {
            OrderName = orderName;
        }

        public String getIntegralPrice() {
            return IntegralPrice;
        }

        public void setIntegralPrice(String integralPrice) {
            IntegralPrice = integralPrice;
        }

        public String getOrderCode() {
            return OrderCode;
        }

        public void setOrderCode(String orderCode) {
            OrderCode = orderCode;
        }

        public String getOrderId() {
            return OrderId;
        }

        public void setOrderId(String orderId) {
            OrderId = orderId;
        }
    }
}
