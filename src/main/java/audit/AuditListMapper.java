/*
 * Maps each emitted list to a new list without duplicates, keeping first occurrences in order;
 * equality uses equals and hashCode of the elements.
 */
package audit;

import java.util.List;

public final class AuditListMapper implements io.reactivex.rxjava3.functions.Function {
    public static final AuditListMapper INSTANCE = new AuditListMapper();

    @Override
    public final Object apply(Object obj) {
        List list = (List) obj;
        kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(list, "it");
        return kotlin.collections.CollectionsKt.distinct(list);
    }

    private AuditListMapper() {
    }
}
