package com.dalratia.client.android;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import com.dalratia.client.android.ui.login.WelcomeActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;

import backend.StandInBackend;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start: runs the app from its launcher against the stand-in backend and writes a picture of
 * each screen it reaches to target/screens/. Run with {@code mvn -B test -Dtest=AppStart}.
 * <p>
 * It starts the backend, points the app at it (system property api.base), launches
 * WelcomeActivity as the launcher does, accepts the terms dialog of the first start the way a user
 * does (its accept button), then follows every activity the app starts until none follows.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class AppStart {

    private static final int WIDTH = 1080;
    private static final int HEIGHT = 1920;
    private static final long WAIT_MS = 15000;
    private static final int MAX_SCREENS = 12;

    private final File screens = new File("target/screens");
    private int shots;

    @Test
    public void start() throws Exception {
        StandInBackend backend = StandInBackend.start();
        System.setProperty("api.base", backend.baseUrl());
        try {
            screens.mkdirs();
            Intent launcher = new Intent(Intent.ACTION_MAIN)
                    .addCategory(Intent.CATEGORY_LAUNCHER)
                    .setComponent(new ComponentName(RuntimeEnvironment.getApplication(), WelcomeActivity.class));
            Activity activity = Robolectric.buildActivity(WelcomeActivity.class, launcher).setup().get();
            settle();
            shoot(activity);
            View accept = activity.findViewById(R.id.update_sure);
            if (accept != null && accept.isShown()) {
                accept.performClick();
            }
            Intent next = awaitNextStart();
            while (next != null && shots < MAX_SCREENS) {
                Class<? extends Activity> target = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
                activity = Robolectric.buildActivity(target, next).setup().get();
                settle();
                shoot(activity);
                next = awaitNextStart();
            }
            System.out.println("AppStart: " + shots + " screens in " + screens.getAbsolutePath());
        } finally {
            backend.stop();
            System.clearProperty("api.base");
        }
    }

    /** The next activity the app starts, waiting for its requests; null when none follows. */
    private static Intent awaitNextStart() throws InterruptedException {
        long end = System.currentTimeMillis() + WAIT_MS;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (next != null && next.getComponent() != null) {
                return next;
            }
            Thread.sleep(20);
        }
        return null;
    }

    /** Lets the screen's own requests and images come in before the picture. */
    private static void settle() throws InterruptedException {
        for (int i = 0; i < 20; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(20);
        }
    }

    private void shoot(Activity activity) throws IOException {
        View decor = activity.getWindow().getDecorView();
        decor.measure(View.MeasureSpec.makeMeasureSpec(WIDTH, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(HEIGHT, View.MeasureSpec.EXACTLY));
        decor.layout(0, 0, WIDTH, HEIGHT);
        Bitmap bitmap = Bitmap.createBitmap(WIDTH, HEIGHT, Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        File file = new File(screens, String.format("%02d-%s.png", ++shots, activity.getClass().getSimpleName()));
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("AppStart: " + file);
    }
}
