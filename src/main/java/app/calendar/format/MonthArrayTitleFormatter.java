package app.calendar.format;

import android.text.SpannableStringBuilder;

import app.calendar.b_2;

/**
 * Title built from a caller-supplied month label array plus the year value.
 */
public class MonthArrayTitleFormatter implements TitleFormatter {

    public final CharSequence[] monthLabels;

    public MonthArrayTitleFormatter(CharSequence[] monthLabels) {
        if (monthLabels == null) {
            throw new IllegalArgumentException("Label array cannot be null");
        }

        // Longer arrays are accepted; only the first twelve entries can be used.
        if (monthLabels.length < 12) {
            throw new IllegalArgumentException("Label array is too short");
        }

        this.monthLabels = monthLabels;
    }

    @Override
    public CharSequence format(b_2 day) {
        // Indexes by day.e, so day.e must stay within the array; the field d is appended after a
        // space.
        return new SpannableStringBuilder()
                .append(monthLabels[day.e])
                .append(" ")
                .append(String.valueOf(day.d));
    }

}
