/*
 * Formats a day as its full month name and four-digit year in the default locale, for example the
 * month name followed by 2021.
 */
package app.calendar.format;

import com.prolificinteractive.materialcalendarview.CalendarDay;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Locale;

public class MonthTitleFormatter implements TitleFormatter {

    public final DateFormat monthFormat;

    public MonthTitleFormatter() {
        // LLLL is the standalone month form, which some languages spell differently from the
        // in-date form MMMM.
        monthFormat = new SimpleDateFormat("LLLL yyyy", Locale.getDefault());
    }

    @Override
    public CharSequence format(CalendarDay day) {
        return monthFormat.format(day.getDate());
    }

}
