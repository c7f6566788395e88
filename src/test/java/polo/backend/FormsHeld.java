package polo.backend;

import com.google.gson.JsonObject;

import java.util.List;

/** What the backend replacement holds of forms and orders, for the form tests. */
public class FormsHeld {

    public static List<JsonObject> answers(Backend b) {
        return b.forms.answers;
    }

    public static byte[] upload(Backend b, String path) {
        return b.uploads.get(path);
    }

    public static List<JsonObject> carts(Backend b) {
        return b.shop.carts;
    }

    public static String description(Backend b, String exam, int question) {
        return Backend.str(b.forms.exam(exam).get(question), "description");
    }
}
