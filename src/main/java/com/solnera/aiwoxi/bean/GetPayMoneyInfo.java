/*
 * Wraps a list of payment records whose fields are all Strings with getters and setters and
 * nothing else. No value is parsed, summed or checked here, so amount fields such as CZJE, XFJE,
 * TKJE and YE come in and go out as text.
 */
package com.solnera.aiwoxi.bean;

import java.util.List;

public class GetPayMoneyInfo {
    /**
     * Null until set; the wrapper gives no empty default.
     */
    private List<GetPayMoneyInfo2> Data;

    public List<GetPayMoneyInfo2> getData() {
        return Data;
    }

    public void setData(List<GetPayMoneyInfo2> data) {
        Data = data;
    }

    /**
     * A non-static inner class that does not implement Serializable, so each record holds a
     * reference to an enclosing GetPayMoneyInfo and cannot go through Java serialization as
     * written.
     */
    public class GetPayMoneyInfo2{
        private String CZJE;
        private String XFJE;
        private String TKJE;
        private String YE;
        private String PayTime;
        private String OrderMoney;
        private String PayDirect;
        private String PayType;
        /**
         * The page number and page count come on each record as Strings, not on the wrapper, so
         * every record can carry its own values and nothing here checks that they agree.
         */
        private String CurPageNum;
        private String PageTotal;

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

        public String getTKJE() {
            return TKJE;
        }

        public void setTKJE(String TKJE) {
            this.TKJE = TKJE;
        }

        public String getYE() {
            return YE;
        }

        public void setYE(String YE) {
            this.YE = YE;
        }

        public String getPayTime() {
            return PayTime;
        }

        public void setPayTime(String payTime) {
            PayTime = payTime;
        }

        public String getOrderMoney() {
            return OrderMoney;
        }

        public void setOrderMoney(String orderMoney) {
            OrderMoney = orderMoney;
        }

        public String getPayDirect() {
            return PayDirect;
        }

        public void setPayDirect(String payDirect) {
            PayDirect = payDirect;
        }

        public String getPayType() {
            return PayType;
        }

        public void setPayType(String payType) {
            PayType = payType;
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
