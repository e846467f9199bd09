package com.norbera.stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.file.Files;
import java.time.Instant;
import java.time.ZoneOffset;
import java.time.ZonedDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the app's server and the tweet-search service, which can't be had here: a plain
 * JDK HTTP server on 127.0.0.1:18080. It serves the files under stubs/files at /files/ and takes
 * the download-tracking posts at /data/api.php; it answers tweet searches at /search
 * (TweetSearch). Paths are read with repeated slashes collapsed (the app posts to
 * ROOT_DOMAIN + "/data/api.php", and ROOT_DOMAIN ends in "/").
 */
public class StubServer
{
	public static final int PORT = 18080;
	public static final File FILES = new File("stubs/files");
	/** The secret the app sends with a tracking post. */
	public static final String TRACKING_SECRET = "YOUR_TRACKING_SECRET";
	private static HttpServer server = null;
	private static final List<Map<String, String>> trackingPosts = new ArrayList<Map<String, String>>();
	private static volatile boolean bTrackingFails = false;

	/**
	 * Starts the server once per process; later calls do nothing.
	 */
	public static synchronized void Start() throws IOException
	{
		if (server != null)
			return;
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", PORT), 0);
		server.createContext("/", StubServer::Route);
		server.start();
	}

	/**
	 * The request path with repeated slashes collapsed ("//data/api.php" is "/data/api.php").
	 */
	public static String Path(HttpExchange exchange)
	{
		// the URI class reads "//data/api.php" as host "data" and path "/api.php": use the raw text
		String path = exchange.getRequestURI().toString();
		int end = path.indexOf('?');
		if(end >= 0)
			path = path.substring(0, end);
		return path.replaceAll("/{2,}", "/");
	}

	private static void Route(HttpExchange exchange) throws IOException
	{
		String path = Path(exchange);
		if(path.startsWith("/files/"))
			ServeFile(exchange, path);
		else if(path.equals("/data/api.php"))
			Api(exchange);
		else if(path.equals("/search"))
			TweetSearch.Handle(exchange);
		else
			Reply(exchange, 404, "not found".getBytes("UTF-8"));
	}

	private static void ServeFile(HttpExchange exchange, String path) throws IOException
	{
		String name = path.substring("/files/".length());
		File file = new File(FILES, name);
		if (name.contains("..") || !file.isFile())
			Reply(exchange, 404, "not found".getBytes("UTF-8"));
		else
		{
			// Last-Modified and If-Modified-Since let the app skip a file it already has.
			long modified = file.lastModified() / 1000 * 1000;
			exchange.getResponseHeaders().set("Last-Modified", HttpDate(modified));
			String since = exchange.getRequestHeaders().getFirst("If-Modified-Since");
			if ((since != null) && (ParseHttpDate(since) >= modified))
			{
				exchange.sendResponseHeaders(304, -1);
				exchange.close();
			}
			else
				Reply(exchange, 200, Files.readAllBytes(file.toPath()));
		}
	}

	private static String HttpDate(long millis)
	{
		return DateTimeFormatter.RFC_1123_DATE_TIME.format(Instant.ofEpochMilli(millis).atZone(ZoneOffset.UTC));
	}

	private static long ParseHttpDate(String date)
	{
		try
		{
			return ZonedDateTime.parse(date, DateTimeFormatter.RFC_1123_DATE_TIME).toInstant().toEpochMilli();
		}
		catch (Exception e)
		{
			return -1;
		}
	}

	/**
	 * The app's API: a form POST with interface=tracking records a download (confid, device, type)
	 * and answers success; a post without them, with a wrong secret, or while failing is set,
	 * answers failure (and a failing post is recorded too, as the server saw it).
	 */
	private static void Api(HttpExchange exchange) throws IOException
	{
		if(!exchange.getRequestMethod().equals("POST"))
		{
			Reply(exchange, 405, "POST only".getBytes("UTF-8"));
			return;
		}
		Map<String, String> form = ReadForm(exchange.getRequestBody());
		synchronized(trackingPosts)
		{
			trackingPosts.add(form);
		}

		boolean bOk = !bTrackingFails
				&& "tracking".equals(form.get("interface"))
				&& TRACKING_SECRET.equals(form.get("secret"))
				&& !IsEmpty(form.get("confid")) && !IsEmpty(form.get("device")) && !IsEmpty(form.get("type"));
		String xml = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<response><status>"
				+ (bOk ? "success" : "failure") + "</status><message>"
				+ (bOk ? "recorded" : "not recorded") + "</message></response>\n";
		exchange.getResponseHeaders().set("Content-Type", "text/xml; charset=UTF-8");
		Reply(exchange, 200, xml.getBytes("UTF-8"));
	}

	private static boolean IsEmpty(String s)
	{
		return s == null || s.isEmpty();
	}

	/**
	 * An application/x-www-form-urlencoded body as a map, in order.
	 */
	static Map<String, String> ReadForm(InputStream in) throws IOException
	{
		Map<String, String> form = new LinkedHashMap<String, String>();
		for(String pair : new String(in.readAllBytes(), "UTF-8").split("&"))
		{
			if(pair.isEmpty())
				continue;
			int eq = pair.indexOf('=');
			String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
			String val = eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8");
			form.put(key, val);
		}
		return form;
	}

	/**
	 * The tracking posts received so far (each one's form fields), oldest first.
	 */
	public static List<Map<String, String>> GetTrackingPosts()
	{
		synchronized(trackingPosts)
		{
			return new ArrayList<Map<String, String>>(trackingPosts);
		}
	}

	/**
	 * Forgets the posts received and answers success again.
	 */
	public static void ResetTracking()
	{
		synchronized(trackingPosts)
		{
			trackingPosts.clear();
		}
		bTrackingFails = false;
	}

	/**
	 * bFails: every tracking post is answered with failure.
	 */
	public static void SetTrackingFails(boolean bFails)
	{
		bTrackingFails = bFails;
	}

	public static void Reply(HttpExchange exchange, int code, byte[] body) throws IOException
	{
		exchange.sendResponseHeaders(code, body.length);
		OutputStream os = exchange.getResponseBody();
		os.write(body);
		os.close();
	}

	public static void main(String[] args) throws IOException
	{
		Start();
		System.out.println("Stub server on http://127.0.0.1:" + PORT + "/");
	}
}
