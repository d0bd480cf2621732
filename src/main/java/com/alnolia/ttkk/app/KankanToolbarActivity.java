/*
 * Activity that inflates activity_toolbar after the base set-up, wires the toolbar's navigation
 * arrow to onBackPressed, and mirrors every title change onto the toolbar.
 */
package com.alnolia.ttkk.app;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;

import com.alnolia.ttkk.R;

/**
 * Base of the screens made of a toolbar over one fragment: the toolbar's back arrow goes back and
 * its title follows setTitle; subclasses put their fragment into R.id.fl_content.
 */
public class KankanToolbarActivity extends KankanBaseStartupActivity {

    protected Toolbar toolbar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // super runs first, so the SDK is initialised and CREATE is published before the layout
        // inflates.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_toolbar);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    @Override
    protected void onTitleChanged(CharSequence title, int color) {
        super.onTitleChanged(title, color);
        // The title can change before onCreate has found the toolbar; such calls only reach the
        // superclass.
        if (toolbar != null) {
            toolbar.setTitle(title);
        }
    }
}
