/*
 * Models each eHealth quality as a constant bundling five values: an external string, the
 * identifier type its holders use, a certificate identifier type, a caregiver type and a salt
 * value. Class initialisation builds a lookup map keyed by the external string and two read-only
 * lists split by caregiver type, so every constant must already be constructed before these static
 * fields are filled. Callers resolve a quality with forName, list the qualities of one caregiver
 * type with forCaregiverType, and read the bundled values or a localised label from each constant.
 * All state is static or final, so nothing changes after the enum is loaded.
 */
package be.seldetor.commons.core.domain.ehealth;

import be.seldetor.commons.core.domain.Language;
import be.seldetor.commons.core.domain.identifier.Identifier;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.ResourceBundle;
import java.util.function.Function;
import java.util.stream.Collectors;

import org.apache.commons.lang3.ArrayUtils;
import org.apache.commons.lang3.Validate;

/**
 * Each constant passes its arguments in this order: external string, identifier type, certificate
 * identifier type, caregiver type, salt value.
 */
public enum EhealthQualityName {

    /**
     * Every professional quality down to TRUSS_MAKER uses NIHII identifiers, SSIN certificate
     * identifiers and the PROFESSIONAL caregiver type. Its external string and salt equal the
     * constant's own identifier.
     */
    AMBULANCE_RESCUER("AMBULANCE_RESCUER", Identifier.Type.NIHII, EhealthCertificateIdentifierType.SSIN, CaregiverType.PROFESSIONAL, "AMBULANCE_RESCUER"),
    APPLIED_PSYCH_BACHELOR("APPLIED_PSYCH_BACHELOR", Identifier.Type.NIHII, EhealthCertificateIdentifierType.SSIN, CaregiverType.PROFESSIONAL, "APPLIED_PSYCH_BACHELOR"),
    AUDICIEN("AUDICIEN", Identifier.Type.NIHII, EhealthCertificateIdentifierType.SSIN, CaregiverType.PROFESSIONAL, "AUDICIEN"),
    AUDIOLOGIST("AUDIOLOGIST", Identifier.Type.NIHII, EhealthCertificateIdentifierType.SSIN, CaregiverType.PROFESSIONAL, "AUDIOLOGIST"),
    BIOLOGIST_PHARMACIST("BIOLOGIST_PHARMACIST", Identifier.Type.NIHII, EhealthCertificateIdentifierType.SSIN, CaregiverType.PROFESSIONAL, "BIOLOGIST_PHARMACIST"),
    CLINICAL_ORTHOPEDIC_PEDAGOGUE("CLINICAL_ORTHOPEDIC_PEDAGOGUE", Identifier.Type.NIHII, EhealthCertificateIdentifierType.SSIN, CaregiverType.PROFESSIONAL, "CLINICAL_ORTHOPEDIC_PEDAGOGUE"),
    CLINICAL_PSYCHOLOGIST("CLINICAL_PSYCHOLOGIST", Identifier.Type.NIHII, EhealthCertificateIdentifierType.SSIN, CaregiverType.PROFESSIONAL, "CLINICAL_PSYCHOLOGIST"),
    DENTAL_HYGIENIST("DENTAL_HYGIENIST", Identifier.Type.NIHII, EhealthCertificateIdentifierType.SSIN, CaregiverType.PROFESSIONAL, "DENTAL_HYGIENIST"),
    DENTIST("DENTIST", Identifier.Type.NIHII, EhealthCertificateIdentifierType.SSIN, CaregiverType.PROFESSIONAL, "DENTIST"),
    DIETICIAN("DIETICIAN", Identifier.Type.NIHII, EhealthCertificateIdentifierType.SSIN, CaregiverType.PROFESSIONAL, "DIETICIAN"),
    DOCTOR("DOCTOR", Identifier.Type.NIHII, EhealthCertificateIdentifierType.SSIN, CaregiverType.PROFESSIONAL, "DOCTOR"),
    FAMILY_SCIENCE_BACHELOR("FAMILY_SCIENCE_BACHELOR", Identifier.Type.NIHII, EhealthCertificateIdentifierType.SSIN, CaregiverType.PROFESSIONAL, "FAMILY_SCIENCE_BACHELOR"),
    GERONTOLOGY_MASTER("GERONTOLOGY_MASTER", Identifier.Type.NIHII, EhealthCertificateIdentifierType.SSIN, CaregiverType.PROFESSIONAL, "GERONTOLOGY_MASTER"),
    IMAGING_TECHNOLOGIST("IMAGING_TECHNOLOGIST", Identifier.Type.NIHII, EhealthCertificateIdentifierType.SSIN, CaregiverType.PROFESSIONAL, "IMAGING_TECHNOLOGIST"),
    IMPLANTPROVIDER("IMPLANTPROVIDER", Identifier.Type.NIHII, EhealthCertificateIdentifierType.SSIN, CaregiverType.PROFESSIONAL, "IMPLANTPROVIDER"),
    LAB_TECHNOLOGIST("LAB_TECHNOLOGIST", Identifier.Type.NIHII, EhealthCertificateIdentifierType.SSIN, CaregiverType.PROFESSIONAL, "LAB_TECHNOLOGIST"),
    LOGOPEDIST("LOGOPEDIST", Identifier.Type.NIHII, EhealthCertificateIdentifierType.SSIN, CaregiverType.PROFESSIONAL, "LOGOPEDIST"),
    MIDWIFE("MIDWIFE", Identifier.Type.NIHII, EhealthCertificateIdentifierType.SSIN, CaregiverType.PROFESSIONAL, "MIDWIFE"),
    MIDWIFE_PRACTITIONER_NURSING("MIDWIFE_PRACTITIONER_NURSING", Identifier.Type.NIHII, EhealthCertificateIdentifierType.SSIN, CaregiverType.PROFESSIONAL, "MIDWIFE_PRACTITIONER_NURSING"),
    NURSE("NURSE", Identifier.Type.NIHII, EhealthCertificateIdentifierType.SSIN, CaregiverType.PROFESSIONAL, "NURSE"),
    OCCUPATIONAL_THERAPIST("OCCUPATIONAL_THERAPIST", Identifier.Type.NIHII, EhealthCertificateIdentifierType.SSIN, CaregiverType.PROFESSIONAL, "OCCUPATIONAL_THERAPIST"),
    /**
     * The external string here is "OPTICIEN" and not the constant's identifier. So
     * forName("OPTICIEN") finds this constant, forName("OPTICIAN") returns null, and toString()
     * gives "OPTICIEN" while name() gives "OPTICIAN".
     */
    OPTICIAN("OPTICIEN", Identifier.Type.NIHII, EhealthCertificateIdentifierType.SSIN, CaregiverType.PROFESSIONAL, "OPTICIEN"),
    ORTHOPEDAGOGIST_MASTER("ORTHOPEDAGOGIST_MASTER", Identifier.Type.NIHII, EhealthCertificateIdentifierType.SSIN, CaregiverType.PROFESSIONAL, "ORTHOPEDAGOGIST_MASTER"),
    ORTHOPEDIST("ORTHOPEDIST", Identifier.Type.NIHII, EhealthCertificateIdentifierType.SSIN, CaregiverType.PROFESSIONAL, "ORTHOPEDIST"),
    ORTHOPTIST("ORTHOPTIST", Identifier.Type.NIHII, EhealthCertificateIdentifierType.SSIN, CaregiverType.PROFESSIONAL, "ORTHOPTIST"),
    OT_BANDAGES_ORTHOSIOLOGY("OT_BANDAGES_ORTHOSIOLOGY", Identifier.Type.NIHII, EhealthCertificateIdentifierType.SSIN, CaregiverType.PROFESSIONAL, "OT_BANDAGES_ORTHOSIOLOGY"),
    OT_MOBILITY_IMPROVEMENT("OT_MOBILITY_IMPROVEMENT", Identifier.Type.NIHII, EhealthCertificateIdentifierType.SSIN, CaregiverType.PROFESSIONAL, "OT_MOBILITY_IMPROVEMENT"),
    OT_PROSTHESIOLOGY("OT_PROSTHESIOLOGY", Identifier.Type.NIHII, EhealthCertificateIdentifierType.SSIN, CaregiverType.PROFESSIONAL, "OT_PROSTHESIOLOGY"),
    OT_SHOE_TECHNOLOGY("OT_SHOE_TECHNOLOGY", Identifier.Type.NIHII, EhealthCertificateIdentifierType.SSIN, CaregiverType.PROFESSIONAL, "OT_SHOE_TECHNOLOGY"),
    PHARMACIST("PHARMACIST", Identifier.Type.NIHII, EhealthCertificateIdentifierType.SSIN, CaregiverType.PROFESSIONAL, "PHARMACIST"),
    PHARMACIST_ASSISTANT("PHARMACIST_ASSISTANT", Identifier.Type.NIHII, EhealthCertificateIdentifierType.SSIN, CaregiverType.PROFESSIONAL, "PHARMACIST_ASSISTANT"),
    PHYSIOTHERAPIST("PHYSIOTHERAPIST", Identifier.Type.NIHII, EhealthCertificateIdentifierType.SSIN, CaregiverType.PROFESSIONAL, "PHYSIOTHERAPIST"),
    PODOLOGIST("PODOLOGIST", Identifier.Type.NIHII, EhealthCertificateIdentifierType.SSIN, CaregiverType.PROFESSIONAL, "PODOLOGIST"),
    PRACTICALNURSE("PRACTICALNURSE", Identifier.Type.NIHII, EhealthCertificateIdentifierType.SSIN, CaregiverType.PROFESSIONAL, "PRACTICALNURSE"),
    PSYCHOLOGIST("PSYCHOLOGIST", Identifier.Type.NIHII, EhealthCertificateIdentifierType.SSIN, CaregiverType.PROFESSIONAL, "PSYCHOLOGIST"),
    PSYCHOMOTOR_THERAPY("PSYCHOMOTOR_THERAPY", Identifier.Type.NIHII, EhealthCertificateIdentifierType.SSIN, CaregiverType.PROFESSIONAL, "PSYCHOMOTOR_THERAPY"),
    READAPTATION_BACHELOR("READAPTATION_BACHELOR", Identifier.Type.NIHII, EhealthCertificateIdentifierType.SSIN, CaregiverType.PROFESSIONAL, "READAPTATION_BACHELOR"),
    SOCIAL_WORKER("SOCIAL_WORKER", Identifier.Type.NIHII, EhealthCertificateIdentifierType.SSIN, CaregiverType.PROFESSIONAL, "SOCIAL_WORKER"),
    SPECIALIZED_EDUCATOR("SPECIALIZED_EDUCATOR", Identifier.Type.NIHII, EhealthCertificateIdentifierType.SSIN, CaregiverType.PROFESSIONAL, "SPECIALIZED_EDUCATOR"),
    TRUSS_MAKER("TRUSS_MAKER", Identifier.Type.NIHII, EhealthCertificateIdentifierType.SSIN, CaregiverType.PROFESSIONAL, "TRUSS_MAKER"),
    /**
     * From here on every constant is an ORGANISATION. Unlike the professionals, each one has its
     * own certificate identifier type, and the identifier type varies between NIHII, CBE, EHP and
     * SITE_NUMBER.
     */
    AMBU_SERVICE("AMBU_SERVICE", Identifier.Type.NIHII, EhealthCertificateIdentifierType.NIHII_AMBU_SERVICE, CaregiverType.ORGANISATION, "AMBU_SERVICE"),
    CONSORTIUM("CONSORTIUM", Identifier.Type.CBE, EhealthCertificateIdentifierType.CBE_CONSORTIUM, CaregiverType.ORGANISATION, "CONSORTIUM"),
    CTRL_ORGANISM_EHP("CTRL_ORGANISM_EHP", Identifier.Type.EHP, EhealthCertificateIdentifierType.EHP_CTRL_ORGANISM, CaregiverType.ORGANISATION, "CTRL_ORGANISM_EHP"),
    GROUP("GROUP", Identifier.Type.NIHII, EhealthCertificateIdentifierType.NIHII_GROUP, CaregiverType.ORGANISATION, "GROUP"),
    GROUP_DOCTORS("GROUP_DOCTORS", Identifier.Type.NIHII, EhealthCertificateIdentifierType.NIHII_GROUP_DOCTORS, CaregiverType.ORGANISATION, "GROUP_DOCTORS"),
    GUARD_POST("GUARD_POST", Identifier.Type.NIHII, EhealthCertificateIdentifierType.NIHII_GUARD_POST, CaregiverType.ORGANISATION, "GUARD_POST"),
    HOME_SERVICES("HOME_SERVICES", Identifier.Type.NIHII, EhealthCertificateIdentifierType.NIHII_HOME_SERVICES, CaregiverType.ORGANISATION, "HOME_SERVICES"),
    HOSPITAL("HOSPITAL", Identifier.Type.NIHII, EhealthCertificateIdentifierType.NIHII_HOSPITAL, CaregiverType.ORGANISATION, "HOSPITAL"),
    ICP("ICP", Identifier.Type.NIHII, EhealthCertificateIdentifierType.NIHII_ICP, CaregiverType.ORGANISATION, "ICP"),
    INSTITUTION("INSTITUTION", Identifier.Type.CBE, EhealthCertificateIdentifierType.CBE, CaregiverType.ORGANISATION, "INSTITUTION"),
    INSTITUTION_EHP("INSTITUTION_EHP", Identifier.Type.EHP, EhealthCertificateIdentifierType.EHP, CaregiverType.ORGANISATION, "INSTITUTION_EHP"),
    LABO("LABO", Identifier.Type.NIHII, EhealthCertificateIdentifierType.NIHII_LABO, CaregiverType.ORGANISATION, "LABO"),
    LEGAL_PSY("LEGAL_PSY", Identifier.Type.NIHII, EhealthCertificateIdentifierType.NIHII_LEGAL_PSY, CaregiverType.ORGANISATION, "LEGAL_PSY"),
    MEDICAL_HOUSE("MEDICAL_HOUSE", Identifier.Type.NIHII, EhealthCertificateIdentifierType.NIHII_MEDICAL_HOUSE, CaregiverType.ORGANISATION, "MEDICAL_HOUSE"),
    OFFICE_DOCTORS("OFFICE_DOCTORS", Identifier.Type.NIHII, EhealthCertificateIdentifierType.NIHII_OFFICE_DOCTORS, CaregiverType.ORGANISATION, "OFFICE_DOCTORS"),
    OTD_PHARMACY("OTD_PHARMACY", Identifier.Type.NIHII, EhealthCertificateIdentifierType.NIHII_OTD_PHARMACY, CaregiverType.ORGANISATION, "OTD_PHARMACY"),
    PALLIATIVE_CARE("PALLIATIVE_CARE", Identifier.Type.NIHII, EhealthCertificateIdentifierType.NIHII_PALLIATIVE_CARE, CaregiverType.ORGANISATION, "PALLIATIVE_CARE"),
    PHARMACY("PHARMACY", Identifier.Type.NIHII, EhealthCertificateIdentifierType.NIHII_PHARMACY, CaregiverType.ORGANISATION, "PHARMACY"),
    PROT_ACC("PROT_ACC", Identifier.Type.NIHII, EhealthCertificateIdentifierType.NIHII_PROT_ACC, CaregiverType.ORGANISATION, "PROT_ACC"),
    PSYCH_HOUSE("PSYCH_HOUSE", Identifier.Type.NIHII, EhealthCertificateIdentifierType.NIHII_PSYCH_HOUSE, CaregiverType.ORGANISATION, "PSYCH_HOUSE"),
    REEDUCATION("REEDUCATION", Identifier.Type.NIHII, EhealthCertificateIdentifierType.NIHII_REEDUCATION, CaregiverType.ORGANISATION, "REEDUCATION"),
    RETIREMENT("RETIREMENT", Identifier.Type.NIHII, EhealthCertificateIdentifierType.NIHII_RETIREMENT, CaregiverType.ORGANISATION, "RETIREMENT"),
    SORTING_CENTER("SORTING_CENTER", Identifier.Type.NIHII, EhealthCertificateIdentifierType.NIHII_SORTING_CENTER, CaregiverType.ORGANISATION, "SORTING_CENTER"),
    TREATMENT_CENTER("TREATMENT_CENTER", Identifier.Type.CBE, EhealthCertificateIdentifierType.CBE_TREAMENT_CENTER, CaregiverType.ORGANISATION, "TREATMENT_CENTER"),
    OFFICE_DENTISTS("OFFICE_DENTISTS", Identifier.Type.NIHII, EhealthCertificateIdentifierType.NIHII_OFFICE_DENTISTS, CaregiverType.ORGANISATION, "OFFICE_DENTISTS"),
    SITE("SITE", Identifier.Type.SITE_NUMBER, EhealthCertificateIdentifierType.SITE, CaregiverType.ORGANISATION, "SITE"),
    OF_BAND("OF_BAND", Identifier.Type.NIHII, EhealthCertificateIdentifierType.NIHII_OF_BAND, CaregiverType.ORGANISATION, "OF_BAND");

