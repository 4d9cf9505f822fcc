/*
 * Hosts the second-level product category page by putting a CategoryFragment into the content
 * container. It reads the category id from the launching intent's extras, and the intent must
 * carry extras. The fragment is created with 0, that id and null, and it replaces whatever is in
 * the container. ButterKnife binding is set up in onCreate and released in onDestroy.
 */
package com.vellanor.ui.deal;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;

import butterknife.ButterKnife;

import com.vellanor.R;
import com.vellanor.ui.base.BaseActivity;
import com.vellanor.ui.home.fragment.CategoryFragment;
import com.vellanor.util.Logger;

/**
 * 类：商品分类二级目录
 */

public class CategoryActivity extends BaseActivity {
    private final String TAG = this.getClass().getSimpleName();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_category);
        ButterKnife.bind(this);
        // getExtras returns null when the intent has no extras, and the getInt call would then
        // throw; a missing "id" key gives 0.
        Bundle bundle = getIntent().getExtras();
        int id = bundle.getInt("id");
        Logger.d(TAG, "ID=" + id);
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        // replace removes any fragment already in content_container before adding the new one.
        fragmentTransaction.replace(R.id.content_container, CategoryFragment.newInstance(0, id, null));
        fragmentTransaction.commit();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ButterKnife.unbind(this);
    }
}
