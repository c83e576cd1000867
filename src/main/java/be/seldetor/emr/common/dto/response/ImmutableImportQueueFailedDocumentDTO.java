package be.seldetor.emr.common.dto.response;

import com.google.common.base.MoreObjects;
import com.google.errorprone.annotations.CanIgnoreReturnValue;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import javax.annotation.CheckReturnValue;
import javax.annotation.Nullable;
import javax.annotation.ParametersAreNonnullByDefault;
import javax.annotation.concurrent.Immutable;
import javax.annotation.concurrent.NotThreadSafe;

import org.immutables.value.Generated;

@Generated(from = "ImportQueueFailedDocumentDTO", generator = "Immutables")
@ParametersAreNonnullByDefault
@Immutable
@CheckReturnValue
public final class ImmutableImportQueueFailedDocumentDTO implements ImportQueueFailedDocumentDTO {
  private final Long documentId;
  private final String errorMessage;

  private ImmutableImportQueueFailedDocumentDTO(Long documentId, String errorMessage) {
    this.documentId = documentId;
    this.errorMessage = errorMessage;
  }

  /**
   * @return The value of the {@code documentId} attribute
   */
  @Override
  public Long getDocumentId() {
    return documentId;
  }

  /**
   * @return The value of the {@code errorMessage} attribute
   */
  @Override
  public String getErrorMessage() {
    return errorMessage;
  }

