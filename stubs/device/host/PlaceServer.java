// Stand-in for the servers named in AppHelper (the key console, Google's query-autocomplete and
// directions web services): one small HTTP server on this machine that computes its answers from
// the request and the place list in places.tsv. Used by the tests and by AppLauncher.
package host;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class PlaceServer {
    public static final String API_KEY = "stub-places-key";
    private static final double EARTH_RADIUS_M = 6371000;
    /**
     * Every duration is the distance at a fixed 50 km/h, whereas the real Directions service
     * reports road travel times.
     */
    private static final double SPEED_M_PER_S = 50000 / 3600.0;
    private static List<Place> places;
    private static HttpServer server;

    public static class Place {
        public final String name, address;
        public final double lat, lng;

        Place(String name, double lat, double lng, String address) {
            this.name = name;
            this.lat = lat;
            this.lng = lng;
            this.address = address;
        }
    }

    public static synchronized List<Place> places() {
        if (places == null) {
            places = new ArrayList<>();
            try (BufferedReader reader = new BufferedReader(new InputStreamReader(
                    PlaceServer.class.getClassLoader().getResourceAsStream("places.tsv"), StandardCharsets.UTF_8))) {
                String line;
                while ((line = reader.readLine()) != null) {
                    if (line.startsWith("#") || line.trim().isEmpty()) {
                        continue;
                    }
                    String[] f = line.split("\t");
                    places.add(new Place(f[0], Double.parseDouble(f[1]), Double.parseDouble(f[2]), f[3]));
                }
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
        }
        return places;
    }

    /** Places whose name contains the text, those that start with it first. */
    public static List<Place> search(String text) {
        String query = text.trim().toLowerCase(Locale.ROOT);
        List<Place> starts = new ArrayList<>(), contains = new ArrayList<>();
        // Predictions and route ends come only from places.tsv, matched on the name with prefix
        // matches first; Google's services search their own data and do not match this way.
        for (Place place : query.isEmpty() ? new ArrayList<Place>() : places()) {
            String name = place.name.toLowerCase(Locale.ROOT);
            if (name.startsWith(query)) {
                starts.add(place);
            } else if (name.contains(query)) {
                contains.add(place);
            }
        }
        starts.addAll(contains);
        return starts;
    }

    /** Starts the server once on 127.0.0.1 and returns its base URL, ending in '/'. */
    public static synchronized String start() throws IOException {
        if (server == null) {
            server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
            server.createContext("/", PlaceServer::handle);
            server.start();
        }
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    private static void handle(HttpExchange exchange) throws IOException {
        String body;
        String type = "application/json";
        try {
            Map<String, String> query = parseQuery(exchange.getRequestURI().getRawQuery());
            String path = exchange.getRequestURI().getPath();
            if (path.endsWith("/key")) {
                body = API_KEY;
                type = "text/plain";
            } else if (!API_KEY.equals(query.get("key"))) {
                body = new JSONObject().put("status", "REQUEST_DENIED").put("error_message", "The provided API key is invalid.")
                        .put(path.endsWith("/autocomplete") ? "predictions" : "routes", new JSONArray()).toString();
            } else if (path.endsWith("/autocomplete")) {
                body = autocomplete(query.getOrDefault("input", ""));
            } else if (path.endsWith("/directions")) {
                body = directions(query.getOrDefault("origin", ""), query.getOrDefault("destination", ""), "true".equals(query.get("alternatives")));
            } else {
                exchange.sendResponseHeaders(404, -1);
                exchange.close();
                return;
            }
        } catch (JSONException e) {
            throw new IOException(e);
        }
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", type + "; charset=utf-8");
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static Map<String, String> parseQuery(String raw) throws UnsupportedEncodingException {
        Map<String, String> query = new HashMap<>();
        if (raw != null) {
            for (String pair : raw.split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0) {
                    query.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
                }
            }
        }
        return query;
    }

    private static String autocomplete(String input) throws JSONException {
        JSONArray predictions = new JSONArray();
        for (Place place : search(input)) {
            predictions.put(new JSONObject().put("description", place.name));
        }
        return new JSONObject().put("status", predictions.length() > 0 ? "OK" : "ZERO_RESULTS").put("predictions", predictions).toString();
    }

    private static String directions(String origin, String destination, boolean alternatives) throws JSONException {
        List<Place> from = search(origin), to = search(destination);
        JSONArray routes = new JSONArray();
        if (!from.isEmpty() && !to.isEmpty()) {
            Place a = from.get(0), b = to.get(0);
            // Each route is a straight line between the first match for each end, with no roads
            // followed, unlike the real service.
            routes.put(route(a, b, new double[][]{{a.lat, a.lng}, {b.lat, b.lng}}));
            if (alternatives) {
                // A detour through a point beside the midpoint, a fifth of the way off the line.
                double midLat = (a.lat + b.lat) / 2 + (b.lng - a.lng) / 5, midLng = (a.lng + b.lng) / 2 - (b.lat - a.lat) / 5;
                routes.put(route(a, b, new double[][]{{a.lat, a.lng}, {midLat, midLng}, {b.lat, b.lng}}));
            }
        }
        return new JSONObject().put("status", routes.length() > 0 ? "OK" : "NOT_FOUND").put("routes", routes).toString();
    }

    /** One route through the given points; each leg between two points is split in two steps. */
    private static JSONObject route(Place a, Place b, double[][] points) throws JSONException {
        JSONArray steps = new JSONArray();
        double total = 0;
        for (int i = 0; i + 1 < points.length; i++) {
            double[] p = points[i], q = points[i + 1];
            double[] mid = {(p[0] + q[0]) / 2, (p[1] + q[1]) / 2};
            String toward = i + 2 == points.length ? b.name : "the next waypoint";
            for (double[][] part : new double[][][]{{p, mid}, {mid, q}}) {
                double meters = distance(part[0], part[1]);
                total += meters;
                String instruction = steps.length() == 0 ? "Head <b>" + compass(part[0], part[1]) + "</b> from <b>" + a.name + "</b>"
                        : "Continue <b>" + compass(part[0], part[1]) + "</b> toward <b>" + toward + "</b>";
                steps.put(new JSONObject()
                        .put("html_instructions", instruction)
                        .put("distance", text(meters, "distance"))
                        .put("polyline", new JSONObject().put("points", encode(part))));
            }
        }
        JSONObject leg = new JSONObject()
                .put("distance", text(total, "distance"))
                .put("duration", text(total / SPEED_M_PER_S, "duration"))
                .put("start_address", a.address).put("end_address", b.address)
                .put("start_location", new JSONObject().put("lat", a.lat).put("lng", a.lng))
                .put("end_location", new JSONObject().put("lat", b.lat).put("lng", b.lng))
                .put("steps", steps);
        return new JSONObject().put("summary", a.name + " - " + b.name).put("legs", new JSONArray().put(leg));
    }

    private static JSONObject text(double value, String kind) throws JSONException {
        String text;
        if (kind.equals("distance")) {
            text = value < 1000 ? Math.round(value) + " m" : String.format(Locale.US, "%.1f km", value / 1000);
        } else {
            // A trip under a minute still reads "1 mins", because the value is rounded up to at
            // least one minute and the unit is always plural.
            long minutes = Math.max(1, Math.round(value / 60));
            text = minutes < 60 ? minutes + " mins" : (minutes / 60) + " hours " + (minutes % 60) + " mins";
        }
        return new JSONObject().put("text", text).put("value", Math.round(value));
    }

    /** Great-circle distance in meters (haversine). */
    public static double distance(double[] p, double[] q) {
        double dLat = Math.toRadians(q[0] - p[0]), dLng = Math.toRadians(q[1] - p[1]);
        double h = Math.pow(Math.sin(dLat / 2), 2) + Math.cos(Math.toRadians(p[0])) * Math.cos(Math.toRadians(q[0])) * Math.pow(Math.sin(dLng / 2), 2);
        return 2 * EARTH_RADIUS_M * Math.asin(Math.sqrt(h));
    }

    private static String compass(double[] p, double[] q) {
        double y = Math.sin(Math.toRadians(q[1] - p[1])) * Math.cos(Math.toRadians(q[0]));
        double x = Math.cos(Math.toRadians(p[0])) * Math.sin(Math.toRadians(q[0]))
                - Math.sin(Math.toRadians(p[0])) * Math.cos(Math.toRadians(q[0])) * Math.cos(Math.toRadians(q[1] - p[1]));
        double bearing = (Math.toDegrees(Math.atan2(y, x)) + 360) % 360;
        return new String[]{"north", "northeast", "east", "southeast", "south", "southwest", "west", "northwest"}[(int) Math.round(bearing / 45) % 8];
    }

    /** Encodes points in the encoded polyline format (1e-5 degrees, zigzag, 5-bit chunks). */
    static String encode(double[][] points) {
        StringBuilder out = new StringBuilder();
        long lastLat = 0, lastLng = 0;
        for (double[] point : points) {
            long lat = Math.round(point[0] * 1e5), lng = Math.round(point[1] * 1e5);
            for (long delta : new long[]{lat - lastLat, lng - lastLng}) {
                long value = delta < 0 ? ~(delta << 1) : delta << 1;
                while (value >= 0x20) {
                    out.append((char) ((0x20 | (value & 0x1f)) + 63));
                    value >>= 5;
                }
                out.append((char) (value + 63));
            }
            lastLat = lat;
            lastLng = lng;
        }
        return out.toString();
    }
}
