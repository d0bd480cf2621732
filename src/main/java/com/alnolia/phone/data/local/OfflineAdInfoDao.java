/*
 * Stores ad entries per movie part, using movie_id, part_id and ad_index together as the key. save
 * updates a row when one with that key exists and inserts otherwise. get returns a part's ads in
 * ascending ad_index order.
 */
package com.alnolia.phone.data.local;

import java.util.List;

public class OfflineAdInfoDao extends BaseDao<OfflineAdInfo> {
	
	public OfflineAdInfoDao() {
		super(OfflineAdInfo.class);
	}
	
	public void save(OfflineAdInfo adInfo) {
		boolean exist = super.exist("movie_id = ? and part_id = ? and ad_index = ?",
				new String[]{adInfo.movieId, Integer.toString(adInfo.partId), Integer.toString(adInfo.adIndex)});
		if (exist) {
			super.update(adInfo);
		} else {
			super.insert(adInfo);
		}
	}
	
	public void delete(String movieId, int partId, int adIndex) {
		super.deleteBy(new String[]{"movie_id", "part_id", "ad_index"},
				new String[]{movieId, String.valueOf(partId), String.valueOf(adIndex)});
	}
	
	/**
	 * Removes every ad index stored for the part.
	 */
	public void delete(String movieId, int partId) {
		super.deleteBy(new String[]{"movie_id", "part_id"},
				new String[]{movieId, String.valueOf(partId)});
	}
	
	public List<OfflineAdInfo> get(String movieId, int partId) {
		return find("movie_id = ? and part_id = ?",
				new String[]{movieId, String.valueOf(partId)},
				null, null, "ad_index ASC");
	}
}
