package be.seldetor.commons.core.healthpages.query;

import com.google.errorprone.annotations.CanIgnoreReturnValue;

import java.util.ArrayList;
import java.util.List;

import javax.annotation.CheckReturnValue;
import javax.annotation.Nullable;
import javax.annotation.ParametersAreNonnullByDefault;
import javax.annotation.concurrent.Immutable;

import org.immutables.value.Generated;

/**
 * Immutable implementation of {@link Location}.
 * <p>
 * Use the builder to create immutable instances:
 * {@code ImmutableLocation.builder()}.
 * Use the static factory method to create immutable instances:
 * {@code ImmutableLocation.of()}.
 */
@Generated(from = "Location", generator = "Immutables")
@SuppressWarnings({"all"})
@ParametersAreNonnullByDefault
@CheckReturnValue
@Immutable
public final class ImmutableLocation implements Location {
  private final double latitude;
  private final double longitude;

  private ImmutableLocation(double latitude, double longitude) {
    this.latitude = latitude;
    this.longitude = longitude;
  }

  private ImmutableLocation(ImmutableLocation original, double latitude, double longitude) {
    this.latitude = latitude;
    this.longitude = longitude;
  }

  /**
   * @return The value of the {@code latitude} attribute
   */
  @Override
  public double getLatitude() {
    return latitude;
  }

  /**
   * @return The value of the {@code longitude} attribute
   */
  @Override
  public double getLongitude() {
    return longitude;
  }

