package be.seldetor.emr.common.dto.prescriptionproposal;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.google.errorprone.annotations.CanIgnoreReturnValue;

import java.util.Objects;
import java.util.Optional;

import javax.annotation.CheckReturnValue;
import javax.annotation.Nullable;
import javax.annotation.ParametersAreNonnullByDefault;
import javax.annotation.concurrent.Immutable;
import javax.annotation.concurrent.NotThreadSafe;

import org.immutables.value.Generated;

/**
 * Immutable implementation of {@link PrescriptionProposalRequestVisualization}.
 * <p>
 * Use the builder to create immutable instances:
 * {@code ImmutablePrescriptionProposalRequestVisualization.builder()}.
 */
@ParametersAreNonnullByDefault
@JsonIgnoreProperties(ignoreUnknown = true)
@Generated(from = "PrescriptionProposalRequestVisualization", generator = "Immutables")
@Immutable
@CheckReturnValue
public final class ImmutablePrescriptionProposalRequestVisualization
    implements PrescriptionProposalRequestVisualization {
  private final @Nullable String pdf;
  private final @Nullable String html;

  private ImmutablePrescriptionProposalRequestVisualization(
      @Nullable String pdf, @Nullable String html) {
    this.pdf = pdf;
    this.html = html;
  }

  /**
   * @return The value of the {@code pdf} attribute
   */
  @JsonProperty("pdf")
  @Override
  public Optional<String> getPdf() {
    return Optional.ofNullable(pdf);
  }

  /**
   * @return The value of the {@code html} attribute
   */
  @JsonProperty("html")
  @Override
  public Optional<String> getHtml() {
    return Optional.ofNullable(html);
  }

  /**
   * Copy the current immutable object by setting a present value for the optional {@link #getPdf() pdf} attribute.
   * A value equality check is used to prevent copying of the same value by returning {@code this}.
   * @param pdf The value for pdf
   * @return A modified copy of {@code this} object
   */
  public final ImmutablePrescriptionProposalRequestVisualization withPdf(String pdf) {
    String newValue = Objects.requireNonNull(pdf, "pdf");
    if (Objects.equals(this.pdf, newValue)) return this;
    return new ImmutablePrescriptionProposalRequestVisualization(newValue, this.html);
  }

  /**
   * Copy the current immutable object by replacing the {@link #getPdf() pdf} attribute with the specified
   * presence or absence.
   * A value equality check is used on the unboxed optional value to prevent copying of the same value by returning {@code this}.
   * @param optional A value for pdf
   * @return A modified copy of {@code this} object
   */
  public final ImmutablePrescriptionProposalRequestVisualization withPdf(Optional<String> optional) {
    String value = optional.orElse(null);
    if (Objects.equals(this.pdf, value)) return this;
    return new ImmutablePrescriptionProposalRequestVisualization(value, this.html);
  }

  /**
   * Copy the current immutable object by setting a present value for the optional {@link #getHtml() html} attribute.
   * A value equality check is used to prevent copying of the same value by returning {@code this}.
   * @param html The value for html
   * @return A modified copy of {@code this} object
   */
  public final ImmutablePrescriptionProposalRequestVisualization withHtml(String html) {
    String newValue = Objects.requireNonNull(html, "html");
    if (Objects.equals(this.html, newValue)) return this;
    return new ImmutablePrescriptionProposalRequestVisualization(this.pdf, newValue);
  }

  /**
   * Copy the current immutable object by replacing the {@link #getHtml() html} attribute with the specified
   * presence or absence.
   * A value equality check is used on the unboxed optional value to prevent copying of the same value by returning {@code this}.
   * @param optional A value for html
   * @return A modified copy of {@code this} object
   */
  public final ImmutablePrescriptionProposalRequestVisualization withHtml(Optional<String> optional) {
    String value = optional.orElse(null);
    if (Objects.equals(this.html, value)) return this;
    return new ImmutablePrescriptionProposalRequestVisualization(this.pdf, value);
  }

  /**
   * This instance is equal to all instances of {@code ImmutablePrescriptionProposalRequestVisualization} that have equal attribute values.
   * @return {@code true} if {@code this} is equal to {@code another} instance
   */
  @Override
  public boolean equals(@Nullable Object another) {
    if (this == another) return true;
    return another instanceof ImmutablePrescriptionProposalRequestVisualization
        && equalTo(0, (ImmutablePrescriptionProposalRequestVisualization) another);
  }

  private boolean equalTo(int synthetic, ImmutablePrescriptionProposalRequestVisualization another) {
    return Objects.equals(pdf, another.pdf)
        && Objects.equals(html, another.html);
  }

  /**
   * Computes a hash code from attributes: {@code pdf}, {@code html}.
   * @return hashCode value
   */
  @Override
  public int hashCode() {
    int h = 5381;
    h += (h << 5) + Objects.hashCode(pdf);
    h += (h << 5) + Objects.hashCode(html);
    return h;
  }

  /**
   * Prints the immutable value {@code PrescriptionProposalRequestVisualization} with attribute values.
   * @return A string representation of the value
   */
  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder("PrescriptionProposalRequestVisualization{");
    if (pdf != null) {
      builder.append("pdf=").append(pdf);
    }
    if (html != null) {
      if (builder.length() > 41) builder.append(", ");
      builder.append("html=").append(html);
    }
    return builder.append("}").toString();
  }

  /**
   * Utility type used to correctly read immutable object from JSON representation.
   * @deprecated Do not use this type directly, it exists only for the <em>Jackson</em>-binding infrastructure
   */
  @Deprecated
  @JsonDeserialize
  @JsonAutoDetect(fieldVisibility = JsonAutoDetect.Visibility.NONE)
  @Generated(from = "PrescriptionProposalRequestVisualization", generator = "Immutables")
  static final class Json implements PrescriptionProposalRequestVisualization {
    @Nullable Optional<String> pdf = Optional.empty();
    @Nullable Optional<String> html = Optional.empty();
    @JsonProperty("pdf")
    public void setPdf(Optional<String> pdf) {
      this.pdf = pdf;
    }
    @JsonProperty("html")
    public void setHtml(Optional<String> html) {
      this.html = html;
    }
    @Override
    public Optional<String> getPdf() { throw new UnsupportedOperationException(); }
    @Override
    public Optional<String> getHtml() { throw new UnsupportedOperationException(); }
  }

  /**
   * @param json A JSON-bind-able data structure
   * @return An immutable value type
   * @deprecated Do not use this method directly, it exists only for the <em>Jackson</em>-binding infrastructure
   */
  @Deprecated
  @JsonCreator(mode = JsonCreator.Mode.DELEGATING)
  static ImmutablePrescriptionProposalRequestVisualization fromJson(Json json) {
    ImmutablePrescriptionProposalRequestVisualization.Builder builder = ImmutablePrescriptionProposalRequestVisualization.builder();
    if (json.pdf != null) {
      builder.pdf(json.pdf);
    }
    if (json.html != null) {
      builder.html(json.html);
    }
    return builder.build();
  }

  /**
   * Creates an immutable copy of a {@link PrescriptionProposalRequestVisualization} value.
   * Uses accessors to get values to initialize the new immutable instance.
   * If an instance is already immutable, it is returned as is.
   * @param instance The instance to copy
   * @return A copied immutable PrescriptionProposalRequestVisualization instance
   */
  public static ImmutablePrescriptionProposalRequestVisualization copyOf(PrescriptionProposalRequestVisualization instance) {
    if (instance instanceof ImmutablePrescriptionProposalRequestVisualization) {
      return (ImmutablePrescriptionProposalRequestVisualization) instance;
    }
    return ImmutablePrescriptionProposalRequestVisualization.builder()
        .from(instance)
        .build();
  }

  /**
   * Creates a builder for {@link ImmutablePrescriptionProposalRequestVisualization ImmutablePrescriptionProposalRequestVisualization}.
   * <pre>
   * ImmutablePrescriptionProposalRequestVisualization.builder()
   *    .pdf(String) // optional {@link PrescriptionProposalRequestVisualization#getPdf() pdf}
   *    .html(String) // optional {@link PrescriptionProposalRequestVisualization#getHtml() html}
   *    .build();
   * </pre>
   * @return A new ImmutablePrescriptionProposalRequestVisualization builder
   */
  public static ImmutablePrescriptionProposalRequestVisualization.Builder builder() {
    return new ImmutablePrescriptionProposalRequestVisualization.Builder();
  }

  /**
   * Builds instances of type {@link ImmutablePrescriptionProposalRequestVisualization ImmutablePrescriptionProposalRequestVisualization}.
   * Initialize attributes and then invoke the {@link #build()} method to create an
   * immutable instance.
   * <p><em>{@code Builder} is not thread-safe and generally should not be stored in a field or collection,
   * but instead used immediately to create instances.</em>
   */
  @Generated(from = "PrescriptionProposalRequestVisualization", generator = "Immutables")
  @NotThreadSafe
  public static final class Builder {
    private @Nullable String pdf;
    private @Nullable String html;

    private Builder() {
    }

    /**
     * Fill a builder with attribute values from the provided {@code PrescriptionProposalRequestVisualization} instance.
     * Absent optional values will not replace present values.
     * @param instance The instance from which to copy values
     * @return {@code this} builder for use in a chained invocation
     */
    @CanIgnoreReturnValue 
    public final Builder from(PrescriptionProposalRequestVisualization instance) {
      Objects.requireNonNull(instance, "instance");
      Optional<String> pdfOptional = instance.getPdf();
      if (pdfOptional.isPresent()) {
        pdf(pdfOptional);
      }
      Optional<String> htmlOptional = instance.getHtml();
      if (htmlOptional.isPresent()) {
        html(htmlOptional);
      }
      return this;
    }

    /**
     * Initializes the value for the {@link PrescriptionProposalRequestVisualization#getPdf() pdf} attribute.
     * @param pdf The value for pdf 
     * @return {@code this} builder for use in a chained invocation
     */
    @CanIgnoreReturnValue 
    public final Builder pdf(String pdf) {
      this.pdf = Objects.requireNonNull(pdf, "pdf");
      return this;
    }

    /**
     * Initializes the optional value {@link PrescriptionProposalRequestVisualization#getPdf() pdf} to pdf.
     * @param pdf The value for pdf
     * @return {@code this} builder for use in a chained invocation
     */
    @CanIgnoreReturnValue 
    @JsonProperty("pdf")
    public final Builder pdf(Optional<String> pdf) {
      this.pdf = pdf.orElse(null);
      return this;
    }

    /**
     * Initializes the value for the {@link PrescriptionProposalRequestVisualization#getHtml() html} attribute.
     * @param html The value for html 
     * @return {@code this} builder for use in a chained invocation
     */
    @CanIgnoreReturnValue 
    public final Builder html(String html) {
      this.html = Objects.requireNonNull(html, "html");
      return this;
    }

    /**
     * Initializes the optional value {@link PrescriptionProposalRequestVisualization#getHtml() html} to html.
     * @param html The value for html
     * @return {@code this} builder for use in a chained invocation
     */
    @CanIgnoreReturnValue 
    @JsonProperty("html")
    public final Builder html(Optional<String> html) {
      this.html = html.orElse(null);
      return this;
    }

    /**
     * Builds a new {@link ImmutablePrescriptionProposalRequestVisualization ImmutablePrescriptionProposalRequestVisualization}.
     * @return An immutable instance of PrescriptionProposalRequestVisualization
     */
    public ImmutablePrescriptionProposalRequestVisualization build() {
      return new ImmutablePrescriptionProposalRequestVisualization(pdf, html);
    }
  }
}
