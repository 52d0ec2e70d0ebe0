// Stands in for the maker's nama.common library: only the members the program calls.
package com.alrito.common.flatobjects;

import java.io.Serializable;

public class NaMaText implements Serializable {

	private final String englishText;

	public NaMaText(String englishText) {
		this.englishText = englishText;
	}

	public String getEnglishText() {
		return englishText;
	}
}
