/*
 * Immutable set of quick-search inputs: a search term plus five flags saying which medication
 * categories to include. All values are fixed by the constructor and only read afterwards.
 */
package be.seldetor.emr.client.controls.model;

public class FXMedicationQuickSearchData {

    private final String searchTerm;
    private final boolean includePackages;
    private final boolean includeVos;
    private final boolean includeMagistral;
    private final boolean includeOtc;
    private final boolean includeMyMedication;

    /**
     * Flags come in the order packages, Vos, magistral, OTC, my medication; swapping two booleans
     * still compiles but changes the search.
     */
    public FXMedicationQuickSearchData(final String searchTerm, final boolean includePackages, final boolean includeVos,
                                       final boolean includeMagistral, final boolean includeOtc, final boolean includeMyMedication) {
        this.searchTerm = searchTerm;
        this.includePackages = includePackages;
        this.includeVos = includeVos;
        this.includeMagistral = includeMagistral;
        this.includeOtc = includeOtc;
        this.includeMyMedication = includeMyMedication;
    }

    public String getSearchTerm() {
        return searchTerm;
    }

    public boolean isIncludePackages() {
        return includePackages;
    }

    public boolean isIncludeVos() {
        return includeVos;
    }

    public boolean isIncludeMagistral() {
        return includeMagistral;
    }

    public boolean isIncludeOtc() {
        return includeOtc;
    }

    public boolean isIncludeMyMedication() {
        return includeMyMedication;
    }

}
