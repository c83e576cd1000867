package be.quaromex.services.medicalrecord.api.administrative;

import be.quaromex.services.medicalrecord.api.WithApiVersion;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;

import java.util.Objects;
import java.util.Optional;

import org.immutables.value.Generated;

@JsonIgnoreProperties(ignoreUnknown = true)
@Generated(from = "Attachment", generator = "Immutables")
public final class InputAttachment
    implements Attachment {
  private final Optional<String> apiVersion;
  private final String fileName;
  private final String url;
  private final String contentType;
  private final String language;
  private final String fileId;
  private final Integer size;
  private final String hash;
  private final String title;

  private InputAttachment(InputAttachment.Builder builder) {
    this.fileName = builder.fileName;
    this.url = builder.url;
    this.contentType = builder.contentType;
    this.language = builder.language;
    this.fileId = builder.fileId;
    this.size = builder.size;
    this.hash = builder.hash;
    this.title = builder.title;
    this.apiVersion = builder.apiVersionIsSet()
        ? builder.apiVersion
        : Attachment.super.getApiVersion();
  }

  private InputAttachment(
      Optional<String> apiVersion,
      String fileName,
      String url,
      String contentType,
      String language,
      String fileId,
      Integer size,
      String hash,
      String title) {
    this.apiVersion = apiVersion;
    this.fileName = fileName;
    this.url = url;
    this.contentType = contentType;
    this.language = language;
    this.fileId = fileId;
    this.size = size;
    this.hash = hash;
    this.title = title;
  }

  /**
   * API version.
   * @return Optional of String
   */
  @Override
  @JsonProperty("apiVersion")
  public Optional<String> getApiVersion() {
    return apiVersion;
  }

  /**
   * Name of file.
   * @return String
   */
  @Override
  @JsonProperty("fileName")
  public String getFileName() {
    return fileName;
  }

  /**
   * URL to file.
   * @return String
   */
  @Override
  @JsonProperty("url")
  public String getUrl() {
    return url;
  }

  /**
   * Content type.
   * @return Optional of String
   */
  @Override
  @JsonProperty("contentType")
  public Optional<String> getContentType() {
    return Optional.ofNullable(contentType);
  }

  /**
   * Language of file.
   * @return Optional of String
   */
  @Override
  @JsonProperty("language")
  public Optional<String> getLanguage() {
    return Optional.ofNullable(language);
  }

  /**
   * Identifier of file.
   * @return Optional of String
   */
  @Override
  @JsonProperty("fileId")
  public Optional<String> getFileId() {
    return Optional.ofNullable(fileId);
  }

  /**
   * Size of file.
   * @return Optional of Integer
   */
  @Override
  @JsonProperty("size")
  public Optional<Integer> getSize() {
    return Optional.ofNullable(size);
  }

  /**
   * File hash.
   * @return Optional of String
   */
  @Override
  @JsonProperty("hash")
  public Optional<String> getHash() {
    return Optional.ofNullable(hash);
  }

  /**
   * Label of attachment.
   * @return Optional of String
   */
  @Override
  @JsonProperty("title")
  public Optional<String> getTitle() {
    return Optional.ofNullable(title);
  }

  /**
   * Copy the current immutable object by setting a value for the optional
   * {@link Attachment#getApiVersion() apiVersion} attribute.
   * @param value The value for apiVersion
   * @return A modified copy of {@code this} object
   */
  public final InputAttachment withApiVersion(Optional<String> value) {
    Optional<String> newValue = value;
    if (this.apiVersion.equals(newValue)) return this;
    return new InputAttachment(
        newValue,
        this.fileName,
        this.url,
        this.contentType,
        this.language,
        this.fileId,
        this.size,
        this.hash,
        this.title);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link Attachment#getFileName() fileName} attribute.
   * An equals check used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for fileName
   * @return A modified copy of the {@code this} object
   */
  public final InputAttachment withFileName(String value) {
    if (Objects.equals(this.fileName, value)) return this;
    return new InputAttachment(this.apiVersion, value, this.url, this.contentType, this.language, this.fileId, this.size, this.hash, this.title);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link Attachment#getUrl() url} attribute.
   * An equals check used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for url
   * @return A modified copy of the {@code this} object
   */
  public final InputAttachment withUrl(String value) {
    if (Objects.equals(this.url, value)) return this;
    return new InputAttachment(this.apiVersion, this.fileName, value, this.contentType, this.language, this.fileId, this.size, this.hash, this.title);
  }

  /**
   * Copy the current immutable object by setting a value for the optional {@link Attachment#getContentType() contentType} attribute.
   * An equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value The value for contentType
   * @return A modified copy of {@code this} object
   */
  public final InputAttachment withContentType(String value) {
    String newValue = Objects.requireNonNull(value, "contentType");
    if (Objects.equals(this.contentType, newValue)) return this;
    return new InputAttachment(this.apiVersion, this.fileName, this.url, newValue, this.language, this.fileId, this.size, this.hash, this.title);
  }

  /**
   * Copy the current immutable object by setting an optional value for the {@link Attachment#getContentType() contentType} attribute.
   * An equality check is used on the unboxed optional value to prevent copying of the same value by returning {@code this}.
   * @param optional A value for contentType
   * @return A modified copy of {@code this} object
   */
  public final InputAttachment withContentType(Optional<String> optional) {
    String value = optional.orElse(null);
    if (Objects.equals(this.contentType, value)) return this;
    return new InputAttachment(this.apiVersion, this.fileName, this.url, value, this.language, this.fileId, this.size, this.hash, this.title);
  }

  /**
   * Copy the current immutable object by setting a value for the optional {@link Attachment#getLanguage() language} attribute.
   * An equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value The value for language
   * @return A modified copy of {@code this} object
   */
  public final InputAttachment withLanguage(String value) {
    String newValue = Objects.requireNonNull(value, "language");
    if (Objects.equals(this.language, newValue)) return this;
    return new InputAttachment(this.apiVersion, this.fileName, this.url, this.contentType, newValue, this.fileId, this.size, this.hash, this.title);
  }

  /**
   * Copy the current immutable object by setting an optional value for the {@link Attachment#getLanguage() language} attribute.
   * An equality check is used on the unboxed optional value to prevent copying of the same value by returning {@code this}.
   * @param optional A value for language
   * @return A modified copy of {@code this} object
   */
  public final InputAttachment withLanguage(Optional<String> optional) {
    String value = optional.orElse(null);
    if (Objects.equals(this.language, value)) return this;
    return new InputAttachment(this.apiVersion, this.fileName, this.url, this.contentType, value, this.fileId, this.size, this.hash, this.title);
  }

  /**
   * Copy the current immutable object by setting a value for the optional {@link Attachment#getFileId() fileId} attribute.
   * An equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value The value for fileId
   * @return A modified copy of {@code this} object
   */
  public final InputAttachment withFileId(String value) {
    String newValue = Objects.requireNonNull(value, "fileId");
    if (Objects.equals(this.fileId, newValue)) return this;
    return new InputAttachment(this.apiVersion, this.fileName, this.url, this.contentType, this.language, newValue, this.size, this.hash, this.title);
  }

  /**
   * Copy the current immutable object by setting an optional value for the {@link Attachment#getFileId() fileId} attribute.
   * An equality check is used on the unboxed optional value to prevent copying of the same value by returning {@code this}.
   * @param optional A value for fileId
   * @return A modified copy of {@code this} object
   */
  public final InputAttachment withFileId(Optional<String> optional) {
    String value = optional.orElse(null);
    if (Objects.equals(this.fileId, value)) return this;
    return new InputAttachment(this.apiVersion, this.fileName, this.url, this.contentType, this.language, value, this.size, this.hash, this.title);
  }

  /**
   * Copy the current immutable object by setting a value for the optional {@link Attachment#getSize() size} attribute.
   * An equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value The value for size
   * @return A modified copy of {@code this} object
   */
  public final InputAttachment withSize(int value) {
    Integer newValue = value;
    if (Objects.equals(this.size, newValue)) return this;
    return new InputAttachment(this.apiVersion, this.fileName, this.url, this.contentType, this.language, this.fileId, newValue, this.hash, this.title);
  }

  /**
   * Copy the current immutable object by setting an optional value for the {@link Attachment#getSize() size} attribute.
   * An equality check is used on inner value to prevent copying of the same value by returning {@code this}.
   * @param optional A value for size
   * @return A modified copy of {@code this} object
   */
  public final InputAttachment withSize(Optional<Integer> optional) {
    Integer value = optional.orElse(null);
    if (Objects.equals(this.size, value)) return this;
    return new InputAttachment(this.apiVersion, this.fileName, this.url, this.contentType, this.language, this.fileId, value, this.hash, this.title);
  }

  /**
   * Copy the current immutable object by setting a value for the optional {@link Attachment#getHash() hash} attribute.
   * An equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value The value for hash
   * @return A modified copy of {@code this} object
   */
  public final InputAttachment withHash(String value) {
    String newValue = Objects.requireNonNull(value, "hash");
    if (Objects.equals(this.hash, newValue)) return this;
    return new InputAttachment(this.apiVersion, this.fileName, this.url, this.contentType, this.language, this.fileId, this.size, newValue, this.title);
  }

  /**
   * Copy the current immutable object by setting an optional value for the {@link Attachment#getHash() hash} attribute.
   * An equality check is used on the unboxed optional value to prevent copying of the same value by returning {@code this}.
   * @param optional A value for hash
   * @return A modified copy of {@code this} object
   */
  public final InputAttachment withHash(Optional<String> optional) {
    String value = optional.orElse(null);
    if (Objects.equals(this.hash, value)) return this;
    return new InputAttachment(this.apiVersion, this.fileName, this.url, this.contentType, this.language, this.fileId, this.size, value, this.title);
  }

  /**
   * Copy the current immutable object by setting a value for the optional {@link Attachment#getTitle() title} attribute.
   * An equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value The value for title
   * @return A modified copy of {@code this} object
   */
  public final InputAttachment withTitle(String value) {
    String newValue = Objects.requireNonNull(value, "title");
    if (Objects.equals(this.title, newValue)) return this;
    return new InputAttachment(this.apiVersion, this.fileName, this.url, this.contentType, this.language, this.fileId, this.size, this.hash, newValue);
  }

  /**
   * Copy the current immutable object by setting an optional value for the {@link Attachment#getTitle() title} attribute.
   * An equality check is used on the unboxed optional value to prevent copying of the same value by returning {@code this}.
   * @param optional A value for title
   * @return A modified copy of {@code this} object
   */
  public final InputAttachment withTitle(Optional<String> optional) {
    String value = optional.orElse(null);
    if (Objects.equals(this.title, value)) return this;
    return new InputAttachment(this.apiVersion, this.fileName, this.url, this.contentType, this.language, this.fileId, this.size, this.hash, value);
  }

  /**
   * This instance is equal to all instances of {@code InputAttachment} that have equal attribute values.
   * @return {@code true} if {@code this} is equal to {@code another} instance
   */
  @Override
  public boolean equals(Object another) {
    if (this == another) return true;
    return another instanceof InputAttachment
        && equalTo(0, (InputAttachment) another);
  }

  private boolean equalTo(int synthetic, InputAttachment another) {
    return apiVersion.equals(another.apiVersion)
        && Objects.equals(fileName, another.fileName)
        && Objects.equals(url, another.url)
        && Objects.equals(contentType, another.contentType)
        && Objects.equals(language, another.language)
        && Objects.equals(fileId, another.fileId)
        && Objects.equals(size, another.size)
        && Objects.equals(hash, another.hash)
        && Objects.equals(title, another.title);
  }

  /**
   * Computes a hash code from attributes: {@code apiVersion}, {@code fileName}, {@code url}, {@code contentType}, {@code language}, {@code fileId}, {@code size}, {@code hash}, {@code title}.
   * @return hashCode value
   */
  @Override
  public int hashCode() {
    int h = 5381;
    h += (h << 5) + apiVersion.hashCode();
    h += (h << 5) + Objects.hashCode(fileName);
    h += (h << 5) + Objects.hashCode(url);
    h += (h << 5) + Objects.hashCode(contentType);
    h += (h << 5) + Objects.hashCode(language);
    h += (h << 5) + Objects.hashCode(fileId);
    h += (h << 5) + Objects.hashCode(size);
    h += (h << 5) + Objects.hashCode(hash);
    h += (h << 5) + Objects.hashCode(title);
    return h;
  }

  /**
   * Prints the immutable value {@code Attachment} with attribute values.
   * @return A string representation of the value
   */
  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder("Attachment{");
    builder.append("apiVersion=").append(apiVersion);
    if (fileName != null) {
      builder.append(", ");
      builder.append("fileName=").append(fileName);
    }
    if (url != null) {
      builder.append(", ");
      builder.append("url=").append(url);
    }
    if (contentType != null) {
      builder.append(", ");
      builder.append("contentType=").append(contentType);
    }
    if (language != null) {
      builder.append(", ");
      builder.append("language=").append(language);
    }
    if (fileId != null) {
      builder.append(", ");
      builder.append("fileId=").append(fileId);
    }
    if (size != null) {
      builder.append(", ");
      builder.append("size=").append(size);
    }
    if (hash != null) {
      builder.append(", ");
      builder.append("hash=").append(hash);
    }
    if (title != null) {
      builder.append(", ");
      builder.append("title=").append(title);
    }
    return builder.append("}").toString();
  }

  @Deprecated
  @JsonDeserialize
  @JsonAutoDetect(fieldVisibility=JsonAutoDetect.Visibility.NONE)
  @Generated(from = "Attachment", generator = "Immutables")
  static final class Json
      implements Attachment {
    Optional<String> apiVersion;
    boolean apiVersionIsSet;
    String fileName;
    String url;
    Optional<String> contentType = Optional.empty();
    Optional<String> language = Optional.empty();
    Optional<String> fileId = Optional.empty();
    Optional<Integer> size = Optional.empty();
    Optional<String> hash = Optional.empty();
    Optional<String> title = Optional.empty();

    Json() {
    }

    @JsonProperty("apiVersion")
    public void setApiVersion(Optional<String> apiVersion) {
      this.apiVersion = apiVersion;
      this.apiVersionIsSet = null != apiVersion;
    }

    @JsonProperty("fileName")
    public void setFileName(String fileName) {
      this.fileName = fileName;
    }

    @JsonProperty("url")
    public void setUrl(String url) {
      this.url = url;
    }

    @JsonProperty("contentType")
    public void setContentType(Optional<String> contentType) {
      this.contentType = contentType;
    }

    @JsonProperty("language")
    public void setLanguage(Optional<String> language) {
      this.language = language;
    }

    @JsonProperty("fileId")
    public void setFileId(Optional<String> fileId) {
      this.fileId = fileId;
    }

    @JsonProperty("size")
    public void setSize(Optional<Integer> size) {
      this.size = size;
    }

    @JsonProperty("hash")
    public void setHash(Optional<String> hash) {
      this.hash = hash;
    }

    @JsonProperty("title")
    public void setTitle(Optional<String> title) {
      this.title = title;
    }

    @Override
    public Optional<String> getApiVersion() { throw new UnsupportedOperationException(); }

    @Override
    public String getFileName() { throw new UnsupportedOperationException(); }

    @Override
    public String getUrl() { throw new UnsupportedOperationException(); }

    @Override
    public Optional<String> getContentType() { throw new UnsupportedOperationException(); }

    @Override
    public Optional<String> getLanguage() { throw new UnsupportedOperationException(); }

    @Override
    public Optional<String> getFileId() { throw new UnsupportedOperationException(); }

    @Override
    public Optional<Integer> getSize() { throw new UnsupportedOperationException(); }

    @Override
    public Optional<String> getHash() { throw new UnsupportedOperationException(); }

    @Override
    public Optional<String> getTitle() { throw new UnsupportedOperationException(); }
  }

  /**
   * @param json A JSON-bindable data structure
   * @deprecated This method is present for usage with {@code Jackson}.
   * Do not use it directly.
   * @return An immutable instance of Attachment
   */
  @Deprecated
  @JsonCreator(mode = JsonCreator.Mode.DELEGATING)
  static InputAttachment fromJson(Json json) {
    InputAttachment.Builder builder = InputAttachment.builder();
    if (json.apiVersionIsSet) {
      builder.apiVersion(json.apiVersion);
    }
    if (json.fileName != null) {
      builder.fileName(json.fileName);
    }
    if (json.url != null) {
      builder.url(json.url);
    }
    if (json.contentType != null) {
      builder.contentType(json.contentType);
    }
    if (json.language != null) {
      builder.language(json.language);
    }
    if (json.fileId != null) {
      builder.fileId(json.fileId);
    }
    if (json.size != null) {
      builder.size(json.size);
    }
    if (json.hash != null) {
      builder.hash(json.hash);
    }
    if (json.title != null) {
      builder.title(json.title);
    }
    return builder.build();
  }

  /**
   * Construct a new immutable {@code InputAttachment} instance.
   * @param instance The instance to copy
   * @return A copied immutable Attachment instance
   */
  public static InputAttachment copyOf(Attachment instance) {
    if (instance instanceof InputAttachment) {
      return (InputAttachment) instance;
    }
    return InputAttachment.builder()
        .from(instance)
        .build();
  }

  /**
   * Creates a builder for {@link InputAttachment InputAttachment}.
   * @return A new InputAttachment builder
   */
  public static InputAttachment.Builder builder() {
    return new InputAttachment.Builder();
  }

  /**
   * Builds instances of type {@link InputAttachment InputAttachment}.
   * Initialize attributes and then invoke the {@link #build()} method to create an
   * immutable instance.
   * <p><em>{@code Builder} is not thread-safe and generally should not be stored in a field or collection,
   * but instead used immediately to create instances.</em>
   */
  @Generated(from = "Attachment", generator = "Immutables")
  public static final class Builder {
    private static final long OPT_BIT_API_VERSION = 0x1L;
    private long optBits;

    private Optional<String> apiVersion;
    private String fileName;
    private String url;
    private String contentType;
    private String language;
    private String fileId;
    private Integer size;
    private String hash;
    private String title;

    private Builder() {
    }

    /**
     * Fill a builder with attribute values from the provided {@code be.quaromex.services.medicalrecord.api.WithApiVersion} instance.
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
     * Fill a builder with attribute values from the provided {@code Attachment} instance.
     * Regular attribute values will be replaced with those from the given instance.
     * Absent optional values will not replace present values.
     * @param instance The instance from which to copy values
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder from(Attachment instance) {
      Objects.requireNonNull(instance, "instance");
      from((short) 0, instance);
      return this;
    }

    private void from(short _flag, Object object) {
      long bits = 0;
      if (object instanceof WithApiVersion
          && ((bits & 0x1L) == 0)) {
        WithApiVersion instance = (WithApiVersion) object;
        apiVersion(instance.getApiVersion());
        bits |= 0x1L;
      }
      if (object instanceof Attachment) {
        Attachment instance = (Attachment) object;
        String fileNameValue = instance.getFileName();
        if (fileNameValue != null) {
          fileName(fileNameValue);
        }
        if ((bits & 0x1L) == 0) {
          apiVersion(instance.getApiVersion());
          bits |= 0x1L;
        }
        Optional<Integer> sizeOptional = instance.getSize();
        if (sizeOptional.isPresent()) {
          size(sizeOptional);
        }
        Optional<String> languageOptional = instance.getLanguage();
        if (languageOptional.isPresent()) {
          language(languageOptional);
        }
        Optional<String> titleOptional = instance.getTitle();
        if (titleOptional.isPresent()) {
          title(titleOptional);
        }
        Optional<String> contentTypeOptional = instance.getContentType();
        if (contentTypeOptional.isPresent()) {
          contentType(contentTypeOptional);
        }
        String urlValue = instance.getUrl();
        if (urlValue != null) {
          url(urlValue);
        }
        Optional<String> hashOptional = instance.getHash();
        if (hashOptional.isPresent()) {
          hash(hashOptional);
        }
        Optional<String> fileIdOptional = instance.getFileId();
        if (fileIdOptional.isPresent()) {
          fileId(fileIdOptional);
        }
      }
    }

    /**
     * Initializes the optional value {@link Attachment#getApiVersion() apiVersion} to apiVersion.
     * @param apiVersion The value for apiVersion
     * @return {@code this} Attachment builder for use in a chained invocation
     */
    @JsonProperty("apiVersion")
    public final Builder apiVersion(Optional<String> apiVersion) {
      this.apiVersion = apiVersion;
      optBits |= OPT_BIT_API_VERSION;
      return this;
    }

    /**
     * Initializes the value for the {@link Attachment#getFileName() fileName} attribute.
     * @param fileName The value for fileName 
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("fileName")
    public final Builder fileName(String fileName) {
      this.fileName = fileName;
      return this;
    }

    /**
     * Initializes the value for the {@link Attachment#getUrl() url} attribute.
     * @param url The value for url 
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("url")
    public final Builder url(String url) {
      this.url = url;
      return this;
    }

    /**
     * Initializes the optional value {@link Attachment#getContentType() contentType} to contentType.
     * @param contentType The value for contentType
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder contentType(String contentType) {
      this.contentType = Objects.requireNonNull(contentType, "contentType");
      return this;
    }

    /**
     * Initializes the optional value {@link Attachment#getContentType() contentType} to contentType.
     * @param contentType The value for contentType
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("contentType")
    public final Builder contentType(Optional<String> contentType) {
      this.contentType = contentType.orElse(null);
      return this;
    }

    /**
     * Initializes the optional value {@link Attachment#getLanguage() language} to language.
     * @param language The value for language
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder language(String language) {
      this.language = Objects.requireNonNull(language, "language");
      return this;
    }

    /**
     * Initializes the optional value {@link Attachment#getLanguage() language} to language.
     * @param language The value for language
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("language")
    public final Builder language(Optional<String> language) {
      this.language = language.orElse(null);
      return this;
    }

    /**
     * Initializes the optional value {@link Attachment#getFileId() fileId} to fileId.
     * @param fileId The value for fileId
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder fileId(String fileId) {
      this.fileId = Objects.requireNonNull(fileId, "fileId");
      return this;
    }

    /**
     * Initializes the optional value {@link Attachment#getFileId() fileId} to fileId.
     * @param fileId The value for fileId
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("fileId")
    public final Builder fileId(Optional<String> fileId) {
      this.fileId = fileId.orElse(null);
      return this;
    }

    /**
     * Initializes the optional value {@link Attachment#getSize() size} to size.
     * @param size The value for size
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder size(int size) {
      this.size = size;
      return this;
    }

    /**
     * Initializes the optional value {@link Attachment#getSize() size} to size.
     * @param size The value for size
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("size")
    public final Builder size(Optional<Integer> size) {
      this.size = size.orElse(null);
      return this;
    }

    /**
     * Initializes the optional value {@link Attachment#getHash() hash} to hash.
     * @param hash The value for hash
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder hash(String hash) {
      this.hash = Objects.requireNonNull(hash, "hash");
      return this;
    }

    /**
     * Initializes the optional value {@link Attachment#getHash() hash} to hash.
     * @param hash The value for hash
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("hash")
    public final Builder hash(Optional<String> hash) {
      this.hash = hash.orElse(null);
      return this;
    }

    /**
     * Initializes the optional value {@link Attachment#getTitle() title} to title.
     * @param title The value for title
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder title(String title) {
      this.title = Objects.requireNonNull(title, "title");
      return this;
    }

    /**
     * Initializes the optional value {@link Attachment#getTitle() title} to title.
     * @param title The value for title
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("title")
    public final Builder title(Optional<String> title) {
      this.title = title.orElse(null);
      return this;
    }

    /**
     * Builds a new {@link InputAttachment InputAttachment}.
     * @return An immutable instance of Attachment
     */
    public InputAttachment build() {
      return new InputAttachment(this);
    }

    private boolean apiVersionIsSet() {
      return (optBits & OPT_BIT_API_VERSION) != 0;
    }
  }
}
