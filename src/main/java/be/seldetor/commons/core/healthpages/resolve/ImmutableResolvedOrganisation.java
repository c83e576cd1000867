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

@Generated(from = "ResolvedOrganisation", generator = "Immutables")
@ParametersAreNonnullByDefault
@CheckReturnValue
@Immutable
public final class ImmutableResolvedOrganisation implements ResolvedOrganisation {
  private final HealthcareActorId actorId;
  private final String label;
  private final IdentifyingEhealthQuality quality;
  private final @Nullable Specialization specialization;
  private final String name;

  private ImmutableResolvedOrganisation(
      HealthcareActorId actorId,
      String label,
      IdentifyingEhealthQuality quality,
      Optional<? extends Specialization> specialization,
      String name) {
    this.actorId = Objects.requireNonNull(actorId, "actorId");
    this.label = Objects.requireNonNull(label, "label");
    this.quality = Objects.requireNonNull(quality, "quality");
    this.specialization = specialization.orElse(null);
    this.name = Objects.requireNonNull(name, "name");
  }

  private ImmutableResolvedOrganisation(
      ImmutableResolvedOrganisation original,
      HealthcareActorId actorId,
      String label,
      IdentifyingEhealthQuality quality,
      @Nullable Specialization specialization,
      String name) {
    this.actorId = actorId;
    this.label = label;
    this.quality = quality;
    this.specialization = specialization;
    this.name = name;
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
   * @return The value of the {@code name} attribute
   */
  @Override
  public String getName() {
    return name;
  }

  /**
   * Copy the current immutable object by setting a value for the {@link ResolvedOrganisation#getActorId() actorId} attribute.
   * A shallow reference equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for actorId
   * @return A modified copy of the {@code this} object
   */
  public final ImmutableResolvedOrganisation withActorId(HealthcareActorId value) {
    if (this.actorId == value) return this;
    HealthcareActorId newValue = Objects.requireNonNull(value, "actorId");
    return new ImmutableResolvedOrganisation(this, newValue, this.label, this.quality, this.specialization, this.name);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link ResolvedOrganisation#getLabel() label} attribute.
   * A value equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for label
   * @return A modified copy of the {@code this} object
   */
  public final ImmutableResolvedOrganisation withLabel(String value) {
    String newValue = Objects.requireNonNull(value, "label");
    if (this.label.equals(newValue)) return this;
    return new ImmutableResolvedOrganisation(this, this.actorId, newValue, this.quality, this.specialization, this.name);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link ResolvedOrganisation#getQuality() quality} attribute.
   * A shallow reference equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for quality
   * @return A modified copy of the {@code this} object
   */
  @Deprecated
  public final ImmutableResolvedOrganisation withQuality(IdentifyingEhealthQuality value) {
    if (this.quality == value) return this;
    IdentifyingEhealthQuality newValue = Objects.requireNonNull(value, "quality");
    return new ImmutableResolvedOrganisation(this, this.actorId, this.label, newValue, this.specialization, this.name);
  }

  /**
   * Copy the current immutable object by setting a <i>present</i> value for the optional {@link ResolvedOrganisation#getSpecialization() specialization} attribute.
   * A shallow reference equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value The value for specialization
   * @return A modified copy of {@code this} object
   */
  public final ImmutableResolvedOrganisation withSpecialization(Specialization value) {
    Specialization newValue = Objects.requireNonNull(value, "specialization");
    if (this.specialization == newValue) return this;
    return new ImmutableResolvedOrganisation(this, this.actorId, this.label, this.quality, newValue, this.name);
  }

  /**
   * Copy the current immutable object by setting an optional value for the {@link ResolvedOrganisation#getSpecialization() specialization} attribute.
   * A shallow reference equality check is used to prevent copying of the same value by returning {@code this}.
   * @param optional A value for specialization
   * @return A modified copy of {@code this} object
   */
  public final ImmutableResolvedOrganisation withSpecialization(Optional<? extends Specialization> optional) {
    Specialization value = optional.orElse(null);
    if (this.specialization == value) return this;
    return new ImmutableResolvedOrganisation(this, this.actorId, this.label, this.quality, value, this.name);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link ResolvedOrganisation#getName() name} attribute.
   * A value equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for name
   * @return A modified copy of the {@code this} object
   */
  public final ImmutableResolvedOrganisation withName(String value) {
    String newValue = Objects.requireNonNull(value, "name");
    if (this.name.equals(newValue)) return this;
    return new ImmutableResolvedOrganisation(this, this.actorId, this.label, this.quality, this.specialization, newValue);
  }

  /**
   * This instance is equal to all instances of {@code ImmutableResolvedOrganisation} that have equal attribute values.
   * @return {@code true} if {@code this} is equal to {@code another} instance
   */
  @Override
  public boolean equals(@Nullable Object another) {
    if (this == another) return true;
    return another instanceof ImmutableResolvedOrganisation
        && equalsByValue((ImmutableResolvedOrganisation) another);
  }

  private boolean equalsByValue(ImmutableResolvedOrganisation another) {
    return actorId.equals(another.actorId)
        && label.equals(another.label)
        && quality.equals(another.quality)
        && Objects.equals(specialization, another.specialization)
        && name.equals(another.name);
  }

  /**
   * Computes a hash code from attributes: {@code actorId}, {@code label}, {@code quality}, {@code specialization}, {@code name}.
   * @return hashCode value
   */
  @Override
  public int hashCode() {
    int h = 5381;
    h += (h << 5) + actorId.hashCode();
    h += (h << 5) + label.hashCode();
    h += (h << 5) + quality.hashCode();
    h += (h << 5) + Objects.hashCode(specialization);
    h += (h << 5) + name.hashCode();
    return h;
  }

  /**
   * Prints the immutable value {@code ResolvedOrganisation} with attribute values.
   * @return A string representation of the value
   */
  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder("ResolvedOrganisation{");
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
    builder.append("name=").append(name);
    return builder.append("}").toString();
  }

  /**
   * Construct a new immutable {@code ResolvedOrganisation} instance.
   * @param actorId The value for the {@code actorId} attribute
   * @param label The value for the {@code label} attribute
   * @param quality The value for the {@code quality} attribute
   * @param specialization The value for the {@code specialization} attribute
   * @param name The value for the {@code name} attribute
   * @return An immutable ResolvedOrganisation instance
   */
  public static ImmutableResolvedOrganisation of(HealthcareActorId actorId, String label, IdentifyingEhealthQuality quality, Optional<? extends Specialization> specialization, String name) {
    return new ImmutableResolvedOrganisation(actorId, label, quality, specialization, name);
  }

  /**
   * Creates an immutable copy of a {@link ResolvedOrganisation} value.
   * Uses accessors to get values to initialize the new immutable instance.
   * If an instance is already immutable, it is returned as is.
   * @param instance The instance to copy
   * @return A copied immutable ResolvedOrganisation instance
   */
  public static ImmutableResolvedOrganisation copyOf(ResolvedOrganisation instance) {
    if (instance instanceof ImmutableResolvedOrganisation) {
      return (ImmutableResolvedOrganisation) instance;
    }
    return ((ImmutableResolvedOrganisation.Builder) ImmutableResolvedOrganisation.builder())
        .actorId(instance.getActorId())
        .label(instance.getLabel())
        .quality(instance.getQuality())
        .specialization(instance.getSpecialization())
        .name(instance.getName())
        .build();
  }

  /**
   * Creates a builder for {@link ImmutableResolvedOrganisation ImmutableResolvedOrganisation}.
   * <pre>
   * ImmutableResolvedOrganisation.builder()
   *    .actorId(be.seldetor.commons.core.domain.identifier.HealthcareActorId) // required {@link ResolvedOrganisation#getActorId() actorId}
   *    .label(String) // required {@link ResolvedOrganisation#getLabel() label}
   *    .quality(be.seldetor.commons.core.domain.ehealth.IdentifyingEhealthQuality) // required {@link ResolvedOrganisation#getQuality() quality}
   *    .specialization(be.seldetor.commons.core.healthpages.contact.Specialization) // optional {@link ResolvedOrganisation#getSpecialization() specialization}
   *    .name(String) // required {@link ResolvedOrganisation#getName() name}
   *    .build();
   * </pre>
   * @return A new ImmutableResolvedOrganisation builder
   */
  public static ImmutableResolvedOrganisation.ActorIdBuildStage builder() {
    return new ImmutableResolvedOrganisation.Builder();
  }

  /**
   * Builds instances of type {@link ImmutableResolvedOrganisation ImmutableResolvedOrganisation}.
   * Initialize attributes and then invoke the {@link #build()} method to create an
   * immutable instance.
   * <p><em>{@code Builder} is not thread-safe and generally should not be stored in a field or collection,
   * but instead used immediately to create instances.</em>
   */
  @Generated(from = "ResolvedOrganisation", generator = "Immutables")
  public static final class Builder implements ActorIdBuildStage, LabelBuildStage, QualityBuildStage, NameBuildStage, BuildFinal {
    private static final long INIT_BIT_ACTOR_ID = 0x1L;
    private static final long INIT_BIT_LABEL = 0x2L;
    private static final long INIT_BIT_QUALITY = 0x4L;
    private static final long INIT_BIT_NAME = 0x8L;
    private static final long OPT_BIT_SPECIALIZATION = 0x1L;
    private long initBits = 0xfL;
    private long optBits;

    private @Nullable HealthcareActorId actorId;
    private @Nullable String label;
    private @Nullable IdentifyingEhealthQuality quality;
    private @Nullable Specialization specialization;
    private @Nullable String name;

    private Builder() {
    }

    /**
     * Initializes the value for the {@link ResolvedOrganisation#getActorId() actorId} attribute.
     * <p><em>If not set, this attribute must be set.</em>
     * @param actorId The value for actorId 
     * @return {@code this} builder for chained invocation
     */
    @Override
    @CanIgnoreReturnValue
    public final Builder actorId(HealthcareActorId actorId) {
      checkNotIsSet(actorIdIsSet(), "actorId");
      this.actorId = Objects.requireNonNull(actorId, "actorId");
      initBits &= ~INIT_BIT_ACTOR_ID;
      return this;
    }

    /**
     * Initializes the value for the {@link ResolvedOrganisation#getLabel() label} attribute.
     * <p><em>If not set, this attribute must be set.</em>
     * @param label The value for label 
     * @return {@code this} builder for chained invocation
     */
    @Override
    @CanIgnoreReturnValue
    public final Builder label(String label) {
      checkNotIsSet(labelIsSet(), "label");
      this.label = Objects.requireNonNull(label, "label");
      initBits &= ~INIT_BIT_LABEL;
      return this;
    }

    /**
     * Initializes the value for the {@link ResolvedOrganisation#getQuality() quality} attribute.
     * <p><em>If not set, this attribute must be set.</em>
     * @param quality The value for quality 
     * @return {@code this} builder for chained invocation
     */
    @Override
    @Deprecated
    @CanIgnoreReturnValue
    public final Builder quality(IdentifyingEhealthQuality quality) {
      checkNotIsSet(qualityIsSet(), "quality");
      this.quality = Objects.requireNonNull(quality, "quality");
      initBits &= ~INIT_BIT_QUALITY;
      return this;
    }

    /**
     * Initializes the {@link ResolvedOrganisation#getSpecialization() specialization} to {@code specialization}.
     * @param specialization The not-null value to set
     * @return {@code this} builder for use in a chained invocation
     */
    @Override
    @CanIgnoreReturnValue
    public final Builder specialization(Specialization specialization) {
      checkNotIsSet(specializationIsSet(), "specialization");
      this.specialization = Objects.requireNonNull(specialization, "specialization");
      optBits |= OPT_BIT_SPECIALIZATION;
      return this;
    }

    /**
     * Initializes the optional value {@link ResolvedOrganisation#getSpecialization() specialization} to specialization.
     * @param specialization The value for specialization
     * @return {@code this} builder for use in a chained invocation
     */
    @Override
    @CanIgnoreReturnValue
    public final Builder specialization(Optional<? extends Specialization> specialization) {
      checkNotIsSet(specializationIsSet(), "specialization");
      this.specialization = specialization.orElse(null);
      optBits |= OPT_BIT_SPECIALIZATION;
      return this;
    }

    /**
     * Initializes the value for the {@link ResolvedOrganisation#getName() name} attribute.
     * <p><em>If not set, this attribute must be set.</em>
     * @param name The value for name 
     * @return {@code this} builder for chained invocation
     */
    @Override
    @CanIgnoreReturnValue
    public final Builder name(String name) {
      checkNotIsSet(nameIsSet(), "name");
      this.name = Objects.requireNonNull(name, "name");
      initBits &= ~INIT_BIT_NAME;
      return this;
    }

    /**
     * Builds a new {@link ImmutableResolvedOrganisation ImmutableResolvedOrganisation}.
     * @return An immutable instance of ResolvedOrganisation
     * @throws java.lang.IllegalStateException if any required attributes are missing
     */
    @Override
    public ImmutableResolvedOrganisation build() {
      checkRequiredAttributes();
      return new ImmutableResolvedOrganisation(null, this.actorId, this.label, this.quality, this.specialization, this.name);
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

    private boolean nameIsSet() {
      return (initBits & INIT_BIT_NAME) == 0;
    }

    private static void checkNotIsSet(boolean isSet, String name) {
      if (isSet) throw new IllegalStateException("Builder of ResolvedOrganisation is strict, attribute is already set: ".concat(name));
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
      if (!nameIsSet()) attributes.add("name");
      return "Cannot build ResolvedOrganisation, some of required attributes are not set " + attributes;
    }
  }

  @Generated(from = "ResolvedOrganisation", generator = "Immutables")
  public interface BuildStart {
    LabelBuildStage actorId(HealthcareActorId actorId);
  }

  @Generated(from = "ResolvedOrganisation", generator = "Immutables")
  public interface ActorIdBuildStage extends BuildStart{

  }

  @Generated(from = "ResolvedOrganisation", generator = "Immutables")
  public interface LabelBuildStage {
    QualityBuildStage label(String label);
  }

  @Generated(from = "ResolvedOrganisation", generator = "Immutables")
  public interface QualityBuildStage {
    @Deprecated
    NameBuildStage quality(IdentifyingEhealthQuality quality);
  }

  @Generated(from = "ResolvedOrganisation", generator = "Immutables")
  public interface NameBuildStage {
    BuildFinal name(String name);
  }

  @Generated(from = "ResolvedOrganisation", generator = "Immutables")
  public interface BuildFinal {
    @CanIgnoreReturnValue
    BuildFinal specialization(Specialization specialization);
    @CanIgnoreReturnValue
    BuildFinal specialization(Optional<? extends Specialization> specialization);
    ImmutableResolvedOrganisation build();
  }
}
