/*
 * Holds banner data at two levels: one ImageUrl and WebUrl pair on the outer object, and a list of
 * inner BannerImg2 records with image, link and vendor fields. Only getWebUrl has logic: when the
 * stored web address is null or blank, it returns the image address instead. Every other accessor
 * stores or returns its field unchanged.
 */
package com.solnera.aiwoxi.bean;

import java.util.List;

public class BannerImg {
    /**
     * Also the fallback for getWebUrl, so changing it changes what getWebUrl returns whenever
     * WebUrl is blank.
     */
    private String ImageUrl;
    /**
     * The stored value can differ from what getWebUrl returns, because the getter puts ImageUrl in
     * place of blank input.
     */
    private String WebUrl;
    private List<BannerImg2> Data;

    public String getImageUrl() {
        return ImageUrl;
    }

    public void setImageUrl(String imageUrl) {
        ImageUrl = imageUrl;
    }

    public String getWebUrl() {
        // trim() removes surrounding whitespace first, so "   " counts as blank: WebUrl "   " with
        // ImageUrl "a.png" returns "a.png". If both are null, the result is null.
        if(WebUrl == null || WebUrl.trim().isEmpty()){
            return ImageUrl;
        }
        return WebUrl;
    }

    /**
     * Stores the value as given, blanks included; the fallback happens only on read.
     */
    public void setWebUrl(String webUrl) {
        WebUrl = webUrl;
    }

    public List<BannerImg2> getData() {
        return Data;
    }

    public void setData(List<BannerImg2> data) {
        this.Data = data;
    }

    /**
     * A non-static inner class, so each record holds a reference to an enclosing BannerImg and
     * needs one to be created.
     */
    public class BannerImg2{
        private String ImgName;
        /**
         * Separate from the outer ImageUrl; getWebUrl never falls back to this field.
         */
        private String ImgUrl;
        private String LinkType;
        private String UrlAddr;       //链接地址
        private String FactoryName;   //厂家名称
        private String FactoryIntroduce;   //厂家介绍
        private String ProduceIntroduce;    //产品介绍
        private String ContactMan;    //联系人
        private String ContactTel;    //联系电话
        private String ContactMail;   //邮箱
        private String Fax;         //传真
        private String FactoryAdess;     //厂家地址
        private String CreateMan;   //创建人
        /**
         * The only field here that starts in lower case; its getter and setter are still getSystem
         * and setSystem.
         */
        private String system;
        private String CreateTime;

        public String getImgName() {
            return ImgName;
        }

        public void setImgName(String imgName) {
            ImgName = imgName;
        }

        public String getImgUrl() {
            return ImgUrl;
        }

        public void setImgUrl(String imgUrl) {
            ImgUrl = imgUrl;
        }

        public String getLinkType() {
            return LinkType;
        }

        public void setLinkType(String linkType) {
            LinkType = linkType;
        }

        public String getUrlAddr() {
            return UrlAddr;
        }

        public void setUrlAddr(String urlAddr) {
            UrlAddr = urlAddr;
        }

        public String getFactoryName() {
            return FactoryName;
        }

        public void setFactoryName(String factoryName) {
            FactoryName = factoryName;
        }

        public String getFactoryIntroduce() {
            return FactoryIntroduce;
        }

        public void setFactoryIntroduce(String factoryIntroduce) {
            FactoryIntroduce = factoryIntroduce;
        }

        public String getProduceIntroduce() {
            return ProduceIntroduce;
        }

        public void setProduceIntroduce(String produceIntroduce) {
            ProduceIntroduce = produceIntroduce;
        }

        public String getContactMan() {
            return ContactMan;
        }

        public void setContactMan(String contactMan) {
            ContactMan = contactMan;
        }

        public String getContactTel() {
            return ContactTel;
        }

        public void setContactTel(String contactTel) {
            ContactTel = contactTel;
        }

        public String getContactMail() {
            return ContactMail;
        }

        public void setContactMail(String contactMail) {
            ContactMail = contactMail;
        }

        public String getFax() {
            return Fax;
        }

        public void setFax(String fax) {
            Fax = fax;
        }

        public String getFactoryAdess() {
            return FactoryAdess;
        }

        public void setFactoryAdess(String factoryAdess) {
            FactoryAdess = factoryAdess;
        }

        public String getCreateMan() {
            return CreateMan;
        }

        public void setCreateMan(String createMan) {
            CreateMan = createMan;
        }

        public String getSystem() {
            return system;
        }

        public void setSystem(String system) {
            this.system = system;
        }

        public String getCreateTime() {
            return CreateTime;
        }

        public void setCreateTime(String createTime) {
            CreateTime = createTime;
        }
    }
}
