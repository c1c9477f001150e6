package com.org.dexterlabs.helpmarry.tools;

import android.os.Handler;
import android.os.Message;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;
import java.util.UUID;

/**
 * 上传一张图片（multipart/form-data）：文字字段和文件一起提交，
 * 服务器的回复（失败为"false"）交给handler的what消息，也作为返回值
 */
public class FileImageUpload {
	private static final String LINE_END = "\r\n";

	public String uploadFile(File file, String requestURL, Handler handler, int what, Map<String, String> params) {
		String result = "false";
		String boundary = UUID.randomUUID().toString();
		try {
			HttpURLConnection conn = (HttpURLConnection) new URL(requestURL).openConnection();
			conn.setConnectTimeout(10000);
			conn.setReadTimeout(30000);
			conn.setDoOutput(true);
			conn.setUseCaches(false);
			conn.setRequestMethod("POST");
			conn.setRequestProperty("Charset", "utf-8");
			conn.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
			OutputStream out = conn.getOutputStream();
			if (params != null) {
				for (Map.Entry<String, String> entry : params.entrySet()) {
					out.write(("--" + boundary + LINE_END + "Content-Disposition: form-data; name=\"" + entry.getKey()
							+ "\"" + LINE_END + "Content-Type: text/plain; charset=utf-8" + LINE_END + LINE_END
							+ entry.getValue() + LINE_END).getBytes("UTF-8"));
				}
			}
			out.write(("--" + boundary + LINE_END + "Content-Disposition: form-data; name=\"file\"; filename=\""
					+ file.getName() + "\"" + LINE_END + "Content-Type: application/octet-stream" + LINE_END + LINE_END)
					.getBytes("UTF-8"));
			InputStream in = new FileInputStream(file);
			byte[] buffer = new byte[8192];
			for (int n; (n = in.read(buffer)) != -1; ) {
				out.write(buffer, 0, n);
			}
			in.close();
			out.write((LINE_END + "--" + boundary + "--" + LINE_END).getBytes("UTF-8"));
			out.flush();
			if (conn.getResponseCode() == 200) {
				InputStream response = conn.getInputStream();
				ByteArrayOutputStream bytes = new ByteArrayOutputStream();
				for (int n; (n = response.read(buffer)) != -1; ) {
					bytes.write(buffer, 0, n);
				}
				response.close();
				result = bytes.toString("UTF-8");
			}
			conn.disconnect();
		} catch (IOException e) {
			e.printStackTrace();
		}
		Message msg = Message.obtain();
		msg.what = what;
		msg.obj = result;
		handler.sendMessage(msg);
		return result;
	}
}
