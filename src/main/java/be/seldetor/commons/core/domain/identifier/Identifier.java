/*
 * Defines the contract that every identifier value follows, and the Type registry that links a
 * type name to its parser and implementation class. Conversion between the general interface and a
 * concrete class goes through as(Type) or getIdentifierAs(Type). Identifiers sort first by type
 * name and then by string value. Type holds one shared instance of each identifier type, and
 * forName and forImplementation search these through values().
 */
package be.seldetor.commons.core.domain.identifier;

import java.io.Serializable;
import java.util.Arrays;
import java.util.Collection;
import java.util.Optional;

import org.apache.commons.lang3.Validate;
import org.springframework.lang.Nullable;

public interface Identifier extends Serializable, Comparable<Identifier> {

  /**
   * Plays the same role as {@link #as(Type)}, but throws an {@link IllegalStateException} if the given type
   * is not the same as this identifier's type.
   *
   * @param type The type to convert to.
   * @param <T> The implementation class of Identifier related to the requested type.
   * @return An identifier of the requested type.
   * @throws IllegalStateException if this identifier's type does not match the given type.
   */
  default <T extends Identifier> T getIdentifierAs(final Type<T> type) {
    // Turns the empty Optional from as(type) into an IllegalStateException whose message includes
    // this identifier and the type asked for.
    return as(type).orElseThrow(
        () -> new IllegalStateException("Identifier [" + this + "] is not of requested type [" + type + "]")
    );
  }

  /**
   * If this identifier's type is the same as the given type, this identifier is returned.
   * If this identifier's type is not the same as the given type, an {@link Optional#empty()} is returned.
   *
   * @param type The type of the identifier.
   * @param <T> The implementation class of the identifier.
   * @return
   *    An optional of this identifier if the given type is also this identifier's type,
   *    an {@link Optional#empty()} otherwise.
   */
  <T extends Identifier> Optional<T> as(Type<T> type);

  /**
   * @param type The type to check against. Must not be null.
   * @return true if the given type is the same type as this identifier, false otherwise.
   */
  default boolean isOfType(final Type<?> type) {
    Validate.notNull(type);
    // Depends on the equals of the concrete type class; the types in the registry are single
    // shared instances.
    return getType().equals(type);
  }

  /**
   * @param types The types to check against. Must not be null or empty.
   * @return true if one of the given types is the same type as this identifier, false otherwise.
   */
  default boolean isOneOfTypes(final Type<?>... types) {
    Validate.notEmpty(types);
    // Validate.notEmpty rejects a null or empty array before it is wrapped, so calling
    // isOneOfTypes() with no arguments throws instead of returning false.
    return isOneOfTypes(Arrays.asList(types));
  }

  /**
   * @param types The types to check against. Must not be null or empty.
   * @return true if one of the given types is the same type as this identifier, false otherwise.
   */
  default boolean isOneOfTypes(final Collection<Type<?>> types) {
    Validate.notEmpty(types);
    // contains uses equals on the types, so for an identifier of type NIHII, isOneOfTypes(NIHII,
    // CBE) is true.
    return types.contains(getType());
  }

  /**
   * @param <T> The implementation class of the identifier.
   * @return The type of this identifier.
   */
  <T extends Identifier> Type<T> getType();

  @Override
  default int compareTo(final Identifier other) {
    Validate.notNull(other);
    // Compares the type name strings first, so every identifier of one type sorts before or after
    // every identifier of another type, whatever their values.
    final int result = getType().compareTo(other.getType());
    // Within one type the order is plain String order, which for numbers compares text rather than
    // numeric value: "10" sorts before "9".
    return result == 0 ? asString().compareTo(other.asString()) : result;
  }

  String asString();

  /**
   * @return The formatted representation of this identifier.
   */
  String asFormattedString();

  /**
   * Returns this identifier as a base identifier.
   *
   * @return this identifier as a base identifier.
   */
  Identifier getBaseIdentifier();

  /**
   * Each constant below is an implicitly public static final field, created once when this
   * interface is initialized, and the same instance is used wherever it is referred to.
   */
  interface Type<T extends Identifier> extends Comparable<Type<?>> {

