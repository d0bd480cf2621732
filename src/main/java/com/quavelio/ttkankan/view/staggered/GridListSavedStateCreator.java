/*
 * Restores StaggeredGridView.GridListSavedState from a Parcel: the raw Parcelable.Creator
 * callbacks forward to typed helpers, which call the state's Parcel constructor or allocate a
 * typed array whose slots start null.
 */
package com.quavelio.ttkankan.view.staggered;

import android.os.Parcel;
import android.os.Parcelable;

final class GridListSavedStateCreator implements Parcelable.Creator {
@Override
public Object createFromParcel(Parcel in) {
        return createSavedState(in);
        }

@Override
public Object[] newArray(int size) {
        return newSavedStateArray(size);
        }

public StaggeredGridView.GridListSavedState createSavedState(Parcel in) {
        return new StaggeredGridView.GridListSavedState(in);
        }

public StaggeredGridView.GridListSavedState[] newSavedStateArray(int size) {
        return new StaggeredGridView.GridListSavedState[size];
        }
}
