package be.seldetor.emr.common.dto.feature.multemediatt.attestation;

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

@ParametersAreNonnullByDefault
@Generated(from = "AttestationCondition", generator = "Immutables")
@Immutable
@CheckReturnValue
public final class ImmutableAttestationCondition implements AttestationCondition {
  private final CodeableConcept code;
  private final boolean mainCondition;

  private ImmutableAttestationCondition(CodeableConcept code, boolean mainCondition) {
    this.code = code;
    this.mainCondition = mainCondition;
  }

  /**
   * @return The value of the {@code code} attribute
   */
  @JsonProperty("code")
  @Override
  public CodeableConcept getCode() {
    return code;
  }

  /**
   * @return The value of the {@code mainCondition} attribute
   */
  @JsonProperty("mainCondition")
  @Override
  public boolean isMainCondition() {
    return mainCondition;
  }

  /**
   * Copy the current immutable object by setting a value for the {@link AttestationCondition#getCode() code} attribute.
   * A reference equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for code
   * @return A modified copy of the {@code this} object
   */
  public final ImmutableAttestationCondition withCode(CodeableConcept value) {
    if (this.code == value) return this;
    return new ImmutableAttestationCondition(value, this.mainCondition);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link AttestationCondition#isMainCondition() mainCondition} attribute.
   * A value strict bits equality used to compare attribute values.
   * @param value A new value for mainCondition
   * @return A modified copy of the {@code this} object
   */
  public final ImmutableAttestationCondition withMainCondition(boolean value) {
    if (this.mainCondition == value) return this;
    return new ImmutableAttestationCondition(this.code, value);
  }

  /**
   * This instance is equal to all instances of {@code ImmutableAttestationCondition} that have equal attribute values.
   * @return {@code true} if {@code this} is equal to {@code another} instance
   */
  @Override
  public boolean equals(@Nullable Object another) {
    if (this == another) return true;
    return another instanceof ImmutableAttestationCondition
        && equalTo(0, (ImmutableAttestationCondition) another);
  }

  private boolean equalTo(int synthetic, ImmutableAttestationCondition another) {
    return Objects.equals(code, another.code)
        && mainCondition == another.mainCondition;
  }

  /**
   * Computes a hash code from attributes: {@code code}, {@code mainCondition}.
   * @return hashCode value
   */
  @Override
  public int hashCode() {
    int h = 5381;
    h += (h << 5) + Objects.hashCode(code);
    h += (h << 5) + Boolean.hashCode(mainCondition);
    return h;
  }

  /**
   * Prints the immutable value {@code AttestationCondition} with attribute values.
   * @return A string representation of the value
   */
  @Override
  public String toString() {
    return "AttestationCondition{"
        + "code=" + code
        + ", mainCondition=" + mainCondition
        + "}";
  }

  /**
   * Creates an immutable copy of a {@link AttestationCondition} value.
   * Uses accessors to get values to initialize the new immutable instance.
   * If an instance is already immutable, it is returned as is.
   * @param instance The instance to copy
   * @return A copied immutable AttestationCondition instance
   */
  public static ImmutableAttestationCondition copyOf(AttestationCondition instance) {
    if (instance instanceof ImmutableAttestationCondition) {
      return (ImmutableAttestationCondition) instance;
    }
    return ImmutableAttestationCondition.builder()
        .from(instance)
        .build();
  }

  /**
   * Creates a builder for {@link ImmutableAttestationCondition ImmutableAttestationCondition}.
   * <pre>
   * ImmutableAttestationCondition.builder()
   *    .code(CodeableConcept) // {@link AttestationCondition#getCode() code}
   *    .mainCondition(boolean) // {@link AttestationCondition#isMainCondition() mainCondition}
   *    .build();
   * </pre>
   * @return A new ImmutableAttestationCondition builder
   */
  public static ImmutableAttestationCondition.Builder builder() {
    return new ImmutableAttestationCondition.Builder();
  }

  /**
   * Builds instances of type {@link ImmutableAttestationCondition ImmutableAttestationCondition}.
   * Initialize attributes and then invoke the {@link #build()} method to create an
   * immutable instance.
   * <p><em>{@code Builder} is not thread-safe and generally should not be stored in a field or collection,
   * but instead used immediately to create instances.</em>
   */
  @Generated(from = "AttestationCondition", generator = "Immutables")
  @NotThreadSafe
  public static final class Builder {
    private @Nullable CodeableConcept code;
    private boolean mainCondition;

    private Builder() {
    }

    /**
     * Fill a builder with attribute values from the provided {@code AttestationCondition} instance.
     * @param instance The instance from which to copy values
     * @return {@code this} builder for use in a chained invocation
     */
    @CanIgnoreReturnValue 
    public final Builder from(AttestationCondition instance) {
      Objects.requireNonNull(instance, "instance");
      @Nullable CodeableConcept codeValue = instance.getCode();
      if (codeValue != null) {
        code(codeValue);
      }
      mainCondition(instance.isMainCondition());
      return this;
    }

    /**
     * Initializes the value for the {@link AttestationCondition#getCode() code} attribute.
     * @param code The value for code
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("code")
    @CanIgnoreReturnValue 
    public final Builder code(CodeableConcept code) {
      this.code = code;
      return this;
    }

    /**
     * Initializes the value for the {@link AttestationCondition#isMainCondition() mainCondition} attribute.
     * @param mainCondition The value for mainCondition 
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("mainCondition")
    @CanIgnoreReturnValue 
    public final Builder mainCondition(boolean mainCondition) {
      this.mainCondition = mainCondition;
      return this;
    }

    /**
     * Builds a new {@link ImmutableAttestationCondition ImmutableAttestationCondition}.
     * @return An immutable instance of AttestationCondition
     */
    public ImmutableAttestationCondition build() {
      return new ImmutableAttestationCondition(code, mainCondition);
    }
  }

  /**
   * JSON-bindable data structure for {@link AttestationCondition}.
   * <p>
   * Use the immutable implementation by default instead of this one.
   * <p>
   * Use the builder to create immutable instances: {@code ImmutableAttestationCondition.builder()}.
   */
  @Generated(from = "AttestationCondition", generator = "Immutables")
  @Deprecated
  @JsonDeserialize
  @JsonAutoDetect(fieldVisibility = JsonAutoDetect.Visibility.NONE)
  static final class Json implements AttestationCondition {
    @Nullable CodeableConcept code;
    boolean mainCondition;
    boolean mainConditionIsSet;
    @JsonProperty("code")
    public void setCode(CodeableConcept code) {
      this.code = code;
    }
    @JsonProperty("mainCondition")
    public void setMainCondition(boolean mainCondition) {
      this.mainCondition = mainCondition;
      this.mainConditionIsSet = true;
    }
    @Override
    public CodeableConcept getCode() { throw new UnsupportedOperationException(); }
    @Override
    public boolean isMainCondition() { throw new UnsupportedOperationException(); }
  }

  /**
   * @param json A JSON-bindable data structure
   * @return An immutable value type
   * @deprecated Do not use this constructor, for JSON binding purpose only
   */
  @Deprecated
  @JsonCreator(mode = JsonCreator.Mode.DELEGATING)
  static ImmutableAttestationCondition fromJson(Json json) {
    ImmutableAttestationCondition.Builder builder = ImmutableAttestationCondition.builder();
    if (json.code != null) {
      builder.code(json.code);
    }
    if (json.mainConditionIsSet) {
      builder.mainCondition(json.mainCondition);
    }
    return builder.build();
  }
}
