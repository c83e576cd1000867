package be.seldetor.emr.client.view.javafx;

import com.google.common.base.MoreObjects;
import com.google.errorprone.annotations.CanIgnoreReturnValue;

import jakarta.annotation.Nullable;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.function.Function;

import javafx.beans.property.BooleanProperty;
import javafx.collections.ObservableList;
import javafx.scene.layout.Region;

import javax.annotation.CheckReturnValue;
import javax.annotation.ParametersAreNonnullByDefault;
import javax.annotation.concurrent.Immutable;
import javax.annotation.concurrent.NotThreadSafe;

import org.immutables.value.Generated;

/**
 * Immutable implementation of {@link FXFhirLabCard.FhirSectionRow}.
 * <p>
 * Use the builder to create immutable instances:
 * {@code ImmutableFhirSectionRow.builder()}.
 */
@Generated(from = "FXFhirLabCard.FhirSectionRow", generator = "Immutables")
@ParametersAreNonnullByDefault
@CheckReturnValue
@Immutable
public final class ImmutableFhirSectionRow extends FXFhirLabCard.FhirSectionRow {
  private final String label;
  private final @Nullable Region component;
  private final @Nullable Function<Object,Region> componentFactory;
  private final @Nullable ObservableList<?> tableValues;
  private final @Nullable BooleanProperty visibilityBinding;

  private ImmutableFhirSectionRow(
      String label,
      @Nullable Region component,
      @Nullable Function<Object,Region> componentFactory,
      @Nullable ObservableList<?> tableValues,
      @Nullable BooleanProperty visibilityBinding) {
    this.label = label;
    this.component = component;
    this.componentFactory = componentFactory;
    this.tableValues = tableValues;
    this.visibilityBinding = visibilityBinding;
  }

  @Override
  public String getLabel() {
    return label;
  }

  @Override
  public @Nullable Region getComponent() {
    return component;
  }

  @Override
  public @Nullable Function<Object,Region> getComponentFactory() {
    return componentFactory;
  }

  @Override
  public @Nullable ObservableList<?> getTableValues() {
    return tableValues;
  }

  @Override
  public @Nullable BooleanProperty getVisibilityBinding() {
    return visibilityBinding;
  }

  /**
   * Copy the current immutable object with a value for {@link FXFhirLabCard.FhirSectionRow#getLabel() label}.
   * An equals check is used on the attribute value to prevent copying of the same value by returning {@code this}.
   * @param value A new value for label
   * @return A modified copy of the {@code this} object
   */
  public final ImmutableFhirSectionRow withLabel(String value) {
    String newValue = Objects.requireNonNull(value, "label");
    if (this.label.equals(newValue)) return this;
    return new ImmutableFhirSectionRow(
        newValue,
        this.component,
        this.componentFactory,
        this.tableValues,
        this.visibilityBinding);
  }

  /**
   * Copy the current immutable object by setting a <i>present</i> value for the optional {@link FXFhirLabCard.FhirSectionRow#getComponent() component} attribute.
   * @param value The value for component, can be {@code null}
   * @return A modified copy of {@code this} object
   */
  public final ImmutableFhirSectionRow withComponent(@Nullable Region value) {
    if (this.component == value) return this;
    return new ImmutableFhirSectionRow(this.label, value, this.componentFactory, this.tableValues, this.visibilityBinding);
  }

  /**
   * Copy the current immutable object by setting a <i>present</i> value for the optional {@link FXFhirLabCard.FhirSectionRow#getComponentFactory() componentFactory} attribute.
   * @param value The value for componentFactory, can be {@code null}
   * @return A modified copy of {@code this} object
   */
  public final ImmutableFhirSectionRow withComponentFactory(@Nullable Function<Object,Region> value) {
    if (this.componentFactory == value) return this;
    return new ImmutableFhirSectionRow(this.label, this.component, value, this.tableValues, this.visibilityBinding);
  }

  /**
   * Copy the current immutable object by setting a <i>present</i> value for the optional {@link FXFhirLabCard.FhirSectionRow#getTableValues() tableValues} attribute.
   * @param value The value for tableValues, can be {@code null}
   * @return A modified copy of {@code this} object
   */
  public final ImmutableFhirSectionRow withTableValues(@Nullable ObservableList<?> value) {
    if (this.tableValues == value) return this;
    return new ImmutableFhirSectionRow(this.label, this.component, this.componentFactory, value, this.visibilityBinding);
  }

