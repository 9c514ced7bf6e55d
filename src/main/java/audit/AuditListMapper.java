package audit;

import java.util.List;

/**
 * Stateless, so the single INSTANCE is shared. Each item must be a List.
 */
public final class AuditListMapper implements L6.e_2 {
    public static final AuditListMapper INSTANCE = new AuditListMapper();

    @Override
    public final Object apply(Object obj) {
        List list = (List) obj;
        z7.k_2.d(list, "it");
        return o7.o_2.o(list);
    }

    private AuditListMapper() {
    }
}
