// Stand-in for nucleus5 (not served here): an AppCompatActivity that owns the presenter named by its
// @RequiresPresenter, attaches itself as the view while resumed and destroys the presenter with itself.
package nucleus5.view;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import nucleus5.factory.ReflectionPresenterFactory;
import nucleus5.presenter.Presenter;

public class NucleusActivity<P extends Presenter> extends AppCompatActivity {
    private P presenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ReflectionPresenterFactory<P> factory = ReflectionPresenterFactory.fromViewClass(getClass());
        if (factory != null) {
            presenter = factory.createPresenter();
            presenter.create(savedInstanceState);
        }
    }

    /**
     * Null when the activity has no @RequiresPresenter. Stays set after onDestroy.
     */
    public P getPresenter() {
        return presenter;
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (presenter != null) {
            presenter.takeView(this);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (presenter != null) {
            presenter.dropView();
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (presenter != null) {
            presenter.save(outState);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Presenters are not kept across a re-creation, so each activity instance destroys its own.
        if (presenter != null) {
            presenter.destroy();
        }
    }
}
