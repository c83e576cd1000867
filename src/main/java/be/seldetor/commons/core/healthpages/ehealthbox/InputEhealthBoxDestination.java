package be.seldetor.commons.core.healthpages.ehealthbox;

import be.seldetor.commons.core.domain.ehealth.EhealthActorReference;
import be.seldetor.commons.core.domain.healthpages.ContactType;
import be.seldetor.commons.core.domain.identifier.HealthcareActorId;
import be.seldetor.commons.core.domain.identifier.HealthcareEntityId;
import be.seldetor.commons.core.domain.identifier.HealthcareProfileId;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.google.errorprone.annotations.CanIgnoreReturnValue;

import java.util.Objects;
import java.util.Optional;

import javax.annotation.CheckReturnValue;
import javax.annotation.Nullable;
import javax.annotation.ParametersAreNonnullByDefault;
import javax.annotation.concurrent.Immutable;

import org.immutables.value.Generated;

@Generated(
    from = "EhealthBoxDestination",
    generator = "Immutables"
)
@SuppressWarnings({"all"})
@ParametersAreNonnullByDefault
@Immutable
@CheckReturnValue
public final class InputEhealthBoxDestination implements EhealthBoxDestination {
  private final HealthcareActorId id;
  private final HealthcareProfileId profileId;
  private final @Nullable HealthcareEntityId entityId;
  private final String label;
  private final ContactType type;
  private final EhealthActorReference ehealthActorReference;
  private final Receiver receiver;

  private InputEhealthBoxDestination(
      HealthcareActorId id,
      HealthcareProfileId profileId,
      @Nullable HealthcareEntityId entityId,
      String label,
      ContactType type,
      EhealthActorReference ehealthActorReference,
      Receiver receiver) {
    this.id = id;
    this.profileId = profileId;
    this.entityId = entityId;
    this.label = label;
    this.type = type;
    this.ehealthActorReference = ehealthActorReference;
    this.receiver = receiver;
  }

  /**
   * Id of the receiver of the message
   */
  @JsonProperty("id")
  @Override
  public HealthcareActorId getId() {
    return id;
  }

  /**
   * Id of the profile belonging to the organization (campus, dept, ...)
   */
  @JsonProperty("profileId")
  @Override
  public HealthcareProfileId getProfileId() {
    return profileId;
  }

  /**
   * Id of the entity of the profile belonging to the organization (campus, dept, ...)
   */
  @JsonProperty("entityId")
  @Override
  public Optional<HealthcareEntityId> getEntityId() {
    return Optional.ofNullable(entityId);
  }

  /**
   * Label of the profile belonging to the organization (campus, dept, ...)
   */
  @JsonProperty("label")
  @Override
  public String getLabel() {
    return label;
  }

  /**
   * Type of the profile belonging to the organization (campus, dept, ...)
   */
  @JsonProperty("type")
  @Override
  public ContactType getType() {
    return type;
  }

  /**
   * The reference of the eHealth actor
   */
  @JsonProperty("ehealthActorReference")
  @Override
  public EhealthActorReference getEhealthActorReference() {
    return ehealthActorReference;
  }

  /**
   * The destination type details, can be one of:
   * {@link CaregiverReceiver CaregiverReceiver}
   * {@link CampusReceiver CampusReceiver}
   * {@link DepartmentReceiver DepartmentReceiver}
   * {@link OrganizationReceiver OrganizationReceiver}
   */
  @JsonProperty("receiver")
  @Override
  public Receiver getReceiver() {
    return receiver;
  }

