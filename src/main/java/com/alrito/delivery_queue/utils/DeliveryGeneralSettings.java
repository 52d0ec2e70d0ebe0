/*
 * Reads the delivery settings file into the shared properties map of GeneralSettings, fills in
 * defaults for keys that are missing or empty, and writes the result straight back. After that it
 * offers typed getters for fonts, queue code, login and polling values. loadSettings has to run
 * before those values are read. Any failure while saving is shown through the DeliveryQueueUtils
 * error popup.
 */
package com.alrito.delivery_queue.utils;

import com.alrito.common.Pair;
import com.alrito.common.utilities.ObjectChecker;
import com.alrito.common.utils.CryptoUtils;
import com.alrito.common.utils.GeneralSettings;

import java.io.IOException;
import java.util.Map;

public class DeliveryGeneralSettings extends GeneralSettings {

	private static final String FILE_NAME = "delivery.properties";

	public static void loadSettings() {
		setSettingsFilePath(FILE_NAME);
		// The file is loaded before initProperties so that defaults only replace keys the file
		// left missing or empty.
		properties = load();
		initProperties();
	}

	private static void initProperties() {
		addDefaultIfEmpty("details_font_size", "100");
		addDefaultIfEmpty("details_font_color", "black");
		addDefaultIfEmpty("summary_font_size", "20");
		addDefaultIfEmpty("summary_font_color", "black");
		addDefaultIfEmpty("queue_code", "1");
		addDefaultIfEmpty("read_every_seconds", "5");
		addDefaultIfEmpty("server", "http://localhost:8080/");
		addDefaultIfEmpty("loginid", "admin");
		addDefaultIfEmpty("loginpassword", "12345");
		addDefaultIfEmpty("queue_page_size", "25");
		// The save happens even when no default was added, so the file on disk always lists every
		// default key.
		saveSetting(properties, (IOException e) -> DeliveryQueueUtils.showError(e));
	}

	private static void addDefaultIfEmpty(final String key, final String value) {
		if (ObjectChecker.isNotEmptyOrNull(properties.get(key))) {
			return;
		}
		properties.put(key, value);
	}

	public static void saveSetting(Map<String, String> settings) {
		// Clearing first means any key absent from the given map is dropped from the saved file,
		// and the defaults only return on the next loadSettings.
		properties.clear();
		for (Map.Entry<String, String> setting : settings.entrySet()) {
			String value = setting.getValue();
			// Only the password is rewritten, as the "$EN$:-" prefix followed by the encrypted
			// text; every other value is saved exactly as given.
			if (ObjectChecker.areEqual(setting.getKey(), "loginpassword"))
				value = "$EN$:-".concat(CryptoUtils.encrypt(value));
			properties.put(setting.getKey(), value);
		}
		saveSetting(properties, (IOException e) -> DeliveryQueueUtils.showError(e));
	}

	public static void saveSetting(Pair<String, String> setting) {
		// Unlike the map overload, this keeps the other keys and stores the value with no password
		// prefix or encryption.
		properties.put(setting.getX(), setting.getY());
		saveSetting(properties, (IOException e) -> DeliveryQueueUtils.showError(e));
	}

	public static Double getDetailsHeight() {
		// There is no fallback here: a non-numeric stored size makes parseDouble throw
		// NumberFormatException.
		return Double.parseDouble(getProperty("details_font_size"));
	}

	public static String getDetailsFontColor() {
		return getProperty("details_font_color");
	}

	public static Double getSummaryFontSize() {
		return Double.parseDouble(getProperty("summary_font_size"));
	}

	public static String getSummaryFontColor() {
		return getProperty("summary_font_color");
	}

	public static String getQueueCode() {
		return getProperty("queue_code");
	}

	public static String getLoginID() {
		return getProperty("loginid");
	}

	public static String getLoginPassword() {
		return findSecuredPassword("loginpassword", "login");
	}

	public static Integer getReadEverySeconds() {
		// Falls back to the default written on load, 5, when the stored value gives no usable
		// number.
		return ObjectChecker.getFirstNotEmptyOrZero(ObjectChecker.tryParseInt(getProperty("read_every_seconds")), 5);
	}

	public static int getQueuePageSize() {
		// The page size falls back to 25 in the same way that the read interval falls back to 5.
		return ObjectChecker.getFirstNotEmptyOrZero(ObjectChecker.tryParseInt(getProperty("queue_page_size")), 25);
	}

}
