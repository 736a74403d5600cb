package app.contacts;

import e.a.g_2;
import e.a.n.a_2;
import e.a.n.b_2;

/**
 * Forwards stream events to the static callback in ContactsFetcher, and ignores them when no
 * callback is set.
 */
public final class ContactSubscriber implements g_2 {

    @Override
    public void a(Throwable t) {
        if(ContactsFetcher.subscriber!=null ){
            ContactsFetcher.subscriber.onError(t);
        }
    }

    @Override
    public void b() {
        if(ContactsFetcher.subscriber!=null ){
            ContactsFetcher.subscriber.onComplete();
        }
    }

    @Override
    public void c(b_2 b) {

            if (ContactsFetcher.disposable == null) {
                ContactsFetcher.disposable = new a_2();
            }

            // A disposed container cannot hold new subscriptions, so a fresh one replaces it.
            if (ContactsFetcher.disposable.e_3) {
                ContactsFetcher.disposable = new a_2();
            }

            ContactsFetcher.disposable.c(b);
    }

    @Override
    public void d(Object item) {
            Contact contact = (Contact) item;

            if(ContactsFetcher.subscriber!=null ){
                ContactsFetcher.subscriber.onNext(contact);
            }
    }
}