  /**
   * Copy the current immutable object by setting a value for the {@link Location#getLatitude() latitude} attribute.
   * A bitwise equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for latitude
   * @return A modified copy of the {@code this} object
   */
  public final ImmutableLocation withLatitude(double value) {
    if (Double.doubleToLongBits(this.latitude) == Double.doubleToLongBits(value)) {
      return this;
    }
    return new ImmutableLocation(this, value, this.longitude);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link Location#getLongitude() longitude} attribute.
   * A bitwise equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for longitude
   * @return A modified copy of the {@code this} object
   */
  public final ImmutableLocation withLongitude(double value) {
    if (Double.doubleToLongBits(this.longitude) == Double.doubleToLongBits(value)) {
      return this;
    }
    return new ImmutableLocation(this, this.latitude, value);
  }

  /**
   * This instance is equal to all instances of {@code ImmutableLocation} that have equal attribute values.
   * @return {@code true} if {@code this} is equal to {@code another} instance
   */
  @Override
  public boolean equals(@Nullable Object another) {
    if (this == another) return true;
    return another instanceof ImmutableLocation
        && equalsByValue((ImmutableLocation) another);
  }

  private boolean equalsByValue(ImmutableLocation another) {
    return Double.doubleToLongBits(latitude) == Double.doubleToLongBits(another.latitude)
        && Double.doubleToLongBits(longitude) == Double.doubleToLongBits(another.longitude);
  }

  /**
   * Computes a hash code from attributes: {@code latitude}, {@code longitude}.
   * @return hashCode value
   */
  @Override
  public int hashCode() {
    int h = 5381;
    h += (h << 5) + Double.hashCode(latitude);
    h += (h << 5) + Double.hashCode(longitude);
    return h;
  }

  /**
   * Prints the immutable value {@code Location} with attribute values.
   * @return A string representation of the value
   */
  @Override
  public String toString() {
    return "Location{latitude=" + latitude + ", longitude=" + longitude + "}";
  }

  /**
   * Construct a new immutable {@code Location} instance.
   * @param latitude The value for the {@code latitude} attribute
   * @param longitude The value for the {@code longitude} attribute
   * @return An immutable Location instance
   */
  public static ImmutableLocation of(double latitude, double longitude) {
    return new ImmutableLocation(latitude, longitude);
  }

  /**
   * Creates an immutable copy of a {@link Location} value.
   * Uses accessors to get values to initialize the new immutable instance.
   * If an instance is already immutable, it is returned as is.
   * @param instance The instance to copy
   * @return A copied immutable Location instance
   */
  public static ImmutableLocation copyOf(Location instance) {
    if (instance instanceof ImmutableLocation) {
      return (ImmutableLocation) instance;
    }
    return ImmutableLocation.builder()
        .latitude(instance.getLatitude())
        .longitude(instance.getLongitude())
        .build();
  }

  /**
   * Creates a builder for {@link ImmutableLocation ImmutableLocation}.
   * <pre>
   * ImmutableLocation.builder()
   *    .latitude(double) // required {@link Location#getLatitude() latitude}
   *    .longitude(double) // required {@link Location#getLongitude() longitude}
   *    .build();
   * </pre>
   * @return A new ImmutableLocation builder
   */
  public static LatitudeBuildStage builder() {
    return new Builder();
  }

  /**
   * Builds instances of type {@link ImmutableLocation ImmutableLocation}.
   * Initialize attributes and then invoke the {@link #build()} method to create an
   * immutable instance.
   * <p><em>{@code Builder} is not thread-safe and generally should not be stored in a field or collection,
   * but instead used immediately to create instances.</em>
   */
  @Generated(from = "Location", generator = "Immutables")
  public static final class Builder implements LatitudeBuildStage, LongitudeBuildStage, BuildFinal {
    private static final long INIT_BIT_LATITUDE = 0x1L;
    private static final long INIT_BIT_LONGITUDE = 0x2L;
    private long initBits = 0x3L;

    private double latitude;
    private double longitude;

    private Builder() {
    }

    /**
     * Initializes the value for the {@link Location#getLatitude() latitude} attribute.
     * @param latitude The value for latitude 
     * @return {@code this} builder for chained calls
     */
    @Override
    @CanIgnoreReturnValue 
    public final Builder latitude(double latitude) {
      checkNotIsSet(latitudeIsSet(), "latitude");
      this.latitude = latitude;
      initBits &= ~INIT_BIT_LATITUDE;
      return this;
    }

    /**
     * Initializes the value for the {@link Location#getLongitude() longitude} attribute.
     * @param longitude The value for longitude 
     * @return {@code this} builder for use in a chained invocation
     */
    @Override
    @CanIgnoreReturnValue 
    public final Builder longitude(double longitude) {
      checkNotIsSet(longitudeIsSet(), "longitude");
      this.longitude = longitude;
      initBits &= ~INIT_BIT_LONGITUDE;
      return this;
    }

    /**
     * Builds a new {@link ImmutableLocation ImmutableLocation}.
     * @return An immutable instance of Location
     * @throws java.lang.IllegalStateException if any required attributes are missing
     */
    @Override
    public ImmutableLocation build() {
      checkRequiredAttributes();
      return new ImmutableLocation(null, latitude, longitude);
    }

    private boolean latitudeIsSet() {
      return (initBits & INIT_BIT_LATITUDE) == 0;
    }

    private boolean longitudeIsSet() {
      return (initBits & INIT_BIT_LONGITUDE) == 0;
    }

    private static void checkNotIsSet(boolean isSet, String name) {
      if (isSet) throw new IllegalStateException("Builder of Location is strict, attribute is already set: ".concat(name));
    }

    private void checkRequiredAttributes() {
      if (initBits != 0) {
        throw new IllegalStateException(formatRequiredAttributesMessage());
      }
    }

    private String formatRequiredAttributesMessage() {
      List<String> attributes = new ArrayList<>();
      if (!latitudeIsSet()) {
        attributes.add("latitude");
      }
      if (!longitudeIsSet()) {
        attributes.add("longitude");
      }
      return "Cannot build Location, some of required attributes are not set " + attributes;
    }
  }


  /**
   * Builds instance step by step.
   */
  @Generated(from = "Location", generator = "Immutables")
  public interface BuildStart {
    /**
     * Initializes the value for the {@link Location#getLatitude() latitude} attribute.
     * @param latitude The value for latitude 
     * @return the next build stage
     */
    LongitudeBuildStage latitude(double latitude);
  }

  @Generated(from = "Location", generator = "Immutables")
  public interface LatitudeBuildStage extends BuildStart {
  }

  @Generated(from = "Location", generator = "Immutables")
  public interface LongitudeBuildStage {
    /**
     * Initializes the value for the {@link Location#getLongitude() longitude} attribute.
     * @param longitude The value for longitude 
     * @return the final build stage
     */
    BuildFinal longitude(double longitude);
  }

  @Generated(from = "Location", generator = "Immutables")
  public interface BuildFinal {
    /**
     * Builds a new {@link ImmutableLocation ImmutableLocation}.
     * @return An immutable instance of Location
     * @throws java.lang.IllegalStateException if any required attributes are missing
     */
    ImmutableLocation build();
  }
}
