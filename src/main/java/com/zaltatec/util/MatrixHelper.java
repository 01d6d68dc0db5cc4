/*
 * Fills a 16-float array with a column-major perspective projection, the layout that
 * android.opengl.Matrix and glUniformMatrix4fv expect.
 */
package com.zaltatec.util;

import java.util.Arrays;

/**
 * Matrix building not offered by android.opengl.Matrix in the form the renderers call.
 */
public class MatrixHelper {

    /**
     * Writes a column-major perspective projection into m: yFovInDegrees is the vertical field of
     * view, aspect is width / height, near and far are the positive distances of the clip planes.
     */
    public static void perspectiveM(float[] m, float yFovInDegrees, float aspect, float near, float far) {
        // For a 1° field of view focalLength is 1 / tan(0.5°), about 114.6; at an aspect of 1080 /
        // 1920 = 0.5625, m[0] becomes about 203.7.
        final float focalLength = (float) (1.0 / Math.tan(Math.toRadians(yFovInDegrees) / 2.0));
        // Only five entries are set below, so clearing first stops old values from surviving.
        Arrays.fill(m, 0, 16, 0f);
        m[0] = focalLength / aspect;
        m[5] = focalLength;
        m[10] = -(far + near) / (far - near);
        // This puts -z into w, so the divide by w gives the perspective.
        m[11] = -1f;
        m[14] = -(2f * far * near) / (far - near);
    }
}
