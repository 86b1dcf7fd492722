/*
 * Holds banner data on two levels: an outer object with one ImageUrl string, and a list of
 * BannerImg2 entries. Each entry has an image name and URL, a link type and address, and
 * descriptive and contact text. All members are plain getters and setters over Strings or the list
 * reference, with no checks or defaults, so unset values stay null.
 */
package com.solnera.aiwoxi.entity;

import java.util.List;

public class BannerImg {

	/**
	 * 这主页banner的实体类
	 */
	private String ImageUrl;
	/**
	 * The list is stored and returned by reference. The outer ImageUrl and each entry's ImgUrl are
	 * separate fields, and setting one leaves the others unchanged.
	 */
	private List<BannerImg2> Data;

	public String getImageUrl() {
		return ImageUrl;
	}

	public void setImageUrl(String imageUrl) {
		ImageUrl = imageUrl;
	}

	public List<BannerImg2> getData() {
		return Data;
	}

	public void setData(List<BannerImg2> data) {
		Data = data;
	}

	/**
	 * Non-static inner class, so each entry holds a reference to its BannerImg and needs one to be
	 * created directly.
	 */
	public class BannerImg2 {
		private String ImgName;
		private String ImgUrl;
		private String LinkType;
		/**
		 * Nothing here ties UrlAddr to LinkType; an entry can carry any mix of the two, including
		 * nulls.
		 */
		private String UrlAddr;
		private String FactoryName;
		private String FactoryIntroduce;
		private String ProduceIntroduce;
		private String ContactMan;
		private String ContactTel;
		private String ContactMail;
		private String Fax;
		private String FactoryAdess;
		private String CreateMan;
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
			// The parameter has the field's name, so this. is needed. Without it, the parameter
			// would be assigned to itself and the field would stay unchanged.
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
