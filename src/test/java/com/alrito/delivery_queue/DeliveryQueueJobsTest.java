/*
 * Drives the delivery queue program end to end through its JavaFX window, against a
 * SupplyChainServer on a local port. The program starts once for the whole class. Before each test
 * the server is restarted with its shipped orders, and the settings, served orders, paging and
 * screen are reset, so every test begins on the home screen with 1001 to 1005 today and 1006 and
 * 1007 postponed. All reads and changes of the scene go through onFx, which runs them on the
 * JavaFX application thread and waits. The helpers below find nodes by type by walking the scene
 * graph.
 */
package com.alrito.delivery_queue;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.alrito.common.Pair;
import com.alrito.delivery_queue.entities.DeliveryOrder;
import com.alrito.delivery_queue.screens.CurrentOrderCard;
import com.alrito.delivery_queue.screens.DeliveryQueueOrderCard;
import com.alrito.delivery_queue.screens.DeliveryQueueTab;
import com.alrito.delivery_queue.screens.DeliveryQueueTabPane;
import com.alrito.delivery_queue.screens.HomeScreen;
import com.alrito.delivery_queue.screens.MasterPinScreen;
import com.alrito.delivery_queue.screens.NamaPagination;
import com.alrito.delivery_queue.screens.ScreenWithMenuBar;
import com.alrito.delivery_queue.screens.SearchBox;
import com.alrito.delivery_queue.screens.SettingsScreen;
import com.alrito.delivery_queue.screens.StyledButton;
import com.alrito.delivery_queue.screens.StyledText;
import com.alrito.delivery_queue.utils.DeliveryGeneralSettings;
import com.alrito.delivery_queue.utils.DeliveryQueueReaderUtil;
import com.alrito.delivery_queue.utils.DeliveryQueueUtils;
import com.alrito.modules.supplychain.server.SupplyChainServer;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;
import java.util.function.Predicate;

import javafx.application.Platform;
import javafx.event.Event;
import javafx.scene.Node;
import javafx.scene.Parent;
import javafx.scene.control.Label;
import javafx.scene.control.MenuButton;
import javafx.scene.control.MenuItem;
import javafx.scene.control.PasswordField;
import javafx.scene.control.Tab;
import javafx.scene.control.TextInputControl;
import javafx.scene.input.KeyCode;
import javafx.scene.input.KeyEvent;
import javafx.scene.input.MouseButton;
import javafx.scene.input.MouseEvent;
import javafx.scene.shape.Rectangle;
import javafx.scene.text.Text;
import javafx.stage.Popup;
import javafx.stage.Stage;
import javafx.stage.Window;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/**
 * Each job of the program, run through its window as a user would, against the supply chain
 * stand-in holding the data it ships with, started afresh before each test.
 */
class DeliveryQueueJobsTest {

	/**
	 * Tab keys, which the first test also expects as the tab texts, used to pick a tab and its
	 * cards.
	 */
	private static final String TODAY = DeliveryQueueReaderUtil.TODAY_QUEUE;
	private static final String POSTPONED = DeliveryQueueReaderUtil.POSTPONED_QUEUE;

	/**
	 * Shared by all tests: server is replaced in freshQueue, but port and serverUrl stay fixed, so
	 * the address saved in the settings keeps reaching the newest server.
	 */
	private static SupplyChainServer server;
	private static int port;
	private static String serverUrl;
	/**
	 * The contents of delivery.properties right after the program started and before freshQueue
	 * rewrites them, so the first test can check the defaults the program wrote itself.
	 */
	private static String writtenSettings;
	private static Stage stage;

