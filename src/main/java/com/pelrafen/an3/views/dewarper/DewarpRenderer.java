/*
 * Maps a disc of a bitmap onto part of a unit sphere and draws it with OpenGL ES 2.0. The
 * constructor links the shader program and builds the mesh, uploadBitmap supplies the texture, and
 * draw sends one triangle strip per angular slice. The mesh is held twice, as float arrays and as
 * direct buffers, in four parallel lists indexed by slice. setZoom and setRadiusCorrection only
 * change texture-mapping values and raise needsRebuild, so the mesh is rebuilt at the start of the
 * next draw; pan and matrix go out as uniforms every frame. The constructor, uploadBitmap and draw
 * make GL calls, so they need a current GL context.
 */
package com.pelrafen.an3.views.dewarper;

import app.util2.AppUtilsKt;
import timber.log.Timber;
import gl.ShaderLoader;

import com.pelrafen.an3.R;

import android.content.Context;
import android.graphics.Bitmap;
import android.opengl.GLES20;
import android.opengl.GLUtils;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.util.ArrayList;
import java.util.List;

public class DewarpRenderer {
    private int program;
    /**
     * Last zoom applied; it starts at 1, so the first mesh uses the full texture with no cropping.
     */
    private float zoom = 1.0f;

    private int positionHandle;
    private int matrixHandle;
    private int textureHandle;
    private int textureId;
    private final int paddingHandle;

    /**
     * Number of angular slices, set by buildMesh; draw loops over this many entries of each list.
     */
    private int sectorCount;
    /**
     * Set by the setters and cleared in draw after buildMesh runs, so several setter calls between
     * frames cause a single rebuild.
     */
    private boolean needsRebuild = false;

    /**
     * Entry n of each list belongs to slice n; the float arrays let draw count vertices, and the
     * direct buffers feed glVertexAttribPointer.
     */
    private final List<float[]> vertexArrays = new ArrayList<>();
    private final List<float[]> texCoordArrays = new ArrayList<>();
    private final List<FloatBuffer> vertexBuffers = new ArrayList<>();
    private final List<FloatBuffer> texCoordBuffers = new ArrayList<>();

    // Текущие X/Y-трансформации
    private float scaleX = 1f;
    /**
     * Derived from zoom in setZoom; scale 1 and offset 0 mean the full 0..1 texture range.
     */
    private float scaleY = 1f;
    private float offsetX = 0f;
    private float offsetY = 0f;

    /**
     * Multiplies a sphere point's horizontal coordinates before they become texture coordinates;
     * values above 1 push outer points past the texture edge, where clamp01 pins them.
     */
    private float radiusCorrection = 1.0f;

    /**
     * Sent to the shader's v_Padding uniform on each draw, so a change needs no mesh rebuild.
     */
    private float panX = 0f;
    private float panY = 0f;

    DewarpRenderer(Context context) {
        int vertexShader = ShaderLoader.loadShader(context, GLES20.GL_VERTEX_SHADER, R.raw.dewarper_vertex_shader);
        int fragmentShader = ShaderLoader.loadShader(context, GLES20.GL_FRAGMENT_SHADER, R.raw.dewarper_fragment_shader);
        // A failed link deletes the program and stores 0 in the field.
        int program = GLES20.glCreateProgram();
        if (program != 0) {
            GLES20.glAttachShader(program, vertexShader);
            GLES20.glAttachShader(program, fragmentShader);
            GLES20.glLinkProgram(program);
            int[] program_linked = new int[1];
            GLES20.glGetProgramiv(program, GLES20.GL_LINK_STATUS, program_linked, 0);
            if (program_linked[0] == 0) {
                GLES20.glDeleteProgram(program);
                program = 0;
            }
        }
        this.program = program;

        positionHandle = GLES20.glGetAttribLocation(program, "a_Position");
        matrixHandle = GLES20.glGetUniformLocation(program, "u_Matrix");
        textureHandle = GLES20.glGetAttribLocation(program, "a_Texture");
        paddingHandle = GLES20.glGetUniformLocation(program, "v_Padding");

        // The program is made current only here and not in draw, so draw relies on it staying in
        // use.
        GLES20.glUseProgram(program);

        // The first mesh is built at once with default zoom and correction, so draw has buffers
        // before any setter runs.
        buildMesh();
    }

