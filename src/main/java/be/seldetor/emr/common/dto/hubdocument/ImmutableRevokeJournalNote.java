package be.seldetor.emr.common.dto.hubdocument;

import be.seldetor.emr.bindings.ehealth.kmehr.cd.v1.CDHCPARTYvalues;
import be.seldetor.emr.common.dto.request.HubDocument;
import be.seldetor.emr.common.enums.MetaHubEnum;
import be.seldetor.emr.dto.HubDocumentType;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.google.common.base.MoreObjects;
import com.google.errorprone.annotations.CanIgnoreReturnValue;

import jakarta.annotation.Nullable;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import javax.annotation.CheckReturnValue;
import javax.annotation.ParametersAreNonnullByDefault;
import javax.annotation.concurrent.Immutable;
import javax.annotation.concurrent.NotThreadSafe;

import org.immutables.value.Generated;

@ParametersAreNonnullByDefault
@CheckReturnValue
@Generated(from = "RevokeJournalNote", generator = "Immutables")
@Immutable
public final class ImmutableRevokeJournalNote implements RevokeJournalNote {
  private final MetaHubEnum hub;
  private final HubDocumentType hubDocumentType;
  private final CDHCPARTYvalues cdPartyValue;
  private final @Nullable HubDocument hubDocument;

  private ImmutableRevokeJournalNote(
      MetaHubEnum hub,
      HubDocumentType hubDocumentType,
      CDHCPARTYvalues cdPartyValue,
      @Nullable HubDocument hubDocument) {
    this.hub = hub;
    this.hubDocumentType = hubDocumentType;
    this.cdPartyValue = cdPartyValue;
    this.hubDocument = hubDocument;
  }

  /**
   * @return The value of the {@code hub} attribute
   */
  @JsonProperty("hub")
  @Override
  public MetaHubEnum getHub() {
    return hub;
  }

  /**
   * @return The value of the {@code hubDocumentType} attribute
   */
  @JsonProperty("hubDocumentType")
  @Override
  public HubDocumentType getHubDocumentType() {
    return hubDocumentType;
  }

  /**
   * @return The value of the {@code cdPartyValue} attribute
   */
  @JsonProperty("cdPartyValue")
  @Override
  public CDHCPARTYvalues getCdPartyValue() {
    return cdPartyValue;
  }

  /**
   * @return The value of the {@code hubDocument} attribute
   */
  @JsonProperty("hubDocument")
  @Override
  public @Nullable HubDocument getHubDocument() {
    return hubDocument;
  }

