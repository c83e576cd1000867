package be.seldetor.commons.core.healthpages.query;

import com.google.errorprone.annotations.CanIgnoreReturnValue;

import java.util.Objects;
import java.util.Optional;

import javax.annotation.CheckReturnValue;
import javax.annotation.Nullable;
import javax.annotation.ParametersAreNonnullByDefault;
import javax.annotation.concurrent.Immutable;

import org.immutables.value.Generated;

/**
 * Immutable implementation of {@link LocationRestrictions}.
 * <p>
 * Use the builder to create immutable instances:
 * {@code ImmutableLocationRestrictions.builder()}.
 * Use the static factory method to create immutable instances:
 * {@code ImmutableLocationRestrictions.of()}.
 */
@Generated(from = "LocationRestrictions", generator = "Immutables")
@SuppressWarnings({"all"})
@ParametersAreNonnullByDefault
@CheckReturnValue
@Immutable
public final class ImmutableLocationRestrictions implements LocationRestrictions {
  private final @Nullable Integer radius;
  private final @Nullable Location location;
  private final @Nullable PartialAddress partialAddress;

  private ImmutableLocationRestrictions(
      Optional<Integer> radius,
      Optional<? extends Location> location,
      Optional<? extends PartialAddress> partialAddress) {
    this.radius = radius.orElse(null);
    this.location = location.orElse(null);
    this.partialAddress = partialAddress.orElse(null);
  }

  private ImmutableLocationRestrictions(
      ImmutableLocationRestrictions original,
      @Nullable Integer radius,
      @Nullable Location location,
      @Nullable PartialAddress partialAddress) {
    this.radius = radius;
    this.location = location;
    this.partialAddress = partialAddress;
  }

  /**
   * @return The value of the {@code radius} attribute
   */
  @Override
  public Optional<Integer> getRadius() {
    return Optional.ofNullable(radius);
  }

  /**
   * @return The value of the {@code location} attribute
   */
  @Override
  public Optional<Location> getLocation() {
    return Optional.ofNullable(location);
  }

  /**
   * @return The value of the {@code partialAddress} attribute
   */
  @Override
  public Optional<PartialAddress> getPartialAddress() {
    return Optional.ofNullable(partialAddress);
  }

  /**
   * Copy the current immutable object by setting a <i>present</i> value for the optional {@link LocationRestrictions#getRadius() radius} attribute.
   * An equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value The value for radius
   * @return A modified copy of {@code this} object
   */
  public final ImmutableLocationRestrictions withRadius(int value) {
    @Nullable Integer newValue = value;
    if (Objects.equals(this.radius, newValue)) return this;
    return new ImmutableLocationRestrictions(this, newValue, this.location, this.partialAddress);
  }

