package app.contacts;

import android.app.Activity;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds;

import e.a.h_2;
import e.a.q.e.b.g_2;
import e.a.q.e.b.i_2;
import e.a.q.e.b.j_2;

public class ContactsFetcher {
    /**
     * Fetches the device contacts that have a display name and at least one phone number
     * and passes them to the given callback.
     */

    public static void subscribe(Activity activity, ContactCallback<Contact> subscriberLet) {

        // Only one callback is held; a second call replaces the first, so the earlier caller stops
        // getting events.
        ContactsFetcher.subscriber = subscriberLet;


        final ContactLoader contactLoader = new ContactLoader(activity);


        // Contacts are produced by the loader, filtered to named ones, then passed through a
        // buffer of capacity 16.
        e.a.q.e.b.b_2 stringFlowable = new e.a.q.e.b.b_2<>(contactLoader);

        NamedContactFilter contactObjectFilter = NamedContactFilter.instance;

        e.a.q.e.b.d_2 contactFlowable = new e.a.q.e.b.d_2<>(stringFlowable, contactObjectFilter);


        e.a.q.b.b_2.a(16, "capacityHint");
        e.a.q.b.a_2.a_3 buffer = new e.a.q.b.a_2.a_3<>(16);
        j_2 contactBufferFlowable = new j_2<>(contactFlowable, buffer);

        e.a.q.e.b.f_2 f =   new e.a.q.e.b.f_2<>(contactBufferFlowable, new e.a.q.b.a_2.f_2(e.a.q.b.a_2.g_2.INSTANCE));

        e.a.q.e.b.e_2 u =  new e.a.q.e.b.e_2<>(f, e.a.q.b.a_2.a);

        int bufferSize = e.a.d_2.a;
        e.a.q.b.b_2.a(bufferSize, "bufferSize");
        g_2 y = new g_2<>(u, e.a.m.a.a_2.a(), false, bufferSize);


        // The contact query runs on this scheduler rather than the calling thread; a missing
        // scheduler fails fast.
        h_2 scheduler = e.a.t.a_2.b;
        if (scheduler != null) {
            i_2 result2 = new i_2<>(y, scheduler);
            result2.e(new ContactSubscriber());
        } else {
            throw new NullPointerException("scheduler is null");
        }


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
    public static e.a.n.a_2 disposable;

}
