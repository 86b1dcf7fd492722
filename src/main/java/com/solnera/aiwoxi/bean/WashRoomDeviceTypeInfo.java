/*
 * Holds a Serializable list of device-type entries. Each entry has a KeyID, an EquipmentType, an
 * EquipmentName and a selection flag.
 */
package com.solnera.aiwoxi.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 根据洗衣房id获取设备类型
 */
public class WashRoomDeviceTypeInfo implements Serializable {
    private List<WashRoomDeviceTypeInfo2> Data;

    public List<WashRoomDeviceTypeInfo2> getData() {
        return Data;
    }

    public void setData(List<WashRoomDeviceTypeInfo2> data) {
        Data = data;
    }

    /**
     * Non-static inner class that keeps a reference to its enclosing WashRoomDeviceTypeInfo. That
     * class is also Serializable, so both are written out together.
     */
    public class WashRoomDeviceTypeInfo2 implements Serializable {
        private String KeyID;
        private String EquipmentType;
        private String EquipmentName;
        /**
         * Starts false for every new entry. isSelect and setSelect follow bean naming, so the
         * property reads as select.
         */
        private boolean isSelect=false;

        public boolean isSelect() {
            return isSelect;
        }

        public void setSelect(boolean select) {
            isSelect = select;
        }

        public String getKeyID() {
            return KeyID;
        }

        public void setKeyID(String keyID) {
            KeyID = keyID;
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
    }
}
