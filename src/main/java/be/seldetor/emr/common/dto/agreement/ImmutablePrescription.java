package be.seldetor.emr.common.dto.agreement;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.google.errorprone.annotations.CanIgnoreReturnValue;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.UUID;

import javax.annotation.CheckReturnValue;
import javax.annotation.Nullable;
import javax.annotation.ParametersAreNonnullByDefault;
import javax.annotation.concurrent.Immutable;
import javax.annotation.concurrent.NotThreadSafe;

import org.immutables.value.Generated;

/**
 * Immutable implementation of {@link Prescription}.
 * <p>
 * Use the builder to create immutable instances:
 * {@code ImmutablePrescription.builder()}.
 */
@SuppressWarnings({"all"})
@ParametersAreNonnullByDefault
@Generated(from = "Prescription", generator = "Immutables")
@Immutable
@CheckReturnValue
public final class ImmutablePrescription implements Prescription {
  private final UUID resourceId;
  private final Practitioner prescriber;
  private final Attachment content;
  private final PrescriptionUse use;

  private ImmutablePrescription(
      UUID resourceId,
      Practitioner prescriber,
      Attachment content,
      PrescriptionUse use) {
    this.resourceId = resourceId;
    this.prescriber = prescriber;
    this.content = content;
    this.use = use;
  }

  /**
   * @return The value of the {@code resourceId} attribute
   */
  @JsonProperty("resourceId")
  @Override
  public UUID getResourceId() {
    return resourceId;
  }

  /**
   * @return The value of the {@code prescriber} attribute
   */
  @JsonProperty("prescriber")
  @Override
  public Practitioner getPrescriber() {
    return prescriber;
  }

  /**
   * @return The value of the {@code content} attribute
   */
  @JsonProperty("content")
  @Override
  public Attachment getContent() {
    return content;
  }

  /**
   * @return The value of the {@code use} attribute
   */
  @JsonProperty("use")
  @Override
  public PrescriptionUse getUse() {
    return use;
  }

