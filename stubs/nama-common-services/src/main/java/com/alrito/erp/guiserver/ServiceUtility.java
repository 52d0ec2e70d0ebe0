// Stands in for the maker's nama.common.services library: only the members the program calls.
package com.alrito.erp.guiserver;

import com.alrito.common.exceptions.NaMaServiceExcepption;

import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.lang.reflect.Proxy;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Objects;

public class ServiceUtility {

	/**
	 * A client whose every call is posted to the server last logged in to, at its URL, the
	 * service name and the method's name, with the call's argument serialized as the body. The
	 * reply comes back as the call's result; a fault that the server answers is thrown as
	 * NaMaServiceExcepption, and a failed exchange as an IllegalStateException with its message.
	 */
	public static <T> T getUtilityServiceClient(Class<T> service, String serviceName) {
		String serviceUrl = ServiceLoginProvider.getServerUrl() + serviceName + "/";
		return service.cast(Proxy.newProxyInstance(service.getClassLoader(), new Class<?>[] { service },
				(proxy, method, args) -> call(serviceUrl + method.getName(), args[0])));
	}

	private static Object call(String url, Object request) throws NaMaServiceExcepption {
		Object reply;
		try {
			HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
			connection.setRequestMethod("POST");
			connection.setDoOutput(true);
			try (ObjectOutputStream out = new ObjectOutputStream(connection.getOutputStream())) {
				out.writeObject(request);
			}
			boolean fault = connection.getResponseCode() >= HttpURLConnection.HTTP_BAD_REQUEST;
			try (InputStream body = fault ? connection.getErrorStream() : connection.getInputStream();
					ObjectInputStream in = new ObjectInputStream(body)) {
				reply = in.readObject();
			}
		} catch (IOException | ClassNotFoundException e) {
			throw new IllegalStateException(Objects.toString(e.getMessage(), e.toString()), e);
		}
		if (reply instanceof NaMaServiceExcepption fault)
			throw fault;
		return reply;
	}
}
