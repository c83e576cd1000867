package be.quaromex.services.medicalrecord.api.administrative;

import be.quaromex.services.medicalrecord.api.BaseModel;
import be.quaromex.services.medicalrecord.api.WithApiVersion;
import be.quaromex.services.medicalrecord.api.bundle.BaseElement;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.time.Instant;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.Optional;
import java.util.UUID;

import org.immutables.value.Generated;

@JsonIgnoreProperties(ignoreUnknown = true)
@Generated(from = "CareProvider", generator = "Immutables")
@SuppressWarnings({"all"})
public final class InputCareProvider implements CareProvider {
  private final Integer version;
  private final UUID resourceId;
  private final Instant createdOn;
  private final String createdBy;
  private final Instant updatedOn;
  private final String updatedBy;
  private final String resourceType;
  private final Optional<List<BaseElement>> contained;
  private final Optional<String> apiVersion;
  private static final byte STAGE_INITIALIZING = -1;
  private static final byte STAGE_UNINITIALIZED = 0;
  private static final byte STAGE_INITIALIZED = 1;

  private InputCareProvider(Builder builder) {
    this.version = builder.version;
    this.resourceId = builder.resourceId;
    this.createdOn = builder.createdOn;
    this.createdBy = builder.createdBy;
    this.updatedOn = builder.updatedOn;
    this.updatedBy = builder.updatedBy;
    if (builder.resourceTypeIsSet()) {
      initShim.resourceType(builder.resourceType);
    }
    if (builder.containedIsSet()) {
      initShim.contained(builder.contained);
    }
    if (builder.apiVersionIsSet()) {
      initShim.apiVersion(builder.apiVersion);
    }
    this.resourceType = initShim.getResourceType();
    this.contained = initShim.getContained();
    this.apiVersion = initShim.getApiVersion();
    this.initShim = null;
  }

  private InputCareProvider(
      Integer version,
      UUID resourceId,
      Instant createdOn,
      String createdBy,
      Instant updatedOn,
      String updatedBy,
      String resourceType,
      Optional<List<BaseElement>> contained,
      Optional<String> apiVersion) {
    this.version = version;
    this.resourceId = resourceId;
    this.createdOn = createdOn;
    this.createdBy = createdBy;
    this.updatedOn = updatedOn;
    this.updatedBy = updatedBy;
    this.resourceType = resourceType;
    this.contained = contained;
    this.apiVersion = apiVersion;
    this.initShim = null;
  }

  private transient volatile InitShim initShim = new InitShim();

  @Generated(from = "CareProvider", generator = "Immutables")
  private final class InitShim {
    private byte resourceTypeBuildStage = STAGE_UNINITIALIZED;
    private String resourceType;

    String getResourceType() {
      if (resourceTypeBuildStage == STAGE_INITIALIZING) throw new IllegalStateException(formatInitCycleMessage());
      if (resourceTypeBuildStage == STAGE_UNINITIALIZED) {
        resourceTypeBuildStage = STAGE_INITIALIZING;
        this.resourceType = getResourceTypeInitialize();
        resourceTypeBuildStage = STAGE_INITIALIZED;
      }
      return this.resourceType;
    }

    void resourceType(String resourceType) {
      this.resourceType = resourceType;
      resourceTypeBuildStage = STAGE_INITIALIZED;
    }

    private byte containedBuildStage = STAGE_UNINITIALIZED;
    private Optional<List<BaseElement>> contained;

    Optional<List<BaseElement>> getContained() {
      if (containedBuildStage == STAGE_INITIALIZING) throw new IllegalStateException(formatInitCycleMessage());
      if (containedBuildStage == STAGE_UNINITIALIZED) {
        containedBuildStage = STAGE_INITIALIZING;
        this.contained = getContainedInitialize();
        containedBuildStage = STAGE_INITIALIZED;
      }
      return this.contained;
    }

    void contained(Optional<List<BaseElement>> contained) {
      this.contained = contained;
      containedBuildStage = STAGE_INITIALIZED;
    }

    private byte apiVersionBuildStage = STAGE_UNINITIALIZED;
    private Optional<String> apiVersion;

