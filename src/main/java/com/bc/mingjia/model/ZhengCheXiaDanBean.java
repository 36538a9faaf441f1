/*
 * Carries one order with a single origin and a list of destinations. The outer bean holds the
 * init-prefixed origin fields (initPoiId, city and area codes, address, coordinates, contact) plus
 * deliveryDate, agingAsk, distance, vehicleType, totalQty, token and openId. Each nested DestsBean
 * holds one destination's matching location and contact fields, along with its own totalQty,
 * descr, signForWay, receiptAsk and receiptNum. Every value is a String in a private field with a
 * plain accessor pair, and toString renders the outer bean and, through the list, every
 * destination on one line.
 */
package com.bc.mingjia.model;

import java.util.List;

public class ZhengCheXiaDanBean {

	/**
	 * Fields are private, and the setters use this. because each parameter shares its field's
	 * name; without the qualifier the assignment would only overwrite the parameter.
	 */
	private String initPoiId;
	private String initCityCode;
	private String initAreaCode;
	private String initAreaName;
	private String initAddr;
	private String initAddrEx;
	/**
	 * Coordinates are kept as Strings exactly as supplied, and nothing here parses or range-checks
	 * them, so code that needs numbers must convert them and handle a null or malformed value
	 * itself.
	 */
	private String initLng;
	private String initLat;
	private String initContact;
	private String initMobile;
	private String deliveryDate;
	private String agingAsk;
	private String distance;
	private String vehicleType;
	/**
	 * This totalQty is independent of each destination's totalQty; no method sums the destinations
	 * or checks that they match it.
	 */
	private String totalQty;
	/**
	 * token and openId are stored and returned unchanged, and toString also prints them verbatim.
	 */
	private String token;
	private String openId;
	/**
	 * dests is null until setDests runs, and the setter keeps the passed list itself, so later
	 * changes to that list show up in this bean.
	 */
	private List<DestsBean> dests;

	public String getInitPoiId() {
		return initPoiId;
	}

	public void setInitPoiId(String initPoiId) {
		this.initPoiId = initPoiId;
	}

	public String getInitCityCode() {
		return initCityCode;
	}

	public void setInitCityCode(String initCityCode) {
		this.initCityCode = initCityCode;
	}

	public String getInitAreaCode() {
		return initAreaCode;
	}

	public void setInitAreaCode(String initAreaCode) {
		this.initAreaCode = initAreaCode;
	}

	public String getInitAreaName() {
		return initAreaName;
	}

	public void setInitAreaName(String initAreaName) {
		this.initAreaName = initAreaName;
	}

	public String getInitAddr() {
		return initAddr;
	}

	public void setInitAddr(String initAddr) {
		this.initAddr = initAddr;
	}

	public String getInitAddrEx() {
		return initAddrEx;
	}

	public void setInitAddrEx(String initAddrEx) {
		this.initAddrEx = initAddrEx;
	}

	public String getInitLng() {
		return initLng;
	}

	public void setInitLng(String initLng) {
		this.initLng = initLng;
	}

	public String getInitLat() {
		return initLat;
	}

	public void setInitLat(String initLat) {
		this.initLat = initLat;
	}

	public String getInitContact() {
		return initContact;
	}

	public void setInitContact(String initContact) {
		this.initContact = initContact;
	}

	public String getInitMobile() {
		return initMobile;
	}

	public void setInitMobile(String initMobile) {
		this.initMobile = initMobile;
	}

	public String getDeliveryDate() {
		return deliveryDate;
	}

	public void setDeliveryDate(String deliveryDate) {
		this.deliveryDate = deliveryDate;
	}

	public String getAgingAsk() {
		return agingAsk;
	}

	public void setAgingAsk(String agingAsk) {
		this.agingAsk = agingAsk;
	}

	public String getDistance() {
		return distance;
	}

	public void setDistance(String distance) {
		this.distance = distance;
	}

	public String getVehicleType() {
		return vehicleType;
	}

	public void setVehicleType(String vehicleType) {
		this.vehicleType = vehicleType;
	}

	public String getTotalQty() {
		return totalQty;
	}

	public void setTotalQty(String totalQty) {
		this.totalQty = totalQty;
	}

	public String getToken() {
		return token;
	}

	public void setToken(String token) {
		this.token = token;
	}

	public String getOpenId() {
		return openId;
	}

	public void setOpenId(String openId) {
		this.openId = openId;
	}

	public List<DestsBean> getDests() {
		return dests;
	}

	public void setDests(List<DestsBean> dests) {
		this.dests = dests;
	}

