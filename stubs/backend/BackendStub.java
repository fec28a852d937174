/*
 * Stand-in for the app's PHP backend, which can't be had here: a small working replacement on the
 * JDK's own HTTP server. It keeps a small data set of its own and answers the app's calls (POST
 * forms under MobileApp/) from it, checking the credentials on each; wrong ones get an empty body.
 * It also serves the catalogue and price-list files under shop/admin/img/ from stubs/files.
 * By hand: java stubs/backend/BackendStub.java PORT (from the project's folder).
 */
package backend;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BackendStub {

    static final String STOCK_DATE = "15-12-2026";
    // user name -> {password, user_id}
    static final String[][] USERS = {{"ravi", "ravi123", "1"}, {"meera", "meera456", "2"}};
    // {name, fileName}
    static final String[][] CATALOGUES = {{"Tiles Catalogue 2026", "tiles_catalogue.pdf"},
            {"Marble Catalogue", "marble_catalogue.pdf"}};
    static final String[][] PRICE_LISTS = {{"Tiles Price List", "tiles_price_list.pdf"},
            {"Marble Price List", "marble_price_list.pdf"}};
    // {type, date}
    static final String[][] STOCK_TYPES = {{"Tiles", "14-12-2026"}, {"Marble", "13-12-2026"}};
    // {type, stock_name, QUANTITY_IN_SQF, QUANTITY_IN_TRANSIT_In_Mtr, expected_date, QUANTITY_IN_TRANSIT}
    static final String[][] PRODUCTS = {
            {"Tiles", "Glossy White 600x600", "1250", "40", "20-12-2026", "12"},
            {"Tiles", "Matt Grey 300x600", "830", "0", "-", "0"},
            {"Marble", "Italian Statuario", "410", "25", "28-12-2026", "8"},
            {"Marble", "Rosso Levanto", "95", "0", "-", "0"}};
    // {user_id, order_id, order_no, order_date, user_ref_number, pending_remarks}
    static final String[][] ORDERS = {
            {"1", "11", "SO-1001", "01-12-2026", "RV/77", "Awaiting dispatch"},
            {"1", "12", "SO-1002", "05-12-2026", "RV/78", "None"},
            {"1", "13", "SO-1003", "07-12-2026", "RV/79", "None"},
            {"1", "14", "SO-1004", "08-12-2026", "RV/80", "None"},
            {"1", "15", "SO-1005", "09-12-2026", "RV/81", "None"},
            {"2", "21", "SO-2001", "03-12-2026", "MR/12", "Part shipped"}};
    // {order_no, order_det_ref_no, order_commitment_date, status_name, status_color, m_r_comment,
    //  Currier_Deatil, shipment_tracing_no}
    static final String[][] ORDER_ROWS = {
            {"SO-1001", "SO-1001/1", "10-12-2026", "Ready", "#43A047", "Packed", "BlueDart", "LR-5501"},
            {"SO-1001", "SO-1001/2", "18-12-2026", "In Production", "#FB8C00", "Cutting", "-", "-"},
            {"SO-1002", "SO-1002/1", "22-12-2026", "Confirmed", "#1E88E5", "-", "-", "-"},
            {"SO-1003", "SO-1003/1", "23-12-2026", "Confirmed", "#1E88E5", "-", "-", "-"},
            {"SO-1004", "SO-1004/1", "24-12-2026", "Confirmed", "#1E88E5", "-", "-", "-"},
            {"SO-1005", "SO-1005/1", "26-12-2026", "Confirmed", "#1E88E5", "-", "-", "-"},
            {"SO-2001", "SO-2001/1", "09-12-2026", "Shipped", "#8E24AA", "Done", "DTDC", "LR-7702"}};

    public static void main(String[] args) throws IOException {
        HttpServer server = start(Integer.parseInt(args[0]), Paths.get("stubs/files"));
        System.out.println("Backend stub on http://127.0.0.1:" + server.getAddress().getPort() + "/MobileApp/");
    }

    /** Starts the stub on 127.0.0.1 (port 0: a free one); stop it with stop(0). */
    public static HttpServer start(int port, Path files) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/MobileApp/", exchange -> {
            String page = exchange.getRequestURI().getPath().substring("/MobileApp/".length());
            Map<String, String> form = form(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
            send(exchange, 200, answer(page, form).getBytes(StandardCharsets.UTF_8));
        });
        server.createContext("/shop/admin/img/", exchange -> {
            Path file = files.resolve(exchange.getRequestURI().getPath().substring("/shop/admin/img/".length())).normalize();
            if (file.startsWith(files.normalize()) && Files.isRegularFile(file)) {
                send(exchange, 200, Files.readAllBytes(file));
            } else {
                send(exchange, 404, new byte[0]);
            }
        });
        server.start();
        return server;
    }

    static String answer(String page, Map<String, String> form) {
        if (page.equals("stock_full_list.php")) {
            List<String> rows = new ArrayList<>();
            for (String[] p : PRODUCTS) {
                if (p[0].equals(form.get("username"))) {
                    rows.add(obj("stock_name", p[1], "QUANTITY_IN_SQF", p[2], "QUANTITY_IN_TRANSIT_In_Mtr", p[3],
                            "expected_date", p[4], "QUANTITY_IN_TRANSIT", p[5]));
                }
            }
            return "{\"result\":" + rows + "}";
        }
        String userId = null;
        for (String[] u : USERS) {
            if (u[0].equals(form.get("username")) && u[1].equals(form.get("password"))) {
                userId = u[2];
            }
        }
        if (userId == null) {
            return "";
        }
        List<String> rows = new ArrayList<>();
        switch (page) {
            case "login.php":
                return obj("user_id", userId, "stock_date", STOCK_DATE);
            case "catalouge.php":
            case "price_list.php":
                for (String[] c : page.equals("catalouge.php") ? CATALOGUES : PRICE_LISTS) {
                    rows.add(obj("name", c[0], "fileName", c[1]));
                }
                return "{\"" + (page.equals("catalouge.php") ? "Catalouge" : "PriceList") + "\":" + rows + "}";
            case "stock_list.php":
                for (String[] t : STOCK_TYPES) {
                    rows.add(obj("name", t[0], "date", t[1]));
                }
                return "{\"result\":" + rows + "}";
            case "userOrder.php":
                for (String[] o : ORDERS) {
                    if (o[0].equals(form.get("user_id"))) {
                        List<String> refs = new ArrayList<>();
                        for (String[] r : ORDER_ROWS) {
                            if (r[0].equals(o[2])) {
                                refs.add(obj("order_det_ref_no", r[1], "status_name", r[3]));
                            }
                        }
                        String order = obj("order_id", o[1], "order_no", o[2], "order_date", o[3],
                                "user_ref_number", o[4], "pending_remarks", o[5]);
                        rows.add(order.substring(0, order.length() - 1) + ",\"refAndStatus\":" + refs + "}");
                    }
                }
                return "{\"MyOrder\":" + rows + "}";
            case "userOrderDetail.php":
                for (String[] o : ORDERS) {
                    if (o[0].equals(form.get("user_id")) && o[2].equals(form.get("order_no"))) {
                        for (String[] r : ORDER_ROWS) {
                            if (r[0].equals(o[2])) {
                                rows.add(obj("order_det_ref_no", r[1], "order_commitment_date", r[2], "status_name", r[3],
                                        "status_color", r[4], "m_r_comment", r[5], "Currier_Deatil", r[6],
                                        "shipment_tracing_no", r[7]));
                            }
                        }
                    }
                }
                return "{\"MyOrderDetail\":" + rows + "}";
            default:
                return "";
        }
    }

    static String obj(String... keysAndValues) {
        StringBuilder json = new StringBuilder("{");
        for (int i = 0; i < keysAndValues.length; i += 2) {
            json.append(i == 0 ? "" : ",").append('"').append(keysAndValues[i]).append("\":\"")
                    .append(keysAndValues[i + 1].replace("\\", "\\\\").replace("\"", "\\\"")).append('"');
        }
        return json.append('}').toString();
    }

    static Map<String, String> form(String body) {
        Map<String, String> form = new HashMap<>();
        for (String pair : body.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                form.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                        URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        return form;
    }

    static void send(HttpExchange exchange, int status, byte[] body) throws IOException {
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
