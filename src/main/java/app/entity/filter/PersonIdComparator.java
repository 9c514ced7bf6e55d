/*
 * Orders persons by their string id with Kotlin's compareValues, which places a null id before any
 * non-null id and otherwise uses String's natural order.
 */
package app.entity.filter;

import com.pelrafen.an3.model.face.Person;

import java.util.Comparator;

public final class PersonIdComparator<T> implements Comparator {
    
    @Override
    public final int compare(Object arg0, Object arg1) {
        
        String idA = ((Person)arg0).getStrId();
        String idB = ((Person)arg1).getStrId();
        
        return kotlin.comparisons.ComparisonsKt.compareValues(idA, idB);
    }
    
    
}
