/*
 * Shows the fragment named by INTENT_FRAGMENT_NAME in the content_frame layout. The fragment gets
 * the whole intent extras bundle, the name included, as its arguments. When the name is empty, the
 * frame stays blank.
 */
package com.alnolia.ttkk.mine.download.view;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;

import com.alnolia.phone.util.StringUtils;
import com.alnolia.ttkk.R;
import com.alnolia.ttkk.app.KankanBaseStartupActivity;

/**
 * Hosts the download fragment whose class name is passed in the intent; the other extras become
 * its arguments.
 */
public class DownloadActivity extends KankanBaseStartupActivity {
    public static final String INTENT_FRAGMENT_NAME = "intent_fragment_name";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setCurrentActivity(this);
        setContentView(R.layout.content_frame);
        String fragmentClassName = getIntent().getStringExtra(INTENT_FRAGMENT_NAME);
        // After recreation the fragment manager has restored the fragment already.
        if (savedInstanceState == null && !StringUtils.isEmpty(fragmentClassName)) {
            // Fragment.instantiate loads the class by name through reflection, so the name must be
            // a fully qualified Fragment subclass with a public no-argument constructor, or the
            // call throws.
            Fragment fragment = Fragment.instantiate(this, fragmentClassName, getIntent().getExtras());
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.replace(R.id.content_frame, fragment);
            transaction.commit();
        }
    }
}
