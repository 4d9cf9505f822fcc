package com.vellanor.ui.base;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;

import butterknife.ButterKnife;

import com.vellanor.android.stsclibrary.StscService;
import com.vellanor.util.Logger;

import nucleus5.factory.ReflectionPresenterFactory;
import nucleus5.presenter.Presenter;

/**
 * Base for ViewPager pages that load lazily. A subclass inflates rootView in onCreateView, keeping
 * it across view re-creation, and loads in onFragmentVisibleChange(true), which runs whenever the
 * page becomes the visible one (again after each re-creation of its view); (false) follows when it
 * stops being visible. Presenter and StscService handling are as in BaseFragment.
 */
public class BasePagerFragment<P extends Presenter> extends Fragment {
    public final String TAG = getClass().getSimpleName();
    protected View rootView;
    private boolean isFragmentVisible;
    private P presenter;

    protected void onFragmentVisibleChange(boolean isVisible) {
        Logger.d(TAG, "onFragmentVisibleChange() isVisible=" + isVisible);
    }

    public BaseActivity getBaseActivity() {
        return (BaseActivity) getActivity();
    }

    /**
     * Null when the fragment has no @RequiresPresenter.
     */
    public P getPresenter() {
        return presenter;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Before the view exists, onViewCreated reports the visibility instead; a page that is not
        // attached to an activity has nothing to show.
        if (rootView == null || !isAdded()) {
            return;
        }
        if (isVisibleToUser) {
            isFragmentVisible = true;
            onFragmentVisibleChange(true);
        } else if (isFragmentVisible) {
            isFragmentVisible = false;
            onFragmentVisibleChange(false);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ReflectionPresenterFactory<P> factory = ReflectionPresenterFactory.fromViewClass(getClass());
        if (factory != null) {
            presenter = factory.createPresenter();
            presenter.create(savedInstanceState);
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ButterKnife.bind(this, view);
        if (getUserVisibleHint()) {
            isFragmentVisible = true;
            onFragmentVisibleChange(true);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (presenter != null) {
            presenter.takeView(this);
        }
        StscService.onResumeFragment(getActivity(), TAG);
    }

    @Override
    public void onPause() {
        super.onPause();
        if (presenter != null) {
            presenter.dropView();
        }
        StscService.onPauseFragment(getActivity(), TAG);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (presenter != null) {
            presenter.save(outState);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        ButterKnife.unbind(this);
        if (presenter != null) {
            presenter.destroy();
        }
    }
}
