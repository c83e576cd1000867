package be.seldetor.emr.common.dto.proposal;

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
@Generated(from = "LinkPatientToProposalRequest", generator = "Immutables")
@Immutable
public final class ImmutableLinkPatientToProposalRequest implements LinkPatientToProposalRequest {
  private final String patientInss;
  private final String senderLabel;

  private ImmutableLinkPatientToProposalRequest(String patientInss, String senderLabel) {
    this.patientInss = patientInss;
    this.senderLabel = senderLabel;
  }

  /**
   * @return The value of the {@code patientInss} attribute
   */
  @JsonProperty("patientInss")
  @Override
  public String getPatientInss() {
    return patientInss;
  }

  /**
   * @return The value of the {@code senderLabel} attribute
   */
  @JsonProperty("senderLabel")
  @Override
  public String getSenderLabel() {
    return senderLabel;
  }

  /**
   * Copy the current immutable object by setting a value for the {@link LinkPatientToProposalRequest#getPatientInss() patientInss} attribute.
   * A value strict equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for patientInss
   * @return A modified copy or the {@code this} object
   */
  public final ImmutableLinkPatientToProposalRequest withPatientInss(String value) {
    if (Objects.equals(this.patientInss, value)) return this;
    return new ImmutableLinkPatientToProposalRequest(value, this.senderLabel);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link LinkPatientToProposalRequest#getSenderLabel() senderLabel} attribute.
   * A value strict equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for senderLabel
   * @return A modified copy or the {@code this} object
   */
  public final ImmutableLinkPatientToProposalRequest withSenderLabel(String value) {
    if (Objects.equals(this.senderLabel, value)) return this;
    return new ImmutableLinkPatientToProposalRequest(this.patientInss, value);
  }

  /**
   * This instance is equal to all instances of {@code ImmutableLinkPatientToProposalRequest} that have equal attribute values.
   * @return {@code true} if {@code this} is equal to {@code another} instance
   */
  @Override
  public boolean equals(@Nullable Object another) {
    if (this == another) return true;
    return another instanceof ImmutableLinkPatientToProposalRequest
        && equalTo(0, (ImmutableLinkPatientToProposalRequest) another);
  }

  private boolean equalTo(int synthetic, ImmutableLinkPatientToProposalRequest another) {
    return Objects.equals(patientInss, another.patientInss)
        && Objects.equals(senderLabel, another.senderLabel);
  }

  /**
   * Computes a hash code from attributes: {@code patientInss}, {@code senderLabel}.
   * @return hashCode value
   */
  @Override
  public int hashCode() {
    int h = 5381;
    h += (h << 5) + Objects.hashCode(patientInss);
    h += (h << 5) + Objects.hashCode(senderLabel);
    return h;
  }

  /**
   * Prints the immutable value {@code LinkPatientToProposalRequest} with attribute values.
   * @return A string representation of the value
   */
  @Override
  public String toString() {
    return "LinkPatientToProposalRequest{"
        + "patientInss=" + patientInss
        + ", senderLabel=" + senderLabel
        + "}";
  }

  /**
   * Utility type used to correctly read immutable object from JSON representation.
   * @deprecated Do not use this type directly, it exists only for the <em>Jackson</em>-binding infrastructure
   */
  @Deprecated
  @JsonDeserialize
  @JsonAutoDetect(fieldVisibility = JsonAutoDetect.Visibility.NONE)
  @Generated(from = "LinkPatientToProposalRequest", generator = "Immutables")
  static final class Json implements LinkPatientToProposalRequest {
    @Nullable String patientInss;
    @Nullable String senderLabel;
    @JsonProperty("patientInss")
    public void setPatientInss(String patientInss) {
      this.patientInss = patientInss;
    }
    @JsonProperty("senderLabel")
    public void setSenderLabel(String senderLabel) {
      this.senderLabel = senderLabel;
    }
    @Override
    public String getPatientInss() { throw new UnsupportedOperationException(); }
    @Override
    public String getSenderLabel() { throw new UnsupportedOperationException(); }
  }

  /**
   * @param json A JSON-bindable data structure
   * @return An immutable value type
   * @deprecated Do not use this method directly, it exists only for the <em>Jackson</em>-binding infrastructure
   */
  @Deprecated
  @JsonCreator(mode = JsonCreator.Mode.DELEGATING)
  static ImmutableLinkPatientToProposalRequest fromJson(Json json) {
    Builder builder = ImmutableLinkPatientToProposalRequest.builder();
    if (json.patientInss != null) {
      builder.patientInss(json.patientInss);
    }
    if (json.senderLabel != null) {
      builder.senderLabel(json.senderLabel);
    }
    return builder.build();
  }

  /**
   * Creates an immutable copy of a {@link LinkPatientToProposalRequest} value.
   * Uses accessors to get values to initialize the new immutable instance.
   * If an instance is already immutable, it is returned as is.
   * @param instance The instance to copy
   * @return A copied immutable LinkPatientToProposalRequest instance
   */
  public static ImmutableLinkPatientToProposalRequest copyOf(LinkPatientToProposalRequest instance) {
    if (instance instanceof ImmutableLinkPatientToProposalRequest) {
      return (ImmutableLinkPatientToProposalRequest) instance;
    }
    return ImmutableLinkPatientToProposalRequest.builder()
        .from(instance)
        .build();
  }

  /**
   * Creates a builder for {@link ImmutableLinkPatientToProposalRequest ImmutableLinkPatientToProposalRequest}.
   * <pre>
   * ImmutableLinkPatientToProposalRequest.builder()
   *    .patientInss(String) // {@link LinkPatientToProposalRequest#getPatientInss() patientInss}
   *    .senderLabel(String) // {@link LinkPatientToProposalRequest#getSenderLabel() senderLabel}
   *    .build();
   * </pre>
   * @return A new ImmutableLinkPatientToProposalRequest builder
   */
  public static ImmutableLinkPatientToProposalRequest.Builder builder() {
    return new ImmutableLinkPatientToProposalRequest.Builder();
  }

  /**
   * Builds instances of type {@link ImmutableLinkPatientToProposalRequest ImmutableLinkPatientToProposalRequest}.
   * Initialize attributes and then invoke the {@link #build()} method to create an
   * immutable instance.
   * <p><em>{@code Builder} is not thread-safe and generally should not be stored in a field or collection,
   * but instead used immediately to create instances.</em>
   */
  @Generated(from = "LinkPatientToProposalRequest", generator = "Immutables")
  @NotThreadSafe
  public static final class Builder {
    private @Nullable String patientInss;
    private @Nullable String senderLabel;

    private Builder() {
    }

    /**
     * Fill a builder with attribute values from the provided {@code LinkPatientToProposalRequest} instance.
     * Null values from the given instance do not replace values already set.
     * @param instance The instance from which to copy values
     * @return {@code this} builder for use in a chained invocation
     */
    @CanIgnoreReturnValue 
    public final Builder from(LinkPatientToProposalRequest instance) {
      Objects.requireNonNull(instance, "instance");
      String patientInssValue = instance.getPatientInss();
      if (patientInssValue != null) {
        patientInss(patientInssValue);
      }
      String senderLabelValue = instance.getSenderLabel();
      if (senderLabelValue != null) {
        senderLabel(senderLabelValue);
      }
      return this;
    }

    /**
     * Initializes the value for the {@link LinkPatientToProposalRequest#getPatientInss() patientInss} attribute.
     * @param patientInss The value for patientInss 
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("patientInss")
    @CanIgnoreReturnValue 
    public final Builder patientInss(String patientInss) {
      this.patientInss = patientInss;
      return this;
    }

    /**
     * Initializes the value for the {@link LinkPatientToProposalRequest#getSenderLabel() senderLabel} attribute.
     * @param senderLabel The value for senderLabel 
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("senderLabel")
    @CanIgnoreReturnValue 
    public final Builder senderLabel(String senderLabel) {
      this.senderLabel = senderLabel;
      return this;
    }

    /**
     * Builds a new {@link ImmutableLinkPatientToProposalRequest ImmutableLinkPatientToProposalRequest}.
     * @return An immutable instance of LinkPatientToProposalRequest
     */
    public ImmutableLinkPatientToProposalRequest build() {
      return new ImmutableLinkPatientToProposalRequest(patientInss, senderLabel);
    }
  }
}
