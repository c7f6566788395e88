// Part of the backend replacement (see Backend): server-defined forms and their answers, order feedback, scores, comments and favourites.
package polo.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import static polo.backend.Backend.arr;
import static polo.backend.Backend.byId;
import static polo.backend.Backend.each;
import static polo.backend.Backend.found;
import static polo.backend.Backend.now;
import static polo.backend.Backend.num;
import static polo.backend.Backend.obj;
import static polo.backend.Backend.str;

class Forms {

    final Backend b;
    final List<JsonObject> answers = new ArrayList<>();
    final List<JsonObject> comments = new ArrayList<>();
    final Map<String, Float> rates = new LinkedHashMap<>();

    Forms(Backend b) {
        this.b = b;
        comments.addAll(each(arr(b.data, "comments")));
    }

    static void register(Backend b) {
        Forms f = b.forms = new Forms(b);
        b.auth("GET", "products/exam/{id}", r -> {
            String exam = str(b.catalog.variety(r.path("id")), "exam_id");
            JsonArray qs = new JsonArray();
            f.exam(exam).forEach(q -> qs.add(obj("question", f.question(q))));
            return new Object[]{obj("id", num(exam), "questions", qs)};
        });
        b.auth("POST", "products/exam/{id}", r -> {
            Backend.User u = r.user();
            JsonObject v = b.catalog.variety(r.path("id"));
            String who = r.param("user_id");
            JsonObject person = who == null || who.isEmpty() ? People.person(u) : found(byId(u.people, "id", who), "بیمار");
            JsonObject record = f.save(r, str(v, "exam_id"), f.exam(str(v, "exam_id")));
            String provider = r.param("provider_id");
            JsonObject cart = b.shop.newCart(u, "service");
            arr(cart, "items").add(obj("variety", v.get("id"), "count", Math.max(1, num(r.param("count"))), "provider", provider == null || provider.isEmpty() ? null : provider,
                    "person", obj("first_name", person.get("first_name"), "last_name", person.get("last_name"), "phone", person.get("phone"))));
            record.add("cart_id", cart.get("id"));
            return obj("cart_id", cart.get("id"));
        });
        b.auth("GET", "exam/{id}", r -> {
            JsonArray qs = new JsonArray();
            for (JsonObject q : f.exam(r.path("id"))) {
                qs.add(obj("id", q.get("id"), "exam_id", r.path("id"), "question_id", str(q, "id"), "score", "0", "exam_order", "" + (qs.size() + 1), "question", f.question(q)));
            }
            return obj("id", num(r.path("id")), "questions", qs);
        });
        b.auth("POST", "exam/{id}", r -> {
            if (r.param("cart_id") != null && !r.param("cart_id").isEmpty()) {
                b.shop.editable(r.user(), r.param("cart_id"));
            }
            f.save(r, r.path("id"), f.exam(r.path("id")));
            return null;
        });
        b.auth("GET", "products/order-feedback/{id}", r -> {
            f.paidOrder(r);
            JsonObject fb = b.data.getAsJsonObject("feedback");
            return new Object[]{obj("id", fb.get("id"), "questions", new Object[]{obj("question_id", str(fb, "question_id"), "question", obj("answers", f.answersOf(fb)))})};
        });
        b.auth("POST", "products/order-feedback/{id}", r -> {
            f.paidOrder(r);
            f.save(r, str(b.data.getAsJsonObject("feedback"), "id"), new ArrayList<>()).addProperty("cart_id", r.path("id"));
            return null;
        });
        b.auth("GET", "score/product/list", r -> {
            String product = str(b.catalog.product(r.require("product_id")), "id");
            JsonArray out = new JsonArray();
            each(arr(b.data, "scores")).forEach(s -> out.add(obj("id", s.get("id"), "product_id", product, "comment_score_id", str(s, "id"), "scores", obj("title", s.get("title")),
                    "average", f.average(num(product), str(s, "id")))));
            return out;
        });
        b.auth("POST", "score/product/store", r -> {
            found(byId(arr(b.data, "scores"), "id", r.require("score_id")), "شاخص امتیاز");
            return f.rate(r, r.require("product_id"), r.require("score_id"), r.require("rate"));
        });
        b.auth("POST", "score/insert", r -> f.rate(r, "" + num(r.require("pd_id")), "0", r.require("score")));
        b.auth("POST", "comments", r -> {
            int product = num(b.catalog.product(r.require("product_define_id")), "id");
            JsonArray out = new JsonArray();
            f.comments.stream().filter(c -> num(c, "product") == product).forEach(c ->
                    out.add(obj("description", c.get("description"), "created_at", c.get("created_at"), "user", c.get("user"))));
            return obj("data", out);
        });
        b.auth("POST", "comments/insert", r -> {
            Backend.User u = f.complete(r, 400, "برای ثبت نظر ابتدا پروفایل خود را تکمیل کنید");
            f.comments.add(0, obj("product", num(b.catalog.product(r.require("product_define_id")), "id"), "by", u.id, "description", r.require("description"),
                    "created_at", now(), "user", obj("first_name", People.field(u, "first_name"), "last_name", People.field(u, "last_name"),
                            "picture", People.field(u, "profile_pic"))));
            return null;
        });
        for (String path : new String[]{"favorite/add", "favorite/remove"}) {
            b.auth("POST", path, r -> {
                Set<Integer> favorites = f.complete(r, 401, "برای نشان کردن ابتدا پروفایل خود را تکمیل کنید").favorites;
                int product = num(b.catalog.product(r.require("pd_id")), "id");
                if (path.endsWith("add")) {
                    favorites.add(product);
                } else {
                    favorites.remove(product);
                }
                return null;
            });
        }
    }

