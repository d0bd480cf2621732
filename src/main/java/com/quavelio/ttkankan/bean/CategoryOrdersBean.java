/*
 * Holds one group of sort options: a label, a name and its order items, which the constructor
 * fills in one call.
 */
package com.quavelio.ttkankan.bean;

import java.util.ArrayList;

public class CategoryOrdersBean {

	public String label;

	public String name;

	public ArrayList<OrderItem> values;

	/**
	 * OrderItem is an inner, non-static class, so creating one needs an enclosing
	 * CategoryOrdersBean instance.
	 */
	public class OrderItem {

		public boolean defaults;

		public String label;

		public String value;

		public OrderItem(boolean defaults, String label, String value) {
            super();
            this.defaults = defaults;
            this.label = label;
            this.value = value;
        }

	}

}
