/*
 * Local day-formatter type whose shared DEFAULT prints the day of the month.
 */
package app.calendar.format;

public interface DayFormatter extends com.prolificinteractive.materialcalendarview.format.DayFormatter {

    DayFormatter DEFAULT = new DefaultDayFormatter();

}
