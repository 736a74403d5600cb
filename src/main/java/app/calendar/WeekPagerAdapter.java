package app.calendar;

import com.prolificinteractive.materialcalendarview.CalendarDay;
import com.prolificinteractive.materialcalendarview.MaterialCalendarView;

import java.util.Calendar;
import java.util.Date;
import java.util.concurrent.TimeUnit;

/**
 * Pages the calendar one week at a time; each page starts on the configured first day of the week.
 * The calendar library's own week adapter creates the pages (its range index and page views are
 * package-private there); WeekRangeIndex holds the same paging rule.
 */
public class WeekPagerAdapter extends com.prolificinteractive.materialcalendarview.WeekPagerAdapter {

    public WeekPagerAdapter(MaterialCalendarView mcv) {
        super(mcv);
    }

    public static class WeekRangeIndex {

        public final int weekCount;
        public final CalendarDay firstDay;

        /**
         * Rounds the minimum date back to its week start so every page index counts whole weeks
         * from that anchor.
         */
        public WeekRangeIndex(CalendarDay minDate, CalendarDay maxDate, int firstDayOfWeek) {

            Calendar cal = Calendar.getInstance();
            minDate.copyTo(cal);
            // step back to the first day of the week
            while (cal.get(Calendar.DAY_OF_WEEK) != firstDayOfWeek) {
                cal.add(Calendar.DAY_OF_WEEK, -1);
            }
            firstDay = CalendarDay.from(cal);
            // Adds one because weeksBetween gives a zero-based index; min and max in the same week
            // yield one page.
            this.weekCount = 1 + weeksBetween(firstDay, maxDate);
        }

        public int indexOf(CalendarDay day) {
            return weeksBetween(firstDay, day);
        }

        /**
         * Whole weeks from firstDay to calendarDay, truncated toward zero; days 0 to 6 map to 0
         * and day 7 maps to 1.
         */
        public final int weeksBetween(CalendarDay firstDay, CalendarDay calendarDay) {
            long difference = calendarDay.getDate().getTime() - firstDay.getDate().getTime();
            // Adds the DST offset difference so a lost hour across a daylight-saving change does
            // not drop a day, e.g. 7 days minus one hour still counts as one week.
            difference += calendarDay.getCalendar().get(Calendar.DST_OFFSET) - firstDay.getCalendar().get(Calendar.DST_OFFSET);
            return (int) (TimeUnit.DAYS.convert(difference, TimeUnit.MILLISECONDS) / 7);
        }

        public int getCount() {
            return weekCount;
        }

        public CalendarDay getItem(int position) {
            long firstDayMillis = firstDay.getDate().getTime();
            // position * 7 is int arithmetic; it overflows only for positions beyond about 300
            // million.
            long offsetMillis = TimeUnit.MILLISECONDS.convert(position * 7, TimeUnit.DAYS);
            return CalendarDay.from(new Date(firstDayMillis + offsetMillis));
        }
    }
}
