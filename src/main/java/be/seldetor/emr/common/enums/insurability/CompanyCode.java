/*
 * Maps a fixed set of three-digit integer codes to enum constants that implement the EMF
 * Enumerator interface, so each code carries an int value, a name and a literal. Lookups run three
 * ways: get(int) switches on the CODE_n_VALUE constants, while get(String) and getByName scan
 * VALUES_ARRAY in order, comparing the literal or the name. Every lookup returns null instead of
 * throwing when nothing matches. Each code appears as an enum constant, as its own int constant,
 * in the array and as a switch case, so a new code must be added in all four places before every
 * lookup can find it.
 */
package be.seldetor.emr.common.enums.insurability;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.eclipse.emf.common.util.Enumerator;

/**
 * A representation of the literals of the enumeration '<em><b>Code</b></em>',
 * and utility methods for working with them.
 */
public enum CompanyCode implements Enumerator {

    /**
     * Each constant passes its number as value and the same text, such as Code_100, as both name
     * and literal, so name-based and literal-based lookups agree for every entry. The numbers
     * ascend but skip many values; for example, nothing exists between 101 and 105.
     */
    CODE_100(100, "Code_100", "Code_100"),
    CODE_101(101, "Code_101", "Code_101"),
    CODE_105(105, "Code_105", "Code_105"),
    CODE_108(108, "Code_108", "Code_108"),
    CODE_109(109, "Code_109", "Code_109"),
    CODE_110(110, "Code_110", "Code_110"),
    CODE_111(111, "Code_111", "Code_111"),
    CODE_112(112, "Code_112", "Code_112"),
    CODE_113(113, "Code_113", "Code_113"),
    CODE_120(120, "Code_120", "Code_120"),
    CODE_121(121, "Code_121", "Code_121"),
    CODE_126(126, "Code_126", "Code_126"),
    CODE_128(128, "Code_128", "Code_128"),
    CODE_129(129, "Code_129", "Code_129"),
    CODE_130(130, "Code_130", "Code_130"),
    CODE_131(131, "Code_131", "Code_131"),
    CODE_132(132, "Code_132", "Code_132"),
    CODE_134(134, "Code_134", "Code_134"),
    CODE_135(135, "Code_135", "Code_135"),
    CODE_137(137, "Code_137", "Code_137"),
    CODE_200(200, "Code_200", "Code_200"),
    CODE_203(203, "Code_203", "Code_203"),
    CODE_206(206, "Code_206", "Code_206"),
    CODE_216(216, "Code_216", "Code_216"),
    CODE_226(226, "Code_226", "Code_226"),
    CODE_228(228, "Code_228", "Code_228"),
    CODE_232(232, "Code_232", "Code_232"),
    CODE_235(235, "Code_235", "Code_235"),
    CODE_300(300, "Code_300", "Code_300"),
    CODE_304(304, "Code_304", "Code_304"),
    CODE_305(305, "Code_305", "Code_305"),
    CODE_306(306, "Code_306", "Code_306"),
    CODE_309(309, "Code_309", "Code_309"),
    CODE_311(311, "Code_311", "Code_311"),
    CODE_315(315, "Code_315", "Code_315"),
    CODE_317(317, "Code_317", "Code_317"),
    CODE_319(319, "Code_319", "Code_319"),
    CODE_322(322, "Code_322", "Code_322"),
    CODE_323(323, "Code_323", "Code_323"),
    CODE_325(325, "Code_325", "Code_325"),
    CODE_400(400, "Code_400", "Code_400"),
    CODE_401(401, "Code_401", "Code_401"),
    CODE_403(403, "Code_403", "Code_403"),
    CODE_404(404, "Code_404", "Code_404"),
    CODE_407(407, "Code_407", "Code_407"),
    CODE_409(409, "Code_409", "Code_409"),
    CODE_413(413, "Code_413", "Code_413"),
    CODE_414(414, "Code_414", "Code_414"),
    CODE_415(415, "Code_415", "Code_415"),
    CODE_417(417, "Code_417", "Code_417"),
    CODE_418(418, "Code_418", "Code_418"),
    CODE_500(500, "Code_500", "Code_500"),
    CODE_501(501, "Code_501", "Code_501"),
    CODE_506(506, "Code_506", "Code_506"),
    CODE_509(509, "Code_509", "Code_509"),
    CODE_515(515, "Code_515", "Code_515"),
    CODE_516(516, "Code_516", "Code_516"),
    CODE_526(526, "Code_526", "Code_526"),
    CODE_527(527, "Code_527", "Code_527"),
    CODE_600(600, "Code_600", "Code_600"),
    CODE_601(601, "Code_601", "Code_601"),
    CODE_602(602, "Code_602", "Code_602"),
    CODE_603(603, "Code_603", "Code_603"),
    CODE_604(604, "Code_604", "Code_604"),
    CODE_605(605, "Code_605", "Code_605"),
    CODE_606(606, "Code_606", "Code_606"),
    CODE_607(607, "Code_607", "Code_607"),
    CODE_608(608, "Code_608", "Code_608"),
    CODE_609(609, "Code_609", "Code_609"),
    CODE_610(610, "Code_610", "Code_610"),
    CODE_612(612, "Code_612", "Code_612"),
    CODE_615(615, "Code_615", "Code_615"),
    CODE_620(620, "Code_620", "Code_620"),
    CODE_622(622, "Code_622", "Code_622"),
    CODE_675(675, "Code_675", "Code_675"),
    CODE_691(691, "Code_691", "Code_691"),
    CODE_695(695, "Code_695", "Code_695"),
    CODE_750(750, "Code_750", "Code_750"),
    CODE_900(900, "Code_900", "Code_900"),
    CODE_910(910, "Code_910", "Code_910"),
    CODE_920(920, "Code_920", "Code_920"),
    CODE_921(921, "Code_921", "Code_921"),
    CODE_922(922, "Code_922", "Code_922"),
    CODE_930(930, "Code_930", "Code_930"),
    CODE_931(931, "Code_931", "Code_931"),
    CODE_940(940, "Code_940", "Code_940"),
    CODE_941(941, "Code_941", "Code_941"),
    CODE_942(942, "Code_942", "Code_942"),
    CODE_950(950, "Code_950", "Code_950"),
    /**
     * CODE_999 shares this line but is the last constant declared. It is therefore the last
     * element the string lookups scan and the highest value the switch accepts.
     */
    CODE_951(951, "Code_951", "Code_951"), CODE_999(999, "Code_999", "Code_999");

