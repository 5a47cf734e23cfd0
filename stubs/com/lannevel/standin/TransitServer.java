/*
 * Stand-in for the transit web services that the app calls (rail and bus arrivals, bus and
 * streetcar vehicles, service alerts, streetcar alerts and predictions, Breeze card accounts, the
 * ride-share and trip-planner pages). Every answer is built from the request and the records of
 * transit-data.txt beside this file. HTTP on 127.0.0.1:18080, HTTPS on 127.0.0.1:18443 with the
 * self-signed key in standin.p12, whose certificate the app pins as res/raw/itsmartacerltatest2025.
 */
package com.lannevel.standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.BindException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.KeyStore;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.Executors;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public class TransitServer {

    /**
     * This is a relative path, so the data file and key store are found only when the process runs
     * with the project root as its working directory.
     */
    static final String DIR = "stubs/com/lannevel/standin/";
    static final char[] STORE_PASSWORD = "standin".toCharArray();

    /** The records of the data file, each split at '|'; the first field names its kind. */
    static final List<String[]> records = new ArrayList<>();
    /**
     * start sets this even when the ports were already taken, so later calls return at once; it is
     * guarded by start being synchronized.
     */
    private static boolean started;

    public static void main(String[] args) throws InterruptedException {
        start();
        System.out.println("Transit stand-in on http://127.0.0.1:18080/ and https://127.0.0.1:18443/");
        // The pool threads are daemons, so joining the main thread, which never ends on its own,
        // keeps the process alive until it is interrupted.
        Thread.currentThread().join();
    }

    /** Starts both servers once; a port already served (another copy of this class) counts as started. */
    public static synchronized void start() {
        if (started)
            return;
        try {
            // Limit -1 keeps trailing empty fields. A card row whose username field is empty still
            // has all six fields, and addCard reads that empty username as a card with no account.
            for (String line : Files.readAllLines(Paths.get(DIR + "transit-data.txt"))) {
                // Blank lines and lines starting with # are skipped. The records are filled before
                // either server starts, so no handler sees a half-read list.
                if (!line.isEmpty() && !line.startsWith("#"))
                    records.add(line.split("\\|", -1));
            }
            HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", 18080), 0);
            HttpsServer https = HttpsServer.create(new InetSocketAddress("127.0.0.1", 18443), 0);
            https.setHttpsConfigurator(new HttpsConfigurator(sslContext()));
            for (HttpServer server : new HttpServer[] {http, https}) {
                server.createContext("/", TransitServer::handle);
                // Each server gets its own cached pool of daemon threads, so requests run
                // concurrently and the servers never keep the JVM running by themselves.
                server.setExecutor(Executors.newCachedThreadPool(r -> {
                    Thread t = new Thread(r, "transit-stand-in");
                    t.setDaemon(true);
                    return t;
                }));
                server.start();
            }
        } catch (BindException e) {
            System.out.println("Transit stand-in: port already served, " + e.getMessage());
        } catch (Exception e) {
            // Any other failure, such as a missing data file or key store, is rethrown unchecked
            // so start needs no throws clause.
            throw new IllegalStateException(e);
        }
        started = true;
    }

    /**
     * The default providers: under Robolectric that is Conscrypt, in whose presence the JDK's own
     * TLS server fails to start its handshakes.
     */
    private static SSLContext sslContext() throws Exception {
        // The same password opens the PKCS12 store and its private key, so kmf.init below must be
        // given it too.
        KeyStore store = KeyStore.getInstance("PKCS12");
        try (FileInputStream in = new FileInputStream(DIR + "standin.p12")) {
            store.load(in, STORE_PASSWORD);
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(store, STORE_PASSWORD);
        SSLContext context = SSLContext.getInstance("TLS");
        // Null trust managers and a null random source make init use the defaults; only the key
        // managers, which present the server's certificate, are chosen here.
        context.init(kmf.getKeyManagers(), null, null);
        return context;
    }

    static void handle(HttpExchange exchange) throws IOException {
        // The raw path keeps percent escapes, so keys can split on commas before decoding, and an
        // encoded comma inside a key is not taken as a separator.
        String path = exchange.getRequestURI().getRawPath();
        String type = "application/json";
        String body;
        // JSON routes are tried first. Routes that take one key use only the first comma-separated
        // key, while the card routes pass every key on.
        if (path.equals("/rail/arrivals"))
            body = railArrivals();
        else if (path.startsWith("/bus/next/"))
            body = busNext(keys(path, "/bus/next/")[0]);
        else if (path.startsWith("/bus/vehicles/"))
            body = busVehicles(keys(path, "/bus/vehicles/")[0]);
        else if (path.equals("/alerts"))
            body = alerts();
        else if (path.startsWith("/breeze/products/"))
            body = products(keys(path, "/breeze/products/")[0]);
        else if (path.startsWith("/breeze/pending/"))
            body = pending(keys(path, "/breeze/pending/")[0]);
        else if (path.startsWith("/breeze/cards/"))
            body = cards(keys(path, "/breeze/cards/"));
        else if (path.startsWith("/breeze/addcard/"))
            body = addCard(keys(path, "/breeze/addcard/"));
        else {
            // Everything else is XML, except the trip planner, which switches to HTML; a path that
            // matches no route leaves body null.
            type = "text/xml";
            if (path.equals("/streetcar/alerts.xml"))
                body = streetcarAlerts();
            else if (path.startsWith("/streetcar/predictions/"))
                body = predictions(keys(path, "/streetcar/predictions/")[0]);
            else if (path.equals("/streetcar/vehicles"))
                body = streetcarVehicles();
            else if (path.equals("/uberinfo.xml"))
                body = "<?xml version=\"1.0\" encoding=\"utf-8\"?><uberinfo><htmlData>"
                        + xml(page("uber")) + "</htmlData></uberinfo>";
            else if (path.equals("/tripplanner")) {
                type = "text/html";
                body = tripPlanner(exchange.getRequestURI().getRawQuery());
            } else
                body = null;
        }
        // A null body gives 404 and an empty one gives 200. In both cases length -1 tells
        // HttpExchange that no body follows, whereas 0 would mean a chunked body.
        byte[] bytes = body == null ? new byte[0] : body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", type + "; charset=utf-8");
        exchange.sendResponseHeaders(body == null ? 404 : 200, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    /** The comma-separated, percent-encoded keys after the prefix: "a,b%20c+d" gives {"a", "b c+d"}. */
    static String[] keys(String path, String prefix) {
        String[] parts = path.substring(prefix.length()).split(",", -1);
        for (int i = 0; i < parts.length; i++)
            parts[i] = URLDecoder.decode(parts[i].replace("+", "%2B"), StandardCharsets.UTF_8);
        return parts;
    }

    static List<String[]> rows(String kind) {
        List<String[]> rows = new ArrayList<>();
        // Matching rows are copied while the lock on records is held, so callers iterate the copy
        // while addCard may change the shared list on another thread.
        synchronized (records) {
            for (String[] r : records)
                if (r[0].equals(kind))
                    rows.add(r);
        }
        return rows;
    }

    /**
     * Returns the first row of the kind whose given field equals value, or null if there is none;
     * the field index must exist in every row of that kind.
     */
    static String[] row(String kind, int field, String value) {
        for (String[] r : rows(kind))
            if (r[field].equals(value))
                return r;
        return null;
    }

    /** A time relative to now: "+2d", "-1d", "+3h", "-30m". */
    static String when(String offset, String pattern) {
        // Any suffix other than d or h counts as minutes. For "-30m" the unit is 60000 and the
        // amount -30, so the time is 1800000 ms before now.
        long unit = offset.endsWith("d") ? 86400000L : offset.endsWith("h") ? 3600000L : 60000L;
        long amount = Long.parseLong(offset.substring(0, offset.length() - 1).replace("+", ""));
        // The date is formatted in the JVM's default time zone with US names, so the AM and PM in
        // product expiry dates are English.
        return new SimpleDateFormat(pattern, Locale.US).format(new Date(System.currentTimeMillis() + amount * unit));
    }

    /** A JSON object from name, value pairs, every value a string. */
    static String json(String... pairs) {
        StringBuilder sb = new StringBuilder("{");
        // Arguments alternate name and value; an odd count throws when the last name has no value.
        for (int i = 0; i < pairs.length; i += 2)
            sb.append(i == 0 ? "" : ",").append(quote(pairs[i])).append(':').append(quote(pairs[i + 1]));
        return sb.append('}').toString();
    }

    static String quote(String s) {
        // Backslashes are doubled before quotes are escaped, because the other order would double
        // the backslash just added before each quote.
        return "\"" + s.replace("\\", "\\\\").replace("\"", "\\\"") + "\"";
    }

    static String xml(String s) {
        // Ampersands go first, or the ampersand of each entity added afterwards would be escaped
        // again.
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    // rail|STATION|DESTINATION|LINE|WAITING_TIME|IS_REALTIME: the whole feed, the screen filters it; no trains, an empty body.
    static String railArrivals() {
        List<String> items = new ArrayList<>();
        for (String[] r : rows("rail"))
            items.add(json("STATION", r[1], "DESTINATION", r[2], "LINE", r[3], "WAITING_TIME", r[4], "IS_REALTIME", r[5]));
        return items.isEmpty() ? "" : "[" + String.join(",", items) + "]";
    }

    // bus|stop id|STOP_NAME|ROUTE|HEAD_SIGN|WAITING_TIME|ADHERENCE; a stop with none gets an empty body.
    static String busNext(String stop) {
        List<String> items = new ArrayList<>();
        for (String[] r : rows("bus"))
            if (r[1].equals(stop))
                items.add(json("STOP_NAME", r[2], "ROUTE", r[3], "HEAD_SIGN", r[4], "WAITING_TIME", r[5], "ADHERENCE", r[6]));
        return items.isEmpty() ? "" : "[" + String.join(",", items) + "]";
    }

    // busvehicle|route|VEHICLE|LATITUDE|LONGITUDE|BLOCK_ID|TRIP_ID
    static String busVehicles(String route) {
        List<String> items = new ArrayList<>();
        for (String[] r : rows("busvehicle"))
            if (r[1].equals(route))
                items.add(json("ROUTE", r[1], "VEHICLE", r[2], "LATITUDE", r[3], "LONGITUDE", r[4], "BLOCK_ID", r[5], "TRIP_ID", r[6]));
        // A route with no vehicles still gives "[]", not the empty body that busNext and
        // railArrivals return.
        return "[" + String.join(",", items) + "]";
    }

    // alert|typeId|expiry offset|desc: one element per type, its alerts in "data".
    static String alerts() {
        // LinkedHashMap keeps types in the order they are first seen in the file. Two type 1 rows
        // and one type 2 row give [{"typeId":1,"data":[a,b]},{"typeId":2,"data":[c]}].
        Map<String, List<String>> byType = new LinkedHashMap<>();
        for (String[] r : rows("alert"))
            byType.computeIfAbsent(r[1], k -> new ArrayList<>())
                    .add(json("desc", r[3], "expiryDate", when(r[2], "yyyy-MM-dd'T'HH:mm:ss")));
        List<String> items = new ArrayList<>();
        for (Map.Entry<String, List<String>> e : byType.entrySet())
            items.add("{\"typeId\":" + e.getKey() + ",\"data\":[" + String.join(",", e.getValue()) + "]}");
        return "[" + String.join(",", items) + "]";
    }

    // scalert|title|start offset|expire offset|desc (HTML)
    static String streetcarAlerts() {
        StringBuilder sb = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?><alerts>");
        for (String[] r : rows("scalert"))
            sb.append("<alert title=\"").append(xml(r[1])).append("\"><start>").append(when(r[2], "MM/dd/yyyy HH:mm"))
                    .append("</start><expire>").append(when(r[3], "MM/dd/yyyy HH:mm"))
                    .append("</expire><desc>").append(xml(r[4])).append("</desc></alert>");
        return sb.append("</alerts>").toString();
    }

    // scstop|stop id|routeTitle|stopTitle, scpred|stop id|direction|minutes,minutes
    static String predictions(String stop) {
        String[] s = row("scstop", 1, stop);
        // An unknown stop gets an empty body element rather than a 404.
        if (s == null)
            return "<body></body>";
        StringBuilder sb = new StringBuilder("<body><predictions routeTitle=\"").append(xml(s[2]))
                .append("\" stopTitle=\"").append(xml(s[3])).append("\">");
        for (String[] p : rows("scpred"))
            if (p[1].equals(stop)) {
                sb.append("<direction title=\"").append(xml(p[2])).append("\">");
                // Minutes are written unescaped; a field of "3,12" gives two prediction elements,
                // 3 then 12.
                for (String minutes : p[3].split(","))
                    sb.append("<prediction minutes=\"").append(minutes).append("\"/>");
                sb.append("</direction>");
            }
        return sb.append("</predictions></body>").toString();
    }

    // scvehicle|id|lat|lon
    static String streetcarVehicles() {
        StringBuilder sb = new StringBuilder("<body>");
        for (String[] v : rows("scvehicle"))
            sb.append("<vehicle id=\"").append(xml(v[1])).append("\" lat=\"").append(v[2]).append("\" lon=\"").append(v[3]).append("\"/>");
        return sb.append("</body>").toString();
    }

    // card|serial|username|nickName|stored value|registered, product|serial|name|expiry offset|rides:
    // a known card's stored value and registration come first, as an "SV Full Fare" element.
    static String products(String serial) {
        // An unknown serial gives "[]". Its product rows are skipped too, since each one needs the
        // card's stored value and registration.
        String[] card = row("card", 1, serial);
        List<String> items = new ArrayList<>();
        if (card != null)
            items.add(json("productname", "SV Full Fare", "currentStoreVal", card[4], "registered", card[5]));
        for (String[] p : rows("product"))
            if (card != null && p[1].equals(serial))
                items.add(json("productname", p[2], "expirydate", when(p[3], "MM/dd/yyyy hh:mm:ss a"),
                        "remainingrides", p[4], "currentStoreVal", card[4], "registered", card[5]));
        return "[" + String.join(",", items) + "]";
    }

    // pending|serial|name
    static String pending(String serial) {
        List<String> items = new ArrayList<>();
        for (String[] p : rows("pending"))
            if (p[1].equals(serial))
                items.add(json("productname", p[2]));
        return "[" + String.join(",", items) + "]";
    }

    // account|username|password; a wrong username or password gets an empty body.
    static boolean known(String[] login) {
        String[] account = row("account", 1, login[0]);
        // login[0] always exists because keys returns at least one element; a login with no
        // password fails the length check.
        return login.length > 1 && account != null && account[2].equals(login[1]);
    }

    static String cards(String[] login) {
        // A failed login gives an empty string, which handle answers with 200 and no body, not
        // 404.
        if (!known(login))
            return "";
        List<String> items = new ArrayList<>();
        for (String[] c : rows("card"))
            if (c[2].equals(login[0]))
                items.add(json("serialNumber", c[1], "nickName", c[3]));
        return "[" + String.join(",", items) + "]";
    }

    // username,password,serial,nickname: adds the card to the account while this server runs; a
    // known card without an account joins it, registered.
    static String addCard(String[] form) {
        String message;
        boolean added = false;
        synchronized (records) {
            // The card is looked up inside the lock, so the check and the replacement below happen
            // as one step even when other adds run at the same time.
            String[] card = form.length < 4 ? null : row("card", 1, form[2].trim());
            if (form.length < 4 || !known(form))
                message = "Invalid username or password.";
            else if (form[2].trim().isEmpty())
                message = "Please enter Breeze card serial number.";
            else if (card != null && !card[2].isEmpty())
                message = "Card " + form[2].trim() + " is already registered.";
            else {
                // Changes live only in the in-memory records; the data file is not rewritten, so a
                // restart forgets added cards.
                if (card != null)
                    records.remove(card);
                // The new record holds the serial, username, nickname, stored value (carried over
                // from an existing card, else 0.00) and registered Yes.
                records.add(new String[] {"card", form[2].trim(), form[0], form[3].trim(), card == null ? "0.00" : card[4], "Yes"});
                message = "Card " + form[2].trim() + " added.";
                added = true;
            }
        }
        return json("added", String.valueOf(added), "message", message);
    }

    // page|name|one line of HTML
    static String page(String name) {
        StringBuilder sb = new StringBuilder();
        // All page rows with this name are joined in file order with no separator; if there are
        // none, the result is an empty string.
        for (String[] p : rows("page"))
            if (p[1].equals(name))
                sb.append(p[2]);
        return sb.toString();
    }

    /** The planner's form over the feed's stations; with from and to, the trains at from on a line that serves to. */
    static String tripPlanner(String query) {
        Map<String, String> q = new LinkedHashMap<>();
        if (query != null)
            for (String pair : query.split("&")) {
                String[] kv = pair.split("=", 2);
                // Only values are percent-decoded, and URLDecoder turns the plus that form
                // encoding uses for a space back into a space. Keys are used raw, and a later
                // duplicate key replaces an earlier one.
                q.put(kv[0], kv.length > 1 ? URLDecoder.decode(kv[1], StandardCharsets.UTF_8) : "");
            }
        LinkedHashSet<String> stations = new LinkedHashSet<>();
        // The station set keeps first-seen order and drops duplicates, and the same option list
        // fills both selects.
        for (String[] r : rows("rail"))
            stations.add(r[1]);
        StringBuilder options = new StringBuilder();
        for (String s : stations)
            options.append("<option>").append(xml(s)).append("</option>");
        StringBuilder sb = new StringBuilder(page("tripplanner"))
                .append("<form action=\"/tripplanner\">From <select name=\"from\">").append(options)
                .append("</select> To <select name=\"to\">").append(options)
                .append("</select> <input type=\"submit\" value=\"Plan Trip\"></form>");
        if (q.containsKey("from") && q.containsKey("to")) {
            sb.append("<h2>").append(xml(q.get("from"))).append(" to ").append(xml(q.get("to"))).append("</h2><ul>");
            // If rows at the destination are on lines A and B and rows at the origin are on A and
            // C, only the origin's line A trains are listed; unknown stations give an empty list.
            LinkedHashSet<String> linesAtTo = new LinkedHashSet<>();
            for (String[] r : rows("rail"))
                if (r[1].equals(q.get("to")))
                    linesAtTo.add(r[3]);
            for (String[] r : rows("rail"))
                if (r[1].equals(q.get("from")) && linesAtTo.contains(r[3]))
                    sb.append("<li>").append(xml(r[3])).append(" line toward ").append(xml(r[2])).append(": ")
                            .append(xml(r[4])).append("</li>");
            sb.append("</ul>");
        }
        return "<html><body>" + sb + "</body></html>";
    }
}
