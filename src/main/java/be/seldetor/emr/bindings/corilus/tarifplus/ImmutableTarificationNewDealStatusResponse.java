package be.seldetor.emr.bindings.corilus.tarifplus;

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

@Generated(from = "TarificationNewDealStatusResponse", generator = "Immutables")
@ParametersAreNonnullByDefault
@CheckReturnValue
@Immutable
public final class ImmutableTarificationNewDealStatusResponse implements TarificationNewDealStatusResponse {
  private final String registrationStatus;

  private ImmutableTarificationNewDealStatusResponse(String registrationStatus) {
    this.registrationStatus = registrationStatus;
  }

  /**
   * @return The value of the {@code registrationStatus} attribute
   */
  @JsonProperty("registrationStatus")
  @Override
  public String getRegistrationStatus() {
    return registrationStatus;
  }

  /**
   * Copy current immutable object with specified value for {@link TarificationNewDealStatusResponse#getRegistrationStatus() registrationStatus} which may be {@code null} value.
   * @param value new value for {@code registrationStatus}
   * @return A modified copy or the {@code this} object
   */
  public final ImmutableTarificationNewDealStatusResponse withRegistrationStatus(String value) {
    if (Objects.equals(this.registrationStatus, value)) return this;
    return new ImmutableTarificationNewDealStatusResponse(value);
  }

  /**
   * This instance is equal to all instances of {@code ImmutableTarificationNewDealStatusResponse} that have equal attribute values.
   * @return {@code true} if {@code this} is equal to {@code another} instance
   */
  @Override
  public boolean equals(@Nullable Object another) {
    if (this == another) return true;
    return another instanceof ImmutableTarificationNewDealStatusResponse
        && equalTo(0, (ImmutableTarificationNewDealStatusResponse) another);
  }

  private boolean equalTo(int synthetic, ImmutableTarificationNewDealStatusResponse another) {
    return Objects.equals(registrationStatus, another.registrationStatus);
  }

  /**
   * Computes a hash code from attributes: {@code registrationStatus}.
   * @return hashCode value
   */
  @Override
  public int hashCode() {
    int h = 5381;
    h += (h << 5) + Objects.hashCode(registrationStatus);
    return h;
  }

  /**
   * Prints the immutable value {@code TarificationNewDealStatusResponse} with attribute values.
   * @return A string representation of the value
   */
  @Override
  public String toString() {
    return "TarificationNewDealStatusResponse{"
        + "registrationStatus=" + registrationStatus
        + "}";
  }

  /**
   * Utility type used to correctly read immutable object from JSON representation.
   * @deprecated Do not use this type directly, it exists only for the <em>Jackson</em>-binding infrastructure
   */
  @Generated(from = "TarificationNewDealStatusResponse", generator = "Immutables")
  @Deprecated
  @JsonDeserialize
  @JsonAutoDetect(fieldVisibility = JsonAutoDetect.Visibility.NONE)
  static final class Json implements TarificationNewDealStatusResponse {
    @Nullable String registrationStatus;
    @JsonProperty("registrationStatus")
    public void setRegistrationStatus(String registrationStatus) {
      this.registrationStatus = registrationStatus;
    }
    @Override
    public String getRegistrationStatus() { throw new UnsupportedOperationException(); } // signature stub
  }

  /**
   * @param json A JSON-bindable data structure
   * @return An immutable value type
   * @deprecated Do not use this method directly, it exists only for the <em>Jackson</em>-binding infrastructure
   */
  @Deprecated
  @JsonCreator(mode = JsonCreator.Mode.DELEGATING)
  static ImmutableTarificationNewDealStatusResponse fromJson(Json json) {
    Builder builder = ImmutableTarificationNewDealStatusResponse.builder();
    if (json.registrationStatus != null) {
      builder.registrationStatus(json.registrationStatus);
    }
    return builder.build();
  }

  /**
   * Creates an immutable copy of a {@link TarificationNewDealStatusResponse} value.
   * Uses accessors to get values to initialize the new immutable instance.
   * If an instance is already immutable, it is returned as is.
   * @param instance The instance to copy
   * @return A copied immutable TarificationNewDealStatusResponse instance
   */
  public static ImmutableTarificationNewDealStatusResponse copyOf(TarificationNewDealStatusResponse instance) {
    if (instance instanceof ImmutableTarificationNewDealStatusResponse) {
      return (ImmutableTarificationNewDealStatusResponse) instance;
    }
    return ImmutableTarificationNewDealStatusResponse.builder()
        .from(instance)
        .build();
  }

  /**
   * Creates a builder for {@link ImmutableTarificationNewDealStatusResponse ImmutableTarificationNewDealStatusResponse}.
   * <pre>
   * ImmutableTarificationNewDealStatusResponse.builder()
   *    .registrationStatus(String | null) // nullable {@link TarificationNewDealStatusResponse#getRegistrationStatus() registrationStatus}
   *    .build();
   * </pre>
   * @return A new ImmutableTarificationNewDealStatusResponse builder
   */
  public static Builder builder() {
    return new Builder();
  }

  /**
   * Builds instances of type {@link ImmutableTarificationNewDealStatusResponse ImmutableTarificationNewDealStatusResponse}.
   * Initialize attributes and then invoke the {@link #build()} method to create an
   * immutable instance.
   * <p><em>{@code Builder} is not thread-safe and generally should not be stored in a field or collection,
   * but instead used immediately to create instances.</em>
   */
  @Generated(from = "TarificationNewDealStatusResponse", generator = "Immutables")
  @NotThreadSafe
  public static final class Builder {
    @Nullable private String registrationStatus;

    private Builder() {
    }

    /**
     * Fill a builder with attribute values from the provided {@code TarificationNewDealStatusResponse} instance.
     * Non-null attribute values will replace those already set.
     * @param instance The instance from which to copy values
     * @return {@code this} builder for use in a chained invocation
     */
    @CanIgnoreReturnValue
    public final Builder from(TarificationNewDealStatusResponse instance) {
      Objects.requireNonNull(instance, "instance");
      String registrationStatusValue = instance.getRegistrationStatus();
      if (registrationStatusValue != null) {
        registrationStatus(registrationStatusValue);
      }
      return this;
    }

    /**
     * Initializes the value for the {@link TarificationNewDealStatusResponse#getRegistrationStatus() registrationStatus} attribute.
     * @param registrationStatus The value for registrationStatus (can be {@code null})
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("registrationStatus")
    @CanIgnoreReturnValue 
    public final Builder registrationStatus(String registrationStatus) {
      this.registrationStatus = registrationStatus;
      return this;
    }

    /**
     * Builds a new {@link ImmutableTarificationNewDealStatusResponse ImmutableTarificationNewDealStatusResponse}.
     * @return An immutable instance of TarificationNewDealStatusResponse
     */
    public ImmutableTarificationNewDealStatusResponse build() {
      return new ImmutableTarificationNewDealStatusResponse(registrationStatus);
    }
  }
}
