/*
 * Recognises episodes by their IBUI code.
 */
package be.seldetor.emr.common.utils;

public final class EpisodeUtility {

    private static final String PREGNANCY_IBUI = "30001552";
    private static final String UNWANTED_PREGNANCY_IBUI = "10074509";
    private static final String BREAST_FEEDING_IBUI = "10061364";

    private EpisodeUtility() {
    }

    /**
     * Two codes count as pregnancy; calling equals on the constant makes a null code return false
     * instead of throwing.
     */
    public static boolean isPregnancyIbuiCode(final String ibuiCode) {
        return PREGNANCY_IBUI.equals(ibuiCode) || UNWANTED_PREGNANCY_IBUI.equals(ibuiCode);
    }

    /**
     * An exact, case-sensitive match on one code; surrounding spaces make it fail.
     */
    public static boolean isBreastFeedingIbuiCode(final String ibuiCode) {
        return BREAST_FEEDING_IBUI.equals(ibuiCode);
    }
}
