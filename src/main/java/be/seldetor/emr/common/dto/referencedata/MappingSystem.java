/*
 * Enumerates mapping systems, each naming a source code system, a target code system and the name
 * a consuming service uses for the mapping.
 */
package be.seldetor.emr.common.dto.referencedata;

/**
 * Identifies a specific mapping system.
 * <p>
 * <strong>Remark</strong> that the {@link #getApiSystemName() API system name} of a {@code MappingSystem}
 * does not need to reflect the {@link #name() enum name}.
 */
public enum MappingSystem {

    /**
     * Maps codes of the cd-drug-route system onto the be-cs-vaccine-administration-route system,
     * and is exposed to consumers as administrationRoute; new constants must pass their three
     * names in the same order as the constructor.
     */
    ADMINISTRATION_ROUTE_TO_FHIR("administrationRoute", "cd-drug-route", "be-cs-vaccine-administration-route");

    private final String apiSystemName;
    private final String fromSystem;
    private final String toSystem;

    MappingSystem(final String apiSystemName, final String fromSystem, final String toSystem) {
        this.apiSystemName = apiSystemName;
        this.fromSystem = fromSystem;
        this.toSystem = toSystem;
    }

    /**
     * Get the system name as used by a consuming service.
     */
    public String getApiSystemName() {
        return apiSystemName;
    }

    /**
     * Get the system name for the source (from) system.
     */
    public String getFromSystem() {
        return fromSystem;
    }

    /**
     * Get the system name for the target (to) system.
     */
    public String getToSystem() {
        return toSystem;
    }
}
