/*
 * Checks the live wallpaper under Robolectric. The manifest must declare the service with the bind
 * permission and wallpaper metadata. An engine must wire a WallRenderer to its own surface holder,
 * and a touch must step it on the GL thread. WallRenderer's frame pacing and rotate preference are
 * checked too. Private fields are read by reflection, so renaming glSurfaceView, mRenderer,
 * xRotation or angleInDegrees breaks these tests.
 */
package com.zaltatec.staticHD;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ServiceInfo;
import android.opengl.GLSurfaceView;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.service.wallpaper.WallpaperService;
import android.view.MotionEvent;

import com.zaltatec.wallpaper.GLWallpaperService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class GLWallpaperServiceTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void engineShowsWallRendererThatATouchTurns() throws Exception {
        // The component that the menu's set-wallpaper intent names.
        Intent intent = new Intent(WallpaperService.SERVICE_INTERFACE).setComponent(
                new ComponentName("com.zaltatec.ripple", "com.zaltatec.wallpaper.GLWallpaperService"));
        // If no service matches, resolveService gives null and the serviceInfo read fails with a
        // NullPointerException.
        ServiceInfo info = context.getPackageManager()
                .resolveService(intent, PackageManager.GET_META_DATA).serviceInfo;
        assertEquals(GLWallpaperService.class.getName(), info.name);
        // The system binds only wallpaper services that are guarded by BIND_WALLPAPER.
        assertEquals(Manifest.permission.BIND_WALLPAPER, info.permission);
        assertEquals(R.xml.wallpaper, info.metaData.getInt(WallpaperService.SERVICE_META_DATA));

        WallpaperService service = Robolectric.buildService(GLWallpaperService.class).create().get();
        WallpaperService.Engine engine = service.onCreateEngine();
        // The engine is made outside the system, so onCreate is called by hand with the engine's
        // own holder.
        engine.onCreate(engine.getSurfaceHolder());
        GLSurfaceView view = ReflectionHelpers.getField(engine, "glSurfaceView");
        // The same holder object shows that the getHolder override is in effect.
        assertSame(engine.getSurfaceHolder(), view.getHolder());
        Object renderer = ReflectionHelpers.getField(view, "mRenderer");
        assertTrue(renderer instanceof WallRenderer);

        engine.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 50, 50, 0));
        // The touch only queues a Runnable, so the test waits for the GL thread before reading its
        // effect.
        KActivityTest.waitForGlThread(view);
        assertEquals(22.5f, (float) ReflectionHelpers.getField(renderer, "xRotation"), 0f);
        // Hiding, showing and destroying must not throw, and the last call stops the GL thread so
        // no thread outlives the test.
        engine.onVisibilityChanged(false);
        engine.onVisibilityChanged(true);
        engine.onDestroy();
    }

    @Test
    public void wallpaperStepsEveryTenSecondsAtFourFramesASecond() {
        WallRenderer renderer = new WallRenderer(context);
        renderer.onSurfaceCreated(null, null);
        renderer.onSurfaceChanged(null, 1080, 1920);
        renderer.onDrawFrame(null);
        // Robolectric's clock moves only when code sleeps or advances it, so the 250 ms measured
        // is the renderer's own wait for one frame, which is four frames a second.
        long frameStart = SystemClock.elapsedRealtime();
        renderer.onDrawFrame(null);
        assertEquals(250, SystemClock.elapsedRealtime() - frameStart);

        // 35000 ms holds three whole 10-second steps, and three steps of 22.5 degrees make 67.5.
        renderer.rotateInSteps(35000);
        assertEquals(67.5f, (float) ReflectionHelpers.getField(renderer, "angleInDegrees"), 0f);
    }

    @Test
    public void wallpaperStaysStillWhenRotateIsOff() {
        // commit writes the value synchronously, so the renderer made next sees it.
        PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean("rotate", false).commit();
        WallRenderer renderer = new WallRenderer(context);
        renderer.onSurfaceCreated(null, null);
        renderer.onSurfaceChanged(null, 1080, 1920);
        // With rotation on, 35 s would be three steps; here the angle must stay 0.
        ShadowSystemClock.advanceBy(Duration.ofSeconds(35));
        renderer.onDrawFrame(null);
        assertEquals(0f, (float) ReflectionHelpers.getField(renderer, "angleInDegrees"), 0f);
    }
}
