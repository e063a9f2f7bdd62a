/*
 * Stand-in for the outside servers the app talks to, all on one local port:
 *  - the store's REST server (Magento 2 REST plus the store's "ac" routes), under
 *    /cattleman_joes_{lang}/rest/cattleman_joes_{lang}/V1/..., /rest/cattleman_joes_{lang}/V1/...,
 *    /cattleman_joes_{lang}/rest/V1/... and /cattleman_joes_{lang}/rest/cattleman_joes_en/V1/...;
 *  - the push-notification service (notifications.service.example, /api/...);
 *  - Google's reverse-geocoding route (/maps/api/geocode/json);
 *  - the catalogue's images (/media/..., placeholder PNGs drawn here) and the terms page.
 * Only the routes the app's code calls are served. The in-memory store is seeded from
 * /storeserver/store.json (classpath); see Store. Tokens come as "Authorization: Bearer <token>".
 * Start: java storeserver.StoreServer [port] (default 8480), or StoreServer.start(port) in-process.
 * Card payments answer unpaid unless a test calls setPaymentPaid(true).
 */
package storeserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonSyntaxException;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Serves every request through one handler: the request becomes a Req (bearer token, query, a JSON
 * body with keys turned to snake_case, or form fields), one trailing slash is dropped, and images
 * and the terms page are answered at once. For store paths, the store code before or after "rest"
 * sets the language ("en" when neither is given), and matching continues from "V1/" onward; other
 * paths are matched whole. Routes are tried in the order routes() adds them, and the first one
 * whose method and pattern both match runs. Its auth level is checked first, and for CUSTOMER
 * routes, and for OWNER routes when the token is not an admin's, that check fills r.customer from
 * the token. A Store.Fail becomes its own status code and JSON body, and any other runtime
 * exception becomes a 500.
 */
public final class StoreServer {

    /** OWNER: the admin, or a customer on their own data (the handler keeps to r.customer when set). */
    private enum Auth { ANYONE, ADMIN, CUSTOMER, OWNER }

    private interface Handler {
        Object handle(Req r);
    }

    /** One request: path parameters, query, JSON body (snake_case keys), form fields, caller. */
    private static final class Req {
        String method;
        String lang = "en";
        String base;
        String token;
        Integer customer;
        Map<String, String> params = new HashMap<>();
        Map<String, String> query = new LinkedHashMap<>();
        Map<String, String> form = new HashMap<>();
        JsonObject body = new JsonObject();

        String p(String name) {
            return params.get(name);
        }

        int num(String name) {
            return parseInt(params.get(name));
        }

        int q(String name, int def) {
            return query.containsKey(name) ? parseInt(query.get(name)) : def;
        }
    }

    private static final class Route {
        final String method;
        final Pattern pattern;
        final List<String> names = new ArrayList<>();
        final Auth auth;
        final Handler handler;

        Route(String method, String path, Auth auth, Handler handler) {
            this.method = method;
            this.auth = auth;
            this.handler = handler;
            Matcher m = Pattern.compile("\\{(\\w+)}").matcher(path);
            StringBuffer re = new StringBuffer();
            while (m.find()) {
                names.add(m.group(1));
                m.appendReplacement(re, "([^/]+)");
            }
            m.appendTail(re);
            pattern = Pattern.compile(re.toString());
        }
    }

    private static final Pattern MAGENTO = Pattern.compile("^/(?:cattleman_joes_(en|ar)/)?rest/(?:cattleman_joes_(en|ar)/)?(V1/.*)$");
    private static volatile boolean paymentPaid;
    private static boolean log;

    private final Store store = new Store();
    private final List<Route> routes = new ArrayList<>();
    private final Map<String, byte[]> pngs = new HashMap<>();
    private final HttpServer server;

    private StoreServer(int port) throws IOException {
        routes();
        server = HttpServer.create(new InetSocketAddress("localhost", port), 0);
        server.createContext("/", this::handle);
    }

    /** Starts a server with a fresh store on localhost:port (0 picks a free port). */
    public static StoreServer start(int port) throws IOException {
        if (System.getProperty("java.awt.headless") == null) System.setProperty("java.awt.headless", "true");
        StoreServer s = new StoreServer(port);
        s.server.start();
        return s;
    }

    public void stop() {
        server.stop(0);
    }

    public int port() {
        return server.getAddress().getPort();
    }

    /** For tests only: the card-payment status answers paid (true) or unpaid (false, the default). */
    public static void setPaymentPaid(boolean paid) {
        paymentPaid = paid;
    }

