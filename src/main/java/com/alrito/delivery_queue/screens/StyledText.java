/*
 * A JavaFX text node that tags itself with the "styled-text" style class and accepts click
 * behaviour through the INamaClickable hook.
 */
package com.alrito.delivery_queue.screens;

import com.alrito.delivery_queue.utils.INamaClickable;

import javafx.event.EventHandler;
import javafx.scene.input.MouseEvent;
import javafx.scene.text.Text;

public class StyledText extends Text implements INamaClickable {
    public StyledText(){
        // Delegates so that the style class is added whichever constructor is used.
        this("");
    }

    public StyledText(String text) {
        super(text);
        this.getStyleClass().add("styled-text");
    }

    @Override
    public void clickHandler(EventHandler<? super MouseEvent> handler) {
        this.setOnMouseClicked(handler);
    }
}
