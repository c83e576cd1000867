package be.seldetor.emr.common.dto.feature.multemediatt.communication;

import be.seldetor.emr.common.dto.feature.multemediatt.attestation.AttestationDestination;
import be.seldetor.emr.common.dto.feature.multemediatt.attestation.Document;
import be.seldetor.emr.common.enums.mult.emediatt.CommunicationStatus;
import be.seldetor.emr.common.enums.mult.emediatt.DocumentType;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.google.errorprone.annotations.CanIgnoreReturnValue;

import java.util.Objects;
import java.util.Optional;

import javax.annotation.CheckReturnValue;
import javax.annotation.Nullable;
import javax.annotation.ParametersAreNonnullByDefault;
import javax.annotation.concurrent.Immutable;
import javax.annotation.concurrent.NotThreadSafe;

import org.immutables.value.Generated;

/**
 * Immutable implementation of {@link Communication}.
 * <p>
 * Use the builder to create immutable instances:
 * {@code ImmutableCommunication.builder()}.
 */
@ParametersAreNonnullByDefault
@CheckReturnValue
@Generated(from = "Communication", generator = "Immutables")
@Immutable
public final class ImmutableCommunication implements Communication {
  private final be.seldetor.emr.common.dto.feature.multemediatt.attestation.AttestationDestination destination;
  private final be.seldetor.emr.common.enums.mult.emediatt.DocumentType documentType;
  private final be.seldetor.emr.common.enums.mult.emediatt.CommunicationStatus status;
  private final @Nullable String errorMessage;
  private final @Nullable be.seldetor.emr.common.dto.feature.multemediatt.attestation.Document document;

  private ImmutableCommunication(
      be.seldetor.emr.common.dto.feature.multemediatt.attestation.AttestationDestination destination,
      be.seldetor.emr.common.enums.mult.emediatt.DocumentType documentType,
      be.seldetor.emr.common.enums.mult.emediatt.CommunicationStatus status,
      @Nullable String errorMessage,
      @Nullable be.seldetor.emr.common.dto.feature.multemediatt.attestation.Document document) {
    this.destination = destination;
    this.documentType = documentType;
    this.status = status;
    this.errorMessage = errorMessage;
    this.document = document;
  }

  /**
   * @return The value of the {@code destination} attribute
   */
  @JsonProperty("destination")
  @Override
  public be.seldetor.emr.common.dto.feature.multemediatt.attestation.AttestationDestination getDestination() {
    return destination;
  }

  /**
   * @return The value of the {@code documentType} attribute
   */
  @JsonProperty("documentType")
  @Override
  public be.seldetor.emr.common.enums.mult.emediatt.DocumentType getDocumentType() {
    return documentType;
  }

