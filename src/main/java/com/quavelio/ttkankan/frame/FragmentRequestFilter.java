/*
 * Selects queued Volley requests whose tag equals the fragment's toString() text, so BaseFragment
 * can cancel them. A null tag never matches.
 */
package com.quavelio.ttkankan.frame;

import com.android.volley.Request;
import com.android.volley.RequestQueue;

class FragmentRequestFilter implements RequestQueue.RequestFilter {

	final BaseFragment fragment;
	
	FragmentRequestFilter(BaseFragment fragment) {
		
		this.fragment = fragment;
	}	
	
	@Override
	public boolean apply(Request<?> request) {
		
		Object tag = request.getTag(); 
		return (tag == null) ? false : tag.equals(fragment.toString()); 
	}

}
