// Part of the backend replacement (see Backend): categories, products, search, places near a point, home slider and articles.
package polo.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.TreeSet;
import java.util.function.Predicate;
import java.util.stream.Collectors;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import static polo.backend.Backend.arr;
import static polo.backend.Backend.byId;
import static polo.backend.Backend.each;
import static polo.backend.Backend.found;
import static polo.backend.Backend.num;
import static polo.backend.Backend.obj;
import static polo.backend.Backend.str;

class Catalog {

    static final String[] MEDIA = {"pictures", "aerial_pictures", "aerial_videos", "pictures360", "pictures360_2", "tours360", "videos", "videos360"};
    static final String[] PLACE = {"address", "call_phone", "telegram_link", "instagram_link", "web_link", "lat", "lon"};

    final Backend b;
    final Map<Integer, JsonObject> cats = new LinkedHashMap<>();
    final Map<Integer, JsonObject> products = new LinkedHashMap<>();
    final Map<Integer, JsonObject> varieties = new LinkedHashMap<>();
    final Map<Integer, JsonObject> productOf = new LinkedHashMap<>();

    Catalog(Backend b) {
        this.b = b;
        each(arr(b.data, "categories")).forEach(c -> cats.put(num(c, "id"), c));
        for (JsonObject p : each(arr(b.data, "products"))) {
            products.put(num(p, "id"), p);
            for (JsonObject v : each(arr(p, "varieties"))) {
                varieties.put(num(v, "id"), v);
                productOf.put(num(v, "id"), p);
            }
        }
    }

    static void register(Backend b) {
        Catalog c = b.catalog = new Catalog(b);
        b.auth("POST", "categories", c::categories);
        b.auth("POST", "products/show/{id}", c::show);
        b.auth("POST", "search-items", c::search);
        b.auth("POST", "products/search", c::nearMe);
        b.auth("GET", "slider", c::slider);
        b.auth("POST", "articles", r -> b.data.get("articles"));
        b.auth("GET", "address/provinces", r -> c.provinces());
        b.auth("GET", "search-items/filters", r -> obj("provinces", c.provinces(), "services", b.data.get("services"), "insurances", b.data.get("insurances")));
        b.auth("GET", "address/cities", r -> arr(byId(arr(b.data, "provinces"), "id", r.param("province_id")), "cities"));
    }

    JsonArray provinces() {
        JsonArray out = new JsonArray();
        each(arr(b.data, "provinces")).forEach(p -> out.add(obj("id", p.get("id"), "name", p.get("name"))));
        return out;
    }

    JsonObject product(String id) {
        return found(products.get(num(id)), "محصول");
    }

    JsonObject variety(String id) {
        return found(varieties.get(num(id)), "محصول");
    }

    boolean under(int cat, Integer root) {
        for (Integer c = cat; c != 0; c = num(cats.get(c), "parent")) {
            if (c.equals(root)) {
                return true;
            }
        }
        return root == null;
    }

    /** What holds the "price" of a variety's price info: the provider's entry of a list (else the first), a company's price, or the info itself. */
    static JsonObject priceHolder(JsonObject info, String provider) {
        JsonElement p = info.get("price");
        if (p.isJsonArray()) {
            JsonObject chosen = byId(p.getAsJsonArray(), "provider_id", provider);
            return chosen != null ? chosen : p.getAsJsonArray().get(0).getAsJsonObject();
        }
        return p.isJsonObject() ? p.getAsJsonObject() : info;
    }

    int basePrice(JsonObject v, String provider) {
        return num(priceHolder(v.getAsJsonObject("price"), provider), "price");
    }

    int price(JsonObject v, String provider) {
        int p = basePrice(v, provider);
        return p - p * num(v, "discount") / 100;
    }

    JsonObject provider(String id) {
        return byId(arr(b.data, "providers"), "id", id);
    }

