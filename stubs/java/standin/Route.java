package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Base64;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * One line of the backend stand-in's route table (stubs/data/routes.txt): path, operation,
 * collection and options; run() computes the answer from the records and the request's parameters.
 * The syntax is described at the top of routes.txt.
 */
class Route {

    static final Set<String> OPS = new HashSet<>(Arrays.asList(
            "list", "count", "one", "match", "add", "update", "save", "delete", "file", "near"));

    final String key;
    final String op;
    final String collection;
    final Map<String, String> opts = new LinkedHashMap<>();
    private final Map<String, String> rename = new LinkedHashMap<>();
    private final Map<String, String> set = new LinkedHashMap<>();
    private final Map<String, String> need = new LinkedHashMap<>();
    private final Map<String, String> code = new LinkedHashMap<>();
    private static final java.util.Random RANDOM = new java.security.SecureRandom();
    private final Map<String, String> echo = new LinkedHashMap<>();

    private Route(String key, String op, String collection) {
        this.key = key;
        this.op = op;
        this.collection = collection;
    }

    static Route parse(String line, int n) {
        String[] t = line.split("\\s+");
        if (t.length < 3 || !OPS.contains(t[1])) {
            throw new IllegalArgumentException("routes.txt:" + n + ": want path op collection [options]: " + line);
        }
        Route r = new Route(t[0], t[1], t[2]);
        for (int i = 3; i < t.length; i++) {
            int eq = t[i].indexOf('=');
            if (eq <= 0) {
                throw new IllegalArgumentException("routes.txt:" + n + ": option not key=value: " + t[i]);
            }
            r.opts.put(t[i].substring(0, eq), t[i].substring(eq + 1));
        }
        pairs(r.opts.get("rename"), r.rename);
        pairs(r.opts.get("set"), r.set);
        pairs(r.opts.get("echo"), r.echo);
        pairs(r.opts.get("needmatch"), r.need);
        pairs(r.opts.get("code"), r.code);
        return r;
    }

    /** The same route as an add (save: update, or add when nothing matches). */
    private Route asAdd() {
        Route r = new Route(key, "add", collection);
        r.opts.putAll(opts);
        r.rename.putAll(rename);
        r.set.putAll(set);
        return r;
    }

    private static void pairs(String spec, Map<String, String> into) {
        if (spec == null) {
            return;
        }
        for (String p : spec.split(",")) {
            int c = p.indexOf(':');
            into.put(p.substring(0, c), p.substring(c + 1));
        }
    }

    private List<String> list(String opt, String... def) {
        String v = opts.get(opt);
        if (v == null) {
            return Arrays.asList(def);
        }
        return v.isEmpty() ? Collections.<String>emptyList() : Arrays.asList(v.split(","));
    }

    private String opt(String name, String def) {
        String v = opts.get(name);
        return v == null ? def : v;
    }

    /** The stand-in whose records run() works on (join= reads another collection). */
    private Standin standin;

    JsonObject run(Standin s, Map<String, String> raw) {
        Route as = as(raw);
        if (as != null) {
            return as.run(s, raw);
        }
        standin = s;
        List<JsonObject> records = s.collections.get(collection);
        if (records == null) {
            records = new ArrayList<>();
            s.collections.put(collection, records);
        }
        // des=key: the values come DES-encrypted (as the app's DESUtil sends them); decode them first.
        if (opts.containsKey("des")) {
            Map<String, String> plain = new LinkedHashMap<>();
            for (Map.Entry<String, String> e : raw.entrySet()) {
                plain.put(e.getKey(), desDecode(e.getValue(), opts.get("des")));
            }
            raw = plain;
        }
        // Request names -> record field names; values=p:a>b;c>d turns the request's codes into the record's.
        Map<String, String> params = new LinkedHashMap<>();
        for (Map.Entry<String, String> e : raw.entrySet()) {
            String k = rename.containsKey(e.getKey()) ? rename.get(e.getKey()) : e.getKey();
            params.put(k, code(e.getKey(), e.getValue()));
        }
        // spread=param: a JSON object (or the first of a JSON array) sent in that param also gives
        // its plain fields to the record, where the request names no such field.
        for (String sp : list("spread")) {
            spread(params, params.get(sp));
        }
        weekday(params);
        String id = opt("id", "id");
        List<String> paging = list("page", "pageIndex", "pageSize");
        for (String p : paging) {
            params.remove(p);
        }
        Set<String> fields = new HashSet<>();
        for (JsonObject r : records) {
            fields.addAll(r.keySet());
        }
        String fail = opt("msg", "记录不存在");
        // need=collection needmatch=param:field,...: the request must match a record there first.
        if (opts.containsKey("need")) {
            List<JsonObject> there = s.collections.get(opts.get("need"));
            Map<String, String> f = new LinkedHashMap<>();
            for (Map.Entry<String, String> e : need.entrySet()) {
                String v = raw.get(e.getKey());
                if (v == null || v.isEmpty()) {
                    return answer(false, opt("needmsg", fail), null);
                }
                f.put(e.getValue(), v);
            }
            if (there == null || find(there, f).isEmpty()) {
                return answer(false, opt("needmsg", fail), null);
            }
        }
        raw = derived(s, raw, params);
        if (opts.containsKey("take") && !moved(s, raw)) {
            return answer(false, opt("takemsg", "余额不足"), null);
        }

        switch (op) {
            case "list":
            case "count": {
                Map<String, String> where = filters(params, fields, null);
                where.putAll(set);
                Map<String, String> bounds = bounds(where, params);
                // like=f1,...: these fields match when the record's value contains the request's text
                Map<String, String> like = new LinkedHashMap<>();
                for (String f : list("like")) {
                    if (where.containsKey(f)) {
                        like.put(f, where.remove(f).toLowerCase());
                    }
                }
                List<JsonObject> found = find(records, where);
                for (Map.Entry<String, String> e : like.entrySet()) {
                    found.removeIf(r -> value(r, e.getKey()) == null || !value(r, e.getKey()).toLowerCase().contains(e.getValue()));
                }
                found = sorted(within(found, bounds), raw);
                found = ranged(found, params);
                found = ranked(s, found, params);
                int total = found.size();
                if (op.equals("count") && opts.containsKey("by")) {
                    // by=field:a+b+c  a list of counts, one a value of that field
                    String[] by = opts.get("by").split(":", 2);
                    JsonArray counts = new JsonArray();
                    for (String v : by[1].split("\\+")) {
                        Map<String, String> one = new LinkedHashMap<>();
                        one.put(by[0], v);
                        counts.add(find(found, one).size());
                    }
                    return answer(true, null, counts);
                }
                if (op.equals("count")) {
                    return answer(true, null, new JsonPrimitive(String.valueOf(found.size())));
                }
                int index = (int) number(raw.get(paging.get(0)), 1);
                int size = (int) number(raw.get(paging.get(1)), 0);
                if (size > 0) {
                    int from = Math.min(found.size(), Math.max(0, index - 1) * size);
                    found = found.subList(from, Math.min(found.size(), from + size));
                }
                if (opts.containsKey("group")) {
                    found = group(found);
                }
                if (opts.containsKey("sum")) {
                    found = sum(found, raw);
                }
                if (opt("data", "list").equals("result")) {
                    // data=result: {result: the page's records, currentPage, totalPage, count, countData}
                    int pages = size > 0 ? Math.max(1, (total + size - 1) / size) : 1;
                    JsonObject page = new JsonObject();
                    page.add("result", shape(found, "list", id, "list"));
                    page.addProperty("currentPage", String.valueOf(Math.max(1, index)));
                    page.addProperty("totalPage", String.valueOf(pages));
                    page.addProperty("count", String.valueOf(total));
                    page.addProperty("countData", String.valueOf(total));
                    return answer(true, null, page);
                }
                if (opt("data", "list").equals("page")) {
                    JsonObject page = new JsonObject();
                    page.addProperty("total", String.valueOf(total));
                    page.add("list", shape(found, "list", id, "list"));
                    return answer(true, null, page);
                }
                return answer(true, null, shape(echoed(found, raw, params), "list", id));
            }
            case "one":
            case "match": {
                List<String> keys = op.equals("one") ? list("match", id) : list("match");
                Map<String, String> f = filters(params, fields, opts.containsKey("match") || op.equals("one") ? keys : null);
                List<JsonObject> found = f == null ? Collections.<JsonObject>emptyList() : find(records, f);
                if (found.isEmpty()) {
                    return answer(false, fail, failData());
                }
                return answer(true, null, shape(echoed(found, raw, params), "object", id));
            }
            case "near": {
                // near=param:latField,lngField  the record nearest to the point "lat,lng" in that param
                String[] t = opt("near", "location:lat,lng").split(":");
                String[] ll = t[1].split(",");
                String[] at = String.valueOf(params.get(t[0])).split(",");
                JsonObject best = null;
                double bestD = Double.MAX_VALUE;
                for (JsonObject r : at.length == 2 ? records : Collections.<JsonObject>emptyList()) {
                    double dLat = decimal(value(r, ll[0])) - decimal(at[0]);
                    double dLng = decimal(value(r, ll[1])) - decimal(at[1]);
                    if (dLat * dLat + dLng * dLng < bestD) {
                        bestD = dLat * dLat + dLng * dLng;
                        best = r;
                    }
                }
                if (best == null) {
                    return answer(false, fail, null);
                }
                return answer(true, null, shape(Collections.singletonList(best), "object", id));
            }
            case "add": {
                JsonObject handed = opts.containsKey("each") ? each(s, raw) : handOn(s, raw);
                if (handed != null) {
                    return handed;
                }
                for (String u : list("unique")) {
                    Map<String, String> f = filters(params, fields, Collections.singletonList(u));
                    if (f != null && !find(records, f).isEmpty()) {
                        return answer(false, opt("msg", "记录已存在"), null);
                    }
                }
                JsonObject r = new JsonObject();
                long max = 0;
                for (JsonObject o : records) {
                    max = Math.max(max, number(value(o, id), 0));
                }
                r.addProperty(id, String.valueOf(max + 1));
                store(r, params, Collections.singleton(id));
                // code=field:digits: the new record gets a random code of that many digits.
                for (Map.Entry<String, String> e : code.entrySet()) {
                    StringBuilder b = new StringBuilder();
                    for (int i = Integer.parseInt(e.getValue()); i > 0; i--) {
                        b.append(RANDOM.nextInt(10));
                    }
                    r.addProperty(e.getKey(), b.toString());
                }
                join(s, r);
                cart(r);
                items(s, r);
                lineIds(r);
                millis(r);
                calc(r);
                band(s, r);
                records.add(r);
                exclusive(records, Collections.singletonList(r));
                mark(s, r);
                return answer(true, null, shape(Collections.singletonList(r), "object", id));
            }
            case "save":
            case "update":
            case "delete": {
                List<String> keys = optional(list("match", id), params);
                Map<String, String> f = filters(params, fields, keys);
                List<JsonObject> found = new ArrayList<>();
                String many = opts.get("many");
                if (f != null && many != null && f.containsKey(many)) {
                    // many=field: the request's value for it is a comma list; each value matches.
                    for (String v : f.get(many).split(",")) {
                        Map<String, String> one = new LinkedHashMap<>(f);
                        one.put(many, v.trim());
                        found.addAll(find(records, one));
                    }
                } else if (f != null) {
                    found = find(records, f);
                }
                if (found.isEmpty() && op.equals("save")) {
                    return asAdd().run(s, raw);
                }
                if (found.isEmpty() && opts.containsKey("ifnone")) {
                    return answer(true, null, null);
                }
                if (found.isEmpty()) {
                    return answer(false, fail, null);
                }
                if (op.equals("delete")) {
                    records.removeAll(found);
                    return answer(true, null, shape(found, "none", id));
                }
                for (JsonObject r : found) {
                    store(r, params, new HashSet<>(keys));
                }
                exclusive(records, found);
                return answer(true, null, shape(found, "object", id));
            }
            default:
                throw new IllegalStateException(op);
        }
    }

