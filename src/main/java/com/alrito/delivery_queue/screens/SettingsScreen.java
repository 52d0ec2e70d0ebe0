/*
 * Edits the delivery queue's general settings as labelled fields in a four-column grid.
 * Construction loads the stored settings through DeliveryGeneralSettings, copies them into ten
 * CompositeWidgets, and places each widget's label and input as a pair of grid cells, with a Save
 * button spanning the final row. Saving collects every field's text into a key/value map, passes
 * it to DeliveryGeneralSettings.saveSetting, and returns home through the owning
 * ScreenWithMenuBar. Field values are read only when the screen is built, so later visits show
 * whatever the fields last held.
 */
package com.alrito.delivery_queue.screens;

import com.alrito.delivery_queue.utils.DeliveryGeneralSettings;

import java.util.HashMap;
import java.util.Map;

import javafx.geometry.HPos;
import javafx.geometry.Pos;
import javafx.scene.control.PasswordField;
import javafx.scene.control.ProgressIndicator;
import javafx.scene.control.TextInputControl;
import javafx.scene.layout.BorderPane;
import javafx.scene.layout.GridPane;
import javafx.scene.layout.HBox;
import javafx.scene.layout.StackPane;
import javafx.scene.layout.VBox;

public class SettingsScreen extends BorderPane implements IReplaceable{


    private final CompositeWidget detailsFontColor;
    private final CompositeWidget detailsHeight;
    private final CompositeWidget summaryFontColor;
    private final CompositeWidget summaryFontSize;
    private final CompositeWidget serverUrl;
    private final CompositeWidget serverAccountUserName;
    private final CompositeWidget serverAccountPassword;
    private final CompositeWidget queueCode;
    private final CompositeWidget refreshOrdersEvery;
    private final CompositeWidget queuePageSize;
    private final StyledButton saveSettings;

    private final ScreenWithMenuBar parentScreen;

    private final StackPane centerPane = new StackPane();
    private final StackPane loadingIndicator = new StackPane();


    /**
     * Four columns hold two label/input pairs per row.
     */
    private final int maxCols = 4;
    private int currentCol = -1;
    /**
     * Starts at -1 so the first calcCols call returns column 0 on row 0.
     */
    private int currentRow = 0;

    public static SettingsScreen create(ScreenWithMenuBar parentScreen){
        return new SettingsScreen(parentScreen);
    }

    private SettingsScreen(ScreenWithMenuBar parentScreen){
        //region loading indicator
        ProgressIndicator indicator = new ProgressIndicator();
        indicator.setMaxWidth(50);
        indicator.setMaxHeight(50);
        loadingIndicator.getChildren().add(indicator);
        //endregion
        this.parentScreen = parentScreen;

        this.serverUrl = new CompositeWidget("Server URL");
        this.serverAccountUserName = new CompositeWidget("Server Account User Name");
        this.serverAccountPassword = new CompositeWidget("Server Account Password",true);
        this.queueCode = new CompositeWidget("Queue Code");
        this.detailsHeight = new CompositeWidget("Details Height");
        this.detailsFontColor = new CompositeWidget("Details Font Color");
        this.summaryFontSize = new CompositeWidget("Summary Font Size");
        this.summaryFontColor = new CompositeWidget("Summary Font Color");
        this.refreshOrdersEvery = new CompositeWidget("Refresh Orders Every (Seconds)");
        this.queuePageSize = new CompositeWidget("Queue Page Size");
        this.saveSettings = new StyledButton("Save Settings");
        this.saveSettings.customOnMouseClicked(this,this::saveSettings);
        this.getChildren().add(new SearchBox());
        draw();
    }

    private void saveSettings(){
        // Values go into the map as raw text; no field is parsed or checked here.
        Map<String,String> map = new HashMap<>();
        map.put("server",serverUrl.getValue());
        map.put("loginid",serverAccountUserName.getValue());
        map.put("loginpassword",serverAccountPassword.getValue());
        map.put("queue_code",queueCode.getValue());
        map.put("details_font_color",detailsFontColor.getValue());
        // The Details Height field is stored under details_font_size.
        map.put("details_font_size",detailsHeight.getValue());
        map.put("summary_font_color",summaryFontColor.getValue());
        map.put("summary_font_size",summaryFontSize.getValue());
        map.put("read_every_seconds",refreshOrdersEvery.getValue());
        map.put("queue_page_size",queuePageSize.getValue());

        DeliveryGeneralSettings.saveSetting(map);
        parentScreen.goToHome();
    }

