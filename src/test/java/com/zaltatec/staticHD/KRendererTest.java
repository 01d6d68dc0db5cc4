/*
 * Runs KRenderer with RecordingGLES20 standing in for GLES20, so the test can read what would have
 * gone to GL: buffer sizes, draw counts, texture sizes and the last matrix. It checks that both
 * meshes and textures load from resources. It checks that the combined matrix puts a known vertex
 * where the projection, eye and rotation should put it. It also checks that the rotate preference
 * stops motion and that TextureHelperEtc returns 0 for resources it cannot use.
 */
package com.zaltatec.staticHD;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.os.SystemClock;
import android.preference.PreferenceManager;

import com.zaltatec.util.TextureHelperEtc;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = RecordingGLES20.class)
public class KRendererTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void drawsBothMeshesFromTheResources() {
        // The recorded lists are static, so they are cleared to keep only this test's calls.
        RecordingGLES20.reset();
        KRenderer renderer = new KRenderer(context);
        renderer.onSurfaceCreated(null, null);
        renderer.onSurfaceChanged(null, 1080, 1920);
        renderer.onDrawFrame(null);

        // xml/bonus, then xml/main: 24 vertices of 5 floats, then 36 indices of 2 bytes each.
        assertEquals(Arrays.asList(480, 72, 480, 72), RecordingGLES20.bufferSizes);
        // glDrawElements receives the full index count of each mesh.
        assertEquals(Arrays.asList(36, 36), RecordingGLES20.drawnIndexCounts);
        // raw/bonus and raw/main, sized by their PKM headers.
        assertEquals(Arrays.asList("8x8", "8x8"), RecordingGLES20.textureSizes);

        // Projection × view × model, taken to the vertex (2, -5.5, 0) of xml/main: the model turns
        // it about y by the 48 s cycle, the eye sits at z 1019, the field of view is 1°.
        double angle = Math.toRadians((SystemClock.uptimeMillis() % 48000L) * -0.0075);
        double x = 2 * Math.cos(angle);
        // Turning about y gives z = -x·sin; the eye at z 1019 then shifts every point by -1019.
        double z = -2 * Math.sin(angle) - 1019;
        double focalLength = 1 / Math.tan(Math.toRadians(0.5));
        float[] clip = new float[4];
        android.opengl.Matrix.multiplyMV(clip, 0, RecordingGLES20.lastMatrix, 0, new float[]{2, -5.5f, 0, 1}, 0);
        // x and y are scaled by focalLength, and x is also divided by the 0.5625 aspect. Near 1
        // and far 1300 give (far + near) / (far − near) = 1301 / 1299 and 2·far·near / (far −
        // near) = 2600 / 1299 for z, and w is −z.
        assertArrayEquals(new float[]{(float) (focalLength / 0.5625 * x), (float) (focalLength * -5.5),
                (float) ((1301 * z + 2600) / -1299), (float) -z}, clip, 0.01f);
    }

    @Test
    public void sceneStaysStillWhenRotateIsOff() {
        // commit stores the value synchronously, before the renderer is made.
        PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean("rotate", false).commit();
        KRenderer renderer = new KRenderer(context);
        renderer.onSurfaceCreated(null, null);
        renderer.onSurfaceChanged(null, 1080, 1920);
        // With rotation on, 12 s would be a quarter of the 48 s cycle.
        ShadowSystemClock.advanceBy(Duration.ofSeconds(12));
        renderer.onDrawFrame(null);
        assertEquals(0f, (float) ReflectionHelpers.getField(renderer, "angleInDegrees"), 0f);
    }

    @Test
    public void noTextureFromAResourceThatIsNoPkmFile() {
        // Both the wrong-magic path, here a shader text resource, and the unreadable-resource path
        // must give 0.
        assertEquals(0, TextureHelperEtc.loadTexture(context, R.raw.jaganath_vertex_shader_nrm));
        assertEquals(0, TextureHelperEtc.loadTexture(context, 0x7f0e00ff));
    }
}