    /** For tests only: the Android version that the one-shot settings announce as the latest. */
    public void setLatestAndroidVersion(String version) {
        store.config.getAsJsonObject("app_version_latest").addProperty("android", version);
    }

    public static void main(String[] args) throws IOException {
        log = true;
        StoreServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 8480);
        System.out.println("Store server on http://localhost:" + s.port() + "/");
    }

    private void on(String method, String path, Auth auth, Handler h) {
        routes.add(new Route(method, path, auth, h));
    }

    private Store.Cart cart(Req r) {
        return store.requireCart(r.customer);
    }

    private void routes() {
        // tokens and account
        on("POST", "V1/integration/admin/token", Auth.ANYONE, r -> store.adminToken(r.body));
        on("POST", "V1/integration/customer/token", Auth.ANYONE, r -> store.customerToken(r.body));
        on("POST", "V1/ac", Auth.ANYONE, r -> store.createAccount(r.body));
        on("POST", "V1/ac/forgotpassword", Auth.ANYONE, r -> store.forgotPassword(r.body));
        on("GET", "V1/customers/me", Auth.CUSTOMER, r -> store.customerJson(r.customer));
        on("PUT", "V1/customers/me", Auth.CUSTOMER, r -> store.saveCustomer(r.customer, r.body));
        on("PUT", "V1/customers/me/password", Auth.CUSTOMER, r -> store.changePassword(r.customer, r.body));
        on("PUT", "V1/customers/{id}", Auth.OWNER, r -> store.saveCustomer(store.customerForPath(r.num("id"), r.body, r.customer), r.body));
        on("DELETE", "V1/addresses/{id}", Auth.OWNER, r -> store.deleteAddress(r.num("id"), r.customer));
        // cart, coupons, shipping, order
        on("POST", "V1/carts/mine", Auth.CUSTOMER, r -> store.createCart(r.customer));
        on("GET", "V1/carts/mine", Auth.CUSTOMER, r -> store.cartJson(cart(r), r.lang));
        on("GET", "V1/carts/mine/items", Auth.CUSTOMER, r -> store.itemsJson(cart(r), r.lang));
        on("POST", "V1/carts/mine/items", Auth.CUSTOMER, r -> store.itemJson(cart(r), store.addItem(cart(r), r.body), r.lang));
        on("PUT", "V1/carts/mine/items/{item}", Auth.CUSTOMER,
                r -> store.itemJson(cart(r), store.updateItem(cart(r), r.p("item"), r.body), r.lang));
        on("DELETE", "V1/carts/mine/items/{item}", Auth.CUSTOMER, r -> store.deleteItem(cart(r), r.p("item")));
        on("GET", "V1/ac/cart_items/me", Auth.CUSTOMER, r -> store.cartItemsJson(store.activeCart(r.customer), r.lang, r.base));
        on("PUT", "V1/carts/{quote}/coupons/{code}", Auth.ADMIN, r -> store.applyCoupon(r.p("quote"), r.p("code")));
        on("DELETE", "V1/carts/{quote}/coupons", Auth.ADMIN, r -> store.removeCoupon(r.p("quote")));
        on("POST", "V1/carts/mine/estimate-shipping-methods", Auth.CUSTOMER, r -> store.estimate(cart(r), Json.obj(r.body, "address")));
        on("POST", "V1/carts/mine/shipping-information", Auth.CUSTOMER, r -> store.shippingInformation(cart(r), r.body));
        on("POST", "V1/carts/mine/payment-information", Auth.CUSTOMER, r -> store.placeOrder(cart(r), r.body));
        on("POST", "V1/ac/getcheckoutid", Auth.ADMIN, r -> store.checkout(r.body));
        on("POST", "V1/ac/getpaymentstatus", Auth.ADMIN, r -> store.paymentStatus(r.body, paymentPaid));
        on("GET", "V1/ac/orders_history/me", Auth.CUSTOMER, r -> store.history(r.customer));
        on("GET", "V1/ac/orders", Auth.ADMIN, r -> store.order(r.query.get("id")));
        on("POST", "V1/reorder/{order}", Auth.CUSTOMER, r -> store.reorder(r.customer, r.num("order")));
        // wishlist
        on("GET", "V1/ipwishlist/items", Auth.CUSTOMER, r -> store.wishlist(r.customer, r.lang, r.base));
        on("POST", "V1/ipwishlist/add/{product}", Auth.CUSTOMER, r -> store.addWish(r.customer, r.num("product")));
        on("DELETE", "V1/ipwishlist/delete/{item}", Auth.CUSTOMER, r -> store.deleteWish(r.customer, r.num("item")));
        on("POST", "V1/ac/movealltocart", Auth.CUSTOMER, r -> store.moveAllToCart(r.customer, r.body));
        // catalogue
        on("GET", "V1/ac/allcategoriestree", Auth.ANYONE, r -> store.categoryTree(null, r.lang, r.base));
        on("GET", "V1/ac/products_by_cat_id/{id}", Auth.ANYONE,
                r -> store.productsByCategory(r.num("id"), r.q("page_number", 1), r.q("page_size", 20), r.lang, r.base));
        on("GET", "V1/ac/search_products", Auth.ANYONE, r -> store.searchProducts(r.query.get("name"), r.lang, r.base));
        on("POST", "V1/ac/getproducts", Auth.ANYONE, r -> store.productsBySku(r.body, r.lang, r.base));
        // settings
        on("GET", "V1/ac/oneshotapi", Auth.ANYONE, r -> store.oneShot(r.query.get("date"), r.lang, r.base));
        on("POST", "V1/ac/opining_hours", Auth.ANYONE,
                r -> Collections.singletonList(store.openingHours(Store.parseDate(Json.str(r.body, "date")), r.lang)));
        on("GET", "V1/ac/storelocations", Auth.ANYONE, r -> store.locations(r.lang));
        on("GET", "V1/directory/currency", Auth.ANYONE, r -> store.currencies());
        on("GET", "V1/ac/countryphone", Auth.ANYONE, r -> store.countries(r.lang));
        // push notifications: the store's device links, then the notification service
        on("POST", "V1/ac/sendnotificationdata", Auth.ADMIN, r -> store.linkDevice(r.body));
        on("POST", "V1/ac/removenotificationdata", Auth.ADMIN, r -> store.unlinkDevices(r.body));
        on("POST", "/api/device/register", Auth.ANYONE, r -> store.registerDevice(r.form));
        on("GET", "/api/notifications/all_notification/page", Auth.ANYONE,
                r -> store.notifications(r.query.getOrDefault("device_serial", ""), r.q("page", 1)));
        on("GET", "/api/notifications/details", Auth.ANYONE, r -> store.notificationDetails(r.query.get("notification_id")));
        on("POST", "/api/notifications/status", Auth.ANYONE,
                r -> store.markRead(r.form.getOrDefault("device_serial", ""), r.form.get("notification_id")));
        // Google reverse geocoding
        on("GET", "/maps/api/geocode/json", Auth.ANYONE, r -> store.geocode(r.query.getOrDefault("latlng", ""), r.query.get("key")));
    }

    // ------------------------------------------------------------------ HTTP

    private void handle(HttpExchange ex) throws IOException {
        int code = 200;
        try {
            String path = ex.getRequestURI().getRawPath();
            if (path.length() > 1 && path.endsWith("/")) path = path.substring(0, path.length() - 1);
            Req r = request(ex);
            if (r.method.equals("GET") && path.startsWith("/media/")) {
                String image = decode(path.substring(7).replace("+", "%2B"));
                if (!store.images.contains(image)) throw new Store.Fail(404, "No image " + image);
                send(ex, 200, "image/png", png(image));
                return;
            }
            if (r.method.equals("GET") && path.equals("/terms.html")) {
                String html = "<html><body><h1>Terms and conditions</h1><p>"
                        + Json.str(store.config.getAsJsonObject("terms"), "text") + "</p></body></html>";
                send(ex, 200, "text/html; charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
                return;
            }
            Matcher m = MAGENTO.matcher(path);
            if (m.matches()) {
                r.lang = m.group(1) != null ? m.group(1) : m.group(2) != null ? m.group(2) : "en";
                path = m.group(3);
            }
            Object out = dispatch(r, path);
            send(ex, 200, "application/json; charset=utf-8", Json.j(out).toString().getBytes(StandardCharsets.UTF_8));
        } catch (Store.Fail f) {
            code = f.code;
            send(ex, f.code, "application/json; charset=utf-8", f.body.toString().getBytes(StandardCharsets.UTF_8));
        } catch (RuntimeException e) {
            code = 500;
            e.printStackTrace();
            String body = Json.o("message", "Internal Error: " + e).toString();
            send(ex, 500, "application/json; charset=utf-8", body.getBytes(StandardCharsets.UTF_8));
        } finally {
            if (log) System.err.println(ex.getRequestMethod() + " " + ex.getRequestURI() + " -> " + code);
        }
    }

    private Object dispatch(Req r, String path) {
        for (Route route : routes) {
            Matcher pm = route.pattern.matcher(path);
            if (!route.method.equals(r.method) || !pm.matches()) continue;
            for (int i = 0; i < route.names.size(); i++) r.params.put(route.names.get(i), decode(pm.group(i + 1).replace("+", "%2B")));
            if (route.auth == Auth.ADMIN && !store.isAdmin(r.token)) {
                throw new Store.Fail(401, "The consumer isn't authorized to access %resources.", "resources", "Magento_Backend::admin");
            }
            if (route.auth == Auth.CUSTOMER && (r.customer = store.customerOf(r.token)) == null) {
                throw new Store.Fail(401, "The consumer isn't authorized to access %resources.", "resources", "self");
            }
            if (route.auth == Auth.OWNER && !store.isAdmin(r.token) && (r.customer = store.customerOf(r.token)) == null) {
                throw new Store.Fail(401, "The consumer isn't authorized to access %resources.", "resources", "Magento_Customer::manage");
            }
            return route.handler.handle(r);
        }
        throw new Store.Fail(404, "Request does not match any route.");
    }

    private static Req request(HttpExchange ex) throws IOException {
        Req r = new Req();
        r.method = ex.getRequestMethod().toUpperCase();
        String host = ex.getRequestHeaders().getFirst("Host");
        r.base = "http://" + (host != null ? host : "localhost:" + ex.getLocalAddress().getPort());
        String auth = ex.getRequestHeaders().getFirst("Authorization");
        if (auth != null && auth.regionMatches(true, 0, "Bearer ", 0, 7)) {
            r.token = auth.substring(7).replace("\"", "").trim();
        }
        parseForm(ex.getRequestURI().getRawQuery(), r.query);
        String body = read(ex.getRequestBody());
        String type = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
        if (type.contains("x-www-form-urlencoded")) {
            parseForm(body, r.form);
        } else if (!body.trim().isEmpty()) {
            try {
                JsonElement json = Json.snake(JsonParser.parseString(body));
                if (json.isJsonObject()) r.body = json.getAsJsonObject();
            } catch (JsonSyntaxException e) {
                throw new Store.Fail(400, "Decoding error: " + e.getMessage());
            }
        }
        return r;
    }

    private static void parseForm(String s, Map<String, String> into) {
        if (s == null) return;
        for (String pair : s.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            into.put(decode(eq < 0 ? pair : pair.substring(0, eq)), eq < 0 ? "" : decode(pair.substring(eq + 1)));
        }
    }

    /** Form and query decoding ("+" is a space); path segments keep their "+". */
    private static String decode(String s) {
        try {
            return URLDecoder.decode(s, "UTF-8");
        } catch (java.io.UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    private static int parseInt(String s) {
        try {
            return Integer.parseInt(s.trim().replace("\"", ""));
        } catch (RuntimeException e) {
            throw new Store.Fail(400, "Invalid type for value: \"%value\". Expected Type: \"int\".", "value", String.valueOf(s));
        }
    }

    private static String read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        return new String(out.toByteArray(), StandardCharsets.UTF_8);
    }

    private static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, body.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(body);
        }
    }

    /** A placeholder picture: one solid shape whose form and colour come from the image's name. */
    private byte[] png(String name) throws IOException {
        byte[] cached = pngs.get(name);
        if (cached != null) return cached;
        int h = name.hashCode(), size = 320;
        BufferedImage img = new BufferedImage(size, size, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = img.createGraphics();
        g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
        g.setColor(new Color(0xF5F1E8));
        g.fillRect(0, 0, size, size);
        g.setColor(Color.getHSBColor((h & 0xFFFF) / 65535f, 0.6f, 0.8f));
        int lo = size / 5, hi = size - lo;
        switch (Math.floorMod(h >>> 16, 4)) {
            case 0:
                g.fillOval(lo, lo, hi - lo, hi - lo);
                break;
            case 1:
                g.fillRoundRect(lo, lo, hi - lo, hi - lo, 40, 40);
                break;
            case 2:
                g.fillPolygon(new int[]{size / 2, hi, lo}, new int[]{lo, hi, hi}, 3);
                break;
            default:
                g.fillPolygon(new int[]{size / 2, hi, size / 2, lo}, new int[]{lo, size / 2, hi, size / 2}, 4);
        }
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        javax.imageio.ImageIO.write(img, "png", out);
        pngs.put(name, out.toByteArray());
        return out.toByteArray();
    }
}
