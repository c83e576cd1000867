/*
 * Parses eHealth distinguished-name strings into EHealthDistinguishedName values: of handles eGov
 * token certificates, and ofEidDistinguishedName handles eID card names. Both split the text on
 * commas outside double quotes into NamePart items and copy each required part into an EnumMap
 * keyed by NamePartType. They return Optional.empty as soon as a part is missing or matches more
 * than once. Every RuntimeException raised while parsing is caught, logged and turned into an
 * empty result, so neither entry point throws. In of, the organizational units are consumed in
 * stages from one mutable list, and the single unit left at the end becomes the official name.
 */
package be.seldetor.commons.core.domain.ehealth;

import be.seldetor.commons.core.domain.identifier.Identifier;

import java.util.Arrays;
import java.util.Collection;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.function.Supplier;
import java.util.regex.Pattern;
import java.util.stream.Collectors;

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.Validate;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.lang.Nullable;

public final class EHealthDistinguishedNameFactory {

    private static final Logger LOGGER = LoggerFactory.getLogger(EHealthDistinguishedNameFactory.class);
    // Match comma's that do not appear between two double quotes:
    private static final Pattern SPLITTER = Pattern.compile(",(?=(?:[^\"]*\"[^\"]*\")*[^\"]*$)");
    private static final Pattern SANITIZER = Pattern.compile("\\s+"); // Multiple successive white spaces replaced by 1.

    private EHealthDistinguishedNameFactory() {
        // Prevent instantiation.
    }

    /**
     * Convert the provided distinguished name to an {@link EHealthDistinguishedName} instance. This method will never
     * fail and log any exceptions if they occur. The outcome is encapsulated in the resulting Optional.
     * <p>Note that this method encapsulates the logic to convert a distinguished name for an eGovToken certificate. The
     * natural person distinguished name of an eID card is parsed with method {@link #ofEidDistinguishedName(String)}.</p>
     *
     * @param distinguishedName the e-health distinguished name of the certificate.
     * @return an Optional containing the {@link EHealthDistinguishedName} if successfully parsed, empty otherwise.
     */
    public static Optional<EHealthDistinguishedName> of(final String distinguishedName) {
        try {
            // A null or empty input throws here; the catch at the end turns that into an empty
            // result as well.
            Validate.notEmpty(distinguishedName);

            // Read the parts of the distinguished name and validate that they occur exactly once as expected in the distinguished name.
            final Map<NamePartType, String> nameParts = new EnumMap<>(NamePartType.class);
            // parts stays untouched, while organizationalUnits is a separate list that the steps
            // below shrink by removing each unit they identify.
            final List<NamePart> parts = getParts(distinguishedName);
            final List<NamePart> organizationalUnits = getPartsOfType(parts, NamePartType.ORGANIZATIONAL_UNIT_NAME); // Need multiple intermediate elements.
            // The country and the organization name must each match exactly one part. The
            // organization name must also equal a fixed value, or setOrganizationName throws.
            if (!setCountry(nameParts, parts)) {
                return Optional.empty();
            }
            if (!setOrganizationName(nameParts, parts)) {
                return Optional.empty();
            }
            // The common name part is kept, not just stored in the map, because readApplicationId
            // later uses its text to pick out the application id unit.
            final Optional<NamePart> commonNamePartOptional = readCommonName(nameParts, parts);
            if (!commonNamePartOptional.isPresent()) {
                return Optional.empty();
            }

            // Both lookups pick from the same unit list. The identification unit is the only one
            // for which hasAComplexValue holds, and the unit name is the only one for which
            // isEhealth holds. None or several matches give an empty result.
            final Optional<NamePart> identificationTypeAndNumberOptional = readIdentificationTypeAndNumber(nameParts, organizationalUnits);
            if (!identificationTypeAndNumberOptional.isPresent()) {
                return Optional.empty();
            }
            final Optional<NamePart> organizationalUnitNameOptional = readOrganizationalUnitName(nameParts, organizationalUnits);
            if (!organizationalUnitNameOptional.isPresent()) {
                return Optional.empty();
            }

            // Remove the identified organizational unit elements from the list; exactly one element should remain for the official name.
            organizationalUnits.remove(identificationTypeAndNumberOptional.get());
            // List.remove removes a single occurrence of the given part. The identification unit
            // has been removed just above; this line removes the unit name, so the two cannot be
            // mistaken for the official name later.
            organizationalUnits.remove(organizationalUnitNameOptional.get());

            // Example: with four units (identification, unit name, application id and official
            // name), two remain here, so one of them is taken as the application id and removed.
            // With three units, one remains and no application id is recorded.
            if (organizationalUnits.size() == 2) {
                NamePart applicationId = readApplicationId(nameParts, organizationalUnits, commonNamePartOptional.get());
                organizationalUnits.remove(applicationId); // Will remove a single instance.
            }

            // After the removals exactly one unit must be left; zero or several make the whole
            // parse empty.
            if (!readOfficialOrganizationName(nameParts, organizationalUnits)) {
                return Optional.empty();
            }

            // Both calls parse the identification entry, shaped as TYPE=value. An unknown type or
            // a value that is invalid for that type throws in getIdentifier, and the parse ends
            // empty.
            final Identifier identifier = getIdentifier(nameParts);
            final EhealthQuality quality = extractQuality(nameParts);

            // This check runs only after all parts are collected, because it compares the common
            // name with both the identification entry and the application id.
            validateAssertions(nameParts);

            String officialName = nameParts.get(NamePartType.OFFICIAL_NAME);
            String firstName = nameParts.get(NamePartType.GIVEN_NAME);
            String lastName = nameParts.get(NamePartType.SUR_NAME);
            final String applicationId = nameParts.get(NamePartType.APPLICATION_IDENTIFIER);

            final EhealthCertificateIdentifierType certificateIdentifierType = getCertificateIdentifierType(nameParts);
            final EhealthCertificateIdentifier certificateIdentifier;
            // Whether an application id was found in the units decides which identifier overload
            // is used.
            if (applicationId == null) {
                certificateIdentifier = EhealthCertificateIdentifier.of(certificateIdentifierType, identifier);
            } else {
                certificateIdentifier = EhealthCertificateIdentifier.of(certificateIdentifierType, identifier, applicationId);
            }
            return Optional.of(new EHealthDistinguishedName(certificateIdentifier, officialName, firstName, lastName, quality, distinguishedName));

        } catch (RuntimeException e) {
            LOGGER.warn("Error parsing ehealth distinguished name: " + distinguishedName, e);
        }
        return Optional.empty();
    }

