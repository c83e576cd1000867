package be.seldetor.emr.common.dto.feature.multemediatt.attestation;

import be.seldetor.emr.common.enums.mult.emediatt.CommunicationStatus;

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
 * Immutable implementation of {@link AttestationDocument}.
 * <p>
 * Use the builder to create immutable instances:
 * {@code ImmutableAttestationDocument.builder()}.
 */
@Generated(from = "AttestationDocument", generator = "Immutables")
@ParametersAreNonnullByDefault
@Immutable
@CheckReturnValue
public final class ImmutableAttestationDocument implements AttestationDocument {
  private final Document document;
  private final CommunicationStatus status;
  private final AttestationDestination destination;

  private ImmutableAttestationDocument(
      Document document,
      CommunicationStatus status,
      AttestationDestination destination) {
    this.document = document;
    this.status = status;
    this.destination = destination;
  }

  /**
   * @return The value of the {@code document} attribute
   */
  @JsonProperty("document")
  @Override
  public Document getDocument() {
    return document;
  }

  /**
   * @return The value of the {@code status} attribute
   */
  @JsonProperty("status")
  @Override
  public CommunicationStatus getStatus() {
    return status;
  }

  /**
   * @return The value of the {@code destination} attribute
   */
  @JsonProperty("destination")
  @Override
  public AttestationDestination getDestination() {
    return destination;
  }

