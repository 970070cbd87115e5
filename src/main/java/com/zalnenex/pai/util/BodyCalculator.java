package com.zalnenex.pai.util;

import java.math.BigDecimal;

public class BodyCalculator {

	public static int scaleBy36(int value){
		return 36 * value;
	}
	
	/**
	 * 
	 * @param calories
	 *            the daily calorie target
	 * @param isMale
	 * @return how many of each of the three foods the calories make
	 */
	public static float[] computeRatios(int calories, boolean isMale) {
		// Each ratio is rounded half up to one decimal. For example, 170 male calories give
		// 170 / 62 = 2.74, stored as 2.7.
		float waistRatio, rhythmRatio, footRatio;
		if (isMale) {
			waistRatio = calories / 62f;
			rhythmRatio = calories / 310f;
			footRatio = calories / 192f;
		} else {
			waistRatio = calories / 150f;
			rhythmRatio = calories / 300f;
			footRatio = calories / 51f;
		}
		BigDecimal b = new BigDecimal(waistRatio);
		waistRatio = b.setScale(1, BigDecimal.ROUND_HALF_UP).floatValue();

		b = new BigDecimal(rhythmRatio);
		rhythmRatio = b.setScale(1, BigDecimal.ROUND_HALF_UP).floatValue();

		b = new BigDecimal(footRatio);
		footRatio = b.setScale(1, BigDecimal.ROUND_HALF_UP).floatValue();

		return new float[] { waistRatio, rhythmRatio, footRatio };
	}

	public static int[] computeBodyMetrics(String gender, int year, int height,
			int weight) {
		// BMI from kg and cm: 70 kg at 170 cm gives 24.2. A height of 0 makes it infinite, and the
		// BigDecimal constructor then throws.
		float bmi = (float) weight / ((float) height / 100f * ((float) height / 100f));
		float vc, pe;
		int yearGap = 2010 - year;
		// gender must not be null. Any value but "0" takes the second formula.
		if (gender.equals("0")) {
			vc = 11.379375f * bmi - 1.185714f * yearGap;
			pe = bmi * 21.133125f - yearGap * 2.2f;
		} else {
			vc = 10.709333f * bmi - 0.814286f * yearGap;
			pe = 19.882668f * bmi - yearGap * 1.514286f;
		}

		BigDecimal b = new BigDecimal(vc);
		vc = b.setScale(0, BigDecimal.ROUND_HALF_UP).intValue();

		b = new BigDecimal(pe);
		pe = b.setScale(0, BigDecimal.ROUND_HALF_UP).intValue();
		return new int[] { (int) vc, (int) pe };
	}

}