    /**
     * Parse the 'Federal Road Map' distinguished name of an eID card of a natural person.
     *
     * @param distinguishedName the 'Federal Road Map' distinguished name.
     * @return the {@link EHealthDistinguishedName} record, or {@link Optional#empty()} if there is a failure.
     */
    public static Optional<EHealthDistinguishedName> ofEidDistinguishedName(final String distinguishedName) {
        try {
            Validate.notEmpty(distinguishedName);
            final Map<NamePartType, String> nameParts = new EnumMap<>(NamePartType.class);
            final List<NamePart> parts = getParts(distinguishedName);
            // An eID name has no organizational units. It must contain exactly one common name,
            // country, serial number, given name and surname. Parsing stops at the first that is
            // missing or ambiguous.
            if (!readCommonName(nameParts, parts).isPresent()) {
                return Optional.empty();
            }
            if (!setCountry(nameParts, parts)) {
                return Optional.empty();
            }
            if (!setSerialNumber(nameParts, parts)) {
                return Optional.empty();
            }
            if (!setGivenName(nameParts, parts)) {
                return Optional.empty();
            }
            if (!setSurName(nameParts, parts)) {
                return Optional.empty();
            }
            // The serial number is parsed as an SSIN; a malformed number throws and ends in an
            // empty result.
            final Identifier identifier = getEidIdentifier(nameParts);
            // OFFICIAL_NAME is never filled on this path, so officialName is always null here, and
            // getOfficialName later builds the name from the given name and surname.
            String officialName = nameParts.get(NamePartType.OFFICIAL_NAME);
            String firstName = nameParts.get(NamePartType.GIVEN_NAME);
            String lastName = nameParts.get(NamePartType.SUR_NAME);
            final EhealthCertificateIdentifierType certificateIdentifierType = EhealthCertificateIdentifierType.SSIN;
            final EhealthCertificateIdentifier certificateIdentifier = EhealthCertificateIdentifier.of(certificateIdentifierType, identifier);
            // eID names never carry a quality, so null is passed and getQuality on the result is
            // always empty.
            return Optional.of(new EHealthDistinguishedName(certificateIdentifier, officialName, firstName, lastName, null, distinguishedName));
        } catch (RuntimeException e) {
            LOGGER.warn("Error parsing ehealth distinguished name: " + distinguishedName, e);
        }
        return Optional.empty();
    }

