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

import javax.annotation.CheckReturnValue;
import javax.annotation.Nullable;
import javax.annotation.ParametersAreNonnullByDefault;
import javax.annotation.concurrent.Immutable;
import javax.annotation.concurrent.NotThreadSafe;

import org.immutables.value.Generated;

@Generated(from = "MigrateProgendaCalendarRequest", generator = "Immutables")
@ParametersAreNonnullByDefault
@SuppressWarnings({"all"})
@CheckReturnValue
@Immutable
public final class ImmutableMigrateProgendaCalendarRequest implements MigrateProgendaCalendarRequest {
  private final String userEmail;
  private final String userToken;
  private final String centerId;

  private ImmutableMigrateProgendaCalendarRequest(
      String userEmail,
      String userToken,
      String centerId) {
    this.userEmail = userEmail;
    this.userToken = userToken;
    this.centerId = centerId;
  }

  /**
   * @return The value of the {@code userEmail} attribute
   */
  @JsonProperty("userEmail")
  @Override
  public String getUserEmail() {
    return userEmail;
  }

  /**
   * @return The value of the {@code userToken} attribute
   */
  @JsonProperty("userToken")
  @Override
  public String getUserToken() {
    return userToken;
  }

  /**
   * @return The value of the {@code centerId} attribute
   */
  @JsonProperty("centerId")
  @Override
  public String getCenterId() {
    return centerId;
  }

