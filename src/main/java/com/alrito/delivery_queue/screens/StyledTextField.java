/*
 * A text field that carries the "styled-text-field" style class for stylesheet rules.
 */
package com.alrito.delivery_queue.screens;

import javafx.scene.control.TextField;

public class StyledTextField extends TextField {

	
	public StyledTextField() {
		this("");
	}
	
	public StyledTextField(String val) {
		super(val);
		this.getStyleClass().add("styled-text-field");
	}
	
}
