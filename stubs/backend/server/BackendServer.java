/*
 * Stand-in for the app's backend server, which cannot be had here. A small HTTP server on the
 * loopback address that answers every path of com.telredex.Api.ApiInterface with the JSON shapes
 * the app's Pojos read, computed from state held in memory and loaded from a JSON data file
 * (stubs/backend/data.json). It checks the token it issued at sign-in and prints each OTP it makes,
 * standing in for the SMS. The tests and the start run it in-process.
 */
package server;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.SecureRandom;
import java.time.LocalDateTime;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;
import java.util.function.Predicate;

public class BackendServer {

    private static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'");

    private final HttpServer http;
    private final JsonObject data;
    private final Map<String, String> otps = new HashMap<>();
    private final Map<String, String> tokens = new HashMap<>();
    private final Map<String, byte[]> uploads = new HashMap<>();
    private final SecureRandom random = new SecureRandom();

    public BackendServer(Path dataFile, int port) throws IOException {
        data = new Gson().fromJson(Files.readString(dataFile), JsonObject.class);
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        http.createContext("/", this::handle);
        http.start();
    }

    /**
     * The base URL to point the app at.
     */
    public String url() {
        return "http://" + http.getAddress().getAddress().getHostAddress() + ":" + http.getAddress().getPort() + "/";
    }

    /**
     * The last OTP sent to this phone number, as the driver would read it in the SMS.
     */
    public synchronized String otp(String phoneNumber) {
        return otps.get(phoneNumber);
    }

    public void stop() {
        http.stop(0);
    }

