// Stand-in for the app's backend (the wedding-app server): one request as the endpoints see it.
package standin;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.Headers;
import com.sun.net.httpserver.HttpExchange;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

/**
 * Method, path, parameters (query string, urlencoded form and multipart text fields merged; names
 * trimmed, so the register call's "?+mobile=" gives "mobile"), multipart files by field name and
 * the headers. An endpoint may set the success message and add top-level fields beside "body".
 */
public class Req {

	public final String method;
	public final String path;
	public final Map<String, String> params = new HashMap<String, String>();
	public final Map<String, byte[]> files = new HashMap<String, byte[]>();
	/** The file name that each multipart file part gave, by field name. */
	public final Map<String, String> fileNames = new HashMap<String, String>();
	public final Headers headers;
	final JsonObject top = new JsonObject();
	String message = "成功";

	public Req(String method, String path, Headers headers) {
		this.method = method;
		this.path = path;
		this.headers = headers;
	}

	static Req of(HttpExchange ex) throws IOException {
		Req req = new Req(ex.getRequestMethod(), ex.getRequestURI().getPath(), ex.getRequestHeaders());
		req.form(ex.getRequestURI().getRawQuery());
		byte[] body = read(ex.getRequestBody());
		String type = ex.getRequestHeaders().getFirst("Content-Type");
		if (type != null && type.toLowerCase().startsWith("multipart/")) {
			req.multipart(body, type.substring(type.indexOf("boundary=") + 9).replace("\"", "").trim());
		} else if (body.length > 0) {
			req.form(new String(body, StandardCharsets.ISO_8859_1));
		}
		return req;
	}

	/** The parameter, or "" when absent. */
	public String get(String name) {
		String value = params.get(name);
		return value == null ? "" : value;
	}

	/** The parameter as a whole number, or def when absent or not a number. */
	public int num(String name, int def) {
		try {
			return Integer.parseInt(get(name).trim());
		} catch (NumberFormatException e) {
			return def;
		}
	}

	public String header(String name) {
		return headers == null ? null : headers.getFirst(name);
	}

	/** The message of a status 0 answer. */
	public void message(String message) {
		this.message = message;
	}

	/** A field of the answer beside status, message and body. */
	public void top(String key, JsonElement value) {
		top.add(key, value);
	}

	private void form(String raw) {
		if (raw == null) {
			return;
		}
		for (String pair : raw.split("&")) {
			int eq = pair.indexOf('=');
			String name = decode(eq < 0 ? pair : pair.substring(0, eq)).trim();
			if (!name.isEmpty()) {
				params.put(name, eq < 0 ? "" : decode(pair.substring(eq + 1)));
			}
		}
	}

	/** Percent- and plus-decoding as UTF-8; the server hands the request line over byte for char. */
	static String decode(String s) {
		byte[] in = s.getBytes(StandardCharsets.ISO_8859_1);
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		for (int i = 0; i < in.length; i++) {
			if (in[i] == '+') {
				out.write(' ');
			} else if (in[i] == '%' && i + 2 < in.length && Character.digit(in[i + 1], 16) >= 0
					&& Character.digit(in[i + 2], 16) >= 0) {
				out.write(Character.digit(in[i + 1], 16) * 16 + Character.digit(in[i + 2], 16));
				i += 2;
			} else {
				out.write(in[i]);
			}
		}
		return new String(out.toByteArray(), StandardCharsets.UTF_8);
	}

	private void multipart(byte[] body, String boundary) {
		byte[] mark = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
		int at = indexOf(body, mark, 0);
		while (at >= 0) {
			int start = at + mark.length + 2;
			int next = indexOf(body, mark, start);
			if (next < 0) {
				break;
			}
			int split = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
			if (split < 0 || split > next) {
				break;
			}
			String head = new String(body, start, split - start, StandardCharsets.UTF_8);
			byte[] content = new byte[Math.max(0, next - 2 - (split + 4))];
			System.arraycopy(body, split + 4, content, 0, content.length);
			String name = attribute(head, "name");
			String fileName = attribute(head, "filename");
			if (fileName != null) {
				files.put(name, content);
				fileNames.put(name, fileName);
			} else if (name != null) {
				params.put(name.trim(), new String(content, StandardCharsets.UTF_8));
			}
			at = next;
		}
	}

	private static String attribute(String head, String key) {
		int i = head.indexOf("; " + key + "=\"");
		if (i < 0) {
			i = head.indexOf(";" + key + "=\"");
			if (i < 0) {
				return null;
			}
			i--;
		}
		i += key.length() + 4;
		return head.substring(i, head.indexOf('"', i));
	}

	private static int indexOf(byte[] data, byte[] what, int from) {
		for (int i = from; i <= data.length - what.length; i++) {
			int j = 0;
			while (j < what.length && data[i + j] == what[j]) {
				j++;
			}
			if (j == what.length) {
				return i;
			}
		}
		return -1;
	}

	static byte[] read(InputStream in) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buf = new byte[8192];
		for (int n; (n = in.read(buf)) > 0; ) {
			out.write(buf, 0, n);
		}
		return out.toByteArray();
	}
}