    JsonObject fullVariety(JsonObject v) {
        JsonObject o = v.deepCopy();
        for (JsonObject e : each(arr(o.getAsJsonObject("price"), "price"))) {
            e.add("variety_id", v.get("id"));
            e.add("provider", provider(str(e, "provider_id")));
        }
        return o;
    }

    static JsonArray media(JsonObject p, String kind) {
        JsonArray out = new JsonArray();
        for (JsonElement e : arr(p, kind)) {
            String[] t = e.getAsString().split("\\|", 2);
            String f = "/files/" + t[0];
            String cover = "/files/cover-" + t[0].replaceAll("\\..*", "") + ".png";
            String title = t.length > 1 ? t[1] : null;
            out.add(kind.endsWith("pictures") ? obj("media_url", f) : kind.equals("tours360") ? obj("url", f, "cover_url", cover, "title", title)
                    : obj("media_url", f, "cover_url", cover, "title", kind.equals("videos") || kind.equals("pictures360") ? title : null));
        }
        return out;
    }

    static byte[] zip(String path, byte[] png) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (ZipOutputStream z = new ZipOutputStream(out)) {
            z.putNextEntry(new ZipEntry(path.replaceAll(".*/|\\.zip$", "") + ".png"));
            z.write(png);
        }
        return out.toByteArray();
    }

    static JsonObject brief(JsonObject p) {
        return obj("id", p.get("id"), "name", p.get("name"), "description", p.get("description"),
                "short_description", p.get("short_description"), "image_url", p.get("image_url"));
    }

    JsonObject listed(JsonObject p) {
        JsonObject o = brief(p);
        JsonArray vs = new JsonArray();
        for (JsonObject v : each(arr(p, "varieties"))) {
            vs.add(obj("id", v.get("id"), "price", "" + basePrice(v, null), "discount", v.get("discount"),
                    "is_available", v.has("is_available") ? v.get("is_available") : "1"));
        }
        o.add("varieties", vs);
        Arrays.stream(MEDIA).forEach(k -> o.add(k, media(p, k)));
        return o;
    }

    String type(JsonObject c) {
        return c.has("type") ? str(c, "type") : num(c, "parent") == 0 ? "1" : type(cats.get(num(c, "parent")));
    }

    JsonObject slider(JsonObject cat) {
        return cat.has("slider") ? cat.getAsJsonObject("slider") : obj("show_type", "0", "slides", Collections.singletonList(
                obj("url", cat.get("image_url"), "title", cat.get("title"), "content", cat.get("title"), "link", "empty")));
    }

    static boolean attrsMatch(JsonObject p, JsonArray filter) {
        for (JsonElement f : filter) {
            String have = str(p.getAsJsonObject("attrs"), f.getAsJsonArray().get(0).getAsString());
            if (!Arrays.asList(f.getAsJsonArray().get(1).getAsString().split(",")).contains(have)) {
                return false;
            }
        }
        return true;
    }

    JsonObject filters(List<JsonObject> ps) {
        Map<Integer, Set<String>> values = new TreeMap<>();
        for (JsonObject p : ps) {
            if (p.has("attrs")) {
                p.getAsJsonObject("attrs").entrySet().forEach(e -> values.computeIfAbsent(num(e.getKey()), k -> new TreeSet<>()).add(e.getValue().getAsString()));
            }
        }
        return obj("attrs", each(arr(b.data, "attrs")).stream().filter(a -> values.containsKey(num(a, "id")))
                .map(a -> obj("id", a.get("id"), "title", a.get("title"), "values", values.get(num(a, "id")))).collect(Collectors.toList()));
    }

    Object categories(Request r) {
        Integer parent = r.param("parent_id") == null || r.param("parent_id").isEmpty() ? null : num(r.param("parent_id"));
        JsonArray subs = new JsonArray();
        for (JsonObject c : cats.values()) {
            if (num(c, "parent") == (parent == null ? 0 : parent)) {
                subs.add(obj("id", c.get("id"), "title", c.get("title"), "image_url", c.get("image_url"), "image", c.get("image_url"), "slider", slider(c)));
            }
        }
        List<JsonObject> inCat = products.values().stream().filter(p -> under(num(p, "cat"), parent)).collect(Collectors.toList());
        JsonArray filter = r.json != null && r.json.has("attrs") ? r.json.getAsJsonArray("attrs") : new JsonArray();
        JsonArray list = new JsonArray();
        inCat.stream().filter(p -> attrsMatch(p, filter) && !"0".equals(r.param("products"))).forEach(p -> list.add(listed(p)));
        JsonObject open = b.shop.openCart(r.user());
        JsonArray userCart = new JsonArray();
        if (open != null) {
            JsonArray items = new JsonArray();
            each(arr(open, "items")).forEach(i -> items.add(obj("count", i.get("count"), "variety", obj("id", i.get("variety")))));
            userCart.add(obj("id", open.get("id"), "items", items));
        }
        return obj("sub_categories", subs, "products", list, "user_cart", userCart, "filters", filters(inCat));
    }

    Object show(Request r) {
        Backend.User u = r.user();
        JsonObject p = product(r.path("id"));
        p.addProperty("views", num(p, "views") + 1);
        JsonObject o = obj("name", p.get("name"), "description", p.get("description"), "favorite", u.favorites.contains(num(p, "id")),
                "score", b.forms.score(num(p, "id")), "views", num(p, "views"));
        Arrays.stream(PLACE).forEach(k -> o.add(k, p.get(k)));
        Arrays.stream(MEDIA).forEach(k -> o.add(k, media(p, k)));
        JsonArray vs = new JsonArray();
        each(arr(p, "varieties")).forEach(v -> vs.add(fullVariety(v)));
        JsonArray attrs = new JsonArray();
        for (JsonObject a : each(arr(b.data, "attrs"))) {
            if (p.has("attrs") && p.getAsJsonObject("attrs").has(str(a, "id"))) {
                attrs.add(obj("attribute_name", a.get("title"), "attribute_value", p.getAsJsonObject("attrs").get(str(a, "id"))));
            }
        }
        if (p.has("specs")) {
            p.getAsJsonObject("specs").entrySet().forEach(e -> attrs.add(obj("attribute_name", e.getKey(), "attribute_value", e.getValue())));
        }
        JsonObject open = b.shop.openCart(u);
        return Backend.merge(o, obj("varieties", vs, "attributes", attrs, "cart", obj("id", open == null ? 0 : num(open, "id"))));
    }

    static Set<Integer> ints(Request r, String key) {
        Set<Integer> out = r.query.getOrDefault(key, Collections.emptyList()).stream().map(Backend::num).collect(Collectors.toSet());
        out.remove(0);
        return out;
    }

    static boolean meets(JsonObject p, String key, Set<Integer> wanted) {
        for (JsonElement e : arr(p, key)) {
            if (wanted.contains(e.getAsInt())) {
                return true;
            }
        }
        return wanted.isEmpty();
    }

    static boolean has(JsonObject o, String key, String word) {
        return str(o, key) != null && str(o, key).replace('ي', 'ی').replace('ك', 'ک').contains(word);
    }

    Object search(Request r) {
        String w = r.param("search") == null ? "" : r.param("search").trim().replace('ي', 'ی').replace('ك', 'ک');
        List<String> types = r.query.getOrDefault("type[]", Arrays.asList("0", "1"));
        Set<Integer> within = ints(r, "cat_ids[]");
        Set<Integer> services = ints(r, "service[]");
        Set<Integer> insurances = ints(r, "insurance[]");
        int city = num(r.param("city_id"));
        int province = num(r.param("province_id"));
        Predicate<JsonObject> place = p -> meets(p, "services", services) && meets(p, "insurances", insurances)
                && (city == 0 || num(p, "city") == city) && (province == 0 || num(p, "province") == province);
        Predicate<Integer> inside = cat -> within.isEmpty() || within.stream().anyMatch(root -> under(cat, root));
        boolean located = !services.isEmpty() || !insurances.isEmpty() || city != 0 || province != 0;
        JsonArray items = new JsonArray();
        for (JsonObject c : types.contains("1") ? cats.values() : Collections.<JsonObject>emptyList()) {
            int id = num(c, "id");
            if (!within.contains(id) && inside.test(id) && has(c, "title", w) && (!located || products.values().stream().anyMatch(p -> under(num(p, "cat"), id) && place.test(p)))) {
                items.add(obj("id", id, "title", c.get("title"), "type", type(c), "description", "", "image_url", c.get("image_url"), "slides", slider(c).get("slides")));
            }
        }
        for (JsonObject p : types.contains("0") ? products.values() : Collections.<JsonObject>emptyList()) {
            if (inside.test(num(p, "cat")) && (has(p, "name", w) || has(p, "description", w)) && place.test(p)) {
                JsonArray videos = new JsonArray();
                each(media(p, "videos")).forEach(v -> videos.add(obj("title", v.has("title") ? v.get("title") : p.get("name"),
                        "coverUrl", v.get("cover_url"), "mediaUrl", v.get("media_url"))));
                items.add(obj("id", p.get("id"), "title", p.get("name"), "type", "0", "description", p.get("short_description"), "image_url", p.get("image_url"),
                        "details", obj("name", p.get("name"), "description", p.get("description"), "aerial_pictures", media(p, "aerial_pictures"), "videos", videos)));
            }
        }
        return obj("items", items);
    }

    Object nearMe(Request r) {
        double lat = Math.toRadians(Double.parseDouble(r.require("search_lat")));
        double lon = Math.toRadians(Double.parseDouble(r.require("search_lon")));
        JsonArray filter = r.json.has("attrs") ? r.json.getAsJsonArray("attrs") : new JsonArray();
        List<JsonObject> located = products.values().stream().filter(p -> p.has("lat")).collect(Collectors.toList());
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject p : located) {
            double pLat = Math.toRadians(Double.parseDouble(str(p, "lat")));
            double a = Math.pow(Math.sin((pLat - lat) / 2), 2)
                    + Math.cos(lat) * Math.cos(pLat) * Math.pow(Math.sin((Math.toRadians(Double.parseDouble(str(p, "lon"))) - lon) / 2), 2);
            if (attrsMatch(p, filter)) {
                list.add(Backend.merge(brief(p), obj("distance", String.format(Locale.US, "%.2f", 12742 * Math.asin(Math.sqrt(a))))));
            }
        }
        list.sort((x, y) -> Double.compare(Double.parseDouble(str(x, "distance")), Double.parseDouble(str(y, "distance"))));
        return obj("products", list, "filters", filters(located));
    }

    Object slider(Request r) {
        Backend.User u = r.user();
        JsonArray cart = new JsonArray();
        for (JsonObject c : b.shop.carts(u, false)) {
            int count = each(arr(c, "items")).stream().mapToInt(i -> num(i, "count")).sum();
            cart.add(obj("cart_id", c.get("id"), "count", count, "total_price", "" + b.shop.sum(c)));
        }
        JsonObject global = Backend.merge(obj("cart", cart, "cart_count", cart.size(), "credit", "" + u.credit), b.data.getAsJsonObject("info"));
        String name = (People.field(u, "first_name") + " " + People.field(u, "last_name")).trim();
        JsonObject me = obj("name", u.phone == null && name.isEmpty() ? null : name, "phone", u.phone,
                "picture", u.phone == null ? null : People.field(u, "profile_pic"), "used_services", "" + b.shop.carts(u, true).size(),
                "users_count", "" + b.usersByToken.size(), "user_score", "" + b.forms.userScore(u));
        return obj("slider", obj("slides", b.data.get("slides")), "global_info", global, "info", me);
    }
}
