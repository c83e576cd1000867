package be.seldetor.emr.common.dto.helenaprocalendar.bulkimport;

import com.google.common.base.MoreObjects;
import com.google.common.primitives.Booleans;
import com.google.errorprone.annotations.CanIgnoreReturnValue;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import javax.annotation.CheckReturnValue;
import javax.annotation.Nullable;
import javax.annotation.ParametersAreNonnullByDefault;
import javax.annotation.concurrent.Immutable;
import javax.annotation.concurrent.NotThreadSafe;

import org.immutables.value.Generated;

@Generated(from = "BulkImportCalendarRequest", generator = "Immutables")
@ParametersAreNonnullByDefault
@Immutable
@CheckReturnValue
public final class ImmutableBulkImportCalendarRequest implements BulkImportCalendarRequest {
  private final String integratedId;
  private final String firstName;
  private final String lastName;
  private final String owner;
  private final boolean enableCalendarWebsite;

  private ImmutableBulkImportCalendarRequest(
      String integratedId,
      String firstName,
      String lastName,
      String owner,
      boolean enableCalendarWebsite) {
    this.integratedId = integratedId;
    this.firstName = firstName;
    this.lastName = lastName;
    this.owner = owner;
    this.enableCalendarWebsite = enableCalendarWebsite;
  }

  /**
   * @return the value of the {@code integratedId} attribute
   */
  @Override
  public String getIntegratedId() {
    return integratedId;
  }

  /**
   * @return the value of the {@code firstName} attribute
   */
  @Override
  public String getFirstName() {
    return firstName;
  }

  /**
   * @return the value of the {@code lastName} attribute
   */
  @Override
  public String getLastName() {
    return lastName;
  }

  /**
   * @return the value of the {@code owner} attribute
   */
  @Override
  public String getOwner() {
    return owner;
  }

  /**
   * @return the value of the {@code enableCalendarWebsite} attribute
   */
  @Override
  public boolean getEnableCalendarWebsite() {
    return enableCalendarWebsite;
  }

