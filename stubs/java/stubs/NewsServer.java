/*
 * Serves a JSON file of articles on the loopback address. GET /api/content/latest rereads the file
 * on every request and returns all the articles, sorted by date string with the newest first and
 * cut to id, title, date and url; other requests get 404.
 */
package stubs;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpServer;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Comparator;
import java.util.List;

/**
 * Stand-in for the news API server. It serves GET /api/content/latest on this machine as the JSON
 * array that the widget reads (id, title, date, url), newest first by ISO-8601 date, from a JSON
 * file of articles; other paths answer 404.
 *
 * <p>Usage: NewsServer ARTICLES.json [PORT]; the widget's base URL is then
 * http://127.0.0.1:PORT/api/.
 */
public class NewsServer {
  public static HttpServer start(Path articles, int port) throws IOException {
    HttpServer server =
        HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
    server.createContext("/", exchange -> {
      boolean latest = "GET".equals(exchange.getRequestMethod())
          && "/api/content/latest".equals(exchange.getRequestURI().getPath());
      byte[] body = (latest ? latest(articles) : "Not found").getBytes(StandardCharsets.UTF_8);
      exchange.getResponseHeaders().set("Content-Type", latest ? "application/json" : "text/plain");
      exchange.sendResponseHeaders(latest ? 200 : 404, body.length);
      try (OutputStream out = exchange.getResponseBody()) {
        out.write(body);
      }
    });
    server.start();
    return server;
  }

  private static String latest(Path articles) throws IOException {
    List<JsonElement> items = JsonParser.parseString(Files.readString(articles)).getAsJsonArray().asList();
    items.sort(Comparator.comparing((JsonElement item) -> item.getAsJsonObject().get("date").getAsString()).reversed());
    JsonArray latest = new JsonArray();
    for (JsonElement item : items) {
      JsonObject article = new JsonObject();
      for (String key : new String[] {"id", "title", "date", "url"}) {
        article.add(key, item.getAsJsonObject().get(key));
      }
      latest.add(article);
    }
    return latest.toString();
  }

  public static void main(String[] args) throws IOException {
    HttpServer server = start(Path.of(args[0]), args.length > 1 ? Integer.parseInt(args[1]) : 8089);
    System.out.println("News API on http://127.0.0.1:" + server.getAddress().getPort() + "/api/");
  }
}
