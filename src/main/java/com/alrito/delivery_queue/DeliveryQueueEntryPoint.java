/*
 * Starts the delivery queue as a JavaFX application. start loads settings, logging and queue data,
 * keeps the stage in a static field, builds a scene sized to the primary screen around
 * ScreenWithMenuBar, and applies main.css. showPopup centres transient messages over that stored
 * stage. Closing the window returns in-progress orders to not-delivered before the JVM exits.
 */
package com.alrito.delivery_queue;

import com.alrito.common.utilities.LoggingConfigurator;
import com.alrito.delivery_queue.screens.ScreenWithMenuBar;
import com.alrito.delivery_queue.utils.DeliveryGeneralSettings;
import com.alrito.delivery_queue.utils.DeliveryQueueUtils;

import javafx.application.Application;
import javafx.geometry.NodeOrientation;
import javafx.geometry.Rectangle2D;
import javafx.scene.Scene;
import javafx.scene.control.Label;
import javafx.stage.Popup;
import javafx.stage.Screen;
import javafx.stage.Stage;

import org.springframework.boot.autoconfigure.SpringBootApplication;

@SpringBootApplication(scanBasePackages = "com.alrito.delivery_queue")
public class DeliveryQueueEntryPoint extends Application {
	
	private static Stage stage;
	
	@Override
	public void start(Stage stage) throws Exception {
		// Runs before any screen is built, so settings and queue data are loaded by the time the
		// scene's children are constructed.
		doSetUp();
		// showPopup reads this static field; it stays null until start runs.
		DeliveryQueueEntryPoint.stage = stage;
		Rectangle2D screenBounds = Screen.getPrimary().getVisualBounds();
		// Visual bounds leave out areas such as taskbars, so the scene fills the usable part of
		// the primary screen.
		Scene scene = new Scene(new ScreenWithMenuBar(), screenBounds.getWidth(), screenBounds.getHeight());
		scene.setNodeOrientation(NodeOrientation.LEFT_TO_RIGHT);
		stage.setScene(scene);
		stage.setTitle("Delivery Order Queue");
		stage.setMaximized(true);
		String style = getClass().getResource("/main.css").toExternalForm();
		scene.getStylesheets().add(style);
		stage.show();
		// System.exit(0) in closeApp ends the whole JVM, not just this window, once in-progress
		// orders are reverted.
		stage.setOnCloseRequest(e->closeApp());
	}
	
	private void doSetUp() {
		DeliveryGeneralSettings.loadSettings();
		LoggingConfigurator.configureUsingCode(false);
		DeliveryQueueUtils.init();
	}
	
	private void closeApp() {
		DeliveryQueueUtils.changeInProgressOrdersToNotDelivered();
		 System.exit(0) ;
	}
	
	public static void showPopup(String text) {
		Popup popup = new Popup();
		popup.setAutoFix(true);
		popup.setAutoHide(true);
		popup.setHideOnEscape(true);
		Label label = new Label(text);
		label.setOnMouseReleased(e->popup.hide());
		label.getStyleClass().add("popup");
		popup.getContent().add(label);
		// The position is set once the popup is shown, because its width and height are known only
		// then. For example, a stage at x 0 and 1920 wide with a 200-wide popup gives x = 0 + 960
		// - 100 = 860.
		popup.setOnShown(e->{
			popup.setX(stage.getX() + stage.getWidth() / 2 - popup.getWidth() / 2);
			popup.setY(stage.getY() + stage.getHeight() / 2 - popup.getHeight() / 2);
		});
		// Before start has stored a stage, the popup is built but never shown.
		if(stage!= null)
			popup.show(stage);
	}
}
