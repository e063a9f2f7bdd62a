/*
 * Stand-in for the store's REST server (part of storeserver.StoreServer): the in-memory store.
 * Seeded from /storeserver/store.json; holds accounts, tokens, carts, orders, wishlists, card
 * checkouts and notification state, and computes every reply from the request and that state.
 * Replies use Magento 2 REST shapes with the key names of the app's Gson models; request bodies
 * arrive with snake_case keys (see Json.snake).
 */
package storeserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

import static storeserver.Json.a;
import static storeserver.Json.arr;
import static storeserver.Json.find;
import static storeserver.Json.integer;
import static storeserver.Json.money;
import static storeserver.Json.num;
import static storeserver.Json.o;
import static storeserver.Json.obj;
import static storeserver.Json.objOr;
import static storeserver.Json.round;
import static storeserver.Json.str;
import static storeserver.Json.text;

/**
 * Each method serves one request: it checks the body or arguments, reads or changes the shared
 * maps and the next-id counters, and returns a Gson tree or throws Fail, whose code and body
 * become the HTTP reply. Cart, coupon, shipping and order methods build on one another, so
 * placeOrder accepts a cart only after it has items and shippingInformation has stored a carrier
 * that estimate still offers. The constructor replays each seeded order through addItem,
 * shippingInformation and placeOrder, so seeded stock, totals and history come from the same rules
 * as the app's requests. All state lives in this object's fields and is lost with it, unlike a
 * Magento installation, which keeps its data in a database.
 */
final class Store {

    /** An error reply: HTTP code and Magento's {"message": ..., "parameters": ...} body. */
    static final class Fail extends RuntimeException {
        private static final long serialVersionUID = 1L;
        final int code;
        final JsonObject body;

        /** params: name, value pairs for %name placeholders, or "0", v1, "1", v2 for %1 %2. */
        Fail(int code, String message, Object... params) {
            super(message);
            this.code = code;
            body = o("message", message);
            if (params.length > 0 && "0".equals(params[0])) {
                JsonArray list = new JsonArray();
                for (int i = 1; i < params.length; i += 2) list.add(Json.j(params[i]));
                body.add("parameters", list);
            } else if (params.length > 0) {
                body.add("parameters", o(params));
            }
        }
    }

    static final class Cart {
        int id;
        int customerId;
        boolean active = true;
        final List<Item> items = new ArrayList<>();
        String coupon;
        JsonObject shippingAddress;
        JsonObject billingAddress;
        String carrier;
        String pickupStore;
    }

    static final class Item {
        int id;
        JsonObject product;
        int qty;
        JsonArray options = new JsonArray(); // [{option_id, option_value}] sorted by option_id
    }

    private static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
    private static final int NOTIFICATIONS_PAGE = 10;

    final JsonObject seed;
    final JsonObject config;
    final Set<String> images = new HashSet<>();
    private final Map<Integer, JsonObject> products = new LinkedHashMap<>();
    private final Map<Integer, JsonObject> categories = new HashMap<>();
    private final Map<Integer, Integer> parentOf = new HashMap<>();
    private final Map<Integer, JsonObject> customers = new LinkedHashMap<>();
    private final Map<Integer, String> passwords = new HashMap<>();
    /**
     * Customer and admin tokens stay valid for as long as this Store exists and are never expired
     * or revoked here, unlike Magento, where issued access tokens expire after a configured
     * lifetime.
     */
    private final Map<String, Integer> customerTokens = new HashMap<>();
    private final Set<String> adminTokens = new HashSet<>();
    private final Map<Integer, String> resetTokens = new HashMap<>();
    private final Map<Integer, Cart> carts = new LinkedHashMap<>();
    private final List<JsonObject> orders = new ArrayList<>();
    private final Map<Integer, List<JsonObject>> wishlists = new HashMap<>();
    private final Map<String, JsonObject> checkouts = new HashMap<>();
    private final Map<String, JsonObject> devices = new HashMap<>();
    private final Map<String, Integer> deviceCustomer = new HashMap<>();
    private final Map<String, Set<Integer>> readBy = new HashMap<>();
    private final SecureRandom random = new SecureRandom();
    private int nextCustomer = 1, nextAddress = 1, nextCart = 1, nextItem = 1, nextOrder = 1, nextWish = 1;

    Store() {
        try (InputStream in = Store.class.getResourceAsStream("/storeserver/store.json")) {
            if (in == null) throw new IllegalStateException("/storeserver/store.json is not on the classpath");
            seed = JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
        } catch (java.io.IOException e) {
            throw new IllegalStateException(e);
        }
        config = seed.getAsJsonObject("config");
        for (JsonElement p : arr(seed, "products")) {
            products.put(integer(p.getAsJsonObject(), "id"), p.getAsJsonObject().deepCopy());
            for (JsonElement i : arr(p.getAsJsonObject(), "images")) images.add(i.getAsString());
        }
        indexCategories(arr(seed, "categories"), 2);
        for (JsonElement s : arr(obj(config, "slider"), "slides")) images.add(str(s.getAsJsonObject(), "image"));
        for (JsonElement e : arr(seed, "customers")) {
            JsonObject c = e.getAsJsonObject().getAsJsonObject("customer").deepCopy();
            JsonArray addresses = arr(c, "addresses");
            int id = integer(c, "id");
            nextCustomer = Math.max(nextCustomer, id + 1);
            c.add("addresses", new JsonArray());
            c.addProperty("created_at", now());
            setAddresses(c, addresses);
            customers.put(id, c);
            passwords.put(id, str(e.getAsJsonObject(), "password"));
        }
        for (JsonElement e : arr(seed, "orders")) seedOrder(e.getAsJsonObject());
    }

    private void indexCategories(JsonArray list, int parent) {
        for (JsonElement e : list) {
            JsonObject c = e.getAsJsonObject();
            categories.put(integer(c, "id"), c);
            parentOf.put(integer(c, "id"), parent);
            images.add(str(c, "image"));
            indexCategories(arr(c, "children"), integer(c, "id"));
        }
    }

    private static String now() {
        return LocalDateTime.now(ZoneOffset.UTC).format(TIME);
    }

    private String token(String alphabet) {
        StringBuilder b = new StringBuilder();
        for (int i = 0; i < 32; i++) b.append(alphabet.charAt(random.nextInt(alphabet.length())));
        return b.toString();
    }

    private static Fail noEntity(String field, Object value) {
        return new Fail(404, "No such entity with %fieldName = %fieldValue", "fieldName", field, "fieldValue", value);
    }

    private static Fail required(String field) {
        return new Fail(400, "\"%fieldName\" is required. Enter and try again.", "fieldName", field);
    }

    // ------------------------------------------------------------------ tokens and accounts

    String adminToken(JsonObject b) {
        JsonObject admin = seed.getAsJsonObject("admin");
        if (!str(admin, "username").equals(str(b, "username")) || !str(admin, "password").equals(str(b, "password"))) throw signInFailed();
        String t = token("abcdefghijklmnopqrstuvwxyz0123456789");
        adminTokens.add(t);
        return t;
    }

    String customerToken(JsonObject b) {
        JsonObject c = customerByEmail(str(b, "username", ""));
        if (c == null || !passwords.get(integer(c, "id")).equals(str(b, "password"))) throw signInFailed();
        String t = token("abcdefghijklmnopqrstuvwxyz0123456789");
        customerTokens.put(t, integer(c, "id"));
        return t;
    }

