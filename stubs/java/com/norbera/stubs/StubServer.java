package com.norbera.stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;

/**
 * Stand-in for the app's server and the tweet-search service, which can't be had here: a plain
 * JDK HTTP server on 127.0.0.1:18080. It serves the files under stubs/files at /files/.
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
		server.start();
	}

	private static void ServeFile(HttpExchange exchange) throws IOException
	{
		String name = exchange.getRequestURI().getPath().substring("/files/".length());
		File file = new File(FILES, name);
		if (name.contains("..") || !file.isFile())
			Reply(exchange, 404, "not found".getBytes("UTF-8"));
		else
			Reply(exchange, 200, Files.readAllBytes(file.toPath()));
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
