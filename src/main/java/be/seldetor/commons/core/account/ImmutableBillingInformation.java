package be.seldetor.commons.core.account;

import be.seldetor.commons.core.domain.Country;
import be.seldetor.commons.core.domain.identifier.CbeNumber;

import com.google.errorprone.annotations.CanIgnoreReturnValue;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.Optional;

import javax.annotation.CheckReturnValue;
import javax.annotation.Nullable;
import javax.annotation.ParametersAreNonnullByDefault;
import javax.annotation.concurrent.Immutable;

import org.immutables.value.Generated;

@CheckReturnValue
@Immutable
@ParametersAreNonnullByDefault
@Generated(from = "BillingInformation", generator = "Immutables")
@SuppressWarnings({"all"})
public final class ImmutableBillingInformation implements BillingInformation {
  private final ImmutableAddress billingAddress;
  private final CbeNumber cbeNumber;

  private ImmutableBillingInformation(
      final Address billingAddress, 
      final CbeNumber cbeNumber) {
    this.billingAddress = ImmutableAddress.copyOf(billingAddress);
    this.cbeNumber = Objects.requireNonNull(cbeNumber, "cbeNumber");
  }

	private ImmutableBillingInformation(
	    final ImmutableBillingInformation original,
	    final ImmutableAddress billingAddress,
	    final CbeNumber cbeNumber) {
		this.billingAddress = billingAddress;
		this.cbeNumber = cbeNumber;
	}

  /**
   * @return The value of the {@code billingAddress} attribute
   */
  @Override
  public ImmutableAddress getBillingAddress() {
    return billingAddress;
  }

  /**
   * @return The value of the {@code cbeNumber} attribute
   */
  @Override
  public CbeNumber getCbeNumber() {
    return cbeNumber;
  }

  /**
   * Copy the current immutable object by setting a <i>value</i> for the {@link BillingInformation#getBillingAddress() billingAddress} attribute.
   * A shallow reference equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for billingAddress
   * @return A modified copy of the {@code this} object
   */
  public final ImmutableBillingInformation withBillingAddress(Address value) {
    if (this.billingAddress == value) return this;
    ImmutableAddress newValue = ImmutableAddress.copyOf(value);
    return new ImmutableBillingInformation(this, newValue, this.cbeNumber);
  }

  /**
   * Copy the current immutable object by setting a <i>value</i> for the {@link BillingInformation#getCbeNumber() cbeNumber} attribute.
   * A shallow reference equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for cbeNumber
   * @return A modified copy of the {@code this} object
   */
  public final ImmutableBillingInformation withCbeNumber(CbeNumber value) {
    if (this.cbeNumber == value) return this;
    CbeNumber newValue = Objects.requireNonNull(value, "cbeNumber");
    return new ImmutableBillingInformation(this, this.billingAddress, newValue);
  }

  /**
   * This instance is equal to all instances of {@code ImmutableBillingInformation} that have equal attribute values.
   * @return {@code true} if {@code this} is equal to {@code another} instance
   */
  @Override
  public boolean equals(@Nullable Object another) {
    if (this == another) return true;
    return another instanceof ImmutableBillingInformation
        && equalsByValue((ImmutableBillingInformation) another);
  }

  private boolean equalsByValue(ImmutableBillingInformation another) {
    return billingAddress.equals(another.billingAddress)
        && cbeNumber.equals(another.cbeNumber);
  }

  /**
   * Computes a hash code from attributes: {@code billingAddress}, {@code cbeNumber}.
   * @return hashCode value
   */
  @Override
  public int hashCode() {
    int h = 5381;
    h += (h << 5) + billingAddress.hashCode();
    h += (h << 5) + cbeNumber.hashCode();
    return h;
  }

  /**
   * Prints the immutable value {@code BillingInformation} with attribute values.
   * @return A string representation of the value
   */
  @Override
  public String toString() {
    return "BillingInformation{"
        + "billingAddress=" + billingAddress
        + ", cbeNumber=" + cbeNumber
        + "}";
  }

