/*
 * Base adapter for a paging view. Subclasses supply the count and create, match and destroy page
 * objects, while this class keeps two notification paths. notifyDataSetChanged first calls the
 * single pager observer set through setViewPagerObserver, then every observer registered in the
 * DataSetObservable. Lifecycle hooks and state saving default to doing nothing.
 */
package app.adapter;

import android.database.DataSetObservable;
import android.database.DataSetObserver;
import android.os.Parcelable;
import android.view.View;
import android.view.ViewGroup;

public abstract class PagerAdapter {
    private DataSetObserver observer;
    private final DataSetObservable observable = new DataSetObservable();

    public void finishUpdate(ViewGroup viewGroup) {
    }

    /**
     * Default answer is -1 for every object passed.
     */
    public int getItemPosition(Object obj) {
        return -1;
    }

    public void notifyDataSetChanged() {
        // Reads the pager observer under the same lock that setViewPagerObserver writes it with.
        // The registered observers are notified only after the lock is released.
        synchronized (this) {
            DataSetObserver dataSetObserver = this.observer;
            if (dataSetObserver != null) {
                dataSetObserver.onChanged();
            }
        }
        this.observable.notifyChanged();
    }

    public void restoreState(Parcelable parcelable, ClassLoader classLoader) {
    }

    public Parcelable saveState() {
        return null;
    }

    public void setPrimaryItem(ViewGroup viewGroup, int i, Object obj) {
    }

    void setViewPagerObserver(DataSetObserver dataSetObserver) {
        synchronized (this) {
            this.observer = dataSetObserver;
        }
    }

    public void startUpdate(ViewGroup viewGroup) {
    }

    public abstract void destroyItem(ViewGroup container, int position, Object object);

    public abstract int getCount();

    public abstract Object instantiateItem(ViewGroup container, int position);

    public abstract boolean isViewFromObject(View view, Object obj);

    public void registerDataSetObserver(DataSetObserver observer2) {
        this.observable.registerObserver(observer2);
    }

    public void unregisterDataSetObserver(DataSetObserver observer2) {
        this.observable.unregisterObserver(observer2);
    }
}
