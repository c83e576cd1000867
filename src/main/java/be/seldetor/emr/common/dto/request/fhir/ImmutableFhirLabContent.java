package be.seldetor.emr.common.dto.request.fhir;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.google.errorprone.annotations.CanIgnoreReturnValue;

import java.nio.charset.Charset;
import java.util.Objects;
import java.util.Optional;

import javax.annotation.CheckReturnValue;
import javax.annotation.Nullable;
import javax.annotation.ParametersAreNonnullByDefault;
import javax.annotation.concurrent.Immutable;
import javax.annotation.concurrent.NotThreadSafe;

import org.immutables.value.Generated;

@Generated(from = "FhirLabContent", generator = "Immutables")
@SuppressWarnings({"all"})
@ParametersAreNonnullByDefault
@javax.annotation.processing.Generated("org.immutables.processor.ProxyProcessor")
@Immutable
@CheckReturnValue
public final class ImmutableFhirLabContent implements FhirLabContent {
  private final String id;
  private final String name;
  private final String mediaType;
  private final @Nullable String functionalType;
  private final @Nullable byte[] content;
  private final @Nullable Charset charset;
  private final @Nullable String errorMessage;

  private ImmutableFhirLabContent(
      String id,
      String name,
      String mediaType,
      @Nullable String functionalType,
      @Nullable byte[] content,
      @Nullable Charset charset,
      @Nullable String errorMessage) {
    this.id = id;
    this.name = name;
    this.mediaType = mediaType;
    this.functionalType = functionalType;
    this.content = content;
    this.charset = charset;
    this.errorMessage = errorMessage;
  }

  /**
   * @return The value of the {@code id} attribute
   */
  @JsonProperty("id")
  @Override
  public String getId() {
    return id;
  }

