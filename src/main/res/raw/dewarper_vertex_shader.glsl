// Dewarper mesh: a_Position is a point of the view's mesh, a_Texture where it lies in the fisheye
// frame; v_Padding pans the frame.
uniform mat4 u_Matrix;
uniform vec2 v_Padding;
attribute vec4 a_Position;
attribute vec2 a_Texture;
varying vec2 v_TexCoord;

void main() {
    v_TexCoord = a_Texture + v_Padding;
    gl_Position = u_Matrix * a_Position;
}
