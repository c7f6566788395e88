/*
 * Exposes the backend replacement's stored comments and a user's product rating, keyed by user id,
 * product and a fixed 0.
 */
package polo.backend;

import com.google.gson.JsonObject;

import java.util.List;

public class PlaceState {

    public static List<JsonObject> comments(Backend b) {
        return b.forms.comments;
    }

    public static Float rate(Backend b, Backend.User u, int product) {
        return b.forms.rates.get(u.id + ":" + product + ":0");
    }
}
