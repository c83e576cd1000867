package be.seldetor.emr.common.dto.feature.nationalregistery.person;

import be.seldetor.emr.common.dto.feature.nationalregistery.NationalRegistryPerson;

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

@Generated(from = "GetNationalRegistryPersonResponse", generator = "Immutables")
@Immutable
@CheckReturnValue
@ParametersAreNonnullByDefault
public final class ImmutableGetNationalRegistryPersonResponse
    implements GetNationalRegistryPersonResponse {
  @Nullable private final NationalRegistryPerson person;
  private final ClearData clearData;
  private final String lastActiveSsin;

  private ImmutableGetNationalRegistryPersonResponse(
      @Nullable NationalRegistryPerson person, ClearData clearData, String lastActiveSsin) {
    this.person = person;
    this.clearData = clearData;
    this.lastActiveSsin = lastActiveSsin;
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
   * @return The value of the {@code clearData} attribute
   */
  @JsonProperty("clearData")
  @Override
  public ClearData clearData() {
    return clearData;
  }

  /**
   * @return The value of the {@code lastActiveSsin} attribute
   */
  @JsonProperty("lastActiveSsin")
  @Override
  public String getLastActiveSsin() {
    return lastActiveSsin;
  }

  /**
   * Copy the current immutable object by setting a value for the {@link GetNationalRegistryPersonResponse#getPerson() person} attribute.
   * A shallow reference equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for person
   * @return A modified copy of the {@code this} object
   */
  public final ImmutableGetNationalRegistryPersonResponse withPerson(NationalRegistryPerson value) {
    NationalRegistryPerson newValue = Objects.requireNonNull(value, "person");
    if (this.person == newValue) return this;
    return new ImmutableGetNationalRegistryPersonResponse(newValue, this.clearData, this.lastActiveSsin);
  }

  /**
   * Copy the current immutable object by setting an optional value for the {@link GetNationalRegistryPersonResponse#getPerson() person} attribute.
   * A shallow reference equality check on the inner value is used to prevent copying of the same value by returning {@code this}.
   * @param optional A value for person
   * @return A modified copy of {@code this} object
   */
  public final ImmutableGetNationalRegistryPersonResponse withPerson(Optional<? extends NationalRegistryPerson> optional) {
    @Nullable NationalRegistryPerson value = optional.orElse(null);
    if (this.person == value) return this;
    return new ImmutableGetNationalRegistryPersonResponse(value, this.clearData, this.lastActiveSsin);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link GetNationalRegistryPersonResponse#clearData() clearData} attribute.
   * A shallow reference equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for clearData
   * @return A modified copy of the {@code this} object
   */
  public final ImmutableGetNationalRegistryPersonResponse withClearData(ClearData value) {
    if (this.clearData == value) return this;
    return new ImmutableGetNationalRegistryPersonResponse(this.person, value, this.lastActiveSsin);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link GetNationalRegistryPersonResponse#getLastActiveSsin() lastActiveSsin} attribute.
   * A value equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for lastActiveSsin
   * @return A modified copy of the {@code this} object
   */
  public final ImmutableGetNationalRegistryPersonResponse withLastActiveSsin(String value) {
    if (Objects.equals(this.lastActiveSsin, value)) return this;
    return new ImmutableGetNationalRegistryPersonResponse(this.person, this.clearData, value);
  }

  /**
   * This instance is equal to all instances of {@code ImmutableGetNationalRegistryPersonResponse} that have equal attribute values.
   * @return {@code true} if {@code this} is equal to {@code another} instance
   */
  @Override
  public boolean equals(@Nullable Object another) {
    if (this == another) return true;
    return another instanceof ImmutableGetNationalRegistryPersonResponse
        && equalTo(0, (ImmutableGetNationalRegistryPersonResponse) another);
  }

  private boolean equalTo(int synthetic, ImmutableGetNationalRegistryPersonResponse another) {
    return Objects.equals(person, another.person)
        && Objects.equals(clearData, another.clearData)
        && Objects.equals(lastActiveSsin, another.lastActiveSsin);
  }

  /**
   * Computes a hash code from attributes: {@code person}, {@code clearData}, {@code lastActiveSsin}.
   * @return hashCode value
   */
  @Override
  public int hashCode() {
    int h = 5381;
    h += (h << 5) + Objects.hashCode(person);
    h += (h << 5) + Objects.hashCode(clearData);
    h += (h << 5) + Objects.hashCode(lastActiveSsin);
    return h;
  }

  /**
   * Prints the immutable value {@code GetNationalRegistryPersonResponse} with attribute values.
   * @return A string representation of the value
   */
  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder("GetNationalRegistryPersonResponse{");
    if (person != null) {
      builder.append("person=").append(person);
    }
    if (clearData != null) {
      if (builder.length() > 34) builder.append(", ");
      builder.append("clearData=").append(clearData);
    }
    if (lastActiveSsin != null) {
      if (builder.length() > 34) builder.append(", ");
      builder.append("lastActiveSsin=").append(lastActiveSsin);
    }
    return builder.append("}").toString();
  }

  /**
   * Utility type used to read the immutable object from its JSON representation.
   */
  @Deprecated
  @JsonDeserialize
  @JsonAutoDetect(fieldVisibility = JsonAutoDetect.Visibility.NONE)
  @Generated(from = "GetNationalRegistryPersonResponse", generator = "Immutables")
  static final class Json implements GetNationalRegistryPersonResponse {
    @Nullable Optional<NationalRegistryPerson> person = Optional.empty();
    @Nullable ClearData clearData;
    @Nullable String lastActiveSsin;
    @JsonProperty("person")
    public void setPerson(Optional<NationalRegistryPerson> person) {
      this.person = person;
    }
    @JsonProperty("clearData")
    public void setClearData(ClearData clearData) {
      this.clearData = clearData;
    }
    @JsonProperty("lastActiveSsin")
    public void setLastActiveSsin(String lastActiveSsin) {
      this.lastActiveSsin = lastActiveSsin;
    }
    @Override
    public Optional<NationalRegistryPerson> getPerson() { throw new UnsupportedOperationException(); }
    @Override
    public ClearData clearData() { throw new UnsupportedOperationException(); }
    @Override
    public String getLastActiveSsin() { throw new UnsupportedOperationException(); }
  }

  /**
   * @param json A JSON-bindable data structure
   * @return An immutable value type
   * @deprecated Do not use this method, for Jackson only
   */
  @Deprecated
  @JsonCreator(mode = JsonCreator.Mode.DELEGATING)
  static ImmutableGetNationalRegistryPersonResponse fromJson(Json json) {
    Builder builder = ImmutableGetNationalRegistryPersonResponse.builder();
    if (json.person != null) {
      builder.person(json.person);
    }
    if (json.clearData != null) {
      builder.clearData(json.clearData);
    }
    if (json.lastActiveSsin != null) {
      builder.lastActiveSsin(json.lastActiveSsin);
    }
    return builder.build();
  }

  /**
   * Creates an immutable copy of a {@link GetNationalRegistryPersonResponse} value.
   * Uses accessors to get values to initialize the new immutable instance.
   * If an instance is already immutable, it is returned as is.
   * @param instance The instance to copy
   * @return A copied immutable GetNationalRegistryPersonResponse instance
   */
  public static ImmutableGetNationalRegistryPersonResponse copyOf(GetNationalRegistryPersonResponse instance) {
    if (instance instanceof ImmutableGetNationalRegistryPersonResponse) {
      return (ImmutableGetNationalRegistryPersonResponse) instance;
    }
    return ImmutableGetNationalRegistryPersonResponse.builder()
        .from(instance)
        .build();
  }

  /**
   * Creates a builder for {@link ImmutableGetNationalRegistryPersonResponse ImmutableGetNationalRegistryPersonResponse}.
   * <pre>
   * ImmutableGetNationalRegistryPersonResponse.builder()
   *    .person(be.seldetor.emr.common.dto.feature.nationalregistery.NationalRegistryPerson) // optional {@link GetNationalRegistryPersonResponse#getPerson() person}
   *    .clearData(be.seldetor.emr.common.dto.feature.nationalregistery.person.ClearData) // {@link GetNationalRegistryPersonResponse#clearData() clearData}
   *    .lastActiveSsin(String) // {@link GetNationalRegistryPersonResponse#getLastActiveSsin() lastActiveSsin}
   *    .build();
   * </pre>
   * @return A new ImmutableGetNationalRegistryPersonResponse builder
   */
  public static ImmutableGetNationalRegistryPersonResponse.Builder builder() {
    return new ImmutableGetNationalRegistryPersonResponse.Builder();
  }

  /**
   * Builds instances of type {@link ImmutableGetNationalRegistryPersonResponse ImmutableGetNationalRegistryPersonResponse}.
   * Initialize attributes and then invoke the {@link #build()} method to create an
   * immutable instance.
   * <p><em>{@code Builder} is not thread-safe and generally should not be stored in a field or collection,
   * but instead used immediately to create instances.</em>
   */
  @Generated(from = "GetNationalRegistryPersonResponse", generator = "Immutables")
  @NotThreadSafe
  public static final class Builder {
    @Nullable private NationalRegistryPerson person;
    @Nullable private ClearData clearData;
    @Nullable private String lastActiveSsin;

    private Builder() {
    }

    /**
     * Fill a builder with attribute values from the provided {@code GetNationalRegistryPersonResponse} instance. Regular attribute values will be replaced with those from the given instance. Absent optional values will not replace present values.
     * @param instance The instance from which to copy values
     * @return {@code this} builder for use in a chained invocation
     */
    @CanIgnoreReturnValue
    public final Builder from(GetNationalRegistryPersonResponse instance) {
      Objects.requireNonNull(instance, "instance");
      Optional<NationalRegistryPerson> personOptional = instance.getPerson();
      if (personOptional.isPresent()) {
        person(personOptional);
      }
      ClearData clearDataValue = instance.clearData();
      if (clearDataValue != null) {
        clearData(clearDataValue);
      }
      String lastActiveSsinValue = instance.getLastActiveSsin();
      if (lastActiveSsinValue != null) {
        lastActiveSsin(lastActiveSsinValue);
      }
      return this;
    }

    /**
     * Initializes the value for the {@link GetNationalRegistryPersonResponse#getPerson() person} attribute.
     * @param person The value for person 
     * @return {@code this} builder for use in a chained invocation
     */
    @CanIgnoreReturnValue
    public final Builder person(NationalRegistryPerson person) {
      this.person = Objects.requireNonNull(person, "person");
      return this;
    }

    /**
     * Initializes the optional value {@link GetNationalRegistryPersonResponse#getPerson() person} to person.
     * @param person The value for person
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("person")
    @CanIgnoreReturnValue
    public final Builder person(Optional<? extends NationalRegistryPerson> person) {
      this.person = person.orElse(null);
      return this;
    }

    /**
     * Initializes the value for the {@link GetNationalRegistryPersonResponse#clearData() clearData} attribute.
     * @param clearData The value for clearData 
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("clearData")
    @CanIgnoreReturnValue
    public final Builder clearData(ClearData clearData) {
      this.clearData = clearData;
      return this;
    }

    /**
     * Initializes the value for the {@link GetNationalRegistryPersonResponse#getLastActiveSsin() lastActiveSsin} attribute.
     * @param lastActiveSsin The value for lastActiveSsin 
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("lastActiveSsin")
    @CanIgnoreReturnValue
    public final Builder lastActiveSsin(String lastActiveSsin) {
      this.lastActiveSsin = lastActiveSsin;
      return this;
    }

    /**
     * Builds a new {@link ImmutableGetNationalRegistryPersonResponse ImmutableGetNationalRegistryPersonResponse}.
     * @return An immutable instance of GetNationalRegistryPersonResponse
     */
    public ImmutableGetNationalRegistryPersonResponse build() {
      return new ImmutableGetNationalRegistryPersonResponse(person, clearData, lastActiveSsin);
    }
  }
}
