package be.seldetor.commons.core.healthpages.contact;

import be.seldetor.commons.core.domain.identifier.DepartmentId;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.google.errorprone.annotations.CanIgnoreReturnValue;

import java.util.Objects;

import javax.annotation.CheckReturnValue;
import javax.annotation.Nullable;
import javax.annotation.ParametersAreNonnullByDefault;
import javax.annotation.concurrent.Immutable;

import org.immutables.value.Generated;

@Generated(from = "Department", generator = "Immutables")
@ParametersAreNonnullByDefault
@CheckReturnValue
@Immutable
public final class InputDepartment implements Department {
  private final DepartmentId id;
  private final String label;
  private final String name;

  private InputDepartment(DepartmentId id, String label, String name) {
    this.id = id;
    this.label = label;
    this.name = name;
  }

  @JsonProperty("id")
  @Override
  public DepartmentId getId() {
    return id;
  }

  @JsonProperty("label")
  @Override
  public String getLabel() {
    return label;
  }

  @JsonProperty("name")
  @Override
  public String getName() {
    return name;
  }

  /**
   * Copy the current immutable object by setting a value for the {@link Department#getId() id} attribute.
   * A shallow reference equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for id
   * @return A modified copy of the {@code this} object
   */
  public final InputDepartment withId(DepartmentId value) {
    if (this.id == value) return this;
    return new InputDepartment(value, this.label, this.name);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link Department#getLabel() label} attribute.
   * An equals check used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for label
   * @return A modified copy of the {@code this} object
   */
  public final InputDepartment withLabel(String value) {
    if (Objects.equals(this.label, value)) return this;
    return new InputDepartment(this.id, value, this.name);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link Department#getName() name} attribute.
   * An equals check used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for name
   * @return A modified copy of the {@code this} object
   */
  public final InputDepartment withName(String value) {
    if (Objects.equals(this.name, value)) return this;
    return new InputDepartment(this.id, this.label, value);
  }

  /**
   * This instance is equal to all instances of {@code InputDepartment} that have equal attribute values.
   * @return {@code true} if {@code this} is equal to {@code another} instance
   */
  @Override
  public boolean equals(@Nullable Object another) {
    if (this == another) return true;
    return another instanceof InputDepartment
        && equalsByValue((InputDepartment) another);
  }

  private boolean equalsByValue(InputDepartment another) {
    return Objects.equals(id, another.id)
        && Objects.equals(label, another.label)
        && Objects.equals(name, another.name);
  }

  /**
   * Computes a hash code from attributes: {@code id}, {@code label}, {@code name}.
   * @return hashCode value
   */
  @Override
  public int hashCode() {
    int h = 5381;
    h += (h << 5) + Objects.hashCode(id);
    h += (h << 5) + Objects.hashCode(label);
    h += (h << 5) + Objects.hashCode(name);
    return h;
  }

  /**
   * Prints the immutable value {@code Department} with attribute values.
   * @return A string representation of the value
   */
  @Override
  public String toString() {
    return "Department{id=" + id + ", label=" + label + ", name=" + name + "}";
  }

  /**
   * Utility type used to correctly read immutable object from JSON representation.
   * @deprecated Do not use this type directly, it exists only for the <em>Jackson</em>-binding infrastructure
   */
  @Generated(from = "Department", generator = "Immutables")
  @Deprecated
  @JsonDeserialize
  static final class Json implements Department {
    @JsonIgnore @Nullable DepartmentId _id;
    @JsonIgnore @Nullable String _label;
    @JsonIgnore @Nullable String _name;

    @JsonProperty("id")
    public void setId(DepartmentId id) {
      this._id = id;
    }

    @JsonProperty("label")
    public void setLabel(String label) {
      this._label = label;
    }

    @JsonProperty("name")
    public void setName(String name) {
      this._name = name;
    }

    @Override
    public DepartmentId getId() { throw new UnsupportedOperationException(); }
    @Override
    public String getLabel() { throw new UnsupportedOperationException(); }
    @Override
    public String getName() { throw new UnsupportedOperationException(); }
  }

  /**
   * @param json A JSON-bindable data structure
   * @return An immutable value type
   * @deprecated Do not use this method directly, it exists only for the <em>Jackson</em>-binding infrastructure
   */
  @Deprecated
  @JsonCreator(mode = JsonCreator.Mode.DELEGATING)
  static InputDepartment fromJson(Json json) {
    Builder builder = InputDepartment.builder();
    if (json._id != null) {
      builder.id(json._id);
    }
    if (json._label != null) {
      builder.label(json._label);
    }
    if (json._name != null) {
      builder.name(json._name);
    }
    return builder.build();
  }

  /**
   * Creates an immutable copy of a {@link Department} value.
   * Uses accessors to get values to initialize the new immutable instance.
   * If an instance is already immutable, it is returned as is.
   * @param instance The instance to copy
   * @return A copied immutable Department instance
   */
  public static InputDepartment copyOf(Department instance) {
    if (instance instanceof InputDepartment) {
      return (InputDepartment) instance;
    }
    return InputDepartment.builder()
        .from(instance)
        .build();
  }

  /**
   * Creates a builder for {@link InputDepartment InputDepartment}.
   * <pre>
   * InputDepartment.builder()
   *    .id(be.seldetor.commons.core.domain.identifier.DepartmentId) // required {@link Department#getId() id}
   *    .label(String) // required {@link Department#getLabel() label}
   *    .name(String) // required {@link Department#getName() name}
   *    .build();
   * </pre>
   * @return A new InputDepartment builder
   */
  public static InputDepartment.Builder builder() {
    return new InputDepartment.Builder();
  }

  /**
   * Builds instances of type {@link InputDepartment InputDepartment}.
   * Initialize attributes and then invoke the {@link #build()} method to create an
   * immutable instance.
   * <p><em>{@code Builder} is not thread-safe and generally should not be stored in a field or collection,
   * but instead used immediately to create instances.</em>
   */
  @Generated(from = "Department", generator = "Immutables")
  public static final class Builder {
    private @Nullable DepartmentId id;
    private @Nullable String label;
    private @Nullable String name;

    private Builder() {
    }

    /**
     * Fill a builder with attribute values from the provided {@code Department} instance.
     * Regular attribute values will be replaced with those from the given instance.
     * Absent optional values will not replace present values.
     * @param instance The instance from which to copy values
     * @return {@code this} builder for use in a chained invocation
     */
    @CanIgnoreReturnValue
    public final Builder from(Department instance) {
      Objects.requireNonNull(instance, "instance");
      DepartmentId idValue = instance.getId();
      if (idValue != null) {
        id(idValue);
      }
      String labelValue = instance.getLabel();
      if (labelValue != null) {
        label(labelValue);
      }
      String nameValue = instance.getName();
      if (nameValue != null) {
        name(nameValue);
      }
      return this;
    }

    /**
     * Initializes the value for the {@link Department#getId() id} attribute.
     * @param id The value for id 
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("id")
    @CanIgnoreReturnValue
    public final Builder id(DepartmentId id) {
      this.id = id;
      return this;
    }

    /**
     * Initializes the value for the {@link Department#getLabel() label} attribute.
     * @param label The value for label 
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("label")
    @CanIgnoreReturnValue
    public final Builder label(String label) {
      this.label = label;
      return this;
    }

    /**
     * Initializes the value for the {@link Department#getName() name} attribute.
     * @param name The value for name 
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("name")
    @CanIgnoreReturnValue
    public final Builder name(String name) {
      this.name = name;
      return this;
    }

    /**
     * Builds a new {@link InputDepartment InputDepartment}.
     * @return An immutable instance of Department
     */
    public InputDepartment build() {
      return new InputDepartment(id, label, name);
    }
  }
}
