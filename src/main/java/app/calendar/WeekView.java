package app.calendar;

import android.annotation.SuppressLint;

import app.calendar.b_2;
import app.calendar.e_2;
import app.calendar.g_2;

import com.prolificinteractive.materialcalendarview.MaterialCalendarView;

import java.util.Calendar;
import java.util.Collection;

@SuppressLint("ViewConstructor")
public class WeekView extends e_2 {

    public WeekView(MaterialCalendarView mcv, b_2 firstViewDay, int firstDayOfWeek) {
        super(mcv, firstViewDay, firstDayOfWeek);
    }

    @Override
    public void b(Collection<g_2> dayViews, Calendar tempWorkingCalendar) {
        // Adds seven day cells, one per call to a, advancing through the week from the first view
        // day.
        for (int weekIndex = 0; weekIndex < 7; weekIndex++) {
            a(dayViews, tempWorkingCalendar);
        }
    }

    @Override
    public boolean c(b_2 day) {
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