    /**
     * Keys are the external strings from asString(), not the constant identifiers.
     * Collectors.toMap throws IllegalStateException on a duplicate key, so two constants sharing a
     * string would make the class fail to load.
     */
    private static final Map<String, EhealthQualityName> NAME_MAPPING = Arrays.stream(values()).collect(Collectors
            .toMap(EhealthQualityName::asString, Function.identity()));

    /**
     * Both lists keep declaration order and are wrapped unmodifiable, so the same instances can be
     * handed to every caller. A constant falls into exactly one of the two lists.
     */
    private static final List<EhealthQualityName> QUALITIES_FOR_ORGANISATIONS = Collections.unmodifiableList(Arrays.stream(values())
            .filter(n -> n.getCaregiverType() == CaregiverType.ORGANISATION)
            .collect(Collectors.toList()));
    private static final List<EhealthQualityName> QUALITIES_FOR_PROFESSIONALS = Collections.unmodifiableList(Arrays.stream(values())
            .filter(n -> n.getCaregiverType() == CaregiverType.PROFESSIONAL)
            .collect(Collectors.toList()));


    /**
     * Holds the external string returned by asString() and toString(). This is separate from
     * Enum.name(), which still returns the Java identifier; the two differ for OPTICIAN.
     */
    private final String name;

