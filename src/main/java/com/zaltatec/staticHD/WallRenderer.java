/*
 * Draws two textured models, the bonus model and then the main one, with one shader program. The
 * models turn about the vertical axis in 22.5 degree steps, and the frame rate is capped at about
 * four per second. GLSurfaceView calls onSurfaceCreated before the other callbacks; it builds the
 * program, the models, the textures and the fixed view matrix that the draw methods need.
 * onSurfaceChanged sets the viewport and projection and reads the rotate preference. Each
 * onDrawFrame clears the buffers, derives a step angle from uptime, and draws both models with the
 * same shared matrices. It then sleeps out the rest of the frame.
 */
package com.zaltatec.staticHD;

import android.content.Context;
import android.content.SharedPreferences;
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

import static android.opengl.GLES20.GL_COLOR_BUFFER_BIT;
import static android.opengl.GLES20.GL_CULL_FACE;
import static android.opengl.GLES20.GL_DEPTH_BUFFER_BIT;
import static android.opengl.GLES20.GL_DEPTH_TEST;
import static android.opengl.GLES20.glClear;
import static android.opengl.GLES20.glClearColor;
import static android.opengl.GLES20.glEnable;
import static android.opengl.GLES20.glViewport;

public class WallRenderer implements GLSurfaceView.Renderer {

    /**
     * Preference key read in onSurfaceChanged; when absent it defaults to true, so the timed
     * rotation runs.
     */
    private static final String ROTATE = "rotate";
    private static final String TAG = "Narasimha";

    private final Context context;
    private long frameStartTimeMs;
    /**
     * Column-major 4x4 matrices; mModelMatrix and mMVPMatrix are overwritten in full by each draw
     * method, so they carry no state between models.
     */
    private final float[] projectionMatrix = new float[16];
    private final float[] mModelMatrix = new float[16];
    private final float[] mViewMatrix = new float[16];
    private final float[] mMVPMatrix = new float[16];

    private int godColor;
    private int bonusColor;
    private Bonus bonus;
    private Main durga;
    /**
     * Set only by rotateInSteps, so it keeps its last value (0 at start) while rotate is false.
     */
    private float angleInDegrees;
    private int godAlpha;
    private int bonusAlpha;
    private int skyboxTexture;

    private NarasimhaShaderProgram jagganathProgram;
    private float xRotation;
    private boolean rotate;

    public WallRenderer(Context context) {
        this.context = context;
    }

    /**
     * Adds to the timed step angle rather than replacing it, so each drag turns both models a
     * further 22.5 degrees.
     */
    public void handleTouchDrag() {
        xRotation += 22.5f;
    }


    @Override
    public void onSurfaceCreated(GL10 gl10, EGLConfig config) {
        glClearColor(0.0f, 0.0f, 0.0f, 0.0f);
        glEnable(GL_DEPTH_TEST);
        glEnable(GL_CULL_FACE);

        //Create the shader program and the objects
        jagganathProgram = new NarasimhaShaderProgram(context);
        bonus = new Bonus(context);
        durga = new Main(context);

        //load the textures
        bonusColor = TextureHelperEtc.loadTexture(context, R.raw.bonus);
        godColor = TextureHelperEtc.loadTexture(context, R.raw.main);


        // Eye at z=1015 looking at the origin with +y up; the far plane of 1100 set in
        // onSurfaceChanged must stay beyond this distance or models at the origin are clipped.
        Matrix.setLookAtM(mViewMatrix, 0, 0f, 0, 1015f, 0f, 0f, 0f, 0f, 1.0f, 0f);

    }

    @Override
    public void onSurfaceChanged(GL10 gl10, int width, int height) {
        glViewport(0, 0, width, height);
        //The aspect ratio will compensate for any difference that might occur when the surface is not square. Otherwise, objects appear to be stretched if rotated to certain positions on the screen.
        MatrixHelper.perspectiveM(projectionMatrix, 1, (float) width / height, 1f, 1100f);

        SharedPreferences mPref = PreferenceManager.getDefaultSharedPreferences(context);
        // Read on every surface change, so a changed preference takes effect once the surface is
        // resized or recreated.
        rotate = mPref.getBoolean(ROTATE, true);
    }

