/*
 * Receives the outcome of one add-tag request and reports it to the view's listener together with
 * the tag text it was sent with. The submit button is enabled again after either outcome.
 */
package com.quavelio.ttkankan.view;

import com.quavelio.ttkankan.http.response.HttpPostAddVideoTagResponse;
import com.quavelio.ttkankan.support.TagService;

class AddTagRequestCallback implements TagService.AddTagCallback {
    final AddTagView view;
    final String tagText;

    AddTagRequestCallback(AddTagView view, String tagText) {
        this.view = view;
        this.tagText = tagText;
    }

    @Override
    public void onSuccess(HttpPostAddVideoTagResponse response) {
        // The listener is told before the input is cleared, so tagInput still holds the typed text
        // during this call.
        if (view.listener != null) {
            view.listener.onSubmitSuccess(response, tagText);
        }
        // Only a non-null response with rtn 0 hides the keyboard and empties the input; any other
        // rtn keeps the text.
        if (response != null && response.rtn == 0) {
            view.hideKeyboard();
            view.tagInput.setText("");
        }
        view.submitButton.setEnabled(true);
    }

    @Override
    public void onError(com.android.volley.VolleyError error) {
        if (view.listener != null) {
            view.listener.onSubmitError(error, tagText);
        }
        view.submitButton.setEnabled(true);
    }
}