    private static Fail signInFailed() {
        return new Fail(401, "The account sign-in was incorrect or your account is disabled temporarily. Please wait and try again later.");
    }

    boolean isAdmin(String token) {
        return token != null && adminTokens.contains(token);
    }

    Integer customerOf(String token) {
        return token == null ? null : customerTokens.get(token);
    }

    private JsonObject customerByEmail(String email) {
        for (JsonObject c : customers.values()) if (str(c, "email", "").equalsIgnoreCase(email.trim())) return c;
        return null;
    }

    private JsonObject customer(int id) {
        JsonObject c = customers.get(id);
        if (c == null) throw noEntity("customerId", id);
        return c;
    }

    JsonObject customerJson(int id) {
        return customer(id).deepCopy();
    }

    /** Sign-up (POST V1/ac), Magento's customer create: {"customer": {...}, "password": ...}. */
    JsonObject createAccount(JsonObject b) {
        String password = str(b, "password", "");
        checkPassword(password);
        JsonObject c = o("id", nextCustomer, "group_id", 1, "store_id", 1, "website_id", integer(config, "website_id"),
                "created_in", "Default Store View", "created_at", now(), "addresses", new JsonArray(), "custom_attributes", new JsonArray());
        updateCustomer(c, objOr(b, "customer"));
        customers.put(nextCustomer, c);
        passwords.put(nextCustomer++, password);
        return c.deepCopy();
    }

    /** POST ac/forgotpassword {"email": ...}: records a reset token (no mail leaves this machine). */
    JsonObject forgotPassword(JsonObject b) {
        JsonObject c = customerByEmail(str(b, "email", ""));
        if (c == null) throw noEntity("email", str(b, "email"));
        resetTokens.put(integer(c, "id"), token("abcdefghijklmnopqrstuvwxyz0123456789"));
        return o("status", true, "message", "If there is an account associated with " + str(c, "email") + " you will receive an email with a link to reset your password.");
    }

    /**
     * Only the length is checked here, unlike Magento, which by default also requires the password
     * to contain a configured number of character classes (lower case, upper case, digits, special
     * characters).
     */
    private void checkPassword(String password) {
        int min = integer(config, "password_min_length");
        if (password == null || password.length() < min) {
            throw new Fail(400, "The password needs at least %1 characters. Create a new password and try again.", "0", String.valueOf(min));
        }
    }

    boolean changePassword(int cid, JsonObject b) {
        if (!passwords.get(cid).equals(str(b, "current_password"))) {
            throw new Fail(401, "The password doesn't match this account. Verify the password and try again.");
        }
        checkPassword(str(b, "new_password"));
        passwords.put(cid, str(b, "new_password"));
        resetTokens.remove(cid);
        return true;
    }

    /** PUT customers/me and customers/{id}: the fields sent replace the stored ones (addresses too). */
    JsonObject saveCustomer(int cid, JsonObject b) {
        if (obj(b, "customer") == null) throw required("customer");
        JsonObject c = customer(cid).deepCopy();
        updateCustomer(c, obj(b, "customer"));
        customers.put(cid, c);
        return c.deepCopy();
    }

    /**
     * The customer of PUT customers/{id}: customer.id of the body when sent, else the path's; the
     * path may hold the customer's id or, as EnterNewAddressFragment sends it, an address id of theirs.
     * A customer's own token (only not null) reaches only that customer.
     */
    int customerForPath(int id, JsonObject b, Integer only) {
        String named = str(objOr(b, "customer"), "id");
        for (JsonObject c : customers.values()) {
            int own = integer(c, "id");
            if (only != null && only != own) continue;
            if ((named == null || named.equals(String.valueOf(own))) && (own == id || find(arr(c, "addresses"), "id", id) != null)) return own;
        }
        throw noEntity("customerId", id);
    }

    private void updateCustomer(JsonObject c, JsonObject in) {
        for (String k : new String[]{"firstname", "lastname", "email", "dob", "gender", "website_id", "prefix"}) {
            if (in.has(k) && !in.get(k).isJsonNull()) c.add(k, in.get(k));
        }
        for (String k : new String[]{"firstname", "lastname", "email"}) if (str(c, k, "").trim().isEmpty()) throw required(k);
        if (!str(c, "email").matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) throw new Fail(400, "\"%1\" is not a valid email address.", "0", str(c, "email"));
        JsonObject other = customerByEmail(str(c, "email"));
        if (other != null && integer(other, "id") != integer(c, "id")) {
            throw new Fail(400, "A customer with the same email address already exists in an associated website.");
        }
        JsonArray attrs = arr(c, "custom_attributes");
        for (JsonElement e : arr(in, "custom_attributes")) {
            String code = str(e.getAsJsonObject(), "attribute_code");
            attrs.remove(find(attrs, "attribute_code", code));
            attrs.add(o("attribute_code", code, "value", str(e.getAsJsonObject(), "value")));
        }
        c.add("custom_attributes", attrs);
        if (in.has("addresses") && in.get("addresses").isJsonArray()) setAddresses(c, in.getAsJsonArray("addresses"));
        c.addProperty("updated_at", now());
    }

    /** Replaces the address book: the customer's known ids are kept, other entries get new ids. */
    private void setAddresses(JsonObject c, JsonArray list) {
        JsonArray out = new JsonArray();
        for (JsonElement e : list) {
            JsonObject in = e.getAsJsonObject();
            for (String k : new String[]{"firstname", "lastname", "street", "city", "country_id", "telephone"}) {
                if (str(in, k, "").trim().isEmpty() || "[]".equals(str(in, k))) throw required(k);
            }
            int id = find(arr(c, "addresses"), "id", integer(in, "id")) != null ? integer(in, "id") : nextAddress++;
            JsonObject ad = o("id", id, "customer_id", integer(c, "id"));
            for (String k : new String[]{"firstname", "lastname", "prefix", "suffix", "telephone", "postcode", "city", "country_id", "street",
                    "custom_attributes"}) {
                if (in.has(k) && !in.get(k).isJsonNull()) ad.add(k, in.get(k));
            }
            JsonObject region = region(in);
            ad.add("region", region);
            ad.add("region_id", region.get("region_id"));
            ad.addProperty("default_shipping", out.size() == 0);
            ad.addProperty("default_billing", out.size() == 0);
            out.add(ad);
        }
        c.add("addresses", out);
        String def = out.size() == 0 ? null : str(out.get(0).getAsJsonObject(), "id");
        c.addProperty("default_shipping", def);
        c.addProperty("default_billing", def);
    }

    /** DELETE addresses/{id}: any customer's address for the admin, only their own for a customer (only). */
    boolean deleteAddress(int addressId, Integer only) {
        for (JsonObject c : customers.values()) {
            if (only != null && only != integer(c, "id")) continue;
            JsonArray list = arr(c, "addresses");
            if (list.remove(find(list, "id", addressId))) {
                setAddresses(c, list);
                return true;
            }
        }
        throw noEntity("addressId", addressId);
    }

