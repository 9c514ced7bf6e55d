/*
 * Stateless RxJava mapping function that casts each incoming item to a BitmapFrame and returns its
 * bitmap; the private constructor makes instance the only object.
 */
package widget;

import app.mjpeg.BitmapFrame;

import com.pelrafen.an3.screens.widget.WidgetCamera;

public final class CameraFrameMapper implements io.reactivex.rxjava3.functions.Function {
	public static final CameraFrameMapper instance = new CameraFrameMapper();
	private CameraFrameMapper() {
	}
	@Override
	public final Object apply(Object object) {
		final BitmapFrame bitmapFrame = (BitmapFrame) object;
		int i = WidgetCamera.WidgetRenderer.DEFAULT_ID;
		return bitmapFrame.getBitmap();
	}
}
