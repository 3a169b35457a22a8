/*
 * Draws decoded video frames on a GLSurfaceView. onSurfaceCreated lets NVDataRender initialise,
 * builds a shader pair that converts a planar YUV texture to RGB, and creates one texture.
 * onSurfaceChanged fits an orthographic projection to the surface shape. updateLayout, given the
 * frame size and rotation, rebuilds the view matrix and the quad. onDrawFrame binds the texture,
 * calls NVDataRender.Draw, then draws the quad. setDataRender must be called before the surface is
 * created, because onSurfaceCreated and every frame call into it.
 */
package com.obdarex.withu.voip.common;

import android.opengl.GLES20;
import android.opengl.GLSurfaceView;
import android.opengl.Matrix;

import com.obdarex.voip.jni.NVDataRender;
import com.obdarex.core.util.Logger;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

import junit.framework.Assert;

/**
 * 视频通话渲染
 */
public class YuvRenderer implements GLSurfaceView.Renderer {

    private NVDataRender dataRender;

    /**
     * mvpMatrix is rebuilt every frame as projection times view. viewMatrix stays all zeros until
     * the first updateLayout, so before then every vertex collapses and nothing visible is drawn.
     */
    private final float[] mvpMatrix = new float[16];
    private final float[] projectionMatrix = new float[16];
    private final float[] viewMatrix = new float[16];

    private boolean firstFrame = true;

    private int program = 0;

    private int[] textures = new int[1];

    /**
     * The default quad is 2 wide and 1.5 tall (4:3). updateLayout replaces this array, and each
     * frame copies whichever array is current.
     */
    private float[] vertexCoords = new float[]{
            -1.0f, 0.75f, 0.0f,
            -1.0f, -0.75f, 0.0f,
            1.0f, 0.75f, 0.0f,
            1.0f, -0.75f, 0.0f,
    };

    /**
     * Vertices with v = 0 are the top ones, so the first texture row maps to the top of the quad.
     */
    private float[] texCoords = new float[]{
            0.0f, 0.0f,
            0.0f, 1.0f,
            1.0f, 0.0f,
            1.0f, 1.0f,
    };

    private int positionLocation;
    private int texCoordLocation;
    private int mvpMatrixLocation;
    private int textureLocation;

    private StringBuffer vertexShaderSource;
    private StringBuffer fragmentShaderSource;

    /**
     * Starting at -1 makes the first updateLayout always build the view matrix.
     */
    private int lastRotation = -1;

    private float aspectRatio;

    /**
     * The frame size last passed to updateLayout. Together with lastRotation and dirty, it decides
     * when the quad is recomputed.
     */
    private int previousWidth, previousHeight;

    private int surfaceWidth, surfaceHeight;

    /**
     * Uses a direct buffer in native byte order with 4 bytes per float, rewound to position 0 so
     * GL reads from the first element.
     */
    protected static FloatBuffer toFloatBuffer(float[] values) {
        ByteBuffer byteBuffer = ByteBuffer.allocateDirect(values.length * Float.SIZE / 8);
        byteBuffer.order(ByteOrder.nativeOrder());
        FloatBuffer floatBuffer = byteBuffer.asFloatBuffer();
        floatBuffer.put(values);
        floatBuffer.position(0);
        return floatBuffer;
    }

    public void setDataRender(NVDataRender dataRender) {
        this.dataRender = dataRender;
    }

