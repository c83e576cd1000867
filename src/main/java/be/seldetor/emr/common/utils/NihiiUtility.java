/*
 * Reads the profession from a NIHII (RIZIV/INAMI) number: its first digit names the profession.
 */
package be.seldetor.emr.common.utils;

public final class NihiiUtility {

    private static final char PHYSIOTHERAPIST_PROFESSION = '5';

    private NihiiUtility() {
    }

    public static boolean isPhysioTherapist(final String nihii) {
        return nihii != null && !nihii.isEmpty() && nihii.charAt(0) == PHYSIOTHERAPIST_PROFESSION;
    }
}
