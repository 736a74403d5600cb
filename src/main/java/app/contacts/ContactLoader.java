/*
 * Reads the contacts provider's data rows, sorted by contact ID, and groups them into one Contact
 * per ID in a LongSparseArray. For each contact it collects phone numbers that have been
 * formatted, stripped of whitespace and de-duplicated. After the cursor is closed, it emits each
 * contact that has a non-empty name and at least one number, then signals completion. Columns come
 * from ContactsFetcher.PROJECTION, and their indexes are looked up by name.
 */
package app.contacts;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds;
import android.telephony.PhoneNumberUtils;
import android.text.TextUtils;
import android.util.LongSparseArray;
import android.util.Patterns;

import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

/**
 * Loads the device contacts from the ContactsProvider.
 */
public final class ContactLoader implements ObservableOnSubscribe<Contact> {

    public final Context context;

    public ContactLoader(Context context) {
        this.context = context;
    }

    @Override
    public final void subscribe(ObservableEmitter<Contact> emitter) {

        Contact contact = null;
        final ContentResolver cr = context.getContentResolver();
        LongSparseArray<Contact> map = new LongSparseArray<Contact>();

        String selection = ContactsContract.Data.DISPLAY_NAME + " NOT LIKE '%@%'";
        String sort = ContactsContract.Data.CONTACT_ID;

        // A contact can have several rows, one per data item. The first row seen for an ID creates
        // the Contact and sets its name.
        Cursor c = cr.query(ContactsContract.Data.CONTENT_URI, ContactsFetcher.PROJECTION, selection, null, sort);
        try {
        c.moveToFirst();

        // PROJECTION lists ID, name, number and MIME type in that order, so the type is at index 3
        // and the number at index 2.
        int idIx = c.getColumnIndex(ContactsFetcher.PROJECTION[0]);
        int nameIx = c.getColumnIndex(ContactsFetcher.PROJECTION[1]);
        int typeIx = c.getColumnIndex(ContactsFetcher.PROJECTION[3]);
        int dataIx = c.getColumnIndex(ContactsFetcher.PROJECTION[2]);


        while (!c.isAfterLast()) {
            long id = c.getLong(idIx);
            contact = map.get(id, null);

            if (contact == null) {
                 contact = new Contact(id);

                final String currentName = c.getString(nameIx);
                if (currentName != null && !currentName.isEmpty()) {
                    contact.displayName = currentName;
                }

                map.put(id, contact);
            }


            // Only phone MIME rows add data; rows of other types just make sure the contact
            // exists.
            String type = c.getString(typeIx);

            switch (type) {
                case CommonDataKinds.Phone.CONTENT_ITEM_TYPE: {
                    String phone = c.getString(dataIx);
                    if (!TextUtils.isEmpty(phone)) {
                        // Formats the number for the "IN" region, then removes whitespace so that
                        // spacing added by the formatter does not affect comparison.
                        phone = PhoneNumberUtils.formatNumber(phone, "IN");
                        // a number the formatter can't read (free text) is not a phone number
                        if (phone == null) break;
                        phone = phone.replaceAll("\\s+", "");

                        boolean isValidPhone = true;
                        if ( contact.phoneNumbers!=null ) {
                            // Two numbers count as duplicates when the shorter is a suffix of the
                            // longer. So "9876543210" and "+919876543210" match, and whichever
                            // arrives second is dropped.
                            for(int i=0; i < contact.phoneNumbers.size(); i++) {
                                String phoneExisting = contact.phoneNumbers.get(i);
                                boolean duplicate = phoneExisting.equals(phone);
                                if( !duplicate ) {
                                    if( phoneExisting.length() <= phone.length()) {
                                        // Here the existing number is no longer than the new one,
                                        // so the start index is zero or more; lengths 10 and 13
                                        // give start 3.
                                        String phoneSuffix = phone.substring(phone.length() - phoneExisting.length());
                                        duplicate = phoneSuffix.equals(phoneExisting);
                                    } else {
                                        String existingSuffix = phoneExisting.substring(phoneExisting.length() - phone.length());
                                        duplicate = phone.equals(existingSuffix);
                                    }

                                }
                                if( duplicate) {
                                    isValidPhone = false;
                                    break;
                                }
                            }
                        }

                        // A number is kept only if no duplicate was found and it matches Android's
                        // Patterns.PHONE.
                        isValidPhone = isValidPhone && !TextUtils.isEmpty(phone) && Patterns.PHONE.matcher(phone).matches() ;
                        if ( isValidPhone ) {
                            contact.phoneNumbers.add(phone);
                        }
                    }
                }
            }

            c.moveToNext();
        }

        } finally {
        // The cursor is closed even when reading a row throws.
        c.close();
        }

        // emit every named contact with a phone number, then complete
        for (int i = 0; i < map.size(); i++) {
            // LongSparseArray keeps its keys sorted, so contacts come out in ascending ID order
            // before the downstream sort.
            Contact selectedContact = map.valueAt(i);
            if (selectedContact.phoneNumbers != null && !selectedContact.phoneNumbers.isEmpty() && !TextUtils.isEmpty(selectedContact.displayName)) {
                // Once downstream disposes, no further contacts are sent, but the loop still
                // finishes and onComplete is still called.
                if (!emitter.isDisposed()) {
                    emitter.onNext(selectedContact);
                }
            }
        }

        emitter.onComplete();
    }

}
