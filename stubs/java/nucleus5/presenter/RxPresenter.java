// Stand-in for nucleus5 (not served here): a Presenter that runs registered Observables by id and
// hands each one's latest result (value or error) to the attached view, again to every view that
// attaches later, until the id is stopped.
package nucleus5.presenter;

import io.reactivex.Notification;
import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;
import io.reactivex.exceptions.Exceptions;
import io.reactivex.functions.BiConsumer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Unlike nucleus5, which saves the started ids in onSave and starts them again in onCreate, this
 * stub keeps nothing in the saved state, so runs are not restarted when the presenter is rebuilt
 * from a saved Bundle.
 */
public class RxPresenter<View> extends Presenter<View> {
    private final Map<Integer, Restartable<?>> restartables = new HashMap<>();
    private final Map<Integer, Restartable<?>.Run> running = new HashMap<>();

    /**
     * Registers the observable under the id; nothing runs until start(id).
     */
    public <T> void restartableLatestCache(int restartableId, Observable<T> observable,
                                           BiConsumer<View, T> onNext, BiConsumer<View, Throwable> onError) {
        // Takes the Observable itself, whereas nucleus5 takes a factory that builds a fresh
        // Observable on each start, so every start here subscribes to this same instance again.
        restartables.put(restartableId, new Restartable<>(observable, onNext, onError));
    }

    /**
     * Subscribes the observable registered under the id, dropping a run already going under it.
     */
    public void start(int restartableId) {
        stop(restartableId);
        Restartable<?>.Run run = restartables.get(restartableId).new Run();
        synchronized (running) {
            running.put(restartableId, run);
        }
        run.subscribe();
    }

    /**
     * Disposes the run under the id and forgets its cached result.
     */
    public void stop(int restartableId) {
        Restartable<?>.Run run;
        synchronized (running) {
            run = running.remove(restartableId);
        }
        if (run != null) {
            run.dispose();
        }
    }

    @Override
    protected void onTakeView(View view) {
        super.onTakeView(view);
        ArrayList<Restartable<?>.Run> runs;
        synchronized (running) {
            runs = new ArrayList<>(running.values());
        }
        for (Restartable<?>.Run run : runs) {
            run.deliverLatest();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ArrayList<Restartable<?>.Run> runs;
        synchronized (running) {
            runs = new ArrayList<>(running.values());
            running.clear();
        }
        for (Restartable<?>.Run run : runs) {
            run.dispose();
        }
    }

    private class Restartable<T> {
        final Observable<T> observable;
        final BiConsumer<View, T> onNext;
        final BiConsumer<View, Throwable> onError;

        Restartable(Observable<T> observable, BiConsumer<View, T> onNext, BiConsumer<View, Throwable> onError) {
            this.observable = observable;
            this.onNext = onNext;
            this.onError = onError;
        }

        class Run {
            private Disposable disposable;
            private Notification<T> latest;
            private boolean stopped;

            void subscribe() {
                Disposable d = observable.materialize().subscribe(n -> {
                    if (n.isOnComplete()) {
                        return;
                    }
                    synchronized (this) {
                        if (stopped) {
                            return;
                        }
                        latest = n;
                    }
                    deliverLatest();
                });
                synchronized (this) {
                    if (stopped) {
                        d.dispose();
                    } else {
                        disposable = d;
                    }
                }
            }

            void deliverLatest() {
                Notification<T> n;
                synchronized (this) {
                    n = stopped ? null : latest;
                }
                View view = getView();
                if (n == null || view == null) {
                    return;
                }
                try {
                    if (n.isOnNext()) {
                        onNext.accept(view, n.getValue());
                    } else if (onError != null) {
                        onError.accept(view, n.getError());
                    }
                } catch (Exception e) {
                    throw Exceptions.propagate(e);
                }
            }

            void dispose() {
                Disposable d;
                synchronized (this) {
                    stopped = true;
                    latest = null;
                    d = disposable;
                }
                if (d != null) {
                    d.dispose();
                }
            }
        }
    }
}