    private synchronized void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        String route = exchange.getRequestMethod() + " " + path;
        byte[] request = exchange.getRequestBody().readAllBytes();
        int status = 200;
        byte[] reply;
        String contentType = "application/json";
        if (route.startsWith("GET /uploads/")) {
            reply = uploads.getOrDefault(path.substring(9), new byte[0]);
            status = reply.length == 0 ? 404 : 200;
            contentType = "image/jpeg";
        } else {
            JsonObject answer;
            JsonObject body = request.length == 0 || route.equals("POST /upload") ? new JsonObject()
                    : new Gson().fromJson(new String(request, StandardCharsets.UTF_8), JsonObject.class);
            String driverId = tokens.get(exchange.getRequestHeaders().getFirst("Authorization"));
            if (route.equals("POST /upload")) {
                answer = upload(request, exchange.getRequestHeaders().getFirst("Content-Type"), exchange.getRequestHeaders().getFirst("Host"));
            } else if (route.equals("POST /driver/send-otp")) {
                answer = sendOtp(text(body, "phoneNumber"));
            } else if (route.equals("POST /driver/signin")) {
                answer = signin(text(body, "phoneNumber"), text(body, "otp"));
            } else if (driverId == null) {
                status = 401;
                answer = answer(false, "Unauthorized");
            } else {
                answer = route(route, find("drivers", driverId), body);
                if (answer == null) {
                    status = 404;
                    answer = answer(false, "No such path: " + route);
                }
            }
            reply = answer.toString().getBytes(StandardCharsets.UTF_8);
        }
        exchange.getResponseHeaders().add("Content-Type", contentType);
        exchange.sendResponseHeaders(status, reply.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(reply);
        }
    }

    private JsonObject route(String route, JsonObject driver, JsonObject body) {
        String me = text(driver, "_id");
        switch (route) {
            case "PUT /driver":
                for (String key : List.of("name", "profilePic")) {
                    if (body.has(key)) {
                        driver.add(key, body.get(key));
                    }
                }
                return answer(true, "Profile updated");
            case "PUT /driver/change-status":
                if (!body.has("status")) {
                    return answer(false, "status is required");
                }
                driver.add("status", body.get("status"));
                return answer(true, "Status changed");
            case "POST /driver/home-screen":
                return orders(order -> status(order) == 3);
            case "POST /driver/on-going":
                return orders(order -> me.equals(text(order, "driver")) && status(order) >= 4 && status(order) <= 7);
            case "POST /driver/order/complete":
                return orders(order -> me.equals(text(order, "driver")) && status(order) == 8);
            case "PUT /driver/order/accept":
                return step(me, text(body, "order_id"), List.of(3), 4, "accepted");
            case "PUT /driver/order/pickup":
                return step(me, text(body, "order_id"), List.of(4, 5), 6, "picked up");
            case "PUT /driver/order/on-the-way":
                return step(me, text(body, "order_id"), List.of(6), 7, "on the way");
            case "PUT /driver/order/arrived-at-destination":
                return step(me, text(body, "order_id"), List.of(6, 7), 7, "arrived at destination");
            case "PUT /driver/order/delivered":
                return step(me, text(body, "order_id"), List.of(7), 8, "delivered");
            case "POST /driver/restaurant/rating/get-reviews":
                JsonObject reviews = answer(true, null);
                reviews.add("data", select("ratings", rating -> text(rating, "restaurant").equals(text(body, "restaurant_id"))));
                return reviews;
            case "POST /restaurant/settlement":
            case "POST /restaurant/settlement/pay":
                return settlements(me, route.endsWith("/pay"));
            default:
                if (route.startsWith("GET /driver/order/")) {
                    JsonObject order = find("orders", route.substring(18));
                    // A waiting order is open to every driver, any other only to its own.
                    if (order == null || (status(order) != 3 && !me.equals(text(order, "driver")))) {
                        return answer(false, "Order not found");
                    }
                    JsonObject answer = answer(true, null);
                    answer.add("data", new JsonObject());
                    answer.getAsJsonObject("data").add("order", view(order));
                    return answer;
                }
                if (route.startsWith("GET /driver/restaurant/rating/")) {
                    return rating(route.substring(30));
                }
                return null;
        }
    }

    private JsonObject sendOtp(String phoneNumber) {
        if (find("drivers", "phoneNumber", phoneNumber) == null) {
            return answer(false, "No driver with this phone number");
        }
        String otp = String.format(Locale.US, "%04d", random.nextInt(10000));
        otps.put(phoneNumber, otp);
        System.out.println("SMS to " + phoneNumber + ": your OTP is " + otp);
        return answer(true, "OTP sent to " + phoneNumber);
    }

    private JsonObject signin(String phoneNumber, String otp) {
        JsonObject driver = find("drivers", "phoneNumber", phoneNumber);
        if (driver == null || otp == null || !otp.equals(otps.get(phoneNumber))) {
            return answer(false, "Invalid OTP");
        }
        otps.remove(phoneNumber);
        String token = UUID.randomUUID().toString();
        tokens.put(token, text(driver, "_id"));
        JsonObject answer = answer(true, "Signed in");
        JsonObject session = new JsonObject();
        session.addProperty("token", token);
        session.add("profilePic", driver.get("profilePic"));
        answer.add("data", session);
        return answer;
    }

    /**
     * Moves an order one status on, when it stands at one of the statuses the step starts from and,
     * past waiting, belongs to this driver; accepting makes it this driver's.
     */
    private JsonObject step(String me, String orderId, List<Integer> from, int to, String verb) {
        JsonObject order = find("orders", orderId);
        if (order == null) {
            return answer(false, "Order not found");
        }
        int status = status(order);
        if (!from.contains(status) || (status != 3 && !me.equals(text(order, "driver")))) {
            return answer(false, "Order #" + text(order, "bookingId") + " cannot be " + verb + " now");
        }
        order.addProperty("driver", me);
        order.addProperty("orderStatus", to);
        order.addProperty("updatedAt", TIME.format(LocalDateTime.now(ZoneOffset.UTC)));
        return answer(true, "Order #" + text(order, "bookingId") + " " + verb);
    }

    private JsonObject rating(String restaurantId) {
        if (find("restaurants", restaurantId) == null) {
            return answer(false, "Restaurant not found");
        }
        JsonArray ratings = select("ratings", rating -> text(rating, "restaurant").equals(restaurantId));
        double sum = 0;
        for (JsonElement rating : ratings) {
            sum += rating.getAsJsonObject().get("rating").getAsDouble();
        }
        JsonObject average = new JsonObject();
        average.addProperty("average", String.format(Locale.US, "%.1f", ratings.size() == 0 ? 0 : sum / ratings.size()));
        average.addProperty("count", ratings.size());
        JsonObject answer = answer(true, null);
        answer.add("data", average);
        return answer;
    }

    /**
     * The driver's unpaid settlements and their total; paying marks them paid.
     */
    private JsonObject settlements(String me, boolean pay) {
        JsonArray unpaid = select("settlements", settlement -> me.equals(text(settlement, "driver"))
                && !settlement.get("paid").getAsBoolean());
        int total = 0;
        for (JsonElement settlement : unpaid) {
            total += settlement.getAsJsonObject().get("settlementRestaurant").getAsInt();
            if (pay) {
                settlement.getAsJsonObject().addProperty("paid", true);
            }
        }
        if (pay) {
            return total == 0 ? answer(false, "Nothing to withdraw") : answer(true, "Paid ₹" + total);
        }
        JsonObject answer = answer(true, null);
        answer.addProperty("totalSettlement", total);
        answer.add("settlementOrder", unpaid);
        return answer;
    }

    /**
     * Keeps the first part of a multipart body and answers the URL this server serves it at.
     */
    private JsonObject upload(byte[] request, String contentType, String host) {
        String boundary = contentType == null ? "" : contentType.replaceFirst(".*boundary=", "");
        String text = new String(request, StandardCharsets.ISO_8859_1);
        int start = text.indexOf("\r\n\r\n") + 4;
        int end = text.indexOf("\r\n--" + boundary, start);
        if (boundary.isEmpty() || start < 4 || end < 0) {
            return answer(false, "No file");
        }
        String name = UUID.randomUUID() + ".jpg";
        uploads.put(name, Arrays.copyOfRange(request, start, end));
        JsonObject answer = answer(true, "Uploaded");
        JsonObject image = new JsonObject();
        image.addProperty("image", "http://" + host + "/uploads/" + name);
        answer.add("data", image);
        return answer;
    }

    private JsonObject orders(Predicate<JsonObject> which) {
        JsonArray list = new JsonArray();
        for (JsonElement order : select("orders", which)) {
            list.add(view(order.getAsJsonObject()));
        }
        JsonObject answer = answer(true, null);
        answer.add("data", list);
        return answer;
    }

    /**
     * An order as the app reads it, with its restaurant and customer in place of their ids.
     */
    private JsonObject view(JsonObject order) {
        JsonObject view = order.deepCopy();
        view.add("restaurant", find("restaurants", text(order, "restaurant")));
        view.add("customerId", find("customers", text(order, "customerId")));
        return view;
    }

    private JsonArray select(String table, Predicate<JsonObject> which) {
        JsonArray rows = new JsonArray();
        for (JsonElement row : data.getAsJsonArray(table)) {
            if (which.test(row.getAsJsonObject())) {
                rows.add(row);
            }
        }
        return rows;
    }

    private JsonObject find(String table, String id) {
        return find(table, "_id", id);
    }

    private JsonObject find(String table, String key, String value) {
        JsonArray rows = select(table, row -> text(row, key).equals(value));
        return rows.size() == 0 ? null : rows.get(0).getAsJsonObject();
    }

    private static int status(JsonObject order) {
        return order.get("orderStatus").getAsInt();
    }

    private static String text(JsonObject object, String key) {
        JsonElement value = object.get(key);
        return value == null || value.isJsonNull() ? null : value.getAsString();
    }

    private static JsonObject answer(boolean success, String message) {
        JsonObject answer = new JsonObject();
        answer.addProperty("success", success);
        if (message != null) {
            answer.addProperty("message", message);
        }
        return answer;
    }
}
