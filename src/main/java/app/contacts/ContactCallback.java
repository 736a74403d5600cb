package app.contacts;

/**
 * Receives contacts one at a time, followed by either completion or an error.
 */
public interface ContactCallback<T> {
    void onNext(T item);
    void onComplete();
    void onError(Throwable error);
}
