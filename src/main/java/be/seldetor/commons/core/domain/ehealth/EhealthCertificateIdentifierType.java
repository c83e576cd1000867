/*
 * Enumerates the certificate identifier types. Each one carries its string form, whether it is a
 * professional or an organisation, and the identifier type that an EhealthCertificateIdentifier of
 * that kind must hold. A static map built from the string forms backs findByName, and toString
 * returns the same string. Matching qualities are found by scanning EhealthQualityName for entries
 * that point back to this type, and organisations are expected to match exactly one.
 */
package be.seldetor.commons.core.domain.ehealth;

import be.seldetor.commons.core.domain.identifier.Identifier;

import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.function.Function;
import java.util.stream.Collectors;

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.Validate;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public enum EhealthCertificateIdentifierType {

    /**
     * SSIN is the only PROFESSIONAL constant, so isOrganisation is true for every other one.
     */
    SSIN("SSIN", CaregiverType.PROFESSIONAL, Identifier.Type.SSIN),
    NIHII_AMBU_SERVICE("NIHII-AMBU_SERVICE", CaregiverType.ORGANISATION, Identifier.Type.NIHII),
    NIHII_GROUP_DOCTORS("NIHII-GROUP_DOCTORS", CaregiverType.ORGANISATION, Identifier.Type.NIHII),
    NIHII_GROUP("NIHII-GROUP", CaregiverType.ORGANISATION, Identifier.Type.NIHII),
    NIHII_GUARD_POST("NIHII-GUARD_POST", CaregiverType.ORGANISATION, Identifier.Type.NIHII),
    NIHII_HOSPITAL("NIHII-HOSPITAL", CaregiverType.ORGANISATION, Identifier.Type.NIHII),
    NIHII_ICP("NIHII-ICP", CaregiverType.ORGANISATION, Identifier.Type.NIHII),
    SITE("SITE", CaregiverType.ORGANISATION, Identifier.Type.SITE_NUMBER),
    CBE("CBE", CaregiverType.ORGANISATION, Identifier.Type.CBE),
    EHP("EHP", CaregiverType.ORGANISATION, Identifier.Type.EHP),
    NIHII_LABO("NIHII-LABO", CaregiverType.ORGANISATION, Identifier.Type.NIHII),
    NIHII_MEDICAL_HOUSE("NIHII-MEDICAL_HOUSE", CaregiverType.ORGANISATION, Identifier.Type.NIHII),
    NIHII_OFFICE_DOCTORS("NIHII-OFFICE_DOCTORS", CaregiverType.ORGANISATION, Identifier.Type.NIHII),
    NIHII_OTD_PHARMACY("NIHII-OTD_PHARMACY", CaregiverType.ORGANISATION, Identifier.Type.NIHII),
    NIHII_PHARMACY("NIHII-PHARMACY", CaregiverType.ORGANISATION, Identifier.Type.NIHII),
    NIHII_PSYCH_HOUSE("NIHII-PSYCH_HOUSE", CaregiverType.ORGANISATION, Identifier.Type.NIHII),
    NIHII_RETIREMENT("NIHII-RETIREMENT", CaregiverType.ORGANISATION, Identifier.Type.NIHII),
    CBE_TREAMENT_CENTER("CBE-TREAT_CENTER", CaregiverType.ORGANISATION, Identifier.Type.CBE),
    NIHII_PALLIATIVE_CARE("NIHII-PALLIATIVE_CARE", CaregiverType.ORGANISATION, Identifier.Type.NIHII),
    NIHII_OFFICE_DENTISTS("NIHII-OFFICE_DENTISTS", CaregiverType.ORGANISATION, Identifier.Type.NIHII),
    NIHII_HOME_SERVICES("NIHII-HOME_SERVICES", CaregiverType.ORGANISATION, Identifier.Type.NIHII),
    CBE_CONSORTIUM("CBE-CONSORTIUM", CaregiverType.ORGANISATION, Identifier.Type.CBE),
    EHP_CTRL_ORGANISM("EHP-CTRL_ORGANISM", CaregiverType.ORGANISATION, Identifier.Type.EHP),
    NIHII_LEGAL_PSY("NIHII-LEGAL_PSY", CaregiverType.ORGANISATION, Identifier.Type.NIHII),
    NIHII_SORTING_CENTER("NIHII-SORTING_CENTER", CaregiverType.ORGANISATION, Identifier.Type.NIHII),
    NIHII_PROT_ACC("NIHII-PROT_ACC", CaregiverType.ORGANISATION, Identifier.Type.NIHII),
    NIHII_REEDUCATION("NIHII-REEDUCATION", CaregiverType.ORGANISATION, Identifier.Type.NIHII),
    NIHII_OF_BAND("NIHII-OF_BAND", CaregiverType.ORGANISATION, Identifier.Type.NIHII);

    private static final Logger LOGGER = LoggerFactory.getLogger(EhealthCertificateIdentifierType.class);


    /**
     * Keyed by the string form, not the constant name. Collectors.toMap throws
     * IllegalStateException on a duplicate key, so two constants with the same string would break
     * class initialisation.
     */
    private static final Map<String, EhealthCertificateIdentifierType> NAME_MAPPING = Arrays.stream(EhealthCertificateIdentifierType.values())
            .collect(Collectors.toMap(EhealthCertificateIdentifierType::asString, Function.identity()));
    private final String name;
    private final CaregiverType caregiverType;
    private final Identifier.Type<? extends Identifier> identifierType;

    /**
     * Each argument is required; a blank name or a null type fails when the enum class
     * initialises.
     */
    EhealthCertificateIdentifierType(final String name, final CaregiverType caregiverType, final Identifier.Type<? extends Identifier> identifierType) {
        this.name = Validate.notBlank(name);
        this.caregiverType = Validate.notNull(caregiverType);
        this.identifierType = Validate.notNull(identifierType);
    }

    public String asString() {
        return name;
    }

    public CaregiverType getCaregiverType() {
        return caregiverType;
    }

    public Identifier.Type<? extends Identifier> getIdentifierType() {
        return identifierType;
    }

    /**
     * Professionals always give empty, without logging. An organisation with one matching quality
     * returns it; with two or more, a warning lists them and the result is empty. With none,
     * getMatchingEhealthQualities throws before the size is checked.
     */
    public Optional<EhealthQualityName> getSingleMatchingEhealthQuality() {
        if (isOrganisation()) {
            List<EhealthQualityName> qualityNames = getMatchingEhealthQualities();
            if (qualityNames.size() == 1) {
                EhealthQualityName qualityName = qualityNames.get(0);
                return Optional.of(qualityName);
            } else {
                LOGGER.warn("Organisations are expected to map to a single ehealth quality, not: {}", StringUtils.join(qualityNames, ','));
            }
        }
        return Optional.empty();

    }

    public boolean isOrganisation() {
        return !isProfessional();
    }

    /**
     * Regroups all EhealthQualityName values on every call. groupingBy never makes empty lists, so
     * a type with no match gets null from the map, and Validate.notEmpty then throws
     * NullPointerException carrying the message.
     */
    public List<EhealthQualityName> getMatchingEhealthQualities() {
        final Map<EhealthCertificateIdentifierType, List<EhealthQualityName>> mapping = Arrays.stream(EhealthQualityName.values())
                .collect(Collectors.groupingBy(EhealthQualityName::getCertificateIdentifierType));
        return Validate.notEmpty(mapping.get(this), "No matching qualities found for certificate identifier type: " + this);
    }

    public boolean isProfessional() {
        return caregiverType == CaregiverType.PROFESSIONAL;
    }

    /**
     * Returns the string form, so messages and EhealthCertificateIdentifier.toString show
     * NIHII-HOSPITAL rather than NIHII_HOSPITAL.
     */
    @Override
    public String toString() {
        return name;
    }

    /**
     * Matches the string form only: "NIHII-HOSPITAL" finds NIHII_HOSPITAL, while "NIHII_HOSPITAL"
     * or any unknown name gives empty.
     */
    public static Optional<EhealthCertificateIdentifierType> findByName(final String name) {
        return Optional.ofNullable(NAME_MAPPING.get(name));
    }
}