  /**
   * Construct a new immutable {@code BillingInformation} instance.
   * @param billingAddress The value for the {@code billingAddress} attribute
   * @param cbeNumber The value for the {@code cbeNumber} attribute
   * @return An immutable BillingInformation instance
   */
  public static ImmutableBillingInformation of(Address billingAddress, CbeNumber cbeNumber) {
    return new ImmutableBillingInformation(billingAddress, cbeNumber);
  }

  /**
   * Creates an immutable copy of a {@link BillingInformation} value.
   * Uses accessors to get values to initialize the new immutable instance.
   * If an instance is already immutable, it is returned as is.
   * @param instance The instance to copy
   * @return A copied immutable BillingInformation instance
   */
  public static ImmutableBillingInformation copyOf(BillingInformation instance) {
    if (instance instanceof ImmutableBillingInformation) {
      return (ImmutableBillingInformation) instance;
    }
    return ImmutableBillingInformation.builder()
        .billingAddress(instance.getBillingAddress())
        .cbeNumber(instance.getCbeNumber())
        .build();
  }

  /**
   * Creates a builder for {@link ImmutableBillingInformation ImmutableBillingInformation}.
   * <pre>
   * ImmutableBillingInformation.builder()
   *    .billingAddress(be.seldetor.commons.core.account.Address) // required {@link BillingInformation#getBillingAddress() billingAddress}
   *    .cbeNumber(be.seldetor.commons.core.domain.identifier.CbeNumber) // required {@link BillingInformation#getCbeNumber() cbeNumber}
   *    .build();
   * </pre>
   * @return A new ImmutableBillingInformation builder
   */
  public static ImmutableBillingInformation.BillingAddressBuildStage builder() {
    return new ImmutableBillingInformation.Builder();
  }

  /**
   * Builds instances of type {@link ImmutableBillingInformation ImmutableBillingInformation}.
   * Initialize attributes and then invoke the {@link #build()} method to create an
   * immutable instance.
   * <p><em>{@code Builder} is not thread-safe and generally should not be stored in a field or collection,
   * but instead used immediately to create instances.</em>
   */
  @Generated(from = "BillingInformation", generator = "Immutables")
  public static final class Builder implements BillingAddressBuildStage, CbeNumberBuildStage, BuildFinal {
    private static final long INIT_BIT_BILLING_ADDRESS = 0x1L;
    private static final long INIT_BIT_CBE_NUMBER = 0x2L;
    private long initBits = 0x3L;

    private @Nullable Address billingAddress;
    private @Nullable CbeNumber cbeNumber;

    private Builder() {
    }

    /**
     * Initializes the value for the {@link BillingInformation#getBillingAddress() billingAddress} attribute
     * from the given address parts.
     * <p><em>If not set, this attribute must be present - {@link IllegalStateException} will be thrown on {@code build()}</em>
     * @param street The value for {@code street}
     * @param houseNumber The value for {@code houseNumber}
     * @param box The value for {@code box}
     * @param postalCode The value for {@code postalCode}
     * @param city The value for {@code city}
     * @param country The value for {@code country}
     * @return {@code this} builder for use in a chained invocation
     */
    @CanIgnoreReturnValue 
    public final Builder billingAddress(
        String street, 
        String houseNumber, 
        Optional<String> box, 
        String postalCode, 
        String city, 
        Country country) {
      return billingAddress(ImmutableAddress.of(street, houseNumber, box, postalCode, city, country));
    }

    /**
     * Initializes the value for the {@link BillingInformation#getBillingAddress() billingAddress} attribute.
     * <p><em>If not set, this attribute must be present - {@link IllegalStateException} will be thrown on {@code build()}</em>
     * @param billingAddress The value for billingAddress 
     * @return {@code this} builder for use in a chained invocation
     */
    @Override 
    @CanIgnoreReturnValue 
    public final Builder billingAddress(Address billingAddress) {
      checkNotIsSet(billingAddressIsSet(), "billingAddress");
      this.billingAddress = ImmutableAddress.copyOf(billingAddress);
      initBits &= ~INIT_BIT_BILLING_ADDRESS;
      return this;
    }

