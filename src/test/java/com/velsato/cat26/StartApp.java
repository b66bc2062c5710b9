/*
 * Walks once from StartActivity to the activity it launches, prints every visible text of that
 * screen, and draws the screen to a PNG when the native graphics mode is set.
 */
package com.velsato.cat26;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.velsato.cat26.activity.StartActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

/**
 * The start command (tools/start.sh): the backend replacement, then the app from its launcher
 * activity through the splash to the screen it leads to, which is printed (and saved as
 * target/start-screen.png where native graphics work).
 */
public class StartApp extends AppTest {

    @Test
    public void start() throws Exception {
        Activity activity = Robolectric.buildActivity(StartActivity.class).setup().get();
        System.out.println("started: " + activity.getClass().getSimpleName());
        // Advances the main looper by 2100 ms so the splash's delayed start of the next activity
        // is queued. If nothing was queued, next is null and the following line throws.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2100));
        Intent next = shadowOf(activity).getNextStartedActivity();
        // Builds the queued activity from the intent's class name with that same intent, so it
        // sees the same extras; asSubclass throws if the class is not an Activity.
        activity = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
        idleUntil(() -> true);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        System.out.println("reached: " + activity.getClass().getSimpleName());
        print(activity.getWindow().getDecorView(), "  ");
        // The mode is read from the robolectric.graphicsMode system property; only NATIVE is
        // checked for before drawing.
        if (GraphicsMode.Mode.NATIVE.name().equals(System.getProperty("robolectric.graphicsMode"))) {
            View root = activity.getWindow().getDecorView();
            // The decor view's laid-out width and height size the bitmap; createBitmap throws if
            // either is 0.
            Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(bitmap));
            File out = new File("target/start-screen.png");
            try (FileOutputStream stream = new FileOutputStream(out)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
            }
            System.out.println("screenshot: " + out.getPath());
        }
    }

    /**
     * Depth-first walk that stops at any view that is not VISIBLE, skipping its whole subtree, and
     * prints each TextView that has text. The indent is passed on unchanged, so every line has the
     * same indent.
     */
    private static void print(View view, String indent) {
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(indent + view.getClass().getSimpleName() + ": " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) print(((ViewGroup) view).getChildAt(i), indent);
        }
    }
}
