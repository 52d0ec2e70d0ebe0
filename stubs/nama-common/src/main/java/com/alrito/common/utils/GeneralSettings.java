// Stands in for the maker's nama.common library: only the members the program calls.
package com.alrito.common.utils;

import com.alrito.common.utilities.NaMaLogger;

import java.io.IOException;
import java.io.Reader;
import java.io.Writer;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.GeneralSecurityException;
import java.util.Map;
import java.util.Properties;
import java.util.TreeMap;
import java.util.function.Consumer;

/**
 * Settings kept in a properties file; subclasses name the file and hold the values in properties.
 */
public class GeneralSettings {

	private static final String ENCRYPTED_PREFIX = "$EN$:-";

	protected static Map<String, String> properties = new TreeMap<>();
	private static Path settingsFilePath;

	public static void setSettingsFilePath(String path) {
		settingsFilePath = Path.of(path);
	}

	/**
	 * The file's values, or an empty map when there is no file or it cannot be read.
	 */
	public static Map<String, String> load() {
		Map<String, String> values = new TreeMap<>();
		if (!Files.exists(settingsFilePath))
			return values;
		Properties file = new Properties();
		try (Reader reader = Files.newBufferedReader(settingsFilePath)) {
			file.load(reader);
		} catch (IOException e) {
			NaMaLogger.error(e);
		}
		file.stringPropertyNames().forEach(key -> values.put(key, file.getProperty(key)));
		return values;
	}

	public static void saveSetting(Map<String, String> settings, Consumer<IOException> onFailure) {
		Properties file = new Properties();
		file.putAll(settings);
		try (Writer writer = Files.newBufferedWriter(settingsFilePath)) {
			file.store(writer, null);
		} catch (IOException e) {
			onFailure.accept(e);
		}
	}

	public static String getProperty(String key) {
		return properties.get(key);
	}

	/**
	 * A value stored as "$EN$:-" and the encrypted text comes back decrypted, a plain one as it
	 * is; one that cannot be decrypted gives null, with a warning that names it.
	 */
	public static String findSecuredPassword(String key, String name) {
		String value = getProperty(key);
		if (value == null || !value.startsWith(ENCRYPTED_PREFIX))
			return value;
		try {
			return CryptoUtils.decrypt(value.substring(ENCRYPTED_PREFIX.length()));
		} catch (GeneralSecurityException | IllegalArgumentException e) {
			NaMaLogger.warn("The stored " + name + " password cannot be decrypted");
			return null;
		}
	}

	public static String getServerAddress() {
		return getProperty("server");
	}
}
