package be.seldetor.emr.common.dto.feature.multemediatt.attestation;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.google.errorprone.annotations.CanIgnoreReturnValue;

import java.util.Objects;

import javax.annotation.CheckReturnValue;
import javax.annotation.Nullable;
import javax.annotation.ParametersAreNonnullByDefault;
import javax.annotation.concurrent.Immutable;
import javax.annotation.concurrent.NotThreadSafe;

import org.immutables.value.Generated;

/**
 * <p>Immutable implementation of {@link Document}.
 * <p>Use the builder to create immutable instances:
 * {@code ImmutableDocument.builder()}.
 */
@ParametersAreNonnullByDefault
@Generated(from = "Document", generator = "Immutables")
@Immutable
@CheckReturnValue
public final class ImmutableDocument implements Document {
  private final String preSignedUrl;
  private final String fileName;

  private ImmutableDocument(String preSignedUrl, String fileName) {
    this.preSignedUrl = preSignedUrl;
    this.fileName = fileName;
  }

  /**
   * @return the value of the {@code preSignedUrl} attribute
   */
  @JsonProperty("preSignedUrl")
  @Override
  public String getPreSignedUrl() {
    return preSignedUrl;
  }

  /**
   * @return the value of the {@code fileName} attribute
   */
  @JsonProperty("fileName")
  @Override
  public String getFileName() {
    return fileName;
  }

