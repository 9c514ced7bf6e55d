package di;

import org.kodein.di.TypeReference;
import okhttp3.logging.HttpLoggingInterceptor;

/**
 * Type token of the HTTP logging interceptor that the server clients add when the pref asks for it.
 */
public final class InterceptorBinding3 extends TypeReference<HttpLoggingInterceptor> {}
