/*
 * A contact card that can be sent between Android components as a Parcel. It holds a fixed ID, a
 * display name and a list of phone numbers. Equality and hash code use only the ID, while natural
 * ordering uses the display name. So two contacts with the same name compare as 0 but are equal
 * only if their IDs match.
 */
package app.contacts;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

/**
 * Identifies a user's contact card.
 */

public class Contact implements Parcelable, Comparable{

    public final long id;
    public String displayName;

    public ArrayList<String> phoneNumbers = new ArrayList<>();

    public Contact(long id) {
        super();
        this.id = id;
    }

    /**
     * Casts the argument to Contact and compares display names, so a null name on this contact or
     * a non-Contact argument throws.
     */
    @Override
    public int compareTo(Object o) {
        //sort by name
        return displayName.compareTo(((Contact) o).displayName);
    }



    /**
     * Equality is determined solely by the ID of the contact.
     */
    @Override
    public boolean equals(Object otherContact) {
        if (this == otherContact) return true;
        if (otherContact == null || getClass() != otherContact.getClass()) return false;

        Contact that = (Contact) otherContact;
        return this.id == that.id;
    }

    @Override
    public int hashCode() {
        // Folds the 64-bit ID into an int by XORing its high and low halves; for example, an ID
        // with both halves equal to 1 hashes to 0.
        return (int) (id ^ (id >>> 32));
    }
@Override
public int describeContents() {
    return 0;
}

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order (long, string, string list) must match the order the Parcel constructor
        // reads them in.
        dest.writeLong(this.id);
        dest.writeString(this.displayName);
        dest.writeStringList(this.phoneNumbers);

    }

    public Contact(Parcel in) {
        this.id = in.readLong();
        this.displayName = in.readString();
        this.phoneNumbers = in.createStringArrayList();

    }

    /**
     * Parcelable requires this to rebuild contacts and contact arrays from a Parcel.
     */
    public static final Creator<Contact> CREATOR = new Creator<Contact>() {
        @Override
        public Contact createFromParcel(Parcel source) {
            return new Contact(source);
        }

        @Override
        public Contact[] newArray(int size) {
            return new Contact[size];
        }
    };
}
