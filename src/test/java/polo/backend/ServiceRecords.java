// Test helper: what the backend replacement has recorded (carts and form answers), for the tests' assertions.
package polo.backend;

import com.google.gson.JsonObject;

import java.util.List;

public class ServiceRecords {

    public static List<JsonObject> carts(Backend b) {
        return b.shop.carts;
    }

    public static List<JsonObject> answers(Backend b) {
        return b.forms.answers;
    }
}
