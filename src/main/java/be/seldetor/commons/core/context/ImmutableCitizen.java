package be.seldetor.commons.core.context;

import be.seldetor.commons.core.domain.identifier.Ssin;

import com.google.errorprone.annotations.CanIgnoreReturnValue;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import javax.annotation.CheckReturnValue;
import javax.annotation.Nullable;
import javax.annotation.ParametersAreNonnullByDefault;
import javax.annotation.concurrent.Immutable;

import org.immutables.value.Generated;

/**
 * Immutable implementation of {@link Citizen}.
 * <p>
 * Use the builder to create immutable instances:
 * {@code ImmutableCitizen.builder()}.
 * Use the static factory method to create immutable instances:
 * {@code ImmutableCitizen.of()}.
 */
@CheckReturnValue
@Generated(from = "Citizen", generator = "Immutables")
@ParametersAreNonnullByDefault
@Immutable
public final class ImmutableCitizen
    implements Citizen, Serializable {
  private final Ssin ssin;
  private final String label;

  private ImmutableCitizen(Ssin ssin, String label) {
    this.ssin = Objects.requireNonNull(ssin, "ssin");
    this.label = Objects.requireNonNull(label, "label");
  }

  private ImmutableCitizen(ImmutableCitizen original, Ssin ssin, String label) {
    this.ssin = ssin;
    this.label = label;
  }

  @Override
  public Ssin getSsin() {
    return ssin;
  }

  @Override
  public String getLabel() {
    return label;
  }

  /**
   * Copy the current immutable object by setting a value for the {@link Citizen#getSsin() ssin} attribute.
   * A shallow reference equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for ssin
   * @return A modified copy of the {@code this} object
   */
  public final ImmutableCitizen withSsin(Ssin value) {
    if (this.ssin == value) return this;
    Ssin newValue = Objects.requireNonNull(value, "ssin");
    return new ImmutableCitizen(this, newValue, this.label);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link Citizen#getLabel() label} attribute.
   * A value equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for label
   * @return A modified copy of the {@code this} object
   */
  public final ImmutableCitizen withLabel(String value) {
    String newValue = Objects.requireNonNull(value, "label");
    if (this.label.equals(newValue)) return this;
    return new ImmutableCitizen(this, this.ssin, newValue);
  }

  /**
   * This instance is equal to all instances of {@code ImmutableCitizen} that have equal attribute values.
   * @return {@code true} if {@code this} is equal to {@code another} instance
   */
  @Override
  public boolean equals(@Nullable Object another) {
    if (this == another) return true;
    return another instanceof ImmutableCitizen
        && equalsByValue((ImmutableCitizen) another);
  }

  private boolean equalsByValue(ImmutableCitizen another) {
    return this.ssin.equals(another.ssin)
        && this.label.equals(another.label);
  }

  /**
   * Computes a hash code from attributes: {@code ssin}, {@code label}.
   * @return hashCode value
   */
  @Override
  public int hashCode() {
    int h = 5381;
    h += (h << 5) + this.ssin.hashCode();
    h += (h << 5) + this.label.hashCode();
    return h;
  }

  /**
   * Prints the immutable value {@code Citizen} with attribute values.
   * @return A string representation of the value
   */
  @Override
  public String toString() {
    return "Citizen{"
        + "ssin=" + ssin
        + ", label=" + label
        + "}";
  }

  /**
   * Construct a new immutable {@code Citizen} instance.
   * @param ssin The value for the {@code ssin} attribute
   * @param label The value for the {@code label} attribute
   * @return An immutable Citizen instance
   */
  public static ImmutableCitizen of(Ssin ssin, String label) {
    return new ImmutableCitizen(ssin, label);
  }

  /**
   * Creates an immutable copy of a {@link Citizen} value.
   * Uses accessors to get values to initialize the new immutable instance.
   * If an instance is already immutable, it is returned as is.
   * @param instance The instance to copy
   * @return A copied immutable Citizen instance
   */
  public static ImmutableCitizen copyOf(Citizen instance) {
    if (instance instanceof ImmutableCitizen) {
      return (ImmutableCitizen) instance;
    }
    return ImmutableCitizen.builder()
        .ssin(instance.getSsin())
        .label(instance.getLabel())
        .build();
  }

  /**
   * Serialized representation of the value {@link ImmutableCitizen ImmutableCitizen}.
   */
  @Generated(from = "Citizen", generator = "Immutables")
  private static class SerialForm
      implements Serializable {
    private static final long serialVersionUID = 0L;
    private final String[] names;
    private final Object[] values;

    /**
     * Constructs the serial form for the given {@code ImmutableCitizen} instance.
     * @param instance serializable instance
     */
    SerialForm(ImmutableCitizen instance) {
      List<String> names = new ArrayList<>(2);
      List<Object> values = new ArrayList<>(2);
      names.add("ssin");
      values.add(instance.getSsin());
      names.add("label");
      values.add(instance.getLabel());
      this.names = names.toArray(new String[names.size()]);
      this.values = values.toArray();
    }

    /**
     * Returns bound {@code ImmutableCitizen} instance based on the deserialized names and values.
     * @return ImmutableCitizen instance
     */
    Object readResolve() {
      Builder builder = (Builder) ImmutableCitizen.builder();
      for (int i = 0; i < names.length; i++) {
        String name = names[i];
        if ("ssin".equals(name)) {
          builder.ssin((Ssin) toSingle("ssin", values[i])); }
        else if ("label".equals(name)) {
          builder.label((String) toSingle("label", values[i])); }
      }
      return builder.build();
    }

    private static Object toSingle(String attribute, Object value) {
      if (value instanceof Object[]) {
        Object[] elements = (Object[]) value;
        if (elements.length == 1) {
          return elements[0];
        }
        throw new IllegalStateException("Cannot extract scalar value for attribute '" + attribute + "' from array of length " + elements.length);
      }
      return value;
    }
  }

  private Object writeReplace() {
    return new SerialForm(this);
  }

  /**
   * Creates a builder for {@link ImmutableCitizen ImmutableCitizen}.
   * <pre>
   * ImmutableCitizen.builder()
   *    .ssin(be.seldetor.commons.core.domain.identifier.Ssin) // required {@link Citizen#getSsin() ssin}
   *    .label(String) // required {@link Citizen#getLabel() label}
   *    .build();
   * </pre>
   * @return A new ImmutableCitizen builder
   */
  public static SsinBuildStage builder() {
    return new Builder();
  }

  /**
   * Builds instances of type {@link ImmutableCitizen ImmutableCitizen}.
   * Initialize attributes and then invoke the {@link #build()} method to create an
   * immutable instance.
   * <p><em>{@code Builder} is not thread-safe and generally should not be stored in a field or collection,
   * but instead used immediately to create instances.</em>
   */
  @Generated(from = "Citizen", generator = "Immutables")
  public static final class Builder implements SsinBuildStage, LabelBuildStage, BuildFinal {
    private static final long INIT_BIT_SSIN = 0x1L;
    private static final long INIT_BIT_LABEL = 0x2L;
    private long initBits = 0x3L;

    private @Nullable Ssin ssin;
    private @Nullable String label;

    private Builder() {
    }

    /**
     * Initializes the value for the {@link Citizen#getSsin() ssin} attribute.
     * @param ssin The value for ssin 
     * @return {@code this} builder for use in a chained invocation
     */
    @Override
    @CanIgnoreReturnValue 
    public final Builder ssin(Ssin ssin) {
      checkNotIsSet(ssinIsSet(), "ssin");
      this.ssin = Objects.requireNonNull(ssin, "ssin");
      initBits &= ~INIT_BIT_SSIN;
      return this;
    }

    /**
     * Initializes the value for the {@link Citizen#getLabel() label} attribute.
     * @param label The value for label 
     * @return {@code this} builder for use in a chained invocation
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
     * Builds a new {@link ImmutableCitizen ImmutableCitizen}.
     * @return An immutable instance of Citizen
     * @throws java.lang.IllegalStateException if any required attributes are missing
     */
    @Override
    public ImmutableCitizen build() {
      checkRequiredAttributes();
      return new ImmutableCitizen(null, ssin, label);
    }

    private boolean ssinIsSet() {
      return (initBits & INIT_BIT_SSIN) == 0;
    }

    private boolean labelIsSet() {
      return (initBits & INIT_BIT_LABEL) == 0;
    }

    private static void checkNotIsSet(boolean isSet, String name) {
      if (isSet) throw new IllegalStateException("Builder of Citizen is strict, attribute is already set: " + name);
    }

    private void checkRequiredAttributes() {
      if (initBits != 0) {
        throw new IllegalStateException(formatRequiredAttributesMessage());
      }
    }

    private String formatRequiredAttributesMessage() {
      List<String> attributes = new ArrayList<>();
      if (!ssinIsSet()) attributes.add("ssin");
      if (!labelIsSet()) attributes.add("label");
      return "Cannot build Citizen, some of required attributes are not set " + attributes;
    }
  }

  /**
   * A builder for {@link ImmutableCitizen ImmutableCitizen} initialization.
   * @see ImmutableCitizen#builder()
   */
  @Generated(from = "Citizen", generator = "Immutables")
  public interface BuildStart {
    /**
     * Initializes the value for the {@link Citizen#getSsin() ssin} attribute.
     * @param ssin The value for ssin
     * @return subsequent stage in the initialization sequence
     */
    LabelBuildStage ssin(Ssin ssin);
  }

  @Generated(from = "Citizen", generator = "Immutables")
  public interface SsinBuildStage extends BuildStart {}

  /**
   * A builder for {@link ImmutableCitizen ImmutableCitizen} initialization.
   * @see ImmutableCitizen#builder()
   */
  @Generated(from = "Citizen", generator = "Immutables")
  public interface LabelBuildStage {
    /**
     * Initializes the value for the {@link Citizen#getLabel() label} attribute.
     * @param label The value for label
     * @return subsequent stage in the initialization sequence
     */
    BuildFinal label(String label);
  }

  /**
   * A builder which performs the actual construction of the {@link ImmutableCitizen ImmutableCitizen}.
   * @see ImmutableCitizen#builder()
   */
  @Generated(from = "Citizen", generator = "Immutables")
  public interface BuildFinal {
    /**
     * Builds a new {@link ImmutableCitizen ImmutableCitizen}.
     * @return An immutable instance of Citizen
     * @throws java.lang.IllegalStateException if any required attributes are missing
     */
    ImmutableCitizen build();
  }
}
