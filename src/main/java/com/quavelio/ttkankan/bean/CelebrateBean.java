/*
 * Wraps the list of star entries that can receive local sample video paths.
 */
package com.quavelio.ttkankan.bean;

import java.util.ArrayList;

public class CelebrateBean {

	public ArrayList<CelebrateStarBean> actorList;

}
