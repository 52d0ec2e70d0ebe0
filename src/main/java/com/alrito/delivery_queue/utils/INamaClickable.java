/*
 * A click hook for custom controls. customOnMouseClicked wraps a task so that a parent's loading
 * indicator is shown before it runs and hidden after it returns.
 */
package com.alrito.delivery_queue.utils;

import com.alrito.delivery_queue.screens.IReplaceable;

import javafx.event.EventHandler;
import javafx.scene.input.MouseEvent;

public interface INamaClickable {
	
	default void customOnMouseClicked(IReplaceable parent, Runnable runnable) {
		this.clickHandler(e -> {
			// A null parent just runs the task, with no indicator.
			if (parent != null)
				parent.showLoadingIndicator();
			runnable.run();
			if (parent != null)
				parent.hideLoadingIndicator();
		});
	}
	
    void clickHandler(EventHandler<? super MouseEvent> handler);

}
