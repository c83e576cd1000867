package be.seldetor.emr.common.dto.response;

import com.google.common.base.MoreObjects;
import com.google.common.collect.ImmutableList;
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

@Generated(from = "ImportQueueStatusResponse", generator = "Immutables")
@ParametersAreNonnullByDefault
@Immutable
@CheckReturnValue
public final class ImmutableImportQueueStatusResponse implements ImportQueueStatusResponse {
  private final Long queued;
  private final Long running;
  private final Long failed;
  private final Long unqueued;
  private final ImmutableList<ImportQueueFailedDocumentDTO> failedDocuments;

  private ImmutableImportQueueStatusResponse(
      Long queued,
      Long running,
      Long failed,
      Long unqueued,
      ImmutableList<ImportQueueFailedDocumentDTO> failedDocuments) {
    this.queued = queued;
    this.running = running;
    this.failed = failed;
    this.unqueued = unqueued;
    this.failedDocuments = failedDocuments;
  }

  /**
   * @return The value of the {@code queued} attribute
   */
  @Override
  public Long getQueued() {
    return queued;
  }

  /**
   * @return The value of the {@code running} attribute
   */
  @Override
  public Long getRunning() {
    return running;
  }

  /**
   * @return The value of the {@code failed} attribute
   */
  @Override
  public Long getFailed() {
    return failed;
  }

  /**
   * @return The value of the {@code unqueued} attribute
   */
  @Override
  public Long getUnqueued() {
    return unqueued;
  }

  /**
   * @return unmodifiable list containing all elements of {@code failedDocuments}, guaranteed to be non-null
   */
  @Override
  public ImmutableList<ImportQueueFailedDocumentDTO> getFailedDocuments() {
    return failedDocuments;
  }

