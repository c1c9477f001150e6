/*
 * Posts several files plus text fields as one multipart request built by hand, and reads the reply
 * as UTF-8. Text parts go first, then one part per file, with the closing boundary after the last
 * file. files, textParams and handler are each used without a null check.
 */
package com.org.dexterlabs.helpmarry.tools;

import android.os.Handler;
import android.os.Message;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;
import java.util.UUID;

/**
 * 多文件上传（multipart/form-data）：文件以 map 的键为字段名，文本参数随后；
 * 结果作为 Message{what, obj=回复内容，失败为 "false"} 发给 handler
 */
public class FilesUpload {

	public String uploadFile(Map<String, File> files, String url, Handler handler, int what, Map<String, String> textParams) {
		String result = "false";
		String boundary = UUID.randomUUID().toString();
		HttpURLConnection conn = null;
		DataOutputStream out = null;
		try {
			conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setDoOutput(true);
			conn.setRequestMethod("POST");
			conn.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
			out = new DataOutputStream(conn.getOutputStream());
			for (Map.Entry<String, String> param : textParams.entrySet()) {
				out.write(("--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + param.getKey()
						+ "\"\r\n\r\n" + (param.getValue() == null ? "" : param.getValue()) + "\r\n").getBytes("UTF-8"));
			}
			for (Map.Entry<String, File> file : files.entrySet()) {
				out.write(("--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + file.getKey() + "\"; filename=\""
						+ file.getValue().getName() + "\"\r\nContent-Type: application/octet-stream\r\n\r\n").getBytes("UTF-8"));
				InputStream in = new FileInputStream(file.getValue());
				try {
					byte[] buffer = new byte[8192];
					for (int n; (n = in.read(buffer)) > 0; ) {
						out.write(buffer, 0, n);
					}
				} finally {
					in.close();
				}
				// A CRLF separates the file bytes from the next boundary line.
				out.write("\r\n".getBytes("UTF-8"));
			}
			out.write(("--" + boundary + "--\r\n").getBytes("UTF-8"));
			out.flush();
			out.close();
			if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
				InputStream in = conn.getInputStream();
				// All bytes are collected before decoding, so UTF-8 characters split across buffer
				// reads still decode correctly.
				ByteArrayOutputStream bytes = new ByteArrayOutputStream();
				byte[] buffer = new byte[8192];
				for (int n; (n = in.read(buffer)) > 0; ) {
					bytes.write(buffer, 0, n);
				}
				in.close();
				result = bytes.toString("UTF-8");
			}
			conn.disconnect();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (out != null) {
				try {
					out.close();
				} catch (Exception ignored) {
				}
			}
			if (conn != null) {
				conn.disconnect();
			}
		}
		// Sent even on failure, with obj "false"; the same string is returned.
		Message msg = handler.obtainMessage(what, result);
		handler.sendMessage(msg);
		return result;
	}
}
