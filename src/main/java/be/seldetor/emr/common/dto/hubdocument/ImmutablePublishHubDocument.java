package be.seldetor.emr.common.dto.hubdocument;

import be.seldetor.emr.bindings.ehealth.kmehr.cd.v1.CDHCPARTYvalues;
import be.seldetor.emr.bindings.ehealth.kmehr.schema.v1.Kmehrmessage;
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
import java.util.Optional;

import javax.annotation.CheckReturnValue;
import javax.annotation.ParametersAreNonnullByDefault;
import javax.annotation.concurrent.Immutable;
import javax.annotation.concurrent.NotThreadSafe;

import org.immutables.value.Generated;

/**
 * Immutable implementation of {@link PublishHubDocument}.
 * <p>
 * Use the builder to create immutable instances:
 * {@code ImmutablePublishHubDocument.builder()}.
 */
@ParametersAreNonnullByDefault
@Generated(from = "PublishHubDocument", generator = "Immutables")
@Immutable
@CheckReturnValue
public final class ImmutablePublishHubDocument implements PublishHubDocument {
  private final MetaHubEnum hub;
  private final Kmehrmessage kmehrMessage;
  private final HubDocumentType hubDocumentType;
  private final CDHCPARTYvalues cdPartyValue;
  private final @Nullable HubDocument hubDocument;
  private final @javax.annotation.Nullable String specialization;

