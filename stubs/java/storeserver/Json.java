/*
 * Stand-in for the store's REST server (part of storeserver.StoreServer): small JSON helpers.
 * Replies are built as Gson trees so numbers keep the form they have in the data file.
 */
package storeserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.Map;

final class Json {

    private Json() {
    }

    /** An object from key, value pairs: o("id", 1, "name", "x"). */
    static JsonObject o(Object... kv) {
        JsonObject r = new JsonObject();
        for (int i = 0; i < kv.length; i += 2) {
            r.add((String) kv[i], j(kv[i + 1]));
        }
        return r;
    }

    static JsonArray a(Iterable<?> items) {
        JsonArray r = new JsonArray();
        for (Object item : items) {
            r.add(j(item));
        }
        return r;
    }

    static JsonElement j(Object v) {
        if (v == null) return JsonNull.INSTANCE;
        if (v instanceof JsonElement) return (JsonElement) v;
        if (v instanceof String) return new JsonPrimitive((String) v);
        if (v instanceof Number) return new JsonPrimitive((Number) v);
        if (v instanceof Boolean) return new JsonPrimitive((Boolean) v);
        if (v instanceof Iterable) return a((Iterable<?>) v);
        if (v instanceof Map) {
            JsonObject r = new JsonObject();
            for (Map.Entry<?, ?> e : ((Map<?, ?>) v).entrySet()) r.add(String.valueOf(e.getKey()), j(e.getValue()));
            return r;
        }
        return new JsonPrimitive(String.valueOf(v));
    }

    /** A money amount with two decimals, e.g. 5.5 -> 5.50. */
    static BigDecimal money(double v) {
        return BigDecimal.valueOf(v).setScale(2, RoundingMode.HALF_UP);
    }

    static double round(double v) {
        return money(v).doubleValue();
    }

    static String str(JsonObject o, String key) {
        if (o == null || !o.has(key) || o.get(key).isJsonNull()) return null;
        JsonElement e = o.get(key);
        return e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    static String str(JsonObject o, String key, String def) {
        String s = str(o, key);
        return s == null ? def : s;
    }

    static double num(JsonObject o, String key) {
        String s = str(o, key);
        try {
            return s == null || s.trim().isEmpty() ? 0 : Double.parseDouble(s.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    static int integer(JsonObject o, String key) {
        return (int) num(o, key);
    }

    static JsonObject obj(JsonObject o, String key) {
        return o != null && o.has(key) && o.get(key).isJsonObject() ? o.getAsJsonObject(key) : null;
    }

    static JsonObject objOr(JsonObject o, String key) {
        JsonObject r = obj(o, key);
        return r != null ? r : new JsonObject();
    }

    static JsonArray arr(JsonObject o, String key) {
        return o != null && o.has(key) && o.get(key).isJsonArray() ? o.getAsJsonArray(key) : new JsonArray();
    }

    /** The first object of the list whose key has the value (ignoring case), or null. */
    static JsonObject find(JsonArray list, String key, Object value) {
        for (JsonElement e : list) {
            if (e.isJsonObject() && String.valueOf(value).equalsIgnoreCase(str(e.getAsJsonObject(), key))) return e.getAsJsonObject();
        }
        return null;
    }

    /** A text of the data file: one string, or {"en": ..., "ar": ...}. */
    static String text(JsonElement e, String lang) {
        if (e == null || e.isJsonNull()) return "";
        if (e.isJsonObject()) {
            JsonObject t = e.getAsJsonObject();
            return t.has(lang) ? t.get(lang).getAsString() : t.has("en") ? t.get("en").getAsString() : "";
        }
        return e.getAsString();
    }

    /**
     * Request bodies are read with snake_case keys, whatever case the app's models use
     * ("cartItem" and "cart_item" both become "cart_item"), as Magento accepts both.
     */
    static JsonElement snake(JsonElement e) {
        if (e == null) return null;
        if (e.isJsonArray()) {
            JsonArray r = new JsonArray();
            for (JsonElement x : e.getAsJsonArray()) r.add(snake(x));
            return r;
        }
        if (!e.isJsonObject()) return e;
        JsonObject r = new JsonObject();
        for (Map.Entry<String, JsonElement> en : e.getAsJsonObject().entrySet()) {
            String k = en.getKey().replaceAll("([a-z0-9])([A-Z])", "$1_$2").toLowerCase();
            r.add(k, snake(en.getValue()));
        }
        return r;
    }
}
