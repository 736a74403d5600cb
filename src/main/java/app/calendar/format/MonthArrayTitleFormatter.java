/*
 * Builds a month title from a caller-supplied array of month labels: the label picked by the day's
 * month, a space, then the year.
 */
package app.calendar.format;

import android.text.SpannableStringBuilder;

import com.prolificinteractive.materialcalendarview.CalendarDay;

public class MonthArrayTitleFormatter implements TitleFormatter {

    public final CharSequence[] monthLabels;

    public MonthArrayTitleFormatter(CharSequence[] monthLabels) {
        if (monthLabels == null) {
            throw new IllegalArgumentException("Label array cannot be null");
        }

        // Only a lower bound is checked, so arrays longer than twelve pass; null and shorter
        // arrays fail at construction rather than on a later format call.
        if (monthLabels.length < 12) {
            throw new IllegalArgumentException("Label array is too short");
        }

        this.monthLabels = monthLabels;
    }

    @Override
    public CharSequence format(CalendarDay day) {
        // Indexes by the month, which stays within the array; the year is appended after a space.
        return new SpannableStringBuilder()
                .append(monthLabels[day.getMonth()])
                .append(" ")
                .append(String.valueOf(day.getYear()));
    }

}
