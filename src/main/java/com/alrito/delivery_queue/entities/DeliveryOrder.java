/*
 * Mutable holder for one queue order as the screens use it. copyFrom takes only the id, summary,
 * details and postponed flag from the supply-chain DTO. Status, date and fromTab stay null until
 * the screens set them.
 */
package com.alrito.delivery_queue.entities;

import com.alrito.modules.supplychain.contracts.valueobjects.DTODeliveryQueueEntry;

import java.util.Date;

public class DeliveryOrder {
	
	private String namaEntryId;
	private Date deliveryOrderDate;
	private String summary;
	private String details;
	private String status;
	/**
	 * A Boolean object rather than a primitive, so a null from the DTO is kept as null.
	 */
	private Boolean postponed;
	public String getNamaEntryId() {
		return namaEntryId;
	}
	public void setNamaEntryId(String namaEntryId) {
		this.namaEntryId = namaEntryId;
	}
	public Date getDeliveryOrderDate() {
		return deliveryOrderDate;
	}
	public void setDeliveryOrderDate(Date deliveryOrderDate) {
		this.deliveryOrderDate = deliveryOrderDate;
	}
	public String getSummary() {
		return summary;
	}
	public void setSummary(String summary) {
		this.summary = summary;
	}
	public String getDetails() {
		return details;
	} 
	public void setDetails(String details) {
		this.details = details;
	}
	public String getStatus() {
		return status;
	}
	public void setStatus(String status) {
		this.status = status;
	}
	public Boolean getPostponed() {
		return postponed;
	}

	public void setPostponed(Boolean postponed) {
		this.postponed = postponed;
	}

	/**
	 * Key of the queue tab the order was served from, recorded by HomeScreen.serveOrder.
	 */
	private String fromTab;
	public String getFromTab() {
		return fromTab;
	}
	public void setFromTab(String fromTab) {
		this.fromTab = fromTab;
	}
	/**
	 * Builds a fresh order without status or date; the card that displays it later sets the status
	 * to IN_PROGRESS.
	 */
	public static DeliveryOrder copyFrom(DTODeliveryQueueEntry e) {
		DeliveryOrder o = new DeliveryOrder();
		o.setNamaEntryId(e.getId());
		o.setSummary(e.getSummary());
		o.setDetails(e.getDetails());
		o.setPostponed(e.getPostponed());
		return o;
	}
}
