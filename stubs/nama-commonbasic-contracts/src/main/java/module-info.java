// Stands in for the maker's nama.commonbasic.contracts library: only the members the program calls.
module nama.commonbasic.contracts {
	exports com.alrito.contracts.common.dtos.requests;
	exports com.alrito.contracts.common.dtos.responses;
}