    Optional<String> getApiVersion() {
      if (apiVersionBuildStage == STAGE_INITIALIZING) throw new IllegalStateException(formatInitCycleMessage());
      if (apiVersionBuildStage == STAGE_UNINITIALIZED) {
        apiVersionBuildStage = STAGE_INITIALIZING;
        this.apiVersion = getApiVersionInitialize();
        apiVersionBuildStage = STAGE_INITIALIZED;
      }
      return this.apiVersion;
    }

    void apiVersion(Optional<String> apiVersion) {
      this.apiVersion = apiVersion;
      apiVersionBuildStage = STAGE_INITIALIZED;
    }

    private String formatInitCycleMessage() {
      List<String> attributes = new ArrayList<>();
      if (resourceTypeBuildStage == STAGE_INITIALIZING) attributes.add("resourceType");
      if (containedBuildStage == STAGE_INITIALIZING) attributes.add("contained");
      if (apiVersionBuildStage == STAGE_INITIALIZING) attributes.add("apiVersion");
      return "Cannot build CareProvider, attribute initializers form cycle " + attributes;
    }
  }

  private String getResourceTypeInitialize() {
    return CareProvider.super.getResourceType();
  }

  private Optional<List<BaseElement>> getContainedInitialize() {
    return CareProvider.super.getContained();
  }

  private Optional<String> getApiVersionInitialize() {
    return CareProvider.super.getApiVersion();
  }

  /**
   * Stores the version number of the resource
   * @return The version number
   */
  @Override
  public Integer getVersion() {
    return version;
  }

  /**
   * Stores the resource identifier
   * @return The identifier of the resource
   */
  @Override
  public Optional<UUID> getResourceId() {
    return Optional.ofNullable(resourceId);
  }

  /**
   * Stores the date time the resource was created
   * @return The time the resource was created
   */
  @Override
  public Optional<Instant> getCreatedOn() {
    return Optional.ofNullable(createdOn);
  }

  /**
   * Stores the username of the user that created the resource
   * @return The user that created the resource
   */
  @Override
  public Optional<String> getCreatedBy() {
    return Optional.ofNullable(createdBy);
  }

  /**
   * Stores the date time the resource was last updated
   * @return The most recent update to the resource
   */
  @Override
  public Optional<Instant> getUpdatedOn() {
    return Optional.ofNullable(updatedOn);
  }

  /**
   * Stores the username that last update the resource
   * @return The most recent user that updated the resource
   */
  @Override
  public Optional<String> getUpdatedBy() {
    return Optional.ofNullable(updatedBy);
  }

  /**
   * Returns the resource type
   * @return The Resource type
   */
  @Override
  public String getResourceType() {
    InitShim shim = this.initShim;
    return shim != null
        ? shim.getResourceType()
        : this.resourceType;
  }

  /**
   * Returns a list of referenced resources for this resource.
   * @return the contained elements of this resource
   */
  @Override
  public Optional<List<BaseElement>> getContained() {
    InitShim shim = this.initShim;
    return shim != null
        ? shim.getContained()
        : this.contained;
  }

  /**
   * Returns the API version
   * @return API version
   */
  @Override
  public Optional<String> getApiVersion() {
    InitShim shim = this.initShim;
    return shim != null
        ? shim.getApiVersion()
        : this.apiVersion;
  }

