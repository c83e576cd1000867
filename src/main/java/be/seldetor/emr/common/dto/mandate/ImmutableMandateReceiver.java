package be.seldetor.emr.common.dto.mandate;

import be.seldetor.emr.common.enums.security.RoleType;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.EnumSet;
import java.util.List;
import java.util.Objects;
import java.util.Optional;
import java.util.Set;

import javax.annotation.CheckReturnValue;
import javax.annotation.Nullable;
import javax.annotation.ParametersAreNonnullByDefault;

import org.immutables.value.Generated;

/**
 * Immutable implementation of {@link MandateReceiver}.
 * <p>
 * Use the builder to create immutable instances:
 * {@code ImmutableMandateReceiver.builder()}.
 */
@Generated(from = "MandateReceiver", generator = "Immutables")
@SuppressWarnings({"all"})
@ParametersAreNonnullByDefault
@javax.annotation.concurrent.Immutable
@CheckReturnValue
@JsonIgnoreProperties(ignoreUnknown = true)
public final class ImmutableMandateReceiver implements MandateReceiver {
  private final @Nullable CorilusPerson person;
  private final boolean isWildcard;
  private final Set<RoleType> roleTypes;

  private ImmutableMandateReceiver(@Nullable CorilusPerson person, boolean isWildcard, Set<RoleType> roleTypes) {
    this.person = person;
    this.isWildcard = isWildcard;
    this.roleTypes = roleTypes;
  }

  /**
   * @return The value of the {@code person} attribute
   */
  @JsonProperty("person")
  @Override
  public Optional<CorilusPerson> getPerson() {
    return Optional.ofNullable(person);
  }

  /**
   * @return The value of the {@code isWildcard} attribute
   */
  @JsonProperty("isWildcard")
  @Override
  public boolean getIsWildcard() {
    return isWildcard;
  }

  /**
   * @return The value of the {@code roleTypes} attribute
   */
  @JsonProperty("roleTypes")
  @Override
  public Set<RoleType> getRoleTypes() {
    return roleTypes;
  }

  /**
   * Copy the current immutable object by setting a present value for the optional {@link MandateReceiver#getPerson() person} attribute.
   * A shallow reference equality check is used to prevent copying of the same value by returning {@code this}.
   *
   * @param value The value for person
   * @return A modified copy of {@code this} object
   */
  public final ImmutableMandateReceiver withPerson(CorilusPerson value) {
    @Nullable CorilusPerson newValue = Objects.requireNonNull(value, "person");
    if (this.person == newValue) return this;
    return new ImmutableMandateReceiver(newValue, this.isWildcard, this.roleTypes);
  }

  /**
   * Copy the current immutable object by setting an optional value for the {@link MandateReceiver#getPerson() person} attribute.
   * A shallow reference equality check is used on the inner value to prevent copying of the same value by returning {@code this}.
   * @param optional A value for person
   * @return A modified copy of {@code this} object
   * @see #withPerson(CorilusPerson)
   */
  public final ImmutableMandateReceiver withPerson(Optional<? extends CorilusPerson> optional) {
    @Nullable CorilusPerson value = optional.orElse(null);
    if (this.person == value) return this;
    return new ImmutableMandateReceiver(value, this.isWildcard, this.roleTypes);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link MandateReceiver#getIsWildcard() isWildcard} attribute.
   * A value equality check is used to prevent copying of the same value by returning {@code this}.
   *
   * @param value A new value for isWildcard
   * @return A modified copy of the {@code this} object
   */
  public final ImmutableMandateReceiver withIsWildcard(boolean value) {
    if (this.isWildcard == value) return this;
    return new ImmutableMandateReceiver(this.person, value, this.roleTypes);
  }

  /**
   * Copy the current immutable object with elements that replace the content of {@link MandateReceiver#getRoleTypes() roleTypes}.
   *
   * @param elements The elements to set
   * @return A modified copy of {@code this} object
   */
  public final ImmutableMandateReceiver withRoleTypes(RoleType... elements) {
    Set<RoleType> newValue = createUnmodifiableEnumSet(Arrays.asList(elements));
    return new ImmutableMandateReceiver(this.person, this.isWildcard, newValue);
  }

  /**
   * Copy the current immutable object with elements that replace the content of {@link MandateReceiver#getRoleTypes() roleTypes}.
   * A shallow reference equality check is used to prevent copying of the same value by returning {@code this}.
   *
   * @param elements An iterable of roleTypes elements to set
   * @return A modified copy of {@code this} object
   */
  public final ImmutableMandateReceiver withRoleTypes(Iterable<RoleType> elements) {
    if (this.roleTypes == elements) return this;
    Set<RoleType> newValue = createUnmodifiableEnumSet(elements);
    return new ImmutableMandateReceiver(this.person, this.isWildcard, newValue);
  }

  /**
   * This instance is equal to all instances of {@code ImmutableMandateReceiver} that have equal attribute values.
   * @return {@code true} if {@code this} is equal to {@code another} instance
   */
  @Override
  public boolean equals(@Nullable Object another) {
    if (this == another) return true;
    return another instanceof ImmutableMandateReceiver
        && equalTo(0, (ImmutableMandateReceiver) another);
  }

  private boolean equalTo(int synthetic, ImmutableMandateReceiver another) {
    return java.util.Objects.equals(person, another.person)
        && isWildcard == another.isWildcard
        && roleTypes.equals(another.roleTypes);
  }

  /**
   * Computes a hash code from attributes: {@code person}, {@code isWildcard}, {@code roleTypes}.
   * @return hashCode value
   */
  @Override
  public int hashCode() {
    int h = 5381;
    h += (h << 5) + java.util.Objects.hashCode(person);
    h += (h << 5) + Boolean.hashCode(isWildcard);
    h += (h << 5) + roleTypes.hashCode();
    return h;
  }

  /**
   * Prints the immutable value {@code MandateReceiver} with attribute values.
   * @return A string representation of the value
   */
  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder("MandateReceiver{");
    if (person != null) {
      builder.append("person=").append(person);
    }
    if (builder.length() > 16) builder.append(", ");
    builder.append("isWildcard=").append(isWildcard);
    builder.append(", ");
    builder.append("roleTypes=").append(roleTypes);
    return builder.append("}").toString();
  }

