// Stands in for the maker's nama.common library: only the members the program calls.
module nama.common {
	requires transitive java.logging;
	exports com.alrito.common;
	exports com.alrito.common.exceptions;
	exports com.alrito.common.flatobjects;
	exports com.alrito.common.utilities;
	exports com.alrito.common.utils;
}
