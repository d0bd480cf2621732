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
        // Matches only requests whose b() equals view.className. A null b() never matches.
        return request.b() == null ? false : request.b().equals(view.className);
    }
}