    /**
     * Returns null rather than throwing when no quality applies, because a missing quality is
     * allowed on a parsed name.
     */
    @Nullable
    private static EhealthQuality extractQuality(final Map<NamePartType, String> nameParts) {
        final String identificationTypeAndNumber = nameParts.get(NamePartType.IDENTIFICATION_TYPE_AND_NUMBER);
        // Only the part after the first "=" is used. For example, "TYPE = 123" gives "123" once
        // trimmed.
        final String value = StringUtils.substringAfter(identificationTypeAndNumber, "=").trim();

        final EhealthCertificateIdentifierType certificateIdentifierType = getCertificateIdentifierType(nameParts);
        // Only organisation identifier types carry a quality. The value is parsed with that
        // quality's identifier type, and an invalid value yields null rather than a failure.
        if (certificateIdentifierType.isOrganisation()) {
            final EhealthQualityName qualityName = toEhealthQualityName(certificateIdentifierType);
            final Optional<? extends Identifier> result = qualityName.getIdentifierType().of(value);
            return result.map(identifier -> EhealthQuality.identifyingQuality(qualityName, identifier)).orElse(null);
        }
        return null;
    }

    private static EhealthQualityName toEhealthQualityName(final EhealthCertificateIdentifierType certificateIdentifierType) {
        // An organisation type that does not map to exactly one quality throws, and that ends the
        // whole parse as empty.
        final Optional<EhealthQualityName> match = certificateIdentifierType.getSingleMatchingEhealthQuality();
        return match.orElseThrow(() -> new RuntimeException("[" + certificateIdentifierType + "] is an organisation and should match a single quality"));
    }

    private static Identifier getIdentifier(final Map<NamePartType, String> nameParts) {
        final String identificationTypeAndNumber = nameParts.get(NamePartType.IDENTIFICATION_TYPE_AND_NUMBER);
        // Splits at the first "="; for example "TYPE=123" gives the type "TYPE" and the value
        // "123". Without an "=" the whole text becomes the type and the value becomes empty.
        final String type = StringUtils.substringBefore(identificationTypeAndNumber, "=").trim();
        final String value = StringUtils.substringAfter(identificationTypeAndNumber, "=").trim();

        final Identifier.Type<?> identifierType = convert(type);
        // The cast only widens the generic result type so it fits one variable; it does not
        // convert the value.
        @SuppressWarnings("unchecked") final Optional<? extends Identifier> result = (Optional<? extends Identifier>) identifierType.of(value);
        // An invalid value throws here instead of returning empty, so the catch in the caller logs
        // the reason.
        return result.orElseThrow(invalidIdentifierTypeException(identifierType));
    }

    /**
     * Returns a Supplier so the exception is only built when an Optional turns out to be empty.
     */
    private static Supplier<RuntimeException> invalidIdentifierTypeException(final Object identifierType) {
        return () -> new RuntimeException("The identifier of type [" + identifierType + "] has an invalid format.");
    }

    private static EhealthCertificateIdentifierType getCertificateIdentifierType(final Map<NamePartType, String> nameParts) {
        final String identificationTypeAndNumber = nameParts.get(NamePartType.IDENTIFICATION_TYPE_AND_NUMBER);
        final String type = StringUtils.substringBefore(identificationTypeAndNumber, "=").trim();
        // The type text is looked up by name among EhealthCertificateIdentifierType; an unknown
        // name throws and ends the parse as empty.
        return EhealthCertificateIdentifierType.findByName(type).orElseThrow(invalidIdentifierTypeException(type));
    }

    private static Identifier.Type<?> convert(final String identifierType) {
        // Uses the same name lookup as getCertificateIdentifierType but returns the matching
        // Identifier.Type instead.
        final Optional<EhealthCertificateIdentifierType> type = EhealthCertificateIdentifierType.findByName(identifierType);
        if (type.isPresent()) {
            return type.get().getIdentifierType();
        }
        throw new RuntimeException("Did not find matching EhealthCertificateIdentifierType instance for identifier type: " + identifierType);
    }

    private static void validateAssertions(final Map<NamePartType, String> nameParts) {
        // Some assertions:
        String commonName = nameParts.get(NamePartType.COMMON_NAME);
        // Example: without an application id, a common name of "TYPE=123" must equal the
        // identification entry "TYPE=123" exactly. With application id "app", the common name must
        // be "TYPE=123, app", with a single space after the comma. Whitespace runs are already
        // collapsed to one space by getParts.
        String identificationTypeAndNumber = nameParts.get(NamePartType.IDENTIFICATION_TYPE_AND_NUMBER);
        String applicationId = nameParts.get(NamePartType.APPLICATION_IDENTIFIER);
        if (applicationId == null) {
            if (!commonName.equals(identificationTypeAndNumber)) {
                throw new RuntimeException("The common name [" + commonName + "] and identification and type [" + identificationTypeAndNumber + "] should be equal in the absence of an application id.");
            }
        } else {
            if (!(identificationTypeAndNumber + ", " + applicationId).equals(commonName)) {
                throw new RuntimeException("The common name [" + commonName + "] does not match with the identification and type [" + identificationTypeAndNumber + "] and the application id [" + applicationId + "].");
            }
        }
    }