    @Override
    public void onDrawFrame(GL10 gl10) {
                /*
                glClear clears the surface with what was just set via glClearColor. Pass in the flags
                GL_COLOR_BUFFER_BIT and GL_DEPTH_BUFFER_BIT so OpenGL clears the color and depth buffers.

                 */
        glClear(GL_COLOR_BUFFER_BIT | GL_DEPTH_BUFFER_BIT);

        // Uptime wraps every 160000 ms, which rotateInSteps splits into 16 steps of 10 s each.
        int time = (int) (SystemClock.uptimeMillis() % 160000L);

        if (rotate) {
            rotateInSteps(time);
        }
        drawBonus();
        drawDurga();

        limitFrameRate(4);
    }

    private void drawBonus() {
        Matrix.setIdentityM(mModelMatrix, 0);
        Matrix.rotateM(mModelMatrix, 0, xRotation, 0f, 1f, 0f);
        // Both rotations are about y, so they add: xRotation 22.5 plus angleInDegrees 45 gives
        // 67.5 degrees.
        Matrix.rotateM(mModelMatrix,0,angleInDegrees,0,1,0);
        Matrix.multiplyMM(mMVPMatrix, 0, mViewMatrix, 0, mModelMatrix, 0);

        jagganathProgram.useProgram();
        // Projection is multiplied last, giving projection times view times model.
        Matrix.multiplyMM(mMVPMatrix, 0, projectionMatrix, 0, mMVPMatrix, 0);
        jagganathProgram.setUniforms(mMVPMatrix);
        jagganathProgram.setColorTexture(bonusColor);
        jagganathProgram.setOcclusion(bonusAlpha);
        bonus.bindData(jagganathProgram);
        bonus.draw();


    }

    /**
     * Drawn after the bonus model with the same transform; depth testing decides which surfaces
     * show where they overlap.
     */
    private void drawDurga() {
        Matrix.setIdentityM(mModelMatrix, 0);
        Matrix.rotateM(mModelMatrix, 0, xRotation, 0f, 1f, 0f);
        Matrix.rotateM(mModelMatrix,0,angleInDegrees,0,1,0);

        Matrix.multiplyMM(mMVPMatrix, 0, mViewMatrix, 0, mModelMatrix, 0);

        jagganathProgram.useProgram();
        Matrix.multiplyMM(mMVPMatrix, 0, projectionMatrix, 0, mMVPMatrix, 0);
        jagganathProgram.setUniforms(mMVPMatrix);
        jagganathProgram.setColorTexture(godColor);
        jagganathProgram.setOcclusion(godAlpha);
        durga.bindData(jagganathProgram);
        durga.draw();


    }

    private void limitFrameRate(int framesPerSecond) {
        // frameStartTimeMs starts at 0, so the first frame measures a large elapsed time and does
        // not sleep.
        long elapsedFrameTimeMs = SystemClock.elapsedRealtime() - this.frameStartTimeMs;
        // Integer division: 4 frames per second gives 250 ms per frame. framesPerSecond must be above
        // zero.
        long expectedFrameTimeMs = 1000 / framesPerSecond;
        long timeToSleepMs = expectedFrameTimeMs - elapsedFrameTimeMs;
        if (timeToSleepMs > 0) {
            SystemClock.sleep(timeToSleepMs);
        }
        // Taken after the sleep, so the next frame's elapsed time counts only its own clearing and
        // drawing.
        this.frameStartTimeMs = SystemClock.elapsedRealtime();
    }


    public void rotateInSteps(int time) {

        // Example: time 35000 gives cycles 3 and an angle of 67.5; the largest time, 159999, gives
        // 15 and 337.5.
        int cycles = time / 10000;
        angleInDegrees = (float) (cycles * 22.5);
    }
}
