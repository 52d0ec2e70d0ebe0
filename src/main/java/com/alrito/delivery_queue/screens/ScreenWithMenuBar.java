/*
 * Hosts the app's top-level screens and swaps them in a VBox below a menu button. The home,
 * settings and master pin screens are each created once in the constructor and kept in a map under
 * the static key strings. body tracks the screen currently shown. The menu item labels double as
 * map keys. Choosing Settings shows the master pin screen without the menu, and its goToSettings
 * or goToHome calls later restore the menu with the chosen screen.
 */
package com.alrito.delivery_queue.screens;

import com.alrito.common.utilities.ObjectChecker;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javafx.scene.Node;
import javafx.scene.control.MenuButton;
import javafx.scene.control.MenuItem;
import javafx.scene.layout.HBox;
import javafx.scene.layout.Priority;
import javafx.scene.layout.StackPane;
import javafx.scene.layout.VBox;

public class ScreenWithMenuBar extends StackPane {

    public static String HOME_SCREEN = "Home";
    public static String SETTINGS_SCREEN = "Settings";
    public static String MASTER_PIN_SCREEN = "masterPin";
    /**
     * The values must also be Nodes, because body is cast to Node whenever it is shown.
     */
    private final Map<String,IReplaceable> items = new HashMap<>();

    private final HBox menuBox;
    private IReplaceable body;
    private final VBox box = new VBox();
    public ScreenWithMenuBar()
    {
        menuBox = new HBox();
        HomeScreen homeScreen = HomeScreen.create();
        items.put(HOME_SCREEN,homeScreen);
        items.put(SETTINGS_SCREEN, SettingsScreen.create( this));
        items.put(MASTER_PIN_SCREEN, MasterPinScreen.create(this));
        body = homeScreen;

        MenuItem home = new MenuItem(HOME_SCREEN);
        MenuItem settings = new MenuItem(SETTINGS_SCREEN);
        MenuButton menu = new MenuButton("Menu",null, home,settings);
        menuBox.getChildren().add(menu);

        box.getChildren().addAll(menuBox, (Node) body);

        home.setOnAction((e)-> changeCurrentScreen(home));
        settings.setOnAction((e)-> changeCurrentScreen(settings));

        this.getChildren().add(box);

        VBox.setVgrow((Node) body, Priority.ALWAYS);
    }

    private void changeCurrentScreen(MenuItem item)
    {
        // The menu text is the lookup key, so a menu label must match its static key exactly.
        String itemCode = item.getText();

        // Picking the screen already shown leaves the layout untouched.
        if(ObjectChecker.areEqual(itemCode,body.getMenuItemKey())) return;

        box.getChildren().clear();
        body = items.get(itemCode);
        List<Node> widgets = new ArrayList<>();
        widgets.add(menuBox);
        // settings are reached through the master pin screen, shown without the menu
        if(ObjectChecker.areEqual(itemCode,SETTINGS_SCREEN)) {
            widgets.clear();
            body = items.get(MASTER_PIN_SCREEN);
        }
        widgets.add((Node) body);

        // Set on each swap so the new body fills the height left below the menu.
        VBox.setVgrow((Node) body, Priority.ALWAYS);
        box.getChildren().addAll(widgets);

    }

    public void goToHome(){
        box.getChildren().clear();
        body = items.get(HOME_SCREEN);
        VBox.setVgrow((Node) body, Priority.ALWAYS);
        box.getChildren().addAll(menuBox, (Node) body);

    }

    public void goToSettings(){
        box.getChildren().clear();
        body = items.get(SETTINGS_SCREEN);
        VBox.setVgrow((Node) body, Priority.ALWAYS);
        box.getChildren().addAll(menuBox, (Node) body);
    }
}
