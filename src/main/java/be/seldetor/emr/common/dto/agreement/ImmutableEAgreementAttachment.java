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

@Generated(from = "EAgreementAttachment", generator = "Immutables")
@ParametersAreNonnullByDefault
@Immutable
@CheckReturnValue
public final class ImmutableEAgreementAttachment implements EAgreementAttachment {
  private final UUID resourceId;
  private final Attachment content;

  private ImmutableEAgreementAttachment(UUID resourceId, Attachment content) {
    this.resourceId = resourceId;
    this.content = content;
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
   * @return The value of the {@code content} attribute
   */
  @JsonProperty("content")
  @Override
  public Attachment getContent() {
    return content;
  }

  /**
   * Copy the current immutable object by setting a value for the {@link EAgreementAttachment#getResourceId() resourceId} attribute.
   * A shallow reference equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for resourceId
   * @return A modified copy of the {@code this} object
   */
  public final ImmutableEAgreementAttachment withResourceId(UUID value) {
    if (this.resourceId == value) return this;
    UUID newValue = Objects.requireNonNull(value, "resourceId");
    return new ImmutableEAgreementAttachment(newValue, this.content);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link EAgreementAttachment#getContent() content} attribute.
   * A shallow reference equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for content
   * @return A modified copy of the {@code this} object
   */
  public final ImmutableEAgreementAttachment withContent(Attachment value) {
    if (this.content == value) return this;
    Attachment newValue = Objects.requireNonNull(value, "content");
    return new ImmutableEAgreementAttachment(this.resourceId, newValue);
  }

  /**
   * This instance is equal to all instances of {@code ImmutableEAgreementAttachment} that have equal attribute values.
   * @return {@code true} if {@code this} is equal to {@code another} instance
   */
  @Override
  public boolean equals(@Nullable Object another) {
    if (this == another) return true;
    return another instanceof ImmutableEAgreementAttachment
        && equalTo(0, (ImmutableEAgreementAttachment) another);
  }

  private boolean equalTo(int synthetic, ImmutableEAgreementAttachment another) {
    return resourceId.equals(another.resourceId)
        && content.equals(another.content);
  }

  /**
   * Computes a hash code from attributes: {@code resourceId}, {@code content}.
   * @return hashCode value
   */
  @Override
  public int hashCode() {
    int h = 5381;
    h += (h << 5) + resourceId.hashCode();
    h += (h << 5) + content.hashCode();
    return h;
  }

  /**
   * Prints the immutable value {@code EAgreementAttachment} with attribute values.
   * @return A string representation of the value
   */
  @Override
  public String toString() {
    return "EAgreementAttachment{"
        + "resourceId=" + resourceId
        + ", content=" + content
        + "}";
  }

  @Deprecated
  @JsonDeserialize
  @JsonAutoDetect(fieldVisibility = JsonAutoDetect.Visibility.NONE)
  @Generated(from = "EAgreementAttachment", generator = "Immutables")
  static final class Json implements EAgreementAttachment {
    @Nullable UUID resourceId;
    @Nullable Attachment content;

    @JsonProperty("resourceId")
    public void setResourceId(UUID resourceId) {
      this.resourceId = resourceId;
    }

    @JsonProperty("content")
    public void setContent(Attachment content) {
      this.content = content;
    }

    @Override
    public UUID getResourceId() { throw new UnsupportedOperationException(); }

    @Override
    public Attachment getContent() { throw new UnsupportedOperationException(); }
  }

  /**
   * @param json A JSON-bindable data structure
   * @return An immutable value type
   * @deprecated Do not use this method directly, it exists only for the <em>Jackson</em>-binding infrastructure
   */
  @Deprecated
  @JsonCreator(mode = JsonCreator.Mode.DELEGATING)
  static ImmutableEAgreementAttachment fromJson(Json json) {
    ImmutableEAgreementAttachment.Builder builder = ImmutableEAgreementAttachment.builder();
    if (json.resourceId != null) {
      builder.resourceId(json.resourceId);
    }
    if (json.content != null) {
      builder.content(json.content);
    }
    return builder.build();
  }

  /**
   * Creates an immutable copy of a {@link EAgreementAttachment} value.
   * Uses accessors to get values to initialize the new immutable instance.
   * If an instance is already immutable, it is returned as is.
   * @param instance The instance to copy
   * @return A copied immutable EAgreementAttachment instance
   */
  public static ImmutableEAgreementAttachment copyOf(EAgreementAttachment instance) {
    if (instance instanceof ImmutableEAgreementAttachment) {
      return (ImmutableEAgreementAttachment) instance;
    }
    return ImmutableEAgreementAttachment.builder()
        .from(instance)
        .build();
  }

  /**
   * Creates a builder for {@link ImmutableEAgreementAttachment ImmutableEAgreementAttachment}.
   * <pre>
   * ImmutableEAgreementAttachment.builder()
   *    .resourceId(java.util.UUID) // required {@link EAgreementAttachment#getResourceId() resourceId}
   *    .content(be.seldetor.emr.common.dto.agreement.Attachment) // required {@link EAgreementAttachment#getContent() content}
   *    .build();
   * </pre>
   * @return A new ImmutableEAgreementAttachment builder
   */
  public static ImmutableEAgreementAttachment.Builder builder() {
    return new ImmutableEAgreementAttachment.Builder();
  }

  /**
   * Builds instances of type {@link ImmutableEAgreementAttachment ImmutableEAgreementAttachment}.
   * Initialize attributes and then invoke the {@link #build()} method to create an
   * immutable instance.
   * <p><em>{@code Builder} is not thread-safe and generally should not be stored in a field or collection,
   * but instead used immediately to create instances.</em>
   */
  @Generated(from = "EAgreementAttachment", generator = "Immutables")
  @NotThreadSafe
  public static final class Builder {
    private static final long INIT_BIT_RESOURCE_ID = 0x1L;
    private static final long INIT_BIT_CONTENT = 0x2L;
    private long initBits = 0x3L;

    private @Nullable UUID resourceId;
    private @Nullable Attachment content;

    private Builder() {
    }

    /**
     * Fill a builder with attribute values from the provided {@code EAgreementAttachment} instance.
     * Regular attribute values will be replaced with those from the given instance.
     * Absent optional values will not replace present values.
     * @param instance The instance from which to copy values
     * @return {@code this} builder for use in a chained invocation
     */
    @CanIgnoreReturnValue 
    public final Builder from(EAgreementAttachment instance) {
      Objects.requireNonNull(instance, "instance");
      resourceId(instance.getResourceId());
      content(instance.getContent());
      return this;
    }

    /**
     * Initializes the value for the {@link EAgreementAttachment#getResourceId() resourceId} attribute.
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
     * Initializes the value for the {@link EAgreementAttachment#getContent() content} attribute.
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
     * Builds a new {@link ImmutableEAgreementAttachment ImmutableEAgreementAttachment}.
     * @return An immutable instance of EAgreementAttachment
     * @throws java.lang.IllegalStateException if any required attributes are missing
     */
    public ImmutableEAgreementAttachment build() {
      if (initBits != 0) {
        throw new IllegalStateException(formatRequiredAttributesMessage());
      }
      return new ImmutableEAgreementAttachment(resourceId, content);
    }

    private String formatRequiredAttributesMessage() {
      List<String> attributes = new ArrayList<>();
      if ((initBits & INIT_BIT_RESOURCE_ID) != 0) attributes.add("resourceId");
      if ((initBits & INIT_BIT_CONTENT) != 0) attributes.add("content");
      return "Cannot build EAgreementAttachment, some of required attributes are not set " + attributes;
    }
  }
}
