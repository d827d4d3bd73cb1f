package com.rallalia.healthcare;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import androidx.fragment.app.Fragment;
import androidx.navigation.fragment.NavHostFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.rallalia.healthcare.ui.login.LoginNewActivity;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.function.BooleanSupplier;

import stubs.backend.BackendServer;

/**
 * Shared set-up: one backend stand-in per JVM on a free loopback port (the app reads its URL from
 * the ipms.url property when ApiConstant loads), reset to its seed before each test.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

    static BackendServer server;

    @Before
    public void startBackend() {
        synchronized (AppTestBase.class) {
            if (server == null) {
                server = BackendServer.start(0, 0);
                System.setProperty("ipms.url", server.baseUrl());
            }
        }
        server.reset();
    }

    /** Runs the main looper until the condition holds; Volley answers on its own threads. */
    static void waitFor(BooleanSupplier condition) {
        long deadline = System.currentTimeMillis() + 15000;
        while (System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        throw new AssertionError("condition not met in time");
    }

    static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    static void click(View view) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Opens the login form, logs in and returns the Main2Activity that opens. */
    static Main2Activity login(String username, String password) {
        ActivityController<LoginNewActivity> controller = Robolectric.buildActivity(LoginNewActivity.class).setup();
        LoginNewActivity login = controller.get();
        type(login, R.id.edt_username, username);
        type(login, R.id.edt_password, password);
        click(login.findViewById(R.id.btnLogin));
        waitFor(() -> shadowOf(login).peekNextStartedActivity() != null);
        Intent next = shadowOf(login).peekNextStartedActivity();
        Main2Activity main = Robolectric.buildActivity(Main2Activity.class, next).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return main;
    }

    /** Taps the home tile that shows the given text, once the menu has loaded. */
    static void openTile(Main2Activity main, String displayname) {
        RecyclerView tiles = main.findViewById(R.id.recycleviewsearch);
        waitFor(() -> findTile(tiles, displayname) != null);
        // the tiles drop taps within 800 ms (wall clock) of their creation or the last tap
        try {
            Thread.sleep(850);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
        click(findTile(tiles, displayname));
    }

    private static View findTile(RecyclerView tiles, String displayname) {
        for (int i = 0; i < tiles.getChildCount(); i++) {
            View tile = tiles.getChildAt(i);
            if (displayname.contentEquals(((android.widget.TextView) tile.findViewById(R.id.txtMenu)).getText())) {
                return tile.findViewById(R.id.layoutMenu2);
            }
        }
        return null;
    }

    /** The fragment the nav host shows now. */
    static Fragment currentFragment(Main2Activity main) {
        NavHostFragment host = (NavHostFragment) main.getSupportFragmentManager().findFragmentById(R.id.nav_host_fragment);
        return host.getChildFragmentManager().getPrimaryNavigationFragment();
    }
}
