// Stands in for the supply chain server: its delivery queue service, answered over the HTTP
// exchange that the ServiceUtility stand-in sends, on this machine only. The queues and their
// entries come from a plain data file and are kept in memory.
package com.alrito.modules.supplychain.server;

import com.alrito.common.exceptions.NaMaServiceExcepption;
import com.alrito.common.flatobjects.NaMaError;
import com.alrito.contracts.common.dtos.requests.SendRequest;
import com.alrito.contracts.common.dtos.responses.SendResponse;
import com.alrito.modules.supplychain.contracts.DTOFetchDeliveryOrderPageInfo;
import com.alrito.modules.supplychain.contracts.DTOFetchDeliveryOrderRequest;
import com.alrito.modules.supplychain.contracts.DTOFetchDeliveryOrderResponse;
import com.alrito.modules.supplychain.contracts.DTOWriteDeliveryOrderRequest;
import com.alrito.modules.supplychain.contracts.SupplyChainUtilityWS;
import com.alrito.modules.supplychain.contracts.valueobjects.DTODeliveryQueueEntry;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.lang.reflect.InvocationTargetException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.LocalDate;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class SupplyChainServer implements SupplyChainUtilityWS {

	private static final String SERVICE_PATH = "/supplychain/";
	private static final String DELIVERED = "Delivered";
	private static final String IN_PROGRESS = "InProgress";

	private record Entry(String queueCode, LocalDate due, DTODeliveryQueueEntry value) {
	}

	private final Map<String, String> masterPins = new HashMap<>();
	private final Map<String, Entry> entries = new LinkedHashMap<>();
	private final HttpServer httpServer;

	/**
	 * Arguments: the port (8080 when left out), then the data file (the queues.tsv shipped
	 * beside this class when left out).
	 */
	public static void main(String[] args) throws IOException {
		int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
		BufferedReader data = args.length > 1 ? Files.newBufferedReader(Path.of(args[1])) : shippedData();
		SupplyChainServer server = start(port, data);
		System.out.println("Supply chain server stand-in on http://localhost:" + server.getPort() + "/");
	}

	public static BufferedReader shippedData() {
		return new BufferedReader(new InputStreamReader(
				SupplyChainServer.class.getResourceAsStream("/queues.tsv"), StandardCharsets.UTF_8));
	}

	/**
	 * Port 0 takes a free one.
	 */
	public static SupplyChainServer start(int port, BufferedReader data) throws IOException {
		SupplyChainServer server = new SupplyChainServer(port, data);
		server.httpServer.start();
		return server;
	}

	private SupplyChainServer(int port, BufferedReader data) throws IOException {
		try (data) {
			load(data);
		}
		httpServer = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		httpServer.createContext(SERVICE_PATH, this::handle);
	}

	public int getPort() {
		return httpServer.getAddress().getPort();
	}

	public void stop() {
		httpServer.stop(0);
	}

	/**
	 * One record a line, its fields split by tabs; blank lines and lines that start with # are
	 * passed over. "queue", code, master pin; or "entry", id, queue code, summary, HTML details,
	 * postponed, status, due date (yyyy-MM-dd; none: the day the server starts).
	 */
	private void load(BufferedReader data) throws IOException {
		LocalDate today = LocalDate.now();
		for (String line = data.readLine(); line != null; line = data.readLine()) {
			if (line.isBlank() || line.startsWith("#"))
				continue;
			String[] fields = Arrays.copyOf(line.split("\t", -1), 8);
			if (fields[0].equals("queue")) {
				masterPins.put(fields[1], fields[2]);
				continue;
			}
			DTODeliveryQueueEntry entry = new DTODeliveryQueueEntry();
			entry.setId(fields[1]);
			entry.setSummary(fields[3]);
			entry.setDetails(fields[4]);
			entry.setPostponed(Boolean.parseBoolean(fields[5]));
			entry.setDeliveryStatus(fields[6]);
			LocalDate due = fields[7] == null || fields[7].isBlank() ? today : LocalDate.parse(fields[7]);
			entries.put(fields[1], new Entry(fields[2], due, entry));
		}
	}

	/**
	 * The method named by the path's last part answers the request in the body; the reply, or the
	 * fault with status 500, goes back serialized.
	 */
	private void handle(HttpExchange exchange) throws IOException {
		String methodName = exchange.getRequestURI().getPath().substring(SERVICE_PATH.length());
		Object reply;
		int status = 200;
		try (ObjectInputStream in = new ObjectInputStream(exchange.getRequestBody())) {
			reply = SupplyChainUtilityWS.class.getMethod(methodName, SendRequest.class).invoke(this, in.readObject());
		} catch (InvocationTargetException e) {
			status = 500;
			reply = e.getCause() instanceof NaMaServiceExcepption ? e.getCause() : fault(String.valueOf(e.getCause()));
		} catch (ReflectiveOperationException e) {
			status = 500;
			reply = fault("Unknown service method: " + methodName);
		}
		ByteArrayOutputStream body = new ByteArrayOutputStream();
		try (ObjectOutputStream out = new ObjectOutputStream(body)) {
			out.writeObject(reply);
		}
		exchange.sendResponseHeaders(status, body.size());
		exchange.getResponseBody().write(body.toByteArray());
		exchange.close();
	}

	private static NaMaServiceExcepption fault(String englishText, NaMaError... details) {
		return new NaMaServiceExcepption(new NaMaError(englishText, details));
	}

	private String checkQueue(String queueCode) throws NaMaServiceExcepption {
		if (!masterPins.containsKey(queueCode))
			throw fault("Unknown delivery queue code: " + queueCode);
		return queueCode;
	}

	/**
	 * The queue's pending entries (neither Delivered nor InProgress): Today holds those not
	 * postponed and due on or before the request's date, Postponed the postponed ones.
	 */
	@Override
	public SendResponse<DTOFetchDeliveryOrderResponse> readNamaDeliveryQueueEntries(
			SendRequest<DTOFetchDeliveryOrderRequest> request) throws NaMaServiceExcepption {
		DTOFetchDeliveryOrderRequest fetch = request.getData();
		String queueCode = checkQueue(fetch.getDeliveryQueueCode());
		LocalDate day = LocalDate.ofInstant(fetch.getDeliveryOrderDate().toInstant(), ZoneId.systemDefault());
		List<DTODeliveryQueueEntry> today = new ArrayList<>();
		List<DTODeliveryQueueEntry> postponed = new ArrayList<>();
		for (Entry entry : entries.values()) {
			String status = entry.value().getDeliveryStatus();
			if (!entry.queueCode().equals(queueCode) || DELIVERED.equals(status) || IN_PROGRESS.equals(status))
				continue;
			if (Boolean.TRUE.equals(entry.value().getPostponed()))
				postponed.add(entry.value());
			else if (!entry.due().isAfter(day))
				today.add(entry.value());
		}
		DTOFetchDeliveryOrderResponse response = new DTOFetchDeliveryOrderResponse();
		response.setToday(page(today, fetch.getPageSize(), fetch.getTodayCurrentPage()));
		response.setPostponed(page(postponed, fetch.getPageSize(), fetch.getPostponedCurrentPage()));
		return new SendResponse<>(response);
	}

	/**
	 * A page past the end gives the last one; the total is the whole list's.
	 */
	private static DTOFetchDeliveryOrderPageInfo page(List<DTODeliveryQueueEntry> all, int pageSize, int page) {
		int size = Math.max(pageSize, 1);
		int current = Math.min(page, Math.max(all.size() - 1, 0) / size);
		DTOFetchDeliveryOrderPageInfo info = new DTOFetchDeliveryOrderPageInfo();
		info.setCurrentPage(current);
		info.setPageSize(pageSize);
		info.setTotalRecords(all.size());
		info.setEntries(new ArrayList<>(all.subList(current * size, Math.min((current + 1) * size, all.size()))));
		return info;
	}

	/**
	 * Each entry, found by id in the request's queue, takes the status, postponed flag and actual
	 * delivery date sent; nothing is written when an id is unknown.
	 */
	@Override
	public SendResponse<Void> writeNamaDeliveryQueueEntries(SendRequest<DTOWriteDeliveryOrderRequest> request)
			throws NaMaServiceExcepption {
		DTOWriteDeliveryOrderRequest write = request.getData();
		String queueCode = checkQueue(write.getDeliveryQueueCode());
		NaMaError[] unknown = write.getOrders().stream()
				.filter(order -> !entries.containsKey(order.getId())
						|| !entries.get(order.getId()).queueCode().equals(queueCode))
				.map(order -> new NaMaError("Unknown delivery entry: " + order.getId()))
				.toArray(NaMaError[]::new);
		if (unknown.length > 0)
			throw fault("Unknown delivery entries", unknown);
		for (DTODeliveryQueueEntry order : write.getOrders()) {
			DTODeliveryQueueEntry stored = entries.get(order.getId()).value();
			stored.setDeliveryStatus(order.getDeliveryStatus());
			stored.setPostponed(order.getPostponed());
			stored.setActualDeliveryDate(order.getActualDeliveryDate());
		}
		return new SendResponse<>(null);
	}

	@Override
	public SendResponse<String> deliveryQueueLogin(SendRequest<DTOWriteDeliveryOrderRequest> request)
			throws NaMaServiceExcepption {
		DTOWriteDeliveryOrderRequest login = request.getData();
		String masterPin = masterPins.get(checkQueue(login.getDeliveryQueueCode()));
		return new SendResponse<>(masterPin.equals(login.getMasterPin()) ? "success" : "Wrong master pin");
	}
}
