/*
 * Stand-in for the servers the app talks to, on this machine (the JDK's built-in HTTP server):
 * the app's data server (events, news, directory search, ads, magazines), the Graph albums and
 * photos it reads for the gallery, the images these point at, the campus webcams (MJPEG), the
 * Twitter OAuth sign-in (request token, authorize page, access token) and, over https, the push
 * service that keeps device registrations. Data comes from the files in stubs/data; "{base}" in
 * them stands for this server's own address.
 *
 * Start by hand: mvn -q test-compile exec:java -Dexec.mainClass=standin.StandInServer
 *   -Dexec.classpathScope=test   (ports 18089 and 18443, as the app's settings name them)
 */
package standin;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.NoSuchFileException;
import java.security.KeyStore;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Executors;

import javax.imageio.ImageIO;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

/**
 * Sends every request on the plain port, and only /push/ paths on the https port, through handle,
 * which picks a handler by path: JSON readers over the files in the data folder, the webcam
 * stream, or the OAuth steps. The app's own data is wrapped by ok with a response code of 0. A
 * data file that is not there gives response 1 instead, and other failures give a 500 carrying the
 * exception text. The OAuth steps share the callbacks and verifiers maps and the token counter, so
 * request_token has to come before authorize, and authorize before access_token. start must run
 * before stop, which stops the plain server without a null check.
 */
public class StandInServer {
	public static final int PORT = 18089;
	public static final int HTTPS_PORT = 18443;
	/** Frames a webcam stream sends before it ends. */
	public static final int WEBCAM_FRAMES = 40;
	public static final int WEBCAM_WIDTH = 64, WEBCAM_HEIGHT = 48;

	private final File data;
	private final String base;
	private final Gson gson = new Gson();
	private HttpServer http;
	private HttpsServer https;
	private final List<Map<String, String>> registrations = new CopyOnWriteArrayList<Map<String, String>>();
	private final Map<String, String> callbacks = new ConcurrentHashMap<String, String>();
	private final Map<String, String> verifiers = new ConcurrentHashMap<String, String>();
	private int tokens;

	public StandInServer(File data, int port) {
		this.data = data;
		this.base = "http://localhost:" + port;
	}

	public static void main(String[] args) throws Exception {
		StandInServer server = new StandInServer(new File(System.getProperty("standin.data", "stubs/data")), PORT);
		server.start(PORT, HTTPS_PORT, new File(System.getProperty("standin.keystore", "stubs/localhost.p12")));
		System.out.println("stand-in server on " + server.base + " and https://localhost:" + HTTPS_PORT);
	}

	public void start(int port, int httpsPort, File keystore) throws Exception {
		http = HttpServer.create(new InetSocketAddress("localhost", port), 0);
		http.setExecutor(Executors.newCachedThreadPool());
		http.createContext("/", this::handle);
		http.start();
		if (keystore != null) {
			https = HttpsServer.create(new InetSocketAddress("localhost", httpsPort), 0);
			https.setHttpsConfigurator(new HttpsConfigurator(sslContext(keystore)));
			https.createContext("/push/", this::handle);
			https.start();
		}
	}

	public void stop() {
		http.stop(0);
		if (https != null)
			https.stop(0);
	}

	/** The registrations the push service received: appId, package and id each. */
	public List<Map<String, String>> registrations() {
		return registrations;
	}

	private static SSLContext sslContext(File keystore) throws Exception {
		char[] password = "changeit".toCharArray();
		KeyStore store = KeyStore.getInstance("PKCS12");
		try (InputStream in = new FileInputStream(keystore)) {
			store.load(in, password);
		}
		KeyManagerFactory keys = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
		keys.init(store, password);
		SSLContext context = SSLContext.getInstance("TLS");
		context.init(keys.getKeyManagers(), null, null);
		return context;
	}

