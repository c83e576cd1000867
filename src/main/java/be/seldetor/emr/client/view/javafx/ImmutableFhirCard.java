package be.seldetor.emr.client.view.javafx;

import com.google.common.base.MoreObjects;
import com.google.common.collect.ImmutableList;
import com.google.common.primitives.Booleans;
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

/**
 * Immutable implementation of {@link FhirCard}.
 * <p>
 * Use the builder to create immutable instances:
 * {@code ImmutableFhirCard.builder()}.
 */
@Generated(from = "FXFhirLabCard.FhirCard", generator = "Immutables")
@Immutable
@CheckReturnValue
@ParametersAreNonnullByDefault
@SuppressWarnings({"all"})
public final class ImmutableFhirCard extends FXFhirLabCard.FhirCard {
  private final String iconText;
  private final @Nullable String title;
  private final ImmutableList<FXFhirLabCard.FhirCardSection> sections;
  private final boolean isCollapsible;
  private final boolean isInitiallyVisible;

  private static final byte STAGE_INITIALIZING = -1;
  private static final byte STAGE_UNINITIALIZED = 0;
  private static final byte STAGE_INITIALIZED = 1;

  private ImmutableFhirCard(Builder builder) {
    this.iconText = builder.iconText;
    this.title = builder.title;
    this.sections = builder.sections.build();
    if (builder.isCollapsibleIsSet()) {
      initShim.isCollapsible(builder.isCollapsible);
    }
    if (builder.isInitiallyVisibleIsSet()) {
      initShim.isInitiallyVisible(builder.isInitiallyVisible);
    }
    this.isCollapsible = initShim.isCollapsible();
    this.isInitiallyVisible = initShim.isInitiallyVisible();
    this.initShim = null;
  }

  private ImmutableFhirCard(
      String iconText,
      @Nullable String title,
      ImmutableList<FXFhirLabCard.FhirCardSection> sections,
      boolean isCollapsible,
      boolean isInitiallyVisible) {
    this.iconText = iconText;
    this.title = title;
    this.sections = sections;
    this.isCollapsible = isCollapsible;
    this.isInitiallyVisible = isInitiallyVisible;
    this.initShim = null;
  }

  private transient volatile InitShim initShim = new InitShim();

  @Generated(from = "FXFhirLabCard.FhirCard", generator = "Immutables")
  private final class InitShim {
    private byte isCollapsibleBuildStage = STAGE_UNINITIALIZED;
    private boolean isCollapsible;

    boolean isCollapsible() {
      if (isCollapsibleBuildStage == STAGE_INITIALIZING) throw new IllegalStateException(formatInitCycleMessage());
      if (isCollapsibleBuildStage == STAGE_UNINITIALIZED) {
        isCollapsibleBuildStage = STAGE_INITIALIZING;
        this.isCollapsible = ImmutableFhirCard.super.isCollapsible();
        isCollapsibleBuildStage = STAGE_INITIALIZED;
      }
      return this.isCollapsible;
    }

    void isCollapsible(boolean isCollapsible) {
      this.isCollapsible = isCollapsible;
      isCollapsibleBuildStage = STAGE_INITIALIZED;
    }

    private byte isInitiallyVisibleBuildStage = STAGE_UNINITIALIZED;
    private boolean isInitiallyVisible;

    boolean isInitiallyVisible() {
      if (isInitiallyVisibleBuildStage == STAGE_INITIALIZING) throw new IllegalStateException(formatInitCycleMessage());
      if (isInitiallyVisibleBuildStage == STAGE_UNINITIALIZED) {
        isInitiallyVisibleBuildStage = STAGE_INITIALIZING;
        this.isInitiallyVisible = ImmutableFhirCard.super.isInitiallyVisible();
        isInitiallyVisibleBuildStage = STAGE_INITIALIZED;
      }
      return this.isInitiallyVisible;
    }

    void isInitiallyVisible(boolean isInitiallyVisible) {
      this.isInitiallyVisible = isInitiallyVisible;
      isInitiallyVisibleBuildStage = STAGE_INITIALIZED;
    }

    private String formatInitCycleMessage() {
      List<String> attributes = new ArrayList<>();
      if (isCollapsibleBuildStage == STAGE_INITIALIZING) attributes.add("isCollapsible");
      if (isInitiallyVisibleBuildStage == STAGE_INITIALIZING) attributes.add("isInitiallyVisible");
      return "Cannot build FhirCard, attribute initializers form cycle " + attributes;
    }
  }

