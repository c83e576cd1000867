package be.seldetor.emr.common.dto;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.google.common.base.MoreObjects;
import com.google.errorprone.annotations.CanIgnoreReturnValue;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import javax.annotation.Nullable;
import javax.annotation.concurrent.NotThreadSafe;

import org.immutables.value.Generated;

@javax.annotation.ParametersAreNonnullByDefault
@javax.annotation.CheckReturnValue
@Generated(from = "AttachmentUrlResource", generator = "Immutables")
@SuppressWarnings({"all"})
@javax.annotation.concurrent.Immutable
public final class ImmutableAttachmentUrlResource implements AttachmentUrlResource {
  private final String filename;
  private final String url;

  private ImmutableAttachmentUrlResource(String filename, String url) {
    this.filename = filename;
    this.url = url;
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
   * @return The value of the {@code url} attribute
   */
  @JsonProperty("url")
  @Override
  public String getUrl() {
    return url;
  }

  /**
   * Copy the current immutable object by setting a value for the {@link AttachmentUrlResource#getFilename() filename} attribute.
   * A value equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for filename
   * @return A modified copy of the {@code this} object
   */
  public final ImmutableAttachmentUrlResource withFilename(String value) {
    String newValue = Objects.requireNonNull(value, "filename");
    if (this.filename.equals(newValue)) return this;
    return new ImmutableAttachmentUrlResource(newValue, this.url);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link AttachmentUrlResource#getUrl() url} attribute.
   * A value equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for url
   * @return A modified copy of the {@code this} object
   */
  public final ImmutableAttachmentUrlResource withUrl(String value) {
    String newValue = Objects.requireNonNull(value, "url");
    if (this.url.equals(newValue)) return this;
    return new ImmutableAttachmentUrlResource(this.filename, newValue);
  }

  /**
   * This instance is equal to all instances of {@code ImmutableAttachmentUrlResource} that have equal attribute values.
   * @return {@code true} if {@code this} is equal to {@code another} instance
   */
  @Override
  public boolean equals(@Nullable Object another) {
    if (this == another) return true;
    return another instanceof ImmutableAttachmentUrlResource
        && equalTo(0, (ImmutableAttachmentUrlResource) another);
  }

  private boolean equalTo(int synthetic, ImmutableAttachmentUrlResource another) {
    return filename.equals(another.filename)
        && url.equals(another.url);
  }

  /**
   * Computes a hash code from attributes: {@code filename}, {@code url}.
   * @return hashCode value
   */
  @Override
  public int hashCode() {
    int h = 5381;
    h += (h << 5) + filename.hashCode();
    h += (h << 5) + url.hashCode();
    return h;
  }

  /**
   * Prints the immutable value {@code AttachmentUrlResource} with attribute values.
   * @return A string representation of the value
   */
  @Override
  public String toString() {
    return MoreObjects.toStringHelper("AttachmentUrlResource")
        .omitNullValues()
        .add("filename", filename)
        .add("url", url)
        .toString();
  }

  /**
   * JSON representation of {@code AttachmentUrlResource} which can be used with {@link ImmutableAttachmentUrlResource#fromJson(Json) fromJson} method.
   * Used by Jackson and other frameworks.
   */
  @Deprecated
  @JsonDeserialize
  @JsonAutoDetect(fieldVisibility = JsonAutoDetect.Visibility.NONE)
  @Generated(from = "AttachmentUrlResource", generator = "Immutables")
  static final class Json implements AttachmentUrlResource {
    @Nullable String filename;
    @Nullable String url;
    Json() {
    }
    @JsonProperty("filename")
    public void setFilename(String filename) {
      this.filename = filename;
    }
    @JsonProperty("url")
    public void setUrl(String url) {
      this.url = url;
    }
    @Override
    public String getFilename() { throw new UnsupportedOperationException(); } // see fromJson(Json)
    @Override
    public String getUrl() { throw new UnsupportedOperationException(); } // see fromJson(Json)
  }

  /**
   * @param json A JSON-bindable data structure
   * @return An immutable value type
   * @deprecated Do not use this method directly, it exists only for the <em>Jackson</em>
   */
  @Deprecated
  @JsonCreator(mode = JsonCreator.Mode.DELEGATING)
  static ImmutableAttachmentUrlResource fromJson(Json json) {
    ImmutableAttachmentUrlResource.Builder builder = ImmutableAttachmentUrlResource.builder();
    if (json.filename != null) {
      builder.filename(json.filename);
    }
    if (json.url != null) {
      builder.url(json.url);
    }
    return builder.build();
  }

  /**
   * Creates an immutable copy of a {@link AttachmentUrlResource} value.
   * Uses accessors to get values to initialize the new immutable instance.
   * If an instance is already immutable, it is returned as is.
   * @param instance The instance to copy
   * @return A copied immutable AttachmentUrlResource instance
   */
  public static ImmutableAttachmentUrlResource copyOf(AttachmentUrlResource instance) {
    if (instance instanceof ImmutableAttachmentUrlResource) {
      return (ImmutableAttachmentUrlResource) instance;
    }
    return ImmutableAttachmentUrlResource.builder()
        .from(instance)
        .build();
  }

  /**
   * Creates a builder for {@link ImmutableAttachmentUrlResource ImmutableAttachmentUrlResource}.
   * <pre>
   * ImmutableAttachmentUrlResource.builder()
   *    .filename(String) // required {@link AttachmentUrlResource#getFilename() filename}
   *    .url(String) // required {@link AttachmentUrlResource#getUrl() url}
   *    .build();
   * </pre>
   * @return A new ImmutableAttachmentUrlResource builder
   */
  public static ImmutableAttachmentUrlResource.Builder builder() {
    return new ImmutableAttachmentUrlResource.Builder();
  }

  /**
   * Builds instances of type {@link ImmutableAttachmentUrlResource ImmutableAttachmentUrlResource}.
   * Initialize attributes and then invoke the {@link #build()} method to create an
   * immutable instance.
   * <p><em>{@code Builder} is not thread-safe and generally should not be stored in a field or collection,
   * but instead used immediately to create instances.</em>
   */
  @Generated(from = "AttachmentUrlResource", generator = "Immutables")
  @NotThreadSafe
  public static final class Builder {
    private static final long INIT_BIT_FILENAME = 0x1L;
    private static final long INIT_BIT_URL = 0x2L;
    private long initBits = 0x3L;

    private @Nullable String filename;
    private @Nullable String url;

    private Builder() {
    }

    /**
     * Fill a builder with attribute values from the provided {@code be.seldetor.emr.common.dto.AttachmentUrlResource} instance.
     * Regular attribute values will be replaced with those from the given instance.
     * @param instance The instance from which to copy values
     * @return {@code this} builder for use in a chained invocation
     */
    @CanIgnoreReturnValue 
    public final Builder from(AttachmentUrlResource instance) {
      Objects.requireNonNull(instance, "instance");
      filename(instance.getFilename());
      url(instance.getUrl());
      return this;
    }

    /**
     * Initializes the value for the {@link AttachmentUrlResource#getFilename() filename} attribute.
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
     * Initializes the value for the {@link AttachmentUrlResource#getUrl() url} attribute.
     * @param url The value for url 
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("url")
    @CanIgnoreReturnValue 
    public final Builder url(String url) {
      this.url = Objects.requireNonNull(url, "url");
      initBits &= ~INIT_BIT_URL;
      return this;
    }

    /**
     * Builds a new {@link ImmutableAttachmentUrlResource ImmutableAttachmentUrlResource}.
     * @return An immutable instance of AttachmentUrlResource
     * @throws java.lang.IllegalStateException if any required attributes are missing
     */
    public ImmutableAttachmentUrlResource build() {
      if (initBits != 0) {
        throw new IllegalStateException(formatRequiredAttributesMessage());
      }
      return new ImmutableAttachmentUrlResource(filename, url);
    }

    private String formatRequiredAttributesMessage() {
      List<String> attributes = new ArrayList<>();
      if ((initBits & INIT_BIT_FILENAME) != 0) attributes.add("filename");
      if ((initBits & INIT_BIT_URL) != 0) attributes.add("url");
      return "Cannot build AttachmentUrlResource, some of required attributes are not set " + attributes;
    }
  }
}
