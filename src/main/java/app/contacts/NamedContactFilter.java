package app.contacts;

import android.text.TextUtils;

import e.a.p.d_2;

/**
 * Keeps only contacts whose display name is non-empty; one shared instance is enough since it
 * holds no state.
 */
public final class NamedContactFilter implements d_2 {
    public static final NamedContactFilter instance = new NamedContactFilter();

    @Override
    public final boolean a( Object contactObj) {
        Contact contact = (Contact) contactObj;
        return !TextUtils.isEmpty(contact.displayName);
    }
}
