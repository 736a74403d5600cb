/*
 * Local title-formatter type that turns a CalendarDay into the title text for it.
 */
package app.calendar.format;

import com.prolificinteractive.materialcalendarview.CalendarDay;

public interface TitleFormatter extends com.prolificinteractive.materialcalendarview.format.TitleFormatter {

    CharSequence format(CalendarDay day);

}
