package be.seldetor.emr.common.dto.request;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.google.errorprone.annotations.CanIgnoreReturnValue;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.Optional;

import javax.annotation.CheckReturnValue;
import javax.annotation.Nullable;
import javax.annotation.ParametersAreNonnullByDefault;
import javax.annotation.concurrent.Immutable;
import javax.annotation.concurrent.NotThreadSafe;

import org.immutables.value.Generated;

@ParametersAreNonnullByDefault
@CheckReturnValue
@Generated(from = "LetterDataEntity", generator = "Immutables")
@Immutable
public final class ImmutableLetterDataEntity implements LetterDataEntity {
  @Nullable
  private final byte[] base64Content;
  private final @Nullable String textContent;
  private final String title;
  private final String mediaType;
  private final boolean attached;

  private ImmutableLetterDataEntity(
      @Nullable byte[] base64Content,
      @Nullable String textContent,
      String title,
      String mediaType,
      boolean attached) {
    this.base64Content = base64Content;
    this.textContent = textContent;
    this.title = title;
    this.mediaType = mediaType;
    this.attached = attached;
  }

  /**
   * @return The value of the {@code base64Content} attribute
   */
  @JsonProperty("base64Content")
  @SuppressWarnings("mutable")
  @Override
  public Optional<byte[]> getBase64Content() {
    return Optional.ofNullable(base64Content);
  }

  /**
   * @return The value of the {@code textContent} attribute
   */
  @JsonProperty("textContent")
  @Override
  public Optional<String> getTextContent() {
    return Optional.ofNullable(textContent);
  }

  /**
   * @return The value of the {@code title} attribute
   */
  @JsonProperty("title")
  @Override
  public String getTitle() {
    return title;
  }

  /**
   * @return The value of the {@code mediaType} attribute
   */
  @JsonProperty("mediaType")
  @Override
  public String getMediaType() {
    return mediaType;
  }

  /**
   * @return The value of the {@code attached} attribute
   */
  @JsonProperty("attached")
  @Override
  public boolean isAttached() {
    return attached;
  }

  /**
   * Copy the current immutable object with a value for the {@code base64Content} attribute.
   * A shallow reference equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value The value for base64Content
   * @return A modified copy of {@code this} object
   */
  @SuppressWarnings("mutable")
  public final ImmutableLetterDataEntity withBase64Content(byte[] value) {
    @SuppressWarnings("mutable")
    byte[] newValue = Objects.requireNonNull(value, "base64Content");
    if (this.base64Content == newValue) return this;
    return new ImmutableLetterDataEntity(newValue, this.textContent, this.title, this.mediaType, this.attached);
  }

  /**
   * Copy the current immutable object with an optional value for the {@code base64Content} attribute.
   * A shallow reference equality check is used to prevent copying of the same value by returning {@code this}.
   * @param optional A value for base64Content
   * @return A modified copy of {@code this} object
   */
  @SuppressWarnings({"cast","mutable"})
  public final ImmutableLetterDataEntity withBase64Content(Optional<? extends byte[]> optional) {
    byte[] value = optional.orElse(null);
    @SuppressWarnings("mutable")
    byte[] newValue = (byte[]) value;
    if (this.base64Content == newValue) return this;
    return new ImmutableLetterDataEntity(newValue, this.textContent, this.title, this.mediaType, this.attached);
  }

  /**
   * Copy the current immutable object with a value for the {@code textContent} attribute.
   * A value equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value The value for textContent
   * @return A modified copy of {@code this} object
   */
  public final ImmutableLetterDataEntity withTextContent(String value) {
    String newValue = Objects.requireNonNull(value, "textContent");
    if (Objects.equals(this.textContent, newValue)) return this;
    return new ImmutableLetterDataEntity(this.base64Content, newValue, this.title, this.mediaType, this.attached);
  }

  /**
   * Copy the current immutable object with an optional value for the {@code textContent} attribute.
   * An equality check is used on inner value to prevent copying of the same value by returning {@code this}.
   * @param optional A value for textContent
   * @return A modified copy of {@code this} object
   */
  @SuppressWarnings("cast")
  public final ImmutableLetterDataEntity withTextContent(Optional<String> optional) {
    @Nullable
    String value = optional.orElse(null);
    if (Objects.equals(this.textContent, value)) return this;
    return new ImmutableLetterDataEntity(this.base64Content, value, this.title, this.mediaType, this.attached);
  }

  /**
   * Copy the current immutable object by setting a value for the {@code title} attribute.
   * A value equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for title
   * @return A modified copy of the {@code this} object
   */
  public final ImmutableLetterDataEntity withTitle(String value) {
    String newValue = Objects.requireNonNull(value, "title");
    if (this.title.equals(newValue)) return this;
    return new ImmutableLetterDataEntity(this.base64Content, this.textContent, newValue, this.mediaType, this.attached);
  }

