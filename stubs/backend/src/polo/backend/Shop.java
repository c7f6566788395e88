// Part of the backend replacement (see Backend): carts and their items, orders made from carts, payment, wallet credit and transactions.
package polo.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import static polo.backend.Backend.arr;
import static polo.backend.Backend.byId;
import static polo.backend.Backend.each;
import static polo.backend.Backend.found;
import static polo.backend.Backend.now;
import static polo.backend.Backend.num;
import static polo.backend.Backend.obj;
import static polo.backend.Backend.str;

class Shop {

    final Backend b;
    final List<JsonObject> carts = new ArrayList<>();

    Shop(Backend b) {
        this.b = b;
    }

    static void register(Backend b) {
        Shop s = b.shop = new Shop(b);
        b.auth("POST", "cart", r -> {
            JsonArray out = new JsonArray();
            s.carts(r.user(), "0".equals(r.param("status"))).forEach(c ->
                    out.add(obj("id", c.get("id"), "price", "" + s.sum(c), "date", c.get("created_at"), "cart_trace_code", c.get("trace_code"))));
            return out;
        });
        b.auth("POST", "cart/add", r -> {
            JsonObject v = b.catalog.variety(r.require("id"));
            if ("0".equals(str(v, "is_available"))) {
                throw new Backend.Fail(400, "این کالا موجود نیست", null);
            }
            JsonObject c = s.own(r.user(), r.param("cart_id"));
            c = c != null && !c.get("paid").getAsBoolean() ? c : s.openCart(r.user());
            c = c != null ? c : s.newCart(r.user(), "store");
            JsonObject item = byId(arr(c, "items"), "variety", str(v, "id"));
            int count = Math.max(1, num(r.param("count")));
            if (item == null) {
                arr(c, "items").add(obj("variety", v.get("id"), "count", count));
            } else {
                item.addProperty("count", count);
            }
            return obj("cart_id", c.get("id"));
        });
        b.auth("POST", "cart/update", r -> {
            JsonObject c = s.editable(r.user(), r.require("cart_id"));
            JsonObject item = found(byId(arr(c, "items"), "variety", r.require("variety_id")), "کالا");
            item.addProperty("count", num(r.require("count")));
            if (num(item, "count") <= 0) {
                arr(c, "items").remove(item);
            }
            return obj("cart_id", c.get("id"), "count", item.get("count"));
        });
        b.auth("POST", "cart/remove-item", r -> {
            JsonObject c = s.editable(r.user(), r.require("cart_id"));
            arr(c, "items").remove(found(byId(arr(c, "items"), "variety", r.require("variety_id")), "کالا"));
            return obj("cart_id", c.get("id"));
        });
        b.auth("POST", "cart/remove", r -> {
            s.carts.remove(s.editable(r.user(), r.require("cart_id")));
            return null;
        });
        b.auth("POST", "cart/info", r -> {
            JsonObject c = found(s.own(r.user(), r.require("cart_id")), "سبد خرید");
            JsonArray out = new JsonArray();
            each(arr(c, "items")).forEach(i -> out.add(s.detail(c, i)));
            return out;
        });
        b.auth("POST", "products/order", s::order);
        b.auth("GET", "products/order", r -> {
            JsonArray out = new JsonArray();
            s.carts(r.user(), false).stream().filter(c -> c.has("order")).map(c -> c.getAsJsonObject("order")).forEach(o ->
                    out.add(obj("id", o.get("id"), "total", str(o, "total"), "trace_code", o.get("trace_code"), "created_at", o.get("created_at"))));
            return out;
        });
        b.auth("GET", "orders", r -> s.orderItems(r.user(), s.carts));
        b.auth("GET", "products/order/{id}", r -> s.orderItems(r.user(), Collections.singletonList(found(s.byOrder(r.user(), r.path("id")), "سفارش"))));
        b.auth("POST", "products/order-finish/{id}", s::finish);
        b.auth("POST", "credits", r -> {
            int amount = num(r.require("amount"));
            if (amount <= 0 || r.require("ref_id").isEmpty()) {
                throw new Backend.Fail(400, "مبلغ معتبر نیست", null);
            }
            r.user().credit += amount;
            r.user().transactions.add(obj("created_at", now(), "type", "افزایش اعتبار", "credit", "" + amount));
            return obj("credit", "" + r.user().credit);
        });
        b.auth("GET", "transactions", r -> {
            List<Object> out = new ArrayList<>(r.user().transactions);
            Collections.reverse(out);
            return out;
        });
    }

    List<JsonObject> carts(Backend.User u, boolean paid) {
        List<JsonObject> out = new ArrayList<>();
        carts.stream().filter(c -> num(c, "user") == u.id && c.get("paid").getAsBoolean() == paid).forEach(c -> out.add(0, c));
        return out;
    }

    JsonObject own(Backend.User u, String id) {
        return carts.stream().filter(c -> num(c, "user") == u.id && str(c, "id").equals(id)).findFirst().orElse(null);
    }

    JsonObject editable(Backend.User u, String id) {
        JsonObject c = found(own(u, id), "سبد خرید");
        if (c.get("paid").getAsBoolean()) {
            throw new Backend.Fail(400, "این سبد خرید پرداخت شده است", null);
        }
        return c;
    }

    JsonObject openCart(Backend.User u) {
        return carts(u, false).stream().filter(c -> "store".equals(str(c, "kind"))).findFirst().orElse(null);
    }

    JsonObject newCart(Backend.User u, String kind) {
        int id = b.newId();
        JsonObject c = obj("id", id, "user", u.id, "kind", kind, "created_at", now(), "trace_code", "" + (480000 + id * 37), "items", new JsonArray(), "paid", false);
        carts.add(c);
        return c;
    }

