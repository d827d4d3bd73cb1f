/*
 * Starts the login activity under Robolectric and idles the main looper. It then walks the
 * window's view tree, printing the text and hint of each visible TextView. Finally it draws the
 * root view into an ARGB bitmap and saves it as a PNG under target/screenshots.
 */
package com.rallalia.healthcare;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.rallalia.healthcare.ui.login.LoginNewActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start command (README): opens the launcher against the backend stand-in, prints the texts on
 * screen and writes a PNG of the window. Surefire's default run leaves it out.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartApp extends AppTestBase {

    @Test
    public void start() throws Exception {
        // server comes from AppTestBase.
        System.out.println("Backend stand-in: " + server.baseUrl());
        Activity activity = Robolectric.buildActivity(LoginNewActivity.class).setup().get();
        // Runs work queued on the main looper during setup, so it has finished before texts are
        // read and the window is drawn.
        shadowOf(Looper.getMainLooper()).idle();
        View root = activity.getWindow().getDecorView().getRootView();
        printTexts(root);
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File file = new File("target/screenshots/login.png");
        // mkdirs creates target/screenshots when it is missing; its result is ignored, so a
        // failure surfaces as the FileOutputStream exception.
        file.getParentFile().mkdirs();
        try (OutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot: " + file.getAbsolutePath());
    }

    /**
     * Depth-first walk: returning on a view that is not VISIBLE skips its whole subtree, so texts
     * inside hidden or gone containers never print; Button and EditText extend TextView and print
     * under their own class names.
     */
    private static void printTexts(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            TextView text = (TextView) view;
            System.out.println("[" + text.getClass().getSimpleName() + "] " + text.getText()
                    + (text.getHint() != null ? " (hint: " + text.getHint() + ")" : ""));
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