  /**
   * Copy the current immutable object by setting a value for the {@code mediaType} attribute.
   * A value equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for mediaType
   * @return A modified copy of the {@code this} object
   */
  public final ImmutableLetterDataEntity withMediaType(String value) {
    String newValue = Objects.requireNonNull(value, "mediaType");
    if (this.mediaType.equals(newValue)) return this;
    return new ImmutableLetterDataEntity(this.base64Content, this.textContent, this.title, newValue, this.attached);
  }

  /**
   * Copy the current immutable object by setting a value for the {@code attached} attribute.
   * A value equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for attached
   * @return A modified copy of the {@code this} object
   */
  public final ImmutableLetterDataEntity withAttached(boolean value) {
    if (this.attached == value) return this;
    return new ImmutableLetterDataEntity(this.base64Content, this.textContent, this.title, this.mediaType, value);
  }

  /**
   * This instance is equal to all instances of {@code ImmutableLetterDataEntity} that have equal attribute values.
   * @return {@code true} if {@code this} is equal to {@code another} instance
   */
  @Override
  public boolean equals(@Nullable Object another) {
    if (this == another) return true;
    return another instanceof ImmutableLetterDataEntity
        && equalTo(0, (ImmutableLetterDataEntity) another);
  }

  private boolean equalTo(int synthetic, ImmutableLetterDataEntity another) {
    return Objects.equals(base64Content, another.base64Content)
        && Objects.equals(textContent, another.textContent)
        && title.equals(another.title)
        && mediaType.equals(another.mediaType)
        && attached == another.attached;
  }

  /**
   * Computes a hash code from attributes: {@code base64Content}, {@code textContent}, {@code title}, {@code mediaType}, {@code attached}.
   * @return hashCode value
   */
  @Override
  public int hashCode() {
    int h = 5381;
    h += (h << 5) + Objects.hashCode(base64Content);
    h += (h << 5) + Objects.hashCode(textContent);
    h += (h << 5) + title.hashCode();
    h += (h << 5) + mediaType.hashCode();
    h += (h << 5) + Boolean.hashCode(attached);
    return h;
  }

