/*
 * Empty text field that shows "Search" as its prompt.
 */
package com.alrito.delivery_queue.screens;

public class SearchBox extends StyledTextField {
    public SearchBox()
    {
        super("");
        this.setPromptText("Search");
    }
}
