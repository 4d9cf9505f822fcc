package com.vellanor.ui.base;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;

import com.vellanor.android.stsclibrary.StscService;
import com.vellanor.util.Logger;

import nucleus5.factory.ReflectionPresenterFactory;
import nucleus5.presenter.Presenter;

/**
 * Base fragment for the tabs and list pages. Like BaseActivity it owns the presenter named by its
 * @RequiresPresenter, attached as the presenter's view while resumed, and reports resume and
 * pause to StscService under TAG. The layout from inflater() is inflated and bound with
 * ButterKnife; once the view exists onViewCreatedFinished runs, then initData.
 */
public abstract class BaseFragment<P extends Presenter> extends Fragment {
    /**
     * The runtime subclass's simple name, also the page name sent to StscService.
     */
    public final String TAG = getClass().getSimpleName();
    private P presenter;

    /**
     * Layout resource of this fragment's view.
     */
    public abstract int inflater();

    /**
     * Sets up the views just bound from inflater().
     */
    public void onViewCreatedFinished(View view, Bundle savedInstanceState) {
        Logger.d(TAG, "onViewCreatedFinished()");
    }

    /**
     * First load, run after onViewCreatedFinished.
     */
    public void initData() {
        Logger.d(TAG, "initData()");
    }

    /**
     * Reload, for pull-to-refresh and retry; the base never calls it.
     */
    public void freshData() {
        Logger.d(TAG, "freshData()");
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
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Logger.d(TAG, "onCreate");
        ReflectionPresenterFactory<P> factory = ReflectionPresenterFactory.fromViewClass(getClass());
        if (factory != null) {
            presenter = factory.createPresenter();
            presenter.create(savedInstanceState);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(inflater(), container, false);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        onViewCreatedFinished(view, savedInstanceState);
        initData();
    }

    @Override
    public void onResume() {
        super.onResume();
        Logger.d(TAG, "onResume()");
        if (presenter != null) {
            presenter.takeView(this);
        }
        // Paired with StscService.onPauseFragment in onPause, as BaseActivity pairs its calls.
        StscService.onResumeFragment(getActivity(), TAG);
    }

    @Override
    public void onPause() {
        super.onPause();
        Logger.d(TAG, "onPause()");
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
        Logger.d(TAG, "onDestroy");
        ButterKnife.unbind(this);
        if (presenter != null) {
            presenter.destroy();
        }
    }
}