  /**
   * @return The value of the {@code iconText} attribute
   */
  @Override
  public String getIconText() {
    return iconText;
  }

  /**
   * @return The value of the {@code title} attribute
   */
  @Override
  public @Nullable String getTitle() {
    return title;
  }

  /**
   * @return The value of the {@code sections} attribute
   */
  @Override
  public ImmutableList<FXFhirLabCard.FhirCardSection> getSections() {
    return sections;
  }

  /**
   * @return The value of the {@code isCollapsible} attribute
   */
  @Override
  public boolean isCollapsible() {
    InitShim shim = this.initShim;
    return shim != null
        ? shim.isCollapsible()
        : this.isCollapsible;
  }

  /**
   * @return The value of the {@code isInitiallyVisible} attribute
   */
  @Override
  public boolean isInitiallyVisible() {
    InitShim shim = this.initShim;
    return shim != null
        ? shim.isInitiallyVisible()
        : this.isInitiallyVisible;
  }

  /**
   * Copy the current immutable object by setting a value for the {@link FhirCard#getIconText() iconText} attribute.
   * An equals check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for iconText
   * @return A modified copy of the {@code this} object
   */
  public final ImmutableFhirCard withIconText(String value) {
    String newValue = Objects.requireNonNull(value, "iconText");
    if (this.iconText.equals(newValue)) return this;
    return new ImmutableFhirCard(
        newValue,
        this.title,
        this.sections,
        this.isCollapsible,
        this.isInitiallyVisible);
  }

  /**
   * Copy the current immutable object by setting a <i>nullable</i> value for the {@link FhirCard#getTitle() title} attribute.
   * An equals check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for title (can be {@code null})
   * @return A modified copy of the {@code this} object
   */
  public final ImmutableFhirCard withTitle(@Nullable String value) {
    if (Objects.equals(this.title, value)) return this;
    return new ImmutableFhirCard(this.iconText, value, this.sections, this.isCollapsible, this.isInitiallyVisible);
  }

  /**
   * Copy the current immutable object with elements that replace the content of {@link FhirCard#getSections() sections}.
   * @param elements The elements to set
   * @return A modified copy of {@code this} object
   */
  public final ImmutableFhirCard withSections(FXFhirLabCard.FhirCardSection... elements) {
    ImmutableList<FXFhirLabCard.FhirCardSection> newValue = ImmutableList.copyOf(elements);
    return new ImmutableFhirCard(this.iconText, this.title, newValue, this.isCollapsible, this.isInitiallyVisible);
  }

