/*
 * Maps each profession to its string code, its optional eHealth quality name, the identifier type
 * used to register it, a salt value and the identifier types that mark medical relevance.
 * Constants built from a quality name take their identifier type from that quality. The rest name
 * an identifier type directly and have no quality. Two lookup maps are built once at class
 * initialisation. They let callers go from a code string or a quality name back to a constant, and
 * each lookup returns an empty Optional on a miss.
 */
package be.seldetor.commons.core.domain.healthpages;

import be.seldetor.commons.core.domain.Language;
import be.seldetor.commons.core.domain.ehealth.EhealthQualityName;
import be.seldetor.commons.core.domain.identifier.Identifier;

import java.util.Arrays;
import java.util.Collections;
import java.util.Map;
import java.util.Optional;
import java.util.ResourceBundle;
import java.util.Set;
import java.util.function.Function;
import java.util.stream.Collectors;

import org.apache.commons.lang3.Validate;

public enum ProfessionCode {
    /**
     * Constants with a trailing set get those medical relevance identifier types, and the others
     * get an empty set. The third argument is the salt value, which can differ from the code, as
     * AUDICIAN uses AUDICIEN.
     */
    AMBULANCE_RESCUER("AMBULANCE_RESCUER", EhealthQualityName.AMBULANCE_RESCUER, "AMBULANCE_RESCUER"),
    AUDICIAN("AUDICIAN", EhealthQualityName.AUDICIEN, "AUDICIEN", Set.of(Identifier.Type.VISUM_NUMBER)),
    AUDIOLOGIST("AUDIOLOGIST", EhealthQualityName.AUDIOLOGIST, "AUDIOLOGIST", Set.of(Identifier.Type.VISUM_NUMBER)),
    BACHELOR_IN_READAPTATION_SCIENCES("BACHELOR_IN_READAPTATION_SCIENCES", EhealthQualityName.READAPTATION_BACHELOR, "READAPTATION_BACHELOR"),
    BACHELOR_OF_APPLIED_PSYCHOLOGY("BACHELOR_OF_APPLIED_PSYCHOLOGY", EhealthQualityName.APPLIED_PSYCH_BACHELOR, "APPLIED_PSYCH_BACHELOR"),
    /**
     * Constants given an identifier type instead of a quality have no eHealth quality, so
     * forEhealthQuality never returns them.
     */
    BACHELOR_OF_EDUCATION("BACHELOR_OF_EDUCATION", Identifier.Type.NIHII, "BACHELOR_OF_EDUCATION"),
    BACHELOR_OF_FAMILY_SCIENCES("BACHELOR_OF_FAMILY_SCIENCES", EhealthQualityName.FAMILY_SCIENCE_BACHELOR, "FAMILY_SCIENCE_BACHELOR"),
    BANDAGIST("BANDAGIST", EhealthQualityName.TRUSS_MAKER, "TRUSS_MAKER"),
    CAREGIVER("CAREGIVER", EhealthQualityName.PRACTICALNURSE, "PRACTICALNURSE", Set.of(Identifier.Type.VISUM_NUMBER)),
    CLINICAL_ORTHOPEDIC_PEDAGOGUE("CLINICAL_ORTHOPEDIC_PEDAGOGUE", EhealthQualityName.CLINICAL_ORTHOPEDIC_PEDAGOGUE, "CLINICAL_ORTHOPEDIC_PEDAGOGUE"),
    CLINICAL_PSYCHOLOGIST("CLINICAL_PSYCHOLOGIST", EhealthQualityName.CLINICAL_PSYCHOLOGIST, "CLINICAL_PSYCHOLOGIST", Set.of(Identifier.Type.PSYCHOLOGIST_REGISTRATION_NR)),
    COGNITIVE_BEHAVIORAL_THERAPIST_FOR_CFS("COGNITIVE_BEHAVIORAL_THERAPIST_FOR_CFS", Identifier.Type.NIHII, "COGNITIVE_BEHAVIORAL_THERAPIST_FOR_CFS"),
    DENTIST("DENTIST", EhealthQualityName.DENTIST, "DENTIST"),
    DENTAL_HYGIENIST("DENTAL_HYGIENIST", EhealthQualityName.DENTAL_HYGIENIST, "DENTAL_HYGIENIST"),
    DIETICIAN("DIETICIAN", EhealthQualityName.DIETICIAN, "DIETICIAN", Set.of(Identifier.Type.VISUM_NUMBER)),
    DOCTOR("DOCTOR", EhealthQualityName.DOCTOR, "DOCTOR"),
    ERGOTHERAPIST("ERGOTHERAPIST", EhealthQualityName.OCCUPATIONAL_THERAPIST, "OCCUPATIONAL_THERAPIST", Set.of(Identifier.Type.VISUM_NUMBER)),
    IMAGING_TECHNOLOGIST("IMAGING_TECHNOLOGIST", EhealthQualityName.IMAGING_TECHNOLOGIST, "IMAGING_TECHNOLOGIST", Set.of(Identifier.Type.VISUM_NUMBER)),
    IMPLANTS_SUPPLIER("IMPLANTS_SUPPLIER", EhealthQualityName.IMPLANTPROVIDER, "IMPLANTPROVIDER"),
    LAB_TECHNOLOGIST("LAB_TECHNOLOGIST", EhealthQualityName.LAB_TECHNOLOGIST, "LAB_TECHNOLOGIST", Set.of(Identifier.Type.VISUM_NUMBER)),
    LIVER_MAT_DIAB_SELFREG("LIVER_MAT_DIAB_SELFREG", Identifier.Type.NIHII, "LIVER_MAT_DIAB_SELFREG"),
    LOGOPEDIST("LOGOPEDIST", EhealthQualityName.LOGOPEDIST, "LOGOPEDIST", Set.of(Identifier.Type.VISUM_NUMBER)),
    MASTER_IN_GERONTOLOGY("MASTER_IN_GERONTOLOGY", EhealthQualityName.GERONTOLOGY_MASTER, "GERONTOLOGY_MASTER"),
    MASTER_IN_ORTHOPEDAGOGICS("MASTER_IN_ORTHOPEDAGOGICS", EhealthQualityName.ORTHOPEDAGOGIST_MASTER, "ORTHOPEDAGOGIST_MASTER"),
    MASTER_IN_PSYCHOMOTOR_THERAPY("MASTER_IN_PSYCHOMOTOR_THERAPY", EhealthQualityName.PSYCHOMOTOR_THERAPY, "PSYCHOMOTOR_THERAPY"),
    MIDWIFE("MIDWIFE", EhealthQualityName.MIDWIFE, "MIDWIFE", Set.of(Identifier.Type.VISUM_NUMBER)),
    MIDWIFE_PRACTITIONER_NURSING("MIDWIFE_PRACTITIONER_NURSING", EhealthQualityName.MIDWIFE_PRACTITIONER_NURSING, "MIDWIFE_PRACTITIONER_NURSING"),
    NOT_HEALTHCARE_WORKER("NOT_HEALTHCARE_WORKER", Identifier.Type.NIHII, "NOT_HEALTHCARE_WORKER"),
    NURSE("NURSE", EhealthQualityName.NURSE, "NURSE", Set.of(Identifier.Type.VISUM_NUMBER)),
    OPTICIAN("OPTICIAN", EhealthQualityName.OPTICIAN, "OPTICIEN"),
    ORTHOPEDIST("ORTHOPEDIST", EhealthQualityName.ORTHOPEDIST, "ORTHOPEDIST"),
    ORTHOPTIST("ORTHOPTIST", EhealthQualityName.ORTHOPTIST, "ORTHOPTIST", Set.of(Identifier.Type.VISUM_NUMBER)),
    OT_BANDAGES_ORTHOSIOLOGY("OT_BANDAGES_ORTHOSIOLOGY", EhealthQualityName.OT_BANDAGES_ORTHOSIOLOGY, "OT_BANDAGES_ORTHOSIOLOGY"),
    OT_MOBILITY_IMPROVEMENT("OT_MOBILITY_IMPROVEMENT", EhealthQualityName.OT_MOBILITY_IMPROVEMENT, "OT_MOBILITY_IMPROVEMENT"),
    OT_PROSTHESIOLOGY("OT_PROSTHESIOLOGY", EhealthQualityName.OT_PROSTHESIOLOGY, "OT_PROSTHESIOLOGY"),
    OT_SHOE_TECHNOLOGY("OT_SHOE_TECHNOLOGY", EhealthQualityName.OT_SHOE_TECHNOLOGY, "OT_SHOE_TECHNOLOGY"),
    PHARMACIST("PHARMACIST", EhealthQualityName.PHARMACIST, "PHARMACIST"),
    PHARMACIST_ASSISTANT("PHARMACIST_ASSISTANT", EhealthQualityName.PHARMACIST_ASSISTANT, "PHARMACIST_ASSISTANT"),
    PHARMACIST_BIOLOGIST("PHARMACIST_BIOLOGIST", EhealthQualityName.BIOLOGIST_PHARMACIST, "BIOLOGIST_PHARMACIST"),
    PHYSIOTHERAPIST("PHYSIOTHERAPIST", EhealthQualityName.PHYSIOTHERAPIST, "PHYSIOTHERAPIST"),
    PODOLOGIST("PODOLOGIST", EhealthQualityName.PODOLOGIST, "PODOLOGIST", Set.of(Identifier.Type.VISUM_NUMBER)),
    PSYCHOLOGIST("PSYCHOLOGIST", EhealthQualityName.PSYCHOLOGIST, "PSYCHOLOGIST", Set.of(Identifier.Type.PSYCHOLOGIST_REGISTRATION_NR)),
    RVT_NURSE("RVT_NURSE", Identifier.Type.NIHII, "RVT_NURSE"),
    SOCIAL_ASSISTANT("SOCIAL_ASSISTANT", EhealthQualityName.SOCIAL_WORKER, "SOCIAL_WORKER"),
    SPECIALIZED_EDUCATOR("SPECIALIZED_EDUCATOR", EhealthQualityName.SPECIALIZED_EDUCATOR, "SPECIALIZED_EDUCATOR"),
    ;

