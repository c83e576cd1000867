package be.seldetor.emr.common.dto.agreement;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.google.errorprone.annotations.CanIgnoreReturnValue;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.Optional;

import javax.annotation.CheckReturnValue;
import javax.annotation.Nullable;
import javax.annotation.ParametersAreNonnullByDefault;
import javax.annotation.concurrent.Immutable;
import javax.annotation.concurrent.NotThreadSafe;

import org.immutables.value.Generated;

/**
 * Immutable implementation of {@link Practitioner}.
 * <p>
 * Use the builder to create immutable instances:
 * {@code ImmutablePractitioner.builder()}.
 */
@SuppressWarnings({"all"})
@ParametersAreNonnullByDefault
@Generated(from = "Practitioner", generator = "Immutables")
@Immutable
@CheckReturnValue
public final class ImmutablePractitioner implements Practitioner {
  private final String nihii;
  private final @Nullable String firstName;
  private final @Nullable String lastName;

  private ImmutablePractitioner(
      String nihii,
      @Nullable String firstName,
      @Nullable String lastName) {
    this.nihii = nihii;
    this.firstName = firstName;
    this.lastName = lastName;
  }

  /**
   * @return The value of the {@code nihii} attribute
   */
  @JsonProperty("nihii")
  @Override
  public String getNihii() {
    return nihii;
  }

  /**
   * @return The value of the {@code firstName} attribute
   */
  @JsonProperty("firstName")
  @Override
  public Optional<String> getFirstName() {
    return Optional.ofNullable(firstName);
  }

