/*
 * Passes only contacts whose display name is non-null and non-empty. It holds no state, so one
 * shared instance is used.
 */
package app.contacts;

import android.text.TextUtils;

import io.reactivex.functions.Predicate;

public final class NamedContactFilter implements Predicate<Contact> {
    public static final NamedContactFilter instance = new NamedContactFilter();

    @Override
    public final boolean test(Contact contact) {
        return !TextUtils.isEmpty(contact.displayName);
    }
}