	@BeforeAll
	static void startProgram() throws Exception {
		// Port 0 lets the server take any free port; the port it got is read back and reused for
		// every restart.
		server = SupplyChainServer.start(0, SupplyChainServer.shippedData());
		port = server.getPort();
		serverUrl = "http://localhost:" + port + "/";
		// Only the server line is written before start, so any other key the first test finds in
		// writtenSettings came from the program.
		Files.writeString(Path.of("delivery.properties"), "server=" + serverUrl + "\n");
		// Starts the JavaFX toolkit with an empty first task; the toolkit may be started only once
		// per JVM, hence BeforeAll.
		Platform.startup(() -> {
		});
		// The Stage must be created on the JavaFX thread, so the entry point's start runs through
		// onFx.
		onFx(() -> {
			stage = new Stage();
			new DeliveryQueueEntryPoint().start(stage);
			return null;
		});
		writtenSettings = Files.readString(Path.of("delivery.properties"));
	}

	@BeforeEach
	void freshQueue() throws Exception {
		server.stop();
		// Restarting on the same port with shippedData gives each test the same orders, whatever
		// the last test wrote to the server.
		server = SupplyChainServer.start(port, SupplyChainServer.shippedData());
		onFx(() -> {
			// Hides error popups left by a previous test so popupTexts sees only new ones; the
			// window list is copied first because hiding a popup takes it out of
			// Window.getWindows() while the stream runs.
			new ArrayList<>(Window.getWindows()).stream().filter(Popup.class::isInstance).forEach(Window::hide);
			// Map.of is immutable, so it is copied into a HashMap before the server key is added;
			// saving it sets back any of these keys a test changed, such as queue_page_size 3 or
			// queue_code 9.
			Map<String, String> settings = new HashMap<>(Map.of("details_font_size", "100",
					"details_font_color", "black", "summary_font_size", "20", "summary_font_color", "black",
					"queue_code", "1", "read_every_seconds", "5", "loginid", "admin", "loginpassword", "12345",
					"queue_page_size", "25"));
			settings.put("server", serverUrl);
			DeliveryGeneralSettings.saveSetting(settings);
			// Empties the served orders and puts both tabs back on page 0, so no current card or
			// page carries over.
			DeliveryQueueUtils.getInProgressOrderList().clear();
			DeliveryQueueUtils.moveToPage(TODAY, 0);
			DeliveryQueueUtils.moveToPage(POSTPONED, 0);
			// Ends on the home screen even when a test left the settings or master pin screen
			// open.
			root().goToHome();
			return null;
		});
	}

	@Test
	void startShowsBothTabsOfPendingOrdersAndWritesTheDefaults() throws Exception {
		// Each default must appear as key=value in the file written at start; font sizes are whole
		// numbers here, while the settings screen shows them as 100.0 and 20.0.
		for (String setting : List.of("queue_code=1", "read_every_seconds=5", "queue_page_size=25", "loginid=admin",
				"loginpassword=12345", "details_font_size=100", "summary_font_color=black"))
			assertTrue(writtenSettings.contains(setting), setting);
		onFx(() -> {
			assertEquals("Delivery Order Queue", stage.getTitle());
			assertEquals("Menu", find(MenuButton.class, b -> true).getText());
			// Only checks that the button exists: find throws AssertionError when no StyledButton
			// has this text.
			button("Next Order");
			assertEquals(List.of(TODAY, POSTPONED), find(DeliveryQueueTabPane.class, p -> true).getTabs().stream()
					.map(Tab::getText).toList());
			for (String key : List.of(TODAY, POSTPONED)) {
				assertTrue(tab(key).getQueueScreen().getTop() instanceof SearchBox);
				assertTrue(tab(key).getQueueScreen().getBottom() instanceof NamaPagination);
			}
			assertEquals(List.of("1001", "1002", "1003", "1004", "1005"), ids(TODAY));
			assertEquals(List.of("1006", "1007"), ids(POSTPONED));
			// Writes the first today order, 1001, as delivered straight to the server, without
			// using any button.
			DeliveryOrder delivered = order(TODAY, 0);
			delivered.setStatus(DeliveryQueueReaderUtil.DELIVERED);
			DeliveryQueueReaderUtil.instance().writeData(List.of(delivered));
			return null;
		});
		// Polls every 200 ms for up to 8 seconds, longer than the 5 second read_every_seconds,
		// until the program's own periodic read drops 1001; each check runs on the FX thread.
		long deadline = System.currentTimeMillis() + 8000;
		while (onFx(() -> ids(TODAY).contains("1001")) && System.currentTimeMillis() < deadline)
			Thread.sleep(200);
		// Asserted after the loop, so a timeout still fails and shows the list that was seen.
		assertEquals(List.of("1002", "1003", "1004", "1005"), onFx(() -> ids(TODAY)));
	}

