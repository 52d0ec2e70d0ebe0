// Stands in for the maker's nama.common library: only the members the program calls.
package com.alrito.common.utilities;

import java.util.Collection;
import java.util.Map;
import java.util.Objects;

public class ObjectChecker {

	/**
	 * Null, empty text and empty collections or maps are empty; any other object is not.
	 */
	public static boolean isEmptyOrNull(Object value) {
		if (value == null)
			return true;
		if (value instanceof CharSequence text)
			return text.length() == 0;
		if (value instanceof Collection<?> collection)
			return collection.isEmpty();
		if (value instanceof Map<?, ?> map)
			return map.isEmpty();
		return false;
	}

	public static boolean isNotEmptyOrNull(Object value) {
		return !isEmptyOrNull(value);
	}

	public static boolean areEqual(Object first, Object second) {
		return Objects.equals(first, second);
	}

	/**
	 * Null when the text is not a whole number.
	 */
	public static Integer tryParseInt(String text) {
		try {
			return Integer.parseInt(text.trim());
		} catch (NullPointerException | NumberFormatException e) {
			return null;
		}
	}

	/**
	 * The first value that is neither empty nor a zero number; null when there is none.
	 */
	@SafeVarargs
	public static <T> T getFirstNotEmptyOrZero(T... values) {
		for (T value : values) {
			if (isEmptyOrNull(value) || (value instanceof Number number && number.doubleValue() == 0))
				continue;
			return value;
		}
		return null;
	}

	public static boolean isAnyTrue(boolean... values) {
		for (boolean value : values) {
			if (value)
				return true;
		}
		return false;
	}
}
