package be.quaromex.services.medicalrecord.api;

import be.quaromex.services.medicalrecord.api.datatype.HistoryChangeType;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;

import java.time.Instant;
import java.util.Objects;
import java.util.Optional;

import org.immutables.value.Generated;

@JsonIgnoreProperties(ignoreUnknown = true)
@Generated(from = "HistoryEntry", generator = "Immutables")
public final class InputHistoryEntry<ResourceModel extends BaseModel>
    implements HistoryEntry<ResourceModel> {
  private final ResourceModel resource;
  private final Instant changedOn;
  private final String changedBy;
  private final HistoryChangeType changeType;

  private InputHistoryEntry(
      ResourceModel resource,
      Instant changedOn,
      String changedBy,
      HistoryChangeType changeType) {
    this.resource = resource;
    this.changedOn = changedOn;
    this.changedBy = changedBy;
    this.changeType = changeType;
  }

  /**
   * @return the value of the {@code resource} attribute
   */
  @JsonProperty("resource")
  @Override
  public Optional<ResourceModel> getResource() {
    return Optional.ofNullable(resource);
  }

  /**
   * @return the value of the {@code changedOn} attribute
   */
  @JsonProperty("changedOn")
  @Override
  public Instant getChangedOn() {
    return changedOn;
  }

  /**
   * @return the value of the {@code changedBy} attribute
   */
  @JsonProperty("changedBy")
  @Override
  public String getChangedBy() {
    return changedBy;
  }

  /**
   * @return the value of the {@code changeType} attribute
   */
  @JsonProperty("changeType")
  @Override
  public HistoryChangeType getChangeType() {
    return changeType;
  }

  /**
   * Copy the current immutable object by setting a value for the {@link HistoryEntry#getResource() resource} attribute.
   * A value strict shallow equality check (identity) is used to check if the value is changed.
   * A shallow reference equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for resource (must not be {@code null})
   * @return A modified copy of the {@code this} object
   */
  public final InputHistoryEntry<ResourceModel> withResource(ResourceModel value) {
    ResourceModel newValue = Objects.requireNonNull(value, "resource");
    if (this.resource == newValue) return this;
    return new InputHistoryEntry<>(newValue, this.changedOn, this.changedBy, this.changeType);
  }

  /**
   * Copy the current immutable object by setting an optional value for the {@link HistoryEntry#getResource() resource} attribute.
   * A shallow reference equality check is used to prevent copying of the same value by returning {@code this}.
   * @param optional A value for resource
   * @return A modified copy of {@code this} object
   */
  public final InputHistoryEntry<ResourceModel> withResource(Optional<? extends ResourceModel> optional) {
    ResourceModel value = optional.orElse(null);
    if (this.resource == value) return this;
    return new InputHistoryEntry<>(value, this.changedOn, this.changedBy, this.changeType);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link HistoryEntry#getChangedOn() changedOn} attribute.
   * A value strict shallow equality check (identity) is used to check if the value is changed.
   * A shallow reference equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for changedOn (can be {@code null})
   * @return A modified copy of the {@code this} object
   */
  public final InputHistoryEntry<ResourceModel> withChangedOn(Instant value) {
    if (this.changedOn == value) return this;
    return new InputHistoryEntry<>(this.resource, value, this.changedBy, this.changeType);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link HistoryEntry#getChangedBy() changedBy} attribute.
   * A value equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for changedBy (can be {@code null})
   * @return A modified copy of {@code this} object
   */
  public final InputHistoryEntry<ResourceModel> withChangedBy(String value) {
    if (Objects.equals(this.changedBy, value)) return this;
    return new InputHistoryEntry<>(this.resource, this.changedOn, value, this.changeType);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link HistoryEntry#getChangeType() changeType} attribute.
   * A value strict shallow equality check (identity) is used to check if the value is changed.
   * A shallow reference equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for changeType (can be {@code null})
   * @return A modified copy of the {@code this} object
   */
  public final InputHistoryEntry<ResourceModel> withChangeType(HistoryChangeType value) {
    if (this.changeType == value) return this;
    return new InputHistoryEntry<>(this.resource, this.changedOn, this.changedBy, value);
  }

  /**
   * This instance is equal to all instances of {@code InputHistoryEntry} that have equal attribute values.
   * @return {@code true} if {@code this} is equal to {@code another} instance
   */
  @Override
  public boolean equals(Object another) {
    if (this == another) return true;
    return another instanceof InputHistoryEntry<?>
        && equalTo(0, (InputHistoryEntry<?>) another);
  }

  private boolean equalTo(int synthetic, InputHistoryEntry<?> another) {
    return Objects.equals(resource, another.resource)
        && Objects.equals(changedOn, another.changedOn)
        && Objects.equals(changedBy, another.changedBy)
        && Objects.equals(changeType, another.changeType);
  }

  /**
   * Computes a hash code from attributes: {@code resource}, {@code changedOn}, {@code changedBy}, {@code changeType}.
   * @return hashCode value
   */
  @Override
  public int hashCode() {
    int h = 5381;
    h += (h << 5) + Objects.hashCode(resource);
    h += (h << 5) + Objects.hashCode(changedOn);
    h += (h << 5) + Objects.hashCode(changedBy);
    h += (h << 5) + Objects.hashCode(changeType);
    return h;
  }

  /**
   * Prints the immutable value {@code HistoryEntry} with attribute values.
   * @return A string representation of the value
   */
  @Override
  public String toString() {
    var builder = new StringBuilder("HistoryEntry{");
    if (resource != null) {
      builder.append("resource=").append(resource);
    }
    if (changedOn != null) {
      if (builder.length() > 13) builder.append(", ");
      builder.append("changedOn=").append(changedOn);
    }
    if (changedBy != null) {
      if (builder.length() > 13) builder.append(", ");
      builder.append("changedBy=").append(changedBy);
    }
    if (changeType != null) {
      if (builder.length() > 13) builder.append(", ");
      builder.append("changeType=").append(changeType);
    }
    return builder.append("}").toString();
  }

  /**
   * Utility type used to correctly read immutable object from JSON representation.
   * @deprecated Do not use this type directly, it exists only for the <em>Jackson</em>-binding infrastructure
   */
  @Deprecated
  @JsonDeserialize
  @JsonAutoDetect(fieldVisibility = JsonAutoDetect.Visibility.NONE)
  @Generated(from = "HistoryEntry", generator = "Immutables")
  static final class Json<ResourceModel extends BaseModel>
      implements HistoryEntry<ResourceModel> {
    Optional<ResourceModel> resource = Optional.empty();
    Instant changedOn;
    String changedBy;
    HistoryChangeType changeType;
    @JsonProperty("resource")
    public void setResource(Optional<ResourceModel> resource) {
      this.resource = resource;
    }
    @JsonProperty("changedOn")
    public void setChangedOn(Instant changedOn) {
      this.changedOn = changedOn;
    }
    @JsonProperty("changedBy")
    public void setChangedBy(String changedBy) {
      this.changedBy = changedBy;
    }
    @JsonProperty("changeType")
    public void setChangeType(HistoryChangeType changeType) {
      this.changeType = changeType;
    }
    @Override
    public Optional<ResourceModel> getResource() { throw new UnsupportedOperationException(); }
    @Override
    public Instant getChangedOn() { throw new UnsupportedOperationException(); }
    @Override
    public String getChangedBy() { throw new UnsupportedOperationException(); }
    @Override
    public HistoryChangeType getChangeType() { throw new UnsupportedOperationException(); }
  }

  /**
   * @param json A JSON-bindable data structure
   * @return An immutable value type
   * @deprecated Do not use this method directly, it exists only for the <em>Jackson</em>-binding infrastructure
   */
  @Deprecated
  @JsonCreator(mode = JsonCreator.Mode.DELEGATING)
  static <ResourceModel extends BaseModel> InputHistoryEntry<ResourceModel> fromJson(Json<ResourceModel> json) {
    Builder<ResourceModel> builder = builder();
    if (json.resource != null) {
      builder.resource(json.resource);
    }
    if (json.changedOn != null) {
      builder.changedOn(json.changedOn);
    }
    if (json.changedBy != null) {
      builder.changedBy(json.changedBy);
    }
    if (json.changeType != null) {
      builder.changeType(json.changeType);
    }
    return builder.build();
  }

  /**
   * Creates an immutable copy of a {@link HistoryEntry} value.
   * Uses accessors to get values to initialize the new immutable instance.
   * If an instance is already immutable, it is returned as is.
   * @param instance The instance to copy
   * @return A copied immutable HistoryEntry instance
   */
  public static <ResourceModel extends BaseModel> InputHistoryEntry<ResourceModel> copyOf(HistoryEntry<ResourceModel> instance) {
    if (instance instanceof InputHistoryEntry<?>) {
      return (InputHistoryEntry<ResourceModel>) instance;
    }
    return InputHistoryEntry.<ResourceModel>builder()
        .from(instance)
        .build();
  }

  /**
   * Creates a builder for {@link InputHistoryEntry InputHistoryEntry}.
   * <pre>
   * var builder = InputHistoryEntry.builder()
   *    .resource(be.quaromex.services.medicalrecord.api.BaseModel) // optional {@link HistoryEntry#getResource() resource}
   *    .changedOn(java.time.Instant | null) // nullable {@link HistoryEntry#getChangedOn() changedOn}
   *    .changedBy(String | null) // nullable {@link HistoryEntry#getChangedBy() changedBy}
   *    .changeType(be.quaromex.services.medicalrecord.api.datatype.HistoryChangeType | null) // nullable {@link HistoryEntry#getChangeType() changeType}
   *    .build();
   * </pre>
   * @return A new InputHistoryEntry builder
   */
  public static <ResourceModel extends BaseModel> Builder<ResourceModel> builder() {
    return new Builder<>();
  }

  /**
   * Builds instances of type {@link InputHistoryEntry InputHistoryEntry}.
   * Initialize attributes and then invoke the {@link #build()} method to create an
   * immutable instance.
   * <p><em>{@code Builder} is not thread-safe and generally should not be stored in a field or collection,
   * but instead used immediately to create instances.</em>
   */
  @Generated(from = "HistoryEntry", generator = "Immutables")
  public static final class Builder<ResourceModel extends BaseModel> {
    private ResourceModel resource;
    private Instant changedOn;
    private String changedBy;
    private HistoryChangeType changeType;

    private Builder() {
    }

    /**
     * Fill a builder with attribute values from the provided {@code HistoryEntry} instance.
     * Regular attribute values will be replaced with those from the given instance.
     * Absent optional values will not replace present values.
     * @param instance The instance from which to copy values
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder<ResourceModel> from(HistoryEntry<ResourceModel> instance) {
      Objects.requireNonNull(instance, "instance");
      Optional<ResourceModel> resourceOptional = instance.getResource();
      if (resourceOptional.isPresent()) {
        resource(resourceOptional);
      }
      java.time.Instant changedOnValue = instance.getChangedOn();
      if (changedOnValue != null) {
        changedOn(changedOnValue);
      }
      String changedByValue = instance.getChangedBy();
      if (changedByValue != null) {
        changedBy(changedByValue);
      }
      HistoryChangeType changeTypeValue = instance.getChangeType();
      if (changeTypeValue != null) {
        changeType(changeTypeValue);
      }
      return this;
    }

    /**
     * Initializes the value for the {@link HistoryEntry#getResource() resource} attribute.
     * @param resource The value for resource 
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder<ResourceModel> resource(ResourceModel resource) {
      this.resource = Objects.requireNonNull(resource, "resource");
      return this;
    }

    /**
     * Initializes the optional value {@link HistoryEntry#getResource() resource} to resource.
     * @param resource The value for resource
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("resource")
    public final Builder<ResourceModel> resource(Optional<? extends ResourceModel> resource) {
      this.resource = resource.orElse(null);
      return this;
    }

    /**
     * Initializes the value for the {@link HistoryEntry#getChangedOn() changedOn} attribute.
     * @param changedOn The value for changedOn (can be {@code null})
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("changedOn")
    public final Builder<ResourceModel> changedOn(Instant changedOn) {
      this.changedOn = changedOn;
      return this;
    }

    /**
     * Initializes the value for the {@link HistoryEntry#getChangedBy() changedBy} attribute.
     * @param changedBy The value for changedBy (can be {@code null})
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("changedBy")
    public final Builder<ResourceModel> changedBy(String changedBy) {
      this.changedBy = changedBy;
      return this;
    }

    /**
     * Initializes the value for the {@link HistoryEntry#getChangeType() changeType} attribute.
     * @param changeType The value for changeType (can be {@code null})
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("changeType")
    public final Builder<ResourceModel> changeType(HistoryChangeType changeType) {
      this.changeType = changeType;
      return this;
    }

    public InputHistoryEntry<ResourceModel> build() {
      return new InputHistoryEntry<>(
          resource,
          changedOn,
          changedBy,
          changeType);
    }
  }
}
