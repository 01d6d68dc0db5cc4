/*
 * Replaces four GLES20 calls with recorders that store their arguments in static lists for
 * KRendererTest to read, while the inherited shadow answers every other call, including id
 * generation. The lists are shared by everything that calls GL during a test, so they must be
 * reset before each recording.
 */
package com.zaltatec.staticHD;

import android.opengl.GLES20;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.Resetter;
import org.robolectric.shadows.ShadowGLES20;

import java.nio.Buffer;
import java.util.ArrayList;
import java.util.List;

/**
 * Records what the app hands to GL, which does nothing under Robolectric; Robolectric's own
 * shadow still hands out the ids.
 */
@Implements(GLES20.class)
public class RecordingGLES20 extends ShadowGLES20 {
    static final List<Integer> bufferSizes = new ArrayList<>();
    static final List<Integer> drawnIndexCounts = new ArrayList<>();
    static final List<String> textureSizes = new ArrayList<>();
    static float[] lastMatrix;

    @Implementation
    protected static void glBufferData(int target, int size, Buffer data, int usage) {
        bufferSizes.add(size);
    }

    @Implementation
    protected static void glDrawElements(int mode, int count, int type, int offset) {
        drawnIndexCounts.add(count);
    }

    @Implementation
    protected static void glCompressedTexImage2D(int target, int level, int internalformat, int width,
                                                 int height, int border, int imageSize, Buffer data) {
        textureSizes.add(width + "x" + height);
    }

    @Implementation
    protected static void glUniformMatrix4fv(int location, int count, boolean transpose, float[] value,
                                             int offset) {
        // The copy keeps the recorded values even if the caller later changes its array, and only
        // the last upload is held.
        lastMatrix = value.clone();
    }

    @Resetter
    public static void reset() {
        bufferSizes.clear();
        drawnIndexCounts.clear();
        textureSizes.clear();
        lastMatrix = null;
    }
}
