// Working replacement of the news API server, which cannot be had here: serves its five endpoints
// on loopback from a data file of categories, news and videos, and keeps the devices it is sent.
package newsapi;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class NewsApiServer {

	/** The served data; tests may change it. */
	public final JSONObject data;
	private final HttpServer server;
	/** dev_id to dev_type of every device that insert_device.php stored. */
	public final Map<String, String> devices = new HashMap<String, String>();

	/** Serves the data file on 127.0.0.1 at the given port (0: any free one). */
	public NewsApiServer(Path dataFile, int port) throws IOException, JSONException {
		data = new JSONObject(new String(Files.readAllBytes(dataFile), StandardCharsets.UTF_8));
		server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		server.createContext("/", this::handle);
		server.start();
	}

	/** The base URL of the endpoints, for Constants.BASE_URL. */
	public String baseUrl() {
		return "http://127.0.0.1:" + server.getAddress().getPort() + "/webapi/";
	}

	public void stop() {
		server.stop(0);
	}

	private void handle(HttpExchange exchange) throws IOException {
		String path = exchange.getRequestURI().getPath();
		Map<String, String> form = parseForm(new String(exchange.getRequestBody().readAllBytes(),
				StandardCharsets.UTF_8));
		JSONObject reply = new JSONObject();
		int status = 200;
		try {
			reply.put("check", "ok");
			switch (path.substring(path.lastIndexOf('/') + 1)) {
			case "get_news_category.php":
				reply.put("list", data.getJSONArray("categories"));
				break;
			case "get_news.php":
				reply.put("list", page(news(form.get("cat_id")), form));
				break;
			case "iraq_news.php":
				reply.put("list", page(iraqNews(form.get("cat_id")), form));
				break;
			case "get_videos_news.php":
				reply.put("video", data.getJSONArray("video"));
				break;
			case "insert_device.php":
				String devId = form.get("dev_id");
				if (devId == null || devId.isEmpty()) {
					reply.put("check", "error");
				} else {
					synchronized (devices) {
						devices.put(devId, form.get("dev_type"));
					}
				}
				break;
			default:
				status = 404;
				reply.put("check", "error");
			}
		} catch (JSONException | NumberFormatException e) {
			status = 500;
		}
		byte[] body = reply.toString().getBytes(StandardCharsets.UTF_8);
		exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
		exchange.sendResponseHeaders(status, body.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(body);
		}
	}

	private static Map<String, String> parseForm(String body) {
		Map<String, String> form = new HashMap<String, String>();
		for (String pair : body.split("&")) {
			int eq = pair.indexOf('=');
			if (eq > 0)
				form.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
						URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
		}
		return form;
	}

	/** cat_id -5: the breaking news; -1 or none: all; else that category's news. */
	private List<JSONObject> news(String catId) throws JSONException {
		List<JSONObject> list = new ArrayList<JSONObject>();
		JSONArray all = data.getJSONArray("news");
		for (int i = 0; i < all.length(); i++) {
			JSONObject item = all.getJSONObject(i);
			if (catId == null || catId.equals("-1")
					|| (catId.equals("-5") ? "1".equals(item.optString("is_breaking"))
							: catId.equals(item.getString("cat_id"))))
				list.add(item);
		}
		return list;
	}

	/** The Iraq category's news and its sub-categories', or one of those categories' alone. */
	private List<JSONObject> iraqNews(String catId) throws JSONException {
		String iraqId = data.getString("iraq_category_id");
		Set<String> ids = new HashSet<String>();
		JSONArray categories = data.getJSONArray("categories");
		for (int i = 0; i < categories.length(); i++) {
			JSONObject category = categories.getJSONObject(i);
			if (category.getString("category_id").equals(iraqId)) {
				ids.add(iraqId);
				JSONArray subCategories = category.getJSONArray("SubCategory");
				for (int j = 0; j < subCategories.length(); j++)
					ids.add(subCategories.getJSONObject(j).getString("category_id"));
			}
		}
		if (catId != null && !catId.equals(iraqId))
			ids.retainAll(Set.of(catId));
		List<JSONObject> list = new ArrayList<JSONObject>();
		for (JSONObject item : news(null))
			if (ids.contains(item.getString("cat_id")))
				list.add(item);
		return list;
	}

	private static JSONArray page(List<JSONObject> list, Map<String, String> form) {
		int offset = Math.min(Integer.parseInt(form.getOrDefault("offset", "0")), list.size());
		int limit = Integer.parseInt(form.getOrDefault("limit", String.valueOf(list.size())));
		return new JSONArray(list.subList(offset, Math.min(list.size(), offset + limit)));
	}
}