	@Test
	void nextOrderAndACardClickServeOrdersWrittenAsInProgress() throws Exception {
		onFx(() -> {
			// Next Order serves 1001 and takes its card out, so child 1 of the list is then 1003,
			// not 1002; the current cards list the served orders in the order they were served.
			click(button("Next Order"));
			click(tab(TODAY).getQueueScreenList().getChildren().get(1));
			assertEquals(List.of("Order 1001 - Samir Haddad", "Order 1003 - Omar Nasser"), currentOrderTitles());
			// After a fresh read from the server, both orders stay out of today's tab and stay
			// served.
			DeliveryQueueUtils.updateDeliveryQueueOrdersAndNotifyListeners();
			assertEquals(List.of("1002", "1004", "1005"), ids(TODAY));
			assertEquals(2, currentOrderTitles().size());
			return null;
		});
	}

	@Test
	void finishWritesDeliveredAndFinishAndGetNextServesTheNextOrder() throws Exception {
		onFx(() -> {
			click(button("Next Order"));
			click(button("Finish"));
			assertEquals(List.of(), currentOrderTitles());
			assertEquals(List.of("1002", "1003", "1004", "1005"), ids(TODAY));
			// The second Next Order serves 1002; Finish And Get Next finishes it and serves 1003,
			// leaving 1004 and 1005 after the read.
			click(button("Next Order"));
			click(button("Finish And Get Next"));
			assertEquals(List.of("Order 1003 - Omar Nasser"), currentOrderTitles());
			DeliveryQueueUtils.updateDeliveryQueueOrdersAndNotifyListeners();
			assertEquals(List.of("1004", "1005"), ids(TODAY));
			return null;
		});
	}

	@Test
	void laterMovesTheOrderToPostponed() throws Exception {
		onFx(() -> {
			click(button("Next Order"));
			// Later appends 1001 to the end of the postponed list at once; after the read, the
			// server's order puts it first.
			click(button("Later"));
			assertEquals(List.of("1006", "1007", "1001"), ids(POSTPONED));
			DeliveryQueueUtils.updateDeliveryQueueOrdersAndNotifyListeners();
			assertEquals(List.of("1001", "1006", "1007"), ids(POSTPONED));
			assertEquals(List.of("1002", "1003", "1004", "1005"), ids(TODAY));
			return null;
		});
	}

	@Test
	void undoPutsTheOrderBackInItsTab() throws Exception {
		onFx(() -> {
			click(button("Next Order"));
			click(button("Undo"));
			assertEquals(List.of(), currentOrderTitles());
			// Only membership is checked before the read; after the read 1001 is first again.
			assertTrue(ids(TODAY).contains("1001"));
			DeliveryQueueUtils.updateDeliveryQueueOrdersAndNotifyListeners();
			assertEquals(List.of("1001", "1002", "1003", "1004", "1005"), ids(TODAY));
			return null;
		});
	}

	@Test
	void searchKeepsTheCardsWhoseSummaryHoldsTheTextInAnyCase() throws Exception {
		onFx(() -> {
			SearchBox search = (SearchBox) tab(TODAY).getQueueScreen().getTop();
			// Mixed case checks that matching ignores case; only the summary of 1005 holds this
			// text.
			search.setText("kARim");
			// Setting the text alone does not filter; the search runs on a released key, so one
			// KEY_RELEASED event is fired at the box.
			Event.fireEvent(search, new KeyEvent(KeyEvent.KEY_RELEASED, "", "", KeyCode.M, false, false, false, false));
			assertEquals(List.of("1005"), ids(TODAY));
			return null;
		});
	}

