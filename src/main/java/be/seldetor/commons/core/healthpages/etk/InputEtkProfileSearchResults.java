package be.seldetor.commons.core.healthpages.etk;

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

@Generated(from = "EtkProfileSearchResults", generator = "Immutables")
@SuppressWarnings({"all"})
@ParametersAreNonnullByDefault
@Immutable
@CheckReturnValue
public final class InputEtkProfileSearchResults implements EtkProfileSearchResults {
  private final Set<EtkProfileSearchResult> foundProfiles;
  private final Set<EtkProfileSearchResult> unknownProfiles;

  private InputEtkProfileSearchResults(
      Set<EtkProfileSearchResult> foundProfiles,
      Set<EtkProfileSearchResult> unknownProfiles) {
    this.foundProfiles = foundProfiles;
    this.unknownProfiles = unknownProfiles;
  }

  /**
   * @return The value of the {@code foundProfiles} attribute
   */
  @JsonProperty("foundProfiles")
  @Override
  public Set<EtkProfileSearchResult> getFoundProfiles() {
    return foundProfiles;
  }

  /**
   * @return The value of the {@code unknownProfiles} attribute
   */
  @JsonProperty("unknownProfiles")
  @Override
  public Set<EtkProfileSearchResult> getUnknownProfiles() {
    return unknownProfiles;
  }

  /**
   * Copy the current immutable object with elements that replace the content of {@link EtkProfileSearchResults#getFoundProfiles() foundProfiles}.
   * @param elements The elements to set
   * @return A modified copy of {@code this} object
   */
  public final InputEtkProfileSearchResults withFoundProfiles(EtkProfileSearchResult... elements) {
    Set<EtkProfileSearchResult> newValue = createUnmodifiableSet(createSafeList(Arrays.asList(elements), false, false));
    return new InputEtkProfileSearchResults(newValue, this.unknownProfiles);
  }

  /**
   * Copy the current immutable object with elements that replace the content of {@link EtkProfileSearchResults#getFoundProfiles() foundProfiles}.
   * A shallow reference equality check is used to prevent copying of the same value by returning {@code this}.
   * @param elements An iterable of foundProfiles elements to set
   * @return A modified copy of {@code this} object
   */
  public final InputEtkProfileSearchResults withFoundProfiles(Iterable<? extends EtkProfileSearchResult> elements) {
    if (this.foundProfiles == elements) return this;
    Set<EtkProfileSearchResult> newValue = createUnmodifiableSet(createSafeList(elements, false, false));
    return new InputEtkProfileSearchResults(newValue, this.unknownProfiles);
  }

  /**
   * Copy the current immutable object with elements that replace the content of {@link EtkProfileSearchResults#getUnknownProfiles() unknownProfiles}.
   * @param elements The elements to set
   * @return A modified copy of {@code this} object
   */
  public final InputEtkProfileSearchResults withUnknownProfiles(EtkProfileSearchResult... elements) {
    Set<EtkProfileSearchResult> newValue = createUnmodifiableSet(createSafeList(Arrays.asList(elements), false, false));
    return new InputEtkProfileSearchResults(this.foundProfiles, newValue);
  }

  /**
   * Copy the current immutable object with elements that replace the content of {@link EtkProfileSearchResults#getUnknownProfiles() unknownProfiles}.
   * A shallow reference equality check is used to prevent copying of the same value by returning {@code this}.
   * @param elements An iterable of unknownProfiles elements to set
   * @return A modified copy of {@code this} object
   */
  public final InputEtkProfileSearchResults withUnknownProfiles(Iterable<? extends EtkProfileSearchResult> elements) {
    if (this.unknownProfiles == elements) return this;
    Set<EtkProfileSearchResult> newValue = createUnmodifiableSet(createSafeList(elements, false, false));
    return new InputEtkProfileSearchResults(this.foundProfiles, newValue);
  }

  /**
   * This instance is equal to all instances of {@code InputEtkProfileSearchResults} that have equal attribute values.
   * @return {@code true} if {@code this} is equal to {@code another} instance
   */
  @Override
  public boolean equals(@Nullable Object another) {
    if (this == another) return true;
    return another instanceof InputEtkProfileSearchResults
        && equalsByValue((InputEtkProfileSearchResults) another);
  }

  private boolean equalsByValue(InputEtkProfileSearchResults other) {
    return foundProfiles.equals(other.foundProfiles)
        && unknownProfiles.equals(other.unknownProfiles);
  }

  /**
   * Computes a hash code from attributes: {@code foundProfiles}, {@code unknownProfiles}.
   * @return hashCode value
   */
  @Override
  public int hashCode() {
    int h = 5381;
    h += (h << 5) + foundProfiles.hashCode();
    h += (h << 5) + unknownProfiles.hashCode();
    return h;
  }

