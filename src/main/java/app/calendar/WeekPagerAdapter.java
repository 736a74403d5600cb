package app.calendar;

import app.calendar.b_2;
import app.calendar.d_2;
import app.calendar.e_2;
import app.calendar.f_2;

import com.prolificinteractive.materialcalendarview.MaterialCalendarView;

import java.util.Calendar;
import java.util.Date;
import java.util.concurrent.TimeUnit;

/**
 * Pages the calendar one week at a time; each page starts on the configured first day of the week.
 */
public class WeekPagerAdapter extends d_2 {

    public WeekPagerAdapter(MaterialCalendarView mcv) {
        super(mcv);
    }

    @Override
    public f_2 j(b_2 minDate, b_2 maxDate) {
        return new WeekRangeIndex(minDate, maxDate, d.getFirstDayOfWeek());
    }

    @Override
    public e_2 k(int position) {
        return new WeekView(d, m.getItem(position), d.getFirstDayOfWeek());
    }

    @Override
    public int o(e_2 view) {
        return m.a(((WeekView) view).getFirstViewDay());
    }

    @Override
    public boolean q(Object object) {
        return object instanceof WeekView;
    }

    public static class WeekRangeIndex implements f_2 {

        public final int weekCount;
        public final b_2 firstDay;

        /**
         * Rounds the minimum date back to its week start so every page index counts whole weeks
         * from that anchor.
         */
        public WeekRangeIndex(b_2 minDate, b_2 maxDate, int firstDayOfWeek) {

            Calendar cal = Calendar.getInstance();
            minDate.a(cal);
            // step back to the first day of the week
            while (cal.get(Calendar.DAY_OF_WEEK) != firstDayOfWeek) {
                cal.add(Calendar.DAY_OF_WEEK, -1);
            }
            firstDay = b_2.d(cal);
            // Adds one because weeksBetween gives a zero-based index; min and max in the same week
            // yield one page.
            this.weekCount = 1 + weeksBetween(firstDay, maxDate);
        }

        @Override
        public int a(b_2 day) {
            return weeksBetween(firstDay, day);
        }

        /**
         * Whole weeks from firstDay to calendarDay, truncated toward zero; days 0 to 6 map to 0
         * and day 7 maps to 1.
         */
        public final int weeksBetween(b_2 firstDay, b_2 calendarDay) {
            long difference = calendarDay.o().getTime() - firstDay.o().getTime();
            // Adds the DST offset difference so a lost hour across a daylight-saving change does
            // not drop a day, e.g. 7 days minus one hour still counts as one week.
            difference += calendarDay.n().get(Calendar.DST_OFFSET) - firstDay.n().get(Calendar.DST_OFFSET);
            return (int) (TimeUnit.DAYS.convert(difference, TimeUnit.MILLISECONDS) / 7);
        }

        @Override
        public int getCount() {
            return weekCount;
        }

        @Override
        public b_2 getItem(int position) {
            long firstDayMillis = firstDay.o().getTime();
            // position * 7 is int arithmetic; it overflows only for positions beyond about 300
            // million.
            long offsetMillis = TimeUnit.MILLISECONDS.convert(position * 7, TimeUnit.DAYS);
            return b_2.g(new Date(firstDayMillis + offsetMillis));
        }
    }
}