  /**
   * Copy the current immutable object by setting a value for the {@link CareProvider#getVersion() version} attribute.
   * An equals check used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for version
   * @return A modified copy or the {@code this} object
   */
  public final InputCareProvider withVersion(Integer value) {
    if (Objects.equals(this.version, value)) return this;
    return new InputCareProvider(
        value,
        this.resourceId,
        this.createdOn,
        this.createdBy,
        this.updatedOn,
        this.updatedBy,
        this.resourceType,
        this.contained,
        this.apiVersion);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link CareProvider#getResourceId() resourceId} attribute.
   * An equals check used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for resourceId
   * @return A modified copy or the {@code this} object
   */
  public final InputCareProvider withResourceId(UUID value) {
    UUID newValue = Objects.requireNonNull(value, "resourceId");
    if (this.resourceId == newValue) return this;
    return new InputCareProvider(
        this.version,
        newValue,
        this.createdOn,
        this.createdBy,
        this.updatedOn,
        this.updatedBy,
        this.resourceType,
        this.contained,
        this.apiVersion);
  }

  /**
   * Copy the current immutable object by setting an optional value for the {@link CareProvider#getResourceId() resourceId} attribute.
   * An equals check used to prevent copying of the same value by returning {@code this}.
   * @param optional A value for resourceId
   * @return A modified copy of {@code this} object
   */
  public final InputCareProvider withResourceId(Optional<? extends UUID> optional) {
    UUID value = optional.orElse(null);
    if (this.resourceId == value) return this;
    return new InputCareProvider(
        this.version,
        value,
        this.createdOn,
        this.createdBy,
        this.updatedOn,
        this.updatedBy,
        this.resourceType,
        this.contained,
        this.apiVersion);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link CareProvider#getCreatedOn() createdOn} attribute.
   * An equals check used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for createdOn
   * @return A modified copy or the {@code this} object
   */
  public final InputCareProvider withCreatedOn(Instant value) {
    Instant newValue = Objects.requireNonNull(value, "createdOn");
    if (this.createdOn == newValue) return this;
    return new InputCareProvider(
        this.version,
        this.resourceId,
        newValue,
        this.createdBy,
        this.updatedOn,
        this.updatedBy,
        this.resourceType,
        this.contained,
        this.apiVersion);
  }

  /**
   * Copy the current immutable object by setting an optional value for the {@link CareProvider#getCreatedOn() createdOn} attribute.
   * An equals check used to prevent copying of the same value by returning {@code this}.
   * @param optional A value for createdOn
   * @return A modified copy of {@code this} object
   */
  public final InputCareProvider withCreatedOn(Optional<? extends Instant> optional) {
    Instant value = optional.orElse(null);
    if (this.createdOn == value) return this;
    return new InputCareProvider(
        this.version,
        this.resourceId,
        value,
        this.createdBy,
        this.updatedOn,
        this.updatedBy,
        this.resourceType,
        this.contained,
        this.apiVersion);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link CareProvider#getCreatedBy() createdBy} attribute.
   * An equals check used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for createdBy
   * @return A modified copy or the {@code this} object
   */
  public final InputCareProvider withCreatedBy(String value) {
    String newValue = Objects.requireNonNull(value, "createdBy");
    if (Objects.equals(this.createdBy, newValue)) return this;
    return new InputCareProvider(
        this.version,
        this.resourceId,
        this.createdOn,
        newValue,
        this.updatedOn,
        this.updatedBy,
        this.resourceType,
        this.contained,
        this.apiVersion);
  }

  /**
   * Copy the current immutable object by setting an optional value for the {@link CareProvider#getCreatedBy() createdBy} attribute.
   * An equals check used to prevent copying of the same value by returning {@code this}.
   * @param optional A value for createdBy
   * @return A modified copy of {@code this} object
   */
  public final InputCareProvider withCreatedBy(Optional<String> optional) {
    String value = optional.orElse(null);
    if (Objects.equals(this.createdBy, value)) return this;
    return new InputCareProvider(
        this.version,
        this.resourceId,
        this.createdOn,
        value,
        this.updatedOn,
        this.updatedBy,
        this.resourceType,
        this.contained,
        this.apiVersion);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link CareProvider#getUpdatedOn() updatedOn} attribute.
   * An equals check used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for updatedOn
   * @return A modified copy or the {@code this} object
   */
  public final InputCareProvider withUpdatedOn(Instant value) {
    Instant newValue = Objects.requireNonNull(value, "updatedOn");
    if (this.updatedOn == newValue) return this;
    return new InputCareProvider(
        this.version,
        this.resourceId,
        this.createdOn,
        this.createdBy,
        newValue,
        this.updatedBy,
        this.resourceType,
        this.contained,
        this.apiVersion);
  }

  /**
   * Copy the current immutable object by setting an optional value for the {@link CareProvider#getUpdatedOn() updatedOn} attribute.
   * An equals check used to prevent copying of the same value by returning {@code this}.
   * @param optional A value for updatedOn
   * @return A modified copy of {@code this} object
   */
  public final InputCareProvider withUpdatedOn(Optional<? extends Instant> optional) {
    Instant value = optional.orElse(null);
    if (this.updatedOn == value) return this;
    return new InputCareProvider(
        this.version,
        this.resourceId,
        this.createdOn,
        this.createdBy,
        value,
        this.updatedBy,
        this.resourceType,
        this.contained,
        this.apiVersion);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link CareProvider#getUpdatedBy() updatedBy} attribute.
   * An equals check used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for updatedBy
   * @return A modified copy or the {@code this} object
   */
  public final InputCareProvider withUpdatedBy(String value) {
    String newValue = Objects.requireNonNull(value, "updatedBy");
    if (Objects.equals(this.updatedBy, newValue)) return this;
    return new InputCareProvider(
        this.version,
        this.resourceId,
        this.createdOn,
        this.createdBy,
        this.updatedOn,
        newValue,
        this.resourceType,
        this.contained,
        this.apiVersion);
  }

  /**
   * Copy the current immutable object by setting an optional value for the {@link CareProvider#getUpdatedBy() updatedBy} attribute.
   * An equals check used to prevent copying of the same value by returning {@code this}.
   * @param optional A value for updatedBy
   * @return A modified copy of {@code this} object
   */
  public final InputCareProvider withUpdatedBy(Optional<String> optional) {
    String value = optional.orElse(null);
    if (Objects.equals(this.updatedBy, value)) return this;
    return new InputCareProvider(
        this.version,
        this.resourceId,
        this.createdOn,
        this.createdBy,
        this.updatedOn,
        value,
        this.resourceType,
        this.contained,
        this.apiVersion);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link CareProvider#getResourceType() resourceType} attribute.
   * An equals check used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for resourceType
   * @return A modified copy or the {@code this} object
   */
  public final InputCareProvider withResourceType(String value) {
    String newValue = value;
    if (this.resourceType.equals(newValue)) return this;
    return new InputCareProvider(
        this.version,
        this.resourceId,
        this.createdOn,
        this.createdBy,
        this.updatedOn,
        this.updatedBy,
        newValue,
        this.contained,
        this.apiVersion);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link CareProvider#getContained() contained} attribute.
   * An equals check used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for contained
   * @return A modified copy or the {@code this} object
   */
  public final InputCareProvider withContained(Optional<List<BaseElement>> value) {
    Optional<List<BaseElement>> newValue = value;
    if (this.contained.equals(newValue)) return this;
    return new InputCareProvider(
        this.version,
        this.resourceId,
        this.createdOn,
        this.createdBy,
        this.updatedOn,
        this.updatedBy,
        this.resourceType,
        newValue,
        this.apiVersion);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link CareProvider#getApiVersion() apiVersion} attribute.
   * An equals check used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for apiVersion
   * @return A modified copy or the {@code this} object
   */
  public final InputCareProvider withApiVersion(Optional<String> value) {
    Optional<String> newValue = value;
    if (this.apiVersion.equals(newValue)) return this;
    return new InputCareProvider(
        this.version,
        this.resourceId,
        this.createdOn,
        this.createdBy,
        this.updatedOn,
        this.updatedBy,
        this.resourceType,
        this.contained,
        newValue);
  }

  @Override
  public boolean equals(Object another) {
    if (this == another) return true;
    return another instanceof InputCareProvider
        && equalTo(0, (InputCareProvider) another);
  }

  private boolean equalTo(int synthetic, InputCareProvider another) {
    return Objects.equals(version, another.version)
        && Objects.equals(resourceId, another.resourceId)
        && Objects.equals(createdOn, another.createdOn)
        && Objects.equals(createdBy, another.createdBy)
        && Objects.equals(updatedOn, another.updatedOn)
        && Objects.equals(updatedBy, another.updatedBy)
        && resourceType.equals(another.resourceType)
        && contained.equals(another.contained)
        && apiVersion.equals(another.apiVersion);
  }

  /**
   * Computes a hash code from attributes: {@code version}, {@code resourceId}, {@code createdOn}, {@code createdBy}, {@code updatedOn}, {@code updatedBy}, {@code resourceType}, {@code contained}, {@code apiVersion}.
   * @return hashCode value
   */
  @Override
  public int hashCode() {
    int h = 5381;
    h += (h << 5) + Objects.hashCode(version);
    h += (h << 5) + Objects.hashCode(resourceId);
    h += (h << 5) + Objects.hashCode(createdOn);
    h += (h << 5) + Objects.hashCode(createdBy);
    h += (h << 5) + Objects.hashCode(updatedOn);
    h += (h << 5) + Objects.hashCode(updatedBy);
    h += (h << 5) + resourceType.hashCode();
    h += (h << 5) + contained.hashCode();
    h += (h << 5) + apiVersion.hashCode();
    return h;
  }

  /**
   * Prints the immutable value {@code CareProvider} with attribute values.
   * @return A string representation of the value
   */
  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder("CareProvider{");
    if (version != null) {
      builder.append("version=").append(version);
    }
    if (resourceId != null) {
      if (builder.length() > 13) builder.append(", ");
      builder.append("resourceId=").append(resourceId);
    }
    if (createdOn != null) {
      if (builder.length() > 13) builder.append(", ");
      builder.append("createdOn=").append(createdOn);
    }
    if (createdBy != null) {
      if (builder.length() > 13) builder.append(", ");
      builder.append("createdBy=").append(createdBy);
    }
    if (updatedOn != null) {
      if (builder.length() > 13) builder.append(", ");
      builder.append("updatedOn=").append(updatedOn);
    }
    if (updatedBy != null) {
      if (builder.length() > 13) builder.append(", ");
      builder.append("updatedBy=").append(updatedBy);
    }
    if (builder.length() > 13) builder.append(", ");
    builder.append("resourceType=").append(resourceType);
    builder.append(", ");
    builder.append("contained=").append(contained);
    builder.append(", ");
    builder.append("apiVersion=").append(apiVersion);
    return builder.append("}").toString();
  }

  /**
   * Creates an immutable copy of a {@link CareProvider} value.
   * Uses accessors to get values to initialize the new immutable instance.
   * If an instance is already immutable, it is returned as is.
   * @param instance The instance to copy
   * @return A copied immutable CareProvider instance
   */
  public static InputCareProvider copyOf(CareProvider instance) {
    if (instance instanceof InputCareProvider) {
      return (InputCareProvider) instance;
    }
    return InputCareProvider.builder()
        .from(instance)
        .build();
  }

  /**
   * Creates a builder for {@link InputCareProvider InputCareProvider}.
   * @return A new InputCareProvider builder
   */
  public static Builder builder() {
    return new Builder();
  }

  /**
   * Builds instances of type {@link InputCareProvider InputCareProvider}.
   * Initialize attributes and then invoke the {@link #build()} method to create an
   * immutable instance.
   * <p><em>{@code Builder} is not thread-safe and generally should not be stored in a field or collection,
   * but instead used immediately to create instances.</em>
   */
  @Generated(from = "CareProvider", generator = "Immutables")
  public static final class Builder {
    private static final long OPT_BIT_RESOURCE_TYPE = 0x1L;
    private static final long OPT_BIT_CONTAINED = 0x2L;
    private static final long OPT_BIT_API_VERSION = 0x4L;
    private long optBits;

    private Integer version;
    private UUID resourceId;
    private Instant createdOn;
    private String createdBy;
    private Instant updatedOn;
    private String updatedBy;
    private String resourceType;
    private Optional<List<BaseElement>> contained;
    private Optional<String> apiVersion;

    private Builder() {
    }

    /**
     * Fill a builder with attribute values from the provided {@code WithApiVersion} instance.
     * Regular attribute values will be replaced with those from the given instance.
     * Absent optional values will not replace present values.
     * @param instance The instance from which to copy values
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder from(WithApiVersion instance) {
      Objects.requireNonNull(instance, "instance");
      from((short) 0, instance);
      return this;
    }

    /**
     * Fill a builder with attribute values from the provided {@code CareProvider} instance.
     * Regular attribute values will be replaced with those from the given instance.
     * Absent optional values will not replace present values.
     * @param instance The instance from which to copy values
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder from(CareProvider instance) {
      Objects.requireNonNull(instance, "instance");
      from((short) 0, instance);
      return this;
    }

    /**
     * Fill a builder with attribute values from the provided {@code BaseModel} instance.
     * Regular attribute values will be replaced with those from the given instance.
     * Absent optional values will not replace present values.
     * @param instance The instance from which to copy values
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder from(BaseModel instance) {
      Objects.requireNonNull(instance, "instance");
      from((short) 0, instance);
      return this;
    }

    private void from(short _unused, Object object) {
      long bits = 0;
      if (object instanceof WithApiVersion) {
        WithApiVersion instance = (WithApiVersion) object;
        if ((bits & 0x40L) == 0) {
          apiVersion(instance.getApiVersion());
          bits |= 0x40L;
        }
      }
      if (object instanceof CareProvider) {
        CareProvider instance = (CareProvider) object;
        if ((bits & 0x1L) == 0) {
          Optional<UUID> resourceIdOptional = instance.getResourceId();
          if (resourceIdOptional.isPresent()) {
            resourceId(resourceIdOptional);
          }
          bits |= 0x1L;
        }
        if ((bits & 0x20L) == 0) {
          contained(instance.getContained());
          bits |= 0x20L;
        }
        if ((bits & 0x2L) == 0) {
          Optional<String> updatedByOptional = instance.getUpdatedBy();
          if (updatedByOptional.isPresent()) {
            updatedBy(updatedByOptional);
          }
          bits |= 0x2L;
        }
        if ((bits & 0x40L) == 0) {
          apiVersion(instance.getApiVersion());
          bits |= 0x40L;
        }
        if ((bits & 0x80L) == 0) {
          Optional<String> createdByOptional = instance.getCreatedBy();
          if (createdByOptional.isPresent()) {
            createdBy(createdByOptional);
          }
          bits |= 0x80L;
        }
        if ((bits & 0x4L) == 0) {
          Optional<Instant> updatedOnOptional = instance.getUpdatedOn();
          if (updatedOnOptional.isPresent()) {
            updatedOn(updatedOnOptional);
          }
          bits |= 0x4L;
        }
        if ((bits & 0x8L) == 0) {
          Integer versionValue = instance.getVersion();
          if (versionValue != null) {
            version(versionValue);
          }
          bits |= 0x8L;
        }
        if ((bits & 0x10L) == 0) {
          Optional<Instant> createdOnOptional = instance.getCreatedOn();
          if (createdOnOptional.isPresent()) {
            createdOn(createdOnOptional);
          }
          bits |= 0x10L;
        }
        if ((bits & 0x100L) == 0) {
          resourceType(instance.getResourceType());
          bits |= 0x100L;
        }
      }
      if (object instanceof BaseModel) {
        BaseModel instance = (BaseModel) object;
        if ((bits & 0x1L) == 0) {
          Optional<UUID> resourceIdOptional = instance.getResourceId();
          if (resourceIdOptional.isPresent()) {
            resourceId(resourceIdOptional);
          }
          bits |= 0x1L;
        }
        if ((bits & 0x20L) == 0) {
          contained(instance.getContained());
          bits |= 0x20L;
        }
        if ((bits & 0x2L) == 0) {
          Optional<String> updatedByOptional = instance.getUpdatedBy();
          if (updatedByOptional.isPresent()) {
            updatedBy(updatedByOptional);
          }
          bits |= 0x2L;
        }
        if ((bits & 0x80L) == 0) {
          Optional<String> createdByOptional = instance.getCreatedBy();
          if (createdByOptional.isPresent()) {
            createdBy(createdByOptional);
          }
          bits |= 0x80L;
        }
        if ((bits & 0x4L) == 0) {
          Optional<Instant> updatedOnOptional = instance.getUpdatedOn();
          if (updatedOnOptional.isPresent()) {
            updatedOn(updatedOnOptional);
          }
          bits |= 0x4L;
        }
        if ((bits & 0x8L) == 0) {
          Integer versionValue = instance.getVersion();
          if (versionValue != null) {
            version(versionValue);
          }
          bits |= 0x8L;
        }
        if ((bits & 0x10L) == 0) {
          Optional<Instant> createdOnOptional = instance.getCreatedOn();
          if (createdOnOptional.isPresent()) {
            createdOn(createdOnOptional);
          }
          bits |= 0x10L;
        }
        if ((bits & 0x100L) == 0) {
          resourceType(instance.getResourceType());
          bits |= 0x100L;
        }
      }
    }

    /**
     * Initializes the value for the {@link CareProvider#getVersion() version} attribute.
     * @param version The value for version (can be {@code null})
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder version(Integer version) {
      this.version = version;
      return this;
    }

    /**
     * Initializes the value for the {@link CareProvider#getResourceId() resourceId} attribute.
     * @param resourceId The value for resourceId 
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder resourceId(UUID resourceId) {
      this.resourceId = Objects.requireNonNull(resourceId, "resourceId");
      return this;
    }

    /**
     * Initializes the optional value {@link CareProvider#getResourceId() resourceId} to resourceId.
     * @param resourceId The value for resourceId
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder resourceId(Optional<? extends UUID> resourceId) {
      this.resourceId = resourceId.orElse(null);
      return this;
    }

    /**
     * Initializes the value for the {@link CareProvider#getCreatedOn() createdOn} attribute.
     * @param createdOn The value for createdOn 
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder createdOn(Instant createdOn) {
      this.createdOn = Objects.requireNonNull(createdOn, "createdOn");
      return this;
    }

    /**
     * Initializes the optional value {@link CareProvider#getCreatedOn() createdOn} to createdOn.
     * @param createdOn The value for createdOn
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder createdOn(Optional<? extends Instant> createdOn) {
      this.createdOn = createdOn.orElse(null);
      return this;
    }

    /**
     * Initializes the value for the {@link CareProvider#getCreatedBy() createdBy} attribute.
     * @param createdBy The value for createdBy 
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder createdBy(String createdBy) {
      this.createdBy = Objects.requireNonNull(createdBy, "createdBy");
      return this;
    }

    /**
     * Initializes the optional value {@link CareProvider#getCreatedBy() createdBy} to createdBy.
     * @param createdBy The value for createdBy
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder createdBy(Optional<String> createdBy) {
      this.createdBy = createdBy.orElse(null);
      return this;
    }

    /**
     * Initializes the value for the {@link CareProvider#getUpdatedOn() updatedOn} attribute.
     * @param updatedOn The value for updatedOn 
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder updatedOn(Instant updatedOn) {
      this.updatedOn = Objects.requireNonNull(updatedOn, "updatedOn");
      return this;
    }

    /**
     * Initializes the optional value {@link CareProvider#getUpdatedOn() updatedOn} to updatedOn.
     * @param updatedOn The value for updatedOn
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder updatedOn(Optional<? extends Instant> updatedOn) {
      this.updatedOn = updatedOn.orElse(null);
      return this;
    }

    /**
     * Initializes the value for the {@link CareProvider#getUpdatedBy() updatedBy} attribute.
     * @param updatedBy The value for updatedBy 
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder updatedBy(String updatedBy) {
      this.updatedBy = Objects.requireNonNull(updatedBy, "updatedBy");
      return this;
    }

    /**
     * Initializes the optional value {@link CareProvider#getUpdatedBy() updatedBy} to updatedBy.
     * @param updatedBy The value for updatedBy
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder updatedBy(Optional<String> updatedBy) {
      this.updatedBy = updatedBy.orElse(null);
      return this;
    }

    /**
     * Initializes the value for the {@link CareProvider#getResourceType() resourceType} attribute.
     * <p><em>If not set, this attribute will have a default value as returned by the initializer of {@link CareProvider#getResourceType() resourceType}.</em>
     * @param resourceType The value for resourceType 
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder resourceType(String resourceType) {
      this.resourceType = resourceType;
      optBits |= OPT_BIT_RESOURCE_TYPE;
      return this;
    }

    /**
     * Initializes the value for the {@link CareProvider#getContained() contained} attribute.
     * <p><em>If not set, this attribute will have a default value as returned by the initializer of {@link CareProvider#getContained() contained}.</em>
     * @param contained The value for contained 
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder contained(Optional<List<BaseElement>> contained) {
      this.contained = contained;
      optBits |= OPT_BIT_CONTAINED;
      return this;
    }

    /**
     * Initializes the value for the {@link CareProvider#getApiVersion() apiVersion} attribute.
     * <p><em>If not set, this attribute will have a default value as returned by the initializer of {@link CareProvider#getApiVersion() apiVersion}.</em>
     * @param apiVersion The value for apiVersion 
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder apiVersion(Optional<String> apiVersion) {
      this.apiVersion = apiVersion;
      optBits |= OPT_BIT_API_VERSION;
      return this;
    }

    /**
     * Builds a new {@link InputCareProvider InputCareProvider}.
     * @return An immutable instance of CareProvider
     */
    public InputCareProvider build() {
      return new InputCareProvider(this);
    }

    private boolean resourceTypeIsSet() {
      return (optBits & OPT_BIT_RESOURCE_TYPE) != 0;
    }

    private boolean containedIsSet() {
      return (optBits & OPT_BIT_CONTAINED) != 0;
    }

    private boolean apiVersionIsSet() {
      return (optBits & OPT_BIT_API_VERSION) != 0;
    }
  }
}