    int price(JsonObject item) {
        return b.catalog.price(b.catalog.variety(str(item, "variety")), str(item, "provider"));
    }

    int sum(JsonObject c) {
        return each(arr(c, "items")).stream().mapToInt(i -> price(i) * num(i, "count")).sum();
    }

    JsonObject detail(JsonObject c, JsonObject item) {
        JsonObject v = b.catalog.variety(str(item, "variety"));
        JsonObject p = b.catalog.productOf.get(num(v, "id"));
        JsonObject o = c.getAsJsonObject("order");
        JsonObject person = item.getAsJsonObject("person");
        if (person == null) {
            person = b.usersByDevice.values().stream().filter(u -> u.id == num(c, "user")).findFirst().map(People::person).orElse(null);
        }
        return obj("id", str(v, "id"), "count", str(item, "count"), "name", str(p, "name") + " - " + str(v, "name"), "term_of_use", b.data.get("term_of_use"),
                "preferred_date", str(o, "preferred_date"), "preferred_start", str(o, "preferred_start"), "preferred_finish", str(o, "preferred_finish"),
                "description", str(o, "description"), "image", p.get("image_url"), "transportation", num(v, "transportation"), "original_price", "" + price(item),
                "price_info", priceInfo(v, item), "provider", b.catalog.provider(str(item, "provider")),
                "unit", v.has("unit") ? v.get("unit") : obj("id", "0", "title", "عدد"), "user", person);
    }

    JsonObject priceInfo(JsonObject v, JsonObject item) {
        JsonObject info = b.catalog.fullVariety(v).getAsJsonObject("price");
        Catalog.priceHolder(info, str(item, "provider")).addProperty("price", "" + price(item) * num(item, "count"));
        return info;
    }

    JsonObject byOrder(Backend.User u, String id) {
        return carts.stream().filter(c -> num(c, "user") == u.id && c.has("order") && str(c.getAsJsonObject("order"), "id").equals(id)).findFirst().orElse(null);
    }

    Object order(Request r) {
        Backend.User u = r.user();
        JsonObject c = editable(u, r.require("cart_id"));
        String address = r.param("address_id");
        if (address != null && !address.isEmpty() && byId(u.addresses, "id", address) == null) {
            throw new Backend.Fail(400, "آدرس انتخاب شده معتبر نیست", null);
        }
        JsonObject o = c.has("order") ? c.getAsJsonObject("order") : obj("id", b.newId(), "trace_code", c.get("trace_code"), "created_at", now());
        int shipping = "store".equals(str(c, "kind")) ? num(b.data, "shipping") : 0;
        o.addProperty("total", sum(c));
        o.addProperty("shipping", shipping);
        for (String k : new String[]{"address_id", "preferred_date", "preferred_start", "preferred_finish", "description"}) {
            o.addProperty(k, r.param(k));
        }
        c.add("order", o);
        return obj("order", obj("id", o.get("id"), "total", o.get("total"), "trace_code", o.get("trace_code"), "created_at", o.get("created_at")),
                "credit", "" + u.credit, "payment_url", "/files/pay-" + str(o, "id") + ".png",
                "shipping_details", obj("is_possible", 1, "message", shipping > 0 ? "ارسال با پیک" : "بدون هزینه ارسال", "price", shipping, "type", 1));
    }

    Object finish(Request r) {
        Backend.User u = r.user();
        JsonObject c = found(byOrder(u, r.path("id")), "سفارش");
        JsonObject o = c.getAsJsonObject("order");
        int charge = num(o, "total") + num(o, "shipping");
        if (c.get("paid").getAsBoolean()) {
            throw new Backend.Fail(400, "این سفارش قبلا پرداخت شده است", null);
        } else if (!"1".equals(r.param("pay_by_credit"))) {
            o.addProperty("ref_id", r.require("ref_id"));
        } else if (u.credit < charge) {
            throw new Backend.Fail(400, "اعتبار کیف پول شما کافی نیست", null);
        } else {
            u.credit -= charge;
            u.transactions.add(obj("created_at", now(), "type", "پرداخت سفارش " + str(o, "trace_code"), "credit", "" + -charge));
        }
        o.addProperty("paid_at", now());
        c.addProperty("paid", true);
        return obj("order_id", o.get("id"), "credit", "" + u.credit);
    }

    JsonArray orderItems(Backend.User u, List<JsonObject> from) {
        JsonArray out = new JsonArray();
        for (JsonObject c : from) {
            JsonObject o = c.getAsJsonObject("order");
            for (JsonObject i : num(c, "user") == u.id && o != null ? each(arr(c, "items")) : Collections.<JsonObject>emptyList()) {
                JsonObject v = b.catalog.variety(str(i, "variety"));
                JsonObject variety = obj("id", v.get("id"), "price", "" + price(i), "text_html", v.get("name"),
                        "product_define", obj("image_url", b.catalog.productOf.get(num(v, "id")).get("image_url")));
                JsonObject status = obj("id", o.get("id"), "status", obj("name", c.get("paid").getAsBoolean() ? "payment_finished" : "pending_payment"));
                JsonObject item = obj("id", o.get("id"), "order_id", str(o, "id"), "variety_id", str(v, "id"), "provider_id", str(i, "provider"),
                        "original_price", "" + price(i), "price", "" + price(i) * num(i, "count"), "count", str(i, "count"), "variety_name", v.get("name"),
                        "variety", variety, "order", status);
                for (String k : new String[]{"trace_code", "preferred_date", "preferred_start", "preferred_finish", "description", "created_at"}) {
                    item.add(k, o.get(k));
                }
                out.add(item);
            }
        }
        return out;
    }
}