	@Override
	public String toString() {
		// Concatenation prints each null field as the text null. dests is rendered by the list's
		// own toString, which for a standard list like ArrayList calls each DestsBean.toString;
		// with two destinations the tail reads dests=[DestsBean [...], DestsBean [...]].
		return "ZhengCheXiaDanBean [initPoiId=" + initPoiId + ", initCityCode=" + initCityCode + ", initAreaCode="
				+ initAreaCode + ", initAreaName=" + initAreaName + ", initAddr=" + initAddr + ", initAddrEx="
				+ initAddrEx + ", initLng=" + initLng + ", initLat=" + initLat + ", initContact=" + initContact
				+ ", initMobile=" + initMobile + ", deliveryDate=" + deliveryDate + ", agingAsk=" + agingAsk
				+ ", distance=" + distance + ", vehicleType=" + vehicleType + ", totalQty=" + totalQty + ", token="
				+ token + ", openId=" + openId + ", dests=" + dests + "]";
	}

	/**
	 * The class is static nested, so a destination can be built with new
	 * ZhengCheXiaDanBean.DestsBean() without any outer instance, and it holds no reference back to
	 * the order that lists it.
	 */
	public static class DestsBean {

		private String destPoiId;
		private String destCityCode;
		private String destAreaCode;
		private String destAreaName;
		private String destAddr;
		private String destAddrEx;
		/**
		 * As with the origin, destination coordinates and quantities are unchecked Strings.
		 */
		private String destLng;
		private String destLat;
		private String destContact;
		private String destMobile;
		private String totalQty;
		private String descr;
		/**
		 * signForWay, receiptAsk and receiptNum are free-form Strings with no allowed values
		 * enforced, so receiptNum is never checked to be numeric.
		 */
		private String signForWay;
		private String receiptAsk;
		private String receiptNum;

		public String getDestPoiId() {
			return destPoiId;
		}

		public void setDestPoiId(String destPoiId) {
			this.destPoiId = destPoiId;
		}

		public String getDestCityCode() {
			return destCityCode;
		}

		public void setDestCityCode(String destCityCode) {
			this.destCityCode = destCityCode;
		}

		public String getDestAreaCode() {
			return destAreaCode;
		}

		public void setDestAreaCode(String destAreaCode) {
			this.destAreaCode = destAreaCode;
		}

		public String getDestAreaName() {
			return destAreaName;
		}

		public void setDestAreaName(String destAreaName) {
			this.destAreaName = destAreaName;
		}

		public String getDestAddr() {
			return destAddr;
		}

		public void setDestAddr(String destAddr) {
			this.destAddr = destAddr;
		}

		public String getDestAddrEx() {
			return destAddrEx;
		}

		public void setDestAddrEx(String destAddrEx) {
			this.destAddrEx = destAddrEx;
		}

		public String getDestLng() {
			return destLng;
		}

		public void setDestLng(String destLng) {
			this.destLng = destLng;
		}

		public String getDestLat() {
			return destLat;
		}

		public void setDestLat(String destLat) {
			this.destLat = destLat;
		}

		public String getDestContact() {
			return destContact;
		}

		public void setDestContact(String destContact) {
			this.destContact = destContact;
		}

		public String getDestMobile() {
			return destMobile;
		}

		public void setDestMobile(String destMobile) {
			this.destMobile = destMobile;
		}

		public String getTotalQty() {
			return totalQty;
		}

		public void setTotalQty(String totalQty) {
			this.totalQty = totalQty;
		}

		public String getDescr() {
			return descr;
		}

		public void setDescr(String descr) {
			this.descr = descr;
		}

		public String getSignForWay() {
			return signForWay;
		}

		public void setSignForWay(String signForWay) {
			this.signForWay = signForWay;
		}

		public String getReceiptAsk() {
			return receiptAsk;
		}

		public void setReceiptAsk(String receiptAsk) {
			this.receiptAsk = receiptAsk;
		}

		public String getReceiptNum() {
			return receiptNum;
		}

		public void setReceiptNum(String receiptNum) {
			this.receiptNum = receiptNum;
		}

		@Override
		public String toString() {
			// Prints all fifteen fields in declaration order, and a destination whose setters were
			// never called shows every value as null.
			return "DestsBean [destPoiId=" + destPoiId + ", destCityCode=" + destCityCode + ", destAreaCode="
					+ destAreaCode + ", destAreaName=" + destAreaName + ", destAddr=" + destAddr + ", destAddrEx="
					+ destAddrEx + ", destLng=" + destLng + ", destLat=" + destLat + ", destContact=" + destContact
					+ ", destMobile=" + destMobile + ", totalQty=" + totalQty + ", descr=" + descr + ", signForWay="
					+ signForWay + ", receiptAsk=" + receiptAsk + ", receiptNum=" + receiptNum + "]";
		}
	}


}
