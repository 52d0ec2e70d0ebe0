/*
 * Lays out one queue tab's view. A search box sits on top and sends its key releases to the tab's
 * filterView. A scrolling vertical list of order cards fills the center, and the tab's pager sits
 * at the bottom. Callers fill the list through getList, and removeCard takes one card out and
 * renumbers the rest.
 */
package com.alrito.delivery_queue.screens;

import com.alrito.common.utilities.ObjectChecker;
import com.alrito.delivery_queue.entities.DeliveryOrder;

import javafx.scene.control.ScrollPane;
import javafx.scene.layout.BorderPane;
import javafx.scene.layout.VBox;

public class QueueScreen extends BorderPane {
    private final DeliveryQueueTab parentScreen;
    private final VBox box = new VBox(20);

    public static QueueScreen create(DeliveryQueueTab parentScreen)
    {
        return new QueueScreen(parentScreen,NamaPagination.create(parentScreen));
    }

    private QueueScreen(DeliveryQueueTab parentScreen, NamaPagination pagination) {
        ScrollPane scroll = new ScrollPane(box);
        scroll.setFitToHeight(true);
        scroll.setFitToWidth(true);

        this.setCenter(scroll);
        SearchBox searchBox = new SearchBox();
        this.setTop(searchBox);
        searchBox.setOnKeyReleased(parentScreen::filterView);
        this.parentScreen = parentScreen;

        this.setBottom(pagination);
    }

    public  DeliveryOrder removeCard(int index)
    {
        if(ObjectChecker.isEmptyOrNull(box.getChildren()))
            return null;

        // An empty list or an out-of-range index returns null instead of throwing.
        if(index < 0 || index >= box.getChildren().size())
            return null;

        DeliveryOrder deliveryOrder = ((DeliveryQueueOrderCard)box.getChildren().remove(index)).getItem();
        // Each remaining child is cast to DeliveryQueueOrderCard and given its new position.
        // Removing index 1 of four cards moves the old cards 2 and 3 to 1 and 2.
        for (int i = 0; i < box.getChildren().size(); i++)
        {
            ((DeliveryQueueOrderCard)box.getChildren().get(i)).setIndex(i);
        }
        return deliveryOrder ;
    }

    public DeliveryQueueTab getParentScreen() {
        return parentScreen;
    }

    public HomeScreen getHomeScreen()
    {
        return getParentScreen().getHomeScreen();
    }

    public VBox getList() {return box;}
}
