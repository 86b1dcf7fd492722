/*
 * Holds a list of entries with equipment, price, order and return fields, each a String behind a
 * plain getter and setter. Both the outer type and the entry type implement Serializable. Values
 * are not parsed or checked, so prices stay text and unset fields stay null.
 */
package com.solnera.aiwoxi.entity;

import java.io.Serializable;
import java.util.List;

public class LaundryPriceInfo implements Serializable{

	/**
	 * The list reference is stored and returned as is, so edits made through getData change this
	 * object.
	 */
	private List<LaundryPriceInfo2> Data;

	public List<LaundryPriceInfo2> getData() {
		return Data;
	}

	public void setData(List<LaundryPriceInfo2> data) {
		Data = data;
	}

	/**
	 * The entry type is a non-static inner class, so serializing one entry also writes its
	 * enclosing LaundryPriceInfo through the outer reference, and with it the whole Data list.
	 */
	public class LaundryPriceInfo2 implements Serializable{
		private String EquipmentCode;
		private String EquipmentAdess;
		private String WashType;
		private String Online;
		private String EquipmentJd;
		private String EquipmentWd;
		/**
		 * CconsumpPrice and IntegralPrice are text, so "3.50" and "3.5" differ as Strings, and any
		 * sum needs parsing first.
		 */
		private String CconsumpPrice;
		private String OrderName;
		private String IntegralPrice;
		private String OrderCode;
		private String OrderId;
		/**
		 * ReturnFlag and ReturnInfo are stored per entry, with no link between them enforced here.
		 */
		private String ReturnFlag;
		private String ReturnInfo;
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
