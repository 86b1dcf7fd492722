/*
 * Holds a list of UsedLaundryInfo2 records: flat string fields with getters and setters and no
 * validation or conversion. Several values come in pairs, such as SBZT with SBZTZ, GZLX with GZLXZ
 * and GZZT with GZZTZ, and each setter writes only its own half. The nested type is static, so
 * records can be built and filled on their own, through getUsedLaundryInfo2 or new, without a
 * wrapper.
 */
package com.solnera.aiwoxi.bean;

import java.util.List;

public class UsedLaundryInfo {
    /**
     * Null until setData runs; getData returns this very list, not a copy.
     */
    private List<UsedLaundryInfo2> Data;

    public List<UsedLaundryInfo2> getData() {
        return Data;
    }

    public void setData(List<UsedLaundryInfo2> data) {
        Data = data;
    }

    /**
     * Static nested and not Serializable, unlike the record types in RefundRecordInfo and
     * WashRoomDeviceTypeInfo.
     */
    public static class UsedLaundryInfo2 {
        private String SBMC;    // 设备名称
        private String DDID;    // 订单ID
        private String DDBH;    // 订单编号
        private String DDRQ;    // 订单时间
        private String SBID;    // 设备ID
        private String SBBH;    // 设备编号
        private String SBLX;    // 设备类型
        private String SBDZ;    // 设备地址
        private String SBZTZ;   // 设备状态
        private String SBZT;    // 设备状态值
        private String GZLXZ;   // 故障类型
        private String GZLX;    // 故障类型值
        private String GZZTZ;   // 故障状态
        private String GZZT;    // 故障状态值
        /**
         * This value and SYSJ are stored as raw text, so any ordering or formatting is up to the
         * caller.
         */
        private String ZJXDSJ;  // 最近洗涤时间
        private String SYSJ;    // 使用时间
        private String YYBS;    // 运营标识

        /**
         * Accessors are not in field order; each one reads or writes only the field in its name.
         */
        public String getZJXDSJ() {
            return ZJXDSJ;
        }

        public void setZJXDSJ(String ZJXDSJ) {
            this.ZJXDSJ = ZJXDSJ;
        }

        public String getGZZTZ() {
            return GZZTZ;
        }

        public void setGZZTZ(String GZZTZ) {
            this.GZZTZ = GZZTZ;
        }

        public String getGZZT() {
            return GZZT;
        }

        public void setGZZT(String GZZT) {
            this.GZZT = GZZT;
        }

        public String getSBMC() {
            return SBMC;
        }

        public void setSBMC(String SBMC) {
            this.SBMC = SBMC;
        }

        public String getDDID() {
            return DDID;
        }

        public void setDDID(String DDID) {
            this.DDID = DDID;
        }

        public String getDDBH() {
            return DDBH;
        }

        public void setDDBH(String DDBH) {
            this.DDBH = DDBH;
        }

        public String getDDRQ() {
            return DDRQ;
        }

        public void setDDRQ(String DDRQ) {
            this.DDRQ = DDRQ;
        }

        public String getSBID() {
            return SBID;
        }

        public void setSBID(String SBID) {
            this.SBID = SBID;
        }

        public String getSBBH() {
            return SBBH;
        }

        public void setSBBH(String SBBH) {
            this.SBBH = SBBH;
        }

        public String getSBLX() {
            return SBLX;
        }

        public void setSBLX(String SBLX) {
            this.SBLX = SBLX;
        }

        public String getSBDZ() {
            return SBDZ;
        }

        public void setSBDZ(String SBDZ) {
            this.SBDZ = SBDZ;
        }

        public String getSBZTZ() {
            return SBZTZ;
        }

        public void setSBZTZ(String SBZTZ) {
            this.SBZTZ = SBZTZ;
        }

        public String getSBZT() {
            return SBZT;
        }

        public void setSBZT(String SBZT) {
            this.SBZT = SBZT;
        }

        public String getGZLXZ() {
            return GZLXZ;
        }

        public void setGZLXZ(String GZLXZ) {
            this.GZLXZ = GZLXZ;
        }

        public String getGZLX() {
            return GZLX;
        }

        public void setGZLX(String GZLX) {
            this.GZLX = GZLX;
        }

        public String getSYSJ() {
            return SYSJ;
        }

        public void setSYSJ(String SYSJ) {
            this.SYSJ = SYSJ;
        }

        public String getYYBS() {
            return YYBS;
        }

        /**
         * Last setter. The class defines no equals or hashCode, so two records with equal fields
         * still compare unequal.
         */
        public void setYYBS(String YYBS) {
            this.YYBS = YYBS;
        }

        /**
         * Returns a fresh instance on every call with every field null, which is the same as
         * calling the constructor.
         */
        public static UsedLaundryInfo2 getUsedLaundryInfo2() {
            return new UsedLaundryInfo2();
        }
    }

}
