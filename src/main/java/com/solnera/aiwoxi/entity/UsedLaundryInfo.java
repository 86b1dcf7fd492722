/*
 * Plain data holder for a server reply about used equipment: the outer object carries a Data list,
 * and each inner record is a bag of string fields with getters and setters. LaundryFragment fills
 * it through Gson, which matches JSON keys to these field names exactly as written, and hands the
 * records to its list adapter.
 */
package com.solnera.aiwoxi.entity;

import java.util.List;

public class UsedLaundryInfo {
	/**
	 * Stays null if the reply has no Data key; LaundryFragment checks for null and for an empty
	 * list before copying it.
	 */
	private List<UsedLaundryInfo2> Data;

	/**
	 * Non-static inner class, so each record is tied to an enclosing UsedLaundryInfo; every value,
	 * dates included, is kept as an unparsed string.
	 */
	public class UsedLaundryInfo2{
		private String DDID;
		private String DDBH;
		private String DDRQ;
		
		private String SBID;
		private String SBBH;
		private String SBLX;
		private String SBDZ;
		private String SBZTZ;
		private String SBZT;
		
		private String GZZTZ;
		private String GZZT;
		private String GZLXZ;
		private String GZLX;
		
		private String SYSJ;

		public String getGZZTZ() {
			return GZZTZ;
		}

		public void setGZZTZ(String gZZTZ) {
			GZZTZ = gZZTZ;
		}

		public String getGZZT() {
			return GZZT;
		}

		public void setGZZT(String gZZT) {
			GZZT = gZZT;
		}

		public String getDDID() {
			return DDID;
		}

		public void setDDID(String dDID) {
			DDID = dDID;
		}

		public String getDDBH() {
			return DDBH;
		}

		public void setDDBH(String dDBH) {
			DDBH = dDBH;
		}

		public String getDDRQ() {
			return DDRQ;
		}

		public void setDDRQ(String dDRQ) {
			DDRQ = dDRQ;
		}

		public String getSBID() {
			return SBID;
		}

		public void setSBID(String sBID) {
			SBID = sBID;
		}

		public String getSBBH() {
			return SBBH;
		}

		public void setSBBH(String sBBH) {
			SBBH = sBBH;
		}

		public String getSBLX() {
			return SBLX;
		}

		public void setSBLX(String sBLX) {
			SBLX = sBLX;
		}

		public String getSBDZ() {
			return SBDZ;
		}

		public void setSBDZ(String sBDZ) {
			SBDZ = sBDZ;
		}

		public String getSBZTZ() {
			return SBZTZ;
		}

		public void setSBZTZ(String sBZTZ) {
			SBZTZ = sBZTZ;
		}

		public String getSBZT() {
			return SBZT;
		}

		public void setSBZT(String sBZT) {
			SBZT = sBZT;
		}

		public String getGZLXZ() {
			return GZLXZ;
		}

		public void setGZLXZ(String gZLXZ) {
			GZLXZ = gZLXZ;
		}

		public String getGZLX() {
			return GZLX;
		}

		public void setGZLX(String gZLX) {
			GZLX = gZLX;
		}

		public String getSYSJ() {
			return SYSJ;
		}

		public void setSYSJ(String sYSJ) {
			SYSJ = sYSJ;
		}
	}

	public List<UsedLaundryInfo2> getData() {
		return Data;
	}

	public void setData(List<UsedLaundryInfo2> data) {
		Data = data;
	}
}
