// Stands in for the maker's nama.supplychain.contracts library: only the members the program calls.
package com.alrito.modules.supplychain.contracts;

import com.alrito.common.exceptions.NaMaServiceExcepption;
import com.alrito.contracts.common.dtos.requests.SendRequest;
import com.alrito.contracts.common.dtos.responses.SendResponse;

/**
 * The supply chain server's delivery queue service.
 */
public interface SupplyChainUtilityWS {

	SendResponse<DTOFetchDeliveryOrderResponse> readNamaDeliveryQueueEntries(
			SendRequest<DTOFetchDeliveryOrderRequest> request) throws NaMaServiceExcepption;

	SendResponse<Void> writeNamaDeliveryQueueEntries(SendRequest<DTOWriteDeliveryOrderRequest> request)
			throws NaMaServiceExcepption;

	/**
	 * The reply's data is "success" for the queue's master pin, otherwise the reason.
	 */
	SendResponse<String> deliveryQueueLogin(SendRequest<DTOWriteDeliveryOrderRequest> request)
			throws NaMaServiceExcepption;
}
