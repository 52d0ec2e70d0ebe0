/*
 * Keeps the client's copy of the delivery queue: one page of orders for each of the Today and
 * Postponed tabs, plus the orders currently being served. Registered screens are told to redraw
 * after changes. The first use creates the single instance and starts a Timer that refreshes from
 * the server every read_every_seconds on the JavaFX thread. A refresh rebuilds both tab pages
 * using the stored page numbers, then calls updateView on each listener. Serving, postponing,
 * undoing, marking served and abandoning orders move them between the tab lists and the
 * in-progress list, and changed orders are written back through DeliveryQueueReaderUtil.
 */
package com.alrito.delivery_queue.utils;

import com.alrito.common.exceptions.NaMaServiceExcepption;
import com.alrito.common.flatobjects.NaMaError;
import com.alrito.common.utilities.CollectionsUtility;
import com.alrito.common.utilities.NaMaLogger;
import com.alrito.common.utilities.ObjectChecker;
import com.alrito.delivery_queue.DeliveryQueueEntryPoint;
import com.alrito.delivery_queue.entities.DeliveryOrder;
import com.alrito.modules.supplychain.contracts.DTOFetchDeliveryOrderPageInfo;
import com.alrito.modules.supplychain.contracts.DTOFetchDeliveryOrderRequest;
import com.alrito.modules.supplychain.contracts.DTOFetchDeliveryOrderResponse;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.function.BiConsumer;
import java.util.stream.Collectors;

import javafx.application.Platform;

public class DeliveryQueueUtils {

    /**
     * These page numbers are sent with each fetch and are then overwritten by the page the server
     * reports.
     */
    private int todayCurrentPage;
    private int postponedCurrentPage;
    /**
     * The map is rebuilt on every refresh, so local edits to the tab lists only last until the
     * next read.
     */
    private final Map<String, DeliveryPageInfo> queueOrdersPageInfoMap = new HashMap<>();
    /**
     * In-progress orders survive refreshes; getPageInfo removes them from the tab lists so orders
     * being served do not reappear.
     */
    private final List<DeliveryOrder> inProgressOrders = new ArrayList<>();
    /**
     * Listeners are added but never removed.
     */
    private final List<IListenerScreen> currentListeners = new ArrayList<>();
    private static DeliveryQueueUtils instance;

    private DeliveryQueueUtils() {
    }

    public static void init() {
        // The refresh goes through instance(), so the first call here also starts the polling
        // timer.
        updateDeliveryQueueOrdersAndNotifyListeners();
    }

    public static void moveToPage(String tab, int selectedPage) {
        // Any tab other than TODAY_QUEUE, including null or an unknown name, moves the postponed
        // page.
        if (ObjectChecker.areEqual(tab, DeliveryQueueReaderUtil.TODAY_QUEUE))
            instance().todayCurrentPage = selectedPage;
        else
            instance().postponedCurrentPage = selectedPage;
        updateDeliveryQueueOrdersAndNotifyListeners();
    }

    public static void listen(IListenerScreen listener) {
        instance().currentListeners.add(listener);
    }

    private static DeliveryQueueUtils instance() {
        if (instance == null) {
            instance = new DeliveryQueueUtils();
            // The first run has no delay, then runs repeat every read_every_seconds times 1000 ms;
            // for example, 5 gives 5000 ms. The interval is read only once, when the instance is
            // created.
            Timer timer = new Timer();
            timer.schedule(new DeliveryQueueUpdater(), 0, DeliveryGeneralSettings.getReadEverySeconds() * 1000);
        }
        return instance;
    }

    /**
     * The order returns to the given tab's list, leaves in-progress and is written to the server.
     */
    public static void postponeOrder(String tab, DeliveryOrder currentOrder) {
        addToQueueTab(tab, currentOrder);
        instance().inProgressOrders.remove(currentOrder);
        DeliveryQueueReaderUtil.instance().writeData(Collections.singletonList(currentOrder));
        instance().notifyListener();
    }

