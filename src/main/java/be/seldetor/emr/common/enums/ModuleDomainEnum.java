/*
 * Pairs each permission constant with a module and a domain, so an access right can be named by
 * one value or rebuilt from the pair. Constants whose domain is DomainEnum.NONE stand for a whole
 * module, and the single-argument constructor defaults the domain to NONE, as BATCH shows.
 * getValueOf returns the first constant in declaration order whose two parts both match and falls
 * back to NONE, while getByName matches the exact constant name and returns null on a miss. JAXB
 * treats the type as an XML root element named moduleDomain.
 */
package be.seldetor.emr.common.enums;

import jakarta.xml.bind.annotation.XmlRootElement;

/**
 * Enumeration of Module Domains
 */
@XmlRootElement(name = "moduleDomain")
public enum ModuleDomainEnum {

    NONE(ModuleEnum.NONE, DomainEnum.NONE),

    MEDICAL(ModuleEnum.MEDICAL, DomainEnum.NONE),

    MEDICAL_EPISODE(ModuleEnum.MEDICAL, DomainEnum.EPISODE),
    MEDICAL_CONTACT(ModuleEnum.MEDICAL, DomainEnum.CONTACT),
    MEDICAL_MEDICATION(ModuleEnum.MEDICAL, DomainEnum.MEDICATION),
    MEDICAL_COMMUNICATION(ModuleEnum.MEDICAL, DomainEnum.COMMUNICATION),
    MEDICAL_VACCINATION(ModuleEnum.MEDICAL, DomainEnum.VACCINATION),
    MEDICAL_NOTE(ModuleEnum.MEDICAL, DomainEnum.NOTE),
    MEDICAL_RISK_INFORMATION(ModuleEnum.MEDICAL, DomainEnum.RISK_INFORMATION),
    MEDICAL_CONTACT_PERSON(ModuleEnum.MEDICAL, DomainEnum.CONTACT_PERSON),
    MEDICAL_FAMILY_HISTORY(ModuleEnum.MEDICAL, DomainEnum.FAMILY_HISTORY),
    MEDICAL_CONTRA_INDICATION(ModuleEnum.MEDICAL, DomainEnum.CONTRA_INDICATION),
    MEDICAL_TREATMENTS(ModuleEnum.MEDICAL, DomainEnum.TREATMENTS),
    MEDICAL_WAITING_ROOM(ModuleEnum.MEDICAL, DomainEnum.WAITING_ROOM),
    MEDICAL_CONSENT(ModuleEnum.MEDICAL, DomainEnum.CONSENT),
    MEDICAL_EXPORT(ModuleEnum.MEDICAL, DomainEnum.EXPORT),
    MEDICAL_HUBS(ModuleEnum.MEDICAL, DomainEnum.HUBS),
    MEDICAL_IMPORT(ModuleEnum.MEDICAL, DomainEnum.IMPORT),
    MEDICAL_PARAMETER(ModuleEnum.MEDICAL, DomainEnum.PARAMETER),
    MEDICAL_PATHOLOGICAL_RISK(ModuleEnum.MEDICAL, DomainEnum.PATHOLOGICAL_RISK),
    MEDICAL_PERIODS(ModuleEnum.MEDICAL, DomainEnum.PERIODS),
    MEDICAL_PLANNING(ModuleEnum.MEDICAL, DomainEnum.PLANNING),
    MEDICAL_CHAPTER_IV(ModuleEnum.MEDICAL, DomainEnum.CHAPTER_IV),
    MEDICAL_GMR(ModuleEnum.MEDICAL, DomainEnum.GMR),

    ADMINISTRATOR(ModuleEnum.ADMINISTRATOR, DomainEnum.NONE),

    /**
     * Listed among the administrator entries but bound to the MANAGEMENT module, so
     * getValueOf(MANAGEMENT, MEDICATION_TEMPLATE) returns it.
     */
    MANAGEMENT_MEDICATION_TEMPLATE(ModuleEnum.MANAGEMENT, DomainEnum.MEDICATION_TEMPLATE),
    ADMINISTRATOR_PARAMETER_SET(ModuleEnum.ADMINISTRATOR, DomainEnum.PARAMETER_SET),
    ADMINISTRATOR_USER_MGT(ModuleEnum.ADMINISTRATOR, DomainEnum.USER_MGT),
    ADMINISTRATOR_CONTACT_TEMPLATE(ModuleEnum.ADMINISTRATOR, DomainEnum.CONTACT_TEMPLATE),

