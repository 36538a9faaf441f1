/*
 * Full order record used by OrderAdapter: number, creation time and State, shipper and consignee,
 * start and arrival places down to the address, cargo name and type, weight, volume, quantity,
 * freight, the IsPay flag, remark, delivery type, receipt count, transportation id, Chang, Kuan,
 * Gao and Inquiry. OrderAdapter branches on the State text, e.g. "待付款", and on whether
 * DeliveryType is empty, and it passes TransportationId on as "LineId". State is the only field
 * with a setter, so a screen can update the status locally. Implementing Serializable lets the
 * whole order go as an Intent extra.
 */
package com.bc.mingjia.model;

import java.io.Serializable;

public class Order implements Serializable {
	private String OrderId;
	private String OrderNo;
	private String CreateTime;
	private String State;
	private String ShipperContact;
	private String ShipperMobile;
	private String StartProvince;
	private String StartCity;
	private String StartAreas;
	private String StartAddr;
	private String ArrivalProvince;
	private String ArrivalCity;
	private String ArrivalAreas;
	private String ArrivalAddr;
	private String ConsigneeContact;
	private String ConsigneeMobile;
	private String CargoName;
	private String CargoType;
	private double Weight;
	private double Volume;
	private int Qty;
	private double Freight;
	private boolean IsPay;
	private String Remark;
	private String DeliveryType;
	private String ReceiptQty;
	private String TransportationId;
	private String Chang;
	private String Kuan;
	private String Gao;
	private String Inquiry;

	public String getOrderId() {
		return OrderId;
	}

	public String getOrderNo() {
		return OrderNo;
	}

	public String getCreateTime() {
		return CreateTime;
	}

	public String getState() {
		return State;
	}

	public String getShipperContact() {
		return ShipperContact;
	}

	public String getShipperMobile() {
		return ShipperMobile;
	}

	public String getStartProvince() {
		return StartProvince;
	}

	public String getStartCity() {
		return StartCity;
	}

	public String getStartAreas() {
		return StartAreas;
	}

	public String getStartAddr() {
		return StartAddr;
	}

	public String getArrivalProvince() {
		return ArrivalProvince;
	}

	public String getArrivalCity() {
		return ArrivalCity;
	}

	public String getArrivalAreas() {
		return ArrivalAreas;
	}

	public String getArrivalAddr() {
		return ArrivalAddr;
	}

	public String getConsigneeContact() {
		return ConsigneeContact;
	}

	public String getConsigneeMobile() {
		return ConsigneeMobile;
	}

	public String getCargoName() {
		return CargoName;
	}

	public String getCargoType() {
		return CargoType;
	}

	public double getWeight() {
		return Weight;
	}

	public double getVolume() {
		return Volume;
	}

	public int getQty() {
		return Qty;
	}

	public double getFreight() {
		return Freight;
	}

	public boolean isIsPay() {
		return IsPay;
	}

	public String getRemark() {
		return Remark;
	}

	public String getDeliveryType() {
		return DeliveryType;
	}

	public String getReceiptQty() {
		return ReceiptQty;
	}

	public String getTransportationId() {
		return TransportationId;
	}

	public String getChang() {
		return Chang;
	}

	public String getKuan() {
		return Kuan;
	}

	public String getGao() {
		return Gao;
	}

	public String getInquiry() {
		return Inquiry;
	}

	public void setState(String State) {
		this.State = State;
	}

}
