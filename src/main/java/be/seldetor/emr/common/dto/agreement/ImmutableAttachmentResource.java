package be.seldetor.emr.common.dto.agreement;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.google.errorprone.annotations.CanIgnoreReturnValue;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Objects;
import java.util.Optional;

import javax.annotation.CheckReturnValue;
import javax.annotation.Nullable;
import javax.annotation.ParametersAreNonnullByDefault;
import javax.annotation.concurrent.Immutable;
import javax.annotation.concurrent.NotThreadSafe;

import org.immutables.value.Generated;

/**
 * Immutable implementation of {@link AttachmentResource}.
 * <p>
 * Use the builder to create immutable instances:
 * {@code ImmutableAttachmentResource.builder()}.
 */
@Generated(from = "AttachmentResource", generator = "Immutables")
@ParametersAreNonnullByDefault
@Immutable
@CheckReturnValue
public final class ImmutableAttachmentResource
    implements AttachmentResource {
  private final AttachmentType type;
  private final @Nullable String title;
  private final String filename;
  private final byte[] content;

  private ImmutableAttachmentResource(
      AttachmentType type,
      @Nullable String title,
      String filename,
      byte[] content) {
    this.type = type;
    this.title = title;
    this.filename = filename;
    this.content = content;
  }

  /**
   * @return The value of the {@code type} attribute
   */
  @JsonProperty("type")
  @Override
  public AttachmentType getType() {
    return type;
  }

  /**
   * @return The value of the {@code title} attribute
   */
  @JsonProperty("title")
  @Override
  public Optional<String> getTitle() {
    return Optional.ofNullable(title);
  }

  /**
   * @return The value of the {@code filename} attribute
   */
  @JsonProperty("filename")
  @Override
  public String getFilename() {
    return filename;
  }

  /**
   * @return The value of the {@code content} attribute
   */
  @JsonProperty("content")
  @Override
  public byte[] getContent() {
    return content.clone();
  }

  /**
   * Copy the current immutable object by setting a value for the {@link AttachmentResource#getType() type} attribute.
   * A value strict bits equality used to compare attribute values.
   * @param value A new value for type
   * @return A modified copy of the {@code this} object
   */
  public final ImmutableAttachmentResource withType(AttachmentType value) {
    AttachmentType newValue = Objects.requireNonNull(value, "type");
    if (this.type == newValue) return this;
    return new ImmutableAttachmentResource(newValue, this.title, this.filename, this.content);
  }

  /**
   * Copy the current immutable object by setting a present value for the optional {@link AttachmentResource#getTitle() title} attribute.
   * @param value The value for title
   * @return A modified copy of {@code this} object
   */
  public final ImmutableAttachmentResource withTitle(String value) {
    String newValue = Objects.requireNonNull(value, "title");
    if (Objects.equals(this.title, newValue)) return this;
    return new ImmutableAttachmentResource(this.type, newValue, this.filename, this.content);
  }

  /**
   * Copy the current immutable object by setting an optional value for the {@link AttachmentResource#getTitle() title} attribute.
   * An equals check used to prevent copying of the same value by returning {@code this}.
   * @param optional An optional value for title
   * @return A modified copy of {@code this} object
   */
  public final ImmutableAttachmentResource withTitle(Optional<String> optional) {
    @Nullable String value = optional.orElse(null);
    if (Objects.equals(this.title, value)) return this;
    return new ImmutableAttachmentResource(this.type, value, this.filename, this.content);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link AttachmentResource#getFilename() filename} attribute.
   * A value equality used to compare attribute values.
   * @param value A new value for filename
   * @return A modified copy of the {@code this} object
   */
  public final ImmutableAttachmentResource withFilename(String value) {
    String newValue = Objects.requireNonNull(value, "filename");
    if (this.filename.equals(newValue)) return this;
    return new ImmutableAttachmentResource(this.type, this.title, newValue, this.content);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link AttachmentResource#getContent() content} attribute.
   * The array is cloned and stored inside the immutable object and not exposed unless cloned itself.
   * @param elements The non-null elements for content
   * @return A modified copy of the {@code this} object
   */
  public final ImmutableAttachmentResource withContent(byte... elements) {
    byte[] newValue = elements.clone();
    return new ImmutableAttachmentResource(this.type, this.title, this.filename, newValue);
  }

  /**
   * This instance is equal to all instances of {@code ImmutableAttachmentResource} that have equal attribute values.
   * @return {@code true} if {@code this} is equal to {@code another} instance
   */
  @Override
  public boolean equals(@Nullable Object another) {
    if (this == another) return true;
    return another instanceof ImmutableAttachmentResource
        && equalTo(0, (ImmutableAttachmentResource) another);
  }

  private boolean equalTo(int synthetic, ImmutableAttachmentResource another) {
    return type.equals(another.type)
        && Objects.equals(title, another.title)
        && filename.equals(another.filename)
        && Arrays.equals(content, another.content);
  }

  /**
   * Computes a hash code from attributes: {@code type}, {@code title}, {@code filename}, {@code content}.
   * @return hashCode value
   */
  @Override
  public int hashCode() {
    int h = 5381;
    h += (h << 5) + type.hashCode();
    h += (h << 5) + Objects.hashCode(title);
    h += (h << 5) + filename.hashCode();
    h += (h << 5) + Arrays.hashCode(content);
    return h;
  }

  /**
   * Prints the immutable value {@code AttachmentResource} with attribute values.
   * @return A string representation of the value
   */
  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder("AttachmentResource{");
    builder.append("type=").append(type);
    if (title != null) {
      builder.append(", ");
      builder.append("title=").append(title);
    }
    builder.append(", ");
    builder.append("filename=").append(filename);
    builder.append(", ");
    builder.append("content=").append(Arrays.toString(content));
    return builder.append("}").toString();
  }

  /**
   * Utility type used to correctly read immutable object from JSON representation.
   * @deprecated Do not use this type directly, it exists only for the <em>Jackson</em>
   */
  @Deprecated
  @JsonDeserialize
  @JsonAutoDetect(fieldVisibility = JsonAutoDetect.Visibility.NONE)
  @Generated(from = "AttachmentResource", generator = "Immutables")
  static final class Json implements AttachmentResource {
    @Nullable AttachmentType type;
    @Nullable Optional<String> title = Optional.empty();
    @Nullable String filename;
    @Nullable byte[] content;
    @JsonProperty("type")
    public void setType(AttachmentType type) {
      this.type = type;
    }
    @JsonProperty("title")
    public void setTitle(Optional<String> title) {
      this.title = title;
    }
    @JsonProperty("filename")
    public void setFilename(String filename) {
      this.filename = filename;
    }
    @JsonProperty("content")
    public void setContent(byte[] content) {
      this.content = content;
    }
    @Override
    public AttachmentType getType() { throw new UnsupportedOperationException(); }
    @Override
    public Optional<String> getTitle() { throw new UnsupportedOperationException(); }
    @Override
    public String getFilename() { throw new UnsupportedOperationException(); }
    @Override
    public byte[] getContent() { throw new UnsupportedOperationException(); }
  }

  /**
   * @param json A JSON-bindable data structure
   * @return An immutable value type
   * @deprecated Do not use this method directly, it exists only for the <em>Jackson</em>
   */
  @Deprecated
  @JsonCreator(mode = JsonCreator.Mode.DELEGATING)
  static ImmutableAttachmentResource fromJson(Json json) {
    ImmutableAttachmentResource.Builder builder = ImmutableAttachmentResource.builder();
    if (json.type != null) {
      builder.type(json.type);
    }
    if (json.title != null) {
      builder.title(json.title);
    }
    if (json.filename != null) {
      builder.filename(json.filename);
    }
    if (json.content != null) {
      builder.content(json.content);
    }
    return builder.build();
  }

  /**
   * Creates an immutable copy of a {@link AttachmentResource} value.
   * Uses accessors to get values to initialize the new immutable instance.
   * If an instance is already immutable, it is returned as is.
   * @param instance The instance to copy
   * @return A copied immutable AttachmentResource instance
   */
  public static ImmutableAttachmentResource copyOf(AttachmentResource instance) {
    if (instance instanceof ImmutableAttachmentResource) {
      return (ImmutableAttachmentResource) instance;
    }
    return ImmutableAttachmentResource.builder()
        .from(instance)
        .build();
  }

  /**
   * Creates a builder for {@link ImmutableAttachmentResource ImmutableAttachmentResource}.
   * <pre>
   * ImmutableAttachmentResource.builder()
   *    .type(AttachmentType) // required {@link AttachmentResource#getType() type}
   *    .title(String) // optional {@link AttachmentResource#getTitle() title}
   *    .filename(String) // required {@link AttachmentResource#getFilename() filename}
   *    .content(byte) // required {@link AttachmentResource#getContent() content}
   *    .build();
   * </pre>
   * @return A new ImmutableAttachmentResource builder
   */
  public static ImmutableAttachmentResource.Builder builder() {
    return new ImmutableAttachmentResource.Builder();
  }

  /**
   * Builds instances of type {@link ImmutableAttachmentResource ImmutableAttachmentResource}.
   * Initialize attributes and then invoke the {@link #build()} method to create an
   * immutable instance.
   * <p><em>{@code Builder} is not thread-safe and generally should not be stored in a field or collection,
   * but instead used immediately to create instances.</em>
   */
  @Generated(from = "AttachmentResource", generator = "Immutables")
  @NotThreadSafe
  public static final class Builder {
    private static final long INIT_BIT_TYPE = 0x1L;
    private static final long INIT_BIT_FILENAME = 0x2L;
    private static final long INIT_BIT_CONTENT = 0x4L;
    private long initBits = 0x7L;

    private @Nullable AttachmentType type;
    private @Nullable String title;
    private @Nullable String filename;
    private @Nullable byte[] content;

    private Builder() {
    }

    /**
     * Fill a builder with attribute values from the provided {@code AttachmentResource} instance.
     * Regular attribute values will be replaced with those from the given instance.
     * Absent optional values will not replace present values.
     * @param instance The instance from which to copy values
     * @return {@code this} builder for use in a chained invocation
     */
    @CanIgnoreReturnValue 
    public final Builder from(AttachmentResource instance) {
      Objects.requireNonNull(instance, "instance");
      type(instance.getType());
      Optional<String> titleOptional = instance.getTitle();
      if (titleOptional.isPresent()) {
        title(titleOptional);
      }
      filename(instance.getFilename());
      content(instance.getContent());
      return this;
    }

    /**
     * Initializes the value for the {@link AttachmentResource#getType() type} attribute.
     * @param type The value for type 
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("type")
    @CanIgnoreReturnValue 
    public final Builder type(AttachmentType type) {
      this.type = Objects.requireNonNull(type, "type");
      initBits &= ~INIT_BIT_TYPE;
      return this;
    }

    /**
     * Initializes the optional value {@link AttachmentResource#getTitle() title} to title.
     * @param title The value for title
     * @return {@code this} builder for use in a chained invocation
     */
    @CanIgnoreReturnValue 
    public final Builder title(String title) {
      this.title = Objects.requireNonNull(title, "title");
      return this;
    }

    /**
     * Initializes the optional value {@link AttachmentResource#getTitle() title} to title.
     * @param title The value for title
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("title")
    @CanIgnoreReturnValue 
    public final Builder title(Optional<String> title) {
      this.title = title.orElse(null);
      return this;
    }

    /**
     * Initializes the value for the {@link AttachmentResource#getFilename() filename} attribute.
     * @param filename The value for filename 
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("filename")
    @CanIgnoreReturnValue 
    public final Builder filename(String filename) {
      this.filename = Objects.requireNonNull(filename, "filename");
      initBits &= ~INIT_BIT_FILENAME;
      return this;
    }

    /**
     * Initializes the value for the {@link AttachmentResource#getContent() content} attribute.
     * @param content The elements for content
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("content")
    @CanIgnoreReturnValue 
    public final Builder content(byte... content) {
      this.content = content.clone();
      initBits &= ~INIT_BIT_CONTENT;
      return this;
    }

    /**
     * Builds a new {@link ImmutableAttachmentResource ImmutableAttachmentResource}.
     * @return An immutable instance of AttachmentResource
     * @throws java.lang.IllegalStateException if any required attributes are missing
     */
    public ImmutableAttachmentResource build() {
      if (initBits != 0) {
        throw new IllegalStateException(formatRequiredAttributesMessage());
      }
      return new ImmutableAttachmentResource(type, title, filename, content);
    }

    private String formatRequiredAttributesMessage() {
      List<String> attributes = new ArrayList<>();
      if ((initBits & INIT_BIT_TYPE) != 0) attributes.add("type");
      if ((initBits & INIT_BIT_FILENAME) != 0) attributes.add("filename");
      if ((initBits & INIT_BIT_CONTENT) != 0) attributes.add("content");
      return "Cannot build AttachmentResource, some of required attributes are not set " + attributes;
    }
  }
}
