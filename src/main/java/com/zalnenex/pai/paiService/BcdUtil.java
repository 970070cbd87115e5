package com.zalnenex.pai.paiService;

/**
 * Conversions between numbers and the band's frame bytes: BCD dates and times, weekday indexes and
 * two-byte values.
 */
class BcdUtil {

	/**
	 * 25 becomes 0x25.
	 */
	static char intToBcdChar(int value) {
		return (char) (((value / 10) << 4) | (value % 10));
	}

	/**
	 * Calendar.MONDAY gives 0 and Calendar.SUNDAY 6.
	 */
	static byte toMondayBasedIndex(int calendarDayOfWeek) {
		return (byte) ((calendarDayOfWeek + 5) % 7);
	}

	/**
	 * Low byte first: 0x1C20 gives {0x20, 0x1C}.
	 */
	static byte[] shortToLittleEndianBytes(int value) {
		return new byte[] { (byte) value, (byte) (value >> 8) };
	}

	static int readLittleEndianShort(byte[] bytes) {
		return (bytes[0] & 0xFF) | ((bytes[1] & 0xFF) << 8);
	}

	static byte intToByte(int value) {
		return (byte) value;
	}

	/**
	 * Six BCD bytes YY MM DD hh mm ss give "20YY-MM-DD hh:mm:ss".
	 */
	static String bcdToDateTimeString(byte[] bcd) {
		String[] parts = bcdToDateParts(bcd);
		return parts[0] + " " + parts[1] + ":" + bcdDigits(bcd[5]);
	}

	/**
	 * Six BCD bytes YY MM DD hh mm ss give {"20YY-MM-DD", "hh:mm"}; the seconds are dropped.
	 */
	static String[] bcdToDateParts(byte[] bcd) {
		return new String[] { "20" + bcdDigits(bcd[0]) + "-" + bcdDigits(bcd[1]) + "-" + bcdDigits(bcd[2]),
				bcdDigits(bcd[3]) + ":" + bcdDigits(bcd[4]) };
	}

	private static String bcdDigits(byte bcd) {
		return String.format("%02x", bcd & 0xFF);
	}
}
