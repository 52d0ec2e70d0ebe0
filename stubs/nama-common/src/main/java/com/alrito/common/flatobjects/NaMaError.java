// Stands in for the maker's nama.common library: only the members the program calls.
package com.alrito.common.flatobjects;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * An error with its message and the errors that it is made of.
 */
public class NaMaError implements Serializable {

	private final NaMaText message;
	private final List<NaMaError> details;

	public NaMaError(String englishText, NaMaError... details) {
		this.message = new NaMaText(englishText);
		this.details = List.of(details);
	}

	public NaMaText getMessage() {
		return message;
	}

	/**
	 * The errors with no details under the given one, in order; an error with no details is its
	 * own leaf.
	 */
	public static List<NaMaError> createErrorsForLeafResults(NaMaError error) {
		List<NaMaError> leaves = new ArrayList<>();
		if (error.details.isEmpty())
			leaves.add(error);
		for (NaMaError detail : error.details)
			leaves.addAll(createErrorsForLeafResults(detail));
		return leaves;
	}
}
