package polo.backend;

import com.google.gson.JsonObject;

import java.util.List;

/** Reads the backend replacement's carts and stored answers for the checkout tests. */
public class ShopState {

    public static JsonObject cart(Backend b, Backend.User u, int id) {
        return b.shop.own(u, "" + id);
    }

    public static List<JsonObject> answers(Backend b) {
        return b.forms.answers;
    }
}
