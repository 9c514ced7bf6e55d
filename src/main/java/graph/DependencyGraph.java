package graph;

import androidx.core.util.Pools.Pool;
import R.ObjectPool;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

import androidx.collection.SimpleArrayMap;

/**
 * Class representing a graph of objects with their dependencies.
 * The graph is unidirectional. To find all dependents of a node, use {@link #getDependents}.
 */
public final class DependencyGraph<T> {

    /**
     * Edge lists emptied by clear() are returned here and reused by addEdge, which saves
     * allocating new lists after a reset.
     */
    private final Pool<ArrayList<T>> listPool = new ObjectPool<>(10);
    /**
     * Every node is a key here, including nodes with no outgoing edges. addNode stores null for
     * those until their first addEdge.
     */
    private final SimpleArrayMap<T, ArrayList<T>> edges = new SimpleArrayMap<>();
    /**
     * The same list is returned by every sort() call, so a later sort overwrites what an earlier
     * caller received.
     */
    private final ArrayList<T> sorted = new ArrayList<>();
    private final HashSet<T> visiting = new HashSet<>();

    /**
     * Обход в глубину: сначала добавляет в result зависимости узла, затем сам узел
     */
    private void visit(T node, ArrayList<T> result, HashSet<T> visiting) {
        // Nodes already emitted are skipped, so a dependency shared by several nodes appears only
        // once.
        if (result.contains(node)) return;

        // The node is still on the current depth-first path, so it has been reached again from
        // itself. For example, a -> b -> a throws here.
        if (visiting.contains(node)) {
            throw new RuntimeException("This graph contains cyclic dependencies");
        } else {
            visiting.add(node);

            var edge = edges.getOrDefault(node, null);
            if (edge != null) {
                int size = edge.size();
                for (int i = 0; i < size; i++) {
                    var dep = edge.get(i);
                    visit(dep, result, visiting);
                }
            }

            // The node leaves the path before it is appended. A sibling branch that reaches it
            // later then finds it in result and does not report a cycle.
            visiting.remove(node);
            result.add(node);
        }

    }

    /**
     * Добавляет связь from -> to в граф. Стоит учитывать что если from -> to ранее
     * добавлялось, то оно добавится еще раз и to еще раз появится в списке зависимостей from
     * @param from узел, который зависит от to
     * @param to узел, от которого зависит from
     */
    public void addEdge(T from, T to) {
        // Both endpoints must already have been added with addNode. Duplicate edges are not
        // filtered out.
        var fromInner = edges.indexOfKey(from) >= 0 ;
        var toInner =   edges.indexOfKey(to) >= 0 ;

        if (!fromInner || !toInner) {
            throw new IllegalArgumentException("All nodes must be present in the graph before being added as an edge");
        }

        var edge = edges.getOrDefault(from, null);

        if (edge == null) {
            // Use a pooled list when one is available; otherwise allocate a new one.
            edge = listPool.acquire();
            if (edge == null) {
                edge = new ArrayList<>();
            }
            edges.put(from, edge);

        }

        edge.add(to);
    }
    /**
     * Добавляет ключ в граф
     */
    public void addNode(T node)
    {
        // Re-adding an existing node keeps its current edge list.
        if (!(edges.indexOfKey(node) >= 0)) {
            edges.put(node, null);
        }
    }

    /**
     * Очищает граф
     */
    public void clear()
    {
        // Each list is emptied before it goes back to the pool, so no old edges appear when
        // addEdge reuses it.
        int size = edges.size();
        for (int i = 0; i < size; i++) {
            var edge = edges.valueAt(i);
            if (edge != null) {
                edge.clear();
                listPool.release(edge);
            }
        }
        edges.clear();
    }

    /**
     * @param node ключ, по которому идет проверка
     * @return true если такой объект есть в графе
     */
    public boolean contains(T node) {
        return edges.indexOfKey(node) >= 0;
    }

    /**
     * Возвращает список всех объектов, от которых зависит указанный
     * @param node ключ объекта
     * @return список всех объектов, от которых зависит указанный
     */
    public List getDependencies(T node) {
        // Null when the node has no outgoing edges.
        var edge = edges.getOrDefault(node, null);

        return edge;
    }

    /**
     * Возвращает список всех объектов, зависящих от указанного
     * @param node ключ объекта
     * @return Список всех зависимых объектов
     */
    public List<T> getDependents(T node) {

        // Stays null when nothing depends on the node, so callers get null rather than an empty
        // list.
        ArrayList<T> dependents = null;

        int size = edges.size();
        for (int i = 0; i < size; i++) {
            var list = edges.valueAt(i);
            if (list != null && list.contains(node)) {
                var key = edges.keyAt(i);

                if (dependents == null) {
                    dependents = new ArrayList<>();
                }

                dependents.add(key);
            }
        }

        return dependents;
    }

    /**
     * Возвращает узлы в топологическом порядке: каждый после своих зависимостей.
     * Возвращаемый список переиспользуется между вызовами
     */
    public ArrayList<T> sort()
    {
        sorted.clear();
        // Reset in case an earlier sort threw on a cycle and left nodes marked as visiting.
        visiting.clear();

        int size = edges.size();
        // Every key is used as a start point, so nodes without edges and disconnected nodes also
        // appear in the result.
        for(int i = 0; i < size; i++)
        {
            var k = edges.keyAt(i);
            visit(k, sorted, visiting);
        }
        return sorted;
    }

    /**
     * Scans every edge list, so the cost grows with the total number of edges.
     */
    public boolean hasDependents(T node) {
        int size = edges.size();
        for (int i = 0; i < size; i++) {
            var list = edges.valueAt(i);
            if (list != null && list.contains(node)) {
                return true;
            }
        }

        return false;
    }
}
