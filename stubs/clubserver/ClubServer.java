/*
 * Stand-in for the club's server, which is not part of the app: a small HTTP server on this
 * machine that keeps members, events, RSVPs, attendance and hall bookings in memory, seeded from
 * stubs/club.json. It takes the app's form posts and answers in JSON.
 */
package clubserver;

import com.google.common.io.ByteStreams;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.FileReader;
import java.io.IOException;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Serves the app's requests from a local HTTP server whose state starts from stubs/club.json:
 * handle records each path, decodes the URL-encoded form body and sends what reply returns, with
 * 404 and the body "null" for an unknown path. Reply is synchronized, so RSVPs, attendance and
 * wallet balances change one request at a time, and rsvp, attendance and eventwallet first need
 * both the member and the event to be found.
 */
public class ClubServer {
    public final JsonObject data;
    /** Each RSVP's form, by event id and member id ("1/101"). */
    public final Map<String, Map<String, String>> rsvps = new HashMap<>();
    /** Event id and device id ("1/device") of each attendance. */
    private final Set<String> attendance = new HashSet<>();
    /** The path of every request received. */
    public final List<String> requests = new CopyOnWriteArrayList<>();
    private final HttpServer server;

    public ClubServer(int port) throws IOException {
        try (Reader in = new FileReader("stubs/club.json")) {
            data = JsonParser.parseReader(in).getAsJsonObject();
        }
        server = HttpServer.create(new InetSocketAddress("localhost", port), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    public void stop() {
        server.stop(0);
    }

    /** The member whose id or mid this is, or null. */
    public JsonObject member(String id) {
        return find("members", "mid", id);
    }

    public JsonObject event(String id) {
        return find("events", "id", id);
    }

    private JsonObject find(String list, String otherKey, String id) {
        for (JsonElement item : data.getAsJsonArray(list)) {
            if (item.getAsJsonObject().get("id").getAsString().equals(id) || item.getAsJsonObject().get(otherKey).getAsString().equals(id)) {
                return item.getAsJsonObject();
            }
        }
        return null;
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath().substring(1);
        requests.add(path);
        Map<String, String> form = new HashMap<>();
        for (String pair : new String(ByteStreams.toByteArray(exchange.getRequestBody()), "UTF-8").split("&")) {
            String[] keyValue = pair.split("=", 2);
            if (keyValue.length == 2) {
                form.put(URLDecoder.decode(keyValue[0], "UTF-8"), URLDecoder.decode(keyValue[1], "UTF-8"));
            }
        }
        JsonElement reply = reply(path, form);
        byte[] body = String.valueOf(reply).getBytes("UTF-8");
        exchange.sendResponseHeaders(reply == null ? 404 : 200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private synchronized JsonElement reply(String path, Map<String, String> form) {
        JsonObject member = member(form.get("mid"));
        JsonObject event = event(form.containsKey("eventid") ? form.get("eventid") : form.get("event_id"));
        if (path.equals("events")) {
            return data.getAsJsonArray("events");
        } else if (path.equals("hallhistory")) {
            JsonArray bookings = data.getAsJsonObject("hall_bookings").getAsJsonArray(form.get("mid"));
            return bookings == null ? new JsonArray() : bookings;
        } else if (member == null || event == null) {
            return message(0, "Event or member not found");
        } else if (path.equals("rsvp")) {
            rsvps.put(form.get("event_id") + "/" + form.get("mid"), form);
            return message(1, "RSVP Submitted!");
        } else if (path.equals("attendance")) {
            // A repeat of the same event and device pair fails with status 0.
            if (!attendance.add(form.get("eventid") + "/" + form.get("deviceid"))) {
                return message(0, "Already attendance added for ");
            }
            return message(1, "Attendance added for " + event.get("name").getAsString());
        } else if (path.equals("eventwallet")) {
            int total = Integer.parseInt(form.get("count")) * event.get("amount").getAsInt();
            int balance = member.get("wallet").getAsInt();
            if (total > balance) {
                return message(0, "Insufficient wallet balance");
            }
            member.addProperty("wallet", balance - total);
            return message(1, form.get("count") + " ticket(s) booked for " + form.get("event_name") + ". Wallet balance: " + (balance - total));
        }
        return null;
    }

    private static JsonObject message(int status, String message) {
        JsonObject reply = new JsonObject();
        reply.addProperty("status", status);
        reply.addProperty("message", message);
        return reply;
    }
}