	private void handle(HttpExchange exchange) throws IOException {
		try {
			String path = exchange.getRequestURI().getPath();
			Map<String, String> query = params(exchange.getRequestURI().getRawQuery());
			if ("POST".equals(exchange.getRequestMethod()))
				query.putAll(params(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8)));
			if (path.equals("/events") || path.equals("/news"))
				reply(exchange, ok(file(path.substring(1) + ".json")));
			else if (path.equals("/directories"))
				reply(exchange, ok(directories(query.get("name"), query.get("department"))));
			else if (path.equals("/ads") || path.equals("/magazines"))
				reply(exchange, ok(file(path.substring(1) + ".json")));
			else if (path.equals("/graph/albums"))
				reply(exchange, albums(query));
			else if (path.startsWith("/graph/cover/"))
				reply(exchange, cover(path.substring("/graph/cover/".length())));
			else if (path.startsWith("/graph/") && path.endsWith("/photos"))
				reply(exchange, photos(path.split("/")[2], query));
			else if (path.startsWith("/images/") && new File(data, path.substring(1)).isFile())
				send(exchange, 200, "application/octet-stream",
						Files.readAllBytes(new File(data, path.substring(1)).toPath()));
			else if (path.startsWith("/webcam/"))
				webcam(exchange);
			else if (path.startsWith("/oauth/"))
				oauth(exchange, path.substring("/oauth/".length()), query);
			else if (path.equals("/push/register")) {
				registrations.add(query);
				reply(exchange, ok(new JsonObject()));
			} else
				send(exchange, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
		} catch (NoSuchFileException e) {
			// no data for this address: the app's "response" code says so
			JsonObject reply = new JsonObject();
			reply.addProperty("response", 1);
			reply.addProperty("message", "no data");
			reply(exchange, reply);
		} catch (IOException | RuntimeException e) {
			send(exchange, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
		} finally {
			exchange.close();
		}
	}

	private JsonElement file(String name) throws IOException {
		String text = new String(Files.readAllBytes(new File(data, name).toPath()), StandardCharsets.UTF_8);
		return gson.fromJson(text.replace("{base}", base), JsonElement.class);
	}

	private static JsonObject ok(JsonElement data) {
		JsonObject reply = new JsonObject();
		reply.addProperty("response", 0);
		reply.add("data", data);
		return reply;
	}

	/** People whose name and department contain the given words; an empty word matches all. */
	private JsonArray directories(String name, String department) throws IOException {
		JsonArray found = new JsonArray();
		for (JsonElement person : file("directories.json").getAsJsonArray()) {
			JsonObject p = person.getAsJsonObject();
			if (contains(p, "name", name) && contains(p, "department", department))
				found.add(p);
		}
		return found;
	}

	private static boolean contains(JsonObject o, String field, String word) {
		if (word == null || word.trim().isEmpty())
			return true;
		return o.has(field) && o.get(field).getAsString().toLowerCase().contains(word.trim().toLowerCase());
	}

	private JsonObject albums(Map<String, String> query) throws IOException {
		JsonArray albums = new JsonArray();
		for (JsonElement album : file("albums.json").getAsJsonArray()) {
			JsonObject a = album.getAsJsonObject().deepCopy();
			a.remove("photos");
			albums.add(a);
		}
		return page(albums, "/graph/albums", query);
	}

	private JsonObject album(String id) throws IOException {
		for (JsonElement album : file("albums.json").getAsJsonArray())
			if (album.getAsJsonObject().get("id").getAsString().equals(id))
				return album.getAsJsonObject();
		return null;
	}

	private JsonObject photos(String albumId, Map<String, String> query) throws IOException {
		JsonObject album = album(albumId);
		return page(album == null ? new JsonArray() : album.getAsJsonArray("photos"),
				"/graph/" + albumId + "/photos", query);
	}

	/** One page of items, as the Graph API gives it: data, and paging.next while more remain. */
	private JsonObject page(JsonArray all, String path, Map<String, String> query) {
		int limit = query.containsKey("limit") ? Integer.parseInt(query.get("limit")) : 6;
		int offset = query.containsKey("offset") ? Integer.parseInt(query.get("offset")) : 0;
		JsonArray items = new JsonArray();
		for (int i = offset; i < Math.min(all.size(), offset + limit); i++)
			items.add(all.get(i));
		JsonObject paging = new JsonObject();
		if (offset + limit < all.size())
			paging.addProperty("next", base + path + "?limit=" + limit + "&offset=" + (offset + limit));
		JsonObject reply = new JsonObject();
		reply.add("data", items);
		reply.add("paging", paging);
		return reply;
	}

	private JsonObject cover(String photoId) throws IOException {
		JsonObject reply = new JsonObject();
		for (JsonElement album : file("albums.json").getAsJsonArray())
			for (JsonElement photo : album.getAsJsonObject().getAsJsonArray("photos"))
				if (photo.getAsJsonObject().get("id").getAsString().equals(photoId)) {
					reply.addProperty("id", photoId);
					reply.add("picture", photo.getAsJsonObject().get("picture"));
				}
		return reply;
	}

	/** A multipart MJPEG stream of a few small frames, a different colour each. */
	private void webcam(HttpExchange exchange) throws IOException {
		exchange.getResponseHeaders().set("Content-Type", "multipart/x-mixed-replace; boundary=frame");
		exchange.sendResponseHeaders(200, 0);
		OutputStream out = exchange.getResponseBody();
		try {
			for (int i = 0; i < WEBCAM_FRAMES; i++) {
				byte[] jpeg = frame(Color.getHSBColor(i / 8f, 0.8f, 0.9f));
				out.write(("--frame\r\nContent-Type: image/jpeg\r\nContent-Length: " + jpeg.length + "\r\n\r\n")
						.getBytes(StandardCharsets.US_ASCII));
				out.write(jpeg);
				out.write("\r\n".getBytes(StandardCharsets.US_ASCII));
				out.flush();
				Thread.sleep(100);
			}
		} catch (IOException | InterruptedException e) {
			// the viewer went away
		}
		out.close();
	}

	private static byte[] frame(Color color) throws IOException {
		BufferedImage image = new BufferedImage(WEBCAM_WIDTH, WEBCAM_HEIGHT, BufferedImage.TYPE_INT_RGB);
		java.awt.Graphics2D g = image.createGraphics();
		g.setColor(color);
		g.fillRect(0, 0, WEBCAM_WIDTH, WEBCAM_HEIGHT);
		g.dispose();
		ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
		ImageIO.write(image, "jpeg", jpeg);
		return jpeg.toByteArray();
	}

	/**
	 * OAuth 1.0a sign-in as Twitter answers it: a request token remembers its callback, the
	 * authorize page sends the browser to that callback with a verifier (or, with deny, without
	 * one), and the access token is given for a matching verifier.
	 */
	private void oauth(HttpExchange exchange, String step, Map<String, String> query) throws IOException {
		// OAuth parameters come in the Authorization header or in the form
		Map<String, String> oauth = authorization(exchange);
		oauth.putAll(query);
		// Unlike Twitter, which checks each OAuth request's consumer key and signature, these
		// steps read only the token, callback and verifier and ignore any signature, so a request
		// that Twitter would reject still succeeds here.
		if (step.equals("request_token")) {
			String token = "rt" + (++tokens);
			callbacks.put(token, oauth.get("oauth_callback"));
			form(exchange, 200, "oauth_token=" + token + "&oauth_token_secret=rs" + tokens + "&oauth_callback_confirmed=true");
		} else if (step.equals("authorize")) {
			String token = query.get("oauth_token");
			String callback = callbacks.get(token);
			if (callback == null) {
				form(exchange, 401, "unknown request token");
				return;
			}
			String location = callback + (callback.contains("?") ? "&" : "?");
			if (query.containsKey("deny"))
				location += "denied=" + token;
			else {
				String verifier = "v" + token;
				verifiers.put(token, verifier);
				location += "oauth_token=" + token + "&oauth_verifier=" + verifier;
			}
			exchange.getResponseHeaders().set("Location", location);
			send(exchange, 302, "text/html", ("<a href=\"" + location + "\">continue</a>").getBytes(StandardCharsets.UTF_8));
		} else if (step.equals("access_token")) {
			String token = oauth.get("oauth_token");
			String verifier = oauth.get("oauth_verifier");
			if (verifier == null || !verifier.equals(verifiers.remove(token)))
				form(exchange, 401, "invalid verifier");
			else
				form(exchange, 200, "oauth_token=at-" + token + "&oauth_token_secret=as-" + token
						+ "&user_id=1866&screen_name=aub_student");
		} else
			form(exchange, 404, "unknown step");
	}

	private static Map<String, String> authorization(HttpExchange exchange) throws IOException {
		Map<String, String> values = new HashMap<String, String>();
		String header = exchange.getRequestHeaders().getFirst("Authorization");
		if (header != null && header.startsWith("OAuth "))
			for (String part : header.substring(6).split(",")) {
				String[] kv = part.trim().split("=", 2);
				if (kv.length == 2)
					values.put(kv[0], URLDecoder.decode(kv[1].replace("\"", ""), "UTF-8"));
			}
		return values;
	}

	private static Map<String, String> params(String query) throws IOException {
		Map<String, String> values = new HashMap<String, String>();
		if (query != null)
			for (String part : query.split("&")) {
				String[] kv = part.split("=", 2);
				if (!kv[0].isEmpty())
					values.put(URLDecoder.decode(kv[0], "UTF-8"), kv.length > 1 ? URLDecoder.decode(kv[1], "UTF-8") : "");
			}
		return values;
	}

	private void reply(HttpExchange exchange, JsonObject body) throws IOException {
		send(exchange, 200, "application/json; charset=utf-8", gson.toJson(body).getBytes(StandardCharsets.UTF_8));
	}

	private static void form(HttpExchange exchange, int status, String body) throws IOException {
		send(exchange, status, "application/x-www-form-urlencoded", body.getBytes(StandardCharsets.UTF_8));
	}

	private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
		exchange.getResponseHeaders().set("Content-Type", type);
		exchange.sendResponseHeaders(status, body.length);
		exchange.getResponseBody().write(body);
	}
}
