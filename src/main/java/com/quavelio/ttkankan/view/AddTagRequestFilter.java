package com.quavelio.ttkankan.view;

import com.android.volley.Request;
import com.android.volley.RequestQueue;

class AddTagRequestFilter implements RequestQueue.RequestFilter {
    final AddTagView view;

    AddTagRequestFilter(AddTagView view) {
        this.view = view;
    }

    @Override
    public boolean apply(Request<?> request) {
        // Matches only requests whose tag equals view.className. A null tag never matches.
        return request.getTag() == null ? false : request.getTag().equals(view.className);
    }
}