  /**
   * Prints the immutable value {@code EtkProfileSearchResults} with attribute values.
   * @return A string representation of the value
   */
  @Override
  public String toString() {
    return "EtkProfileSearchResults{"
        + "foundProfiles=" + foundProfiles
        + ", unknownProfiles=" + unknownProfiles
        + "}";
  }

  /**
   * Utility type used to correctly read immutable object from JSON representation.
   * @deprecated Do not use this type directly, it exists only for the <em>Jackson</em>-binding infrastructure
   */
  @Generated(from = "EtkProfileSearchResults", generator = "Immutables")
  @Deprecated
  @JsonDeserialize
  @SuppressWarnings("Immutable")
  static final class Json implements EtkProfileSearchResults {
    @JsonIgnore
    @Nullable Set<EtkProfileSearchResult> _foundProfiles = Collections.emptySet();
    @JsonIgnore
    @Nullable Set<EtkProfileSearchResult> _unknownProfiles = Collections.emptySet();

    @JsonProperty("foundProfiles")
    public void setFoundProfiles(Set<EtkProfileSearchResult> foundProfiles) {
      this._foundProfiles = foundProfiles;
    }

    @JsonProperty("unknownProfiles")
    public void setUnknownProfiles(Set<EtkProfileSearchResult> unknownProfiles) {
      this._unknownProfiles = unknownProfiles;
    }

    @Override
    public Set<EtkProfileSearchResult> getFoundProfiles() { throw new UnsupportedOperationException(); }

    @Override
    public Set<EtkProfileSearchResult> getUnknownProfiles() { throw new UnsupportedOperationException(); }
  }

  /**
   * @param json A JSON-bindable data structure
   * @return An immutable value type
   * @deprecated Do not use this method directly, it exists only for the <em>Jackson</em>-binding infrastructure
   */
  @Deprecated
  @JsonCreator(mode = JsonCreator.Mode.DELEGATING)
  static InputEtkProfileSearchResults fromJson(Json json) {
    Builder builder = InputEtkProfileSearchResults.builder();
    if (json._foundProfiles != null) {
      builder.addAllFoundProfiles(json._foundProfiles);
    }
    if (json._unknownProfiles != null) {
      builder.addAllUnknownProfiles(json._unknownProfiles);
    }
    return builder.build();
  }

  /**
   * Creates an immutable copy of a {@link EtkProfileSearchResults} value.
   * Uses accessors to get values to initialize the new immutable instance.
   * If an instance is already immutable, it is returned as is.
   * @param instance The instance to copy
   * @return A copied immutable EtkProfileSearchResults instance
   */
  public static InputEtkProfileSearchResults copyOf(EtkProfileSearchResults instance) {
    if (instance instanceof InputEtkProfileSearchResults) {
      return (InputEtkProfileSearchResults) instance;
    }
    return InputEtkProfileSearchResults.builder()
        .from(instance)
        .build();
  }

  /**
   * Creates a builder for {@link InputEtkProfileSearchResults InputEtkProfileSearchResults}.
   * <pre>
   * InputEtkProfileSearchResults.builder()
   *    .addFoundProfiles|addAllFoundProfiles(be.seldetor.commons.core.healthpages.etk.EtkProfileSearchResult) // {@link EtkProfileSearchResults#getFoundProfiles() foundProfiles} elements
   *    .addUnknownProfiles|addAllUnknownProfiles(be.seldetor.commons.core.healthpages.etk.EtkProfileSearchResult) // {@link EtkProfileSearchResults#getUnknownProfiles() unknownProfiles} elements
   *    .build();
   * </pre>
   * @return A new InputEtkProfileSearchResults builder
   */
  public static InputEtkProfileSearchResults.Builder builder() {
    return new InputEtkProfileSearchResults.Builder();
  }

  /**
   * Builds instances of {@link InputEtkProfileSearchResults InputEtkProfileSearchResults}.
   * Initialize attributes and then invoke the {@link #build()} method to create an
   * immutable instance.
   * <p><em>{@code Builder} is not thread-safe and generally should not be stored in a field or collection,
   * but instead used immediately to create instances.</em>
   */
  @Generated(from = "EtkProfileSearchResults", generator = "Immutables")
  public static final class Builder {
    private List<EtkProfileSearchResult> foundProfiles = new ArrayList<EtkProfileSearchResult>();
    private List<EtkProfileSearchResult> unknownProfiles = new ArrayList<EtkProfileSearchResult>();

    private Builder() {
    }

