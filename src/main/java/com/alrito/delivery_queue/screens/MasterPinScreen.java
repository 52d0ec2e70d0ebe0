/*
 * Gates the settings screen behind a master pin. The constructor builds a prompt, a password field
 * and Confirm and Back buttons, then draw stacks them in a one-column grid inside centerPane.
 * Confirm passes the entered text to DeliveryQueueUtils.login and, when that returns true, asks
 * the owning ScreenWithMenuBar to show settings. Back empties the field and returns home. The
 * loading indicator methods layer a spinner over the grid in the same StackPane.
 */
package com.alrito.delivery_queue.screens;

import com.alrito.common.utilities.ObjectChecker;
import com.alrito.delivery_queue.DeliveryQueueEntryPoint;
import com.alrito.delivery_queue.utils.DeliveryQueueUtils;

import javafx.geometry.HPos;
import javafx.geometry.Pos;
import javafx.scene.control.PasswordField;
import javafx.scene.control.ProgressIndicator;
import javafx.scene.layout.BorderPane;
import javafx.scene.layout.GridPane;
import javafx.scene.layout.StackPane;

public class MasterPinScreen extends BorderPane implements IReplaceable{


    private final StyledText masterPinText;
    private final PasswordField masterPinValue;
    private final StyledButton confirm;
    private final StyledButton back;

    private final StackPane centerPane = new StackPane();
    private final StackPane loadingIndicator = new StackPane();

    private final ScreenWithMenuBar parentScreen;

    private final int maxCols = 1;
    /**
     * Starts at -1 so the first calcCols call returns column 0 on row 0; the counters are never
     * reset, so each grid position depends on the order of calcCols calls.
     */
    private int currentCol = -1;
    private int currentRow = 0;

    public static MasterPinScreen create(ScreenWithMenuBar parentScreen){
        return new MasterPinScreen(parentScreen);
    }

    private MasterPinScreen(ScreenWithMenuBar parentScreen){
        this.parentScreen = parentScreen;
        //region loading indicator
        ProgressIndicator indicator = new ProgressIndicator();
        indicator.setMaxWidth(50);
        indicator.setMaxHeight(50);
        loadingIndicator.getChildren().add(indicator);
        //endregion

        this.masterPinText = new StyledText("Please Enter Master Pin");
        this.masterPinValue = new PasswordField();

        this.confirm = new StyledButton("Confirm");
        this.confirm.customOnMouseClicked(this,this::confirm);

        this.back = new StyledButton("Back");
        this.back.customOnMouseClicked(this,this::goToHome);

        this.getChildren().add(new SearchBox());
        draw();
    }

    private void confirm()
    {
        String text = masterPinValue.getText();
        if (ObjectChecker.isEmptyOrNull(text)) {
            DeliveryQueueEntryPoint.showPopup("Master Pin is Empty");
            return;
        }
        // The field is emptied before the login check, so the pin does not stay in it whether
        // login succeeds or not; on failure nothing else happens here.
        masterPinValue.setText("");
        if(DeliveryQueueUtils.login(text)){
            parentScreen.goToSettings();
        }
    }

    private void goToHome(){
        masterPinValue.setText("");
        parentScreen.goToHome();
    }

    private void draw(){
        getChildren().clear();

        GridPane grid = new GridPane();
        grid.setAlignment(Pos.CENTER);
        grid.setHgap(20);
        grid.setVgap(20);
        // With maxCols 1 every call after the first wraps: the four calls give column 0 on rows 0,
        // 1, 2 and 3, so the prompt, field, Confirm and Back stack vertically.
        grid.add(masterPinText,calcCols(),currentRow);
        grid.add(masterPinValue,calcCols(),currentRow);

        grid.add(confirm,calcCols(),currentRow);
        GridPane.setColumnSpan(confirm,maxCols);
        GridPane.setHalignment(confirm, HPos.CENTER);

        grid.add(back,calcCols(),currentRow);
        GridPane.setColumnSpan(back,maxCols);
        GridPane.setHalignment(back, HPos.CENTER);

        centerPane.getChildren().add(grid);
        this.setCenter(centerPane);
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

    @Override
    public String getMenuItemKey() {
        return ScreenWithMenuBar.MASTER_PIN_SCREEN;
    }

    @Override
    public void showLoadingIndicator() {

        // The StackPane draws this over the grid. JavaFX rejects a node added twice to the same
        // children list, so each call must be paired with hideLoadingIndicator.
        centerPane.getChildren().add(loadingIndicator);
    }

    @Override
    public void hideLoadingIndicator() {
        // Removing it while it is not shown leaves the children unchanged.
        centerPane.getChildren().remove(loadingIndicator);
    }
}
