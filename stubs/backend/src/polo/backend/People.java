// Part of the backend replacement (see Backend): the user's profile, mobile login by code, invite codes, relatives and addresses.
package polo.backend;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Random;

import static polo.backend.Backend.GSON;
import static polo.backend.Backend.arr;
import static polo.backend.Backend.byId;
import static polo.backend.Backend.found;
import static polo.backend.Backend.num;
import static polo.backend.Backend.obj;
import static polo.backend.Backend.str;

class People {

    static final String[] FIELDS = {"phone2", "email", "first_name", "last_name", "gender", "national_code", "birthday", "blood_type",
            "address", "base_insurance", "supplementary_insurance", "postal_code"};
    static final Random RANDOM = new Random();

    static String field(Backend.User u, String key) {
        return u.profile.containsKey(key) ? u.profile.get(key).toString() : "";
    }

    static JsonObject person(Backend.User u) {
        return obj("first_name", field(u, "first_name"), "last_name", field(u, "last_name"), "phone", u.phone == null ? "" : u.phone);
    }

    static String inviteCode(Backend.User u) {
        return "PL" + (1000 + u.id);
    }

    static String digits(String s) {
        StringBuilder out = new StringBuilder();
        for (char c : (s == null ? "" : s.trim()).toCharArray()) {
            out.append(c >= '۰' && c <= '۹' ? (char) (c - '۰' + '0') : c >= '٠' && c <= '٩' ? (char) (c - '٠' + '0') : c);
        }
        return out.toString();
    }

    static void sendCode(Backend.User u, String phone) {
        if (!phone.matches("09[0-9]{9}")) {
            throw new Backend.Fail(400, "شماره همراه معتبر نیست", obj("phone", phone));
        }
        u.code = String.format("%05d", RANDOM.nextInt(100000));
        u.codePhone = phone;
        System.out.println("Code for " + phone + ": " + u.code);
    }

    static JsonObject profile(Backend.User u) {
        return Backend.merge(GSON.toJsonTree(u.profile).getAsJsonObject(), obj("phone", u.phone, "reference_code", inviteCode(u), "credit", "" + u.credit));
    }

    static void register(Backend b) {
        b.auth("GET", "profile", r -> profile(r.user()));
        b.auth("POST", "profile", r -> {
            Backend.User u = r.user();
            String phone = digits(r.param("phone"));
            if (!phone.isEmpty() && !phone.equals(u.phone)) {
                sendCode(u, phone);
                throw new Backend.Fail(400, "کد تایید به شماره همراه شما ارسال شد؛ لطفا آن را وارد کنید", obj("phone", phone));
            }
            for (String k : FIELDS) {
                if (r.param(k) != null) {
                    u.profile.put(k, r.param(k));
                }
            }
            if (r.files.containsKey("logo")) {
                u.profile.put("profile_pic", b.upload(r.files.get("logo"), "logo.jpg"));
            }
            return profile(u);
        });
        b.auth("POST", "login-mobile", r -> {
            sendCode(r.user(), digits(r.require("phone")));
            return null;
        });
        b.auth("POST", "login-verify", r -> {
            Backend.User u = r.user();
            String phone = digits(r.require("phone"));
            if (u.code == null || !u.code.equals(digits(r.require("code"))) || !phone.equals(u.codePhone)) {
                throw new Backend.Fail(400, "کد تایید صحیح نیست", null);
            }
            u.code = null;
            for (Backend.User o : new ArrayList<>(b.usersByDevice.values())) {
                if (o != u && phone.equals(o.phone)) {
                    b.usersByToken.remove(u.token);
                    b.usersByToken.remove(o.token);
                    o.token = u.token;
                    b.usersByToken.put(o.token, o);
                    b.usersByDevice.put(u.deviceId, o);
                    r.user = u = o;
                }
            }
            u.phone = phone;
            return obj("first_name", field(u, "first_name").isEmpty() ? null : field(u, "first_name"));
        });
        b.auth("GET", "getInviteCode", r -> inviteCode(r.user()));
        b.auth("GET", "verify", r -> {
            Backend.User u = r.user();
            String code = r.require("invite_code").trim().toUpperCase();
            if (u.invitedBy != null || code.equals(inviteCode(u)) || b.usersByDevice.values().stream().noneMatch(o -> inviteCode(o).equals(code))) {
                throw new Backend.Fail(400, u.invitedBy != null ? "شما قبلا کد معرف ثبت کرده‌اید" : "کد معرف معتبر نیست", null);
            }
            u.invitedBy = code;
            return null;
        });
        b.auth("GET", "people", r -> r.user().people);
        b.auth("POST", "people", r -> {
            JsonObject p = obj("id", b.newId(), "phone", digits(r.param("phone")), "mobile", digits(r.param("phone")));
            for (String k : FIELDS) {
                p.addProperty(k, r.param(k) == null ? "" : r.param(k));
            }
            if (str(p, "first_name").isEmpty()) {
                throw new Backend.Fail(400, "نام الزامی است", obj("first_name", "نام الزامی است"));
            }
            String picture = r.files.containsKey("picture") ? b.upload(r.files.get("picture"), "picture.jpg") : "";
            p.addProperty("picture", picture);
            p.addProperty("profile_pic", picture);
            r.user().people.add(p);
            return p;
        });
        b.auth("GET", "address", r -> r.user().addresses);
        b.auth("POST", "address", r -> {
            JsonObject province = found(byId(arr(b.data, "provinces"), "id", r.require("shipping_province_id")), "استان");
            found(byId(arr(province, "cities"), "id", r.require("shipping_city_id")), "شهر");
            JsonObject a = obj("id", b.newId(), "address", r.require("shipping_address"), "shipping_name", r.param("shipping_name"),
                    "shipping_province_id", num(r.param("shipping_province_id")), "shipping_city_id", num(r.param("shipping_city_id")),
                    "lat", r.param("lat"), "lan", r.param("lan"));
            r.user().addresses.add(a);
            return a;
        });
    }
}
