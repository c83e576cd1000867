package be.seldetor.emr.client.view.javafx;

import com.google.common.base.MoreObjects;
import com.google.common.collect.ImmutableList;
import com.google.errorprone.annotations.CanIgnoreReturnValue;

import jakarta.annotation.Nullable;

import java.util.Objects;

import javax.annotation.CheckReturnValue;
import javax.annotation.ParametersAreNonnullByDefault;
import javax.annotation.concurrent.Immutable;
import javax.annotation.concurrent.NotThreadSafe;

import org.immutables.value.Generated;

/**
 * Immutable implementation of {@link FXFhirLabCard.FhirCardSection}.
 * <p>
 * Use the builder to create immutable instances:
 * {@code ImmutableFhirCardSection.builder()}.
 */
@Generated(from = "FXFhirLabCard.FhirCardSection", generator = "Immutables")
@ParametersAreNonnullByDefault
@CheckReturnValue
@Immutable
public final class ImmutableFhirCardSection extends FXFhirLabCard.FhirCardSection {
  private final @Nullable String header;
  private final ImmutableList<FXFhirLabCard.FhirSectionRow> rows;

  private ImmutableFhirCardSection(
      @Nullable String header,
      ImmutableList<FXFhirLabCard.FhirSectionRow> rows) {
    this.header = header;
    this.rows = rows;
  }

  @Override
  public @Nullable String getHeader() {
    return header;
  }

  @Override
  public ImmutableList<FXFhirLabCard.FhirSectionRow> getRows() {
    return rows;
  }

  /**
   * Copy the current immutable object by setting a <i>present</i> value for the optional {@link FXFhirLabCard.FhirCardSection#getHeader() header} attribute.
   * @param value The value for header, can be {@code null}
   * @return A modified copy of {@code this} object
   */
  public final ImmutableFhirCardSection withHeader(@Nullable String value) {
    if (Objects.equals(this.header, value)) return this;
    return new ImmutableFhirCardSection(value, this.rows);
  }

  /**
   * Copy the current immutable object with elements that replace the content of {@link FXFhirLabCard.FhirCardSection#getRows() rows}.
   * @param elements The elements to set
   * @return A modified copy of {@code this} object
   */
  public final ImmutableFhirCardSection withRows(FXFhirLabCard.FhirSectionRow... elements) {
    ImmutableList<FXFhirLabCard.FhirSectionRow> newValue = ImmutableList.copyOf(elements);
    return new ImmutableFhirCardSection(this.header, newValue);
  }

  /**
   * Copy the current immutable object with elements that replace the content of {@link FXFhirLabCard.FhirCardSection#getRows() rows}.
   * A shallow reference equality check is used to prevent copying of the same value by returning {@code this}.
   * @param elements An iterable of rows elements to set
   * @return A modified copy of {@code this} object
   */
  public final ImmutableFhirCardSection withRows(Iterable<? extends FXFhirLabCard.FhirSectionRow> elements) {
    if (this.rows == elements) return this;
    ImmutableList<FXFhirLabCard.FhirSectionRow> newValue = ImmutableList.copyOf(elements);
    return new ImmutableFhirCardSection(this.header, newValue);
  }

  /**
   * This instance is equal to all instances of {@code ImmutableFhirCardSection} that have equal attribute values.
   * @return {@code true} if {@code this} is equal to {@code another} instance
   */
  @Override
  public boolean equals(@javax.annotation.Nullable Object another) {
    if (this == another) return true;
    return another instanceof ImmutableFhirCardSection
        && equalTo(0, (ImmutableFhirCardSection) another);
  }

  private boolean equalTo(int synthetic, ImmutableFhirCardSection another) {
    return Objects.equals(header, another.header)
        && rows.equals(another.rows);
  }

  /**
   * Computes a hash code from attributes: {@code header}, {@code rows}.
   * @return hashCode value
   */
  @Override
  public int hashCode() {
    int h = 5381;
    h += (h << 5) + Objects.hashCode(header);
    h += (h << 5) + rows.hashCode();
    return h;
  }

  /**
   * Prints the immutable value {@code FhirCardSection} with attribute values.
   * @return A string representation of the value
   */
  @Override
  public String toString() {
    return MoreObjects.toStringHelper("FhirCardSection")
        .omitNullValues()
        .add("header", header)
        .add("rows", rows)
        .toString();
  }

