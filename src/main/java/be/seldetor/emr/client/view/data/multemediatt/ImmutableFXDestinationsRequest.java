package be.seldetor.emr.client.view.data.multemediatt;

import be.seldetor.emr.dto.javafx.FXSickLeave;

import com.google.errorprone.annotations.CanIgnoreReturnValue;

import java.util.Objects;

import javax.annotation.CheckReturnValue;
import javax.annotation.Nullable;
import javax.annotation.ParametersAreNonnullByDefault;
import javax.annotation.concurrent.Immutable;
import javax.annotation.concurrent.NotThreadSafe;

import org.immutables.value.Generated;

@CheckReturnValue
@Generated(from = "FXDestinationsRequest", generator = "Immutables")
@SuppressWarnings({"all"})
@ParametersAreNonnullByDefault
@javax.annotation.processing.Generated("org.immutables.processor.ProxyProcessor")
@Immutable
public final class ImmutableFXDestinationsRequest implements FXDestinationsRequest {
  private final FXSickLeave sickLeave;

  private ImmutableFXDestinationsRequest(FXSickLeave sickLeave) {
    this.sickLeave = sickLeave;
  }

  /**
   * @return The value of the {@code sickLeave} attribute
   */
  @Override
  public FXSickLeave getSickLeave() {
    return sickLeave;
  }

  /**
   * Copy the current immutable object by setting a value for the {@link FXDestinationsRequest#getSickLeave() sickLeave} attribute.
   * A shallow reference equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for sickLeave
   * @return A modified copy of the {@code this} object
   */
  public final ImmutableFXDestinationsRequest withSickLeave(FXSickLeave value) {
    if (this.sickLeave == value) return this;
    return new ImmutableFXDestinationsRequest(value);
  }

  /**
   * This instance is equal to all instances of {@code ImmutableFXDestinationsRequest} that have equal attribute values.
   * @return {@code true} if {@code this} is equal to {@code another} instance
   */
  @Override
  public boolean equals(@Nullable Object another) {
    if (this == another) return true;
    return another instanceof ImmutableFXDestinationsRequest
        && equalTo(0, (ImmutableFXDestinationsRequest) another);
  }

  private boolean equalTo(int synthetic, ImmutableFXDestinationsRequest another) {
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
   * Prints the immutable value {@code FXDestinationsRequest} with attribute values.
   * @return A string representation of the value
   */
  @Override
  public String toString() {
    return "FXDestinationsRequest{"
        + "sickLeave=" + sickLeave
        + "}";
  }

  /**
   * Creates an immutable copy of a {@link FXDestinationsRequest} value.
   * Uses accessors to get values to initialize the new immutable instance.
   * If an instance is already immutable, it is returned as is.
   * @param instance The instance to copy
   * @return A copied immutable FXDestinationsRequest instance
   */
  public static ImmutableFXDestinationsRequest copyOf(FXDestinationsRequest instance) {
    if (instance instanceof ImmutableFXDestinationsRequest) {
      return (ImmutableFXDestinationsRequest) instance;
    }
    return ImmutableFXDestinationsRequest.builder()
        .from(instance)
        .build();
  }

  /**
   * Creates a builder for {@link ImmutableFXDestinationsRequest ImmutableFXDestinationsRequest}.
   * <pre>
   * ImmutableFXDestinationsRequest.builder()
   *    .sickLeave(be.seldetor.emr.dto.javafx.FXSickLeave) // {@link FXDestinationsRequest#getSickLeave() sickLeave}
   *    .build();
   * </pre>
   * @return A new ImmutableFXDestinationsRequest builder
   */
  public static ImmutableFXDestinationsRequest.Builder builder() {
    return new ImmutableFXDestinationsRequest.Builder();
  }

  /**
   * Builds instances of type {@link ImmutableFXDestinationsRequest ImmutableFXDestinationsRequest}.
   * Initialize attributes and then invoke the {@link #build()} method to create an
   * immutable instance.
   * <p><em>{@code Builder} is not thread-safe and generally should not be stored in a field or collection,
   * but instead used immediately to create instances.</em>
   */
  @Generated(from = "FXDestinationsRequest", generator = "Immutables")
  @NotThreadSafe
  public static final class Builder {
    private @Nullable FXSickLeave sickLeave;

    private Builder() {
    }

    /**
     * Fill a builder with attribute values from the provided {@code FXDestinationsRequest} instance.
     * @param instance The instance from which to copy values
     * @return {@code this} builder for use in a chained invocation
     */
    @CanIgnoreReturnValue 
    public final Builder from(FXDestinationsRequest instance) {
      Objects.requireNonNull(instance, "instance");
      FXSickLeave sickLeaveValue = instance.getSickLeave();
      if (sickLeaveValue != null) {
        sickLeave(sickLeaveValue);
      }
      return this;
    }

    /**
     * Initializes the value for the {@link FXDestinationsRequest#getSickLeave() sickLeave} attribute.
     * @param sickLeave The value for sickLeave 
     * @return {@code this} builder for use in a chained invocation
     */
    @CanIgnoreReturnValue 
    public final Builder sickLeave(FXSickLeave sickLeave) {
      this.sickLeave = sickLeave;
      return this;
    }

    /**
     * Builds a new {@link ImmutableFXDestinationsRequest ImmutableFXDestinationsRequest}.
     * @return An immutable instance of FXDestinationsRequest
     */
    public ImmutableFXDestinationsRequest build() {
      return new ImmutableFXDestinationsRequest(sickLeave);
    }
  }
}
