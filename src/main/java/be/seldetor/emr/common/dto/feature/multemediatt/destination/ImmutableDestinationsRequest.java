package be.seldetor.emr.common.dto.feature.multemediatt.destination;

import be.seldetor.emr.dto.ISickLeave;

import com.google.errorprone.annotations.CanIgnoreReturnValue;

import java.util.Objects;

import javax.annotation.CheckReturnValue;
import javax.annotation.Nullable;
import javax.annotation.ParametersAreNonnullByDefault;
import javax.annotation.concurrent.Immutable;
import javax.annotation.concurrent.NotThreadSafe;

import org.immutables.value.Generated;

/**
 * Immutable implementation of {@link DestinationsRequest}.
 * <p>
 * Use the builder to create immutable instances:
 * {@code ImmutableDestinationsRequest.builder()}.
 */
@Generated(from = "DestinationsRequest", generator = "Immutables")
@ParametersAreNonnullByDefault
@Immutable
@CheckReturnValue
public final class ImmutableDestinationsRequest implements DestinationsRequest {
  private final ISickLeave sickLeave;

  private ImmutableDestinationsRequest(ISickLeave sickLeave) {
    this.sickLeave = sickLeave;
  }

  /**
   * @return The value of the {@code sickLeave} attribute
   */
  @Override
  public ISickLeave getSickLeave() {
    return sickLeave;
  }

  /**
   * Copy the current immutable object by setting a value for the {@link DestinationsRequest#getSickLeave() sickLeave} attribute.
   * A shallow reference equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for sickLeave
   * @return A modified copy of the {@code this} object
   */
  public final ImmutableDestinationsRequest withSickLeave(ISickLeave value) {
    if (this.sickLeave == value) return this;
    return new ImmutableDestinationsRequest(value);
  }

  /**
   * This instance is equal to all instances of {@code ImmutableDestinationsRequest} that have equal attribute values.
   * @return {@code true} if {@code this} is equal to {@code another} instance
   */
  @Override
  public boolean equals(@Nullable Object another) {
    if (this == another) return true;
    return another instanceof ImmutableDestinationsRequest
        && equalTo(0, (ImmutableDestinationsRequest) another);
  }

  private boolean equalTo(int synthetic, ImmutableDestinationsRequest another) {
    return Objects.equals(sickLeave, another.sickLeave);
  }

  /**
   * Computes a hash code from attributes: {@code sickLeave}.
   * @return hashCode value
   */
  @Override
  public int hashCode() {
    int h = 5381;
    h += (h << 5) + Objects.hashCode(sickLeave);
    return h;
  }

  /**
   * Prints the immutable value {@code DestinationsRequest} with attribute values.
   * @return A string representation of the value
   */
  @Override
  public String toString() {
    return "DestinationsRequest{"
        + "sickLeave=" + sickLeave
        + "}";
  }

  /**
   * Creates an immutable copy of a {@link DestinationsRequest} value.
   * Uses accessors to get values to initialize the new immutable instance.
   * If an instance is already immutable, it is returned as is.
   * @param instance The instance to copy
   * @return A copied immutable DestinationsRequest instance
   */
  public static ImmutableDestinationsRequest copyOf(DestinationsRequest instance) {
    if (instance instanceof ImmutableDestinationsRequest) {
      return (ImmutableDestinationsRequest) instance;
    }
    return ImmutableDestinationsRequest.builder()
        .from(instance)
        .build();
  }

  /**
   * Creates a builder for {@link ImmutableDestinationsRequest ImmutableDestinationsRequest}.
   * <pre>
   * ImmutableDestinationsRequest.builder()
   *    .sickLeave(be.seldetor.emr.dto.ISickLeave) // {@link DestinationsRequest#getSickLeave() sickLeave}
   *    .build();
   * </pre>
   * @return A new ImmutableDestinationsRequest builder
   */
  public static ImmutableDestinationsRequest.Builder builder() {
    return new ImmutableDestinationsRequest.Builder();
  }

  /**
   * Builds instances of type {@link ImmutableDestinationsRequest ImmutableDestinationsRequest}.
   * Initialize attributes and then invoke the {@link #build()} method to create an
   * immutable instance.
   * <p><em>{@code Builder} is not thread-safe and generally should not be stored in a field or collection,
   * but instead used immediately to create instances.</em>
   */
  @Generated(from = "DestinationsRequest", generator = "Immutables")
  @NotThreadSafe
  public static final class Builder {
    @Nullable private ISickLeave sickLeave;

    private Builder() {
    }

    /**
     * Fill a builder with attribute values from the provided {@code DestinationsRequest} instance.
     * @param instance The instance from which to copy values
     * @return {@code this} builder for use in a chained invocation
     */
    @CanIgnoreReturnValue 
    public final Builder from(DestinationsRequest instance) {
      Objects.requireNonNull(instance, "instance");
      ISickLeave sickLeaveValue = instance.getSickLeave();
      if (sickLeaveValue != null) {
        sickLeave(sickLeaveValue);
      }
      return this;
    }

    /**
     * Initializes the value for the {@link DestinationsRequest#getSickLeave() sickLeave} attribute.
     * @param sickLeave The value for sickLeave 
     * @return {@code this} builder for use in a chained invocation
     */
    @CanIgnoreReturnValue 
    public final Builder sickLeave(ISickLeave sickLeave) {
      this.sickLeave = sickLeave;
      return this;
    }

    /**
     * Builds a new {@link ImmutableDestinationsRequest ImmutableDestinationsRequest}.
     * @return An immutable instance of DestinationsRequest
     */
    public ImmutableDestinationsRequest build() {
      return new ImmutableDestinationsRequest(sickLeave);
    }
  }
}
