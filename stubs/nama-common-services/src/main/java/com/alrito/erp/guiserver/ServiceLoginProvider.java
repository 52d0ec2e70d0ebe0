// Stands in for the maker's nama.common.services library: only the members the program calls.
// A plain sign-in stand-in: it checks no account, it only remembers the server that the service
// clients use.
package com.alrito.erp.guiserver;

public class ServiceLoginProvider {

	private static String serverUrl;

	/**
	 * Takes the server given, so that a changed one is used from now on.
	 */
	public static synchronized void loginIfNotLoggedIn(String serverUrl, String password, String userName) {
		ServiceLoginProvider.serverUrl = serverUrl;
	}

	static synchronized String getServerUrl() {
		return serverUrl;
	}
}
