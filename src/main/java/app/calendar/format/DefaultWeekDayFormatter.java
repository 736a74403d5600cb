/*
 * Names a weekday by setting it on the held Calendar and reading back the short display name in
 * the default locale.
 */
package app.calendar.format;

import java.util.Calendar;
import java.util.Locale;

public class DefaultWeekDayFormatter implements WeekDayFormatter {

    public final Calendar calendar;

    public DefaultWeekDayFormatter(Calendar calendar) {
        // makes the calendar compute its fields
        calendar.get(Calendar.DAY_OF_WEEK);
        this.calendar = calendar;
    }

    @Override
    public CharSequence format(int dayOfWeek) {
        // This mutates the held calendar, moving its date within its week, so anything sharing
        // that Calendar sees the change.
        calendar.set(Calendar.DAY_OF_WEEK, dayOfWeek);
        return calendar.getDisplayName(Calendar.DAY_OF_WEEK, Calendar.SHORT, Locale.getDefault());
    }

}
