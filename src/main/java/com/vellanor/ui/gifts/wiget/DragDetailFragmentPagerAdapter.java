/*
 * Records the view of whichever page the ViewPager marks as primary, so callers can reach the page
 * on screen; subclasses still supply the fragments, and getPrimaryItem returns null until the
 * pager first reports a primary item.
 */
package com.vellanor.ui.gifts.wiget;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.View;
import android.view.ViewGroup;

public abstract class DragDetailFragmentPagerAdapter extends FragmentPagerAdapter {
    private View mCurrentView;

    public DragDetailFragmentPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        super.setPrimaryItem(container, position, object);
        // The object is whatever instantiateItem returned; for a fragment the view is null until
        // the fragment has created it.
        if (object instanceof View) {
            mCurrentView = (View) object;
        } else if (object instanceof Fragment) {
            mCurrentView = ((Fragment) object).getView();
        }
    }

    /**
     * @return the current page shown in the ViewPager
     */
    public View getPrimaryItem() {
        return mCurrentView;
    }
}
