/*
 * Holds a list of entries whose fields, such as XYJCode, XYJZT, YHJD and JL, are all Strings
 * behind plain getters and setters. No parsing or checking happens here, so numeric-looking values
 * stay text and unset ones stay null. The list reference is stored and returned without copying.
 */
package com.solnera.aiwoxi.entity;

import java.util.List;

public class LaundryInfo {

	private List<LaundryInfo2> Data;

	public List<LaundryInfo2> getData() {
		return Data;
	}

	public void setData(List<LaundryInfo2> data) {
		Data = data;
	}

	/**
	 * Non-static inner class, so each entry holds a reference to its LaundryInfo; this type does
	 * not implement Serializable.
	 */
	public class LaundryInfo2 {
		private String XYJCode;
		private String XYJAdress;
		/**
		 * Several fields come in pairs that differ only by a trailing Z: XYJZT and XYJZTZ, XYJGZZT
		 * and XYJGZZTZ, XYJSFZX and XYJSFZXZ. Each is independent, and setting one leaves its
		 * partner unchanged.
		 */
		private String XYJZT;
		private String XYJSFZX;
		private String YHJD;
		private String YHWD;
		private String JL;
		private String XYJWD;
		private String XYJJD;
		private String XYJZTZ;
		private String KeyID;
		private String XYJGZZT;
		private String XYJGZZTZ;
		private String XYJSFZXZ;
		/**
		 * SYSJ is held as text, with no unit or range applied here.
		 */
		private String SYSJ;

		public String getSYSJ() {
			return SYSJ;
		}

		public void setSYSJ(String sYSJ) {
			SYSJ = sYSJ;
		}

		public String getXYJGZZT() {
			return XYJGZZT;
		}

		public void setXYJGZZT(String xYJGZZT) {
			XYJGZZT = xYJGZZT;
		}

		public String getXYJGZZTZ() {
			return XYJGZZTZ;
		}

		public void setXYJGZZTZ(String xYJGZZTZ) {
			XYJGZZTZ = xYJGZZTZ;
		}

		public String getKeyID() {
			return KeyID;
		}

		public void setKeyID(String keyID) {
			KeyID = keyID;
		}

		public String getXYJCode() {
			return XYJCode;
		}

		public void setXYJCode(String xYJCode) {
			XYJCode = xYJCode;
		}

		public String getXYJAdress() {
			return XYJAdress;
		}

		public void setXYJAdress(String xYJAdress) {
			XYJAdress = xYJAdress;
		}

		public String getXYJZT() {
			return XYJZT;
		}

		public void setXYJZT(String xYJZT) {
			XYJZT = xYJZT;
		}

		public String getXYJZTZ() {
			return XYJZTZ;
		}

		public void setXYJZTZ(String xYJZTZ) {
			XYJZTZ = xYJZTZ;
		}

		public String getXYJSFZX() {
			return XYJSFZX;
		}

		public void setXYJSFZX(String xYJSFZX) {
			XYJSFZX = xYJSFZX;
		}

		public String getYHJD() {
			return YHJD;
		}

		public void setYHJD(String yHJD) {
			YHJD = yHJD;
		}

		public String getYHWD() {
			return YHWD;
		}

		public void setYHWD(String yHWD) {
			YHWD = yHWD;
		}

		public String getJL() {
			return JL;
		}

		public void setJL(String jL) {
			JL = jL;
		}

		public String getXYJWD() {
			return XYJWD;
		}

		public void setXYJWD(String xYJWD) {
			XYJWD = xYJWD;
		}

		public String getXYJJD() {
			return XYJJD;
		}

		public void setXYJJD(String xYJJD) {
			XYJJD = xYJJD;
		}

		public String getXYJSFZXZ() {
			return XYJSFZXZ;
		}

		public void setXYJSFZXZ(String xYJSFZXZ) {
			XYJSFZXZ = xYJSFZXZ;
		}
	}
}
