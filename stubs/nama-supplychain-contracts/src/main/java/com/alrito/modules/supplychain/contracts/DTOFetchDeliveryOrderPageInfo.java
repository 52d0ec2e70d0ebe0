// Stands in for the maker's nama.supplychain.contracts library: only the members the program calls.
package com.alrito.modules.supplychain.contracts;

import com.alrito.modules.supplychain.contracts.valueobjects.DTODeliveryQueueEntry;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class DTOFetchDeliveryOrderPageInfo implements Serializable {

	private int currentPage;
	private int pageSize;
	private long totalRecords;
	private List<DTODeliveryQueueEntry> entries = new ArrayList<>();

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

	public List<DTODeliveryQueueEntry> getEntries() {
		return entries;
	}

	public void setEntries(List<DTODeliveryQueueEntry> entries) {
		this.entries = entries;
	}
}
