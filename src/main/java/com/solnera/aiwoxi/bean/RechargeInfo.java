/*
 * Wraps a list of RechargeInfo2 records, each a KeyID plus two text values named JE and JF;
 * nothing is parsed.
 */
package com.solnera.aiwoxi.bean;

import java.io.Serializable;
import java.util.List;

public class RechargeInfo {

    private List<RechargeInfo2> Data;

    public List<RechargeInfo2> getData() {
        return Data;
    }

    public void setData(List<RechargeInfo2> data) {
        Data = data;
    }

    /**
     * Non-static inner class, so a new instance needs an enclosing RechargeInfo, as in outer.new
     * RechargeInfo2().
     */
    public class   RechargeInfo2 implements Serializable{
        private String KeyID;
        private String JE;
        private String JF;

        public String getKeyID() {
            return KeyID;
        }

        public void setKeyID(String keyID) {
            KeyID = keyID;
        }

        public String getJE() {
            return JE;
        }

        public void setJE(String JE) {
            this.JE = JE;
        }

        public String getJF() {
            return JF;
        }

        public void setJF(String JF) {
            this.JF = JF;
        }
    }
}
