/*
 * Lists the reference-data concept systems, each with its identifier string and whether its
 * concepts may be cached.
 */
package be.seldetor.emr.common.refdata;

public enum ConceptSystem {
    /**
     * Every constant passes true, so isCacheable() returns true for all of them.
     */
    CD_ADMINISTRATION_UNIT("cd-administration-unit", true),
    CD_DRUG_ROUTE("cd-drug-route", true),
    CD_PERIODICITY("cd-periodicity", true),
    COUNTRY("country", true),
    BE_VACCINE_ADMINISTRATION_ROUTE("be-cs-vaccine-administration-route", true),
    CC_ABSENCE_EVENT("cc-absence-event", true),
    BE_VACCINE_STATUS_REASON("be-cs-vaccination-status-reason", true),
    BE_CS_CARE_LOCATION("be-cs-care-location", true),
    IBUI("ibui", true),
    ICPC_2("icpc-2", true);

    private final String system;
    private final boolean cacheable;

    ConceptSystem(String system, boolean cacheable) {
        this.cacheable = cacheable;
        this.system = system;
    }

    public boolean isCacheable() {
        return cacheable;
    }

    public String getSystem() {
        return system;
    }
}
