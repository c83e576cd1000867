package be.seldetor.emr.common.dto.feature.multemediatt.resend;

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

@SuppressWarnings("all")
@ParametersAreNonnullByDefault
@Generated(from = "ResendRequest", generator = "Immutables")
@Immutable
@CheckReturnValue
public final class ImmutableResendRequest implements ResendRequest {
  private final String resourceId;
  private final boolean retraction;

  private ImmutableResendRequest(String resourceId, boolean retraction) {
    this.resourceId = resourceId;
    this.retraction = retraction;
  }

  /**
   * @return The value of the {@code resourceId} attribute
   */
  @JsonProperty("resourceId")
  @Override
  public String getResourceId() {
    return resourceId;
  }

  /**
   * @return The value of the {@code retraction} attribute
   */
  @JsonProperty("retraction")
  @Override
  public boolean isRetraction() {
    return retraction;
  }

  /**
   * Copy the current immutable object by setting a value for the {@link ResendRequest#getResourceId() resourceId} attribute.
   * A value equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for resourceId
   * @return A modified copy of the {@code this} object
   */
  public final ImmutableResendRequest withResourceId(String value) {
    if (Objects.equals(this.resourceId, value)) return this;
    return new ImmutableResendRequest(value, this.retraction);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link ResendRequest#isRetraction() retraction} attribute.
   * A value equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for retraction
   * @return A modified copy of the {@code this} object
   */
  public final ImmutableResendRequest withRetraction(boolean value) {
    if (this.retraction == value) return this;
    return new ImmutableResendRequest(this.resourceId, value);
  }

  /**
   * This instance is equal to all instances of {@code ImmutableResendRequest} that have equal attribute values.
   * @return {@code true} if {@code this} is equal to {@code another} instance
   */
  @Override
  public boolean equals(@Nullable Object another) {
    if (this == another) return true;
    return another instanceof ImmutableResendRequest
        && equalTo(0, (ImmutableResendRequest) another);
  }

  private boolean equalTo(int synthetic, ImmutableResendRequest another) {
    return Objects.equals(resourceId, another.resourceId)
        && retraction == another.retraction;
  }

  /**
   * Computes a hash code from attributes: {@code resourceId}, {@code retraction}.
   * @return hashCode value
   */
  @Override
  public int hashCode() {
    int h = 5381;
    h += (h << 5) + Objects.hashCode(resourceId);
    h += (h << 5) + Boolean.hashCode(retraction);
    return h;
  }

  /**
   * Prints the immutable value {@code ResendRequest} with attribute values.
   * @return A string representation of the value
   */
  @Override
  public String toString() {
    return "ResendRequest{"
        + "resourceId=" + resourceId
        + ", retraction=" + retraction
        + "}";
  }

  /**
   * Utility type used to correctly read immutable object from JSON representation.
   * @deprecated Do not use this type directly, it exists only for the <em>Jackson</em>-binding infrastructure
   */
  @Deprecated
  @JsonDeserialize
  @JsonAutoDetect(fieldVisibility = JsonAutoDetect.Visibility.NONE)
  @Generated(from = "ResendRequest", generator = "Immutables")
  static final class Json implements ResendRequest {
    @Nullable String resourceId;
    boolean retraction;
    boolean retractionIsSet;
    @JsonProperty("resourceId")
    public void setResourceId(String resourceId) {
      this.resourceId = resourceId;
    }
    @JsonProperty("retraction")
    public void setRetraction(boolean retraction) {
      this.retraction = retraction;
      this.retractionIsSet = true;
    }
    @Override
    public String getResourceId() { throw new UnsupportedOperationException(); }
    @Override
    public boolean isRetraction() { throw new UnsupportedOperationException(); }
  }

  /**
   * @param json A JSON-bind-compatible value object
   * @return An immutable value type
   * @deprecated Do not use this method directly, it exists only for the <em>Jackson</em>-binding infrastructure
   */
  @Deprecated
  @JsonCreator(mode = JsonCreator.Mode.DELEGATING)
  static ImmutableResendRequest fromJson(Json json) {
    ImmutableResendRequest.Builder builder = ImmutableResendRequest.builder();
    if (json.resourceId != null) {
      builder.resourceId(json.resourceId);
    }
    if (json.retractionIsSet) {
      builder.retraction(json.retraction);
    }
    return builder.build();
  }

  /**
   * Creates an immutable copy of a {@link ResendRequest} value.
   * Uses accessors to get values to initialize the new immutable instance.
   * If an instance is already immutable, it is returned as is.
   * @param instance The instance to copy
   * @return A copied immutable ResendRequest instance
   */
  public static ImmutableResendRequest copyOf(ResendRequest instance) {
    if (instance instanceof ImmutableResendRequest) {
      return (ImmutableResendRequest) instance;
    }
    return ImmutableResendRequest.builder()
        .from(instance)
        .build();
  }

  /**
   * Creates a builder for {@link ImmutableResendRequest ImmutableResendRequest}.
   * <pre>
   * ImmutableResendRequest.builder()
   *    .resourceId(String) // {@link ResendRequest#getResourceId() resourceId}
   *    .retraction(boolean) // {@link ResendRequest#isRetraction() retraction}
   *    .build();
   * </pre>
   * @return A new ImmutableResendRequest builder
   */
  public static ImmutableResendRequest.Builder builder() {
    return new ImmutableResendRequest.Builder();
  }

  /**
   * Builds instances of type {@link ImmutableResendRequest ImmutableResendRequest}.
   * Initialize attributes and then invoke the {@link #build()} method to create an
   * immutable instance.
   * <p><em>{@code Builder} is not thread-safe and generally should not be stored in a field or collection,
   * but instead used immediately to create instances.</em>
   */
  @Generated(from = "ResendRequest", generator = "Immutables")
  @NotThreadSafe
  public static final class Builder {
    @Nullable private String resourceId;
    private boolean retraction;

    private Builder() {
    }

    /**
     * Fill a builder with attribute values from the provided {@code ResendRequest} instance.
     * Regular attribute values will be replaced with those from the given instance.
     * Null values will not replace values already set.
     * @param instance The instance from which to copy values
     * @return {@code this} builder for use in a chained invocation
     */
    @CanIgnoreReturnValue
    public final Builder from(ResendRequest instance) {
      Objects.requireNonNull(instance, "instance");
      String resourceIdValue = instance.getResourceId();
      if (resourceIdValue != null) {
        resourceId(resourceIdValue);
      }
      retraction(instance.isRetraction());
      return this;
    }

    /**
     * Initializes the value for the {@link ResendRequest#getResourceId() resourceId} attribute.
     * @param resourceId The value for resourceId 
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("resourceId")
    @CanIgnoreReturnValue
    public final Builder resourceId(String resourceId) {
      this.resourceId = resourceId;
      return this;
    }

    /**
     * Initializes the value for the {@link ResendRequest#isRetraction() retraction} attribute.
     * @param retraction The value for retraction 
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("retraction")
    @CanIgnoreReturnValue
    public final Builder retraction(boolean retraction) {
      this.retraction = retraction;
      return this;
    }

    /**
     * Builds a new {@link ImmutableResendRequest ImmutableResendRequest}.
     * @return An immutable instance of ResendRequest
     */
    public ImmutableResendRequest build() {
      return new ImmutableResendRequest(resourceId, retraction);
    }
  }
}
