package app.contacts;

import android.app.Activity;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;

public class ContactsFetcher {
    /**
     * Fetches the device contacts that have a display name and at least one phone number
     * and passes them to the given callback.
     */

    public static void subscribe(Activity activity, ContactCallback<Contact> callback) {

        // Only one callback is held; a second call replaces the first, so the earlier caller stops
        // getting events.
        ContactsFetcher.subscriber = callback;


        final ContactLoader contactLoader = new ContactLoader(activity);


        // Contacts are produced by the loader, filtered to named ones, then sorted by name.
        Observable.create(contactLoader)
                .filter(NamedContactFilter.instance)
                .sorted()
                .observeOn(AndroidSchedulers.mainThread())
                // The contact query runs on this scheduler rather than the calling thread.
                .subscribeOn(Schedulers.io())
                .subscribe(new ContactSubscriber());


    }

    /**
     * Reference to the last subscriber as a bridge between the rxjava chain and the caller code.
     */
    public static ContactCallback<Contact> subscriber;
    /**
     * Index 0 is the contact id, 1 the name, 2 the number, 3 the row type.
     */
    public static final String[] PROJECTION = new String[]{
            ContactsContract.Data.CONTACT_ID
            , ContactsContract.Data.DISPLAY_NAME
            , CommonDataKinds.Phone.NUMBER
            , ContactsContract.Data.MIMETYPE
    };



    /**
     * Collects the subscriptions made by ContactSubscriber so they can be disposed together.
     */
    public static CompositeDisposable disposable;

}
