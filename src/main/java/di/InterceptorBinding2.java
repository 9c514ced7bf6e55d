package di;

import org.kodein.di.TypeReference;
import okhttp3.logging.HttpLoggingInterceptor;

/**
 * Type token of the HTTP logging interceptor that the cloud client adds when the pref asks for it.
 */
public final class InterceptorBinding2 extends TypeReference<HttpLoggingInterceptor> {}
