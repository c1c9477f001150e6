// Stand-in for the app's backend (the wedding-app server behind every host name the app calls):
// HTTP on 127.0.0.1:80 and HTTPS on 127.0.0.1:443, answering by path whatever the host.
package standin;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsExchange;
import com.sun.net.httpserver.HttpsServer;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.RandomAccessFile;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.nio.channels.FileLock;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.util.HashMap;
import java.util.Map;
import java.util.Map.Entry;
import java.util.concurrent.Executors;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

/**
 * Every answer is {"status":0|1,"message":"..","body":{..}} (plus any top-level fields that the
 * endpoint adds), application/json; charset=utf-8. An unknown path answers 404; an image path that
 * no endpoint serves answers a file the app uploaded under that name, else the placeholder image.
 * Endpoints run one at a time (they share the state).
 */
public class StandInServer {

	private static StandInServer running;
	private static FileLock turn;

	public final State state;
	public final Map<String, Endpoint> endpoints = new HashMap<String, Endpoint>();
	private final byte[] placeholder;

	StandInServer(File dir) throws IOException {
		state = new State(dir);
		placeholder = Files.readAllBytes(new File(dir, "data/placeholder.png").toPath());
		StartApi.register(this);
		AccountApi.register(this);
		HelpApi.register(this);
		OrderApi.register(this);
		StoryApi.register(this);
		OurApi.register(this);
		WalletApi.register(this);
		ChatApi.register(this);
		BackgroundApi.register(this);
	}

	public void on(String path, Endpoint endpoint) {
		endpoints.put(path, endpoint);
	}

	/**
	 * Starts the stand-in once per JVM and answers it; answers null when something else already
	 * answers on 127.0.0.1:80 (a stand-in started alone, say). Test runs take turns: a second JVM
	 * waits here, on a lock file, until the first has ended and freed the ports.
	 */
	public static synchronized StandInServer start() {
		if (running == null && turn == null) {
			try {
				turn = new RandomAccessFile(new File(System.getProperty("java.io.tmpdir"), "standin-80.lock"), "rw")
						.getChannel().lock();
			} catch (IOException e) {
				throw new IllegalStateException("stand-in lock", e);
			}
		}
		return listen();
	}

	private static synchronized StandInServer listen() {
		if (running != null) {
			return running;
		}
		try (Socket s = new Socket()) {
			s.connect(new InetSocketAddress("127.0.0.1", 80), 300);
			return null;
		} catch (IOException free) {
			// nothing answers: start
		}
		try {
			File dir = new File(System.getProperty("standin.dir", "stubs/server"));
			StandInServer server = new StandInServer(dir);
			HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", 80), 50);
			HttpsServer https = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 50);
			https.setHttpsConfigurator(new HttpsConfigurator(tls(new File(dir, "stand-in.jks"))));
			for (HttpServer s : new HttpServer[] {http, https}) {
				s.createContext("/", server::handle);
				s.setExecutor(Executors.newCachedThreadPool());
				s.start();
			}
			running = server;
			return server;
		} catch (IOException | GeneralSecurityException e) {
			throw new IllegalStateException("stand-in server", e);
		}
	}

	public static void main(String[] args) {
		if (listen() == null) {
			System.err.println("Something already answers on 127.0.0.1:80");
			System.exit(1);
		}
		System.out.println("Stand-in server on http://127.0.0.1:80 and https://127.0.0.1:443");
	}

	private static SSLContext tls(File keystore) throws IOException, GeneralSecurityException {
		char[] password = "changeit".toCharArray();
		KeyStore ks = KeyStore.getInstance("JKS");
		try (InputStream in = new FileInputStream(keystore)) {
			ks.load(in, password);
		}
		KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
		kmf.init(ks, password);
		SSLContext tls = SSLContext.getInstance("TLS");
		tls.init(kmf.getKeyManagers(), null, null);
		return tls;
	}

	private void handle(HttpExchange ex) throws IOException {
		try {
			Req req = Req.of(ex);
			Endpoint endpoint = endpoints.get(req.path);
			if (endpoint != null) {
				JsonObject answer = new JsonObject();
				synchronized (state) {
					if (!(ex instanceof HttpsExchange) && (req.params.containsKey("access_token")
							|| req.params.containsKey("accessToken") || req.params.containsKey("password")
							|| req.params.containsKey("rongyunToken"))) {
						state.cleartext.add(req.path);
					}
					try {
						JsonObject body = endpoint.answer(req);
						answer.addProperty("status", 0);
						answer.addProperty("message", req.message);
						answer.add("body", body == null ? new JsonObject() : body);
					} catch (Refusal r) {
						answer.addProperty("status", 1);
						answer.addProperty("message", r.getMessage());
						answer.add("body", new JsonObject());
					}
				}
				for (Entry<String, JsonElement> e : req.top.entrySet()) {
					answer.add(e.getKey(), e.getValue());
				}
				System.out.println(req.method + " " + req.path + " " + req.params + " -> " + answer.get("status")
						+ " " + answer.get("message"));
				send(ex, 200, "application/json; charset=utf-8", answer.toString().getBytes(StandardCharsets.UTF_8));
			} else if (req.path.startsWith("/help/files/") && state.files.containsKey(req.path.substring(12))) {
				synchronized (state) {
					send(ex, 200, "application/vnd.android.package-archive", state.files.get(req.path.substring(12)));
				}
			} else if (image(req.path) || image(ex.getRequestURI().getRawQuery())) {
				byte[] uploaded;
				synchronized (state) {
					uploaded = state.files.get(req.path.substring(req.path.lastIndexOf('/') + 1));
				}
				send(ex, 200, uploaded == null ? "image/png" : type(req.path), uploaded == null ? placeholder : uploaded);
			} else {
				System.out.println(req.method + " " + req.path + " -> 404");
				send(ex, 404, "application/json; charset=utf-8",
						"{\"error\":\"no such path\"}".getBytes(StandardCharsets.UTF_8));
			}
		} catch (RuntimeException e) {
			e.printStackTrace();
			JsonObject error = new JsonObject();
			error.addProperty("error", e.toString());
			send(ex, 500, "application/json; charset=utf-8", error.toString().getBytes(StandardCharsets.UTF_8));
		}
	}

	private static boolean image(String s) {
		return s != null && s.toLowerCase().matches(".*\\.(jpg|jpeg|png|gif)");
	}

	private static String type(String path) {
		String p = path.toLowerCase();
		return p.endsWith(".png") ? "image/png" : p.endsWith(".gif") ? "image/gif" : "image/jpeg";
	}

	private static void send(HttpExchange ex, int code, String type, byte[] bytes) throws IOException {
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(code, bytes.length);
		try (OutputStream out = ex.getResponseBody()) {
			out.write(bytes);
		}
	}
}
