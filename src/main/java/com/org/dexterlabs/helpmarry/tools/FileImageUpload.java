/*
 * Builds a multipart POST by hand over HttpURLConnection: one part per text param, then the file
 * part, then the closing boundary. The request goes out when getResponseCode is called, after the
 * whole body is written. Only the body of a 200 reply replaces the default result.
 */
package com.org.dexterlabs.helpmarry.tools;

import android.os.Handler;
import android.os.Message;

import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;
import java.util.UUID;

/**
 * 上传一张图片（multipart/form-data，文件字段名 file），可带文字参数；在后台线程调用
 */
public class FileImageUpload {

	private static final String LINE_END = "\r\n";
	private static final String PREFIX = "--";

	/**
	 * @return 服务器返回的内容（逐字节读出，中文需调用者按 ISO-8859-1 → utf-8 转换），失败返回 "false"；
	 *         同一结果以 Message{what, obj} 发给 handler
	 */
	public String uploadFile(File file, String requestURL, Handler handler, int what, Map<String, String> params) {
		String result = "false";
		// A random UUID boundary is unlikely to appear inside the file bytes or the params.
		String boundary = UUID.randomUUID().toString();
		HttpURLConnection conn = null;
		DataOutputStream dos = null;
		InputStream is = null;
		try {
			conn = (HttpURLConnection) new URL(requestURL).openConnection();
			// Connect and read each give up after 30 seconds; the exception then leaves result as
			// "false".
			conn.setReadTimeout(30000);
			conn.setConnectTimeout(30000);
			conn.setDoInput(true);
			conn.setDoOutput(true);
			conn.setUseCaches(false);
			conn.setRequestMethod("POST");
			conn.setRequestProperty("Charset", "utf-8");
			conn.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
			dos = new DataOutputStream(conn.getOutputStream());
			if (params != null) {
				for (Map.Entry<String, String> entry : params.entrySet()) {
					// Part layout is --boundary, CRLF, disposition header, blank line, value,
					// CRLF. String concatenation turns a null value into the text null.
					dos.write((PREFIX + boundary + LINE_END
							+ "Content-Disposition: form-data; name=\"" + entry.getKey() + "\"" + LINE_END
							+ LINE_END + entry.getValue() + LINE_END).getBytes("UTF-8"));
				}
			}
			dos.write((PREFIX + boundary + LINE_END
					+ "Content-Disposition: form-data; name=\"file\"; filename=\"" + file.getName() + "\"" + LINE_END
					+ "Content-Type: application/octet-stream" + LINE_END + LINE_END).getBytes("UTF-8"));
			is = new FileInputStream(file);
			byte[] bytes = new byte[1024];
			int len;
			while ((len = is.read(bytes)) != -1) {
				dos.write(bytes, 0, len);
			}
			is.close();
			// A CRLF ends the file bytes, then --boundary-- marks the last part.
			dos.write((LINE_END + PREFIX + boundary + PREFIX + LINE_END).getBytes("UTF-8"));
			dos.flush();
			if (conn.getResponseCode() == 200) {
				InputStream input = conn.getInputStream();
				StringBuilder sb = new StringBuilder();
				int ch;
				while ((ch = input.read()) != -1) {
					sb.append((char) ch);
				}
				input.close();
				result = sb.toString();
			}
			dos.close();
			conn.disconnect();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			try { if (is != null) is.close(); } catch (Exception ignored) { }
			try { if (dos != null) dos.close(); } catch (Exception ignored) { }
			if (conn != null) conn.disconnect();
		}
		// The handler gets the same value that is returned, including "false" after an error or a
		// non-200 reply; a null handler is skipped.
		if (handler != null) {
			Message msg = new Message();
			msg.what = what;
			msg.obj = result;
			handler.sendMessage(msg);
		}
		return result;
	}
}
