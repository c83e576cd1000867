package be.seldetor.commons.core.healthpages.resolve;

import be.seldetor.commons.core.domain.ehealth.IdentifyingEhealthQuality;
import be.seldetor.commons.core.domain.identifier.HealthcareActorId;
import be.seldetor.commons.core.healthpages.contact.Specialization;

import com.google.errorprone.annotations.CanIgnoreReturnValue;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.Optional;

import javax.annotation.CheckReturnValue;
import javax.annotation.Nullable;
import javax.annotation.ParametersAreNonnullByDefault;
import javax.annotation.concurrent.Immutable;

import org.immutables.value.Generated;

/**
 * Immutable implementation of {@link ResolvedCaregiver}.
 */
@Generated(from = "ResolvedCaregiver", generator = "Immutables")
@ParametersAreNonnullByDefault
@CheckReturnValue
@Immutable
public final class ImmutableResolvedCaregiver implements ResolvedCaregiver {
  private final HealthcareActorId actorId;
  private final String label;
  private final IdentifyingEhealthQuality quality;
  private final @Nullable Specialization specialization;
  private final String firstName;
  private final String lastName;

  private ImmutableResolvedCaregiver(
      HealthcareActorId actorId,
      String label,
      IdentifyingEhealthQuality quality,
      Optional<? extends Specialization> specialization,
      String firstName,
      String lastName) {
    this.actorId = Objects.requireNonNull(actorId, "actorId");
    this.label = Objects.requireNonNull(label, "label");
    this.quality = Objects.requireNonNull(quality, "quality");
    this.specialization = specialization.orElse(null);
    this.firstName = Objects.requireNonNull(firstName, "firstName");
    this.lastName = Objects.requireNonNull(lastName, "lastName");
  }

  private ImmutableResolvedCaregiver(
      ImmutableResolvedCaregiver original,
      HealthcareActorId actorId,
      String label,
      IdentifyingEhealthQuality quality,
      @Nullable Specialization specialization,
      String firstName,
      String lastName) {
    this.actorId = actorId;
    this.label = label;
    this.quality = quality;
    this.specialization = specialization;
    this.firstName = firstName;
    this.lastName = lastName;
  }

  /**
   * @return The value of the {@code actorId} attribute
   */
  @Override
  public HealthcareActorId getActorId() {
    return actorId;
  }

  /**
   * @return The value of the {@code label} attribute
   */
  @Override
  public String getLabel() {
    return label;
  }

  /**
   * @return The value of the {@code quality} attribute
   */
  @Deprecated
  @Override
  public IdentifyingEhealthQuality getQuality() {
    return quality;
  }

  /**
   * @return The value of the {@code specialization} attribute
   */
  @Override
  public Optional<Specialization> getSpecialization() {
    return Optional.ofNullable(specialization);
  }

  /**
   * @return The value of the {@code firstName} attribute
   */
  @Override
  public String getFirstName() {
    return firstName;
  }

  /**
   * @return The value of the {@code lastName} attribute
   */
  @Override
  public String getLastName() {
    return lastName;
  }

