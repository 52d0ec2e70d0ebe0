/*
 * Draws the pager under a delivery queue tab: refresh, first, previous, up to three numbered page
 * boxes, next, last, and a "from : to of total" label. Every navigation action goes through
 * moveToPage, which tells DeliveryQueueUtils to move the tab named by parentTab.getKey() and
 * records the new index. The pager registers itself with DeliveryQueueUtils as a listener.
 * updateView pulls the tab's page info, recomputes page size, record count and page count, then
 * rebuilds the boxes and the label. The button handlers fetch the home screen through parentTab
 * during construction, so parentTab must already supply one.
 */
package com.alrito.delivery_queue.screens;

import com.alrito.common.utilities.ObjectChecker;
import com.alrito.common.utils.ServerStringUtils;
import com.alrito.delivery_queue.utils.DeliveryPageInfo;
import com.alrito.delivery_queue.utils.DeliveryQueueUtils;
import com.alrito.delivery_queue.utils.IListenerScreen;

import java.util.function.Consumer;

import javafx.event.EventHandler;
import javafx.geometry.Pos;
import javafx.scene.image.ImageView;
import javafx.scene.input.MouseEvent;
import javafx.scene.layout.HBox;
import javafx.scene.layout.StackPane;
import javafx.scene.layout.VBox;
import javafx.scene.paint.Color;
import javafx.scene.shape.Rectangle;
import javafx.scene.text.Font;
import javafx.scene.text.Text;
import javafx.scene.text.TextAlignment;

public class NamaPagination extends StackPane implements IListenerScreen {

    private final int maxPageIndicatorCount;

    private int currentPageIndex;
    private int pageCount;
    /**
     * Stays 0 until the first updateView, which clamps it to at least 1.
     */
    private int pageSize;
    private long totalRecordsCount;
    private final double iconSize;

    private final HBox pageIndicators;
    private final StyledButton refreshBtn;
    private final StyledButton firstPageBtn;
    private final StyledButton previousPageBtn;

    private final StyledButton nextPageBtn;
    private final StyledButton lastPageBtn;
    private final StyledText fromPageTo;

    private final DeliveryQueueTab parentTab;

    public static NamaPagination create(DeliveryQueueTab parentTab) {
        return new NamaPagination(parentTab);
    }

    private NamaPagination(DeliveryQueueTab parentTab) {
        this.parentTab = parentTab;

        DeliveryQueueUtils.listen(this);

        // Until updateView runs there is one page and zero records, so the label reads "0 : 0 of 0
        // Record".
        this.pageCount = 1;
        this.currentPageIndex = 0;
        maxPageIndicatorCount = 3;
        pageIndicators = new HBox(2);
        iconSize = 40;
        fromPageTo = new StyledText(pageStatistics());
        VBox indicatorsBox = new VBox();
        indicatorsBox.getChildren().add(pageIndicators);
        indicatorsBox.setAlignment(Pos.CENTER);

        refreshBtn = new StyledButton("", createIcon("icons/refresh.png"));
        firstPageBtn = new StyledButton("", createIcon("icons/first.png"));
        previousPageBtn = new StyledButton("", createIcon("icons/previous.png"));
        nextPageBtn = new StyledButton("", createIcon("icons/next.png"));
        lastPageBtn = new StyledButton("", createIcon("icons/last.png"));

        setUpActions();

        HBox pageInfo = new HBox(5);
        buildPagesIndicator();
        pageInfo.getChildren().addAll(refreshBtn, firstPageBtn, previousPageBtn, indicatorsBox,
                nextPageBtn, lastPageBtn, fromPageTo);
        pageInfo.setAlignment(Pos.CENTER);

        VBox paginationBox = new VBox(pageInfo);
        paginationBox.setAlignment(Pos.CENTER);
        this.getChildren().add(paginationBox);
    }

    private void setUpActions() {
        // Refresh asks DeliveryQueueUtils for the current index again instead of changing it.
        refreshBtn.customOnMouseClicked(this.getHomeScreen(), handleClick(e -> {
                    moveToPage(currentPageIndex);
                }
        ));
        firstPageBtn.customOnMouseClicked(this.getHomeScreen(), handleClick(e -> {
                    moveToPage(0);
                }
        ));
        // These unbound method references take a NamaPagination argument, which handleClick
        // supplies as this instance.
        lastPageBtn.customOnMouseClicked(this.getHomeScreen(), handleClick(NamaPagination::moveToLastPage));
        nextPageBtn.customOnMouseClicked(this.getHomeScreen(), handleClick(NamaPagination::moveToNextPage));
        previousPageBtn.customOnMouseClicked(this.getHomeScreen(), handleClick(NamaPagination::moveToPreviousPage));
    }

    /**
     * Adapts a Consumer of this type to the Runnable the buttons take, binding it to this pager.
     */
    private Runnable handleClick(Consumer<NamaPagination> consumer) {
        return () -> consumer.accept(this);
    }


