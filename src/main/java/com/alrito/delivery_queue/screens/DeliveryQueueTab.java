package com.alrito.delivery_queue.screens;

import com.alrito.common.utilities.ObjectChecker;
import com.alrito.delivery_queue.utils.DeliveryPageInfo;
import com.alrito.delivery_queue.utils.DeliveryQueueUtils;

import java.util.stream.Collectors;

import javafx.scene.control.Tab;
import javafx.scene.control.TextField;
import javafx.scene.input.KeyEvent;
import javafx.scene.layout.VBox;

/**
 * Tab for one queue, identified by a key such as today or postponed. Its content is a QueueScreen
 * whose list holds one card per order. updateView rebuilds that list from
 * DeliveryQueueUtils.getPageInfo for the key. filterView shows only the orders whose summary
 * contains the typed text, ignoring case.
 */
public class DeliveryQueueTab extends Tab {

	private final String key;
	private final HomeScreen parentScreen;
	
	public static DeliveryQueueTab create(HomeScreen parentScreen , String key) {
		return new DeliveryQueueTab(parentScreen , key);
	}
	
	private DeliveryQueueTab(HomeScreen parentScreen , String key) {
		super(key);
		this.key = key;
		this.parentScreen = parentScreen;
		// The content must be set before updateView, because getQueueScreen casts getContent.
		setContent(QueueScreen.create(this));
		updateView();
	}
	
	public VBox getQueueScreenList() {
		return getQueueScreen().getList();
	}
	
	public QueueScreen getQueueScreen() {
		return (QueueScreen) getContent();
	}

	public String getKey() {
		return key;
	}
	
	public void addChild(DeliveryQueueOrderCard card) {
		getQueueScreenList().getChildren().add(card);
	}

	public HomeScreen getParentScreen() {
		return parentScreen;
	}
	public HomeScreen getHomeScreen() {
		return getParentScreen();
	}
	
	public void updateView() {
		updateView(DeliveryQueueUtils.getPageInfo(getKey()));
	}

	/**
	 * Each card's index is its position in the given list; after filtering, it counts within the
	 * filtered list.
	 */
	public void updateView(DeliveryPageInfo info) {
		getQueueScreenList().getChildren().clear();
		for(int i = 0 ; i < info.getOrders().size() ; i++) {
			addChild(DeliveryQueueOrderCard.create(getQueueScreen(), i, info.getOrders().get(i)));
		}
	}

	public void filterView(KeyEvent event) {
		if(ObjectChecker.isEmptyOrNull(event))
			return;
		// Page number, total and page size are copied unchanged; only the order list is narrowed.
		// For example, typing "pizza" keeps "Large Pizza".
		DeliveryPageInfo info = DeliveryQueueUtils.getPageInfo(getKey());
		DeliveryPageInfo newInfo = new DeliveryPageInfo();
		newInfo.setCurrentPage(info.getCurrentPage());
		newInfo.setTotalRecords(info.getTotalRecords());
		newInfo.setPageSize(info.getPageSize());
		newInfo.setOrders(info.getOrders().stream().filter(o -> o.getSummary().toLowerCase().contains(textOf(event.getSource()).toLowerCase())).collect(Collectors.toList()));
		updateView(newInfo);
	}
	/**
	 * Any source other than a TextField gives empty text, and an empty string matches every
	 * summary, so all orders stay.
	 */
	private String textOf(Object source) {
		if(source instanceof TextField)
			return ((TextField)source).getText();
		return "";
	}
}
