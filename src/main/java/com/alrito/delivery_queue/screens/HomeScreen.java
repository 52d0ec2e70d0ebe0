/*
 * Main delivery screen. On the left is a tab pane with the today and postponed queues; on the
 * right, a scrollable list of in-progress cards with a Next Order button. It registers with
 * DeliveryQueueUtils as a listener, and updateView redraws the serving list and both tabs. The
 * loading indicator is an overlay stacked above the split pane.
 */
package com.alrito.delivery_queue.screens;

import com.alrito.delivery_queue.entities.DeliveryOrder;
import com.alrito.delivery_queue.utils.DeliveryQueueReaderUtil;
import com.alrito.delivery_queue.utils.DeliveryQueueUtils;
import com.alrito.delivery_queue.utils.IListenerScreen;

import javafx.geometry.Pos;
import javafx.scene.control.ProgressIndicator;
import javafx.scene.control.ScrollPane;
import javafx.scene.control.SplitPane;
import javafx.scene.layout.BorderPane;
import javafx.scene.layout.StackPane;
import javafx.scene.layout.VBox;

public class HomeScreen extends StackPane implements IReplaceable, IListenerScreen{

	// Tabs
	private final DeliveryQueueTabPane tabPane = new DeliveryQueueTabPane();
	private final DeliveryQueueTab postponedTab;
	private final DeliveryQueueTab todayTab;
	
	private final CurrentOrdersScreen servingList;
	private final StackPane loadingIndicator = new StackPane();
	
	public static HomeScreen create() {
		return new HomeScreen();
	}
	
	private HomeScreen() {
		ProgressIndicator indicator = new ProgressIndicator();
		indicator.setMaxWidth(50);
		indicator.setMaxHeight(50);
		loadingIndicator.getChildren().add(indicator);
		SplitPane split = new SplitPane();
		DeliveryQueueUtils.listen(this);
		ScrollPane scrollPane = new ScrollPane();
		servingList = CurrentOrdersScreen.create(this, scrollPane);
		scrollPane.setContent(servingList);
		scrollPane.setFitToWidth(true);
		BorderPane border = new BorderPane(scrollPane);
		StyledButton button = new StyledButton("Next Order");
		VBox box = new VBox();
		box.setAlignment(Pos.CENTER);
		box.getChildren().add(button);
		border.setBottom(box);
		// Next Order always serves the first card of the currently selected tab.
		button.customOnMouseClicked(this,()-> serveOrder(0));

		// Tabs
		todayTab = DeliveryQueueTab.create(this, DeliveryQueueReaderUtil.TODAY_QUEUE);
		todayTab.setClosable(false);
		postponedTab = DeliveryQueueTab.create(this, DeliveryQueueReaderUtil.POSTPONED_QUEUE);
		postponedTab.setClosable(false);

		tabPane.getTabs().addAll(todayTab , postponedTab);
		split.getItems().addAll(tabPane, border);
		getChildren().add(split);
	}
	
	public DeliveryQueueTab getSelectedTab() {
		return tabPane.getSelectedQueueTab();
	}

	/**
	 * Clears the in-progress state and flags the order before it is queued under the postponed
	 * tab's key.
	 */
	public void postponeOrder(DeliveryOrder currentOrder) {
		currentOrder.setStatus(DeliveryQueueReaderUtil.NOT_DELIVERED);
		currentOrder.setPostponed(true);
		DeliveryQueueUtils.postponeOrder(postponedTab.getKey(),currentOrder);
	}

	/**
	 * Removes the card at index from the selected tab and passes its order to serveNextOrder with
	 * that tab's key. If the result is null, nothing more happens. Otherwise the order remembers
	 * its source tab, and CurrentOrderCard.create adds the new card to servingList itself.
	 */
	public void serveOrder(int index) {
		DeliveryOrder order = getSelectedTab().getQueueScreen().removeCard(index);
		DeliveryOrder currentOrder = DeliveryQueueUtils.serveNextOrder(order, getSelectedTab().getKey());
		if(currentOrder == null) return;
		currentOrder.setFromTab(getSelectedTab().getKey());
		CurrentOrderCard.create(servingList,currentOrder);

	}

	@Override
	public String getMenuItemKey() {
		return ScreenWithMenuBar.HOME_SCREEN;
	}

	@Override
	public void updateView() {
		servingList.draw();
		this.todayTab.updateView();
		this.postponedTab.updateView();
	}

	@Override
	public void showLoadingIndicator() {
		// As the last child of the StackPane, the indicator is drawn above the split pane until
		// hideLoadingIndicator removes it.
		getChildren().add(loadingIndicator);
	}

	@Override
	public void hideLoadingIndicator() {
		getChildren().remove(loadingIndicator);
	}
}
