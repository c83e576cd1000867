/*
 * Lists the kinds of mandate access and provides fixed subsets of them per delegated role.
 */
package be.seldetor.emr.common.mandate;

import java.util.List;

public enum MandateAccessType {
    INFORMED_CONSENT,
    THERAPEUTIC_RELATION,
    GMD,
    INSURABILITY,
    VACCINS_ON_VACCINNET,
    DOWNLOAD_VACCINS,
    EFORMS,
    MEDICATION_SCHEME,
    PRESCRIPTION_PROPOSALS,

    /**
     * NOT_APPLICABLE appears in none of the role subsets below.
     */
    NOT_APPLICABLE;

    public static List<MandateAccessType> getAssistantValues() {
        return List.of(INFORMED_CONSENT, THERAPEUTIC_RELATION, INSURABILITY, PRESCRIPTION_PROPOSALS);
    }

    /**
     * Equals the assistant list without PRESCRIPTION_PROPOSALS; List.of makes every list returned
     * here immutable.
     */
    public static List<MandateAccessType> getAssistantForcedValues() {
        return List.of(INFORMED_CONSENT, THERAPEUTIC_RELATION, INSURABILITY);
    }

    public static List<MandateAccessType> getPracticeNurseValues() {
        return List.of(INFORMED_CONSENT, THERAPEUTIC_RELATION, INSURABILITY, VACCINS_ON_VACCINNET, DOWNLOAD_VACCINS, PRESCRIPTION_PROPOSALS);
    }
}
