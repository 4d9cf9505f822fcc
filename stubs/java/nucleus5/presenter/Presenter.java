// Stand-in for nucleus5 (not served here): a presenter with a create/save/destroy lifecycle that
// holds its view between takeView and dropView.
package nucleus5.presenter;

import android.os.Bundle;

public class Presenter<View> {
    private volatile View view;

    protected void onCreate(Bundle savedState) {
    }

    protected void onDestroy() {
    }

    protected void onSave(Bundle state) {
    }

    protected void onTakeView(View view) {
    }

    protected void onDropView() {
    }

    /**
     * The attached view, or null while none is attached (before onResume, after onPause).
     */
    public View getView() {
        return view;
    }

    public void create(Bundle savedState) {
        onCreate(savedState);
    }

    public void destroy() {
        onDestroy();
    }

    public void save(Bundle state) {
        onSave(state);
    }

    public void takeView(View view) {
        this.view = view;
        onTakeView(view);
    }

    public void dropView() {
        onDropView();
        this.view = null;
    }
}
