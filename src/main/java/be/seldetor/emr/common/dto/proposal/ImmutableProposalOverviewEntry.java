package be.seldetor.emr.common.dto.proposal;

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

@SuppressWarnings({"all"})
@ParametersAreNonnullByDefault
@Generated(from = "ProposalOverviewEntry", generator = "Immutables")
@Immutable
@CheckReturnValue
@JsonIgnoreProperties(
    ignoreUnknown = true
)
public final class ImmutableProposalOverviewEntry implements ProposalOverviewEntry {
  private final String patientFirstName;
  private final String patientLastName;
  private final String patientInss;
  private final @Nullable Long patientId;
  private final String senderLabel;
  private final SenderType senderType;
  private final String receiverLabel;
  private final String receiverTrigram;
  private final ProposalType proposalType;
  private final Boolean internal;

  private ImmutableProposalOverviewEntry(
      String patientFirstName,
      String patientLastName,
      String patientInss,
      @Nullable Long patientId,
      String senderLabel,
      SenderType senderType,
      String receiverLabel,
      String receiverTrigram,
      ProposalType proposalType,
      Boolean internal) {
    this.patientFirstName = patientFirstName;
    this.patientLastName = patientLastName;
    this.patientInss = patientInss;
    this.patientId = patientId;
    this.senderLabel = senderLabel;
    this.senderType = senderType;
    this.receiverLabel = receiverLabel;
    this.receiverTrigram = receiverTrigram;
    this.proposalType = proposalType;
    this.internal = internal;
  }

  @Override
  @JsonProperty("patientFirstName")
  public String getPatientFirstName() {
    return patientFirstName;
  }

  @Override
  @JsonProperty("patientLastName")
  public String getPatientLastName() {
    return patientLastName;
  }

  @Override
  @JsonProperty("patientInss")
  public String getPatientInss() {
    return patientInss;
  }

  @Override
  @JsonProperty("patientId")
  public Optional<Long> getPatientId() {
    return Optional.ofNullable(patientId);
  }

  @Override
  @JsonProperty("senderLabel")
  public String getSenderLabel() {
    return senderLabel;
  }

  @Override
  @JsonProperty("senderType")
  public SenderType getSenderType() {
    return senderType;
  }

  @Override
  @JsonProperty("receiverLabel")
  public String getReceiverLabel() {
    return receiverLabel;
  }

  @Override
  @JsonProperty("receiverTrigram")
  public String getReceiverTrigram() {
    return receiverTrigram;
  }

  @Override
  @JsonProperty("proposalType")
  public ProposalType getProposalType() {
    return proposalType;
  }

  @Override
  @JsonProperty("internal")
  public Boolean isInternal() {
    return internal;
  }

  public final ImmutableProposalOverviewEntry withPatientFirstName(String value) {
    if (Objects.equals(this.patientFirstName, value)) return this;
    return new ImmutableProposalOverviewEntry(
        value,
        this.patientLastName,
        this.patientInss,
        this.patientId,
        this.senderLabel,
        this.senderType,
        this.receiverLabel,
        this.receiverTrigram,
        this.proposalType,
        this.internal);
  }

  public final ImmutableProposalOverviewEntry withPatientLastName(String value) {
    if (Objects.equals(this.patientLastName, value)) return this;
    return new ImmutableProposalOverviewEntry(
        this.patientFirstName,
        value,
        this.patientInss,
        this.patientId,
        this.senderLabel,
        this.senderType,
        this.receiverLabel,
        this.receiverTrigram,
        this.proposalType,
        this.internal);
  }

  public final ImmutableProposalOverviewEntry withPatientInss(String value) {
    if (Objects.equals(this.patientInss, value)) return this;
    return new ImmutableProposalOverviewEntry(
        this.patientFirstName,
        this.patientLastName,
        value,
        this.patientId,
        this.senderLabel,
        this.senderType,
        this.receiverLabel,
        this.receiverTrigram,
        this.proposalType,
        this.internal);
  }

  public final ImmutableProposalOverviewEntry withPatientId(long value) {
    @Nullable Long newValue = value;
    if (Objects.equals(this.patientId, newValue)) return this;
    return new ImmutableProposalOverviewEntry(
        this.patientFirstName,
        this.patientLastName,
        this.patientInss,
        newValue,
        this.senderLabel,
        this.senderType,
        this.receiverLabel,
        this.receiverTrigram,
        this.proposalType,
        this.internal);
  }

