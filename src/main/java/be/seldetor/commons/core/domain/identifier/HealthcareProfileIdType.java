/*
 * Computes healthcare profile ids as 96-character lowercase hex SHA-384 hashes and checks the
 * format of existing ones. Single-profile ids hash the quality name joined with the base
 * identifier string, built by profileIdentifierToHash. Combined ids first hash each part on its
 * own, then hash the joined results. Every hash goes through calculateProfileId, which adds the
 * "Profile=" prefix, so computed ids always pass of(String).
 */
package be.seldetor.commons.core.domain.identifier;

import be.seldetor.commons.core.domain.ehealth.EhealthQualityName;
import be.seldetor.commons.core.domain.ehealth.IdentifyingEhealthQuality;
import be.seldetor.commons.core.domain.healthpages.OrganizationRoleCode;
import be.seldetor.commons.core.domain.healthpages.ProfessionCode;

import java.util.Optional;
import java.util.regex.Pattern;

import org.apache.commons.codec.digest.DigestUtils;
import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.Validate;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public final class HealthcareProfileIdType extends AbstractIdentifierType<HealthcareProfileId> {

  private static final Logger LOGGER = LoggerFactory.getLogger(HealthcareProfileIdType.class);
  /**
   * SHA-384 gives 48 bytes, or 96 hex characters, so this pattern matches exactly what
   * calculateProfileId returns.
   */
  private static final String HEALTHCARE_PROFILE_ID_PATTERN_AS_STRING = "^[a-f0-9]{96}$";
  private static final Pattern HEALTHCARE_PROFILE_ID_PATTERN = Pattern.compile(HEALTHCARE_PROFILE_ID_PATTERN_AS_STRING);

  HealthcareProfileIdType() {
    super("HEALTHCARE_PROFILE_ID", HealthcareProfileId.class);
  }

  /**
   * Only validates format, like the entity id parser; blank or malformed input returns an empty
   * Optional and never throws.
   */
  @Override
  public Optional<HealthcareProfileId> of(final String identifier) {
    if (StringUtils.isBlank(identifier)) {
      LOGGER.debug("A healthcare profile id cannot be empty.");
      return Optional.empty();

    } else if (!HEALTHCARE_PROFILE_ID_PATTERN.matcher(identifier).matches()) {
      LOGGER.debug("[{}] is invalid. An healthcare profile id must of the form {}.", identifier,
          HEALTHCARE_PROFILE_ID_PATTERN_AS_STRING);
      return Optional.empty();

    } else {
      return Optional.of(new HealthcareProfileId(identifier));
    }
  }

  /**
   * Returns a healthcare profile id for the given {@link IdentifyingEhealthQuality profile id holder}.
   *
   * @param identifyingEhealthQuality
   *    the {@link IdentifyingEhealthQuality profile id holder}.
   * @return a {@link HealthcareProfileId healthcare profile id}.
   */
  public HealthcareProfileId of(final IdentifyingEhealthQuality identifyingEhealthQuality) {
    Validate.notNull(identifyingEhealthQuality);

    // The quality name together with the base identifier decides the id, so the same identifier
    // under two different quality names gives two different profile ids.
    final String profileIdentifier = profileIdentifierToHash(identifyingEhealthQuality);
    // The quality object goes in only for the debug log.
    final String hash = calculateProfileId(profileIdentifier, identifyingEhealthQuality);
    return new HealthcareProfileId(hash);
  }

  /**
   * Returns a healthcare profile id for the given {@link ProfessionCode profession code} and {@link NonAuthenticEntityId non-authentic entity id}.
   *
   * @param professionCode
   *    the {@link ProfessionCode profession code}.
   * @param nonAuthenticEntityId
   *    the {@link NonAuthenticEntityId non-authentic entity id}. Must not be null.
   * @return a {@link HealthcareProfileId healthcare profile id}.
   */
  public HealthcareProfileId of(final ProfessionCode professionCode, final NonAuthenticEntityId nonAuthenticEntityId) {
    Validate.notNull(nonAuthenticEntityId);

    // The code is joined directly to the full non-authentic id string, not to its base identifier,
    // and with no separator between them.
    final String identifierToHash = professionCode.asString() + nonAuthenticEntityId.asString();
    final String hash = calculateProfileId(identifierToHash, nonAuthenticEntityId);
    return new HealthcareProfileId(hash);
  }

  /**
   * Returns a healthcare profile id for the given {@link OrganizationRoleCode organization role code} and {@link NonAuthenticEntityId non-authentic entity id}.
   *
   * @param organizationRoleCode
   *    the {@link OrganizationRoleCode organization role code}.
   * @param nonAuthenticEntityId
   *    the {@link NonAuthenticEntityId non-authentic entity id}. Must not be null.
   * @return a {@link HealthcareProfileId healthcare profile id}.
   */
  public HealthcareProfileId of(final OrganizationRoleCode organizationRoleCode, final NonAuthenticEntityId nonAuthenticEntityId) {
    Validate.notNull(nonAuthenticEntityId);

    // Built in the same way as the profession-code variant, so a role code and a profession code
    // with equal strings would produce the same input here.
    final String identifierToHash = organizationRoleCode.asString() + nonAuthenticEntityId.asString();
    final String hash = calculateProfileId(identifierToHash, nonAuthenticEntityId);
    return new HealthcareProfileId(hash);
  }

  /**
   * Joins the quality name string to the base identifier string of the quality's identifier
   * without a separator: a name "A" and a base "123" give "A123".
   */
  private String profileIdentifierToHash(final IdentifyingEhealthQuality identifyingEhealthQuality) {
    final EhealthQualityName ehealthQualityName = identifyingEhealthQuality.getName();
    final Identifier baseIdentifier = identifyingEhealthQuality.getIdentifier().getBaseIdentifier();
    return ehealthQualityName.asString() + baseIdentifier.asString();
  }

  /**
   * Returns a healthcare profile id for the given {@link IdentifyingEhealthQuality caregiver profile id holder} and
   * {@link IdentifyingEhealthQuality organization profile id holder}.
   *
   * @param caregiverIdentifyingEhealthQuality
   *    the {@link IdentifyingEhealthQuality caregiver profile id holder}.
   * @param organizationIdentifyingEhealthQuality
   *    the {@link IdentifyingEhealthQuality organization profile id holder}.
   * @return a {@link HealthcareProfileId healthcare profile id}.
   */
  public HealthcareProfileId of(final IdentifyingEhealthQuality caregiverIdentifyingEhealthQuality,
                                final IdentifyingEhealthQuality organizationIdentifyingEhealthQuality) {
    Validate.notNull(caregiverIdentifyingEhealthQuality);
    Validate.notNull(organizationIdentifyingEhealthQuality);
    // Validate.isTrue throws IllegalArgumentException unless the first argument is a professional
    // and the second an organisation, so swapping the two arguments fails instead of returning an
    // id.
    Validate.isTrue(caregiverIdentifyingEhealthQuality.isProfessional() && organizationIdentifyingEhealthQuality.isOrganisation());

    final String caregiverIdentifierToHash = profileIdentifierToHash(caregiverIdentifyingEhealthQuality);
    // This equals the id that of(IdentifyingEhealthQuality) would return for the caregiver on its
    // own.
    final String caregiverProfileId = calculateProfileId(caregiverIdentifierToHash, caregiverIdentifyingEhealthQuality);
    final String organizationIdentifierToHash = profileIdentifierToHash(organizationIdentifyingEhealthQuality);
    final String organizationProfileId = calculateProfileId(organizationIdentifierToHash, organizationIdentifyingEhealthQuality);
    // Only for logging; it shows the unhashed inputs, not the intermediate hashes.
    final String combinedReferenceString = String.format("caregiver identifier [%s], organization identifier [%s]", caregiverIdentifierToHash, organizationIdentifierToHash);
    // Two 96-character hashes give a 192-character input, with the caregiver's hash first; the
    // result is again 96 hex characters.
    final String hash = calculateProfileId(caregiverProfileId + organizationProfileId, combinedReferenceString);
    return new HealthcareProfileId(hash);
  }

  /**
   * Returns a healthcare profile id for the given {@link DepartmentId Department Id} and {@link IdentifyingEhealthQuality organization profile id holder}.
   *
   * @param departmentId
   *    the {@link DepartmentId Department Id}.
   * @param organizationIdentifyingEhealthQuality
   *    the {@link IdentifyingEhealthQuality organization profile id holder}.
   * @return a {@link HealthcareProfileId healthcare profile id}.
   */
  public HealthcareProfileId of(final DepartmentId departmentId,
                                final IdentifyingEhealthQuality organizationIdentifyingEhealthQuality) {
    Validate.notNull(departmentId);
    Validate.notNull(organizationIdentifyingEhealthQuality);
    // Only an organisation quality is accepted here; any other kind fails with
    // IllegalArgumentException.
    Validate.isTrue(organizationIdentifyingEhealthQuality.isOrganisation());

    final String organizationIdentifierToHash = profileIdentifierToHash(organizationIdentifyingEhealthQuality);
    final String organizationProfileId = calculateProfileId(organizationIdentifierToHash, organizationIdentifyingEhealthQuality);
    final String combinedReferenceString = String.format("DepartmentId [%s], organization identifier [%s]", departmentId, organizationIdentifierToHash);

    // The department id joins the combined input through its toString, in front of the
    // organization's 96-character hash.
    final String hash = calculateProfileId(departmentId + organizationProfileId, combinedReferenceString);
    return new HealthcareProfileId(hash);
  }

  /**
   * Returns a healthcare profile id for the given {@link SiteNumber Site Number} and {@link IdentifyingEhealthQuality organization profile id holder}.
   *
   * @param siteNumber
   *    the {@link SiteNumber Site Number}.
   * @param organizationIdentifyingEhealthQuality
   *    the {@link IdentifyingEhealthQuality organization profile id holder}.
   * @return a {@link HealthcareProfileId healthcare profile id}.
   */
  public HealthcareProfileId of(final SiteNumber siteNumber,
                                final IdentifyingEhealthQuality organizationIdentifyingEhealthQuality) {
    Validate.notNull(siteNumber);
    Validate.notNull(organizationIdentifyingEhealthQuality);
    Validate.isTrue(organizationIdentifyingEhealthQuality.isOrganisation());

    final String organizationIdentifierToHash = profileIdentifierToHash(organizationIdentifyingEhealthQuality);
    final String organizationProfileId = calculateProfileId(organizationIdentifierToHash, organizationIdentifyingEhealthQuality);
    final String combinedReferenceString = String.format("SiteNumber [%s], organization identifier [%s]", siteNumber, organizationIdentifierToHash);
    // Built like the department variant, with the site number's toString taking the department
    // id's place.
    final String hash = calculateProfileId(siteNumber + organizationProfileId, combinedReferenceString);
    return new HealthcareProfileId(hash);
  }

  /**
   * Calculates the healthcare profile identifier for the given profileIdentifier String, as the SHA-384 hash of the
   * given string prefixed with "Profile=".
   *
   * @param profileIdentifier
   *    The profile identifier for which to calculate the profile identifier. Must not be blank.
   * @param input Additional input, only used for logging. Must not be null.
   * @return The SHA-384 hash of the prefixed string.
   */
  private String calculateProfileId(final String profileIdentifier, final Object input) {
    // Rejects null or blank input with an exception, so no id is ever produced from "Profile="
    // alone.
    Validate.notBlank(profileIdentifier);
    Validate.notNull(input);

    // The "Profile=" prefix keeps profile hashes apart from entity hashes built from the same
    // string.
    final String stringToHash = "Profile=" + profileIdentifier;
    LOGGER.debug("Profile identifier string to hash [{}] for input [{}]", stringToHash, input);
    return DigestUtils.sha384Hex(stringToHash);
  }
}