  /**
   * @return The value of the {@code lastName} attribute
   */
  @JsonProperty("lastName")
  @Override
  public Optional<String> getLastName() {
    return Optional.ofNullable(lastName);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link Practitioner#getNihii() nihii} attribute.
   * An equals check used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for nihii
   * @return A modified copy of the {@code this} object
   */
  public final ImmutablePractitioner withNihii(String value) {
    String newValue = Objects.requireNonNull(value, "nihii");
    if (this.nihii.equals(newValue)) return this;
    return new ImmutablePractitioner(newValue, this.firstName, this.lastName);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link Practitioner#getFirstName() firstName} attribute.
   * An equals check used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for firstName
   * @return A modified copy of the {@code this} object
   */
  public final ImmutablePractitioner withFirstName(String value) {
    @Nullable String newValue = Objects.requireNonNull(value, "firstName");
    if (Objects.equals(this.firstName, newValue)) return this;
    return new ImmutablePractitioner(this.nihii, newValue, this.lastName);
  }

  /**
   * Copy the current immutable object by setting an optional value for the {@link Practitioner#getFirstName() firstName} attribute.
   * An equals check used to prevent copying of the same value by returning {@code this}.
   * @param optional A value for firstName
   * @return A modified copy of {@code this} object
   */
  public final ImmutablePractitioner withFirstName(Optional<String> optional) {
    @Nullable String value = optional.orElse(null);
    if (Objects.equals(this.firstName, value)) return this;
    return new ImmutablePractitioner(this.nihii, value, this.lastName);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link Practitioner#getLastName() lastName} attribute.
   * An equals check used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for lastName
   * @return A modified copy of the {@code this} object
   */
  public final ImmutablePractitioner withLastName(String value) {
    @Nullable String newValue = Objects.requireNonNull(value, "lastName");
    if (Objects.equals(this.lastName, newValue)) return this;
    return new ImmutablePractitioner(this.nihii, this.firstName, newValue);
  }

  /**
   * Copy the current immutable object by setting an optional value for the {@link Practitioner#getLastName() lastName} attribute.
   * An equals check used to prevent copying of the same value by returning {@code this}.
   * @param optional A value for lastName
   * @return A modified copy of {@code this} object
   */
  public final ImmutablePractitioner withLastName(Optional<String> optional) {
    @Nullable String value = optional.orElse(null);
    if (Objects.equals(this.lastName, value)) return this;
    return new ImmutablePractitioner(this.nihii, this.firstName, value);
  }

  /**
   * This instance is equal to all instances of {@code ImmutablePractitioner} that have equal attribute values.
   * @return {@code true} if {@code this} is equal to {@code another} instance
   */
  @Override
  public boolean equals(@Nullable Object another) {
    if (this == another) return true;
    return another instanceof ImmutablePractitioner
        && equalTo(0, (ImmutablePractitioner) another);
  }

  private boolean equalTo(int synthetic, ImmutablePractitioner another) {
    return nihii.equals(another.nihii)
        && Objects.equals(firstName, another.firstName)
        && Objects.equals(lastName, another.lastName);
  }

  /**
   * Computes a hash code from attributes: {@code nihii}, {@code firstName}, {@code lastName}.
   * @return hashCode value
   */
  @Override
  public int hashCode() {
    int h = 5381;
    h += (h << 5) + nihii.hashCode();
    h += (h << 5) + Objects.hashCode(firstName);
    h += (h << 5) + Objects.hashCode(lastName);
    return h;
  }

  /**
   * Prints the immutable value {@code Practitioner} with attribute values.
   * @return A string representation of the value
   */
  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder("Practitioner{");
    builder.append("nihii=").append(nihii);
    if (firstName != null) {
      builder.append(", ");
      builder.append("firstName=").append(firstName);
    }
    if (lastName != null) {
      builder.append(", ");
      builder.append("lastName=").append(lastName);
    }
    return builder.append("}").toString();
  }

  /**
   * Utility type used to correctly read immutable object from JSON representation.
   * @deprecated Do not use this type directly, it exists only for the <em>Jackson</em>-binding infrastructure
   */
  @Deprecated
  @JsonDeserialize
  @JsonAutoDetect(fieldVisibility = JsonAutoDetect.Visibility.NONE)
  @Generated(from = "Practitioner", generator = "Immutables")
  static final class Json implements Practitioner {
    @Nullable String nihii;
    @Nullable Optional<String> firstName = Optional.empty();
    @Nullable Optional<String> lastName = Optional.empty();
    @JsonProperty("nihii")
    public void setNihii(String nihii) {
      this.nihii = nihii;
    }
    @JsonProperty("firstName")
    public void setFirstName(Optional<String> firstName) {
      this.firstName = firstName;
    }
    @JsonProperty("lastName")
    public void setLastName(Optional<String> lastName) {
      this.lastName = lastName;
    }
    @Override
	  public String getNihii() { throw new UnsupportedOperationException(); }
    @Override
	  public Optional<String> getFirstName() { throw new UnsupportedOperationException(); }
    @Override
	  public Optional<String> getLastName() { throw new UnsupportedOperationException(); }
  }

  /**
   * @param json A JSON-bindable data structure
   * @return An immutable value type
   * @deprecated Do not use this method directly, it exists only for the <em>Jackson</em>-binding infrastructure
   */
  @Deprecated
  @JsonCreator(mode = JsonCreator.Mode.DELEGATING)
  static ImmutablePractitioner fromJson(Json json) {
    ImmutablePractitioner.Builder builder = ImmutablePractitioner.builder();
    if (json.nihii != null) {
      builder.nihii(json.nihii);
    }
    if (json.firstName != null) {
      builder.firstName(json.firstName);
    }
    if (json.lastName != null) {
      builder.lastName(json.lastName);
    }
    return builder.build();
  }

  /**
   * Creates an immutable copy of a {@link Practitioner} value.
   * Uses accessors to get values to initialize the new immutable instance.
   * If an instance is already immutable, it is returned as is.
   * @param instance The instance to copy
   * @return A copied immutable Practitioner instance
   */
  public static ImmutablePractitioner copyOf(Practitioner instance) {
    if (instance instanceof ImmutablePractitioner) {
      return (ImmutablePractitioner) instance;
    }
    return ImmutablePractitioner.builder()
        .from(instance)
        .build();
  }

  /**
   * Creates a builder for {@link ImmutablePractitioner ImmutablePractitioner}.
   * <pre>
   * ImmutablePractitioner.builder()
   *    .nihii(String) // required {@link Practitioner#getNihii() nihii}
   *    .firstName(String) // optional {@link Practitioner#getFirstName() firstName}
   *    .lastName(String) // optional {@link Practitioner#getLastName() lastName}
   *    .build();
   * </pre>
   * @return A new ImmutablePractitioner builder
   */
  public static ImmutablePractitioner.Builder builder() {
    return new ImmutablePractitioner.Builder();
  }

  /**
   * Builds instances of type {@link ImmutablePractitioner ImmutablePractitioner}.
   * Initialize attributes and then invoke the {@link #build()} method to create an
   * immutable instance.
   * <p><em>{@code Builder} is not thread-safe and generally should not be stored in a field or collection,
   * but instead used immediately to create instances.</em>
   */
  @Generated(from = "Practitioner", generator = "Immutables")
  @NotThreadSafe
  public static final class Builder {
    private static final long INIT_BIT_NIHII = 0x1L;
    private long initBits = 0x1L;

    private @Nullable String nihii;
    private @Nullable String firstName;
    private @Nullable String lastName;

    private Builder() {
    }

    /**
     * Fill a builder with attribute values from the provided {@code Practitioner} instance.
     * Regular attribute values will be replaced with those from the given instance.
     * Absent optional values will not replace present values.
     * @param instance The instance from which to copy values
     * @return {@code this} builder for use in a chained invocation
     */
    @CanIgnoreReturnValue 
    public final Builder from(Practitioner instance) {
      Objects.requireNonNull(instance, "instance");
      nihii(instance.getNihii());
      Optional<String> firstNameOptional = instance.getFirstName();
      if (firstNameOptional.isPresent()) {
        firstName(firstNameOptional);
      }
      Optional<String> lastNameOptional = instance.getLastName();
      if (lastNameOptional.isPresent()) {
        lastName(lastNameOptional);
      }
      return this;
    }

    /**
     * Initializes the value for the {@link Practitioner#getNihii() nihii} attribute.
     * @param nihii The value for nihii 
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("nihii")
    @CanIgnoreReturnValue 
    public final Builder nihii(String nihii) {
      this.nihii = Objects.requireNonNull(nihii, "nihii");
      initBits &= ~INIT_BIT_NIHII;
      return this;
    }

    /**
     * Initializes the value for the {@link Practitioner#getFirstName() firstName} attribute.
     * @param firstName The value for firstName
     * @return {@code this} builder for use in a chained invocation
     */
    @CanIgnoreReturnValue 
    public final Builder firstName(String firstName) {
      this.firstName = Objects.requireNonNull(firstName, "firstName");
      return this;
    }

    /**
     * Initializes the optional value {@link Practitioner#getFirstName() firstName} to firstName.
     * @param firstName The value for firstName
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("firstName")
    @CanIgnoreReturnValue 
    public final Builder firstName(Optional<String> firstName) {
      this.firstName = firstName.orElse(null);
      return this;
    }

    /**
     * Initializes the value for the {@link Practitioner#getLastName() lastName} attribute.
     * @param lastName The value for lastName
     * @return {@code this} builder for use in a chained invocation
     */
    @CanIgnoreReturnValue 
    public final Builder lastName(String lastName) {
      this.lastName = Objects.requireNonNull(lastName, "lastName");
      return this;
    }

    /**
     * Initializes the optional value {@link Practitioner#getLastName() lastName} to lastName.
     * @param lastName The value for lastName
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("lastName")
    @CanIgnoreReturnValue 
    public final Builder lastName(Optional<String> lastName) {
      this.lastName = lastName.orElse(null);
      return this;
    }

    /**
     * Builds a new {@link ImmutablePractitioner ImmutablePractitioner}.
     * @return An immutable instance of Practitioner
     * @throws java.lang.IllegalStateException if any required attributes are missing
     */
    public ImmutablePractitioner build() {
      if (initBits != 0) {
        throw new IllegalStateException(formatRequiredAttributesMessage());
      }
      return new ImmutablePractitioner(nihii, firstName, lastName);
    }

    private String formatRequiredAttributesMessage() {
      List<String> attributes = new ArrayList<>();
      if ((initBits & INIT_BIT_NIHII) != 0) attributes.add("nihii");
      return "Cannot build Practitioner, some of required attributes are not set " + attributes;
    }
  }
}
