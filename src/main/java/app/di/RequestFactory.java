package app.di;

import G7.i_2;
import z7.t_2;
import z7.y_2;

public final class RequestFactory {
	/**
	 * Passes type, host, token and port to t_2 unchanged and in order.
	 */
	public static i_2 create(
		Class type,
		String host,
		String token,
		int port
	) {
		return y_2.g(new t_2(type, host, token, port));
	}
}