  /**
   * Copy the current immutable object by setting a value for the {@link ImportQueueStatusResponse#getQueued() queued} attribute.
   * A value equality check is used to prevent copying if the value is not actually changed.
   * @param value A new value for queued
   * @return A modified copy of the {@code this} object
   */
  public final ImmutableImportQueueStatusResponse withQueued(Long value) {
    Long newValue = Objects.requireNonNull(value, "queued");
    if (this.queued.equals(newValue)) return this;
    return new ImmutableImportQueueStatusResponse(newValue, this.running, this.failed, this.unqueued, this.failedDocuments);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link ImportQueueStatusResponse#getRunning() running} attribute.
   * A value equality check is used to prevent copying if the value is not actually changed.
   * @param value A new value for running
   * @return A modified copy of the {@code this} object
   */
  public final ImmutableImportQueueStatusResponse withRunning(Long value) {
    Long newValue = Objects.requireNonNull(value, "running");
    if (this.running.equals(newValue)) return this;
    return new ImmutableImportQueueStatusResponse(this.queued, newValue, this.failed, this.unqueued, this.failedDocuments);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link ImportQueueStatusResponse#getFailed() failed} attribute.
   * A value equality check is used to prevent copying if the value is not actually changed.
   * @param value A new value for failed
   * @return A modified copy of the {@code this} object
   */
  public final ImmutableImportQueueStatusResponse withFailed(Long value) {
    Long newValue = Objects.requireNonNull(value, "failed");
    if (this.failed.equals(newValue)) return this;
    return new ImmutableImportQueueStatusResponse(this.queued, this.running, newValue, this.unqueued, this.failedDocuments);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link ImportQueueStatusResponse#getUnqueued() unqueued} attribute.
   * A value equality check is used to prevent copying if the value is not actually changed.
   * @param value A new value for unqueued
   * @return A modified copy of the {@code this} object
   */
  public final ImmutableImportQueueStatusResponse withUnqueued(Long value) {
    Long newValue = Objects.requireNonNull(value, "unqueued");
    if (this.unqueued.equals(newValue)) return this;
    return new ImmutableImportQueueStatusResponse(this.queued, this.running, this.failed, newValue, this.failedDocuments);
  }

  /**
   * Copy the current immutable object with elements that replace the content of {@link ImportQueueStatusResponse#getFailedDocuments() failedDocuments}.
   * @param elements The elements to set
   * @return A modified copy of {@code this} object
   */
  public final ImmutableImportQueueStatusResponse withFailedDocuments(ImportQueueFailedDocumentDTO... elements) {
    ImmutableList<ImportQueueFailedDocumentDTO> newValue = ImmutableList.copyOf(elements);
    return new ImmutableImportQueueStatusResponse(this.queued, this.running, this.failed, this.unqueued, newValue);
  }

  /**
   * Copy the current immutable object with elements that replace the content of {@link ImportQueueStatusResponse#getFailedDocuments() failedDocuments}.
   * A shallow reference equality check is used to prevent copying of the same value by returning {@code this}.
   * @param elements An iterable of failedDocuments elements to set
   * @return A modified copy of {@code this} object
   */
  public final ImmutableImportQueueStatusResponse withFailedDocuments(Iterable<? extends ImportQueueFailedDocumentDTO> elements) {
    if (this.failedDocuments == elements) return this;
    ImmutableList<ImportQueueFailedDocumentDTO> newValue = ImmutableList.copyOf(elements);
    return new ImmutableImportQueueStatusResponse(this.queued, this.running, this.failed, this.unqueued, newValue);
  }

  /**
   * This instance is equal to all instances of {@code ImmutableImportQueueStatusResponse} that have equal attribute values.
   * @return {@code true} if {@code this} is equal to {@code another} instance
   */
  @Override
  public boolean equals(@Nullable Object another) {
    if (this == another) return true;
    return another instanceof ImmutableImportQueueStatusResponse
        && equalTo(0, (ImmutableImportQueueStatusResponse) another);
  }

  private boolean equalTo(int synthetic, ImmutableImportQueueStatusResponse another) {
    return queued.equals(another.queued)
        && running.equals(another.running)
        && failed.equals(another.failed)
        && unqueued.equals(another.unqueued)
        && failedDocuments.equals(another.failedDocuments);
  }

  /**
   * Computes a hash code from attributes: {@code queued}, {@code running}, {@code failed}, {@code unqueued}, {@code failedDocuments}.
   * @return hashCode value
   */
  @Override
  public int hashCode() {
    int h = 5381;
    h += (h << 5) + queued.hashCode();
    h += (h << 5) + running.hashCode();
    h += (h << 5) + failed.hashCode();
    h += (h << 5) + unqueued.hashCode();
    h += (h << 5) + failedDocuments.hashCode();
    return h;
  }

  /**
   * Prints the immutable value {@code ImportQueueStatusResponse} with attribute values.
   * @return A string representation of the value
   */
  @Override
  public String toString() {
    return MoreObjects.toStringHelper("ImportQueueStatusResponse")
        .omitNullValues()
        .add("queued", queued)
        .add("running", running)
        .add("failed", failed)
        .add("unqueued", unqueued)
        .add("failedDocuments", failedDocuments)
        .toString();
  }

  /**
   * Creates an immutable copy of a {@link ImportQueueStatusResponse} value.
   * Uses accessors to get values to initialize the new immutable instance.
   * If an instance is already immutable, it is returned as is.
   * @param instance The instance to copy
   * @return A copied immutable ImportQueueStatusResponse instance
   */
  public static ImmutableImportQueueStatusResponse copyOf(ImportQueueStatusResponse instance) {
    if (instance instanceof ImmutableImportQueueStatusResponse) {
      return (ImmutableImportQueueStatusResponse) instance;
    }
    return ImmutableImportQueueStatusResponse.builder()
        .from(instance)
        .build();
  }

  /**
   * Creates a builder for {@link ImmutableImportQueueStatusResponse ImmutableImportQueueStatusResponse}.
   * <pre>
   * ImmutableImportQueueStatusResponse.builder()
   *    .queued(Long) // required {@link ImportQueueStatusResponse#getQueued() queued}
   *    .running(Long) // required {@link ImportQueueStatusResponse#getRunning() running}
   *    .failed(Long) // required {@link ImportQueueStatusResponse#getFailed() failed}
   *    .unqueued(Long) // required {@link ImportQueueStatusResponse#getUnqueued() unqueued}
   *    .addFailedDocuments|addAllFailedDocuments(be.seldetor.emr.common.dto.response.ImportQueueFailedDocumentDTO) // {@link ImportQueueStatusResponse#getFailedDocuments() failedDocuments} elements
   *    .build();
   * </pre>
   * @return A new ImmutableImportQueueStatusResponse builder
   */
  public static ImmutableImportQueueStatusResponse.Builder builder() {
    return new ImmutableImportQueueStatusResponse.Builder();
  }

  /**
   * Builds instances of type {@link ImmutableImportQueueStatusResponse ImmutableImportQueueStatusResponse}.
   * Initialize attributes and then invoke the {@link #build()} method to create an
   * immutable instance.
   * <p><em>{@code Builder} is not thread-safe and generally should not be stored in a field or collection,
   * but instead used immediately to create instances.</em>
   */
  @Generated(from = "ImportQueueStatusResponse", generator = "Immutables")
  @NotThreadSafe
  public static final class Builder {
    private static final long INIT_BIT_QUEUED = 0x1L;
    private static final long INIT_BIT_RUNNING = 0x2L;
    private static final long INIT_BIT_FAILED = 0x4L;
    private static final long INIT_BIT_UNQUEUED = 0x8L;
    private long initBits = 0xfL;

    private @Nullable Long queued;
    private @Nullable Long running;
    private @Nullable Long failed;
    private @Nullable Long unqueued;
    private ImmutableList.Builder<ImportQueueFailedDocumentDTO> failedDocuments = ImmutableList.builder();

    private Builder() {
    }

    /**
     * Fill a builder with attribute values from the provided {@code ImportQueueStatusResponse} instance.
     * Regular attribute values will be replaced with those from the given instance.
     * Absent optional values will not replace present values.
     * Collection elements and entries will be added, not replaced.
     * @param instance The instance from which to copy values
     * @return {@code this} builder for use in a chained invocation
     */
    @CanIgnoreReturnValue 
    public final Builder from(ImportQueueStatusResponse instance) {
      Objects.requireNonNull(instance, "instance");
      queued(instance.getQueued());
      running(instance.getRunning());
      failed(instance.getFailed());
      unqueued(instance.getUnqueued());
      addAllFailedDocuments(instance.getFailedDocuments());
      return this;
    }

    /**
     * Initializes the value for the {@link ImportQueueStatusResponse#getQueued() queued} attribute.
     * @param queued The value for queued 
     * @return {@code this} builder for use in a chained invocation
     */
    @CanIgnoreReturnValue 
    public final Builder queued(Long queued) {
      this.queued = Objects.requireNonNull(queued, "queued");
      initBits &= ~INIT_BIT_QUEUED;
      return this;
    }

    /**
     * Initializes the value for the {@link ImportQueueStatusResponse#getRunning() running} attribute.
     * @param running The value for running 
     * @return {@code this} builder for use in a chained invocation
     */
    @CanIgnoreReturnValue 
    public final Builder running(Long running) {
      this.running = Objects.requireNonNull(running, "running");
      initBits &= ~INIT_BIT_RUNNING;
      return this;
    }

    /**
     * Initializes the value for the {@link ImportQueueStatusResponse#getFailed() failed} attribute.
     * @param failed The value for failed 
     * @return {@code this} builder for use in a chained invocation
     */
    @CanIgnoreReturnValue 
    public final Builder failed(Long failed) {
      this.failed = Objects.requireNonNull(failed, "failed");
      initBits &= ~INIT_BIT_FAILED;
      return this;
    }

    /**
     * Initializes the value for the {@link ImportQueueStatusResponse#getUnqueued() unqueued} attribute.
     * @param unqueued The value for unqueued 
     * @return {@code this} builder for use in a chained invocation
     */
    @CanIgnoreReturnValue 
    public final Builder unqueued(Long unqueued) {
      this.unqueued = Objects.requireNonNull(unqueued, "unqueued");
      initBits &= ~INIT_BIT_UNQUEUED;
      return this;
    }

    /**
     * Adds one element to {@link ImportQueueStatusResponse#getFailedDocuments() failedDocuments} list.
     * @param element A failedDocuments element
     * @return {@code this} builder for use in a chained invocation
     */
    @CanIgnoreReturnValue 
    public final Builder addFailedDocuments(ImportQueueFailedDocumentDTO element) {
      this.failedDocuments.add(element);
      return this;
    }

    /**
     * Adds elements to {@link ImportQueueStatusResponse#getFailedDocuments() failedDocuments} list.
     * @param elements An array of failedDocuments elements
     * @return {@code this} builder for use in a chained invocation
     */
    @CanIgnoreReturnValue 
    public final Builder addFailedDocuments(ImportQueueFailedDocumentDTO... elements) {
      this.failedDocuments.add(elements);
      return this;
    }


    /**
     * Sets or replaces all elements for {@link ImportQueueStatusResponse#getFailedDocuments() failedDocuments} list.
     * @param elements An iterable of failedDocuments elements
     * @return {@code this} builder for use in a chained invocation
     */
    @CanIgnoreReturnValue 
    public final Builder failedDocuments(Iterable<? extends ImportQueueFailedDocumentDTO> elements) {
      this.failedDocuments = ImmutableList.builder();
      return addAllFailedDocuments(elements);
    }

    /**
     * Adds elements to {@link ImportQueueStatusResponse#getFailedDocuments() failedDocuments} list.
     * @param elements An iterable of failedDocuments elements
     * @return {@code this} builder for use in a chained invocation
     */
    @CanIgnoreReturnValue 
    public final Builder addAllFailedDocuments(Iterable<? extends ImportQueueFailedDocumentDTO> elements) {
      this.failedDocuments.addAll(elements);
      return this;
    }

    /**
     * Builds a new {@link ImmutableImportQueueStatusResponse ImmutableImportQueueStatusResponse}.
     * @return An immutable instance of ImportQueueStatusResponse
     * @throws java.lang.IllegalStateException if any required attributes are missing
     */
    public ImmutableImportQueueStatusResponse build() {
      if (initBits != 0) {
        throw new IllegalStateException(formatRequiredAttributesMessage());
      }
      return new ImmutableImportQueueStatusResponse(queued, running, failed, unqueued, failedDocuments.build());
    }

    private String formatRequiredAttributesMessage() {
      List<String> attributes = new ArrayList<>();
      if ((initBits & INIT_BIT_QUEUED) != 0) attributes.add("queued");
      if ((initBits & INIT_BIT_RUNNING) != 0) attributes.add("running");
      if ((initBits & INIT_BIT_FAILED) != 0) attributes.add("failed");
      if ((initBits & INIT_BIT_UNQUEUED) != 0) attributes.add("unqueued");
      return "Cannot build ImportQueueStatusResponse, some of required attributes are not set " + attributes;
    }
  }
}