    CONFIGURATION(ModuleEnum.CONFIGURATION, DomainEnum.NONE),

    CONFIGURATION_USER_CONFIGURATION(ModuleEnum.CONFIGURATION, DomainEnum.CONFIGURATION),

    MANAGEMENT(ModuleEnum.MANAGEMENT, DomainEnum.NONE),

    MANAGEMENT_STATISTICS(ModuleEnum.MANAGEMENT, DomainEnum.STATISTICS),
    MANAGEMENT_LETTER_TEMPLATE(ModuleEnum.MANAGEMENT, DomainEnum.LETTER_TEMPLATE),


    LOGGING(ModuleEnum.LOGGING, DomainEnum.NONE),

    LOGGING_LOG(ModuleEnum.LOGGING, DomainEnum.LOG),

    ADMINISTRATIVE(ModuleEnum.ADMINISTRATIVE, DomainEnum.NONE),

    ADMINISTRATIVE_INSURANCE_DATA(ModuleEnum.ADMINISTRATIVE, DomainEnum.INSURANCE_DATA),
    ADMINISTRATIVE_PATIENT_ADMINISTRATION(ModuleEnum.ADMINISTRATIVE, DomainEnum.PATIENT_ADMINISTRATION),
    /**
     * The name lacks a module prefix, yet the pair ADMINISTRATIVE and TARIFICATION still resolves
     * to this constant.
     */
    TARIFICATION(ModuleEnum.ADMINISTRATIVE, DomainEnum.TARIFICATION),

    /**
     * Equivalent to the pair (BATCH, NONE) through the one-argument constructor.
     */
    BATCH(ModuleEnum.BATCH),

    /**
     * These constants follow BATCH, which affects ordinal and values() order only; every pair in
     * the enum is distinct, so getValueOf does not depend on position.
     */
    MEDICAL_CEBAM(ModuleEnum.MEDICAL, DomainEnum.CEBAM),
    ADMINISTRATOR_EXAMINATION(ModuleEnum.ADMINISTRATOR, DomainEnum.EXAMINATION),
    MEDICAL_PREGNANCY(ModuleEnum.MEDICAL, DomainEnum.PREGNANCY),
    ADMINISTRATIVE_EXCLUSIONS(ModuleEnum.ADMINISTRATIVE, DomainEnum.EXCLUSIONS),
    MEDICAL_PHYSIO_PRESCRIPTION(ModuleEnum.MEDICAL, DomainEnum.PHYSIO_PRESCRIPTION),
    LOGGING_LOGIN(ModuleEnum.LOGGING, DomainEnum.LOGIN),
    MEDICAL_AGREEMENT(ModuleEnum.MEDICAL, DomainEnum.AGREEMENT);

    private final ModuleEnum module;
    private final DomainEnum domain;

    ModuleDomainEnum(final ModuleEnum module) {
        this(module, DomainEnum.NONE);
    }

    ModuleDomainEnum(final ModuleEnum module, final DomainEnum domain) {
        this.module = module;
        this.domain = domain;
    }

    /**
     * Get the value of the permission
     * @param module The module
     * @param domain The domain
     * @return The ModuleDomainEnum object, or NONE if no match is found
     */
    public static ModuleDomainEnum getValueOf(final ModuleEnum module, final DomainEnum domain) {
        for (final ModuleDomainEnum moduleDomain : ModuleDomainEnum.values()) {
            // Calls equals on this constant's own module and domain, so null arguments never
            // match; (LOGGING, LOGIN) returns LOGGING_LOGIN and (BATCH, LOG) returns NONE.
            if (moduleDomain.getModule().equals(module) && moduleDomain.getDomain().equals(domain)) {
                return moduleDomain;
            }
        }
        // A miss cannot be told apart from an explicit (NONE, NONE) request.
        return NONE;
    }

    public static ModuleDomainEnum getByName(final String name) {
        for (final ModuleDomainEnum moduleDomain : ModuleDomainEnum.values()) {
            // Case-sensitive; unlike valueOf, this returns null instead of throwing for an unknown
            // or null name.
            if (moduleDomain.name().equals(name)) {
                return moduleDomain;
            }
        }
        return null;
    }

    public ModuleEnum getModule() {
        return module;
    }

    public DomainEnum getDomain() {
        return domain;
    }
}
