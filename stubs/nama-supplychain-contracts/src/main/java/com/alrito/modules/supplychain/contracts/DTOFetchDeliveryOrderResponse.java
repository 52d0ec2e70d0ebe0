// Stands in for the maker's nama.supplychain.contracts library: only the members the program calls.
package com.alrito.modules.supplychain.contracts;

import java.io.Serializable;

/**
 * A new response holds two empty pages.
 */
public class DTOFetchDeliveryOrderResponse implements Serializable {

	private DTOFetchDeliveryOrderPageInfo today = new DTOFetchDeliveryOrderPageInfo();
	private DTOFetchDeliveryOrderPageInfo postponed = new DTOFetchDeliveryOrderPageInfo();

	public DTOFetchDeliveryOrderPageInfo getToday() {
		return today;
	}

	public void setToday(DTOFetchDeliveryOrderPageInfo today) {
		this.today = today;
	}

	public DTOFetchDeliveryOrderPageInfo getPostponed() {
		return postponed;
	}

	public void setPostponed(DTOFetchDeliveryOrderPageInfo postponed) {
		this.postponed = postponed;
	}
}
