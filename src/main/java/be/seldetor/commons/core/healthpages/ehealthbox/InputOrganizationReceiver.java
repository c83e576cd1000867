package be.seldetor.commons.core.healthpages.ehealthbox;

import be.seldetor.commons.core.domain.ehealth.IdentifyingEhealthQuality;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonTypeInfo;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.google.errorprone.annotations.CanIgnoreReturnValue;

import java.util.Objects;

import javax.annotation.CheckReturnValue;
import javax.annotation.Nullable;
import javax.annotation.ParametersAreNonnullByDefault;
import javax.annotation.concurrent.Immutable;

import org.immutables.value.Generated;

@Generated(
    from = "OrganizationReceiver",
    generator = "Immutables"
)
@SuppressWarnings({"all"})
@ParametersAreNonnullByDefault
@Immutable
@CheckReturnValue
public final class InputOrganizationReceiver implements OrganizationReceiver {
  private final String name;
  private final IdentifyingEhealthQuality identifyingEhealthQuality;
  private final String type;

  private InputOrganizationReceiver(Builder builder) {
    this.name = builder.name;
    this.identifyingEhealthQuality = builder.identifyingEhealthQuality;
    this.type = builder.typeIsSet()
        ? builder.type
        : OrganizationReceiver.super.getType();
  }

  private InputOrganizationReceiver(
      String name,
      IdentifyingEhealthQuality identifyingEhealthQuality,
      String type) {
    this.name = name;
    this.identifyingEhealthQuality = identifyingEhealthQuality;
    this.type = type;
  }

  /**
   * The name of the receiver
   */
  @JsonProperty("name")
  @Override
  public String getName() {
    return name;
  }

  /**
   * The identifying ehealth quality of the receiver
   */
  @JsonProperty("identifyingEhealthQuality")
  @Override
  public IdentifyingEhealthQuality getIdentifyingEhealthQuality() {
    return identifyingEhealthQuality;
  }

  /**
   * Type of receiver
   */
  @JsonProperty("type")
  @Override
  public String getType() {
    return type;
  }