  /**
   * @return The value of the {@code name} attribute
   */
  @JsonProperty("name")
  @Override
  public String getName() {
    return name;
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
   * @return The value of the {@code functionalType} attribute
   */
  @JsonProperty("functionalType")
  @Override
  public Optional<String> getFunctionalType() {
    return Optional.ofNullable(functionalType);
  }

  /**
   * @return The value of the {@code content} attribute
   */
  @JsonProperty("content")
  @Override
  public Optional<byte[]> getContent() {
    return Optional.ofNullable(content);
  }

  /**
   * @return The value of the {@code charset} attribute
   */
  @JsonProperty("charset")
  @Override
  public Optional<Charset> getCharset() {
    return Optional.ofNullable(charset);
  }

  /**
   * @return The value of the {@code errorMessage} attribute
   */
  @JsonProperty("errorMessage")
  @Override
  public Optional<String> getErrorMessage() {
    return Optional.ofNullable(errorMessage);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link FhirLabContent#getId() id} attribute.
   * An equals check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for id
   * @return A modified copy of the {@code this} object
   */
  public final ImmutableFhirLabContent withId(String value) {
    if (Objects.equals(this.id, value)) return this;
    return new ImmutableFhirLabContent(value, this.name, this.mediaType, this.functionalType, this.content, this.charset, this.errorMessage);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link FhirLabContent#getName() name} attribute.
   * An equals check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for name
   * @return A modified copy of the {@code this} object
   */
  public final ImmutableFhirLabContent withName(String value) {
    if (Objects.equals(this.name, value)) return this;
    return new ImmutableFhirLabContent(this.id, value, this.mediaType, this.functionalType, this.content, this.charset, this.errorMessage);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link FhirLabContent#getMediaType() mediaType} attribute.
   * An equals check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for mediaType
   * @return A modified copy of the {@code this} object
   */
  public final ImmutableFhirLabContent withMediaType(String value) {
    if (Objects.equals(this.mediaType, value)) return this;
    return new ImmutableFhirLabContent(this.id, this.name, value, this.functionalType, this.content, this.charset, this.errorMessage);
  }

  /**
   * Copy the current immutable object by setting a present value for the optional {@link FhirLabContent#getFunctionalType() functionalType} attribute.
   * @param value The value for functionalType
   * @return A modified copy of {@code this} object
   */
  public final ImmutableFhirLabContent withFunctionalType(String value) {
    String newValue = Objects.requireNonNull(value, "functionalType");
    if (Objects.equals(this.functionalType, newValue)) return this;
    return new ImmutableFhirLabContent(this.id, this.name, this.mediaType, newValue, this.content, this.charset, this.errorMessage);
  }

  /**
   * Copy the current immutable object by setting an optional value for the {@link FhirLabContent#getFunctionalType() functionalType} attribute.
   * An equality check is used on inner value to prevent copying of the same value by returning {@code this}.
   * @param optional A value for functionalType
   * @return A modified copy of {@code this} object
   */
  public final ImmutableFhirLabContent withFunctionalType(Optional<String> optional) {
    String value = optional.orElse(null);
    if (Objects.equals(this.functionalType, value)) return this;
    return new ImmutableFhirLabContent(this.id, this.name, this.mediaType, value, this.content, this.charset, this.errorMessage);
  }

  /**
   * Copy the current immutable object by setting a present value for the optional {@link FhirLabContent#getContent() content} attribute.
   * A shallow reference equality check is used on unboxed optional value to prevent copying of the same value by returning {@code this}.
   * @param value The value for content
   * @return A modified copy of {@code this} object
   */
  public final ImmutableFhirLabContent withContent(byte[] value) {
    byte[] newValue = Objects.requireNonNull(value, "content");
    if (this.content == newValue) return this;
    return new ImmutableFhirLabContent(this.id, this.name, this.mediaType, this.functionalType, newValue, this.charset, this.errorMessage);
  }

  /**
   * Copy the current immutable object by setting an optional value for the {@link FhirLabContent#getContent() content} attribute.
   * An equality check is used on inner value to prevent copying of the same value by returning {@code this}.
   * @param optional A value for content
   * @return A modified copy of {@code this} object
   */
  public final ImmutableFhirLabContent withContent(Optional<? extends byte[]> optional) {
    byte[] value = optional.orElse(null);
    if (this.content == value) return this;
    return new ImmutableFhirLabContent(this.id, this.name, this.mediaType, this.functionalType, value, this.charset, this.errorMessage);
  }

  /**
   * Copy the current immutable object by setting a present value for the optional {@link FhirLabContent#getCharset() charset} attribute.
   * A shallow reference equality check is used on unboxed optional value to prevent copying of the same value by returning {@code this}.
   * @param value The value for charset
   * @return A modified copy of {@code this} object
   */
  public final ImmutableFhirLabContent withCharset(Charset value) {
    Charset newValue = Objects.requireNonNull(value, "charset");
    if (this.charset == newValue) return this;
    return new ImmutableFhirLabContent(this.id, this.name, this.mediaType, this.functionalType, this.content, newValue, this.errorMessage);
  }

  /**
   * Copy the current immutable object by setting an optional value for the {@link FhirLabContent#getCharset() charset} attribute.
   * An equality check is used on inner value to prevent copying of the same value by returning {@code this}.
   * @param optional A value for charset
   * @return A modified copy of {@code this} object
   */
  public final ImmutableFhirLabContent withCharset(Optional<? extends Charset> optional) {
    Charset value = optional.orElse(null);
    if (this.charset == value) return this;
    return new ImmutableFhirLabContent(this.id, this.name, this.mediaType, this.functionalType, this.content, value, this.errorMessage);
  }

  /**
   * Copy the current immutable object by setting a present value for the optional {@link FhirLabContent#getErrorMessage() errorMessage} attribute.
   * @param value The value for errorMessage
   * @return A modified copy of {@code this} object
   */
  public final ImmutableFhirLabContent withErrorMessage(String value) {
    String newValue = Objects.requireNonNull(value, "errorMessage");
    if (Objects.equals(this.errorMessage, newValue)) return this;
    return new ImmutableFhirLabContent(this.id, this.name, this.mediaType, this.functionalType, this.content, this.charset, newValue);
  }

  /**
   * Copy the current immutable object by setting an optional value for the {@link FhirLabContent#getErrorMessage() errorMessage} attribute.
   * An equality check is used on inner value to prevent copying of the same value by returning {@code this}.
   * @param optional A value for errorMessage
   * @return A modified copy of {@code this} object
   */
  public final ImmutableFhirLabContent withErrorMessage(Optional<String> optional) {
    String value = optional.orElse(null);
    if (Objects.equals(this.errorMessage, value)) return this;
    return new ImmutableFhirLabContent(this.id, this.name, this.mediaType, this.functionalType, this.content, this.charset, value);
  }

  /**
   * This instance is equal to all instances of {@code ImmutableFhirLabContent} that have equal attribute values.
   * @return {@code true} if {@code this} is equal to {@code another} instance
   */
  @Override
  public boolean equals(@Nullable Object another) {
    if (this == another) return true;
    return another instanceof ImmutableFhirLabContent
        && equalTo(0, (ImmutableFhirLabContent) another);
  }

  private boolean equalTo(int synthetic, ImmutableFhirLabContent another) {
    return Objects.equals(id, another.id)
        && Objects.equals(name, another.name)
        && Objects.equals(mediaType, another.mediaType)
        && Objects.equals(functionalType, another.functionalType)
        && Objects.equals(content, another.content)
        && Objects.equals(charset, another.charset)
        && Objects.equals(errorMessage, another.errorMessage);
  }

  /**
   * Computes a hash code from attributes: {@code id}, {@code name}, {@code mediaType}, {@code functionalType}, {@code content}, {@code charset}, {@code errorMessage}.
   * @return hashCode value
   */
  @Override
  public int hashCode() {
    int h = 5381;
    h += (h << 5) + Objects.hashCode(id);
    h += (h << 5) + Objects.hashCode(name);
    h += (h << 5) + Objects.hashCode(mediaType);
    h += (h << 5) + Objects.hashCode(functionalType);
    h += (h << 5) + Objects.hashCode(content);
    h += (h << 5) + Objects.hashCode(charset);
    h += (h << 5) + Objects.hashCode(errorMessage);
    return h;
  }

  /**
   * Prints the immutable value {@code FhirLabContent} with attribute values.
   * @return A string representation of the value
   */
  @Override
  public String toString() {
    var builder = new StringBuilder("FhirLabContent{");
    if (id != null) {
      builder.append("id=").append(id);
    }
    if (name != null) {
      if (builder.length() > 15) builder.append(", ");
      builder.append("name=").append(name);
    }
    if (mediaType != null) {
      if (builder.length() > 15) builder.append(", ");
      builder.append("mediaType=").append(mediaType);
    }
    if (functionalType != null) {
      if (builder.length() > 15) builder.append(", ");
      builder.append("functionalType=").append(functionalType);
    }
    if (content != null) {
      if (builder.length() > 15) builder.append(", ");
      builder.append("content=").append(content);
    }
    if (charset != null) {
      if (builder.length() > 15) builder.append(", ");
      builder.append("charset=").append(charset);
    }
    if (errorMessage != null) {
      if (builder.length() > 15) builder.append(", ");
      builder.append("errorMessage=").append(errorMessage);
    }
    return builder.append("}").toString();
  }

  /**
   * Construct a modifiable JSON-binding builder object, the instances of which are completely sufficient for {@code FhirLabContent} and its subclasses.
   * @deprecated Do not use directly. Only for serialization.
   */
  @Deprecated
  @JsonDeserialize
  @JsonAutoDetect(fieldVisibility = JsonAutoDetect.Visibility.NONE)
  @Generated(from = "FhirLabContent", generator = "Immutables")
  static final class Json implements FhirLabContent {
    @Nullable String id;
    @Nullable String name;
    @Nullable String mediaType;
    @Nullable Optional<String> functionalType = Optional.empty();
    @Nullable Optional<byte[]> content = Optional.empty();
    @Nullable Optional<Charset> charset = Optional.empty();
    @Nullable Optional<String> errorMessage = Optional.empty();
    @JsonProperty("id")
    public void setId(String id) {
      this.id = id;
    }
    @JsonProperty("name")
    public void setName(String name) {
      this.name = name;
    }
    @JsonProperty("mediaType")
    public void setMediaType(String mediaType) {
      this.mediaType = mediaType;
    }
    @JsonProperty("functionalType")
    public void setFunctionalType(Optional<String> functionalType) {
      this.functionalType = functionalType;
    }
    @JsonProperty("content")
    public void setContent(Optional<byte[]> content) {
      this.content = content;
    }
    @JsonProperty("charset")
    public void setCharset(Optional<Charset> charset) {
      this.charset = charset;
    }
    @JsonProperty("errorMessage")
    public void setErrorMessage(Optional<String> errorMessage) {
      this.errorMessage = errorMessage;
    }
    @Override
    public String getId() { throw new UnsupportedOperationException(); }
    @Override
    public String getName() { throw new UnsupportedOperationException(); }
    @Override
    public String getMediaType() { throw new UnsupportedOperationException(); }
    @Override
    public Optional<String> getFunctionalType() { throw new UnsupportedOperationException(); }
    @Override
    public Optional<byte[]> getContent() { throw new UnsupportedOperationException(); }
    @Override
    public Optional<Charset> getCharset() { throw new UnsupportedOperationException(); }
    @Override
    public Optional<String> getErrorMessage() { throw new UnsupportedOperationException(); }
  }

  /**
   * @param json A JSON-bindable data structure
   * @return An immutable value type
   * @deprecated Do not use this method directly, it exists only for the <em>Jackson</em>-binding infrastructure
   */
  @Deprecated
  @JsonCreator(mode = JsonCreator.Mode.DELEGATING)
  static ImmutableFhirLabContent fromJson(Json json) {
    var builder = ImmutableFhirLabContent.builder();
    if (json.id != null) {
      builder.id(json.id);
    }
    if (json.name != null) {
      builder.name(json.name);
    }
    if (json.mediaType != null) {
      builder.mediaType(json.mediaType);
    }
    if (json.functionalType != null) {
      builder.functionalType(json.functionalType);
    }
    if (json.content != null) {
      builder.content(json.content);
    }
    if (json.charset != null) {
      builder.charset(json.charset);
    }
    if (json.errorMessage != null) {
      builder.errorMessage(json.errorMessage);
    }
    return builder.build();
  }

  /**
   * Creates an immutable copy of a {@link FhirLabContent} value.
   * Uses accessors to get values to initialize the new immutable instance.
   * If an instance is already immutable, it is returned as is.
   * @param instance The instance to copy
   * @return A copied immutable FhirLabContent instance
   */
  public static ImmutableFhirLabContent copyOf(FhirLabContent instance) {
    if (instance instanceof ImmutableFhirLabContent) {
      return (ImmutableFhirLabContent) instance;
    }
    return ImmutableFhirLabContent.builder()
        .from(instance)
        .build();
  }

  /**
   * Creates a builder for {@link ImmutableFhirLabContent ImmutableFhirLabContent}.
   * <pre>
   * ImmutableFhirLabContent.builder()
   *    .id(String) // required {@link FhirLabContent#getId() id}
   *    .name(String) // required {@link FhirLabContent#getName() name}
   *    .mediaType(String) // required {@link FhirLabContent#getMediaType() mediaType}
   *    .functionalType(String) // optional {@link FhirLabContent#getFunctionalType() functionalType}
   *    .content(byte[]) // optional {@link FhirLabContent#getContent() content}
   *    .charset(Charset) // optional {@link FhirLabContent#getCharset() charset}
   *    .errorMessage(String) // optional {@link FhirLabContent#getErrorMessage() errorMessage}
   *    .build();
   * </pre>
   * @return A new ImmutableFhirLabContent builder
   */
  public static ImmutableFhirLabContent.Builder builder() {
    return new ImmutableFhirLabContent.Builder();
  }

  /**
   * Builds instances of type {@link ImmutableFhirLabContent ImmutableFhirLabContent}.
   * Initialize attributes and then invoke the {@link #build()} method to create an
   * immutable instance.
   * <p><em>{@code Builder} is not thread-safe and generally should not be stored in a field or collection,
   * but instead used immediately to create instances.</em>
   */
  @Generated(from = "FhirLabContent", generator = "Immutables")
  @NotThreadSafe
  public static final class Builder {
    private @Nullable String id;
    private @Nullable String name;
    private @Nullable String mediaType;
    private @Nullable String functionalType;
    private @Nullable byte[] content;
    private @Nullable Charset charset;
    private @Nullable String errorMessage;

    private Builder() {
    }

    /**
     * Fill a builder with attribute values from the provided {@code FhirLabContentSummary} instance.
     * Regular attribute values will be replaced with those from the given instance.
     * Absent optional values will not replace present values.
     * @param instance The instance from which to copy values
     * @return {@code this} builder for use in a chained invocation
     */
    @CanIgnoreReturnValue 
    public final Builder from(FhirLabContentSummary instance) {
      Objects.requireNonNull(instance, "instance");
      from((Object) instance);
      return this;
    }

    /**
     * Fill a builder with attribute values from the provided {@code FhirLabContent} instance.
     * Regular attribute values will be replaced with those from the given instance.
     * Absent optional values will not replace present values.
     * @param instance The instance from which to copy values
     * @return {@code this} builder for use in a chained invocation
     */
    @CanIgnoreReturnValue 
    public final Builder from(FhirLabContent instance) {
      Objects.requireNonNull(instance, "instance");
      from((Object) instance);
      return this;
    }

    private void from(Object object) {
      long bits = 0;
      if (object instanceof FhirLabContentSummary) {
        FhirLabContentSummary instance = (FhirLabContentSummary) object;
        if ((bits & 0x4L) == 0) {
          @Nullable String nameValue = instance.getName();
          if (nameValue != null) {
            name(nameValue);
          }
          bits |= 0x4L;
        }
        if ((bits & 0x1L) == 0) {
          @Nullable String mediaTypeValue = instance.getMediaType();
          if (mediaTypeValue != null) {
            mediaType(mediaTypeValue);
          }
          bits |= 0x1L;
        }
        if ((bits & 0x2L) == 0) {
          Optional<String> functionalTypeOptional = instance.getFunctionalType();
          if (functionalTypeOptional.isPresent()) {
            functionalType(functionalTypeOptional);
          }
          bits |= 0x2L;
        }
        if ((bits & 0x8L) == 0) {
          @Nullable String idValue = instance.getId();
          if (idValue != null) {
            id(idValue);
          }
          bits |= 0x8L;
        }
      }
      if (object instanceof FhirLabContent) {
        FhirLabContent instance = (FhirLabContent) object;
        Optional<Charset> charsetOptional = instance.getCharset();
        if (charsetOptional.isPresent()) {
          charset(charsetOptional);
        }
        if ((bits & 0x2L) == 0) {
          Optional<String> functionalTypeOptional = instance.getFunctionalType();
          if (functionalTypeOptional.isPresent()) {
            functionalType(functionalTypeOptional);
          }
          bits |= 0x2L;
        }
        Optional<String> errorMessageOptional = instance.getErrorMessage();
        if (errorMessageOptional.isPresent()) {
          errorMessage(errorMessageOptional);
        }
        if ((bits & 0x4L) == 0) {
          @Nullable String nameValue = instance.getName();
          if (nameValue != null) {
            name(nameValue);
          }
          bits |= 0x4L;
        }
        if ((bits & 0x1L) == 0) {
          @Nullable String mediaTypeValue = instance.getMediaType();
          if (mediaTypeValue != null) {
            mediaType(mediaTypeValue);
          }
          bits |= 0x1L;
        }
        if ((bits & 0x8L) == 0) {
          @Nullable String idValue = instance.getId();
          if (idValue != null) {
            id(idValue);
          }
          bits |= 0x8L;
        }
        Optional<byte[]> contentOptional = instance.getContent();
        if (contentOptional.isPresent()) {
          content(contentOptional);
        }
      }
    }

    /**
     * Initializes the value for the {@link FhirLabContent#getId() id} attribute.
     * @param id The value for id 
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("id")
    @CanIgnoreReturnValue 
    public final Builder id(String id) {
      this.id = id;
      return this;
    }

    /**
     * Initializes the value for the {@link FhirLabContent#getName() name} attribute.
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
     * Initializes the value for the {@link FhirLabContent#getMediaType() mediaType} attribute.
     * @param mediaType The value for mediaType 
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("mediaType")
    @CanIgnoreReturnValue 
    public final Builder mediaType(String mediaType) {
      this.mediaType = mediaType;
      return this;
    }

    /**
     * Initializes the optional value {@link FhirLabContent#getFunctionalType() functionalType} to functionalType.
     * @param functionalType The value for functionalType
     * @return {@code this} builder for chained invocation
     */
    @CanIgnoreReturnValue 
    public final Builder functionalType(String functionalType) {
      this.functionalType = Objects.requireNonNull(functionalType, "functionalType");
      return this;
    }

    /**
     * Initializes the optional value {@link FhirLabContent#getFunctionalType() functionalType} to functionalType.
     * @param functionalType The value for functionalType
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("functionalType")
    @CanIgnoreReturnValue 
    public final Builder functionalType(Optional<String> functionalType) {
      this.functionalType = functionalType.orElse(null);
      return this;
    }

    /**
     * Initializes the optional value {@link FhirLabContent#getContent() content} to content.
     * @param content The value for content
     * @return {@code this} builder for chained invocation
     */
    @CanIgnoreReturnValue 
    public final Builder content(byte[] content) {
      this.content = Objects.requireNonNull(content, "content");
      return this;
    }

    /**
     * Initializes the optional value {@link FhirLabContent#getContent() content} to content.
     * @param content The value for content
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("content")
    @CanIgnoreReturnValue 
    public final Builder content(Optional<? extends byte[]> content) {
      this.content = content.orElse(null);
      return this;
    }

    /**
     * Initializes the optional value {@link FhirLabContent#getCharset() charset} to charset.
     * @param charset The value for charset
     * @return {@code this} builder for chained invocation
     */
    @CanIgnoreReturnValue 
    public final Builder charset(Charset charset) {
      this.charset = Objects.requireNonNull(charset, "charset");
      return this;
    }

    /**
     * Initializes the optional value {@link FhirLabContent#getCharset() charset} to charset.
     * @param charset The value for charset
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("charset")
    @CanIgnoreReturnValue 
    public final Builder charset(Optional<? extends Charset> charset) {
      this.charset = charset.orElse(null);
      return this;
    }

    /**
     * Initializes the optional value {@link FhirLabContent#getErrorMessage() errorMessage} to errorMessage.
     * @param errorMessage The value for errorMessage
     * @return {@code this} builder for chained invocation
     */
    @CanIgnoreReturnValue 
    public final Builder errorMessage(String errorMessage) {
      this.errorMessage = Objects.requireNonNull(errorMessage, "errorMessage");
      return this;
    }

    /**
     * Initializes the optional value {@link FhirLabContent#getErrorMessage() errorMessage} to errorMessage.
     * @param errorMessage The value for errorMessage
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("errorMessage")
    @CanIgnoreReturnValue 
    public final Builder errorMessage(Optional<String> errorMessage) {
      this.errorMessage = errorMessage.orElse(null);
      return this;
    }

    /**
     * Builds a new {@link ImmutableFhirLabContent ImmutableFhirLabContent}.
     * @return An immutable instance of FhirLabContent
     */
    public ImmutableFhirLabContent build() {
      return new ImmutableFhirLabContent(
          id,
          name,
          mediaType,
          functionalType,
          content,
          charset,
          errorMessage);
    }
  }
}
