/*
 * Holds a fixed table of screen-scaled lengths, each computed by passing an em count to
 * FXTools.scaleEmsToScreen. Every constant follows one rule: the number in its name divided by
 * twelve gives the em value passed in, so PIXELS_12 asks for 1.0 em and PIXELS_24 for 2.0. These
 * fields have method-call initializers, so they are not compile-time constants. Each holds
 * whatever scaleEmsToScreen returned during class initialization and is never recomputed
 * afterwards. The class has no instances and no state beyond these fields.
 */
package be.seldetor.javafx.util;

/**
 * Some standard constant values and measures.
 */
public class FXConstants {
	
	/* PATTERN :
	 public static final double <PIXELS>_<FACTOR> = FXTools.scaleEmsToScreen(<VALUE>);
	 ---> <RESULT> = <VALUE> scaled from em to screen.
	*/

	public static final double PIXELS_MIN_15 = FXTools.scaleEmsToScreen(-1.25);
	/**
	 * MIN_ names carry a negative sign: -5 / 12 = -0.41666..., matching -15 / 12 = -1.25 in the
	 * entry above.
	 */
	public static final double PIXELS_MIN_5 = FXTools.scaleEmsToScreen(-0.41666666666666669);
	/**
	 * Smallest positive step: 1 / 12 = 0.0833.... The literal is written to full double precision,
	 * so new entries should keep all the digits of N / 12 to stay on the same grid.
	 */
	public static final double PIXELS_1 = FXTools.scaleEmsToScreen(0.083333333333333329);
	public static final double PIXELS_2 = FXTools.scaleEmsToScreen(0.16666666666666666);
	public static final double PIXELS_3 = FXTools.scaleEmsToScreen(0.25);
	public static final double PIXELS_4 = FXTools.scaleEmsToScreen(0.33333333333333331);
	public static final double PIXELS_5 = FXTools.scaleEmsToScreen(0.41666666666666669);
	/**
	 * PT5 marks a half step: 5.5 / 12 = 0.458333.... It is the only entry whose name is not a
	 * whole number.
	 */
	public static final double PIXELS_5PT5 = FXTools.scaleEmsToScreen(0.45833333333333331);
	/**
	 * 6 / 12 = 0.5, exactly half an em.
	 */
	public static final double PIXELS_6 = FXTools.scaleEmsToScreen(0.5);
	public static final double PIXELS_7 = FXTools.scaleEmsToScreen(0.58333333333333337);
	public static final double PIXELS_8 = FXTools.scaleEmsToScreen(0.66666666666666663);
	public static final double PIXELS_9 = FXTools.scaleEmsToScreen(0.75);
	public static final double PIXELS_10 = FXTools.scaleEmsToScreen(0.83333333333333337);
	public static final double PIXELS_11 = FXTools.scaleEmsToScreen(0.91666666666666663);
	/**
	 * Anchor of the scale: twelve in the name maps to exactly 1.0 em, which fixes the divisor of
	 * twelve that every other entry uses.
	 */
	public static final double PIXELS_12 = FXTools.scaleEmsToScreen(1.0);
	public static final double PIXELS_13 = FXTools.scaleEmsToScreen(1.0833333333333333);
	public static final double PIXELS_14 = FXTools.scaleEmsToScreen(1.1666666666666667);
	public static final double PIXELS_15 = FXTools.scaleEmsToScreen(1.25);
	public static final double PIXELS_16 = FXTools.scaleEmsToScreen(1.3333333333333333);
	public static final double PIXELS_17 = FXTools.scaleEmsToScreen(1.4166666666666667);
	public static final double PIXELS_18 = FXTools.scaleEmsToScreen(1.5);
	public static final double PIXELS_19 = FXTools.scaleEmsToScreen(1.5833333333333333);
	public static final double PIXELS_20 = FXTools.scaleEmsToScreen(1.6666666666666667);
	public static final double PIXELS_21 = FXTools.scaleEmsToScreen(1.75);
	public static final double PIXELS_22 = FXTools.scaleEmsToScreen(1.8333333333333333);
	public static final double PIXELS_23 = FXTools.scaleEmsToScreen(1.9166666666666667);
	/**
	 * Multiples of twelve land on whole ems, for example 24 / 12 = 2.0 and 36 / 12 = 3.0, so their
	 * literals are exact.
	 */
	public static final double PIXELS_24 = FXTools.scaleEmsToScreen(2.0);
	public static final double PIXELS_25 = FXTools.scaleEmsToScreen(2.0833333333333335);
	public static final double PIXELS_26 = FXTools.scaleEmsToScreen(2.1666666666666665);
	public static final double PIXELS_27 = FXTools.scaleEmsToScreen(2.25);
	public static final double PIXELS_28 = FXTools.scaleEmsToScreen(2.3333333333333335);
	/**
	 * Names stop being contiguous after 28. A size with no field here, such as 29 or 31, has to be
	 * obtained by calling scaleEmsToScreen with N / 12 directly.
	 */
	public static final double PIXELS_30 = FXTools.scaleEmsToScreen(2.5);
	public static final double PIXELS_32 = FXTools.scaleEmsToScreen(2.6666666666666665);
	public static final double PIXELS_35 = FXTools.scaleEmsToScreen(2.9166666666666665);
	public static final double PIXELS_36 = FXTools.scaleEmsToScreen(3.0);
	public static final double PIXELS_37 = FXTools.scaleEmsToScreen(3.0833333333333335);
	public static final double PIXELS_40 = FXTools.scaleEmsToScreen(3.3333333333333335);
	public static final double PIXELS_42 = FXTools.scaleEmsToScreen(3.5);
	public static final double PIXELS_45 = FXTools.scaleEmsToScreen(3.75);
	public static final double PIXELS_46 = FXTools.scaleEmsToScreen(3.8333333333333335);
	public static final double PIXELS_48 = FXTools.scaleEmsToScreen(4.0);
	public static final double PIXELS_50 = FXTools.scaleEmsToScreen(4.166666666666667);
	public static final double PIXELS_51 = FXTools.scaleEmsToScreen(4.25);
	public static final double PIXELS_54 = FXTools.scaleEmsToScreen(4.5);
	public static final double PIXELS_55 = FXTools.scaleEmsToScreen(4.583333333333333);
	public static final double PIXELS_60 = FXTools.scaleEmsToScreen(5.0);
	public static final double PIXELS_63 = FXTools.scaleEmsToScreen(5.25);
	public static final double PIXELS_65 = FXTools.scaleEmsToScreen(5.416666666666667);
	public static final double PIXELS_66 = FXTools.scaleEmsToScreen(5.5);
	public static final double PIXELS_68 = FXTools.scaleEmsToScreen(5.666666666666667);
	public static final double PIXELS_70 = FXTools.scaleEmsToScreen(5.833333333333333);
	/**
	 * PIXELS_77 is declared before PIXELS_75. The order has no effect, because each initializer
	 * depends only on its own literal: 77 / 12 = 6.41666... and 75 / 12 = 6.25.
	 */
	public static final double PIXELS_77 = FXTools.scaleEmsToScreen(6.416666666666667);
	public static final double PIXELS_75 = FXTools.scaleEmsToScreen(6.25);
	public static final double PIXELS_80 = FXTools.scaleEmsToScreen(6.666666666666667);
	public static final double PIXELS_81 = FXTools.scaleEmsToScreen(6.75);
	public static final double PIXELS_85 = FXTools.scaleEmsToScreen(7.083333333333333);
	public static final double PIXELS_90 = FXTools.scaleEmsToScreen(7.5);
	public static final double PIXELS_96 = FXTools.scaleEmsToScreen(8.0);
	/**
	 * 100 / 12 = 8.333..., written as 8.333333333333334. The final digit comes from rounding the
	 * repeating decimal, so the field name is the readable source of the intended size.
	 */
	public static final double PIXELS_100 = FXTools.scaleEmsToScreen(8.333333333333334);
	public static final double PIXELS_102 = FXTools.scaleEmsToScreen(8.5);
	public static final double PIXELS_110 = FXTools.scaleEmsToScreen(9.166666666666666);
	public static final double PIXELS_112 = FXTools.scaleEmsToScreen(9.333333333333334);
	public static final double PIXELS_115 = FXTools.scaleEmsToScreen(9.583333333333334);
	public static final double PIXELS_120 = FXTools.scaleEmsToScreen(10.0);
	public static final double PIXELS_125 = FXTools.scaleEmsToScreen(10.416666666666666);
	public static final double PIXELS_128 = FXTools.scaleEmsToScreen(10.666666666666666);
	public static final double PIXELS_130 = FXTools.scaleEmsToScreen(10.833333333333334);
	public static final double PIXELS_133 = FXTools.scaleEmsToScreen(11.083333333333334);
	public static final double PIXELS_138 = FXTools.scaleEmsToScreen(11.5);
	public static final double PIXELS_140 = FXTools.scaleEmsToScreen(11.666666666666666);
	public static final double PIXELS_144 = FXTools.scaleEmsToScreen(12.0);
	public static final double PIXELS_145 = FXTools.scaleEmsToScreen(12.083333333333334);
	public static final double PIXELS_150 = FXTools.scaleEmsToScreen(12.5);
	public static final double PIXELS_155 = FXTools.scaleEmsToScreen(12.916666666666666);
	public static final double PIXELS_160 = FXTools.scaleEmsToScreen(13.333333333333334);
	public static final double PIXELS_165 = FXTools.scaleEmsToScreen(13.75);
	public static final double PIXELS_170 = FXTools.scaleEmsToScreen(14.166666666666666);
	public static final double PIXELS_172 = FXTools.scaleEmsToScreen(14.333333333333334);
	public static final double PIXELS_174 = FXTools.scaleEmsToScreen(14.5);
	public static final double PIXELS_180 = FXTools.scaleEmsToScreen(15.0);
	public static final double PIXELS_183 = FXTools.scaleEmsToScreen(15.25);
	public static final double PIXELS_190 = FXTools.scaleEmsToScreen(15.833333333333334);
	/**
	 * 200 / 12 = 16.666..., exactly twice the em value passed for PIXELS_100.
	 */
	public static final double PIXELS_200 = FXTools.scaleEmsToScreen(16.666666666666668);
	public static final double PIXELS_205 = FXTools.scaleEmsToScreen(17.083333333333332);
	public static final double PIXELS_210 = FXTools.scaleEmsToScreen(17.5);
	public static final double PIXELS_215 = FXTools.scaleEmsToScreen(17.916666666666668);
	public static final double PIXELS_220 = FXTools.scaleEmsToScreen(18.333333333333332);
	public static final double PIXELS_225 = FXTools.scaleEmsToScreen(18.75);
	public static final double PIXELS_230 = FXTools.scaleEmsToScreen(19.166666666666668);
	public static final double PIXELS_240 = FXTools.scaleEmsToScreen(20.0);
	public static final double PIXELS_246 = FXTools.scaleEmsToScreen(20.5);
	public static final double PIXELS_250 = FXTools.scaleEmsToScreen(20.833333333333332);
	public static final double PIXELS_255 = FXTools.scaleEmsToScreen(21.25);
	public static final double PIXELS_256 = FXTools.scaleEmsToScreen(21.333333333333332);
	public static final double PIXELS_260 = FXTools.scaleEmsToScreen(21.666666666666668);
	public static final double PIXELS_265 = FXTools.scaleEmsToScreen(22.083333333333332);
	public static final double PIXELS_270 = FXTools.scaleEmsToScreen(22.5);
	public static final double PIXELS_275 = FXTools.scaleEmsToScreen(22.916666666666668);
	public static final double PIXELS_278 = FXTools.scaleEmsToScreen(23.166666666666668);
	public static final double PIXELS_280 = FXTools.scaleEmsToScreen(23.333333333333332);
	public static final double PIXELS_285 = FXTools.scaleEmsToScreen(23.75);
	public static final double PIXELS_290 = FXTools.scaleEmsToScreen(24.166666666666668);
	/**
	 * Names divisible by twelve pass exact em values, as here with 300 = 25 × 12. Neighbours such
	 * as PIXELS_310, at 25.8333..., carry a rounded repeating fraction.
	 */
	public static final double PIXELS_300 = FXTools.scaleEmsToScreen(25.0);
	public static final double PIXELS_310 = FXTools.scaleEmsToScreen(25.833333333333332);
	public static final double PIXELS_320 = FXTools.scaleEmsToScreen(26.666666666666668);
	public static final double PIXELS_325 = FXTools.scaleEmsToScreen(27.083333333333332);
	public static final double PIXELS_330 = FXTools.scaleEmsToScreen(27.5);
	public static final double PIXELS_338 = FXTools.scaleEmsToScreen(28.166666666666668);
	public static final double PIXELS_340 = FXTools.scaleEmsToScreen(28.333333333333332);
	public static final double PIXELS_350 = FXTools.scaleEmsToScreen(29.166666666666668);
	public static final double PIXELS_360 = FXTools.scaleEmsToScreen(30.0);
	public static final double PIXELS_370 = FXTools.scaleEmsToScreen(30.833333333333332);
	public static final double PIXELS_380 = FXTools.scaleEmsToScreen(31.666666666666668);
	/**
	 * The name gives the nominal size at twelve units per em. The stored value is whatever
	 * scaleEmsToScreen returns for 33.333... em, so it need not equal 400.
	 */
	public static final double PIXELS_400 = FXTools.scaleEmsToScreen(33.333333333333336);
	public static final double PIXELS_410 = FXTools.scaleEmsToScreen(34.166666666666664);
	public static final double PIXELS_420 = FXTools.scaleEmsToScreen(35.0);
	public static final double PIXELS_440 = FXTools.scaleEmsToScreen(36.666666666666664);
	public static final double PIXELS_450 = FXTools.scaleEmsToScreen(37.5);
	public static final double PIXELS_475 = FXTools.scaleEmsToScreen(39.583333333333336);
	public static final double PIXELS_480 = FXTools.scaleEmsToScreen(40.0);
	public static final double PIXELS_490 = FXTools.scaleEmsToScreen(40.833333333333336);
	public static final double PIXELS_500 = FXTools.scaleEmsToScreen(41.666666666666664);
	public static final double PIXELS_504 = FXTools.scaleEmsToScreen(42.0);
	public static final double PIXELS_510 = FXTools.scaleEmsToScreen(42.5);
	public static final double PIXELS_520 = FXTools.scaleEmsToScreen(43.333333333333336);
	public static final double PIXELS_525 = FXTools.scaleEmsToScreen(43.75);
	public static final double PIXELS_530 = FXTools.scaleEmsToScreen(44.166666666666664);
	public static final double PIXELS_550 = FXTools.scaleEmsToScreen(45.833333333333336);
	/**
	 * All initializers run in declaration order during class initialization. If scaleEmsToScreen
	 * throws for any entry, the first access to FXConstants fails with
	 * ExceptionInInitializerError, and later accesses fail with NoClassDefFoundError.
	 */
	public static final double PIXELS_600 = FXTools.scaleEmsToScreen(50.0);
	public static final double PIXELS_620 = FXTools.scaleEmsToScreen(51.666666666666664);
	public static final double PIXELS_640 = FXTools.scaleEmsToScreen(53.333333333333336);
	public static final double PIXELS_650 = FXTools.scaleEmsToScreen(54.166666666666664);
	public static final double PIXELS_665 = FXTools.scaleEmsToScreen(55.416666666666664);
	public static final double PIXELS_700 = FXTools.scaleEmsToScreen(58.333333333333336);
	public static final double PIXELS_708 = FXTools.scaleEmsToScreen(59.0);
	public static final double PIXELS_725 = FXTools.scaleEmsToScreen(60.416666666666664);
	public static final double PIXELS_740 = FXTools.scaleEmsToScreen(61.666666666666664);
	public static final double PIXELS_750 = FXTools.scaleEmsToScreen(62.5);
	public static final double PIXELS_768 = FXTools.scaleEmsToScreen(64.0);
	public static final double PIXELS_785 = FXTools.scaleEmsToScreen(65.416666666666671);
	/**
	 * Large entries follow the same rule: 800 / 12 = 66.666..., 900 / 12 = 75.0 and 960 / 12 =
	 * 80.0.
	 */
	public static final double PIXELS_800 = FXTools.scaleEmsToScreen(66.666666666666671);
	public static final double PIXELS_850 = FXTools.scaleEmsToScreen(70.833333333333329);
	public static final double PIXELS_900 = FXTools.scaleEmsToScreen(75.0);
	public static final double PIXELS_960 = FXTools.scaleEmsToScreen(80.0);
	public static final double PIXELS_1000 = FXTools.scaleEmsToScreen(83.333333333333329);
	public static final double PIXELS_1150 = FXTools.scaleEmsToScreen(95.833333333333329);
	/**
	 * Largest entry: 2150 / 12 = 179.1666.... No field sits between 1150 (95.8333... em) and this
	 * one, so sizes in that range have no named constant.
	 */
	public static final double PIXELS_2150 = FXTools.scaleEmsToScreen(179.16666666666666);

	
	/**
	 * Private constructor as the class only has static variables.
	 */
	private FXConstants() {
		
	}
}
