/*
 * Holds one page of delivery orders together with its page number, its page size and the total
 * count of records. It checks nothing, so each field keeps whatever was set.
 */
package com.alrito.delivery_queue.utils;

import com.alrito.delivery_queue.entities.DeliveryOrder;

import java.util.ArrayList;
import java.util.List;

/**
 * One page of a queue tab: its orders and where the page stands among the tab's records.
 */
public class DeliveryPageInfo {

	/**
	 * Starts as an empty list, so a page read before setOrders is called has no orders rather than
	 * null.
	 */
	private List<DeliveryOrder> orders = new ArrayList<>();
	private int currentPage;
	private int pageSize;
	private long totalRecords;

	public List<DeliveryOrder> getOrders() {
		return orders;
	}

	public void setOrders(List<DeliveryOrder> orders) {
		this.orders = orders;
	}

	public int getCurrentPage() {
		return currentPage;
	}

	public void setCurrentPage(int currentPage) {
		this.currentPage = currentPage;
	}

	public int getPageSize() {
		return pageSize;
	}

	public void setPageSize(int pageSize) {
		this.pageSize = pageSize;
	}

	public long getTotalRecords() {
		return totalRecords;
	}

	public void setTotalRecords(long totalRecords) {
		this.totalRecords = totalRecords;
	}
}