  public final ImmutableProposalOverviewEntry withPatientId(Optional<Long> optional) {
    @Nullable Long value = optional.orElse(null);
    if (Objects.equals(this.patientId, value)) return this;
    return new ImmutableProposalOverviewEntry(
        this.patientFirstName,
        this.patientLastName,
        this.patientInss,
        value,
        this.senderLabel,
        this.senderType,
        this.receiverLabel,
        this.receiverTrigram,
        this.proposalType,
        this.internal);
  }

  public final ImmutableProposalOverviewEntry withSenderLabel(String value) {
    if (Objects.equals(this.senderLabel, value)) return this;
    return new ImmutableProposalOverviewEntry(
        this.patientFirstName,
        this.patientLastName,
        this.patientInss,
        this.patientId,
        value,
        this.senderType,
        this.receiverLabel,
        this.receiverTrigram,
        this.proposalType,
        this.internal);
  }

  public final ImmutableProposalOverviewEntry withSenderType(SenderType value) {
    if (this.senderType == value) return this;
    return new ImmutableProposalOverviewEntry(
        this.patientFirstName,
        this.patientLastName,
        this.patientInss,
        this.patientId,
        this.senderLabel,
        value,
        this.receiverLabel,
        this.receiverTrigram,
        this.proposalType,
        this.internal);
  }

  public final ImmutableProposalOverviewEntry withReceiverLabel(String value) {
    if (Objects.equals(this.receiverLabel, value)) return this;
    return new ImmutableProposalOverviewEntry(
        this.patientFirstName,
        this.patientLastName,
        this.patientInss,
        this.patientId,
        this.senderLabel,
        this.senderType,
        value,
        this.receiverTrigram,
        this.proposalType,
        this.internal);
  }

  public final ImmutableProposalOverviewEntry withReceiverTrigram(String value) {
    if (Objects.equals(this.receiverTrigram, value)) return this;
    return new ImmutableProposalOverviewEntry(
        this.patientFirstName,
        this.patientLastName,
        this.patientInss,
        this.patientId,
        this.senderLabel,
        this.senderType,
        this.receiverLabel,
        value,
        this.proposalType,
        this.internal);
  }

  public final ImmutableProposalOverviewEntry withProposalType(ProposalType value) {
    if (this.proposalType == value) return this;
    return new ImmutableProposalOverviewEntry(
        this.patientFirstName,
        this.patientLastName,
        this.patientInss,
        this.patientId,
        this.senderLabel,
        this.senderType,
        this.receiverLabel,
        this.receiverTrigram,
        value,
        this.internal);
  }

  public final ImmutableProposalOverviewEntry withInternal(Boolean value) {
    if (Objects.equals(this.internal, value)) return this;
    return new ImmutableProposalOverviewEntry(
        this.patientFirstName,
        this.patientLastName,
        this.patientInss,
        this.patientId,
        this.senderLabel,
        this.senderType,
        this.receiverLabel,
        this.receiverTrigram,
        this.proposalType,
        value);
  }

  @Override
  public boolean equals(@Nullable Object another) {
    if (this == another) return true;
    return another instanceof ImmutableProposalOverviewEntry
        && equalTo(0, (ImmutableProposalOverviewEntry) another);
  }

  private boolean equalTo(int synthetic, ImmutableProposalOverviewEntry another) {
    return Objects.equals(patientFirstName, another.patientFirstName)
        && Objects.equals(patientLastName, another.patientLastName)
        && Objects.equals(patientInss, another.patientInss)
        && Objects.equals(patientId, another.patientId)
        && Objects.equals(senderLabel, another.senderLabel)
        && Objects.equals(senderType, another.senderType)
        && Objects.equals(receiverLabel, another.receiverLabel)
        && Objects.equals(receiverTrigram, another.receiverTrigram)
        && Objects.equals(proposalType, another.proposalType)
        && Objects.equals(internal, another.internal);
  }