  /**
   * Copy the current immutable object by setting a value for the {@link OrganizationReceiver#getName() name} attribute.
   * An equals check used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for name
   * @return A modified copy of the {@code this} object
   */
  public final InputOrganizationReceiver withName(String value) {
    if (Objects.equals(this.name, value)) return this;
    return new InputOrganizationReceiver(value, this.identifyingEhealthQuality, this.type);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link OrganizationReceiver#getIdentifyingEhealthQuality() identifyingEhealthQuality} attribute.
   * A shallow reference equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for identifyingEhealthQuality
   * @return A modified copy of the {@code this} object
   */
  public final InputOrganizationReceiver withIdentifyingEhealthQuality(IdentifyingEhealthQuality value) {
    if (this.identifyingEhealthQuality == value) return this;
    return new InputOrganizationReceiver(this.name, value, this.type);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link OrganizationReceiver#getType() type} attribute.
   * An equals check used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for type
   * @return A modified copy of the {@code this} object
   */
  public final InputOrganizationReceiver withType(String value) {
    String newValue = Objects.requireNonNull(value, "type");
    if (this.type.equals(newValue)) return this;
    return new InputOrganizationReceiver(this.name, this.identifyingEhealthQuality, newValue);
  }

  /**
   * This instance is equal to all instances of {@code InputOrganizationReceiver} that have equal attribute values.
   * @return {@code true} if {@code this} is equal to {@code another} instance
   */
  @Override
  public boolean equals(@Nullable Object another) {
    if (this == another) return true;
    return another instanceof InputOrganizationReceiver
        && equalsByValue((InputOrganizationReceiver) another);
  }

  private boolean equalsByValue(InputOrganizationReceiver another) {
    return Objects.equals(name, another.name)
        && Objects.equals(identifyingEhealthQuality, another.identifyingEhealthQuality)
        && type.equals(another.type);
  }

  /**
   * Computes a hash code from attributes: {@code name}, {@code identifyingEhealthQuality}, {@code type}.
   * @return hashCode value
   */
  @Override
  public int hashCode() {
    int h = 5381;
    h += (h << 5) + Objects.hashCode(name);
    h += (h << 5) + Objects.hashCode(identifyingEhealthQuality);
    h += (h << 5) + type.hashCode();
    return h;
  }

  /**
   * Prints the immutable value {@code OrganizationReceiver} with attribute values.
   * @return A string representation of the value
   */
  @Override
  public String toString() {
    return "OrganizationReceiver{"
        + "name=" + name
        + ", identifyingEhealthQuality=" + identifyingEhealthQuality
        + ", type=" + type
        + "}";
  }

  /**
   * Utility type used to correctly read immutable object from JSON representation.
   * @deprecated Do not use this type directly, it exists only for the <em>Jackson</em>
   */
  @Deprecated
  @JsonDeserialize
  @JsonTypeInfo(
      use = JsonTypeInfo.Id.NONE
  )
  @Generated(
      from = "OrganizationReceiver",
      generator = "Immutables"
  )
  static final class Json implements OrganizationReceiver {
    @JsonIgnore @Nullable String _name;
    @JsonIgnore @Nullable IdentifyingEhealthQuality _identifyingEhealthQuality;
    @JsonIgnore @Nullable String _type;
    @JsonIgnore boolean typeIsSet;

    @JsonProperty("name")
    public void setName(String name) {
      this._name = name;
    }

    @JsonProperty("identifyingEhealthQuality")
    public void setIdentifyingEhealthQuality(IdentifyingEhealthQuality identifyingEhealthQuality) {
      this._identifyingEhealthQuality = identifyingEhealthQuality;
    }

    @JsonProperty("type")
    public void setType(String type) {
      this._type = type;
      this.typeIsSet = !(null == type);
    }

    @Override
    public String getName() { throw new UnsupportedOperationException(); }
    @Override
    public IdentifyingEhealthQuality getIdentifyingEhealthQuality() { throw new UnsupportedOperationException(); }
    @Override
    public String getType() { throw new UnsupportedOperationException(); }
  }

  /**
   * @param json A JSON-bind-compatible object
   * @return An immutable value type
   * @deprecated Do not use this method directly, it exists only for the <em>Jackson</em>
   */
  @Deprecated
  @JsonCreator(mode = JsonCreator.Mode.DELEGATING)
  static InputOrganizationReceiver fromJson(Json json) {
    InputOrganizationReceiver.Builder builder = InputOrganizationReceiver.builder();
    if (json._name != null) {
      builder.name(json._name);
    }
    if (json._identifyingEhealthQuality != null) {
      builder.identifyingEhealthQuality(json._identifyingEhealthQuality);
    }
    if (json.typeIsSet) {
      builder.type(json._type);
    }
    return builder.build();
  }

  /**
   * Creates an immutable copy of a {@link OrganizationReceiver} value.
   * Uses accessors to get values to initialize the new immutable instance.
   * If an instance is already immutable, it is returned as is.
   * @param instance The instance to copy
   * @return A copied immutable OrganizationReceiver instance
   */
  public static InputOrganizationReceiver copyOf(OrganizationReceiver instance) {
    if (instance instanceof InputOrganizationReceiver) {
      return (InputOrganizationReceiver) instance;
    }
    return InputOrganizationReceiver.builder()
        .from(instance)
        .build();
  }

  /**
   * Creates a builder for {@link InputOrganizationReceiver InputOrganizationReceiver}.
   * <pre>
   * InputOrganizationReceiver.builder()
   *    .name(String) // {@link OrganizationReceiver#getName() name}
   *    .identifyingEhealthQuality(be.seldetor.commons.core.domain.ehealth.IdentifyingEhealthQuality) // {@link OrganizationReceiver#getIdentifyingEhealthQuality() identifyingEhealthQuality}
   *    .type(String) // optional {@link OrganizationReceiver#getType() type}
   *    .build();
   * </pre>
   * @return A new InputOrganizationReceiver builder
   */
  public static InputOrganizationReceiver.Builder builder() {
    return new InputOrganizationReceiver.Builder();
  }

  /**
   * Builds instances of type {@link InputOrganizationReceiver InputOrganizationReceiver}.
   * Initialize attributes and then invoke the {@link #build()} method to create an
   * immutable instance.
   * <p><em>{@code Builder} is not thread-safe and generally should not be stored in a field or collection,
   * but instead used immediately to create instances.</em>
   */
  @Generated(
      from = "OrganizationReceiver",
      generator = "Immutables"
  )
  public static final class Builder {
    private static final long OPT_BIT_TYPE = 0x1L;
    private long optBits;

    private @Nullable String name;
    private @Nullable IdentifyingEhealthQuality identifyingEhealthQuality;
    private @Nullable String type;

    private Builder() {
    }

    /**
     * Fill a builder with attribute values from the provided {@code OrganizationReceiver} instance.
     * Regular attribute values will be replaced with those from the given instance.
     * @param instance The instance from which to copy values
     * @return {@code this} builder for use in a chained invocation
     */
    @CanIgnoreReturnValue 
    public final InputOrganizationReceiver.Builder from(OrganizationReceiver instance) {
      Objects.requireNonNull(instance, "instance");
      from((Object) instance);
      return this;
    }

    /**
     * Fill a builder with attribute values from the provided {@code Receiver} instance.
     * Regular attribute values will be replaced with those from the given instance.
     * @param instance The instance from which to copy values
     * @return {@code this} builder for use in a chained invocation
     */
    @CanIgnoreReturnValue 
    public final InputOrganizationReceiver.Builder from(Receiver instance) {
      Objects.requireNonNull(instance, "instance");
      from((Object) instance);
      return this;
    }

    private void from(Object object) {
      long bits = 0;
      if (object instanceof OrganizationReceiver) {
        OrganizationReceiver instance = (OrganizationReceiver) object;
        {
          IdentifyingEhealthQuality identifyingEhealthQualityValue = instance.getIdentifyingEhealthQuality();
          if (identifyingEhealthQualityValue != null) {
            identifyingEhealthQuality(identifyingEhealthQualityValue);
          }
        }
        if ((bits & 0x1L) == 0) {
          type(instance.getType());
          bits |= 0x1L;
        }
        {
          String nameValue = instance.getName();
          if (nameValue != null) {
            name(nameValue);
          }
        }
      }
      if (object instanceof Receiver) {
        Receiver instance = (Receiver) object;
        if ((bits & 0x1L) == 0) {
          type(instance.getType());
          bits |= 0x1L;
        }
      }
    }

    /**
     * Initializes the value for the {@link OrganizationReceiver#getName() name} attribute.
     * @param name The value for name 
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("name")
    @CanIgnoreReturnValue 
    public final InputOrganizationReceiver.Builder name(String name) {
      this.name = name;
      return this;
    }

    /**
     * Initializes the value for the {@link OrganizationReceiver#getIdentifyingEhealthQuality() identifyingEhealthQuality} attribute.
     * @param identifyingEhealthQuality The value for identifyingEhealthQuality 
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("identifyingEhealthQuality")
    @CanIgnoreReturnValue 
    public final InputOrganizationReceiver.Builder identifyingEhealthQuality(IdentifyingEhealthQuality identifyingEhealthQuality) {
      this.identifyingEhealthQuality = identifyingEhealthQuality;
      return this;
    }

    /**
     * Initializes the value for the {@link OrganizationReceiver#getType() type} attribute.
     * If not set, this attribute will have a default value as returned by the initializer of {@link OrganizationReceiver#getType() type}.
     * @param type The value for type 
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("type")
    @CanIgnoreReturnValue 
    public final InputOrganizationReceiver.Builder type(String type) {
      this.type = Objects.requireNonNull(type, "type");
      optBits |= OPT_BIT_TYPE;
      return this;
    }

    /**
     * Builds a new {@link InputOrganizationReceiver InputOrganizationReceiver}.
     * @return An immutable instance of OrganizationReceiver
     */
    public InputOrganizationReceiver build() {
      return new InputOrganizationReceiver(this);
    }

    private boolean typeIsSet() {
      return (optBits & OPT_BIT_TYPE) != 0;
    }
  }
}
