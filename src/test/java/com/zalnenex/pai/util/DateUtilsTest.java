/*
 * Plain JUnit tests of DateUtils' week helpers and of its date a given number of days back.
 */
package com.zalnenex.pai.util;

import static org.junit.Assert.assertEquals;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.GregorianCalendar;

import org.junit.Test;

public class DateUtilsTest {

	@Test
	public void aWeekRunsFromMondayToTheSundayThatEndsIt() {
		// GregorianCalendar months are zero-based, so 11 is December. The 17th is a Thursday and
		// the 20th a Sunday, both in the week of Monday the 14th.
		ArrayList<?> fromThursday = DateUtils.getWeekDates(new GregorianCalendar(2026, 11, 17, 12, 0).getTime(), 0);
		ArrayList<?> fromSunday = DateUtils.getWeekDates(new GregorianCalendar(2026, 11, 20, 12, 0).getTime(), 0);
		assertEquals(Arrays.asList("2026-12-14", "2026-12-15", "2026-12-16", "2026-12-17", "2026-12-18", "2026-12-19",
				"2026-12-20"), fromThursday);
		assertEquals(fromThursday, fromSunday);
		// An offset of 1 moves one week back: from Monday the 14th the list starts on the 7th.
		assertEquals("2026-12-07", DateUtils.getWeekDates(new GregorianCalendar(2026, 11, 14, 12, 0).getTime(), 1).get(0));
		assertEquals(DateUtils.getWeekRange(new GregorianCalendar(2026, 11, 17, 12, 0).getTime(), 0),
				DateUtils.getWeekRange(new GregorianCalendar(2026, 11, 20, 12, 0).getTime(), 0));
	}

	@Test
	public void aDateLongAgoIsInThePast() {
		// Checks the yyyy-MM-dd form against java.time, thirty days back.
		assertEquals(LocalDate.now().minusDays(30).toString(), DateUtils.getDateDaysAgo(30));
	}
}
