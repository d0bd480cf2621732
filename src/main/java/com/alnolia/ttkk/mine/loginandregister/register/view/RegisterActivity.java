/*
 * Hosts one fragment picked at runtime: the intent names its class, and the fragment is created
 * with all intent extras as its arguments and placed in content_frame.
 */
package com.alnolia.ttkk.mine.loginandregister.register.view;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.alnolia.phone.util.StringUtils;
import com.alnolia.ttkk.R;
import com.alnolia.ttkk.app.KankanBaseStartupActivity;

public class RegisterActivity extends KankanBaseStartupActivity {
    public static final String INTENT_FRAGMENT_NAME = "intent_fragment_name";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setCurrentActivity(this);
        setContentView(R.layout.content_frame);
        String fragmentClassName = getIntent().getStringExtra(INTENT_FRAGMENT_NAME);
        // Adds the fragment only on first creation, because after recreation the fragment manager
        // restores the earlier one and adding again would stack a duplicate. If the class name is
        // missing or empty, nothing is added.
        if (savedInstanceState == null && !StringUtils.isEmpty(fragmentClassName)) {
            // 新建 intent 指定的 Fragment
            Fragment fragment = Fragment.instantiate(this, fragmentClassName,
                    getIntent().getExtras());
            FragmentManager fragmentManager = getSupportFragmentManager();
            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
            fragmentTransaction.replace(R.id.content_frame, fragment);
            fragmentTransaction.commit();
        }
    }
}
