/*
 * TabPane that assumes each selected tab is a DeliveryQueueTab and casts it.
 */
package com.alrito.delivery_queue.screens;

import javafx.scene.control.TabPane;

public class DeliveryQueueTabPane extends TabPane{
	
	public DeliveryQueueTab getSelectedQueueTab() {
		return (DeliveryQueueTab) getSelectionModel().getSelectedItem();
	}
	
}
