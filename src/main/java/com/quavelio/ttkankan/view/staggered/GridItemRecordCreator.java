/*
 * Rebuilds StaggeredGridView.GridItemRecord objects from a Parcel: the untyped Parcelable.Creator
 * callbacks forward to typed helpers, which call the record's Parcel constructor or allocate a
 * typed array of the requested size.
 */
package com.quavelio.ttkankan.view.staggered;

import android.os.Parcel;
import android.os.Parcelable;

final class GridItemRecordCreator implements Parcelable.Creator {
@Override
public Object createFromParcel(Parcel in) {
        return createRecord(in);
        }

@Override
public Object[] newArray(int size) {
        return newRecordArray(size);
        }

public StaggeredGridView.GridItemRecord createRecord(Parcel in) {
        return new StaggeredGridView.GridItemRecord(in);
        }

public StaggeredGridView.GridItemRecord[] newRecordArray(int size) {
        return new StaggeredGridView.GridItemRecord[size];
        }
}
