/*
 * Wraps another PagerAdapter and, when infinite is set, adds one extra page before the real pages
 * and one after them so a pager can wrap around. Outer page 0 shows the last real item and the
 * final outer page shows the first. instantiateItem and destroyItem map outer positions to real
 * ones through toRealPosition, except for fragment adapters; the other adapter calls are forwarded
 * as they are. With caching on, the pages at the first and last real positions are kept on destroy
 * and returned on the next instantiate for that position, and a data change destroys all kept
 * pages in the wrapped adapter.
 */
package com.melvevo.widget.banner;

import android.database.DataSetObserver;
import android.os.Parcelable;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.PagerAdapter;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;

import java.lang.reflect.Method;

public class InfinitePagerAdapter extends PagerAdapter {

    private PagerAdapter innerAdapter;
    private boolean infinite;

    /**
     * Off by default; only setCacheEnabled turns on the keep-and-reuse path in destroyItem and
     * instantiateItem.
     */
    private boolean cacheEnabled;

    /**
     * Keyed by outer position; each entry stores the real position so the item can later be
     * destroyed against the wrapped adapter.
     */
    private SparseArray<CachedItem> cachedItems = new SparseArray<CachedItem>();

    static class CachedItem {
        ViewGroup container;
        int position;
        Object item;

        public CachedItem(ViewGroup container, int position, Object item) {
            this.container = container;
            this.position = position;
            this.item = item;
        }
    }

    /**
     * Every change in the wrapped adapter is forwarded to this adapter's notifyDataSetChanged(), so the cache is
     * emptied whenever the wrapped data changes.
     */
    InfinitePagerAdapter(PagerAdapter adapter, boolean infinite) {
        this.innerAdapter = adapter;
        this.infinite = infinite;
        registerDataSetObserver(adapter, new DataSetObserver() {
            @Override
            public void onChanged() {
                InfinitePagerAdapter.this.notifyDataSetChanged();
            }
        });
    }

    void setCacheEnabled(boolean cacheEnabled) {
        this.cacheEnabled = cacheEnabled;
    }

    @Override
    public void notifyDataSetChanged() {
        // Cleared before super.notifyDataSetChanged() so no item cached for the old data set is handed out
        // afterwards.
        for (int i = 0; i < cachedItems.size(); i++) {
            CachedItem cached = cachedItems.valueAt(i);
            // cached.position already holds the real position, the same value destroyItem would
            // have passed on.
            innerAdapter.destroyItem(cached.container, cached.position, cached.item);
        }
        cachedItems.clear();
        super.notifyDataSetChanged();
    }

    int toRealPosition(int position) {
        if (!infinite) {
            return position;
        }

        int realCount = getRealCount();

        // With an empty wrapped adapter, getCount still reports 2 in infinite mode, and both pages
        // map to 0 here.
        if (realCount == 0) {
            return 0;
        }

        // Shift past the leading page, then wrap: with 3 real items, outer 0 gives -1 % 3 = -1,
        // which is corrected to 2 below; outer 4 gives 3 % 3 = 0; outer 1 to 3 give 0 to 2.
        int realPosition = (position - 1) % realCount;

        if (realPosition < 0) {
            realPosition += realCount;
        }

        return realPosition;

    }

    public int toInnerPosition(int position) {
        if (!infinite) {
            return position;
        }

        // Reverses toRealPosition for real indexes: real 0 is outer page 1, because outer 0 is the
        // leading extra page.
        return position + 1;
    }

    private int getLeadingCount() {
        return infinite ? 1 : 0;
    }

    /**
     * Outer index of the last real page: with 3 real items this is 1 + 3 - 1 = 3 in infinite mode
     * and 2 otherwise.
     */
    private int getLastIndex() {
        return getLeadingCount() + getRealCount() - 1;
    }

    @Override
    public int getCount() {
        // The two extra pages are the leading page and a trailing page after the last real item.
        return infinite ? innerAdapter.getCount() + 2 : getRealCount();
    }

    public int getRealCount() {
        return innerAdapter.getCount();
    }

    public PagerAdapter getInnerAdapter() {
        return innerAdapter;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        int realPosition = position;
        // For inner adapters of type FragmentPagerAdapter or FragmentStatePagerAdapter, the outer position is passed
        // on unmapped.
        if (!(innerAdapter instanceof FragmentPagerAdapter) && !(innerAdapter instanceof FragmentStatePagerAdapter)) {
            realPosition = toRealPosition(position);
        }

        // An item kept by destroyItem(container, position, object) is returned once and then dropped from
        // the cache.
        if (cacheEnabled) {
            // The lookup uses the outer position, the same key that destroyItem stored the item
            // under.
            CachedItem cached = cachedItems.get(position);
            if (cached != null) {
                cachedItems.remove(position);
                return cached.item;
            }
        }
        return innerAdapter.instantiateItem(container, realPosition);
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {

        int leadingCount = getLeadingCount();
        int lastPosition = getLastIndex();

        int realPosition = position;
        if (!(innerAdapter instanceof FragmentPagerAdapter) && !(innerAdapter instanceof FragmentStatePagerAdapter)) {
            realPosition = toRealPosition(position);
        }

        // Only the first and last real positions are held back here instead of going to the
        // wrapped adapter. They are returned by the next instantiateItem(container, position) for the same
        // position.
        if (cacheEnabled && (position == leadingCount || position == lastPosition)) {
            cachedItems.put(position, new CachedItem(container, realPosition, object));
        } else {
            innerAdapter.destroyItem(container, realPosition, object);
        }
    }

    @Override
    public void finishUpdate(ViewGroup container) {
        // Update, state and primary-item calls go to the wrapped adapter as they are;
        // setPrimaryItem passes the outer position without mapping it.
        innerAdapter.finishUpdate(container);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return innerAdapter.isViewFromObject(view, object);
    }

    @Override
    public void restoreState(Parcelable state, ClassLoader loader) {
        innerAdapter.restoreState(state, loader);
    }

    @Override
    public Parcelable saveState() {
        return innerAdapter.saveState();
    }

    @Override
    public void startUpdate(ViewGroup container) {
        innerAdapter.startUpdate(container);
    }

    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        innerAdapter.setPrimaryItem(container, position, object);
    }

    /**
     * support-v4 r7 keeps PagerAdapter.registerDataSetObserver package-private.
     */
    private static void registerDataSetObserver(PagerAdapter adapter, DataSetObserver observer) {
        try {
            // Looking the method up on PagerAdapter.class finds it on the base class whatever
            // subclass the adapter is; setAccessible lifts the access check.
            Method method = PagerAdapter.class.getDeclaredMethod("registerDataSetObserver", DataSetObserver.class);
            method.setAccessible(true);
            method.invoke(adapter, observer);
        } catch (Exception e) {
            // Any reflection failure aborts construction of the wrapper with an unchecked
            // exception.
            throw new IllegalStateException(e);
        }
    }
}
