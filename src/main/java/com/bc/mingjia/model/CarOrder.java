/*
 * Read-only record of a through-shipment order: the shipper and consignee contacts, the arrival
 * address, cargo name with quantity, weight, volume and freight, and the driver and vehicle
 * details. It has no setters or constructor arguments, so its fields are filled from outside only
 * by reflection or deserialization. Implementing Serializable lets a whole CarOrder ride in an
 * Intent extra.
 */
package com.bc.mingjia.model;

import java.io.Serializable;

public class CarOrder implements Serializable {
	private String ThroughOrderId;
	private String ThroughOrderNo;
	private String CreateTime;
	private String ShipperContact;
	private String ShipperTel;
	private String ConsigneeContact;
	private String ConsigneeTel;
	private String ConsigneeMobile;
	private String ArrivalAddr;
	private String CargoName;
	/**
	 * Qty is a whole count while Weight, Volume and Freight are doubles, so concatenated into text
	 * they print as e.g. "2.0" rather than "2".
	 */
	private int Qty;
	private double Weight;
	private double Volume;
	private double Freight;
	private String Driver;
	private String DriverMobile;
	private String LicensePlate;
	private String DriverNo;
	private String EngineNo;
	private String TrailerNo;
	private String Remark;

	public String getThroughOrderId() {
		return ThroughOrderId;
	}

	public String getThroughOrderNo() {
		return ThroughOrderNo;
	}

	public String getCreateTime() {
		return CreateTime;
	}

	public String getShipperContact() {
		return ShipperContact;
	}

	public String getShipperTel() {
		return ShipperTel;
	}

	public String getConsigneeContact() {
		return ConsigneeContact;
	}

	public String getConsigneeTel() {
		return ConsigneeTel;
	}

	public String getConsigneeMobile() {
		return ConsigneeMobile;
	}

	public String getArrivalAddr() {
		return ArrivalAddr;
	}

	public String getCargoName() {
		return CargoName;
	}

	public int getQty() {
		return Qty;
	}

	public double getWeight() {
		return Weight;
	}

	public double getVolume() {
		return Volume;
	}

	public double getFreight() {
		return Freight;
	}

	public String getDriver() {
		return Driver;
	}

	public String getDriverMobile() {
		return DriverMobile;
	}

	public String getLicensePlate() {
		return LicensePlate;
	}

	public String getDriverNo() {
		return DriverNo;
	}

	public String getEngineNo() {
		return EngineNo;
	}

	public String getTrailerNo() {
		return TrailerNo;
	}

	public String getRemark() {
		return Remark;
	}

}
