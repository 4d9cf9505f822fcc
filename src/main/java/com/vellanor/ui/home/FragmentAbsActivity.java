package com.vellanor.ui.home;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.vellanor.R;
import com.vellanor.ui.base.BaseActivity;

/**
 * An activity that shows one of the tab fragments on its own page. Subclasses name the fragment.
 */
public abstract class FragmentAbsActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fragment_abs);
        // A re-created activity gets its fragment back from the fragment manager.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.fl_fragment_content, getTabFragment())
                    .commit();
        }
    }

    public abstract Fragment getTabFragment();
}
