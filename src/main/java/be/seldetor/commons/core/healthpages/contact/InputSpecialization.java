package be.seldetor.commons.core.healthpages.contact;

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

/**
 * Immutable representation of {@link Specialization}.
 */
@Generated(from = "Specialization", generator = "Immutables")
@ParametersAreNonnullByDefault
@CheckReturnValue
@Immutable
public final class InputSpecialization implements Specialization {
  private final String label;
  private final String summary;

  private InputSpecialization(String label, String summary) {
    this.label = label;
    this.summary = summary;
  }

  /**
   * @return The value of the {@code label} attribute
   */
  @Override
  @JsonProperty("label")
  public String getLabel() {
    return label;
  }

  /**
   * @return The value of the {@code summary} attribute
   */
  @Override
  @JsonProperty("summary")
  public String getSummary() {
    return summary;
  }

  /**
   * Copy the current immutable object by setting a value for the {@link Specialization#getLabel() label} attribute.
   * An equals check used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for label
   * @return A modified copy of the {@code this} object
   */
  public final InputSpecialization withLabel(String value) {
    if (Objects.equals(this.label, value)) return this;
    return new InputSpecialization(value, this.summary);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link Specialization#getSummary() summary} attribute.
   * An equals check used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for summary
   * @return A modified copy of the {@code this} object
   */
  public final InputSpecialization withSummary(String value) {
    if (Objects.equals(this.summary, value)) return this;
    return new InputSpecialization(this.label, value);
  }

  /**
   * This instance is equal to all instances of {@code InputSpecialization} that have equal attribute values.
   * @return {@code true} if {@code this} is equal to {@code another} instance
   */
  @Override
  public boolean equals(@Nullable Object another) {
    if (this == another) return true;
    return another instanceof InputSpecialization
        && equalsByValue((InputSpecialization) another);
  }

  private boolean equalsByValue(InputSpecialization another) {
    return Objects.equals(label, another.label)
        && Objects.equals(summary, another.summary);
  }

  /**
   * Computes a hash code from attributes: {@code label}, {@code summary}.
   * @return hashCode value
   */
  @Override
  public int hashCode() {
    int h = 5381;
    h += (h << 5) + Objects.hashCode(label);
    h += (h << 5) + Objects.hashCode(summary);
    return h;
  }

  /**
   * Prints the immutable value {@code Specialization} with attribute values.
   * @return A string representation of the value
   */
  @Override
  public String toString() {
    return "Specialization{"
        + "label=" + label
        + ", summary=" + summary
        + "}";
  }

  /**
   * Utility type used to correctly read immutable object from JSON representation.
   */
  @Deprecated
  @JsonDeserialize
  @Generated(from = "Specialization", generator = "Immutables")
  static final class Json implements Specialization {
    @JsonIgnore String _label;
    @JsonIgnore String _summary;

    @JsonProperty("label")
    public void setLabel(String label) {
      this._label = label;
    }

    @JsonProperty("summary")
    public void setSummary(String summary) {
      this._summary = summary;
    }

    @Override
    public String getLabel() { throw new UnsupportedOperationException(); }

    @Override
    public String getSummary() { throw new UnsupportedOperationException(); }
  }

  /**
   * @param json A JSON-bindable data structure
   * @return An immutable value type
   * @deprecated Do not use this method directly, it exists only for the <em>Jackson</em>-binding infrastructure
   */
  @Deprecated
  @JsonCreator(mode = JsonCreator.Mode.DELEGATING)
  static InputSpecialization fromJson(Json json) {
    Builder builder = InputSpecialization.builder();
    if (json._label != null) {
      builder.label(json._label);
    }
    if (json._summary != null) {
      builder.summary(json._summary);
    }
    return builder.build();
  }

  /**
   * Creates an immutable copy of a {@link Specialization} value.
   * Uses accessors to get values to initialize the new immutable instance.
   * If an instance is already immutable, it is returned as is.
   * @param instance The instance to copy
   * @return A copied immutable InputSpecialization instance
   */
  public static InputSpecialization copyOf(Specialization instance) {
    if (instance instanceof InputSpecialization) {
      return (InputSpecialization) instance;
    }
    return InputSpecialization.builder()
        .from(instance)
        .build();
  }

  /**
   * Creates a builder for {@link InputSpecialization InputSpecialization}.
   * @return A new InputSpecialization builder
   */
  public static InputSpecialization.Builder builder() {
    return new InputSpecialization.Builder();
  }

  /**
   * Builds instances of type {@link InputSpecialization InputSpecialization}.
   * Initialize attributes and then invoke the {@link #build()} method to create an
   * immutable instance.
   * <p><em>{@code Builder} is not thread-safe and generally should not be stored in a field or collection,
   * but instead used immediately to create instances.</em>
   */
  @Generated(from = "Specialization", generator = "Immutables")
  public static final class Builder {
    private @Nullable String label;
    private @Nullable String summary;

    private Builder() {
    }

    /**
     * Fill a builder with attribute values from the provided {@code Specialization} instance.
     * Regular attribute values will be replaced with those from the given instance.
     * Absent optional values will not replace present values.
     * @param instance The instance from which to copy values
     * @return {@code this} builder for use in a chained invocation
     */
    @CanIgnoreReturnValue 
    public final Builder from(Specialization instance) {
      Objects.requireNonNull(instance, "instance");
      @Nullable String labelValue = instance.getLabel();
      if (labelValue != null) {
        label(labelValue);
      }
      @Nullable String summaryValue = instance.getSummary();
      if (summaryValue != null) {
        summary(summaryValue);
      }
      return this;
    }

    /**
     * Initializes the value for the {@link Specialization#getLabel() label} attribute.
     * @param label The value for label 
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("label")
    @CanIgnoreReturnValue 
    public final Builder label(String label) {
      this.label = label;
      return this;
    }

    /**
     * Initializes the value for the {@link Specialization#getSummary() summary} attribute.
     * @param summary The value for summary 
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("summary")
    @CanIgnoreReturnValue 
    public final Builder summary(String summary) {
      this.summary = summary;
      return this;
    }

    /**
     * Builds a new {@link InputSpecialization InputSpecialization}.
     * @return An immutable instance of Specialization
     */
    public InputSpecialization build() {
      return new InputSpecialization(
          this.label,
          this.summary);
    }
  }
}
