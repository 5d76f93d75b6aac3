/*
 * Exercises two common-module classes on a plain Activity: EditTextWithDel, whose right end clears
 * the text, and NetWatchDog, which turns connectivity broadcasts into listener calls. Both tests
 * record callbacks in a list and compare its string form, so the order of the calls is checked as
 * well as which ones happen. Network changes are faked by swapping the shadow's active network
 * info and sending the connectivity broadcast. The main looper is then drained so the registered
 * receiver runs before the next step.
 */
package com.dalratia.client.android.component.common.view;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;

import com.dalratia.client.android.component.common.utils.NetWatchDog;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowNetworkInfo;

/**
 * The location search box (clearing it goes back to the nearby list) and the player's network
 * watch (a reconnect reloads the video).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CommonViewsTest {

    @Test
    public void clearIconEmptiesTheSearchBoxAndReportsIt() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        EditTextWithDel box = new EditTextWithDel(activity);
        activity.setContentView(box);
        List<String> events = new ArrayList<>();
        box.setCallback(new EditTextWithDel.ClearCallback() {
            @Override
            public void clear() {
                events.add("clear");
            }

            @Override
            public void onTouchDown() {
                events.add("touch");
            }
        });
        box.requestFocus();
        // Focus and text are set before any tap, and idling then runs anything the text change
        // posted.
        box.setText("西湖");
        shadowOf(Looper.getMainLooper()).idle();

        // A tap 10 px from the left lands on the text, not the icon: the text stays, but the touch
        // callback still fires.
        tap(box, 10);
        assertEquals("西湖", box.getText().toString());
        // A tap 5 px from the right edge lands on the icon: the text is emptied, and clear is
        // reported after that tap's touch.
        tap(box, box.getWidth() - 5);
        assertEquals("", box.getText().toString());
        assertEquals("[touch, touch, clear]", events.toString());
    }

    @Test
    public void onlyAReturnAfterALossCountsAsReconnect() {
        Context context = Robolectric.buildActivity(Activity.class).setup().get();
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        List<String> events = new ArrayList<>();
        NetWatchDog watchDog = new NetWatchDog(context);
        watchDog.setNetConnectedListener(new NetWatchDog.NetConnectedListener() {
            @Override
            public void onReNetConnected(boolean isReconnect) {
                events.add("connected " + isReconnect);
            }

            @Override
            public void onNetUnConnected() {
                events.add("lost");
            }
        });
        // Watching starts before the first change, so the first connect is seen; it counts as no
        // reconnect because no loss came before it.
        watchDog.startWatch();
        setNetwork(context, cm, true);
        setNetwork(context, cm, false);
        // After the loss, the same connect is reported as a reconnect.
        setNetwork(context, cm, true);
        watchDog.stopWatch();
        // After stopWatch this loss adds no event, which the final list confirms.
        setNetwork(context, cm, false);
        assertEquals("[connected false, lost, connected true]", events.toString());
    }

    private static void tap(EditTextWithDel box, float x) {
        long t = SystemClock.uptimeMillis();
        // A down and an up at the same point, 50 ms apart, make one tap, 10 px below the top of
        // the box.
        box.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, 10, 0));
        box.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, 10, 0));
    }

    private static void setNetwork(Context context, ConnectivityManager cm, boolean connected) {
        // Builds Wi-Fi info marked available, with its detailed state and plain state agreeing.
        NetworkInfo info = ShadowNetworkInfo.newInstance(
                connected ? NetworkInfo.DetailedState.CONNECTED : NetworkInfo.DetailedState.DISCONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true,
                connected ? NetworkInfo.State.CONNECTED : NetworkInfo.State.DISCONNECTED);
        shadowOf(cm).setActiveNetworkInfo(info);
        context.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        shadowOf(Looper.getMainLooper()).idle();
    }
}
