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

/**
 * Immutable implementation of {@link ProposalRetryEntry}.
 * <p>
 * Use the builder to create immutable instances:
 * {@code ImmutableProposalRetryEntry.builder()}.
 */
@ParametersAreNonnullByDefault
@SuppressWarnings("all")
@JsonIgnoreProperties(ignoreUnknown = true)
@Generated(from = "ProposalRetryEntry", generator = "Immutables")
@Immutable
@CheckReturnValue
public final class ImmutableProposalRetryEntry implements ProposalRetryEntry {
  private final String patientInss;
  private final String senderLabel;
  private final String receiverLabel;
  private final boolean internal;

  private ImmutableProposalRetryEntry(String patientInss, String senderLabel, String receiverLabel, boolean internal) {
    this.patientInss = patientInss;
    this.senderLabel = senderLabel;
    this.receiverLabel = receiverLabel;
    this.internal = internal;
  }

  /**
   * @return The value of the {@code patientInss} attribute
   */
  @Override
  @JsonProperty("patientInss")
  public String getPatientInss() {
    return patientInss;
  }

  /**
   * @return The value of the {@code senderLabel} attribute
   */
  @Override
  @JsonProperty("senderLabel")
  public String getSenderLabel() {
    return senderLabel;
  }

  /**
   * @return The value of the {@code receiverLabel} attribute
   */
  @Override
  @JsonProperty("receiverLabel")
  public String getReceiverLabel() {
    return receiverLabel;
  }

  /**
   * @return The value of the {@code internal} attribute
   */
  @Override
  @JsonProperty("internal")
  public boolean isInternal() {
    return internal;
  }

  /**
   * Copy the current immutable object by setting a <i>replacement</i> value for the {@link ProposalRetryEntry#getPatientInss() patientInss} attribute.
   * A value strict equality check (according to {@link Objects#equals(Object, Object)}) is used to compare the old and new value.
   * It is done to avoid unnecessary copy creation if there are no changes.
   * @param value A new value for patientInss
   * @return A modified copy of the {@code this} object
   */
  public final ImmutableProposalRetryEntry withPatientInss(String value) {
    if (Objects.equals(this.patientInss, value)) return this;
    return new ImmutableProposalRetryEntry(value, this.senderLabel, this.receiverLabel, this.internal);
  }

  /**
   * Copy the current immutable object by setting a <i>replacement</i> value for the {@link ProposalRetryEntry#getSenderLabel() senderLabel} attribute.
   * A value strict equality check (according to {@link Objects#equals(Object, Object)}) is used to compare the old and new value.
   * It is done to avoid unnecessary copy creation if there are no changes.
   * @param value A new value for senderLabel
   * @return A modified copy of the {@code this} object
   */
  public final ImmutableProposalRetryEntry withSenderLabel(String value) {
    if (Objects.equals(this.senderLabel, value)) return this;
    return new ImmutableProposalRetryEntry(this.patientInss, value, this.receiverLabel, this.internal);
  }

  /**
   * Copy the current immutable object by setting a <i>replacement</i> value for the {@link ProposalRetryEntry#getReceiverLabel() receiverLabel} attribute.
   * A value strict equality check (according to {@link Objects#equals(Object, Object)}) is used to compare the old and new value.
   * It is done to avoid unnecessary copy creation if there are no changes.
   * @param value A new value for receiverLabel
   * @return A modified copy of the {@code this} object
   */
  public final ImmutableProposalRetryEntry withReceiverLabel(String value) {
    if (Objects.equals(this.receiverLabel, value)) return this;
    return new ImmutableProposalRetryEntry(this.patientInss, this.senderLabel, value, this.internal);
  }

  /**
   * Copy the current immutable object by setting a <i>replacement</i> value for the {@link ProposalRetryEntry#isInternal() internal} attribute.
   * A value equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for internal
   * @return A modified copy of the {@code this} object
   */
  public final ImmutableProposalRetryEntry withInternal(boolean value) {
    if (this.internal == value) return this;
    return new ImmutableProposalRetryEntry(this.patientInss, this.senderLabel, this.receiverLabel, value);
  }

