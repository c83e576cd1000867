package be.quaromex.services.medicalrecord.api;

import be.quaromex.services.medicalrecord.api.datatype.ResourceType;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;

import java.util.Objects;
import java.util.UUID;

import org.immutables.value.Generated;

@JsonIgnoreProperties(ignoreUnknown = true)
@Generated(from = "ReferenceLinkResource", generator = "Immutables")
public final class InputReferenceLinkResource implements ReferenceLinkResource {
  private final UUID resourceId;
  private final ResourceType resourceType;

  private InputReferenceLinkResource(UUID resourceId, ResourceType resourceType) {
    this.resourceId = resourceId;
    this.resourceType = resourceType;
  }

  /**
   * @return the value of the {@code resourceId} attribute
   */
  @JsonProperty("resourceId")
  @Override
  public UUID getResourceId() {
    return resourceId;
  }

  /**
   * @return the value of the {@code resourceType} attribute
   */
  @JsonProperty("resourceType")
  @Override
  public ResourceType getResourceType() {
    return resourceType;
  }

  /**
   * Copy the current immutable object by setting a value for the {@link ReferenceLinkResource#getResourceId() resourceId} attribute.
   * A value strict shallow equality check (identity) is used to check if the value is changed.
   * A shallow reference equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for resourceId (can be {@code null})
   * @return A modified copy of the {@code this} object
   */
  public final InputReferenceLinkResource withResourceId(UUID value) {
    if (this.resourceId == value) return this;
    return new InputReferenceLinkResource(value, this.resourceType);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link ReferenceLinkResource#getResourceType() resourceType} attribute.
   * A value strict shallow equality check (identity) is used to check if the value is changed.
   * A shallow reference equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for resourceType (can be {@code null})
   * @return A modified copy of the {@code this} object
   */
  public final InputReferenceLinkResource withResourceType(ResourceType value) {
    if (this.resourceType == value) return this;
    return new InputReferenceLinkResource(this.resourceId, value);
  }

  /**
   * This instance is equal to all instances of {@code InputReferenceLinkResource} that have equal attribute values.
   * @return {@code true} if {@code this} is equal to {@code another} instance
   */
  @Override
  public boolean equals(Object another) {
    if (this == another) return true;
    return another instanceof InputReferenceLinkResource
        && equalTo(0, (InputReferenceLinkResource) another);
  }

  private boolean equalTo(int synthetic, InputReferenceLinkResource another) {
    return Objects.equals(resourceId, another.resourceId)
        && Objects.equals(resourceType, another.resourceType);
  }

  /**
   * Computes a hash code from attributes: {@code resourceId}, {@code resourceType}.
   * @return hashCode value
   */
  @Override
  public int hashCode() {
    int h = 5381;
    h += (h << 5) + Objects.hashCode(resourceId);
    h += (h << 5) + Objects.hashCode(resourceType);
    return h;
  }

  /**
   * Prints the immutable value {@code ReferenceLinkResource} with attribute values.
   * @return A string representation of the value
   */
  @Override
  public String toString() {
    return "ReferenceLinkResource{"
        + "resourceId=" + resourceId
        + ", resourceType=" + resourceType
        + "}";
  }

  /**
   * Utility type used to correctly read immutable object from JSON representation.
   * @deprecated Do not use this type directly, it exists only for the <em>Jackson</em>-binding infrastructure
   */
  @Deprecated
  @JsonDeserialize
  @JsonAutoDetect(fieldVisibility = JsonAutoDetect.Visibility.NONE)
  @Generated(from = "ReferenceLinkResource", generator = "Immutables")
  static final class Json implements ReferenceLinkResource {
    UUID resourceId;
    ResourceType resourceType;
    @JsonProperty("resourceId")
    public void setResourceId(UUID resourceId) {
      this.resourceId = resourceId;
    }
    @JsonProperty("resourceType")
    public void setResourceType(ResourceType resourceType) {
      this.resourceType = resourceType;
    }
    @Override
    public UUID getResourceId() { throw new UnsupportedOperationException(); }
    @Override
    public ResourceType getResourceType() { throw new UnsupportedOperationException(); }
  }

  /**
   * @param json A JSON-bindable data structure
   * @return An immutable value type
   * @deprecated Do not use this method directly, it exists only for the <em>Jackson</em>-binding infrastructure
   */
  @Deprecated
  @JsonCreator(mode = JsonCreator.Mode.DELEGATING)
  static InputReferenceLinkResource fromJson(Json json) {
    Builder builder = builder();
    if (json.resourceId != null) {
      builder.resourceId(json.resourceId);
    }
    if (json.resourceType != null) {
      builder.resourceType(json.resourceType);
    }
    return builder.build();
  }

  /**
   * Creates an immutable copy of a {@link ReferenceLinkResource} value.
   * Uses accessors to get values to initialize the new immutable instance.
   * If an instance is already immutable, it is returned as is.
   * @param instance The instance to copy
   * @return A copied immutable ReferenceLinkResource instance
   */
  public static InputReferenceLinkResource copyOf(ReferenceLinkResource instance) {
    if (instance instanceof InputReferenceLinkResource) {
      return (InputReferenceLinkResource) instance;
    }
    return InputReferenceLinkResource.builder()
        .from(instance)
        .build();
  }

  /**
   * Creates a builder for {@link InputReferenceLinkResource InputReferenceLinkResource}.
   * <pre>
   * var builder = InputReferenceLinkResource.builder()
   *    .resourceId(java.util.UUID | null) // nullable {@link ReferenceLinkResource#getResourceId() resourceId}
   *    .resourceType(be.quaromex.services.medicalrecord.api.datatype.ResourceType | null) // nullable {@link ReferenceLinkResource#getResourceType() resourceType}
   *    .build();
   * </pre>
   * @return A new InputReferenceLinkResource builder
   */
  public static Builder builder() {
    return new Builder();
  }

  /**
   * Builds instances of type {@link InputReferenceLinkResource InputReferenceLinkResource}.
   * Initialize attributes and then invoke the {@link #build()} method to create an
   * immutable instance.
   * <p><em>{@code Builder} is not thread-safe and generally should not be stored in a field or collection,
   * but instead used immediately to create instances.</em>
   */
  @Generated(from = "ReferenceLinkResource", generator = "Immutables")
  public static final class Builder {
    private UUID resourceId;
    private ResourceType resourceType;

    private Builder() {
    }

    /**
     * Fill a builder with attribute values from the provided {@code ReferenceLinkResource} instance.
     * Regular attribute values will be replaced with those from the given instance.
     * @param instance The instance from which to copy values
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder from(ReferenceLinkResource instance) {
      Objects.requireNonNull(instance, "instance");
      UUID resourceIdValue = instance.getResourceId();
      if (resourceIdValue != null) {
        resourceId(resourceIdValue);
      }
      ResourceType resourceTypeValue = instance.getResourceType();
      if (resourceTypeValue != null) {
        resourceType(resourceTypeValue);
      }
      return this;
    }

    /**
     * Initializes the value for the {@link ReferenceLinkResource#getResourceId() resourceId} attribute.
     * @param resourceId The value for resourceId (can be {@code null})
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("resourceId")
    public final Builder resourceId(UUID resourceId) {
      this.resourceId = resourceId;
      return this;
    }

    /**
     * Initializes the value for the {@link ReferenceLinkResource#getResourceType() resourceType} attribute.
     * @param resourceType The value for resourceType (can be {@code null})
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("resourceType")
    public final Builder resourceType(ResourceType resourceType) {
      this.resourceType = resourceType;
      return this;
    }

    public InputReferenceLinkResource build() {
      return new InputReferenceLinkResource(resourceId, resourceType);
    }
  }
}