  @Override
  public int hashCode() {
    int h = 5381;
    h += (h << 5) + Objects.hashCode(patientFirstName);
    h += (h << 5) + Objects.hashCode(patientLastName);
    h += (h << 5) + Objects.hashCode(patientInss);
    h += (h << 5) + Objects.hashCode(patientId);
    h += (h << 5) + Objects.hashCode(senderLabel);
    h += (h << 5) + Objects.hashCode(senderType);
    h += (h << 5) + Objects.hashCode(receiverLabel);
    h += (h << 5) + Objects.hashCode(receiverTrigram);
    h += (h << 5) + Objects.hashCode(proposalType);
    h += (h << 5) + Objects.hashCode(internal);
    return h;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder("ProposalOverviewEntry{");
    if (patientFirstName != null) {
      builder.append("patientFirstName=").append(patientFirstName);
    }
    if (patientLastName != null) {
      if (builder.length() > 22) builder.append(", ");
      builder.append("patientLastName=").append(patientLastName);
    }
    if (patientInss != null) {
      if (builder.length() > 22) builder.append(", ");
      builder.append("patientInss=").append(patientInss);
    }
    if (patientId != null) {
      if (builder.length() > 22) builder.append(", ");
      builder.append("patientId=").append(patientId);
    }
    if (senderLabel != null) {
      if (builder.length() > 22) builder.append(", ");
      builder.append("senderLabel=").append(senderLabel);
    }
    if (senderType != null) {
      if (builder.length() > 22) builder.append(", ");
      builder.append("senderType=").append(senderType);
    }
    if (receiverLabel != null) {
      if (builder.length() > 22) builder.append(", ");
      builder.append("receiverLabel=").append(receiverLabel);
    }
    if (receiverTrigram != null) {
      if (builder.length() > 22) builder.append(", ");
      builder.append("receiverTrigram=").append(receiverTrigram);
    }
    if (proposalType != null) {
      if (builder.length() > 22) builder.append(", ");
      builder.append("proposalType=").append(proposalType);
    }
    if (internal != null) {
      if (builder.length() > 22) builder.append(", ");
      builder.append("internal=").append(internal);
    }
    return builder.append("}").toString();
  }

  /**
   * This class is a JACKSON-compatible data structure to serialize it with <a href="http://github.com/FasterXML/jackson">Jackson</a>.
   * @deprecated Do not use this class directly as it exists for the support of serialization-frameworks.
   */
  @Deprecated
  @JsonDeserialize
  @JsonAutoDetect(fieldVisibility = JsonAutoDetect.Visibility.NONE)
  @Generated(from = "ProposalOverviewEntry", generator = "Immutables")
  static final class Json implements ProposalOverviewEntry {
    @Nullable String patientFirstName;
    @Nullable String patientLastName;
    @Nullable String patientInss;
    @Nullable Optional<Long> patientId = Optional.empty();
    @Nullable String senderLabel;
    @Nullable SenderType senderType;
    @Nullable String receiverLabel;
    @Nullable String receiverTrigram;
    @Nullable ProposalType proposalType;
    @Nullable Boolean internal;
    @JsonProperty("patientFirstName")
    public void setPatientFirstName(String patientFirstName) {
      this.patientFirstName = patientFirstName;
    }
    @JsonProperty("patientLastName")
    public void setPatientLastName(String patientLastName) {
      this.patientLastName = patientLastName;
    }
    @JsonProperty("patientInss")
    public void setPatientInss(String patientInss) {
      this.patientInss = patientInss;
    }
    @JsonProperty("patientId")
    public void setPatientId(Optional<Long> patientId) {
      this.patientId = patientId;
    }
    @JsonProperty("senderLabel")
    public void setSenderLabel(String senderLabel) {
      this.senderLabel = senderLabel;
    }
    @JsonProperty("senderType")
    public void setSenderType(SenderType senderType) {
      this.senderType = senderType;
    }
    @JsonProperty("receiverLabel")
    public void setReceiverLabel(String receiverLabel) {
      this.receiverLabel = receiverLabel;
    }
    @JsonProperty("receiverTrigram")
    public void setReceiverTrigram(String receiverTrigram) {
      this.receiverTrigram = receiverTrigram;
    }
    @JsonProperty("proposalType")
    public void setProposalType(ProposalType proposalType) {
      this.proposalType = proposalType;
    }
    @JsonProperty("internal")
    public void setInternal(Boolean internal) {
      this.internal = internal;
    }
    @Override
    public String getPatientFirstName() { throw new UnsupportedOperationException(); }
    @Override
    public String getPatientLastName() { throw new UnsupportedOperationException(); }
    @Override
    public String getPatientInss() { throw new UnsupportedOperationException(); }
    @Override
    public Optional<Long> getPatientId() { throw new UnsupportedOperationException(); }
    @Override
    public String getSenderLabel() { throw new UnsupportedOperationException(); }
    @Override
    public SenderType getSenderType() { throw new UnsupportedOperationException(); }
    @Override
    public String getReceiverLabel() { throw new UnsupportedOperationException(); }
    @Override
    public String getReceiverTrigram() { throw new UnsupportedOperationException(); }
    @Override
    public ProposalType getProposalType() { throw new UnsupportedOperationException(); }
    @Override
    public Boolean isInternal() { throw new UnsupportedOperationException(); }
  }

