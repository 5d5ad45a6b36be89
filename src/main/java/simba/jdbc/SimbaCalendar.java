package simba.jdbc;

import java.sql.Date;
import java.sql.Time;
import java.sql.Timestamp;
import java.util.Calendar;

/**
 * Moves date and time values between the time zone of the JVM, in which the
 * driver reads and writes them, and the time zone of a Calendar that a caller
 * hands to getDate/getTime/getTimestamp or setDate/setTime/setTimestamp.
 */
public final class SimbaCalendar
{
	/**
	 * Returns the instant that has, in the time zone of toCal, the fields that
	 * the given instant has in the time zone of fromCal.
	 */
	private static long shift(java.util.Date value, Calendar fromCal, Calendar toCal)
	{
		// Clones so that the callers' calendars keep their own state.
		Calendar from = (Calendar) fromCal.clone();
		Calendar to = (Calendar) toCal.clone();
		from.setTime(value);
		// clear() drops every field first, so no field left over in toCal's clone leaks into the
		// result.
		to.clear();
		to.set(from.get(Calendar.YEAR), from.get(Calendar.MONTH), from.get(Calendar.DAY_OF_MONTH),
			   from.get(Calendar.HOUR_OF_DAY), from.get(Calendar.MINUTE), from.get(Calendar.SECOND));
		// Copies the era so that BC dates stay BC; milliseconds are set separately because set()
		// takes only whole seconds.
		to.set(Calendar.ERA, from.get(Calendar.ERA));
		to.set(Calendar.MILLISECOND, from.get(Calendar.MILLISECOND));
		// For example, 10:00 in a UTC JVM, with toCal at UTC+2, gives the instant 10:00+02:00,
		// which is 08:00 UTC.
		return to.getTimeInMillis();
	}

	// value read in the JVM's time zone, to the instant it stands for in cal's
	public static Date getCalendarDate(Date value, Calendar cal)
	{
		// A null value or a null calendar returns the value unchanged.
		if (value == null || cal == null) return value;
		return new Date(shift(value, Calendar.getInstance(), cal));
	}

	public static Time getCalendarTime(Time value, Calendar cal)
	{
		if (value == null || cal == null) return value;
		return new Time(shift(value, Calendar.getInstance(), cal));
	}

	public static Timestamp getCalendarTimestamp(Timestamp value, Calendar cal)
	{
		if (value == null || cal == null) return value;
		Timestamp ts = new Timestamp(shift(value, Calendar.getInstance(), cal));
		// The shift works in milliseconds, so the nanoseconds are put back from the original
		// value.
		ts.setNanos(value.getNanos());
		return ts;
	}

	// value given in cal's time zone, to the JVM's time zone in which it is sent
	public static Date getDatabaseDate(Date value, Calendar cal)
	{
		if (value == null || cal == null) return value;
		return new Date(shift(value, cal, Calendar.getInstance()));
	}

	public static Time getDatabaseTime(Time value, Calendar cal)
	{
		if (value == null || cal == null) return value;
		return new Time(shift(value, cal, Calendar.getInstance()));
	}

	public static Timestamp getDatabaseTimestamp(Timestamp value, Calendar cal)
	{
		if (value == null || cal == null) return value;
		Timestamp ts = new Timestamp(shift(value, cal, Calendar.getInstance()));
		ts.setNanos(value.getNanos());
		return ts;
	}
}
