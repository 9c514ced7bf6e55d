/*
 * Stateless RxJava function that decodes each VideoFrame through BitmapFrameMapper.decode and
 * returns the result. An IOException thrown while decoding reaches the stream as an error;
 * instance is the only object.
 */
package widget;

import app.mjpeg.BitmapFrameMapper;

import com.pelrafen.an3.model.VideoFrame;
import com.pelrafen.an3.screens.widget.WidgetCamera;

import java.io.IOException;

public final class VideoFrameMapper implements io.reactivex.rxjava3.functions.Function {
	public static final VideoFrameMapper instance = new VideoFrameMapper();
	private VideoFrameMapper() {
	}
	@Override
	public final Object apply(Object object) throws IOException {
		final VideoFrame videoFrame = (VideoFrame) object;
		int i = WidgetCamera.WidgetRenderer.DEFAULT_ID;
		return BitmapFrameMapper.decode(videoFrame);
	}
}