  /**
   * Copy the current immutable object by setting a value for the {@link MigrateProgendaCalendarRequest#getUserEmail() userEmail} attribute.
   * A value equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for userEmail
   * @return A modified copy of the {@code this} object
   */
  public final ImmutableMigrateProgendaCalendarRequest withUserEmail(String value) {
    String newValue = Objects.requireNonNull(value, "userEmail");
    if (this.userEmail.equals(newValue)) return this;
    return new ImmutableMigrateProgendaCalendarRequest(newValue, this.userToken, this.centerId);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link MigrateProgendaCalendarRequest#getUserToken() userToken} attribute.
   * A value equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for userToken
   * @return A modified copy of the {@code this} object
   */
  public final ImmutableMigrateProgendaCalendarRequest withUserToken(String value) {
    String newValue = Objects.requireNonNull(value, "userToken");
    if (this.userToken.equals(newValue)) return this;
    return new ImmutableMigrateProgendaCalendarRequest(this.userEmail, newValue, this.centerId);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link MigrateProgendaCalendarRequest#getCenterId() centerId} attribute.
   * A value equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for centerId
   * @return A modified copy of the {@code this} object
   */
  public final ImmutableMigrateProgendaCalendarRequest withCenterId(String value) {
    String newValue = Objects.requireNonNull(value, "centerId");
    if (this.centerId.equals(newValue)) return this;
    return new ImmutableMigrateProgendaCalendarRequest(this.userEmail, this.userToken, newValue);
  }

  /**
   * This instance is equal to all instances of {@code ImmutableMigrateProgendaCalendarRequest} that have equal attribute values.
   * @return {@code true} if {@code this} is equal to {@code another} instance
   */
  @Override
  public boolean equals(@Nullable Object another) {
    if (this == another) return true;
    return another instanceof ImmutableMigrateProgendaCalendarRequest
        && equalTo(0, (ImmutableMigrateProgendaCalendarRequest) another);
  }

  private boolean equalTo(int synthetic, ImmutableMigrateProgendaCalendarRequest another) {
    return userEmail.equals(another.userEmail)
        && userToken.equals(another.userToken)
        && centerId.equals(another.centerId);
  }

  /**
   * Computes a hash code from attributes: {@code userEmail}, {@code userToken}, {@code centerId}.
   * @return hashCode value
   */
  @Override
  public int hashCode() {
    int h = 5381;
    h += (h << 5) + userEmail.hashCode();
    h += (h << 5) + userToken.hashCode();
    h += (h << 5) + centerId.hashCode();
    return h;
  }

  /**
   * Prints the immutable value {@code MigrateProgendaCalendarRequest} with attribute values.
   * @return A string representation of the value
   */
  @Override
  public String toString() {
    return MoreObjects.toStringHelper("MigrateProgendaCalendarRequest")
        .omitNullValues()
        .add("userEmail", userEmail)
        .add("userToken", userToken)
        .add("centerId", centerId)
        .toString();
  }

  @Generated(from = "MigrateProgendaCalendarRequest", generator = "Immutables")
  @Deprecated
  @JsonDeserialize
  @JsonAutoDetect(fieldVisibility = JsonAutoDetect.Visibility.NONE)
  static final class Json implements MigrateProgendaCalendarRequest {
    @Nullable String userEmail;
    @Nullable String userToken;
    @Nullable String centerId;
    @JsonProperty("userEmail")
    public void setUserEmail(String userEmail) {
      this.userEmail = userEmail;
    }
    @JsonProperty("userToken")
    public void setUserToken(String userToken) {
      this.userToken = userToken;
    }
    @JsonProperty("centerId")
    public void setCenterId(String centerId) {
      this.centerId = centerId;
    }
    @Override
    public String getUserEmail() { throw new UnsupportedOperationException(); }
    @Override
    public String getUserToken() { throw new UnsupportedOperationException(); }
    @Override
    public String getCenterId() { throw new UnsupportedOperationException(); }
  }

  /**
   * @param json A JSON-bindable data structure
   * @return An immutable value type
   * @deprecated Do not use this method directly, it exists only for the <em>Jackson</em>-binding infrastructure
   */
  @Deprecated
  @JsonCreator(mode = JsonCreator.Mode.DELEGATING)
  static ImmutableMigrateProgendaCalendarRequest fromJson(Json json) {
    Builder builder = ImmutableMigrateProgendaCalendarRequest.builder();
    if (json.userEmail != null) {
      builder.userEmail(json.userEmail);
    }
    if (json.userToken != null) {
      builder.userToken(json.userToken);
    }
    if (json.centerId != null) {
      builder.centerId(json.centerId);
    }
    return builder.build();
  }

  /**
   * Creates an immutable copy of a {@link MigrateProgendaCalendarRequest} value.
   * Uses accessors to get values to initialize the new immutable instance.
   * If an instance is already immutable, it is returned as is.
   * @param instance The instance to copy
   * @return A copied immutable MigrateProgendaCalendarRequest instance
   */
  public static ImmutableMigrateProgendaCalendarRequest copyOf(MigrateProgendaCalendarRequest instance) {
    if (instance instanceof ImmutableMigrateProgendaCalendarRequest) {
      return (ImmutableMigrateProgendaCalendarRequest) instance;
    }
    return ImmutableMigrateProgendaCalendarRequest.builder()
        .from(instance)
        .build();
  }

  /**
   * Creates a builder for {@link ImmutableMigrateProgendaCalendarRequest ImmutableMigrateProgendaCalendarRequest}.
   * <pre>
   * ImmutableMigrateProgendaCalendarRequest.builder()
   *    .userEmail(String) // required {@link MigrateProgendaCalendarRequest#getUserEmail() userEmail}
   *    .userToken(String) // required {@link MigrateProgendaCalendarRequest#getUserToken() userToken}
   *    .centerId(String) // required {@link MigrateProgendaCalendarRequest#getCenterId() centerId}
   *    .build();
   * </pre>
   * @return A new ImmutableMigrateProgendaCalendarRequest builder
   */
  public static ImmutableMigrateProgendaCalendarRequest.Builder builder() {
    return new ImmutableMigrateProgendaCalendarRequest.Builder();
  }

  /**
   * Builds instances of type {@link ImmutableMigrateProgendaCalendarRequest ImmutableMigrateProgendaCalendarRequest}.
   * Initialize attributes and then invoke the {@link #build()} method to create an
   * immutable instance.
   * <p><em>{@code Builder} is not thread-safe and generally should not be stored in a field or collection,
   * but instead used immediately to create instances.</em>
   */
  @Generated(from = "MigrateProgendaCalendarRequest", generator = "Immutables")
  @NotThreadSafe
  public static final class Builder {
    private static final long INIT_BIT_USER_EMAIL = 0x1L;
    private static final long INIT_BIT_USER_TOKEN = 0x2L;
    private static final long INIT_BIT_CENTER_ID = 0x4L;
    private long initBits = 0x7L;

    private @Nullable String userEmail;
    private @Nullable String userToken;
    private @Nullable String centerId;

    private Builder() {
    }

    /**
     * Fill a builder with attribute values from the provided {@code MigrateProgendaCalendarRequest} instance.
     * Regular attribute values will be replaced with those from the given instance.
     * Absent optional values will not replace present values.
     * @param instance The instance from which to copy values
     * @return {@code this} builder for use in a chained invocation
     */
    @CanIgnoreReturnValue 
    public final Builder from(MigrateProgendaCalendarRequest instance) {
      Objects.requireNonNull(instance, "instance");
      userEmail(instance.getUserEmail());
      userToken(instance.getUserToken());
      centerId(instance.getCenterId());
      return this;
    }

    /**
     * Initializes the value for the {@link MigrateProgendaCalendarRequest#getUserEmail() userEmail} attribute.
     * @param userEmail The value for userEmail 
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("userEmail")
    @CanIgnoreReturnValue 
    public final Builder userEmail(String userEmail) {
      this.userEmail = Objects.requireNonNull(userEmail, "userEmail");
      initBits &= ~INIT_BIT_USER_EMAIL;
      return this;
    }

    /**
     * Initializes the value for the {@link MigrateProgendaCalendarRequest#getUserToken() userToken} attribute.
     * @param userToken The value for userToken 
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("userToken")
    @CanIgnoreReturnValue 
    public final Builder userToken(String userToken) {
      this.userToken = Objects.requireNonNull(userToken, "userToken");
      initBits &= ~INIT_BIT_USER_TOKEN;
      return this;
    }

    /**
     * Initializes the value for the {@link MigrateProgendaCalendarRequest#getCenterId() centerId} attribute.
     * @param centerId The value for centerId 
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("centerId")
    @CanIgnoreReturnValue 
    public final Builder centerId(String centerId) {
      this.centerId = Objects.requireNonNull(centerId, "centerId");
      initBits &= ~INIT_BIT_CENTER_ID;
      return this;
    }

    /**
     * Builds a new {@link ImmutableMigrateProgendaCalendarRequest ImmutableMigrateProgendaCalendarRequest}.
     * @return An immutable instance of MigrateProgendaCalendarRequest
     * @throws java.lang.IllegalStateException if any required attributes are missing
     */
    public ImmutableMigrateProgendaCalendarRequest build() {
      if (initBits != 0) {
        throw new IllegalStateException(formatRequiredAttributesMessage());
      }
      return new ImmutableMigrateProgendaCalendarRequest(userEmail, userToken, centerId);
    }

    private String formatRequiredAttributesMessage() {
      List<String> attributes = new ArrayList<>();
      if ((initBits & INIT_BIT_USER_EMAIL) != 0) attributes.add("userEmail");
      if ((initBits & INIT_BIT_USER_TOKEN) != 0) attributes.add("userToken");
      if ((initBits & INIT_BIT_CENTER_ID) != 0) attributes.add("centerId");
      return "Cannot build MigrateProgendaCalendarRequest, some of required attributes are not set " + attributes;
    }
  }
}