    private void draw(){
        // Settings are loaded first so the getters used by readSettings return the stored values.
        DeliveryGeneralSettings.loadSettings();
        readSettings();
        getChildren().clear();

        GridPane grid = new GridPane();
        grid.setAlignment(Pos.CENTER);
        grid.setHgap(20);
        grid.setVgap(20);
        // The 20 calcCols calls place the ten pairs in columns 0–1 and 2–3 on rows 0 to 4. Server
        // URL and user name fill row 0, and the refresh interval and page size fill row 4.
        addCompositeToGrid(grid,serverUrl);
        addCompositeToGrid(grid,serverAccountUserName);
        addCompositeToGrid(grid,serverAccountPassword);
        addCompositeToGrid(grid,queueCode);
        addCompositeToGrid(grid,detailsFontColor);
        addCompositeToGrid(grid,detailsHeight);
        addCompositeToGrid(grid,summaryFontColor);
        addCompositeToGrid(grid,summaryFontSize);
        addCompositeToGrid(grid,refreshOrdersEvery);
        addCompositeToGrid(grid,queuePageSize);

        // The 21st call reaches column 4, wraps to column 0 on row 5, and the button spans all
        // four columns there.
        grid.add(saveSettings,calcCols(),currentRow);
        GridPane.setColumnSpan(saveSettings,maxCols);
        GridPane.setHalignment(saveSettings, HPos.CENTER);

        centerPane.getChildren().add(grid);
        this.setCenter(centerPane);
    }

    private void addCompositeToGrid(GridPane grid, CompositeWidget compositeWidget)
    {
        // Adding the label and the input to the grid moves them out of the widget's own boxes,
        // since a JavaFX node has only one parent. The CompositeWidget HBox itself is never placed
        // in the grid.
        grid.add(compositeWidget.getLabelWidget(),calcCols(),currentRow);
        grid.add(compositeWidget.getValueWidget(),calcCols(),currentRow);
    }

    private int calcCols()
    {
        currentCol++;
        if(currentCol == maxCols)
        {
            currentRow++;
            currentCol = 0;
        }
        return currentCol;
    }

    private void readSettings(){
        serverUrl.setValue(DeliveryGeneralSettings.getServerAddress());
        serverAccountUserName.setValue(DeliveryGeneralSettings.getLoginID());
        serverAccountPassword.setValue(DeliveryGeneralSettings.getLoginPassword());
        queueCode.setValue(DeliveryGeneralSettings.getQueueCode());
        detailsFontColor.setValue(DeliveryGeneralSettings.getDetailsFontColor());
        // Numeric settings are turned into text by string concatenation.
        detailsHeight.setValue(""+DeliveryGeneralSettings.getDetailsHeight());
        summaryFontColor.setValue(DeliveryGeneralSettings.getSummaryFontColor());
        summaryFontSize.setValue(""+DeliveryGeneralSettings.getSummaryFontSize());
        refreshOrdersEvery.setValue(""+DeliveryGeneralSettings.getReadEverySeconds());
        queuePageSize.setValue(""+DeliveryGeneralSettings.getQueuePageSize());
    }

    @Override
    public String getMenuItemKey() {
        return ScreenWithMenuBar.SETTINGS_SCREEN;
    }

    @Override
    public void showLoadingIndicator() {
        // The spinner is stacked over the grid. JavaFX rejects a duplicate child, so each call
        // must be paired with hideLoadingIndicator.
        centerPane.getChildren().add(loadingIndicator);
    }

    @Override
    public void hideLoadingIndicator() {
        centerPane.getChildren().remove(loadingIndicator);
    }

    /**
     * Pairs a label with either a plain text field or a password field. Both inputs are created,
     * but the passwordField flag picks which one is shown, read and written.
     */
    static class CompositeWidget extends HBox
    {
        private StyledText label;
        private StyledTextField value;
        private PasswordField passwordValue;
        private boolean passwordField;

        private CompositeWidget(){super(10);}
        public CompositeWidget(String text){
            this();
            draw(text);
        }

        public CompositeWidget(String text, boolean passwordField){
            this();
            // The flag must be set before draw, which reads it to choose the input; the
            // one-argument constructor leaves it false.
            this.passwordField = passwordField;
            draw(text);
        }

        private void draw(String text){
            label = new StyledText(text);
            value = new StyledTextField();
            value.setMinWidth(100);
            passwordValue = new PasswordField();
            passwordValue.setMinWidth(100);
            VBox labelBox = new VBox(label);
            labelBox.setAlignment(Pos.CENTER);
            VBox valueBox = new VBox();
            if(passwordField)
                valueBox.getChildren().add(passwordValue);
            else
                valueBox.getChildren().add(value);
            valueBox.setAlignment(Pos.CENTER);
            getChildren().addAll(labelBox,valueBox);
            value.prefWidthProperty().bind(this.prefWidthProperty().divide(4).multiply(3));
        }


        public String getValue(){
            if(passwordField)
               return passwordValue.getText();
            return value.getText();
        }

        public void setValue(String value){
            if(passwordField)
                this.passwordValue.setText(value);
            else
                this.value.setText(value);
        }

        public StyledText getLabelWidget(){
            return label;
        }

        public TextInputControl getValueWidget(){
            // Returns the same input that getValue and setValue use, so the grid shows the field
            // the saved value comes from.
            return passwordField? passwordValue:value;
        }

    }
}