  /**
   * Copy the current immutable object by setting a value for the {@link ResolvedCaregiver#getActorId() actorId} attribute.
   * A reference equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for actorId
   * @return A modified copy of the {@code this} object
   */
  public final ImmutableResolvedCaregiver withActorId(HealthcareActorId value) {
    if (this.actorId == value) return this;
    HealthcareActorId newValue = Objects.requireNonNull(value, "actorId");
    return new ImmutableResolvedCaregiver(this, newValue, this.label, this.quality, this.specialization, this.firstName, this.lastName);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link ResolvedCaregiver#getLabel() label} attribute.
   * An equals check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for label
   * @return A modified copy of the {@code this} object
   */
  public final ImmutableResolvedCaregiver withLabel(String value) {
    String newValue = Objects.requireNonNull(value, "label");
    if (this.label.equals(newValue)) return this;
    return new ImmutableResolvedCaregiver(this, this.actorId, newValue, this.quality, this.specialization, this.firstName, this.lastName);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link ResolvedCaregiver#getQuality() quality} attribute.
   * A reference equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for quality
   * @return A modified copy of the {@code this} object
   */
  @Deprecated
  public final ImmutableResolvedCaregiver withQuality(IdentifyingEhealthQuality value) {
    if (this.quality == value) return this;
    IdentifyingEhealthQuality newValue = Objects.requireNonNull(value, "quality");
    return new ImmutableResolvedCaregiver(this, this.actorId, this.label, newValue, this.specialization, this.firstName, this.lastName);
  }

  /**
   * Copy the current immutable object by setting a <i>present</i> value for the optional {@link ResolvedCaregiver#getSpecialization() specialization} attribute.
   * A reference equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value The value for specialization
   * @return A modified copy of {@code this} object
   */
  public final ImmutableResolvedCaregiver withSpecialization(Specialization value) {
    Specialization newValue = Objects.requireNonNull(value, "specialization");
    if (this.specialization == newValue) return this;
    return new ImmutableResolvedCaregiver(this, this.actorId, this.label, this.quality, newValue, this.firstName, this.lastName);
  }

  /**
   * Copy the current immutable object by setting an optional value for the {@link ResolvedCaregiver#getSpecialization() specialization} attribute.
   * A reference equality check is used to prevent copying of the same value by returning {@code this}.
   * @param optional A value for specialization
   * @return A modified copy of {@code this} object
   */
  public final ImmutableResolvedCaregiver withSpecialization(Optional<? extends Specialization> optional) {
    @Nullable Specialization value = optional.orElse(null);
    if (this.specialization == value) return this;
    return new ImmutableResolvedCaregiver(this, this.actorId, this.label, this.quality, value, this.firstName, this.lastName);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link ResolvedCaregiver#getFirstName() firstName} attribute.
   * An equals check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for firstName
   * @return A modified copy of the {@code this} object
   */
  public final ImmutableResolvedCaregiver withFirstName(String value) {
    String newValue = Objects.requireNonNull(value, "firstName");
    if (this.firstName.equals(newValue)) return this;
    return new ImmutableResolvedCaregiver(this, this.actorId, this.label, this.quality, this.specialization, newValue, this.lastName);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link ResolvedCaregiver#getLastName() lastName} attribute.
   * An equals check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for lastName
   * @return A modified copy of the {@code this} object
   */
  public final ImmutableResolvedCaregiver withLastName(String value) {
    String newValue = Objects.requireNonNull(value, "lastName");
    if (this.lastName.equals(newValue)) return this;
    return new ImmutableResolvedCaregiver(this, this.actorId, this.label, this.quality, this.specialization, this.firstName, newValue);
  }

  /**
   * This instance is equal to all instances of {@code ImmutableResolvedCaregiver} that have equal attribute values.
   * @return {@code true} if {@code this} is equal to {@code another} instance
   */
  @Override
  public boolean equals(@Nullable Object another) {
    if (this == another) return true;
    return another instanceof ImmutableResolvedCaregiver
        && equalsByValue((ImmutableResolvedCaregiver) another);
  }

  private boolean equalsByValue(ImmutableResolvedCaregiver another) {
    return actorId.equals(another.actorId)
        && label.equals(another.label)
        && quality.equals(another.quality)
        && Objects.equals(specialization, another.specialization)
        && firstName.equals(another.firstName)
        && lastName.equals(another.lastName);
  }

  /**
   * Computes a hash code from attributes: {@code actorId}, {@code label}, {@code quality}, {@code specialization}, {@code firstName}, {@code lastName}.
   * @return hashCode value
   */
  @Override
  public int hashCode() {
    int h = 5381;
    h += (h << 5) + actorId.hashCode();
    h += (h << 5) + label.hashCode();
    h += (h << 5) + quality.hashCode();
    h += (h << 5) + Objects.hashCode(specialization);
    h += (h << 5) + firstName.hashCode();
    h += (h << 5) + lastName.hashCode();
    return h;
  }

  /**
   * Prints the immutable value {@code ResolvedCaregiver} with attribute values.
   * @return A string representation of the value
   */
  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder("ResolvedCaregiver{");
    builder.append("actorId=").append(actorId);
    builder.append(", ");
    builder.append("label=").append(label);
    builder.append(", ");
    builder.append("quality=").append(quality);
    if (specialization != null) {
      builder.append(", ");
      builder.append("specialization=").append(specialization);
    }
    builder.append(", ");
    builder.append("firstName=").append(firstName);
    builder.append(", ");
    builder.append("lastName=").append(lastName);
    return builder.append("}").toString();
  }

  /**
   * Construct a new immutable {@code ResolvedCaregiver} instance.
   * @param actorId The value for the {@code actorId} attribute
   * @param label The value for the {@code label} attribute
   * @param quality The value for the {@code quality} attribute
   * @param specialization The value for the {@code specialization} attribute
   * @param firstName The value for the {@code firstName} attribute
   * @param lastName The value for the {@code lastName} attribute
   * @return An immutable ResolvedCaregiver instance
   */
  public static ImmutableResolvedCaregiver of(HealthcareActorId actorId, String label, IdentifyingEhealthQuality quality, Optional<? extends Specialization> specialization, String firstName, String lastName) {
    return new ImmutableResolvedCaregiver(actorId, label, quality, specialization, firstName, lastName);
  }

  /**
   * Creates an immutable copy of a {@link ResolvedCaregiver} value.
   * Uses accessors to get values to initialize the new immutable instance.
   * If an instance is already immutable, it is returned as is.
   * @param instance The instance to copy
   * @return A copied immutable ResolvedCaregiver instance
   */
  public static ImmutableResolvedCaregiver copyOf(ResolvedCaregiver instance) {
    if (instance instanceof ImmutableResolvedCaregiver) {
      return (ImmutableResolvedCaregiver) instance;
    }
    return ((Builder) builder())
        .actorId(instance.getActorId())
        .label(instance.getLabel())
        .quality(instance.getQuality())
        .specialization(instance.getSpecialization())
        .firstName(instance.getFirstName())
        .lastName(instance.getLastName())
        .build();
  }

  /**
   * Creates a builder for {@link ImmutableResolvedCaregiver ImmutableResolvedCaregiver}.
   * @return A new ImmutableResolvedCaregiver builder
   */
  public static ActorIdBuildStage builder() {
    return new Builder();
  }

  /**
   * Builds instances of type {@link ImmutableResolvedCaregiver ImmutableResolvedCaregiver}.
   * Initialize attributes and then invoke the {@link #build()} method to create an
   * immutable instance.
   * <p><em>{@code Builder} is not thread-safe and generally should not be stored in a field or collection,
   * but instead used immediately to create instances.</em>
   */
  @Generated(from = "ResolvedCaregiver", generator = "Immutables")
  public static final class Builder implements ActorIdBuildStage, LabelBuildStage, QualityBuildStage, FirstNameBuildStage, LastNameBuildStage, BuildFinal {
    private static final long INIT_BIT_ACTOR_ID = 0x1L;
    private static final long INIT_BIT_LABEL = 0x2L;
    private static final long INIT_BIT_QUALITY = 0x4L;
    private static final long INIT_BIT_FIRST_NAME = 0x8L;
    private static final long INIT_BIT_LAST_NAME = 0x10L;
    private static final long OPT_BIT_SPECIALIZATION = 0x1L;
    private long initBits = 0x1f;
    private long optBits;

    private @Nullable HealthcareActorId actorId;
    private @Nullable String label;
    private @Nullable IdentifyingEhealthQuality quality;
    private @Nullable Specialization specialization;
    private @Nullable String firstName;
    private @Nullable String lastName;

    private Builder() {
    }

    /**
     * Initializes the value for the {@link ResolvedCaregiver#getActorId() actorId} attribute.
     * @param actorId The value for actorId 
     * @return {@code this} builder for use in a chained invocation
     */
    @CanIgnoreReturnValue 
    public final Builder actorId(HealthcareActorId actorId) {
      checkNotIsSet(actorIdIsSet(), "actorId");
      this.actorId = Objects.requireNonNull(actorId, "actorId");
      initBits &= ~INIT_BIT_ACTOR_ID;
      return this;
    }

    /**
     * Initializes the value for the {@link ResolvedCaregiver#getLabel() label} attribute.
     * @param label The value for label 
     * @return {@code this} builder for use in a chained invocation
     */
    @CanIgnoreReturnValue 
    public final Builder label(String label) {
      checkNotIsSet(labelIsSet(), "label");
      this.label = Objects.requireNonNull(label, "label");
      initBits &= ~INIT_BIT_LABEL;
      return this;
    }

    /**
     * Initializes the value for the {@link ResolvedCaregiver#getQuality() quality} attribute.
     * @param quality The value for quality 
     * @return {@code this} builder for use in a chained invocation
     */
    @Deprecated
    @CanIgnoreReturnValue 
    public final Builder quality(IdentifyingEhealthQuality quality) {
      checkNotIsSet(qualityIsSet(), "quality");
      this.quality = Objects.requireNonNull(quality, "quality");
      initBits &= ~INIT_BIT_QUALITY;
      return this;
    }

    /**
     * Initializes the optional value {@link ResolvedCaregiver#getSpecialization() specialization} to specialization.
     * @param specialization The value for specialization
     * @return {@code this} builder for use in a chained invocation
     */
    @CanIgnoreReturnValue 
    public final Builder specialization(Specialization specialization) {
      checkNotIsSet(specializationIsSet(), "specialization");
      this.specialization = Objects.requireNonNull(specialization, "specialization");
      optBits |= OPT_BIT_SPECIALIZATION;
      return this;
    }

    /**
     * Initializes the optional value {@link ResolvedCaregiver#getSpecialization() specialization} to specialization.
     * @param specialization The value for specialization
     * @return {@code this} builder for use in a chained invocation
     */
    @CanIgnoreReturnValue 
    public final Builder specialization(Optional<? extends Specialization> specialization) {
      checkNotIsSet(specializationIsSet(), "specialization");
      this.specialization = specialization.orElse(null);
      optBits |= OPT_BIT_SPECIALIZATION;
      return this;
    }

    /**
     * Initializes the value for the {@link ResolvedCaregiver#getFirstName() firstName} attribute.
     * @param firstName The value for firstName 
     * @return {@code this} builder for use in a chained invocation
     */
    @CanIgnoreReturnValue 
    public final Builder firstName(String firstName) {
      checkNotIsSet(firstNameIsSet(), "firstName");
      this.firstName = Objects.requireNonNull(firstName, "firstName");
      initBits &= ~INIT_BIT_FIRST_NAME;
      return this;
    }

    /**
     * Initializes the value for the {@link ResolvedCaregiver#getLastName() lastName} attribute.
     * @param lastName The value for lastName 
     * @return {@code this} builder for use in a chained invocation
     */
    @CanIgnoreReturnValue 
    public final Builder lastName(String lastName) {
      checkNotIsSet(lastNameIsSet(), "lastName");
      this.lastName = Objects.requireNonNull(lastName, "lastName");
      initBits &= ~INIT_BIT_LAST_NAME;
      return this;
    }

    /**
     * Builds a new {@link ImmutableResolvedCaregiver ImmutableResolvedCaregiver}.
     * @return An immutable instance of ResolvedCaregiver
     * @throws IllegalStateException if any required attributes are missing
     */
    public ImmutableResolvedCaregiver build() {
      checkRequiredAttributes();
      return new ImmutableResolvedCaregiver(null, actorId, label, quality, specialization, firstName, lastName);
    }

    private boolean specializationIsSet() {
      return (optBits & OPT_BIT_SPECIALIZATION) != 0;
    }

    private boolean actorIdIsSet() {
      return (initBits & INIT_BIT_ACTOR_ID) == 0;
    }

    private boolean labelIsSet() {
      return (initBits & INIT_BIT_LABEL) == 0;
    }

    private boolean qualityIsSet() {
      return (initBits & INIT_BIT_QUALITY) == 0;
    }

    private boolean firstNameIsSet() {
      return (initBits & INIT_BIT_FIRST_NAME) == 0;
    }

    private boolean lastNameIsSet() {
      return (initBits & INIT_BIT_LAST_NAME) == 0;
    }

    private static void checkNotIsSet(boolean isSet, String name) {
      if (isSet) throw new IllegalStateException("Builder of ResolvedCaregiver is strict, attribute is already set: ".concat(name));
    }

    private void checkRequiredAttributes() {
      if (initBits != 0) {
        throw new IllegalStateException(formatRequiredAttributesMessage());
      }
    }

    private String formatRequiredAttributesMessage() {
      List<String> attributes = new ArrayList<>();
      if (!actorIdIsSet()) attributes.add("actorId");
      if (!labelIsSet()) attributes.add("label");
      if (!qualityIsSet()) attributes.add("quality");
      if (!firstNameIsSet()) attributes.add("firstName");
      if (!lastNameIsSet()) attributes.add("lastName");
      return "Cannot build ResolvedCaregiver, some of required attributes are not set " + attributes;
    }
  }

  @Generated(from = "ResolvedCaregiver", generator = "Immutables")
  public interface BuildStart {
    LabelBuildStage actorId(HealthcareActorId actorId);
  }

  @Generated(from = "ResolvedCaregiver", generator = "Immutables")
  public interface ActorIdBuildStage extends BuildStart {

  }

  @Generated(from = "ResolvedCaregiver", generator = "Immutables")
  public interface LabelBuildStage {
    QualityBuildStage label(String label);
  }

  @Generated(from = "ResolvedCaregiver", generator = "Immutables")
  public interface QualityBuildStage {
    @Deprecated 
    FirstNameBuildStage quality(IdentifyingEhealthQuality quality);
  }

  @Generated(from = "ResolvedCaregiver", generator = "Immutables")
  public interface FirstNameBuildStage {
    LastNameBuildStage firstName(String firstName);
  }

  @Generated(from = "ResolvedCaregiver", generator = "Immutables")
  public interface LastNameBuildStage {
    BuildFinal lastName(String lastName);
  }

  @Generated(from = "ResolvedCaregiver", generator = "Immutables")
  public interface BuildFinal {
    @CanIgnoreReturnValue 
    BuildFinal specialization(Specialization specialization);
    @CanIgnoreReturnValue 
    BuildFinal specialization(Optional<? extends Specialization> specialization);
    ImmutableResolvedCaregiver build();
  }
}
