/*
 * Robolectric tests of SplashActivity's first start against the local backend. On the normal path,
 * the splash registers the device and starts MainActivityTabbar, with the registration flag, the
 * device id and the token stored in preferences. When the backend is unreachable, the splash shows
 * its network panel, and its retry button completes the same registration.
 */
package com.zenrovik.polo;

import android.content.Intent;
import android.view.View;

import com.zenrovik.polo.utility.Utility;

import org.junit.Test;
import org.robolectric.Robolectric;

import polo.backend.Backend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

public class SplashActivityTest extends AppTest {

    @Test
    public void firstStartRegistersTheDeviceAndOpensTheTabbar() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        Intent next = nextStarted(splash);

        assertEquals(MainActivityTabbar.class.getName(), next.getComponent().getClassName());
        assertTrue(prefs().getBoolean("register", false));
        Backend.User user = backend.userByDevice(prefs().getString("device_id", ""));
        assertNotNull(user);
        assertEquals(user.token, prefs().getString("accessToken", ""));
        // Two tokens built one after the other carry different nonces.
        assertNotEquals(Utility.newToken(splash).getNonce(), Utility.newToken(splash).getNonce());
    }

    @Test
    public void withTheBackendDownTheNetworkPanelShowsAndRetryRegisters() throws Exception {
        int port = backend.port();
        backend.stop();
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        View panel = splash.findViewById(R.id.parentSplashNetwork);
        waitFor(() -> panel.getVisibility() == View.VISIBLE);

        // Restarted on the same port, the backend is reachable at the address the app already
        // uses; its stored users start empty, hence the check that the device is registered anew.
        backend = Backend.start(port);
        splash.findViewById(R.id.btn_refreshSplash).performClick();
        Intent next = nextStarted(splash);

        assertEquals(MainActivityTabbar.class.getName(), next.getComponent().getClassName());
        assertNotNull(backend.userByDevice(prefs().getString("device_id", "")));
    }
}
