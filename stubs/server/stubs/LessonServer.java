// Stand-in for the lesson server, which can't be had here. HTTP (com.sun.net.httpserver) answers
// the three services the app calls, from the catalogue stubs/server/catalogue.tsv; FTP (Apache
// FtpServer) serves the lesson PDFs in stubs/server/ftp on port 21. Not part of the app: tests
// start it in-process, and its main starts it alone (see the README).
package stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.apache.ftpserver.FtpServer;
import org.apache.ftpserver.FtpServerFactory;
import org.apache.ftpserver.listener.ListenerFactory;
import org.apache.ftpserver.usermanager.ClearTextPasswordEncryptor;
import org.apache.ftpserver.usermanager.PropertiesUserManagerFactory;
import org.apache.ftpserver.usermanager.impl.BaseUser;
import org.apache.ftpserver.ftplet.UserManager;
import org.json.JSONArray;
import org.json.JSONObject;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Each lesson request rereads catalogue.tsv. It returns, as a JSON array of string-valued objects
 * keyed by the header row, the rows whose first three columns equal the grade, subject and
 * language parameters. The two logging services keep only complete queries, in memory. The FTP
 * side has one account, whose home is stubs/server/ftp resolved against the working directory.
 */
public class LessonServer {
	public static final String DIR = "stubs/server";
	/** What the app reported: one map of query parameters a record, its id its index + 1. */
	public final List<Map<String, String>> downloads = Collections.synchronizedList(new ArrayList<Map<String, String>>());
	public final List<Map<String, String>> feedbacks = Collections.synchronizedList(new ArrayList<Map<String, String>>());
	private final HttpServer http;
	private final FtpServer ftp;

	/** serverUrl is the app's setting (mpatasettings.txt); its port is the HTTP port. */
	public LessonServer(String serverUrl, String ftpUser, String ftpPassword) throws Exception {
		http = HttpServer.create(new InetSocketAddress("localhost", URI.create(serverUrl).getPort()), 0);
		http.createContext("/services/get_lessons.aspx", new HttpHandler() {
			public void handle(HttpExchange ex) throws IOException {
				Map<String, String> q = query(ex);
				JSONArray lessons = new JSONArray();
				List<String> rows = Files.readAllLines(Paths.get(DIR, "catalogue.tsv"), StandardCharsets.UTF_8);
				String[] keys = rows.get(0).split("\t");
				for (String row : rows.subList(1, rows.size())) {
					String[] values = row.split("\t");
					if (!values[0].equals(q.get("grade")) || !values[1].equals(q.get("subject")) || !values[2].equals(q.get("language")))
						continue;
					JSONObject lesson = new JSONObject();
					for (int i = 0; i < keys.length; i++) put(lesson, keys[i], values[i]);
					lessons.put(lesson);
				}
				answer(ex, lessons.toString());
			}
		});
		http.createContext("/services/download_log.aspx", record(downloads, "imei", "mobileno", "filename"));
		http.createContext("/services/feedback.aspx", record(feedbacks, "imei", "mobileno", "msg"));

		FtpServerFactory factory = new FtpServerFactory();
		ListenerFactory listener = new ListenerFactory();
		listener.setPort(21);
		factory.addListener("default", listener.createListener());
		PropertiesUserManagerFactory users = new PropertiesUserManagerFactory();
		users.setPasswordEncryptor(new ClearTextPasswordEncryptor());
		UserManager userManager = users.createUserManager();
		BaseUser user = new BaseUser();
		user.setName(ftpUser);
		user.setPassword(ftpPassword);
		user.setHomeDirectory(new File(DIR, "ftp").getAbsolutePath());
		userManager.save(user);
		factory.setUserManager(userManager);
		ftp = factory.createServer();
	}

	public void start() throws Exception {
		http.start();
		ftp.start();
	}

	public void stop() {
		http.stop(0);
		ftp.stop();
	}

	/** Keeps the query when every required parameter is there, and answers its id, else 0. */
	private static HttpHandler record(final List<Map<String, String>> records, final String... required) {
		return new HttpHandler() {
			public void handle(HttpExchange ex) throws IOException {
				Map<String, String> q = query(ex);
				int id = 0;
				boolean complete = true;
				for (String key : required) complete &= q.get(key) != null && q.get(key).length() > 0;
				if (complete) {
					synchronized (records) {
						records.add(q);
						id = records.size();
					}
					System.out.println("LessonServer " + ex.getRequestURI().getPath() + " #" + id + " " + q);
				}
				answer(ex, "[{\"Expr1\":\"" + id + "\"}]");
			}
		};
	}

	private static Map<String, String> query(HttpExchange ex) throws IOException {
		Map<String, String> q = new LinkedHashMap<String, String>();
		String raw = ex.getRequestURI().getRawQuery();
		if (raw == null) return q;
		for (String pair : raw.split("&")) {
			int eq = pair.indexOf('=');
			String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
			// A pair without '=' maps its key to null, which record counts as missing. A repeated
			// key keeps its last value.
			q.put(key, eq < 0 ? null : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
		}
		return q;
	}

	private static void put(JSONObject object, String key, String value) {
		try {
			object.put(key, value);
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	private static void answer(HttpExchange ex, String body) throws IOException {
		byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
		ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
		ex.sendResponseHeaders(200, bytes.length);
		OutputStream out = ex.getResponseBody();
		out.write(bytes);
		out.close();
	}

	/** Starts the server alone, at the URL of src/main/assets/mpatasettings.txt, with util's FTP user. */
	public static void main(String[] args) throws Exception {
		String url = Files.readAllLines(Paths.get("src/main/assets/mpatasettings.txt")).get(0);
		com.artifex.mupdfdemo.util ut = new com.artifex.mupdfdemo.util();
		new LessonServer(url, ut.FTP_USER_NAME, ut.FTP_PASSWORD).start();
		System.out.println("Lesson server: " + url + " and ftp://localhost:21");
	}
}
