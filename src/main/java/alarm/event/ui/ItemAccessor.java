/*
 * Contract for testing, reading, removing and counting indexed items, and for filling a Point for
 * an index.
 */
package alarm.event.ui;

import android.graphics.Point;

import org.jetbrains.annotations.NotNull;

public interface ItemAccessor<T> {
    boolean contains(T t);

    T getItem(int i);

    void removeAt(int i);

    int size();

    void fillItemPoint(int i, @NotNull Point point);
}
