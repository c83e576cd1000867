package be.seldetor.emr.common.dto.agreement;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.google.errorprone.annotations.CanIgnoreReturnValue;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import javax.annotation.CheckReturnValue;
import javax.annotation.Nullable;
import javax.annotation.ParametersAreNonnullByDefault;
import javax.annotation.concurrent.Immutable;
import javax.annotation.concurrent.NotThreadSafe;

import org.immutables.value.Generated;

/**
 * Immutable implementation of {@link DecisionReasonType}.
 * <p>
 * Use the builder to create immutable instances:
 * {@code ImmutableDecisionReasonType.builder()}.
 */
@Generated(from = "DecisionReasonType", generator = "Immutables")
@ParametersAreNonnullByDefault
@Immutable
@CheckReturnValue
public final class ImmutableDecisionReasonType
    implements DecisionReasonType {
  private final String descriptionFR;
  private final String descriptionNL;

  private ImmutableDecisionReasonType(
      String descriptionFR,
      String descriptionNL) {
    this.descriptionFR = descriptionFR;
    this.descriptionNL = descriptionNL;
  }

  /**
   * @return The value of the {@code descriptionFR} attribute
   */
  @JsonProperty("descriptionFR")
  @Override
  public String getDescriptionFR() {
    return descriptionFR;
  }

  /**
   * @return The value of the {@code descriptionNL} attribute
   */
  @JsonProperty("descriptionNL")
  @Override
  public String getDescriptionNL() {
    return descriptionNL;
  }

  /**
   * Copy the current immutable object by setting a value for the {@link DecisionReasonType#getDescriptionFR() descriptionFR} attribute.
   * A value equality used to compare attribute values.
   * @param value A new value for descriptionFR
   * @return A modified copy of the {@code this} object
   */
  public final ImmutableDecisionReasonType withDescriptionFR(String value) {
    String newValue = Objects.requireNonNull(value, "descriptionFR");
    if (this.descriptionFR.equals(newValue)) return this;
    return new ImmutableDecisionReasonType(newValue, this.descriptionNL);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link DecisionReasonType#getDescriptionNL() descriptionNL} attribute.
   * A value equality used to compare attribute values.
   * @param value A new value for descriptionNL
   * @return A modified copy of the {@code this} object
   */
  public final ImmutableDecisionReasonType withDescriptionNL(String value) {
    String newValue = Objects.requireNonNull(value, "descriptionNL");
    if (this.descriptionNL.equals(newValue)) return this;
    return new ImmutableDecisionReasonType(this.descriptionFR, newValue);
  }

  /**
   * This instance is equal to all instances of {@code ImmutableDecisionReasonType} that have equal attribute values.
   * @return {@code true} if {@code this} is equal to {@code another} instance
   */
  @Override
  public boolean equals(@Nullable Object another) {
    if (this == another) return true;
    return another instanceof ImmutableDecisionReasonType
        && equalTo(0, (ImmutableDecisionReasonType) another);
  }

  private boolean equalTo(int synthetic, ImmutableDecisionReasonType another) {
    return descriptionFR.equals(another.descriptionFR)
        && descriptionNL.equals(another.descriptionNL);
  }

  /**
   * Computes a hash code from attributes: {@code descriptionFR}, {@code descriptionNL}.
   * @return hashCode value
   */
  @Override
  public int hashCode() {
    int h = 5381;
    h += (h << 5) + descriptionFR.hashCode();
    h += (h << 5) + descriptionNL.hashCode();
    return h;
  }

  /**
   * Prints the immutable value {@code DecisionReasonType} with attribute values.
   * @return A string representation of the value
   */
  @Override
  public String toString() {
    return "DecisionReasonType{"
        + "descriptionFR=" + descriptionFR
        + ", descriptionNL=" + descriptionNL
        + "}";
  }

  /**
   * Utility type used to correctly read immutable object from JSON representation.
   * @deprecated Do not use this type directly, it exists only for the <em>Jackson</em>
   */
  @Deprecated
  @JsonDeserialize
  @JsonAutoDetect(fieldVisibility = JsonAutoDetect.Visibility.NONE)
  @Generated(from = "DecisionReasonType", generator = "Immutables")
  static final class Json implements DecisionReasonType {
    @Nullable String descriptionFR;
    @Nullable String descriptionNL;
    @JsonProperty("descriptionFR")
    public void setDescriptionFR(String descriptionFR) {
      this.descriptionFR = descriptionFR;
    }
    @JsonProperty("descriptionNL")
    public void setDescriptionNL(String descriptionNL) {
      this.descriptionNL = descriptionNL;
    }
    @Override
    public String getDescriptionFR() { throw new UnsupportedOperationException(); }
    @Override
    public String getDescriptionNL() { throw new UnsupportedOperationException(); }
  }

  /**
   * @param json A JSON-bindable data structure
   * @return An immutable value type
   * @deprecated Do not use this method directly, it exists only for the <em>Jackson</em>
   */
  @Deprecated
  @JsonCreator(mode = JsonCreator.Mode.DELEGATING)
  static ImmutableDecisionReasonType fromJson(Json json) {
    ImmutableDecisionReasonType.Builder builder = ImmutableDecisionReasonType.builder();
    if (json.descriptionFR != null) {
      builder.descriptionFR(json.descriptionFR);
    }
    if (json.descriptionNL != null) {
      builder.descriptionNL(json.descriptionNL);
    }
    return builder.build();
  }

  /**
   * Creates an immutable copy of a {@link DecisionReasonType} value.
   * Uses accessors to get values to initialize the new immutable instance.
   * If an instance is already immutable, it is returned as is.
   * @param instance The instance to copy
   * @return A copied immutable DecisionReasonType instance
   */
  public static ImmutableDecisionReasonType copyOf(DecisionReasonType instance) {
    if (instance instanceof ImmutableDecisionReasonType) {
      return (ImmutableDecisionReasonType) instance;
    }
    return ImmutableDecisionReasonType.builder()
        .from(instance)
        .build();
  }

  /**
   * Creates a builder for {@link ImmutableDecisionReasonType ImmutableDecisionReasonType}.
   * <pre>
   * ImmutableDecisionReasonType.builder()
   *    .descriptionFR(String) // required {@link DecisionReasonType#getDescriptionFR() descriptionFR}
   *    .descriptionNL(String) // required {@link DecisionReasonType#getDescriptionNL() descriptionNL}
   *    .build();
   * </pre>
   * @return A new ImmutableDecisionReasonType builder
   */
  public static ImmutableDecisionReasonType.Builder builder() {
    return new ImmutableDecisionReasonType.Builder();
  }

  /**
   * Builds instances of type {@link ImmutableDecisionReasonType ImmutableDecisionReasonType}.
   * Initialize attributes and then invoke the {@link #build()} method to create an
   * immutable instance.
   * <p><em>{@code Builder} is not thread-safe and generally should not be stored in a field or collection,
   * but instead used immediately to create instances.</em>
   */
  @Generated(from = "DecisionReasonType", generator = "Immutables")
  @NotThreadSafe
  public static final class Builder {
    private static final long INIT_BIT_DESCRIPTION_F_R = 0x1L;
    private static final long INIT_BIT_DESCRIPTION_N_L = 0x2L;
    private long initBits = 0x3L;

    private @Nullable String descriptionFR;
    private @Nullable String descriptionNL;

    private Builder() {
    }

    /**
     * Fill a builder with attribute values from the provided {@code DecisionReasonType} instance.
     * Regular attribute values will be replaced with those from the given instance.
     * @param instance The instance from which to copy values
     * @return {@code this} builder for use in a chained invocation
     */
    @CanIgnoreReturnValue 
    public final Builder from(DecisionReasonType instance) {
      Objects.requireNonNull(instance, "instance");
      descriptionFR(instance.getDescriptionFR());
      descriptionNL(instance.getDescriptionNL());
      return this;
    }

    /**
     * Initializes the value for the {@link DecisionReasonType#getDescriptionFR() descriptionFR} attribute.
     * @param descriptionFR The value for descriptionFR 
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("descriptionFR")
    @CanIgnoreReturnValue 
    public final Builder descriptionFR(String descriptionFR) {
      this.descriptionFR = Objects.requireNonNull(descriptionFR, "descriptionFR");
      initBits &= ~INIT_BIT_DESCRIPTION_F_R;
      return this;
    }

    /**
     * Initializes the value for the {@link DecisionReasonType#getDescriptionNL() descriptionNL} attribute.
     * @param descriptionNL The value for descriptionNL 
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("descriptionNL")
    @CanIgnoreReturnValue 
    public final Builder descriptionNL(String descriptionNL) {
      this.descriptionNL = Objects.requireNonNull(descriptionNL, "descriptionNL");
      initBits &= ~INIT_BIT_DESCRIPTION_N_L;
      return this;
    }

    /**
     * Builds a new {@link ImmutableDecisionReasonType ImmutableDecisionReasonType}.
     * @return An immutable instance of DecisionReasonType
     * @throws java.lang.IllegalStateException if any required attributes are missing
     */
    public ImmutableDecisionReasonType build() {
      if (initBits != 0) {
        throw new IllegalStateException(formatRequiredAttributesMessage());
      }
      return new ImmutableDecisionReasonType(descriptionFR, descriptionNL);
    }

    private String formatRequiredAttributesMessage() {
      List<String> attributes = new ArrayList<>();
      if ((initBits & INIT_BIT_DESCRIPTION_F_R) != 0) attributes.add("descriptionFR");
      if ((initBits & INIT_BIT_DESCRIPTION_N_L) != 0) attributes.add("descriptionNL");
      return "Cannot build DecisionReasonType, some of required attributes are not set " + attributes;
    }
  }
}
