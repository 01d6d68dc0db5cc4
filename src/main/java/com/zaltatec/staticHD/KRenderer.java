/*
 * Renders two textured meshes with one shader program and a shared rotation about the vertical
 * axis. onSurfaceCreated sets depth testing and culling, builds the program, meshes and colour
 * textures and fixes the camera; onSurfaceChanged sets the viewport and projection and rereads the
 * "rotate" preference. Each frame optionally advances an automatic spin angle from uptime, then
 * draws the bonus mesh followed by the main mesh. Drag input from the activity arrives on the GL
 * thread through handleTouchDrag and adds to xRotation, so both spins combine.
 */
package com.zaltatec.staticHD;

import android.content.Context;
import android.content.SharedPreferences;
import android.opengl.GLES20;
import android.opengl.GLSurfaceView;
import android.opengl.Matrix;
import android.os.SystemClock;
import android.preference.PreferenceManager;

import com.zaltatec.objects.Bonus;
import com.zaltatec.objects.Main;
import com.zaltatec.programs.NarasimhaShaderProgram;
import com.zaltatec.util.MatrixHelper;
import com.zaltatec.util.TextureHelperEtc;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

public class KRenderer implements GLSurfaceView.Renderer {
    private static final String TAG = "Narasimha";
    private static final String ROTATE = "rotate";
    private final Context context;
    private final float[] projectionMatrix = new float[16];
    private final float[] mModelMatrix = new float[16];
    private final float[] mViewMatrix = new float[16];
    private final float[] mMVPMatrix = new float[16];
    private int godColor, godAlpha, bonusColor, bonusAlpha;
    private Bonus bonus;
    private Main durga;
    private float xRotation, angleInDegrees;
    private NarasimhaShaderProgram jagganathProgram;
    private int skyboxTexture;
    private long time, frameStartTimeMs;
    private boolean rotate;

    public KRenderer(Context context) {
        this.context = context;
    }

    public void handleTouchDrag(float deltaX, float deltaY) {
        // 26 pixels of horizontal drag add one degree of rotation; deltaY has no effect.
        xRotation += deltaX / 26f;
    }

    @Override
    public void onSurfaceCreated(GL10 glUnused, EGLConfig config) {
        GLES20.glClearColor(0.0f, 0.0f, 0.0f, 0.0f);
        GLES20.glEnable(GLES20.GL_DEPTH_TEST);
        GLES20.glEnable(GLES20.GL_CULL_FACE);
        jagganathProgram = new NarasimhaShaderProgram(context);
        bonus = new Bonus(context);
        durga = new Main(context);
        bonusColor = TextureHelperEtc.loadTexture(context, R.raw.bonus);
        godColor = TextureHelperEtc.loadTexture(context, R.raw.main);
        // The eye sits 1019 units up the z axis looking at the origin with y as up.
        Matrix.setLookAtM(this.mViewMatrix, 0, 0.0f, 0.0f, 1019f, 0f, 0f, 0f, 0f, 1f, 0f);
    }

    @Override
    public void onSurfaceChanged(GL10 glUnused, int width, int height) {
        GLES20.glViewport(0, 0, width, height);
        // A far plane of 1300 keeps the origin, 1019 units from the eye, inside the clip range.
        MatrixHelper.perspectiveM(projectionMatrix, 1f, (float) width / height, 1f, 1300f);
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        // The preference is read on every surface change and defaults to true, so rotation is on
        // unless the setting is stored as false.
        rotate = preferences.getBoolean(ROTATE, true);
    }

    @Override
    public void onDrawFrame(GL10 glUnused) {
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT | GLES20.GL_DEPTH_BUFFER_BIT);
        if (rotate) {
            // Wrapping uptime at 48000 ms makes 48000 * 0.0075 = 360 degrees, one full turn every
            // 48 seconds with no jump at the wrap; at 12000 ms the angle is -90. With rotation
            // off, the angle keeps its last value, 0 at startup.
            time = SystemClock.uptimeMillis() % 48000L;
            angleInDegrees = time * -0.0075F;
        }
        drawBonus();
        drawDurga();
    }

    private void drawBonus() {
        // mModelMatrix and mMVPMatrix are shared by both draw methods, so each one resets the
        // model matrix to identity before rotating.
        Matrix.setIdentityM(mModelMatrix, 0);
        // The drag rotation and the automatic spin are both about y, so their angles simply add.
        Matrix.rotateM(mModelMatrix, 0, xRotation, 0f, 1f, 0f);
        Matrix.rotateM(mModelMatrix, 0, angleInDegrees, 0f, 1f, 0f);
        Matrix.multiplyMM(mMVPMatrix, 0, this.mViewMatrix, 0, mModelMatrix, 0);
        jagganathProgram.useProgram();
        Matrix.multiplyMM(mMVPMatrix, 0, projectionMatrix, 0, mMVPMatrix, 0);
        jagganathProgram.setUniforms(mMVPMatrix);
        jagganathProgram.setColorTexture(bonusColor);
        jagganathProgram.setOcclusion(bonusAlpha);
        bonus.bindData(jagganathProgram);
        bonus.draw();
    }

    private void drawDurga() {
        // The main mesh uses the same transform as the bonus mesh, keeping the two aligned as they
        // turn.
        Matrix.setIdentityM(mModelMatrix, 0);
        Matrix.rotateM(mModelMatrix, 0, xRotation, 0f, 1f, 0f);
        Matrix.rotateM(mModelMatrix, 0, angleInDegrees, 0f, 1f, 0f);
        Matrix.multiplyMM(mMVPMatrix, 0, this.mViewMatrix, 0, mModelMatrix, 0);
        jagganathProgram.useProgram();
        Matrix.multiplyMM(mMVPMatrix, 0, projectionMatrix, 0, mMVPMatrix, 0);
        jagganathProgram.setUniforms(mMVPMatrix);
        jagganathProgram.setColorTexture(godColor);
        jagganathProgram.setOcclusion(godAlpha);
        durga.bindData(jagganathProgram);
        durga.draw();
    }
}