	@Test
	void pagesReadTheChosenPageAndShowTheRecordRange() throws Exception {
		onFx(() -> {
			// At 3 per page the 5 today orders make 2 pages, records 1 to 3 and 4 to 5; the read
			// after saving applies the new size.
			DeliveryGeneralSettings.saveSetting(new Pair<>("queue_page_size", "3"));
			DeliveryQueueUtils.updateDeliveryQueueOrdersAndNotifyListeners();
			NamaPagination bar = (NamaPagination) tab(TODAY).getQueueScreen().getBottom();
			// The bar's buttons by position in scene order; the assertions below fix what each one
			// does from the page it is pressed on.
			List<StyledButton> buttons = nodes(bar, StyledButton.class);
			// The text reads first record : last record of total, so page 1 at size 3 gives 1 : 3.
			assertEquals("1 : 3 of 5 Record", nodes(bar, StyledText.class).get(0).getText());
			click(buttons.get(4));
			// One box per page, labelled by its first Text: 5 records at 3 per page round up to 2
			// boxes.
			assertEquals(List.of("1", "2"), pageBoxes(bar));
			assertEquals(List.of("1004", "1005"), ids(TODAY));
			// Page 2 starts at record 3 + 1 = 4 and ends at min(6, 5) = 5.
			assertEquals("4 : 5 of 5 Record", nodes(bar, StyledText.class).get(0).getText());
			click(buttons.get(2));
			assertEquals(List.of("1001", "1002", "1003"), ids(TODAY));
			click(buttons.get(3));
			assertEquals(List.of("1004", "1005"), ids(TODAY));
			click(buttons.get(1));
			assertEquals(List.of("1001", "1002", "1003"), ids(TODAY));
			// Clicks the box of page 2, found as the parent of its Rectangle; button 0 pressed
			// there keeps page 2.
			click(nodes(bar, Rectangle.class).get(1).getParent());
			click(buttons.get(0));
			assertEquals(List.of("1004", "1005"), ids(TODAY));
			click(nodes(bar, Rectangle.class).get(0).getParent());
			assertEquals(List.of("1001", "1002", "1003"), ids(TODAY));
			return null;
		});
	}

	@Test
	void masterPinGuardsTheSettings() throws Exception {
		onFx(() -> {
			openSettingsFromMenu();
			// The master pin screen shows no menu button.
			assertTrue(nodes(root(), MenuButton.class).isEmpty());
			StyledButton confirm = button("Confirm");
			click(confirm);
			// An empty pin gives exactly one popup, with this text.
			assertEquals(List.of("Master Pin is Empty"), popupTexts());
			find(PasswordField.class, f -> true).setText("999");
			click(confirm);
			// The empty-pin popup may still be open, so only containment is checked.
			assertTrue(popupTexts().contains("Wrong master pin"));
			// find throws unless the pin screen still shows, so a wrong pin must not move on.
			find(MasterPinScreen.class, s -> true);
			click(button("Back"));
			find(HomeScreen.class, s -> true);
			openSettingsFromMenu();
			// The test expects 1234 to open the settings screen.
			find(PasswordField.class, f -> true).setText("1234");
			click(button("Confirm"));
			find(SettingsScreen.class, s -> true);
			return null;
		});
	}

