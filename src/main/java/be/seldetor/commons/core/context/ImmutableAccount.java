package be.seldetor.commons.core.context;

import be.seldetor.commons.core.account.WorkspaceRole;
import be.seldetor.commons.core.domain.identifier.AccountId;

import com.google.errorprone.annotations.CanIgnoreReturnValue;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Objects;

import javax.annotation.CheckReturnValue;
import javax.annotation.Nullable;
import javax.annotation.ParametersAreNonnullByDefault;
import javax.annotation.concurrent.Immutable;

import org.immutables.value.Generated;

@Generated(from = "Account", generator = "Immutables")
@ParametersAreNonnullByDefault
@CheckReturnValue
@Immutable
@SuppressWarnings({"all"})
public final class ImmutableAccount implements Account {
  private final AccountId accountId;
  private final String firstName;
  private final String lastName;
  private final WorkspaceRole workspaceRole;
  private final Locale locale;

  private ImmutableAccount(
      AccountId accountId,
      String firstName,
      String lastName,
      WorkspaceRole workspaceRole,
      Locale locale) {
    this.accountId = Objects.requireNonNull(accountId, "accountId");
    this.firstName = Objects.requireNonNull(firstName, "firstName");
    this.lastName = Objects.requireNonNull(lastName, "lastName");
    this.workspaceRole = Objects.requireNonNull(workspaceRole, "workspaceRole");
    this.locale = Objects.requireNonNull(locale, "locale");
  }

  private ImmutableAccount(
      ImmutableAccount original,
      AccountId accountId,
      String firstName,
      String lastName,
      WorkspaceRole workspaceRole,
      Locale locale) {
    this.accountId = accountId;
    this.firstName = firstName;
    this.lastName = lastName;
    this.workspaceRole = workspaceRole;
    this.locale = locale;
  }

  /**
   * @return The value of the {@code accountId} attribute
   */
  @Override
  public AccountId getAccountId() {
    return accountId;
  }

  /**
   * @return The value of the {@code firstName} attribute
   */
  @Override
  public String getFirstName() {
    return firstName;
  }

  /**
   * @return The value of the {@code lastName} attribute
   */
  @Override
  public String getLastName() {
    return lastName;
  }

  /**
   * @return The value of the {@code workspaceRole} attribute
   */
  @Override
  public WorkspaceRole getWorkspaceRole() {
    return workspaceRole;
  }

  /**
   * @return The value of the {@code locale} attribute
   */
  @Override
  public Locale getLocale() {
    return locale;
  }