    /**
     * Succeeds only when exactly one unit is left, and its value becomes the official name.
     */
    private static boolean readOfficialOrganizationName(final Map<NamePartType, String> nameParts, final List<NamePart> organizationalUnits) {
        final Optional<NamePart> officialOrganizationNamePart = getSingleResultOrFail(organizationalUnits);
        if (officialOrganizationNamePart.isPresent()) {
            nameParts.put(NamePartType.OFFICIAL_NAME, officialOrganizationNamePart.get().getValue());
            return true;
        }
        return false;
    }

    private static NamePart readApplicationId(final Map<NamePartType, String> nameParts, final Collection<NamePart> organizationalUnits, final NamePart commonNamePart) {
        // Use the common name to identify which part is the applicationId.:
        final String commonName = commonNamePart.getValue();
        // The application id is the trimmed text after the first comma of the common name; for
        // example "TYPE=123, app" gives "app". A common name without a comma gives an empty id.
        final String applicationId = StringUtils.substringAfter(commonName, ",").trim(); // We have the applicationId
        nameParts.put(NamePartType.APPLICATION_IDENTIFIER, applicationId);

        // The units are matched against the id by exact string equality, so the count can be zero,
        // one or more.
        final List<NamePart> filtered = organizationalUnits.stream().filter(p -> p.getValue().equals(applicationId)).collect(Collectors.toList());
        final int count = filtered.size();
        switch (count) {
            case 1:
                // All good, we found the one which we are expecting to find:
                return filtered.get(0);
            case 2:
                // Not good, but recover:
                LOGGER.warn("Found two elements matching the application id. Returning the first: {} ", StringUtils.join(filtered, ", "));
                // The first match is returned for removal. The second identical unit then stays in
                // the list and becomes the official name.
                return filtered.get(0);
            default:
                // No match, or more than two matches, throws, and the parse ends empty.
                throw new RuntimeException("Expected to find a maximum of two elements in the list but found: " + StringUtils.join(filtered, ", "));
        }
    }

    private static Optional<NamePart> readOrganizationalUnitName(final Map<NamePartType, String> nameParts, final Collection<NamePart> organizationalUnits) {
        // The unit name is the only remaining unit for which isEhealth holds; the map is updated
        // only when exactly one unit matches.
        final List<NamePart> parts = organizationalUnits.stream().filter(NamePart::isEhealth).collect(Collectors.toList());
        final Optional<NamePart> organizationalUnitNamePart = getSingleResultOrFail(parts);
        organizationalUnitNamePart.ifPresent(part -> nameParts.put(NamePartType.ORGANIZATIONAL_UNIT_NAME, part.getValue()));
        return organizationalUnitNamePart;
    }

    private static Optional<NamePart> readIdentificationTypeAndNumber(final Map<NamePartType, String> nameParts, final Collection<NamePart> organizationalUnits) {
        // The identification entry is the only unit for which hasAComplexValue holds; its full
        // text, such as "TYPE=123", is stored for later parsing.
        final List<NamePart> parts = organizationalUnits.stream().filter(NamePart::hasAComplexValue).collect(Collectors.toList());
        final Optional<NamePart> identificationTypeAndNumberPart = getSingleResultOrFail(parts);
        identificationTypeAndNumberPart.ifPresent(part -> nameParts.put(NamePartType.IDENTIFICATION_TYPE_AND_NUMBER, part.getValue()));
        return identificationTypeAndNumberPart;
    }

    private static Optional<NamePart> readCommonName(final Map<NamePartType, String> nameParts, final Collection<NamePart> parts) {
        final Optional<NamePart> commonNamePart = getPartOfType(parts, NamePartType.COMMON_NAME);
        commonNamePart.ifPresent(part -> nameParts.put(NamePartType.COMMON_NAME, part.getValue()));
        return commonNamePart;
    }