    /**
     * These int constants repeat the numbers passed to the constructors so that get(int) can use
     * them as case labels, which must be compile-time constants. Each must stay equal to its
     * enum's value, or get(int) would map a number to a constant whose getValue returns something
     * else.
     */
    public static final int CODE_100_VALUE = 100;

    public static final int CODE_101_VALUE = 101;

    public static final int CODE_105_VALUE = 105;

    public static final int CODE_108_VALUE = 108;

    public static final int CODE_109_VALUE = 109;

    public static final int CODE_110_VALUE = 110;

    public static final int CODE_111_VALUE = 111;

    public static final int CODE_112_VALUE = 112;

    public static final int CODE_113_VALUE = 113;

    public static final int CODE_120_VALUE = 120;

    public static final int CODE_121_VALUE = 121;

    public static final int CODE_126_VALUE = 126;

    public static final int CODE_128_VALUE = 128;

    public static final int CODE_129_VALUE = 129;

    public static final int CODE_130_VALUE = 130;

    public static final int CODE_131_VALUE = 131;

    public static final int CODE_132_VALUE = 132;

    public static final int CODE_134_VALUE = 134;

    public static final int CODE_135_VALUE = 135;

    public static final int CODE_137_VALUE = 137;

    public static final int CODE_200_VALUE = 200;

    public static final int CODE_203_VALUE = 203;

    public static final int CODE_206_VALUE = 206;

    public static final int CODE_216_VALUE = 216;

    public static final int CODE_226_VALUE = 226;

    public static final int CODE_228_VALUE = 228;

    public static final int CODE_232_VALUE = 232;

    public static final int CODE_235_VALUE = 235;

    public static final int CODE_300_VALUE = 300;

    public static final int CODE_304_VALUE = 304;

    public static final int CODE_305_VALUE = 305;

    public static final int CODE_306_VALUE = 306;

    public static final int CODE_309_VALUE = 309;

    public static final int CODE_311_VALUE = 311;

    public static final int CODE_315_VALUE = 315;

    public static final int CODE_317_VALUE = 317;

    public static final int CODE_319_VALUE = 319;

    public static final int CODE_322_VALUE = 322;

    public static final int CODE_323_VALUE = 323;

    public static final int CODE_325_VALUE = 325;

    public static final int CODE_400_VALUE = 400;

    public static final int CODE_401_VALUE = 401;

    public static final int CODE_403_VALUE = 403;

    public static final int CODE_404_VALUE = 404;

    public static final int CODE_407_VALUE = 407;

    public static final int CODE_409_VALUE = 409;

    public static final int CODE_413_VALUE = 413;

    public static final int CODE_414_VALUE = 414;

    public static final int CODE_415_VALUE = 415;

