// Stands in for the maker's nama.supplychain.contracts library: only the members the program calls.
package com.alrito.modules.supplychain.contracts;

import com.alrito.modules.supplychain.contracts.valueobjects.DTODeliveryQueueEntry;

import java.io.Serializable;
import java.util.List;

public class DTOWriteDeliveryOrderRequest implements Serializable {

	private String deliveryQueueCode;
	private List<DTODeliveryQueueEntry> orders;
	private String masterPin;

	public String getDeliveryQueueCode() {
		return deliveryQueueCode;
	}

	public void setDeliveryQueueCode(String deliveryQueueCode) {
		this.deliveryQueueCode = deliveryQueueCode;
	}

	public List<DTODeliveryQueueEntry> getOrders() {
		return orders;
	}

	public void setOrders(List<DTODeliveryQueueEntry> orders) {
		this.orders = orders;
	}

	public String getMasterPin() {
		return masterPin;
	}

	public void setMasterPin(String masterPin) {
		this.masterPin = masterPin;
	}
}
