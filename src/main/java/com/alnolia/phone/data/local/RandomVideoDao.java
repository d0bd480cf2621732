/*
 * Stores RandomVideo rows keyed by play URL. save updates when a row with the same play_url exists
 * and inserts otherwise, and isRandomVideoTask reports whether a URL is already stored.
 */
package com.alnolia.phone.data.local;

import java.util.List;

public class RandomVideoDao extends BaseDao<RandomVideo> {

	public RandomVideoDao() {
		super(RandomVideo.class);
	}
	
	public void save(RandomVideo randomVideo) {
		// Existence is checked on play_url only, so two videos sharing a URL end up as one row.
		boolean exist = super.exist("play_url = ? ", new String[]{randomVideo.playUrl});
		if (exist){
			super.update(randomVideo);
		}else{
			super.insert(randomVideo);
		}
	}
	
	public void delete(String playUrl){
		super.deleteBy(new String[]{"play_url"}, new String[]{playUrl});
	}
	
	public boolean isRandomVideoTask(String playUrl){
		return exist("play_url = ?",new String[]{playUrl});
	}
	
	public List<RandomVideo> getAll() {
		return findAll();
	}

}