    private final Identifier.Type<? extends Identifier> identifierType;
    private final EhealthCertificateIdentifierType certificateIdentifierType;
    private final CaregiverType caregiverType;
    /**
     * Only checked for null, so an empty salt would be accepted, unlike the name. Every constant
     * currently passes its own external string here.
     */
    private final String saltValue;

    /**
     * A null argument makes Validate throw NullPointerException, and a blank name makes it throw
     * IllegalArgumentException. Inside an enum constructor either one surfaces as
     * ExceptionInInitializerError, and the whole type becomes unusable.
     */
    EhealthQualityName(final String name,
                       final Identifier.Type<? extends Identifier> identifierType,
                       final EhealthCertificateIdentifierType certificateIdentifierType,
                       final CaregiverType caregiverType,
                       final String saltValue) {
        this.name = Validate.notBlank(name);
        this.identifierType = Validate.notNull(identifierType);
        this.certificateIdentifierType = Validate.notNull(certificateIdentifierType);
        this.caregiverType = Validate.notNull(caregiverType);
        this.saltValue = Validate.notNull(saltValue);
    }

    /**
     * The "ehealthQualityNames" bundle is looked up for the language's locale on every call, keyed
     * by the external string, e.g. "OPTICIEN" for OPTICIAN. A missing key yields "" instead of
     * MissingResourceException, but a missing bundle still throws. A null language fails when
     * toLocale() is called on it.
     */
    public String getLabel(final Language language) {
        final ResourceBundle resourceBundle = ResourceBundle.getBundle("ehealthQualityNames", language.toLocale());

        return resourceBundle.containsKey(asString()) ? resourceBundle.getString(asString()) : "";
    }

