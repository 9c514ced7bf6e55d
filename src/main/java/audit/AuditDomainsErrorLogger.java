/*
 * Logs a failed audit-domain load through Timber as an error with its stack trace; one stateless
 * shared instance serves every subscription.
 */
package audit;

public final class AuditDomainsErrorLogger implements io.reactivex.rxjava3.functions.Consumer {
    public static final AuditDomainsErrorLogger INSTANCE = new AuditDomainsErrorLogger();

    @Override
    public final void accept(Object obj) {
        Throwable error = (Throwable) obj;
        timber.log.Timber.e(error, "error loading audit domains");
    }

    private AuditDomainsErrorLogger() {
    }
}