    /** {region_code, region, region_id} of an address, found by region id, name, code or city. */
    private JsonObject region(JsonObject address) {
        JsonObject country = find(arr(seed, "countries"), "id", str(address, "country_id", "JO"));
        JsonObject given = obj(address, "region") != null ? obj(address, "region") : address;
        JsonArray regions = arr(country, "regions");
        JsonObject r = find(regions, "id", str(given, "region_id"));
        for (String[] k : new String[][]{{"name", str(given, "region")}, {"code", str(address, "region_code")}, {"name", str(address, "city")}}) {
            if (r == null) r = find(regions, k[0], k[1]);
        }
        return r == null ? o("region_code", null, "region", str(given, "region"), "region_id", 0)
                : o("region_code", str(r, "code"), "region", str(r, "name"), "region_id", integer(r, "id"));
    }

    /** ac/countryphone: Magento's country shape plus the phone code. */
    JsonArray countries(String lang) {
        JsonArray r = new JsonArray();
        for (JsonElement e : arr(seed, "countries")) {
            JsonObject c = e.getAsJsonObject();
            r.add(o("id", str(c, "id"), "two_letter_abbreviation", str(c, "id"), "three_letter_abbreviation", str(c, "iso3"),
                    "full_name_locale", text(c.get("name"), lang), "full_name_english", text(c.get("name"), "en"),
                    "phone_code", str(c, "phone_code"), "available_regions", arr(c, "regions").deepCopy()));
        }
        return r;
    }

    // ------------------------------------------------------------------ catalogue

    private static String url(String base, String path) {
        return path == null || path.isEmpty() ? "" : path.startsWith("/") ? base + path : base + "/media/" + path;
    }

    private JsonObject product(int id) {
        JsonObject p = products.get(id);
        if (p == null) throw noProduct();
        return p;
    }

    private JsonObject productBySku(String sku) {
        for (JsonObject p : products.values()) if (str(p, "sku").equalsIgnoreCase(sku == null ? "" : sku.trim())) return p;
        throw noProduct();
    }

    private static Fail noProduct() {
        return new Fail(404, "The product that was requested doesn't exist. Verify the product and try again.");
    }

    /** A product as pagination.Product (and the slider's ProductDetail) reads it. */
    private JsonObject productJson(JsonObject p, String lang, String base) {
        JsonArray gallery = new JsonArray(), options = new JsonArray();
        for (JsonElement i : arr(p, "images")) gallery.add(o("img", url(base, i.getAsString())));
        int sort = 0;
        for (JsonElement e : arr(p, "options")) {
            JsonObject op = e.getAsJsonObject();
            JsonArray values = new JsonArray();
            for (JsonElement v : arr(op, "values")) {
                JsonObject val = v.getAsJsonObject();
                Object price = money(num(val, "price")), type = str(val, "price_type");
                values.add(o("option_type_id", str(val, "option_type_id"), "option_id", str(op, "option_id"), "sku", null,
                        "sort_order", String.valueOf(values.size() + 1), "default_title", text(val.get("title"), "en"),
                        "store_title", text(val.get("title"), lang), "title", text(val.get("title"), lang),
                        "default_price", price, "default_price_type", type, "store_price", price, "store_price_type", type,
                        "price", price, "price_type", type));
            }
            options.add(o("option_id", str(op, "option_id"), "type", str(op, "type"), "is_require", str(op, "is_require"),
                    "sort_order", String.valueOf(++sort), "title", text(op.get("title"), lang), "default_title", text(op.get("title"), "en"),
                    "values", values));
        }
        String image = url(base, arr(p, "images").get(0).getAsString());
        return o("id", integer(p, "id"), "sku", str(p, "sku"), "name", text(p.get("name"), lang), "price", money(num(p, "price")),
                "is_in_stock", integer(p, "stock") > 0 ? "1" : "0", "thumb_image", image, "thumbnail", image,
                "short_description", text(p.get("short_description"), lang), "share_url", base + "/catalog/product/view/id/" + integer(p, "id"),
                "image1", gallery, "options", options);
    }

    /** ac/allcategoriestree: the tree below the root category (id 2) as CategoryList reads it. */
    JsonArray categoryTree(JsonArray list, String lang, String base) {
        JsonArray out = new JsonArray();
        for (JsonElement e : list == null ? arr(seed, "categories") : list) {
            JsonObject c = e.getAsJsonObject();
            int id = integer(c, "id");
            out.add(o("id", id, "parent_id", parentOf.get(id), "name", text(c.get("name"), lang), "is_active", true,
                    "position", out.size() + 1, "product_count", productsOf(id).size(), "resized_image", url(base, str(c, "image")),
                    "category_description", text(c.get("description"), lang), "explore_title", text(c.get("explore_title"), lang),
                    "children_data", categoryTree(arr(c, "children"), lang, base)));
        }
        return out;
    }