  /**
   * Copy the current immutable object by setting a <i>present</i> value for the optional {@link FXFhirLabCard.FhirSectionRow#getVisibilityBinding() visibilityBinding} attribute.
   * @param value The value for visibilityBinding, can be {@code null}
   * @return A modified copy of {@code this} object
   */
  public final ImmutableFhirSectionRow withVisibilityBinding(@Nullable BooleanProperty value) {
    if (this.visibilityBinding == value) return this;
    return new ImmutableFhirSectionRow(this.label, this.component, this.componentFactory, this.tableValues, value);
  }

  /**
   * This instance is equal to all instances of {@code ImmutableFhirSectionRow} that have equal attribute values.
   * @return {@code true} if {@code this} is equal to {@code another} instance
   */
  @Override
  public boolean equals(@javax.annotation.Nullable Object another) {
    if (this == another) return true;
    return another instanceof ImmutableFhirSectionRow
        && equalTo(0, (ImmutableFhirSectionRow) another);
  }

  private boolean equalTo(int synthetic, ImmutableFhirSectionRow another) {
    return label.equals(another.label)
        && Objects.equals(component, another.component)
        && Objects.equals(componentFactory, another.componentFactory)
        && Objects.equals(tableValues, another.tableValues)
        && Objects.equals(visibilityBinding, another.visibilityBinding);
  }

  /**
   * Computes a hash code from attributes: {@code label}, {@code component}, {@code componentFactory}, {@code tableValues}, {@code visibilityBinding}.
   * @return hashCode value
   */
  @Override
  public int hashCode() {
    int h = 5381;
    h += (h << 5) + label.hashCode();
    h += (h << 5) + Objects.hashCode(component);
    h += (h << 5) + Objects.hashCode(componentFactory);
    h += (h << 5) + Objects.hashCode(tableValues);
    h += (h << 5) + Objects.hashCode(visibilityBinding);
    return h;
  }

  /**
   * Prints the immutable value {@code FhirSectionRow} with attribute values.
   * @return A string representation of the value
   */
  @Override
  public String toString() {
    return MoreObjects.toStringHelper("FhirSectionRow")
        .omitNullValues()
        .add("label", label)
        .add("component", component)
        .add("componentFactory", componentFactory)
        .add("tableValues", tableValues)
        .add("visibilityBinding", visibilityBinding)
        .toString();
  }

  /**
   * Creates an immutable copy of a {@link FXFhirLabCard.FhirSectionRow} value.
   * Uses accessors to get values to initialize the new immutable instance.
   * If an instance is already immutable, it is returned as is.
   * @param instance The instance to copy
   * @return A copied immutable FhirSectionRow instance
   */
  public static ImmutableFhirSectionRow copyOf(FXFhirLabCard.FhirSectionRow instance) {
    if (instance instanceof ImmutableFhirSectionRow) {
      return (ImmutableFhirSectionRow) instance;
    }
    return ImmutableFhirSectionRow.builder()
        .from(instance)
        .build();
  }

  /**
   * Creates a builder for {@link ImmutableFhirSectionRow ImmutableFhirSectionRow}.
   * <pre>
   * ImmutableFhirSectionRow.builder()
   *    .label(String) // required {@link FXFhirLabCard.FhirSectionRow#getLabel() label}
   *    .component(javafx.scene.layout.Region | null) // nullable {@link FXFhirLabCard.FhirSectionRow#getComponent() component}
   *    .componentFactory(java.util.function.Function&lt;java.lang.Object, javafx.scene.layout.Region&gt; | null) // nullable {@link FXFhirLabCard.FhirSectionRow#getComponentFactory() componentFactory}
   *    .tableValues(javafx.collections.ObservableList&lt;?&gt; | null) // nullable {@link FXFhirLabCard.FhirSectionRow#getTableValues() tableValues}
   *    .visibilityBinding(javafx.beans.property.BooleanProperty | null) // nullable {@link FXFhirLabCard.FhirSectionRow#getVisibilityBinding() visibilityBinding}
   *    .build();
   * </pre>
   * @return A new ImmutableFhirSectionRow builder
   */
  public static ImmutableFhirSectionRow.Builder builder() {
    return new ImmutableFhirSectionRow.Builder();
  }

  /**
   * Builds instances of type {@link ImmutableFhirSectionRow ImmutableFhirSectionRow}.
   * Initialize attributes and then invoke the {@link #build()} method to create an
   * immutable instance.
   * <p><em>{@code Builder} is not thread-safe and generally should not be stored in a field or collection,
   * but instead used immediately to create instances.</em>
   */
  @Generated(from = "FXFhirLabCard.FhirSectionRow", generator = "Immutables")
  @NotThreadSafe
  public static final class Builder {
    private static final long INIT_BIT_LABEL = 0x1L;
    private long initBits = 0x1L;