    JsonObject paidOrder(Request r) {
        JsonObject c = b.shop.own(r.user(), r.path("id"));
        return found(c != null && c.get("paid").getAsBoolean() ? c : null, "سفارش پرداخت شده");
    }

    Backend.User complete(Request r, int code, String message) {
        if (r.user().phone == null) {
            throw new Backend.Fail(code, message, null);
        }
        return r.user();
    }

    List<JsonObject> exam(String id) {
        return each(found(b.data.getAsJsonObject("exams").get(id == null ? "" : id), "فرم").getAsJsonArray());
    }

    JsonArray answersOf(JsonObject q) {
        JsonArray out = new JsonArray();
        for (JsonArray t : Backend.GSON.fromJson(arr(q, "answers"), JsonArray[].class)) {
            out.add(obj("id", t.get(0), "title", t.get(1), "score", t.get(2).getAsString(), "image_id", t.size() > 3 ? t.get(3) : null, "is_right", "0"));
        }
        return out;
    }

    JsonObject question(JsonObject q) {
        return obj("id", q.get("id"), "title", q.get("title"), "description", q.has("description") ? q.get("description") : "", "type_id", q.get("type_id"),
                "image_id", q.get("image_id"), "video_id", q.get("video_id"), "score", "0", "is_force", q.get("is_force"), "lat", q.get("lat"), "lan", q.get("lan"),
                "answers", answersOf(q));
    }

    JsonObject save(Request r, String exam, List<JsonObject> questions) {
        JsonObject given = new JsonObject();
        for (Map.Entry<String, String> e : r.parts.entrySet()) {
            String value = e.getKey().replace("[question_id]", "[value]");
            if (!value.equals(e.getKey())) {
                given.addProperty(e.getValue(), r.files.containsKey(value) ? b.upload(r.files.get(value), "answer.jpg") : r.parts.get(value));
            }
        }
        for (JsonObject q : questions) {
            if ("1".equals(str(q, "is_force")) && !given.has(str(q, "id"))) {
                throw new Backend.Fail(400, "لطفا تمامی سوالات ستاره دار را پر نمایید", obj("question_id", q.get("id")));
            }
        }
        JsonObject record = obj("user", r.user().id, "exam_id", exam, "variety_id", r.param("variety_id"), "cart_id", r.param("cart_id"), "answers", given, "created_at", now());
        answers.add(record);
        return record;
    }

    Object rate(Request r, String product, String score, String value) {
        float v = Float.parseFloat(value.trim());
        if (v < 0 || v > 5) {
            throw new Backend.Fail(400, "امتیاز باید بین ۰ و ۵ باشد", null);
        }
        rates.put(r.user().id + ":" + num(b.catalog.product(product), "id") + ":" + num(score), v);
        return obj("score", score(num(product)));
    }

    String score(int product) {
        return average(product, null);
    }

    String average(int product, String score) {
        double[] sum = new double[2];
        rates.forEach((k, v) -> {
            if (k.split(":")[1].equals("" + product) && (score == null || k.split(":")[2].equals(score))) {
                sum[0] += v;
                sum[1]++;
            }
        });
        return sum[1] == 0 ? "0" : String.format(Locale.US, "%.1f", sum[0] / sum[1]);
    }

    int userScore(Backend.User u) {
        return (int) (rates.keySet().stream().filter(k -> k.startsWith(u.id + ":")).count() + comments.stream().filter(c -> num(c, "by") == u.id).count());
    }
}