  /**
   * @param json A JACKSON-compatible data structure
   * @return An immutable instance of ProposalOverviewEntry
   */
  @Deprecated
  @JsonCreator(
      mode = JsonCreator.Mode.DELEGATING
  )
  static ImmutableProposalOverviewEntry fromJson(Json json) {
    ImmutableProposalOverviewEntry.Builder builder = ImmutableProposalOverviewEntry.builder();
    if (json.patientFirstName != null) {
      builder.patientFirstName(json.patientFirstName);
    }
    if (json.patientLastName != null) {
      builder.patientLastName(json.patientLastName);
    }
    if (json.patientInss != null) {
      builder.patientInss(json.patientInss);
    }
    if (json.patientId != null) {
      builder.patientId(json.patientId);
    }
    if (json.senderLabel != null) {
      builder.senderLabel(json.senderLabel);
    }
    if (json.senderType != null) {
      builder.senderType(json.senderType);
    }
    if (json.receiverLabel != null) {
      builder.receiverLabel(json.receiverLabel);
    }
    if (json.receiverTrigram != null) {
      builder.receiverTrigram(json.receiverTrigram);
    }
    if (json.proposalType != null) {
      builder.proposalType(json.proposalType);
    }
    if (json.internal != null) {
      builder.internal(json.internal);
    }
    return builder.build();
  }

  /**
   * Creates an immutable copy of a {@link ProposalOverviewEntry} value.
   * Uses accessors to get values to initialize the new immutable instance.
   * If an instance is already immutable, it is returned as is.
   * @param instance The instance to copy
   * @return A copied immutable ProposalOverviewEntry instance
   */
  public static ImmutableProposalOverviewEntry copyOf(ProposalOverviewEntry instance) {
    if (instance instanceof ImmutableProposalOverviewEntry) {
      return (ImmutableProposalOverviewEntry) instance;
    }
    return ImmutableProposalOverviewEntry.builder()
        .from(instance)
        .build();
  }

  /**
   * Creates a builder for {@link ImmutableProposalOverviewEntry ImmutableProposalOverviewEntry}.
   * @return A new ImmutableProposalOverviewEntry builder
   */
  public static ImmutableProposalOverviewEntry.Builder builder() {
    return new ImmutableProposalOverviewEntry.Builder();
  }

  /**
   * Builds instances of type {@link ImmutableProposalOverviewEntry ImmutableProposalOverviewEntry}.
   * Initialize attributes and then invoke the {@link #build()} method to create an
   * immutable instance.
   * <p><em>{@code Builder} is not thread-safe and generally should not be stored in a field or collection,
   * but instead used immediately to create instances.</em>
   */
  @Generated(from = "ProposalOverviewEntry", generator = "Immutables")
  @NotThreadSafe
  public static final class Builder {
    private @Nullable String patientFirstName;
    private @Nullable String patientLastName;
    private @Nullable String patientInss;
    private @Nullable Long patientId;
    private @Nullable String senderLabel;
    private @Nullable SenderType senderType;
    private @Nullable String receiverLabel;
    private @Nullable String receiverTrigram;
    private @Nullable ProposalType proposalType;
    private @Nullable Boolean internal;

    private Builder() {
    }

    /**
     * Fill a builder with attribute values from the provided {@code be.seldetor.emr.common.dto.proposal.ProposalOverviewEntry} instance.
     * Regular attribute values will be replaced with those from the given instance.
     * Absent optional values will not replace present values.
     * @param instance The instance from which to copy values
     * @return {@code this} builder for use in a chained invocation
     */
    @CanIgnoreReturnValue 
    public final Builder from(ProposalOverviewEntry instance) {
      Objects.requireNonNull(instance, "instance");
      @Nullable String patientFirstNameValue = instance.getPatientFirstName();
      if (patientFirstNameValue != null) {
        patientFirstName(patientFirstNameValue);
      }
      @Nullable String patientLastNameValue = instance.getPatientLastName();
      if (patientLastNameValue != null) {
        patientLastName(patientLastNameValue);
      }
      @Nullable String patientInssValue = instance.getPatientInss();
      if (patientInssValue != null) {
        patientInss(patientInssValue);
      }
      Optional<Long> patientIdOptional = instance.getPatientId();
      if (patientIdOptional.isPresent()) {
        patientId(patientIdOptional);
      }
      @Nullable String senderLabelValue = instance.getSenderLabel();
      if (senderLabelValue != null) {
        senderLabel(senderLabelValue);
      }
      @Nullable SenderType senderTypeValue = instance.getSenderType();
      if (senderTypeValue != null) {
        senderType(senderTypeValue);
      }
      @Nullable String receiverLabelValue = instance.getReceiverLabel();
      if (receiverLabelValue != null) {
        receiverLabel(receiverLabelValue);
      }
      @Nullable String receiverTrigramValue = instance.getReceiverTrigram();
      if (receiverTrigramValue != null) {
        receiverTrigram(receiverTrigramValue);
      }
      @Nullable ProposalType proposalTypeValue = instance.getProposalType();
      if (proposalTypeValue != null) {
        proposalType(proposalTypeValue);
      }
      @Nullable Boolean internalValue = instance.isInternal();
      if (internalValue != null) {
        internal(internalValue);
      }
      return this;
    }