    public static final int CODE_417_VALUE = 417;

    public static final int CODE_418_VALUE = 418;

    public static final int CODE_500_VALUE = 500;

    public static final int CODE_501_VALUE = 501;

    public static final int CODE_506_VALUE = 506;

    public static final int CODE_509_VALUE = 509;

    public static final int CODE_515_VALUE = 515;

    public static final int CODE_516_VALUE = 516;

    public static final int CODE_526_VALUE = 526;

    public static final int CODE_527_VALUE = 527;

    public static final int CODE_600_VALUE = 600;

    public static final int CODE_601_VALUE = 601;

    public static final int CODE_602_VALUE = 602;

    public static final int CODE_603_VALUE = 603;

    public static final int CODE_604_VALUE = 604;

    public static final int CODE_605_VALUE = 605;

    public static final int CODE_606_VALUE = 606;

    public static final int CODE_607_VALUE = 607;

    public static final int CODE_608_VALUE = 608;

    public static final int CODE_609_VALUE = 609;

    public static final int CODE_610_VALUE = 610;

    public static final int CODE_612_VALUE = 612;

    public static final int CODE_615_VALUE = 615;

    public static final int CODE_620_VALUE = 620;

    public static final int CODE_622_VALUE = 622;

    public static final int CODE_675_VALUE = 675;

    public static final int CODE_691_VALUE = 691;

    public static final int CODE_695_VALUE = 695;

    public static final int CODE_750_VALUE = 750;

    public static final int CODE_900_VALUE = 900;

    public static final int CODE_910_VALUE = 910;

    public static final int CODE_920_VALUE = 920;

    public static final int CODE_921_VALUE = 921;

    public static final int CODE_922_VALUE = 922;

    public static final int CODE_930_VALUE = 930;

    public static final int CODE_931_VALUE = 931;

    public static final int CODE_940_VALUE = 940;

    public static final int CODE_941_VALUE = 941;

    public static final int CODE_942_VALUE = 942;

    public static final int CODE_950_VALUE = 950;

    public static final int CODE_951_VALUE = 951;

    /**
     * VALUES_ARRAY below lists all constants in declaration order. The public VALUES list is a
     * read-only view over that same array, so iterating VALUES gives the declaration order and the
     * set of codes the string lookups search.
     */
    public static final int CODE_999_VALUE = 999;

    /**
     * An array of all the '<em><b>Code</b></em>' enumerators.
     */
    private static final CompanyCode[] VALUES_ARRAY = new CompanyCode[]{CODE_100, CODE_101, CODE_105, CODE_108, CODE_109, CODE_110, CODE_111, CODE_112, CODE_113, CODE_120, CODE_121, CODE_126, CODE_128, CODE_129, CODE_130, CODE_131, CODE_132, CODE_134, CODE_135, CODE_137, CODE_200, CODE_203, CODE_206, CODE_216, CODE_226, CODE_228, CODE_232, CODE_235, CODE_300, CODE_304, CODE_305, CODE_306, CODE_309, CODE_311, CODE_315, CODE_317, CODE_319, CODE_322, CODE_323, CODE_325, CODE_400, CODE_401, CODE_403, CODE_404, CODE_407, CODE_409, CODE_413, CODE_414, CODE_415, CODE_417, CODE_418, CODE_500, CODE_501, CODE_506, CODE_509, CODE_515, CODE_516, CODE_526, CODE_527, CODE_600, CODE_601, CODE_602, CODE_603, CODE_604, CODE_605, CODE_606, CODE_607, CODE_608, CODE_609, CODE_610, CODE_612, CODE_615, CODE_620, CODE_622, CODE_675, CODE_691, CODE_695, CODE_750, CODE_900, CODE_910, CODE_920, CODE_921, CODE_922, CODE_930, CODE_931, CODE_940, CODE_941, CODE_942, CODE_950, CODE_951, CODE_999,};

    /**
     * A public read-only list of all the '<em><b>Code</b></em>' enumerators.
     */
    public static final List<CompanyCode> VALUES = Collections.unmodifiableList(Arrays.asList(VALUES_ARRAY));

    /**
     * Returns the '<em><b>Code</b></em>' literal with the specified literal value.
     */
    public static CompanyCode get(String literal) {
        // Scans in array order and returns the first constant whose toString, which is its
        // literal, equals the argument. With 91 entries, a miss costs 91 string comparisons.
        for (int i = 0; i < VALUES_ARRAY.length; ++i) {
            // The loop reads the private array directly rather than the VALUES wrapper; code
            // outside the enum cannot reach the array, so no caller can reorder or replace its
            // entries.
            CompanyCode result = VALUES_ARRAY[i];
            // The argument sits on the right of equals, so a null literal never throws and simply
            // matches nothing. The comparison is case-sensitive, so "code_100" misses while
            // "Code_100" returns CODE_100.
            if (result.toString().equals(literal)) {
                return result;
            }
        }
        // Reached when no literal matches, including for null or unknown input; callers must check
        // the result for null.
        return null;
    }

