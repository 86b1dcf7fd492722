/*
 * Holds user data as a list of UserInfo2 records plus one WebUrl string on the wrapper. A
 * UserInfo2 is what MyConstant.setUser stores and getUser returns, so a record becomes the
 * app-wide current user once a caller puts it there. Each field is plain text with a getter and
 * setter; nothing is checked, trimmed or derived.
 */
package com.solnera.aiwoxi.bean;

import java.util.List;

public class UserInfo {
    /**
     * Null until setData runs, and getData returns this same list. Callers must handle a null or
     * empty list before picking a record.
     */
    private List<UserInfo2> Data;
    /**
     * Sits beside the list rather than on each record, so every entry shares one value.
     */
    private String WebUrl;


    public List<UserInfo2> getData() {
        return Data;
    }

    public void setData(List<UserInfo2> data) {
        Data = data;
    }


    public String getWebUrl() {
        return WebUrl;
    }

    public void setWebUrl(String webUrl) {
        WebUrl = webUrl;
    }

    /**
     * Non-static inner class: creating one needs an enclosing UserInfo, and each instance keeps a
     * reference to it.
     */
    public class UserInfo2 {
        private String UserID;
        private String ChinaName;
        private String LoginName;
        private String PassWord;
        private String ImageName;
        private String ImageUrl;
        private String Email;
        private String OfficeTel;
        private String Mobile;
        private String UserLevel;
        private String InAgentID;
        private String IDCardNo;
        private String CustomerID;
        private String Info;
        private String Flag;
        private String PayPassWord;
        private String CustomerName;
        /**
         * Named in lower case, unlike the other fields; its accessors are getToken and setToken.
         */
        private String token;

        public String getToken() {
            return token;
        }

        public void setToken(String token) {
            this.token = token;
        }

        public String getCustomerName() {
            return CustomerName;
        }

        public void setCustomerName(String customerName) {
            CustomerName = customerName;
        }

        public String getPayPassWord() {
            return PayPassWord;
        }

        public void setPayPassWord(String payPassWord) {
            PayPassWord = payPassWord;
        }

        /**
         * Flag and Info are free text here; this class defines no allowed values for them.
         */
        public String getFlag() {
            return Flag;
        }

        public void setFlag(String flag) {
            Flag = flag;
        }

        public String getInfo() {
            return Info;
        }

        public void setInfo(String info) {
            Info = info;
        }

        public String getUserID() {
            return UserID;
        }

        public void setUserID(String userID) {
            UserID = userID;
        }

        public String getChinaName() {
            return ChinaName;
        }

        public void setChinaName(String chinaName) {
            ChinaName = chinaName;
        }

        public String getLoginName() {
            return LoginName;
        }

        public void setLoginName(String loginName) {
            LoginName = loginName;
        }

        public String getPassWord() {
            return PassWord;
        }

        public void setPassWord(String passWord) {
            PassWord = passWord;
        }

        public String getImageName() {
            return ImageName;
        }

        public void setImageName(String imageName) {
            ImageName = imageName;
        }

        public String getImageUrl() {
            return ImageUrl;
        }

        public void setImageUrl(String imageUrl) {
            ImageUrl = imageUrl;
        }

        public String getEmail() {
            return Email;
        }

        public void setEmail(String email) {
            Email = email;
        }

        public String getOfficeTel() {
            return OfficeTel;
        }

        public void setOfficeTel(String officeTel) {
            OfficeTel = officeTel;
        }

        public String getMobile() {
            return Mobile;
        }

        public void setMobile(String mobile) {
            Mobile = mobile;
        }

        public String getUserLevel() {
            return UserLevel;
        }

        public void setUserLevel(String userLevel) {
            UserLevel = userLevel;
        }

        public String getInAgentID() {
            return InAgentID;
        }

        public void setInAgentID(String inAgentID) {
            InAgentID = inAgentID;
        }

        public String getCustomerID() {
            return CustomerID;
        }

        public void setCustomerID(String customerID) {
            CustomerID = customerID;
        }

        public String getIDCardNo() {
            return IDCardNo;
        }

        /**
         * Accessors follow no field order. This setter uses this. because its parameter has the
         * same name as the field.
         */
        public void setIDCardNo(String IDCardNo) {
            this.IDCardNo = IDCardNo;
        }
    }
}