    @Override
    public void onDrawFrame(GL10 gl10) {
        // A pending GL error makes the frame skip all drawing after logging it.
        int error = GLES20.glGetError();
        if (error != GLES20.GL_NO_ERROR) {
            Logger.info("YuvRender", "GLES20.glGetError() = " + error);
        } else {
            // These junit asserts throw AssertionFailedError on the GL thread if glGetError
            // reports anything.
            Assert.assertEquals(GLES20.GL_NO_ERROR, GLES20.glGetError());
            GLES20.glClearColor(0.0f, 0.0f, 0.0f, 1.0f);
            GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT | GLES20.GL_DEPTH_BUFFER_BIT);

            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textures[0]);
            GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
            Assert.assertEquals(GLES20.GL_NO_ERROR, GLES20.glGetError());
            // 配置上
            // 纹理过滤模式
            // GL_NEAREST: 使用贴图中的点。该选项在 因为拉伸导致目标纹理尺寸 大于原图尺寸 使用时，会变得模糊
            // GL_LINEAR：使用贴图中点附近的加权平均值。该选项也会因为 拉伸 变得模糊
            GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR); // 要做缩小或者边界
            GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR); // 要做拉伸
            // GL_CLAMP_TO_EDGE: 超出范围的使用 边界数据
            // GL_REPEAT： 重复使用原始贴图
            // GL_REPEAT 只有当 纹理尺寸为 2的幂次时有效
            GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE);
            GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE);
            // Runs while textures[0] is bound and its filtering and wrap settings are in place,
            // before this renderer's program is made current.
            dataRender.Draw();
            GLES20.glUseProgram(program);
            // Projection times view, so the view's rotations and scale act on the vertices before
            // the projection does.
            Matrix.multiplyMM(mvpMatrix, 0, projectionMatrix, 0, viewMatrix, 0);
            GLES20.glUniformMatrix4fv(mvpMatrixLocation, 1, false, mvpMatrix, 0);
            // New direct buffers are allocated from vertexCoords and texCoords on every frame.
            GLES20.glVertexAttribPointer(positionLocation, 3, GLES20.GL_FLOAT, false, 0, toFloatBuffer(vertexCoords));
            GLES20.glVertexAttribPointer(texCoordLocation, 2, GLES20.GL_FLOAT, false, 0, toFloatBuffer(texCoords));
            GLES20.glEnableVertexAttribArray(positionLocation);
            GLES20.glEnableVertexAttribArray(texCoordLocation);
            GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
            GLES20.glUniform1i(textureLocation, 0); // 传入纹理
            // The strip order top-left, bottom-left, top-right, bottom-right makes two triangles
            // that cover the quad.
            GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
            GLES20.glDisableVertexAttribArray(positionLocation);
            GLES20.glDisableVertexAttribArray(texCoordLocation);
        }
    }

    @Override
    public void onSurfaceChanged(GL10 gl10, int width, int height) {
        surfaceWidth = width;
        surfaceHeight = height;
        GLES20.glViewport(0, 0, width, height);
        // The shorter side spans -1 to 1 and the longer side is extended by the ratio. For
        // example, a 1080x1920 surface gives y from -1.778 to 1.778, so the quad keeps its shape.
        if (width < height) {
            Matrix.orthoM(projectionMatrix, 0,
                    -1, 1, -1.0f * height / width, 1.0f * height / width,
                    -1, 10
            );
        } else {
            Matrix.orthoM(projectionMatrix, 0,
                    -1.0f * width / height, 1.0f * width / height, -1, 1,
                    -1, 10
            );
        }
        // Forces the next updateLayout to recompute the quad even when the frame size and rotation
        // are unchanged, because the choice of quad depends on the surface orientation.
        dirty = true;

    }

    @Override
    public void onSurfaceCreated(GL10 gl10, EGLConfig eglConfig) {
        // Native initialisation runs first, on the GL thread while the new context is current.
        dataRender.DrawInit();
        vertexShaderSource = new StringBuffer();
        vertexShaderSource.append("uniform mat4 uMVPMatrix;\n");
        vertexShaderSource.append("attribute vec4 aPosition;\n");
        vertexShaderSource.append("attribute vec2 aTextureCoord;\n");
        vertexShaderSource.append("varying vec2 vTextureCoord;\n");
        vertexShaderSource.append("void main() {\n");
        vertexShaderSource.append("  gl_Position = uMVPMatrix * aPosition;\n");
        vertexShaderSource.append("  vTextureCoord = aTextureCoord;\n");
        vertexShaderSource.append("}\n");

        fragmentShaderSource = new StringBuffer();

        fragmentShaderSource.append("precision mediump float;\n");
        fragmentShaderSource.append("varying vec2 vTextureCoord;\n");
        fragmentShaderSource.append("uniform sampler2D sTexture;\n");
        fragmentShaderSource.append("void main() {\n");
        // The texture holds three planes stacked vertically: Y in the top third, U in the middle
        // third and V in the bottom third, each read from the red channel. For example, a fragment
        // at v 0.5 samples at 0.1667, 0.5 and 0.8333.
        fragmentShaderSource.append("  \tfloat r,g,b,y,u,v,tx,ty; \n");
        fragmentShaderSource.append("\ttx=vTextureCoord.x;\n");
        fragmentShaderSource.append("\tty=vTextureCoord.y*0.333333333333;\n");
        fragmentShaderSource.append("\tvec4  coloryuyv = texture2D(sTexture, vec2(tx,ty));\n");
        fragmentShaderSource.append("\ty=coloryuyv.r;\n");
        fragmentShaderSource.append("\tcoloryuyv = texture2D(sTexture, vec2(tx,ty+0.333333333333));\n");
        fragmentShaderSource.append("\tu=coloryuyv.r;\n");
        fragmentShaderSource.append("\tcoloryuyv = texture2D(sTexture, vec2(tx,ty+0.666666666666));\n");
        fragmentShaderSource.append("\tv=coloryuyv.r;\n");
        // Rescales luma from video range (offset 1/16, gain 1.164) and centres chroma on 0 before
        // the YUV-to-RGB coefficients below.
        fragmentShaderSource.append("\ty=1.164*(y-0.0625);\n");
        fragmentShaderSource.append("   u=u-0.5;\n");
        fragmentShaderSource.append("   v=v-0.5;\n");
        fragmentShaderSource.append("   r=y+1.596023559570*v;\n");
        fragmentShaderSource.append("   g=y-0.3917694091796875*u-0.8129730224609375*v;\n");
        fragmentShaderSource.append("   b=y+2.017227172851563*u;\n");
        fragmentShaderSource.append("\tgl_FragColor=vec4(r,g,b,1.0);\n");
        fragmentShaderSource.append("}\n");

        int vertexShader = compileShader(GLES20.GL_VERTEX_SHADER, vertexShaderSource.toString());
        int fragmentShader = compileShader(GLES20.GL_FRAGMENT_SHADER, fragmentShaderSource.toString());

        program = GLES20.glCreateProgram();

        GLES20.glAttachShader(program, vertexShader);
        Assert.assertEquals(GLES20.glGetError(), GLES20.GL_NO_ERROR);
        GLES20.glAttachShader(program, fragmentShader);
        Assert.assertEquals(GLES20.glGetError(), GLES20.GL_NO_ERROR);
        GLES20.glLinkProgram(program);
        // Generates the single texture name that onDrawFrame binds.
        GLES20.glGenTextures(textures.length, textures, 0);
        // 配置shader中变量  GLES20 对这些变量进行赋值（至源文件以外）
        positionLocation = GLES20.glGetAttribLocation(program, "aPosition");
        texCoordLocation = GLES20.glGetAttribLocation(program, "aTextureCoord");
        mvpMatrixLocation = GLES20.glGetUniformLocation(program, "uMVPMatrix");
        textureLocation = GLES20.glGetUniformLocation(program, "sTexture");

        Assert.assertEquals(GLES20.glGetError(), GLES20.GL_NO_ERROR);
    }

    public int compileShader(int shaderType, String source) {
        int shader = GLES20.glCreateShader(shaderType);
        GLES20.glShaderSource(shader, source); // 传入源码
        GLES20.glCompileShader(shader);
        return shader;
    }

    /**
     * Set by onSurfaceChanged and cleared by updateLayout once it has recomputed the quad.
     */
    private boolean dirty = false;

    /**
     * rotation counts quarter turns, since it is multiplied by 90 degrees below.
     */
    public void updateLayout(int width, int height, int rotation) {
        float scale = (float) width / (float) height;
        // The view matrix, including its width/height scale, is rebuilt only on a rotation change.
        // A new frame size with the same rotation keeps the old scale.
        if (lastRotation != rotation) {
            // The eye sits at z -3, looking at the origin with +y up. The view then turns 180
            // degrees about Y, turns -90 degrees per rotation step about Z, and scales x and y by
            // width/height while flattening z.
            Matrix.setLookAtM(viewMatrix, 0,
                    0.0f, 0.0f, -3.0f, // position of the camera
                    0.0f, 0.0f, 0.0f, // position of the look-at object
                    0.0f, 1.0f, 0.0f  // the camera up unit vector
            );
            Matrix.rotateM(viewMatrix, 0, 180, 0.0f, 1.0f, 0.0f);
            Matrix.rotateM(viewMatrix, 0, -rotation * 90, 0.0f, 0.0f, 1.0f);
            Matrix.scaleM(viewMatrix, 0, scale, scale, 0.0f);

        }
        if (previousWidth != width || previousHeight != height || lastRotation != rotation || dirty) {
            dirty = false;
            aspectRatio = (float) height / (float) width;
            {
                // Chooses which axis spans plus or minus 1. When the rotation parity matches the
                // surface (even on landscape, odd on portrait), x spans width/height and y spans
                // 1; otherwise x spans 1 and y spans height/width. For example, 640x480 at
                // rotation 0 on a 1920x1080 surface gives x of plus or minus 1.333 and y of plus
                // or minus 1.
                if (rotation % 2 == ((surfaceWidth > surfaceHeight) ? 0 : 1)) {
                    vertexCoords = new float[]{
                            -1.0f / aspectRatio, 1.0f, 0.0f,
                            -1.0f / aspectRatio, -1.0f, 0.0f,
                            1.0f / aspectRatio, 1.0f, 0.0f,
                            1.0f / aspectRatio, -1.0f, 0.0f,
                    };

                } else {
                    vertexCoords = new float[]{
                            -1.0f, aspectRatio, 0.0f,
                            -1.0f, -aspectRatio, 0.0f,
                            1.0f, aspectRatio, 0.0f,
                            1.0f, -aspectRatio, 0.0f,
                    };
                }
            }
        }
        // These are stored after the checks, so the next call compares against this one.
        previousWidth = width;
        previousHeight = height;
        lastRotation = rotation;
    }
}