    SsinType SSIN = new SsinType();
    NihiiNumberType NIHII = new NihiiNumberType();
    CbeNumberType CBE = new CbeNumberType();
    EhpNumberType EHP = new EhpNumberType();
    SiteNumberType SITE_NUMBER = new SiteNumberType();
    UsernameType USERNAME = new UsernameType();
    InstallationIdType INSTALLATION_ID = new InstallationIdType();
    SupportCardNumberType SUPPORT_CARD_NUMBER = new SupportCardNumberType();
    HealthcareEntityIdType HEALTHCARE_ENTITY_ID = new HealthcareEntityIdType();
    HealthcareProfileIdType HEALTHCARE_PROFILE_ID = new HealthcareProfileIdType();
    HealthcareActorIdType HEALTHCARE_ACTOR_ID = new HealthcareActorIdType();
    DepartmentIdType DEPARTMENT_ID = new DepartmentIdType();
    CorilusPersonIdType CORILUS_PERSON_ID = new CorilusPersonIdType();
    NonAuthenticEntityIdType NON_AUTHENTIC_ENTITY_ID = new NonAuthenticEntityIdType();
    HealthConnectWorkspaceIdType HEALTHCONNECT_WORKSPACE_ID = new HealthConnectWorkspaceIdType();
    HealthConnectTenantIdType HEALTHCONNECT_TENANT_ID = new HealthConnectTenantIdType();
    AuthorizationIdType AUTHORIZATION_ID = new AuthorizationIdType();
    AccountIdType ACCOUNT_ID = new AccountIdType();
    ClientIdType CLIENT_ID = new ClientIdType();
    HealthcareOrganizationNumberType HEALTHCARE_ORGANIZATION_NUMBER = new HealthcareOrganizationNumberType();
    PsychologistRegistrationNumberType PSYCHOLOGIST_REGISTRATION_NR = new PsychologistRegistrationNumberType();
    VatNumberType VAT_NUMBER = new VatNumberType();
    GlobalLocationNumberType GLOBAL_LOCATION_NUMBER = new GlobalLocationNumberType();
    VisumNumberType VISUM_NUMBER = new VisumNumberType();

    /**
     * This function should never throw an exception when calling for identifiers of unsupported types but always
     * return {@link Optional#empty()}.
     *
     * @param identifier The identifier string.
     * @return The identifier.
     */
    Optional<T> of(String identifier);

    @Override
    default int compareTo(final Type<?> other) {
      Validate.notNull(other);
      // Orders types by their name string alone, which is also the first key in
      // Identifier.compareTo.
      return asString().compareTo(other.asString());
    }

    String asString();

    /**
     * Returns the implementation type of the type.
     */
    Class<T> getImplementationType();

    @Nullable
    static Type<? extends Identifier> forImplementation(final Class<?> implementation) {
      // Linear search through values(). The first type whose implementation class equals the
      // argument wins, and null is returned when none matches, including for a null argument.
      for (final Type<? extends Identifier> type : values()) {
        if (type.getImplementationType().equals(implementation)) {
          return type;
        }
      }
      return null;
    }

    static Collection<Type<? extends Identifier>> values() {
      // Every constant declared above has to be listed here by hand, or forName and
      // forImplementation will not find it. Arrays.asList builds a new fixed-size list on each
      // call.
      return Arrays.asList(SSIN, NIHII, CBE, EHP, SITE_NUMBER, USERNAME, INSTALLATION_ID, SUPPORT_CARD_NUMBER, HEALTHCARE_ACTOR_ID,
          HEALTHCARE_ENTITY_ID, HEALTHCARE_PROFILE_ID, DEPARTMENT_ID, CORILUS_PERSON_ID, HEALTHCONNECT_WORKSPACE_ID,
          HEALTHCONNECT_TENANT_ID, AUTHORIZATION_ID, ACCOUNT_ID, CLIENT_ID, NON_AUTHENTIC_ENTITY_ID,
          HEALTHCARE_ORGANIZATION_NUMBER, PSYCHOLOGIST_REGISTRATION_NR, VAT_NUMBER, GLOBAL_LOCATION_NUMBER,
          VISUM_NUMBER);
    }

    @Nullable
    static Type<? extends Identifier> forName(final String name) {
      // Matches the exact, case-sensitive name given to the type's constructor, such as
      // "HEALTHCARE_ENTITY_ID". An unknown name or null returns null instead of throwing.
      for (final Type<? extends Identifier> type : values()) {
        if (type.asString().equals(name)) {
          return type;
        }
      }
      return null;
    }
  }
}