  /**
   * Utility type used to correctly read immutable object from JSON representation.
   * @deprecated Do not use this type directly, it exists only to allow Jackson library to read immutable objects
   */
  @Deprecated
  @Generated(from = "MandateReceiver", generator = "Immutables")
  @JsonDeserialize
  @JsonAutoDetect(fieldVisibility = JsonAutoDetect.Visibility.NONE)
  static final class Json implements MandateReceiver {
    @Nullable Optional<CorilusPerson> person = Optional.empty();
    boolean isWildcard;
    boolean isWildcardIsSet;
    @Nullable Set<RoleType> roleTypes = Collections.emptySet();
    @JsonProperty("person")
    public void setPerson(Optional<CorilusPerson> person) {
      this.person = person;
    }
    @JsonProperty("isWildcard")
    public void setIsWildcard(boolean isWildcard) {
      this.isWildcard = isWildcard;
      this.isWildcardIsSet = true;
    }
    @JsonProperty("roleTypes")
    public void setRoleTypes(Set<RoleType> roleTypes) {
      this.roleTypes = roleTypes;
    }
    @Override
    public Optional<CorilusPerson> getPerson() { throw new UnsupportedOperationException(); } // Should not be called
    @Override
    public boolean getIsWildcard() { throw new UnsupportedOperationException(); } // Should not be called
    @Override
    public Set<RoleType> getRoleTypes() { throw new UnsupportedOperationException(); } // Should not be called
  }

  /**
   * @param json A JSON-bindable data structure
   * @return An immutable value type
   * @deprecated Do not use this method directly, it exists only to allow Jackson library to read immutable objects
   */
  @Deprecated
  @Generated(from = "MandateReceiver", generator = "Immutables")
  @JsonCreator(mode = JsonCreator.Mode.DELEGATING)
  static ImmutableMandateReceiver fromJson(Json json) {
    ImmutableMandateReceiver.Builder builder = ImmutableMandateReceiver.builder();
    if (json.person != null) {
      builder.person(json.person);
    }
    if (json.isWildcardIsSet) {
      builder.isWildcard(json.isWildcard);
    }
    if (json.roleTypes != null) {
      builder.addAllRoleTypes(json.roleTypes);
    }
    return builder.build();
  }

  /**
   * Creates an immutable copy of a {@link MandateReceiver} value.
   * Uses accessors to get values to initialize the new immutable instance.
   * If an instance is already immutable, it is returned as is.
   * @param instance The instance to copy
   * @return A copied immutable MandateReceiver instance
   */
  public static ImmutableMandateReceiver copyOf(MandateReceiver instance) {
    if (instance instanceof ImmutableMandateReceiver) {
      return (ImmutableMandateReceiver) instance;
    }
    return ImmutableMandateReceiver.builder()
        .from(instance)
        .build();
  }

  /**
   * Creates a builder for {@link ImmutableMandateReceiver ImmutableMandateReceiver}.
   * @return A new ImmutableMandateReceiver builder
   */
  public static ImmutableMandateReceiver.Builder builder() {
    return new ImmutableMandateReceiver.Builder();
  }

  /**
   * Builds instances of type {@link ImmutableMandateReceiver ImmutableMandateReceiver}.
   * Initialize attributes and then invoke the {@link #build()} method to create an
   * immutable instance.
   * <p><em>{@code Builder} is not thread-safe and generally should not be stored in a field or collection,
   * but instead used immediately to create instances.</em>
   */
  @Generated(from = "MandateReceiver", generator = "Immutables")
  @javax.annotation.concurrent.NotThreadSafe
  public static final class Builder {
    private @Nullable CorilusPerson person;
    private boolean isWildcard;
    private EnumSet<RoleType> roleTypes = EnumSet.noneOf(RoleType.class);

    private Builder() {
    }

