package be.seldetor.emr.common.dto.proposal;

import be.seldetor.emr.common.enums.communication.MessageDocumentType;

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
 * Immutable implementation of {@link ProposalOverviewItem}.
 * <p>
 * Use the builder to create immutable instances:
 * {@code ImmutableProposalOverviewItem.builder()}.
 */
@ParametersAreNonnullByDefault
@SuppressWarnings("all")
@JsonIgnoreProperties(ignoreUnknown = true)
@Generated(from = "ProposalOverviewItem", generator = "Immutables")
@Immutable
@CheckReturnValue
public final class ImmutableProposalOverviewItem implements ProposalOverviewItem {
  private final String patientFirstName;
  private final String patientLastName;
  private final String patientInss;
  private final MessageDocumentType messageDocumentType;
  private final String senderName;
  private final String senderInss;
  private final String senderCbe;
  private final String senderNihii;

  private ImmutableProposalOverviewItem(
      String patientFirstName, 
      String patientLastName, 
      String patientInss, 
      MessageDocumentType messageDocumentType, 
      String senderName, 
      String senderInss, 
      String senderCbe, 
      String senderNihii) {
    this.patientFirstName = patientFirstName;
    this.patientLastName = patientLastName;
    this.patientInss = patientInss;
    this.messageDocumentType = messageDocumentType;
    this.senderName = senderName;
    this.senderInss = senderInss;
    this.senderCbe = senderCbe;
    this.senderNihii = senderNihii;
  }

  /**
   * @return The value of the {@code patientFirstName} attribute
   */
  @Override
  @JsonProperty("patientFirstName")
  public String getPatientFirstName() {
    return patientFirstName;
  }

