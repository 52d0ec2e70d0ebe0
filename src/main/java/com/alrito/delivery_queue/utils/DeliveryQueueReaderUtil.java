/*
 * Talks to the supply-chain web service for one delivery queue. Each call first logs in using the
 * server, login ID and password from DeliveryGeneralSettings. After that it fetches a page of
 * queue entries, writes order states back, or checks a master PIN. Failures are shown through
 * DeliveryQueueUtils.showError instead of being thrown, and a failed read returns an empty
 * response. The string constants name the two queue tabs and the delivery statuses.
 */
package com.alrito.delivery_queue.utils;

import com.alrito.common.utilities.ObjectChecker;
import com.alrito.contracts.common.dtos.requests.SendRequest;
import com.alrito.delivery_queue.DeliveryQueueEntryPoint;
import com.alrito.delivery_queue.entities.DeliveryOrder;
import com.alrito.erp.guiserver.ServiceLoginProvider;
import com.alrito.erp.guiserver.ServiceUtility;
import com.alrito.modules.supplychain.contracts.DTOFetchDeliveryOrderRequest;
import com.alrito.modules.supplychain.contracts.DTOFetchDeliveryOrderResponse;
import com.alrito.modules.supplychain.contracts.DTOWriteDeliveryOrderRequest;
import com.alrito.modules.supplychain.contracts.SupplyChainUtilityWS;
import com.alrito.modules.supplychain.contracts.valueobjects.DTODeliveryQueueEntry;

import java.util.ArrayList;
import java.util.List;

public class DeliveryQueueReaderUtil {

    private static DeliveryQueueReaderUtil instance;
    /**
     * These tab names are the keys DeliveryQueueUtils uses for its page map, and they decide which
     * page counter moves.
     */
    public static String TODAY_QUEUE = "Today";
    public static String POSTPONED_QUEUE = "Postponed";
    public static String DELIVERED = "Delivered";
    public static String IN_PROGRESS = "InProgress";
    /**
     * NOT_DELIVERED is written onto abandoned in-progress orders by DeliveryQueueUtils.
     */
    public static String NOT_DELIVERED = "NotDelivered";

    public static DeliveryQueueReaderUtil instance() {
        // The instance is created on the first call and reused after that.
        if (instance == null) {
            instance = new DeliveryQueueReaderUtil();
        }

        return instance;
    }

    private DeliveryQueueReaderUtil() {

    }

    public static SupplyChainUtilityWS getSupplyChainWS() throws Exception {
        // A service client for "supplychain" is requested on every call; the methods below call
        // loginIfNeeded before using it.
        return ServiceUtility.getUtilityServiceClient(SupplyChainUtilityWS.class, "supplychain");
    }

    public DTOFetchDeliveryOrderResponse readData(DTOFetchDeliveryOrderRequest requestDTO) {
        DTOFetchDeliveryOrderResponse read = null;
        try {
            loginIfNeeded();
            read = getSupplyChainWS().readNamaDeliveryQueueEntries(new SendRequest<>(requestDTO)).getData();
        } catch (Exception e) {
            DeliveryQueueUtils.showError(e);
            // Any failure, including a failed login, produces a fresh empty response instead of
            // null.
            read = new DTOFetchDeliveryOrderResponse();
        }
        return read;
    }

    public void writeData(List<DeliveryOrder> list) {
        try {
            // An empty or null list returns before any login, so nothing is sent.
            if (ObjectChecker.isEmptyOrNull(list)) return;
            loginIfNeeded();
            DTOWriteDeliveryOrderRequest requestDTO = new DTOWriteDeliveryOrderRequest();
            // The queue code from settings tags the whole batch, not each entry.
            requestDTO.setDeliveryQueueCode(DeliveryGeneralSettings.getQueueCode());
            List<DTODeliveryQueueEntry> deliveryQueueEntries = new ArrayList<>();
            // Each order becomes one entry carrying its entry id, status and postponed flag, with
            // its delivery order date sent as the actual delivery date.
            for (DeliveryOrder order : list) {
                DTODeliveryQueueEntry deliveryQueueEntry = new DTODeliveryQueueEntry();
                deliveryQueueEntries.add(deliveryQueueEntry);
                deliveryQueueEntry.setId(order.getNamaEntryId());
                deliveryQueueEntry.setDeliveryStatus(order.getStatus());
                deliveryQueueEntry.setPostponed(order.getPostponed());
                deliveryQueueEntry.setActualDeliveryDate(order.getDeliveryOrderDate());
            }
            requestDTO.setOrders(deliveryQueueEntries);
            getSupplyChainWS().writeNamaDeliveryQueueEntries(new SendRequest<>(requestDTO));
        } catch (Exception e) {
            DeliveryQueueUtils.showError(e);
        }

    }

    private void loginIfNeeded() throws Exception {
        String serverUrl = DeliveryGeneralSettings.getServerAddress();
        String userName = DeliveryGeneralSettings.getLoginID();

        String password = DeliveryGeneralSettings.getLoginPassword();
        ServiceLoginProvider.loginIfNotLoggedIn(serverUrl, password, userName);
    }

    public boolean login(String masterPin) {
        // Starting from an empty string means any failure makes the method return false.
        String data = "";
        try {
            loginIfNeeded();
            DTOWriteDeliveryOrderRequest requestDTO = new DTOWriteDeliveryOrderRequest();
            requestDTO.setMasterPin(masterPin);
            requestDTO.setDeliveryQueueCode(DeliveryGeneralSettings.getQueueCode());
            data = getSupplyChainWS().deliveryQueueLogin(new SendRequest<>(requestDTO)).getData();
            // The server's reply is shown as a popup whatever it says, success or not.
            DeliveryQueueEntryPoint.showPopup(data);
        } catch (Exception e) {
            DeliveryQueueUtils.showError(e);
        }
        // The method returns true only when the reply is exactly "success".
        return ObjectChecker.areEqual(data, "success");
    }
}