  /**
   * This instance is equal to all instances of {@code ImmutableProposalRetryEntry} that have equal attribute values.
   * @return {@code true} if {@code this} is equal to {@code another} instance
   */
  @Override
  public boolean equals(@Nullable Object another) {
    if (this == another) return true;
    return another instanceof ImmutableProposalRetryEntry
        && equalTo(0, (ImmutableProposalRetryEntry) another);
  }

  private boolean equalTo(int synthetic, ImmutableProposalRetryEntry another) {
    return Objects.equals(patientInss, another.patientInss)
        && Objects.equals(senderLabel, another.senderLabel)
        && Objects.equals(receiverLabel, another.receiverLabel)
        && internal == another.internal;
  }

  /**
   * Computes a hash code from attributes: {@code patientInss}, {@code senderLabel}, {@code receiverLabel}, {@code internal}.
   * @return hashCode value
   */
  @Override
  public int hashCode() {
    int h = 5381;
    h += (h << 5) + Objects.hashCode(patientInss);
    h += (h << 5) + Objects.hashCode(senderLabel);
    h += (h << 5) + Objects.hashCode(receiverLabel);
    h += (h << 5) + Boolean.hashCode(internal);
    return h;
  }

  /**
   * Prints the immutable value {@code ProposalRetryEntry} with attribute values.
   * @return A string representation of the value
   */
  @Override
  public String toString() {
    return "ProposalRetryEntry{"
        + "patientInss=" + patientInss
        + ", senderLabel=" + senderLabel
        + ", receiverLabel=" + receiverLabel
        + ", internal=" + internal
        + "}";
  }

  /**
   * Utility type used to correctly read immutable object from JSON representation.
   * @deprecated Do not use this type directly, it exists only for the <em>Jackson</em>-binding infrastructure
   */
  @Deprecated
  @Generated(from = "ProposalRetryEntry", generator = "Immutables")
  @JsonDeserialize
  @JsonAutoDetect(fieldVisibility = JsonAutoDetect.Visibility.NONE)
  static final class Json implements ProposalRetryEntry {
    @Nullable String patientInss;
    @Nullable String senderLabel;
    @Nullable String receiverLabel;
    boolean internal;
    boolean internalIsSet;

    Json() {
    }

    @JsonProperty("patientInss")
    public void setPatientInss(String patientInss) {
      this.patientInss = patientInss;
    }

    @JsonProperty("senderLabel")
    public void setSenderLabel(String senderLabel) {
      this.senderLabel = senderLabel;
    }

    @JsonProperty("receiverLabel")
    public void setReceiverLabel(String receiverLabel) {
      this.receiverLabel = receiverLabel;
    }

    @JsonProperty("internal")
    public void setInternal(boolean internal) {
      this.internal = internal;
      this.internalIsSet = true;
    }

    @Override
    public String getPatientInss() { throw new UnsupportedOperationException(); }

    @Override
    public String getSenderLabel() { throw new UnsupportedOperationException(); }

    @Override
    public String getReceiverLabel() { throw new UnsupportedOperationException(); }

    @Override
    public boolean isInternal() { throw new UnsupportedOperationException(); }
  }

  /**
   * @param json A JSON-bindable data structure
   * @return An immutable value type
   * @deprecated Do not use this method directly, it exists only for the <em>Jackson</em>-binding infrastructure
   */
  @Deprecated
  @JsonCreator(mode = JsonCreator.Mode.DELEGATING)
  static ImmutableProposalRetryEntry fromJson(Json json) {
    ImmutableProposalRetryEntry.Builder builder = ImmutableProposalRetryEntry.builder();
    if (json.patientInss != null) {
      builder.patientInss(json.patientInss);
    }
    if (json.senderLabel != null) {
      builder.senderLabel(json.senderLabel);
    }
    if (json.receiverLabel != null) {
      builder.receiverLabel(json.receiverLabel);
    }
    if (json.internalIsSet) {
      builder.internal(json.internal);
    }
    return builder.build();
  }