  /**
   * Prints the immutable value {@code LetterDataEntity} with attribute values.
   * @return A string representation of the value
   */
  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder("LetterDataEntity{");
    if (base64Content != null) {
      builder.append("base64Content=").append(base64Content);
    }
    if (textContent != null) {
      if (builder.length() > 17) builder.append(", ");
      builder.append("textContent=").append(textContent);
    }
    if (builder.length() > 17) builder.append(", ");
    builder.append("title=").append(title);
    builder.append(", ");
    builder.append("mediaType=").append(mediaType);
    builder.append(", ");
    builder.append("attached=").append(attached);
    return builder.append("}").toString();
  }

  /**
   * Creates an immutable copy of a {@link LetterDataEntity} value.
   * Uses accessors to get values to initialize the new immutable instance.
   * If an instance is already immutable, it is returned as is.
   * @param instance The instance to copy
   * @return A copied immutable LetterDataEntity instance
   */
  public static ImmutableLetterDataEntity copyOf(LetterDataEntity instance) {
    if (instance instanceof ImmutableLetterDataEntity) {
      return (ImmutableLetterDataEntity) instance;
    }
    return ImmutableLetterDataEntity.builder()
        .from(instance)
        .build();
  }

  /**
   * Creates a builder for {@link ImmutableLetterDataEntity ImmutableLetterDataEntity}.
   * <pre>
   * ImmutableLetterDataEntity.builder()
   *    .base64Content(byte[]) // optional {@link LetterDataEntity#getBase64Content() base64Content}
   *    .textContent(String) // optional {@link LetterDataEntity#getTextContent() textContent}
   *    .title(String) // required {@link LetterDataEntity#getTitle() title}
   *    .mediaType(String) // required {@link LetterDataEntity#getMediaType() mediaType}
   *    .attached(boolean) // required {@link LetterDataEntity#isAttached() attached}
   *    .build();
   * </pre>
   * @return A new ImmutableLetterDataEntity builder
   */
  public static ImmutableLetterDataEntity.Builder builder() {
    return new ImmutableLetterDataEntity.Builder();
  }

  /**
   * Builds instances of type {@link ImmutableLetterDataEntity ImmutableLetterDataEntity}.
   * Initialize attributes and then invoke the {@link #build()} method to create an
   * immutable instance.
   * <p><em>{@code Builder} is not thread-safe and generally should not be stored in a field or collection,
   * but instead used immediately to create instances.</em>
   */
  @Generated(from = "LetterDataEntity", generator = "Immutables")
  @NotThreadSafe
  public static final class Builder {
    private static final long INIT_BIT_TITLE = 0x1L;
    private static final long INIT_BIT_MEDIA_TYPE = 0x2L;
    private static final long INIT_BIT_ATTACHED = 0x4L;
    private long initBits = 0x7L;

    @Nullable
    private byte[] base64Content;
    private @Nullable String textContent;
    private @Nullable String title;
    private @Nullable String mediaType;
    private boolean attached;

    private Builder() {
    }

    /**
     * Fill a builder with attribute values from the provided {@code LetterDataEntity} instance.
     * Regular attribute values will be replaced with those from the given instance.
     * Absent optional values will not replace present values.
     * @param instance The instance from which to copy values
     * @return {@code this} builder for use in a chained invocation
     */
    @CanIgnoreReturnValue 
    public final Builder from(LetterDataEntity instance) {
      Objects.requireNonNull(instance, "instance");
      Optional<byte[]> base64ContentOptional = instance.getBase64Content();
      if (base64ContentOptional.isPresent()) {
        base64Content(base64ContentOptional);
      }
      Optional<String> textContentOptional = instance.getTextContent();
      if (textContentOptional.isPresent()) {
        textContent(textContentOptional);
      }
      title(instance.getTitle());
      mediaType(instance.getMediaType());
      attached(instance.isAttached());
      return this;
    }

    /**
     * Initializes the value for the {@link LetterDataEntity#getBase64Content() base64Content} attribute.
     * @param base64Content The value for base64Content 
     * @return {@code this} builder for use in a chained invocation
     */
    @CanIgnoreReturnValue 
    public final Builder base64Content(byte[] base64Content) {
      this.base64Content = Objects.requireNonNull(base64Content, "base64Content");
      return this;
    }

    /**
     * Initializes the optional value {@link LetterDataEntity#getBase64Content() base64Content} to base64Content.
     * @param base64Content The value for base64Content
     * @return {@code this} builder for use in a chained invocation
     */
    @CanIgnoreReturnValue 
    @SuppressWarnings("mutable") // byte[] is mutable
    @JsonProperty("base64Content")
    public final Builder base64Content(Optional<? extends byte[]> base64Content) {
      this.base64Content = base64Content.orElse(null);
      return this;
    }

    /**
     * Initializes the value for the {@link LetterDataEntity#getTextContent() textContent} attribute.
     * @param textContent The value for textContent 
     * @return {@code this} builder for use in a chained invocation
     */
    @CanIgnoreReturnValue 
    public final Builder textContent(String textContent) {
      this.textContent = Objects.requireNonNull(textContent, "textContent");
      return this;
    }

    /**
     * Initializes the optional value {@link LetterDataEntity#getTextContent() textContent} to textContent.
     * @param textContent The value for textContent
     * @return {@code this} builder for use in a chained invocation
     */
    @CanIgnoreReturnValue 
    @JsonProperty("textContent")
    public final Builder textContent(Optional<String> textContent) {
      this.textContent = textContent.orElse(null);
      return this;
    }

    /**
     * Initializes the value for the {@link LetterDataEntity#getTitle() title} attribute.
     * @param title The value for title 
     * @return {@code this} builder for use in a chained invocation
     */
    @CanIgnoreReturnValue 
    @JsonProperty("title")
    public final Builder title(String title) {
      this.title = Objects.requireNonNull(title, "title");
      initBits &= ~INIT_BIT_TITLE;
      return this;
    }

    /**
     * Initializes the value for the {@link LetterDataEntity#getMediaType() mediaType} attribute.
     * @param mediaType The value for mediaType 
     * @return {@code this} builder for use in a chained invocation
     */
    @CanIgnoreReturnValue 
    @JsonProperty("mediaType")
    public final Builder mediaType(String mediaType) {
      this.mediaType = Objects.requireNonNull(mediaType, "mediaType");
      initBits &= ~INIT_BIT_MEDIA_TYPE;
      return this;
    }

    /**
     * Initializes the value for the {@link LetterDataEntity#isAttached() attached} attribute.
     * @param attached The value for attached 
     * @return {@code this} builder for use in a chained invocation
     */
    @CanIgnoreReturnValue 
    @JsonProperty("attached")
    public final Builder attached(boolean attached) {
      this.attached = attached;
      initBits &= ~INIT_BIT_ATTACHED;
      return this;
    }

    /**
     * Builds a new {@link ImmutableLetterDataEntity ImmutableLetterDataEntity}.
     * @return An immutable instance of LetterDataEntity
     * @throws java.lang.IllegalStateException if any required attributes are missing
     */
    public ImmutableLetterDataEntity build() {
      if (initBits != 0) {
        throw new IllegalStateException(formatRequiredAttributesMessage());
      }
      return new ImmutableLetterDataEntity(base64Content, textContent, title, mediaType, attached);
    }

    private String formatRequiredAttributesMessage() {
      List<String> attributes = new ArrayList<>();
      if ((initBits & INIT_BIT_TITLE) != 0) attributes.add("title");
      if ((initBits & INIT_BIT_MEDIA_TYPE) != 0) attributes.add("mediaType");
      if ((initBits & INIT_BIT_ATTACHED) != 0) attributes.add("attached");
      return "Cannot build LetterDataEntity, some of required attributes are not set " + attributes;
    }
  }
}
