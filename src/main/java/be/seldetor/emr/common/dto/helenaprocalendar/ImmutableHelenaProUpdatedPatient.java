package be.seldetor.emr.common.dto.helenaprocalendar;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.google.common.base.MoreObjects;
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

@Generated(from = "HelenaProUpdatedPatient", generator = "Immutables")
@ParametersAreNonnullByDefault
@SuppressWarnings({"all"})
@CheckReturnValue
@Immutable
public final class ImmutableHelenaProUpdatedPatient implements HelenaProUpdatedPatient {
  private final Integer id;
  private final @Nullable String integratedId;
  private final @Nullable BulkPatientError error;

  private ImmutableHelenaProUpdatedPatient(
      Integer id,
      @Nullable String integratedId,
      @Nullable BulkPatientError error) {
    this.id = id;
    this.integratedId = integratedId;
    this.error = error;
  }

  /**
   * @return The value of the {@code id} attribute
   */
  @JsonProperty("id")
  @Override
  public Integer getId() {
    return id;
  }

  /**
   * @return The value of the {@code integratedId} attribute
   */
  @JsonProperty("integratedId")
  @Override
  public Optional<String> getIntegratedId() {
    return Optional.ofNullable(integratedId);
  }

  @JsonProperty("error")
  @Override
  public Optional<BulkPatientError> getError() {
    return Optional.ofNullable(error);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link HelenaProUpdatedPatient#getId() id} attribute.
   * A value equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for id
   * @return A modified copy of the {@code this} object
   */
  public final ImmutableHelenaProUpdatedPatient withId(Integer value) {
    Integer newValue = Objects.requireNonNull(value, "id");
    if (this.id.equals(newValue)) return this;
    return new ImmutableHelenaProUpdatedPatient(newValue, this.integratedId, this.error);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link HelenaProUpdatedPatient#getIntegratedId() integratedId} attribute.
   * A value equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for integratedId
   * @return A modified copy of the {@code this} object
   */
  public final ImmutableHelenaProUpdatedPatient withIntegratedId(String value) {
    String newValue = Objects.requireNonNull(value, "integratedId");
    if (Objects.equals(this.integratedId, newValue)) return this;
    return new ImmutableHelenaProUpdatedPatient(this.id, newValue, this.error);
  }

  /**
   * Copy the current immutable object by setting an optional value for the {@link HelenaProUpdatedPatient#getIntegratedId() integratedId} attribute.
   * A value equality check is used to prevent copying of the same value by returning {@code this}.
   * @param optional A value for integratedId
   * @return A modified copy of {@code this} object
   */
  public final ImmutableHelenaProUpdatedPatient withIntegratedId(Optional<String> optional) {
    @Nullable String value = optional.orElse(null);
    if (Objects.equals(this.integratedId, value)) return this;
    return new ImmutableHelenaProUpdatedPatient(this.id, value, this.error);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link HelenaProUpdatedPatient#getError() error} attribute.
   * A shallow reference equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for error
   * @return A modified copy of the {@code this} object
   */
  public final ImmutableHelenaProUpdatedPatient withError(BulkPatientError value) {
    BulkPatientError newValue = Objects.requireNonNull(value, "error");
    if (this.error == newValue) return this;
    return new ImmutableHelenaProUpdatedPatient(this.id, this.integratedId, newValue);
  }

  /**
   * Copy the current immutable object by setting an optional value for the {@link HelenaProUpdatedPatient#getError() error} attribute.
   * A shallow reference equality check is used to prevent copying of the same value by returning {@code this}.
   * @param optional A value for error
   * @return A modified copy of {@code this} object
   */
  public final ImmutableHelenaProUpdatedPatient withError(Optional<? extends BulkPatientError> optional) {
    @Nullable BulkPatientError value = optional.orElse(null);
    if (this.error == value) return this;
    return new ImmutableHelenaProUpdatedPatient(this.id, this.integratedId, value);
  }

  /**
   * This instance is equal to all instances of {@code ImmutableHelenaProUpdatedPatient} that have equal attribute values.
   * @return {@code true} if {@code this} is equal to {@code another} instance
   */
  @Override
  public boolean equals(@Nullable Object another) {
    if (this == another) return true;
    return another instanceof ImmutableHelenaProUpdatedPatient
        && equalTo(0, (ImmutableHelenaProUpdatedPatient) another);
  }

  private boolean equalTo(int synthetic, ImmutableHelenaProUpdatedPatient another) {
    return id.equals(another.id)
        && Objects.equals(integratedId, another.integratedId)
        && Objects.equals(error, another.error);
  }

  /**
   * Computes a hash code from attributes: {@code id}, {@code integratedId}, {@code error}.
   * @return hashCode value
   */
  @Override
  public int hashCode() {
    int h = 5381;
    h += (h << 5) + id.hashCode();
    h += (h << 5) + Objects.hashCode(integratedId);
    h += (h << 5) + Objects.hashCode(error);
    return h;
  }

  /**
   * Prints the immutable value {@code HelenaProUpdatedPatient} with attribute values.
   * @return A string representation of the value
   */
  @Override
  public String toString() {
    return MoreObjects.toStringHelper("HelenaProUpdatedPatient")
        .omitNullValues()
        .add("id", id)
        .add("integratedId", integratedId)
        .add("error", error)
        .toString();
  }

  @Generated(from = "HelenaProUpdatedPatient", generator = "Immutables")
  @Deprecated
  @JsonDeserialize
  @JsonAutoDetect(fieldVisibility = JsonAutoDetect.Visibility.NONE)
  static final class Json implements HelenaProUpdatedPatient {
    @Nullable Integer id;
    @Nullable Optional<String> integratedId = Optional.empty();
    @Nullable Optional<BulkPatientError> error = Optional.empty();
    @JsonProperty("id")
    public void setId(Integer id) {
      this.id = id;
    }
    @JsonProperty("integratedId")
    public void setIntegratedId(Optional<String> integratedId) {
      this.integratedId = integratedId;
    }
    @JsonProperty("error")
    public void setError(Optional<BulkPatientError> error) {
      this.error = error;
    }
    @Override
    public Integer getId() { throw new UnsupportedOperationException(); }
    @Override
    public Optional<String> getIntegratedId() { throw new UnsupportedOperationException(); }
    @Override
    public Optional<BulkPatientError> getError() { throw new UnsupportedOperationException(); }
  }

  /**
   * @param json A JSON-bindable data structure
   * @return An immutable value type
   * @deprecated Do not use this method directly, it exists only for the <em>Jackson</em>-binding infrastructure
   */
  @Deprecated
  @JsonCreator(mode = JsonCreator.Mode.DELEGATING)
  static ImmutableHelenaProUpdatedPatient fromJson(Json json) {
    Builder builder = ImmutableHelenaProUpdatedPatient.builder();
    if (json.id != null) {
      builder.id(json.id);
    }
    if (json.integratedId != null) {
      builder.integratedId(json.integratedId);
    }
    if (json.error != null) {
      builder.error(json.error);
    }
    return builder.build();
  }

  /**
   * Creates an immutable copy of a {@link HelenaProUpdatedPatient} value.
   * Uses accessors to get values to initialize the new immutable instance.
   * If an instance is already immutable, it is returned as is.
   * @param instance The instance to copy
   * @return A copied immutable HelenaProUpdatedPatient instance
   */
  public static ImmutableHelenaProUpdatedPatient copyOf(HelenaProUpdatedPatient instance) {
    if (instance instanceof ImmutableHelenaProUpdatedPatient) {
      return (ImmutableHelenaProUpdatedPatient) instance;
    }
    return ImmutableHelenaProUpdatedPatient.builder()
        .from(instance)
        .build();
  }

  /**
   * Creates a builder for {@link ImmutableHelenaProUpdatedPatient ImmutableHelenaProUpdatedPatient}.
   * <pre>
   * ImmutableHelenaProUpdatedPatient.builder()
   *    .id(Integer) // required {@link HelenaProUpdatedPatient#getId() id}
   *    .integratedId(String | java.util.Optional[String]) // optional {@link HelenaProUpdatedPatient#getIntegratedId() integratedId}
   *    .error(be.seldetor.emr.common.dto.helenaprocalendar.BulkPatientError | java.util.Optional[be.seldetor.emr.common.dto.helenaprocalendar.BulkPatientError]) // optional {@link HelenaProUpdatedPatient#getError() error}
   *    .build();
   * </pre>
   * @return A new ImmutableHelenaProUpdatedPatient builder
   */
  public static ImmutableHelenaProUpdatedPatient.Builder builder() {
    return new ImmutableHelenaProUpdatedPatient.Builder();
  }

  /**
   * Builds instances of type {@link ImmutableHelenaProUpdatedPatient ImmutableHelenaProUpdatedPatient}.
   * Initialize attributes and then invoke the {@link #build()} method to create an
   * immutable instance.
   * <p><em>{@code Builder} is not thread-safe and generally should not be stored in a field or collection,
   * but instead used immediately to create instances.</em>
   */
  @Generated(from = "HelenaProUpdatedPatient", generator = "Immutables")
  @NotThreadSafe
  public static final class Builder {
    private static final long INIT_BIT_ID = 0x1L;
    private long initBits = 0x1L;

    private @Nullable Integer id;
    private @Nullable String integratedId;
    private @Nullable BulkPatientError error;

    private Builder() {
    }

    /**
     * Fill a builder with attribute values from the provided {@code HelenaProUpdatedPatient} instance.
     * Regular attribute values will be replaced with those from the given instance.
     * Absent optional values will not replace present values.
     * @param instance The instance from which to copy values
     * @return {@code this} builder for use in a chained invocation
     */
    @CanIgnoreReturnValue 
    public final Builder from(HelenaProUpdatedPatient instance) {
      Objects.requireNonNull(instance, "instance");
      id(instance.getId());
      Optional<String> integratedIdOptional = instance.getIntegratedId();
      if (integratedIdOptional.isPresent()) {
        integratedId(integratedIdOptional);
      }
      Optional<BulkPatientError> errorOptional = instance.getError();
      if (errorOptional.isPresent()) {
        error(errorOptional);
      }
      return this;
    }

    /**
     * Initializes the value for the {@link HelenaProUpdatedPatient#getId() id} attribute.
     * @param id The value for id 
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("id")
    @CanIgnoreReturnValue 
    public final Builder id(Integer id) {
      this.id = Objects.requireNonNull(id, "id");
      initBits &= ~INIT_BIT_ID;
      return this;
    }

    /**
     * Initializes the value for the {@link HelenaProUpdatedPatient#getIntegratedId() integratedId} attribute.
     * @param integratedId The value for integratedId
     * @return {@code this} builder for use in a chained invocation
     */
    @CanIgnoreReturnValue 
    public final Builder integratedId(String integratedId) {
      this.integratedId = Objects.requireNonNull(integratedId, "integratedId");
      return this;
    }

    /**
     * Initializes the optional value {@link HelenaProUpdatedPatient#getIntegratedId() integratedId} to integratedId.
     * @param integratedId The value for integratedId
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("integratedId")
    @CanIgnoreReturnValue 
    public final Builder integratedId(Optional<String> integratedId) {
      this.integratedId = integratedId.orElse(null);
      return this;
    }

    /**
     * Initializes the value for the {@link HelenaProUpdatedPatient#getError() error} attribute.
     * @param error The value for error 
     * @return {@code this} builder for use in a chained invocation
     */
    @CanIgnoreReturnValue 
    public final Builder error(BulkPatientError error) {
      this.error = Objects.requireNonNull(error, "error");
      return this;
    }

    /**
     * Initializes the optional value {@link HelenaProUpdatedPatient#getError() error} to error.
     * @param error The value for error
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("error")
    @CanIgnoreReturnValue 
    public final Builder error(Optional<? extends BulkPatientError> error) {
      this.error = error.orElse(null);
      return this;
    }

    /**
     * Builds a new {@link ImmutableHelenaProUpdatedPatient ImmutableHelenaProUpdatedPatient}.
     * @return An immutable instance of HelenaProUpdatedPatient
     * @throws java.lang.IllegalStateException if any required attributes are missing
     */
    public ImmutableHelenaProUpdatedPatient build() {
      if (initBits != 0) {
        throw new IllegalStateException(formatRequiredAttributesMessage());
      }
      return new ImmutableHelenaProUpdatedPatient(id, integratedId, error);
    }

    private String formatRequiredAttributesMessage() {
      List<String> attributes = new ArrayList<>();
      if ((initBits & INIT_BIT_ID) != 0) attributes.add("id");
      return "Cannot build HelenaProUpdatedPatient, some of required attributes are not set " + attributes;
    }
  }
}