  /**
   * Copy the current immutable object by setting a value for the {@link EhealthBoxDestination#getId() id} attribute.
   * A shallow reference equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for id
   * @return A modified copy of the {@code this} object
   */
  public final InputEhealthBoxDestination withId(HealthcareActorId value) {
    if (this.id == value) return this;
    return new InputEhealthBoxDestination(
        value,
        this.profileId,
        this.entityId,
        this.label,
        this.type,
        this.ehealthActorReference,
        this.receiver);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link EhealthBoxDestination#getProfileId() profileId} attribute.
   * A shallow reference equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for profileId
   * @return A modified copy of the {@code this} object
   */
  public final InputEhealthBoxDestination withProfileId(HealthcareProfileId value) {
    if (this.profileId == value) return this;
    return new InputEhealthBoxDestination(
        this.id,
        value,
        this.entityId,
        this.label,
        this.type,
        this.ehealthActorReference,
        this.receiver);
  }

  /**
   * Copy the current immutable object by setting a present value for the optional {@link EhealthBoxDestination#getEntityId() entityId} attribute.
   * @param value The value for entityId
   * @return A modified copy of {@code this} object
   */
  public final InputEhealthBoxDestination withEntityId(HealthcareEntityId value) {
    HealthcareEntityId newValue = Objects.requireNonNull(value, "entityId");
    if (this.entityId == newValue) return this;
    return new InputEhealthBoxDestination(
        this.id,
        this.profileId,
        newValue,
        this.label,
        this.type,
        this.ehealthActorReference,
        this.receiver);
  }

  /**
   * Copy the current immutable object by setting an optional value for the {@link EhealthBoxDestination#getEntityId() entityId} attribute.
   * A shallow reference equality check is used on unboxed optional value to prevent copying of the same value by returning {@code this}.
   * @param optional A value for entityId
   * @return A modified copy of {@code this} object
   */
  public final InputEhealthBoxDestination withEntityId(Optional<? extends HealthcareEntityId> optional) {
    @Nullable HealthcareEntityId value = optional.orElse(null);
    if (this.entityId == value) return this;
    return new InputEhealthBoxDestination(
        this.id,
        this.profileId,
        value,
        this.label,
        this.type,
        this.ehealthActorReference,
        this.receiver);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link EhealthBoxDestination#getLabel() label} attribute.
   * An equals check used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for label
   * @return A modified copy of the {@code this} object
   */
  public final InputEhealthBoxDestination withLabel(String value) {
    if (Objects.equals(this.label, value)) return this;
    return new InputEhealthBoxDestination(
        this.id,
        this.profileId,
        this.entityId,
        value,
        this.type,
        this.ehealthActorReference,
        this.receiver);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link EhealthBoxDestination#getType() type} attribute.
   * A shallow reference equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for type
   * @return A modified copy of the {@code this} object
   */
  public final InputEhealthBoxDestination withType(ContactType value) {
    if (this.type == value) return this;
    return new InputEhealthBoxDestination(
        this.id,
        this.profileId,
        this.entityId,
        this.label,
        value,
        this.ehealthActorReference,
        this.receiver);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link EhealthBoxDestination#getEhealthActorReference() ehealthActorReference} attribute.
   * A shallow reference equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for ehealthActorReference
   * @return A modified copy of the {@code this} object
   */
  public final InputEhealthBoxDestination withEhealthActorReference(EhealthActorReference value) {
    if (this.ehealthActorReference == value) return this;
    return new InputEhealthBoxDestination(
        this.id,
        this.profileId,
        this.entityId,
        this.label,
        this.type,
        value,
        this.receiver);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link EhealthBoxDestination#getReceiver() receiver} attribute.
   * A shallow reference equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for receiver
   * @return A modified copy of the {@code this} object
   */
  public final InputEhealthBoxDestination withReceiver(Receiver value) {
    if (this.receiver == value) return this;
    return new InputEhealthBoxDestination(
        this.id,
        this.profileId,
        this.entityId,
        this.label,
        this.type,
        this.ehealthActorReference,
        value);
  }

  /**
   * This instance is equal to all instances of {@code InputEhealthBoxDestination} that have equal attribute values.
   * @return {@code true} if {@code this} is equal to {@code another} instance
   */
  @Override
  public boolean equals(@Nullable Object another) {
    if (this == another) return true;
    return another instanceof InputEhealthBoxDestination
        && equalsByValue((InputEhealthBoxDestination) another);
  }

  private boolean equalsByValue(InputEhealthBoxDestination another) {
    return Objects.equals(id, another.id)
        && Objects.equals(profileId, another.profileId)
        && Objects.equals(entityId, another.entityId)
        && Objects.equals(label, another.label)
        && Objects.equals(type, another.type)
        && Objects.equals(ehealthActorReference, another.ehealthActorReference)
        && Objects.equals(receiver, another.receiver);
  }

  /**
   * Computes a hash code from attributes: {@code id}, {@code profileId}, {@code entityId}, {@code label}, {@code type}, {@code ehealthActorReference}, {@code receiver}.
   * @return hashCode value
   */
  @Override
  public int hashCode() {
    int h = 5381;
    h += (h << 5) + Objects.hashCode(id);
    h += (h << 5) + Objects.hashCode(profileId);
    h += (h << 5) + Objects.hashCode(entityId);
    h += (h << 5) + Objects.hashCode(label);
    h += (h << 5) + Objects.hashCode(type);
    h += (h << 5) + Objects.hashCode(ehealthActorReference);
    h += (h << 5) + Objects.hashCode(receiver);
    return h;
  }

  /**
   * Prints the immutable value {@code EhealthBoxDestination} with attribute values.
   * @return A string representation of the value
   */
  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder("EhealthBoxDestination{");
    if (id != null) {
      builder.append("id=").append(id);
    }
    if (profileId != null) {
      if (builder.length() > 22) builder.append(", ");
      builder.append("profileId=").append(profileId);
    }
    if (entityId != null) {
      if (builder.length() > 22) builder.append(", ");
      builder.append("entityId=").append(entityId);
    }
    if (label != null) {
      if (builder.length() > 22) builder.append(", ");
      builder.append("label=").append(label);
    }
    if (type != null) {
      if (builder.length() > 22) builder.append(", ");
      builder.append("type=").append(type);
    }
    if (ehealthActorReference != null) {
      if (builder.length() > 22) builder.append(", ");
      builder.append("ehealthActorReference=").append(ehealthActorReference);
    }
    if (receiver != null) {
      if (builder.length() > 22) builder.append(", ");
      builder.append("receiver=").append(receiver);
    }
    return builder.append("}").toString();
  }

  /**
   * Utility type used to correctly read immutable object from JSON representation.
   * @deprecated Do not use this type directly, it exists only for the <em>Jackson</em>
   */
  @Deprecated
  @JsonDeserialize
  @Generated(
      from = "EhealthBoxDestination",
      generator = "Immutables"
  )
  static final class Json implements EhealthBoxDestination {
    @JsonIgnore @Nullable HealthcareActorId _id;
    @JsonIgnore @Nullable HealthcareProfileId _profileId;
    @JsonIgnore @Nullable Optional<HealthcareEntityId> _entityId = Optional.empty();
    @JsonIgnore @Nullable String _label;
    @JsonIgnore @Nullable ContactType _type;
    @JsonIgnore @Nullable EhealthActorReference _ehealthActorReference;
    @JsonIgnore @Nullable Receiver _receiver;

    @JsonProperty("id")
    public void setId(HealthcareActorId id) {
      this._id = id;
    }

    @JsonProperty("profileId")
    public void setProfileId(HealthcareProfileId profileId) {
      this._profileId = profileId;
    }

    @JsonProperty("entityId")
    public void setEntityId(Optional<HealthcareEntityId> entityId) {
      this._entityId = entityId;
    }

    @JsonProperty("label")
    public void setLabel(String label) {
      this._label = label;
    }

    @JsonProperty("type")
    public void setType(ContactType type) {
      this._type = type;
    }

    @JsonProperty("ehealthActorReference")
    public void setEhealthActorReference(EhealthActorReference ehealthActorReference) {
      this._ehealthActorReference = ehealthActorReference;
    }

    @JsonProperty("receiver")
    public void setReceiver(Receiver receiver) {
      this._receiver = receiver;
    }

    @Override
    public HealthcareActorId getId() { throw new UnsupportedOperationException(); }
    @Override
    public HealthcareProfileId getProfileId() { throw new UnsupportedOperationException(); }
    @Override
    public Optional<HealthcareEntityId> getEntityId() { throw new UnsupportedOperationException(); }
    @Override
    public String getLabel() { throw new UnsupportedOperationException(); }
    @Override
    public ContactType getType() { throw new UnsupportedOperationException(); }
    @Override
    public EhealthActorReference getEhealthActorReference() { throw new UnsupportedOperationException(); }
    @Override
    public Receiver getReceiver() { throw new UnsupportedOperationException(); }
  }

  /**
   * @param json A JSON-bind-compatible object
   * @return An immutable value type
   * @deprecated Do not use this method directly, it exists only for the <em>Jackson</em>
   */
  @Deprecated
  @JsonCreator(mode = JsonCreator.Mode.DELEGATING)
  static InputEhealthBoxDestination fromJson(Json json) {
    InputEhealthBoxDestination.Builder builder = InputEhealthBoxDestination.builder();
    if (json._id != null) {
      builder.id(json._id);
    }
    if (json._profileId != null) {
      builder.profileId(json._profileId);
    }
    if (json._entityId != null) {
      builder.entityId(json._entityId);
    }
    if (json._label != null) {
      builder.label(json._label);
    }
    if (json._type != null) {
      builder.type(json._type);
    }
    if (json._ehealthActorReference != null) {
      builder.ehealthActorReference(json._ehealthActorReference);
    }
    if (json._receiver != null) {
      builder.receiver(json._receiver);
    }
    return builder.build();
  }

  /**
   * Creates an immutable copy of a {@link EhealthBoxDestination} value.
   * Uses accessors to get values to initialize the new immutable instance.
   * If an instance is already immutable, it is returned as is.
   * @param instance The instance to copy
   * @return A copied immutable EhealthBoxDestination instance
   */
  public static InputEhealthBoxDestination copyOf(EhealthBoxDestination instance) {
    if (instance instanceof InputEhealthBoxDestination) {
      return (InputEhealthBoxDestination) instance;
    }
    return InputEhealthBoxDestination.builder()
        .from(instance)
        .build();
  }

  /**
   * Creates a builder for {@link InputEhealthBoxDestination InputEhealthBoxDestination}.
   * <pre>
   * InputEhealthBoxDestination.builder()
   *    .id(be.seldetor.commons.core.domain.identifier.HealthcareActorId) // {@link EhealthBoxDestination#getId() id}
   *    .profileId(be.seldetor.commons.core.domain.identifier.HealthcareProfileId) // {@link EhealthBoxDestination#getProfileId() profileId}
   *    .entityId(be.seldetor.commons.core.domain.identifier.HealthcareEntityId) // optional {@link EhealthBoxDestination#getEntityId() entityId}
   *    .label(String) // {@link EhealthBoxDestination#getLabel() label}
   *    .type(be.seldetor.commons.core.domain.healthpages.ContactType) // {@link EhealthBoxDestination#getType() type}
   *    .ehealthActorReference(be.seldetor.commons.core.domain.ehealth.EhealthActorReference) // {@link EhealthBoxDestination#getEhealthActorReference() ehealthActorReference}
   *    .receiver(be.seldetor.commons.core.healthpages.ehealthbox.Receiver) // {@link EhealthBoxDestination#getReceiver() receiver}
   *    .build();
   * </pre>
   * @return A new InputEhealthBoxDestination builder
   */
  public static InputEhealthBoxDestination.Builder builder() {
    return new InputEhealthBoxDestination.Builder();
  }

  /**
   * Builds instances of type {@link InputEhealthBoxDestination InputEhealthBoxDestination}.
   * Initialize attributes and then invoke the {@link #build()} method to create an
   * immutable instance.
   * <p><em>{@code Builder} is not thread-safe and generally should not be stored in a field or collection,
   * but instead used immediately to create instances.</em>
   */
  @Generated(
      from = "EhealthBoxDestination",
      generator = "Immutables"
  )
  public static final class Builder {
    private @Nullable HealthcareActorId id;
    private @Nullable HealthcareProfileId profileId;
    private @Nullable HealthcareEntityId entityId;
    private @Nullable String label;
    private @Nullable ContactType type;
    private @Nullable EhealthActorReference ehealthActorReference;
    private @Nullable Receiver receiver;

    private Builder() {
    }

    @CanIgnoreReturnValue 
    public final InputEhealthBoxDestination.Builder from(EhealthBoxDestination instance) {
      Objects.requireNonNull(instance, "instance");
      HealthcareActorId idValue = instance.getId();
      if (idValue != null) {
        id(idValue);
      }
      HealthcareProfileId profileIdValue = instance.getProfileId();
      if (profileIdValue != null) {
        profileId(profileIdValue);
      }
      Optional<HealthcareEntityId> entityIdOptional = instance.getEntityId();
      if (entityIdOptional.isPresent()) {
        entityId(entityIdOptional);
      }
      String labelValue = instance.getLabel();
      if (labelValue != null) {
        label(labelValue);
      }
      ContactType typeValue = instance.getType();
      if (typeValue != null) {
        type(typeValue);
      }
      EhealthActorReference ehealthActorReferenceValue = instance.getEhealthActorReference();
      if (ehealthActorReferenceValue != null) {
        ehealthActorReference(ehealthActorReferenceValue);
      }
      Receiver receiverValue = instance.getReceiver();
      if (receiverValue != null) {
        receiver(receiverValue);
      }
      return this;
    }

    /**
     * Initializes the value for the {@link EhealthBoxDestination#getId() id} attribute.
     * @param id The value for id 
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("id")
    @CanIgnoreReturnValue 
    public final InputEhealthBoxDestination.Builder id(HealthcareActorId id) {
      this.id = id;
      return this;
    }

    /**
     * Initializes the value for the {@link EhealthBoxDestination#getProfileId() profileId} attribute.
     * @param profileId The value for profileId 
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("profileId")
    @CanIgnoreReturnValue 
    public final InputEhealthBoxDestination.Builder profileId(HealthcareProfileId profileId) {
      this.profileId = profileId;
      return this;
    }

    /**
     * Initializes the optional value {@link EhealthBoxDestination#getEntityId() entityId} to entityId.
     * @param entityId The value for entityId
     * @return {@code this} builder for chained invocation
     */
    @CanIgnoreReturnValue 
    public final InputEhealthBoxDestination.Builder entityId(HealthcareEntityId entityId) {
      this.entityId = Objects.requireNonNull(entityId, "entityId");
      return this;
    }

    /**
     * Initializes the optional value {@link EhealthBoxDestination#getEntityId() entityId} to entityId.
     * @param entityId The value for entityId
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("entityId")
    @CanIgnoreReturnValue 
    public final InputEhealthBoxDestination.Builder entityId(Optional<? extends HealthcareEntityId> entityId) {
      this.entityId = entityId.orElse(null);
      return this;
    }

    /**
     * Initializes the value for the {@link EhealthBoxDestination#getLabel() label} attribute.
     * @param label The value for label 
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("label")
    @CanIgnoreReturnValue 
    public final InputEhealthBoxDestination.Builder label(String label) {
      this.label = label;
      return this;
    }

    /**
     * Initializes the value for the {@link EhealthBoxDestination#getType() type} attribute.
     * @param type The value for type 
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("type")
    @CanIgnoreReturnValue 
    public final InputEhealthBoxDestination.Builder type(ContactType type) {
      this.type = type;
      return this;
    }

    /**
     * Initializes the value for the {@link EhealthBoxDestination#getEhealthActorReference() ehealthActorReference} attribute.
     * @param ehealthActorReference The value for ehealthActorReference 
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("ehealthActorReference")
    @CanIgnoreReturnValue 
    public final InputEhealthBoxDestination.Builder ehealthActorReference(EhealthActorReference ehealthActorReference) {
      this.ehealthActorReference = ehealthActorReference;
      return this;
    }

    /**
     * Initializes the value for the {@link EhealthBoxDestination#getReceiver() receiver} attribute.
     * @param receiver The value for receiver 
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("receiver")
    @CanIgnoreReturnValue 
    public final InputEhealthBoxDestination.Builder receiver(Receiver receiver) {
      this.receiver = receiver;
      return this;
    }

    /**
     * Builds a new {@link InputEhealthBoxDestination InputEhealthBoxDestination}.
     * @return An immutable instance of EhealthBoxDestination
     */
    public InputEhealthBoxDestination build() {
      return new InputEhealthBoxDestination(
          id,
          profileId,
          entityId,
          label,
          type,
          ehealthActorReference,
          receiver);
    }
  }
}