    /**
     * Initializes the value for the {@link BillingInformation#getCbeNumber() cbeNumber} attribute.
     * <p><em>If not set, this attribute must be present - {@link IllegalStateException} will be thrown on {@code build()}</em>
     * @param cbeNumber The value for cbeNumber 
     * @return {@code this} builder for use in a chained invocation
     */
    @Override 
    @CanIgnoreReturnValue 
    public final Builder cbeNumber(CbeNumber cbeNumber) {
      checkNotIsSet(cbeNumberIsSet(), "cbeNumber");
      this.cbeNumber = Objects.requireNonNull(cbeNumber, "cbeNumber");
      initBits &= ~INIT_BIT_CBE_NUMBER;
      return this;
    }

    /**
     * Builds a new {@link ImmutableBillingInformation ImmutableBillingInformation}.
     * @return An immutable instance of BillingInformation
     * @throws java.lang.IllegalStateException if any required attributes are missing
     */
    @Override 
    public ImmutableBillingInformation build() {
      checkRequiredAttributes();
      return new ImmutableBillingInformation(null, ImmutableAddress.copyOf(billingAddress), cbeNumber);
    }

    private boolean billingAddressIsSet() {
      return (initBits & INIT_BIT_BILLING_ADDRESS) == 0;
    }

    private boolean cbeNumberIsSet() {
      return (initBits & INIT_BIT_CBE_NUMBER) == 0;
    }

    private static void checkNotIsSet(boolean isSet, String name) {
      if (isSet) throw new IllegalStateException("Builder of BillingInformation is strict, attribute is already set: ".concat(name));
    }

    private void checkRequiredAttributes() {
      if (initBits != 0) {
        throw new IllegalStateException(formatRequiredAttributesMessage());
      }
    }

    private String formatRequiredAttributesMessage() {
      List<String> attributes = new ArrayList<>();
      if (!billingAddressIsSet()) attributes.add("billingAddress");
      if (!cbeNumberIsSet()) attributes.add("cbeNumber");
      return "Cannot build BillingInformation, some of required attributes are not set " + attributes;
    }
  }

  /**
   * First stage of the staged builder: the billing address is set first.
   */
  @Generated(from = "BillingInformation", generator = "Immutables")
  public interface BuildStart {
    /**
     * Initializes the value for the {@link BillingInformation#getBillingAddress() billingAddress} attribute.
     * <p><em>If not set, this attribute must be present - {@link IllegalStateException} will be thrown on {@code build()}</em>
     * @param billingAddress The value for billingAddress 
     * @return {@code this} builder for use in a chained invocation
     */
    CbeNumberBuildStage billingAddress(Address billingAddress);
  }

  @Generated(from = "BillingInformation", generator = "Immutables")
  public interface BillingAddressBuildStage extends BuildStart {
  }

  @Generated(from = "BillingInformation", generator = "Immutables")
  public interface CbeNumberBuildStage {
    /**
     * Initializes the value for the {@link BillingInformation#getCbeNumber() cbeNumber} attribute.
     * <p><em>If not set, this attribute must be present - {@link IllegalStateException} will be thrown on {@code build()}</em>
     * @param cbeNumber The value for cbeNumber 
     * @return {@code this} builder for use in a chained invocation
     */
    BuildFinal cbeNumber(CbeNumber cbeNumber);
  }

  @Generated(from = "BillingInformation", generator = "Immutables")
  public interface BuildFinal {
    /**
     * Builds a new {@link ImmutableBillingInformation ImmutableBillingInformation}.
     * @return An immutable instance of BillingInformation
     * @throws java.lang.IllegalStateException if any required attributes are missing
     */
    ImmutableBillingInformation build();
  }
}
