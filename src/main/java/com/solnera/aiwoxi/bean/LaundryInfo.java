/*
 * Wraps a list of machine records. Each record is a flat set of String fields for identity,
 * status, location, timing and flags. Every accessor only stores or returns its field, so numbers
 * such as distance, coordinates and remaining time stay as text until a caller parses them. The
 * records are a non-static inner class, tied to an enclosing LaundryInfo.
 */
package com.solnera.aiwoxi.bean;

import java.util.List;

public class LaundryInfo {
    /**
     * Null until set; no empty list is given by default.
     */
    private List<LaundryInfo2> Data;

    public List<LaundryInfo2> getData() {
        return Data;
    }

    public void setData(List<LaundryInfo2> data) {
        Data = data;
    }

    /**
     * Making a record outside LaundryInfo needs an outer instance, as in outer.new LaundryInfo2().
     */
    public class LaundryInfo2 {
        private String KeyID;
        private String XYJCode;
        private String XYJName;     /* 洗衣机名称 */
        private String XYJType;     /* 洗衣机型号 */
        private String XYJAdress;
        private String XYJGZZT;     /*洗衣机工作状态*/
        /**
         * Set and read separately from XYJGZZT; nothing here keeps the two in step.
         */
        private String XYJGZZTZ;    /*洗衣机工作状态子类信息*/
        private String XYJZT;       /* 洗衣机状态 */
        /**
         * Pairs by name with XYJZT, as XYJSFZXZ does with XYJSFZX, yet each has its own setter and
         * no method links them.
         */
        private String XYJZTZ;
        /**
         * Text, so sorting machines by it needs numeric parsing: compared as strings, "10.5" sorts
         * before "9".
         */
        private String JL;          /*距离*/
        /**
         * XYJWD and XYJJD follow the same WD/JD naming as the user-position pair below. No
         * distance is worked out from either pair in this class, and JL is stored as it arrives.
         */
        private String XYJWD;
        private String XYJJD;
        private String YHWD;        /*用户位置*/
        private String YHJD;        /*用户位置*/
        private String ZJXDSJ;      /*最近下单时间*/
        /**
         * The getter sits next to this field, while setSYSJ is placed further down, after
         * setXYJType.
         */
        private String SYSJ;        /*剩余时间*/
        private String XYJSFZX;
        private String XYJSFZXZ;
        /**
         * YYBS and LockFlag are plain Strings, not booleans, so a flag test compares text instead
         * of reading true or false.
         */
        private String YYBS;
        private String LockFlag;
        /**
         * startdate and nearorder have lower-case field names, unlike the rest, yet their
         * accessors are capitalised as getStartdate and getNearorder.
         */
        private String startdate;
        /**
         * Keeps its double capital at the start in both accessors, getLLEnddate and setLLEnddate.
         */
        private String LLEnddate;

        private String nearorder;

        public String getYYBS() {
            return YYBS;
        }

        public void setYYBS(String YYBS) {
            this.YYBS = YYBS;
        }

        public String getLockFlag() {
            return LockFlag;
        }

        public void setLockFlag(String lockFlag) {
            LockFlag = lockFlag;
        }

        public String getNearorder() {
            return nearorder;
        }

        public void setNearorder(String nearorder) {
            this.nearorder = nearorder;
        }

        public String getStartdate() {
            return startdate;
        }

        public void setStartdate(String startdate) {
            this.startdate = startdate;
        }

        public String getLLEnddate() {
            return LLEnddate;
        }

        public void setLLEnddate(String LLEnddate) {
            this.LLEnddate = LLEnddate;
        }

        public String getZJXDSJ() {
            return ZJXDSJ;
        }

        public void setZJXDSJ(String ZJXDSJ) {
            this.ZJXDSJ = ZJXDSJ;
        }

        public String getSYSJ() {
            return SYSJ;
        }

        public String getXYJName() {
            return XYJName;
        }

        public void setXYJName(String XYJName) {
            this.XYJName = XYJName;
        }

        public String getXYJType() {
            return XYJType;
        }

        public void setXYJType(String XYJType) {
            this.XYJType = XYJType;
        }

        public void setSYSJ(String SYSJ) {
            this.SYSJ = SYSJ;
        }

        public String getXYJGZZT() {
            return XYJGZZT;
        }

        public void setXYJGZZT(String XYJGZZT) {
            this.XYJGZZT = XYJGZZT;
        }

        public String getXYJGZZTZ() {
            return XYJGZZTZ;
        }

        public void setXYJGZZTZ(String XYJGZZTZ) {
            this.XYJGZZTZ = XYJGZZTZ;
        }

        public String getKeyID() {
            return KeyID;
        }

        public void setKeyID(String keyID) {
            KeyID = keyID;
        }

        public String getXYJCode() {
            return XYJCode;
        }

        public void setXYJCode(String XYJCode) {
            this.XYJCode = XYJCode;
        }

        public String getXYJAdress() {
            return XYJAdress;
        }

        public void setXYJAdress(String XYJAdress) {
            this.XYJAdress = XYJAdress;
        }

        public String getXYJZT() {
            return XYJZT;
        }

        public void setXYJZT(String XYJZT) {
            this.XYJZT = XYJZT;
        }

        public String getXYJZTZ() {
            return XYJZTZ;
        }

        public void setXYJZTZ(String XYJZTZ) {
            this.XYJZTZ = XYJZTZ;
        }

        public String getXYJSFZX() {
            return XYJSFZX;
        }

        public void setXYJSFZX(String XYJSFZX) {
            this.XYJSFZX = XYJSFZX;
        }

        public String getYHJD() {
            return YHJD;
        }

        public void setYHJD(String YHJD) {
            this.YHJD = YHJD;
        }

        public String getYHWD() {
            return YHWD;
        }

        public void setYHWD(String YHWD) {
            this.YHWD = YHWD;
        }

        public String getJL() {
            return JL;
        }

        public void setJL(String JL) {
            this.JL = JL;
        }

        public String getXYJWD() {
            return XYJWD;
        }

        public void setXYJWD(String XYJWD) {
            this.XYJWD = XYJWD;
        }

        public String getXYJJD() {
            return XYJJD;
        }

        public void setXYJJD(String XYJJD) {
            this.XYJJD = XYJJD;
        }

        public String getXYJSFZXZ() {
            return XYJSFZXZ;
        }

        public void setXYJSFZXZ(String XYJSFZXZ) {
            this.XYJSFZXZ = XYJSFZXZ;
        }
    }
}
