package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.logging.Logger;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-in for the two outside products, the parent product and the other integrated product: a
 * plain HTTP server on loopback that keeps what it is sent in memory. Not the real products.
 */
public class OutsideProductsServer {

    private final Map<String, JSONObject> customerSettings = new HashMap<String, JSONObject>();

    /**
     * Starts both products on the ports of the seed rows, or on the system properties
     * standin.parent.port and standin.other.port.
     */
    public static void main(String[] args) throws IOException {
        HttpServer[] servers = start(Integer.getInteger("standin.parent.port", 9101), Integer.getInteger("standin.other.port", 9102));
        Logger.getLogger("RmmLogger").info("Parent product on port " + servers[0].getAddress().getPort()
                + ", other product on port " + servers[1].getAddress().getPort());
    }

    /**
     * Starts the parent product on the first port and the other product on the second; port 0 takes
     * a free one.
     */
    public static HttpServer[] start(int parentPort, int otherPort) throws IOException {
        OutsideProductsServer products = new OutsideProductsServer();
        HttpServer parent = HttpServer.create(new InetSocketAddress("localhost", parentPort), 0);
        HttpServer other = HttpServer.create(new InetSocketAddress("localhost", otherPort), 0);
        parent.createContext("/api/securitysettings", products::saveSecuritySettings);
        parent.createContext("/api/securegateway", exchange -> answer(exchange, 200, new JSONObject().put("serverProperties",
                new JSONObject().put("host", parent.getAddress().getHostString()).put("port", parent.getAddress().getPort()))));
        other.createContext("/api/webserverport", exchange -> answer(exchange, 200, new JSONObject().put("httpsPort", other.getAddress().getPort())));
        parent.start();
        other.start();
        return new HttpServer[] {parent, other};
    }

    private synchronized void saveSecuritySettings(HttpExchange exchange) throws IOException {
        String customer = exchange.getRequestHeaders().getFirst("X-Customer");
        JSONObject body;
        try {
            body = new JSONObject(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
        } catch (JSONException e) {
            answer(exchange, 400, new JSONObject().put("errorCode", 1112001).put("errorMsg", "The body is not a JSON object"));
            return;
        }
        if (customer == null || customer.isBlank()) {
            answer(exchange, 400, new JSONObject().put("errorCode", 1112002).put("errorMsg", "The X-Customer header is missing"));
            return;
        }
        JSONObject settings = customerSettings.computeIfAbsent(customer, key -> new JSONObject());
        for (String key : body.keySet()) {
            settings.put(key, body.get(key));
        }
        answer(exchange, 200, settings);
    }

    private static void answer(HttpExchange exchange, int status, JSONObject json) throws IOException {
        byte[] bytes = json.toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