    /**
     * Fill a builder with attribute values from the provided {@code MandateReceiver} instance.
     * Regular attribute values will be replaced with those from the given instance.
     * Absent optional values will not replace present values.
     * Collection elements and entries will be added, not replaced.
     * @param instance The instance from which to copy values
     * @return {@code this} builder for use in a chained invocation
     */
    @com.google.errorprone.annotations.CanIgnoreReturnValue 
    public final Builder from(MandateReceiver instance) {
      java.util.Objects.requireNonNull(instance, "instance");
      @SuppressWarnings("OptionalUsedAsFieldOrParameterType")
      Optional<CorilusPerson> personOptional = instance.getPerson();
      if (personOptional.isPresent()) {
        person(personOptional);
      }
      isWildcard(instance.getIsWildcard());
      addAllRoleTypes(instance.getRoleTypes());
      return this;
    }

    /**
     * Initializes the optional value {@link MandateReceiver#getPerson() person} to person.
     * @param person The value for person
     * @return {@code this} builder for use in a chained invocation
     */
    @com.google.errorprone.annotations.CanIgnoreReturnValue 
    public final Builder person(CorilusPerson person) {
      this.person = Objects.requireNonNull(person, "person");
      return this;
    }

    /**
     * Initializes the optional value {@link MandateReceiver#getPerson() person} to person.
     * @param person The value for person
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("person")
    @com.google.errorprone.annotations.CanIgnoreReturnValue 
    public final Builder person(Optional<? extends CorilusPerson> person) {
      this.person = person.orElse(null);
      return this;
    }

    /**
     * Initializes the value for the {@link MandateReceiver#getIsWildcard() isWildcard} attribute.
     * @param isWildcard The value for isWildcard 
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("isWildcard")
    @com.google.errorprone.annotations.CanIgnoreReturnValue 
    public final Builder isWildcard(boolean isWildcard) {
      this.isWildcard = isWildcard;
      return this;
    }

    /**
     * Adds one element to {@link MandateReceiver#getRoleTypes() roleTypes} set.
     * @param element A roleTypes element
     * @return {@code this} builder for use in a chained invocation
     */
    @com.google.errorprone.annotations.CanIgnoreReturnValue 
    public final Builder addRoleType(@Nullable RoleType element) {
      roleTypes.add(element);
      return this;
    }

    /**
     * Adds elements to {@link MandateReceiver#getRoleTypes() roleTypes} set.
     * @param elements An array of roleTypes elements
     * @return {@code this} builder for use in a chained invocation
     */
    @com.google.errorprone.annotations.CanIgnoreReturnValue 
    public final Builder addRoleTypes(RoleType... elements) {
      for (RoleType element : elements) {
        roleTypes.add(element);
      }
      return this;
    }


    /**
     * Sets or replaces all elements for {@link MandateReceiver#getRoleTypes() roleTypes} set.
     * @param elements An iterable of roleTypes elements
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("roleTypes")
    @com.google.errorprone.annotations.CanIgnoreReturnValue 
    public final Builder roleTypes(Iterable<RoleType> elements) {
      this.roleTypes.clear();
      return addAllRoleTypes(elements);
    }

    /**
     * Adds elements to {@link MandateReceiver#getRoleTypes() roleTypes} set.
     * @param elements An iterable of roleTypes elements
     * @return {@code this} builder for use in a chained invocation
     */
    @com.google.errorprone.annotations.CanIgnoreReturnValue 
    public final Builder addAllRoleTypes(Iterable<RoleType> elements) {
      for (RoleType element : elements) {
        this.roleTypes.add(element);
      }
      return this;
    }

    /**
     * Builds a new {@link ImmutableMandateReceiver ImmutableMandateReceiver}.
     * @return An immutable instance of MandateReceiver
     */
    public ImmutableMandateReceiver build() {
      return new ImmutableMandateReceiver(person, isWildcard, createUnmodifiableEnumSet(roleTypes));
    }
  }

  private static <T> List<T> createSafeList(Iterable<? extends T> iterable, boolean checkNulls, boolean skipNulls) {
    ArrayList<T> list;
    if (iterable instanceof Collection<?>) {
      int size = ((Collection<?>) iterable).size();
      if (size == 0) return Collections.emptyList();
      list = new ArrayList<>(size);
    } else {
      list = new ArrayList<>();
    }
    for (T element : iterable) {
      if (skipNulls && element == null) continue;
      if (checkNulls) Objects.requireNonNull(element, "element");
      list.add(element);
    }
    return list;
  }

  private static <T extends Enum<T>> Set<T> createUnmodifiableEnumSet(Iterable<T> iterable) {
    if (iterable instanceof java.util.EnumSet<?>) {
      return Collections.unmodifiableSet(EnumSet.copyOf((java.util.EnumSet<T>) iterable));
    }
    List<T> list = createSafeList(iterable, true, false);
    switch (list.size()) {
    case 0: return Collections.emptySet();
    case 1: return Collections.singleton(list.get(0));
    default: return Collections.unmodifiableSet(EnumSet.copyOf(list));
    }
  }
}
