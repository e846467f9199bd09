package com.norbera.stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.time.Instant;
import java.time.ZoneOffset;
import java.time.ZonedDateTime;
import java.time.format.DateTimeFormatter;

/**
 * Stand-in for the app's server and the tweet-search service, which can't be had here: a plain
 * JDK HTTP server on 127.0.0.1:18080. It serves the files under stubs/files at /files/ and answers
 * tweet searches at /search (TweetSearch).
 */
public class StubServer
{
	public static final int PORT = 18080;
	public static final File FILES = new File("stubs/files");
	private static HttpServer server = null;

	/**
	 * Starts the server once per process; later calls do nothing.
	 */
	public static synchronized void Start() throws IOException
	{
		if (server != null)
			return;
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", PORT), 0);
		server.createContext("/files/", StubServer::ServeFile);
		server.createContext("/search", TweetSearch::Handle);
		server.start();
	}

	private static void ServeFile(HttpExchange exchange) throws IOException
	{
		String name = exchange.getRequestURI().getPath().substring("/files/".length());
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
