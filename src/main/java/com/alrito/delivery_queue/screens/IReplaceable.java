/*
 * Contract for screens tied to a menu-item key that can show and hide a loading indicator.
 */
package com.alrito.delivery_queue.screens;

public interface IReplaceable {
	
	String getMenuItemKey();
	void showLoadingIndicator();
	void hideLoadingIndicator();
}
