/*
 * Turns identifiers of caregivers, organizations, departments and sites into 64-character
 * lowercase hexadecimal healthcare entity ids, and checks that such ids are well formed. The
 * public overloads taking one identifier go through calculateEntityIdOfPrimaryEntity. The
 * overloads taking two identifiers go through one of three calculateEntityIdOf…InOrganization
 * helpers. All of these end in the private of(String, Object), which hashes "Entity=" plus a
 * string with SHA-256. The hex digest therefore always satisfies the pattern that of(String)
 * checks, so a computed id can be stored and parsed back. The class keeps no state apart from
 * static constants, so a single shared instance serves all callers.
 */
package be.seldetor.commons.core.domain.identifier;

import java.util.Optional;
import java.util.regex.Pattern;

import org.apache.commons.codec.digest.DigestUtils;
import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.Validate;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public final class HealthcareEntityIdType extends AbstractIdentifierType<HealthcareEntityId> {

  private static final Logger LOGGER = LoggerFactory.getLogger(HealthcareEntityIdType.class);
  /**
   * SHA-256 gives 32 bytes, which DigestUtils.sha256Hex writes as 64 lowercase hex characters, so
   * this pattern accepts exactly the strings the hashing methods produce; uppercase hex or any
   * other length is rejected.
   */
  private static final String HEALTHCARE_ENTITY_ID_PATTERN_AS_STRING = "^[a-f0-9]{64}$";
  private static final Pattern HEALTHCARE_ENTITY_ID_PATTERN = Pattern.compile(HEALTHCARE_ENTITY_ID_PATTERN_AS_STRING);

  /**
   * Package-private, so the instance created in Identifier.Type is the one used; the name passed
   * to super is what Type.forName looks up.
   */
  HealthcareEntityIdType() {
    super("HEALTHCARE_ENTITY_ID", HealthcareEntityId.class);
  }

  /**
   * Only checks the format of an id that already exists and never hashes; invalid input returns an
   * empty Optional instead of throwing, as the Type contract requires.
   */
  @Override
  public Optional<HealthcareEntityId> of(final String identifier) {
    // isBlank is also true for null, so null, "" and "   " all take this branch.
    if (StringUtils.isBlank(identifier)) {
      LOGGER.debug("A healthcare entity id cannot be empty.");
      return Optional.empty();

    } else if (!HEALTHCARE_ENTITY_ID_PATTERN.matcher(identifier).matches()) {
      // Covers wrong length, uppercase letters and non-hex characters, for example a 63-character
      // string or one containing 'G'.
      LOGGER.debug("[{}] is invalid. An healthcare entity id must of the form {}.", identifier,
          HEALTHCARE_ENTITY_ID_PATTERN_AS_STRING);
      return Optional.empty();

    } else {
      // The string is wrapped as given; no case folding is needed because the pattern allows only
      // lowercase.
      return Optional.of(new HealthcareEntityId(identifier));
    }
  }

  /**
   * Returns a healthcare entity id for the given {@link CorilusPersonId corilus person id}.
   *
   * @param caregiverIdentifier
   *    the {@link CorilusPersonId corilus person id} representing the caregiver.
   * @return a {@link HealthcareEntityId healthcare entity id}.
   */
  public HealthcareEntityId of(final CorilusPersonId caregiverIdentifier) {
    // Every single-identifier overload below delegates here, so the type of the argument decides
    // which overload is called but not how the hash is computed.
    return calculateEntityIdOfPrimaryEntity(caregiverIdentifier);
  }

  /**
   * Returns a healthcare entity id for the given {@link NihiiNumber nihii number}.
   *
   * @param organizationIdentifier
   *    the {@link NihiiNumber nihii number} representing the healthcare organization.
   * @return a {@link HealthcareEntityId healthcare entity id}.
   */
  public HealthcareEntityId of(final NihiiNumber organizationIdentifier) {
    return calculateEntityIdOfPrimaryEntity(organizationIdentifier);
  }

  /**
   * Returns a healthcare entity id for the given {@link CbeNumber cbe number}.
   *
   * @param organizationIdentifier
   *    the {@link CbeNumber cbe number} representing the healthcare organization.
   * @return a {@link HealthcareEntityId healthcare entity id}.
   */
  public HealthcareEntityId of(final CbeNumber organizationIdentifier) {
    return calculateEntityIdOfPrimaryEntity(organizationIdentifier);
  }

  /**
   * Returns a healthcare entity id for the given {@link EhpNumber ehp number}.
   *
   * @param organizationIdentifier
   *    the {@link EhpNumber ehp number} representing the healthcare organization.
   * @return a {@link HealthcareEntityId healthcare entity id}.
   */
  public HealthcareEntityId of(final EhpNumber organizationIdentifier) {
    return calculateEntityIdOfPrimaryEntity(organizationIdentifier);
  }

  /**
   * Returns a healthcare entity id for the given {@link NonAuthenticEntityId non-authentic entity id}.
   *
   * @param nonAuthenticEntityId
   *    the {@link NonAuthenticEntityId non-authentic entity id} representing the entity
   * @return a {@link HealthcareEntityId healthcare entity id}.
   */
  public HealthcareEntityId of(final NonAuthenticEntityId nonAuthenticEntityId) {
    return calculateEntityIdOfPrimaryEntity(nonAuthenticEntityId);
  }

  /**
   * For the identifiers :
   * - Corilus person id
   * - NIHII number
   * - CBE number
   * - EHP number
   * - Non authentic id
   * We calculate the Healthcare ID with the identifier base String
   *
   * @param entityIdentifier The identifier
   * @return The healthcare entity id
   */
  private HealthcareEntityId calculateEntityIdOfPrimaryEntity(final Identifier entityIdentifier) {
    // Validate.notNull throws NullPointerException for a null argument; no id is ever produced
    // from null.
    Validate.notNull(entityIdentifier);

    // The hash is calculated on the base identifier of the given identifier
    final Identifier baseIdentifier = entityIdentifier.getBaseIdentifier();

    // Only the base identifier's string is hashed. Two identifiers that share a base identifier
    // therefore get the same entity id. The identifier object itself goes in only as the second
    // argument, which is used for logging.
    final String hash = of(baseIdentifier.asString(), baseIdentifier);
    // The hash is already 64 lowercase hex characters, so the constructor gets a value that
    // of(String) would also accept.
    return new HealthcareEntityId(hash);
  }

  /**
   * Returns a healthcare entity id, unique for the combination of {@link CorilusPersonId corilus person id} and {@link NihiiNumber nihii number}
   *
   * @param caregiverIdentifier
   *    the {@link CorilusPersonId corilus person id} representing the caregiver.
   * @param organizationIdentifier
   *    the {@link NihiiNumber nihii number} representing the healthcare organization.
   * @return a {@link HealthcareEntityId healthcare entity id}.
   */
  public HealthcareEntityId of(final CorilusPersonId caregiverIdentifier, final NihiiNumber organizationIdentifier) {
    // Argument order matters. The caregiver hash goes first in the concatenated input, so the same
    // two identifiers combined in the other order would give a different id.
    return calculateEntityIdOfCaregiverInOrganization(caregiverIdentifier, organizationIdentifier);

  }

  /**
   * Returns a healthcare entity id, unique for the combination of {@link CorilusPersonId corilus person id} and {@link CbeNumber cbe number}
   *
   * @param caregiverIdentifier
   *    the {@link CorilusPersonId corilus person id} representing the caregiver.
   * @param organizationIdentifier
   *    the {@link CbeNumber cbe number} representing the healthcare organization.
   * @return a {@link HealthcareEntityId healthcare entity id}.
   */
  public HealthcareEntityId of(final CorilusPersonId caregiverIdentifier, final CbeNumber organizationIdentifier) {
    return calculateEntityIdOfCaregiverInOrganization(caregiverIdentifier, organizationIdentifier);
  }

  /**
   * Returns a healthcare entity id, unique for the combination of {@link CorilusPersonId corilus person id} and {@link EhpNumber EHP number}
   *
   * @param caregiverIdentifier
   *    the {@link CorilusPersonId corilus person id} representing the caregiver.
   * @param organizationIdentifier
   *    the {@link EhpNumber EHP number} representing the healthcare organization.
   * @return a {@link HealthcareEntityId healthcare entity id}.
   */
  public HealthcareEntityId of(final CorilusPersonId caregiverIdentifier, final EhpNumber organizationIdentifier) {
    return calculateEntityIdOfCaregiverInOrganization(caregiverIdentifier, organizationIdentifier);
  }

  /**
   * Hashes twice. First, each identifier's base string is hashed alone, exactly as
   * calculateEntityIdOfPrimaryEntity would do. Then the two 64-character hashes are joined into a
   * 128-character string, which is hashed again into the combined id.
   */
  private HealthcareEntityId calculateEntityIdOfCaregiverInOrganization(final CorilusPersonId caregiverIdentifier, final Identifier organizationIdentifier) {
    Validate.notNull(caregiverIdentifier);
    Validate.notNull(organizationIdentifier);

    // the entity ids are calculated on the base identifiers
    final String caregiverEntityId = of(caregiverIdentifier.getBaseIdentifier().asString(), caregiverIdentifier);
    // Uses the same base-identifier hashing as the single-entity path, so this value equals the
    // organization's own entity id.
    final String organizationEntityId = of(organizationIdentifier.getBaseIdentifier().asString(), organizationIdentifier);
    // The organization type name goes only into the logged reference string and never into the
    // hashed value.
    final String organizationIdentifierType = organizationIdentifier.getType().asString();
    // Built only for the debug log, so that a combined hash can be traced back to its two parts;
    // changing this text leaves the ids unchanged.
    final String combinedReferenceString =  String.format("caregiver entity id [%s], %s organization entity id [%s]", caregiverEntityId, organizationIdentifierType, organizationEntityId);
    // No separator is needed because both parts have a fixed length of 64. For example, caregiver
    // hash c and organization hash o give the hash of "Entity=" + c + o.
    final String hash = of(caregiverEntityId + organizationEntityId, combinedReferenceString);
    return new HealthcareEntityId(hash);
  }

  /**
   * Returns a healthcare entity id, unique for the combination of {@link DepartmentId department id} and {@link NihiiNumber nihii number}
   *
   * @param departmentId
   *    the {@link DepartmentId department id} representing a department in the {@link NihiiNumber} healthcare organization
   * @param organizationIdentifier
   *    the {@link NihiiNumber nihii number} representing the healthcare organization.
   * @return a {@link HealthcareEntityId healthcare entity id}.
   */
  public HealthcareEntityId of(final DepartmentId departmentId, final NihiiNumber organizationIdentifier) {
    return calculateEntityIdOfDepartmentInOrganization(departmentId, organizationIdentifier);

  }
  /**
   * Returns a healthcare entity id, unique for the combination of {@link DepartmentId department id} and {@link CbeNumber cbe number}
   *
   * @param departmentId
   *    the {@link DepartmentId department id} representing a department in the {@link CbeNumber} healthcare organization
   * @param organizationIdentifier
   *    the {@link CbeNumber cbe number} representing the healthcare organization.
   * @return a {@link HealthcareEntityId healthcare entity id}.
   */
  public HealthcareEntityId of(final DepartmentId departmentId, final CbeNumber organizationIdentifier) {
    return calculateEntityIdOfDepartmentInOrganization(departmentId, organizationIdentifier);
  }

  /**
   * Returns a healthcare entity id, unique for the combination of {@link DepartmentId department id} and {@link EhpNumber EHP number}
   *
   * @param departmentId
   *    the {@link DepartmentId department id} representing a department in the {@link EhpNumber} healthcare organization
   * @param organizationIdentifier
   *    the {@link EhpNumber EHP number} representing the healthcare organization.
   * @return a {@link HealthcareEntityId healthcare entity id}.
   */
  public HealthcareEntityId of(final DepartmentId departmentId, final EhpNumber organizationIdentifier) {
    return calculateEntityIdOfDepartmentInOrganization(departmentId, organizationIdentifier);
  }

  /**
   * Unlike the caregiver case, the department id is not reduced to a base identifier or hashed
   * first; it goes into the combined input as its plain string conversion.
   */
  private HealthcareEntityId calculateEntityIdOfDepartmentInOrganization(final DepartmentId departmentId, final Identifier organizationIdentifier) {
    Validate.notNull(departmentId);
    Validate.notNull(organizationIdentifier);

    // the organization entity id is calculated on the base identifier
    final String organizationEntityId = of(organizationIdentifier.getBaseIdentifier().asString(), organizationIdentifier);
    final String organizationIdentifierType = organizationIdentifier.getType().asString();

    // Only for logging; departmentId is formatted through its toString, just as in the
    // concatenation below.
    final String combinedReferenceString = String.format("Department id [%s], %s organisation entity id [%s]", departmentId, organizationIdentifierType, organizationEntityId);
    // String concatenation calls departmentId.toString(), so changing that method changes every
    // department-in-organization id already computed.
    final String hash = of(departmentId + organizationEntityId, combinedReferenceString);
    return new HealthcareEntityId(hash);

  }

  /**
   * Returns a healthcare entity id, unique for the combination of {@link SiteNumber site number} and {@link NihiiNumber nihii number}
   *
   * @param siteNumber
   *    the {@link SiteNumber site number} representing a site number associated to the {@link NihiiNumber} healthcare organization
   * @param organizationIdentifier
   *    the {@link NihiiNumber nihii number} representing the healthcare organization.
   * @return a {@link HealthcareEntityId healthcare entity id}.
   */
  public HealthcareEntityId of(final SiteNumber siteNumber, final NihiiNumber organizationIdentifier) {
    return calculateEntityIdOfCampusInOrganization(siteNumber, organizationIdentifier);
  }

  /**
   * Returns a healthcare entity id, unique for the combination of {@link SiteNumber site number} and {@link CbeNumber cbe number}
   *
   * @param siteNumber
   *    the {@link SiteNumber site number} representing a site number associated to the {@link CbeNumber} healthcare organization
   * @param organizationIdentifier
   *    the {@link CbeNumber cbe number} representing the healthcare organization.
   * @return a {@link HealthcareEntityId healthcare entity id}.
   */
  public HealthcareEntityId of(final SiteNumber siteNumber, final CbeNumber organizationIdentifier) {
    return calculateEntityIdOfCampusInOrganization(siteNumber, organizationIdentifier);
  }

  /**
   * Returns a healthcare entity id, unique for the combination of {@link SiteNumber site number} and {@link EhpNumber EHP number}
   *
   * @param siteNumber
   *    the {@link SiteNumber site number} representing a site number associated to the {@link EhpNumber} healthcare organization
   * @param organizationIdentifier
   *    the {@link EhpNumber EHP number} representing the healthcare organization.
   * @return a {@link HealthcareEntityId healthcare entity id}.
   */
  public HealthcareEntityId of(final SiteNumber siteNumber, final EhpNumber organizationIdentifier) {
    return calculateEntityIdOfCampusInOrganization(siteNumber, organizationIdentifier);
  }

  /**
   * Builds ids in the same way as the department variant, with the site number taking the
   * department id's place and going into the hash as its string conversion.
   */
  private HealthcareEntityId calculateEntityIdOfCampusInOrganization(final SiteNumber siteNumber, final Identifier organizationIdentifier) {
    Validate.notNull(siteNumber);
    Validate.notNull(organizationIdentifier);

    // the organization entity id is calculated on the base identifier
    final String organizationEntityId = of(organizationIdentifier.getBaseIdentifier().asString(), organizationIdentifier);
    final String organizationIdentifierType = organizationIdentifier.getType().asString();

    // Only for the debug log; the text does not affect the resulting id.
    final String combinedReferenceString = String.format("Campus site number [%s], %s organisation entity id [%s]", siteNumber, organizationIdentifierType, organizationEntityId);
    // The site number's toString comes first, followed by the 64-character organization hash, and
    // that order decides the resulting id.
    final String hash = of(siteNumber + organizationEntityId, combinedReferenceString);
    return new HealthcareEntityId(hash);
  }

  /**
   * Calculates the healthcare entity identifier for the given entityIdentifier String, as the SHA-256 hash of the
   * given string prefixed with "Entity=".
   *
   * @param entityIdentifier
   *    The identifier for which to calculate the entity identifier. Must not be blank.
   * @param input Additional input, only used for logging. Must not be null.
   * @return The SHA-256 hash of the prefixed string.
   */
  private String of(final String entityIdentifier, final Object input) {
    // A blank string is rejected with an exception rather than hashed, so every id comes from a
    // non-blank string.
    Validate.notBlank(entityIdentifier);
    Validate.notNull(input);

    // The "Entity=" prefix keeps these hashes apart from the "Profile=" hashes in
    // HealthcareProfileIdType, even when the underlying string is the same.
    final String stringToHash = "Entity=" + entityIdentifier;
    LOGGER.debug("Entity identifier string to hash [{}] for input [{}]", stringToHash, input);
    // Returns 64 lowercase hex characters, for example for the input "Entity=12345678".
    return DigestUtils.sha256Hex(stringToHash);
  }
}
