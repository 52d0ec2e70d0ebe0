/*
 * A JavaFX button, built from a label and optionally an icon, that takes its click behaviour
 * through the INamaClickable hook so the loading-indicator wrapper can be attached.
 */
package com.alrito.delivery_queue.screens;

import com.alrito.delivery_queue.utils.INamaClickable;

import javafx.event.EventHandler;
import javafx.scene.control.Button;
import javafx.scene.image.ImageView;
import javafx.scene.input.MouseEvent;

public class StyledButton extends Button implements INamaClickable {
    public StyledButton(String val) {
        super(val);
    }

    public StyledButton(String val, ImageView icon) {
        super(val, icon);
    }

    @Override
    public void clickHandler(EventHandler<? super MouseEvent> handler) {
        // Setting the property replaces any earlier click handler rather than adding another.
        this.setOnMouseClicked(handler);
    }


}
