/*
 * Holds a list of task records, each a set of String fields behind plain getters and setters.
 * getData and setData pass the list reference through without copying, so edits made through
 * either side are shared. No field is checked, converted or defaulted, and each stays null until
 * its setter runs.
 */
package com.solnera.aiwoxi.entity;

import java.io.Serializable;
import java.util.List;

public class AllTaskInfo {

	private List<AllTaskInfo2> Data;

	public List<AllTaskInfo2> getData() {
		return Data;
	}

	public void setData(List<AllTaskInfo2> data) {
		Data = data;
	}

	/**
	 * AllTaskInfo2 is a non-static inner class, so each record holds a reference to an
	 * AllTaskInfo, and creating one directly needs an outer instance, as in outer.new
	 * AllTaskInfo2().
	 */
	public class AllTaskInfo2 implements Serializable{
		private String KeyID;
		private String CconsumpType;
		private String OrderNo1;
		private String EquipmentCode;
		private String ConsumeTime;
		/**
		 * OrderMoney and ConsumeTime are text, so "5.0" and "5" are unequal as Strings.
		 */
		private String OrderMoney;
		private String PayState;
		private String PayTime;
		private String PayType;
		/**
		 * Paging values come with every record rather than with the list, so they are read from an
		 * entry; an empty list gives none to read.
		 */
		private String CurPageNum;
		private String PageTotal;
		private String TKFlag;
		private String SucessFlag1;
		public String getPayType() {
			return PayType;
		}
		public void setPayType(String payType) {
			PayType = payType;
		}
		public String getTKFlag() {
			return TKFlag;
		}
		public void setTKFlag(String tKFlag) {
			TKFlag = tKFlag;
		}
		public String getSucessFlag1() {
			return SucessFlag1;
		}
		public void setSucessFlag1(String sucessFlag1) {
			SucessFlag1 = sucessFlag1;
		}
		public String getKeyID() {
			return KeyID;
		}
		public void setKeyID(String keyID) {
			KeyID = keyID;
		}
		public String getCconsumpType() {
			return CconsumpType;
		}
		public void setCconsumpType(String cconsumpType) {
			CconsumpType = cconsumpType;
		}
		public String getPayState() {
			return PayState;
		}
		public void setPayState(String payState) {
			PayState = payState;
		}
		public String getOrderNo1() {
			return OrderNo1;
		}
		public void setOrderNo1(String orderNo1) {
			OrderNo1 = orderNo1;
		}
		public String getEquipmentCode() {
			return EquipmentCode;
		}
		public void setEquipmentCode(String equipmentCode) {
			EquipmentCode = equipmentCode;
		}
		public String getConsumeTime() {
			return ConsumeTime;
		}
		public void setConsumeTime(String consumeTime) {
			ConsumeTime = consumeTime;
		}
		public String getOrderMoney() {
			return OrderMoney;
		}
		public void setOrderMoney(String orderMoney) {
			OrderMoney = orderMoney;
		}
		public String getPayTime() {
			return PayTime;
		}
		public void setPayTime(String payTime) {
			PayTime = payTime;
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
