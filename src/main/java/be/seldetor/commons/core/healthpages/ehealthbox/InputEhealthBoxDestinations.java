package be.seldetor.commons.core.healthpages.ehealthbox;

import be.seldetor.commons.core.domain.identifier.HealthcareActorId;
import be.seldetor.commons.core.domain.identifier.HealthcareProfileId;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.google.errorprone.annotations.CanIgnoreReturnValue;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Objects;
import java.util.Set;

import javax.annotation.CheckReturnValue;
import javax.annotation.Nullable;
import javax.annotation.ParametersAreNonnullByDefault;
import javax.annotation.concurrent.Immutable;

import org.immutables.value.Generated;

@ParametersAreNonnullByDefault
@Immutable
@CheckReturnValue
@Generated(from = "EhealthBoxDestinations", generator = "Immutables")
public final class InputEhealthBoxDestinations
    implements EhealthBoxDestinations {
  private final Set<EhealthBoxDestination> destinations;
  private final Set<HealthcareActorId> unknownHealthcareActorIds;
  private final Set<HealthcareActorId> unsupportedHealthcareActorIds;
  private final Set<HealthcareActorId> unreachableHealthcareActorIds;
  private final Set<HealthcareProfileId> unknownHealthcareProfileIds;
  private final Set<HealthcareProfileId> unsupportedHealthcareProfileIds;
  private final Set<HealthcareProfileId> unreachableHealthcareProfileIds;

  private InputEhealthBoxDestinations(Set<EhealthBoxDestination> destinations, Set<HealthcareActorId> unknownHealthcareActorIds, Set<HealthcareActorId> unsupportedHealthcareActorIds, Set<HealthcareActorId> unreachableHealthcareActorIds, Set<HealthcareProfileId> unknownHealthcareProfileIds, Set<HealthcareProfileId> unsupportedHealthcareProfileIds, Set<HealthcareProfileId> unreachableHealthcareProfileIds) {
    this.destinations = destinations;
    this.unknownHealthcareActorIds = unknownHealthcareActorIds;
    this.unsupportedHealthcareActorIds = unsupportedHealthcareActorIds;
    this.unreachableHealthcareActorIds = unreachableHealthcareActorIds;
    this.unknownHealthcareProfileIds = unknownHealthcareProfileIds;
    this.unsupportedHealthcareProfileIds = unsupportedHealthcareProfileIds;
    this.unreachableHealthcareProfileIds = unreachableHealthcareProfileIds;
  }

  /**
   * @return The value of the {@code destinations} attribute
   */
  @JsonProperty("destinations")
  @Override
  public Set<EhealthBoxDestination> getDestinations() {
    return destinations;
  }

  /**
   * @return The value of the {@code unknownHealthcareActorIds} attribute
   */
  @JsonProperty("unknownHealthcareActorIds")
  @Override
  public Set<HealthcareActorId> getUnknownHealthcareActorIds() {
    return unknownHealthcareActorIds;
  }

  /**
   * @return The value of the {@code unsupportedHealthcareActorIds} attribute
   */
  @JsonProperty("unsupportedHealthcareActorIds")
  @Override
  public Set<HealthcareActorId> getUnsupportedHealthcareActorIds() {
    return unsupportedHealthcareActorIds;
  }

  /**
   * @return The value of the {@code unreachableHealthcareActorIds} attribute
   */
  @JsonProperty("unreachableHealthcareActorIds")
  @Override
  public Set<HealthcareActorId> getUnreachableHealthcareActorIds() {
    return unreachableHealthcareActorIds;
  }

  /**
   * @return The value of the {@code unknownHealthcareProfileIds} attribute
   */
  @JsonProperty("unknownHealthcareProfileIds")
  @Override
  public Set<HealthcareProfileId> getUnknownHealthcareProfileIds() {
    return unknownHealthcareProfileIds;
  }

  /**
   * @return The value of the {@code unsupportedHealthcareProfileIds} attribute
   */
  @JsonProperty("unsupportedHealthcareProfileIds")
  @Override
  public Set<HealthcareProfileId> getUnsupportedHealthcareProfileIds() {
    return unsupportedHealthcareProfileIds;
  }

  /**
   * @return The value of the {@code unreachableHealthcareProfileIds} attribute
   */
  @JsonProperty("unreachableHealthcareProfileIds")
  @Override
  public Set<HealthcareProfileId> getUnreachableHealthcareProfileIds() {
    return unreachableHealthcareProfileIds;
  }

  /**
   * Copy the current immutable object by setting a value for the {@link EhealthBoxDestinations#getDestinations() destinations} attribute.
   * @param elements The elements to set
   * @return A modified copy of {@code this} object
   */
  public final InputEhealthBoxDestinations withDestinations(EhealthBoxDestination... elements) {
    Set<EhealthBoxDestination> newValue = createUnmodifiableSet(createSafeList(Arrays.asList(elements), false, false));
    return new InputEhealthBoxDestinations(newValue, this.unknownHealthcareActorIds, this.unsupportedHealthcareActorIds, this.unreachableHealthcareActorIds, this.unknownHealthcareProfileIds, this.unsupportedHealthcareProfileIds, this.unreachableHealthcareProfileIds);
  }

  /**
   * Copy the current immutable object with elements that replace the content of {@link EhealthBoxDestinations#getDestinations() destinations}.
   * A shallow reference equality check is used to prevent copying of the same value by returning {@code this}.
   * @param elements An iterable of destinations elements to set
   * @return A modified copy of {@code this} object
   */
  public final InputEhealthBoxDestinations withDestinations(Iterable<? extends EhealthBoxDestination> elements) {
    if (this.destinations == elements) return this;
    Set<EhealthBoxDestination> newValue = createUnmodifiableSet(createSafeList(elements, false, false));
    return new InputEhealthBoxDestinations(newValue, this.unknownHealthcareActorIds, this.unsupportedHealthcareActorIds, this.unreachableHealthcareActorIds, this.unknownHealthcareProfileIds, this.unsupportedHealthcareProfileIds, this.unreachableHealthcareProfileIds);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link EhealthBoxDestinations#getUnknownHealthcareActorIds() unknownHealthcareActorIds} attribute.
   * @param elements The elements to set
   * @return A modified copy of {@code this} object
   */
  public final InputEhealthBoxDestinations withUnknownHealthcareActorIds(HealthcareActorId... elements) {
    Set<HealthcareActorId> newValue = createUnmodifiableSet(createSafeList(Arrays.asList(elements), false, false));
    return new InputEhealthBoxDestinations(this.destinations, newValue, this.unsupportedHealthcareActorIds, this.unreachableHealthcareActorIds, this.unknownHealthcareProfileIds, this.unsupportedHealthcareProfileIds, this.unreachableHealthcareProfileIds);
  }

  /**
   * Copy the current immutable object with elements that replace the content of {@link EhealthBoxDestinations#getUnknownHealthcareActorIds() unknownHealthcareActorIds}.
   * A shallow reference equality check is used to prevent copying of the same value by returning {@code this}.
   * @param elements An iterable of unknownHealthcareActorIds elements to set
   * @return A modified copy of {@code this} object
   */
  public final InputEhealthBoxDestinations withUnknownHealthcareActorIds(Iterable<? extends HealthcareActorId> elements) {
    if (this.unknownHealthcareActorIds == elements) return this;
    Set<HealthcareActorId> newValue = createUnmodifiableSet(createSafeList(elements, false, false));
    return new InputEhealthBoxDestinations(this.destinations, newValue, this.unsupportedHealthcareActorIds, this.unreachableHealthcareActorIds, this.unknownHealthcareProfileIds, this.unsupportedHealthcareProfileIds, this.unreachableHealthcareProfileIds);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link EhealthBoxDestinations#getUnsupportedHealthcareActorIds() unsupportedHealthcareActorIds} attribute.
   * @param elements The elements to set
   * @return A modified copy of {@code this} object
   */
  public final InputEhealthBoxDestinations withUnsupportedHealthcareActorIds(HealthcareActorId... elements) {
    Set<HealthcareActorId> newValue = createUnmodifiableSet(createSafeList(Arrays.asList(elements), false, false));
    return new InputEhealthBoxDestinations(this.destinations, this.unknownHealthcareActorIds, newValue, this.unreachableHealthcareActorIds, this.unknownHealthcareProfileIds, this.unsupportedHealthcareProfileIds, this.unreachableHealthcareProfileIds);
  }

  /**
   * Copy the current immutable object with elements that replace the content of {@link EhealthBoxDestinations#getUnsupportedHealthcareActorIds() unsupportedHealthcareActorIds}.
   * A shallow reference equality check is used to prevent copying of the same value by returning {@code this}.
   * @param elements An iterable of unsupportedHealthcareActorIds elements to set
   * @return A modified copy of {@code this} object
   */
  public final InputEhealthBoxDestinations withUnsupportedHealthcareActorIds(Iterable<? extends HealthcareActorId> elements) {
    if (this.unsupportedHealthcareActorIds == elements) return this;
    Set<HealthcareActorId> newValue = createUnmodifiableSet(createSafeList(elements, false, false));
    return new InputEhealthBoxDestinations(this.destinations, this.unknownHealthcareActorIds, newValue, this.unreachableHealthcareActorIds, this.unknownHealthcareProfileIds, this.unsupportedHealthcareProfileIds, this.unreachableHealthcareProfileIds);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link EhealthBoxDestinations#getUnreachableHealthcareActorIds() unreachableHealthcareActorIds} attribute.
   * @param elements The elements to set
   * @return A modified copy of {@code this} object
   */
  public final InputEhealthBoxDestinations withUnreachableHealthcareActorIds(HealthcareActorId... elements) {
    Set<HealthcareActorId> newValue = createUnmodifiableSet(createSafeList(Arrays.asList(elements), false, false));
    return new InputEhealthBoxDestinations(this.destinations, this.unknownHealthcareActorIds, this.unsupportedHealthcareActorIds, newValue, this.unknownHealthcareProfileIds, this.unsupportedHealthcareProfileIds, this.unreachableHealthcareProfileIds);
  }

  /**
   * Copy the current immutable object with elements that replace the content of {@link EhealthBoxDestinations#getUnreachableHealthcareActorIds() unreachableHealthcareActorIds}.
   * A shallow reference equality check is used to prevent copying of the same value by returning {@code this}.
   * @param elements An iterable of unreachableHealthcareActorIds elements to set
   * @return A modified copy of {@code this} object
   */
  public final InputEhealthBoxDestinations withUnreachableHealthcareActorIds(Iterable<? extends HealthcareActorId> elements) {
    if (this.unreachableHealthcareActorIds == elements) return this;
    Set<HealthcareActorId> newValue = createUnmodifiableSet(createSafeList(elements, false, false));
    return new InputEhealthBoxDestinations(this.destinations, this.unknownHealthcareActorIds, this.unsupportedHealthcareActorIds, newValue, this.unknownHealthcareProfileIds, this.unsupportedHealthcareProfileIds, this.unreachableHealthcareProfileIds);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link EhealthBoxDestinations#getUnknownHealthcareProfileIds() unknownHealthcareProfileIds} attribute.
   * @param elements The elements to set
   * @return A modified copy of {@code this} object
   */
  public final InputEhealthBoxDestinations withUnknownHealthcareProfileIds(HealthcareProfileId... elements) {
    Set<HealthcareProfileId> newValue = createUnmodifiableSet(createSafeList(Arrays.asList(elements), false, false));
    return new InputEhealthBoxDestinations(this.destinations, this.unknownHealthcareActorIds, this.unsupportedHealthcareActorIds, this.unreachableHealthcareActorIds, newValue, this.unsupportedHealthcareProfileIds, this.unreachableHealthcareProfileIds);
  }

  /**
   * Copy the current immutable object with elements that replace the content of {@link EhealthBoxDestinations#getUnknownHealthcareProfileIds() unknownHealthcareProfileIds}.
   * A shallow reference equality check is used to prevent copying of the same value by returning {@code this}.
   * @param elements An iterable of unknownHealthcareProfileIds elements to set
   * @return A modified copy of {@code this} object
   */
  public final InputEhealthBoxDestinations withUnknownHealthcareProfileIds(Iterable<? extends HealthcareProfileId> elements) {
    if (this.unknownHealthcareProfileIds == elements) return this;
    Set<HealthcareProfileId> newValue = createUnmodifiableSet(createSafeList(elements, false, false));
    return new InputEhealthBoxDestinations(this.destinations, this.unknownHealthcareActorIds, this.unsupportedHealthcareActorIds, this.unreachableHealthcareActorIds, newValue, this.unsupportedHealthcareProfileIds, this.unreachableHealthcareProfileIds);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link EhealthBoxDestinations#getUnsupportedHealthcareProfileIds() unsupportedHealthcareProfileIds} attribute.
   * @param elements The elements to set
   * @return A modified copy of {@code this} object
   */
  public final InputEhealthBoxDestinations withUnsupportedHealthcareProfileIds(HealthcareProfileId... elements) {
    Set<HealthcareProfileId> newValue = createUnmodifiableSet(createSafeList(Arrays.asList(elements), false, false));
    return new InputEhealthBoxDestinations(this.destinations, this.unknownHealthcareActorIds, this.unsupportedHealthcareActorIds, this.unreachableHealthcareActorIds, this.unknownHealthcareProfileIds, newValue, this.unreachableHealthcareProfileIds);
  }

  /**
   * Copy the current immutable object with elements that replace the content of {@link EhealthBoxDestinations#getUnsupportedHealthcareProfileIds() unsupportedHealthcareProfileIds}.
   * A shallow reference equality check is used to prevent copying of the same value by returning {@code this}.
   * @param elements An iterable of unsupportedHealthcareProfileIds elements to set
   * @return A modified copy of {@code this} object
   */
  public final InputEhealthBoxDestinations withUnsupportedHealthcareProfileIds(Iterable<? extends HealthcareProfileId> elements) {
    if (this.unsupportedHealthcareProfileIds == elements) return this;
    Set<HealthcareProfileId> newValue = createUnmodifiableSet(createSafeList(elements, false, false));
    return new InputEhealthBoxDestinations(this.destinations, this.unknownHealthcareActorIds, this.unsupportedHealthcareActorIds, this.unreachableHealthcareActorIds, this.unknownHealthcareProfileIds, newValue, this.unreachableHealthcareProfileIds);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link EhealthBoxDestinations#getUnreachableHealthcareProfileIds() unreachableHealthcareProfileIds} attribute.
   * @param elements The elements to set
   * @return A modified copy of {@code this} object
   */
  public final InputEhealthBoxDestinations withUnreachableHealthcareProfileIds(HealthcareProfileId... elements) {
    Set<HealthcareProfileId> newValue = createUnmodifiableSet(createSafeList(Arrays.asList(elements), false, false));
    return new InputEhealthBoxDestinations(this.destinations, this.unknownHealthcareActorIds, this.unsupportedHealthcareActorIds, this.unreachableHealthcareActorIds, this.unknownHealthcareProfileIds, this.unsupportedHealthcareProfileIds, newValue);
  }

  /**
   * Copy the current immutable object with elements that replace the content of {@link EhealthBoxDestinations#getUnreachableHealthcareProfileIds() unreachableHealthcareProfileIds}.
   * A shallow reference equality check is used to prevent copying of the same value by returning {@code this}.
   * @param elements An iterable of unreachableHealthcareProfileIds elements to set
   * @return A modified copy of {@code this} object
   */
  public final InputEhealthBoxDestinations withUnreachableHealthcareProfileIds(Iterable<? extends HealthcareProfileId> elements) {
    if (this.unreachableHealthcareProfileIds == elements) return this;
    Set<HealthcareProfileId> newValue = createUnmodifiableSet(createSafeList(elements, false, false));
    return new InputEhealthBoxDestinations(this.destinations, this.unknownHealthcareActorIds, this.unsupportedHealthcareActorIds, this.unreachableHealthcareActorIds, this.unknownHealthcareProfileIds, this.unsupportedHealthcareProfileIds, newValue);
  }

  /**
   * This instance is equal to all instances of {@code InputEhealthBoxDestinations} that have equal attribute values.
   * @return {@code true} if {@code this} is equal to {@code another} instance
   */
  @Override
  public boolean equals(@Nullable Object another) {
    if (this == another) return true;
    return another instanceof InputEhealthBoxDestinations
        && equalsByValue((InputEhealthBoxDestinations) another);
  }

  private boolean equalsByValue(InputEhealthBoxDestinations another) {
    return destinations.equals(another.destinations)
        && unknownHealthcareActorIds.equals(another.unknownHealthcareActorIds)
        && unsupportedHealthcareActorIds.equals(another.unsupportedHealthcareActorIds)
        && unreachableHealthcareActorIds.equals(another.unreachableHealthcareActorIds)
        && unknownHealthcareProfileIds.equals(another.unknownHealthcareProfileIds)
        && unsupportedHealthcareProfileIds.equals(another.unsupportedHealthcareProfileIds)
        && unreachableHealthcareProfileIds.equals(another.unreachableHealthcareProfileIds);
  }

  /**
   * Computes a hash code from attributes: {@code destinations}, {@code unknownHealthcareActorIds}, {@code unsupportedHealthcareActorIds}, {@code unreachableHealthcareActorIds}, {@code unknownHealthcareProfileIds}, {@code unsupportedHealthcareProfileIds}, {@code unreachableHealthcareProfileIds}.
   * @return hashCode value
   */
  @Override
  public int hashCode() {
    int h = 5381;
    h += (h << 5) + destinations.hashCode();
    h += (h << 5) + unknownHealthcareActorIds.hashCode();
    h += (h << 5) + unsupportedHealthcareActorIds.hashCode();
    h += (h << 5) + unreachableHealthcareActorIds.hashCode();
    h += (h << 5) + unknownHealthcareProfileIds.hashCode();
    h += (h << 5) + unsupportedHealthcareProfileIds.hashCode();
    h += (h << 5) + unreachableHealthcareProfileIds.hashCode();
    return h;
  }

  /**
   * Prints the immutable value {@code EhealthBoxDestinations} with attribute values.
   * @return A string representation of the value
   */
  @Override
  public String toString() {
    return "EhealthBoxDestinations{"
        + "destinations=" + destinations
        + ", unknownHealthcareActorIds=" + unknownHealthcareActorIds
        + ", unsupportedHealthcareActorIds=" + unsupportedHealthcareActorIds
        + ", unreachableHealthcareActorIds=" + unreachableHealthcareActorIds
        + ", unknownHealthcareProfileIds=" + unknownHealthcareProfileIds
        + ", unsupportedHealthcareProfileIds=" + unsupportedHealthcareProfileIds
        + ", unreachableHealthcareProfileIds=" + unreachableHealthcareProfileIds
        + "}";
  }

  /**
   * Utility type used to correctly read immutable object from JSON representation.
   * @deprecated Do not use this type directly, it exists only for the <em>Jackson</em>-binding infrastructure
   */
  @Deprecated
  @JsonDeserialize
  @Generated(from = "EhealthBoxDestinations", generator = "Immutables")
  static final class Json
      implements EhealthBoxDestinations {
    @JsonIgnore
    @Nullable
    Set<EhealthBoxDestination> _destinations = Collections.emptySet();
    @JsonIgnore
    @Nullable
    Set<HealthcareActorId> _unknownHealthcareActorIds = Collections.emptySet();
    @JsonIgnore
    @Nullable
    Set<HealthcareActorId> _unsupportedHealthcareActorIds = Collections.emptySet();
    @JsonIgnore
    @Nullable
    Set<HealthcareActorId> _unreachableHealthcareActorIds = Collections.emptySet();
    @JsonIgnore
    @Nullable
    Set<HealthcareProfileId> _unknownHealthcareProfileIds = Collections.emptySet();
    @JsonIgnore
    @Nullable
    Set<HealthcareProfileId> _unsupportedHealthcareProfileIds = Collections.emptySet();
    @JsonIgnore
    @Nullable
    Set<HealthcareProfileId> _unreachableHealthcareProfileIds = Collections.emptySet();

    @JsonProperty("destinations")
    public void setDestinations(Set<EhealthBoxDestination> destinations) {
      this._destinations = destinations;
    }

    @JsonProperty("unknownHealthcareActorIds")
    public void setUnknownHealthcareActorIds(Set<HealthcareActorId> unknownHealthcareActorIds) {
      this._unknownHealthcareActorIds = unknownHealthcareActorIds;
    }

    @JsonProperty("unsupportedHealthcareActorIds")
    public void setUnsupportedHealthcareActorIds(Set<HealthcareActorId> unsupportedHealthcareActorIds) {
      this._unsupportedHealthcareActorIds = unsupportedHealthcareActorIds;
    }

    @JsonProperty("unreachableHealthcareActorIds")
    public void setUnreachableHealthcareActorIds(Set<HealthcareActorId> unreachableHealthcareActorIds) {
      this._unreachableHealthcareActorIds = unreachableHealthcareActorIds;
    }

    @JsonProperty("unknownHealthcareProfileIds")
    public void setUnknownHealthcareProfileIds(Set<HealthcareProfileId> unknownHealthcareProfileIds) {
      this._unknownHealthcareProfileIds = unknownHealthcareProfileIds;
    }

    @JsonProperty("unsupportedHealthcareProfileIds")
    public void setUnsupportedHealthcareProfileIds(Set<HealthcareProfileId> unsupportedHealthcareProfileIds) {
      this._unsupportedHealthcareProfileIds = unsupportedHealthcareProfileIds;
    }

    @JsonProperty("unreachableHealthcareProfileIds")
    public void setUnreachableHealthcareProfileIds(Set<HealthcareProfileId> unreachableHealthcareProfileIds) {
      this._unreachableHealthcareProfileIds = unreachableHealthcareProfileIds;
    }

    @Override
    public Set<EhealthBoxDestination> getDestinations() { throw new UnsupportedOperationException(); }

    @Override
    public Set<HealthcareActorId> getUnknownHealthcareActorIds() { throw new UnsupportedOperationException(); }

    @Override
    public Set<HealthcareActorId> getUnsupportedHealthcareActorIds() { throw new UnsupportedOperationException(); }

    @Override
    public Set<HealthcareActorId> getUnreachableHealthcareActorIds() { throw new UnsupportedOperationException(); }

    @Override
    public Set<HealthcareProfileId> getUnknownHealthcareProfileIds() { throw new UnsupportedOperationException(); }

    @Override
    public Set<HealthcareProfileId> getUnsupportedHealthcareProfileIds() { throw new UnsupportedOperationException(); }

    @Override
    public Set<HealthcareProfileId> getUnreachableHealthcareProfileIds() { throw new UnsupportedOperationException(); }
  }

  /**
   * @param json A JSON-bindable data structure
   * @return An immutable value type
   * @deprecated Do not use this method directly, it exists only for the <em>Jackson</em>-binding infrastructure
   */
  @Deprecated
  @JsonCreator(mode = JsonCreator.Mode.DELEGATING)
  static InputEhealthBoxDestinations fromJson(Json json) {
    Builder builder = builder();
    if (json._destinations != null) {
      builder.addAllDestinations(json._destinations);
    }
    if (json._unknownHealthcareActorIds != null) {
      builder.addAllUnknownHealthcareActorIds(json._unknownHealthcareActorIds);
    }
    if (json._unsupportedHealthcareActorIds != null) {
      builder.addAllUnsupportedHealthcareActorIds(json._unsupportedHealthcareActorIds);
    }
    if (json._unreachableHealthcareActorIds != null) {
      builder.addAllUnreachableHealthcareActorIds(json._unreachableHealthcareActorIds);
    }
    if (json._unknownHealthcareProfileIds != null) {
      builder.addAllUnknownHealthcareProfileIds(json._unknownHealthcareProfileIds);
    }
    if (json._unsupportedHealthcareProfileIds != null) {
      builder.addAllUnsupportedHealthcareProfileIds(json._unsupportedHealthcareProfileIds);
    }
    if (json._unreachableHealthcareProfileIds != null) {
      builder.addAllUnreachableHealthcareProfileIds(json._unreachableHealthcareProfileIds);
    }
    return builder.build();
  }

  /**
   * Creates an immutable copy of a {@link EhealthBoxDestinations} value.
   * Uses accessors to get values to initialize the new immutable instance.
   * If an instance is already immutable, it is returned as is.
   * @param instance The instance to copy
   * @return A copied immutable EhealthBoxDestinations instance
   */
  public static InputEhealthBoxDestinations copyOf(EhealthBoxDestinations instance) {
    if (instance instanceof InputEhealthBoxDestinations) {
      return (InputEhealthBoxDestinations) instance;
    }
    return InputEhealthBoxDestinations.builder()
        .from(instance)
        .build();
  }

  /**
   * Creates a builder for {@link InputEhealthBoxDestinations InputEhealthBoxDestinations}.
   * <pre>
   * InputEhealthBoxDestinations.builder()
   *    .addDestination|addAllDestinations(java.util.Set&lt;be.seldetor.commons.core.healthpages.ehealthbox.EhealthBoxDestination&gt; destinations) // {@link EhealthBoxDestinations#getDestinations() destinations} set
   *    .addUnknownHealthcareActorId|addAllUnknownHealthcareActorIds(java.util.Set&lt;be.seldetor.commons.core.domain.identifier.HealthcareActorId&gt; unknownHealthcareActorIds) // {@link EhealthBoxDestinations#getUnknownHealthcareActorIds() unknownHealthcareActorIds} set
   *    .addUnsupportedHealthcareActorId|addAllUnsupportedHealthcareActorIds(java.util.Set&lt;be.seldetor.commons.core.domain.identifier.HealthcareActorId&gt; unsupportedHealthcareActorIds) // {@link EhealthBoxDestinations#getUnsupportedHealthcareActorIds() unsupportedHealthcareActorIds} set
   *    .addUnreachableHealthcareActorId|addAllUnreachableHealthcareActorIds(java.util.Set&lt;be.seldetor.commons.core.domain.identifier.HealthcareActorId&gt; unreachableHealthcareActorIds) // {@link EhealthBoxDestinations#getUnreachableHealthcareActorIds() unreachableHealthcareActorIds} set
   *    .addUnknownHealthcareProfileId|addAllUnknownHealthcareProfileIds(java.util.Set&lt;be.seldetor.commons.core.domain.identifier.HealthcareProfileId&gt; unknownHealthcareProfileIds) // {@link EhealthBoxDestinations#getUnknownHealthcareProfileIds() unknownHealthcareProfileIds} set
   *    .addUnsupportedHealthcareProfileId|addAllUnsupportedHealthcareProfileIds(java.util.Set&lt;be.seldetor.commons.core.domain.identifier.HealthcareProfileId&gt; unsupportedHealthcareProfileIds) // {@link EhealthBoxDestinations#getUnsupportedHealthcareProfileIds() unsupportedHealthcareProfileIds} set
   *    .addUnreachableHealthcareProfileId|addAllUnreachableHealthcareProfileIds(java.util.Set&lt;be.seldetor.commons.core.domain.identifier.HealthcareProfileId&gt; unreachableHealthcareProfileIds) // {@link EhealthBoxDestinations#getUnreachableHealthcareProfileIds() unreachableHealthcareProfileIds} set
   *    .build();
   * </pre>
   * @return A new InputEhealthBoxDestinations builder
   */
  public static Builder builder() {
    return new Builder();
  }

  /**
   * Builds instances of type {@link InputEhealthBoxDestinations InputEhealthBoxDestinations}.
   * Initialize attributes and then invoke the {@link #build()} method to create an
   * immutable instance.
   * <p><em>{@code Builder} is not thread-safe and generally should not be stored in a field or collection,
   * but instead used immediately to create instances.</em>
   */
  @Generated(from = "EhealthBoxDestinations", generator = "Immutables")
  public static final class Builder {
    private List<EhealthBoxDestination> destinations = new ArrayList<EhealthBoxDestination>();
    private List<HealthcareActorId> unknownHealthcareActorIds = new ArrayList<HealthcareActorId>();
    private List<HealthcareActorId> unsupportedHealthcareActorIds = new ArrayList<HealthcareActorId>();
    private List<HealthcareActorId> unreachableHealthcareActorIds = new ArrayList<HealthcareActorId>();
    private List<HealthcareProfileId> unknownHealthcareProfileIds = new ArrayList<HealthcareProfileId>();
    private List<HealthcareProfileId> unsupportedHealthcareProfileIds = new ArrayList<HealthcareProfileId>();
    private List<HealthcareProfileId> unreachableHealthcareProfileIds = new ArrayList<HealthcareProfileId>();

    private Builder() {
    }

    /**
     * Fill a builder with attribute values from the provided {@code EhealthBoxDestinations} instance.
     * Collection elements and entries will be added, not replaced.
     * @param instance The instance from which to copy values
     * @return {@code this} builder for use in a chained invocation
     */
    @CanIgnoreReturnValue 
    public final Builder from(EhealthBoxDestinations instance) {
      Objects.requireNonNull(instance, "instance");
      addAllDestinations(instance.getDestinations());
      addAllUnknownHealthcareActorIds(instance.getUnknownHealthcareActorIds());
      addAllUnsupportedHealthcareActorIds(instance.getUnsupportedHealthcareActorIds());
      addAllUnreachableHealthcareActorIds(instance.getUnreachableHealthcareActorIds());
      addAllUnknownHealthcareProfileIds(instance.getUnknownHealthcareProfileIds());
      addAllUnsupportedHealthcareProfileIds(instance.getUnsupportedHealthcareProfileIds());
      addAllUnreachableHealthcareProfileIds(instance.getUnreachableHealthcareProfileIds());
      return this;
    }

    /**
     * Adds one element to {@link EhealthBoxDestinations#getDestinations() destinations} set.
     * @param element A destinations element
     * @return {@code this} builder for use in a chained invocation
     */
    @CanIgnoreReturnValue 
    public final Builder addDestination(@Nullable EhealthBoxDestination element) {
      this.destinations.add(element);
      return this;
    }

    /**
     * Adds elements to {@link EhealthBoxDestinations#getDestinations() destinations} set.
     * @param elements An array of destinations elements
     * @return {@code this} builder for use in a chained invocation
     */
    @CanIgnoreReturnValue 
    public final Builder addDestinations(EhealthBoxDestination... elements) {
      for (EhealthBoxDestination element : elements) {
        this.destinations.add(element);
      }
      return this;
    }


    /**
     * Sets or replaces all elements for {@link EhealthBoxDestinations#getDestinations() destinations} set.
     * @param elements An iterable of destinations elements
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("destinations")
    @CanIgnoreReturnValue 
    public final Builder destinations(Iterable<? extends EhealthBoxDestination> elements) {
      this.destinations.clear();
      return addAllDestinations(elements);
    }

    /**
     * Adds elements to {@link EhealthBoxDestinations#getDestinations() destinations} set.
     * @param elements An iterable of destinations elements
     * @return {@code this} builder for use in a chained invocation
     */
    @CanIgnoreReturnValue 
    public final Builder addAllDestinations(Iterable<? extends EhealthBoxDestination> elements) {
      for (EhealthBoxDestination element : elements) {
        this.destinations.add(element);
      }
      return this;
    }

    /**
     * Adds one element to {@link EhealthBoxDestinations#getUnknownHealthcareActorIds() unknownHealthcareActorIds} set.
     * @param element A unknownHealthcareActorIds element
     * @return {@code this} builder for use in a chained invocation
     */
    @CanIgnoreReturnValue 
    public final Builder addUnknownHealthcareActorId(@Nullable HealthcareActorId element) {
      this.unknownHealthcareActorIds.add(element);
      return this;
    }

    /**
     * Adds elements to {@link EhealthBoxDestinations#getUnknownHealthcareActorIds() unknownHealthcareActorIds} set.
     * @param elements An array of unknownHealthcareActorIds elements
     * @return {@code this} builder for use in a chained invocation
     */
    @CanIgnoreReturnValue 
    public final Builder addUnknownHealthcareActorIds(HealthcareActorId... elements) {
      for (HealthcareActorId element : elements) {
        this.unknownHealthcareActorIds.add(element);
      }
      return this;
    }


    /**
     * Sets or replaces all elements for {@link EhealthBoxDestinations#getUnknownHealthcareActorIds() unknownHealthcareActorIds} set.
     * @param elements An iterable of unknownHealthcareActorIds elements
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("unknownHealthcareActorIds")
    @CanIgnoreReturnValue 
    public final Builder unknownHealthcareActorIds(Iterable<? extends HealthcareActorId> elements) {
      this.unknownHealthcareActorIds.clear();
      return addAllUnknownHealthcareActorIds(elements);
    }

    /**
     * Adds elements to {@link EhealthBoxDestinations#getUnknownHealthcareActorIds() unknownHealthcareActorIds} set.
     * @param elements An iterable of unknownHealthcareActorIds elements
     * @return {@code this} builder for use in a chained invocation
     */
    @CanIgnoreReturnValue 
    public final Builder addAllUnknownHealthcareActorIds(Iterable<? extends HealthcareActorId> elements) {
      for (HealthcareActorId element : elements) {
        this.unknownHealthcareActorIds.add(element);
      }
      return this;
    }

    /**
     * Adds one element to {@link EhealthBoxDestinations#getUnsupportedHealthcareActorIds() unsupportedHealthcareActorIds} set.
     * @param element A unsupportedHealthcareActorIds element
     * @return {@code this} builder for use in a chained invocation
     */
    @CanIgnoreReturnValue 
    public final Builder addUnsupportedHealthcareActorId(@Nullable HealthcareActorId element) {
      this.unsupportedHealthcareActorIds.add(element);
      return this;
    }

    /**
     * Adds elements to {@link EhealthBoxDestinations#getUnsupportedHealthcareActorIds() unsupportedHealthcareActorIds} set.
     * @param elements An array of unsupportedHealthcareActorIds elements
     * @return {@code this} builder for use in a chained invocation
     */
    @CanIgnoreReturnValue 
    public final Builder addUnsupportedHealthcareActorIds(HealthcareActorId... elements) {
      for (HealthcareActorId element : elements) {
        this.unsupportedHealthcareActorIds.add(element);
      }
      return this;
    }


    /**
     * Sets or replaces all elements for {@link EhealthBoxDestinations#getUnsupportedHealthcareActorIds() unsupportedHealthcareActorIds} set.
     * @param elements An iterable of unsupportedHealthcareActorIds elements
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("unsupportedHealthcareActorIds")
    @CanIgnoreReturnValue 
    public final Builder unsupportedHealthcareActorIds(Iterable<? extends HealthcareActorId> elements) {
      this.unsupportedHealthcareActorIds.clear();
      return addAllUnsupportedHealthcareActorIds(elements);
    }

    /**
     * Adds elements to {@link EhealthBoxDestinations#getUnsupportedHealthcareActorIds() unsupportedHealthcareActorIds} set.
     * @param elements An iterable of unsupportedHealthcareActorIds elements
     * @return {@code this} builder for use in a chained invocation
     */
    @CanIgnoreReturnValue 
    public final Builder addAllUnsupportedHealthcareActorIds(Iterable<? extends HealthcareActorId> elements) {
      for (HealthcareActorId element : elements) {
        this.unsupportedHealthcareActorIds.add(element);
      }
      return this;
    }

    /**
     * Adds one element to {@link EhealthBoxDestinations#getUnreachableHealthcareActorIds() unreachableHealthcareActorIds} set.
     * @param element A unreachableHealthcareActorIds element
     * @return {@code this} builder for use in a chained invocation
     */
    @CanIgnoreReturnValue 
    public final Builder addUnreachableHealthcareActorId(@Nullable HealthcareActorId element) {
      this.unreachableHealthcareActorIds.add(element);
      return this;
    }

    /**
     * Adds elements to {@link EhealthBoxDestinations#getUnreachableHealthcareActorIds() unreachableHealthcareActorIds} set.
     * @param elements An array of unreachableHealthcareActorIds elements
     * @return {@code this} builder for use in a chained invocation
     */
    @CanIgnoreReturnValue 
    public final Builder addUnreachableHealthcareActorIds(HealthcareActorId... elements) {
      for (HealthcareActorId element : elements) {
        this.unreachableHealthcareActorIds.add(element);
      }
      return this;
    }


    /**
     * Sets or replaces all elements for {@link EhealthBoxDestinations#getUnreachableHealthcareActorIds() unreachableHealthcareActorIds} set.
     * @param elements An iterable of unreachableHealthcareActorIds elements
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("unreachableHealthcareActorIds")
    @CanIgnoreReturnValue 
    public final Builder unreachableHealthcareActorIds(Iterable<? extends HealthcareActorId> elements) {
      this.unreachableHealthcareActorIds.clear();
      return addAllUnreachableHealthcareActorIds(elements);
    }

    /**
     * Adds elements to {@link EhealthBoxDestinations#getUnreachableHealthcareActorIds() unreachableHealthcareActorIds} set.
     * @param elements An iterable of unreachableHealthcareActorIds elements
     * @return {@code this} builder for use in a chained invocation
     */
    @CanIgnoreReturnValue 
    public final Builder addAllUnreachableHealthcareActorIds(Iterable<? extends HealthcareActorId> elements) {
      for (HealthcareActorId element : elements) {
        this.unreachableHealthcareActorIds.add(element);
      }
      return this;
    }

    /**
     * Adds one element to {@link EhealthBoxDestinations#getUnknownHealthcareProfileIds() unknownHealthcareProfileIds} set.
     * @param element A unknownHealthcareProfileIds element
     * @return {@code this} builder for use in a chained invocation
     */
    @CanIgnoreReturnValue 
    public final Builder addUnknownHealthcareProfileId(@Nullable HealthcareProfileId element) {
      this.unknownHealthcareProfileIds.add(element);
      return this;
    }

    /**
     * Adds elements to {@link EhealthBoxDestinations#getUnknownHealthcareProfileIds() unknownHealthcareProfileIds} set.
     * @param elements An array of unknownHealthcareProfileIds elements
     * @return {@code this} builder for use in a chained invocation
     */
    @CanIgnoreReturnValue 
    public final Builder addUnknownHealthcareProfileIds(HealthcareProfileId... elements) {
      for (HealthcareProfileId element : elements) {
        this.unknownHealthcareProfileIds.add(element);
      }
      return this;
    }


    /**
     * Sets or replaces all elements for {@link EhealthBoxDestinations#getUnknownHealthcareProfileIds() unknownHealthcareProfileIds} set.
     * @param elements An iterable of unknownHealthcareProfileIds elements
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("unknownHealthcareProfileIds")
    @CanIgnoreReturnValue 
    public final Builder unknownHealthcareProfileIds(Iterable<? extends HealthcareProfileId> elements) {
      this.unknownHealthcareProfileIds.clear();
      return addAllUnknownHealthcareProfileIds(elements);
    }

    /**
     * Adds elements to {@link EhealthBoxDestinations#getUnknownHealthcareProfileIds() unknownHealthcareProfileIds} set.
     * @param elements An iterable of unknownHealthcareProfileIds elements
     * @return {@code this} builder for use in a chained invocation
     */
    @CanIgnoreReturnValue 
    public final Builder addAllUnknownHealthcareProfileIds(Iterable<? extends HealthcareProfileId> elements) {
      for (HealthcareProfileId element : elements) {
        this.unknownHealthcareProfileIds.add(element);
      }
      return this;
    }

    /**
     * Adds one element to {@link EhealthBoxDestinations#getUnsupportedHealthcareProfileIds() unsupportedHealthcareProfileIds} set.
     * @param element A unsupportedHealthcareProfileIds element
     * @return {@code this} builder for use in a chained invocation
     */
    @CanIgnoreReturnValue 
    public final Builder addUnsupportedHealthcareProfileId(@Nullable HealthcareProfileId element) {
      this.unsupportedHealthcareProfileIds.add(element);
      return this;
    }

    /**
     * Adds elements to {@link EhealthBoxDestinations#getUnsupportedHealthcareProfileIds() unsupportedHealthcareProfileIds} set.
     * @param elements An array of unsupportedHealthcareProfileIds elements
     * @return {@code this} builder for use in a chained invocation
     */
    @CanIgnoreReturnValue 
    public final Builder addUnsupportedHealthcareProfileIds(HealthcareProfileId... elements) {
      for (HealthcareProfileId element : elements) {
        this.unsupportedHealthcareProfileIds.add(element);
      }
      return this;
    }


    /**
     * Sets or replaces all elements for {@link EhealthBoxDestinations#getUnsupportedHealthcareProfileIds() unsupportedHealthcareProfileIds} set.
     * @param elements An iterable of unsupportedHealthcareProfileIds elements
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("unsupportedHealthcareProfileIds")
    @CanIgnoreReturnValue 
    public final Builder unsupportedHealthcareProfileIds(Iterable<? extends HealthcareProfileId> elements) {
      this.unsupportedHealthcareProfileIds.clear();
      return addAllUnsupportedHealthcareProfileIds(elements);
    }

    /**
     * Adds elements to {@link EhealthBoxDestinations#getUnsupportedHealthcareProfileIds() unsupportedHealthcareProfileIds} set.
     * @param elements An iterable of unsupportedHealthcareProfileIds elements
     * @return {@code this} builder for use in a chained invocation
     */
    @CanIgnoreReturnValue 
    public final Builder addAllUnsupportedHealthcareProfileIds(Iterable<? extends HealthcareProfileId> elements) {
      for (HealthcareProfileId element : elements) {
        this.unsupportedHealthcareProfileIds.add(element);
      }
      return this;
    }

    /**
     * Adds one element to {@link EhealthBoxDestinations#getUnreachableHealthcareProfileIds() unreachableHealthcareProfileIds} set.
     * @param element A unreachableHealthcareProfileIds element
     * @return {@code this} builder for use in a chained invocation
     */
    @CanIgnoreReturnValue 
    public final Builder addUnreachableHealthcareProfileId(@Nullable HealthcareProfileId element) {
      this.unreachableHealthcareProfileIds.add(element);
      return this;
    }

    /**
     * Adds elements to {@link EhealthBoxDestinations#getUnreachableHealthcareProfileIds() unreachableHealthcareProfileIds} set.
     * @param elements An array of unreachableHealthcareProfileIds elements
     * @return {@code this} builder for use in a chained invocation
     */
    @CanIgnoreReturnValue 
    public final Builder addUnreachableHealthcareProfileIds(HealthcareProfileId... elements) {
      for (HealthcareProfileId element : elements) {
        this.unreachableHealthcareProfileIds.add(element);
      }
      return this;
    }


    /**
     * Sets or replaces all elements for {@link EhealthBoxDestinations#getUnreachableHealthcareProfileIds() unreachableHealthcareProfileIds} set.
     * @param elements An iterable of unreachableHealthcareProfileIds elements
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("unreachableHealthcareProfileIds")
    @CanIgnoreReturnValue 
    public final Builder unreachableHealthcareProfileIds(Iterable<? extends HealthcareProfileId> elements) {
      this.unreachableHealthcareProfileIds.clear();
      return addAllUnreachableHealthcareProfileIds(elements);
    }

    /**
     * Adds elements to {@link EhealthBoxDestinations#getUnreachableHealthcareProfileIds() unreachableHealthcareProfileIds} set.
     * @param elements An iterable of unreachableHealthcareProfileIds elements
     * @return {@code this} builder for use in a chained invocation
     */
    @CanIgnoreReturnValue 
    public final Builder addAllUnreachableHealthcareProfileIds(Iterable<? extends HealthcareProfileId> elements) {
      for (HealthcareProfileId element : elements) {
        this.unreachableHealthcareProfileIds.add(element);
      }
      return this;
    }

    /**
     * Builds a new {@link InputEhealthBoxDestinations InputEhealthBoxDestinations}.
     * @return An immutable instance of EhealthBoxDestinations
     */
    public InputEhealthBoxDestinations build() {
      return new InputEhealthBoxDestinations(
          createUnmodifiableSet(destinations),
          createUnmodifiableSet(unknownHealthcareActorIds),
          createUnmodifiableSet(unsupportedHealthcareActorIds),
          createUnmodifiableSet(unreachableHealthcareActorIds),
          createUnmodifiableSet(unknownHealthcareProfileIds),
          createUnmodifiableSet(unsupportedHealthcareProfileIds),
          createUnmodifiableSet(unreachableHealthcareProfileIds));
    }
  }

  private static <T> List<T> createSafeList(Iterable<? extends T> iterable, boolean checkNulls, boolean skipNulls) {
    ArrayList<T> list;
    if (iterable instanceof Collection<?>) {
      int size = ((Collection<?>) iterable).size();
      if (size == 0) return Collections.emptyList();
      list = new ArrayList<T>(size);
    } else {
      list = new ArrayList<T>();
    }
    for (T element : iterable) {
      if (skipNulls && element == null) continue;
      if (checkNulls) Objects.requireNonNull(element, "element");
      list.add(element);
    }
    return list;
  }

  private static <T> Set<T> createUnmodifiableSet(List<? extends T> list) {
    switch(list.size()) {
    case 0: return Collections.emptySet();
    case 1: return Collections.singleton(list.get(0));
    default:
      // Hash capacity is size / 0.75 + 1
      Set<T> set = new LinkedHashSet<>(list.size() * 4 / 3 + 1);
      set.addAll(list);
      return Collections.unmodifiableSet(set);
    }
  }
}
