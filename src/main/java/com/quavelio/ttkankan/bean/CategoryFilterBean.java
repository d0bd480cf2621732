/*
 * Holds one filter with its label, name and the selectable items, each item marked whether it is
 * the default.
 */
package com.quavelio.ttkankan.bean;

import java.util.ArrayList;

public class CategoryFilterBean {

	public String label;

	public String name;

	public ArrayList<FilterItem> values;

	public class FilterItem {

		public boolean defaults;

		public String label;

		public String value;

	}

}
