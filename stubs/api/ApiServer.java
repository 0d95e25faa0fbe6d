/*
 * Stand-in for the app's HTTP API (api_v3.php), which can't be had here: a small in-process
 * server on 127.0.0.1 for the tests and the start command, pointed at by the api.server setting.
 */
package api;

import com.google.gson.Gson;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.math.BigInteger;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class ApiServer {
	/** The decoded query of each request, with its "method". */
	public final List<Map<String, String>> requests = Collections.synchronizedList(new ArrayList<>());
	public boolean adsEnabled;
	public String startapp = "";
	public String latestVersion = "1.0";
	public String credentialsVersion = "1";

	private final List<Map<String, String>> nasList = List.of(
			Map.of("id", "1", "name", "Germany", "city", "Frankfurt", "country", "de"),
			Map.of("id", "2", "name", "France", "city", "Paris", "country", "fr"),
			Map.of("id", "3", "name", "United States", "city", "New York", "country", "us"),
			Map.of("id", "4", "name", "Japan", "city", "Tokyo", "country", "jp"));
	private final Map<String, Map<String, String>> selectedNas = new ConcurrentHashMap<>();
	private final HttpServer server;

	public ApiServer(int port) throws IOException {
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext("/", this::handle);
		server.start();
	}

	public String url() {
		return "http://127.0.0.1:" + server.getAddress().getPort();
	}

	public void stop() {
		server.stop(0);
	}

	private void handle(HttpExchange exchange) throws IOException {
		Map<String, String> query = new HashMap<>();
		for (String pair : exchange.getRequestURI().getRawQuery().split("&")) {
			String[] keyValue = pair.split("=", 2);
			query.put(URLDecoder.decode(keyValue[0], StandardCharsets.UTF_8),
					keyValue.length > 1 ? URLDecoder.decode(keyValue[1], StandardCharsets.UTF_8) : "");
		}
		query.put("method", exchange.getRequestMethod());
		requests.add(query);
		Object body = null;
		int code = 404;
		String appid = query.get("appid");
		String type = query.get("a");
		Map<String, Object> credentials = Map.of("credentials", Map.of("version", credentialsVersion));
		if (!sha1(appid + "@\"NSString\"").equals(query.get("signature")))
			code = 403;
		else if (type.equals("statusMobile")) {
			Map<String, Object> status = new HashMap<>();
			status.put("currentNas", selectedNas.getOrDefault(appid, nasList.get(0)));
			status.put("nasList", nasList);
			status.put("adsEnabled", adsEnabled);
			status.put("startapp", startapp);
			status.put("newVersion", !latestVersion.equals(query.get("appver")));
			status.put("credentialsVersion", credentialsVersion);
			body = status;
		} else if (type.equals("getcredentialsMobile"))
			body = credentials;
		else if (type.equals("setnasMobile")) {
			for (Map<String, String> nas : nasList)
				if (nas.get("id").equals(query.get("nas"))) {
					selectedNas.put(appid, nas);
					body = credentials;
				}
		} else if (type.equals("errorReport")) {
			if (query.get("method").equals("POST"))
				body = Map.of();
			else
				code = 405;
		}
		if (body != null)
			code = 200;
		byte[] out = new Gson().toJson(body).getBytes(StandardCharsets.UTF_8);
		exchange.sendResponseHeaders(code, body == null ? -1 : out.length);
		if (body != null)
			exchange.getResponseBody().write(out);
		exchange.close();
	}

	private static String sha1(String text) {
		try {
			return String.format("%040x", new BigInteger(1,
					MessageDigest.getInstance("SHA-1").digest(text.getBytes(StandardCharsets.UTF_8))));
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}
}