    /**
     * Fill a builder with attribute values from the provided {@code EtkProfileSearchResults} instance.
     * Collection elements will be added to the respective collection.
     * @param instance The instance from which to copy values
     * @return {@code this} builder for use in a chained invocation
     */
    @CanIgnoreReturnValue 
    public final Builder from(EtkProfileSearchResults instance) {
      Objects.requireNonNull(instance, "instance");
      addAllFoundProfiles(instance.getFoundProfiles());
      addAllUnknownProfiles(instance.getUnknownProfiles());
      return this;
    }

    /**
     * Adds one element to {@link EtkProfileSearchResults#getFoundProfiles() foundProfiles} set.
     * @param element A foundProfiles element
     * @return {@code this} builder for use in a chained invocation
     */
    @CanIgnoreReturnValue 
    public final Builder addFoundProfile(@Nullable EtkProfileSearchResult element) {
      this.foundProfiles.add(element);
      return this;
    }

    /**
     * Adds elements to {@link EtkProfileSearchResults#getFoundProfiles() foundProfiles} set.
     * @param elements An array of foundProfiles elements
     * @return {@code this} builder for use in a chained invocation
     */
    @CanIgnoreReturnValue 
    public final Builder addFoundProfiles(EtkProfileSearchResult... elements) {
      for (EtkProfileSearchResult element : elements) {
        this.foundProfiles.add(element);
      }
      return this;
    }


    /**
     * Sets or replaces all elements for {@link EtkProfileSearchResults#getFoundProfiles() foundProfiles} set.
     * @param elements An iterable of foundProfiles elements
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("foundProfiles")
    @CanIgnoreReturnValue 
    public final Builder foundProfiles(Iterable<? extends EtkProfileSearchResult> elements) {
      this.foundProfiles.clear();
      return addAllFoundProfiles(elements);
    }

    /**
     * Adds elements to {@link EtkProfileSearchResults#getFoundProfiles() foundProfiles} set.
     * @param elements An iterable of foundProfiles elements
     * @return {@code this} builder for use in a chained invocation
     */
    @CanIgnoreReturnValue 
    public final Builder addAllFoundProfiles(Iterable<? extends EtkProfileSearchResult> elements) {
      for (EtkProfileSearchResult element : elements) {
        this.foundProfiles.add(element);
      }
      return this;
    }

    /**
     * Adds one element to {@link EtkProfileSearchResults#getUnknownProfiles() unknownProfiles} set.
     * @param element A unknownProfiles element
     * @return {@code this} builder for use in a chained invocation
     */
    @CanIgnoreReturnValue 
    public final Builder addUnknownProfile(@Nullable EtkProfileSearchResult element) {
      this.unknownProfiles.add(element);
      return this;
    }

    /**
     * Adds elements to {@link EtkProfileSearchResults#getUnknownProfiles() unknownProfiles} set.
     * @param elements An array of unknownProfiles elements
     * @return {@code this} builder for use in a chained invocation
     */
    @CanIgnoreReturnValue 
    public final Builder addUnknownProfiles(EtkProfileSearchResult... elements) {
      for (EtkProfileSearchResult element : elements) {
        this.unknownProfiles.add(element);
      }
      return this;
    }


    /**
     * Sets or replaces all elements for {@link EtkProfileSearchResults#getUnknownProfiles() unknownProfiles} set.
     * @param elements An iterable of unknownProfiles elements
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("unknownProfiles")
    @CanIgnoreReturnValue 
    public final Builder unknownProfiles(Iterable<? extends EtkProfileSearchResult> elements) {
      this.unknownProfiles.clear();
      return addAllUnknownProfiles(elements);
    }

    /**
     * Adds elements to {@link EtkProfileSearchResults#getUnknownProfiles() unknownProfiles} set.
     * @param elements An iterable of unknownProfiles elements
     * @return {@code this} builder for use in a chained invocation
     */
    @CanIgnoreReturnValue 
    public final Builder addAllUnknownProfiles(Iterable<? extends EtkProfileSearchResult> elements) {
      for (EtkProfileSearchResult element : elements) {
        this.unknownProfiles.add(element);
      }
      return this;
    }

    /**
     * Builds a new {@link InputEtkProfileSearchResults InputEtkProfileSearchResults}.
     * @return An immutable instance of EtkProfileSearchResults
     */
    public InputEtkProfileSearchResults build() {
      return new InputEtkProfileSearchResults(createUnmodifiableSet(foundProfiles), createUnmodifiableSet(unknownProfiles));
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

  private static <T> Set<T> createUnmodifiableSet(List<? extends T> list) {
    switch(list.size()) {
      case 0: return Collections.emptySet();
      case 1: return Collections.singleton(list.get(0));
      default:
        Set<T> set = new LinkedHashSet<>(list.size() * 4 / 3 + 1);
        set.addAll(list);
        return Collections.unmodifiableSet(set);
    }
  }
}
