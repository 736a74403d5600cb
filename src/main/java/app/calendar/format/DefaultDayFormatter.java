/*
 * Formats a day as its day-of-month number without padding, using the default locale captured when
 * the formatter is built.
 */
package app.calendar.format;

import com.prolificinteractive.materialcalendarview.CalendarDay;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Locale;

public class DefaultDayFormatter implements DayFormatter {

    public final DateFormat dayFormat;

    public DefaultDayFormatter() {
        // Pattern "d" gives 5 for the fifth and 23 for the twenty-third.
        dayFormat = new SimpleDateFormat("d", Locale.getDefault());
    }

    @Override
    public String format(CalendarDay day) {
        return dayFormat.format(day.getDate());
    }

}
