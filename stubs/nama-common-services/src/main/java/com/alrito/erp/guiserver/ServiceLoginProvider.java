// Stands in for the maker's nama.common.services library: only the members the program calls.
// A plain sign-in stand-in: it checks no account, it only remembers the server and the account
// that the service clients use.
package com.alrito.erp.guiserver;

import java.util.Objects;

public class ServiceLoginProvider {

	private static String serverUrl;
	private static String userName;
	private static String password;

	/**
	 * Logs in again only when the server, the user or the password differs from the last login.
	 */
	public static synchronized void loginIfNotLoggedIn(String serverUrl, String password, String userName) {
		if (Objects.equals(serverUrl, ServiceLoginProvider.serverUrl)
				&& Objects.equals(userName, ServiceLoginProvider.userName)
				&& Objects.equals(password, ServiceLoginProvider.password))
			return;
		ServiceLoginProvider.serverUrl = serverUrl;
		ServiceLoginProvider.userName = userName;
		ServiceLoginProvider.password = password;
	}

	static synchronized String getServerUrl() {
		return serverUrl;
	}
}
