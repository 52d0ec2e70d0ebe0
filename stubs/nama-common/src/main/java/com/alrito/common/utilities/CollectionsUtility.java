// Stands in for the maker's nama.common library: only the members the program calls.
package com.alrito.common.utilities;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BiConsumer;
import java.util.function.Function;

public class CollectionsUtility {

	/**
	 * Index -1 adds the item at the end.
	 */
	public static <T> void addToList(List<T> list, int index, T item) {
		if (index == -1)
			list.add(item);
		else
			list.add(index, item);
	}

	/**
	 * A new mutable list of the mapped elements; a null list gives an empty one.
	 */
	public static <S, T> List<T> convert(List<S> list, Function<S, T> mapper) {
		List<T> converted = new ArrayList<>();
		if (list != null) {
			for (S element : list)
				converted.add(mapper.apply(element));
		}
		return converted;
	}

	public static <T, V> void setInDetails(List<T> list, BiConsumer<T, V> setter, V value) {
		for (T element : list)
			setter.accept(element, value);
	}
}
