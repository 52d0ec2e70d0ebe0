// Stands in for the maker's nama.supplychain.contracts library: only the members the program calls.
package com.alrito.modules.supplychain.contracts;

import java.io.Serializable;
import java.util.Date;

public class DTOFetchDeliveryOrderRequest implements Serializable {

	private Date deliveryOrderDate;
	private String deliveryQueueCode;
	private int pageSize;
	private int todayCurrentPage;
	private int postponedCurrentPage;

	public Date getDeliveryOrderDate() {
		return deliveryOrderDate;
	}

	public void setDeliveryOrderDate(Date deliveryOrderDate) {
		this.deliveryOrderDate = deliveryOrderDate;
	}

	public String getDeliveryQueueCode() {
		return deliveryQueueCode;
	}

	public void setDeliveryQueueCode(String deliveryQueueCode) {
		this.deliveryQueueCode = deliveryQueueCode;
	}

	public int getPageSize() {
		return pageSize;
	}

	public void setPageSize(int pageSize) {
		this.pageSize = pageSize;
	}

	public int getTodayCurrentPage() {
		return todayCurrentPage;
	}

	public void setTodayCurrentPage(int todayCurrentPage) {
		this.todayCurrentPage = todayCurrentPage;
	}

	public int getPostponedCurrentPage() {
		return postponedCurrentPage;
	}

	public void setPostponedCurrentPage(int postponedCurrentPage) {
		this.postponedCurrentPage = postponedCurrentPage;
	}
}