  /**
   * @return The value of the {@code status} attribute
   */
  @JsonProperty("status")
  @Override
  public be.seldetor.emr.common.enums.mult.emediatt.CommunicationStatus getStatus() {
    return status;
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
   * @return The value of the {@code document} attribute
   */
  @JsonProperty("document")
  @Override
  public Optional<be.seldetor.emr.common.dto.feature.multemediatt.attestation.Document> getDocument() {
    return Optional.ofNullable(document);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link Communication#getDestination() destination} attribute.
   * A shallow reference equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for destination
   * @return A modified copy of the {@code this} object
   */
  public final ImmutableCommunication withDestination(be.seldetor.emr.common.dto.feature.multemediatt.attestation.AttestationDestination value) {
    if (this.destination == value) return this;
    return new ImmutableCommunication(
        value,
        this.documentType,
        this.status,
        this.errorMessage,
        this.document);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link Communication#getDocumentType() documentType} attribute.
   * A shallow reference equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for documentType
   * @return A modified copy of the {@code this} object
   */
  public final ImmutableCommunication withDocumentType(be.seldetor.emr.common.enums.mult.emediatt.DocumentType value) {
    if (this.documentType == value) return this;
    return new ImmutableCommunication(
        this.destination,
        value,
        this.status,
        this.errorMessage,
        this.document);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link Communication#getStatus() status} attribute.
   * A shallow reference equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for status
   * @return A modified copy of the {@code this} object
   */
  public final ImmutableCommunication withStatus(be.seldetor.emr.common.enums.mult.emediatt.CommunicationStatus value) {
    if (this.status == value) return this;
    return new ImmutableCommunication(
        this.destination,
        this.documentType,
        value,
        this.errorMessage,
        this.document);
  }

  /**
   * Copy the current immutable object with {@code errorMessage} set to {@code value}.
   * A value equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value The value to set
   * @return A modified copy or {@code this}
   */
  public final ImmutableCommunication withErrorMessage(String value) {
    String newValue = Objects.requireNonNull(value, "errorMessage");
    if (Objects.equals(this.errorMessage, newValue)) return this;
    return new ImmutableCommunication(this.destination, this.documentType, this.status, newValue, this.document);
  }

  /**
   * Copy the current immutable object with {@code errorMessage} set to {@code Optional<String>}.
   * A value equality check is used to prevent copying of the same value by returning {@code this}.
   * @param optional A value for errorMessage
   * @return A modified copy of {@code this} object
   */
  public final ImmutableCommunication withErrorMessage(Optional<String> optional) {
    String value = optional.orElse(null);
    if (Objects.equals(this.errorMessage, value)) return this;
    return new ImmutableCommunication(this.destination, this.documentType, this.status, value, this.document);
  }

  /**
   * Copy the current immutable object with {@code document} set to {@code value}.
   * A shallow reference equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value The value to set
   * @return A modified copy or {@code this}
   */
  public final ImmutableCommunication withDocument(be.seldetor.emr.common.dto.feature.multemediatt.attestation.Document value) {
    be.seldetor.emr.common.dto.feature.multemediatt.attestation.Document newValue = Objects.requireNonNull(value, "document");
    if (this.document == newValue) return this;
    return new ImmutableCommunication(this.destination, this.documentType, this.status, this.errorMessage, newValue);
  }

  /**
   * Copy the current immutable object with {@code document} set to {@code Optional<Document>}.
   * A shallow reference equality check is used to prevent copying of the same value by returning {@code this}.
   * @param optional A value for document
   * @return A modified copy of {@code this} object
   */
  public final ImmutableCommunication withDocument(Optional<? extends be.seldetor.emr.common.dto.feature.multemediatt.attestation.Document> optional) {
    be.seldetor.emr.common.dto.feature.multemediatt.attestation.Document value = optional.orElse(null);
    if (this.document == value) return this;
    return new ImmutableCommunication(this.destination, this.documentType, this.status, this.errorMessage, value);
  }

  /**
   * This instance is equal to all instances of {@code ImmutableCommunication} that have equal attribute values.
   * @return {@code true} if {@code this} is equal to {@code another} instance
   */
  @Override
  public boolean equals(@Nullable Object another) {
    if (this == another) return true;
    return another instanceof ImmutableCommunication
        && equalTo(0, (ImmutableCommunication) another);
  }

  private boolean equalTo(int synthetic, ImmutableCommunication another) {
    return Objects.equals(destination, another.destination)
        && Objects.equals(documentType, another.documentType)
        && Objects.equals(status, another.status)
        && Objects.equals(errorMessage, another.errorMessage)
        && Objects.equals(document, another.document);
  }

  /**
   * Computes a hash code from attributes: {@code destination}, {@code documentType}, {@code status}, {@code errorMessage}, {@code document}.
   * @return hashCode value
   */
  @Override
  public int hashCode() {
    int h = 5381;
    h += (h << 5) + Objects.hashCode(destination);
    h += (h << 5) + Objects.hashCode(documentType);
    h += (h << 5) + Objects.hashCode(status);
    h += (h << 5) + Objects.hashCode(errorMessage);
    h += (h << 5) + Objects.hashCode(document);
    return h;
  }

  /**
   * Prints the immutable value {@code Communication} with attribute values.
   * @return A string representation of the value
   */
  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder("Communication{");
    if (destination != null) {
      builder.append("destination=").append(destination);
    }
    if (documentType != null) {
      if (builder.length() > 14) builder.append(", ");
      builder.append("documentType=").append(documentType);
    }
    if (status != null) {
      if (builder.length() > 14) builder.append(", ");
      builder.append("status=").append(status);
    }
    if (errorMessage != null) {
      if (builder.length() > 14) builder.append(", ");
      builder.append("errorMessage=").append(errorMessage);
    }
    if (document != null) {
      if (builder.length() > 14) builder.append(", ");
      builder.append("document=").append(document);
    }
    return builder.append("}").toString();
  }

  /**
   * JSON-bindable data structure used to deserialize a {@code Communication}.
   */
  @Deprecated
  @JsonDeserialize
  @JsonAutoDetect(fieldVisibility = JsonAutoDetect.Visibility.NONE)
  @Generated(from = "Communication", generator = "Immutables")
  static final class Json implements Communication {
    @Nullable be.seldetor.emr.common.dto.feature.multemediatt.attestation.AttestationDestination destination;
    @Nullable be.seldetor.emr.common.enums.mult.emediatt.DocumentType documentType;
    @Nullable be.seldetor.emr.common.enums.mult.emediatt.CommunicationStatus status;
    @Nullable Optional<String> errorMessage = Optional.empty();
    @Nullable Optional<be.seldetor.emr.common.dto.feature.multemediatt.attestation.Document> document = Optional.empty();
    @JsonProperty("destination")
    public void setDestination(be.seldetor.emr.common.dto.feature.multemediatt.attestation.AttestationDestination destination) {
      this.destination = destination;
    }
    @JsonProperty("documentType")
    public void setDocumentType(be.seldetor.emr.common.enums.mult.emediatt.DocumentType documentType) {
      this.documentType = documentType;
    }
    @JsonProperty("status")
    public void setStatus(be.seldetor.emr.common.enums.mult.emediatt.CommunicationStatus status) {
      this.status = status;
    }
    @JsonProperty("errorMessage")
    public void setErrorMessage(Optional<String> errorMessage) {
      this.errorMessage = errorMessage;
    }
    @JsonProperty("document")
    public void setDocument(Optional<be.seldetor.emr.common.dto.feature.multemediatt.attestation.Document> document) {
      this.document = document;
    }
    @Override
    public be.seldetor.emr.common.dto.feature.multemediatt.attestation.AttestationDestination getDestination() { throw new UnsupportedOperationException(); }
    @Override
    public be.seldetor.emr.common.enums.mult.emediatt.DocumentType getDocumentType() { throw new UnsupportedOperationException(); }
    @Override
    public be.seldetor.emr.common.enums.mult.emediatt.CommunicationStatus getStatus() { throw new UnsupportedOperationException(); }
    @Override
    public Optional<String> getErrorMessage() { throw new UnsupportedOperationException(); }
    @Override
    public Optional<be.seldetor.emr.common.dto.feature.multemediatt.attestation.Document> getDocument() { throw new UnsupportedOperationException(); }
  }

  /**
   * @param json A JSON-bindable data structure
   * @return An immutable value type
   */
  @Deprecated
  @JsonCreator(mode = JsonCreator.Mode.DELEGATING)
  static ImmutableCommunication fromJson(Json json) {
    Builder builder = builder();
    if (json.destination != null) {
      builder.destination(json.destination);
    }
    if (json.documentType != null) {
      builder.documentType(json.documentType);
    }
    if (json.status != null) {
      builder.status(json.status);
    }
    if (json.errorMessage != null) {
      builder.errorMessage(json.errorMessage);
    }
    if (json.document != null) {
      builder.document(json.document);
    }
    return builder.build();
  }

  /**
   * Creates an immutable copy of a {@link Communication} value.
   * Uses accessors to get values to initialize the new immutable instance.
   * If an instance is already immutable, it is returned as is.
   * @param instance The instance to copy
   * @return A copied immutable Communication instance
   */
  public static ImmutableCommunication copyOf(Communication instance) {
    if (instance instanceof ImmutableCommunication) {
      return (ImmutableCommunication) instance;
    }
    return ImmutableCommunication.builder()
        .from(instance)
        .build();
  }

  /**
   * Creates a builder for {@link ImmutableCommunication ImmutableCommunication}.
   * <pre>
   * ImmutableCommunication.builder()
   *    .destination(be.seldetor.emr.common.dto.feature.multemediatt.attestation.AttestationDestination) // {@link Communication#getDestination() destination}
   *    .documentType(be.seldetor.emr.common.enums.mult.emediatt.DocumentType) // {@link Communication#getDocumentType() documentType}
   *    .status(be.seldetor.emr.common.enums.mult.emediatt.CommunicationStatus) // {@link Communication#getStatus() status}
   *    .errorMessage(String) // optional {@link Communication#getErrorMessage() errorMessage}
   *    .document(be.seldetor.emr.common.dto.feature.multemediatt.attestation.Document) // optional {@link Communication#getDocument() document}
   *    .build();
   * </pre>
   * @return A new ImmutableCommunication builder
   */
  public static ImmutableCommunication.Builder builder() {
    return new ImmutableCommunication.Builder();
  }

  /**
   * Builds instances of type {@link ImmutableCommunication ImmutableCommunication}.
   * Initialize attributes and then invoke the {@link #build()} method to create an
   * immutable instance.
   * <p><em>{@code Builder} is not thread-safe and generally should not be stored in a field or collection,
   * but instead used immediately to create instances.</em>
   */
  @Generated(from = "Communication", generator = "Immutables")
  @NotThreadSafe
  public static final class Builder {
    private @Nullable be.seldetor.emr.common.dto.feature.multemediatt.attestation.AttestationDestination destination;
    private @Nullable be.seldetor.emr.common.enums.mult.emediatt.DocumentType documentType;
    private @Nullable be.seldetor.emr.common.enums.mult.emediatt.CommunicationStatus status;
    private @Nullable String errorMessage;
    private @Nullable be.seldetor.emr.common.dto.feature.multemediatt.attestation.Document document;

    private Builder() {
    }

    /**
     * Fill a builder with attribute values from the provided {@code Communication} instance.
     * Regular attribute values will be replaced with those from the given instance.
     * Absent optional values will not replace present values.
     * @param instance The instance from which to copy values
     * @return {@code this} builder for use in a chained invocation
     */
    @CanIgnoreReturnValue 
    public final Builder from(Communication instance) {
      Objects.requireNonNull(instance, "instance");
      AttestationDestination destinationValue = instance.getDestination();
      if (destinationValue != null) {
        destination(destinationValue);
      }
      DocumentType documentTypeValue = instance.getDocumentType();
      if (documentTypeValue != null) {
        documentType(documentTypeValue);
      }
      CommunicationStatus statusValue = instance.getStatus();
      if (statusValue != null) {
        status(statusValue);
      }
      Optional<String> errorMessageOptional = instance.getErrorMessage();
      if (errorMessageOptional.isPresent()) {
        errorMessage(errorMessageOptional);
      }
      Optional<Document> documentOptional = instance.getDocument();
      if (documentOptional.isPresent()) {
        document(documentOptional);
      }
      return this;
    }

    /**
     * Initializes the value for the {@link Communication#getDestination() destination} attribute.
     * @param destination The value for destination 
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("destination")
    @CanIgnoreReturnValue 
    public final Builder destination(be.seldetor.emr.common.dto.feature.multemediatt.attestation.AttestationDestination destination) {
      this.destination = destination;
      return this;
    }

    /**
     * Initializes the value for the {@link Communication#getDocumentType() documentType} attribute.
     * @param documentType The value for documentType 
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("documentType")
    @CanIgnoreReturnValue 
    public final Builder documentType(be.seldetor.emr.common.enums.mult.emediatt.DocumentType documentType) {
      this.documentType = documentType;
      return this;
    }

    /**
     * Initializes the value for the {@link Communication#getStatus() status} attribute.
     * @param status The value for status 
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("status")
    @CanIgnoreReturnValue 
    public final Builder status(be.seldetor.emr.common.enums.mult.emediatt.CommunicationStatus status) {
      this.status = status;
      return this;
    }

    /**
     * Initializes the optional value {@link Communication#getErrorMessage() errorMessage} to errorMessage.
     * @param errorMessage The value for errorMessage
     * @return {@code this} builder for use in a chained invocation
     */
    @CanIgnoreReturnValue 
    public final Builder errorMessage(String errorMessage) {
      this.errorMessage = Objects.requireNonNull(errorMessage, "errorMessage");
      return this;
    }

    /**
     * Initializes the optional value {@link Communication#getErrorMessage() errorMessage} to errorMessage.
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
     * Initializes the optional value {@link Communication#getDocument() document} to document.
     * @param document The value for document
     * @return {@code this} builder for use in a chained invocation
     */
    @CanIgnoreReturnValue 
    public final Builder document(be.seldetor.emr.common.dto.feature.multemediatt.attestation.Document document) {
      this.document = Objects.requireNonNull(document, "document");
      return this;
    }

    /**
     * Initializes the optional value {@link Communication#getDocument() document} to document.
     * @param document The value for document
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("document")
    @CanIgnoreReturnValue 
    public final Builder document(Optional<? extends be.seldetor.emr.common.dto.feature.multemediatt.attestation.Document> document) {
      this.document = document.orElse(null);
      return this;
    }

    /**
     * Builds a new {@link ImmutableCommunication ImmutableCommunication}.
     * @return An immutable instance of Communication
     */
    public ImmutableCommunication build() {
      return new ImmutableCommunication(destination, documentType, status, errorMessage, document);
    }
  }
}