    /** Products of a category or of its sub-categories (Magento's anchor categories). */
    private List<JsonObject> productsOf(int categoryId) {
        Set<Integer> ids = new HashSet<>();
        collect(categoryId, ids);
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject p : products.values()) {
            for (JsonElement c : arr(p, "category_ids")) {
                if (ids.contains(c.getAsInt())) {
                    out.add(p);
                    break;
                }
            }
        }
        return out;
    }

    private void collect(int id, Set<Integer> ids) {
        ids.add(id);
        for (JsonElement ch : arr(categories.get(id), "children")) collect(integer(ch.getAsJsonObject(), "id"), ids);
    }

    /** ac/products_by_cat_id/{id}?page_number&page_size: one page and the total count. */
    JsonObject productsByCategory(int categoryId, int page, int size, String lang, String base) {
        if (!categories.containsKey(categoryId)) throw noEntity("id", categoryId);
        List<JsonObject> all = productsOf(categoryId);
        int p = Math.max(page, 1), s = size < 1 ? 20 : size;
        JsonArray list = new JsonArray();
        for (int i = (p - 1) * s; i < Math.min(all.size(), p * s); i++) list.add(productJson(all.get(i), lang, base));
        return o("product", list, "pagination_criteria", o("pagination_criteria", o("total_count", all.size(), "page_number", p, "page_size", s)));
    }

    /** ac/search_products?name=: products whose name (either language) or SKU contains the text. */
    JsonArray searchProducts(String query, String lang, String base) {
        JsonArray out = new JsonArray();
        String q = query == null ? "" : query.trim().toLowerCase(Locale.ROOT);
        for (JsonObject p : products.values()) {
            String names = (text(p.get("name"), lang) + " " + text(p.get("name"), "en") + " " + str(p, "sku")).toLowerCase(Locale.ROOT);
            if (!q.isEmpty() && names.contains(q)) out.add(productJson(p, lang, base));
        }
        return out;
    }

    /** POST ac/getproducts {"sku": ...}: the product with that SKU (or comma-separated SKUs). */
    JsonArray productsBySku(JsonObject b, String lang, String base) {
        JsonArray out = new JsonArray();
        for (String sku : str(b, "sku", "").split(",")) if (!sku.trim().isEmpty()) out.add(productJson(productBySku(sku), lang, base));
        if (out.size() == 0) throw noProduct();
        return out;
    }

    // ------------------------------------------------------------------ carts

    Cart activeCart(int cid) {
        for (Cart c : carts.values()) if (c.active && c.customerId == cid) return c;
        return null;
    }

    Cart requireCart(int cid) {
        Cart c = activeCart(cid);
        if (c == null) throw noEntity("customerId", cid);
        return c;
    }

    /** POST carts/mine: the customer's active cart id, a new cart when there is none. */
    int createCart(int cid) {
        Cart c = activeCart(cid);
        if (c == null) {
            c = new Cart();
            c.id = nextCart++;
            c.customerId = cid;
            carts.put(c.id, c);
        }
        return c.id;
    }

    private Cart cartById(String quoteId) {
        Cart c = quoteId != null && quoteId.trim().matches("\\d+") ? carts.get(Integer.valueOf(quoteId.trim())) : null;
        if (c == null || !c.active) throw noEntity("cartId", quoteId);
        return c;
    }

    /** The product's price plus the chosen option values' prices (fixed, or percent of the price). */
    private static double unitPrice(Item it) {
        double base = num(it.product, "price"), price = base;
        for (JsonElement e : it.options) {
            JsonObject op = find(arr(it.product, "options"), "option_id", str(e.getAsJsonObject(), "option_id"));
            for (String v : str(e.getAsJsonObject(), "option_value").split(",")) {
                JsonObject val = find(arr(op, "values"), "option_type_id", v);
                if (val != null) price += "percent".equals(str(val, "price_type")) ? base * num(val, "price") / 100 : num(val, "price");
            }
        }
        return round(price);
    }

    /** Checks product_option.extension_attributes.custom_options against the product's options. */
    private static JsonArray checkOptions(JsonObject product, JsonObject productOption) {
        Map<String, String> chosen = new TreeMap<>();
        for (JsonElement e : arr(obj(productOption, "extension_attributes"), "custom_options")) {
            String id = str(e.getAsJsonObject(), "option_id", ""), value = str(e.getAsJsonObject(), "option_value", "").trim();
            JsonObject op = find(arr(product, "options"), "option_id", id);
            if (op == null) throw new Fail(400, "The product's option \"%1\" doesn't exist.", "0", id);
            if (value.isEmpty()) continue;
            if (!"area".equals(str(op, "type"))) {
                String[] picked = value.replace(" ", "").split(",");
                Arrays.sort(picked);
                value = String.join(",", picked);
                for (String v : picked) {
                    if (find(arr(op, "values"), "option_type_id", v) == null || picked.length > 1 && !"checkbox".equals(str(op, "type"))) {
                        throw new Fail(400, "Some of the selected item options are not currently available.");
                    }
                }
            } else if (integer(op, "max_characters") > 0 && value.length() > integer(op, "max_characters")) {
                throw new Fail(400, "The text is too long. Shorten the text and try again.");
            }
            chosen.put(id, value);
        }
        for (JsonElement e : arr(product, "options")) {
            if ("1".equals(str(e.getAsJsonObject(), "is_require")) && !chosen.containsKey(str(e.getAsJsonObject(), "option_id"))) {
                throw new Fail(400, "The product's required option(s) weren't entered. Make sure the options are entered and try again.");
            }
        }
        JsonArray out = new JsonArray();
        for (Map.Entry<String, String> e : chosen.entrySet()) out.add(o("option_id", e.getKey(), "option_value", e.getValue()));
        return out;
    }

    /** Checks the product's stock for the cart's quantity of it, less the line being changed. */
    private static void checkStock(Cart c, JsonObject product, Item changed, int qty) {
        for (Item it : c.items) if (it.product == product && it != changed) qty += it.qty;
        if (qty <= 0) throw new Fail(400, "The product quantity should be greater than 0");
        if (qty > integer(product, "stock")) throw new Fail(400, "The requested qty is not available");
    }

    /** POST carts/mine/items {"cartItem": {sku, qty, quote_id, product_option}}: always the customer's cart. */
    Item addItem(Cart c, JsonObject b) {
        JsonObject in = objOr(b, "cart_item");
        JsonObject product = productBySku(str(in, "sku"));
        int qty = in.has("qty") ? integer(in, "qty") : 1;
        JsonArray options = checkOptions(product, obj(in, "product_option"));
        checkStock(c, product, null, qty);
        Item item = null;
        for (Item it : c.items) if (it.product == product && it.options.equals(options)) item = it;
        if (item == null) {
            item = new Item();
            item.id = nextItem++;
            item.product = product;
            item.options = options;
            c.items.add(item);
        }
        item.qty += qty;
        return item;
    }

    /** PUT carts/mine/items/{id}: the new quantity, and the new options when sent. */
    Item updateItem(Cart c, String itemId, JsonObject b) {
        Item it = item(c, itemId);
        JsonObject in = objOr(b, "cart_item");
        int qty = in.has("qty") ? integer(in, "qty") : it.qty;
        checkStock(c, it.product, it, qty);
        if (obj(in, "product_option") != null) it.options = checkOptions(it.product, obj(in, "product_option"));
        it.qty = qty;
        return it;
    }

    boolean deleteItem(Cart c, String itemId) {
        c.items.remove(item(c, itemId));
        return true;
    }

    private static Item item(Cart c, String itemId) {
        for (Item it : c.items) if (String.valueOf(it.id).equals(itemId)) return it;
        throw new Fail(404, "The %1 Cart doesn't contain the %2 item.", "0", String.valueOf(c.id), "1", itemId);
    }

    /** A cart line as carts/mine/items gives it (itemdataModel). */
    JsonObject itemJson(Cart c, Item it, String lang) {
        return o("item_id", it.id, "sku", str(it.product, "sku"), "qty", it.qty, "name", text(it.product.get("name"), lang),
                "price", money(unitPrice(it)), "product_type", "simple", "quote_id", String.valueOf(c.id),
                "product_option", o("extension_attributes", o("custom_options", it.options.deepCopy())));
    }

    JsonArray itemsJson(Cart c, String lang) {
        JsonArray r = new JsonArray();
        for (Item it : c.items) r.add(itemJson(c, it, lang));
        return r;
    }

    /** ac/cart_items/me (Cart): the lines with image, base price and the line's tax; [] without a cart. */
    JsonArray cartItemsJson(Cart c, String lang, String base) {
        JsonArray r = new JsonArray();
        for (Item it : c == null ? Collections.<Item>emptyList() : c.items) {
            JsonObject line = itemJson(c, it, lang);
            double row = unitPrice(it) * it.qty;
            line.add("base_price", line.get("price"));
            line.add("row_total", Json.j(money(row)));
            line.add("base_tax_amount", Json.j(money(row * discountFactor(c) * num(config, "tax_rate"))));
            line.addProperty("product_id", integer(it.product, "id"));
            line.addProperty("thumb_image", url(base, arr(it.product, "images").get(0).getAsString()));
            r.add(line);
        }
        return r;
    }

    /** GET carts/mine (GetCartID reads the id). */
    JsonObject cartJson(Cart c, String lang) {
        int qty = 0;
        for (Item it : c.items) qty += it.qty;
        return o("id", c.id, "is_active", c.active, "items", itemsJson(c, lang),
                "items_count", c.items.size(), "items_qty", qty, "customer", o("id", c.customerId), "customer_is_guest", false);
    }

    // ------------------------------------------------------------------ coupons, shipping, totals

    private static double subtotal(Cart c) {
        double s = 0;
        for (Item it : c.items) s += unitPrice(it) * it.qty;
        return round(s);
    }

    private double discount(Cart c) {
        JsonObject cp = find(arr(seed, "coupons"), "code", c.coupon);
        double sub = subtotal(c);
        if (cp == null || sub < num(cp, "min_subtotal")) return 0;
        return round(Math.min(sub, "percent".equals(str(cp, "type")) ? sub * num(cp, "amount") / 100 : num(cp, "amount")));
    }

    /** The share of each line left after the coupon; tax is charged on that. */
    private double discountFactor(Cart c) {
        double sub = subtotal(c);
        return sub <= 0 ? 0 : (sub - discount(c)) / sub;
    }

    boolean applyCoupon(String quoteId, String code) {
        Cart c = cartById(quoteId);
        if (c.items.isEmpty()) throw new Fail(404, "The \"%1\" Cart doesn't contain products.", "0", String.valueOf(c.id));
        JsonObject cp = find(arr(seed, "coupons"), "code", code);
        if (cp == null || subtotal(c) < num(cp, "min_subtotal")) throw new Fail(404, "The coupon code isn't valid. Verify the code and try again.");
        c.coupon = str(cp, "code");
        return true;
    }

    boolean removeCoupon(String quoteId) {
        cartById(quoteId).coupon = null;
        return true;
    }

    /** The carriers that ship the cart to the address: table rate to the listed regions, and pickup. */
    JsonArray estimate(Cart c, JsonObject address) {
        JsonArray r = new JsonArray();
        if (c.items.isEmpty()) return r;
        JsonObject table = seed.getAsJsonObject("shipping").getAsJsonObject("tablerate");
        String rate = address == null ? null : str(obj(table, "rates"), str(region(address), "region_id"));
        if (rate != null) r.add(method("tablerate", table, Double.parseDouble(rate)));
        r.add(method("freeshipping", seed.getAsJsonObject("shipping").getAsJsonObject("freeshipping"), 0));
        return r;
    }

    private static JsonObject method(String carrier, JsonObject m, double amount) {
        return o("carrier_code", carrier, "method_code", str(m, "method"), "carrier_title", str(m, "carrier_title"),
                "method_title", str(m, "method_title"), "amount", money(amount), "base_amount", money(amount), "available", true,
                "error_message", "", "price_excl_tax", money(amount), "price_incl_tax", money(amount));
    }

    private JsonObject chosenMethod(Cart c) {
        return c.carrier == null ? null : find(estimate(c, c.shippingAddress), "carrier_code", c.carrier);
    }

    /**
     * Tax is one flat config tax_rate applied to each line after its share of the coupon, whatever
     * the address or product, and shipping is never taxed; Magento instead works tax out from tax
     * rules that match the customer's and product's tax classes and the address.
     */
    JsonObject totals(Cart c) {
        double sub = subtotal(c), disc = discount(c), tax = 0;
        int qty = 0;
        for (Item it : c.items) {
            tax += round(unitPrice(it) * it.qty * discountFactor(c) * num(config, "tax_rate"));
            qty += it.qty;
        }
        JsonObject m = chosenMethod(c);
        double ship = m == null ? 0 : num(m, "amount"), grand = round(sub - disc + ship + tax);
        return o("grand_total", money(grand), "base_grand_total", money(grand), "subtotal", money(sub), "base_subtotal", money(sub),
                "discount_amount", money(-disc), "base_discount_amount", money(-disc), "subtotal_with_discount", money(sub - disc),
                "shipping_amount", money(ship), "base_shipping_amount", money(ship), "tax_amount", money(tax), "base_tax_amount", money(tax),
                "base_currency_code", str(config, "currency"), "quote_currency_code", str(config, "currency"), "coupon_code", c.coupon,
                "items_qty", qty);
    }

    /** Cash on delivery and the two card methods; only "free" when nothing is to be paid. */
    JsonArray paymentMethods(Cart c) {
        JsonArray r = new JsonArray();
        if (num(totals(c), "grand_total") <= 0) {
            r.add(o("code", "free", "title", "No Payment Information Required"));
        } else {
            for (JsonElement e : arr(seed, "payment_methods")) r.add(o("code", str(e.getAsJsonObject(), "code"), "title", str(e.getAsJsonObject(), "title")));
        }
        return r;
    }

    /** POST carts/mine/shipping-information {"addressInformation": {...}}: sets address and carrier. */
    JsonObject shippingInformation(Cart c, JsonObject b) {
        JsonObject info = obj(b, "address_information");
        if (info == null) throw required("addressInformation");
        if (c.items.isEmpty()) throw new Fail(400, "The shipping method can't be set for an empty cart. Add an item to cart and try again.");
        JsonObject address = obj(info, "shipping_address");
        if (address == null) throw new Fail(400, "The shipping address is missing. Set the address and try again.");
        String carrier = str(info, "shipping_carrier_code"), method = str(info, "shipping_method_code");
        JsonObject m = find(estimate(c, address), "carrier_code", carrier);
        if (m == null || !str(m, "method_code").equals(method)) throw new Fail(400, "Carrier with such method not found: %1, %2", "0", carrier, "1", method);
        String pickup = str(obj(info, "extension_attributes"), "pickup_store", "");
        if ("freeshipping".equals(carrier) && !pickup.isEmpty() && find(arr(seed, "locations"), "id", pickup) == null) {
            throw new Fail(400, "The pickup store \"%1\" doesn't exist.", "0", pickup);
        }
        c.shippingAddress = address;
        c.billingAddress = obj(info, "billing_address") != null ? obj(info, "billing_address") : address;
        c.carrier = carrier;
        c.pickupStore = pickup.isEmpty() ? null : pickup;
        return o("payment_methods", paymentMethods(c), "totals", totals(c));
    }

    // ------------------------------------------------------------------ card payments

    /** POST ac/getcheckoutid: opens a card checkout for the cart's total. */
    JsonObject checkout(JsonObject b) {
        Cart c = cartById(str(b, "quote_id"));
        if (c.items.isEmpty()) throw new Fail(400, "The \"%1\" Cart doesn't contain products.", "0", String.valueOf(c.id));
        String card = str(b, "card_type", "").toLowerCase(Locale.ROOT);
        if (!card.equals("visa") && !card.startsWith("master")) throw new Fail(400, "The card type \"%1\" isn't accepted.", "0", card);
        double total = num(totals(c), "grand_total");
        if (str(b, "total_amount") != null && Math.abs(num(b, "total_amount") - total) > 0.009) {
            throw new Fail(400, "The amount %1 doesn't match the cart total %2.", "0", str(b, "total_amount"), "1", money(total).toPlainString());
        }
        String id = token("0123456789ABCDEF");
        checkouts.put(id, o("id", id, "quote_id", c.id, "card_type", card, "paid", false));
        return o("id", id, "code", "000.200.100", "description", "successfully created checkout", "amount", money(total).toPlainString(),
                "currency", str(b, "currency", str(config, "currency")));
    }

    /** POST ac/getpaymentstatus: unpaid unless a test has called StoreServer.setPaymentPaid(true). */
    JsonObject paymentStatus(JsonObject b, boolean paid) {
        String id = str(b, "checkout_id");
        JsonObject ck = id == null ? null : checkouts.get(id);
        if (ck == null) return o("id", id, "code", "200.300.404", "status", "invalid or missing parameter");
        if (!paid) return o("id", id, "code", "000.200.000", "status", "transaction pending");
        ck.addProperty("paid", true);
        return o("id", id, "code", "000.100.110", "status", "Request successfully processed in 'Merchant in Integrator Test Mode'");
    }

    // ------------------------------------------------------------------ orders

    /** POST carts/mine/payment-information: places the order, closes the cart, returns the order id. */
    String placeOrder(Cart c, JsonObject b) {
        if (c.items.isEmpty()) throw new Fail(400, "The \"%1\" Cart doesn't contain products.", "0", String.valueOf(c.id));
        // The minimum is checked on the items' total before any coupon, as the app's cart checks it
        if (subtotal(c) < num(config, "min_order_amount")) {
            throw new Fail(400, "Minimum order amount is %1", "0", str(config, "min_order_amount"));
        }
        for (Item it : c.items) checkStock(c, it.product, it, it.qty);
        JsonObject shipping = chosenMethod(c);
        if (shipping == null) throw new Fail(400, "The shipping method is missing. Select the shipping method and try again.");
        JsonObject payment = objOr(b, "payment_method");
        JsonObject ext = objOr(payment, "extension_attributes");
        String method = str(payment, "method", "");
        if (find(paymentMethods(c), "code", method) == null) throw new Fail(400, "The requested Payment Method is not available.");
        JsonObject def = find(arr(seed, "payment_methods"), "code", method);
        String paidWith = def == null ? method : str(def, "history_name");
        if (def != null && "true".equals(str(def, "card"))) {
            JsonObject ck = checkouts.get(str(ext, "hyperpayid", ""));
            if (ck == null || integer(ck, "quote_id") != c.id || !"true".equals(str(ck, "paid"))) {
                throw new Fail(400, "The payment wasn't completed. Pay by card first and try again.");
            }
            paidWith = str(ck, "card_type").startsWith("master") ? "MASTERCARD" : "VISA";
        }
        String agreement = str(obj(config, "terms"), "agreement_ids", "");
        if (!agreement.isEmpty() && !arr(ext, "agreement_ids").contains(Json.j(agreement))) {
            throw new Fail(400, "The order wasn't placed. First, agree to the terms and conditions, then try placing your order again.");
        }
        JsonObject t = totals(c);
        JsonArray items = new JsonArray();
        for (Item it : c.items) {
            double row = unitPrice(it) * it.qty;
            items.add(o("item_id", it.id, "sku", str(it.product, "sku"), "name", text(it.product.get("name"), "en"), "qty_ordered", it.qty + ".0000",
                    "price", money(unitPrice(it)), "base_row_total", money(row), "row_total", money(row),
                    "product_option", o("extension_attributes", o("custom_options", it.options.deepCopy()))));
            it.product.addProperty("stock", integer(it.product, "stock") - it.qty);
        }
        JsonObject at = c.pickupStore != null ? find(arr(seed, "locations"), "id", c.pickupStore)
                : !str(ext, "map_latitude", "").isEmpty() && !str(ext, "map_longitude", "").isEmpty()
                ? o("latitude", str(ext, "map_latitude"), "longitude", str(ext, "map_longitude")) : obj(config, "restaurant");
        int id = nextOrder++;
        JsonObject order = o("entity_id", String.valueOf(id), "increment_id", String.format(Locale.ROOT, "%09d", id),
                "customer_id", c.customerId, "state", "new", "status", "pending", "created_at", now(), "updated_at", now());
        for (String k : new String[]{"subtotal", "discount_amount", "shipping_amount", "base_tax_amount", "base_grand_total"}) order.add(k, t.get(k));
        order.add("coupon_code", Json.j(c.coupon));
        order.addProperty("shipping_method", c.carrier + "_" + str(shipping, "method_code"));
        order.addProperty("shipping_description", str(shipping, "carrier_title") + " - " + str(shipping, "method_title"));
        order.addProperty("payment_method", paidWith);
        order.addProperty("comment", str(ext, "comment"));
        order.add("pickup_location", a(Collections.singletonList(o("id", c.pickupStore, "latitude", str(at, "latitude"),
                "longitude", str(at, "longitude")))));
        order.add("shipping_address", c.shippingAddress);
        order.add("billing_address", obj(b, "billing_address") != null ? obj(b, "billing_address") : c.billingAddress);
        order.add("items", items);
        orders.add(order);
        c.active = false;
        return String.valueOf(id);
    }

    /** A seeded past order, placed through the same steps as the app's. */
    private void seedOrder(JsonObject s) {
        int cid = integer(s, "customer_id");
        Cart c = carts.get(createCart(cid));
        for (JsonElement e : arr(s, "items")) {
            JsonObject in = e.getAsJsonObject();
            JsonArray options = new JsonArray();
            for (Map.Entry<String, JsonElement> op : objOr(in, "options").entrySet()) {
                options.add(o("option_id", op.getKey(), "option_value", op.getValue().getAsString()));
            }
            addItem(c, o("cart_item", o("sku", str(in, "sku"), "qty", integer(in, "qty"),
                    "product_option", o("extension_attributes", o("custom_options", options)))));
        }
        String carrier = str(s, "carrier");
        shippingInformation(c, o("address_information", o("shipping_address", arr(customer(cid), "addresses").get(0),
                "shipping_carrier_code", carrier, "shipping_method_code", str(seed.getAsJsonObject("shipping").getAsJsonObject(carrier), "method"))));
        placeOrder(c, o("payment_method", o("method", str(s, "payment"),
                "extension_attributes", o("agreement_ids", a(Collections.singletonList(str(obj(config, "terms"), "agreement_ids")))))));
        JsonObject order = orders.get(orders.size() - 1);
        for (String k : new String[]{"created_at", "updated_at"}) order.addProperty(k, str(s, "created_at"));
        order.addProperty("status", str(s, "status"));
        order.addProperty("state", "complete");
    }

    /** ac/orders_history/me: the customer's orders, newest first. */
    JsonArray history(int cid) {
        JsonArray r = new JsonArray();
        for (int i = orders.size() - 1; i >= 0; i--) if (integer(orders.get(i), "customer_id") == cid) r.add(orders.get(i).deepCopy());
        return r;
    }

    /** ac/orders?id=: one order by entity_id. */
    JsonObject order(String id) {
        for (JsonObject o : orders) if (str(o, "entity_id").equals(id == null ? "" : id.trim())) return o.deepCopy();
        throw new Fail(404, "The entity that was requested doesn't exist. Verify the entity and try again.");
    }

    /** POST reorder/{id}: the cart's lines are replaced by the order's (those still sold). */
    JsonObject reorder(int cid, int orderId) {
        JsonObject order = null;
        for (JsonObject o : orders) if (integer(o, "entity_id") == orderId && integer(o, "customer_id") == cid) order = o;
        if (order == null) throw new Fail(404, "The entity that was requested doesn't exist. Verify the entity and try again.");
        Cart c = carts.get(createCart(cid));
        c.items.clear();
        c.coupon = null;
        List<String> skipped = new ArrayList<>();
        for (JsonElement e : arr(order, "items")) {
            JsonObject it = e.getAsJsonObject();
            try {
                addItem(c, o("cart_item", o("sku", str(it, "sku"), "qty", (int) num(it, "qty_ordered"), "product_option", obj(it, "product_option"))));
            } catch (Fail f) {
                skipped.add(str(it, "sku"));
            }
        }
        return o("status", true, "quote_id", c.id, "items_count", c.items.size(), "not_added", skipped);
    }

    // ------------------------------------------------------------------ wishlist

    /** ipwishlist/items (ProductWishListResponse). */
    JsonArray wishlist(int cid, String lang, String base) {
        JsonArray r = new JsonArray();
        for (JsonObject w : wishlists.getOrDefault(cid, Collections.<JsonObject>emptyList())) {
            JsonObject item = w.deepCopy();
            item.add("product", productJson(product(integer(w, "product_id")), lang, base));
            r.add(item);
        }
        return r;
    }

    JsonObject addWish(int cid, int productId) {
        product(productId);
        List<JsonObject> list = wishlists.computeIfAbsent(cid, k -> new ArrayList<>());
        for (JsonObject w : list) if (integer(w, "product_id") == productId) return o("status", "false", "msg", "The product is already in your wish list.");
        list.add(o("wishlist_item_id", String.valueOf(nextWish++), "wishlist_id", cid, "product_id", productId, "store_id", 1,
                "added_at", now(), "qty", 1));
        return o("status", "true", "msg", "The product was added to your wish list.");
    }

    /** ipwishlist/delete/{id}: the id is the wishlist item's (what the app sends). */
    boolean deleteWish(int cid, int wishlistItemId) {
        List<JsonObject> list = wishlists.getOrDefault(cid, new ArrayList<>());
        for (JsonObject w : list) if (integer(w, "wishlist_item_id") == wishlistItemId) return list.remove(w);
        throw new Fail(404, "The wish list item with ID \"%1\" doesn't exist.", "0", String.valueOf(wishlistItemId));
    }

    /** ac/movealltocart {"cartItem": {qty, sku: "A,B", quoteId}}: what can be added moves to the cart. */
    JsonObject moveAllToCart(int cid, JsonObject b) {
        JsonObject in = objOr(b, "cart_item");
        Cart c = carts.get(createCart(cid));
        List<String> added = new ArrayList<>();
        JsonObject notAdded = new JsonObject();
        for (String sku : str(in, "sku", "").split(",")) {
            if (sku.trim().isEmpty()) continue;
            try {
                int pid = integer(productBySku(sku), "id");
                addItem(c, o("cart_item", o("sku", sku.trim(), "qty", in.has("qty") ? integer(in, "qty") : 1)));
                added.add(sku.trim());
                wishlists.getOrDefault(cid, new ArrayList<>()).removeIf(w -> integer(w, "product_id") == pid);
            } catch (Fail f) {
                notAdded.addProperty(String.valueOf(notAdded.size() - (notAdded.has("msg") ? 1 : 0)), sku.trim());
                notAdded.addProperty("msg", f.getMessage());
            }
        }
        JsonObject result = o("addedProduct", added);
        if (notAdded.size() > 0) result.add("notAddedProduct", notAdded);
        return o("result", result);
    }

    // ------------------------------------------------------------------ settings

    JsonArray locations(String lang) {
        JsonArray r = arr(seed, "locations").deepCopy();
        for (JsonElement l : r) l.getAsJsonObject().addProperty("name", text(l.getAsJsonObject().get("name"), lang));
        return r;
    }

    static LocalDate parseDate(String date) {
        if (date == null || date.trim().isEmpty()) return LocalDate.now();
        // the app formats the date in its own locale: under Arabic the digits are Arabic-Indic
        StringBuilder ascii = new StringBuilder();
        for (char ch : date.trim().toCharArray()) ascii.append(Character.isDigit(ch) ? (char) ('0' + Character.digit(ch, 10)) : ch);
        for (String f : new String[]{"dd-MM-yyyy", "dd/MM/yyyy", "yyyy-MM-dd"}) {
            try {
                return LocalDate.parse(ascii.toString(), DateTimeFormatter.ofPattern(f, Locale.ROOT));
            } catch (java.time.format.DateTimeParseException ignored) {
                // try the next pattern
            }
        }
        throw new Fail(400, "The date \"%1\" is not valid. Use dd-MM-yyyy.", "0", date);
    }

    /** The restaurant (Openinghours) with the hours of the date's weekday; state "open" or "closed". */
    JsonObject openingHours(LocalDate date, String lang) {
        JsonObject r = obj(config, "restaurant").deepCopy();
        JsonArray hours = arr(obj(r, "hours"), date.getDayOfWeek().name());
        r.remove("hours");
        r.addProperty("restaurant_name", text(r.get("restaurant_name"), lang));
        r.addProperty("date", date.toString());
        r.addProperty("from", hours.size() == 2 ? hours.get(0).getAsString() : "");
        r.addProperty("to", hours.size() == 2 ? hours.get(1).getAsString() : "");
        r.addProperty("state", hours.size() == 2 ? "open" : "closed");
        return r;
    }

    /** GET ac/oneshotapi?date=dd-MM-yyyy: all the settings the app caches (OneShotModel). */
    JsonObject oneShot(String date, String lang, String base) {
        JsonObject slider = obj(config, "slider"), terms = obj(config, "terms"), phone = obj(config, "store_phone");
        JsonArray slides = new JsonArray();
        for (JsonElement e : arr(slider, "slides")) {
            JsonObject s = e.getAsJsonObject();
            JsonArray details = new JsonArray();
            if (str(s, "sku") != null) details.add(productJson(productBySku(str(s, "sku")), lang, base));
            JsonObject cat = str(s, "category_id") == null ? null : categories.get(integer(s, "category_id"));
            slides.add(o("id", str(s, "id"), "title", text(s.get("title"), lang), "image_url", url(base, str(s, "image")),
                    "is_active", str(s, "is_active"), "slider_type", str(s, "slider_type"), "link_type", str(s, "link_type"),
                    "category_id", str(s, "category_id"), "category_description", cat == null ? "" : text(cat.get("description"), lang),
                    "product_details", details));
        }
        return o("website_id", str(config, "website_id"), "datetimeconfig", obj(config, "datetimeconfig"),
                "minorderamount", o("min_order_amount", str(config, "min_order_amount")), "openinghours", openingHours(parseDate(date), lang),
                "terms", o("agreement_ids", str(terms, "agreement_ids"), "checkbox_name", text(terms.get("checkbox_name"), lang),
                        "terms_url", url(base, str(terms, "terms_url"))),
                "popup_url", str(config, "popup_url"),
                "store_phone", o("phone", str(phone, "phone"), "privacy_url", url(base, str(phone, "privacy_url"))),
                "app_version_latest", obj(config, "app_version_latest"),
                "sliderInfo", o("id", str(slider, "id"), "main_title", text(slider.get("main_title"), lang),
                        "sub_title", text(slider.get("sub_title"), lang), "main_title_color", str(slider, "main_title_color"),
                        "sub_title_color", str(slider, "sub_title_color"), "slider_details", slides));
    }

    /** directory/currency (CurrencyResponse). */
    JsonObject currencies() {
        JsonObject cur = seed.getAsJsonObject("currencies");
        List<String> codes = new ArrayList<>();
        for (JsonElement e : arr(cur, "rates")) codes.add(str(e.getAsJsonObject(), "currency_to"));
        String symbol = str(find(arr(cur, "rates"), "currency_to", str(cur, "base")), "symbol");
        return o("base_currency_code", str(cur, "base"), "base_currency_symbol", symbol, "default_display_currency_code", str(cur, "base"),
                "default_display_currency_symbol", symbol, "available_currency_codes", codes, "exchange_rates", arr(cur, "rates").deepCopy());
    }

    // ------------------------------------------------------------------ push notifications

    /** ac/sendnotificationdata: links the device (vender_id) to the customer, who then gets their notifications there. */
    JsonObject linkDevice(JsonObject b) {
        String customer = str(b, "customer_id", "");
        if (!customer.matches("\\d+") || !customers.containsKey(Integer.valueOf(customer))) throw noEntity("customerId", customer);
        deviceCustomer.put(str(b, "vender_id", ""), Integer.valueOf(customer));
        return o("status", true, "message", "Notification data saved.");
    }

    /** ac/removenotificationdata (at logout): unlinks the customer's devices. */
    JsonObject unlinkDevices(JsonObject b) {
        int before = deviceCustomer.size();
        deviceCustomer.values().removeIf(v -> String.valueOf(v).equals(str(b, "customer_id")));
        return o("status", true, "message", (before - deviceCustomer.size()) + " device(s) removed.");
    }

    /** Notification service: POST /api/device/register (form fields). */
    JsonObject registerDevice(Map<String, String> form) {
        boolean known = devices.containsKey(form.getOrDefault("device_serial", ""));
        devices.put(form.getOrDefault("device_serial", ""), o("register_key", form.get("register_key"), "identity_key", form.get("identity_key"),
                "platform_id", form.get("platform_id"), "application_id", form.get("application_id"), "registered_at", now()));
        return o("status", "success", "message", known ? "Device updated." : "Device registered.");
    }

    private JsonObject notification(String id) {
        JsonObject n = find(arr(seed, "notifications"), "id", id);
        if (n == null) throw new Fail(404, "Notification %1 not found.", "0", String.valueOf(id));
        return n;
    }

    private JsonObject notificationJson(JsonObject n, String device) {
        boolean read = readBy.getOrDefault(device, Collections.<Integer>emptySet()).contains(integer(n, "id"));
        return o("id", str(n, "id"), "title", text(n.get("title"), "en"), "message", text(n.get("message"), "en"),
                "created_on", str(n, "created_on"), "status", read ? "1" : "0", "json_data", String.valueOf(obj(n, "data")));
    }

    /** A page of the device's notifications, newest first: those sent to all, or to the customer linked to it. */
    JsonArray notifications(String device, int page) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement e : arr(seed, "notifications")) {
            JsonObject n = e.getAsJsonObject();
            boolean mine = "all".equals(str(n, "to")) || String.valueOf(deviceCustomer.get(device)).equals(str(n, "to"));
            if (mine) list.add(n);
        }
        list.sort((x, y) -> str(y, "created_on").compareTo(str(x, "created_on")));
        JsonArray r = new JsonArray();
        int p = Math.max(page, 1);
        for (int i = (p - 1) * NOTIFICATIONS_PAGE; i < Math.min(list.size(), p * NOTIFICATIONS_PAGE); i++) r.add(notificationJson(list.get(i), device));
        return r;
    }

    JsonObject notificationDetails(String id) {
        return notificationJson(notification(id), "");
    }

    /** status: the notification is read on this device. */
    JsonObject markRead(String device, String id) {
        int n = integer(notification(id), "id");
        readBy.computeIfAbsent(device, k -> new HashSet<>()).add(n);
        return o("status", true, "message", "Notification " + n + " marked read.");
    }

    // ------------------------------------------------------------------ reverse geocoding

    /** Google's geocode reply for the seeded place nearest to "lat,lng" (within 25 km). */
    JsonObject geocode(String latlng, String key) {
        // Any key that is not blank is accepted, unlike Google's Geocoding API, which rejects keys
        // it does not recognise with REQUEST_DENIED.
        if (key == null || key.trim().isEmpty()) {
            return o("results", new JsonArray(), "status", "REQUEST_DENIED", "error_message", "You must use an API key to authenticate each request.");
        }
        double lat, lng;
        try {
            String[] parts = latlng.split(",");
            lat = Double.parseDouble(parts[0].trim());
            lng = Double.parseDouble(parts[1].trim());
        } catch (RuntimeException e) {
            return o("results", new JsonArray(), "status", "INVALID_REQUEST", "error_message", "Invalid request. Invalid 'latlng' parameter.");
        }
        // Only the seeded places are searched: the nearest one within 25 km by great-circle
        // distance wins, and coordinates farther from every seeded place give ZERO_RESULTS,
        // whereas Google's service answers for real addresses anywhere.
        JsonObject p = null;
        double best = 25;
        for (JsonElement e : arr(seed, "places")) {
            JsonObject q = e.getAsJsonObject();
            double h = Math.pow(Math.sin(Math.toRadians(num(q, "lat") - lat) / 2), 2)
                    + Math.cos(Math.toRadians(lat)) * Math.cos(Math.toRadians(num(q, "lat"))) * Math.pow(Math.sin(Math.toRadians(num(q, "lng") - lng) / 2), 2);
            double km = 2 * 6371 * Math.asin(Math.sqrt(h));
            if (km <= best) {
                p = q;
                best = km;
            }
        }
        if (p == null) return o("results", new JsonArray(), "status", "ZERO_RESULTS");
        // address components, most precise first; each result below starts at one of them
        String[][] parts = {{"street_number", "street_number"}, {"route", "route"}, {"neighborhood", "neighborhood", "political"},
                {"sublocality", "sublocality", "political"}, {"locality", "locality", "political"},
                {"region", "administrative_area_level_1", "political"}, {"country", "country", "political"}};
        JsonArray results = new JsonArray();
        for (int start : new int[]{0, 1, 2, 4, 6}) {
            JsonArray components = new JsonArray();
            List<String> names = new ArrayList<>();
            for (int i = start; i < parts.length; i++) {
                String name = str(p, parts[i][0]);
                components.add(o("long_name", name, "short_name", i == 6 ? str(p, "country_code") : name,
                        "types", Arrays.asList(parts[i]).subList(1, parts[i].length)));
                if (i > 0) names.add(name);
            }
            String formatted = (start == 0 ? str(p, "street_number") + " " : "") + String.join(", ", names);
            List<String> types = start == 0 ? Collections.singletonList("street_address") : Arrays.asList(parts[start]).subList(1, parts[start].length);
            // The place_id is built from the hash of the formatted address, so two results with
            // the same text get the same id, unlike Google's opaque place ids; location_type is
            // ROOFTOP for every result, including the locality, region and country results.
            results.add(o("address_components", components, "formatted_address", formatted,
                    "geometry", o("location", o("lat", num(p, "lat"), "lng", num(p, "lng")), "location_type", "ROOFTOP"),
                    "place_id", "place-" + Integer.toHexString(formatted.hashCode()), "types", types));
        }
        return o("results", results, "status", "OK");
    }
}
