/*
 * Selects queued Volley requests whose tag equals the activity's toString() text, so one
 * activity's requests can be cancelled. Untagged requests never match.
 */
package com.quavelio.ttkankan.frame;

import com.android.volley.Request;
import com.android.volley.RequestQueue;

class ActivityRequestFilter implements RequestQueue.RequestFilter {

	final BaseActivity activity;
	
	ActivityRequestFilter(BaseActivity activity) {
		
		this.activity = activity;
	}	
	
	@Override
	public boolean apply(Request<?> request) {
		
		Object tag = request.getTag(); 
		// Only requests tagged with exactly this activity's toString() string match; a tag holding
		// the activity object itself would not be equal.
		return (tag == null) ? false : tag.equals(activity.toString()); 
	}

}