  /**
   * Copy the current immutable object by setting an optional value for the {@link LocationRestrictions#getRadius() radius} attribute.
   * An equality check is used to prevent copying of the same value by returning {@code this}.
   * @param optional A value for radius
   * @return A modified copy of {@code this} object
   */
  public final ImmutableLocationRestrictions withRadius(Optional<Integer> optional) {
    @Nullable Integer value = optional.orElse(null);
    if (Objects.equals(this.radius, value)) return this;
    return new ImmutableLocationRestrictions(this, value, this.location, this.partialAddress);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link LocationRestrictions#getLocation() location} attribute.
   * A value strict shallow identity check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for location
   * @return A modified copy of the {@code this} object
   */
  public final ImmutableLocationRestrictions withLocation(Location value) {
    Location newValue = Objects.requireNonNull(value, "location");
    if (this.location == newValue) return this;
    return new ImmutableLocationRestrictions(this, this.radius, newValue, this.partialAddress);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link LocationRestrictions#getLocation() location} attribute.
   * A shallow reference equality check is used on unboxed optional value to prevent copying of the same value by returning {@code this}.
   * @param optional A value for location
   * @return A modified copy of {@code this} object
   */
  public final ImmutableLocationRestrictions withLocation(Optional<? extends Location> optional) {
    @Nullable Location value = optional.orElse(null);
    if (this.location == value) return this;
    return new ImmutableLocationRestrictions(this, this.radius, value, this.partialAddress);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link LocationRestrictions#getPartialAddress() partialAddress} attribute.
   * A value strict shallow identity check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for partialAddress
   * @return A modified copy of the {@code this} object
   */
  public final ImmutableLocationRestrictions withPartialAddress(PartialAddress value) {
    PartialAddress newValue = Objects.requireNonNull(value, "partialAddress");
    if (this.partialAddress == newValue) return this;
    return new ImmutableLocationRestrictions(this, this.radius, this.location, newValue);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link LocationRestrictions#getPartialAddress() partialAddress} attribute.
   * A shallow reference equality check is used on unboxed optional value to prevent copying of the same value by returning {@code this}.
   * @param optional A value for partialAddress
   * @return A modified copy of {@code this} object
   */
  public final ImmutableLocationRestrictions withPartialAddress(Optional<? extends PartialAddress> optional) {
    @Nullable PartialAddress value = optional.orElse(null);
    if (this.partialAddress == value) return this;
    return new ImmutableLocationRestrictions(this, this.radius, this.location, value);
  }

  /**
   * This instance is equal to all instances of {@code ImmutableLocationRestrictions} that have equal attribute values.
   * @return {@code true} if {@code this} is equal to {@code another} instance
   */
  @Override
  public boolean equals(@Nullable Object another) {
    if (this == another) return true;
    return another instanceof ImmutableLocationRestrictions
        && equalsByValue((ImmutableLocationRestrictions) another);
  }

  private boolean equalsByValue(ImmutableLocationRestrictions another) {
    return Objects.equals(radius, another.radius)
        && Objects.equals(location, another.location)
        && Objects.equals(partialAddress, another.partialAddress);
  }

  /**
   * Computes a hash code from attributes: {@code radius}, {@code location}, {@code partialAddress}.
   * @return hashCode value
   */
  @Override
  public int hashCode() {
    int h = 5381;
    h += (h << 5) + Objects.hashCode(radius);
    h += (h << 5) + Objects.hashCode(location);
    h += (h << 5) + Objects.hashCode(partialAddress);
    return h;
  }

  /**
   * Prints the immutable value {@code LocationRestrictions} with attribute values.
   * @return A string representation of the value
   */
  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder("LocationRestrictions{");
    if (radius != null) {
      builder.append("radius=").append(radius);
    }
    if (location != null) {
      if (builder.length() > 21) builder.append(", ");
      builder.append("location=").append(location);
    }
    if (partialAddress != null) {
      if (builder.length() > 21) builder.append(", ");
      builder.append("partialAddress=").append(partialAddress);
    }
    return builder.append("}").toString();
  }

  /**
   * Construct a new immutable {@code LocationRestrictions} instance.
   * @param radius The value for the {@code radius} attribute
   * @param location The value for the {@code location} attribute
   * @param partialAddress The value for the {@code partialAddress} attribute
   * @return An immutable LocationRestrictions instance
   */
  public static ImmutableLocationRestrictions of(Optional<Integer> radius, Optional<? extends Location> location, Optional<? extends PartialAddress> partialAddress) {
    return new ImmutableLocationRestrictions(radius, location, partialAddress);
  }

  /**
   * Creates an immutable copy of a {@link LocationRestrictions} value.
   * Uses accessors to get values to initialize the new immutable instance.
   * If an instance is already immutable, it is returned as is.
   * @param instance The instance to copy
   * @return A copied immutable LocationRestrictions instance
   */
  public static ImmutableLocationRestrictions copyOf(LocationRestrictions instance) {
    if (instance instanceof ImmutableLocationRestrictions) {
      return (ImmutableLocationRestrictions) instance;
    }
    return ImmutableLocationRestrictions.builder()
        .radius(instance.getRadius())
        .location(instance.getLocation())
        .partialAddress(instance.getPartialAddress())
        .build();
  }

  /**
   * Creates a builder for {@link ImmutableLocationRestrictions ImmutableLocationRestrictions}.
   * <pre>
   * ImmutableLocationRestrictions.builder()
   *    .radius(Integer) // optional {@link LocationRestrictions#getRadius() radius}
   *    .location(be.seldetor.commons.core.healthpages.query.Location) // optional {@link LocationRestrictions#getLocation() location}
   *    .partialAddress(be.seldetor.commons.core.healthpages.query.PartialAddress) // optional {@link LocationRestrictions#getPartialAddress() partialAddress}
   *    .build();
   * </pre>
   * @return A new ImmutableLocationRestrictions builder
   */
  public static ImmutableLocationRestrictions.Builder builder() {
    return new ImmutableLocationRestrictions.Builder();
  }

  /**
   * Builds instances of type {@link ImmutableLocationRestrictions ImmutableLocationRestrictions}.
   * Initialize attributes and then invoke the {@link #build()} method to create an
   * immutable instance.
   * <p><em>{@code Builder} is not thread-safe and generally should not be stored in a field or collection,
   * but instead used immediately to create instances.</em>
   */
  @Generated(from = "LocationRestrictions", generator = "Immutables")
  public static final class Builder {
    private static final long OPT_BIT_RADIUS = 0x1L;
    private static final long OPT_BIT_LOCATION = 0x2L;
    private static final long OPT_BIT_PARTIAL_ADDRESS = 0x4L;
    private long optBits;

    private @Nullable Integer radius;
    private @Nullable Location location;
    private @Nullable PartialAddress partialAddress;

    private Builder() {
    }

    /**
     * Initializes the optional value {@link LocationRestrictions#getRadius() radius} to radius.
     * @param radius The value for radius
     * @return {@code this} builder for chained invocation
     */
    @CanIgnoreReturnValue 
    public final Builder radius(int radius) {
      checkNotIsSet(radiusIsSet(), "radius");
      this.radius = radius;
      optBits |= OPT_BIT_RADIUS;
      return this;
    }

    /**
     * Initializes the optional value {@link LocationRestrictions#getRadius() radius} to radius.
     * @param radius The value for radius
     * @return {@code this} builder for use in a chained invocation
     */
    @CanIgnoreReturnValue 
    public final Builder radius(Optional<Integer> radius) {
      checkNotIsSet(radiusIsSet(), "radius");
      this.radius = radius.orElse(null);
      optBits |= OPT_BIT_RADIUS;
      return this;
    }

    /**
     * Initializes the optional value {@link LocationRestrictions#getLocation() location} to location.
     * @param location The value for location
     * @return {@code this} builder for chained invocation
     */
    @CanIgnoreReturnValue 
    public final Builder location(Location location) {
      checkNotIsSet(locationIsSet(), "location");
      this.location = Objects.requireNonNull(location, "location");
      optBits |= OPT_BIT_LOCATION;
      return this;
    }

    /**
     * Initializes the optional value {@link LocationRestrictions#getLocation() location} from its subfields.
     * @param latitude The latitude subfield value
     * @param longitude The longitude subfield value
     * @return {@code this} builder for use in a chained invocation
     */
    @CanIgnoreReturnValue 
    public final Builder location(double latitude, double longitude) {
      return location(ImmutableLocation.of(latitude, longitude));
    }

    /**
     * Initializes the optional value {@link LocationRestrictions#getLocation() location} to location.
     * @param location The value for location
     * @return {@code this} builder for use in a chained invocation
     */
    @CanIgnoreReturnValue 
    public final Builder location(Optional<? extends Location> location) {
      checkNotIsSet(locationIsSet(), "location");
      this.location = location.orElse(null);
      optBits |= OPT_BIT_LOCATION;
      return this;
    }

    /**
     * Initializes the optional value {@link LocationRestrictions#getPartialAddress() partialAddress} to partialAddress.
     * @param partialAddress The value for partialAddress
     * @return {@code this} builder for chained invocation
     */
    @CanIgnoreReturnValue 
    public final Builder partialAddress(PartialAddress partialAddress) {
      checkNotIsSet(partialAddressIsSet(), "partialAddress");
      this.partialAddress = Objects.requireNonNull(partialAddress, "partialAddress");
      optBits |= OPT_BIT_PARTIAL_ADDRESS;
      return this;
    }

    /**
     * Initializes the optional value {@link LocationRestrictions#getPartialAddress() partialAddress} to partialAddress.
     * @param country The country subfield value
     * @param postalCode The postalCode subfield value
     * @param city The city subfield value
     * @param street The street subfield value
     * @param houseNumber The houseNumber subfield value
     * @param boxNumber The boxNumber subfield value
     * @return {@code this} builder for use in a chained invocation
     */
    @CanIgnoreReturnValue 
    public final Builder partialAddress(String country, String postalCode, Optional<String> city, Optional<String> street, Optional<String> houseNumber, Optional<String> boxNumber) {
      return partialAddress(ImmutablePartialAddress.of(country, postalCode, city, street, houseNumber, boxNumber));
    }

    /**
     * Initializes the optional value {@link LocationRestrictions#getPartialAddress() partialAddress} to partialAddress.
     * @param partialAddress The value for partialAddress
     * @return {@code this} builder for use in a chained invocation
     */
    @CanIgnoreReturnValue 
    public final Builder partialAddress(Optional<? extends PartialAddress> partialAddress) {
      checkNotIsSet(partialAddressIsSet(), "partialAddress");
      this.partialAddress = partialAddress.orElse(null);
      optBits |= OPT_BIT_PARTIAL_ADDRESS;
      return this;
    }

    /**
     * Builds a new {@link ImmutableLocationRestrictions ImmutableLocationRestrictions}.
     * @return An immutable instance of LocationRestrictions
     */
    public ImmutableLocationRestrictions build() {
      return new ImmutableLocationRestrictions(null, radius, location, partialAddress);
    }

    private boolean radiusIsSet() {
      return (optBits & OPT_BIT_RADIUS) != 0;
    }

    private boolean locationIsSet() {
      return (optBits & OPT_BIT_LOCATION) != 0;
    }

    private boolean partialAddressIsSet() {
      return (optBits & OPT_BIT_PARTIAL_ADDRESS) != 0;
    }

    private static void checkNotIsSet(boolean isSet, String name) {
      if (isSet) throw new IllegalStateException("Builder of LocationRestrictions is strict, attribute is already set: ".concat(name));
    }

  }
}
