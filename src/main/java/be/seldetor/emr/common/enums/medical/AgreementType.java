/*
 * Lists agreement kinds, each with an integer code, a name and a literal that adds a numeric
 * prefix to the name, and exposes them through the EMF Enumerator interface. Stored codes come
 * back through get(int), literals through get(String) and names through getByName, and each
 * returns null when nothing matches. Because literal and name differ, callers must pick the lookup
 * that matches the string they hold.
 */
package be.seldetor.emr.common.enums.medical;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.eclipse.emf.common.util.Enumerator;

public enum AgreementType implements Enumerator {
    /**
     * The literal carries a prefix the name lacks: EXTRA_18_SESSIONS has literal
     * "10_EXTRA_18_SESSIONS". So get("EXTRA_18_SESSIONS") returns null, while
     * getByName("EXTRA_18_SESSIONS") finds the constant.
     */
    EXTRA_18_SESSIONS(0, "EXTRA_18_SESSIONS", "10_EXTRA_18_SESSIONS"), HEAVY_DISORDER(1, "HEAVY_DISORDER", "11_HEAVY_DISORDER"), CP_EXTRA_30_SESSIONS(2, "CP_EXTRA_30_SESSIONS",
                    "11_CP_EXTRA_30_SESSIONS"), FA_NOTIFICATION(3, "FA_NOTIFICATION", "14_FA_NOTIFICATION"), FB_NOTIFICATION(4, "FB_NOTIFICATION", "14_FB_NOTIFICATION"), FB_NOTIFICATION_RENEWAL(5,
                                    "FB_NOTIFICATION_RENEWAL", "14_FB_NOTIFICATION_RENEWAL"), CP_EXTRA_50_SESSIONS(6, "CP_EXTRA_50_SESSIONS", "11_CP_EXTRA_50_SESSIONS"), PATHOLOGY_14Q(7,
                                                    "PATHOLOGY_14Q", "14_PATHOLOGY_14Q");

    /**
     * Codes 0 to 7 are contiguous, and each _VALUE constant must equal its constant's first
     * constructor argument, or get(int) and getValue() would disagree.
     */
    public static final int EXTRA_18_SESSIONS_VALUE = 0;

    public static final int HEAVY_DISORDER_VALUE = 1;

    public static final int CP_EXTRA_30_SESSIONS_VALUE = 2;

    public static final int FA_NOTIFICATION_VALUE = 3;

    public static final int FB_NOTIFICATION_VALUE = 4;

    public static final int FB_NOTIFICATION_RENEWAL_VALUE = 5;

    public static final int CP_EXTRA_50_SESSIONS_VALUE = 6;

    public static final int PATHOLOGY_14Q_VALUE = 7;

    private static final AgreementType[] VALUES_ARRAY = new AgreementType[] { EXTRA_18_SESSIONS, HEAVY_DISORDER, CP_EXTRA_30_SESSIONS, FA_NOTIFICATION, FB_NOTIFICATION, FB_NOTIFICATION_RENEWAL,
                    CP_EXTRA_50_SESSIONS, PATHOLOGY_14Q, };

    public static final List<AgreementType> VALUES = Collections.unmodifiableList(Arrays.asList(VALUES_ARRAY));

    private final int value;

    private final String name;

    private final String literal;

    AgreementType(int value, String name, String literal) {
        this.value = value;
        this.name = name;
        this.literal = literal;
    }

    /**
     * Compares against toString(), which is the prefixed literal, so get("11_HEAVY_DISORDER")
     * returns HEAVY_DISORDER.
     */
    public static AgreementType get(String literal) {
        for (int i = 0; i < VALUES_ARRAY.length; ++i) {
            AgreementType result = VALUES_ARRAY[i];
            if (result.toString().equals(literal)) {
                return result;
            }
        }
        return null;
    }

    public static AgreementType getByName(String name) {
        for (int i = 0; i < VALUES_ARRAY.length; ++i) {
            AgreementType result = VALUES_ARRAY[i];
            if (result.getName().equals(name)) {
                return result;
            }
        }
        return null;
    }

    /**
     * Any code outside 0 to 7 reaches the final return and yields null.
     */
    public static AgreementType get(int value) {
        switch (value) {
        case EXTRA_18_SESSIONS_VALUE:
                return EXTRA_18_SESSIONS;
        case HEAVY_DISORDER_VALUE:
                return HEAVY_DISORDER;
        case CP_EXTRA_30_SESSIONS_VALUE:
                return CP_EXTRA_30_SESSIONS;
        case FA_NOTIFICATION_VALUE:
                return FA_NOTIFICATION;
        case FB_NOTIFICATION_VALUE:
                return FB_NOTIFICATION;
        case FB_NOTIFICATION_RENEWAL_VALUE:
                return FB_NOTIFICATION_RENEWAL;
        case CP_EXTRA_50_SESSIONS_VALUE:
                return CP_EXTRA_50_SESSIONS;
        case PATHOLOGY_14Q_VALUE:
                return PATHOLOGY_14Q;
        }
        return null;
    }

    @Override
    public int getValue() {
        return this.value;
    }

    @Override
    public String getName() {
        return this.name;
    }

    @Override
    public String getLiteral() {
        return this.literal;
    }

    @Override
    public String toString() {
        return this.literal;
    }

}