    public String asString() {
        return name;
    }

    public EhealthCertificateIdentifierType getCertificateIdentifierType() {
        return certificateIdentifierType;
    }

    public CaregiverType getCaregiverType() {
        return caregiverType;
    }

    /**
     * This is the plain negation of isProfessional. It is correct because the exhaustive switch in
     * forCaregiverType shows CaregiverType has only PROFESSIONAL and ORGANISATION.
     */
    public boolean isOrganisation() {
        return !isProfessional();
    }

    public boolean isProfessional() {
        return caregiverType == CaregiverType.PROFESSIONAL;
    }

    public String getSaltValue() {
        return saltValue;
    }

    /**
     * Compares the stored identifier type with equals, so the result depends on Identifier.Type's
     * equality. A null type is rejected with NullPointerException before the comparison.
     */
    public boolean isOfType(final Identifier.Type<?> type) {
        Validate.notNull(type);

        return getIdentifierType().equals(type);
    }

    public Identifier.Type<? extends Identifier> getIdentifierType() {
        return identifierType;
    }

    /**
     * Tests identity membership in the varargs array. No arguments, or a null array, gives false;
     * for example DOCTOR.isOneOf(NURSE, DOCTOR) is true.
     */
    public boolean isOneOf(final EhealthQualityName... possibleQualities) {
        return ArrayUtils.contains(possibleQualities, this);
    }