  /**
   * Copy the current immutable object by setting a value for the {@link Account#getAccountId() accountId} attribute.
   * A shallow reference equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for accountId
   * @return A modified copy of the {@code this} object
   */
  public final ImmutableAccount withAccountId(AccountId value) {
    if (this.accountId == value) return this;
    AccountId newValue = Objects.requireNonNull(value, "accountId");
    return new ImmutableAccount(this, newValue, this.firstName, this.lastName, this.workspaceRole, this.locale);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link Account#getFirstName() firstName} attribute.
   * An equals check used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for firstName
   * @return A modified copy of the {@code this} object
   */
  public final ImmutableAccount withFirstName(String value) {
    String newValue = Objects.requireNonNull(value, "firstName");
    if (this.firstName.equals(newValue)) return this;
    return new ImmutableAccount(this, this.accountId, newValue, this.lastName, this.workspaceRole, this.locale);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link Account#getLastName() lastName} attribute.
   * An equals check used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for lastName
   * @return A modified copy of the {@code this} object
   */
  public final ImmutableAccount withLastName(String value) {
    String newValue = Objects.requireNonNull(value, "lastName");
    if (this.lastName.equals(newValue)) return this;
    return new ImmutableAccount(this, this.accountId, this.firstName, newValue, this.workspaceRole, this.locale);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link Account#getWorkspaceRole() workspaceRole} attribute.
   * A shallow reference equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for workspaceRole
   * @return A modified copy of the {@code this} object
   */
  public final ImmutableAccount withWorkspaceRole(WorkspaceRole value) {
    WorkspaceRole newValue = Objects.requireNonNull(value, "workspaceRole");
    if (this.workspaceRole == newValue) return this;
    return new ImmutableAccount(this, this.accountId, this.firstName, this.lastName, newValue, this.locale);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link Account#getLocale() locale} attribute.
   * A shallow reference equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for locale
   * @return A modified copy of the {@code this} object
   */
  public final ImmutableAccount withLocale(Locale value) {
    if (this.locale == value) return this;
    Locale newValue = Objects.requireNonNull(value, "locale");
    return new ImmutableAccount(this, this.accountId, this.firstName, this.lastName, this.workspaceRole, newValue);
  }

  /**
   * This instance is equal to all instances of {@code ImmutableAccount} that have equal attribute values.
   * @return {@code true} if {@code this} is equal to {@code another} instance
   */
  @Override
  public boolean equals(@Nullable Object another) {
    if (this == another) return true;
    return another instanceof ImmutableAccount
        && equalsByValue((ImmutableAccount) another);
  }

  private boolean equalsByValue(ImmutableAccount another) {
    return accountId.equals(another.accountId)
        && firstName.equals(another.firstName)
        && lastName.equals(another.lastName)
        && workspaceRole.equals(another.workspaceRole)
        && locale.equals(another.locale);
  }

  /**
   * Computes a hash code from attributes: {@code accountId}, {@code firstName}, {@code lastName}, {@code workspaceRole}, {@code locale}.
   * @return hashCode value
   */
  @Override
  public int hashCode() {
    int h = 5381;
    h += (h << 5) + accountId.hashCode();
    h += (h << 5) + firstName.hashCode();
    h += (h << 5) + lastName.hashCode();
    h += (h << 5) + workspaceRole.hashCode();
    h += (h << 5) + locale.hashCode();
    return h;
  }

  /**
   * Prints the immutable value {@code Account} with attribute values.
   * @return A string representation of the value
   */
  @Override
  public String toString() {
    return "Account{"
        + "accountId=" + accountId
        + ", firstName=" + firstName
        + ", lastName=" + lastName
        + ", workspaceRole=" + workspaceRole
        + ", locale=" + locale
        + "}";
  }

  /**
   * Construct a new immutable {@code Account} instance.
   * @param accountId The value for the {@code accountId} attribute
   * @param firstName The value for the {@code firstName} attribute
   * @param lastName The value for the {@code lastName} attribute
   * @param workspaceRole The value for the {@code workspaceRole} attribute
   * @param locale The value for the {@code locale} attribute
   * @return An immutable Account instance
   */
  public static ImmutableAccount of(AccountId accountId, String firstName, String lastName, WorkspaceRole workspaceRole, Locale locale) {
    return new ImmutableAccount(accountId, firstName, lastName, workspaceRole, locale);
  }

  /**
   * Creates an immutable copy of a {@link Account} value.
   * Uses accessors to get values to initialize the new immutable instance.
   * If an instance is already immutable, it is returned as is.
   * @param instance The instance to copy
   * @return A copied immutable Account instance
   */
  public static ImmutableAccount copyOf(Account instance) {
    if (instance instanceof ImmutableAccount) {
      return (ImmutableAccount) instance;
    }
    return ImmutableAccount.builder()
        .accountId(instance.getAccountId())
        .firstName(instance.getFirstName())
        .lastName(instance.getLastName())
        .workspaceRole(instance.getWorkspaceRole())
        .locale(instance.getLocale())
        .build();
  }

  @Generated(from = "Account", generator = "Immutables")
  private static class SerialForm implements Serializable {
    private static final long serialVersionUID = 0;
    private final String[] names;
    private final Object[] values;

    SerialForm(ImmutableAccount instance) {
      List<String> names = new ArrayList<String>(5);
      List<Object> values = new ArrayList<Object>(5);
      names.add("accountId"); values.add(instance.getAccountId());
      names.add("firstName"); values.add(instance.getFirstName());
      names.add("lastName"); values.add(instance.getLastName());
      names.add("workspaceRole"); values.add(instance.getWorkspaceRole());
      names.add("locale"); values.add(instance.getLocale());
      this.names = names.toArray(new String[names.size()]);
      this.values = values.toArray();
    }

    Object readResolve() {
      Builder builder = (Builder) ImmutableAccount.builder();
      for (int i = 0; i < names.length; i++) {
        String name = names[i];
        if ("accountId".equals(name)) builder.accountId((AccountId) toSingle("accountId", values[i]));
        else if ("firstName".equals(name)) builder.firstName((String) toSingle("firstName", values[i]));
        else if ("lastName".equals(name)) builder.lastName((String) toSingle("lastName", values[i]));
        else if ("workspaceRole".equals(name)) builder.workspaceRole((WorkspaceRole) toSingle("workspaceRole", values[i]));
        else if ("locale".equals(name)) builder.locale((Locale) toSingle("locale", values[i]));
      }
      return builder.build();
    }

    private static Object toSingle(String attribute, Object value) {
      if (value instanceof Object[]) {
        Object[] elements = (Object[]) value;
        if (elements.length == 1) {
          return elements[0];
        } else {
          throw new IllegalStateException("Cannot extract scalar value for attribute '"+attribute+"' from array of length "+elements.length);
        }
      }
      return value;
    }
  }

  private Object writeReplace() {
    return new SerialForm(this);
  }

  /**
   * Creates a builder for {@link ImmutableAccount ImmutableAccount}.
   * <pre>
   * ImmutableAccount.builder()
   *    .accountId(be.seldetor.commons.core.domain.identifier.AccountId) // required {@link Account#getAccountId() accountId}
   *    .firstName(String) // required {@link Account#getFirstName() firstName}
   *    .lastName(String) // required {@link Account#getLastName() lastName}
   *    .workspaceRole(be.seldetor.commons.core.account.WorkspaceRole) // required {@link Account#getWorkspaceRole() workspaceRole}
   *    .locale(java.util.Locale) // required {@link Account#getLocale() locale}
   *    .build();
   * </pre>
   * @return A new ImmutableAccount builder
   */
  public static AccountIdBuildStage builder() {
    return new Builder();
  }

  /**
   * Builds instances of type {@link ImmutableAccount ImmutableAccount}.
   * Initialize attributes and then invoke the {@link #build()} method to create an
   * immutable instance.
   * <p><em>{@code Builder} is not thread-safe and generally should not be stored in a field or collection,
   * but instead used immediately to create instances.</em>
   */
  @Generated(from = "Account", generator = "Immutables")
  public static final class Builder implements AccountIdBuildStage, FirstNameBuildStage, LastNameBuildStage, WorkspaceRoleBuildStage, LocaleBuildStage, BuildFinal {
    private static final long INIT_BIT_ACCOUNT_ID = 0x1L;
    private static final long INIT_BIT_FIRST_NAME = 0x2L;
    private static final long INIT_BIT_LAST_NAME = 0x4L;
    private static final long INIT_BIT_WORKSPACE_ROLE = 0x8L;
    private static final long INIT_BIT_LOCALE = 0x10L;
    private long initBits = 0x1f;

    private @Nullable AccountId accountId;
    private @Nullable String firstName;
    private @Nullable String lastName;
    private @Nullable WorkspaceRole workspaceRole;
    private @Nullable Locale locale;

    private Builder() {
    }

    /**
     * Initializes the value for the {@link Account#getAccountId() accountId} attribute.
     * @param accountId The value for accountId 
     * @return {@code this} builder for use in a chained invocation
     */
    @CanIgnoreReturnValue 
    public final Builder accountId(AccountId accountId) {
      checkNotIsSet(accountIdIsSet(), "accountId");
      this.accountId = Objects.requireNonNull(accountId, "accountId");
      initBits &= ~INIT_BIT_ACCOUNT_ID;
      return this;
    }

    /**
     * Initializes the value for the {@link Account#getFirstName() firstName} attribute.
     * @param firstName The value for firstName 
     * @return {@code this} builder for use in a chained invocation
     */
    @CanIgnoreReturnValue 
    public final Builder firstName(String firstName) {
      checkNotIsSet(firstNameIsSet(), "firstName");
      this.firstName = Objects.requireNonNull(firstName, "firstName");
      initBits &= ~INIT_BIT_FIRST_NAME;
      return this;
    }

    /**
     * Initializes the value for the {@link Account#getLastName() lastName} attribute.
     * @param lastName The value for lastName 
     * @return {@code this} builder for use in a chained invocation
     */
    @CanIgnoreReturnValue 
    public final Builder lastName(String lastName) {
      checkNotIsSet(lastNameIsSet(), "lastName");
      this.lastName = Objects.requireNonNull(lastName, "lastName");
      initBits &= ~INIT_BIT_LAST_NAME;
      return this;
    }

    /**
     * Initializes the value for the {@link Account#getWorkspaceRole() workspaceRole} attribute.
     * @param workspaceRole The value for workspaceRole 
     * @return {@code this} builder for use in a chained invocation
     */
    @CanIgnoreReturnValue 
    public final Builder workspaceRole(WorkspaceRole workspaceRole) {
      checkNotIsSet(workspaceRoleIsSet(), "workspaceRole");
      this.workspaceRole = Objects.requireNonNull(workspaceRole, "workspaceRole");
      initBits &= ~INIT_BIT_WORKSPACE_ROLE;
      return this;
    }

    /**
     * Initializes the value for the {@link Account#getLocale() locale} attribute.
     * @param locale The value for locale 
     * @return {@code this} builder for use in a chained invocation
     */
    @CanIgnoreReturnValue 
    public final Builder locale(Locale locale) {
      checkNotIsSet(localeIsSet(), "locale");
      this.locale = Objects.requireNonNull(locale, "locale");
      initBits &= ~INIT_BIT_LOCALE;
      return this;
    }

    /**
     * Builds a new {@link ImmutableAccount ImmutableAccount}.
     * @return An immutable instance of Account
     * @throws java.lang.IllegalStateException if any required attributes are missing
     */
    public ImmutableAccount build() {
      checkRequiredAttributes();
      return new ImmutableAccount(null, accountId, firstName, lastName, workspaceRole, locale);
    }

    private boolean accountIdIsSet() {
      return (initBits & INIT_BIT_ACCOUNT_ID) == 0;
    }

    private boolean firstNameIsSet() {
      return (initBits & INIT_BIT_FIRST_NAME) == 0;
    }

    private boolean lastNameIsSet() {
      return (initBits & INIT_BIT_LAST_NAME) == 0;
    }

    private boolean workspaceRoleIsSet() {
      return (initBits & INIT_BIT_WORKSPACE_ROLE) == 0;
    }

    private boolean localeIsSet() {
      return (initBits & INIT_BIT_LOCALE) == 0;
    }

    private static void checkNotIsSet(boolean isSet, String name) {
      if (isSet) throw new IllegalStateException("Builder of Account is strict, attribute is already set: " + name);
    }

    private void checkRequiredAttributes() {
      if (initBits != 0) {
        throw new IllegalStateException(formatRequiredAttributesMessage());
      }
    }

    private String formatRequiredAttributesMessage() {
      List<String> attributes = new ArrayList<String>();
      if (!accountIdIsSet()) attributes.add("accountId");
      if (!firstNameIsSet()) attributes.add("firstName");
      if (!lastNameIsSet()) attributes.add("lastName");
      if (!workspaceRoleIsSet()) attributes.add("workspaceRole");
      if (!localeIsSet()) attributes.add("locale");
      return "Cannot build Account, some of required attributes are not set " + attributes;
    }
  }

  /**
   * Build stage that initializes the mandatory {@link Account#getAccountId() accountId} attribute.
   */
  @Generated(from = "Account", generator = "Immutables")
  public interface BuildStart {
    FirstNameBuildStage accountId(AccountId accountId);
  }

  /**
   * First build stage, returned by {@link ImmutableAccount#builder()}.
   */
  @Generated(from = "Account", generator = "Immutables")
  public interface AccountIdBuildStage extends BuildStart {
  }

  /**
   * Build stage that initializes the mandatory {@link Account#getFirstName() firstName} attribute.
   */
  @Generated(from = "Account", generator = "Immutables")
  public interface FirstNameBuildStage {
    LastNameBuildStage firstName(String firstName);
  }

  /**
   * Build stage that initializes the mandatory {@link Account#getLastName() lastName} attribute.
   */
  @Generated(from = "Account", generator = "Immutables")
  public interface LastNameBuildStage {
    WorkspaceRoleBuildStage lastName(String lastName);
  }

  /**
   * Build stage that initializes the mandatory {@link Account#getWorkspaceRole() workspaceRole} attribute.
   */
  @Generated(from = "Account", generator = "Immutables")
  public interface WorkspaceRoleBuildStage {
    LocaleBuildStage workspaceRole(WorkspaceRole workspaceRole);
  }

  /**
   * Build stage that initializes the mandatory {@link Account#getLocale() locale} attribute.
   */
  @Generated(from = "Account", generator = "Immutables")
  public interface LocaleBuildStage {
    BuildFinal locale(Locale locale);
  }

  /**
   * Final build stage that builds a new {@link ImmutableAccount ImmutableAccount}.
   */
  @Generated(from = "Account", generator = "Immutables")
  public interface BuildFinal {
    ImmutableAccount build();
  }
}
