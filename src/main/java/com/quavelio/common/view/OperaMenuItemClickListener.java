package com.quavelio.common.view;

import android.view.View;

class OperaMenuItemClickListener implements View.OnClickListener {
    final OperaMenuDialog menu;

    OperaMenuItemClickListener(OperaMenuDialog menu) {
        this.menu = menu;
    }

    /**
     * The dialog is dismissed before the callback runs, even when no listener or tag is set.
     */
    @Override
    public void onClick(View v) {
        menu.dismiss();
        String tag = (String) v.getTag();
        if (tag != null && menu.listener != null) {
            menu.listener.onItemSelected(tag);
        }
    }
}