  /**
   * Creates an immutable copy of a {@link ProposalRetryEntry} value.
   * Uses accessors to get values to initialize the new immutable instance.
   * If an instance is already immutable, it is returned as is.
   * @param instance The instance to copy
   * @return A copied immutable ProposalRetryEntry instance
   */
  public static ImmutableProposalRetryEntry copyOf(ProposalRetryEntry instance) {
    if (instance instanceof ImmutableProposalRetryEntry) {
      return (ImmutableProposalRetryEntry) instance;
    }
    return ImmutableProposalRetryEntry.builder()
        .from(instance)
        .build();
  }

  /**
   * Creates a builder for {@link ImmutableProposalRetryEntry ImmutableProposalRetryEntry}.
   * <pre>
   * ImmutableProposalRetryEntry.builder()
   *    .patientInss(String | null) // nullable {@link ProposalRetryEntry#getPatientInss() patientInss}
   *    .senderLabel(String | null) // nullable {@link ProposalRetryEntry#getSenderLabel() senderLabel}
   *    .receiverLabel(String | null) // nullable {@link ProposalRetryEntry#getReceiverLabel() receiverLabel}
   *    .internal(boolean) // defaults to false {@link ProposalRetryEntry#isInternal() internal}
   *    .build();
   * </pre>
   * @return A new ImmutableProposalRetryEntry builder
   */
  public static ImmutableProposalRetryEntry.Builder builder() {
    return new ImmutableProposalRetryEntry.Builder();
  }

  /**
   * Builds instances of type {@link ImmutableProposalRetryEntry ImmutableProposalRetryEntry}.
   * Initialize attributes and then invoke the {@link #build()} method to create an
   * immutable instance.
   * <p><em>{@code Builder} is not thread-safe and generally should not be stored in a field or collection,
   * but instead used immediately to create instances.</em>
   */
  @Generated(from = "ProposalRetryEntry", generator = "Immutables")
  @NotThreadSafe
  public static final class Builder {
    private @Nullable String patientInss;
    private @Nullable String senderLabel;
    private @Nullable String receiverLabel;
    private boolean internal;

    private Builder() {
    }

    /**
     * Fill a builder with attribute values from the provided {@code ProposalRetryEntry} instance.
     * Non-null attribute values will replace those already set in this builder.
     * @param instance The instance from which to copy values
     * @return {@code this} builder for use in a chained invocation
     */
    @CanIgnoreReturnValue 
    public final Builder from(ProposalRetryEntry instance) {
      Objects.requireNonNull(instance, "instance");
      String patientInssValue = instance.getPatientInss();
      if (patientInssValue != null) {
        patientInss(patientInssValue);
      }
      String senderLabelValue = instance.getSenderLabel();
      if (senderLabelValue != null) {
        senderLabel(senderLabelValue);
      }
      String receiverLabelValue = instance.getReceiverLabel();
      if (receiverLabelValue != null) {
        receiverLabel(receiverLabelValue);
      }
      internal(instance.isInternal());
      return this;
    }

    /**
     * Initializes the value for the {@link ProposalRetryEntry#getPatientInss() patientInss} attribute.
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
     * Initializes the value for the {@link ProposalRetryEntry#getSenderLabel() senderLabel} attribute.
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
     * Initializes the value for the {@link ProposalRetryEntry#getReceiverLabel() receiverLabel} attribute.
     * @param receiverLabel The value for receiverLabel
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("receiverLabel")
    @CanIgnoreReturnValue 
    public final Builder receiverLabel(String receiverLabel) {
      this.receiverLabel = receiverLabel;
      return this;
    }

    /**
     * Initializes the value for the {@link ProposalRetryEntry#isInternal() internal} attribute.
     * @param internal The value for internal 
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("internal")
    @CanIgnoreReturnValue 
    public final Builder internal(boolean internal) {
      this.internal = internal;
      return this;
    }

    /**
     * Builds a new {@link ImmutableProposalRetryEntry ImmutableProposalRetryEntry}.
     * @return An immutable instance of ProposalRetryEntry
     */
    public ImmutableProposalRetryEntry build() {
      return new ImmutableProposalRetryEntry(patientInss, senderLabel, receiverLabel, internal);
    }
  }
}
