/*
 * Holds a list of refund records with number, day, money, type, handling time, reason, pay time
 * and paging fields, all Strings behind plain getters and setters. Both the outer type and the
 * record type implement Serializable. Nothing is parsed, checked or defaulted, so unset fields
 * stay null.
 */
package com.solnera.aiwoxi.entity;

import java.io.Serializable;
import java.util.List;

public class RefundRecordInfo implements Serializable{

	private List<RefundRecordInfo2> Data;

	public List<RefundRecordInfo2> getData() {
		return Data;
	}

	public void setData(List<RefundRecordInfo2> data) {
		Data = data;
	}

	/**
	 * As a non-static inner class, each record keeps a reference to its RefundRecordInfo, so
	 * serializing one record also writes the outer object and its whole list.
	 */
	public class RefundRecordInfo2 implements Serializable{
		private String RefundNo;
		private String RefundDay;
		private String RefundMoney;
		/**
		 * RefundType and RefundTypeZ, like RefundJEType and RefundJETypeZ, are independent fields
		 * that differ only by a trailing Z; setting one leaves the other unchanged.
		 */
		private String RefundType;
		private String RefundTypeZ;
		private String HandleTime;
		private String RefuseReason;
		private String PayTime;
		private String KeyID;
		private String OrderIDa;
		/**
		 * Paging values sit on each record, so an empty list gives no page number or total to
		 * read.
		 */
		private String CurPageNum;
		private String PageTotal;
		private String RefundJEType;
		private String RefundJETypeZ;
		public String getKeyID() {
			return KeyID;
		}
		public void setKeyID(String keyID) {
			KeyID = keyID;
		}
		public String getRefundNo() {
			return RefundNo;
		}
		public void setRefundNo(String refundNo) {
			RefundNo = refundNo;
		}
		public String getRefundDay() {
			return RefundDay;
		}
		public void setRefundDay(String refundDay) {
			RefundDay = refundDay;
		}
		public String getRefundMoney() {
			return RefundMoney;
		}
		public void setRefundMoney(String refundMoney) {
			RefundMoney = refundMoney;
		}
		public String getRefundType() {
			return RefundType;
		}
		public void setRefundType(String refundType) {
			RefundType = refundType;
		}
		public String getRefundTypeZ() {
			return RefundTypeZ;
		}
		public void setRefundTypeZ(String refundTypeZ) {
			RefundTypeZ = refundTypeZ;
		}
		public String getHandleTime() {
			return HandleTime;
		}
		public void setHandleTime(String handleTime) {
			HandleTime = handleTime;
		}
		public String getRefuseReason() {
			return RefuseReason;
		}
		public void setRefuseReason(String refuseReason) {
			RefuseReason = refuseReason;
		}
		public String getPayTime() {
			return PayTime;
		}
		public void setPayTime(String payTime) {
			PayTime = payTime;
		}
		public String getOrderIDa() {
			return OrderIDa;
		}
		public void setOrderIDa(String orderIDa) {
			OrderIDa = orderIDa;
		}
		public String getRefundJEType() {
			return RefundJEType;
		}
		public void setRefundJEType(String refundJEType) {
			RefundJEType = refundJEType;
		}
		public String getRefundJETypeZ() {
			return RefundJETypeZ;
		}
		public void setRefundJETypeZ(String refundJETypeZ) {
			RefundJETypeZ = refundJETypeZ;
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