  /**
   * Copy the current immutable object by setting a value for the {@link RevokeJournalNote#getHub() hub} attribute.
   * A value equality check is used to prevent copying if the value is not actually changed.
   * @param value A new value for hub
   * @return A modified copy of the {@code this} object
   */
  public final ImmutableRevokeJournalNote withHub(MetaHubEnum value) {
    MetaHubEnum newValue = Objects.requireNonNull(value, "hub");
    if (this.hub == newValue) return this;
    return new ImmutableRevokeJournalNote(newValue, this.hubDocumentType, this.cdPartyValue, this.hubDocument);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link RevokeJournalNote#getHubDocumentType() hubDocumentType} attribute.
   * A value equality check is used to prevent copying if the value is not actually changed.
   * @param value A new value for hubDocumentType
   * @return A modified copy of the {@code this} object
   */
  public final ImmutableRevokeJournalNote withHubDocumentType(HubDocumentType value) {
    HubDocumentType newValue = Objects.requireNonNull(value, "hubDocumentType");
    if (this.hubDocumentType == newValue) return this;
    return new ImmutableRevokeJournalNote(this.hub, newValue, this.cdPartyValue, this.hubDocument);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link RevokeJournalNote#getCdPartyValue() cdPartyValue} attribute.
   * A value equality check is used to prevent copying if the value is not actually changed.
   * @param value A new value for cdPartyValue
   * @return A modified copy of the {@code this} object
   */
  public final ImmutableRevokeJournalNote withCdPartyValue(CDHCPARTYvalues value) {
    CDHCPARTYvalues newValue = Objects.requireNonNull(value, "cdPartyValue");
    if (this.cdPartyValue == newValue) return this;
    return new ImmutableRevokeJournalNote(this.hub, this.hubDocumentType, newValue, this.hubDocument);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link RevokeJournalNote#getHubDocument() hubDocument} attribute (can be {@code null}).
   * A shallow reference equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for hubDocument (can be {@code null})
   * @return A modified copy of the {@code this} object
   */
  public final ImmutableRevokeJournalNote withHubDocument(@Nullable HubDocument value) {
    if (this.hubDocument == value) return this;
    return new ImmutableRevokeJournalNote(this.hub, this.hubDocumentType, this.cdPartyValue, value);
  }

  /**
   * This instance is equal to all instances of {@code ImmutableRevokeJournalNote} that have equal attribute values.
   * @return {@code true} if {@code this} is equal to {@code another} instance
   */
  @Override
  public boolean equals(@javax.annotation.Nullable Object another) {
    if (this == another) return true;
    return another instanceof ImmutableRevokeJournalNote
        && equalTo(0, (ImmutableRevokeJournalNote) another);
  }

  private boolean equalTo(int synthetic, ImmutableRevokeJournalNote another) {
    return hub.equals(another.hub)
        && hubDocumentType.equals(another.hubDocumentType)
        && cdPartyValue.equals(another.cdPartyValue)
        && Objects.equals(hubDocument, another.hubDocument);
  }

  /**
   * Computes a hash code from attributes: {@code hub}, {@code hubDocumentType}, {@code cdPartyValue}, {@code hubDocument}.
   * @return hashCode value
   */
  @Override
  public int hashCode() {
    int h = 5381;
    h += (h << 5) + hub.hashCode();
    h += (h << 5) + hubDocumentType.hashCode();
    h += (h << 5) + cdPartyValue.hashCode();
    h += (h << 5) + Objects.hashCode(hubDocument);
    return h;
  }

  /**
   * Prints the immutable value {@code RevokeJournalNote} with attribute values.
   * @return A string representation of the value
   */
  @Override
  public String toString() {
    return MoreObjects.toStringHelper("RevokeJournalNote")
        .omitNullValues()
        .add("hub", hub)
        .add("hubDocumentType", hubDocumentType)
        .add("cdPartyValue", cdPartyValue)
        .add("hubDocument", hubDocument)
        .toString();
  }

  /**
   * Utility type used to correctly read immutable object from JSON representation.
   * @deprecated Do not use this type directly, it exists only for the <em>Jackson</em>-binding infrastructure
   */
  @Deprecated
  @JsonDeserialize
  @JsonAutoDetect(fieldVisibility = JsonAutoDetect.Visibility.NONE)
  @Generated(from = "RevokeJournalNote", generator = "Immutables")
  static final class Json implements RevokeJournalNote {
    @javax.annotation.Nullable MetaHubEnum hub;
    @javax.annotation.Nullable HubDocumentType hubDocumentType;
    @javax.annotation.Nullable CDHCPARTYvalues cdPartyValue;
    @javax.annotation.Nullable HubDocument hubDocument;
    @JsonProperty("hub")
    public void setHub(MetaHubEnum hub) {
      this.hub = hub;
    }
    @JsonProperty("hubDocumentType")
    public void setHubDocumentType(HubDocumentType hubDocumentType) {
      this.hubDocumentType = hubDocumentType;
    }
    @JsonProperty("cdPartyValue")
    public void setCdPartyValue(CDHCPARTYvalues cdPartyValue) {
      this.cdPartyValue = cdPartyValue;
    }
    @JsonProperty("hubDocument")
    public void setHubDocument(@Nullable HubDocument hubDocument) {
      this.hubDocument = hubDocument;
    }
    @Override
    public MetaHubEnum getHub() { throw new UnsupportedOperationException(); }
    @Override
    public HubDocumentType getHubDocumentType() { throw new UnsupportedOperationException(); }
    @Override
    public CDHCPARTYvalues getCdPartyValue() { throw new UnsupportedOperationException(); }
    @Override
    public HubDocument getHubDocument() { throw new UnsupportedOperationException(); }
  }

  /**
   * @param json A JSON-bindable data structure
   * @return An immutable value type
   * @deprecated Do not use this method directly, it exists only for the <em>Jackson</em>-binding infrastructure
   */
  @Deprecated
  @JsonCreator(mode = JsonCreator.Mode.DELEGATING)
  static ImmutableRevokeJournalNote fromJson(Json json) {
    Builder builder = ImmutableRevokeJournalNote.builder();
    if (json.hub != null) {
      builder.hub(json.hub);
    }
    if (json.hubDocumentType != null) {
      builder.hubDocumentType(json.hubDocumentType);
    }
    if (json.cdPartyValue != null) {
      builder.cdPartyValue(json.cdPartyValue);
    }
    if (json.hubDocument != null) {
      builder.hubDocument(json.hubDocument);
    }
    return builder.build();
  }

  /**
   * Creates an immutable copy of a {@link RevokeJournalNote} value.
   * Uses accessors to get values to initialize the new immutable instance.
   * If an instance is already immutable, it is returned as is.
   * @param instance The instance to copy
   * @return A copied immutable RevokeJournalNote instance
   */
  public static ImmutableRevokeJournalNote copyOf(RevokeJournalNote instance) {
    if (instance instanceof ImmutableRevokeJournalNote) {
      return (ImmutableRevokeJournalNote) instance;
    }
    return ImmutableRevokeJournalNote.builder()
        .from(instance)
        .build();
  }

  /**
   * Creates a builder for {@link ImmutableRevokeJournalNote ImmutableRevokeJournalNote}.
   * <pre>
   * ImmutableRevokeJournalNote.builder()
   *    .hub(be.seldetor.emr.common.enums.MetaHubEnum) // required {@link RevokeJournalNote#getHub() hub}
   *    .hubDocumentType(be.seldetor.emr.dto.HubDocumentType) // required {@link RevokeJournalNote#getHubDocumentType() hubDocumentType}
   *    .cdPartyValue(be.seldetor.emr.bindings.ehealth.kmehr.cd.v1.CDHCPARTYvalues) // required {@link RevokeJournalNote#getCdPartyValue() cdPartyValue}
   *    .hubDocument(be.seldetor.emr.common.dto.request.HubDocument | null) // nullable {@link RevokeJournalNote#getHubDocument() hubDocument}
   *    .build();
   * </pre>
   * @return A new ImmutableRevokeJournalNote builder
   */
  public static Builder builder() {
    return new Builder();
  }

  /**
   * Builds instances of type {@link ImmutableRevokeJournalNote ImmutableRevokeJournalNote}.
   * Initialize attributes and then invoke the {@link #build()} method to create an
   * immutable instance.
   * <p><em>{@code Builder} is not thread-safe and generally should not be stored in a field or collection,
   * but instead used immediately to create instances.</em>
   */
  @Generated(from = "RevokeJournalNote", generator = "Immutables")
  @NotThreadSafe
  public static final class Builder {
    private static final long INIT_BIT_HUB = 0x1L;
    private static final long INIT_BIT_HUB_DOCUMENT_TYPE = 0x2L;
    private static final long INIT_BIT_CD_PARTY_VALUE = 0x4L;
    private long initBits = 0x7L;

    private @javax.annotation.Nullable MetaHubEnum hub;
    private @javax.annotation.Nullable HubDocumentType hubDocumentType;
    private @javax.annotation.Nullable CDHCPARTYvalues cdPartyValue;
    private @javax.annotation.Nullable HubDocument hubDocument;

    private Builder() {
    }

    /**
     * Fill a builder with attribute values from the provided {@code RevokeJournalNote} instance.
     * Regular attribute values will be replaced with those from the given instance.
     * Absent optional values will not replace present values.
     * @param instance The instance from which to copy values
     * @return {@code this} builder for use in a chained invocation
     */
    @CanIgnoreReturnValue
    public final Builder from(RevokeJournalNote instance) {
      Objects.requireNonNull(instance, "instance");
      hub(instance.getHub());
      hubDocumentType(instance.getHubDocumentType());
      cdPartyValue(instance.getCdPartyValue());
      HubDocument hubDocumentValue = instance.getHubDocument();
      if (hubDocumentValue != null) {
        hubDocument(hubDocumentValue);
      }
      return this;
    }

    /**
     * Initializes the value for the {@link RevokeJournalNote#getHub() hub} attribute.
     * @param hub The value for hub 
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("hub")
    @CanIgnoreReturnValue
    public final Builder hub(MetaHubEnum hub) {
      this.hub = Objects.requireNonNull(hub, "hub");
      initBits &= ~INIT_BIT_HUB;
      return this;
    }

    /**
     * Initializes the value for the {@link RevokeJournalNote#getHubDocumentType() hubDocumentType} attribute.
     * @param hubDocumentType The value for hubDocumentType 
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("hubDocumentType")
    @CanIgnoreReturnValue
    public final Builder hubDocumentType(HubDocumentType hubDocumentType) {
      this.hubDocumentType = Objects.requireNonNull(hubDocumentType, "hubDocumentType");
      initBits &= ~INIT_BIT_HUB_DOCUMENT_TYPE;
      return this;
    }

    /**
     * Initializes the value for the {@link RevokeJournalNote#getCdPartyValue() cdPartyValue} attribute.
     * @param cdPartyValue The value for cdPartyValue 
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("cdPartyValue")
    @CanIgnoreReturnValue
    public final Builder cdPartyValue(CDHCPARTYvalues cdPartyValue) {
      this.cdPartyValue = Objects.requireNonNull(cdPartyValue, "cdPartyValue");
      initBits &= ~INIT_BIT_CD_PARTY_VALUE;
      return this;
    }

    /**
     * Initializes the value for the {@link RevokeJournalNote#getHubDocument() hubDocument} attribute (can be {@code null}).
     * @param hubDocument The value for hubDocument (can be {@code null})
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("hubDocument")
    @CanIgnoreReturnValue
    public final Builder hubDocument(@Nullable HubDocument hubDocument) {
      this.hubDocument = hubDocument;
      return this;
    }

    /**
     * Builds a new {@link ImmutableRevokeJournalNote ImmutableRevokeJournalNote}.
     * @return An immutable instance of RevokeJournalNote
     * @throws java.lang.IllegalStateException if any required attributes are missing
     */
    public ImmutableRevokeJournalNote build() {
      if (initBits != 0) {
        throw new IllegalStateException(formatRequiredAttributesMessage());
      }
      return new ImmutableRevokeJournalNote(hub, hubDocumentType, cdPartyValue, hubDocument);
    }

    private String formatRequiredAttributesMessage() {
      List<String> attributes = new ArrayList<>();
      if ((initBits & INIT_BIT_HUB) != 0) attributes.add("hub");
      if ((initBits & INIT_BIT_HUB_DOCUMENT_TYPE) != 0) attributes.add("hubDocumentType");
      if ((initBits & INIT_BIT_CD_PARTY_VALUE) != 0) attributes.add("cdPartyValue");
      return "Cannot build RevokeJournalNote, some of required attributes are not set " + attributes;
    }
  }
}
