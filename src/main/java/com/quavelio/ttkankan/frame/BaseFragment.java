/*
 * Fragment base that cancels queued Volley requests tagged with the fragment's toString() text
 * when the fragment is destroyed.
 */
package com.quavelio.ttkankan.frame;

import android.support.v4.app.Fragment;

import com.quavelio.ttkankan.http.util.RequestUtils;

public class BaseFragment extends Fragment {

	@Override
	public void onDestroy() {

		// Cancels before super.onDestroy; subclasses may override cancelRequests.
		cancelRequests();

		super.onDestroy();
	}

	protected void cancelRequests() {
		
		RequestUtils.getRequestQueue().cancelAll(new FragmentRequestFilter(this));
	}

	public String getFragmentName() {

		return this.getClass().getSimpleName();
	}

}
