package webservice;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the app's web service, which is outside code that can't be had: on this machine's
 * loopback it answers GET /wakeonlan.php?ip=&port=&mac=&num= by sending num magic packets to
 * ip:port by UDP, then "SUCCESS"; input it can't use gets status 400 and an "ERROR" text.
 * Start: java -cp target/classes webservice.WakeOnLanServer [port]
 */
public final class WakeOnLanServer {

    private WakeOnLanServer() {
    }

    public static void main(String[] args) throws IOException {
        HttpServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("http://127.0.0.1:" + server.getAddress().getPort() + "/wakeonlan.php");
    }

    /**
     * Starts the server on the loopback address; port 0 takes a free one.
     */
    public static HttpServer start(int port) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/wakeonlan.php", WakeOnLanServer::handle);
        server.start();
        return server;
    }

    private static void handle(HttpExchange exchange) throws IOException {
        int status = 200;
        String answer = "SUCCESS";
        try {
            Map<String, String> query = query(exchange.getRequestURI().getRawQuery());
            send(query.get("ip"), Integer.parseInt(query.get("port")), query.get("mac"),
                    Integer.parseInt(query.get("num")));
        } catch (Exception e) {
            status = 400;
            answer = "ERROR " + e;
        }
        byte[] body = answer.getBytes(StandardCharsets.UTF_8);
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private static Map<String, String> query(String rawQuery) throws IOException {
        Map<String, String> query = new HashMap<>();
        for (String pair : rawQuery == null ? new String[0] : rawQuery.split("&")) {
            int equals = pair.indexOf('=');
            if (equals > 0) {
                query.put(URLDecoder.decode(pair.substring(0, equals), "UTF-8"),
                        URLDecoder.decode(pair.substring(equals + 1), "UTF-8"));
            }
        }
        return query;
    }

    /**
     * Sends the magic packet, 6 bytes of 0xFF and then the 6 MAC bytes 16 times, num times.
     */
    private static void send(String ip, int port, String mac, int num) throws IOException {
        String hex = mac == null ? "" : mac.replaceAll("[^0-9A-Fa-f]", "");
        if (ip == null || hex.length() != 12 || port < 1 || port > 65535 || num < 1) {
            throw new IllegalArgumentException("mac, port or num");
        }
        byte[] packet = new byte[102];
        for (int i = 0; i < packet.length; i++) {
            packet[i] = i < 6 ? (byte) 0xFF : (byte) Integer.parseInt(hex.substring((i - 6) % 6 * 2, (i - 6) % 6 * 2 + 2), 16);
        }
        InetAddress address = InetAddress.getByName(ip);
        try (DatagramSocket socket = new DatagramSocket()) {
            for (int i = 0; i < num; i++) {
                socket.send(new DatagramPacket(packet, packet.length, address, port));
            }
        }
    }
}