	@Test
	void savedSettingsAreStoredAndUsedByTheNextDrawAndRead() throws Exception {
		onFx(() -> {
			root().goToSettings();
			// Fields in scene order: server, login id, password, queue code, details color and
			// size, summary color and size, read seconds and page size.
			List<TextInputControl> fields = nodes(find(SettingsScreen.class, s -> true), TextInputControl.class);
			assertEquals(List.of(serverUrl, "admin", "12345", "1", "black", "100.0", "black", "20.0", "5", "25"),
					fields.stream().map(TextInputControl::getText).toList());
			// Changes the password, the queue code and the summary font color.
			fields.get(2).setText("secret");
			fields.get(3).setText("2");
			fields.get(6).setText("red");
			click(button("Save Settings"));
			find(HomeScreen.class, s -> true);
			// Reloads from the file, so the checks below see what was stored.
			DeliveryGeneralSettings.loadSettings();
			// The password is stored as "$EN$:-" plus encrypted text and is nowhere in the file as
			// plain text, yet getLoginPassword returns it decrypted.
			assertTrue(DeliveryGeneralSettings.getProperty("loginpassword").startsWith("$EN$:-"));
			assertFalse(Files.readString(Path.of("delivery.properties")).contains("secret"));
			assertEquals("secret", DeliveryGeneralSettings.getLoginPassword());
			DeliveryQueueUtils.updateDeliveryQueueOrdersAndNotifyListeners();
			// Queue code 2 reads a queue whose only order is 2001.
			assertEquals(List.of("2001"), ids(TODAY));
			// The first StyledText in the card list carries the new summary color.
			assertTrue(nodes(tab(TODAY).getQueueScreenList(), StyledText.class).get(0).getStyle().contains("-fx-fill: red"));
			return null;
		});
	}

	@Test
	void closingWritesTheOrdersBeingServedBackAsNotDelivered() throws Exception {
		onFx(() -> {
			click(button("Next Order"));
			// Two Next Order clicks serve 1001 and 1002.
			click(button("Next Order"));
			// what closing the window does before the program exits
			DeliveryQueueUtils.changeInProgressOrdersToNotDelivered();
			// The read shows both orders back at the front of today's tab, and no current card is
			// left.
			DeliveryQueueUtils.updateDeliveryQueueOrdersAndNotifyListeners();
			assertEquals(List.of("1001", "1002", "1003", "1004", "1005"), ids(TODAY));
			assertEquals(List.of(), currentOrderTitles());
			return null;
		});
	}

	@Test
	void errorsShowInAPopupAndTheProgramGoesOn() throws Exception {
		onFx(() -> {
			DeliveryOrder unknown = order(TODAY, 0);
			// Ids 77 and 78 are unknown to the server; the errors for both come in one popup,
			// joined by a newline.
			unknown.setNamaEntryId("77");
			DeliveryOrder other = order(TODAY, 1);
			other.setNamaEntryId("78");
			DeliveryQueueReaderUtil.instance().writeData(List.of(unknown, other));
			assertEquals(List.of("Unknown delivery entry: 77\nUnknown delivery entry: 78"), popupTexts());
			// An unknown queue code shows its own popup and leaves today's tab empty.
			DeliveryGeneralSettings.saveSetting(new Pair<>("queue_code", "9"));
			DeliveryQueueUtils.updateDeliveryQueueOrdersAndNotifyListeners();
			assertTrue(popupTexts().contains("Unknown delivery queue code: 9"));
			assertEquals(List.of(), ids(TODAY));
			return null;
		});
		// With the server stopped, the next read cannot connect; freshQueue starts a new server
		// for the next test.
		server.stop();
		onFx(() -> {
			// Queue code goes back to 1, so the failure left is the connection, whose message the
			// popup shows.
			DeliveryGeneralSettings.saveSetting(new Pair<>("queue_code", "1"));
			DeliveryQueueUtils.updateDeliveryQueueOrdersAndNotifyListeners();
			assertTrue(popupTexts().contains("Connection refused"));
			return null;
		});
	}

	@Test
	void aRefreshSettingThatIsNoNumberFallsBackToTheDefault() throws Exception {
		onFx(() -> {
			// The value "soon" is saved as it is, yet getReadEverySeconds gives 5.
			DeliveryGeneralSettings.saveSetting(new Pair<>("read_every_seconds", "soon"));
			assertEquals(5, DeliveryGeneralSettings.getReadEverySeconds());
			return null;
		});
	}

