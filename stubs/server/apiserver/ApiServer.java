// Stand-in for the app's web API (stubs/): a small working server that answers from the bundled
// dictionary files in src/main/assets, keeps votes in memory and makes its sounds and images.
// Start it from the project's root: java stubs/server/apiserver/ApiServer.java PORT
package apiserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import javax.imageio.ImageIO;

public class ApiServer {

	private final Map<String, StringBuilder> meanings = new HashMap<>();
	private final Map<String, String[]> korean = new HashMap<>();
	private final Map<String, int[]> votes = new HashMap<>();
	private final HttpServer server;

	public ApiServer(int port) throws IOException {
		for (String[] row : read("data_en")) {
			meanings.computeIfAbsent(row[1], en -> new StringBuilder()).append(row[2]).append(" <br>");
		}
		for (String[] row : read("data_ko")) {
			korean.putIfAbsent(row[3], new String[] { row[1], row[2] });
		}
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext("/", this::handle);
		server.start();
	}

	public static void main(String[] args) throws IOException {
		System.out.println("API stand-in listening at " + new ApiServer(Integer.parseInt(args[0])).url());
	}

	public String url() {
		return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
	}

	public void stop() {
		server.stop(0);
	}

	private static List<String[]> read(String table) throws IOException {
		List<String> lines = Files.readAllLines(Paths.get("src/main/assets", table + ".tsv"));
		List<String[]> rows = new java.util.ArrayList<>();
		for (String line : lines.subList(1, lines.size())) {
			rows.add(line.split("\t", -1));
		}
		return rows;
	}

	private void handle(HttpExchange exchange) throws IOException {
		String path = exchange.getRequestURI().getPath();
		String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
		// A client may send the query's UTF-8 bytes unencoded; the server reads them as ISO-8859-1.
		String query = exchange.getRequestURI().getRawQuery();
		query = query == null ? null : new String(query.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8);
		Map<String, String> params = new HashMap<>();
		for (String pair : query == null ? new String[0] : query.split("&")) {
			String[] kv = pair.split("=", 2);
			params.put(kv[0], kv.length > 1 ? URLDecoder.decode(kv[1], "UTF-8") : "");
		}
		byte[] reply;
		String type = "application/json; charset=utf-8";
		synchronized (this) {
			if (path.equals("/definitionSearch/get")) {
				reply = definition(field(body, "q")).getBytes(StandardCharsets.UTF_8);
			} else if (path.equals("/definitionSearch/vote")) {
				int[] vote = votes.computeIfAbsent(field(body, "q"), q -> new int[2]);
				vote["like".equals(field(body, "type")) ? 0 : 1]++;
				reply = voteJson(vote).getBytes(StandardCharsets.UTF_8);
			} else if (path.equals("/tts")) {
				reply = wav(params.getOrDefault("q", ""));
				type = "audio/wav";
			} else if (path.equals("/image")) {
				reply = png(params.getOrDefault("q", "") + params.get("n"));
				type = "image/png";
			} else {
				reply = null;
			}
		}
		if (reply == null) {
			exchange.sendResponseHeaders(404, -1);
		} else {
			exchange.getResponseHeaders().set("Content-Type", type);
			exchange.sendResponseHeaders(200, reply.length);
			exchange.getResponseBody().write(reply);
		}
		exchange.close();
	}

	/** The ResultModel JSON of a word: definition and images where the word is known, votes, ttsUrl. */
	private String definition(String q) throws IOException {
		StringBuilder json = new StringBuilder("{");
		if (meanings.containsKey(q)) {
			json.append("\"definition\":{\"en\":").append(quote(q)).append(",\"enOriginal\":").append(quote(q))
					.append(",\"mm\":").append(quote(meanings.get(q).toString()));
			String[] ko = korean.get(q);
			if (ko != null) {
				json.append(",\"ko\":").append(quote(ko[0])).append(",\"tone\":").append(quote(ko[1]));
			}
			json.append("},\"images\":[");
			for (int n = 1; n <= 3; n++) {
				String link = url() + "image?q=" + URLEncoder.encode(q, "UTF-8") + "&n=" + n;
				json.append(n > 1 ? "," : "").append("{\"image\":{\"thumbnailLink\":").append(quote(link)).append("}}");
			}
			json.append("],");
		}
		int[] vote = votes.getOrDefault(q, new int[2]);
		return json.append("\"vote\":").append(voteJson(vote)).append(",\"ttsUrl\":").append(quote(url() + "tts?q=%s"))
				.append("}").toString();
	}

	private static String voteJson(int[] vote) {
		return "{\"like\":" + vote[0] + ",\"dislike\":" + vote[1] + "}";
	}

	/** A string field of the request JSON, wherever it stands in it, with Gson's escapes undone. */
	private static String field(String json, String name) {
		Matcher m = Pattern.compile("\"" + name + "\"\\s*:\\s*\"((?:[^\"\\\\]|\\\\.)*)\"").matcher(json);
		if (!m.find()) {
			return null;
		}
		Matcher escape = Pattern.compile("\\\\u([0-9a-fA-F]{4})|\\\\(.)").matcher(m.group(1));
		StringBuffer value = new StringBuffer();
		while (escape.find()) {
			String c = escape.group(1) != null ? String.valueOf((char) Integer.parseInt(escape.group(1), 16)) : escape.group(2);
			escape.appendReplacement(value, Matcher.quoteReplacement(c));
		}
		return escape.appendTail(value).toString();
	}

	private static String quote(String s) {
		return "\"" + s.replace("\\", "\\\\").replace("\"", "\\\"") + "\"";
	}

	/** 8 kHz 8-bit mono WAV: a tenth of a second of tone per character, its pitch from the character. */
	private static byte[] wav(String text) {
		int rate = 8000, perChar = rate / 10, size = text.length() * perChar;
		ByteBuffer wav = ByteBuffer.allocate(44 + size).order(ByteOrder.LITTLE_ENDIAN);
		wav.put("RIFF".getBytes()).putInt(36 + size).put("WAVEfmt ".getBytes()).putInt(16).putShort((short) 1)
				.putShort((short) 1).putInt(rate).putInt(rate).putShort((short) 1).putShort((short) 8)
				.put("data".getBytes()).putInt(size);
		for (int i = 0; i < size; i++) {
			double pitch = 200 + text.charAt(i / perChar) % 40 * 20;
			wav.put((byte) (128 + 100 * Math.sin(2 * Math.PI * pitch * i / rate)));
		}
		return wav.array();
	}

	/** A 64x64 PNG in one colour taken from the text. */
	private static byte[] png(String text) throws IOException {
		BufferedImage image = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
		int rgb = new Color(text.hashCode()).getRGB();
		for (int y = 0; y < 64; y++) {
			for (int x = 0; x < 64; x++) {
				image.setRGB(x, y, rgb);
			}
		}
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		ImageIO.write(image, "png", out);
		return out.toByteArray();
	}
}