    /**
     * Initializes the value for the {@link ProposalOverviewEntry#getPatientFirstName() patientFirstName} attribute.
     * @param patientFirstName The value for patientFirstName 
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("patientFirstName")
    @CanIgnoreReturnValue 
    public final Builder patientFirstName(String patientFirstName) {
      this.patientFirstName = patientFirstName;
      return this;
    }

    /**
     * Initializes the value for the {@link ProposalOverviewEntry#getPatientLastName() patientLastName} attribute.
     * @param patientLastName The value for patientLastName 
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("patientLastName")
    @CanIgnoreReturnValue 
    public final Builder patientLastName(String patientLastName) {
      this.patientLastName = patientLastName;
      return this;
    }

    /**
     * Initializes the value for the {@link ProposalOverviewEntry#getPatientInss() patientInss} attribute.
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
     * Initializes the optional value {@link ProposalOverviewEntry#getPatientId() patientId} to patientId.
     * @param patientId The value for patientId
     * @return {@code this} builder for chained invocation
     */
    @CanIgnoreReturnValue 
    public final Builder patientId(long patientId) {
      this.patientId = patientId;
      return this;
    }

    /**
     * Initializes the optional value {@link ProposalOverviewEntry#getPatientId() patientId} to patientId.
     * @param patientId The value for patientId
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("patientId")
    @CanIgnoreReturnValue 
    public final Builder patientId(Optional<Long> patientId) {
      this.patientId = patientId.orElse(null);
      return this;
    }

    /**
     * Initializes the value for the {@link ProposalOverviewEntry#getSenderLabel() senderLabel} attribute.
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
     * Initializes the value for the {@link ProposalOverviewEntry#getSenderType() senderType} attribute.
     * @param senderType The value for senderType 
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("senderType")
    @CanIgnoreReturnValue 
    public final Builder senderType(SenderType senderType) {
      this.senderType = senderType;
      return this;
    }

    /**
     * Initializes the value for the {@link ProposalOverviewEntry#getReceiverLabel() receiverLabel} attribute.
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
     * Initializes the value for the {@link ProposalOverviewEntry#getReceiverTrigram() receiverTrigram} attribute.
     * @param receiverTrigram The value for receiverTrigram 
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("receiverTrigram")
    @CanIgnoreReturnValue 
    public final Builder receiverTrigram(String receiverTrigram) {
      this.receiverTrigram = receiverTrigram;
      return this;
    }

    /**
     * Initializes the value for the {@link ProposalOverviewEntry#getProposalType() proposalType} attribute.
     * @param proposalType The value for proposalType 
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("proposalType")
    @CanIgnoreReturnValue 
    public final Builder proposalType(ProposalType proposalType) {
      this.proposalType = proposalType;
      return this;
    }

    /**
     * Initializes the value for the {@link ProposalOverviewEntry#isInternal() internal} attribute.
     * @param internal The value for internal 
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("internal")
    @CanIgnoreReturnValue 
    public final Builder internal(Boolean internal) {
      this.internal = internal;
      return this;
    }

    /**
     * Builds a new {@link ImmutableProposalOverviewEntry ImmutableProposalOverviewEntry}.
     * @return An immutable instance of ProposalOverviewEntry
     */
    public ImmutableProposalOverviewEntry build() {
      return new ImmutableProposalOverviewEntry(
          patientFirstName,
          patientLastName,
          patientInss,
          patientId,
          senderLabel,
          senderType,
          receiverLabel,
          receiverTrigram,
          proposalType,
          internal);
    }
  }
}