  /**
   * Copy the current immutable object by setting a value for the {@link ImportQueueFailedDocumentDTO#getDocumentId() documentId} attribute.
   * A value equality check is used to prevent copying if the value is not actually changed.
   * @param value A new value for documentId
   * @return A modified copy of the {@code this} object
   */
  public final ImmutableImportQueueFailedDocumentDTO withDocumentId(Long value) {
    Long newValue = Objects.requireNonNull(value, "documentId");
    if (this.documentId.equals(newValue)) return this;
    return new ImmutableImportQueueFailedDocumentDTO(newValue, this.errorMessage);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link ImportQueueFailedDocumentDTO#getErrorMessage() errorMessage} attribute.
   * A value equality check is used to prevent copying if the value is not actually changed.
   * @param value A new value for errorMessage
   * @return A modified copy of the {@code this} object
   */
  public final ImmutableImportQueueFailedDocumentDTO withErrorMessage(String value) {
    String newValue = Objects.requireNonNull(value, "errorMessage");
    if (this.errorMessage.equals(newValue)) return this;
    return new ImmutableImportQueueFailedDocumentDTO(this.documentId, newValue);
  }

  /**
   * This instance is equal to all instances of {@code ImmutableImportQueueFailedDocumentDTO} that have equal attribute values.
   * @return {@code true} if {@code this} is equal to {@code another} instance
   */
  @Override
  public boolean equals(@Nullable Object another) {
    if (this == another) return true;
    return another instanceof ImmutableImportQueueFailedDocumentDTO
        && equalTo(0, (ImmutableImportQueueFailedDocumentDTO) another);
  }

  private boolean equalTo(int synthetic, ImmutableImportQueueFailedDocumentDTO another) {
    return documentId.equals(another.documentId)
        && errorMessage.equals(another.errorMessage);
  }

  /**
   * Computes a hash code from attributes: {@code documentId}, {@code errorMessage}.
   * @return hashCode value
   */
  @Override
  public int hashCode() {
    int h = 5381;
    h += (h << 5) + documentId.hashCode();
    h += (h << 5) + errorMessage.hashCode();
    return h;
  }

  /**
   * Prints the immutable value {@code ImportQueueFailedDocumentDTO} with attribute values.
   * @return A string representation of the value
   */
  @Override
  public String toString() {
    return MoreObjects.toStringHelper("ImportQueueFailedDocumentDTO")
        .omitNullValues()
        .add("documentId", documentId)
        .add("errorMessage", errorMessage)
        .toString();
  }

  /**
   * Creates an immutable copy of a {@link ImportQueueFailedDocumentDTO} value.
   * Uses accessors to get values to initialize the new immutable instance.
   * If an instance is already immutable, it is returned as is.
   * @param instance The instance to copy
   * @return A copied immutable ImportQueueFailedDocumentDTO instance
   */
  public static ImmutableImportQueueFailedDocumentDTO copyOf(ImportQueueFailedDocumentDTO instance) {
    if (instance instanceof ImmutableImportQueueFailedDocumentDTO) {
      return (ImmutableImportQueueFailedDocumentDTO) instance;
    }
    return ImmutableImportQueueFailedDocumentDTO.builder()
        .from(instance)
        .build();
  }

  /**
   * Creates a builder for {@link ImmutableImportQueueFailedDocumentDTO ImmutableImportQueueFailedDocumentDTO}.
   * <pre>
   * ImmutableImportQueueFailedDocumentDTO.builder()
   *    .documentId(Long) // required {@link ImportQueueFailedDocumentDTO#getDocumentId() documentId}
   *    .errorMessage(String) // required {@link ImportQueueFailedDocumentDTO#getErrorMessage() errorMessage}
   *    .build();
   * </pre>
   * @return A new ImmutableImportQueueFailedDocumentDTO builder
   */
  public static ImmutableImportQueueFailedDocumentDTO.Builder builder() {
    return new ImmutableImportQueueFailedDocumentDTO.Builder();
  }

  /**
   * Builds instances of type {@link ImmutableImportQueueFailedDocumentDTO ImmutableImportQueueFailedDocumentDTO}.
   * Initialize attributes and then invoke the {@link #build()} method to create an
   * immutable instance.
   * <p><em>{@code Builder} is not thread-safe and generally should not be stored in a field or collection,
   * but instead used immediately to create instances.</em>
   */
  @Generated(from = "ImportQueueFailedDocumentDTO", generator = "Immutables")
  @NotThreadSafe
  public static final class Builder {
    private static final long INIT_BIT_DOCUMENT_ID = 0x1L;
    private static final long INIT_BIT_ERROR_MESSAGE = 0x2L;
    private long initBits = 0x3L;

    private @Nullable Long documentId;
    private @Nullable String errorMessage;

    private Builder() {
    }

    /**
     * Fill a builder with attribute values from the provided {@code ImportQueueFailedDocumentDTO} instance.
     * Regular attribute values will be replaced with those from the given instance.
     * Absent optional values will not replace present values.
     * @param instance The instance from which to copy values
     * @return {@code this} builder for use in a chained invocation
     */
    @CanIgnoreReturnValue 
    public final Builder from(ImportQueueFailedDocumentDTO instance) {
      Objects.requireNonNull(instance, "instance");
      documentId(instance.getDocumentId());
      errorMessage(instance.getErrorMessage());
      return this;
    }

    /**
     * Initializes the value for the {@link ImportQueueFailedDocumentDTO#getDocumentId() documentId} attribute.
     * @param documentId The value for documentId 
     * @return {@code this} builder for use in a chained invocation
     */
    @CanIgnoreReturnValue 
    public final Builder documentId(Long documentId) {
      this.documentId = Objects.requireNonNull(documentId, "documentId");
      initBits &= ~INIT_BIT_DOCUMENT_ID;
      return this;
    }

    /**
     * Initializes the value for the {@link ImportQueueFailedDocumentDTO#getErrorMessage() errorMessage} attribute.
     * @param errorMessage The value for errorMessage 
     * @return {@code this} builder for use in a chained invocation
     */
    @CanIgnoreReturnValue 
    public final Builder errorMessage(String errorMessage) {
      this.errorMessage = Objects.requireNonNull(errorMessage, "errorMessage");
      initBits &= ~INIT_BIT_ERROR_MESSAGE;
      return this;
    }

    /**
     * Builds a new {@link ImmutableImportQueueFailedDocumentDTO ImmutableImportQueueFailedDocumentDTO}.
     * @return An immutable instance of ImportQueueFailedDocumentDTO
     * @throws java.lang.IllegalStateException if any required attributes are missing
     */
    public ImmutableImportQueueFailedDocumentDTO build() {
      if (initBits != 0) {
        throw new IllegalStateException(formatRequiredAttributesMessage());
      }
      return new ImmutableImportQueueFailedDocumentDTO(documentId, errorMessage);
    }

    private String formatRequiredAttributesMessage() {
      List<String> attributes = new ArrayList<>();
      if ((initBits & INIT_BIT_DOCUMENT_ID) != 0) attributes.add("documentId");
      if ((initBits & INIT_BIT_ERROR_MESSAGE) != 0) attributes.add("errorMessage");
      return "Cannot build ImportQueueFailedDocumentDTO, some of required attributes are not set " + attributes;
    }
  }
}
