/*
 * Holds a list of app release records, each a set of String fields with plain getters and setters.
 * The list reference is stored and returned as is, and every field is null until set.
 */
package com.solnera.aiwoxi.entity;

import java.util.List;

public class AppUpdateInfo {

	private List<AppUpdateInfo2> Data;

	public List<AppUpdateInfo2> getData() {
		return Data;
	}

	public void setData(List<AppUpdateInfo2> data) {
		Data = data;
	}

	/**
	 * Non-static inner class, so each record keeps a reference to its enclosing AppUpdateInfo.
	 */
	public class AppUpdateInfo2 {
		private String AppID;
		private String AppName;
		/**
		 * VersionCode is text, so its String order differs from numeric order: "10" sorts before
		 * "9".
		 */
		private String VersionCode;
		private String AppDownloadUrl;
		private String AppType;
		private String UpdateTime;
		private String UpdateContent;
		public String getAppID() {
			return AppID;
		}
		public void setAppID(String appID) {
			AppID = appID;
		}
		public String getAppName() {
			return AppName;
		}
		public void setAppName(String appName) {
			AppName = appName;
		}
		public String getVersionCode() {
			return VersionCode;
		}
		public void setVersionCode(String versionCode) {
			VersionCode = versionCode;
		}
		public String getAppDownloadUrl() {
			return AppDownloadUrl;
		}
		public void setAppDownloadUrl(String appDownloadUrl) {
			AppDownloadUrl = appDownloadUrl;
		}
		public String getAppType() {
			return AppType;
		}
		public void setAppType(String appType) {
			AppType = appType;
		}
		public String getUpdateTime() {
			return UpdateTime;
		}
		public void setUpdateTime(String updateTime) {
			UpdateTime = updateTime;
		}
		public String getUpdateContent() {
			return UpdateContent;
		}
		public void setUpdateContent(String updateContent) {
			UpdateContent = updateContent;
		}
	}
}
