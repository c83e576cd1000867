/*
 * Defines the fixed set of organization roles, each with a lookup code, an optional eHealth
 * quality, an identifier type and a salt value. Constants are built one of two ways: from a
 * quality, which also supplies the identifier type, or from an identifier type alone, which leaves
 * the quality empty. When the class loads, two static indexes are built over all constants, one by
 * code and one by quality, and the static lookups read from them. Labels come from the
 * "organizationRoles" resource bundle, keyed by each role's code.
 */
package be.seldetor.commons.core.domain.healthpages;

import be.seldetor.commons.core.domain.Language;
import be.seldetor.commons.core.domain.ehealth.EhealthQualityName;
import be.seldetor.commons.core.domain.identifier.Identifier;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.ResourceBundle;
import java.util.function.Function;
import java.util.stream.Collectors;

import org.apache.commons.lang3.Validate;

/**
 * <p>The roles an organization can have in the health pages, each with its code, its eHealth quality
 * (if any), its identifier type and its salt value.</p>
 */
public enum OrganizationRoleCode {

    /**
     * Quality-based form: the identifier type is copied from the quality in the constructor. Many
     * roles share a quality, such as REEDUCATION here, and then also share the same salt string.
     */
    ADDICTION_REHABILITATION_CENTER("ADDICTION_REHABILITATION_CENTER", EhealthQualityName.REEDUCATION, "REEDUCATION"),
    ALL_ROUND_REHABILITATION_CENTER("ALL_ROUND_REHABILITATION_CENTER", EhealthQualityName.REEDUCATION, "REEDUCATION"),
    AMBULANCE_SERVICE("AMBULANCE_SERVICE", EhealthQualityName.AMBU_SERVICE, "AMBU_SERVICE"),
    AUDITIVE_REHABILITATION_CENTER("AUDITIVE_REHABILITATION_CENTER", EhealthQualityName.REEDUCATION, "REEDUCATION"),
    /**
     * Identifier-type form: no quality is stored, so getEhealthQualityName returns empty and this
     * role is grouped under Optional.empty() in QUALITY_MAPPING.
     */
    BELRAI_PROJECT("BELRAI_PROJECT", Identifier.Type.NIHII, "BELRAI_PROJECT"),
    BELRAI_SCREENING("BELRAI_SCREENING", Identifier.Type.NIHII, "BELRAI_SCREENING"),
    CARDIAC_REVALIDATION("CARDIAC_REVALIDATION", EhealthQualityName.REEDUCATION, "REEDUCATION"),
    CEREBRAL_PALSY_REVALIDATION("CEREBRAL_PALSY_REVALIDATION", EhealthQualityName.REEDUCATION, "REEDUCATION"),
    CHILD_MENTAL_DISORDER_REHABILITATION_CENTER("CHILD_MENTAL_DISORDER_REHABILITATION_CENTER", EhealthQualityName.REEDUCATION, "REEDUCATION"),
    CHRONIC_RESPIRATORY_AT_HOME("CHRONIC_RESPIRATORY_AT_HOME", EhealthQualityName.REEDUCATION, "REEDUCATION"),
    DAY_CARE_CENTER_BRUSSELS_REGION("DAY_CARE_CENTER_BRUSSELS_REGION",EhealthQualityName.RETIREMENT, "RETIREMENT"),
    DAY_CARE_CENTER_DUTCH_REGION("DAY_CARE_CENTER_DUTCH_REGION",EhealthQualityName.RETIREMENT, "RETIREMENT"),
    DAY_CARE_CENTER_FRENCH_REGION("DAY_CARE_CENTER_FRENCH_REGION",EhealthQualityName.RETIREMENT, "RETIREMENT"),
    DAY_CARE_CENTER_GERMAN_REGION("DAY_CARE_CENTER_GERMAN_REGION",EhealthQualityName.RETIREMENT, "RETIREMENT"),
    EHEALTH_PLATFORM("EHEALTH_PLATFORM", EhealthQualityName.INSTITUTION_EHP, "INSTITUTION_EHP"),
    FORENSIC_PSYCHIATRIC_CENTER("FORENSIC_PSYCHIATRIC_CENTER", EhealthQualityName.LEGAL_PSY, "LEGAL_PSY"),
    FUNCTIONAL_REVALIDATION("FUNCTIONAL_REVALIDATION", EhealthQualityName.REEDUCATION, "REEDUCATION"),
    GROUP_DOCTORS("GROUP_DOCTORS", EhealthQualityName.GROUP_DOCTORS, "GROUP_DOCTORS"),
    GUARD_POST("GUARD_POST", EhealthQualityName.GUARD_POST, "GUARD_POST"),
    HOSPITAL("HOSPITAL", EhealthQualityName.HOSPITAL, "HOSPITAL"),
    HOSPITAL_PHARMACY("HOSPITAL_PHARMACY", EhealthQualityName.PHARMACY, "PHARMACY"),
    INSTITUTION("INSTITUTION", EhealthQualityName.INSTITUTION, "INSTITUTION"),
    INSTITUTION_FOR_SPECIAL_DISEASES("INSTITUTION_FOR_SPECIAL_DISEASES", EhealthQualityName.REEDUCATION, "REEDUCATION"),
    INSTITUTION_WITH_DIABETIC_AGREEMENT("INSTITUTION_WITH_DIABETIC_AGREEMENT", EhealthQualityName.REEDUCATION, "REEDUCATION"),
    INSTITUTION_WITH_HEART_DEFIBRILLATORS("INSTITUTION_WITH_HEART_DEFIBRILLATORS", EhealthQualityName.REEDUCATION, "REEDUCATION"),
    INSTITUTION_WITH_NET_AGREEMENT("INSTITUTION_WITH_NET_AGREEMENT", EhealthQualityName.REEDUCATION, "REEDUCATION"),
    INSTITUTION_WITH_R30_R60_AGREEMENT("INSTITUTION_WITH_R30_R60_AGREEMENT", EhealthQualityName.REEDUCATION, "REEDUCATION"),
    INTEGRATED_CARE_PROJECT("INTEGRATED_CARE_PROJECT", EhealthQualityName.ICP, "ICP"),
    INTEGRATED_HOME_CARE_SERVICES("INTEGRATED_HOME_CARE_SERVICES", EhealthQualityName.HOME_SERVICES, "HOME_SERVICES"),
    LABORATORY("LABORATORY", EhealthQualityName.LABO, "LABO"),
    LOCOMOTOR_REHABILITATION("LOCOMOTOR_REHABILITATION", EhealthQualityName.REEDUCATION, "REEDUCATION"),
    /**
     * This is the only constant given NON_AUTHENTIC_ENTITY_ID directly, so isAuthentic returns
     * false for it.
     */
    LOOSE_COLLABORATION("LOOSE_COLLABORATION", Identifier.Type.NON_AUTHENTIC_ENTITY_ID, "LOOSE_COLLABORATION"),
    MEDICAL_HOUSE("MEDICAL_HOUSE", EhealthQualityName.MEDICAL_HOUSE, "MEDICAL_HOUSE"),
    MEDICAL_PEDIATRIC_CENTER("MEDICAL_PEDIATRIC_CENTER", Identifier.Type.NIHII, "MEDICAL_PEDIATRIC_CENTER"),
    MEMORY_CLINIC("MEMORY_CLINIC", EhealthQualityName.REEDUCATION, "REEDUCATION"),
    MENTAL_DISORDER_REHABILITATION_CENTER("MENTAL_DISORDER_REHABILITATION_CENTER", EhealthQualityName.REEDUCATION, "REEDUCATION"),
    MENTAL_HEALTH_CENTER("MENTAL_HEALTH_CENTER", EhealthQualityName.LEGAL_PSY, "LEGAL_PSY"),
    MENTAL_HOSPITAL("MENTAL_HOSPITAL", EhealthQualityName.HOSPITAL,"HOSPITAL"),
    MILITARY_HOSPITAL("MILITARY_HOSPITAL", EhealthQualityName.HOSPITAL,"HOSPITAL"),
    MOTOR_REHABILITATION_CENTER("MOTOR_REHABILITATION_CENTER", EhealthQualityName.REEDUCATION, "REEDUCATION"),
    MULTI_DISCIPLINARY_EVALUATION_FOR_MOBILITY("MULTI_DISCIPLINARY_EVALUATION_FOR_MOBILITY", EhealthQualityName.REEDUCATION, "REEDUCATION"),
    MULTI_DISCIPLINARY_GUIDANCE_PALLIATIVE_CARE("MULTI_DISCIPLINARY_GUIDANCE_PALLIATIVE_CARE", EhealthQualityName.PALLIATIVE_CARE, "PALLIATIVE_CARE"),
    NURSING_GROUP("NURSING_GROUP", EhealthQualityName.GROUP, "GROUP"),
    OFFICE_BANDAGISTS("OFFICE_BANDAGISTS", EhealthQualityName.OF_BAND, "OF_BAND"),
    OFFICE_DENTISTS("OFFICE_DENTISTS", EhealthQualityName.OFFICE_DENTISTS, "OFFICE_DENTISTS"),
    OFFICE_DOCTORS("OFFICE_DOCTORS", EhealthQualityName.OFFICE_DOCTORS, "OFFICE_DOCTORS"),
    OFFICE_KINE("OFFICE_KINE", Identifier.Type.NIHII, "OFFICE_KINE"),
    OTD_PHARMACY("OTD_PHARMACY", EhealthQualityName.OTD_PHARMACY, "OTD_PHARMACY"),
    OXYGEN_THERAPY_AT_HOME("OXYGEN_THERAPY_AT_HOME", EhealthQualityName.REEDUCATION, "REEDUCATION"),
    PARAMEDICAL_INTERVENTION_TEAM("PARAMEDICAL_INTERVENTION_TEAM", EhealthQualityName.AMBU_SERVICE, "AMBU_SERVICE"),
    PHARMACY("PHARMACY", EhealthQualityName.PHARMACY, "PHARMACY"),
    PSYCHIATRIC_CARE_HOME("PSYCHIATRIC_CARE_HOME", EhealthQualityName.PSYCH_HOUSE, "PSYCH_HOUSE"),
    PSYCHOLOGICAL_REVALIDATION("PSYCHOLOGICAL_REVALIDATION", EhealthQualityName.REEDUCATION, "REEDUCATION"),
    PSYCHO_SOCIAL_REHABILITATION_CENTER("PSYCHO_SOCIAL_REHABILITATION_CENTER", EhealthQualityName.REEDUCATION, "REEDUCATION"),
    REEDUCATION("REEDUCATION", EhealthQualityName.REEDUCATION, "REEDUCATION"),
    /**
     * Here the code string differs from the constant name. asString and forCode use the code, so
     * forCode("REST_HOME_ELDERLY_BRUSSELS_REGION") finds this constant and
     * forCode("REST_HOME_BRUSSELS_REGION") returns empty.
     */
    REST_HOME_BRUSSELS_REGION("REST_HOME_ELDERLY_BRUSSELS_REGION",EhealthQualityName.RETIREMENT, "RETIREMENT"),
    REST_HOME_CARE_CENTER_BRUSSELS_REGION("REST_HOME_CARE_BRUSSELS_REGION",EhealthQualityName.RETIREMENT, "RETIREMENT"),
    REST_HOME_CARE_CENTER_DUTCH_REGION("REST_HOME_CARE_DUTCH_REGION",EhealthQualityName.RETIREMENT, "RETIREMENT"),
    REST_HOME_CARE_CENTER_FRENCH_REGION("REST_HOME_CARE_FRENCH_REGION",EhealthQualityName.RETIREMENT, "RETIREMENT"),
    REST_HOME_CARE_CENTER_GERMAN_REGION("REST_HOME_CARE_GERMAN_REGION",EhealthQualityName.RETIREMENT, "RETIREMENT"),
    REST_HOME_DUTCH_REGION("REST_HOME_ELDERLY_DUTCH_REGION",EhealthQualityName.RETIREMENT, "RETIREMENT"),
    REST_HOME_FRENCH_REGION("REST_HOME_ELDERLY_FRENCH_REGION",EhealthQualityName.RETIREMENT, "RETIREMENT"),
    REST_HOME_GERMAN_REGION("REST_HOME_ELDERLY_GERMAN_REGION",EhealthQualityName.RETIREMENT, "RETIREMENT"),
    SHELTERED_LIVING_INITIATIVE("SHELTERED_LIVING_INITIATIVE", EhealthQualityName.PROT_ACC, "PROT_ACC"),
    SORTING_CENTER("SORTING_CENTER", EhealthQualityName.SORTING_CENTER, "SORTING_CENTER"),
    SURVEILLANCE_COT_DEATH("SURVEILLANCE_COT_DEATH", EhealthQualityName.REEDUCATION, "REEDUCATION"),
    TREATMENT_CENTER("TREATMENT_CENTER", EhealthQualityName.TREATMENT_CENTER, "TREATMENT_CENTER"),
    VISUAL_FUNCTIONAL_REVALIDATION("VISUAL_FUNCTIONAL_REVALIDATION", EhealthQualityName.REEDUCATION, "REEDUCATION");

