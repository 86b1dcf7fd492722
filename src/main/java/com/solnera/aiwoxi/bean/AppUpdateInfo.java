/*
 * Carries a list of app release records. Each record is a set of String fields with plain getters
 * and setters and no checks. The records are a static nested class, so one can be built without an
 * AppUpdateInfo.
 */
package com.solnera.aiwoxi.bean;

import java.util.List;

public class AppUpdateInfo {
    /**
     * Null until set, and no empty default is given.
     */
    private List<AppUpdateInfo2> Data;

    public List<AppUpdateInfo2> getData() {
        return Data;
    }

    public void setData(List<AppUpdateInfo2> data) {
        Data = data;
    }

    public static class AppUpdateInfo2{
        private String AppID;
        private String AppName;
        /**
         * Stored as a String, so comparing it with an int version code needs parsing first;
         * compared as text, "10" sorts before "9".
         */
        private String VersionCode;
        private String VersionName;
        private String AppDownloadUrl;
        private String AppType;
        private String UpdateTime;
        /**
         * Kept as given; no trimming or length limit is applied.
         */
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

        public String getVersionName() {
            return VersionName;
        }

        public void setVersionName(String versionName) {
            VersionName = versionName;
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
