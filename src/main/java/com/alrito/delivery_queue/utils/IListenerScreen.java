/*
 * Screens registered with DeliveryQueueUtils receive updateView after each queue change.
 */
package com.alrito.delivery_queue.utils;

public interface IListenerScreen {
    void updateView();
}