    /**
     * Keyed by asString(). Collectors.toMap throws IllegalStateException on a repeated key, so two
     * constants with the same code would make class initialisation fail.
     */
    private static final Map<String, ProfessionCode> CODE_MAPPING =
        Arrays.stream(ProfessionCode.values()).collect(Collectors.toMap(ProfessionCode::asString, Function.identity()));
    /**
     * Only constants with a quality name are indexed. As with CODE_MAPPING, two constants sharing
     * one quality would stop the enum from loading.
     */
    private static final Map<EhealthQualityName, ProfessionCode> QUALITY_MAPPING =
        Arrays.stream(ProfessionCode.values())
            .filter(c -> c.getEhealthQualityName().isPresent())
            .collect(Collectors.toMap(c -> c.getEhealthQualityName().get(), Function.identity()));

    private final String code;
    /**
     * Null for constants made with the first constructor; read it through getEhealthQualityName.
     */
    private final EhealthQualityName ehealthQualityName;
    /**
     * Either passed in directly or taken from the quality's getIdentifierType() at construction,
     * and fixed from then on.
     */
    private final Identifier.Type<? extends Identifier> identifierType;
    private final String saltValue;
    /**
     * Empty unless a constant lists types; VISUM_NUMBER and PSYCHOLOGIST_REGISTRATION_NR are the
     * only ones used here.
     */
    private final Set<Identifier.Type<? extends Identifier>> medicalRelevanceIdentifierTypes;

