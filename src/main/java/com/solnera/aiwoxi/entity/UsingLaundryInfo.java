/*
 * Plain data holder for a reply listing orders with their equipment: the outer object carries a
 * Data list of inner records, and each record is a set of string fields with getters and setters
 * and no logic. No conversion or validation happens here, so money, times and type codes reach
 * callers exactly as received.
 */
package com.solnera.aiwoxi.entity;

import java.util.List;

public class UsingLaundryInfo {

	/**
	 * Null until setData is called or a mapper fills it, so callers must check it before reading.
	 */
	private List<UsingLaundryInfo2> Data;
	
	public List<UsingLaundryInfo2> getData() {
		return Data;
	}

	public void setData(List<UsingLaundryInfo2> data) {
		Data = data;
	}

	/**
	 * Non-static inner class, so each record holds a reference to an enclosing UsingLaundryInfo;
	 * creating one by hand needs an outer instance, as in outer.new UsingLaundryInfo2().
	 */
	public class UsingLaundryInfo2{
		
		private String DDID;
		
		private String OrderID;
		private String OrderNo;
		private String OrderDay;
		private String ConsumeTime;
		
		/**
		 * Start and end are stored as separate strings with no format enforced; comparing them or
		 * deriving a duration requires parsing them first.
		 */
		private String StartDateTime;
		private String EndDateTime;
		
		private String OrderRemark;
		/**
		 * The amount is kept as text, so summing or comparing needs a numeric parse by the caller,
		 * which must handle a null or non-numeric value.
		 */
		private String OrderMoney;
		private String EquipmentIDa;
		private String EquipmentCode;
		
		private String SurplusTime;
		private String EquipmentType;
		private String WashType;
		private String WorkType;
		
		private String PayType;
		private String OrderType;
		
		private String WorkTypeName;

		public String getOrderType() {
			return OrderType;
		}

		public void setOrderType(String orderType) {
			OrderType = orderType;
		}

		public String getPayType() {
			return PayType;
		}

		public void setPayType(String payType) {
			PayType = payType;
		}

		/**
		 * Declared after some getters but otherwise like the other fields; its accessors appear
		 * further down beside those of WashType.
		 */
		private String WashTypeName;
		
		private String StartFlag;

		public String getStartFlag() {
			return StartFlag;
		}

		public void setStartFlag(String startFlag) {
			StartFlag = startFlag;
		}

		public String getDDID() {
			return DDID;
		}

		public void setDDID(String dDID) {
			DDID = dDID;
		}

		public String getOrderID() {
			return OrderID;
		}

		public void setOrderID(String orderID) {
			OrderID = orderID;
		}

		public String getOrderNo() {
			return OrderNo;
		}

		public void setOrderNo(String orderNo) {
			OrderNo = orderNo;
		}

		public String getOrderDay() {
			return OrderDay;
		}

		public void setOrderDay(String orderDay) {
			OrderDay = orderDay;
		}

		public String getConsumeTime() {
			return ConsumeTime;
		}

		public void setConsumeTime(String consumeTime) {
			ConsumeTime = consumeTime;
		}

		public String getStartDateTime() {
			return StartDateTime;
		}

		public void setStartDateTime(String startDateTime) {
			StartDateTime = startDateTime;
		}

		public String getEndDateTime() {
			return EndDateTime;
		}

		public void setEndDateTime(String endDateTime) {
			EndDateTime = endDateTime;
		}

		public String getOrderRemark() {
			return OrderRemark;
		}

		public void setOrderRemark(String orderRemark) {
			OrderRemark = orderRemark;
		}

		public String getOrderMoney() {
			return OrderMoney;
		}

		public void setOrderMoney(String orderMoney) {
			OrderMoney = orderMoney;
		}

		public String getEquipmentIDa() {
			return EquipmentIDa;
		}

		public void setEquipmentIDa(String equipmentIDa) {
			EquipmentIDa = equipmentIDa;
		}

		public String getEquipmentCode() {
			return EquipmentCode;
		}

		public void setEquipmentCode(String equipmentCode) {
			EquipmentCode = equipmentCode;
		}

		public String getEquipmentType() {
			return EquipmentType;
		}

		public void setEquipmentType(String equipmentType) {
			EquipmentType = equipmentType;
		}

		public String getSurplusTime() {
			return SurplusTime;
		}

		public void setSurplusTime(String surplusTime) {
			SurplusTime = surplusTime;
		}

		public String getWashType() {
			return WashType;
		}

		public void setWashType(String washType) {
			WashType = washType;
		}

		public String getWashTypeName() {
			return WashTypeName;
		}

		public void setWashTypeName(String washTypeName) {
			WashTypeName = washTypeName;
		}

		public String getWorkType() {
			return WorkType;
		}

		public void setWorkType(String workType) {
			WorkType = workType;
		}

		public String getWorkTypeName() {
			return WorkTypeName;
		}

		public void setWorkTypeName(String workTypeName) {
			WorkTypeName = workTypeName;
		}
	}

}
