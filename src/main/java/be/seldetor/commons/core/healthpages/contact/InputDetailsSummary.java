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

@Generated(from = "DetailsSummary", generator = "Immutables")
@SuppressWarnings({"all"})
@ParametersAreNonnullByDefault
@Immutable
@CheckReturnValue
public final class InputDetailsSummary implements DetailsSummary {
  private final boolean outOfOffice;

  private InputDetailsSummary(boolean outOfOffice) {
    this.outOfOffice = outOfOffice;
  }

  /**
   * @return The value of the {@code outOfOffice} attribute
   */
  @JsonProperty("outOfOffice")
  @Override
  public boolean isOutOfOffice() {
    return outOfOffice;
  }

  /**
   * Copy the current immutable object by setting a value for the {@link DetailsSummary#isOutOfOffice() outOfOffice} attribute.
   * A value equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for outOfOffice
   * @return A modified copy of the {@code this} object
   */
  public final InputDetailsSummary withOutOfOffice(boolean value) {
    if (this.outOfOffice == value) return this;
    return new InputDetailsSummary(value);
  }

  @Override
  public boolean equals(@Nullable Object another) {
    if (this == another) return true;
    return another instanceof InputDetailsSummary
        && equalsByValue((InputDetailsSummary) another);
  }

  private boolean equalsByValue(InputDetailsSummary another) {
    return outOfOffice == another.outOfOffice;
  }

  @Override
  public int hashCode() {
    int h = 5381;
    h += (h << 5) + Boolean.hashCode(outOfOffice);
    return h;
  }

  @Override
  public String toString() {
    return "DetailsSummary{"
        + "outOfOffice=" + outOfOffice
        + "}";
  }

  @Deprecated
  @JsonDeserialize
  @Generated(from = "DetailsSummary", generator = "Immutables")
  static final class Json implements DetailsSummary {
    @JsonIgnore boolean outOfOffice;
    @JsonIgnore boolean outOfOfficeIsSet;
    @JsonProperty("outOfOffice")
    public void setOutOfOffice(boolean outOfOffice) {
      this.outOfOffice = outOfOffice;
      this.outOfOfficeIsSet = true;
    }
    @Override
    public boolean isOutOfOffice() { throw new UnsupportedOperationException(); }
  }

  @Deprecated
  @JsonCreator(mode = JsonCreator.Mode.DELEGATING)
  static InputDetailsSummary fromJson(Json json) {
    InputDetailsSummary.Builder builder = InputDetailsSummary.builder();
    if (json.outOfOfficeIsSet) {
      builder.outOfOffice(json.outOfOffice);
    }
    return builder.build();
  }

  /**
   * Creates an immutable copy of a {@link DetailsSummary} value.
   * Uses accessors to get values to initialize the new immutable instance.
   * If an instance is already immutable, it is returned as is.
   * @param instance The instance to copy
   * @return A copied immutable DetailsSummary instance
   */
  public static InputDetailsSummary copyOf(DetailsSummary instance) {
    if (instance instanceof InputDetailsSummary) {
      return (InputDetailsSummary) instance;
    }
    return InputDetailsSummary.builder()
        .from(instance)
        .build();
  }

  /**
   * Creates a builder for {@link InputDetailsSummary InputDetailsSummary}.
   * <pre>
   * InputDetailsSummary.builder()
   *    .outOfOffice(boolean) // {@link DetailsSummary#isOutOfOffice() outOfOffice}
   *    .build();
   * </pre>
   * @return A new InputDetailsSummary builder
   */
  public static InputDetailsSummary.Builder builder() {
    return new InputDetailsSummary.Builder();
  }

  /**
   * Builds instances of type {@link InputDetailsSummary InputDetailsSummary}.
   * Initialize attributes and then invoke the {@link #build()} method to create an
   * immutable instance.
   * <p><em>{@code Builder} is not thread-safe and generally should not be stored in a field or collection,
   * but instead used immediately to create instances.</em>
   */
  @Generated(from = "DetailsSummary", generator = "Immutables")
  public static final class Builder {
    private boolean outOfOffice;

    private Builder() {
    }

    /**
     * Fill a builder with attribute values from the provided {@code DetailsSummary} instance.
     * Regular attribute values will be replaced with those from the given instance.
     * Absent optional values will not replace present values.
     * @param instance The instance from which to copy values
     * @return {@code this} builder for use in a chained invocation
     */
    @CanIgnoreReturnValue 
    public final Builder from(DetailsSummary instance) {
      Objects.requireNonNull(instance, "instance");
      outOfOffice(instance.isOutOfOffice());
      return this;
    }

    /**
     * Initializes the value for the {@link DetailsSummary#isOutOfOffice() outOfOffice} attribute.
     * @param outOfOffice The value for outOfOffice 
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("outOfOffice")
    @CanIgnoreReturnValue 
    public final Builder outOfOffice(boolean outOfOffice) {
      this.outOfOffice = outOfOffice;
      return this;
    }

    /**
     * Builds a new {@link InputDetailsSummary InputDetailsSummary}.
     * @return An immutable instance of DetailsSummary
     */
    public InputDetailsSummary build() {
      return new InputDetailsSummary(outOfOffice);
    }
  }
}
