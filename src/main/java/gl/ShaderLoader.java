/*
 * loadShader reads the raw resource as UTF-8 text through readRaw, then creates, fills and
 * compiles a shader of the given type. Each failure returns 0, which is never a valid shader name,
 * so callers test for 0. These are GLES20 calls, so they need a current GL context, as in a
 * renderer callback.
 */
package gl;

import android.content.Context;
import android.opengl.GLES20;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;

import timber.log.Timber;

/**
 * Compiles a GLSL shader kept as a raw resource.
 */
public final class ShaderLoader {

    private ShaderLoader() {
    }

    /**
     * The compiled shader's handle, or 0 when the source cannot be read or does not compile.
     */
    public static int loadShader(Context context, int type, int rawResId) {
        String source = readRaw(context, rawResId);
        if (source == null) {
            return 0;
        }
        int shader = GLES20.glCreateShader(type);
        // glCreateShader returns 0 when it cannot create a shader, for example with no current
        // context.
        if (shader == 0) {
            return 0;
        }
        GLES20.glShaderSource(shader, source);
        GLES20.glCompileShader(shader);
        int[] compiled = new int[1];
        GLES20.glGetShaderiv(shader, GLES20.GL_COMPILE_STATUS, compiled, 0);
        if (compiled[0] == 0) {
            Timber.e("shader not compiled: %s", GLES20.glGetShaderInfoLog(shader));
            // The shader is deleted so that a failed compile leaves no GL object behind.
            GLES20.glDeleteShader(shader);
            return 0;
        }
        return shader;
    }

    private static String readRaw(Context context, int rawResId) {
        StringBuilder text = new StringBuilder();
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(
            context.getResources().openRawResource(rawResId), StandardCharsets.UTF_8))) {
            String line;
            while ((line = reader.readLine()) != null) {
                // readLine strips line ends, and the appended newline restores them, keeping each
                // GLSL directive and line comment on its own line.
                text.append(line).append('\n');
            }
        } catch (IOException e) {
            Timber.e(e, "shader source not read");
            return null;
        }
        return text.toString();
    }
}