    /**
     * join=collection:key:f1+f2 (add): copies fields f1, f2 from the record of that collection whose key equals the
     * new record's key, where the new record has no value for them. Specs split by ; are tried in turn until one
     * finds a record; other>mine in the key or a field names the other collection's field, then the new record's.
     */
    private void join(Standin s, JsonObject r) {
        join(s, r, opts.get("join"));
    }

    private void join(Standin s, JsonObject r, String spec) {
        if (spec == null) {
            return;
        }
        for (String one : spec.split(";")) {
            String[] t = one.split(":");
            String[] k = t[1].split(">");
            String key = value(r, k[k.length - 1]);
            List<JsonObject> other = s.collections.get(t[0]);
            if (key == null || other == null) {
                continue;
            }
            for (JsonObject o : other) {
                if (key.equalsIgnoreCase(value(o, k[0]))) {
                    for (String field : t[2].split("\\+")) {
                        String[] f = field.split(">");
                        String mine = f[f.length - 1];
                        if (!r.has(mine) && o.has(f[0])) {
                            r.add(mine, o.get(f[0]).deepCopy());
                        }
                    }
                    return;
                }
            }
        }
    }

    /**
     * group=f1+f2:listField (list): one object per distinct f1, f2 with those fields, its records under listField.
     */
    private List<JsonObject> group(List<JsonObject> found) {
        String[] t = opts.get("group").split(":");
        String[] by = t[0].split("\\+");
        Map<String, JsonObject> groups = new LinkedHashMap<>();
        for (JsonObject r : found) {
            StringBuilder k = new StringBuilder();
            for (String b : by) {
                k.append(value(r, b)).append('\u0000');
            }
            JsonObject g = groups.get(k.toString());
            if (g == null) {
                g = new JsonObject();
                for (String b : by) {
                    if (r.has(b)) {
                        g.add(b, r.get(b).deepCopy());
                    }
                }
                g.add(t[1], new JsonArray());
                groups.put(k.toString(), g);
            }
            g.getAsJsonArray(t[1]).add(r.deepCopy());
        }
        return new ArrayList<>(groups.values());
    }

    /**
     * sum=param:path:a*b:field (list): each record answered gets field = the sum of a times b over the items found
     * by path (names split by dots, arrays walked) in the request's JSON param, with two decimals.
     */
    private List<JsonObject> sum(List<JsonObject> found, Map<String, String> raw) {
        // several specs split by ';' add up into their fields; an empty path is the JSON itself
        String[] specs = opts.get("sum").split(";");
        for (int i = 0; i < specs.length; i++) {
            found = sum(found, raw, specs[i].split(":", -1), i > 0);
        }
        return found;
    }