  /**
   * Creates an immutable copy of a {@link FXFhirLabCard.FhirCardSection} value.
   * Uses accessors to get values to initialize the new immutable instance.
   * If an instance is already immutable, it is returned as is.
   * @param instance The instance to copy
   * @return A copied immutable FhirCardSection instance
   */
  public static ImmutableFhirCardSection copyOf(FXFhirLabCard.FhirCardSection instance) {
    if (instance instanceof ImmutableFhirCardSection) {
      return (ImmutableFhirCardSection) instance;
    }
    return ImmutableFhirCardSection.builder()
        .from(instance)
        .build();
  }

  /**
   * Creates a builder for {@link ImmutableFhirCardSection ImmutableFhirCardSection}.
   * <pre>
   * ImmutableFhirCardSection.builder()
   *    .header(String | null) // nullable {@link FXFhirLabCard.FhirCardSection#getHeader() header}
   *    .addRows|addAllRows(be.seldetor.emr.client.view.javafx.FXFhirLabCard.FhirSectionRow) // {@link FXFhirLabCard.FhirCardSection#getRows() rows} elements
   *    .build();
   * </pre>
   * @return A new ImmutableFhirCardSection builder
   */
  public static ImmutableFhirCardSection.Builder builder() {
    return new ImmutableFhirCardSection.Builder();
  }

  /**
   * Builds instances of type {@link ImmutableFhirCardSection ImmutableFhirCardSection}.
   * Initialize attributes and then invoke the {@link #build()} method to create an
   * immutable instance.
   * <p><em>{@code Builder} is not thread-safe and generally should not be stored in a field or collection,
   * but instead used immediately to create instances.</em>
   */
  @Generated(from = "FXFhirLabCard.FhirCardSection", generator = "Immutables")
  @NotThreadSafe
  public static final class Builder {
    private @javax.annotation.Nullable String header;
    private ImmutableList.Builder<FXFhirLabCard.FhirSectionRow> rows = ImmutableList.builder();

    private Builder() {
    }

    /**
     * Fill a builder with attribute values from the provided {@code FhirCardSection} instance.
     * @param instance The instance from which to copy values
     * @return {@code this} builder for use in a chained invocation
     */
    @CanIgnoreReturnValue 
    public final Builder from(FXFhirLabCard.FhirCardSection instance) {
      Objects.requireNonNull(instance, "instance");
      @Nullable String headerValue = instance.getHeader();
      if (headerValue != null) {
        header(headerValue);
      }
      addAllRows(instance.getRows());
      return this;
    }

    /**
     * Initializes the value for the optional {@link FXFhirLabCard.FhirCardSection#getHeader() header} attribute.
     * @param header The value for header (can be {@code null})
     * @return {@code this} builder for use in a chained invocation
     */
    @CanIgnoreReturnValue 
    public final Builder header(@Nullable String header) {
      this.header = header;
      return this;
    }

    /**
     * Adds one element to {@link FXFhirLabCard.FhirCardSection#getRows() rows} list.
     * @param element A rows element
     * @return {@code this} builder for use in a chained invocation
     */
    @CanIgnoreReturnValue 
    public final Builder addRows(FXFhirLabCard.FhirSectionRow element) {
      this.rows.add(element);
      return this;
    }

    /**
     * Adds elements to {@link FXFhirLabCard.FhirCardSection#getRows() rows} list.
     * @param elements An array of rows elements
     * @return {@code this} builder for use in a chained invocation
     */
    @CanIgnoreReturnValue 
    public final Builder addRows(FXFhirLabCard.FhirSectionRow... elements) {
      this.rows.add(elements);
      return this;
    }


    /**
     * Sets or replaces all elements for {@link FXFhirLabCard.FhirCardSection#getRows() rows} list.
     * @param elements An iterable of rows elements
     * @return {@code this} builder for use in a chained invocation
     */
    @CanIgnoreReturnValue 
    public final Builder rows(Iterable<? extends FXFhirLabCard.FhirSectionRow> elements) {
      this.rows = ImmutableList.builder();
      return addAllRows(elements);
    }

    /**
     * Adds elements to {@link FXFhirLabCard.FhirCardSection#getRows() rows} list.
     * @param elements An iterable of rows elements
     * @return {@code this} builder for use in a chained invocation
     */
    @CanIgnoreReturnValue 
    public final Builder addAllRows(Iterable<? extends FXFhirLabCard.FhirSectionRow> elements) {
      this.rows.addAll(elements);
      return this;
    }

    /**
     * Builds a new {@link ImmutableFhirCardSection ImmutableFhirCardSection}.
     * @return An immutable instance of FhirCardSection
     */
    public ImmutableFhirCardSection build() {
      return new ImmutableFhirCardSection(header, rows.build());
    }
  }
}
