/*
 * Maps single-letter localization codes to fixed Dutch descriptions, with UNKNOWN as a catch-all.
 * The letter is the constant name itself, so name() gives the code and valueOf turns a code back
 * into a constant.
 */
package be.seldetor.emr.common.enums.medical;

public enum EigenStLocalizationCode {
    A("Algemeen/Varia"), B("Bloed/Plasma/Serum"), F("Faeces"), U(
            "Urine"), D(
            "Funktieproeven"), M("Maag"), P("Punktie/Punktievloeistof"), C(
            "Cerebrospinaal Vocht/CSF"), H("Huid/Etter"), S("Sperma"), R(
            "Respiratoir/Sputum"), G("Gal"), X(
            "Gynecologische preparaten/uitstrijkjes"), Z(
            "Amnionvocht/Zwangerschap/..."), L(
            "Moedermelk"), Y("Steen"), UNKNOWN("Onbekende localisatieCode");

    /**
     * Set once by the constructor and never changed afterwards.
     */
    private String description;

    private EigenStLocalizationCode(String description) {
        this.description = description;
    }

    public String getDescription() {
        return this.description;
    }
}
