// Stands in for the maker's nama.commonbasic.contracts library: only the members the program calls.
package com.alrito.contracts.common.dtos.requests;

import java.io.Serializable;

public class SendRequest<T> implements Serializable {

	private final T data;

	public SendRequest(T data) {
		this.data = data;
	}

	public T getData() {
		return data;
	}
}
