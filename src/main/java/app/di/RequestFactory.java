package app.di;

import kotlin.reflect.KProperty1;
import kotlin.jvm.internal.PropertyReference1Impl;
import kotlin.jvm.internal.Reflection;

public final class RequestFactory {
	/**
	 * Passes type, host, token and port to PropertyReference1Impl unchanged and in order.
	 */
	public static KProperty1 create(
		Class type,
		String host,
		String token,
		int port
	) {
		return Reflection.property1(new PropertyReference1Impl(type, host, token, port));
	}
}
