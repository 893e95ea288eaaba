/*
 * Stand-in for the camera web service, on localhost: a POST of the form fields
 * username and password gets that user's cameras from cameras.txt, or
 * response_code 0 for a wrong email or password.
 * Run from the project root: java stubs/CameraService.java [port]
 */
package stubs;

import static java.nio.charset.StandardCharsets.UTF_8;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.Map;

public class CameraService {

	public static HttpServer start(int port) throws IOException {
		HttpServer server = HttpServer.create(new InetSocketAddress("localhost", port), 0);
		server.createContext("/login", exchange -> {
			Map<String, String> form = new HashMap<>();
			for (String pair : new String(exchange.getRequestBody().readAllBytes(), UTF_8).split("&")) {
				String[] field = pair.split("=", 2);
				if (field.length == 2) {
					form.put(URLDecoder.decode(field[0], UTF_8), URLDecoder.decode(field[1], UTF_8));
				}
			}
			byte[] body = answer(form.get("username"), form.get("password")).getBytes(UTF_8);
			exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
			exchange.sendResponseHeaders(200, body.length);
			exchange.getResponseBody().write(body);
			exchange.close();
		});
		server.start();
		return server;
	}

	static String answer(String username, String password) throws IOException {
		boolean signedIn = false;
		StringBuilder cameras = new StringBuilder();
		for (String line : Files.readAllLines(Paths.get("stubs", "cameras.txt"), UTF_8)) {
			String[] f = line.split("\t");
			if (f.length < 3 || !f[1].equalsIgnoreCase(username)) {
				continue;
			}
			if (f[0].equals("user")) {
				signedIn = f[2].equals(password);
			} else if (f[0].equals("camera") && f.length == 7) {
				cameras.append(cameras.length() > 0 ? "," : "").append(String.format(
						"{\"camera_name\":%s,\"camera_id\":%s,\"camera_url\":%s,\"from_time\":%s,\"to_time\":%s}",
						quote(f[2]), quote(f[3]), quote(f[4]), quote(f[5]), quote(f[6])));
			}
		}
		if (!signedIn) {
			return "{\"response_code\":\"0\",\"response_message\":\"Wrong email or password.\"}";
		}
		return "{\"response_code\":\"1\",\"cameras\":[" + cameras + "]}";
	}

	private static String quote(String value) {
		return "\"" + value.replace("\\", "\\\\").replace("\"", "\\\"") + "\"";
	}

	public static void main(String[] args) throws IOException {
		int port = args.length > 0 ? Integer.parseInt(args[0]) : 8089;
		start(port);
		System.out.println("Camera service stand-in on http://localhost:" + port + "/login");
	}
}
