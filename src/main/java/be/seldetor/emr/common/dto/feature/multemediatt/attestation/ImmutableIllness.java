package be.seldetor.emr.common.dto.feature.multemediatt.attestation;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonTypeInfo;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.google.errorprone.annotations.CanIgnoreReturnValue;

import java.util.Objects;

import javax.annotation.CheckReturnValue;
import javax.annotation.Nullable;
import javax.annotation.ParametersAreNonnullByDefault;
import javax.annotation.concurrent.Immutable;
import javax.annotation.concurrent.NotThreadSafe;

import org.immutables.value.Generated;

@ParametersAreNonnullByDefault
@CheckReturnValue
@Generated(from = "Illness", generator = "Immutables")
@Immutable
public final class ImmutableIllness implements Illness {
  private ImmutableIllness(Builder builder) {
  }

  /**
   * This instance is equal to all instances of {@code ImmutableIllness} that have equal attribute values.
   * @return {@code true} if {@code this} is equal to {@code another} instance
   */
  @Override
  public boolean equals(@Nullable Object another) {
    if (this == another) return true;
    return another instanceof ImmutableIllness
        && equalTo(0, (ImmutableIllness) another);
  }

  private boolean equalTo(int synthetic, ImmutableIllness another) {
    return true;
  }

  /**
   * Returns a constant hash code value.
   * @return hashCode value
   */
  @Override
  public int hashCode() {
    return 1035368797;
  }

  /**
   * Prints the immutable value {@code Illness{}}.
   * @return A string representation of the value
   */
  @Override
  public String toString() {
    return "Illness{"
        + "}";
  }

  /**
   * Creates an immutable copy of a {@link Illness} value.
   * If an instance is already immutable, it is returned as is.
   * @param instance The instance to copy
   * @return A copied immutable Illness instance
   */
  public static ImmutableIllness copyOf(Illness instance) {
    if (instance instanceof ImmutableIllness) {
      return (ImmutableIllness) instance;
    }
    return ImmutableIllness.builder()
        .from(instance)
        .build();
  }

  /**
   * Creates a builder for {@link ImmutableIllness ImmutableIllness}.
   * @return A new ImmutableIllness builder
   */
  public static ImmutableIllness.Builder builder() {
    return new ImmutableIllness.Builder();
  }

  /**
   * Builds instances of type {@link ImmutableIllness ImmutableIllness}.
   * Invoke the {@link #build()} method to create an immutable instance.
   * <p><em>{@code Builder} is not thread-safe and generally should not be stored in a field or collection,
   * but instead used immediately to create instances.</em>
   */
  @Generated(from = "Illness", generator = "Immutables")
  @NotThreadSafe
  public static final class Builder {

    private Builder() {
    }

    /**
     * Checks the given instance; there are no attributes to copy.
     * @param instance The instance to copy values from
     * @return {@code this} builder for use in a chained invocation
     */
    @CanIgnoreReturnValue 
    public final Builder from(Illness instance) {
      Objects.requireNonNull(instance, "instance");
      return this;
    }

    /**
     * Builds a new {@link ImmutableIllness ImmutableIllness}.
     * @return An immutable instance of Illness
     */
    public ImmutableIllness build() {
      return new ImmutableIllness(this);
    }
  }

  /**
   * Mutable holder used only for Jackson deserialization.
   */
  @Deprecated
  @JsonDeserialize
  @JsonTypeInfo(use=JsonTypeInfo.Id.NONE)
  @JsonAutoDetect(fieldVisibility = JsonAutoDetect.Visibility.NONE)
  @Generated(from = "Illness", generator = "Immutables")
  static final class Json implements Illness {
    Json() {
    }
  }

  /**
   * @param json A JSON-bindable data structure
   * @return An immutable instance of Illness
   */
  @Deprecated
  @JsonCreator(mode = JsonCreator.Mode.DELEGATING) 
  static ImmutableIllness fromJson(Json json) {
    Builder builder = ImmutableIllness.builder();
    return builder.build();
  }
}
