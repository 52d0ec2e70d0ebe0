package com.alrito.delivery_queue.screens;

import com.alrito.delivery_queue.entities.DeliveryOrder;
import com.alrito.delivery_queue.utils.DeliveryGeneralSettings;
import com.alrito.delivery_queue.utils.INamaClickable;

import javafx.event.EventHandler;
import javafx.scene.input.MouseEvent;
import javafx.scene.layout.StackPane;

/**
 * Card in a queue tab that shows one order's summary. Clicking it asks HomeScreen to serve the
 * order at this card's index. HomeScreen removes that index from the selected tab, so the index
 * must match the card's position in that tab's list. draw re-applies the summary font size and
 * colour from the settings.
 */
public class DeliveryQueueOrderCard extends StackPane implements INamaClickable {

	private final DeliveryOrder item;
	private final StyledText summary;
	/**
	 * Not final: setIndex can change it after cards are removed or reordered.
	 */
	private int index;
	private final QueueScreen parentScreen;

	public static DeliveryQueueOrderCard create(QueueScreen parentScreen, int index, DeliveryOrder item) {
		return new DeliveryQueueOrderCard(parentScreen, index, item);
	}

	private DeliveryQueueOrderCard(QueueScreen parentScreen, int index, DeliveryOrder item) {
		getStyleClass().add("card");
		this.item = item;
		this.index = index;
		this.parentScreen = parentScreen;
		summary = new StyledText(item.getSummary());
		getChildren().add(summary);
		draw();
		// getIndex is read when the click happens, so later setIndex calls take effect.
		customOnMouseClicked(getHomeScreen(), ()->getHomeScreen().serveOrder(getIndex()));
	}

	public DeliveryOrder getItem() {
		return item;
	}
	
	public void setIndex(int index) {
		this.index = index;
	}

	public int getIndex() {
		return index;
	}

	public void draw() {
		getChildren().clear();
		summary.setStyle(summaryStyle());
		getChildren().add(summary);
	}

	/**
	 * For example, size 24 and colour red give "-fx-font-size: 24px;-fx-fill: red;".
	 */
	private String summaryStyle() {
		StringBuilder builder = new StringBuilder("-fx-font-size: ");
		builder.append(DeliveryGeneralSettings.getSummaryFontSize()).append("px;");
		builder.append("-fx-fill: ").append(DeliveryGeneralSettings.getSummaryFontColor()).append(";");
		return builder.toString();
	}

	public QueueScreen getParentScreen() {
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
