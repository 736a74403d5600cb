package app.calendar.format;

/**
 * Formats a Calendar day-of-week constant into header text.
 */
public interface WeekDayFormatter {

    CharSequence format(int dayOfWeek);

    /**
     * Default formatter, built once from the calendar returned by c.h.a.a_2.i().
     */
    WeekDayFormatter DEFAULT = new DefaultWeekDayFormatter(c.h.a.a_2.i());

}
