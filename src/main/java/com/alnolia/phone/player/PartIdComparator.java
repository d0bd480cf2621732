/*
 * Orders StreamList entries by ascending partId; PlayerDataMapper uses it to sort stream entries
 * before grouping them into seasons.
 */
package com.alnolia.phone.player;

import com.alnolia.phone.data.StreamList;

import java.util.Comparator;

final class PartIdComparator implements Comparator {

	@Override
	public int compare(Object object1, Object object2) {
		// Raw Comparator: any argument that is not a StreamEntry throws ClassCastException.
		StreamList.StreamEntry alert1 = (StreamList.StreamEntry) object1;
		StreamList.StreamEntry alert2 = (StreamList.StreamEntry) object2;
		return compareByPartId(alert1, alert2);
	}

	public int compareByPartId(StreamList.StreamEntry alert1, StreamList.StreamEntry alert2) {
		if (alert1.partId > alert2.partId) {
			return 1;
		} else if (alert1.partId < alert2.partId) {
			return -1;
		} else {
			return 0;
		}
	}

}