    public void uploadBitmap(Bitmap bitmap) {
        final int[] texture_handle = new int[1];
        // Releases the previous texture first; on the first call textureId is 0, which
        // glDeleteTextures ignores.
        GLES20.glDeleteTextures(1, new int[] { textureId }, 0);
        if (bitmap != null) {
            GLES20.glGenTextures(1, texture_handle, 0);
            if (texture_handle[0] != 0) {
                // Bind to the texture in OpenGL
                GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
                GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, texture_handle[0]);
                // Linear filtering without mipmaps, so level 0 from texImage2D is the only level
                // needed.
                GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);
                GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
                GLUtils.texImage2D(GLES20.GL_TEXTURE_2D, 0, bitmap, 0);
                GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);
            }
        }
        textureId = bitmap != null ? texture_handle[0] : 0;
        // Rebound on unit 0 because draw binds no texture itself; a null bitmap leaves texture 0
        // bound.
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureId);
        GLES20.glUniform1i(textureHandle, 0);
    }

    void setZoom(float zoom) {
        // A repeated call with the same zoom skips the reset and the rebuild.
        if (zoom != this.zoom) {
            this.zoom = zoom;

            // Starts from the full range, so returning to exactly 1 undoes earlier cropping.
            scaleX = 1f;
            scaleY = 1f;
            offsetX = 0f;
            offsetY = 0f;

            if (zoom > 1f) {
                // Обрезаем по горизонтали
                scaleX = 1f / zoom;
                offsetX = (1f - scaleX) / 2f;
            } else if (zoom < 1f) {
                // Обрезаем по вертикали
                scaleY = zoom;
                offsetY = (1f - scaleY) / 2f;
            }

            // No rebuild here; draw does it on the next frame.
            needsRebuild = true;
        }
    }

    void setRadiusCorrection(float value) {
        if (this.radiusCorrection != value) {
            Timber.d("setRadiusCorrector %f", value);
            this.radiusCorrection = value;
            // The correction is baked into texture coordinates, so only a rebuild applies it.
            needsRebuild = true;
        }
    }

    private void buildMesh() {

        // Clearing matters on rebuilds: draw reads entries by slice index, and stale entries would
        // be read instead of the new ones.
        vertexArrays.clear();
        texCoordArrays.clear();
        vertexBuffers.clear();
        texCoordBuffers.clear();

        int rows = AppUtilsKt.pow(2, 5);
        // sectorCount slices span the full circle, and each slice array holds columns vertices,
        // filled two per loop pass.
        sectorCount = 5 * rows;
        int columns = 3 * rows;

        double fov = 2 * Math.PI * (1d / 3d); // радианы
        double radius = 1.0;

        // deltaAlpha is the elevation step between rings; deltaTheta is the angular width of one
        // slice.
        double deltaAlpha = fov / AppUtilsKt.pow(2, 6);
        double deltaTheta = 2 * Math.PI / sectorCount;

        for (int slice = 0; slice < sectorCount; slice++) {
            float[] vertices = new float[columns * 3];
            float[] texCoords = new float[columns * 2];

            // Each strip starts at the pole: y = radius, r = 0, so x = z = 0, giving u = v = 0.5
            // at zoom 1, the texture centre.
            double currentAlpha = Math.PI / 2;
            double currentTheta = slice * deltaTheta;

            int i = 0;
            int k = 0;
            for (int j = 0; j < columns; j += 2) {
                // Первая вершина
                double y1 = radius * Math.sin(currentAlpha);
                double r1 = radius * Math.cos(currentAlpha);
                double x1 = r1 * Math.sin(currentTheta);
                double z1 = r1 * Math.cos(currentTheta);
                // Stored as z, y, x, so the pole axis is the second component.
                vertices[i++] = (float) z1;
                vertices[i++] = (float) y1;
                vertices[i++] = (float) x1;

                // u comes from z and v from x: each value c maps to (c * radiusCorrection + 1) /
                // 2, then the zoom window applies and u is mirrored. Example at correction 1 and
                // zoom 1: z = 1, x = 0 gives u = 0, v = 0.5.
                float u1 = 1f - ((float) (z1 / radius * radiusCorrection + 1.0f) / 2f * scaleX + offsetX);
                float v1 = ((float) (x1 / radius * radiusCorrection + 1.0f) / 2f) * scaleY + offsetY;
                texCoords[k++] = clamp01(u1);
                texCoords[k++] = clamp01(v1);
                // Вторая вершина
                double nextAlpha = currentAlpha - deltaAlpha;
                double nextTheta = currentTheta - deltaTheta / 2;

                double y2 = radius * Math.sin(nextAlpha);
                double r2 = radius * Math.cos(nextAlpha);
                double x2 = r2 * Math.sin(nextTheta);
                double z2 = r2 * Math.cos(nextTheta);
                vertices[i++] = (float) z2;
                vertices[i++] = (float) y2;
                vertices[i++] = (float) x2;

                float u2 = 1f - ((float) (z2 / radius * radiusCorrection + 1.0f) / 2f * scaleX + offsetX);
                float v2 = ((float) (x2 / radius * radiusCorrection + 1.0f) / 2f) * scaleY + offsetY;
                texCoords[k++] = clamp01(u2);
                texCoords[k++] = clamp01(v2);

                currentAlpha -= deltaAlpha;
                currentTheta = nextTheta + deltaTheta;
            }

            vertexArrays.add(vertices);
            texCoordArrays.add(texCoords);

            // Buffers
            ByteBuffer vBuffer = ByteBuffer.allocateDirect(vertices.length * 4);
            vBuffer.order(ByteOrder.nativeOrder());
            FloatBuffer fv = vBuffer.asFloatBuffer();
            fv.put(vertexArrays.get(slice));
            fv.position(0);
            vertexBuffers.add(fv);

            ByteBuffer tBuffer = ByteBuffer.allocateDirect(texCoords.length * 4);
            tBuffer.order(ByteOrder.nativeOrder());
            FloatBuffer ft = tBuffer.asFloatBuffer();
            ft.put(texCoordArrays.get(slice));
            ft.position(0);
            texCoordBuffers.add(ft);
        }
    }

    private float clamp01(float value) {
        return Math.max(0f, Math.min(value, 1f));
    }

    void draw(float[] mvpMatrix) {
        if (needsRebuild) {
            buildMesh();
            needsRebuild = false;
        }

        // Matrix and pan are sent before any strip is drawn.
        GLES20.glUniformMatrix4fv(matrixHandle, 1, false, mvpMatrix, 0);
        GLES20.glUniform2fv(paddingHandle, 1, new float[] { panX, panY }, 0);

        for (int slice = 0; slice < sectorCount; slice++) {
            FloatBuffer vertexBuffer = vertexBuffers.get(slice);
            // glVertexAttribPointer reads from the buffer's current position, so each buffer is
            // rewound for every slice.
            vertexBuffer.position(0);
            // Stride 12 is three 4-byte floats per vertex; the texture stride 8 is two.
            GLES20.glVertexAttribPointer(positionHandle, 3, GLES20.GL_FLOAT, false, 12, vertexBuffer);
            GLES20.glEnableVertexAttribArray(positionHandle);

            FloatBuffer texBuffer = texCoordBuffers.get(slice);
            texBuffer.position(0);
            GLES20.glVertexAttribPointer(textureHandle, 2, GLES20.GL_FLOAT, false, 8, texBuffer);
            // Each slice is drawn as its own strip of length / 3 vertices.
            GLES20.glEnableVertexAttribArray(textureHandle);
            // Рисуем
            GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, vertexArrays.get(slice).length / 3);
        }
        // Both attribute arrays are disabled once, after all slices.
        GLES20.glDisableVertexAttribArray(positionHandle);
        GLES20.glDisableVertexAttribArray(textureHandle);
    }

    void setPan(float x, float y) {
        // Only stored; draw sends them on the next frame.
        panX = x;
        panY = y;
    }

}
