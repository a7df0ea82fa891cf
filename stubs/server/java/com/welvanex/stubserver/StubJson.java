// Stand-in for the app's web service (the real one cannot be had): shared JSON helpers.
package com.welvanex.stubserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * Reads request fields by name without regard to case (the app's request classes mix "UserID",
 * "userId" and "deviceID"), with fallbacks by type for the single-purpose requests.
 */
final class StubJson {
    static final Gson GSON = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();
    static final Gson PRETTY = new GsonBuilder().setPrettyPrinting().disableHtmlEscaping().create();

    /** Fields every request carries (PlumServiceRequest, BaseSignUpRequest); never a payload. */
    private static final Set<String> BASE = new HashSet<>(Arrays.asList(
            "deviceid", "udid", "platform", "appversion", "lang", "osversion", "devicetype", "timestamp"));

    private StubJson() {
    }

    static JsonObject parse(String text) {
        if (text == null || text.trim().isEmpty())
            return new JsonObject();
        JsonElement e;
        try {
            e = JsonParser.parseString(text);
        } catch (com.google.gson.JsonParseException ex) {
            throw new StubServer.ApiError(400, "InvalidRequest", "The request body is not valid JSON.");
        }
        if (!e.isJsonObject())
            throw new StubServer.ApiError(400, "InvalidRequest", "The request body must be a JSON object.");
        return e.getAsJsonObject();
    }

    /** The value of the first of the names present (any case), or null. */
    static JsonElement get(JsonObject o, String... names) {
        if (o == null)
            return null;
        for (String name : names) {
            for (Map.Entry<String, JsonElement> e : o.entrySet()) {
                if (e.getKey().equalsIgnoreCase(name) && !e.getValue().isJsonNull())
                    return e.getValue();
            }
        }
        return null;
    }

    static String str(JsonObject o, String... names) {
        JsonElement e = get(o, names);
        return e == null ? null : e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    static String str(JsonObject o, String name, String def) {
        String s = str(o, name);
        return s == null ? def : s;
    }

    static boolean bool(JsonObject o, String... names) {
        JsonElement e = get(o, names);
        return e != null && e.isJsonPrimitive() && (e.getAsJsonPrimitive().isBoolean()
                ? e.getAsBoolean() : "true".equalsIgnoreCase(e.getAsString()) || "1".equals(e.getAsString()));
    }

    static long num(JsonObject o, String name, long def) {
        JsonElement e = get(o, name);
        try {
            return e == null ? def : (long) Double.parseDouble(e.getAsString());
        } catch (RuntimeException ex) {
            return def;
        }
    }

    static JsonObject obj(JsonObject o, String... names) {
        JsonElement e = get(o, names);
        return e != null && e.isJsonObject() ? e.getAsJsonObject() : null;
    }

    static JsonArray arr(JsonObject o, String... names) {
        JsonElement e = get(o, names);
        return e != null && e.isJsonArray() ? e.getAsJsonArray() : null;
    }

    /** The child object under name, created when missing. */
    static JsonObject child(JsonObject o, String name) {
        JsonElement e = o.get(name);
        if (e == null || !e.isJsonObject()) {
            e = new JsonObject();
            o.add(name, e);
        }
        return e.getAsJsonObject();
    }

    static JsonArray list(JsonObject o, String name) {
        JsonElement e = o.get(name);
        if (e == null || !e.isJsonArray()) {
            e = new JsonArray();
            o.add(name, e);
        }
        return e.getAsJsonArray();
    }

    /** The payload fields of a request, in order, without the common ones. */
    static JsonObject payload(JsonObject req) {
        JsonObject p = new JsonObject();
        for (Map.Entry<String, JsonElement> e : req.entrySet()) {
            if (!BASE.contains(e.getKey().toLowerCase()))
                p.add(e.getKey(), e.getValue());
        }
        return p;
    }

    /** The first payload field of the given kind ("string", "object", "array", "boolean"). */
    static JsonElement first(JsonObject req, String kind, String... skip) {
        Set<String> skipped = new HashSet<>();
        for (String s : skip)
            skipped.add(s.toLowerCase());
        for (Map.Entry<String, JsonElement> e : payload(req).entrySet()) {
            JsonElement v = e.getValue();
            if (skipped.contains(e.getKey().toLowerCase()) || v.isJsonNull())
                continue;
            boolean match = kind.equals("object") ? v.isJsonObject() : kind.equals("array") ? v.isJsonArray()
                    : v.isJsonPrimitive() && (kind.equals("boolean") == ((JsonPrimitive) v).isBoolean())
                    && (kind.equals("boolean") || ((JsonPrimitive) v).isString());
            if (match)
                return v;
        }
        return null;
    }

    /** A named string field, or else the first string payload field. */
    static String strOrFirst(JsonObject req, String... names) {
        String s = str(req, names);
        if (s != null)
            return s;
        JsonElement e = first(req, "string");
        return e == null ? null : e.getAsString();
    }

    /** Copies the request's payload fields onto target, matching existing keys without case. */
    static void merge(JsonObject target, JsonObject req) {
        for (Map.Entry<String, JsonElement> e : payload(req).entrySet()) {
            String key = e.getKey();
            for (String k : target.keySet()) {
                if (k.equalsIgnoreCase(key)) {
                    key = k;
                    break;
                }
            }
            target.add(key, e.getValue().deepCopy());
        }
    }

    /** Recursively overlays b onto a copy of a. */
    static JsonObject overlay(JsonObject a, JsonObject b) {
        JsonObject out = a.deepCopy();
        for (Map.Entry<String, JsonElement> e : b.entrySet()) {
            JsonElement old = out.get(e.getKey());
            if (old != null && old.isJsonObject() && e.getValue().isJsonObject())
                out.add(e.getKey(), overlay(old.getAsJsonObject(), e.getValue().getAsJsonObject()));
            else
                out.add(e.getKey(), e.getValue().deepCopy());
        }
        return out;
    }

    static JsonObject of(Object... kv) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < kv.length; i += 2) {
            Object v = kv[i + 1];
            o.add((String) kv[i], v instanceof JsonElement ? (JsonElement) v : GSON.toJsonTree(v));
        }
        return o;
    }

    static JsonArray strings(Iterable<String> values) {
        JsonArray a = new JsonArray();
        for (String s : values)
            a.add(s);
        return a;
    }
}