  /**
   * Copy the current immutable object by setting a value for the {@link Document#getPreSignedUrl() preSignedUrl} attribute.
   * An equals check used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for preSignedUrl
   * @return A modified copy of the {@code this} object
   */
  public final ImmutableDocument withPreSignedUrl(String value) {
    if (Objects.equals(this.preSignedUrl, value)) return this;
    return new ImmutableDocument(value, this.fileName);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link Document#getFileName() fileName} attribute.
   * An equals check used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for fileName
   * @return A modified copy of the {@code this} object
   */
  public final ImmutableDocument withFileName(String value) {
    if (Objects.equals(this.fileName, value)) return this;
    return new ImmutableDocument(this.preSignedUrl, value);
  }

  /**
   * This instance is equal to all instances of {@code ImmutableDocument} that have equal attribute values.
   * @return {@code true} if {@code this} is equal to {@code another} instance
   */
  @Override
  public boolean equals(@Nullable Object another) {
    if (this == another) return true;
    return another instanceof ImmutableDocument
        && equalTo(0, (ImmutableDocument) another);
  }

  private boolean equalTo(int synthetic, ImmutableDocument another) {
    return Objects.equals(preSignedUrl, another.preSignedUrl)
        && Objects.equals(fileName, another.fileName);
  }

  /**
   * Computes a hash code from attributes: {@code preSignedUrl}, {@code fileName}.
   * @return hashCode value
   */
  @Override
  public int hashCode() {
    int h = 5381;
    h += (h << 5) + Objects.hashCode(preSignedUrl);
    h += (h << 5) + Objects.hashCode(fileName);
    return h;
  }

  /**
   * Prints the immutable value {@code Document} with attribute values.
   * @return A string representation of the value
   */
  @Override
  public String toString() {
    return "Document{"
        + "preSignedUrl=" + preSignedUrl
        + ", fileName=" + fileName
        + "}";
  }

  /**
   * Utility type used to correctly read immutable object from JSON representation.
   * @deprecated Do not use this type directly, it exists only for the <em>Jackson</em>-binding infrastructure
   */
  @Generated(from = "Document", generator = "Immutables")
  @Deprecated
  @JsonDeserialize
  @JsonAutoDetect(fieldVisibility = JsonAutoDetect.Visibility.NONE)
  static final class Json implements Document {
    @Nullable String preSignedUrl;
    @Nullable String fileName;
    @JsonProperty("preSignedUrl")
    public void setPreSignedUrl(String preSignedUrl) {
      this.preSignedUrl = preSignedUrl;
    }
    @JsonProperty("fileName")
    public void setFileName(String fileName) {
      this.fileName = fileName;
    }
    @Override
    public String getPreSignedUrl() { throw new UnsupportedOperationException(); }
    @Override
    public String getFileName() { throw new UnsupportedOperationException(); }
  }

  /**
   * @param json A JSON-bindable data structure
   * @return An immutable instance of Document
   * @deprecated Do not use this method directly, it exists only for the <em>Jackson</em>-binding infrastructure
   */
  @Deprecated
  @JsonCreator(mode = JsonCreator.Mode.DELEGATING)
  static ImmutableDocument fromJson(Json json) {
    Builder builder = ImmutableDocument.builder();
    if (json.preSignedUrl != null) {
      builder.preSignedUrl(json.preSignedUrl);
    }
    if (json.fileName != null) {
      builder.fileName(json.fileName);
    }
    return builder.build();
  }

  /**
   * Creates an immutable copy of a {@link Document} value.
   * Uses accessors to get values to initialize the new immutable instance.
   * If an instance is already immutable, it is returned as is.
   * @param instance The instance to copy
   * @return A copied immutable Document instance
   */
  public static ImmutableDocument copyOf(Document instance) {
    if (instance instanceof ImmutableDocument) {
      return (ImmutableDocument) instance;
    }
    return ImmutableDocument.builder()
        .from(instance)
        .build();
  }

  /**
   * Creates a builder for {@link ImmutableDocument ImmutableDocument}.
   * <pre>
   * ImmutableDocument.builder()
   *    .preSignedUrl(String) // optional {@link Document#getPreSignedUrl() preSignedUrl}
   *    .fileName(String) // optional {@link Document#getFileName() fileName}
   *    .build();
   * </pre>
   * @return A new ImmutableDocument builder
   */
  public static ImmutableDocument.Builder builder() {
    return new ImmutableDocument.Builder();
  }

  /**
   * Builds instances of type {@link ImmutableDocument ImmutableDocument}.
   * Initialize attributes and then invoke the {@link #build()} method to create an
   * immutable instance.
   * <p><em>{@code Builder} is not thread-safe and generally should not be stored in a field or collection,
   * but instead used immediately to create instances.</em>
   */
  @Generated(from = "Document", generator = "Immutables")
  @NotThreadSafe
  public static final class Builder {
    private @Nullable String preSignedUrl;
    private @Nullable String fileName;

    private Builder() {
    }

    /**
     * Fill a builder with attribute values from the provided {@code Document} instance.
     * Regular attribute values will be replaced with those from the given instance.
     * Absent optional values will not replace present values.
     * @param instance The instance from which to copy values
     * @return {@code this} builder for use in a chained invocation
     */
    @CanIgnoreReturnValue 
    public final Builder from(Document instance) {
      Objects.requireNonNull(instance, "instance");
      @Nullable String preSignedUrlValue = instance.getPreSignedUrl();
      if (preSignedUrlValue != null) {
        preSignedUrl(preSignedUrlValue);
      }
      @Nullable String fileNameValue = instance.getFileName();
      if (fileNameValue != null) {
        fileName(fileNameValue);
      }
      return this;
    }

    /**
     * Initializes the value for the {@link Document#getPreSignedUrl() preSignedUrl} attribute.
     * @param preSignedUrl The value for preSignedUrl (can be {@code null})
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("preSignedUrl")
    @CanIgnoreReturnValue 
    public final Builder preSignedUrl(@Nullable String preSignedUrl) {
      this.preSignedUrl = preSignedUrl;
      return this;
    }

    /**
     * Initializes the value for the {@link Document#getFileName() fileName} attribute.
     * @param fileName The value for fileName (can be {@code null})
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("fileName")
    @CanIgnoreReturnValue 
    public final Builder fileName(@Nullable String fileName) {
      this.fileName = fileName;
      return this;
    }

    /**
     * Builds a new {@link ImmutableDocument ImmutableDocument}.
     * @return An immutable instance of Document
     */
    public ImmutableDocument build() {
      return new ImmutableDocument(preSignedUrl, fileName);
    }
  }
}
