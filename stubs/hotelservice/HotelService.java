/*
 * Stand-in for the hotel web service, which can't be had here: a small HTTP server on this
 * machine that speaks the protocol the app reads. Its hotels, menus, guests and images come from
 * hotel-service.json and images/ beside this file; guest requests, checkouts and orders are kept
 * in memory while it runs.
 */
package hotelservice;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.LinkedHashMap;
import java.util.Map;

public final class HotelService {

	/** The port that the app's common_url and url_image_download name. */
	public static final int PORT = 8089;

	private final JsonObject hotels;
	private final File images;
	private final HttpServer server;
	private int requestCount;
	private int orderCount;

	private HotelService(File folder, int port) throws IOException {
		try (Reader reader = new InputStreamReader(new FileInputStream(new File(folder, "hotel-service.json")),
				StandardCharsets.UTF_8)) {
			hotels = JsonParser.parseReader(reader).getAsJsonObject().getAsJsonObject("hotels");
		}
		images = new File(folder, "images").getCanonicalFile();
		server = HttpServer.create(new InetSocketAddress("localhost", port), 0);
		server.createContext("/service", this::service);
		server.createContext("/images", this::image);
		server.start();
	}

	/** Starts the service on the port, with the data of the folder. */
	public static HotelService start(File folder, int port) throws IOException {
		return new HotelService(folder, port);
	}

	public void stop() {
		server.stop(0);
	}

	public static void main(String[] args) throws IOException {
		int port = args.length > 0 ? Integer.parseInt(args[0]) : PORT;
		start(new File("stubs/hotelservice"), port);
		System.out.println("Hotel service listening on http://localhost:" + port + "/service?");
	}

	private void service(HttpExchange exchange) throws IOException {
		Map<String, String> params = parse(exchange.getRequestURI().getRawQuery());
		if ("POST".equals(exchange.getRequestMethod())) {
			try (InputStream body = exchange.getRequestBody()) {
				params.putAll(parse(new String(body.readAllBytes(), StandardCharsets.UTF_8)));
			}
		}
		send(exchange, 200, reply(params).getBytes(StandardCharsets.UTF_8), "text/plain; charset=utf-8");
	}

	private void image(HttpExchange exchange) throws IOException {
		String path = exchange.getRequestURI().getPath().substring("/images".length());
		File file = new File(images, path).getCanonicalFile();
		if (file.isFile() && file.getPath().startsWith(images.getPath() + File.separator)) {
			send(exchange, 200, Files.readAllBytes(file.toPath()), "image/png");
		} else {
			send(exchange, 404, "Not found".getBytes(StandardCharsets.UTF_8), "text/plain");
		}
	}

	private synchronized String reply(Map<String, String> params) {
		String method = String.valueOf(params.get("method"));
		JsonObject hotel = hotels.getAsJsonObject(String.valueOf(params.get("hotel_id")));
		if (method.equals("hotel_info") || method.equals("menu_details")) {
			return hotel == null ? noData() : parts(hotel, method, params);
		}
		switch (method) {
		case "guest_login":
			JsonObject guest = hotel == null ? null : guest(hotel, "login", params.get("login"));
			if (guest == null || !guest.get("password").getAsString().equals(params.get("password"))) {
				return error("4001", "Wrong login or password");
			}
			return success(guest.get("guest_id").getAsString(), guest.get("is_checkout").getAsString(),
					"Welcome, " + guest.get("name").getAsString()).toString();
		case "user_request":
			if (hotel == null) {
				return error("5001", "Unknown hotel");
			}
			Map<String, String> request = new LinkedHashMap<String, String>(params);
			request.remove("method");
			request.remove("hotel_id");
			requestCount++;
			return success(null, null, "Request " + requestCount + " received: " + request).toString();
		case "express_checkout":
			// the app sends the page's arguments alone, so the guest is looked up in every hotel
			JsonObject stay = null;
			for (String id : hotels.keySet()) {
				stay = stay != null ? stay : guest(hotels.getAsJsonObject(id), "guest_id", params.get("guest_id"));
			}
			if (stay == null) {
				return error("5001", "No stay found for guest " + params.get("guest_id"));
			}
			stay.addProperty("is_checkout", "1");
			return success(null, null, "Express checkout done for " + stay.get("name").getAsString()).toString();
		case "shopping_checkout":
			JsonElement cart = JsonParser.parseString(String.valueOf(params.get("shopping_checkout")));
			int count = cart.isJsonArray() ? cart.getAsJsonArray().size() : 1;
			orderCount++;
			return success(null, null, "Order " + orderCount + " received with " + count + " item(s)").toString();
		default:
			return error("5001", "Unknown method " + method);
		}
	}

	/** The "$$"-separated reply: timestamp, error code, data, and the resources newer than the client's. */
	private String parts(JsonObject hotel, String method, Map<String, String> params) {
		JsonObject part;
		if (method.equals("hotel_info")) {
			part = hotel;
		} else {
			JsonObject menus = hotel.getAsJsonObject("menus");
			part = menus.getAsJsonObject(String.valueOf(params.get("menu_id")));
			if (part == null || !part.get("request_type").getAsString().equals(params.get("request_type"))) {
				return noData();
			}
		}
		String timestamp = part.get("timestamp").getAsString();
		JsonObject resources = new JsonObject();
		resources.add("updated_resources", timestamp.equals(params.get("timestamp"))
				? new JsonArray() : part.get("updated_resources"));
		return "timestamp:" + timestamp + "$$error_code:0$$" + part.get("data") + "$$" + resources;
	}

	private static JsonObject guest(JsonObject hotel, String key, String value) {
		for (JsonElement guest : hotel.getAsJsonArray("guests")) {
			if (guest.getAsJsonObject().get(key).getAsString().equals(value)) {
				return guest.getAsJsonObject();
			}
		}
		return null;
	}

	private static String noData() {
		return "timestamp:$$error_code:5001";
	}

	private static String error(String code, String message) {
		JsonObject reply = new JsonObject();
		reply.addProperty("error_code", code);
		reply.addProperty("error_message", message);
		return reply.toString();
	}

	private static JsonObject success(String guestId, String isCheckout, String notification) {
		JsonObject param = new JsonObject();
		param.addProperty("notification_detail", notification);
		param.addProperty("guest_id", guestId);
		param.addProperty("is_checkout", isCheckout);
		JsonArray list = new JsonArray();
		list.add(param);
		JsonObject reply = new JsonObject();
		reply.addProperty("error_code", "0");
		reply.addProperty("error_message", "");
		reply.add("params", list);
		return reply;
	}

	private static Map<String, String> parse(String query) {
		Map<String, String> params = new LinkedHashMap<String, String>();
		if (query != null && !query.isEmpty()) {
			for (String pair : query.split("&")) {
				int equals = pair.indexOf('=');
				String name = equals < 0 ? pair : pair.substring(0, equals);
				String value = equals < 0 ? "" : pair.substring(equals + 1);
				params.put(URLDecoder.decode(name, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
			}
		}
		return params;
	}

	private static void send(HttpExchange exchange, int status, byte[] body, String type) throws IOException {
		exchange.getResponseHeaders().set("Content-Type", type);
		exchange.sendResponseHeaders(status, body.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(body);
		}
	}
}
