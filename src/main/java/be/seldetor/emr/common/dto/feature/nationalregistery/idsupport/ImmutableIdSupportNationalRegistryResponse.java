package be.seldetor.emr.common.dto.feature.nationalregistery.idsupport;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.google.errorprone.annotations.CanIgnoreReturnValue;

import java.util.Objects;

import javax.annotation.CheckReturnValue;
import javax.annotation.Nullable;
import javax.annotation.ParametersAreNonnullByDefault;
import javax.annotation.concurrent.Immutable;
import javax.annotation.concurrent.NotThreadSafe;

import org.immutables.value.Generated;

@Generated(from = "IdSupportNationalRegistryResponse", generator = "Immutables")
@Immutable
@CheckReturnValue
@ParametersAreNonnullByDefault
public final class ImmutableIdSupportNationalRegistryResponse
implements IdSupportNationalRegistryResponse {
  private final Boolean success;

  private ImmutableIdSupportNationalRegistryResponse(Boolean success) {
    this.success = success;
  }

  /**
   * @return The value of the {@code success} attribute
   */
  @JsonProperty("success")
  @Override
  public Boolean getSuccess() {
    return success;
  }

  /**
   * Copy the current immutable object by setting a value for the {@link IdSupportNationalRegistryResponse#getSuccess() success} attribute.
   * A value equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for success
   * @return A modified copy of the {@code this} object
   */
  public final ImmutableIdSupportNationalRegistryResponse withSuccess(Boolean value) {
    if (Objects.equals(this.success, value)) return this;
    return new ImmutableIdSupportNationalRegistryResponse(value);
  }

  /**
   * This instance is equal to all instances of {@code ImmutableIdSupportNationalRegistryResponse} that have equal attribute values.
   * @return {@code true} if {@code this} is equal to {@code another} instance
   */
  @Override
  public boolean equals(@Nullable Object another) {
    if (this == another) return true;
    return another instanceof ImmutableIdSupportNationalRegistryResponse
        && equalTo(0, (ImmutableIdSupportNationalRegistryResponse) another);
  }

  private boolean equalTo(int synthetic, ImmutableIdSupportNationalRegistryResponse another) {
    return Objects.equals(success, another.success);
  }

  /**
   * Computes a hash code from attributes: {@code success}.
   * @return hashCode value
   */
  @Override
  public int hashCode() {
    int h = 5381;
    h += (h << 5) + Objects.hashCode(success);
    return h;
  }

  /**
   * Prints the immutable value {@code IdSupportNationalRegistryResponse} with attribute values.
   * @return A string representation of the value
   */
  @Override
  public String toString() {
    return "IdSupportNationalRegistryResponse{"
        + "success=" + success
        + "}";
  }

  /**
   * Utility type used to read the immutable object from its JSON representation.
   */
  @Deprecated
  @JsonDeserialize
  @JsonAutoDetect(fieldVisibility = JsonAutoDetect.Visibility.NONE)
  @Generated(from = "IdSupportNationalRegistryResponse", generator = "Immutables")
  static final class Json implements IdSupportNationalRegistryResponse {
    @Nullable Boolean success;
    @JsonProperty("success")
    public void setSuccess(Boolean success) {
      this.success = success;
    }
    @Override
    public Boolean getSuccess() { throw new UnsupportedOperationException(); }
  }

  /**
   * @param json A JSON-bindable data structure
   * @return An immutable value type
   * @deprecated Do not use this method, for Jackson only
   */
  @Deprecated
  @JsonCreator(mode = JsonCreator.Mode.DELEGATING)
  static ImmutableIdSupportNationalRegistryResponse fromJson(Json json) {
    Builder builder = ImmutableIdSupportNationalRegistryResponse.builder();
    if (json.success != null) {
      builder.success(json.success);
    }
    return builder.build();
  }

  /**
   * Creates an immutable copy of a {@link IdSupportNationalRegistryResponse} value.
   * Uses accessors to get values to initialize the new immutable instance.
   * If an instance is already immutable, it is returned as is.
   * @param instance The instance to copy
   * @return A copied immutable IdSupportNationalRegistryResponse instance
   */
  public static ImmutableIdSupportNationalRegistryResponse copyOf(IdSupportNationalRegistryResponse instance) {
    if (instance instanceof ImmutableIdSupportNationalRegistryResponse) {
      return (ImmutableIdSupportNationalRegistryResponse) instance;
    }
    return ImmutableIdSupportNationalRegistryResponse.builder()
        .from(instance)
        .build();
  }

  /**
   * Creates a builder for {@link ImmutableIdSupportNationalRegistryResponse ImmutableIdSupportNationalRegistryResponse}.
   * <pre>
   * ImmutableIdSupportNationalRegistryResponse.builder()
   *    .success(Boolean) // {@link IdSupportNationalRegistryResponse#getSuccess() success}
   *    .build();
   * </pre>
   * @return A new ImmutableIdSupportNationalRegistryResponse builder
   */
  public static ImmutableIdSupportNationalRegistryResponse.Builder builder() {
    return new ImmutableIdSupportNationalRegistryResponse.Builder();
  }

  /**
   * Builds instances of type {@link ImmutableIdSupportNationalRegistryResponse ImmutableIdSupportNationalRegistryResponse}.
   * Initialize attributes and then invoke the {@link #build()} method to create an
   * immutable instance.
   * <p><em>{@code Builder} is not thread-safe and generally should not be stored in a field or collection,
   * but instead used immediately to create instances.</em>
   */
  @Generated(from = "IdSupportNationalRegistryResponse", generator = "Immutables")
  @NotThreadSafe
  public static final class Builder {
    @Nullable private Boolean success;

    private Builder() {
    }

    /**
     * Fill a builder with attribute values from the provided {@code IdSupportNationalRegistryResponse} instance. Regular attribute values will be replaced with those from the given instance. Absent optional values will not replace present values.
     * @param instance The instance from which to copy values
     * @return {@code this} builder for use in a chained invocation
     */
    @CanIgnoreReturnValue
    public final Builder from(IdSupportNationalRegistryResponse instance) {
      Objects.requireNonNull(instance, "instance");
      Boolean successValue = instance.getSuccess();
      if (successValue != null) {
        success(successValue);
      }
      return this;
    }

    /**
     * Initializes the value for the {@link IdSupportNationalRegistryResponse#getSuccess() success} attribute.
     * @param success The value for success 
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("success")
    @CanIgnoreReturnValue
    public final Builder success(Boolean success) {
      this.success = success;
      return this;
    }

    /**
     * Builds a new {@link ImmutableIdSupportNationalRegistryResponse ImmutableIdSupportNationalRegistryResponse}.
     * @return An immutable instance of IdSupportNationalRegistryResponse
     */
    public ImmutableIdSupportNationalRegistryResponse build() {
      return new ImmutableIdSupportNationalRegistryResponse(success);
    }
  }
}
