package be.seldetor.emr.common.dto.communication;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.google.errorprone.annotations.CanIgnoreReturnValue;

import java.util.Arrays;
import java.util.Objects;

import javax.annotation.CheckReturnValue;
import javax.annotation.Nullable;
import javax.annotation.ParametersAreNonnullByDefault;
import javax.annotation.concurrent.Immutable;
import javax.annotation.concurrent.NotThreadSafe;

import org.immutables.value.Generated;

/**
 * Immutable implementation of {@link PdfFile}.
 * <p>
 * Use the builder to create immutable instances:
 * {@code ImmutablePdfFile.builder()}.
 * Use the static factory method to create immutable instances:
 * {@code ImmutablePdfFile.copyOf()}.
 */
@ParametersAreNonnullByDefault
@CheckReturnValue
@JsonIgnoreProperties(ignoreUnknown = true)
@Generated(from = "PdfFile", generator = "Immutables")
@Immutable
public final class ImmutablePdfFile implements PdfFile {
  private final String name;
  private final byte[] content;

  private ImmutablePdfFile(String name, byte[] content) {
    this.name = name;
    this.content = content;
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
   * @return The value of the {@code content} attribute
   */
  @JsonProperty("content")
  @Override
  public byte[] getContent() {
    return content == null ? null : content.clone();
  }

  /**
   * Copy the current immutable object by setting a value for the {@link PdfFile#getName() name} attribute.
   * An equals check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for name
   * @return A modified copy of the {@code this} object
   */
  public final ImmutablePdfFile withName(String value) {
    if (Objects.equals(this.name, value)) return this;
    return new ImmutablePdfFile(value, this.content);
  }

  /**
   * Copy the current immutable object by setting a cloned value for the {@link PdfFile#getContent() content} attribute.
   * @param elements The elements to set
   * @return A modified copy of {@code this} object
   */
  public final ImmutablePdfFile withContent(byte... elements) {
    byte[] newValue = elements == null ? null : elements.clone();
    return new ImmutablePdfFile(this.name, newValue);
  }

  /**
   * This instance is equal to all instances of {@code ImmutablePdfFile} that have equal attribute values.
   * @return {@code true} if {@code this} is equal to {@code another} instance
   */
  @Override
  public boolean equals(@Nullable Object another) {
    if (this == another) return true;
    return another instanceof ImmutablePdfFile
        && equalTo(0, (ImmutablePdfFile) another);
  }

  private boolean equalTo(int synthetic, ImmutablePdfFile another) {
    return Objects.equals(name, another.name)
        && Arrays.equals(content, another.content);
  }

  /**
   * Computes a hash code from attributes: {@code name}, {@code content}.
   * @return hashCode value
   */
  @Override
  public int hashCode() {
    int h = 5381;
    h += (h << 5) + Objects.hashCode(name);
    h += (h << 5) + Arrays.hashCode(content);
    return h;
  }

  /**
   * Prints the immutable value {@code PdfFile} with attribute values.
   * @return A string representation of the value
   */
  @Override
  public String toString() {
    return "PdfFile{"
        + "name=" + name
        + ", content=" + Arrays.toString(content)
        + "}";
  }

  /**
   * Utility type used to correctly read immutable object from JSON representation.
   */
  @Deprecated
  @JsonDeserialize
  @JsonAutoDetect(fieldVisibility = JsonAutoDetect.Visibility.NONE)
  @Generated(from = "PdfFile", generator = "Immutables")
  static final class Json implements PdfFile {
    @Nullable String name;
    @Nullable byte[] content;
    @JsonProperty("name")
    public void setName(String name) {
      this.name = name;
    }
    @JsonProperty("content")
    public void setContent(byte[] content) {
      this.content = content;
    }
    @Override
    public String getName() { throw new UnsupportedOperationException(); }
    @Override
    public byte[] getContent() { throw new UnsupportedOperationException(); }
  }

  /**
   * @param json A JSON-bindable data structure
   * @return An immutable value type
   * @deprecated Do not use this method, for JSON binding only
   */
  @Deprecated
  @JsonCreator(mode = JsonCreator.Mode.DELEGATING)
  static ImmutablePdfFile fromJson(Json json) {
    Builder builder = ImmutablePdfFile.builder();
    if (json.name != null) {
      builder.name(json.name);
    }
    if (json.content != null) {
      builder.content(json.content);
    }
    return builder.build();
  }

  /**
   * Creates an immutable copy of a {@link PdfFile} value.
   * Uses accessors to get values to initialize the new immutable instance.
   * If an instance is already immutable, it is returned as is.
   * @param instance The instance to copy
   * @return A copied immutable PdfFile instance
   */
  public static ImmutablePdfFile copyOf(PdfFile instance) {
    if (instance instanceof ImmutablePdfFile) {
      return (ImmutablePdfFile) instance;
    }
    return ImmutablePdfFile.builder()
        .from(instance)
        .build();
  }

  /**
   * Creates a builder for {@link ImmutablePdfFile ImmutablePdfFile}.
   * <pre>
   * ImmutablePdfFile.builder()
   *    .name(String | null) // nullable {@link PdfFile#getName() name}
   *    .content(byte[] | null) // nullable {@link PdfFile#getContent() content}
   *    .build();
   * </pre>
   * @return A new ImmutablePdfFile builder
   */
  public static ImmutablePdfFile.Builder builder() {
    return new ImmutablePdfFile.Builder();
  }

  /**
   * Builds instances of type {@link ImmutablePdfFile ImmutablePdfFile}.
   * Initialize attributes and then invoke the {@link #build()} method to create an
   * immutable instance.
   * <p><em>{@code Builder} is not thread-safe and generally should not be stored in a field or collection,
   * but instead used immediately to create instances.</em>
   */
  @Generated(from = "PdfFile", generator = "Immutables")
  @NotThreadSafe
  public static final class Builder {
    @Nullable private String name;
    @Nullable private byte[] content;

    private Builder() {
    }

    /**
     * Fill a builder with attribute values from the provided {@code PdfFile} instance.
     * Regular attribute values will be replaced with those from the given instance.
     * Absent optional values will not replace present values.
     * @param instance The instance from which to copy values
     * @return {@code this} builder for use in a chained invocation
     */
    @CanIgnoreReturnValue 
    public final Builder from(PdfFile instance) {
      Objects.requireNonNull(instance, "instance");
      String nameValue = instance.getName();
      if (nameValue != null) {
        name(nameValue);
      }
      byte[] contentValue = instance.getContent();
      if (contentValue != null) {
        content(contentValue);
      }
      return this;
    }

    /**
     * Initializes the value for the {@link PdfFile#getName() name} attribute.
     * @param name The value for name (can be {@code null})
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("name")
    @CanIgnoreReturnValue 
    public final Builder name(String name) {
      this.name = name;
      return this;
    }

    /**
     * Initializes the value for the {@link PdfFile#getContent() content} attribute.
     * @param content The value for content (can be {@code null})
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("content")
    @CanIgnoreReturnValue 
    public final Builder content(byte... content) {
      this.content = content == null ? null : content.clone();
      return this;
    }

    /**
     * Builds a new {@link ImmutablePdfFile ImmutablePdfFile}.
     * @return An immutable instance of PdfFile
     */
    public ImmutablePdfFile build() {
      return new ImmutablePdfFile(name, content);
    }
  }
}
