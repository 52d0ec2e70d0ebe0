/*
 * Card for one order being served. Constructing it has side effects: it renders the details as
 * HTML in a WebView, marks the order IN_PROGRESS, appends itself to the parent CurrentOrdersScreen
 * and writes the order through DeliveryQueueReaderUtil. Callers therefore must not add it again.
 * Its Finish, Later and Undo buttons send the order to HomeScreen or DeliveryQueueUtils. Scroll
 * events over the card go to the parent list's handler. Over the WebView they go to the list only
 * when the page is already at its top or bottom.
 */
package com.alrito.delivery_queue.screens;

import com.alrito.common.utilities.ObjectChecker;
import com.alrito.delivery_queue.entities.DeliveryOrder;
import com.alrito.delivery_queue.utils.DeliveryGeneralSettings;
import com.alrito.delivery_queue.utils.DeliveryQueueReaderUtil;
import com.alrito.delivery_queue.utils.DeliveryQueueUtils;
import com.alrito.delivery_queue.utils.INamaClickable;

import java.util.Collections;
import java.util.Date;
import java.util.Set;
import java.util.function.Consumer;

import javafx.application.Platform;
import javafx.event.EventHandler;
import javafx.geometry.Orientation;
import javafx.geometry.Pos;
import javafx.scene.Node;
import javafx.scene.control.ScrollBar;
import javafx.scene.input.MouseEvent;
import javafx.scene.input.ScrollEvent;
import javafx.scene.layout.HBox;
import javafx.scene.layout.Pane;
import javafx.scene.layout.StackPane;
import javafx.scene.layout.VBox;
import javafx.scene.web.WebView;

public class CurrentOrderCard extends StackPane implements INamaClickable{
	
	private final DeliveryOrder currentOrder;
	private final StyledText title;
	private final WebView detailsView;
	private final CurrentOrdersScreen parentScreen;
	
	public static CurrentOrderCard create(CurrentOrdersScreen parentScreen, DeliveryOrder currentOrder) {
		return new CurrentOrderCard(parentScreen, currentOrder);
	}
	
	private CurrentOrderCard(CurrentOrdersScreen parentScreen, DeliveryOrder currentOrder) {
		getStyleClass().add("card");
		this.parentScreen = parentScreen;
		this.currentOrder = currentOrder;
		title = new StyledText();
		detailsView = new WebView();
		StyledButton finishAndGetNewButton = new StyledButton("Finish And Get Next");
		// Serves the first order of the selected tab before this one is marked delivered.
		finishAndGetNewButton.customOnMouseClicked(getHomeScreen(), createActionFor(e->finishOrderAction(true)));
		StyledButton finishTheOrderButton = new StyledButton("Finish");
		finishTheOrderButton.customOnMouseClicked(getHomeScreen(), createActionFor(e->finishOrderAction(false)));
		StyledButton postponedButton = new StyledButton("Later");
		postponedButton.customOnMouseClicked(getHomeScreen(), createActionFor(e->postponeCurrentOrder()));
		StyledButton undoButton = new StyledButton("Undo");
		undoButton.customOnMouseClicked(getHomeScreen(), createActionFor(e->undoCurrentOrder()));
		HBox titleBox = new HBox();
		titleBox.getChildren().add(title);
		titleBox.setAlignment(Pos.CENTER);
		HBox buttonsBox = new HBox(20);
		buttonsBox.getChildren().addAll(finishAndGetNewButton,finishTheOrderButton,postponedButton, undoButton);
		buttonsBox.setAlignment(Pos.CENTER);
		VBox cardBox = new VBox();
		cardBox.getChildren().addAll(titleBox, detailsView, buttonsBox);
		getChildren().add(cardBox);
		// Runs after the whole card tree is assembled, so every nested node receives the parent's
		// scroll handler.
		copyMyParentAction(this, parentScreen);
		showCurrentOrderInfo();
		// The status is set before the write below, so the stored copy reads IN_PROGRESS.
		getCurrentOrder().setStatus(DeliveryQueueReaderUtil.IN_PROGRESS);
		draw();
		parentScreen.getChildren().add(this);
		DeliveryQueueReaderUtil.instance().writeData(Collections.singletonList(currentOrder));
	}

	/**
	 * Binds the consumer to this card, turning it into the Runnable the buttons expect.
	 */
	private Runnable createActionFor(Consumer<CurrentOrderCard> consumer) {
		return ()->consumer.accept(this);
	}
	
	public void draw() {
		setPrefHeight(DeliveryGeneralSettings.getDetailsHeight());
		showCurrentOrderInfo();
	}
	