    /**
     * Returns the '<em><b>Code</b></em>' literal with the specified name.
     */
    public static CompanyCode getByName(String name) {
        // Runs the same scan as the literal lookup but compares getName instead. Because name and
        // literal are identical for every constant here, getByName("Code_305") and get("Code_305")
        // both return CODE_305.
        for (int i = 0; i < VALUES_ARRAY.length; ++i) {
            CompanyCode result = VALUES_ARRAY[i];
            // A null name makes equals return false rather than throw, so the loop ends in the
            // null return below.
            if (result.getName().equals(name)) {
                return result;
            }
        }
        // No constant carries the given name.
        return null;
    }

    /**
     * Returns the '<em><b>Code</b></em>' literal with the specified value.
     */
    public static CompanyCode get(int value) {
        // Maps an int to its constant in constant time. For example, get(203) hits the
        // CODE_203_VALUE case and returns CODE_203, while get(204) matches no case and falls
        // through to the null return.
        switch (value) {
            // Every case returns directly, so no break statements are needed and no case can fall
            // into the next one.
            case CODE_100_VALUE:
                return CODE_100;
            case CODE_101_VALUE:
                return CODE_101;
            case CODE_105_VALUE:
                return CODE_105;
            case CODE_108_VALUE:
                return CODE_108;
            case CODE_109_VALUE:
                return CODE_109;
            case CODE_110_VALUE:
                return CODE_110;
            case CODE_111_VALUE:
                return CODE_111;
            case CODE_112_VALUE:
                return CODE_112;
            case CODE_113_VALUE:
                return CODE_113;
            case CODE_120_VALUE:
                return CODE_120;
            case CODE_121_VALUE:
                return CODE_121;
            case CODE_126_VALUE:
                return CODE_126;
            case CODE_128_VALUE:
                return CODE_128;
            case CODE_129_VALUE:
                return CODE_129;
            case CODE_130_VALUE:
                return CODE_130;
            case CODE_131_VALUE:
                return CODE_131;
            case CODE_132_VALUE:
                return CODE_132;
            case CODE_134_VALUE:
                return CODE_134;
            case CODE_135_VALUE:
                return CODE_135;
            case CODE_137_VALUE:
                return CODE_137;
            // The 200 range has cases only for 200, 203, 206, 216, 226, 228, 232 and 235; a number
            // such as 201 returns null.
            case CODE_200_VALUE:
                return CODE_200;
            case CODE_203_VALUE:
                return CODE_203;
            case CODE_206_VALUE:
                return CODE_206;
            case CODE_216_VALUE:
                return CODE_216;
            case CODE_226_VALUE:
                return CODE_226;
            case CODE_228_VALUE:
                return CODE_228;
            case CODE_232_VALUE:
                return CODE_232;
            case CODE_235_VALUE:
                return CODE_235;
            // The 300 range accepts 300, 304, 305, 306, 309, 311, 315, 317, 319, 322, 323 and 325
            // and nothing else.
            case CODE_300_VALUE:
                return CODE_300;
            case CODE_304_VALUE:
                return CODE_304;
            case CODE_305_VALUE:
                return CODE_305;
            case CODE_306_VALUE:
                return CODE_306;
            case CODE_309_VALUE:
                return CODE_309;
            case CODE_311_VALUE:
                return CODE_311;
            case CODE_315_VALUE:
                return CODE_315;
            case CODE_317_VALUE:
                return CODE_317;
            case CODE_319_VALUE:
                return CODE_319;
            case CODE_322_VALUE:
                return CODE_322;
            case CODE_323_VALUE:
                return CODE_323;
            case CODE_325_VALUE:
                return CODE_325;
            // The 400 range accepts 400, 401, 403, 404, 407, 409, 413, 414, 415, 417 and 418.
            case CODE_400_VALUE:
                return CODE_400;
            case CODE_401_VALUE:
                return CODE_401;
            case CODE_403_VALUE:
                return CODE_403;
            case CODE_404_VALUE:
                return CODE_404;
            case CODE_407_VALUE:
                return CODE_407;
            case CODE_409_VALUE:
                return CODE_409;
            case CODE_413_VALUE:
                return CODE_413;
            case CODE_414_VALUE:
                return CODE_414;
            case CODE_415_VALUE:
                return CODE_415;
            case CODE_417_VALUE:
                return CODE_417;
            case CODE_418_VALUE:
                return CODE_418;
            // The 500 range accepts 500, 501, 506, 509, 515, 516, 526 and 527.
            case CODE_500_VALUE:
                return CODE_500;
            case CODE_501_VALUE:
                return CODE_501;
            case CODE_506_VALUE:
                return CODE_506;
            case CODE_509_VALUE:
                return CODE_509;
            case CODE_515_VALUE:
                return CODE_515;
            case CODE_516_VALUE:
                return CODE_516;
            case CODE_526_VALUE:
                return CODE_526;
            case CODE_527_VALUE:
                return CODE_527;
            // The 600 range is the densest: 600 through 610 are all present, followed by 612, 615,
            // 620, 622, 675, 691 and 695.
            case CODE_600_VALUE:
                return CODE_600;
            case CODE_601_VALUE:
                return CODE_601;
            case CODE_602_VALUE:
                return CODE_602;
            case CODE_603_VALUE:
                return CODE_603;
            case CODE_604_VALUE:
                return CODE_604;
            case CODE_605_VALUE:
                return CODE_605;
            case CODE_606_VALUE:
                return CODE_606;
            case CODE_607_VALUE:
                return CODE_607;
            case CODE_608_VALUE:
                return CODE_608;
            case CODE_609_VALUE:
                return CODE_609;
            case CODE_610_VALUE:
                return CODE_610;
            case CODE_612_VALUE:
                return CODE_612;
            case CODE_615_VALUE:
                return CODE_615;
            case CODE_620_VALUE:
                return CODE_620;
            case CODE_622_VALUE:
                return CODE_622;
            case CODE_675_VALUE:
                return CODE_675;
            case CODE_691_VALUE:
                return CODE_691;
            case CODE_695_VALUE:
                return CODE_695;
            case CODE_750_VALUE:
                return CODE_750;
            // Beyond 750, only 900, 910, 920, 921, 922, 930, 931, 940, 941, 942, 950, 951 and 999
            // are accepted.
            case CODE_900_VALUE:
                return CODE_900;
            case CODE_910_VALUE:
                return CODE_910;
            case CODE_920_VALUE:
                return CODE_920;
            case CODE_921_VALUE:
                return CODE_921;
            case CODE_922_VALUE:
                return CODE_922;
            case CODE_930_VALUE:
                return CODE_930;
            case CODE_931_VALUE:
                return CODE_931;
            case CODE_940_VALUE:
                return CODE_940;
            case CODE_941_VALUE:
                return CODE_941;
            case CODE_942_VALUE:
                return CODE_942;
            case CODE_950_VALUE:
                return CODE_950;
            case CODE_951_VALUE:
                return CODE_951;
            case CODE_999_VALUE:
                // This is the highest supported value; any larger or negative number leaves the
                // switch without a match.
                return CODE_999;
        }
        // Reached for any number without a case, such as 0, 102 or 1000. Unlike the enum's
        // built-in valueOf, this lookup signals a miss with null rather than an exception.
        return null;
    }

