// Stands in for the maker's nama.commonbasic.contracts library: only the members the program calls.
package com.alrito.contracts.common.dtos.responses;

import java.io.Serializable;

/**
 * A service's reply to a SendRequest.
 */
public class SendResponse<T> implements Serializable {

	private final T data;

	public SendResponse(T data) {
		this.data = data;
	}

	public T getData() {
		return data;
	}
}