    /**
     * Used for professions without an eHealth quality. The identifier type must be given, and the
     * medical relevance set starts empty.
     */
    ProfessionCode(final String code, final Identifier.Type<? extends Identifier> identifierType, final String saltValue) {
        this.code = Validate.notNull(code);
        this.ehealthQualityName = null;
        this.identifierType = Validate.notNull(identifierType);
        this.saltValue = Validate.notNull(saltValue);
        this.medicalRelevanceIdentifierTypes = Collections.emptySet();
    }

    /**
     * A null quality, salt or set fails Validate.notNull with a NullPointerException, and the
     * quality is checked before its getIdentifierType() is called. The identifier type is whatever
     * the quality reports.
     */
    ProfessionCode(final String code, final EhealthQualityName ehealthQualityName, final String saltValue,
                   final Set<Identifier.Type<? extends Identifier>> medicalRelevanceIdentifierTypes) {
        this.code = Validate.notNull(code);
        this.ehealthQualityName = Validate.notNull(ehealthQualityName);
        this.identifierType = ehealthQualityName.getIdentifierType();
        this.saltValue = Validate.notNull(saltValue);
        this.medicalRelevanceIdentifierTypes = Validate.notNull(medicalRelevanceIdentifierTypes);
    }

    /**
     * Same as the four-argument form with an empty medical relevance set.
     */
    ProfessionCode(final String code, final EhealthQualityName ehealthQualityName, final String saltValue) {
        this.code = Validate.notNull(code);
        this.ehealthQualityName = Validate.notNull(ehealthQualityName);
        this.identifierType = ehealthQualityName.getIdentifierType();
        this.saltValue = Validate.notNull(saltValue);
        this.medicalRelevanceIdentifierTypes = Collections.emptySet();
    }

