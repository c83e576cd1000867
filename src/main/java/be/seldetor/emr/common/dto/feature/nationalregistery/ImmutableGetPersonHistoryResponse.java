package be.seldetor.emr.common.dto.feature.nationalregistery;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.google.errorprone.annotations.CanIgnoreReturnValue;

import java.util.Objects;
import java.util.Optional;

import javax.annotation.CheckReturnValue;
import javax.annotation.Nullable;
import javax.annotation.ParametersAreNonnullByDefault;
import javax.annotation.concurrent.Immutable;
import javax.annotation.concurrent.NotThreadSafe;

import org.immutables.value.Generated;

/**
 * Immutable implementation of {@link GetPersonHistoryResponse}.
 * <p>
 * Use the builder to create immutable instances:
 * {@code ImmutableGetPersonHistoryResponse.builder()}.
 */
@Generated(from = "GetPersonHistoryResponse", generator = "Immutables")
@ParametersAreNonnullByDefault
@CheckReturnValue
@Immutable
public final class ImmutableGetPersonHistoryResponse implements GetPersonHistoryResponse {
  private final @Nullable NationalRegistryPerson person;

  private ImmutableGetPersonHistoryResponse(@Nullable NationalRegistryPerson person) {
    this.person = person;
  }

  /**
   * @return The value of the {@code person} attribute
   */
  @JsonProperty("person")
  @Override
  public Optional<NationalRegistryPerson> getPerson() {
    return Optional.ofNullable(person);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link GetPersonHistoryResponse#getPerson() person} attribute.
   * A shallow reference equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for person
   * @return A modified copy of the {@code this} object
   */
  public final ImmutableGetPersonHistoryResponse withPerson(NationalRegistryPerson value) {
    NationalRegistryPerson newValue = Objects.requireNonNull(value, "person");
    if (this.person == newValue) return this;
    return new ImmutableGetPersonHistoryResponse(newValue);
  }

  /**
   * Copy the current immutable object by setting an optional value for the {@link GetPersonHistoryResponse#getPerson() person} attribute.
   * A shallow reference equality check on the inner value is used to prevent copying of the same value by returning {@code this}.
   * @param optional A value for person
   * @return A modified copy of {@code this} object
   */
  public final ImmutableGetPersonHistoryResponse withPerson(Optional<? extends NationalRegistryPerson> optional) {
    @Nullable NationalRegistryPerson value = optional.orElse(null);
    if (this.person == value) return this;
    return new ImmutableGetPersonHistoryResponse(value);
  }

  /**
   * This instance is equal to all instances of {@code ImmutableGetPersonHistoryResponse} that have equal attribute values.
   * @return {@code true} if {@code this} is equal to {@code another} instance
   */
  @Override
  public boolean equals(@Nullable Object another) {
    if (this == another) return true;
    return another instanceof ImmutableGetPersonHistoryResponse
        && equalTo(0, (ImmutableGetPersonHistoryResponse) another);
  }

  private boolean equalTo(int synthetic, ImmutableGetPersonHistoryResponse another) {
    return Objects.equals(person, another.person);
  }

  /**
   * Returns a hash code value for the object. This is equal to the hash code of the associated attribute values.
   * @return hashCode value
   */
  @Override
  public int hashCode() {
    int h = 5381;
    h += (h << 5) + Objects.hashCode(person);
    return h;
  }

  /**
   * Prints the immutable value {@code GetPersonHistoryResponse} with attribute values.
   * @return A string representation of the value
   */
  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder("GetPersonHistoryResponse{");
    if (person != null) {
      builder.append("person=").append(person);
    }
    return builder.append("}").toString();
  }

  /**
   * Construct a modifiable {@code Json} instance for {@code be.seldetor.emr.common.dto.feature.nationalregistery.GetPersonHistoryResponse} type.
   * Allows to set all serialized properties with Json setter or rely on Jackson to inject values into copy builder or constructor.
   * Instance of Json class is accepted by special Jackson constructor.
   */
  @Deprecated
  @JsonDeserialize
  @JsonAutoDetect(fieldVisibility = JsonAutoDetect.Visibility.NONE)
  @Generated(from = "GetPersonHistoryResponse", generator = "Immutables")
  static final class Json implements GetPersonHistoryResponse {
    @Nullable Optional<NationalRegistryPerson> person = Optional.empty();