    private String pageStatistics() {
        // Both numbers are padded to the digit count of the total. Example: pageSize 10, 125
        // records and index 12 give from = min(121, 125) = 121 and to = min(130, 125) = 125, so
        // the label is "121 : 125 of 125 Record". Index 0 gives 1 and 10, each padded to width 3.
        String from = ServerStringUtils.leftPad(Math.min(currentPageIndex * pageSize + 1, totalRecordsCount), ("" + totalRecordsCount).length());
        String to = ServerStringUtils.leftPad(Math.min((currentPageIndex + 1) * pageSize, totalRecordsCount), ("" + totalRecordsCount).length());
        return from + " : " + to + " of " + totalRecordsCount + " Record";
    }

    private ImageView createIcon(String url) {
        ImageView iv = new ImageView(url);
        iv.setFitWidth(iconSize);
        iv.setFitHeight(iconSize);
        return iv;
    }


    /**
     * Shows a window of at most three page numbers around the current page. On the first page the
     * window is 0..2, on the last page index-2..index, and otherwise index-1..index+1. Example: 5
     * pages with current index 4 show 3, 4, 5. The window never starts below the first page.
     */
    private void buildPagesIndicator() {
        pageIndicators.getChildren().clear();
        int firstIndicator;
        if (currentPageIndex == 0) {
            firstIndicator = currentPageIndex;
        } else if (currentPageIndex == pageCount - 1) {
            firstIndicator = Math.max(currentPageIndex - 2, 0);
        } else {
            firstIndicator = currentPageIndex - 1;
        }

        // The loop stops early when fewer pages remain. With one page only a single box is drawn.
        // With 2 pages on index 1, the start clamps to 0 and boxes 1 and 2 show.
        for (int i = firstIndicator; i < firstIndicator + maxPageIndicatorCount && i < pageCount; i++) {
            StackPane pane = new StackPane();

            Rectangle rectangle = new Rectangle(iconSize + 2, iconSize + 2);
            rectangle.setFill(Color.WHITE);
            rectangle.setArcHeight(10);
            rectangle.setArcWidth(10);
            rectangle.setStrokeWidth(2);
            rectangle.setStroke(Color.BLACK);
            pane.getChildren().add(rectangle);
            Text text = new Text();
            pane.getChildren().add(text);
            text.setTextAlignment(TextAlignment.CENTER);
            text.setFont(Font.font(iconSize));
            // A negative current index from the tab info puts the window below zero; those slots
            // get no number.
            if (i >= 0)
                text.setText("" + (i + 1));
            // The current page's number is drawn in blue.
            if (ObjectChecker.areEqual(currentPageIndex, i))
                text.setFill(Color.BLUE);
            EventHandler<MouseEvent> handler = pageClickHandler(i);
            // The same handler goes on the text, the rectangle and the pane, so a click anywhere
            // on the box selects that page.
            text.setOnMouseClicked(handler);
            rectangle.setOnMouseClicked(text.getOnMouseClicked());
            pane.setOnMouseClicked(text.getOnMouseClicked());
            pageIndicators.getChildren().add(pane);
        }
    }

    private EventHandler<MouseEvent> pageClickHandler(final int selectedPage) {
        return event -> {
            // The move is wrapped in the home screen's loading indicator.
            this.getHomeScreen().showLoadingIndicator();
            moveToPage(selectedPage);
            this.getHomeScreen().hideLoadingIndicator();
        };
    }

    private void moveToPage(int selectedPage) {
        // Only the index changes here; the boxes and the label are rebuilt when updateView runs.
        DeliveryQueueUtils.moveToPage(parentTab.getKey(), selectedPage);
        currentPageIndex = selectedPage;
    }

    private void moveToPreviousPage() {
        // Does nothing on the first page, so the index never drops below 0.
        if (currentPageIndex < 1)
            return;
        moveToPage(currentPageIndex - 1);
    }

    private void moveToNextPage() {
        // Does nothing on the last page.
        if (currentPageIndex >= pageCount - 1)
            return;
        moveToPage(currentPageIndex + 1);
    }

    private void moveToLastPage() {
        // pageCount is at least 1, so the target index is never negative.
        moveToPage(pageCount - 1);
    }

    @Override
    public void updateView() {
        DeliveryPageInfo info = DeliveryQueueUtils.getCurrentTabInfo(parentTab.getKey());
        currentPageIndex = info.getCurrentPage();
        // Clamped to 1 so the page count division below never divides by zero.
        pageSize = Math.max(info.getPageSize(), 1);
        totalRecordsCount = info.getTotalRecords();
        // Ceiling division: 125 records at size 10 give (125 + 9) / 10 = 13 pages. Zero records
        // give 0, which is raised to 1, so the pager always shows at least one page.
        pageCount = Math.max((int) ((totalRecordsCount + pageSize - 1) / pageSize), 1);
        buildPagesIndicator();
        fromPageTo.setText(pageStatistics());
    }

    public HomeScreen getHomeScreen() {
        return parentTab.getHomeScreen();
    }

}
