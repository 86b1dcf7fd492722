/*
 * Holds a list of WashRoomInfo2 records. Each record has an id, code, name and address string, JL,
 * and ten more strings in five pairs. The pairs share a prefix (XYJ, HGJ, CFJ, XXJ or GTJ) and
 * differ only by a DJS or ZS ending. No field is parsed or checked.
 */
package com.solnera.aiwoxi.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 获取洗衣房列表
 */
public class WashRoomInfo {
    /**
     * Null until setData runs; getData returns the stored list itself.
     */
    private List<WashRoomInfo2> Data;

    public List<WashRoomInfo2> getData() {
        return Data;
    }

    public void setData(List<WashRoomInfo2> data) {
        Data = data;
    }

    /**
     * Static nested and Serializable, so a record can be written out or built without any
     * WashRoomInfo wrapper, for example through getWashRoomInfo2.
     */
    public static class WashRoomInfo2 implements Serializable {

        private String WashingRomeID;
        private String WashingRomeCode;
        private String WashingRomeName;
        private String WashingAdress;
        private String JL;
        /**
         * Each DJS field pairs with the ZS field of the same prefix. Nothing here keeps the two
         * consistent; each is set on its own.
         */
        private String XYJDJS;
        private String XYJZS;
        private String HGJDJS;
        private String HGJZS;
        private String CFJDJS;
        private String CFJZS;
        private String XXJDJS;
        private String XXJZS;
        private String GTJDJS;
        private String GTJZS;

        /**
         * The CF pair's accessors come first, ahead of the factory; the rest follow field order.
         */
        public String getCFJDJS() {
            return CFJDJS;
        }

        public void setCFJDJS(String CFJDJS) {
            this.CFJDJS = CFJDJS;
        }

        public String getCFJZS() {
            return CFJZS;
        }

        public void setCFJZS(String CFJZS) {
            this.CFJZS = CFJZS;
        }

        /**
         * Returns a new record on each call, with every field null.
         */
        public static WashRoomInfo2 getWashRoomInfo2() {
            return new WashRoomInfo2();
        }

        public String getWashingRomeID() {
            return WashingRomeID;
        }

        public void setWashingRomeID(String washingRomeID) {
            WashingRomeID = washingRomeID;
        }

        public String getWashingRomeCode() {
            return WashingRomeCode;
        }

        public void setWashingRomeCode(String washingRomeCode) {
            WashingRomeCode = washingRomeCode;
        }

        public String getWashingRomeName() {
            return WashingRomeName;
        }

        public void setWashingRomeName(String washingRomeName) {
            WashingRomeName = washingRomeName;
        }

        public String getWashingAdress() {
            return WashingAdress;
        }

        public void setWashingAdress(String washingAdress) {
            WashingAdress = washingAdress;
        }

        public String getJL() {
            return JL;
        }

        public void setJL(String JL) {
            this.JL = JL;
        }

        public String getXYJDJS() {
            return XYJDJS;
        }

        public void setXYJDJS(String XYJDJS) {
            this.XYJDJS = XYJDJS;
        }

        public String getXYJZS() {
            return XYJZS;
        }

        public void setXYJZS(String XYJZS) {
            this.XYJZS = XYJZS;
        }

        public String getHGJDJS() {
            return HGJDJS;
        }

        public void setHGJDJS(String HGJDJS) {
            this.HGJDJS = HGJDJS;
        }

        public String getHGJZS() {
            return HGJZS;
        }

        public void setHGJZS(String HGJZS) {
            this.HGJZS = HGJZS;
        }

        public String getXXJDJS() {
            return XXJDJS;
        }

        public void setXXJDJS(String XXJDJS) {
            this.XXJDJS = XXJDJS;
        }

        public String getXXJZS() {
            return XXJZS;
        }

        public void setXXJZS(String XXJZS) {
            this.XXJZS = XXJZS;
        }

        public String getGTJDJS() {
            return GTJDJS;
        }

        public void setGTJDJS(String GTJDJS) {
            this.GTJDJS = GTJDJS;
        }

        /**
         * Last accessor pair. The class defines no equals, hashCode or toString, so records
         * compare by identity.
         */
        public String getGTJZS() {
            return GTJZS;
        }

        public void setGTJZS(String GTJZS) {
            this.GTJZS = GTJZS;
        }
    }
}
