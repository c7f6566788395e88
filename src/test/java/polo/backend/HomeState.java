package polo.backend;

/** Lets the home tests change the version that the backend replacement serves. */
public class HomeState {

    public static void version(Backend b, int code) {
        b.data.getAsJsonObject("version").addProperty("version_code", code);
    }
}
