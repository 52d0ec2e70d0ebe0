// Stands in for the maker's nama.common library: only the members the program calls.
package com.alrito.common.exceptions;

import com.alrito.common.flatobjects.NaMaError;

/**
 * A fault that a service answers, with its errors.
 */
public class NaMaServiceExcepption extends Exception {

	private final NaMaError faultInfo;

	public NaMaServiceExcepption(NaMaError faultInfo) {
		super(faultInfo.getMessage().getEnglishText());
		this.faultInfo = faultInfo;
	}

	public NaMaError getFaultInfo() {
		return faultInfo;
	}
}