    private List<JsonObject> sum(List<JsonObject> found, Map<String, String> raw, String[] t, boolean add) {
        String[] ab = t[2].split("\\*");
        List<JsonElement> items = at(raw.get(t[0]), t[1]);
        double total = 0;
        for (JsonElement e : items) {
            for (JsonElement x : e.isJsonArray() ? e.getAsJsonArray() : Collections.singletonList(e)) {
                if (x.isJsonObject()) {
                    total += decimal(value(x.getAsJsonObject(), ab[0])) * decimal(value(x.getAsJsonObject(), ab[1]));
                }
            }
        }
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject r : found) {
            JsonObject c = r.deepCopy();
            double before = add ? decimal(value(c, t[3])) : 0;
            c.addProperty(t[3], String.format(java.util.Locale.ROOT, "%.2f", before + total));
            out.add(c);
        }
        return out;
    }

    /** What stands at path (names split by dots, arrays walked; empty: the JSON itself) in a JSON text. */
    private static List<JsonElement> at(String json, String path) {
        List<JsonElement> items = new ArrayList<>();
        if (json != null && !json.isEmpty()) {
            items.add(JsonParser.parseString(json));
        }
        for (String name : path.isEmpty() ? new String[0] : path.split("\\.")) {
            List<JsonElement> next = new ArrayList<>();
            for (JsonElement e : items) {
                for (JsonElement x : e.isJsonArray() ? e.getAsJsonArray() : Collections.singletonList(e)) {
                    if (x.isJsonObject() && x.getAsJsonObject().has(name)) {
                        next.add(x.getAsJsonObject().get(name));
                    }
                }
            }
            items = next;
        }
        return items;
    }

    private static double decimal(String s) {
        try {
            return s == null ? 0 : Double.parseDouble(s.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /**
     * The filters: with keys, those params (null if one is missing or empty); without, every param
     * that names a field of the collection and is not empty.
     */
    private static Map<String, String> filters(Map<String, String> params, Set<String> fields, List<String> keys) {
        Map<String, String> f = new LinkedHashMap<>();
        if (keys != null) {
            for (String k : keys) {
                String v = params.get(k);
                if (v == null || v.isEmpty()) {
                    return null;
                }
                f.put(k, v);
            }
            return f;
        }
        for (Map.Entry<String, String> e : params.entrySet()) {
            if (fields.contains(e.getKey()) && e.getValue() != null && !e.getValue().isEmpty()) {
                f.put(e.getKey(), e.getValue());
            }
        }
        return f;
    }

    /** Records whose fields equal every filter, as text, ignoring case. */
    private static List<JsonObject> find(List<JsonObject> records, Map<String, String> filters) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject r : records) {
            boolean ok = true;
            for (Map.Entry<String, String> e : filters.entrySet()) {
                String v = value(r, e.getKey());
                if (v == null || !v.equalsIgnoreCase(e.getValue())) {
                    ok = false;
                    break;
                }
            }
            if (ok) {
                out.add(r);
            }
        }
        return out;
    }

    /** Writes the params (only those named by fields=, if given; never the skipped ones) and set= values. */
    private void store(JsonObject r, Map<String, String> params, Set<String> skip) {
        List<String> only = opts.containsKey("fields") ? list("fields") : null;
        for (Map.Entry<String, String> e : params.entrySet()) {
            if (!skip.contains(e.getKey()) && (only == null || only.contains(e.getKey())) && e.getValue() != null) {
                r.addProperty(e.getKey(), e.getValue());
            }
        }
        for (Map.Entry<String, String> e : set.entrySet()) {
            String v = setValue(r, e.getValue());
            r.add(e.getKey(), e.getValue().startsWith("$") ? json(v) : new JsonPrimitive(v));
        }
        // json=param:field,...: a param holding JSON is also stored, parsed, under field
        Map<String, String> json = new LinkedHashMap<>();
        pairs(opts.get("json"), json);
        for (Map.Entry<String, String> e : json.entrySet()) {
            String v = params.get(e.getKey());
            if (v != null && !v.isEmpty()) {
                r.add(e.getValue(), com.google.gson.JsonParser.parseString(v));
            }
        }
    }

    /** The answer's data, or with wrap=field an object holding it under that field (and count= the number of records). */
    private JsonElement shape(List<JsonObject> found, String def, String id) {
        JsonElement data = shape(found, def, id, opt("data", def));
        if (!opts.containsKey("wrap")) {
            return data;
        }
        JsonObject w = new JsonObject();
        w.add(opts.get("wrap"), data);
        for (String e : list("empty")) {
            w.add(e, new JsonArray());
        }
        if (opts.containsKey("count")) {
            w.addProperty(opts.get("count"), found.size());
        }
        // wrapset=k:v,...: fixed values beside it in that object
        Map<String, String> beside = new LinkedHashMap<>();
        pairs(opts.get("wrapset"), beside);
        for (Map.Entry<String, String> e : beside.entrySet()) {
            w.addProperty(e.getKey(), e.getValue());
        }
        return w;
    }

    private JsonElement shape(List<JsonObject> found, String def, String id, String kind) {
        List<String> hide = list("hide");
        switch (kind) {
            case "list": {
                JsonArray a = new JsonArray();
                for (JsonObject r : found) {
                    a.add(hidden(r, hide));
                }
                return a;
            }
            case "object":
                return found.isEmpty() ? null : hidden(found.get(0), hide);
            case "string":
                return found.isEmpty() ? null : found.get(0).get(opt("value", id));
            case "values": {
                JsonArray a = new JsonArray();
                for (JsonObject r : found) {
                    a.add(r.get(opt("value", id)));
                }
                return a;
            }
            case "none":
                return null;
            default:
                throw new IllegalArgumentException("data=" + kind + " in route " + key);
        }
    }

    private static JsonObject hidden(JsonObject r, List<String> hide) {
        JsonObject c = r.deepCopy();
        for (String h : hide) {
            c.remove(h);
        }
        return c;
    }

    /** faildata=field:value,... (one/match): the failure answer's data, an object with these fields; else none. */
    private JsonObject failData() {
        if (!opts.containsKey("faildata")) {
            return null;
        }
        Map<String, String> fields = new LinkedHashMap<>();
        pairs(opts.get("faildata"), fields);
        JsonObject o = new JsonObject();
        for (Map.Entry<String, String> e : fields.entrySet()) {
            o.addProperty(e.getKey(), e.getValue());
        }
        return o;
    }

    /** The envelope: BaseResult (0 success, 1 failure) or, with env=two, BaseResultTwo (1 success, 0 failure). */
    private JsonObject answer(boolean ok, String msg, JsonElement data) {
        boolean two = opt("env", "base").equals("two");
        JsonObject a = new JsonObject();
        a.addProperty("status", ok ? (two ? 1 : 0) : (two ? 0 : 1));
        a.addProperty("msg", ok ? opt("okmsg", "操作成功") : msg);
        if (data != null && !data.isJsonNull()) {
            // at=a.b: the data goes under these names instead of under "data"
            String[] at = opt("at", "data").split("\\.");
            JsonObject o = a;
            for (int i = 0; i < at.length - 1; i++) {
                JsonObject next = new JsonObject();
                o.add(at[i], next);
                o = next;
            }
            o.add(at[at.length - 1], data);
        }
        return a;
    }

    /** set= value: now or $now (time in ms), $g (the record's field g), $g*h (product of two number fields), -$g (minus g), else as written. */
    private static String setValue(JsonObject r, String v) {
        if (v.equals("now") || v.equals("$now")) {
            return String.valueOf(System.currentTimeMillis());
        }
        if (v.startsWith("-$")) {
            return String.format(java.util.Locale.ROOT, "%.2f", -decimal(setValue(r, v.substring(1))));
        }
        if (!v.startsWith("$")) {
            return v;
        }
        if (v.contains("+")) {
            return plus(r, v);
        }
        String[] f = v.substring(1).split("\\*");
        if (f.length == 1) {
            return value(r, f[0]);
        }
        double p = 1;
        for (String x : f) {
            String n = value(r, x);
            p *= n == null || n.isEmpty() ? 0 : Double.parseDouble(n);
        }
        return String.format(java.util.Locale.ROOT, "%.2f", p);
    }

    /** join=field:collection:target: copies of the records carrying, under target, the record of that collection with the same field value. */
    private List<JsonObject> joined(List<JsonObject> found) {
        found = nested(found);
        String spec = opts.get("join");
        if (spec == null || standin == null) {
            return found;
        }
        String[] j = spec.split(":");
        List<JsonObject> other = standin.collections.get(j[1]);
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject r : found) {
            JsonObject c = r.deepCopy();
            for (JsonObject o : other == null ? Collections.<JsonObject>emptyList() : other) {
                String v = value(r, j[0]);
                if (v != null && v.equalsIgnoreCase(value(o, j[0]))) {
                    c.add(j[2], o.deepCopy());
                    break;
                }
            }
            out.add(c);
        }
        return out;
    }

    /**
     * nest=target:collection:field,... (list/one/match): copies of the records carrying, under target, the list of
     * that collection's records whose field equals the record's id.
     */
    private List<JsonObject> nested(List<JsonObject> found) {
        if (!opts.containsKey("nest") || standin == null) {
            return found;
        }
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject r : found) {
            JsonObject c = r.deepCopy();
            for (String spec : list("nest")) {
                String[] n = spec.split(":");
                JsonArray items = new JsonArray();
                List<JsonObject> other = standin.collections.get(n[1]);
                for (JsonObject o : other == null ? Collections.<JsonObject>emptyList() : other) {
                    String v = value(r, opt("id", "id"));
                    if (v != null && v.equalsIgnoreCase(value(o, n[2]))) {
                        items.add(o.deepCopy());
                    }
                }
                c.add(n[0], items);
            }
            out.add(c);
        }
        return out;
    }

    /**
     * tally=target:collection:field[+param...][:yes/no],... (list/one/match): copies of the records carrying, under
     * target, the number of that collection's records whose field equals the record's id and whose fields named by
     * the params equal the request's values, or the value given as p=v (with yes/no: yes when there is one, else no).
     */
    private List<JsonObject> tallied(List<JsonObject> found, Map<String, String> request) {
        if (!opts.containsKey("tally") || standin == null) {
            return found;
        }
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject r : found) {
            JsonObject c = r.deepCopy();
            for (String spec : list("tally")) {
                String[] t = spec.split(":");
                String[] by = t[2].split("\\+");
                // target a.b: each object in the record's list a gets b, counted by its own id
                String[] at = t[0].split("\\.", 2);
                List<JsonObject> into = new ArrayList<>();
                for (JsonElement e : at.length > 1 && c.get(at[0]) instanceof JsonArray ? c.getAsJsonArray(at[0]) : new JsonArray()) {
                    if (e.isJsonObject()) {
                        into.add(e.getAsJsonObject());
                    }
                }
                for (JsonObject h : at.length > 1 ? into : Collections.singletonList(c)) {
                    Map<String, String> f = new LinkedHashMap<>();
                    f.put(by[0], String.valueOf(value(h, opt("id", "id"))));
                    for (int i = 1; i < by.length; i++) {
                        String[] fixed = by[i].split("=", 2);
                        f.put(fixed[0], fixed.length > 1 ? fixed[1] : String.valueOf(request.get(by[i])));
                    }
                    List<JsonObject> other = standin.collections.get(t[1]);
                    int n = other == null ? 0 : find(other, f).size();
                    String[] yesNo = t.length > 3 ? t[3].split("/") : null;
                    h.addProperty(at[at.length - 1], yesNo == null ? String.valueOf(n) : yesNo[n > 0 ? 0 : 1]);
                }
            }
            out.add(c);
        }
        return out;
    }

    /** as=param:value>op,...: with that value in the request's param the route runs as that op, else as written. */
    private Route as(Map<String, String> raw) {
        for (String spec : list("as")) {
            String[] t = spec.split("[:>]");
            if (t[1].equals(raw.get(t[0]))) {
                Route r = new Route(key, t[2], collection);
                r.opts.putAll(opts);
                r.opts.remove("as");
                r.rename.putAll(rename);
                r.set.putAll(set);
                r.echo.putAll(echo);
                r.need.putAll(need);
                r.code.putAll(code);
                return r;
            }
        }
        return null;
    }

    /** weekday=p1,...: a date (yyyy-MM-dd) in these params stands for its day of the week, 1 (Monday) to 7. */
    private void weekday(Map<String, String> params) {
        for (String p : list("weekday")) {
            try {
                params.put(p, String.valueOf(java.time.LocalDate.parse(params.get(p)).getDayOfWeek().getValue()));
            } catch (RuntimeException notADate) {
                // stays as sent
            }
        }
    }

    /**
     * dates=field:from:to (list/count): the records whose field (a date yyyy-MM-dd, or a time in ms) lies between the
     * request's dates from and to, both days included; a date not given leaves that end open.
     */
    private List<JsonObject> ranged(List<JsonObject> found, Map<String, String> params) {
        String[] t = opt("dates", "").split(":");
        java.time.LocalDate from = t.length < 3 ? null : day(params.get(t[1]));
        java.time.LocalDate to = t.length < 3 ? null : day(params.get(t[2]));
        if (from == null && to == null) {
            return found;
        }
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject r : found) {
            java.time.LocalDate d = day(value(r, t[0]));
            if (d != null && (from == null || !d.isBefore(from)) && (to == null || !d.isAfter(to))) {
                out.add(r);
            }
        }
        return out;
    }

    /** The day of a date yyyy-MM-dd (dots or slashes too, a time after it ignored) or of a time in ms; else null. */
    private static java.time.LocalDate day(String v) {
        try {
            if (v.trim().matches("\\d{9,}")) {
                return java.time.Instant.ofEpochMilli(Long.parseLong(v.trim())).atZone(java.time.ZoneId.systemDefault()).toLocalDate();
            }
            return java.time.LocalDate.parse(v.trim().replaceAll("[./]", "-").substring(0, 10));
        } catch (RuntimeException e) {
            return null;
        }
    }

    /**
     * cart=coll:f1+f2=v:list:a>b+c:target:n*p>s1+s2[:w=v:coll2:key:fee>f] (add): the new record gets, under target,
     * the items (their fields a as b, and c) of the JSON list in field list of the last coll record whose f1 is the new
     * record's and f2 is v (the matching coll records are used up); s1 = the sum of n*p over the items; s2 = s1 plus
     * the fee, which is field fee (kept as f) of the coll2 record found by key as join= finds it, when w is v, else 0.
     * With :g=u:min after fee>f, the fee is 0 too when that record's g is u and s1 reaches (>=) its field min.
     */
    private void cart(JsonObject r) {
        if (!opts.containsKey("cart")) {
            return;
        }
        String[] t = opts.get("cart").split(":");
        Map<String, String> f = new LinkedHashMap<>();
        for (String m : t[1].split("\\+")) {
            String[] kv = m.split("=", 2);
            f.put(kv[0], kv.length > 1 ? kv[1] : String.valueOf(value(r, kv[0])));
        }
        List<JsonObject> carts = standin.collections.computeIfAbsent(t[0], k -> new ArrayList<>());
        List<JsonObject> found = find(carts, f);
        // cartif=field:value: the cart is used only when the new record's field has that value
        String[] cartIf = opt("cartif", "").split(":", 2);
        if (cartIf.length == 2 && !cartIf[1].equalsIgnoreCase(value(r, cartIf[0]))) {
            found.clear();
        }
        JsonElement list = found.isEmpty() ? new JsonArray() : json(value(found.get(found.size() - 1), t[2]));
        carts.removeAll(found);
        String[] sum = t[5].split(">");
        String[] np = sum[0].split("\\*");
        JsonArray items = new JsonArray();
        double total = 0;
        for (JsonElement e : list.isJsonArray() ? list.getAsJsonArray() : new JsonArray()) {
            JsonObject item = new JsonObject();
            for (String field : t[3].split("\\+")) {
                String[] ab = field.split(">");
                if (e.isJsonObject() && e.getAsJsonObject().has(ab[0])) {
                    item.add(ab[ab.length - 1], e.getAsJsonObject().get(ab[0]).deepCopy());
                }
            }
            total += decimal(value(item, np[0])) * decimal(value(item, np[1]));
            items.add(item);
        }
        r.add(t[4], items);
        double fee = 0;
        if (t.length > 9) {
            String[] when = t[6].split("=", 2);
            String[] k = t[8].split(">");
            String[] fe = t[9].split(">");
            Map<String, String> by = new LinkedHashMap<>();
            by.put(k[0], String.valueOf(value(r, k[k.length - 1])));
            List<JsonObject> other = find(standin.collections.getOrDefault(t[7], Collections.<JsonObject>emptyList()), by);
            String[] free = t.length > 11 ? t[10].split("=", 2) : null;
            if (when[1].equalsIgnoreCase(value(r, when[0])) && !other.isEmpty() && !(free != null
                    && free[1].equalsIgnoreCase(value(other.get(0), free[0])) && total >= decimal(value(other.get(0), t[11])))) {
                fee = decimal(value(other.get(0), fe[0]));
            }
            r.addProperty(fe[fe.length - 1], String.format(java.util.Locale.ROOT, "%.2f", fee));
        }
        String[] into = sum[1].split("\\+");
        for (int i = 0; i < into.length; i++) {
            r.addProperty(into[i], String.format(java.util.Locale.ROOT, "%.2f", total + (i > 0 ? fee : 0)));
        }
    }

    /**
     * rank=collection:field:group:path:target (list): only the records whose group is the one scoring highest in the
     * answers stored in that collection by the records matching the params that name its fields (e.g. userId). Each
     * holds JSON in field: items with a group and numbers at path (names split by dots); a group's score is the
     * percent its numbers reach on the 1..5 scale. The record's target text gets the score in place of {}.
     */
    private List<JsonObject> ranked(Standin s, List<JsonObject> found, Map<String, String> params) {
        if (!opts.containsKey("rank")) {
            return found;
        }
        String[] t = opts.get("rank").split(":");
        List<JsonObject> answers = s.collections.getOrDefault(t[0], Collections.<JsonObject>emptyList());
        Set<String> fields = new HashSet<>();
        answers.forEach(a -> fields.addAll(a.keySet()));
        Map<String, double[]> groups = new LinkedHashMap<>();
        for (JsonObject a : find(answers, filters(params, fields, null))) {
            JsonElement e = json(value(a, t[1]));
            for (JsonElement item : e.isJsonArray() ? e.getAsJsonArray() : Collections.singletonList(e)) {
                String g = item.isJsonObject() ? value(item.getAsJsonObject(), t[2]) : null;
                for (JsonElement n : g == null ? Collections.<JsonElement>emptyList() : at(item, t[3].split("\\."), 0)) {
                    double[] sum = groups.computeIfAbsent(g, k -> new double[2]);
                    sum[0] += decimal(n.getAsString());
                    sum[1]++;
                }
            }
        }
        String best = null;
        long top = -1;
        for (Map.Entry<String, double[]> e : groups.entrySet()) {
            long score = Math.round((e.getValue()[0] - e.getValue()[1]) * 100 / (4 * e.getValue()[1]));
            if (score > top) {
                top = score;
                best = e.getKey();
            }
        }
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject r : found) {
            if (best != null && best.equalsIgnoreCase(value(r, t[2]))) {
                JsonObject c = r.deepCopy();
                String text = value(c, t[4]);
                c.addProperty(t[4], text == null ? String.valueOf(top) : text.replace("{}", String.valueOf(top)));
                out.add(c);
            }
        }
        return out;
    }

    /** The primitives at the path (names in turn, arrays walked) inside e. */
    private static List<JsonElement> at(JsonElement e, String[] path, int i) {
        List<JsonElement> out = new ArrayList<>();
        if (e.isJsonArray()) {
            e.getAsJsonArray().forEach(x -> out.addAll(at(x, path, i)));
        } else if (i == path.length && e.isJsonPrimitive()) {
            out.add(e);
        } else if (i < path.length && e.isJsonObject() && e.getAsJsonObject().has(path[i])) {
            out.addAll(at(e.getAsJsonObject().get(path[i]), path, i + 1));
        }
        return out;
    }

    /**
     * gather=target:f1+f2[:prefix] (list/one/match): copies of the records carrying under target the list of their
     * non-empty fields f1, f2, each after prefix (e.g. the address where the stand-in serves uploads); with no target,
     * those fields themselves after prefix.
     */
    private List<JsonObject> gathered(List<JsonObject> found) {
        if (!opts.containsKey("gather")) {
            return found;
        }
        String[] t = opts.get("gather").split(":", 3);
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject r : found) {
            JsonObject c = r.deepCopy();
            JsonArray list = new JsonArray();
            for (String f : t[1].split("\\+")) {
                String v = value(r, f);
                if (v != null && !v.isEmpty()) {
                    list.add((t.length > 2 ? t[2] : "") + v);
                    if (t[0].isEmpty()) {
                        c.addProperty(f, (t.length > 2 ? t[2] : "") + v);
                    }
                }
            }
            if (!t[0].isEmpty()) {
                c.add(t[0], list);
            }
            out.add(c);
        }
        return out;
    }

    /**
     * calc=field:expr[:decimals] (add): the new record's field = expr over its number fields and numbers (as derive=
     * reckons it, e.g. weight*10000/height/height), default 2 decimals; not set when a value is missing.
     */
    private void calc(JsonObject r) {
        if (!opts.containsKey("calc")) {
            return;
        }
        String[] t = opts.get("calc").split(":");
        Map<String, String> names = new LinkedHashMap<>();
        r.keySet().forEach(k -> names.put(k, value(r, k)));
        try {
            r.addProperty(t[0], reckon(t[1], names).setScale(t.length > 2 ? Integer.parseInt(t[2]) : 2,
                    java.math.RoundingMode.HALF_UP).toPlainString());
        } catch (RuntimeException e) {
            // a value missing or no number: not set
        }
    }

    /**
     * take=param:collection:field,... give=(same): the request's amount comes off (goes onto) that field of the record
     * of that collection whose userId is the request's; false, and nothing moved, when a record is missing or short.
     */
    private boolean moved(Standin s, Map<String, String> request) {
        List<String> specs = new ArrayList<>(list("take"));
        int takes = specs.size();
        specs.addAll(list("give"));
        List<JsonObject> records = new ArrayList<>();
        List<java.math.BigDecimal> after = new ArrayList<>();
        for (int i = 0; i < specs.size(); i++) {
            String[] t = specs.get(i).split(":");
            Map<String, String> who = Collections.singletonMap("userId", String.valueOf(request.get("userId")));
            List<JsonObject> found = find(s.collections.getOrDefault(t[1], Collections.<JsonObject>emptyList()), who);
            try {
                java.math.BigDecimal amount = new java.math.BigDecimal(request.get(t[0]).trim());
                java.math.BigDecimal now = new java.math.BigDecimal(value(found.get(0), t[2]));
                after.add(i < takes ? now.subtract(amount) : now.add(amount));
                if (amount.signum() <= 0 || after.get(i).signum() < 0) {
                    return false;
                }
            } catch (RuntimeException e) {
                return false; // no amount, no record or no number there
            }
            records.add(found.get(0));
        }
        for (int i = 0; i < specs.size(); i++) {
            records.get(i).addProperty(specs.get(i).split(":")[2], after.get(i).toPlainString());
        }
        return true;
    }

    /**
     * derive=name:collection:expr[:decimals[:down]],... : the request also gets the param name = expr, + - * / and
     * brackets over numbers, the request's params and the fields of that collection's record whose userId is the
     * request's, rounded half up (down: down) to decimals (default 2); not set when a value is missing.
     */
    private Map<String, String> derived(Standin s, Map<String, String> raw, Map<String, String> params) {
        if (!opts.containsKey("derive")) {
            return raw;
        }
        Map<String, String> out = new LinkedHashMap<>(raw);
        for (String spec : list("derive")) {
            String[] t = spec.split(":");
            Map<String, String> names = new LinkedHashMap<>();
            Map<String, String> who = Collections.singletonMap("userId", String.valueOf(raw.get("userId")));
            for (JsonObject r : find(s.collections.getOrDefault(t[1], Collections.<JsonObject>emptyList()), who)) {
                r.keySet().forEach(k -> names.put(k, value(r, k)));
            }
            names.putAll(out);
            try {
                java.math.BigDecimal v = reckon(t[2], names).setScale(t.length > 3 ? Integer.parseInt(t[3]) : 2,
                        t.length > 4 ? java.math.RoundingMode.DOWN : java.math.RoundingMode.HALF_UP);
                out.put(t[0], v.toPlainString());
                params.put(t[0], v.toPlainString());
            } catch (RuntimeException e) {
                // a value missing or no number: not derived
            }
        }
        return out;
    }

    /** calc=, derive=: the value of expr, + - * / and brackets over numbers and the given names' values. */
    private static java.math.BigDecimal reckon(String expr, Map<String, String> names) {
        List<String> tokens = new ArrayList<>();
        java.util.regex.Matcher m = java.util.regex.Pattern.compile("[0-9.]+|\\w+|[-+*/()]").matcher(expr);
        while (m.find()) {
            tokens.add(m.group());
        }
        return expr(tokens, new int[1], names);
    }

    /** derive=: terms joined by + and -, from the token at[0] on. */
    private static java.math.BigDecimal expr(List<String> tokens, int[] at, Map<String, String> names) {
        java.math.BigDecimal v = term(tokens, at, names);
        while (at[0] < tokens.size() && (tokens.get(at[0]).equals("+") || tokens.get(at[0]).equals("-"))) {
            boolean plus = tokens.get(at[0]++).equals("+");
            java.math.BigDecimal w = term(tokens, at, names);
            v = plus ? v.add(w) : v.subtract(w);
        }
        return v;
    }

    /** derive=: factors joined by * and /, each a number, a name or a bracket. */
    private static java.math.BigDecimal term(List<String> tokens, int[] at, Map<String, String> names) {
        java.math.BigDecimal v = factor(tokens, at, names);
        while (at[0] < tokens.size() && (tokens.get(at[0]).equals("*") || tokens.get(at[0]).equals("/"))) {
            boolean times = tokens.get(at[0]++).equals("*");
            java.math.BigDecimal w = factor(tokens, at, names);
            v = times ? v.multiply(w) : v.divide(w, java.math.MathContext.DECIMAL64);
        }
        return v;
    }

    private static java.math.BigDecimal factor(List<String> tokens, int[] at, Map<String, String> names) {
        String x = tokens.get(at[0]++);
        if (x.equals("(")) {
            java.math.BigDecimal v = expr(tokens, at, names);
            at[0]++;
            return v;
        }
        return new java.math.BigDecimal((x.matches("[0-9.]+") ? x : names.get(x)).trim());
    }

    /**
     * band=collection:field:min:max:f1+f2 (add): the new record takes f1, f2 from that collection's first record with
     * min <= the new record's field < max (an empty bound is open), e.g. the advice for a BMI.
     */
    private void band(Standin s, JsonObject r) {
        String[] t = opt("band", "").split(":");
        if (t.length < 5 || value(r, t[1]) == null) {
            return;
        }
        double v = decimal(value(r, t[1]));
        for (JsonObject o : s.collections.getOrDefault(t[0], Collections.<JsonObject>emptyList())) {
            String lo = value(o, t[2]);
            String hi = value(o, t[3]);
            if ((lo == null || lo.isEmpty() || v >= decimal(lo)) && (hi == null || hi.isEmpty() || v < decimal(hi))) {
                for (String f : t[4].split("\\+")) {
                    if (o.has(f)) {
                        r.add(f, o.get(f).deepCopy());
                    }
                }
                return;
            }
        }
    }

    /** optional=f1,... (update/delete): match= fields that the request leaves empty don't filter (no id: all of them). */
    private List<String> optional(List<String> keys, Map<String, String> params) {
        List<String> out = new ArrayList<>(keys);
        for (String o : list("optional")) {
            if (params.get(o) == null || params.get(o).isEmpty()) {
                out.remove(o);
            }
        }
        return out;
    }

    /** The record's code for a request value under values=param:a>b;c>d,... (a value not listed stays). */
    private String code(String param, String value) {
        for (String spec : list("values")) {
            int c = spec.indexOf(':');
            if (c > 0 && spec.substring(0, c).equals(param)) {
                for (String pair : spec.substring(c + 1).split(";")) {
                    int g = pair.indexOf('>');
                    if (g >= 0 && pair.substring(0, g).equals(value)) {
                        return pair.substring(g + 1);
                    }
                }
            }
        }
        return value;
    }

    /** A JSON array or object given as text, as JSON; anything else as text. */
    private static JsonElement json(String v) {
        if (v == null) {
            return com.google.gson.JsonNull.INSTANCE;
        }
        String t = v.trim();
        if (t.startsWith("[") || t.startsWith("{")) {
            try {
                return JsonParser.parseString(t);
            } catch (RuntimeException ignored) {
                // not JSON after all
            }
        }
        return new JsonPrimitive(v);
    }

    /** echo=param:field: copies of the found records that also carry those request values. */
    private List<JsonObject> echoed(List<JsonObject> found, Map<String, String> request, Map<String, String> params) {
        found = joined(found);
        found = dateTexts(found);
        // the request as sent, and what spread= took out of it
        Map<String, String> raw = new LinkedHashMap<>(params);
        raw.putAll(request);
        found = gathered(kept(with(tallied(found, raw), raw), raw));
        if (echo.isEmpty()) {
            return found;
        }
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject r : found) {
            JsonObject c = r.deepCopy();
            for (Map.Entry<String, String> e : echo.entrySet()) {
                // a.b: into the object a (made if missing); a JSON array or object value goes in as JSON
                JsonObject into = c;
                String[] path = e.getValue().split("\\.");
                for (int i = 0; i < path.length - 1; i++) {
                    if (!into.has(path[i]) || !into.get(path[i]).isJsonObject()) {
                        into.add(path[i], new JsonObject());
                    }
                    into = into.getAsJsonObject(path[i]);
                }
                into.add(path[path.length - 1], json(raw.get(e.getKey())));
            }
            out.add(c);
        }
        return out;
    }

    /** Base64 of DES/ECB/PKCS5Padding (key: its first 8 bytes) over URL-encoded UTF-8; a value that isn't so stays. */
    private static String desDecode(String value, String key) {
        if (value == null || value.isEmpty()) {
            return value;
        }
        try {
            javax.crypto.SecretKey k = javax.crypto.SecretKeyFactory.getInstance("DES")
                    .generateSecret(new javax.crypto.spec.DESKeySpec(key.getBytes(StandardCharsets.UTF_8)));
            javax.crypto.Cipher c = javax.crypto.Cipher.getInstance("DES/ECB/PKCS5Padding");
            c.init(javax.crypto.Cipher.DECRYPT_MODE, k);
            String text = new String(c.doFinal(Base64.getDecoder().decode(value)), StandardCharsets.UTF_8);
            return URLDecoder.decode(text, StandardCharsets.UTF_8);
        } catch (Exception e) {
            return value;
        }
    }

    private static void spread(Map<String, String> params, String json) {
        if (json == null || json.isEmpty()) {
            return;
        }
        try {
            JsonElement e = JsonParser.parseString(json);
            if (e.isJsonArray() && e.getAsJsonArray().size() > 0) {
                e = e.getAsJsonArray().get(0);
            }
            if (!e.isJsonObject()) {
                return;
            }
            for (Map.Entry<String, JsonElement> f : e.getAsJsonObject().entrySet()) {
                if (!f.getValue().isJsonNull() && !params.containsKey(f.getKey())) {
                    params.put(f.getKey(), f.getValue().isJsonPrimitive() ? f.getValue().getAsString() : f.getValue().toString());
                }
            }
        } catch (RuntimeException ignored) {
            // not JSON: nothing to spread
        }
    }

    private static String value(JsonObject r, String field) {
        JsonElement e = r.get(field);
        if (e == null || e.isJsonNull()) {
            return null;
        }
        return e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    private static long number(String s, long def) {
        try {
            return s == null ? def : Long.parseLong(s.trim());
        } catch (NumberFormatException e) {
            return def;
        }
    }

    /** range=param:field,... and sort= (list/count): takes these params out of the equality filters; answers the ranges by field. */
    private Map<String, String> bounds(Map<String, String> where, Map<String, String> params) {
        Map<String, String> ranges = new LinkedHashMap<>();
        pairs(opts.get("range"), ranges);
        Map<String, String> out = new LinkedHashMap<>();
        for (Map.Entry<String, String> e : ranges.entrySet()) {
            where.remove(e.getKey());
            String v = params.get(e.getKey());
            if (v != null && v.contains("-")) {
                out.put(e.getValue(), v);
            }
        }
        for (String spec : list("sort")) {
            where.remove(spec.split(":")[0]);
        }
        return out;
    }

    /** range=param:field: keeps the records whose field, a number, is at least lo and below hi of the param's "lo-hi" (an end may be empty). */
    private static List<JsonObject> within(List<JsonObject> found, Map<String, String> ranges) {
        for (Map.Entry<String, String> e : ranges.entrySet()) {
            String[] t = e.getValue().split("-", -1);
            double lo = t[0].isEmpty() ? -Double.MAX_VALUE : decimal(t[0]);
            double hi = t[1].isEmpty() ? Double.MAX_VALUE : decimal(t[1]);
            found.removeIf(r -> value(r, e.getKey()) == null || decimal(value(r, e.getKey())) < lo || decimal(value(r, e.getKey())) >= hi);
        }
        return found;
    }

    /** sort=param:field[:up/down],... (list): the param equal to up (default 1) sorts by the number in field ascending, down (default 0) descending. */
    private List<JsonObject> sorted(List<JsonObject> found, Map<String, String> raw) {
        for (String spec : list("sort")) {
            String[] t = spec.split(":");
            String[] dir = (t.length > 2 ? t[2] : "1/0").split("/");
            String v = raw.get(t[0]);
            if (dir[0].equals(v) || dir[1].equals(v)) {
                java.util.Comparator<JsonObject> by = java.util.Comparator.comparingDouble(r -> decimal(value(r, t[1])));
                found = new ArrayList<>(found);
                found.sort(dir[0].equals(v) ? by : by.reversed());
            }
        }
        return found;
    }

    /** exclusive=field:on/off:scope (add/update): a record that now holds field=on turns it off in the others with its scope value. */
    private void exclusive(List<JsonObject> records, List<JsonObject> changed) {
        if (!opts.containsKey("exclusive")) {
            return;
        }
        String[] t = opts.get("exclusive").split(":");
        String[] onOff = t[1].split("/");
        for (JsonObject r : changed) {
            for (JsonObject o : onOff[0].equals(value(r, t[0])) ? records : Collections.<JsonObject>emptyList()) {
                if (o != r && java.util.Objects.equals(value(o, t[2]), value(r, t[2]))) {
                    o.addProperty(t[0], onOff[1]);
                }
            }
        }
    }

    /**
     * via=param:idName:value>path;... (add): a request whose param has that value is stored by the route of that path
     * (its collection and options); the answer is the record it added, its id also under idName. Else null.
     */
    private JsonObject handOn(Standin s, Map<String, String> raw) {
        if (!opts.containsKey("via")) {
            return null;
        }
        String[] t = opts.get("via").split(":", 3);
        for (String pair : t[2].split(";")) {
            int g = pair.indexOf('>');
            if (pair.substring(0, g).equals(raw.get(t[0]))) {
                Route to = s.route(pair.substring(g + 1));
                int before = s.collections.containsKey(to.collection) ? s.collections.get(to.collection).size() : 0;
                JsonObject a = to.run(s, raw);
                List<JsonObject> there = s.collections.get(to.collection);
                if (there.size() == before) {
                    return a;
                }
                JsonObject r = there.get(there.size() - 1).deepCopy();
                r.add(t[1], r.get(to.opt("id", "id")));
                return answer(true, null, shape(Collections.singletonList(r), "object", opt("id", "id")));
            }
        }
        return null;
    }

    /** each=param (add): the request's JSON array param gives one record per object, whose fields join the request's (lists and objects as JSON text); answers the last. */
    private JsonObject each(Standin s, Map<String, String> raw) {
        Route one = asAdd();
        one.opts.remove("each");
        JsonObject last = answer(false, opt("msg", "记录不存在"), null);
        String json = raw.get(opts.get("each"));
        JsonElement all = json == null || json.isEmpty() ? new JsonArray() : JsonParser.parseString(json);
        for (JsonElement e : all.isJsonArray() ? all.getAsJsonArray() : new JsonArray()) {
            Map<String, String> request = new LinkedHashMap<>(raw);
            request.remove(opts.get("each"));
            for (Map.Entry<String, JsonElement> f : e.getAsJsonObject().entrySet()) {
                if (!f.getValue().isJsonNull()) {
                    request.put(f.getKey(), f.getValue().isJsonPrimitive() ? f.getValue().getAsString() : f.getValue().toString());
                }
            }
            last = one.run(s, request);
        }
        return last;
    }

    /**
     * (add) fill=[list.]collection:key:f1+f2,... each spec in turn, as join= does, for the new record or each object of
     * its list; itemset=list:f=v;f=v,... sets set= values on each object of the list; total=field:list:$expr[:f1+f2],...
     * the field is the sum of $expr over the list's objects (plus the record's f1, f2), two decimals.
     */
    private void items(Standin s, JsonObject r) {
        for (String spec : list("fill")) {
            String[] t = spec.split(":", 2);
            int dot = t[0].indexOf('.');
            for (JsonObject o : dot < 0 ? Collections.singletonList(r) : objects(r, t[0].substring(0, dot))) {
                join(s, o, t[0].substring(dot + 1) + ":" + t[1]);
            }
        }
        for (String spec : list("itemset")) {
            String[] t = spec.split(":", 2);
            for (JsonObject o : objects(r, t[0])) {
                for (String fv : t[1].split(";")) {
                    int eq = fv.indexOf('=');
                    o.addProperty(fv.substring(0, eq), setValue(o, fv.substring(eq + 1)));
                }
            }
        }
        for (String spec : list("total")) {
            String[] t = spec.split(":");
            double sum = 0;
            for (JsonObject o : objects(r, t[1])) {
                sum += decimal(setValue(o, t[2]));
            }
            for (String f : t.length > 3 ? t[3].split("\\+") : new String[0]) {
                sum += decimal(value(r, f));
            }
            r.addProperty(t[0], String.format(java.util.Locale.ROOT, "%.2f", sum));
        }
    }

    /** lineid=list:field (add): each object of the record's list gets field = the record's id and its place in the list (1, 2, ...). */
    private void lineIds(JsonObject r) {
        for (String spec : list("lineid")) {
            String[] t = spec.split(":");
            List<JsonObject> lines = objects(r, t[0]);
            for (int i = 0; i < lines.size(); i++) {
                lines.get(i).addProperty(t[1], value(r, opt("id", "id")) + (i + 1));
            }
        }
    }

    /** ms=field:d+t (add): field = the time in ms of the record's date d (yyyy-MM-dd) and time t (HH:mm), where they parse. */
    private void millis(JsonObject r) {
        for (String spec : list("ms")) {
            String[] t = spec.split("[:+]");
            try {
                java.time.LocalDateTime at = java.time.LocalDateTime.parse(value(r, t[1]) + "T" + value(r, t[2]));
                r.addProperty(t[0], String.valueOf(at.atZone(java.time.ZoneId.systemDefault()).toInstant().toEpochMilli()));
            } catch (RuntimeException notADate) {
                // the field stays as set= wrote it
            }
        }
    }

    /** datetext=field:pattern,... (list/one/match): copies whose field, a time in ms, is text in that pattern (_ a space). */
    private List<JsonObject> dateTexts(List<JsonObject> found) {
        if (!opts.containsKey("datetext")) {
            return found;
        }
        Map<String, String> patterns = new LinkedHashMap<>();
        pairs(opts.get("datetext"), patterns);
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject r : found) {
            JsonObject c = r.deepCopy();
            for (Map.Entry<String, String> e : patterns.entrySet()) {
                long ms = number(value(c, e.getKey()), -1);
                if (ms >= 0) {
                    c.addProperty(e.getKey(), new java.text.SimpleDateFormat(e.getValue().replace('_', ' ')).format(new java.util.Date(ms)));
                }
            }
            out.add(c);
        }
        return out;
    }

    /** The objects of the record's JSON array field. */
    private static List<JsonObject> objects(JsonObject r, String field) {
        List<JsonObject> out = new ArrayList<>();
        JsonElement a = r.get(field);
        for (JsonElement e : a != null && a.isJsonArray() ? a.getAsJsonArray() : new JsonArray()) {
            if (e.isJsonObject()) {
                out.add(e.getAsJsonObject());
            }
        }
        return out;
    }

    /**
     * mark=collection:key[>mine][:list.itemKey[>mine]]:field=value,... (add): in that collection's records whose key equals
     * the new record's (and in their list's objects whose itemKey equals it) field is set to value ($f: the new record's f).
     */
    private void mark(Standin s, JsonObject r) {
        for (String spec : list("mark")) {
            String[] t = spec.split(":");
            String[] k = t[1].split(">");
            String[] fv = t[t.length - 1].split("=", 2);
            String v = setValue(r, fv[1]);
            for (JsonObject o : s.collections.getOrDefault(t[0], Collections.<JsonObject>emptyList())) {
                if (!String.valueOf(value(r, k[k.length - 1])).equalsIgnoreCase(value(o, k[0]))) {
                    continue;
                }
                if (t.length == 3) {
                    o.addProperty(fv[0], v);
                    continue;
                }
                String[] item = t[2].split("\\.");
                String[] ik = item[1].split(">");
                for (JsonObject i : objects(o, item[0])) {
                    if (String.valueOf(value(r, ik[ik.length - 1])).equalsIgnoreCase(value(i, ik[0]))) {
                        i.addProperty(fv[0], v);
                    }
                }
            }
        }
    }

    /**
     * with=target:collection:f1=$p1+f2=v,... (list/one/match): each record also carries, under target (empty: in itself,
     * where it has no such field), the first record of that collection whose f1 equals the request's p1 (or the answered
     * record's field p1, a.b for a field of its object a) and f2 equals v.
     */
    private List<JsonObject> with(List<JsonObject> found, Map<String, String> request) {
        if (!opts.containsKey("with") || standin == null) {
            return found;
        }
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject r : found) {
            JsonObject c = r.deepCopy();
            for (String spec : list("with")) {
                String[] t = spec.split(":", 3);
                Map<String, String> f = new LinkedHashMap<>();
                for (String cond : t[2].split("\\+")) {
                    String[] fv = cond.split("=", 2);
                    String p = fv[1].substring(1);
                    f.put(fv[0], !fv[1].startsWith("$") ? fv[1] : request.containsKey(p) ? request.get(p) : String.valueOf(dotted(c, p)));
                }
                List<JsonObject> hit = find(standin.collections.getOrDefault(t[1], Collections.<JsonObject>emptyList()), f);
                for (Map.Entry<String, JsonElement> e : hit.isEmpty() || !t[0].isEmpty() ? Collections.<Map.Entry<String, JsonElement>>emptySet() : hit.get(0).entrySet()) {
                    if (!c.has(e.getKey())) {
                        c.add(e.getKey(), e.getValue().deepCopy());
                    }
                }
                if (!hit.isEmpty() && !t[0].isEmpty()) {
                    c.add(t[0], hit.get(0).deepCopy());
                }
            }
            out.add(c);
        }
        return out;
    }

    /** The field at a.b (names split by dots) of the record, as text; null when missing. */
    private static String dotted(JsonObject r, String path) {
        String[] p = path.split("\\.");
        for (int i = 0; i < p.length - 1; i++) {
            if (r == null || !r.has(p[i]) || !r.get(p[i]).isJsonObject()) {
                return null;
            }
            r = r.getAsJsonObject(p[i]);
        }
        return r == null ? null : value(r, p[p.length - 1]);
    }

    /**
     * keep=list1+list2:field:param:path (list/one/match): in each record's lists, keeps the objects without field or whose
     * field equals a value at path (names split by dots) in the request's JSON param.
     */
    private List<JsonObject> kept(List<JsonObject> found, Map<String, String> request) {
        if (!opts.containsKey("keep")) {
            return found;
        }
        String[] t = opts.get("keep").split(":");
        Set<String> allowed = new HashSet<>();
        for (JsonElement e : at(request.get(t[2]), t[3])) {
            allowed.add(e.isJsonPrimitive() ? e.getAsString().toLowerCase() : e.toString());
        }
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject r : found) {
            JsonObject c = r.deepCopy();
            for (String l : t[0].split("\\+")) {
                JsonArray kept = new JsonArray();
                for (JsonObject o : objects(c, l)) {
                    if (value(o, t[1]) == null || allowed.contains(value(o, t[1]).toLowerCase())) {
                        kept.add(o);
                    }
                }
                if (c.has(l)) {
                    c.add(l, kept);
                }
            }
            out.add(c);
        }
        return out;
    }

    /** $a*b+c in set=: the sum of the terms, each a field or a product of fields, with two decimals. */
    private static String plus(JsonObject r, String v) {
        double sum = 0;
        for (String term : v.substring(1).split("\\+")) {
            sum += decimal(setValue(r, "$" + term));
        }
        return String.format(java.util.Locale.ROOT, "%.2f", sum);
    }
}
