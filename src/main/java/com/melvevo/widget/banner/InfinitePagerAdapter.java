package com.melvevo.widget.banner;

import android.database.DataSetObserver;
import android.os.Parcelable;
import android.support.v4.app.n;
import android.support.v4.view.l;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;

/**
 * In infinite mode the outer positions are one extra page, then the real items, then one more
 * extra page; positions 0 and count-1 stand for the last and first real item.
 */
public class InfinitePagerAdapter extends l {

    private l innerAdapter;
    private boolean infinite;

    private boolean cacheEnabled;

    /**
     * Keyed by outer position, not by real position.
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
     * Every change in the wrapped adapter is forwarded to this adapter's c(), so the cache is
     * emptied whenever the wrapped data changes.
     */
    InfinitePagerAdapter(l adapter, boolean infinite) {
        this.innerAdapter = adapter;
        this.infinite = infinite;
        adapter.a(new DataSetObserver() {
            @Override
            public void onChanged() {
                InfinitePagerAdapter.this.c();
            }
        });
    }

    void setCacheEnabled(boolean cacheEnabled) {
        this.cacheEnabled = cacheEnabled;
    }

    @Override
    public void c() {
        // Cleared before super.c() so no item cached for the old data set is handed out
        // afterwards.
        cachedItems.clear();
        super.c();
    }

    int toRealPosition(int position) {
        if (!infinite) {
            return position;
        }

        int realCount = getRealCount();

        // Guards the modulo below against division by zero.
        if (realCount == 0) {
            return 0;
        }

        // With 3 real items, positions 1..3 give 0..2 and position 4 gives 0. Position 0 gives -1
        // because Java's % keeps the dividend's sign, and the next step turns it into 2.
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

        return position + 1;
    }

    private int getLeadingCount() {
        return infinite ? 1 : 0;
    }

    private int getLastIndex() {
        // With 3 real items this is 3 in infinite mode and 2 otherwise.
        return getLeadingCount() + getRealCount() - 1;
    }

    @Override
    public int b() {
        return infinite ? innerAdapter.b() + 2 : getRealCount();
    }

    public int getRealCount() {
        return innerAdapter.b();
    }

    public l getInnerAdapter() {
        return innerAdapter;
    }

    @Override
    public Object a(ViewGroup container, int position) {
        int realPosition = position;
        // For inner adapters of type android.support.v4.app.l or n, the outer position is passed
        // on unmapped.
        if (!(innerAdapter instanceof android.support.v4.app.l) && !(innerAdapter instanceof n)) {
            realPosition = toRealPosition(position);
        }

        // An item kept by a(container, position, object) is returned once and then dropped from
        // the cache.
        if (cacheEnabled) {
            CachedItem cached = cachedItems.get(position);
            if (cached != null) {
                cachedItems.remove(position);
                return cached.item;
            }
        }
        return innerAdapter.a(container, realPosition);
    }

    @Override
    public void a(ViewGroup container, int position, Object object) {

        int leadingCount = getLeadingCount();
        int lastPosition = getLastIndex();

        int realPosition = position;
        if (!(innerAdapter instanceof android.support.v4.app.l) && !(innerAdapter instanceof n)) {
            realPosition = toRealPosition(position);
        }

        // Only the first and last real positions are held back here instead of going to the
        // wrapped adapter. They are returned by the next a(container, position) for the same
        // position.
        if (cacheEnabled && (position == leadingCount || position == lastPosition)) {
            cachedItems.put(position, new CachedItem(container, realPosition, object));
        } else {
            innerAdapter.a(container, realPosition, object);
        }
    }

    @Override
    public void b(ViewGroup container) {
        innerAdapter.b(container);
    }

    @Override
    public boolean a(View view, Object object) {
        return innerAdapter.a(view, object);
    }

    @Override
    public void a(Parcelable state, ClassLoader loader) {
        innerAdapter.a(state, loader);
    }

    @Override
    public Parcelable a() {
        return innerAdapter.a();
    }

    @Override
    public void a(ViewGroup container) {
        innerAdapter.a(container);
    }

    @Override
    public void b(ViewGroup container, int position, Object object) {
        innerAdapter.b(container, position, object);
    }
}
