/*
 * Memoizes findViewById per parent: a SparseArray of children keyed by child id is stored as a tag
 * on the parent under the parent's own id, and it is filled on the first lookup.
 */
package com.quavelio.common.util;

import android.util.SparseArray;
import android.view.View;

public class ViewCache {
    @SuppressWarnings("unchecked")
	public static <T extends View> T findViewCached(View parent, int id) {
        SparseArray<View> cached = (SparseArray<View>) parent.getTag(parent.getId());

        if (cached == null) {
            cached = new SparseArray<View>();
            parent.setTag(parent.getId(), cached);
        }

        View child = cached.get(id);
        // A null entry, including a stored failed lookup, triggers a fresh search.
        if (child == null) {
            child = parent.findViewById(id);
            cached.put(id, child);
        }

        return (T) child;
    }

}
