package com.zalnenex.pai.paiService;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import java.util.Calendar;

import org.junit.Test;

public class BcdUtilTest {

	@Test
	public void datesAndTimesTravelAsBcd() {
		assertEquals(0x25, BcdUtil.intToBcdChar(25));
		assertEquals(0x09, BcdUtil.intToBcdChar(9));
		byte[] stamp = { 0x26, 0x12, 0x16, 0x08, 0x05, 0x59 };
		assertArrayEquals(new String[] { "2026-12-16", "08:05" }, BcdUtil.bcdToDateParts(stamp));
		assertEquals("2026-12-16 08:05:59", BcdUtil.bcdToDateTimeString(stamp));
	}

	@Test
	public void weekdaysCountFromMonday() {
		assertEquals(0, BcdUtil.toMondayBasedIndex(Calendar.MONDAY));
		assertEquals(5, BcdUtil.toMondayBasedIndex(Calendar.SATURDAY));
		assertEquals(6, BcdUtil.toMondayBasedIndex(Calendar.SUNDAY));
	}

	@Test
	public void twoByteValuesAreUnsignedLowByteFirst() {
		assertArrayEquals(new byte[] { 0x20, 0x1C }, BcdUtil.shortToLittleEndianBytes(7200));
		assertEquals(7200, BcdUtil.readLittleEndianShort(new byte[] { 0x20, 0x1C }));
		assertEquals(65535, BcdUtil.readLittleEndianShort(new byte[] { (byte) 0xFF, (byte) 0xFF }));
		assertEquals((byte) 0xC8, BcdUtil.intToByte(200));
	}
}