    private static boolean setOrganizationName(final Map<NamePartType, String> nameParts, final Collection<NamePart> parts) {
        final Optional<NamePart> organizationPart = getPartOfType(parts, NamePartType.ORGANIZATION_NAME);
        if (organizationPart.isPresent()) {
            final String organizationName = organizationPart.get().getValue();
            // The comparison is exact and case-sensitive. A present but different organization
            // name throws instead of returning false, so it is logged before the parse ends empty.
            if ("Federal Government".equals(organizationName)) {
                nameParts.put(NamePartType.ORGANIZATION_NAME, organizationName);
                return true;
            } else {
                throw new RuntimeException("The organization name [" + organizationName + "] found in the distinguished name should always be 'Federal Government'");
            }
        }
        return false;
    }

    private static boolean setCountry(final Map<NamePartType, String> nameParts, final Collection<NamePart> parts) {
        // Any country value is accepted; only its presence, exactly once, is required.
        final Optional<NamePart> countryPart = getPartOfType(parts, NamePartType.COUNTRY_NAME);
        if (countryPart.isPresent()) {
            nameParts.put(NamePartType.COUNTRY_NAME, countryPart.get().getValue());
            return true;
        }
        return false;
    }

    private static boolean setSerialNumber(final Map<NamePartType, String> nameParts, final Collection<NamePart> parts) {
        final Optional<NamePart> serialNumberPart = getPartOfType(parts, NamePartType.SERIAL_NUMBER);
        if (serialNumberPart.isPresent()) {
            nameParts.put(NamePartType.SERIAL_NUMBER, serialNumberPart.get().getValue());
            return true;
        }
        return false;
    }

    private static boolean setGivenName(final Map<NamePartType, String> nameParts, final Collection<NamePart> parts) {
        final Optional<NamePart> givenNamePart = getPartOfType(parts, NamePartType.GIVEN_NAME);
        if (givenNamePart.isPresent()) {
            nameParts.put(NamePartType.GIVEN_NAME, givenNamePart.get().getValue());
            return true;
        }
        return false;
    }

    private static boolean setSurName(final Map<NamePartType, String> nameParts, final Collection<NamePart> parts) {
        final Optional<NamePart> surNamePart = getPartOfType(parts, NamePartType.SUR_NAME);
        if (surNamePart.isPresent()) {
            nameParts.put(NamePartType.SUR_NAME, surNamePart.get().getValue());
            return true;
        }
        return false;
    }

    private static Identifier getEidIdentifier(final Map<NamePartType, String> nameParts) {
        final String identificationTypeAndNumber = nameParts.get(NamePartType.SERIAL_NUMBER);
        final Optional<? extends Identifier> result = Identifier.Type.SSIN.of(identificationTypeAndNumber);
        return result.orElseThrow(invalidIdentifierTypeException(Identifier.Type.SSIN));
    }

    /**
     * A part matches a type when that type is among its possibleTypes, so a single part can count
     * for several types.
     */
    private static Optional<NamePart> getPartOfType(final Collection<NamePart> parts, final NamePartType namePartType) {
        final List<NamePart> filtered = getPartsOfType(parts, namePartType);
        return getSingleResultOrFail(filtered);
    }

    /**
     * Fail means an empty result, not an exception: an empty list or a list with two or more
     * entries both give Optional.empty.
     */
    private static Optional<NamePart> getSingleResultOrFail(final List<NamePart> filtered) {
        if (filtered.size() == 1) {
            return Optional.ofNullable(filtered.get(0));
        }
        return Optional.empty();
    }

    private static List<NamePart> getPartsOfType(final Collection<NamePart> parts, final NamePartType namePartType) {
        return parts.stream().filter(p -> p.possibleTypes().contains(namePartType)).collect(Collectors.toList());
    }

    /**
     * Runs of any whitespace collapse to one space before splitting. An odd number of double
     * quotes throws, because the split pattern relies on quotes coming in pairs.
     */
    private static List<NamePart> getParts(final String distinguishedName) {
        // Sanitize to prevent duplicate white spaces.
        final String sanitized = SANITIZER.matcher(distinguishedName).replaceAll(" ");
        // Distinguished name should not contain a single '"' character which fails the regex.
        if (StringUtils.countMatches(sanitized, '"') % 2 != 0) {
            throw new RuntimeException("The distinguished name contains an uneven number of '\"' characters. The regex will not work: " + distinguishedName);
        }
        // Split according to the regex:
        final String[] parts = SPLITTER.split(sanitized, -1);
        // Each piece is trimmed before wrapping; for example "CN=x, C=BE" gives the two texts
        // "CN=x" and "C=BE".
        return Arrays.stream(parts).map(String::trim).map(NamePart::new).collect(Collectors.toList());
    }
}
