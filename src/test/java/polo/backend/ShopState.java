/*
 * items and the seeding cart method lock the Backend, the lock serve holds while a handler runs,
 * so tests never read or seed carts mid-request.
 */
package polo.backend;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

import static polo.backend.Backend.arr;
import static polo.backend.Backend.each;
import static polo.backend.Backend.obj;
import static polo.backend.Backend.str;

// Test helper: reads and seeds the carts that the backend replacement keeps, and reads the stored answers.
public class ShopState {

    /**
     * Each cart is rendered as variety x count pairs joined by commas, and carts are joined by |;
     * with no carts the result is an empty string. For example, one cart holding three of variety
     * 110101 gives 110101x3.
     */
    public static String items(Backend b, Backend.User u, boolean paid) {
        synchronized (b) {
            List<String> out = new ArrayList<>();
            for (JsonObject c : b.shop.carts(u, paid)) {
                List<String> items = new ArrayList<>();
                each(arr(c, "items")).forEach(i -> items.add(str(i, "variety") + "x" + str(i, "count")));
                out.add(String.join(",", items));
            }
            return String.join("|", out);
        }
    }

    /**
     * varietyAndCount is read in pairs; an odd length throws ArrayIndexOutOfBoundsException on the
     * last pair.
     */
    public static JsonObject cart(Backend b, Backend.User u, boolean paid, int... varietyAndCount) {
        synchronized (b) {
            JsonObject c = b.shop.newCart(u, "store");
            for (int k = 0; k < varietyAndCount.length; k += 2) {
                arr(c, "items").add(obj("variety", varietyAndCount[k], "count", varietyAndCount[k + 1]));
            }
            c.addProperty("paid", paid);
            return c;
        }
    }

    public static JsonObject cart(Backend b, Backend.User u, int id) {
        return b.shop.own(u, "" + id);
    }

    public static List<JsonObject> answers(Backend b) {
        return b.forms.answers;
    }
}