  /**
   * Copy the current immutable object by setting a value for the {@link Prescription#getResourceId() resourceId} attribute.
   * A shallow reference equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for resourceId
   * @return A modified copy of the {@code this} object
   */
  public final ImmutablePrescription withResourceId(UUID value) {
    if (this.resourceId == value) return this;
    UUID newValue = Objects.requireNonNull(value, "resourceId");
    return new ImmutablePrescription(newValue, this.prescriber, this.content, this.use);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link Prescription#getPrescriber() prescriber} attribute.
   * A shallow reference equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for prescriber
   * @return A modified copy of the {@code this} object
   */
  public final ImmutablePrescription withPrescriber(Practitioner value) {
    if (this.prescriber == value) return this;
    Practitioner newValue = Objects.requireNonNull(value, "prescriber");
    return new ImmutablePrescription(this.resourceId, newValue, this.content, this.use);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link Prescription#getContent() content} attribute.
   * A shallow reference equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for content
   * @return A modified copy of the {@code this} object
   */
  public final ImmutablePrescription withContent(Attachment value) {
    if (this.content == value) return this;
    Attachment newValue = Objects.requireNonNull(value, "content");
    return new ImmutablePrescription(this.resourceId, this.prescriber, newValue, this.use);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link Prescription#getUse() use} attribute.
   * An equals check used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for use
   * @return A modified copy of the {@code this} object
   */
  public final ImmutablePrescription withUse(PrescriptionUse value) {
    PrescriptionUse newValue = Objects.requireNonNull(value, "use");
    if (this.use == newValue) return this;
    return new ImmutablePrescription(this.resourceId, this.prescriber, this.content, newValue);
  }

  /**
   * This instance is equal to all instances of {@code ImmutablePrescription} that have equal attribute values.
   * @return {@code true} if {@code this} is equal to {@code another} instance
   */
  @Override
  public boolean equals(@Nullable Object another) {
    if (this == another) return true;
    return another instanceof ImmutablePrescription
        && equalTo(0, (ImmutablePrescription) another);
  }

  private boolean equalTo(int synthetic, ImmutablePrescription another) {
    return resourceId.equals(another.resourceId)
        && prescriber.equals(another.prescriber)
        && content.equals(another.content)
        && use.equals(another.use);
  }

  /**
   * Computes a hash code from attributes: {@code resourceId}, {@code prescriber}, {@code content}, {@code use}.
   * @return hashCode value
   */
  @Override
  public int hashCode() {
    int h = 5381;
    h += (h << 5) + resourceId.hashCode();
    h += (h << 5) + prescriber.hashCode();
    h += (h << 5) + content.hashCode();
    h += (h << 5) + use.hashCode();
    return h;
  }

  /**
   * Prints the immutable value {@code Prescription} with attribute values.
   * @return A string representation of the value
   */
  @Override
  public String toString() {
    return "Prescription{"
        + "resourceId=" + resourceId
        + ", prescriber=" + prescriber
        + ", content=" + content
        + ", use=" + use
        + "}";
  }

  /**
   * Utility type used to correctly read immutable object from JSON representation.
   * @deprecated Do not use this type directly, it exists only for the <em>Jackson</em>-binding infrastructure
   */
  @Deprecated
  @JsonDeserialize
  @JsonAutoDetect(fieldVisibility = JsonAutoDetect.Visibility.NONE)
  @Generated(from = "Prescription", generator = "Immutables")
  static final class Json implements Prescription {
    @Nullable UUID resourceId;
    @Nullable Practitioner prescriber;
    @Nullable Attachment content;
    @Nullable PrescriptionUse use;
    @JsonProperty("resourceId")
    public void setResourceId(UUID resourceId) {
      this.resourceId = resourceId;
    }
    @JsonProperty("prescriber")
    public void setPrescriber(Practitioner prescriber) {
      this.prescriber = prescriber;
    }
    @JsonProperty("content")
    public void setContent(Attachment content) {
      this.content = content;
    }
    @JsonProperty("use")
    public void setUse(PrescriptionUse use) {
      this.use = use;
    }
    @Override
	  public UUID getResourceId() { throw new UnsupportedOperationException(); }
    @Override
	  public Practitioner getPrescriber() { throw new UnsupportedOperationException(); }
    @Override
	  public Attachment getContent() { throw new UnsupportedOperationException(); }
    @Override
	  public PrescriptionUse getUse() { throw new UnsupportedOperationException(); }
  }

  /**
   * @param json A JSON-bindable data structure
   * @return An immutable value type
   * @deprecated Do not use this method directly, it exists only for the <em>Jackson</em>-binding infrastructure
   */
  @Deprecated
  @JsonCreator(mode = JsonCreator.Mode.DELEGATING)
  static ImmutablePrescription fromJson(Json json) {
    ImmutablePrescription.Builder builder = ImmutablePrescription.builder();
    if (json.resourceId != null) {
      builder.resourceId(json.resourceId);
    }
    if (json.prescriber != null) {
      builder.prescriber(json.prescriber);
    }
    if (json.content != null) {
      builder.content(json.content);
    }
    if (json.use != null) {
      builder.use(json.use);
    }
    return builder.build();
  }

  /**
   * Creates an immutable copy of a {@link Prescription} value.
   * Uses accessors to get values to initialize the new immutable instance.
   * If an instance is already immutable, it is returned as is.
   * @param instance The instance to copy
   * @return A copied immutable Prescription instance
   */
  public static ImmutablePrescription copyOf(Prescription instance) {
    if (instance instanceof ImmutablePrescription) {
      return (ImmutablePrescription) instance;
    }
    return ImmutablePrescription.builder()
        .from(instance)
        .build();
  }

  /**
   * Creates a builder for {@link ImmutablePrescription ImmutablePrescription}.
   * <pre>
   * ImmutablePrescription.builder()
   *    .resourceId(UUID) // required {@link Prescription#getResourceId() resourceId}
   *    .prescriber(be.seldetor.emr.common.dto.agreement.Practitioner) // required {@link Prescription#getPrescriber() prescriber}
   *    .content(be.seldetor.emr.common.dto.agreement.Attachment) // required {@link Prescription#getContent() content}
   *    .use(be.seldetor.emr.common.dto.agreement.PrescriptionUse) // required {@link Prescription#getUse() use}
   *    .build();
   * </pre>
   * @return A new ImmutablePrescription builder
   */
  public static ImmutablePrescription.Builder builder() {
    return new ImmutablePrescription.Builder();
  }

  /**
   * Builds instances of type {@link ImmutablePrescription ImmutablePrescription}.
   * Initialize attributes and then invoke the {@link #build()} method to create an
   * immutable instance.
   * <p><em>{@code Builder} is not thread-safe and generally should not be stored in a field or collection,
   * but instead used immediately to create instances.</em>
   */
  @Generated(from = "Prescription", generator = "Immutables")
  @NotThreadSafe
  public static final class Builder {
    private static final long INIT_BIT_RESOURCE_ID = 0x1L;
    private static final long INIT_BIT_PRESCRIBER = 0x2L;
    private static final long INIT_BIT_CONTENT = 0x4L;
    private static final long INIT_BIT_USE = 0x8L;
    private long initBits = 0xfL;

    private @Nullable UUID resourceId;
    private @Nullable Practitioner prescriber;
    private @Nullable Attachment content;
    private @Nullable PrescriptionUse use;

    private Builder() {
    }

    /**
     * Fill a builder with attribute values from the provided {@code Prescription} instance.
     * Regular attribute values will be replaced with those from the given instance.
     * @param instance The instance from which to copy values
     * @return {@code this} builder for use in a chained invocation
     */
    @CanIgnoreReturnValue 
    public final Builder from(Prescription instance) {
      Objects.requireNonNull(instance, "instance");
      resourceId(instance.getResourceId());
      prescriber(instance.getPrescriber());
      content(instance.getContent());
      use(instance.getUse());
      return this;
    }

    /**
     * Initializes the value for the {@link Prescription#getResourceId() resourceId} attribute.
     * @param resourceId The value for resourceId 
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("resourceId")
    @CanIgnoreReturnValue 
    public final Builder resourceId(UUID resourceId) {
      this.resourceId = Objects.requireNonNull(resourceId, "resourceId");
      initBits &= ~INIT_BIT_RESOURCE_ID;
      return this;
    }

    /**
     * Initializes the value for the {@link Prescription#getPrescriber() prescriber} attribute.
     * @param prescriber The value for prescriber 
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("prescriber")
    @CanIgnoreReturnValue 
    public final Builder prescriber(Practitioner prescriber) {
      this.prescriber = Objects.requireNonNull(prescriber, "prescriber");
      initBits &= ~INIT_BIT_PRESCRIBER;
      return this;
    }

    /**
     * Initializes the value for the {@link Prescription#getContent() content} attribute.
     * @param content The value for content 
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("content")
    @CanIgnoreReturnValue 
    public final Builder content(Attachment content) {
      this.content = Objects.requireNonNull(content, "content");
      initBits &= ~INIT_BIT_CONTENT;
      return this;
    }

    /**
     * Initializes the value for the {@link Prescription#getUse() use} attribute.
     * @param use The value for use 
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("use")
    @CanIgnoreReturnValue 
    public final Builder use(PrescriptionUse use) {
      this.use = Objects.requireNonNull(use, "use");
      initBits &= ~INIT_BIT_USE;
      return this;
    }

    /**
     * Builds a new {@link ImmutablePrescription ImmutablePrescription}.
     * @return An immutable instance of Prescription
     * @throws java.lang.IllegalStateException if any required attributes are missing
     */
    public ImmutablePrescription build() {
      if (initBits != 0) {
        throw new IllegalStateException(formatRequiredAttributesMessage());
      }
      return new ImmutablePrescription(resourceId, prescriber, content, use);
    }

    private String formatRequiredAttributesMessage() {
      List<String> attributes = new ArrayList<>();
      if ((initBits & INIT_BIT_RESOURCE_ID) != 0) attributes.add("resourceId");
      if ((initBits & INIT_BIT_PRESCRIBER) != 0) attributes.add("prescriber");
      if ((initBits & INIT_BIT_CONTENT) != 0) attributes.add("content");
      if ((initBits & INIT_BIT_USE) != 0) attributes.add("use");
      return "Cannot build Prescription, some of required attributes are not set " + attributes;
    }
  }
}
