// Stands in for the maker's nama.supplychain.contracts library: only the members the program calls.
module nama.supplychain.contracts {
	requires transitive nama.common;
	requires transitive nama.commonbasic.contracts;
	exports com.alrito.modules.supplychain.contracts;
	exports com.alrito.modules.supplychain.contracts.valueobjects;
}
