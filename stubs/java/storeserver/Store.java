/*
 * Stand-in for the store's REST server (part of storeserver.StoreServer): the in-memory store.
 * Seeded from /storeserver/store.json; holds accounts, tokens, carts, orders, wishlists, card
 * checkouts and notification state, and computes every reply from the request and that state.
 * Replies use Magento 2 REST shapes and the names of the app's Gson models.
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
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import static storeserver.Json.a;
import static storeserver.Json.arr;
import static storeserver.Json.integer;
import static storeserver.Json.money;
import static storeserver.Json.num;
import static storeserver.Json.o;
import static storeserver.Json.obj;
import static storeserver.Json.round;
import static storeserver.Json.str;
import static storeserver.Json.text;

final class Store {

    /** An error reply: HTTP code and a Magento-style {"message": ...} body. */
    static final class Fail extends RuntimeException {
        private static final long serialVersionUID = 1L;
        final int code;
        final JsonObject body;

        Fail(int code, String message, Object... params) {
            super(message);
            this.code = code;
            this.body = o("message", message);
            if (params.length > 0) body.add("parameters", o(params));
        }
    }

    static final class Cart {
        int id;
        int customerId;
        boolean active = true;
        String createdAt;
        String updatedAt;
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
        JsonArray options = new JsonArray(); // [{option_id, option_value}], sorted by option_id
    }

    static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
    private static final int PAGE_SIZE_NOTIFICATIONS = 10;

    final JsonObject seed;
    final JsonObject config;
    final Set<String> images = new HashSet<>();
    private final Map<Integer, JsonObject> products = new LinkedHashMap<>();
    private final Map<Integer, JsonObject> categories = new LinkedHashMap<>();
    private final Map<Integer, Integer> parentOf = new HashMap<>();
    private final Map<Integer, JsonObject> customers = new LinkedHashMap<>();
    private final Map<Integer, String> passwords = new HashMap<>();
    private final Map<String, Integer> customerTokens = new HashMap<>();
    private final Set<String> adminTokens = new HashSet<>();
    private final Map<Integer, Cart> carts = new LinkedHashMap<>();
    private final List<JsonObject> orders = new ArrayList<>();
    private final Map<Integer, List<JsonObject>> wishlists = new HashMap<>();
    private final Map<String, JsonObject> checkouts = new HashMap<>();
    private final Map<String, JsonObject> devices = new HashMap<>();
    private final Map<String, Integer> deviceCustomer = new HashMap<>();
    private final Map<String, Set<Integer>> readBy = new HashMap<>();
    private final Map<String, Set<Integer>> deletedBy = new HashMap<>();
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
        for (JsonElement c : arr(seed, "customers")) {
            JsonObject in = c.getAsJsonObject();
            JsonObject cust = in.getAsJsonObject("customer").deepCopy();
            int id = integer(cust, "id");
            nextCustomer = Math.max(nextCustomer, id + 1);
            JsonArray addresses = arr(cust, "addresses");
            cust.add("addresses", new JsonArray());
            cust.addProperty("created_at", now());
            customers.put(id, cust);
            passwords.put(id, str(in, "password"));
            setAddresses(cust, addresses);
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

    static String now() {
        return LocalDateTime.now(ZoneOffset.UTC).format(TIME);
    }

    private String token() {
        StringBuilder b = new StringBuilder();
        for (int i = 0; i < 32; i++) b.append("abcdefghijklmnopqrstuvwxyz0123456789".charAt(random.nextInt(36)));
        return b.toString();
    }

    // ------------------------------------------------------------------ tokens and accounts

    /** Magento reads "username"; the app's model may name it after its getter (customer). */
    private static String login(JsonObject b) {
        String u = str(b, "username");
        return u != null ? u : str(b, "customer", str(b, "email", ""));
    }

    String adminToken(JsonObject b) {
        JsonObject admin = seed.getAsJsonObject("admin");
        if (!login(b).equals(str(admin, "username")) || !str(admin, "password").equals(str(b, "password"))) {
            throw signInFailed();
        }
        String t = token();
        adminTokens.add(t);
        return t;
    }

    String customerToken(JsonObject b) {
        JsonObject c = customerByEmail(login(b));
        if (c == null || !passwords.get(integer(c, "id")).equals(str(b, "password"))) throw signInFailed();
        String t = token();
        customerTokens.put(t, integer(c, "id"));
        return t;
    }

    private static Fail signInFailed() {
        return new Fail(401, "The account sign-in was incorrect or your account is disabled temporarily. "
                + "Please wait and try again later.");
    }

    boolean isAdmin(String token) {
        return token != null && adminTokens.contains(token);
    }

    Integer customerOf(String token) {
        return token == null ? null : customerTokens.get(token);
    }

    private JsonObject customerByEmail(String email) {
        for (JsonObject c : customers.values()) {
            if (str(c, "email", "").equalsIgnoreCase(email.trim())) return c;
        }
        return null;
    }

    private JsonObject customer(int id) {
        JsonObject c = customers.get(id);
        if (c == null) throw new Fail(404, "No such entity with %fieldName = %fieldValue", "fieldName", "customerId", "fieldValue", id);
        return c;
    }

    JsonObject customerJson(int id) {
        return customer(id).deepCopy();
    }

    /** Sign-up: {"customer": {...}, "password": ...} as Magento's customer create. */
    JsonObject createAccount(JsonObject b) {
        JsonObject in = obj(b, "customer") != null ? obj(b, "customer") : b;
        String email = str(in, "email", "");
        if (customerByEmail(email) != null) {
            throw new Fail(400, "A customer with the same email address already exists in an associated website.");
        }
        String password = str(b, "password", str(in, "password", ""));
        checkPassword(password);
        JsonObject c = o("id", nextCustomer, "group_id", 1, "email", "", "firstname", "", "lastname", "",
                "store_id", 1, "website_id", integer(config, "website_id"), "created_in", "Default Store View",
                "created_at", now(), "addresses", new JsonArray(), "disable_auto_group_change", 0,
                "custom_attributes", new JsonArray());
        updateCustomer(c, in);
        customers.put(nextCustomer, c);
        passwords.put(nextCustomer, password);
        nextCustomer++;
        return c.deepCopy();
    }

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
        return true;
    }

    /** PUT customers/me and customers/{id}: the fields sent replace the stored ones. */
    JsonObject saveCustomer(int cid, JsonObject b) {
        JsonObject in = obj(b, "customer");
        if (in == null) throw new Fail(400, "\"%fieldName\" is required. Enter and try again.", "fieldName", "customer");
        JsonObject c = customer(cid);
        JsonObject copy = c.deepCopy();
        updateCustomer(copy, in);
        customers.put(cid, copy);
        return copy.deepCopy();
    }

    /** The customer named by PUT customers/{id}: its id, or (as the app sends) one of its address ids. */
    int customerForPath(int id) {
        if (customers.containsKey(id)) return id;
        for (JsonObject c : customers.values()) {
            for (JsonElement ad : arr(c, "addresses")) {
                if (integer(ad.getAsJsonObject(), "id") == id) return integer(c, "id");
            }
        }
        throw new Fail(404, "No such entity with %fieldName = %fieldValue", "fieldName", "customerId", "fieldValue", id);
    }

    private void updateCustomer(JsonObject c, JsonObject in) {
        for (String k : new String[]{"firstname", "lastname", "email", "dob", "gender", "website_id", "middlename", "prefix"}) {
            if (in.has(k) && !in.get(k).isJsonNull()) c.add(k, in.get(k));
        }
        for (String k : new String[]{"firstname", "lastname", "email"}) {
            if (str(c, k, "").trim().isEmpty()) throw new Fail(400, "\"%fieldName\" is required. Enter and try again.", "fieldName", k);
        }
        if (!str(c, "email").matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) {
            throw new Fail(400, "\"%1\" is not a valid email address.", "0", str(c, "email"));
        }
        JsonObject other = customerByEmail(str(c, "email"));
        if (other != null && integer(other, "id") != integer(c, "id")) {
            throw new Fail(400, "A customer with the same email address already exists in an associated website.");
        }
        for (JsonElement e : arr(in, "custom_attributes")) {
            JsonObject attr = e.getAsJsonObject();
            JsonArray attrs = arr(c, "custom_attributes");
            for (int i = attrs.size() - 1; i >= 0; i--) {
                if (str(attrs.get(i).getAsJsonObject(), "attribute_code", "").equals(str(attr, "attribute_code"))) attrs.remove(i);
            }
            attrs.add(o("attribute_code", str(attr, "attribute_code"), "value", str(attr, "value")));
            c.add("custom_attributes", attrs);
        }
        if (in.has("addresses") && in.get("addresses").isJsonArray()) setAddresses(c, in.getAsJsonArray("addresses"));
        c.addProperty("updated_at", now());
    }

    /** Replaces the address book: known ids are kept, other entries get new ids. */
    private void setAddresses(JsonObject c, JsonArray list) {
        Set<Integer> own = new HashSet<>();
        for (JsonElement e : arr(c, "addresses")) own.add(integer(e.getAsJsonObject(), "id"));
        JsonArray out = new JsonArray();
        for (JsonElement e : list) {
            JsonObject in = e.getAsJsonObject();
            for (String k : new String[]{"firstname", "lastname", "street", "city", "country_id", "telephone"}) {
                if (str(in, k, "").trim().isEmpty() || "[]".equals(str(in, k))) {
                    throw new Fail(400, "\"%fieldName\" is required. Enter and try again.", "fieldName", k);
                }
            }
            int id = own.contains(integer(in, "id")) ? integer(in, "id") : nextAddress++;
            JsonObject ad = o("id", id, "customer_id", integer(c, "id"));
            for (String k : new String[]{"firstname", "lastname", "prefix", "suffix", "company", "telephone", "postcode",
                    "city", "country_id", "street", "custom_attributes"}) {
                if (in.has(k) && !in.get(k).isJsonNull()) ad.add(k, in.get(k));
            }
            JsonObject region = region(str(in, "country_id"), obj(in, "region") != null ? str(obj(in, "region"), "region_id") : str(in, "region_id"),
                    obj(in, "region") != null ? str(obj(in, "region"), "region") : str(in, "region"));
            ad.add("region", region);
            ad.add("region_id", region.get("region_id"));
            out.add(ad);
        }
        c.add("addresses", out);
        String def = out.size() == 0 ? null : str(out.get(0).getAsJsonObject(), "id");
        c.addProperty("default_shipping", def);
        c.addProperty("default_billing", def);
        for (JsonElement e : out) {
            boolean isDefault = str(e.getAsJsonObject(), "id").equals(def);
            e.getAsJsonObject().addProperty("default_shipping", isDefault);
            e.getAsJsonObject().addProperty("default_billing", isDefault);
        }
    }

    boolean deleteAddress(int addressId) {
        for (JsonObject c : customers.values()) {
            JsonArray list = arr(c, "addresses");
            for (int i = 0; i < list.size(); i++) {
                if (integer(list.get(i).getAsJsonObject(), "id") == addressId) {
                    list.remove(i);
                    setAddresses(c, list);
                    return true;
                }
            }
        }
        throw new Fail(404, "No such entity with %fieldName = %fieldValue", "fieldName", "addressId", "fieldValue", addressId);
    }

    // ------------------------------------------------------------------ countries and regions

    private JsonObject country(String id) {
        for (JsonElement e : arr(seed, "countries")) {
            if (str(e.getAsJsonObject(), "id").equalsIgnoreCase(id == null ? "" : id)) return e.getAsJsonObject();
        }
        return null;
    }

    /** {region_code, region, region_id} of a country's region named by id, code or name. */
    private JsonObject region(String countryId, String idOrName, String name) {
        JsonObject country = country(countryId == null ? "JO" : countryId);
        for (JsonElement e : arr(country, "regions")) {
            JsonObject r = e.getAsJsonObject();
            for (String key : new String[]{idOrName, name}) {
                if (key != null && (key.equals(str(r, "id")) || key.equalsIgnoreCase(str(r, "code")) || key.equalsIgnoreCase(str(r, "name")))) {
                    return o("region_code", str(r, "code"), "region", str(r, "name"), "region_id", integer(r, "id"));
                }
            }
        }
        return o("region_code", null, "region", name, "region_id", 0);
    }

    private JsonObject countryJson(JsonObject c, String lang, boolean phone) {
        JsonArray regions = new JsonArray();
        for (JsonElement r : arr(c, "regions")) regions.add(r.deepCopy());
        JsonObject r = o("id", str(c, "id"), "two_letter_abbreviation", str(c, "id"), "three_letter_abbreviation", str(c, "iso3"),
                "full_name_locale", text(c.get("name"), lang), "full_name_english", text(c.get("name"), "en"),
                "available_regions", regions);
        if (phone) r.addProperty("phone_code", str(c, "phone_code"));
        return r;
    }

    JsonArray countries(String lang, boolean phone) {
        JsonArray r = new JsonArray();
        for (JsonElement c : arr(seed, "countries")) r.add(countryJson(c.getAsJsonObject(), lang, phone));
        return r;
    }

    JsonObject countryById(String id, String lang, boolean phone) {
        JsonObject c = country(id);
        if (c == null) throw new Fail(404, "Requested country is not available.");
        return countryJson(c, lang, phone);
    }

    // ------------------------------------------------------------------ catalogue

    private static String url(String base, String path) {
        return path == null || path.isEmpty() ? "" : path.startsWith("/") ? base + path : base + "/media/" + path;
    }

    JsonObject product(int id) {
        JsonObject p = products.get(id);
        if (p == null) throw noProduct();
        return p;
    }

    JsonObject productBySku(String sku) {
        for (JsonObject p : products.values()) {
            if (str(p, "sku").equalsIgnoreCase(sku == null ? "" : sku.trim())) return p;
        }
        throw noProduct();
    }

    private static Fail noProduct() {
        return new Fail(404, "The product that was requested doesn't exist. Verify the product and try again.");
    }

    JsonObject productJson(JsonObject p, String lang, String base) {
        JsonArray gallery = new JsonArray();
        for (JsonElement i : arr(p, "images")) gallery.add(o("img", url(base, i.getAsString())));
        String image = arr(p, "images").size() > 0 ? url(base, arr(p, "images").get(0).getAsString()) : "";
        JsonArray options = new JsonArray();
        int sort = 0;
        for (JsonElement e : arr(p, "options")) {
            JsonObject op = e.getAsJsonObject();
            JsonArray values = new JsonArray();
            int vs = 0;
            for (JsonElement v : arr(op, "values")) {
                JsonObject val = v.getAsJsonObject();
                String title = text(val.get("title"), lang);
                values.add(o("option_type_id", str(val, "option_type_id"), "option_id", str(op, "option_id"), "sku", null,
                        "sort_order", String.valueOf(++vs), "default_title", text(val.get("title"), "en"), "store_title", title,
                        "title", title, "default_price", money(num(val, "price")), "default_price_type", str(val, "price_type"),
                        "store_price", money(num(val, "price")), "store_price_type", str(val, "price_type"),
                        "price", money(num(val, "price")), "price_type", str(val, "price_type")));
            }
            options.add(o("option_id", str(op, "option_id"), "product_sku", str(p, "sku"), "type", str(op, "type"),
                    "is_require", str(op, "is_require"), "sort_order", String.valueOf(++sort),
                    "title", text(op.get("title"), lang), "default_title", text(op.get("title"), "en"),
                    "max_characters", integer(op, "max_characters"), "values", values));
        }
        return o("id", integer(p, "id"), "sku", str(p, "sku"), "name", text(p.get("name"), lang), "type_id", "simple",
                "price", money(num(p, "price")), "is_in_stock", integer(p, "stock") > 0 ? "1" : "0",
                "thumb_image", image, "thumbnail", image, "image", image,
                "short_description", text(p.get("short_description"), lang),
                "share_url", base + "/catalog/product/view/id/" + integer(p, "id"),
                "category_ids", p.get("category_ids"), "image1", gallery, "options", options);
    }

    private JsonArray categoryTree(JsonArray list, String lang, String base, int level) {
        JsonArray out = new JsonArray();
        int position = 0;
        for (JsonElement e : list) {
            JsonObject c = e.getAsJsonObject();
            int id = integer(c, "id");
            out.add(o("id", id, "parent_id", parentOf.get(id), "name", text(c.get("name"), lang), "is_active", true,
                    "position", ++position, "level", level, "product_count", productsOf(id).size(),
                    "resized_image", url(base, str(c, "image")), "image", url(base, str(c, "image")),
                    "category_description", text(c.get("description"), lang),
                    "explore_title", text(c.get("explore_title"), lang),
                    "children_data", categoryTree(arr(c, "children"), lang, base, level + 1)));
        }
        return out;
    }

    JsonArray categoryTree(String lang, String base) {
        return categoryTree(arr(seed, "categories"), lang, base, 2);
    }

    /** GET V1/categories/{id}, Magento's category shape. */
    JsonObject category(int id, String lang, String base) {
        JsonObject c = categories.get(id);
        if (c == null) throw new Fail(404, "No such entity with %fieldName = %fieldValue", "fieldName", "id", "fieldValue", id);
        List<String> children = new ArrayList<>();
        for (JsonElement ch : arr(c, "children")) children.add(str(ch.getAsJsonObject(), "id"));
        String path = String.valueOf(id);
        for (Integer p = parentOf.get(id); p != null; p = parentOf.get(p)) path = p + "/" + path;
        return o("id", id, "parent_id", parentOf.get(id), "name", text(c.get("name"), lang), "is_active", true,
                "level", path.split("/").length, "path", "1/" + path, "children", String.join(",", children),
                "include_in_menu", true, "custom_attributes", a(java.util.Arrays.asList(
                        o("attribute_code", "image", "value", url(base, str(c, "image"))),
                        o("attribute_code", "description", "value", text(c.get("description"), lang)))));
    }

    /** Products of a category and of its sub-categories (anchor categories), by product id. */
    List<JsonObject> productsOf(int categoryId) {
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

    JsonObject productsByCategory(int categoryId, int page, int size, String lang, String base) {
        if (!categories.containsKey(categoryId)) {
            throw new Fail(404, "No such entity with %fieldName = %fieldValue", "fieldName", "id", "fieldValue", categoryId);
        }
        List<JsonObject> all = productsOf(categoryId);
        int p = Math.max(page, 1), s = size < 1 ? 20 : size;
        JsonArray list = new JsonArray();
        for (int i = (p - 1) * s; i < Math.min(all.size(), p * s); i++) list.add(productJson(all.get(i), lang, base));
        return o("product", list, "pagination_criteria", o("pagination_criteria",
                o("total_count", all.size(), "page_number", p, "page_size", s)));
    }

    JsonArray searchProducts(String query, String lang, String base) {
        JsonArray out = new JsonArray();
        String q = query == null ? "" : query.trim().toLowerCase(Locale.ROOT);
        if (q.isEmpty()) return out;
        for (JsonObject p : products.values()) {
            if (text(p.get("name"), lang).toLowerCase(Locale.ROOT).contains(q) || text(p.get("name"), "en").toLowerCase(Locale.ROOT).contains(q)
                    || str(p, "sku").toLowerCase(Locale.ROOT).contains(q)) {
                out.add(productJson(p, lang, base));
            }
        }
        return out;
    }

    /** POST ac/getproducts {"sku": "A" or "A,B"}. */
    JsonArray productsBySku(JsonObject b, String lang, String base) {
        JsonArray out = new JsonArray();
        for (String sku : str(b, "sku", str(b, "skus", "")).split(",")) {
            if (!sku.trim().isEmpty()) out.add(productJson(productBySku(sku), lang, base));
        }
        if (out.size() == 0) throw noProduct();
        return out;
    }

    /** GET V1/products with Magento searchCriteria: groups are ANDed, filters in a group ORed. */
    JsonObject searchCriteria(Map<String, String> q, String lang, String base) {
        java.util.TreeMap<Integer, java.util.TreeMap<Integer, Map<String, String>>> groups = new java.util.TreeMap<>();
        java.util.regex.Pattern key = java.util.regex.Pattern.compile(
                "searchCriteria\\[filter_groups]\\[(\\d+)]\\[filters]\\[(\\d+)]\\[(field|value|condition_type)]");
        for (Map.Entry<String, String> e : q.entrySet()) {
            java.util.regex.Matcher m = key.matcher(e.getKey());
            if (m.matches()) {
                groups.computeIfAbsent(Integer.valueOf(m.group(1)), k -> new java.util.TreeMap<>())
                        .computeIfAbsent(Integer.valueOf(m.group(2)), k -> new HashMap<>()).put(m.group(3), e.getValue());
            }
        }
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject p : products.values()) {
            boolean all = true;
            for (java.util.TreeMap<Integer, Map<String, String>> g : groups.values()) {
                boolean any = false;
                for (Map<String, String> f : g.values()) any |= matches(p, f, lang);
                all &= any;
            }
            if (all) found.add(p);
        }
        int size = q.containsKey("searchCriteria[pageSize]") ? Integer.parseInt(q.get("searchCriteria[pageSize]")) : found.size();
        int page = q.containsKey("searchCriteria[currentPage]") ? Integer.parseInt(q.get("searchCriteria[currentPage]")) : 1;
        JsonArray items = new JsonArray();
        for (int i = Math.max(page - 1, 0) * size; i < Math.min(found.size(), Math.max(page, 1) * size); i++) {
            items.add(productJson(found.get(i), lang, base));
        }
        JsonArray filterGroups = new JsonArray();
        for (java.util.TreeMap<Integer, Map<String, String>> g : groups.values()) filterGroups.add(o("filters", a(g.values())));
        return o("items", items, "search_criteria", o("filter_groups", filterGroups, "page_size", size, "current_page", page),
                "total_count", found.size());
    }

    private boolean matches(JsonObject p, Map<String, String> f, String lang) {
        String field = f.getOrDefault("field", ""), value = f.getOrDefault("value", ""), cond = f.getOrDefault("condition_type", "eq");
        List<String> have = new ArrayList<>();
        if (field.equals("category_id")) {
            for (JsonElement c : arr(p, "category_ids")) have.add(c.getAsString());
        } else if (field.equals("name")) {
            have.add(text(p.get("name"), lang));
        } else if (field.equals("entity_id")) {
            have.add(str(p, "id"));
        } else if (p.has(field) && p.get(field).isJsonPrimitive()) {
            have.add(str(p, field));
        }
        for (String h : have) {
            switch (cond) {
                case "like":
                    String re = ("\\Q" + value.toLowerCase(Locale.ROOT).replace("%", "\\E.*\\Q") + "\\E").replace("\\Q\\E", "");
                    if (h.toLowerCase(Locale.ROOT).matches(re)) return true;
                    break;
                case "neq":
                    if (!h.equalsIgnoreCase(value)) return true;
                    break;
                case "in":
                case "finset":
                    if (java.util.Arrays.asList(value.split(",")).contains(h)) return true;
                    break;
                case "gt": case "lt": case "gteq": case "lteq":
                    double d = Double.parseDouble(h), v = Double.parseDouble(value);
                    if (cond.equals("gt") ? d > v : cond.equals("lt") ? d < v : cond.equals("gteq") ? d >= v : d <= v) return true;
                    break;
                default:
                    if (h.equalsIgnoreCase(value)) return true;
            }
        }
        return false;
    }

    // ------------------------------------------------------------------ carts

    Cart activeCart(int cid) {
        for (Cart c : carts.values()) {
            if (c.active && c.customerId == cid) return c;
        }
        return null;
    }

    Cart requireCart(int cid) {
        Cart c = activeCart(cid);
        if (c == null) throw new Fail(404, "No such entity with %fieldName = %fieldValue", "fieldName", "customerId", "fieldValue", cid);
        return c;
    }

    /** POST carts/mine: the customer's active cart, made when there is none. */
    int createCart(int cid) {
        Cart c = activeCart(cid);
        if (c == null) {
            c = new Cart();
            c.id = nextCart++;
            c.customerId = cid;
            c.createdAt = c.updatedAt = now();
            carts.put(c.id, c);
        }
        return c.id;
    }

    private Cart cartById(String quoteId) {
        Cart c = null;
        try {
            c = carts.get(Integer.valueOf(quoteId.replace("\"", "").trim()));
        } catch (NumberFormatException ignored) {
            // not a cart id
        }
        if (c == null || !c.active) throw new Fail(404, "No such entity with %fieldName = %fieldValue", "fieldName", "cartId", "fieldValue", quoteId);
        return c;
    }

    private static double unitPrice(Item it) {
        double base = num(it.product, "price"), price = base;
        for (JsonElement e : it.options) {
            JsonObject sel = e.getAsJsonObject();
            JsonObject op = option(it.product, str(sel, "option_id"));
            for (String v : str(sel, "option_value", "").split(",")) {
                for (JsonElement val : arr(op, "values")) {
                    if (str(val.getAsJsonObject(), "option_type_id").equals(v.trim())) {
                        double p = num(val.getAsJsonObject(), "price");
                        price += "percent".equals(str(val.getAsJsonObject(), "price_type")) ? base * p / 100 : p;
                    }
                }
            }
        }
        return round(price);
    }

    private static JsonObject option(JsonObject product, String id) {
        for (JsonElement e : arr(product, "options")) {
            if (str(e.getAsJsonObject(), "option_id").equals(id)) return e.getAsJsonObject();
        }
        return null;
    }

    /** Checks the chosen custom options against the product's and returns them sorted. */
    private static JsonArray checkOptions(JsonObject product, JsonObject productOption) {
        Map<String, String> chosen = new java.util.TreeMap<>();
        for (JsonElement e : arr(obj(productOption, "extension_attributes"), "custom_options")) {
            JsonObject sel = e.getAsJsonObject();
            String id = str(sel, "option_id", ""), value = str(sel, "option_value", "").trim();
            JsonObject op = option(product, id);
            if (op == null) throw new Fail(400, "The product's option \"%1\" doesn't exist.", "0", id);
            if (value.isEmpty()) continue;
            if (!"area".equals(str(op, "type")) && !"field".equals(str(op, "type"))) {
                String[] picked = value.replace(" ", "").split(",");
                java.util.Arrays.sort(picked);
                value = String.join(",", picked);
                if (picked.length > 1 && !"checkbox".equals(str(op, "type"))) {
                    throw new Fail(400, "Some of the selected item options are not currently available.");
                }
                for (String v : picked) {
                    boolean known = false;
                    for (JsonElement val : arr(op, "values")) known |= str(val.getAsJsonObject(), "option_type_id").equals(v.trim());
                    if (!known) throw new Fail(400, "Some of the selected item options are not currently available.");
                }
            } else if (integer(op, "max_characters") > 0 && value.length() > integer(op, "max_characters")) {
                throw new Fail(400, "The text is too long. Shorten the text and try again.");
            }
            chosen.put(id, value);
        }
        for (JsonElement e : arr(product, "options")) {
            JsonObject op = e.getAsJsonObject();
            if ("1".equals(str(op, "is_require")) && !chosen.containsKey(str(op, "option_id"))) {
                throw new Fail(400, "The product's required option(s) weren't entered. Make sure the options are entered and try again.");
            }
        }
        JsonArray out = new JsonArray();
        for (Map.Entry<String, String> e : chosen.entrySet()) out.add(o("option_id", e.getKey(), "option_value", e.getValue()));
        return out;
    }

    private static void checkStock(JsonObject product, int qty) {
        if (qty <= 0) throw new Fail(400, "The product quantity should be greater than 0");
        if (qty > integer(product, "stock")) throw new Fail(400, "The requested qty is not available");
    }

    private int qtyInCart(Cart c, JsonObject product, Item except) {
        int q = 0;
        for (Item it : c.items) if (it.product == product && it != except) q += it.qty;
        return q;
    }

    /** POST carts/mine/items {"cartItem": {sku, qty, quote_id, product_option}}: into the customer's cart. */
    Item addItem(Cart c, JsonObject b) {
        JsonObject in = obj(b, "cart_item") != null ? obj(b, "cart_item") : new JsonObject();
        JsonObject product = productBySku(str(in, "sku"));
        int qty = in.has("qty") ? integer(in, "qty") : 1;
        JsonArray options = checkOptions(product, obj(in, "product_option"));
        checkStock(product, qtyInCart(c, product, null) + qty);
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
        c.updatedAt = now();
        return item;
    }

    /** PUT carts/mine/items/{id}: a new quantity, and new options when sent. */
    Item updateItem(Cart c, String itemId, JsonObject b) {
        Item it = item(c, itemId);
        JsonObject in = obj(b, "cart_item") != null ? obj(b, "cart_item") : new JsonObject();
        int qty = in.has("qty") ? integer(in, "qty") : it.qty;
        checkStock(it.product, qtyInCart(c, it.product, it) + qty);
        if (obj(in, "product_option") != null) it.options = checkOptions(it.product, obj(in, "product_option"));
        it.qty = qty;
        c.updatedAt = now();
        return it;
    }

    boolean deleteItem(Cart c, String itemId) {
        c.items.remove(item(c, itemId));
        c.updatedAt = now();
        return true;
    }

    private Item item(Cart c, String itemId) {
        for (Item it : c.items) if (String.valueOf(it.id).equals(itemId)) return it;
        throw new Fail(404, "The %1 Cart doesn't contain the %2 item.", "0", String.valueOf(c.id), "1", itemId);
    }

    /** A cart line as Magento's carts/mine/items gives it. */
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

    /** ac/cart_items/me: the lines with image, base price and the line's tax. */
    JsonArray cartItemsJson(Cart c, String lang, String base) {
        JsonArray r = new JsonArray();
        if (c == null) return r;
        double factor = discountFactor(c);
        for (Item it : c.items) {
            JsonObject line = itemJson(c, it, lang);
            double row = unitPrice(it) * it.qty;
            line.add("base_price", Json.j(money(unitPrice(it))));
            line.add("row_total", Json.j(money(row)));
            line.add("base_tax_amount", Json.j(money(row * factor * num(config, "tax_rate"))));
            line.add("tax_amount", line.get("base_tax_amount"));
            line.addProperty("product_id", integer(it.product, "id"));
            line.addProperty("thumb_image", url(base, arr(it.product, "images").get(0).getAsString()));
            r.add(line);
        }
        return r;
    }

    JsonObject cartJson(Cart c, String lang) {
        JsonObject cust = customer(c.customerId);
        int qty = 0;
        for (Item it : c.items) qty += it.qty;
        String currency = str(config, "currency");
        return o("id", c.id, "created_at", c.createdAt, "updated_at", c.updatedAt, "is_active", c.active, "is_virtual", false,
                "items", itemsJson(c, lang), "items_count", c.items.size(), "items_qty", qty,
                "customer", o("id", c.customerId, "email", str(cust, "email"), "firstname", str(cust, "firstname"),
                        "lastname", str(cust, "lastname")),
                "billing_address", c.billingAddress, "orig_order_id", 0,
                "currency", o("base_currency_code", currency, "quote_currency_code", currency, "store_currency_code", currency),
                "customer_is_guest", false, "store_id", 1);
    }

    // ------------------------------------------------------------------ coupons, shipping, totals

    private JsonObject coupon(String code) {
        for (JsonElement e : arr(seed, "coupons")) {
            if (str(e.getAsJsonObject(), "code").equalsIgnoreCase(code == null ? "" : code)) return e.getAsJsonObject();
        }
        return null;
    }

    private static double subtotal(Cart c) {
        double s = 0;
        for (Item it : c.items) s += unitPrice(it) * it.qty;
        return round(s);
    }

    private double discount(Cart c) {
        JsonObject cp = coupon(c.coupon);
        double sub = subtotal(c);
        if (cp == null || sub < num(cp, "min_subtotal")) return 0;
        return round(Math.min(sub, "percent".equals(str(cp, "type")) ? sub * num(cp, "amount") / 100 : num(cp, "amount")));
    }

    /** Share of each line left after the coupon; tax is charged on that. */
    private double discountFactor(Cart c) {
        double sub = subtotal(c);
        return sub <= 0 ? 0 : (sub - discount(c)) / sub;
    }

    boolean applyCoupon(String quoteId, String code) {
        Cart c = cartById(quoteId);
        if (c.items.isEmpty()) throw new Fail(404, "The \"%1\" Cart doesn't contain products.", "0", String.valueOf(c.id));
        JsonObject cp = coupon(code);
        if (cp == null || subtotal(c) < num(cp, "min_subtotal")) {
            throw new Fail(404, "The coupon code isn't valid. Verify the code and try again.");
        }
        c.coupon = str(cp, "code");
        return true;
    }

    boolean removeCoupon(String quoteId) {
        cartById(quoteId).coupon = null;
        return true;
    }

    private int regionId(JsonObject address) {
        if (address == null) return 0;
        JsonObject r = region(str(address, "country_id"), obj(address, "region") != null ? str(obj(address, "region"), "region_id") : str(address, "region_id"),
                obj(address, "region") != null ? str(obj(address, "region"), "region") : str(address, "region"));
        if (integer(r, "region_id") == 0) r = region(str(address, "country_id"), str(address, "region_code"), str(address, "city"));
        return integer(r, "region_id");
    }

    /** The methods that can ship the cart to the address; none below the minimum order amount. */
    JsonArray estimate(Cart c, JsonObject address) {
        JsonArray r = new JsonArray();
        if (c.items.isEmpty() || subtotal(c) - discount(c) < num(config, "min_order_amount")) return r;
        JsonObject table = seed.getAsJsonObject("shipping").getAsJsonObject("tablerate");
        String rate = str(obj(table, "rates"), String.valueOf(regionId(address)));
        if (rate != null && "JO".equalsIgnoreCase(str(address, "country_id", "JO"))) r.add(method("tablerate", table, Double.parseDouble(rate)));
        r.add(method("freeshipping", seed.getAsJsonObject("shipping").getAsJsonObject("freeshipping"), 0));
        return r;
    }

    private static JsonObject method(String carrier, JsonObject m, double amount) {
        return o("carrier_code", carrier, "method_code", str(m, "method"), "carrier_title", str(m, "carrier_title"),
                "method_title", str(m, "method_title"), "amount", money(amount), "base_amount", money(amount),
                "available", true, "error_message", "", "price_excl_tax", money(amount), "price_incl_tax", money(amount));
    }

    private JsonObject chosenMethod(Cart c) {
        if (c.carrier == null) return null;
        for (JsonElement m : estimate(c, c.shippingAddress)) {
            if (str(m.getAsJsonObject(), "carrier_code").equals(c.carrier)) return m.getAsJsonObject();
        }
        return null;
    }

    JsonObject totals(Cart c) {
        double sub = subtotal(c), disc = discount(c), factor = discountFactor(c), tax = 0;
        JsonArray items = new JsonArray();
        int qty = 0;
        for (Item it : c.items) {
            double row = unitPrice(it) * it.qty, itemTax = round(row * factor * num(config, "tax_rate"));
            tax += itemTax;
            qty += it.qty;
            items.add(o("item_id", it.id, "price", money(unitPrice(it)), "base_price", money(unitPrice(it)), "qty", it.qty,
                    "row_total", money(row), "base_row_total", money(row), "tax_amount", money(itemTax),
                    "base_tax_amount", money(itemTax), "name", text(it.product.get("name"), "en")));
        }
        JsonObject m = chosenMethod(c);
        double ship = m == null ? 0 : num(m, "amount"), grand = round(sub - disc + ship + tax);
        String currency = str(config, "currency");
        return o("grand_total", money(grand), "base_grand_total", money(grand), "subtotal", money(sub), "base_subtotal", money(sub),
                "discount_amount", money(-disc), "base_discount_amount", money(-disc), "subtotal_with_discount", money(sub - disc),
                "shipping_amount", money(ship), "base_shipping_amount", money(ship), "shipping_incl_tax", money(ship),
                "tax_amount", money(tax), "base_tax_amount", money(tax), "subtotal_incl_tax", money(sub + tax),
                "base_currency_code", currency, "quote_currency_code", currency, "coupon_code", c.coupon,
                "items_qty", qty, "items", items);
    }

    JsonArray paymentMethods(Cart c) {
        JsonArray r = new JsonArray();
        if (num(totals(c), "grand_total") <= 0) {
            r.add(o("code", "free", "title", "No Payment Information Required"));
            return r;
        }
        for (JsonElement e : arr(seed, "payment_methods")) {
            r.add(o("code", str(e.getAsJsonObject(), "code"), "title", str(e.getAsJsonObject(), "title")));
        }
        return r;
    }

    /** POST carts/mine/shipping-information {"addressInformation": {...}}. */
    JsonObject shippingInformation(Cart c, JsonObject b) {
        JsonObject info = obj(b, "address_information");
        if (info == null) throw new Fail(400, "\"%fieldName\" is required. Enter and try again.", "fieldName", "addressInformation");
        if (c.items.isEmpty()) throw new Fail(400, "The shipping method can't be set for an empty cart. Add an item to cart and try again.");
        JsonObject address = obj(info, "shipping_address");
        String carrier = str(info, "shipping_carrier_code"), method = str(info, "shipping_method_code");
        if (address == null) throw new Fail(400, "The shipping address is missing. Set the address and try again.");
        boolean found = false;
        for (JsonElement m : estimate(c, address)) {
            JsonObject mo = m.getAsJsonObject();
            found |= str(mo, "carrier_code").equals(carrier) && str(mo, "method_code").equals(method);
        }
        if (!found) throw new Fail(400, "Carrier with such method not found: %1, %2", "0", carrier, "1", method);
        String pickup = str(obj(info, "extension_attributes"), "pickup_store", "");
        if ("freeshipping".equals(carrier) && !pickup.isEmpty() && location(pickup) == null) {
            throw new Fail(400, "The pickup store \"%1\" doesn't exist.", "0", pickup);
        }
        c.shippingAddress = address;
        c.billingAddress = obj(info, "billing_address") != null ? obj(info, "billing_address") : address;
        c.carrier = carrier;
        c.pickupStore = pickup.isEmpty() ? null : pickup;
        c.updatedAt = now();
        return o("payment_methods", paymentMethods(c), "totals", totals(c));
    }

    // ------------------------------------------------------------------ card payments

    private static String firstOf(JsonObject b, String... keys) {
        for (String k : keys) if (str(b, k) != null) return str(b, k);
        return null;
    }

    /** POST ac/getcheckoutid: opens a card checkout for the cart's total. */
    JsonObject checkout(JsonObject b) {
        String quote = firstOf(b, "quote_id", "quoteid", "quote");
        Cart c = cartById(quote == null ? "" : quote);
        if (c.items.isEmpty()) throw new Fail(400, "The cart is empty.");
        String card = firstOf(b, "card_type", "cardtype", "payment_brand", "brand");
        card = card == null ? "" : card.toLowerCase(Locale.ROOT);
        if (!card.equals("visa") && !card.startsWith("master")) throw new Fail(400, "The card type \"%1\" isn't accepted.", "0", card);
        double total = num(totals(c), "grand_total");
        String amount = firstOf(b, "total_amount", "amount");
        if (amount != null && Math.abs(Double.parseDouble(amount) - total) > 0.009) {
            throw new Fail(400, "The amount %1 doesn't match the cart total %2.", "0", amount, "1", money(total).toPlainString());
        }
        StringBuilder id = new StringBuilder();
        for (int i = 0; i < 32; i++) id.append("0123456789ABCDEF".charAt(random.nextInt(16)));
        JsonObject ck = o("id", id.toString(), "quote_id", c.id, "card_type", card, "amount", money(total), "paid", false);
        checkouts.put(id.toString(), ck);
        return o("id", id.toString(), "code", "000.200.100", "description", "successfully created checkout",
                "amount", money(total).toPlainString(), "currency", firstOf(b, "currency") == null ? str(config, "currency") : firstOf(b, "currency"));
    }

    /** POST ac/getpaymentstatus: unpaid unless a test has set StoreServer.setPaymentPaid(true). */
    JsonObject paymentStatus(JsonObject b, boolean paid) {
        String id = firstOf(b, "checkout_id", "checkoutid", "id", "resource_path");
        JsonObject ck = id == null ? null : checkouts.get(id);
        if (ck == null) return o("id", id, "code", "200.300.404", "status", "invalid or missing parameter");
        if (!paid) return o("id", id, "code", "000.200.000", "status", "transaction pending");
        ck.addProperty("paid", true);
        return o("id", id, "code", "000.100.110", "status", "Request successfully processed in 'Merchant in Integrator Test Mode'");
    }

    // ------------------------------------------------------------------ orders

    /** POST carts/mine/payment-information: places the order, closes the cart, returns the order id. */
    String placeOrder(Cart c, JsonObject b) {
        if (c.items.isEmpty()) throw new Fail(400, "The cart is empty. Add an item and try again.");
        if (subtotal(c) - discount(c) < num(config, "min_order_amount")) {
            throw new Fail(400, "Minimum order amount is %1", "0", str(config, "min_order_amount"));
        }
        JsonObject shipping = chosenMethod(c);
        if (shipping == null) throw new Fail(400, "The shipping method is missing. Select the shipping method and try again.");
        JsonObject payment = obj(b, "payment_method") != null ? obj(b, "payment_method") : new JsonObject();
        String method = str(payment, "method", "");
        JsonObject pm = null;
        for (JsonElement e : paymentMethods(c)) {
            if (str(e.getAsJsonObject(), "code").equalsIgnoreCase(method)) pm = e.getAsJsonObject();
        }
        if (pm == null) throw new Fail(400, "The requested Payment Method is not available.");
        JsonObject ext = obj(payment, "extension_attributes") != null ? obj(payment, "extension_attributes") : new JsonObject();
        String historyName = method;
        for (JsonElement e : arr(seed, "payment_methods")) {
            JsonObject def = e.getAsJsonObject();
            if (!str(def, "code").equalsIgnoreCase(method)) continue;
            historyName = str(def, "history_name");
            if ("true".equals(str(def, "card"))) {
                JsonObject ck = checkouts.get(str(ext, "hyperpayid", ""));
                if (ck == null || integer(ck, "quote_id") != c.id || !"true".equals(str(ck, "paid"))) {
                    throw new Fail(400, "The payment wasn't completed. Pay by card first and try again.");
                }
                historyName = str(ck, "card_type").startsWith("master") ? "MASTERCARD" : "VISA";
            }
        }
        String agreement = str(obj(config, "terms"), "agreement_ids", "");
        if (!agreement.isEmpty() && b.has("payment_method") && !arr(ext, "agreement_ids").toString().contains("\"" + agreement + "\"")) {
            throw new Fail(400, "The order wasn't placed. First, agree to the terms and conditions, then try placing your order again.");
        }
        JsonObject t = totals(c);
        JsonObject cust = customer(c.customerId);
        JsonArray items = new JsonArray();
        for (Item it : c.items) {
            double row = unitPrice(it) * it.qty;
            items.add(o("item_id", it.id, "sku", str(it.product, "sku"), "name", text(it.product.get("name"), "en"),
                    "product_id", integer(it.product, "id"), "qty_ordered", it.qty + ".0000", "price", money(unitPrice(it)),
                    "base_price", money(unitPrice(it)), "row_total", money(row), "base_row_total", money(row),
                    "product_option", o("extension_attributes", o("custom_options", it.options.deepCopy()))));
            it.product.addProperty("stock", integer(it.product, "stock") - it.qty);
        }
        JsonObject location = c.pickupStore != null ? location(c.pickupStore) : null;
        String lat = location != null ? str(location, "latitude") : str(ext, "map_latitude", "");
        String lng = location != null ? str(location, "longitude") : str(ext, "map_longitude", "");
        if (lat.isEmpty() || lng.isEmpty()) {
            lat = str(obj(config, "restaurant"), "latitude");
            lng = str(obj(config, "restaurant"), "longitude");
        }
        int id = nextOrder++;
        JsonObject order = o("entity_id", String.valueOf(id), "increment_id", String.format(Locale.ROOT, "%09d", id),
                "customer_id", c.customerId, "quote_id", c.id, "state", "new", "status", "pending",
                "created_at", now(), "updated_at", now(), "customer_email", str(cust, "email"),
                "customer_firstname", str(cust, "firstname"), "customer_lastname", str(cust, "lastname"),
                "subtotal", t.get("subtotal"), "discount_amount", t.get("discount_amount"), "shipping_amount", t.get("shipping_amount"),
                "tax_amount", t.get("tax_amount"), "base_tax_amount", t.get("base_tax_amount"),
                "grand_total", t.get("grand_total"), "base_grand_total", t.get("base_grand_total"),
                "base_currency_code", t.get("base_currency_code"), "order_currency_code", t.get("quote_currency_code"),
                "coupon_code", c.coupon, "shipping_method", c.carrier + "_" + str(shipping, "method_code"),
                "shipping_description", str(shipping, "carrier_title") + " - " + str(shipping, "method_title"),
                "payment_method", historyName, "comment", str(ext, "comment"),
                "pickup_location", a(Collections.singletonList(o("id", c.pickupStore, "latitude", lat, "longitude", lng))),
                "shipping_address", c.shippingAddress, "billing_address", obj(b, "billing_address") != null ? obj(b, "billing_address") : c.billingAddress,
                "items", items);
        orders.add(order);
        c.active = false;
        return String.valueOf(id);
    }

    private void seedOrder(JsonObject s) {
        int cid = integer(s, "customer_id");
        Cart c = carts.get(createCart(cid));
        for (JsonElement e : arr(s, "items")) {
            JsonObject in = e.getAsJsonObject();
            JsonArray options = new JsonArray();
            JsonObject chosen = obj(in, "options") != null ? obj(in, "options") : new JsonObject();
            for (Map.Entry<String, JsonElement> o : chosen.entrySet()) {
                options.add(o("option_id", o.getKey(), "option_value", o.getValue().getAsString()));
            }
            addItem(c, o("cart_item", o("sku", str(in, "sku"), "qty", integer(in, "qty"),
                    "product_option", o("extension_attributes", o("custom_options", options)))));
        }
        JsonObject address = arr(customer(cid), "addresses").get(0).getAsJsonObject();
        String carrier = str(s, "carrier");
        shippingInformation(c, o("address_information", o("shipping_address", address, "shipping_carrier_code", carrier,
                "shipping_method_code", str(seed.getAsJsonObject("shipping").getAsJsonObject(carrier), "method"))));
        placeOrder(c, o("payment_method", o("method", str(s, "payment"),
                "extension_attributes", o("agreement_ids", a(Collections.singletonList(str(obj(config, "terms"), "agreement_ids")))))));
        JsonObject order = orders.get(orders.size() - 1);
        order.addProperty("created_at", str(s, "created_at"));
        order.addProperty("updated_at", str(s, "created_at"));
        order.addProperty("status", str(s, "status"));
        order.addProperty("state", "complete");
    }

    private static JsonObject orderJson(JsonObject order) {
        JsonObject r = order.deepCopy();
        r.remove("quote_id");
        return r;
    }

    JsonArray history(int cid) {
        JsonArray r = new JsonArray();
        for (int i = orders.size() - 1; i >= 0; i--) {
            if (integer(orders.get(i), "customer_id") == cid) r.add(orderJson(orders.get(i)));
        }
        return r;
    }

    JsonObject order(String id) {
        for (JsonObject o : orders) if (str(o, "entity_id").equals(id == null ? "" : id.trim())) return orderJson(o);
        throw new Fail(404, "The entity that was requested doesn't exist. Verify the entity and try again.");
    }

    /** POST reorder/{id}: the cart's lines are replaced by the order's (products still sold). */
    JsonObject reorder(int cid, int orderId) {
        JsonObject order = null;
        for (JsonObject o : orders) {
            if (integer(o, "entity_id") == orderId && integer(o, "customer_id") == cid) order = o;
        }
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
        for (JsonObject w : list) {
            if (integer(w, "product_id") == productId) return o("status", "false", "msg", "The product is already in your wish list.");
        }
        list.add(o("wishlist_item_id", nextWish++, "wishlist_id", cid, "product_id", productId, "store_id", 1,
                "added_at", now(), "description", null, "qty", 1));
        return o("status", "true", "msg", "The product was added to your wish list.");
    }

    boolean deleteWish(int cid, int wishlistItemId) {
        List<JsonObject> list = wishlists.getOrDefault(cid, new ArrayList<>());
        for (JsonObject w : list) {
            if (integer(w, "wishlist_item_id") == wishlistItemId) return list.remove(w);
        }
        throw new Fail(404, "The wish list item with ID \"%1\" doesn't exist.", "0", String.valueOf(wishlistItemId));
    }

    /** POST ac/movealltocart {"cartItem": {qty, sku: "A,B", quoteId}}: what fits moves to the cart. */
    JsonObject moveAllToCart(int cid, JsonObject b) {
        JsonObject in = obj(b, "cart_item") != null ? obj(b, "cart_item") : new JsonObject();
        Cart c = carts.get(createCart(cid));
        List<String> added = new ArrayList<>();
        JsonObject notAdded = new JsonObject();
        int n = 0;
        for (String sku : str(in, "sku", "").split(",")) {
            if (sku.trim().isEmpty()) continue;
            try {
                JsonObject p = productBySku(sku);
                addItem(c, o("cart_item", o("sku", sku.trim(), "qty", in.has("qty") ? integer(in, "qty") : 1)));
                added.add(sku.trim());
                List<JsonObject> list = wishlists.getOrDefault(cid, new ArrayList<>());
                for (int i = list.size() - 1; i >= 0; i--) if (integer(list.get(i), "product_id") == integer(p, "id")) list.remove(i);
            } catch (Fail f) {
                notAdded.addProperty(String.valueOf(n++), sku.trim());
                notAdded.addProperty("msg", f.getMessage());
            }
        }
        JsonObject result = o("addedProduct", added);
        if (n > 0) result.add("notAddedProduct", notAdded);
        return o("result", result);
    }

    // ------------------------------------------------------------------ settings

    private JsonObject location(String id) {
        for (JsonElement e : arr(seed, "locations")) if (str(e.getAsJsonObject(), "id").equals(id)) return e.getAsJsonObject();
        return null;
    }

    JsonArray locations(String lang) {
        JsonArray r = new JsonArray();
        for (JsonElement e : arr(seed, "locations")) {
            JsonObject l = e.getAsJsonObject().deepCopy();
            l.addProperty("name", text(l.get("name"), lang));
            r.add(l);
        }
        return r;
    }

    static LocalDate parseDate(String date) {
        if (date == null || date.trim().isEmpty()) return LocalDate.now();
        for (String f : new String[]{"dd-MM-yyyy", "dd/MM/yyyy", "yyyy-MM-dd"}) {
            try {
                return LocalDate.parse(date.trim(), DateTimeFormatter.ofPattern(f, Locale.ROOT));
            } catch (java.time.format.DateTimeParseException ignored) {
                // next pattern
            }
        }
        throw new Fail(400, "The date \"%1\" is not valid. Use dd-MM-yyyy.", "0", date);
    }

    /** The restaurant's details with the hours of the date's weekday (state open or closed). */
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

    /** GET ac/oneshotapi?date=dd-MM-yyyy: every setting the app caches, in one reply. */
    JsonObject oneShot(String date, String lang, String base) {
        JsonObject slider = obj(config, "slider");
        JsonArray slides = new JsonArray();
        for (JsonElement e : arr(slider, "slides")) {
            JsonObject s = e.getAsJsonObject();
            JsonArray details = new JsonArray();
            if (str(s, "sku") != null) details.add(productJson(productBySku(str(s, "sku")), lang, base));
            JsonObject cat = str(s, "category_id") == null ? null : categories.get(integer(s, "category_id"));
            slides.add(o("id", str(s, "id"), "title", text(s.get("title"), lang), "image_url", url(base, str(s, "image")),
                    "is_active", str(s, "is_active"), "slider_type", str(s, "slider_type"), "link_type", str(s, "link_type"),
                    "category_id", str(s, "category_id"), "category_description", cat == null ? "" : text(cat.get("description"), lang),
                    "video_file", "", "product_details", details));
        }
        JsonObject terms = obj(config, "terms");
        return o("website_id", str(config, "website_id"), "datetimeconfig", obj(config, "datetimeconfig"),
                "minorderamount", o("min_order_amount", str(config, "min_order_amount")),
                "openinghours", openingHours(parseDate(date), lang),
                "terms", o("agreement_ids", str(terms, "agreement_ids"), "checkbox_name", text(terms.get("checkbox_name"), lang),
                        "terms_url", url(base, str(terms, "terms_url"))),
                "popup_url", str(config, "popup_url"),
                "store_phone", o("phone", str(obj(config, "store_phone"), "phone"),
                        "privacy_url", url(base, str(obj(config, "store_phone"), "privacy_url"))),
                "app_version_latest", obj(config, "app_version_latest"),
                "sliderInfo", o("id", str(slider, "id"), "main_title", text(slider.get("main_title"), lang),
                        "sub_title", text(slider.get("sub_title"), lang), "main_title_color", str(slider, "main_title_color"),
                        "sub_title_color", str(slider, "sub_title_color"), "slider_details", slides));
    }

    JsonObject currencies() {
        JsonObject cur = seed.getAsJsonObject("currencies");
        List<String> codes = new ArrayList<>();
        String symbol = str(cur, "base");
        for (JsonElement e : arr(cur, "rates")) {
            codes.add(str(e.getAsJsonObject(), "currency_to"));
            if (str(e.getAsJsonObject(), "currency_to").equals(str(cur, "base"))) symbol = str(e.getAsJsonObject(), "symbol");
        }
        return o("base_currency_code", str(cur, "base"), "base_currency_symbol", symbol,
                "default_display_currency_code", str(cur, "base"), "default_display_currency_symbol", symbol,
                "available_currency_codes", codes, "exchange_rates", arr(cur, "rates").deepCopy());
    }

    // ------------------------------------------------------------------ notification service

    /** ac/sendnotificationdata: links the device (vender_id) to the customer. */
    JsonObject linkDevice(JsonObject b) {
        String customer = str(b, "customer_id", "");
        if (!customer.matches("\\d+") || !customers.containsKey(Integer.valueOf(customer))) {
            throw new Fail(404, "No such entity with %fieldName = %fieldValue", "fieldName", "customerId", "fieldValue", customer);
        }
        deviceCustomer.put(str(b, "vender_id", ""), Integer.valueOf(customer));
        return o("status", true, "message", "Notification data saved.");
    }

    /** ac/removenotificationdata: unlinks the customer's devices (at logout). */
    JsonObject unlinkDevices(JsonObject b) {
        String customer = str(b, "customer_id", "");
        int n = 0;
        for (java.util.Iterator<Map.Entry<String, Integer>> i = deviceCustomer.entrySet().iterator(); i.hasNext(); ) {
            if (String.valueOf(i.next().getValue()).equals(customer)) {
                i.remove();
                n++;
            }
        }
        return o("status", true, "message", n + " device(s) removed.");
    }

    JsonObject registerDevice(Map<String, String> form) {
        String device = form.getOrDefault("device_serial", "");
        JsonObject d = o("device_serial", device, "register_key", form.get("register_key"), "identity_key", form.get("identity_key"),
                "platform_id", form.get("platform_id"), "application_id", form.get("application_id"), "registered_at", now());
        devices.put(device, d);
        return o("status", "success", "message", "Device registered.", "data", d);
    }

    private JsonObject notification(String id) {
        for (JsonElement e : arr(seed, "notifications")) {
            if (str(e.getAsJsonObject(), "id").equals(id)) return e.getAsJsonObject();
        }
        throw new Fail(404, "Notification %1 not found.", "0", String.valueOf(id));
    }

    private JsonObject notificationJson(JsonObject n, String device) {
        JsonObject data = obj(n, "data");
        return o("id", str(n, "id"), "title", text(n.get("title"), "en"), "message", text(n.get("message"), "en"),
                "created_on", str(n, "created_on"), "status", readBy.getOrDefault(device, Collections.<Integer>emptySet())
                        .contains(integer(n, "id")) ? "1" : "0",
                "type", str(data, "type"), "type_id", str(data, "id"), "json_data", data == null ? "" : data.toString());
    }

    /** The device's notifications, newest first: sent to all, or to the customer linked to it. */
    JsonArray notifications(String device, int page) {
        List<JsonObject> list = new ArrayList<>();
        Integer customer = deviceCustomer.get(device);
        for (JsonElement e : arr(seed, "notifications")) {
            JsonObject n = e.getAsJsonObject();
            boolean forDevice = "all".equals(str(n, "to")) || String.valueOf(customer).equals(str(n, "to"));
            if (forDevice && !deletedBy.getOrDefault(device, Collections.<Integer>emptySet()).contains(integer(n, "id"))) list.add(n);
        }
        list.sort((x, y) -> str(y, "created_on").compareTo(str(x, "created_on")));
        JsonArray r = new JsonArray();
        int p = Math.max(page, 1);
        for (int i = (p - 1) * PAGE_SIZE_NOTIFICATIONS; i < Math.min(list.size(), p * PAGE_SIZE_NOTIFICATIONS); i++) {
            r.add(notificationJson(list.get(i), device));
        }
        return r;
    }

    JsonObject notificationDetails(String id) {
        return notificationJson(notification(id), "");
    }

    JsonObject markNotification(String device, String id, String what) {
        int n = integer(notification(id), "id");
        if (what.equals("read")) readBy.computeIfAbsent(device, k -> new HashSet<>()).add(n);
        if (what.equals("unread")) readBy.computeIfAbsent(device, k -> new HashSet<>()).remove(n);
        if (what.equals("deleted")) deletedBy.computeIfAbsent(device, k -> new HashSet<>()).add(n);
        return o("status", true, "message", "Notification " + n + " marked " + what + ".");
    }

    // ------------------------------------------------------------------ reverse geocoding

    /** Google's geocode reply for the seeded place nearest to "lat,lng" (within 25 km). */
    JsonObject geocode(String latlng, String key) {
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
        JsonObject best = null;
        double bestKm = 25;
        for (JsonElement e : arr(seed, "places")) {
            JsonObject p = e.getAsJsonObject();
            double dLat = Math.toRadians(num(p, "lat") - lat), dLng = Math.toRadians(num(p, "lng") - lng);
            double h = Math.pow(Math.sin(dLat / 2), 2) + Math.cos(Math.toRadians(lat)) * Math.cos(Math.toRadians(num(p, "lat"))) * Math.pow(Math.sin(dLng / 2), 2);
            double km = 2 * 6371 * Math.asin(Math.sqrt(h));
            if (km <= bestKm) {
                best = p;
                bestKm = km;
            }
        }
        if (best == null) return o("results", new JsonArray(), "status", "ZERO_RESULTS");
        JsonObject p = best;
        JsonObject number = part(p, "street_number", "street_number"), route = part(p, "route", "route"),
                hood = part(p, "neighborhood", "neighborhood", "political"), sub = part(p, "sublocality", "sublocality", "political"),
                city = part(p, "locality", "locality", "political"), region = part(p, "region", "administrative_area_level_1", "political"),
                country = part(p, "country", "country", "political"), postal = part(p, "postal_code", "postal_code");
        country.addProperty("short_name", str(p, "country_code"));
        JsonArray results = new JsonArray();
        results.add(result(p, Collections.singletonList("street_address"), number, route, hood, sub, city, region, country, postal));
        results.add(result(p, Collections.singletonList("route"), route, hood, sub, city, region, country, postal));
        results.add(result(p, java.util.Arrays.asList("neighborhood", "political"), hood, sub, city, region, country));
        results.add(result(p, java.util.Arrays.asList("locality", "political"), city, region, country));
        results.add(result(p, java.util.Arrays.asList("country", "political"), country));
        return o("plus_code", o("compound_code", str(p, "locality") + ", " + str(p, "country")), "results", results, "status", "OK");
    }

    private static JsonObject part(JsonObject place, String key, String... types) {
        return o("long_name", str(place, key), "short_name", str(place, key), "types", java.util.Arrays.asList(types));
    }

    private static JsonObject result(JsonObject place, List<String> types, JsonObject... parts) {
        List<String> names = new ArrayList<>();
        for (JsonObject part : parts) {
            if (!arr(part, "types").toString().contains("street_number")) names.add(str(part, "long_name"));
        }
        String formatted = String.join(", ", names);
        if (parts[0].toString().contains("street_number")) formatted = str(parts[0], "long_name") + " " + formatted;
        return o("address_components", a(java.util.Arrays.asList(parts)), "formatted_address", formatted,
                "geometry", o("location", o("lat", num(place, "lat"), "lng", num(place, "lng")), "location_type", "ROOFTOP"),
                "place_id", "place-" + Integer.toHexString((formatted + types).hashCode()), "types", types);
    }
}
