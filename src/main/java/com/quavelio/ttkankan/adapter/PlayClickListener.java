/*
 * Handles a tap on a home row's cover or play button. Unsupported devices get a long toast;
 * otherwise the row is handed to the adapter's SelectionListener to become the selected one.
 */
package com.quavelio.ttkankan.adapter;

import android.view.View;
import android.widget.Toast;

import com.alnolia.phone.storage.DeviceInfo;
import com.quavelio.common.log.Logger2;
import com.quavelio.ttkankan.R;

class PlayClickListener implements View.OnClickListener {

    final HomeVideoListAdapter owner;
    final int position;
    final ViewHolder holder;

    PlayClickListener(HomeVideoListAdapter o, int pos, ViewHolder h) {
        owner = o;
        position = pos;
        holder = h;
    }

    @Override
    public void onClick(View v) {
        if (!DeviceInfo.isDeviceSupported()){
            DeviceInfo.showToast(owner.context2, R.string.player_low_device_supported, Toast.LENGTH_LONG);
        }else {
            Logger2.log("HomeVideoListAdapter", owner.selectionListener.getSelectedPosition() + "-------------------" + position);
            // onSelect runs only when the tapped position differs from the currently selected one,
            // so tapping the selected row changes nothing.
            if (owner.selectionListener.getSelectedPosition() != position) {
                owner.selectionListener.onSelect(position, holder);
            }
        }
    }
}
