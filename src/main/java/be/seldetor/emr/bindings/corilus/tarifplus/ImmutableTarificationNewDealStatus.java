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

@Generated(from = "TarificationNewDealStatus", generator = "Immutables")
@ParametersAreNonnullByDefault
@CheckReturnValue
@Immutable
public final class ImmutableTarificationNewDealStatus implements TarificationNewDealStatus {
  private final NewDealStatus newDealStatus;

  private ImmutableTarificationNewDealStatus(NewDealStatus newDealStatus) {
    this.newDealStatus = newDealStatus;
  }

  /**
   * @return The value of the {@code newDealStatus} attribute
   */
  @JsonProperty("newDealStatus")
  @Override
  public NewDealStatus getNewDealStatus() {
    return newDealStatus;
  }

  /**
   * Copy current immutable object with specified value for {@link TarificationNewDealStatus#getNewDealStatus() newDealStatus} which may be {@code null} value.
   * @param value new value for {@code newDealStatus}
   * @return A modified copy or the {@code this} object
   */
  public final ImmutableTarificationNewDealStatus withNewDealStatus(NewDealStatus value) {
    if (this.newDealStatus == value) return this;
    return new ImmutableTarificationNewDealStatus(value);
  }

  /**
   * This instance is equal to all instances of {@code ImmutableTarificationNewDealStatus} that have equal attribute values.
   * @return {@code true} if {@code this} is equal to {@code another} instance
   */
  @Override
  public boolean equals(@Nullable Object another) {
    if (this == another) return true;
    return another instanceof ImmutableTarificationNewDealStatus
        && equalTo(0, (ImmutableTarificationNewDealStatus) another);
  }

  private boolean equalTo(int synthetic, ImmutableTarificationNewDealStatus another) {
    return Objects.equals(newDealStatus, another.newDealStatus);
  }

  /**
   * Computes a hash code from attributes: {@code newDealStatus}.
   * @return hashCode value
   */
  @Override
  public int hashCode() {
    int h = 5381;
    h += (h << 5) + Objects.hashCode(newDealStatus);
    return h;
  }

  /**
   * Prints the immutable value {@code TarificationNewDealStatus} with attribute values.
   * @return A string representation of the value
   */
  @Override
  public String toString() {
    return "TarificationNewDealStatus{"
        + "newDealStatus=" + newDealStatus
        + "}";
  }

  /**
   * Utility type used to correctly read immutable object from JSON representation.
   * @deprecated Do not use this type directly, it exists only for the <em>Jackson</em>-binding infrastructure
   */
  @Generated(from = "TarificationNewDealStatus", generator = "Immutables")
  @Deprecated
  @JsonDeserialize
  @JsonAutoDetect(fieldVisibility = JsonAutoDetect.Visibility.NONE)
  static final class Json implements TarificationNewDealStatus {
    @Nullable NewDealStatus newDealStatus;
    @JsonProperty("newDealStatus")
    public void setNewDealStatus(NewDealStatus newDealStatus) {
      this.newDealStatus = newDealStatus;
    }
    @Override
    public NewDealStatus getNewDealStatus() { throw new UnsupportedOperationException(); } // signature stub
  }

  /**
   * @param json A JSON-bindable data structure
   * @return An immutable value type
   * @deprecated Do not use this method directly, it exists only for the <em>Jackson</em>-binding infrastructure
   */
  @Deprecated
  @JsonCreator(mode = JsonCreator.Mode.DELEGATING)
  static ImmutableTarificationNewDealStatus fromJson(Json json) {
    Builder builder = ImmutableTarificationNewDealStatus.builder();
    if (json.newDealStatus != null) {
      builder.newDealStatus(json.newDealStatus);
    }
    return builder.build();
  }

  /**
   * Creates an immutable copy of a {@link TarificationNewDealStatus} value.
   * Uses accessors to get values to initialize the new immutable instance.
   * If an instance is already immutable, it is returned as is.
   * @param instance The instance to copy
   * @return A copied immutable TarificationNewDealStatus instance
   */
  public static ImmutableTarificationNewDealStatus copyOf(TarificationNewDealStatus instance) {
    if (instance instanceof ImmutableTarificationNewDealStatus) {
      return (ImmutableTarificationNewDealStatus) instance;
    }
    return ImmutableTarificationNewDealStatus.builder()
        .from(instance)
        .build();
  }

  /**
   * Creates a builder for {@link ImmutableTarificationNewDealStatus ImmutableTarificationNewDealStatus}.
   * <pre>
   * ImmutableTarificationNewDealStatus.builder()
   *    .newDealStatus(be.seldetor.emr.bindings.corilus.tarifplus.NewDealStatus | null) // nullable {@link TarificationNewDealStatus#getNewDealStatus() newDealStatus}
   *    .build();
   * </pre>
   * @return A new ImmutableTarificationNewDealStatus builder
   */
  public static Builder builder() {
    return new Builder();
  }

  /**
   * Builds instances of type {@link ImmutableTarificationNewDealStatus ImmutableTarificationNewDealStatus}.
   * Initialize attributes and then invoke the {@link #build()} method to create an
   * immutable instance.
   * <p><em>{@code Builder} is not thread-safe and generally should not be stored in a field or collection,
   * but instead used immediately to create instances.</em>
   */
  @Generated(from = "TarificationNewDealStatus", generator = "Immutables")
  @NotThreadSafe
  public static final class Builder {
    @Nullable private NewDealStatus newDealStatus;

    private Builder() {
    }

    /**
     * Fill a builder with attribute values from the provided {@code TarificationNewDealStatus} instance.
     * Non-null attribute values will replace those already set.
     * @param instance The instance from which to copy values
     * @return {@code this} builder for use in a chained invocation
     */
    @CanIgnoreReturnValue
    public final Builder from(TarificationNewDealStatus instance) {
      Objects.requireNonNull(instance, "instance");
      NewDealStatus newDealStatusValue = instance.getNewDealStatus();
      if (newDealStatusValue != null) {
        newDealStatus(newDealStatusValue);
      }
      return this;
    }

    /**
     * Initializes the value for the {@link TarificationNewDealStatus#getNewDealStatus() newDealStatus} attribute.
     * @param newDealStatus The value for newDealStatus (can be {@code null})
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("newDealStatus")
    @CanIgnoreReturnValue 
    public final Builder newDealStatus(NewDealStatus newDealStatus) {
      this.newDealStatus = newDealStatus;
      return this;
    }

    /**
     * Builds a new {@link ImmutableTarificationNewDealStatus ImmutableTarificationNewDealStatus}.
     * @return An immutable instance of TarificationNewDealStatus
     */
    public ImmutableTarificationNewDealStatus build() {
      return new ImmutableTarificationNewDealStatus(newDealStatus);
    }
  }
}
