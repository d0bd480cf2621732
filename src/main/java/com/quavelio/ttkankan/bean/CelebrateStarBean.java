package com.quavelio.ttkankan.bean;

import java.util.ArrayList;

public class CelebrateStarBean {

	public String actor;
	public String actorid;
	public ArrayList<CelebrateVideo> videoList;

	/**
	 * Absolute path of the sample video copied from the assets, if any
	 */
	public String localSampleVideoPath;

	/**
	 * This is a non-static inner class, so each instance needs an enclosing CelebrateStarBean to
	 * be created.
	 */
	public class CelebrateVideo {

		public String title;
		public String videoid;
		public String resurl;
	}

}
