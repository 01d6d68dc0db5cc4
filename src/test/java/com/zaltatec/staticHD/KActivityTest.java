/*
 * Drives KActivity under Robolectric. One test checks the layout: the GL surface, the banner and
 * the menu control. Another checks that drags on the surface turn the renderer. A third checks the
 * menu dialog, which shows the interstitial once and starts a different intent for each of its
 * five items. waitForGlThread is shared with the wallpaper test; it waits on a GLSurfaceView's GL
 * thread before renderer state is read by reflection.
 */
package com.zaltatec.staticHD;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.WallpaperManager;
import android.content.ComponentName;
import android.content.Intent;
import android.opengl.GLSurfaceView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import com.google.android.gms.ads.AdView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.util.ReflectionHelpers;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class KActivityTest {

    /**
     * Waits until the GL thread has run every event queued before this call.
     */
    static void waitForGlThread(GLSurfaceView view) throws InterruptedException {
        // The latch's event is queued behind the earlier ones and GL runs events in order. The
        // 10-second bound makes the test fail instead of hang if the thread never runs.
        final CountDownLatch done = new CountDownLatch(1);
        view.queueEvent(done::countDown);
        assertTrue(done.await(10, TimeUnit.SECONDS));
    }

    @Test
    public void opensWithSceneBannerAndMenuControl() {
        ActivityController<KActivity> controller = Robolectric.buildActivity(KActivity.class).setup();
        KActivity activity = controller.get();
        // Idling runs work posted to the main thread, such as the interstitial load, before the
        // views are checked.
        shadowOf(getMainLooper()).idle();

        assertTrue(activity.findViewById(R.id.gl_surface_view) instanceof OverGLSurface);
        FrameLayout container = activity.findViewById(R.id.ad_view_container);
        // Exactly one child means the banner was added to the container only once.
        assertEquals(1, container.getChildCount());
        assertTrue(container.getChildAt(0) instanceof AdView);
        assertTrue(activity.findViewById(R.id.image_button).isShown());
        // Pausing, resuming, pausing again and tearing down must not throw.
        controller.pause().resume().pause().stop().destroy();
    }

    @Test
    public void dragOnTheSurfaceTurnsTheSceneADegreePer26Pixels() throws Exception {
        KActivity activity = Robolectric.buildActivity(KActivity.class).setup().get();
        OverGLSurface surface = activity.findViewById(R.id.gl_surface_view);

        surface.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 100, 100, 0));
        surface.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, 360, 140, 0));
        surface.dispatchTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_MOVE, 412, 90, 0));
        waitForGlThread(surface);

        // 260 px and then 52 px more: each move counts from the one before.
        Object renderer = ReflectionHelpers.getField(activity, "krsnaLive");
        // 260 / 26 = 10 and 52 / 26 = 2, so 12 degrees; the tolerance covers float rounding over
        // the two steps.
        assertEquals(12f, (float) ReflectionHelpers.getField(renderer, "xRotation"), 1e-4f);
    }

    @Test
    public void menuShowsTheInterstitialOnceAndStartsEachItem() throws Exception {
        KActivity activity = Robolectric.buildActivity(KActivity.class).setup().get();
        shadowOf(getMainLooper()).idle();
        // The load callback ran during idling, so an interstitial is present before the first
        // opening.
        assertNotNull(ReflectionHelpers.getField(activity, "interstitialAd"));
        View menuControl = activity.findViewById(R.id.image_button);
        OverGLSurface surface = activity.findViewById(R.id.gl_surface_view);

        Intent[] started = new Intent[5];
        for (int item = 0; item < 5; item++) {
            // Each pass opens the dialog anew, so the null check below covers the later openings
            // too.
            menuControl.performClick();
            AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
            assertTrue(dialog.isShowing());
            // Shown once when the dialog is first made, then dropped on its dismissal.
            assertNull(ReflectionHelpers.getField(activity, "interstitialAd"));
            // The dialog lists menu_items in order, so each item index lines up with the expected
            // intents below.
            assertArrayEquals(activity.getResources().getStringArray(R.array.menu_items),
                    shadowOf(dialog).getItems());
            shadowOf(dialog).clickOnItem(item);
            // Events queued on the surface's GL thread finish before the started intent is read.
            waitForGlThread(surface);
            // getNextStartedActivity removes the intent it returns, so each pass reads only the
            // intent its own item started.
            started[item] = shadowOf(activity).getNextStartedActivity();
        }

        // Item 0 opens the system live-wallpaper preview for this app's wallpaper service.
        assertEquals(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER, started[0].getAction());
        assertEquals(new ComponentName("com.zaltatec.ripple", "com.zaltatec.wallpaper.GLWallpaperService"),
                started[0].getParcelableExtra(WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT));
        // Item 1 shares a store link through a chooser, so the send intent itself sits inside
        // EXTRA_INTENT.
        assertEquals(Intent.ACTION_CHOOSER, started[1].getAction());
        Intent share = started[1].getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("http://play.google.com/store/apps/details?id=com.zaltatec.ripple",
                share.getStringExtra(Intent.EXTRA_TEXT));
        assertNotNull(share.getStringExtra(Intent.EXTRA_SUBJECT));
        // Items 2 to 4 open their targets as intent data: the app's store page, a web page, and
        // the developer page, the last of which is also tied to the store app's package.
        assertEquals("market://details?id=com.zaltatec.ripple", started[2].getDataString());
        assertEquals("https://blog.example/p/live-wallpaper.html", started[3].getDataString());
        assertEquals("https://play.google.com/store/apps/dev?id=YOUR_DEVELOPER_ID", started[4].getDataString());
        assertEquals("com.android.vending", started[4].getPackage());
    }
}
