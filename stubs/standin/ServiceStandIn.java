/*
 * Stand-in for the outside services the app calls, which can't be reached here: the bus service
 * (estimated times and cars at a stop), the public-bike service, the weather service, the metro's
 * GetMrtInfo and the ad SDK's image host. One HTTP server on 127.0.0.1; start() points the JVM's
 * http proxy at it, so it answers for every host. Answers are computed from the request and the
 * clock.
 */
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;

public final class ServiceStandIn {

    /** Buses leave the first stop every BUS_HEADWAY minutes and take a minute a stop. */
    static final int BUS_HEADWAY = 6;
    /** Trains leave each terminal every MRT_HEADWAY minutes and take two minutes a station. */
    static final int MRT_HEADWAY = 6;
    static final String[][] MRT_LINES = {
            { "小港", "岡山車站", "R3 R4 R4A R5 R6 R7 R8 R9 R10 R11 R12 R13 R14 R15 R16 R17 R18 R19 R20 R21 R22 R22A R23 R24 RK1" },
            { "哈瑪星", "大寮", "O1 O2 O4 O5 O6 O7 O8 O9 O10 O11 O12 O13 O14 OT1" },
    };
    static final String[] BIKE_STATIONS = { "捷運美麗島站", "捷運中央公園站", "文化中心", "高雄車站", "駁二藝術特區" };
    static final int BIKE_DOCKS = 30;
    static final int[] bikes = { 12, 5, 20, 8, 15 };

    /** How many ad cover images were served. */
    public static volatile int adImageRequests;
    private static HttpServer server;

    /** Starts the server once and points the http proxy at it; gives its port. */
    public static synchronized int start() throws IOException {
        if (server == null) {
            server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
            server.createContext("/bus/EstTime", exchange -> {
                Map<String, String> q = query(exchange);
                reply(exchange, "{\"estTime\":" + busWait(q) + "}");
            });
            server.createContext("/bus/Cars", exchange -> {
                Map<String, String> q = query(exchange);
                // A car stands at the stop when the next one is due there now.
                long departure = Math.floorDiv(minutes() - Integer.parseInt(q.get("seq")), BUS_HEADWAY);
                String cars = busWait(q) == 0 ? String.format("\"%03d-U%d\"", Math.floorMod(departure, 1000), Integer.parseInt(q.get("route"))) : "";
                reply(exchange, "{\"cars\":[" + cars + "]}");
            });
            server.createContext("/bike/Stations", exchange -> reply(exchange, bikeStations()));
            server.createContext("/weather", exchange -> {
                String city = query(exchange).get("city");
                int hour = (int) (minutes() / 60 % 24);
                int temperature = 22 + Math.floorMod(city.hashCode(), 5) + (int) Math.round(5 * Math.sin((hour - 8) * Math.PI / 12));
                reply(exchange, "{\"city\":\"" + city + "\",\"temperature\":" + temperature + ",\"weather\":\"" + (hour >= 6 && hour < 18 ? "晴" : "晴時多雲") + "\"}");
            });
            server.createContext("/Api/wsKrtcEasy.asmx/GetMrtInfo", exchange -> {
                String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
                reply(exchange, "{\"d\":" + mrtTrains(body.replace("StationId=", "").trim()) + "}");
            });
            server.createContext("/ads/cover.png", exchange -> {
                adImageRequests++;
                BufferedImage image = new BufferedImage(16, 16, BufferedImage.TYPE_INT_RGB);
                ByteArrayOutputStream png = new ByteArrayOutputStream();
                ImageIO.write(image, "png", png);
                exchange.sendResponseHeaders(200, png.size());
                try (OutputStream out = exchange.getResponseBody()) {
                    png.writeTo(out);
                }
            });
            server.start();
        }
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(server.getAddress().getPort()));
        return server.getAddress().getPort();
    }

    static long minutes() {
        return System.currentTimeMillis() / 60000;
    }

    static int busWait(Map<String, String> q) {
        return Math.floorMod(Integer.parseInt(q.get("seq")) - minutes(), BUS_HEADWAY);
    }

    static synchronized String bikeStations() {
        StringBuilder sb = new StringBuilder("[");
        for (int i = 0; i < bikes.length; i++) {
            // Each minute a station gains, keeps or loses a bike, within its docks.
            bikes[i] = Math.max(0, Math.min(BIKE_DOCKS, bikes[i] + (int) Math.floorMod(minutes() + i, 3) - 1));
            sb.append(i == 0 ? "" : ",").append(String.format("{\"name\":\"%s\",\"bikes\":%d,\"docks\":%d}", BIKE_STATIONS[i], bikes[i], BIKE_DOCKS - bikes[i]));
        }
        return sb.append("]").toString();
    }

    /** Both directions' next two trains at the station, or an empty list for an unknown code. */
    static String mrtTrains(String code) {
        for (String[] line : MRT_LINES) {
            List<String> stations = Arrays.asList(line[2].split(" "));
            int index = stations.indexOf(code);
            if (index >= 0) {
                int last = stations.size() - 1;
                return "[" + train(line[0], 2 * (last - index)) + "," + train(line[1], 2 * index) + "]";
            }
        }
        return "[]";
    }

    static String train(String destination, int minutesFromTerminal) {
        int next = (int) Math.floorMod(minutesFromTerminal - minutes(), MRT_HEADWAY);
        return String.format("{\"Destination\":\"%s\",\"ArrTime\":\"%d\",\"NextArrTime\":\"%d\"}", destination, next, next + MRT_HEADWAY);
    }

    static Map<String, String> query(HttpExchange exchange) {
        Map<String, String> q = new HashMap<>();
        String raw = exchange.getRequestURI().getRawQuery();
        for (String pair : raw == null ? new String[0] : raw.split("&")) {
            String[] kv = pair.split("=", 2);
            q.put(kv[0], kv.length > 1 ? URLDecoder.decode(kv[1], StandardCharsets.UTF_8) : "");
        }
        return q;
    }

    static void reply(HttpExchange exchange, String json) throws IOException {
        byte[] bytes = json.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