    /**
     * Static fields are set after all enum constants exist, so values() is complete here.
     * Collectors.toMap throws on a duplicate key, so two constants with the same code string would
     * make class initialization fail.
     */
    private static final Map<String, OrganizationRoleCode> CODE_MAPPING = Arrays.stream(OrganizationRoleCode.values())
            .collect(Collectors.toMap(OrganizationRoleCode::asString, Function.identity()));
    /**
     * Keyed by the Optional itself, so all roles without a quality collect under Optional.empty().
     * Each list keeps declaration order, for example PHARMACY maps to [HOSPITAL_PHARMACY,
     * PHARMACY].
     */
    private static final Map<Optional<EhealthQualityName>, List<OrganizationRoleCode>> QUALITY_MAPPING = Arrays.stream(OrganizationRoleCode.values())
            .collect(Collectors.groupingBy(OrganizationRoleCode::getEhealthQualityName));

    private final String                                    code;
    /**
     * Null for constants built from an identifier type; it is exposed only wrapped in an Optional.
     */
    private final EhealthQualityName                        ehealthQualityName;
    /**
     * Always non-null: it is either validated directly or taken from the quality.
     */
    private final Identifier.Type<? extends Identifier>     identifierType;
    private final String                                    saltValue;

    /**
     * Validate.notNull throws NullPointerException on null and returns its argument, so a null
     * quality is rejected before getIdentifierType is called on it.
     */
    private OrganizationRoleCode(final String code, final EhealthQualityName ehealthQualityName, final String saltValue)
    {
        this.code = Validate.notNull(code);
        this.ehealthQualityName = Validate.notNull(ehealthQualityName);
        this.identifierType = ehealthQualityName.getIdentifierType();
        this.saltValue = Validate.notNull(saltValue);
    }