    @JsonProperty("person")
    public void setPerson(Optional<NationalRegistryPerson> person) {
      this.person = person;
    }

    @Override
    public Optional<NationalRegistryPerson> getPerson() { throw new UnsupportedOperationException(); }
  }

  /**
   * @param json A JSON-bindable data structure
   * @return An immutable value type
   * @deprecated Do not use this constructor, for Jackson only.
   */
  @Deprecated
  @JsonCreator(mode = JsonCreator.Mode.DELEGATING)
  static ImmutableGetPersonHistoryResponse fromJson(Json json) {
    ImmutableGetPersonHistoryResponse.Builder builder = ImmutableGetPersonHistoryResponse.builder();
    if (json.person != null) {
      builder.person(json.person);
    }
    return builder.build();
  }

  /**
   * Creates an immutable copy of a {@link GetPersonHistoryResponse} value.
   * Uses accessors to get values to initialize the new immutable instance.
   * If an instance is already immutable, it is returned as is.
   * @param instance The instance to copy
   * @return A copied immutable GetPersonHistoryResponse instance
   */
  public static ImmutableGetPersonHistoryResponse copyOf(GetPersonHistoryResponse instance) {
    if (instance instanceof ImmutableGetPersonHistoryResponse) {
      return (ImmutableGetPersonHistoryResponse) instance;
    }
    return ImmutableGetPersonHistoryResponse.builder()
        .from(instance)
        .build();
  }

  /**
   * Creates a builder for {@link ImmutableGetPersonHistoryResponse ImmutableGetPersonHistoryResponse}.
   * @return A new ImmutableGetPersonHistoryResponse builder
   */
  public static ImmutableGetPersonHistoryResponse.Builder builder() {
    return new ImmutableGetPersonHistoryResponse.Builder();
  }

  /**
   * Builds instances of type {@link ImmutableGetPersonHistoryResponse ImmutableGetPersonHistoryResponse}.
   * Initialize attributes and then invoke the {@link #build()} method to create an
   * immutable instance.
   * <p><em>{@code Builder} is not thread-safe and generally should not be stored in a field or collection,
   * but instead used immediately to create instances.</em>
   */
  @Generated(from = "GetPersonHistoryResponse", generator = "Immutables")
  @NotThreadSafe
  public static final class Builder {
    private @Nullable NationalRegistryPerson person;

    private Builder() {
    }

    /**
     * Fill a builder with attribute values from the provided {@code GetPersonHistoryResponse} instance.
     * Regular attribute values will be replaced with those from the given instance.
     * Absent optional values will not replace present values.
     * @param instance The instance from which to copy values
     * @return {@code this} builder for use in a chained invocation
     */
    @CanIgnoreReturnValue
    public final Builder from(GetPersonHistoryResponse instance) {
      Objects.requireNonNull(instance, "instance");
      Optional<NationalRegistryPerson> personOptional = instance.getPerson();
      if (personOptional.isPresent()) {
        person(personOptional);
      }
      return this;
    }

    /**
     * Initializes the optional value {@link GetPersonHistoryResponse#getPerson() person} to person.
     * @param person The value for person
     * @return {@code this} builder for use in a chained invocation
     */
    @CanIgnoreReturnValue
    public final Builder person(NationalRegistryPerson person) {
      this.person = Objects.requireNonNull(person, "person");
      return this;
    }

    /**
     * Initializes the optional value {@link GetPersonHistoryResponse#getPerson() person} to value.
     * @param person The value for person
     * @return {@code this} builder for chained invocation
     */
    @JsonProperty("person")
    @CanIgnoreReturnValue
    public final Builder person(Optional<? extends NationalRegistryPerson> person) {
      this.person = person.orElse(null);
      return this;
    }

    /**
     * Builds a new {@link ImmutableGetPersonHistoryResponse ImmutableGetPersonHistoryResponse}.
     * @return An immutable instance of GetPersonHistoryResponse
     */
    public ImmutableGetPersonHistoryResponse build() {
      return new ImmutableGetPersonHistoryResponse(person);
    }
  }
}
