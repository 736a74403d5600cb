package app.calendar.format;

import com.prolificinteractive.materialcalendarview.CalendarUtils;

/**
 * Formats a Calendar day-of-week constant into header text.
 */
public interface WeekDayFormatter extends com.prolificinteractive.materialcalendarview.format.WeekDayFormatter {

    CharSequence format(int dayOfWeek);

    /**
     * Default formatter, built once from the calendar returned by CalendarUtils.getInstance().
     */
    WeekDayFormatter DEFAULT = new DefaultWeekDayFormatter(CalendarUtils.getInstance());

}