    /**
     * Leaves the quality null on purpose; code that needs it reads it through
     * getEhealthQualityName.
     */
    private OrganizationRoleCode(final String code, final Identifier.Type<? extends Identifier> identifierType, final String saltValue)
    {
        this.code = Validate.notNull(code);
        this.ehealthQualityName = null;
        this.identifierType = Validate.notNull(identifierType);
        this.saltValue = Validate.notNull(saltValue);
    }

    public String getLabel(final Language language)
    {
        // getBundle falls back to more general locales and throws MissingResourceException only if
        // no bundle named "organizationRoles" is found.
        final ResourceBundle resourceBundle = ResourceBundle.getBundle("organizationRoles", language.toLocale());
        // The key is the role code, not the enum name, and a missing key gives an empty label
        // instead of an exception.
        return resourceBundle.containsKey(this.asString()) ? resourceBundle.getString(this.asString()) : "";
    }

    public Optional<EhealthQualityName> getEhealthQualityName()
    {
        return Optional.ofNullable(this.ehealthQualityName);
    }

    public String asString()
    {
        return this.code;
    }

    public boolean isIdentifierOfType(final Identifier.Type<?> type)
    {
        // A null type fails fast with NullPointerException instead of simply returning false.
        Validate.notNull(type);
        // Matching is by equals on the stored type, so for quality-based roles the result depends
        // on the type their quality returns.
        return this.getIdentifierType().equals(type);
    }

