package app.calendar;

import android.annotation.SuppressLint;

import com.prolificinteractive.materialcalendarview.CalendarDay;
import com.prolificinteractive.materialcalendarview.MaterialCalendarView;

/**
 * One week's page; the calendar library's week view adds its seven day cells.
 */
@SuppressLint("ViewConstructor")
public class WeekView extends com.prolificinteractive.materialcalendarview.WeekView {

    public WeekView(MaterialCalendarView mcv, CalendarDay firstViewDay, int firstDayOfWeek) {
        super(mcv, firstViewDay, firstDayOfWeek);
    }

    @Override
    public boolean isDayEnabled(CalendarDay day) {
        // Every day handed to this view counts as in range, so no day is dimmed as outside the
        // page.
        return true;
    }

    @Override
    public int getRows() {
        // Two rows: one assumed to be the weekday header and one for the seven days.
        return 2;
    }
}
