package be.seldetor.emr.common.dto.request;

import be.seldetor.emr.common.enums.management.PrinterFormat;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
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
@CheckReturnValue
@JsonIgnoreProperties(ignoreUnknown = true)
@Generated(from = "SendLetterRequest", generator = "Immutables")
@Immutable
public final class ImmutableSendLetterRequest implements SendLetterRequest {
  private final @Nullable PrinterFormat printerFormat;

  private ImmutableSendLetterRequest(@Nullable PrinterFormat printerFormat) {
    this.printerFormat = printerFormat;
  }

  /**
   * @return The value of the {@code printerFormat} attribute
   */
  @JsonProperty("printerFormat")
  @Override
  public @Nullable PrinterFormat getPrinterFormat() {
    return printerFormat;
  }

  /**
   * Copy the current immutable object by setting a value for the {@link SendLetterRequest#getPrinterFormat() printerFormat} attribute.
   * A value equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for printerFormat (can be {@code null})
   * @return A modified copy of the {@code this} object
   */
  public final ImmutableSendLetterRequest withPrinterFormat(@Nullable PrinterFormat value) {
    if (this.printerFormat == value) return this;
    return new ImmutableSendLetterRequest(value);
  }

  /**
   * This instance is equal to all instances of {@code ImmutableSendLetterRequest} that have equal attribute values.
   * @return {@code true} if {@code this} is equal to {@code another} instance
   */
  @Override
  public boolean equals(@Nullable Object another) {
    if (this == another) return true;
    return another instanceof ImmutableSendLetterRequest
        && equalTo(0, (ImmutableSendLetterRequest) another);
  }

  private boolean equalTo(int synthetic, ImmutableSendLetterRequest another) {
    return Objects.equals(printerFormat, another.printerFormat);
  }

  /**
   * Computes a hash code from attributes: {@code printerFormat}.
   * @return hashCode value
   */
  @Override
  public int hashCode() {
    int h = 5381;
    h += (h << 5) + Objects.hashCode(printerFormat);
    return h;
  }

  /**
   * Prints the immutable value {@code SendLetterRequest} with attribute values.
   * @return A string representation of the value
   */
  @Override
  public String toString() {
    return "SendLetterRequest{"
        + "printerFormat=" + printerFormat
        + "}";
  }

  /**
   * @deprecated Only for Jackson
   */
  @Deprecated
  @JsonDeserialize
  @JsonAutoDetect(fieldVisibility = JsonAutoDetect.Visibility.NONE)
  @Generated(from = "SendLetterRequest", generator = "Immutables")
  static final class Json implements SendLetterRequest {
    @Nullable PrinterFormat printerFormat;
    @JsonProperty("printerFormat")
    public void setPrinterFormat(@Nullable PrinterFormat printerFormat) {
      this.printerFormat = printerFormat;
    }
    @Override
    public @Nullable PrinterFormat getPrinterFormat() { throw new UnsupportedOperationException(); }
  }

  /**
   * @deprecated Only for Jackson
   */
  @Deprecated
  @JsonCreator(mode = JsonCreator.Mode.DELEGATING)
  static ImmutableSendLetterRequest fromJson(Json json) {
    ImmutableSendLetterRequest.Builder builder = ImmutableSendLetterRequest.builder();
    if (json.printerFormat != null) {
      builder.printerFormat(json.printerFormat);
    }
    return builder.build();
  }

  /**
   * Creates an immutable copy of a {@link SendLetterRequest} value.
   * Uses accessors to get values to initialize the new immutable instance.
   * If an instance is already immutable, it is returned as is.
   * @param instance The instance to copy
   * @return A copied immutable SendLetterRequest instance
   */
  public static ImmutableSendLetterRequest copyOf(SendLetterRequest instance) {
    if (instance instanceof ImmutableSendLetterRequest) {
      return (ImmutableSendLetterRequest) instance;
    }
    return ImmutableSendLetterRequest.builder()
        .from(instance)
        .build();
  }

  /**
   * Creates a builder for {@link ImmutableSendLetterRequest ImmutableSendLetterRequest}.
   * <pre>
   * ImmutableSendLetterRequest.builder()
   *    .printerFormat(PrinterFormat | null) // nullable {@link SendLetterRequest#getPrinterFormat() printerFormat}
   *    .build();
   * </pre>
   * @return A new ImmutableSendLetterRequest builder
   */
  public static ImmutableSendLetterRequest.Builder builder() {
    return new ImmutableSendLetterRequest.Builder();
  }

  /**
   * Builds instances of type {@link ImmutableSendLetterRequest ImmutableSendLetterRequest}.
   * Initialize attributes and then invoke the {@link #build()} method to create an
   * immutable instance.
   * <p><em>{@code Builder} is not thread-safe and generally should not be stored in a field or collection,
   * but instead used immediately to create instances.</em>
   */
  @Generated(from = "SendLetterRequest", generator = "Immutables")
  @NotThreadSafe
  public static final class Builder {
    private @Nullable PrinterFormat printerFormat;

    private Builder() {
    }

    /**
     * Fill a builder with attribute values from the provided {@code SendLetterRequest} instance.
     * Regular attribute values will be replaced with those from the given instance.
     * Absent values will not replace present values.
     * @param instance The instance from which to copy values
     * @return {@code this} builder for use in a chained invocation
     */
    @CanIgnoreReturnValue 
    public final Builder from(SendLetterRequest instance) {
      Objects.requireNonNull(instance, "instance");
      @Nullable PrinterFormat printerFormatValue = instance.getPrinterFormat();
      if (printerFormatValue != null) {
        printerFormat(printerFormatValue);
      }
      return this;
    }

    /**
     * Initializes the value for the {@link SendLetterRequest#getPrinterFormat() printerFormat} attribute.
     * @param printerFormat The value for printerFormat (can be {@code null})
     * @return {@code this} builder for use in a chained invocation
     */
    @CanIgnoreReturnValue 
    @JsonProperty("printerFormat")
    public final Builder printerFormat(@Nullable PrinterFormat printerFormat) {
      this.printerFormat = printerFormat;
      return this;
    }

    /**
     * Builds a new {@link ImmutableSendLetterRequest ImmutableSendLetterRequest}.
     * @return An immutable instance of SendLetterRequest
     */
    public ImmutableSendLetterRequest build() {
      return new ImmutableSendLetterRequest(printerFormat);
    }
  }
}
