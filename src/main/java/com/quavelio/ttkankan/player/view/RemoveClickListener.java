/*
 * Forwards clicks on the overlay's remove button to the listener currently stored in that overlay,
 * reading it anew at each click.
 */
package com.quavelio.ttkankan.player.view;

import android.view.View;

class RemoveClickListener implements View.OnClickListener {

    final KankanPlayerFloatCoverView floatCoverView;
    RemoveClickListener(KankanPlayerFloatCoverView  floatCoverView) {
        super();
        this.floatCoverView = floatCoverView;
    }

    @Override
    public void onClick(View v) {
        floatCoverView.removeListener.onRemoveClick(v);
    }

}