    public Identifier.Type<? extends Identifier> getIdentifierType()
    {
        return this.identifierType;
    }

    public String getSaltValue()
    {
        return this.saltValue;
    }

    public boolean isAuthentic()
    {
        // True for every role except those whose identifier type equals NON_AUTHENTIC_ENTITY_ID.
        return !Identifier.Type.NON_AUTHENTIC_ENTITY_ID.equals(this.getIdentifierType());
    }

    public static Optional<OrganizationRoleCode> forCode(final String code)
    {
        // Lookup by code string, for example "HOSPITAL" gives HOSPITAL. Any string not present
        // gives an empty Optional rather than an exception.
        return Optional.ofNullable(CODE_MAPPING.get(code));
    }

    public static List<OrganizationRoleCode> forEhealthQuality(final EhealthQualityName qualityName)
    {
        // A null quality becomes Optional.empty(), so forEhealthQuality(null) returns the roles
        // without a quality: BELRAI_PROJECT, BELRAI_SCREENING, LOOSE_COLLABORATION,
        // MEDICAL_PEDIATRIC_CENTER and OFFICE_KINE.
        final List<OrganizationRoleCode> organizationRoleCodes = QUALITY_MAPPING.get(Optional.ofNullable(qualityName));
        // A quality that no role uses has no entry, and an empty list is returned in place of
        // null. Otherwise the list held in the map is returned as is.
        return organizationRoleCodes == null ? Collections.emptyList() : organizationRoleCodes;
    }

}