  /**
   * Copy the current immutable object by setting a value for the {@link AttestationDocument#getDocument() document} attribute.
   * A value strict equality check (identity), is used to determine whether to set the attribute value to the new one.
   * @param value A new value for document
   * @return A modified copy of the {@code this} object
   */
  public final ImmutableAttestationDocument withDocument(Document value) {
    if (this.document == value) return this;
    return new ImmutableAttestationDocument(value, this.status, this.destination);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link AttestationDocument#getStatus() status} attribute.
   * A value strict equality check (identity), is used to determine whether to set the attribute value to the new one.
   * @param value A new value for status
   * @return A modified copy of the {@code this} object
   */
  public final ImmutableAttestationDocument withStatus(CommunicationStatus value) {
    if (this.status == value) return this;
    return new ImmutableAttestationDocument(this.document, value, this.destination);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link AttestationDocument#getDestination() destination} attribute.
   * A value strict equality check (identity), is used to determine whether to set the attribute value to the new one.
   * @param value A new value for destination
   * @return A modified copy of the {@code this} object
   */
  public final ImmutableAttestationDocument withDestination(AttestationDestination value) {
    if (this.destination == value) return this;
    return new ImmutableAttestationDocument(this.document, this.status, value);
  }

  /**
   * This instance is equal to all instances of {@code ImmutableAttestationDocument} that have equal attribute values.
   * @return {@code true} if {@code this} is equal to {@code another} instance
   */
  @Override
  public boolean equals(@Nullable Object another) {
    if (this == another) return true;
    return another instanceof ImmutableAttestationDocument
        && equalTo(0, (ImmutableAttestationDocument) another);
  }

  private boolean equalTo(int synthetic, ImmutableAttestationDocument another) {
    return Objects.equals(document, another.document)
        && Objects.equals(status, another.status)
        && Objects.equals(destination, another.destination);
  }

  /**
   * Computes a hash code from attributes: {@code document}, {@code status}, {@code destination}.
   * @return hashCode value
   */
  @Override
  public int hashCode() {
    int h = 5381;
    h += (h << 5) + Objects.hashCode(document);
    h += (h << 5) + Objects.hashCode(status);
    h += (h << 5) + Objects.hashCode(destination);
    return h;
  }

  @Override
  public String toString() {
    return "AttestationDocument{"
        + "document=" + document
        + ", status=" + status
        + ", destination=" + destination
        + "}";
  }

  /**
   * Utility type used to correctly read immutable object from JSON representation.
   * @deprecated Do not use this type directly, it exists only for the <em>Jackson</em>-binding infrastructure
   */
  @Deprecated
  @JsonDeserialize
  @JsonAutoDetect(fieldVisibility = JsonAutoDetect.Visibility.NONE)
  @Generated(from = "AttestationDocument", generator = "Immutables")
  static final class Json implements AttestationDocument {
    @Nullable Document document;
    @Nullable CommunicationStatus status;
    @Nullable AttestationDestination destination;
    @JsonProperty("document")
    public void setDocument(Document document) {
      this.document = document;
    }
    @JsonProperty("status")
    public void setStatus(CommunicationStatus status) {
      this.status = status;
    }
    @JsonProperty("destination")
    public void setDestination(AttestationDestination destination) {
      this.destination = destination;
    }
    @Override
    public Document getDocument() { throw new UnsupportedOperationException(); }
    @Override
    public CommunicationStatus getStatus() { throw new UnsupportedOperationException(); }
    @Override
    public AttestationDestination getDestination() { throw new UnsupportedOperationException(); }
  }

  /**
   * @param json A JSON-bindable data structure
   * @return An immutable value type
   * @deprecated Do not use this method directly, it exists only for the <em>Jackson</em>-binding infrastructure
   */
  @Deprecated
  @JsonCreator(mode = JsonCreator.Mode.DELEGATING)
  static ImmutableAttestationDocument fromJson(Json json) {
    Builder builder = ImmutableAttestationDocument.builder();
    if (json.document != null) {
      builder.document(json.document);
    }
    if (json.status != null) {
      builder.status(json.status);
    }
    if (json.destination != null) {
      builder.destination(json.destination);
    }
    return builder.build();
  }

  /**
   * Creates an immutable copy of a {@link AttestationDocument} value.
   * Uses accessors to get values to initialize the new immutable instance.
   * If an instance is already immutable, it is returned as is.
   * @param instance The instance to copy
   * @return A copied immutable AttestationDocument instance
   */
  public static ImmutableAttestationDocument copyOf(AttestationDocument instance) {
    if (instance instanceof ImmutableAttestationDocument) {
      return (ImmutableAttestationDocument) instance;
    }
    return ImmutableAttestationDocument.builder()
        .from(instance)
        .build();
  }

  /**
   * Creates a builder for {@link ImmutableAttestationDocument ImmutableAttestationDocument}.
   * <pre>
   * ImmutableAttestationDocument.builder()
   *    .document(be.seldetor.emr.common.dto.feature.multemediatt.attestation.Document) // optional {@link AttestationDocument#getDocument() document}
   *    .status(be.seldetor.emr.common.enums.mult.emediatt.CommunicationStatus) // optional {@link AttestationDocument#getStatus() status}
   *    .destination(be.seldetor.emr.common.dto.feature.multemediatt.attestation.AttestationDestination) // optional {@link AttestationDocument#getDestination() destination}
   *    .build();
   * </pre>
   * @return A new ImmutableAttestationDocument builder
   */
  public static ImmutableAttestationDocument.Builder builder() {
    return new ImmutableAttestationDocument.Builder();
  }

  /**
   * Builds instances of type {@link ImmutableAttestationDocument ImmutableAttestationDocument}.
   * Initialize attributes and then invoke the {@link #build()} method to create an
   * immutable instance.
   * <p><em>{@code Builder} is not thread-safe and generally should not be stored in a field or collection,
   * but instead used immediately to create instances.</em>
   */
  @Generated(from = "AttestationDocument", generator = "Immutables")
  @NotThreadSafe
  public static final class Builder {
    private @Nullable Document document;
    private @Nullable CommunicationStatus status;
    private @Nullable AttestationDestination destination;

    private Builder() {
    }

    /**
     * Fill a builder with attribute values from the provided {@code AttestationDocument} instance.
     * Attribute values will be replaced with the non-null values from the given instance.
     * @param instance The instance from which to copy values
     * @return {@code this} builder for use in a chained invocation
     */
    @CanIgnoreReturnValue
    public final Builder from(AttestationDocument instance) {
      Objects.requireNonNull(instance, "instance");
      Document documentValue = instance.getDocument();
      if (documentValue != null) {
        document(documentValue);
      }
      CommunicationStatus statusValue = instance.getStatus();
      if (statusValue != null) {
        status(statusValue);
      }
      AttestationDestination destinationValue = instance.getDestination();
      if (destinationValue != null) {
        destination(destinationValue);
      }
      return this;
    }

    /**
     * Initializes the value for the {@link AttestationDocument#getDocument() document} attribute.
     * @param document The value for document 
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("document")
    @CanIgnoreReturnValue
    public final Builder document(Document document) {
      this.document = document;
      return this;
    }

    /**
     * Initializes the value for the {@link AttestationDocument#getStatus() status} attribute.
     * @param status The value for status 
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("status")
    @CanIgnoreReturnValue
    public final Builder status(CommunicationStatus status) {
      this.status = status;
      return this;
    }

    /**
     * Initializes the value for the {@link AttestationDocument#getDestination() destination} attribute.
     * @param destination The value for destination 
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("destination")
    @CanIgnoreReturnValue
    public final Builder destination(AttestationDestination destination) {
      this.destination = destination;
      return this;
    }

    /**
     * Builds a new {@link ImmutableAttestationDocument ImmutableAttestationDocument}.
     * @return An immutable instance of AttestationDocument
     */
    public ImmutableAttestationDocument build() {
      return new ImmutableAttestationDocument(document, status, destination);
    }
  }
}
