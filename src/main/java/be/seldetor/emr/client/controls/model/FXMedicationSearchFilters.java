/*
 * Mutable medication search filters: five include flags with setters, the same flags
 * FXMedicationQuickSearchData carries but without a search term. The no-argument constructor
 * leaves every flag false, and toString lists all five flags by name.
 */
package be.seldetor.emr.client.controls.model;

public class FXMedicationSearchFilters {

    private boolean includePackages;
    private boolean includeVos;
    private boolean includeMagistral;
    private boolean includeOtc;
    private boolean includeMyMedication;

    /**
     * Same flag order as FXMedicationQuickSearchData: packages, Vos, magistral, OTC, my
     * medication.
     */
    public FXMedicationSearchFilters(final boolean includePackages, final boolean includeVos,
                                     final boolean includeMagistral, final boolean includeOtc, final boolean includeMyMedication) {
        this.includePackages = includePackages;
        this.includeVos = includeVos;
        this.includeMagistral = includeMagistral;
        this.includeOtc = includeOtc;
        this.includeMyMedication = includeMyMedication;
    }

    public FXMedicationSearchFilters() {

    }

    public boolean isIncludePackages() {
        return includePackages;
    }

    public void setIncludePackages(final boolean includePackages) {
        this.includePackages = includePackages;
    }

    public boolean isIncludeVos() {
        return includeVos;
    }

    public void setIncludeVos(final boolean includeVos) {
        this.includeVos = includeVos;
    }

    public boolean isIncludeMagistral() {
        return includeMagistral;
    }

    public void setIncludeMagistral(final boolean includeMagistral) {
        this.includeMagistral = includeMagistral;
    }

    public boolean isIncludeOtc() {
        return includeOtc;
    }

    public void setIncludeOtc(final boolean includeOtc) {
        this.includeOtc = includeOtc;
    }

    public boolean isIncludeMyMedication() {
        return includeMyMedication;
    }

    public void setIncludeMyMedication(final boolean includeMyMedication) {
        this.includeMyMedication = includeMyMedication;
    }

    @Override
    public String toString() {
        return "FXMedicationSearchFilters{" +
                "includePackages=" + includePackages +
                ", includeVos=" + includeVos +
                ", includeMagistral=" + includeMagistral +
                ", includeOtc=" + includeOtc +
                ", includeMyMedication=" + includeMyMedication +
                '}';
    }

    @Override
    protected FXMedicationSearchFilters clone() throws CloneNotSupportedException {
        // Copies through the five-argument constructor instead of super.clone, so this body never
        // throws CloneNotSupportedException even though the class does not implement Cloneable;
        // the argument order must match the constructor.
        return new FXMedicationSearchFilters(includePackages, includeVos, isIncludeMagistral(), includeOtc, isIncludeMyMedication());
    }
}
