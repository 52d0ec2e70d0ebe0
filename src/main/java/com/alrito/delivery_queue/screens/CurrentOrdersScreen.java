package com.alrito.delivery_queue.screens;

import com.alrito.delivery_queue.entities.DeliveryOrder;
import com.alrito.delivery_queue.utils.DeliveryQueueUtils;

import java.util.ArrayList;
import java.util.List;

import javafx.scene.control.ScrollPane;
import javafx.scene.input.ScrollEvent;
import javafx.scene.layout.VBox;

/**
 * Vertical list of the cards for in-progress orders, placed inside HomeScreen's ScrollPane. draw
 * rebuilds the list from DeliveryQueueUtils.getInProgressOrderList. scrollMe moves the ScrollPane
 * a fixed step. The list's own onScroll handler calls it, and the cards forward wheel events to
 * it.
 */
public class CurrentOrdersScreen extends VBox {
	
	private final HomeScreen parentScreen;
	private final ScrollPane container;
	
	public static CurrentOrdersScreen create(HomeScreen parentScreen, ScrollPane container) {
		return new CurrentOrdersScreen(parentScreen, container);
	}
	
	private CurrentOrdersScreen(HomeScreen parentScreen, ScrollPane container) {
		this.parentScreen = parentScreen;
		this.container = container;
		setSpacing(10);
		// Set before draw, so the cards created there copy this handler to their children.
		setOnScroll(e->scrollMe(e));
		draw();
	}
	
	public void scrollMe(ScrollEvent e) {
		// Converts 15 pixels into ScrollPane value units. With vmax 1 and height 600 the step is
		// 0.025. A positive deltaY (wheel up) makes it negative.
		double scrollStep = 15 * container.getVmax()/container.getHeight();
		double delta = e.getDeltaY();
		if(delta > 0)
			scrollStep *= -1;
		if(container.getVmax() >= container.getVvalue() && container.getVmin() <= container.getVvalue())
			container.setVvalue(container.getVvalue() + scrollStep);
	}
	
	/**
	 * Each create already appends its card to this list; updateChildren then clears the list and
	 * re-adds the cards in list order.
	 */
	public void draw() {
		List<CurrentOrderCard> cards = new ArrayList<>();
		for(DeliveryOrder currentOrder: DeliveryQueueUtils.getInProgressOrderList()) {
			cards.add(CurrentOrderCard.create(this, currentOrder));
		}
		updateChildren(cards);
	}
	
	private void updateChildren(List<CurrentOrderCard> cards) {
		getChildren().clear();
		for(CurrentOrderCard orderCard : cards) {
			getChildren().add(orderCard);
		}
	}

	public HomeScreen getParentScreen() {
		return parentScreen;
	}
	public HomeScreen getHomeScreen() {
		return getParentScreen();
	}
}