  /**
   * @return The value of the {@code patientLastName} attribute
   */
  @Override
  @JsonProperty("patientLastName")
  public String getPatientLastName() {
    return patientLastName;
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
   * @return The value of the {@code messageDocumentType} attribute
   */
  @Override
  @JsonProperty("messageDocumentType")
  public MessageDocumentType getMessageDocumentType() {
    return messageDocumentType;
  }

  /**
   * @return The value of the {@code senderName} attribute
   */
  @Override
  @JsonProperty("senderName")
  public String getSenderName() {
    return senderName;
  }

  /**
   * @return The value of the {@code senderInss} attribute
   */
  @Override
  @JsonProperty("senderInss")
  public String getSenderInss() {
    return senderInss;
  }

  /**
   * @return The value of the {@code senderCbe} attribute
   */
  @Override
  @JsonProperty("senderCbe")
  public String getSenderCbe() {
    return senderCbe;
  }

  /**
   * @return The value of the {@code senderNihii} attribute
   */
  @Override
  @JsonProperty("senderNihii")
  public String getSenderNihii() {
    return senderNihii;
  }

  /**
   * Copy the current immutable object by setting a <i>replacement</i> value for the {@link ProposalOverviewItem#getPatientFirstName() patientFirstName} attribute.
   * A value strict equality check (according to {@link Objects#equals(Object, Object)}) is used to compare the old and new value.
   * It is done to avoid unnecessary copy creation if there are no changes.
   * @param value A new value for patientFirstName
   * @return A modified copy of the {@code this} object
   */
  public final ImmutableProposalOverviewItem withPatientFirstName(String value) {
    if (Objects.equals(this.patientFirstName, value)) return this;
    return new ImmutableProposalOverviewItem(value, this.patientLastName, this.patientInss, this.messageDocumentType, this.senderName, this.senderInss, this.senderCbe, this.senderNihii);
  }

  /**
   * Copy the current immutable object by setting a <i>replacement</i> value for the {@link ProposalOverviewItem#getPatientLastName() patientLastName} attribute.
   * A value strict equality check (according to {@link Objects#equals(Object, Object)}) is used to compare the old and new value.
   * It is done to avoid unnecessary copy creation if there are no changes.
   * @param value A new value for patientLastName
   * @return A modified copy of the {@code this} object
   */
  public final ImmutableProposalOverviewItem withPatientLastName(String value) {
    if (Objects.equals(this.patientLastName, value)) return this;
    return new ImmutableProposalOverviewItem(this.patientFirstName, value, this.patientInss, this.messageDocumentType, this.senderName, this.senderInss, this.senderCbe, this.senderNihii);
  }

  /**
   * Copy the current immutable object by setting a <i>replacement</i> value for the {@link ProposalOverviewItem#getPatientInss() patientInss} attribute.
   * A value strict equality check (according to {@link Objects#equals(Object, Object)}) is used to compare the old and new value.
   * It is done to avoid unnecessary copy creation if there are no changes.
   * @param value A new value for patientInss
   * @return A modified copy of the {@code this} object
   */
  public final ImmutableProposalOverviewItem withPatientInss(String value) {
    if (Objects.equals(this.patientInss, value)) return this;
    return new ImmutableProposalOverviewItem(this.patientFirstName, this.patientLastName, value, this.messageDocumentType, this.senderName, this.senderInss, this.senderCbe, this.senderNihii);
  }

  /**
   * Copy the current immutable object by setting a <i>replacement</i> value for the {@link ProposalOverviewItem#getMessageDocumentType() messageDocumentType} attribute.
   * A shallow reference equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for messageDocumentType
   * @return A modified copy of the {@code this} object
   */
  public final ImmutableProposalOverviewItem withMessageDocumentType(MessageDocumentType value) {
    if (this.messageDocumentType == value) return this;
    return new ImmutableProposalOverviewItem(this.patientFirstName, this.patientLastName, this.patientInss, value, this.senderName, this.senderInss, this.senderCbe, this.senderNihii);
  }

  /**
   * Copy the current immutable object by setting a <i>replacement</i> value for the {@link ProposalOverviewItem#getSenderName() senderName} attribute.
   * A value strict equality check (according to {@link Objects#equals(Object, Object)}) is used to compare the old and new value.
   * It is done to avoid unnecessary copy creation if there are no changes.
   * @param value A new value for senderName
   * @return A modified copy of the {@code this} object
   */
  public final ImmutableProposalOverviewItem withSenderName(String value) {
    if (Objects.equals(this.senderName, value)) return this;
    return new ImmutableProposalOverviewItem(this.patientFirstName, this.patientLastName, this.patientInss, this.messageDocumentType, value, this.senderInss, this.senderCbe, this.senderNihii);
  }

  /**
   * Copy the current immutable object by setting a <i>replacement</i> value for the {@link ProposalOverviewItem#getSenderInss() senderInss} attribute.
   * A value strict equality check (according to {@link Objects#equals(Object, Object)}) is used to compare the old and new value.
   * It is done to avoid unnecessary copy creation if there are no changes.
   * @param value A new value for senderInss
   * @return A modified copy of the {@code this} object
   */
  public final ImmutableProposalOverviewItem withSenderInss(String value) {
    if (Objects.equals(this.senderInss, value)) return this;
    return new ImmutableProposalOverviewItem(this.patientFirstName, this.patientLastName, this.patientInss, this.messageDocumentType, this.senderName, value, this.senderCbe, this.senderNihii);
  }

  /**
   * Copy the current immutable object by setting a <i>replacement</i> value for the {@link ProposalOverviewItem#getSenderCbe() senderCbe} attribute.
   * A value strict equality check (according to {@link Objects#equals(Object, Object)}) is used to compare the old and new value.
   * It is done to avoid unnecessary copy creation if there are no changes.
   * @param value A new value for senderCbe
   * @return A modified copy of the {@code this} object
   */
  public final ImmutableProposalOverviewItem withSenderCbe(String value) {
    if (Objects.equals(this.senderCbe, value)) return this;
    return new ImmutableProposalOverviewItem(this.patientFirstName, this.patientLastName, this.patientInss, this.messageDocumentType, this.senderName, this.senderInss, value, this.senderNihii);
  }

  /**
   * Copy the current immutable object by setting a <i>replacement</i> value for the {@link ProposalOverviewItem#getSenderNihii() senderNihii} attribute.
   * A value strict equality check (according to {@link Objects#equals(Object, Object)}) is used to compare the old and new value.
   * It is done to avoid unnecessary copy creation if there are no changes.
   * @param value A new value for senderNihii
   * @return A modified copy of the {@code this} object
   */
  public final ImmutableProposalOverviewItem withSenderNihii(String value) {
    if (Objects.equals(this.senderNihii, value)) return this;
    return new ImmutableProposalOverviewItem(this.patientFirstName, this.patientLastName, this.patientInss, this.messageDocumentType, this.senderName, this.senderInss, this.senderCbe, value);
  }

  /**
   * This instance is equal to all instances of {@code ImmutableProposalOverviewItem} that have equal attribute values.
   * @return {@code true} if {@code this} is equal to {@code another} instance
   */
  @Override
  public boolean equals(@Nullable Object another) {
    if (this == another) return true;
    return another instanceof ImmutableProposalOverviewItem
        && equalTo(0, (ImmutableProposalOverviewItem) another);
  }

  private boolean equalTo(int synthetic, ImmutableProposalOverviewItem another) {
    return Objects.equals(patientFirstName, another.patientFirstName)
        && Objects.equals(patientLastName, another.patientLastName)
        && Objects.equals(patientInss, another.patientInss)
        && Objects.equals(messageDocumentType, another.messageDocumentType)
        && Objects.equals(senderName, another.senderName)
        && Objects.equals(senderInss, another.senderInss)
        && Objects.equals(senderCbe, another.senderCbe)
        && Objects.equals(senderNihii, another.senderNihii);
  }

  /**
   * Computes a hash code from attributes: {@code patientFirstName}, {@code patientLastName}, {@code patientInss}, {@code messageDocumentType}, {@code senderName}, {@code senderInss}, {@code senderCbe}, {@code senderNihii}.
   * @return hashCode value
   */
  @Override
  public int hashCode() {
    int h = 5381;
    h += (h << 5) + Objects.hashCode(patientFirstName);
    h += (h << 5) + Objects.hashCode(patientLastName);
    h += (h << 5) + Objects.hashCode(patientInss);
    h += (h << 5) + Objects.hashCode(messageDocumentType);
    h += (h << 5) + Objects.hashCode(senderName);
    h += (h << 5) + Objects.hashCode(senderInss);
    h += (h << 5) + Objects.hashCode(senderCbe);
    h += (h << 5) + Objects.hashCode(senderNihii);
    return h;
  }

  /**
   * Prints the immutable value {@code ProposalOverviewItem} with attribute values.
   * @return A string representation of the value
   */
  @Override
  public String toString() {
    return "ProposalOverviewItem{"
        + "patientFirstName=" + patientFirstName
        + ", patientLastName=" + patientLastName
        + ", patientInss=" + patientInss
        + ", messageDocumentType=" + messageDocumentType
        + ", senderName=" + senderName
        + ", senderInss=" + senderInss
        + ", senderCbe=" + senderCbe
        + ", senderNihii=" + senderNihii
        + "}";
  }

  /**
   * Utility type used to correctly read immutable object from JSON representation.
   * @deprecated Do not use this type directly, it exists only for the <em>Jackson</em>-binding infrastructure
   */
  @Deprecated
  @Generated(from = "ProposalOverviewItem", generator = "Immutables")
  @JsonDeserialize
  @JsonAutoDetect(fieldVisibility = JsonAutoDetect.Visibility.NONE)
  static final class Json implements ProposalOverviewItem {
    @Nullable String patientFirstName;
    @Nullable String patientLastName;
    @Nullable String patientInss;
    @Nullable MessageDocumentType messageDocumentType;
    @Nullable String senderName;
    @Nullable String senderInss;
    @Nullable String senderCbe;
    @Nullable String senderNihii;

    Json() {
    }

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

    @JsonProperty("messageDocumentType")
    public void setMessageDocumentType(MessageDocumentType messageDocumentType) {
      this.messageDocumentType = messageDocumentType;
    }

    @JsonProperty("senderName")
    public void setSenderName(String senderName) {
      this.senderName = senderName;
    }

    @JsonProperty("senderInss")
    public void setSenderInss(String senderInss) {
      this.senderInss = senderInss;
    }

    @JsonProperty("senderCbe")
    public void setSenderCbe(String senderCbe) {
      this.senderCbe = senderCbe;
    }

    @JsonProperty("senderNihii")
    public void setSenderNihii(String senderNihii) {
      this.senderNihii = senderNihii;
    }

    @Override
    public String getPatientFirstName() { throw new UnsupportedOperationException(); }

    @Override
    public String getPatientLastName() { throw new UnsupportedOperationException(); }

    @Override
    public String getPatientInss() { throw new UnsupportedOperationException(); }

    @Override
    public MessageDocumentType getMessageDocumentType() { throw new UnsupportedOperationException(); }

    @Override
    public String getSenderName() { throw new UnsupportedOperationException(); }

    @Override
    public String getSenderInss() { throw new UnsupportedOperationException(); }

    @Override
    public String getSenderCbe() { throw new UnsupportedOperationException(); }

    @Override
    public String getSenderNihii() { throw new UnsupportedOperationException(); }
  }

  /**
   * @param json A JSON-bindable data structure
   * @return An immutable value type
   * @deprecated Do not use this method directly, it exists only for the <em>Jackson</em>-binding infrastructure
   */
  @Deprecated
  @JsonCreator(mode = JsonCreator.Mode.DELEGATING)
  static ImmutableProposalOverviewItem fromJson(Json json) {
    ImmutableProposalOverviewItem.Builder builder = ImmutableProposalOverviewItem.builder();
    if (json.patientFirstName != null) {
      builder.patientFirstName(json.patientFirstName);
    }
    if (json.patientLastName != null) {
      builder.patientLastName(json.patientLastName);
    }
    if (json.patientInss != null) {
      builder.patientInss(json.patientInss);
    }
    if (json.messageDocumentType != null) {
      builder.messageDocumentType(json.messageDocumentType);
    }
    if (json.senderName != null) {
      builder.senderName(json.senderName);
    }
    if (json.senderInss != null) {
      builder.senderInss(json.senderInss);
    }
    if (json.senderCbe != null) {
      builder.senderCbe(json.senderCbe);
    }
    if (json.senderNihii != null) {
      builder.senderNihii(json.senderNihii);
    }
    return builder.build();
  }

  /**
   * Creates an immutable copy of a {@link ProposalOverviewItem} value.
   * Uses accessors to get values to initialize the new immutable instance.
   * If an instance is already immutable, it is returned as is.
   * @param instance The instance to copy
   * @return A copied immutable ProposalOverviewItem instance
   */
  public static ImmutableProposalOverviewItem copyOf(ProposalOverviewItem instance) {
    if (instance instanceof ImmutableProposalOverviewItem) {
      return (ImmutableProposalOverviewItem) instance;
    }
    return ImmutableProposalOverviewItem.builder()
        .from(instance)
        .build();
  }

  /**
   * Creates a builder for {@link ImmutableProposalOverviewItem ImmutableProposalOverviewItem}.
   * <pre>
   * ImmutableProposalOverviewItem.builder()
   *    .patientFirstName(String | null) // nullable {@link ProposalOverviewItem#getPatientFirstName() patientFirstName}
   *    .patientLastName(String | null) // nullable {@link ProposalOverviewItem#getPatientLastName() patientLastName}
   *    .patientInss(String | null) // nullable {@link ProposalOverviewItem#getPatientInss() patientInss}
   *    .messageDocumentType(be.seldetor.emr.common.enums.communication.MessageDocumentType | null) // nullable {@link ProposalOverviewItem#getMessageDocumentType() messageDocumentType}
   *    .senderName(String | null) // nullable {@link ProposalOverviewItem#getSenderName() senderName}
   *    .senderInss(String | null) // nullable {@link ProposalOverviewItem#getSenderInss() senderInss}
   *    .senderCbe(String | null) // nullable {@link ProposalOverviewItem#getSenderCbe() senderCbe}
   *    .senderNihii(String | null) // nullable {@link ProposalOverviewItem#getSenderNihii() senderNihii}
   *    .build();
   * </pre>
   * @return A new ImmutableProposalOverviewItem builder
   */
  public static ImmutableProposalOverviewItem.Builder builder() {
    return new ImmutableProposalOverviewItem.Builder();
  }

  /**
   * Builds instances of type {@link ImmutableProposalOverviewItem ImmutableProposalOverviewItem}.
   * Initialize attributes and then invoke the {@link #build()} method to create an
   * immutable instance.
   * <p><em>{@code Builder} is not thread-safe and generally should not be stored in a field or collection,
   * but instead used immediately to create instances.</em>
   */
  @Generated(from = "ProposalOverviewItem", generator = "Immutables")
  @NotThreadSafe
  public static final class Builder {
    private @Nullable String patientFirstName;
    private @Nullable String patientLastName;
    private @Nullable String patientInss;
    private @Nullable MessageDocumentType messageDocumentType;
    private @Nullable String senderName;
    private @Nullable String senderInss;
    private @Nullable String senderCbe;
    private @Nullable String senderNihii;

    private Builder() {
    }

    /**
     * Fill a builder with attribute values from the provided {@code ProposalOverviewItem} instance.
     * Non-null attribute values will replace those already set in this builder.
     * @param instance The instance from which to copy values
     * @return {@code this} builder for use in a chained invocation
     */
    @CanIgnoreReturnValue 
    public final Builder from(ProposalOverviewItem instance) {
      Objects.requireNonNull(instance, "instance");
      String patientFirstNameValue = instance.getPatientFirstName();
      if (patientFirstNameValue != null) {
        patientFirstName(patientFirstNameValue);
      }
      String patientLastNameValue = instance.getPatientLastName();
      if (patientLastNameValue != null) {
        patientLastName(patientLastNameValue);
      }
      String patientInssValue = instance.getPatientInss();
      if (patientInssValue != null) {
        patientInss(patientInssValue);
      }
      MessageDocumentType messageDocumentTypeValue = instance.getMessageDocumentType();
      if (messageDocumentTypeValue != null) {
        messageDocumentType(messageDocumentTypeValue);
      }
      String senderNameValue = instance.getSenderName();
      if (senderNameValue != null) {
        senderName(senderNameValue);
      }
      String senderInssValue = instance.getSenderInss();
      if (senderInssValue != null) {
        senderInss(senderInssValue);
      }
      String senderCbeValue = instance.getSenderCbe();
      if (senderCbeValue != null) {
        senderCbe(senderCbeValue);
      }
      String senderNihiiValue = instance.getSenderNihii();
      if (senderNihiiValue != null) {
        senderNihii(senderNihiiValue);
      }
      return this;
    }

    /**
     * Initializes the value for the {@link ProposalOverviewItem#getPatientFirstName() patientFirstName} attribute.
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
     * Initializes the value for the {@link ProposalOverviewItem#getPatientLastName() patientLastName} attribute.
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
     * Initializes the value for the {@link ProposalOverviewItem#getPatientInss() patientInss} attribute.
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
     * Initializes the value for the {@link ProposalOverviewItem#getMessageDocumentType() messageDocumentType} attribute.
     * @param messageDocumentType The value for messageDocumentType
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("messageDocumentType")
    @CanIgnoreReturnValue 
    public final Builder messageDocumentType(MessageDocumentType messageDocumentType) {
      this.messageDocumentType = messageDocumentType;
      return this;
    }

    /**
     * Initializes the value for the {@link ProposalOverviewItem#getSenderName() senderName} attribute.
     * @param senderName The value for senderName
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("senderName")
    @CanIgnoreReturnValue 
    public final Builder senderName(String senderName) {
      this.senderName = senderName;
      return this;
    }

    /**
     * Initializes the value for the {@link ProposalOverviewItem#getSenderInss() senderInss} attribute.
     * @param senderInss The value for senderInss
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("senderInss")
    @CanIgnoreReturnValue 
    public final Builder senderInss(String senderInss) {
      this.senderInss = senderInss;
      return this;
    }

    /**
     * Initializes the value for the {@link ProposalOverviewItem#getSenderCbe() senderCbe} attribute.
     * @param senderCbe The value for senderCbe
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("senderCbe")
    @CanIgnoreReturnValue 
    public final Builder senderCbe(String senderCbe) {
      this.senderCbe = senderCbe;
      return this;
    }

    /**
     * Initializes the value for the {@link ProposalOverviewItem#getSenderNihii() senderNihii} attribute.
     * @param senderNihii The value for senderNihii
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("senderNihii")
    @CanIgnoreReturnValue 
    public final Builder senderNihii(String senderNihii) {
      this.senderNihii = senderNihii;
      return this;
    }

    /**
     * Builds a new {@link ImmutableProposalOverviewItem ImmutableProposalOverviewItem}.
     * @return An immutable instance of ProposalOverviewItem
     */
    public ImmutableProposalOverviewItem build() {
      return new ImmutableProposalOverviewItem(patientFirstName, patientLastName, patientInss, messageDocumentType, senderName, senderInss, senderCbe, senderNihii);
    }
  }
}
