package audit;

/**
 * Only logs errors from loading domains; it does not change view state or the loading flag.
 */
public final class AuditDomainsErrorLogger implements L6.d_2 {
    public static final AuditDomainsErrorLogger INSTANCE = new AuditDomainsErrorLogger();

    @Override
    public final void accept(Object obj) {
        Throwable error = (Throwable) obj;
        H9.a_2.a.e(error, "error loading audit domains");
    }

    private AuditDomainsErrorLogger() {
    }
}
