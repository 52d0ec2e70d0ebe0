// Stands in for the maker's nama.common.services library: only the members the program calls.
module nama.common.services {
	requires transitive nama.common;
	exports com.alrito.erp.guiserver;
}