  private ImmutablePublishHubDocument(
      MetaHubEnum hub,
      Kmehrmessage kmehrMessage,
      HubDocumentType hubDocumentType,
      CDHCPARTYvalues cdPartyValue,
      @Nullable HubDocument hubDocument,
      @javax.annotation.Nullable String specialization) {
    this.hub = hub;
    this.kmehrMessage = kmehrMessage;
    this.hubDocumentType = hubDocumentType;
    this.cdPartyValue = cdPartyValue;
    this.hubDocument = hubDocument;
    this.specialization = specialization;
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
   * @return The value of the {@code kmehrMessage} attribute
   */
  @JsonProperty("kmehrMessage")
  @Override
  public Kmehrmessage getKmehrMessage() {
    return kmehrMessage;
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
   * @return The value of the {@code specialization} attribute
   */
  @JsonProperty("specialization")
  @Override
  public Optional<String> getSpecialization() {
    return Optional.ofNullable(specialization);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link PublishHubDocument#getHub() hub} attribute.
   * A value strict equality check (identity check) is used to prevent unnecessary copies returning this.
   * @param value A new value for hub
   * @return A modified copy of the {@code this} object
   * @throws java.lang.NullPointerException if {@code value} is null
   */
  public final ImmutablePublishHubDocument withHub(MetaHubEnum value) {
    MetaHubEnum newValue = Objects.requireNonNull(value, "hub");
    if (this.hub == newValue) return this;
    return new ImmutablePublishHubDocument(
        newValue,
        this.kmehrMessage,
        this.hubDocumentType,
        this.cdPartyValue,
        this.hubDocument,
        this.specialization);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link PublishHubDocument#getKmehrMessage() kmehrMessage} attribute.
   * A value strict equality check (identity check) is used to prevent unnecessary copies returning this.
   * @param value A new value for kmehrMessage
   * @return A modified copy of the {@code this} object
   * @throws java.lang.NullPointerException if {@code value} is null
   */
  public final ImmutablePublishHubDocument withKmehrMessage(Kmehrmessage value) {
    if (this.kmehrMessage == value) return this;
    Kmehrmessage newValue = Objects.requireNonNull(value, "kmehrMessage");
    return new ImmutablePublishHubDocument(
        this.hub,
        newValue,
        this.hubDocumentType,
        this.cdPartyValue,
        this.hubDocument,
        this.specialization);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link PublishHubDocument#getHubDocumentType() hubDocumentType} attribute.
   * A value strict equality check (identity check) is used to prevent unnecessary copies returning this.
   * @param value A new value for hubDocumentType
   * @return A modified copy of the {@code this} object
   * @throws java.lang.NullPointerException if {@code value} is null
   */
  public final ImmutablePublishHubDocument withHubDocumentType(HubDocumentType value) {
    HubDocumentType newValue = Objects.requireNonNull(value, "hubDocumentType");
    if (this.hubDocumentType == newValue) return this;
    return new ImmutablePublishHubDocument(
        this.hub,
        this.kmehrMessage,
        newValue,
        this.cdPartyValue,
        this.hubDocument,
        this.specialization);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link PublishHubDocument#getCdPartyValue() cdPartyValue} attribute.
   * A value strict equality check (identity check) is used to prevent unnecessary copies returning this.
   * @param value A new value for cdPartyValue
   * @return A modified copy of the {@code this} object
   * @throws java.lang.NullPointerException if {@code value} is null
   */
  public final ImmutablePublishHubDocument withCdPartyValue(CDHCPARTYvalues value) {
    CDHCPARTYvalues newValue = Objects.requireNonNull(value, "cdPartyValue");
    if (this.cdPartyValue == newValue) return this;
    return new ImmutablePublishHubDocument(
        this.hub,
        this.kmehrMessage,
        this.hubDocumentType,
        newValue,
        this.hubDocument,
        this.specialization);
  }

  /**
   * Copy the current immutable object by setting a value for the nullable {@link PublishHubDocument#getHubDocument() hubDocument} attribute.
   * A shallow reference equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value The value for hubDocument
   * @return A modified copy of {@code this} object
   */
  public final ImmutablePublishHubDocument withHubDocument(@Nullable HubDocument value) {
    if (this.hubDocument == value) return this;
    return new ImmutablePublishHubDocument(
        this.hub,
        this.kmehrMessage,
        this.hubDocumentType,
        this.cdPartyValue,
        value,
        this.specialization);
  }

  /**
   * Copy the current immutable object by setting a <i>present</i> value for the optional {@link PublishHubDocument#getSpecialization() specialization} attribute.
   * An equality check is used to prevent unnecessary copies returning this.
   * @param value A new value for specialization
   * @return A modified copy of {@code this} object
   * @throws java.lang.NullPointerException if {@code value} is null
   */
  public final ImmutablePublishHubDocument withSpecialization(String value) {
    @javax.annotation.Nullable String newValue = Objects.requireNonNull(value, "specialization");
    if (Objects.equals(this.specialization, newValue)) return this;
    return new ImmutablePublishHubDocument(
        this.hub, this.kmehrMessage, this.hubDocumentType, this.cdPartyValue, this.hubDocument, newValue);
  }

  /**
   * Copy the current immutable object by setting an optional value for the {@link PublishHubDocument#getSpecialization() specialization} attribute.
   * An equality check is used on inner value to prevent copying of the same value by returning {@code this}.
   * @param optional A value for specialization
   * @return A modified copy of {@code this} object
   */
  public final ImmutablePublishHubDocument withSpecialization(Optional<String> optional) {
    @javax.annotation.Nullable String value = optional.orElse(null);
    if (Objects.equals(this.specialization, value)) return this;
    return new ImmutablePublishHubDocument(
        this.hub, this.kmehrMessage, this.hubDocumentType, this.cdPartyValue, this.hubDocument, value);
  }

  /**
   * This instance is equal to all instances of {@code ImmutablePublishHubDocument} that have equal attribute values.
   * @return {@code true} if {@code this} is equal to {@code another} instance
   */
  @Override
  public boolean equals(@javax.annotation.Nullable Object another) {
    if (this == another) return true;
    return another instanceof ImmutablePublishHubDocument
        && equalTo(0, (ImmutablePublishHubDocument) another);
  }

  private boolean equalTo(int synthetic, ImmutablePublishHubDocument another) {
    return hub.equals(another.hub)
        && kmehrMessage.equals(another.kmehrMessage)
        && hubDocumentType.equals(another.hubDocumentType)
        && cdPartyValue.equals(another.cdPartyValue)
        && Objects.equals(hubDocument, another.hubDocument)
        && Objects.equals(specialization, another.specialization);
  }

  /**
   * Computes a hash code from attributes: {@code hub}, {@code kmehrMessage}, {@code hubDocumentType}, {@code cdPartyValue}, {@code hubDocument}, {@code specialization}.
   * @return hashCode value
   */
  @Override
  public int hashCode() {
    int h = 5381;
    h += (h << 5) + hub.hashCode();
    h += (h << 5) + kmehrMessage.hashCode();
    h += (h << 5) + hubDocumentType.hashCode();
    h += (h << 5) + cdPartyValue.hashCode();
    h += (h << 5) + Objects.hashCode(hubDocument);
    h += (h << 5) + Objects.hashCode(specialization);
    return h;
  }

  /**
   * Prints the immutable value {@code PublishHubDocument} with attribute values.
   * @return A string representation of the value
   */
  @Override
  public String toString() {
    return MoreObjects.toStringHelper("PublishHubDocument")
        .omitNullValues()
        .add("hub", hub)
        .add("kmehrMessage", kmehrMessage)
        .add("hubDocumentType", hubDocumentType)
        .add("cdPartyValue", cdPartyValue)
        .add("hubDocument", hubDocument)
        .add("specialization", specialization)
        .toString();
  }

  /**
   * Utility type used to correctly read immutable object from JSON representation.
   * @deprecated Do not use this type directly, it exists only for the <em>Jackson</em>-binding infrastructure
   */
  @Deprecated
  @JsonDeserialize
  @JsonAutoDetect(fieldVisibility = JsonAutoDetect.Visibility.NONE)
  @Generated(from = "PublishHubDocument", generator = "Immutables")
  static final class Json implements PublishHubDocument {
    @javax.annotation.Nullable MetaHubEnum hub;
    @javax.annotation.Nullable Kmehrmessage kmehrMessage;
    @javax.annotation.Nullable HubDocumentType hubDocumentType;
    @javax.annotation.Nullable CDHCPARTYvalues cdPartyValue;
    @javax.annotation.Nullable HubDocument hubDocument;
    @javax.annotation.Nullable Optional<String> specialization = Optional.empty();
    @JsonProperty("hub")
    public void setHub(MetaHubEnum hub) {
      this.hub = hub;
    }
    @JsonProperty("kmehrMessage")
    public void setKmehrMessage(Kmehrmessage kmehrMessage) {
      this.kmehrMessage = kmehrMessage;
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
    @JsonProperty("specialization")
    public void setSpecialization(Optional<String> specialization) {
      this.specialization = specialization;
    }
    @Override
    public MetaHubEnum getHub() { throw new UnsupportedOperationException(); }
    @Override
    public Kmehrmessage getKmehrMessage() { throw new UnsupportedOperationException(); }
    @Override
    public HubDocumentType getHubDocumentType() { throw new UnsupportedOperationException(); }
    @Override
    public CDHCPARTYvalues getCdPartyValue() { throw new UnsupportedOperationException(); }
    @Override
    public HubDocument getHubDocument() { throw new UnsupportedOperationException(); }
    @Override
    public Optional<String> getSpecialization() { throw new UnsupportedOperationException(); }
  }

  /**
   * @param json A JSON-bindable data structure
   * @return An immutable value type
   */
  @Deprecated
  @JsonCreator(mode = JsonCreator.Mode.DELEGATING)
  static ImmutablePublishHubDocument fromJson(Json json) {
    Builder builder = ImmutablePublishHubDocument.builder();
    if (json.hub != null) {
      builder.hub(json.hub);
    }
    if (json.kmehrMessage != null) {
      builder.kmehrMessage(json.kmehrMessage);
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
    if (json.specialization != null) {
      builder.specialization(json.specialization);
    }
    return builder.build();
  }

  /**
   * Creates an immutable copy of a {@link PublishHubDocument} value.
   * Uses accessors to get values to initialize the new immutable instance.
   * If an instance is already immutable, it is returned as is.
   * @param instance The instance to copy
   * @return A copied immutable PublishHubDocument instance
   */
  public static ImmutablePublishHubDocument copyOf(PublishHubDocument instance) {
    if (instance instanceof ImmutablePublishHubDocument) {
      return (ImmutablePublishHubDocument) instance;
    }
    return ImmutablePublishHubDocument.builder()
        .from(instance)
        .build();
  }

  /**
   * Creates a builder for {@link ImmutablePublishHubDocument ImmutablePublishHubDocument}.
   * <pre>
   * ImmutablePublishHubDocument.builder()
   *    .hub(be.seldetor.emr.common.enums.MetaHubEnum) // required {@link PublishHubDocument#getHub() hub}
   *    .kmehrMessage(be.seldetor.emr.bindings.ehealth.kmehr.schema.v1.Kmehrmessage) // required {@link PublishHubDocument#getKmehrMessage() kmehrMessage}
   *    .hubDocumentType(be.seldetor.emr.dto.HubDocumentType) // required {@link PublishHubDocument#getHubDocumentType() hubDocumentType}
   *    .cdPartyValue(be.seldetor.emr.bindings.ehealth.kmehr.cd.v1.CDHCPARTYvalues) // required {@link PublishHubDocument#getCdPartyValue() cdPartyValue}
   *    .hubDocument(be.seldetor.emr.common.dto.request.HubDocument) // nullable {@link PublishHubDocument#getHubDocument() hubDocument}
   *    .specialization(String) // optional {@link PublishHubDocument#getSpecialization() specialization}
   *    .build();
   * </pre>
   * @return A new ImmutablePublishHubDocument builder
   */
  public static Builder builder() {
    return new Builder();
  }

  /**
   * Builds instances of type {@link ImmutablePublishHubDocument ImmutablePublishHubDocument}.
   * Initialize attributes and then invoke the {@link #build()} method to create an
   * immutable instance.
   * <p><em>{@code Builder} is not thread-safe and generally should not be stored in a field or collection,
   * but instead used immediately to create instances.</em>
   */
  @Generated(from = "PublishHubDocument", generator = "Immutables")
  @NotThreadSafe
  public static final class Builder {
    private static final long INIT_BIT_HUB = 0x1L;
    private static final long INIT_BIT_KMEHR_MESSAGE = 0x2L;
    private static final long INIT_BIT_HUB_DOCUMENT_TYPE = 0x4L;
    private static final long INIT_BIT_CD_PARTY_VALUE = 0x8L;
    private long initBits = 0xfL;

    private @javax.annotation.Nullable MetaHubEnum hub;
    private @javax.annotation.Nullable Kmehrmessage kmehrMessage;
    private @javax.annotation.Nullable HubDocumentType hubDocumentType;
    private @javax.annotation.Nullable CDHCPARTYvalues cdPartyValue;
    private @javax.annotation.Nullable HubDocument hubDocument;
    private @javax.annotation.Nullable String specialization;

    private Builder() {
    }

    /**
     * Fill a builder with attribute values from the provided {@code PublishHubDocument} instance.
     * Regular attribute values will be replaced with those from the given instance.
     * Absent optional values will not replace present values.
     * @param instance The instance from which to copy values
     * @return {@code this} builder for use in a chained invocation
     */
    @CanIgnoreReturnValue 
    public final Builder from(PublishHubDocument instance) {
      Objects.requireNonNull(instance, "instance");
      hub(instance.getHub());
      kmehrMessage(instance.getKmehrMessage());
      hubDocumentType(instance.getHubDocumentType());
      cdPartyValue(instance.getCdPartyValue());
      @Nullable HubDocument hubDocumentValue = instance.getHubDocument();
      if (hubDocumentValue != null) {
        hubDocument(hubDocumentValue);
      }
      Optional<String> specializationOptional = instance.getSpecialization();
      if (specializationOptional.isPresent()) {
        specialization(specializationOptional);
      }
      return this;
    }

    /**
     * Initializes the value for the {@link PublishHubDocument#getHub() hub} attribute.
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
     * Initializes the value for the {@link PublishHubDocument#getKmehrMessage() kmehrMessage} attribute.
     * @param kmehrMessage The value for kmehrMessage 
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("kmehrMessage")
    @CanIgnoreReturnValue 
    public final Builder kmehrMessage(Kmehrmessage kmehrMessage) {
      this.kmehrMessage = Objects.requireNonNull(kmehrMessage, "kmehrMessage");
      initBits &= ~INIT_BIT_KMEHR_MESSAGE;
      return this;
    }

    /**
     * Initializes the value for the {@link PublishHubDocument#getHubDocumentType() hubDocumentType} attribute.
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
     * Initializes the value for the {@link PublishHubDocument#getCdPartyValue() cdPartyValue} attribute.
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
     * Initializes the nullable value {@link PublishHubDocument#getHubDocument() hubDocument} to hubDocument.
     * @param hubDocument The value for hubDocument
     * @return {@code this} builder for chained invocation
     */
    @JsonProperty("hubDocument")
    @CanIgnoreReturnValue 
    public final Builder hubDocument(@Nullable HubDocument hubDocument) {
      this.hubDocument = hubDocument;
      return this;
    }

    /**
     * Initializes the optional value {@link PublishHubDocument#getSpecialization() specialization} to specialization.
     * @param specialization The value for specialization
     * @return {@code this} builder for use in a chained invocation
     */
    @CanIgnoreReturnValue 
    public final Builder specialization(String specialization) {
      this.specialization = Objects.requireNonNull(specialization, "specialization");
      return this;
    }

    /**
     * Initializes the optional value {@link PublishHubDocument#getSpecialization() specialization} to specialization.
     * @param specialization The value for specialization
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("specialization")
    @CanIgnoreReturnValue 
    public final Builder specialization(Optional<String> specialization) {
      this.specialization = specialization.orElse(null);
      return this;
    }

    /**
     * Builds a new {@link ImmutablePublishHubDocument ImmutablePublishHubDocument}.
     * @return An immutable instance of PublishHubDocument
     * @throws java.lang.IllegalStateException if any required attributes are missing
     */
    public ImmutablePublishHubDocument build() {
      if (initBits != 0) {
        throw new IllegalStateException(formatRequiredAttributesMessage());
      }
      return new ImmutablePublishHubDocument(
          hub,
          kmehrMessage,
          hubDocumentType,
          cdPartyValue,
          hubDocument,
          specialization);
    }

    private String formatRequiredAttributesMessage() {
      List<String> attributes = new ArrayList<>();
      if ((initBits & INIT_BIT_HUB) != 0) attributes.add("hub");
      if ((initBits & INIT_BIT_KMEHR_MESSAGE) != 0) attributes.add("kmehrMessage");
      if ((initBits & INIT_BIT_HUB_DOCUMENT_TYPE) != 0) attributes.add("hubDocumentType");
      if ((initBits & INIT_BIT_CD_PARTY_VALUE) != 0) attributes.add("cdPartyValue");
      return "Cannot build PublishHubDocument, some of required attributes are not set " + attributes;
    }
  }
}
