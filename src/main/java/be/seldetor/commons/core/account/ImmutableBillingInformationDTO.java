package be.seldetor.commons.core.account;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.google.errorprone.annotations.CanIgnoreReturnValue;

import java.util.Objects;

import javax.annotation.CheckReturnValue;
import javax.annotation.Nullable;
import javax.annotation.ParametersAreNonnullByDefault;
import javax.annotation.concurrent.Immutable;

import org.immutables.value.Generated;

@CheckReturnValue
@Immutable
@ParametersAreNonnullByDefault
@Generated(from = "BillingInformationDTO", generator = "Immutables")
@SuppressWarnings({"all"})
public final class ImmutableBillingInformationDTO implements BillingInformationDTO {
  private final AddressDTO billingAddress;
  private final String cbeNumber;

  private ImmutableBillingInformationDTO(
      final AddressDTO billingAddress, 
      final String cbeNumber) {
    this.billingAddress = billingAddress;
    this.cbeNumber = cbeNumber;
  }

  /**
   * @return The value of the {@code billingAddress} attribute
   */
  @JsonProperty("billingAddress")
  @Override
  public AddressDTO getBillingAddress() {
    return billingAddress;
  }

  /**
   * @return The value of the {@code cbeNumber} attribute
   */
  @JsonProperty("cbeNumber")
  @Override
  public String getCbeNumber() {
    return cbeNumber;
  }

  /**
   * Copy the current immutable object by setting a <i>value</i> for the {@link BillingInformationDTO#getBillingAddress() billingAddress} attribute.
   * A shallow reference equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for billingAddress
   * @return A modified copy of the {@code this} object
   */
  public final ImmutableBillingInformationDTO withBillingAddress(AddressDTO value) {
    if (this.billingAddress == value) return this;
    return new ImmutableBillingInformationDTO(value, this.cbeNumber);
  }

  /**
   * Copy the current immutable object by setting a <i>value</i> for the {@link BillingInformationDTO#getCbeNumber() cbeNumber} attribute.
   * An equals check used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for cbeNumber
   * @return A modified copy of the {@code this} object
   */
  public final ImmutableBillingInformationDTO withCbeNumber(String value) {
    if (Objects.equals(this.cbeNumber, value)) return this;
    return new ImmutableBillingInformationDTO(this.billingAddress, value);
  }

  /**
   * This instance is equal to all instances of {@code ImmutableBillingInformationDTO} that have equal attribute values.
   * @return {@code true} if {@code this} is equal to {@code another} instance
   */
  @Override
  public boolean equals(@Nullable Object another) {
    if (this == another) return true;
    return another instanceof ImmutableBillingInformationDTO
        && equalsByValue((ImmutableBillingInformationDTO) another);
  }

  private boolean equalsByValue(ImmutableBillingInformationDTO another) {
    return Objects.equals(billingAddress, another.billingAddress)
        && Objects.equals(cbeNumber, another.cbeNumber);
  }

  /**
   * Computes a hash code from attributes: {@code billingAddress}, {@code cbeNumber}.
   * @return hashCode value
   */
  @Override
  public int hashCode() {
    int h = 5381;
    h += (h << 5) + Objects.hashCode(billingAddress);
    h += (h << 5) + Objects.hashCode(cbeNumber);
    return h;
  }

  /**
   * Prints the immutable value {@code BillingInformationDTO} with attribute values.
   * @return A string representation of the value
   */
  @Override
  public String toString() {
    return "BillingInformationDTO{"
        + "billingAddress=" + billingAddress
        + ", cbeNumber=" + cbeNumber
        + "}";
  }

  @Deprecated
  @Generated(from = "BillingInformationDTO", generator = "Immutables")
  @JsonDeserialize
  static final class Json implements BillingInformationDTO {
    @JsonIgnore @Nullable AddressDTO _billingAddress;
    @JsonIgnore @Nullable String _cbeNumber;

    @JsonProperty("billingAddress")
    public void setBillingAddress(AddressDTO billingAddress) {
      this._billingAddress = billingAddress;
    }

    @JsonProperty("cbeNumber")
    public void setCbeNumber(String cbeNumber) {
      this._cbeNumber = cbeNumber;
    }

    @Override
    public AddressDTO getBillingAddress() { throw new UnsupportedOperationException(); }