	/**
	 * Walks the subtree and gives each node its parent's onScroll handler. The details WebView
	 * gets its own handler instead, and the walk does not descend into it. Nodes that are not
	 * Panes end the recursion. The walk works because the parent's handler is already set when the
	 * card is built.
	 */
	private void copyMyParentAction(Node child, Node parent) {
		if(parent == null)
			return;
		if(ObjectChecker.areEqual(child, detailsView)) {
			child.setOnScroll(e->scrollDetailsView(e));
			return;
		} else {
			child.setOnScroll(parent.getOnScroll());
		}
		if(!(child instanceof Pane))
			return;
		for(Node node: ((Pane)child).getChildren()) {
			copyMyParentAction(node,child);
		}
	}
	
	/**
	 * Events with no vertical movement, such as a purely horizontal swipe, are ignored.
	 */
	private void scrollDetailsView(ScrollEvent e) {
		if(e.getDeltaY() == 0)
			return;
		// The check is deferred to a later turn of the FX thread. If the page shows no vertical
		// scrollbar, the list scrolls.
		Platform.runLater(()-> {
			ScrollBar bar = getVScrollBar(detailsView);
			if(bar == null) {
				getParentScreen().scrollMe(e);
				return;
			}
			if(shouldScrollParent(bar, e)) {
				getParentScreen().scrollMe(e);
			}
		});
	}
	
	/**
	 * Returns the first vertical ScrollBar among the nodes styled scroll-bar, or null when the
	 * page has none.
	 */
	private ScrollBar getVScrollBar(WebView webView) {
	    Set<Node> scrolls = webView.lookupAll(".scroll-bar");
	    for (Node sn : scrolls) {
	        if (sn instanceof ScrollBar sb) {
	            if (sb.getOrientation() == Orientation.VERTICAL)
	                return sb;
	        }
	    }
	    return null;
	}
	
	/**
	 * Lets the list scroll when the page is at its bottom and the wheel goes down, or at its top
	 * and the wheel goes up. Example: scrollTop 300 plus clientHeight 500 equals offsetHeight 800
	 * with deltaY -40, so this returns true.
	 */
	private boolean shouldScrollParent(ScrollBar bar, ScrollEvent e) {
		if(bar == null) return true;
		Integer scrollTop = (Integer) detailsView.getEngine().executeScript("document.body.scrollTop");
		Integer offsetHeight = (Integer) detailsView.getEngine().executeScript("document.documentElement.offsetHeight");
		Integer clientHeight = (Integer) detailsView.getEngine().executeScript("document.body.clientHeight");
		return ObjectChecker.isAnyTrue(
				scrollTop+clientHeight >= offsetHeight && e.getDeltaY() < 0,
				scrollTop <= 0 && e.getDeltaY() >= 0);
	}

	/**
	 * When serveNextOrder is true, the next order is served first; this order is then stamped
	 * DELIVERED with the current time.
	 */
	private void finishOrderAction(boolean serveNextOrder) {
		if(serveNextOrder) {
			getHomeScreen().serveOrder(0);
		}
		currentOrder.setStatus(DeliveryQueueReaderUtil.DELIVERED);
		currentOrder.setDeliveryOrderDate(new Date());
		DeliveryQueueUtils.markCurrentOrderAsServed(currentOrder);
	}

	private void postponeCurrentOrder() {
		getHomeScreen().postponeOrder(currentOrder);
	}

	/**
	 * Puts the order back to NOT_DELIVERED before DeliveryQueueUtils.undoOrder receives it.
	 */
	private void undoCurrentOrder() {
		currentOrder.setStatus(DeliveryQueueReaderUtil.NOT_DELIVERED);
		DeliveryQueueUtils.undoOrder(currentOrder);
	}
	/**
	 * The details are inserted as markup rather than text, so any tags they contain render. The
	 * body colour comes from the settings.
	 */
	public void showCurrentOrderInfo() {
		if(currentOrder == null) return;
		String html = "<style type='text/css'>";
		html += "body{color : "+DeliveryGeneralSettings.getDetailsFontColor() +";}";
		html += "</style>";
		html += "<body >"+currentOrder.getDetails()+"</body>";		
		detailsView.getEngine().loadContent(html);
		title.setText(currentOrder.getSummary());
	}
	public DeliveryOrder getCurrentOrder() {
        return currentOrder;
    }
	public CurrentOrdersScreen getParentScreen() {
		return parentScreen;
	}
	public HomeScreen getHomeScreen() {
		return getParentScreen().getHomeScreen();
	}

	@Override
	public void clickHandler(EventHandler<? super MouseEvent> handler) {
		setOnMouseClicked(handler);
	}
}