	private static StyledButton button(String text) {
		// Exact, case-sensitive text match; the first such button in scene order wins.
		return find(StyledButton.class, button -> button.getText().equals(text));
	}

	private static void openSettingsFromMenu() {
		// The item is matched by the screen name constant, and orElseThrow fails the test when it
		// is missing; fire runs the item's action as a menu choice would.
		MenuItem settings = find(MenuButton.class, b -> true).getItems().stream()
				.filter(item -> item.getText().equals(ScreenWithMenuBar.SETTINGS_SCREEN)).findFirst().orElseThrow();
		settings.fire();
	}

	private static ScreenWithMenuBar root() {
		// Every screen sits under this root, which also switches screens through goToHome and
		// goToSettings.
		return (ScreenWithMenuBar) stage.getScene().getRoot();
	}

	private static DeliveryQueueTab tab(String key) {
		// Tabs are matched by getKey, not by their shown text.
		return find(DeliveryQueueTabPane.class, p -> true).getTabs().stream().map(DeliveryQueueTab.class::cast)
				.filter(tab -> tab.getKey().equals(key)).findFirst().orElseThrow();
	}

	private static DeliveryOrder order(String tab, int index) {
		// The card's own DeliveryOrder, which tests change and write back.
		return ((DeliveryQueueOrderCard) tab(tab).getQueueScreenList().getChildren().get(index)).getItem();
	}

	private static List<String> ids(String tab) {
		// Casts every child, so the list must hold only order cards; ids come in the order shown.
		return tab(tab).getQueueScreenList().getChildren().stream()
				.map(card -> ((DeliveryQueueOrderCard) card).getItem().getNamaEntryId()).toList();
	}

	private static List<String> currentOrderTitles() {
		return nodes(root(), CurrentOrderCard.class).stream().map(card -> card.getCurrentOrder().getSummary()).toList();
	}

	private static List<String> pageBoxes(NamaPagination bar) {
		return nodes(bar, Rectangle.class).stream()
				.map(box -> nodes(box.getParent(), Text.class).get(0).getText()).toList();
	}

	private static List<String> popupTexts() {
		// Reads every showing popup and expects each of its content nodes to be a Label.
		return Window.getWindows().stream().filter(Popup.class::isInstance)
				.flatMap(popup -> ((Popup) popup).getContent().stream())
				.map(label -> ((Label) label).getText()).toList();
	}

	private static void click(Node node) {
		// A synthesized primary click with a click count of 1, fired straight at the node, so no
		// hit test or layout is involved and the MOUSE_CLICKED handlers on the node and its
		// parents run.
		Event.fireEvent(node, new MouseEvent(MouseEvent.MOUSE_CLICKED, 0, 0, 0, 0, MouseButton.PRIMARY, 1,
				false, false, false, false, true, false, false, true, false, false, null));
	}

	private static <T extends Node> T find(Class<T> type, Predicate<T> test) {
		// The first match in depth-first order, or an AssertionError naming the type.
		return nodes(root(), type).stream().filter(test).findFirst().orElseThrow(() -> new AssertionError(type));
	}

	private static <T extends Node> List<T> nodes(Parent parent, Class<T> type) {
		// applyCss creates pending skins, so the inner nodes of controls, such as a tab's content
		// or a button's text, exist before the children are read.
		parent.applyCss();
		List<T> found = new ArrayList<>();
		for (Node child : parent.getChildrenUnmodifiable()) {
			if (type.isInstance(child))
				found.add(type.cast(child));
			// Collected depth first, parent before child; a match's own children are searched too.
			if (child instanceof Parent inner)
				found.addAll(nodes(inner, type));
		}
		return found;
	}

	private static <T> T onFx(Callable<T> action) throws Exception {
		FutureTask<T> task = new FutureTask<>(action);
		Platform.runLater(task);
		// get waits up to 30 seconds and rethrows a failed assertion inside an ExecutionException;
		// called from the FX thread itself, it would block until that timeout.
		return task.get(30, TimeUnit.SECONDS);
	}
}
