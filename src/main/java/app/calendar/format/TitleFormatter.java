package app.calendar.format;

import app.calendar.b_2;

/**
 * Turns a day into the title text shown above the calendar.
 */
public interface TitleFormatter {

    CharSequence format(b_2 day);

}
