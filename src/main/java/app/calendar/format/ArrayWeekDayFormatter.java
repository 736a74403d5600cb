/*
 * Maps a day-of-week number to a label taken from a caller-supplied array; the constructor rejects
 * a null array or any array whose length is not seven, and keeps the array reference.
 */
package app.calendar.format;

public class ArrayWeekDayFormatter implements WeekDayFormatter {

    public final CharSequence[] weekdayLabels;

    public ArrayWeekDayFormatter(CharSequence[] weekdayLabels) {
        if (weekdayLabels == null) {
            throw new IllegalArgumentException("Cannot be null");
        }
        if (weekdayLabels.length != 7) {
            throw new IllegalArgumentException("Array must contain exactly 7 elements");
        }
        this.weekdayLabels = weekdayLabels;
    }

    @Override
    public CharSequence format(int dayOfWeek) {
        // Numbers start at 1, so 1 reads index 0 and 7 reads index 6; any other number throws
        // ArrayIndexOutOfBoundsException.
        return weekdayLabels[dayOfWeek - 1];
    }
}
