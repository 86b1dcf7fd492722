/*
 * Holds a list of payment records. Each entry carries CZJE, XFJE, TKJE and YE as they stand, plus
 * pay time, order money, pay direction, pay type and paging values, all Strings that stay null
 * until set.
 */
package com.solnera.aiwoxi.entity;

import java.util.List;

public class GetPayMoneyInfo {

	private List<GetPayMoneyInfo2> Data;

	public List<GetPayMoneyInfo2> getData() {
		return Data;
	}

	public void setData(List<GetPayMoneyInfo2> data) {
		Data = data;
	}

	/**
	 * Unlike AllTaskInfo2, this entry type does not implement Serializable. As a non-static inner
	 * class, each entry keeps a reference to its GetPayMoneyInfo.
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
		 * Paging values ride on every entry, so they are read from an entry, and an empty list
		 * yields none.
		 */
		private String CurPageNum;
		private String PageTotal;
		public String getCZJE() {
			return CZJE;
		}
		public void setCZJE(String cZJE) {
			CZJE = cZJE;
		}
		public String getXFJE() {
			return XFJE;
		}
		public void setXFJE(String xFJE) {
			XFJE = xFJE;
		}
		public String getTKJE() {
			return TKJE;
		}
		public void setTKJE(String tKJE) {
			TKJE = tKJE;
		}
		public String getYE() {
			return YE;
		}
		public void setYE(String yE) {
			YE = yE;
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