  /**
   * Copy the current immutable object by setting a value for the {@link BulkImportCalendarRequest#getIntegratedId() integratedId} attribute.
   * An equals check is used on attribute value to prevent copying of the same value by returning {@code this}.
   * @param value A new value for integratedId
   * @return A modified copy of the {@code this} object
   */
  public final ImmutableBulkImportCalendarRequest withIntegratedId(String value) {
    String newValue = Objects.requireNonNull(value, "integratedId");
    if (this.integratedId.equals(newValue)) return this;
    return new ImmutableBulkImportCalendarRequest(newValue, this.firstName, this.lastName, this.owner, this.enableCalendarWebsite);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link BulkImportCalendarRequest#getFirstName() firstName} attribute.
   * An equals check is used on attribute value to prevent copying of the same value by returning {@code this}.
   * @param value A new value for firstName
   * @return A modified copy of the {@code this} object
   */
  public final ImmutableBulkImportCalendarRequest withFirstName(String value) {
    String newValue = Objects.requireNonNull(value, "firstName");
    if (this.firstName.equals(newValue)) return this;
    return new ImmutableBulkImportCalendarRequest(this.integratedId, newValue, this.lastName, this.owner, this.enableCalendarWebsite);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link BulkImportCalendarRequest#getLastName() lastName} attribute.
   * An equals check is used on attribute value to prevent copying of the same value by returning {@code this}.
   * @param value A new value for lastName
   * @return A modified copy of the {@code this} object
   */
  public final ImmutableBulkImportCalendarRequest withLastName(String value) {
    String newValue = Objects.requireNonNull(value, "lastName");
    if (this.lastName.equals(newValue)) return this;
    return new ImmutableBulkImportCalendarRequest(this.integratedId, this.firstName, newValue, this.owner, this.enableCalendarWebsite);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link BulkImportCalendarRequest#getOwner() owner} attribute.
   * An equals check is used on attribute value to prevent copying of the same value by returning {@code this}.
   * @param value A new value for owner
   * @return A modified copy of the {@code this} object
   */
  public final ImmutableBulkImportCalendarRequest withOwner(String value) {
    String newValue = Objects.requireNonNull(value, "owner");
    if (this.owner.equals(newValue)) return this;
    return new ImmutableBulkImportCalendarRequest(this.integratedId, this.firstName, this.lastName, newValue, this.enableCalendarWebsite);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link BulkImportCalendarRequest#getEnableCalendarWebsite() enableCalendarWebsite} attribute.
   * A value equality check is used on attribute value to prevent copying of the same value by returning {@code this}.
   * @param value A new value for enableCalendarWebsite
   * @return A modified copy of the {@code this} object
   */
  public final ImmutableBulkImportCalendarRequest withEnableCalendarWebsite(boolean value) {
    if (this.enableCalendarWebsite == value) return this;
    return new ImmutableBulkImportCalendarRequest(this.integratedId, this.firstName, this.lastName, this.owner, value);
  }

  /**
   * This instance is equal to all instances of {@code ImmutableBulkImportCalendarRequest} that have equal attribute values.
   * @return {@code true} if {@code this} is equal to {@code another} instance
   */
  @Override
  public boolean equals(@Nullable Object another) {
    if (this == another) return true;
    return another instanceof ImmutableBulkImportCalendarRequest
        && equalTo(0, (ImmutableBulkImportCalendarRequest) another);
  }

  private boolean equalTo(int synthetic, ImmutableBulkImportCalendarRequest another) {
    return integratedId.equals(another.integratedId)
        && firstName.equals(another.firstName)
        && lastName.equals(another.lastName)
        && owner.equals(another.owner)
        && enableCalendarWebsite == another.enableCalendarWebsite;
  }

  /**
   * Computes a hash code from attributes: {@code integratedId}, {@code firstName}, {@code lastName}, {@code owner}, {@code enableCalendarWebsite}.
   * @return hashCode value
   */
  @Override
  public int hashCode() {
    int h = 5381;
    h += (h << 5) + integratedId.hashCode();
    h += (h << 5) + firstName.hashCode();
    h += (h << 5) + lastName.hashCode();
    h += (h << 5) + owner.hashCode();
    h += (h << 5) + Booleans.hashCode(enableCalendarWebsite);
    return h;
  }

  /**
   * Prints the immutable value {@code BulkImportCalendarRequest} with attribute values.
   * @return A string representation of the value
   */
  @Override
  public String toString() {
    return MoreObjects.toStringHelper("BulkImportCalendarRequest")
        .omitNullValues()
        .add("integratedId", integratedId)
        .add("firstName", firstName)
        .add("lastName", lastName)
        .add("owner", owner)
        .add("enableCalendarWebsite", enableCalendarWebsite)
        .toString();
  }

  /**
   * Creates an immutable copy of a {@link BulkImportCalendarRequest} value.
   * Uses accessors to get values to initialize the new immutable instance.
   * If an instance is already immutable, it is returned as is.
   * @param instance The instance to copy
   * @return A copied immutable BulkImportCalendarRequest instance
   */
  public static ImmutableBulkImportCalendarRequest copyOf(BulkImportCalendarRequest instance) {
    if (instance instanceof ImmutableBulkImportCalendarRequest) {
      return (ImmutableBulkImportCalendarRequest) instance;
    }
    return ImmutableBulkImportCalendarRequest.builder()
        .from(instance)
        .build();
  }

  /**
   * Creates a builder for {@link ImmutableBulkImportCalendarRequest ImmutableBulkImportCalendarRequest}.
   * <pre>
   * ImmutableBulkImportCalendarRequest.builder()
   *    .integratedId(String) // required {@link BulkImportCalendarRequest#getIntegratedId() integratedId}
   *    .firstName(String) // required {@link BulkImportCalendarRequest#getFirstName() firstName}
   *    .lastName(String) // required {@link BulkImportCalendarRequest#getLastName() lastName}
   *    .owner(String) // required {@link BulkImportCalendarRequest#getOwner() owner}
   *    .enableCalendarWebsite(boolean) // required {@link BulkImportCalendarRequest#getEnableCalendarWebsite() enableCalendarWebsite}
   *    .build();
   * </pre>
   * @return A new ImmutableBulkImportCalendarRequest builder
   */
  public static ImmutableBulkImportCalendarRequest.Builder builder() {
    return new ImmutableBulkImportCalendarRequest.Builder();
  }

  /**
   * Builds instances of type {@link ImmutableBulkImportCalendarRequest ImmutableBulkImportCalendarRequest}.
   * Initialize attributes and then invoke the {@link #build()} method to create an
   * immutable instance.
   * <p><em>{@code Builder} is not thread-safe and generally should not be stored in a field or collection,
   * but instead used immediately to create instances.</em>
   */
  @Generated(from = "BulkImportCalendarRequest", generator = "Immutables")
  @NotThreadSafe
  public static final class Builder {
    private static final long INIT_BIT_INTEGRATED_ID = 0x1L;
    private static final long INIT_BIT_FIRST_NAME = 0x2L;
    private static final long INIT_BIT_LAST_NAME = 0x4L;
    private static final long INIT_BIT_OWNER = 0x8L;
    private static final long INIT_BIT_ENABLE_CALENDAR_WEBSITE = 0x10L;
    private long initBits = 0x1f;

    private @Nullable String integratedId;
    private @Nullable String firstName;
    private @Nullable String lastName;
    private @Nullable String owner;
    private boolean enableCalendarWebsite;

    private Builder() {
    }

    /**
     * Fill a builder with attribute values from the provided {@code BulkImportCalendarRequest} instance.
     * @param instance The instance from which to copy values
     * @return {@code this} builder for use in a chained invocation
     */
    @CanIgnoreReturnValue 
    public final Builder from(BulkImportCalendarRequest instance) {
      Objects.requireNonNull(instance, "instance");
      integratedId(instance.getIntegratedId());
      firstName(instance.getFirstName());
      lastName(instance.getLastName());
      owner(instance.getOwner());
      enableCalendarWebsite(instance.getEnableCalendarWebsite());
      return this;
    }

    /**
     * Initializes the value for the {@link BulkImportCalendarRequest#getIntegratedId() integratedId} attribute.
     * @param integratedId The value for integratedId 
     * @return {@code this} builder for use in a chained invocation
     */
    @CanIgnoreReturnValue 
    public final Builder integratedId(String integratedId) {
      this.integratedId = Objects.requireNonNull(integratedId, "integratedId");
      initBits &= ~INIT_BIT_INTEGRATED_ID;
      return this;
    }

    /**
     * Initializes the value for the {@link BulkImportCalendarRequest#getFirstName() firstName} attribute.
     * @param firstName The value for firstName 
     * @return {@code this} builder for use in a chained invocation
     */
    @CanIgnoreReturnValue 
    public final Builder firstName(String firstName) {
      this.firstName = Objects.requireNonNull(firstName, "firstName");
      initBits &= ~INIT_BIT_FIRST_NAME;
      return this;
    }

    /**
     * Initializes the value for the {@link BulkImportCalendarRequest#getLastName() lastName} attribute.
     * @param lastName The value for lastName 
     * @return {@code this} builder for use in a chained invocation
     */
    @CanIgnoreReturnValue 
    public final Builder lastName(String lastName) {
      this.lastName = Objects.requireNonNull(lastName, "lastName");
      initBits &= ~INIT_BIT_LAST_NAME;
      return this;
    }

    /**
     * Initializes the value for the {@link BulkImportCalendarRequest#getOwner() owner} attribute.
     * @param owner The value for owner 
     * @return {@code this} builder for use in a chained invocation
     */
    @CanIgnoreReturnValue 
    public final Builder owner(String owner) {
      this.owner = Objects.requireNonNull(owner, "owner");
      initBits &= ~INIT_BIT_OWNER;
      return this;
    }

    /**
     * Initializes the value for the {@link BulkImportCalendarRequest#getEnableCalendarWebsite() enableCalendarWebsite} attribute.
     * @param enableCalendarWebsite The value for enableCalendarWebsite 
     * @return {@code this} builder for use in a chained invocation
     */
    @CanIgnoreReturnValue 
    public final Builder enableCalendarWebsite(boolean enableCalendarWebsite) {
      this.enableCalendarWebsite = enableCalendarWebsite;
      initBits &= ~INIT_BIT_ENABLE_CALENDAR_WEBSITE;
      return this;
    }

    /**
     * Builds a new {@link ImmutableBulkImportCalendarRequest ImmutableBulkImportCalendarRequest}.
     * @return An immutable instance of BulkImportCalendarRequest
     * @throws java.lang.IllegalStateException if any required attributes are missing
     */
    public ImmutableBulkImportCalendarRequest build() {
      if (initBits != 0) {
        throw new IllegalStateException(formatRequiredAttributesMessage());
      }
      return new ImmutableBulkImportCalendarRequest(integratedId, firstName, lastName, owner, enableCalendarWebsite);
    }

    private String formatRequiredAttributesMessage() {
      List<String> attributes = new ArrayList<>();
      if ((initBits & INIT_BIT_INTEGRATED_ID) != 0) attributes.add("integratedId");
      if ((initBits & INIT_BIT_FIRST_NAME) != 0) attributes.add("firstName");
      if ((initBits & INIT_BIT_LAST_NAME) != 0) attributes.add("lastName");
      if ((initBits & INIT_BIT_OWNER) != 0) attributes.add("owner");
      if ((initBits & INIT_BIT_ENABLE_CALENDAR_WEBSITE) != 0) attributes.add("enableCalendarWebsite");
      return "Cannot build BulkImportCalendarRequest, some of required attributes are not set " + attributes;
    }
  }
}