    /**
     * Returns the external string rather than the constant identifier. String concatenation and
     * logging therefore show "OPTICIEN" for OPTICIAN.
     */
    @Override
    public String toString() {
        return name;
    }

    public static List<EhealthQualityName> getProfessionalQualities() {
        return forCaregiverType(CaregiverType.PROFESSIONAL);
    }

    /**
     * Returns the shared unmodifiable list built at class load, so callers cannot alter it and get
     * the same instance on each call. Switching on a null caregiverType throws
     * NullPointerException. Adding a CaregiverType constant would stop this switch expression from
     * compiling until a case is added.
     */
    public static List<EhealthQualityName> forCaregiverType(final CaregiverType caregiverType) {
        return switch (caregiverType) {
            case ORGANISATION -> QUALITIES_FOR_ORGANISATIONS;
            case PROFESSIONAL -> QUALITIES_FOR_PROFESSIONALS;
        };
    }

    public static List<EhealthQualityName> getOrganisationQualities()  {
        return forCaregiverType(CaregiverType.ORGANISATION);
    }

    /**
     * Performs an exact, case-sensitive lookup by external string, not by constant identifier. An
     * unknown string returns null rather than throwing: forName("DOCTOR") gives DOCTOR, while
     * forName("doctor") gives null.
     */
    public static EhealthQualityName forName(final String name) {
        return NAME_MAPPING.get(name);
    }
}
