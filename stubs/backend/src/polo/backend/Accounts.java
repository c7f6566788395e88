// Part of the backend replacement (see Backend): devices, tokens and the app version.
package polo.backend;

import java.util.Collections;
import java.util.UUID;

class Accounts {

    static void register(Backend b) {
        b.route("GET", "version", r -> b.data.get("version"));
        b.route("POST", "register", r -> {
            String device = r.require("device_id");
            if (b.usersByDevice.containsKey(device)) {
                throw new Backend.Fail(400, "device_id is taken", Backend.obj("device_id", Collections.singletonList("taken")));
            }
            Backend.User u = new Backend.User(b.newId(), device, UUID.randomUUID().toString());
            b.usersByDevice.put(device, u);
            b.usersByToken.put(u.token, u);
            r.user = u;
            return null;
        });
        b.route("POST", "login", r -> {
            Backend.User u = b.usersByDevice.get(r.param("device_id"));
            if (u == null) {
                throw new Backend.Fail(400, "unknown device", Backend.obj("device_id", Collections.singletonList("unknown")));
            }
            b.usersByToken.remove(u.token);
            u.token = UUID.randomUUID().toString();
            b.usersByToken.put(u.token, u);
            r.user = u;
            return null;
        });
    }
}
