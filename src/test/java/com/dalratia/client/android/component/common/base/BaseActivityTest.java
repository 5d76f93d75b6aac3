/*
 * Tests the MVP page base through a minimal page: Page returns itself as its own viewer and pairs
 * with an empty presenter, so only the base classes' behaviour is exercised. The presenter test
 * compares the presenter's real view with the page by identity across a full teardown. The leave
 * test calls checkToFinishPage with and without isEdit and answers the confirmation dialog through
 * its buttons. The swipe test feeds synthetic touch events straight into the SwipeBackLayout, once
 * with swipe back at its default and once after enabling it.
 */
package com.dalratia.client.android.component.common.base;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.dalratia.client.android.component.common.R;
import com.dalratia.client.android.component.swipeback.SwipeBackLayout;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

/**
 * The page base every screen stands on: presenter wiring, the leave-confirmation for unsaved
 * edits, and closing a page with an edge swipe.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class BaseActivityTest {

    public interface PageView extends BaseView {
    }

    public static class PagePresenter extends MvpBasePresenter<PageView> {
    }

    public static class Page extends MvpBaseActivity<PageView, PagePresenter> implements PageView {
        @Override
        protected int initLayout() {
            // Any layout from the common module will do; the tests need only a content view to
            // exist.
            return R.layout.layout_no_opus;
        }

        @Override
        protected PagePresenter createPresenter() {
            return new PagePresenter();
        }

        @Override
        public PageView createViewer() {
            // Returning the activity makes the page itself the view the presenter holds, which the
            // first test checks with assertSame.
            return this;
        }
    }

    @Test
    public void presenterHoldsThePageUntilItIsDestroyed() {
        ActivityController<Page> controller = Robolectric.buildActivity(Page.class).setup();
        Page page = controller.get();
        PagePresenter presenter = page.mPresenter;
        assertSame(page, presenter.getRealView());
        controller.pause().stop().destroy();
        assertNull(presenter.getRealView());
    }

    @Test
    public void leavingWithUnsavedEditsAsksFirst() {
        Page page = Robolectric.buildActivity(Page.class).setup().get();
        // Without edits the page finishes at once, and no dialog is involved.
        page.checkToFinishPage();
        assertTrue(page.isFinishing());

        Page editing = Robolectric.buildActivity(Page.class).setup().get();
        editing.isEdit = true;
        editing.checkToFinishPage();
        // Idling lets the dialog show; the page stays open while the question is unanswered.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(editing.isFinishing());
        // Cancel closes the question and leaves the page open.
        editing.getWindow().getDecorView().findViewById(R.id.update_cancel).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(editing.isFinishing());

        // Asking again is needed because cancelling ended the first dialog; accepting this new one
        // finishes the page.
        editing.checkToFinishPage();
        shadowOf(Looper.getMainLooper()).idle();
        clickLatest(editing, R.id.update_sure);
        assertTrue(editing.isFinishing());
    }

    @Test
    public void edgeSwipeClosesThePageOnlyWhenEnabled() {
        Page page = Robolectric.buildActivity(Page.class).setup().visible().get();
        // With swipe back left at its default, the same gesture leaves the page open.
        swipeFromLeftEdge(page.getSwipeBackLayout());
        assertFalse(page.isFinishing());

        page.setSwipeBackEnable(true);
        // Both the enable flag and the left edge are set before the gesture is tried again.
        page.getSwipeBackLayout().setEdgeTrackingEnabled(SwipeBackLayout.EDGE_LEFT);
        swipeFromLeftEdge(page.getSwipeBackLayout());
        assertTrue(page.isFinishing());
    }

    private static void clickLatest(Page page, int id) {
        // Each confirmation adds its own dialog; the newest is the last match in the tree.
        View found = null;
        for (View v : page.getWindow().getDecorView().getTouchables()) {
            if (v.getId() == id) {
                found = v;
            }
        }
        // If no touchable view carries the id, found stays null and the test fails here with an
        // exception.
        found.performClick();
    }

    private static void swipeFromLeftEdge(SwipeBackLayout layout) {
        // All events share the down time t, and their event times step 10 ms apart, as in one
        // continuous gesture.
        long t = SystemClock.uptimeMillis();
        int width = layout.getWidth();
        float y = layout.getHeight() / 2f;
        // The finger goes down 5 px from the left edge, halfway down the layout.
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5, y, 0));
        for (int i = 1; i <= 10; i++) {
            // Each of ten moves adds 6 % of the width; for a width of 1000 px, x runs 65, 125, up
            // to 605, and the up lands at that same 605.
            layout.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, 5 + width * 0.06f * i, y, 0));
        }
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t + 120, MotionEvent.ACTION_UP, 5 + width * 0.6f, y, 0));
        // Two seconds of looper time let whatever the release started run to its end before the
        // finish check.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
    }
}
