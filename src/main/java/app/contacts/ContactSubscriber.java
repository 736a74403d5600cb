/*
 * Bridges the RxJava chain to the static ContactsFetcher.subscriber callback, forwarding each
 * contact, the completion and any error while a callback is set. The callback is read at every
 * event, so whichever callback was stored most recently receives it. onSubscribe adds the chain's
 * Disposable to the shared ContactsFetcher.disposable. It first creates a new CompositeDisposable
 * when none exists or the old one is disposed, because a disposed composite would dispose anything
 * added to it straight away.
 */
package app.contacts;

import io.reactivex.Observer;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

public final class ContactSubscriber implements Observer<Contact> {

    @Override
    public void onError(Throwable t) {
        if(ContactsFetcher.subscriber!=null ){
            ContactsFetcher.subscriber.onError(t);
        }
    }

    @Override
    public void onComplete() {
        if(ContactsFetcher.subscriber!=null ){
            ContactsFetcher.subscriber.onComplete();
        }
    }

    @Override
    public void onSubscribe(Disposable disposable) {

            if (ContactsFetcher.disposable == null) {
                ContactsFetcher.disposable = new CompositeDisposable();
            }

            if (ContactsFetcher.disposable.isDisposed()) {
                ContactsFetcher.disposable = new CompositeDisposable();
            }

            ContactsFetcher.disposable.add(disposable);
    }

    @Override
    public void onNext(Contact contact) {

            if(ContactsFetcher.subscriber!=null ){
                ContactsFetcher.subscriber.onNext(contact);
            }
    }
}