  /**
   * Copy the current immutable object with elements that replace the content of {@link FhirCard#getSections() sections}.
   * A shallow reference equality check on the collection is used to prevent copying of the same value by returning {@code this}.
   * @param elements An iterable of sections elements to set
   * @return A modified copy of {@code this} object
   */
  public final ImmutableFhirCard withSections(Iterable<? extends FXFhirLabCard.FhirCardSection> elements) {
    if (this.sections == elements) return this;
    ImmutableList<FXFhirLabCard.FhirCardSection> newValue = ImmutableList.copyOf(elements);
    return new ImmutableFhirCard(this.iconText, this.title, newValue, this.isCollapsible, this.isInitiallyVisible);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link FhirCard#isCollapsible() isCollapsible} attribute.
   * A value equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for isCollapsible
   * @return A modified copy of the {@code this} object
   */
  public final ImmutableFhirCard withIsCollapsible(boolean value) {
    if (this.isCollapsible == value) return this;
    return new ImmutableFhirCard(this.iconText, this.title, this.sections, value, this.isInitiallyVisible);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link FhirCard#isInitiallyVisible() isInitiallyVisible} attribute.
   * A value equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for isInitiallyVisible
   * @return A modified copy of the {@code this} object
   */
  public final ImmutableFhirCard withIsInitiallyVisible(boolean value) {
    if (this.isInitiallyVisible == value) return this;
    return new ImmutableFhirCard(this.iconText, this.title, this.sections, this.isCollapsible, value);
  }

  /**
   * This instance is equal to all instances of {@code ImmutableFhirCard} that have equal attribute values.
   * @return {@code true} if {@code this} is equal to {@code another} instance
   */
  @Override
  public boolean equals(@javax.annotation.Nullable Object another) {
    if (this == another) return true;
    return another instanceof ImmutableFhirCard
        && equalTo(0, (ImmutableFhirCard) another);
  }

  private boolean equalTo(int synthetic, ImmutableFhirCard another) {
    return iconText.equals(another.iconText)
        && Objects.equals(title, another.title)
        && sections.equals(another.sections)
        && isCollapsible == another.isCollapsible
        && isInitiallyVisible == another.isInitiallyVisible;
  }

  /**
   * Computes a hash code from attributes: {@code iconText}, {@code title}, {@code sections}, {@code isCollapsible}, {@code isInitiallyVisible}.
   * @return hashCode value
   */
  @Override
  public int hashCode() {
    int h = 5381;
    h += (h << 5) + iconText.hashCode();
    h += (h << 5) + Objects.hashCode(title);
    h += (h << 5) + sections.hashCode();
    h += (h << 5) + Booleans.hashCode(isCollapsible);
    h += (h << 5) + Booleans.hashCode(isInitiallyVisible);
    return h;
  }

  /**
   * Prints the immutable value {@code FhirCard} with attribute values.
   * @return A string representation of the value
   */
  @Override
  public String toString() {
    return MoreObjects.toStringHelper("FhirCard")
        .omitNullValues()
        .add("iconText", iconText)
        .add("title", title)
        .add("sections", sections)
        .add("isCollapsible", isCollapsible)
        .add("isInitiallyVisible", isInitiallyVisible)
        .toString();
  }

  /**
   * Creates an immutable copy of a {@link FhirCard} value.
   * Uses accessors to get values to initialize the new immutable instance.
   * If an instance is already immutable, it is returned as is.
   * @param instance The instance to copy
   * @return A copied immutable FhirCard instance
   */
  public static ImmutableFhirCard copyOf(FXFhirLabCard.FhirCard instance) {
    if (instance instanceof ImmutableFhirCard) {
      return (ImmutableFhirCard) instance;
    }
    return ImmutableFhirCard.builder()
        .from(instance)
        .build();
  }

  /**
   * Creates a builder for {@link ImmutableFhirCard ImmutableFhirCard}.
   * <pre>
   * ImmutableFhirCard.builder()
   *    .iconText(String) // required {@link FhirCard#getIconText() iconText}
   *    .title(String | null) // nullable {@link FhirCard#getTitle() title}
   *    .addSections|addAllSections(be.seldetor.emr.client.view.javafx.FXFhirLabCard.FhirCardSection) // {@link FhirCard#getSections() sections} elements
   *    .isCollapsible(boolean) // optional {@link FhirCard#isCollapsible() isCollapsible}
   *    .isInitiallyVisible(boolean) // optional {@link FhirCard#isInitiallyVisible() isInitiallyVisible}
   *    .build();
   * </pre>
   * @return A new ImmutableFhirCard builder
   */
  public static ImmutableFhirCard.Builder builder() {
    return new ImmutableFhirCard.Builder();
  }

  /**
   * Builds instances of type {@link ImmutableFhirCard ImmutableFhirCard}.
   * Initialize attributes and then invoke the {@link #build()} method to create an
   * immutable instance.
   * <p><em>{@code Builder} is not thread-safe and generally should not be stored in a field or collection,
   * but instead used immediately to create instances.</em>
   */
  @Generated(from = "FXFhirLabCard.FhirCard", generator = "Immutables")
  @NotThreadSafe
  public static final class Builder {
    private static final long INIT_BIT_ICON_TEXT = 0x1L;
    private static final long OPT_BIT_IS_COLLAPSIBLE = 0x1L;
    private static final long OPT_BIT_IS_INITIALLY_VISIBLE = 0x2L;
    private long initBits = 0x1L;
    private long optBits;

    private String iconText;
    private @Nullable String title;
    private ImmutableList.Builder<FXFhirLabCard.FhirCardSection> sections = ImmutableList.builder();
    private boolean isCollapsible;
    private boolean isInitiallyVisible;

    private Builder() {
    }

    /**
     * Fill a builder with attribute values from the provided {@code FhirCard} instance.
     * Regular attribute values will be replaced with those from the given instance.
     * Absent optional values will not replace present values.
     * Collection elements and entries will be added, not replaced.
     */
    @CanIgnoreReturnValue
    public final Builder from(FXFhirLabCard.FhirCard instance) {
      Objects.requireNonNull(instance, "instance");
      iconText(instance.getIconText());
      @Nullable String titleValue = instance.getTitle();
      if (titleValue != null) {
        title(titleValue);
      }
      addAllSections(instance.getSections());
      isCollapsible(instance.isCollapsible());
      isInitiallyVisible(instance.isInitiallyVisible());
      return this;
    }

    /**
     * Initializes the value for the {@link FhirCard#getIconText() iconText} attribute.
     * @param iconText The value for iconText 
     * @return {@code this} builder for use in a chained invocation
     */
    @CanIgnoreReturnValue 
    public final Builder iconText(String iconText) {
      this.iconText = Objects.requireNonNull(iconText, "iconText");
      initBits &= ~INIT_BIT_ICON_TEXT;
      return this;
    }

    /**
     * Initializes the value for the {@link FhirCard#getTitle() title} attribute.
     * @param title The value for title (can be {@code null})
     * @return {@code this} builder for use in a chained invocation
     */
    @CanIgnoreReturnValue 
    public final Builder title(@Nullable String title) {
      this.title = title;
      return this;
    }

    /**
     * Adds one element to {@link FhirCard#getSections() sections} list.
     * @param element A sections element
     * @return {@code this} builder for use in a chained invocation
     */
    @CanIgnoreReturnValue 
    public final Builder addSections(FXFhirLabCard.FhirCardSection element) {
      sections.add(element);
      return this;
    }

    /**
     * Adds elements to {@link FhirCard#getSections() sections} list.
     * @param elements An array of sections elements
     * @return {@code this} builder for use in a chained invocation
     */
    @CanIgnoreReturnValue 
    public final Builder addSections(FXFhirLabCard.FhirCardSection... elements) {
      sections.add(elements);
      return this;
    }


    /**
     * Sets or replaces all elements for {@link FhirCard#getSections() sections} list.
     * @param elements An iterable of sections elements
     * @return {@code this} builder for use in a chained invocation
     */
    @CanIgnoreReturnValue 
    public final Builder sections(Iterable<? extends FXFhirLabCard.FhirCardSection> elements) {
      sections = ImmutableList.builder();
      return addAllSections(elements);
    }

    /**
     * Adds elements to {@link FhirCard#getSections() sections} list.
     * @param elements An iterable of sections elements
     * @return {@code this} builder for use in a chained invocation
     */
    @CanIgnoreReturnValue 
    public final Builder addAllSections(Iterable<? extends FXFhirLabCard.FhirCardSection> elements) {
      this.sections.addAll(elements);
      return this;
    }

    /**
     * Initializes the value for the {@link FhirCard#isCollapsible() isCollapsible} attribute.
     * <p><em>If not set, this attribute will have a default value as returned by the initializer of {@link FhirCard#isCollapsible() isCollapsible}.</em>
     * @param isCollapsible The value for isCollapsible 
     * @return {@code this} builder for use in a chained invocation
     */
    @CanIgnoreReturnValue 
    public final Builder isCollapsible(boolean isCollapsible) {
      this.isCollapsible = isCollapsible;
      optBits |= OPT_BIT_IS_COLLAPSIBLE;
      return this;
    }

    /**
     * Initializes the value for the {@link FhirCard#isInitiallyVisible() isInitiallyVisible} attribute.
     * <p><em>If not set, this attribute will have a default value as returned by the initializer of {@link FhirCard#isInitiallyVisible() isInitiallyVisible}.</em>
     * @param isInitiallyVisible The value for isInitiallyVisible 
     * @return {@code this} builder for use in a chained invocation
     */
    @CanIgnoreReturnValue 
    public final Builder isInitiallyVisible(boolean isInitiallyVisible) {
      this.isInitiallyVisible = isInitiallyVisible;
      optBits |= OPT_BIT_IS_INITIALLY_VISIBLE;
      return this;
    }

    /**
     * Builds a new {@link ImmutableFhirCard ImmutableFhirCard}.
     * @return An immutable instance of FhirCard
     * @throws java.lang.IllegalStateException if any required attributes are missing
     */
    public ImmutableFhirCard build() {
      if (initBits != 0) {
        throw new IllegalStateException(formatRequiredAttributesMessage());
      }
      return new ImmutableFhirCard(this);
    }

    private boolean isCollapsibleIsSet() {
      return (optBits & OPT_BIT_IS_COLLAPSIBLE) != 0;
    }

    private boolean isInitiallyVisibleIsSet() {
      return (optBits & OPT_BIT_IS_INITIALLY_VISIBLE) != 0;
    }

    private String formatRequiredAttributesMessage() {
      List<String> attributes = new ArrayList<>();
      if ((initBits & INIT_BIT_ICON_TEXT) != 0) attributes.add("iconText");
      return "Cannot build FhirCard, some of required attributes are not set " + attributes;
    }
  }
}