    /**
     * Reads the label from the professions resource bundle for the language's locale, keyed by the
     * code. A bundle without that key yields an empty string rather than an exception.
     */
    public String getLabel(final Language language) {
        final ResourceBundle resourceBundle = ResourceBundle.getBundle("professions", language.toLocale());
        return resourceBundle.containsKey(this.asString()) ? resourceBundle.getString(this.asString()) : "";
    }

    public String asString() {
        return this.code;
    }

    public Optional<EhealthQualityName> getEhealthQualityName() {
        return Optional.ofNullable(this.ehealthQualityName);
    }

    /**
     * Compares with the stored identifier type by equals. A null argument throws
     * NullPointerException from Validate instead of returning false.
     */
    public boolean isIdentifierOfType(final Identifier.Type<?> type) {
        Validate.notNull(type);
        return getIdentifierType().equals(type);
    }

    public Identifier.Type<? extends Identifier> getIdentifierType() {
        return this.identifierType;
    }

    public String getSaltValue() {
        return this.saltValue;
    }

    /**
     * True unless the identifier type is NON_AUTHENTIC_ENTITY_ID. For quality-based constants this
     * depends on what the quality reports.
     */
    public boolean isAuthentic() {
        return !Identifier.Type.NON_AUTHENTIC_ENTITY_ID.equals(getIdentifierType());
    }

    /**
     * Returns an unmodifiable copy, so callers cannot change the constant's shared set.
     */
    public Set<Identifier.Type<? extends Identifier>> getMedicalRelevanceIdentifierTypes() {
        return Set.copyOf(this.medicalRelevanceIdentifierTypes);
    }

    /**
     * Exact match on the code string, so case or whitespace differences give an empty Optional.
     * For example, forCode("NURSE") gives NURSE and forCode("nurse") gives empty.
     */
    public static Optional<ProfessionCode> forCode(final String code) {
        return Optional.ofNullable(CODE_MAPPING.get(code));
    }

    /**
     * Example: forEhealthQuality(EhealthQualityName.OCCUPATIONAL_THERAPIST) gives ERGOTHERAPIST,
     * and a quality no constant uses gives an empty Optional.
     */
    public static Optional<ProfessionCode> forEhealthQuality(final EhealthQualityName qualityName) {
        return Optional.ofNullable(QUALITY_MAPPING.get(qualityName));
    }
}
