// Stand-in for RxGalleryFinal (not served here): receives the gallery's result, then its end.
package cn.finalteam.rxgalleryfinal.rxbus;

public abstract class RxBusResultDisposable<T> {
    protected abstract void onEvent(T event) throws Exception;

    public void onComplete() {
    }
}