    public static DeliveryPageInfo getPageInfo(String tab) {
        DeliveryPageInfo pageInfo = instance().queueOrdersPageInfoMap.get(tab);
        // An unknown tab gets an empty page info that is not stored in the map.
        if (pageInfo == null) {
            pageInfo = new DeliveryPageInfo();
        }
        // removeAll edits the stored list in place using DeliveryOrder equality, so in-progress
        // orders also leave the map's copy.
        pageInfo.getOrders().removeAll(instance().inProgressOrders);
        return pageInfo;
    }

    public static DeliveryOrder serveNextOrder(DeliveryOrder order, String tab) {
        // A null order returns null and leaves all state unchanged.
        if (order == null) return null;
        instance().inProgressOrders.add(order);
        // The tab must already be a key in the map; after any refresh this holds for both tab
        // names.
        List<DeliveryOrder> orders = instance().queueOrdersPageInfoMap.get(tab).getOrders();
        if (orders != null)
            orders.remove(order);
        return order;
    }

    private static void addToQueueTab(String tab, DeliveryOrder currentOrder) {
        DeliveryPageInfo pageInfo = instance().queueOrdersPageInfoMap.get(tab);
        if (pageInfo == null) {
            pageInfo = new DeliveryPageInfo();
        }
        CollectionsUtility.addToList(pageInfo.getOrders(), -1, currentOrder);
        // The put keeps a newly created page info so the appended order is not lost.
        instance().queueOrdersPageInfoMap.put(tab, pageInfo);
    }

    public static List<DeliveryOrder> getInProgressOrderList() {
        return instance().inProgressOrders;
    }

    /**
     * Every in-progress order is marked NotDelivered and sent, then leaves the in-progress list,
     * so that no current order card is drawn again and written back as InProgress.
     */
    public static void changeInProgressOrdersToNotDelivered() {
        CollectionsUtility.setInDetails(instance().inProgressOrders, DeliveryOrder::setStatus, DeliveryQueueReaderUtil.NOT_DELIVERED);
        DeliveryQueueReaderUtil.instance().writeData(instance().inProgressOrders);
        // The list is cleared only after the write: clearing it first would hand writeData an
        // empty list, which sends nothing.
        instance().inProgressOrders.clear();
        instance().notifyListener();
    }

    public static void undoOrder(DeliveryOrder currentOrder) {
        instance().inProgressOrders.remove(currentOrder);
        // The order goes back to the tab it came from, at the end of that tab's list, and that tab
        // must be present in the map.
        instance().queueOrdersPageInfoMap.get(currentOrder.getFromTab()).getOrders().add(currentOrder);
        DeliveryQueueReaderUtil.instance().writeData(Collections.singletonList(currentOrder));
        instance().notifyListener();
    }

    public static void showError(Exception e) {
        NaMaLogger.error(e);
        String msg;
        if (e instanceof NaMaServiceExcepption) {
            // A service fault becomes one line per leaf error's English text, joined with
            // newlines; any other exception shows its own message.
            msg = NaMaError.createErrorsForLeafResults(((NaMaServiceExcepption) e).getFaultInfo())
                    .stream()
                    .map(naMaErr -> naMaErr.getMessage().getEnglishText())
                    .collect(Collectors.joining("\n"));
        } else
            msg = e.getMessage();
        DeliveryQueueEntryPoint.showPopup(msg);
    }

    static class DeliveryQueueUpdater extends TimerTask {

        @Override
        public void run() {
            // The timer thread hands the refresh to the JavaFX application thread, because
            // listeners touch the scene graph.
            Platform.runLater(DeliveryQueueUtils::updateDeliveryQueueOrdersAndNotifyListeners);
        }
    }

    public static void updateDeliveryQueueOrdersAndNotifyListeners() {
        updateDeliveryQueueOrders();
        instance().notifyListener();
    }