    /**
     * The literal value.
     */
    private final int value;

    /**
     * The literal name.
     */
    private final String name;

    /**
     * The literal meaning.
     */
    private final String literal;

    /**
     * Runs once per constant while the class initialises. The enum constants are created before
     * VALUES_ARRAY is built, which is why the array can reference them. All three fields are
     * final, so a constant's value, name and literal never change afterwards.
     */
    private CompanyCode(int value, String name, String literal) {
        this.value = value;
        this.name = name;
        this.literal = literal;
    }

    /**
     * Returns the literal value of the enumerator, which is its int value.
     */
    @Override
    public int getValue() {
        // Returns the number given at construction, for example 415 for CODE_415. For every
        // constant, get(getValue()) returns that same constant.
        return value;
    }

    /**
     * Returns the literal name of the enumerator.
     */
    @Override
    public String getName() {
        // getByName compares against this value; for every constant here it equals the literal.
        return name;
    }

    /**
     * Returns the literal value of the enumerator, which is its string representation.
     */
    @Override
    public String getLiteral() {
        // Returns the same string as toString, for example Code_920 for CODE_920.
        return literal;
    }

    /**
     * Returns the literal value of the enumerator, which is its string representation.
     */
    @Override
    public String toString() {
        // Overrides the default enum toString, which would return the constant name CODE_920.
        // String conversion and get(String) therefore work with the mixed-case literal Code_920,
        // while name() still returns CODE_920.
        return literal;
    }

}
