/*
 * Wraps a list of billing records. Each record is a flat set of String fields with getters and
 * setters and no parsing or checks. Amounts, dates and type codes all stay as text, so any sum or
 * comparison must parse them first. The getters are not in field order, so look them up by name.
 */
package com.solnera.aiwoxi.bean;

import java.io.Serializable;
import java.util.List;

public class BillInfo {
    /**
     * Null until set. The outer class is not Serializable, so only the records, not this wrapper,
     * can go through Java serialization.
     */
    private List<BillInfo2> Data;

    public List<BillInfo2> getData() {
        return Data;
    }

    public void setData(List<BillInfo2> data) {
        Data = data;
    }

    /**
     * A static nested class, so a record holds no reference to an enclosing BillInfo and
     * serializes on its own.
     */
    public static class BillInfo2 implements Serializable {
        /**
         * The two spellings differ, DateYear and DataMonth, and the accessors follow each field's
         * own spelling: getDateYear and getDataMonth.
         */
        private String DateYear;
        private String DataMonth;

        /**
         * CconsumpType and CconsumpName are set separately; nothing keeps a name matched to its
         * type.
         */
        private String CconsumpType;
        private String CconsumpName;

        /**
         * Each abbreviated field is only stored and returned; no method combines or checks them.
         */
        private String ZSJF;
        private String XFJF;
        private String QCJE;

        private String PayType;
        private String PayDateTime;
        /**
         * Like PayMoney, QMJE and XFJE below, this amount is kept as a String, so "12.50" and
         * "12.5" stay different text until parsed.
         */
        private String CZJE;
        private String PayMoney;  //支付金额
        private String UserCode;
        private String UserID;
        private String KeyID;
        private String QMJE;    //期末金额
        private String XFJE;

        /**
         * SBID and SBLX are plain Strings with no lookup in this class.
         */
        private String SBID;
        private String SBLX;

        /**
         * CzType and DataType are kept apart from PayType and CconsumpType; no method maps one
         * onto another.
         */
        private String CzType;
        /**
         * No serialVersionUID is declared, so Java derives one from the shape of the class. Adding
         * or removing a field changes it, and records serialized before that change no longer read
         * back.
         */
        private String DataType;

        public String getZSJF() {
            return ZSJF;
        }

        public void setZSJF(String ZSJF) {
            this.ZSJF = ZSJF;
        }

        public String getXFJF() {
            return XFJF;
        }

        public void setXFJF(String XFJF) {
            this.XFJF = XFJF;
        }

        public String getDataType() {
            return DataType;
        }

        public void setDataType(String dataType) {
            DataType = dataType;
        }

        public String getCzType() {
            return CzType;
        }

        public void setCzType(String czType) {
            CzType = czType;
        }

        public String getQMJE() {
            return QMJE;
        }

        public void setQMJE(String QMJE) {
            this.QMJE = QMJE;
        }

        public String getPayType() {
            return PayType;
        }

        public void setPayType(String payType) {
            PayType = payType;
        }

        public String getKeyID() {
            return KeyID;
        }

        public void setKeyID(String keyID) {
            KeyID = keyID;
        }

        public String getUserID() {
            return UserID;
        }

        public void setUserID(String userID) {
            UserID = userID;
        }

        public String getUserCode() {
            return UserCode;
        }

        public void setUserCode(String userCode) {
            UserCode = userCode;
        }

        public String getPayDateTime() {
            return PayDateTime;
        }

        public void setPayDateTime(String payDateTime) {
            PayDateTime = payDateTime;
        }

        public String getDateYear() {
            return DateYear;
        }

        public void setDateYear(String dateYear) {
            DateYear = dateYear;
        }

        public String getDataMonth() {
            return DataMonth;
        }

        public void setDataMonth(String dataMonth) {
            DataMonth = dataMonth;
        }

        public String getCconsumpType() {
            return CconsumpType;
        }

        public void setCconsumpType(String cconsumpType) {
            CconsumpType = cconsumpType;
        }

        public String getCconsumpName() {
            return CconsumpName;
        }

        public void setCconsumpName(String cconsumpName) {
            CconsumpName = cconsumpName;
        }

        public String getSBID() {
            return SBID;
        }

        public void setSBID(String SBID) {
            this.SBID = SBID;
        }

        public String getSBLX() {
            return SBLX;
        }

        public void setSBLX(String SBLX) {
            this.SBLX = SBLX;
        }

        public String getQCJE() {
            return QCJE;
        }

        public void setQCJE(String QCJE) {
            this.QCJE = QCJE;
        }

        public String getPayMoney() {
            return PayMoney;
        }

        public void setPayMoney(String payMoney) {
            PayMoney = payMoney;
        }

        public String getCZJE() {
            return CZJE;
        }

        public void setCZJE(String CZJE) {
            this.CZJE = CZJE;
        }

        public String getXFJE() {
            return XFJE;
        }

        public void setXFJE(String XFJE) {
            this.XFJE = XFJE;
        }
    }
}
