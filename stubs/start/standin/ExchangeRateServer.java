package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

import org.json.JSONObject;

/**
 * Replacement for the exchange rate service that InAppPurchases asks: a small HTTP server on
 * loopback answering GET /pair/KEY/USD/CURRENCY with the rate from USD read from a rates file
 * (system property "exchange.rates", default stubs/data/rates.json), and an error result for an
 * unknown currency. The app finds it through the system property "exchange.url".
 */
public class ExchangeRateServer implements HttpHandler {

    private static HttpServer sServer;

    /** Starts the server once per process and points "exchange.url" at it. */
    public static synchronized void start() throws IOException {
        if (sServer == null) {
            sServer = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
            sServer.createContext("/pair/", new ExchangeRateServer());
            sServer.start();
        }
        System.setProperty("exchange.url", "http://127.0.0.1:" + sServer.getAddress().getPort());
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        // /pair/<key>/<from>/<to>
        String[] parts = exchange.getRequestURI().getPath().split("/");
        JSONObject answer = new JSONObject();
        try {
            JSONObject rates = new JSONObject(new String(Files.readAllBytes(Paths.get(
                    System.getProperty("exchange.rates", "stubs/data/rates.json"))), StandardCharsets.UTF_8));
            if (parts.length == 5 && parts[3].equals("USD") && rates.has(parts[4])) {
                answer.put("result", "success").put("from", "USD").put("to", parts[4]).put("rate", rates.getDouble(parts[4]));
            } else {
                answer.put("result", "error").put("error", "unknown-code");
            }
        } catch (Exception e) {
            throw new IOException(e);
        }
        System.out.println("exchange: " + exchange.getRequestURI().getPath() + " -> " + answer);
        byte[] body = answer.toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(200, body.length);
        OutputStream out = exchange.getResponseBody();
        out.write(body);
        out.close();
    }
}