    @Override
    public String getCbeNumber() { throw new UnsupportedOperationException(); }
  }

  @Deprecated
  @JsonCreator(mode = JsonCreator.Mode.DELEGATING)
  static ImmutableBillingInformationDTO fromJson(Json json) {
    Builder builder = ImmutableBillingInformationDTO.builder();
    if (json._billingAddress != null) {
      builder.billingAddress(json._billingAddress);
    }
    if (json._cbeNumber != null) {
      builder.cbeNumber(json._cbeNumber);
    }
    return builder.build();
  }

  /**
   * Creates an immutable copy of a {@link BillingInformationDTO} value.
   * Uses accessors to get values to initialize the new immutable instance.
   * If an instance is already immutable, it is returned as is.
   * @param instance The instance to copy
   * @return A copied immutable BillingInformationDTO instance
   */
  public static ImmutableBillingInformationDTO copyOf(BillingInformationDTO instance) {
    if (instance instanceof ImmutableBillingInformationDTO) {
      return (ImmutableBillingInformationDTO) instance;
    }
    return ImmutableBillingInformationDTO.builder()
        .from(instance)
        .build();
  }

  /**
   * Creates a builder for {@link ImmutableBillingInformationDTO ImmutableBillingInformationDTO}.
   * <pre>
   * ImmutableBillingInformationDTO.builder()
   *    .billingAddress(be.seldetor.commons.core.account.AddressDTO) // optional {@link BillingInformationDTO#getBillingAddress() billingAddress}
   *    .cbeNumber(String) // optional {@link BillingInformationDTO#getCbeNumber() cbeNumber}
   *    .build();
   * </pre>
   * @return A new ImmutableBillingInformationDTO builder
   */
  public static ImmutableBillingInformationDTO.Builder builder() {
    return new ImmutableBillingInformationDTO.Builder();
  }

  /**
   * Builds instances of type {@link ImmutableBillingInformationDTO ImmutableBillingInformationDTO}.
   * Initialize attributes and then invoke the {@link #build()} method to create an
   * immutable instance.
   * <p><em>{@code Builder} is not thread-safe and generally should not be stored in a field or collection,
   * but instead used immediately to create instances.</em>
   */
  @Generated(from = "BillingInformationDTO", generator = "Immutables")
  public static final class Builder {
    private @Nullable AddressDTO billingAddress;
    private @Nullable String cbeNumber;

    private Builder() {
    }

    /**
     * Fill a builder with attribute values from the provided {@code BillingInformationDTO} instance.
     * Regular attribute values will be replaced with those from the given instance.
     * Absent optional values will not replace present values.
     * @param instance The instance from which to copy values
     * @return {@code this} builder for use in a chained invocation
     */
    @CanIgnoreReturnValue 
    public final Builder from(BillingInformationDTO instance) {
      Objects.requireNonNull(instance, "instance");
      AddressDTO billingAddressValue = instance.getBillingAddress();
      if (billingAddressValue != null) {
        billingAddress(billingAddressValue);
      }
      String cbeNumberValue = instance.getCbeNumber();
      if (cbeNumberValue != null) {
        cbeNumber(cbeNumberValue);
      }
      return this;
    }

    /**
     * Initializes the value for the {@link BillingInformationDTO#getBillingAddress() billingAddress} attribute.
     * @param billingAddress The value for billingAddress (can be {@code null})
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("billingAddress")
    @CanIgnoreReturnValue 
    public final Builder billingAddress(AddressDTO billingAddress) {
      this.billingAddress = billingAddress;
      return this;
    }

    /**
     * Initializes the value for the {@link BillingInformationDTO#getCbeNumber() cbeNumber} attribute.
     * @param cbeNumber The value for cbeNumber (can be {@code null})
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("cbeNumber")
    @CanIgnoreReturnValue 
    public final Builder cbeNumber(String cbeNumber) {
      this.cbeNumber = cbeNumber;
      return this;
    }

    /**
     * Builds a new {@link ImmutableBillingInformationDTO ImmutableBillingInformationDTO}.
     * @return An immutable instance of BillingInformationDTO
     */
    public ImmutableBillingInformationDTO build() {
      return new ImmutableBillingInformationDTO(billingAddress, cbeNumber);
    }
  }
}
