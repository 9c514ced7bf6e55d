package widget;

import frames.BitmapFrame;

import com.pelrafen.an3.screens.widget.WidgetCamera;

/**
 * Stateless shared instance that turns each BitmapFrame into a Bitmap via toBitmap().
 */
public final class CameraFrameMapper implements L6.e_2 {
	public static final CameraFrameMapper instance = new CameraFrameMapper();
	private CameraFrameMapper() {
	}
	@Override
	public final Object apply(Object object) {
		final BitmapFrame bitmapFrame = (BitmapFrame) object;
		int i = WidgetCamera.WidgetRenderer.DEFAULT_ID;
		return bitmapFrame.toBitmap();
	}
}
