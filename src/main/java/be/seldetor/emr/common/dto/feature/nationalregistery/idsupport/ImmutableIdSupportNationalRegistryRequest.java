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

@Generated(from = "IdSupportNationalRegistryRequest", generator = "Immutables")
@Immutable
@CheckReturnValue
@ParametersAreNonnullByDefault
public final class ImmutableIdSupportNationalRegistryRequest
implements IdSupportNationalRegistryRequest {
  private final String ssin;
  private final String cardNumber;

  private ImmutableIdSupportNationalRegistryRequest(String ssin, String cardNumber) {
    this.ssin = ssin;
    this.cardNumber = cardNumber;
  }

  /**
   * @return The value of the {@code ssin} attribute
   */
  @JsonProperty("ssin")
  @Override
  public String getSsin() {
    return ssin;
  }

  /**
   * @return The value of the {@code cardNumber} attribute
   */
  @JsonProperty("cardNumber")
  @Override
  public String getCardNumber() {
    return cardNumber;
  }

  /**
   * Copy the current immutable object by setting a value for the {@link IdSupportNationalRegistryRequest#getSsin() ssin} attribute.
   * A value equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for ssin
   * @return A modified copy of the {@code this} object
   */
  public final ImmutableIdSupportNationalRegistryRequest withSsin(String value) {
    if (Objects.equals(this.ssin, value)) return this;
    return new ImmutableIdSupportNationalRegistryRequest(value, this.cardNumber);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link IdSupportNationalRegistryRequest#getCardNumber() cardNumber} attribute.
   * A value equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for cardNumber
   * @return A modified copy of the {@code this} object
   */
  public final ImmutableIdSupportNationalRegistryRequest withCardNumber(String value) {
    if (Objects.equals(this.cardNumber, value)) return this;
    return new ImmutableIdSupportNationalRegistryRequest(this.ssin, value);
  }

  /**
   * This instance is equal to all instances of {@code ImmutableIdSupportNationalRegistryRequest} that have equal attribute values.
   * @return {@code true} if {@code this} is equal to {@code another} instance
   */
  @Override
  public boolean equals(@Nullable Object another) {
    if (this == another) return true;
    return another instanceof ImmutableIdSupportNationalRegistryRequest
        && equalTo(0, (ImmutableIdSupportNationalRegistryRequest) another);
  }

  private boolean equalTo(int synthetic, ImmutableIdSupportNationalRegistryRequest another) {
    return Objects.equals(ssin, another.ssin)
        && Objects.equals(cardNumber, another.cardNumber);
  }

  /**
   * Computes a hash code from attributes: {@code ssin}, {@code cardNumber}.
   * @return hashCode value
   */
  @Override
  public int hashCode() {
    int h = 5381;
    h += (h << 5) + Objects.hashCode(ssin);
    h += (h << 5) + Objects.hashCode(cardNumber);
    return h;
  }

  /**
   * Prints the immutable value {@code IdSupportNationalRegistryRequest} with attribute values.
   * @return A string representation of the value
   */
  @Override
  public String toString() {
    return "IdSupportNationalRegistryRequest{"
        + "ssin=" + ssin
        + ", cardNumber=" + cardNumber
        + "}";
  }

  /**
   * Utility type used to read the immutable object from its JSON representation.
   */
  @Deprecated
  @JsonDeserialize
  @JsonAutoDetect(fieldVisibility = JsonAutoDetect.Visibility.NONE)
  @Generated(from = "IdSupportNationalRegistryRequest", generator = "Immutables")
  static final class Json implements IdSupportNationalRegistryRequest {
    @Nullable String ssin;
    @Nullable String cardNumber;
    @JsonProperty("ssin")
    public void setSsin(String ssin) {
      this.ssin = ssin;
    }
    @JsonProperty("cardNumber")
    public void setCardNumber(String cardNumber) {
      this.cardNumber = cardNumber;
    }
    @Override
    public String getSsin() { throw new UnsupportedOperationException(); }
    @Override
    public String getCardNumber() { throw new UnsupportedOperationException(); }
  }

  /**
   * @param json A JSON-bindable data structure
   * @return An immutable value type
   * @deprecated Do not use this method, for Jackson only
   */
  @Deprecated
  @JsonCreator(mode = JsonCreator.Mode.DELEGATING)
  static ImmutableIdSupportNationalRegistryRequest fromJson(Json json) {
    Builder builder = ImmutableIdSupportNationalRegistryRequest.builder();
    if (json.ssin != null) {
      builder.ssin(json.ssin);
    }
    if (json.cardNumber != null) {
      builder.cardNumber(json.cardNumber);
    }
    return builder.build();
  }

  /**
   * Creates an immutable copy of a {@link IdSupportNationalRegistryRequest} value.
   * Uses accessors to get values to initialize the new immutable instance.
   * If an instance is already immutable, it is returned as is.
   * @param instance The instance to copy
   * @return A copied immutable IdSupportNationalRegistryRequest instance
   */
  public static ImmutableIdSupportNationalRegistryRequest copyOf(IdSupportNationalRegistryRequest instance) {
    if (instance instanceof ImmutableIdSupportNationalRegistryRequest) {
      return (ImmutableIdSupportNationalRegistryRequest) instance;
    }
    return ImmutableIdSupportNationalRegistryRequest.builder()
        .from(instance)
        .build();
  }

  /**
   * Creates a builder for {@link ImmutableIdSupportNationalRegistryRequest ImmutableIdSupportNationalRegistryRequest}.
   * <pre>
   * ImmutableIdSupportNationalRegistryRequest.builder()
   *    .ssin(String) // {@link IdSupportNationalRegistryRequest#getSsin() ssin}
   *    .cardNumber(String) // {@link IdSupportNationalRegistryRequest#getCardNumber() cardNumber}
   *    .build();
   * </pre>
   * @return A new ImmutableIdSupportNationalRegistryRequest builder
   */
  public static ImmutableIdSupportNationalRegistryRequest.Builder builder() {
    return new ImmutableIdSupportNationalRegistryRequest.Builder();
  }

  /**
   * Builds instances of type {@link ImmutableIdSupportNationalRegistryRequest ImmutableIdSupportNationalRegistryRequest}.
   * Initialize attributes and then invoke the {@link #build()} method to create an
   * immutable instance.
   * <p><em>{@code Builder} is not thread-safe and generally should not be stored in a field or collection,
   * but instead used immediately to create instances.</em>
   */
  @Generated(from = "IdSupportNationalRegistryRequest", generator = "Immutables")
  @NotThreadSafe
  public static final class Builder {
    @Nullable private String ssin;
    @Nullable private String cardNumber;

    private Builder() {
    }

    /**
     * Fill a builder with attribute values from the provided {@code IdSupportNationalRegistryRequest} instance. Regular attribute values will be replaced with those from the given instance. Absent optional values will not replace present values.
     * @param instance The instance from which to copy values
     * @return {@code this} builder for use in a chained invocation
     */
    @CanIgnoreReturnValue
    public final Builder from(IdSupportNationalRegistryRequest instance) {
      Objects.requireNonNull(instance, "instance");
      String ssinValue = instance.getSsin();
      if (ssinValue != null) {
        ssin(ssinValue);
      }
      String cardNumberValue = instance.getCardNumber();
      if (cardNumberValue != null) {
        cardNumber(cardNumberValue);
      }
      return this;
    }

    /**
     * Initializes the value for the {@link IdSupportNationalRegistryRequest#getSsin() ssin} attribute.
     * @param ssin The value for ssin 
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("ssin")
    @CanIgnoreReturnValue
    public final Builder ssin(String ssin) {
      this.ssin = ssin;
      return this;
    }

    /**
     * Initializes the value for the {@link IdSupportNationalRegistryRequest#getCardNumber() cardNumber} attribute.
     * @param cardNumber The value for cardNumber 
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("cardNumber")
    @CanIgnoreReturnValue
    public final Builder cardNumber(String cardNumber) {
      this.cardNumber = cardNumber;
      return this;
    }

    /**
     * Builds a new {@link ImmutableIdSupportNationalRegistryRequest ImmutableIdSupportNationalRegistryRequest}.
     * @return An immutable instance of IdSupportNationalRegistryRequest
     */
    public ImmutableIdSupportNationalRegistryRequest build() {
      return new ImmutableIdSupportNationalRegistryRequest(ssin, cardNumber);
    }
  }
}
