/*
 * Builds one GL program from two shader sources in raw resources. readText loads each file whole,
 * compileShader compiles it, and the constructor attaches both shaders and links them. Compile and
 * link failures are only logged, so program holds an id even when it cannot be used. The
 * constructor is protected, so instances come from subclasses or the same package. useProgram must
 * be called before uniforms are set or anything is drawn, since GL applies both to the current
 * program.
 */
package com.zaltatec.programs;

import android.content.Context;
import android.opengl.GLES20;
import android.util.Log;

import java.io.IOException;
import java.io.InputStream;
import java.util.Scanner;

/**
 * Reads a vertex and a fragment shader from raw resources, then compiles and links them into
 * program. The GL context must be current on the calling thread.
 */
public class HariShaderProgram {
    private static final String TAG = "HariShaderProgram";

    protected final int program;

    protected HariShaderProgram(Context context, int vertexShaderResourceId, int fragmentShaderResourceId) {
        // A resource that cannot be read throws here, before glCreateProgram runs.
        final int vertexShader = compileShader(GLES20.GL_VERTEX_SHADER, readText(context, vertexShaderResourceId));
        final int fragmentShader = compileShader(GLES20.GL_FRAGMENT_SHADER, readText(context, fragmentShaderResourceId));
        program = GLES20.glCreateProgram();
        GLES20.glAttachShader(program, vertexShader);
        GLES20.glAttachShader(program, fragmentShader);
        GLES20.glLinkProgram(program);
        final int[] linkStatus = new int[1];
        GLES20.glGetProgramiv(program, GLES20.GL_LINK_STATUS, linkStatus, 0);
        // On a failed link the info log is written out, but the constructor still returns
        // normally.
        if (linkStatus[0] == 0) {
            Log.e(TAG, "Linking the program failed: " + GLES20.glGetProgramInfoLog(program));
        }
    }

    public void useProgram() {
        GLES20.glUseProgram(program);
    }

    private static int compileShader(int type, String source) {
        final int shader = GLES20.glCreateShader(type);
        GLES20.glShaderSource(shader, source);
        GLES20.glCompileShader(shader);
        final int[] compileStatus = new int[1];
        GLES20.glGetShaderiv(shader, GLES20.GL_COMPILE_STATUS, compileStatus, 0);
        if (compileStatus[0] == 0) {
            Log.e(TAG, "Compiling a shader failed: " + GLES20.glGetShaderInfoLog(shader));
        }
        // The id is returned even when compilation failed; linking a failed shader then fails too
        // and logs again.
        return shader;
    }

    private static String readText(Context context, int resourceId) {
        // try-with-resources closes both the Scanner and the stream; an empty resource makes next
        // throw NoSuchElementException, which is not caught here.
        try (InputStream in = context.getResources().openRawResource(resourceId);
             Scanner scanner = new Scanner(in, "UTF-8")) {
            // \A matches only at the start, so the one token is the whole text.
            return scanner.useDelimiter("\\A").next();
        } catch (IOException e) {
            // The resource id goes into the message so the failing file can be traced.
            throw new RuntimeException("Could not read shader resource " + resourceId, e);
        }
    }
}