    public static void updateDeliveryQueueOrders() {
        DeliveryQueueUtils instance = instance();
        // Both tabs are reset to empty pages before the read, so a failed read leaves empty tabs.
        instance.updateQueueOrdersMap();
        DTOFetchDeliveryOrderRequest requestDTO = new DTOFetchDeliveryOrderRequest();
        // The request is dated now, so each fetch asks for the current day's queue.
        requestDTO.setDeliveryOrderDate(new Date());
        requestDTO.setDeliveryQueueCode(DeliveryGeneralSettings.getQueueCode());
        requestDTO.setPageSize(DeliveryGeneralSettings.getQueuePageSize());
        requestDTO.setTodayCurrentPage(instance.todayCurrentPage);
        requestDTO.setPostponedCurrentPage(instance.postponedCurrentPage);
        DTOFetchDeliveryOrderResponse response = DeliveryQueueReaderUtil.instance().readData(requestDTO);
        // The page number reported by the server replaces the stored one for the next fetch.
        instance.updateQueueOrdersPageInfoMap(DeliveryQueueReaderUtil.TODAY_QUEUE,
                response.getToday(), DeliveryQueueUtils::updateTodayCurrentPage);
        instance.updateQueueOrdersPageInfoMap(DeliveryQueueReaderUtil.POSTPONED_QUEUE,
                response.getPostponed(), DeliveryQueueUtils::updatePostponedCurrentPage);
    }

    private void updateTodayCurrentPage(int currentPage) {
        this.todayCurrentPage = currentPage;
    }

    private void updatePostponedCurrentPage(int currentPage) {
        this.postponedCurrentPage = currentPage;
    }

    private void updateQueueOrdersMap() {
        queueOrdersPageInfoMap.clear();
        queueOrdersPageInfoMap.put(DeliveryQueueReaderUtil.TODAY_QUEUE, new DeliveryPageInfo());
        queueOrdersPageInfoMap.put(DeliveryQueueReaderUtil.POSTPONED_QUEUE, new DeliveryPageInfo());
    }

    private void updateQueueOrdersPageInfoMap(String tabKey,
                                              DTOFetchDeliveryOrderPageInfo dtoPageInfo,
                                              BiConsumer<DeliveryQueueUtils, Integer> updateCurrentPage) {
        // Both keys were just put by updateQueueOrdersMap, so the stored object is filled in
        // place; a page info created here would not be stored.
        DeliveryPageInfo pageInfo = queueOrdersPageInfoMap.get(tabKey);
        if (pageInfo == null) {
            pageInfo = new DeliveryPageInfo();
        }
        pageInfo.setCurrentPage(dtoPageInfo.getCurrentPage());
        pageInfo.setPageSize(dtoPageInfo.getPageSize());
        pageInfo.setTotalRecords(dtoPageInfo.getTotalRecords());
        pageInfo.setOrders(CollectionsUtility.convert(dtoPageInfo.getEntries(), DeliveryOrder::copyFrom));
        // The method reference is unbound, so this instance is passed as the receiver.
        updateCurrentPage.accept(this, dtoPageInfo.getCurrentPage());
    }

    public static void markCurrentOrderAsServed(DeliveryOrder currentOrder) {
        // Writing before the refresh lets the following server read already reflect the served
        // order.
        DeliveryQueueReaderUtil.instance().writeData(Collections.singletonList(currentOrder));
        instance().inProgressOrders.remove(currentOrder);
        updateDeliveryQueueOrdersAndNotifyListeners();
        instance().notifyListener();
    }

    private void notifyListener() {
        // With no listeners registered, only a warning is logged.
        if (ObjectChecker.isEmptyOrNull(currentListeners)) {
            NaMaLogger.warn("No Listeners Found null for DeliveryQueueUtils");
            return;
        }
        for (IListenerScreen currentListener : currentListeners) {
            currentListener.updateView();
        }
    }

    public static DeliveryPageInfo getCurrentTabInfo(String tab) {
        // Unlike getPageInfo, this may return null for a tab that is not in the map, and it does
        // not filter out in-progress orders.
        return instance().queueOrdersPageInfoMap.get(tab);
    }

    public static boolean login(String masterPin) {
        return DeliveryQueueReaderUtil.instance().login(masterPin);
    }

}