    private @javax.annotation.Nullable String label;
    private @javax.annotation.Nullable Region component;
    private @javax.annotation.Nullable Function<Object,Region> componentFactory;
    private @javax.annotation.Nullable ObservableList<?> tableValues;
    private @javax.annotation.Nullable BooleanProperty visibilityBinding;

    private Builder() {
    }

    /**
     * Fill a builder with attribute values from the provided {@code FhirSectionRow} instance.
     * @param instance The instance from which to copy values
     * @return {@code this} builder for use in a chained invocation
     */
    @CanIgnoreReturnValue 
    public final Builder from(FXFhirLabCard.FhirSectionRow instance) {
      Objects.requireNonNull(instance, "instance");
      label(instance.getLabel());
      @Nullable Region componentValue = instance.getComponent();
      if (componentValue != null) {
        component(componentValue);
      }
      @Nullable Function<Object,Region> componentFactoryValue = instance.getComponentFactory();
      if (componentFactoryValue != null) {
        componentFactory(componentFactoryValue);
      }
      @Nullable ObservableList<?> tableValuesValue = instance.getTableValues();
      if (tableValuesValue != null) {
        tableValues(tableValuesValue);
      }
      @Nullable BooleanProperty visibilityBindingValue = instance.getVisibilityBinding();
      if (visibilityBindingValue != null) {
        visibilityBinding(visibilityBindingValue);
      }
      return this;
    }

    /**
     * Initializes the value for the {@link FXFhirLabCard.FhirSectionRow#getLabel() label} attribute.
     * @param label The value for label 
     * @return {@code this} builder for use in a chained invocation
     */
    @CanIgnoreReturnValue 
    public final Builder label(String label) {
      this.label = Objects.requireNonNull(label, "label");
      initBits &= ~INIT_BIT_LABEL;
      return this;
    }

    /**
     * Initializes the value for the optional {@link FXFhirLabCard.FhirSectionRow#getComponent() component} attribute.
     * @param component The value for component (can be {@code null})
     * @return {@code this} builder for use in a chained invocation
     */
    @CanIgnoreReturnValue 
    public final Builder component(@Nullable Region component) {
      this.component = component;
      return this;
    }

    /**
     * Initializes the value for the optional {@link FXFhirLabCard.FhirSectionRow#getComponentFactory() componentFactory} attribute.
     * @param componentFactory The value for componentFactory (can be {@code null})
     * @return {@code this} builder for use in a chained invocation
     */
    @CanIgnoreReturnValue 
    public final Builder componentFactory(@Nullable Function<Object,Region> componentFactory) {
      this.componentFactory = componentFactory;
      return this;
    }

    /**
     * Initializes the value for the optional {@link FXFhirLabCard.FhirSectionRow#getTableValues() tableValues} attribute.
     * @param tableValues The value for tableValues (can be {@code null})
     * @return {@code this} builder for use in a chained invocation
     */
    @CanIgnoreReturnValue 
    public final Builder tableValues(@Nullable ObservableList<?> tableValues) {
      this.tableValues = tableValues;
      return this;
    }

    /**
     * Initializes the value for the optional {@link FXFhirLabCard.FhirSectionRow#getVisibilityBinding() visibilityBinding} attribute.
     * @param visibilityBinding The value for visibilityBinding (can be {@code null})
     * @return {@code this} builder for use in a chained invocation
     */
    @CanIgnoreReturnValue 
    public final Builder visibilityBinding(@Nullable BooleanProperty visibilityBinding) {
      this.visibilityBinding = visibilityBinding;
      return this;
    }

    /**
     * Builds a new {@link ImmutableFhirSectionRow ImmutableFhirSectionRow}.
     * @return An immutable instance of FhirSectionRow
     * @throws java.lang.IllegalStateException if any required attributes are missing
     */
    public ImmutableFhirSectionRow build() {
      if (initBits != 0) {
        throw new IllegalStateException(formatRequiredAttributesMessage());
      }
      return new ImmutableFhirSectionRow(
          label,
          component,
          componentFactory,
          tableValues,
          visibilityBinding);
    }

    private String formatRequiredAttributesMessage() {
      List<String> attributes = new ArrayList<>();
      if ((initBits & INIT_BIT_LABEL) != 0) attributes.add("label");
      return "Cannot build FhirSectionRow, some of required attributes are not set " + attributes;
    }
  }
}
