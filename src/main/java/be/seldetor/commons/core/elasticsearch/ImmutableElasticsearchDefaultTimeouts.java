package be.seldetor.commons.core.elasticsearch;

import com.google.errorprone.annotations.CanIgnoreReturnValue;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import javax.annotation.CheckReturnValue;
import javax.annotation.Nullable;
import javax.annotation.ParametersAreNonnullByDefault;
import javax.annotation.concurrent.Immutable;

import org.immutables.value.Generated;

@CheckReturnValue
@Immutable
@ParametersAreNonnullByDefault
@Generated(from = "ElasticsearchDefaultTimeouts", generator = "Immutables")
public final class ImmutableElasticsearchDefaultTimeouts
    implements ElasticsearchDefaultTimeouts {
  private final Duration indexExistsTimeout;
  private final Duration deleteIndexTimeout;
  private final Duration configureIndexTimeout;
  private final Duration searchTimeout;
  private final Duration countTimeout;
  private final Duration bulkTimeout;
  private final Duration deleteDocumentsByQueryTimeout;

  private ImmutableElasticsearchDefaultTimeouts(
      Duration indexExistsTimeout,
      Duration deleteIndexTimeout,
      Duration configureIndexTimeout,
      Duration searchTimeout,
      Duration countTimeout,
      Duration bulkTimeout,
      Duration deleteDocumentsByQueryTimeout) {
    this.indexExistsTimeout = Objects.requireNonNull(indexExistsTimeout, "indexExistsTimeout");
    this.deleteIndexTimeout = Objects.requireNonNull(deleteIndexTimeout, "deleteIndexTimeout");
    this.configureIndexTimeout = Objects.requireNonNull(configureIndexTimeout, "configureIndexTimeout");
    this.searchTimeout = Objects.requireNonNull(searchTimeout, "searchTimeout");
    this.countTimeout = Objects.requireNonNull(countTimeout, "countTimeout");
    this.bulkTimeout = Objects.requireNonNull(bulkTimeout, "bulkTimeout");
    this.deleteDocumentsByQueryTimeout = Objects.requireNonNull(deleteDocumentsByQueryTimeout, "deleteDocumentsByQueryTimeout");
  }

  private ImmutableElasticsearchDefaultTimeouts(
      ImmutableElasticsearchDefaultTimeouts original,
      Duration indexExistsTimeout,
      Duration deleteIndexTimeout,
      Duration configureIndexTimeout,
      Duration searchTimeout,
      Duration countTimeout,
      Duration bulkTimeout,
      Duration deleteDocumentsByQueryTimeout) {
    this.indexExistsTimeout = indexExistsTimeout;
    this.deleteIndexTimeout = deleteIndexTimeout;
    this.configureIndexTimeout = configureIndexTimeout;
    this.searchTimeout = searchTimeout;
    this.countTimeout = countTimeout;
    this.bulkTimeout = bulkTimeout;
    this.deleteDocumentsByQueryTimeout = deleteDocumentsByQueryTimeout;
  }

  /**
   * @return The value of the {@code indexExistsTimeout} attribute
   */
  @Override
  public Duration getIndexExistsTimeout() {
    return indexExistsTimeout;
  }

  /**
   * @return The value of the {@code deleteIndexTimeout} attribute
   */
  @Override
  public Duration getDeleteIndexTimeout() {
    return deleteIndexTimeout;
  }

  /**
   * @return The value of the {@code configureIndexTimeout} attribute
   */
  @Override
  public Duration getConfigureIndexTimeout() {
    return configureIndexTimeout;
  }

  /**
   * @return The value of the {@code searchTimeout} attribute
   */
  @Override
  public Duration getSearchTimeout() {
    return searchTimeout;
  }

  /**
   * @return The value of the {@code countTimeout} attribute
   */
  @Override
  public Duration getCountTimeout() {
    return countTimeout;
  }

  /**
   * @return The value of the {@code bulkTimeout} attribute
   */
  @Override
  public Duration getBulkTimeout() {
    return bulkTimeout;
  }

  /**
   * @return The value of the {@code deleteDocumentsByQueryTimeout} attribute
   */
  @Override
  public Duration getDeleteDocumentsByQueryTimeout() {
    return deleteDocumentsByQueryTimeout;
  }

  /**
   * Copy the current immutable object by setting a value for the {@link ElasticsearchDefaultTimeouts#getIndexExistsTimeout() indexExistsTimeout} attribute.
   * A reference equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for indexExistsTimeout
   * @return A modified copy of the {@code this} object
   */
  public final ImmutableElasticsearchDefaultTimeouts withIndexExistsTimeout(Duration value) {
    if (this.indexExistsTimeout == value) return this;
    Duration newValue = Objects.requireNonNull(value, "indexExistsTimeout");
    return new ImmutableElasticsearchDefaultTimeouts(
        this,
        newValue,
        this.deleteIndexTimeout,
        this.configureIndexTimeout,
        this.searchTimeout,
        this.countTimeout,
        this.bulkTimeout,
        this.deleteDocumentsByQueryTimeout);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link ElasticsearchDefaultTimeouts#getDeleteIndexTimeout() deleteIndexTimeout} attribute.
   * A reference equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for deleteIndexTimeout
   * @return A modified copy of the {@code this} object
   */
  public final ImmutableElasticsearchDefaultTimeouts withDeleteIndexTimeout(Duration value) {
    if (this.deleteIndexTimeout == value) return this;
    Duration newValue = Objects.requireNonNull(value, "deleteIndexTimeout");
    return new ImmutableElasticsearchDefaultTimeouts(
        this,
        this.indexExistsTimeout,
        newValue,
        this.configureIndexTimeout,
        this.searchTimeout,
        this.countTimeout,
        this.bulkTimeout,
        this.deleteDocumentsByQueryTimeout);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link ElasticsearchDefaultTimeouts#getConfigureIndexTimeout() configureIndexTimeout} attribute.
   * A reference equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for configureIndexTimeout
   * @return A modified copy of the {@code this} object
   */
  public final ImmutableElasticsearchDefaultTimeouts withConfigureIndexTimeout(Duration value) {
    if (this.configureIndexTimeout == value) return this;
    Duration newValue = Objects.requireNonNull(value, "configureIndexTimeout");
    return new ImmutableElasticsearchDefaultTimeouts(
        this,
        this.indexExistsTimeout,
        this.deleteIndexTimeout,
        newValue,
        this.searchTimeout,
        this.countTimeout,
        this.bulkTimeout,
        this.deleteDocumentsByQueryTimeout);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link ElasticsearchDefaultTimeouts#getSearchTimeout() searchTimeout} attribute.
   * A reference equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for searchTimeout
   * @return A modified copy of the {@code this} object
   */
  public final ImmutableElasticsearchDefaultTimeouts withSearchTimeout(Duration value) {
    if (this.searchTimeout == value) return this;
    Duration newValue = Objects.requireNonNull(value, "searchTimeout");
    return new ImmutableElasticsearchDefaultTimeouts(
        this,
        this.indexExistsTimeout,
        this.deleteIndexTimeout,
        this.configureIndexTimeout,
        newValue,
        this.countTimeout,
        this.bulkTimeout,
        this.deleteDocumentsByQueryTimeout);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link ElasticsearchDefaultTimeouts#getCountTimeout() countTimeout} attribute.
   * A reference equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for countTimeout
   * @return A modified copy of the {@code this} object
   */
  public final ImmutableElasticsearchDefaultTimeouts withCountTimeout(Duration value) {
    if (this.countTimeout == value) return this;
    Duration newValue = Objects.requireNonNull(value, "countTimeout");
    return new ImmutableElasticsearchDefaultTimeouts(
        this,
        this.indexExistsTimeout,
        this.deleteIndexTimeout,
        this.configureIndexTimeout,
        this.searchTimeout,
        newValue,
        this.bulkTimeout,
        this.deleteDocumentsByQueryTimeout);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link ElasticsearchDefaultTimeouts#getBulkTimeout() bulkTimeout} attribute.
   * A reference equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for bulkTimeout
   * @return A modified copy of the {@code this} object
   */
  public final ImmutableElasticsearchDefaultTimeouts withBulkTimeout(Duration value) {
    if (this.bulkTimeout == value) return this;
    Duration newValue = Objects.requireNonNull(value, "bulkTimeout");
    return new ImmutableElasticsearchDefaultTimeouts(
        this,
        this.indexExistsTimeout,
        this.deleteIndexTimeout,
        this.configureIndexTimeout,
        this.searchTimeout,
        this.countTimeout,
        newValue,
        this.deleteDocumentsByQueryTimeout);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link ElasticsearchDefaultTimeouts#getDeleteDocumentsByQueryTimeout() deleteDocumentsByQueryTimeout} attribute.
   * A reference equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for deleteDocumentsByQueryTimeout
   * @return A modified copy of the {@code this} object
   */
  public final ImmutableElasticsearchDefaultTimeouts withDeleteDocumentsByQueryTimeout(Duration value) {
    if (this.deleteDocumentsByQueryTimeout == value) return this;
    Duration newValue = Objects.requireNonNull(value, "deleteDocumentsByQueryTimeout");
    return new ImmutableElasticsearchDefaultTimeouts(
        this,
        this.indexExistsTimeout,
        this.deleteIndexTimeout,
        this.configureIndexTimeout,
        this.searchTimeout,
        this.countTimeout,
        this.bulkTimeout,
        newValue);
  }

  /**
   * This instance is equal to all instances of {@code ImmutableElasticsearchDefaultTimeouts} that have equal attribute values.
   * @return {@code true} if {@code this} is equal to {@code another} instance
   */
  @Override
  public boolean equals(@Nullable Object another) {
    if (this == another) return true;
    return another instanceof ImmutableElasticsearchDefaultTimeouts
        && equalsByValue((ImmutableElasticsearchDefaultTimeouts) another);
  }

  private boolean equalsByValue(ImmutableElasticsearchDefaultTimeouts another) {
    return indexExistsTimeout.equals(another.indexExistsTimeout)
        && deleteIndexTimeout.equals(another.deleteIndexTimeout)
        && configureIndexTimeout.equals(another.configureIndexTimeout)
        && searchTimeout.equals(another.searchTimeout)
        && countTimeout.equals(another.countTimeout)
        && bulkTimeout.equals(another.bulkTimeout)
        && deleteDocumentsByQueryTimeout.equals(another.deleteDocumentsByQueryTimeout);
  }

  /**
   * Returns a constant-time hashcode for this object. The hashcode is
   * generated using non-transient fields that are used in an {@link #equals(Object)} method check.
   * @return hashcode value
   */
  @Override
  public int hashCode() {
    int h = 5381;
    h += (h << 5) + indexExistsTimeout.hashCode();
    h += (h << 5) + deleteIndexTimeout.hashCode();
    h += (h << 5) + configureIndexTimeout.hashCode();
    h += (h << 5) + searchTimeout.hashCode();
    h += (h << 5) + countTimeout.hashCode();
    h += (h << 5) + bulkTimeout.hashCode();
    h += (h << 5) + deleteDocumentsByQueryTimeout.hashCode();
    return h;
  }

  /**
   * Prints the immutable value {@code ElasticsearchDefaultTimeouts} with attribute values.
   * @return A string representation of the value
   */
  @Override
  public String toString() {
    return "ElasticsearchDefaultTimeouts{"
        + "indexExistsTimeout=" + indexExistsTimeout
        + ", deleteIndexTimeout=" + deleteIndexTimeout
        + ", configureIndexTimeout=" + configureIndexTimeout
        + ", searchTimeout=" + searchTimeout
        + ", countTimeout=" + countTimeout
        + ", bulkTimeout=" + bulkTimeout
        + ", deleteDocumentsByQueryTimeout=" + deleteDocumentsByQueryTimeout
        + "}";
  }

  /**
   * Construct a new immutable {@code ElasticsearchDefaultTimeouts} instance.
  * @param indexExistsTimeout The value for the {@code indexExistsTimeout} attribute
  * @param deleteIndexTimeout The value for the {@code deleteIndexTimeout} attribute
  * @param configureIndexTimeout The value for the {@code configureIndexTimeout} attribute
  * @param searchTimeout The value for the {@code searchTimeout} attribute
  * @param countTimeout The value for the {@code countTimeout} attribute
  * @param bulkTimeout The value for the {@code bulkTimeout} attribute
  * @param deleteDocumentsByQueryTimeout The value for the {@code deleteDocumentsByQueryTimeout} attribute
   * @return An immutable ElasticsearchDefaultTimeouts instance
   */
  public static ImmutableElasticsearchDefaultTimeouts of(Duration indexExistsTimeout, Duration deleteIndexTimeout, Duration configureIndexTimeout, Duration searchTimeout, Duration countTimeout, Duration bulkTimeout, Duration deleteDocumentsByQueryTimeout) {
    return new ImmutableElasticsearchDefaultTimeouts(indexExistsTimeout, deleteIndexTimeout, configureIndexTimeout, searchTimeout, countTimeout, bulkTimeout, deleteDocumentsByQueryTimeout);
  }

  /**
   * Creates an immutable copy of a {@link ElasticsearchDefaultTimeouts} value.
   * Uses accessors to get values to initialize the new immutable instance.
   * If an instance is already immutable, it is returned as is.
   * @param instance The instance to copy
   * @return A copied immutable ElasticsearchDefaultTimeouts instance
   */
  public static ImmutableElasticsearchDefaultTimeouts copyOf(ElasticsearchDefaultTimeouts instance) {
    if (instance instanceof ImmutableElasticsearchDefaultTimeouts) {
      return (ImmutableElasticsearchDefaultTimeouts) instance;
    }
    return ImmutableElasticsearchDefaultTimeouts.builder()
        .indexExistsTimeout(instance.getIndexExistsTimeout())
        .deleteIndexTimeout(instance.getDeleteIndexTimeout())
        .configureIndexTimeout(instance.getConfigureIndexTimeout())
        .searchTimeout(instance.getSearchTimeout())
        .countTimeout(instance.getCountTimeout())
        .bulkTimeout(instance.getBulkTimeout())
        .deleteDocumentsByQueryTimeout(instance.getDeleteDocumentsByQueryTimeout())
        .build();
  }

  /**
   * Creates a builder for {@link ImmutableElasticsearchDefaultTimeouts ImmutableElasticsearchDefaultTimeouts}.
   * <pre>
   * ImmutableElasticsearchDefaultTimeouts.builder()
   *    .indexExistsTimeout(java.time.Duration) // required {@link ElasticsearchDefaultTimeouts#getIndexExistsTimeout() indexExistsTimeout}
   *    .deleteIndexTimeout(java.time.Duration) // required {@link ElasticsearchDefaultTimeouts#getDeleteIndexTimeout() deleteIndexTimeout}
   *    .configureIndexTimeout(java.time.Duration) // required {@link ElasticsearchDefaultTimeouts#getConfigureIndexTimeout() configureIndexTimeout}
   *    .searchTimeout(java.time.Duration) // required {@link ElasticsearchDefaultTimeouts#getSearchTimeout() searchTimeout}
   *    .countTimeout(java.time.Duration) // required {@link ElasticsearchDefaultTimeouts#getCountTimeout() countTimeout}
   *    .bulkTimeout(java.time.Duration) // required {@link ElasticsearchDefaultTimeouts#getBulkTimeout() bulkTimeout}
   *    .deleteDocumentsByQueryTimeout(java.time.Duration) // required {@link ElasticsearchDefaultTimeouts#getDeleteDocumentsByQueryTimeout() deleteDocumentsByQueryTimeout}
   *    .build();
   * </pre>
   * @return A new ImmutableElasticsearchDefaultTimeouts builder
   */
  public static IndexExistsTimeoutBuildStage builder() {
    return new ImmutableElasticsearchDefaultTimeouts.Builder();
  }

  /**
   * Builds instances of type {@link ImmutableElasticsearchDefaultTimeouts ImmutableElasticsearchDefaultTimeouts}.
   * Initialize attributes and then invoke the {@link #build()} method to create an
   * immutable instance.
   * <p><em>{@code Builder} is not thread-safe and generally should not be stored in a field or collection,
   * but instead used immediately to create instances.</em>
   */
  @Generated(from = "ElasticsearchDefaultTimeouts", generator = "Immutables")
  public static final class Builder implements IndexExistsTimeoutBuildStage, DeleteIndexTimeoutBuildStage, ConfigureIndexTimeoutBuildStage, SearchTimeoutBuildStage, CountTimeoutBuildStage, BulkTimeoutBuildStage, DeleteDocumentsByQueryTimeoutBuildStage, BuildFinal {
    private static final long INIT_BIT_INDEX_EXISTS_TIMEOUT = 0x1L;
    private static final long INIT_BIT_DELETE_INDEX_TIMEOUT = 0x2L;
    private static final long INIT_BIT_CONFIGURE_INDEX_TIMEOUT = 0x4L;
    private static final long INIT_BIT_SEARCH_TIMEOUT = 0x8L;
    private static final long INIT_BIT_COUNT_TIMEOUT = 0x10L;
    private static final long INIT_BIT_BULK_TIMEOUT = 0x20L;
    private static final long INIT_BIT_DELETE_DOCUMENTS_BY_QUERY_TIMEOUT = 0x40L;
    private long initBits = 0x7fL;

    private @Nullable Duration indexExistsTimeout;
    private @Nullable Duration deleteIndexTimeout;
    private @Nullable Duration configureIndexTimeout;
    private @Nullable Duration searchTimeout;
    private @Nullable Duration countTimeout;
    private @Nullable Duration bulkTimeout;
    private @Nullable Duration deleteDocumentsByQueryTimeout;

    private Builder() {
    }

    /**
     * Initializes the value for the {@link ElasticsearchDefaultTimeouts#getIndexExistsTimeout() indexExistsTimeout} attribute.
     * @param indexExistsTimeout The value for indexExistsTimeout 
     * @return {@code this} builder for chained invocation
     */
    @CanIgnoreReturnValue
    @Override
    public final Builder indexExistsTimeout(Duration indexExistsTimeout) {
      checkNotIsSet(indexExistsTimeoutIsSet(), "indexExistsTimeout");
      this.indexExistsTimeout = Objects.requireNonNull(indexExistsTimeout, "indexExistsTimeout");
      initBits &= ~INIT_BIT_INDEX_EXISTS_TIMEOUT;
      return this;
    }

    /**
     * Initializes the value for the {@link ElasticsearchDefaultTimeouts#getDeleteIndexTimeout() deleteIndexTimeout} attribute.
     * @param deleteIndexTimeout The value for deleteIndexTimeout 
     * @return {@code this} builder for chained invocation
     */
    @CanIgnoreReturnValue
    @Override
    public final Builder deleteIndexTimeout(Duration deleteIndexTimeout) {
      checkNotIsSet(deleteIndexTimeoutIsSet(), "deleteIndexTimeout");
      this.deleteIndexTimeout = Objects.requireNonNull(deleteIndexTimeout, "deleteIndexTimeout");
      initBits &= ~INIT_BIT_DELETE_INDEX_TIMEOUT;
      return this;
    }

    /**
     * Initializes the value for the {@link ElasticsearchDefaultTimeouts#getConfigureIndexTimeout() configureIndexTimeout} attribute.
     * @param configureIndexTimeout The value for configureIndexTimeout 
     * @return {@code this} builder for chained invocation
     */
    @CanIgnoreReturnValue
    @Override
    public final Builder configureIndexTimeout(Duration configureIndexTimeout) {
      checkNotIsSet(configureIndexTimeoutIsSet(), "configureIndexTimeout");
      this.configureIndexTimeout = Objects.requireNonNull(configureIndexTimeout, "configureIndexTimeout");
      initBits &= ~INIT_BIT_CONFIGURE_INDEX_TIMEOUT;
      return this;
    }

    /**
     * Initializes the value for the {@link ElasticsearchDefaultTimeouts#getSearchTimeout() searchTimeout} attribute.
     * @param searchTimeout The value for searchTimeout 
     * @return {@code this} builder for chained invocation
     */
    @CanIgnoreReturnValue
    @Override
    public final Builder searchTimeout(Duration searchTimeout) {
      checkNotIsSet(searchTimeoutIsSet(), "searchTimeout");
      this.searchTimeout = Objects.requireNonNull(searchTimeout, "searchTimeout");
      initBits &= ~INIT_BIT_SEARCH_TIMEOUT;
      return this;
    }

    /**
     * Initializes the value for the {@link ElasticsearchDefaultTimeouts#getCountTimeout() countTimeout} attribute.
     * @param countTimeout The value for countTimeout 
     * @return {@code this} builder for chained invocation
     */
    @CanIgnoreReturnValue
    @Override
    public final Builder countTimeout(Duration countTimeout) {
      checkNotIsSet(countTimeoutIsSet(), "countTimeout");
      this.countTimeout = Objects.requireNonNull(countTimeout, "countTimeout");
      initBits &= ~INIT_BIT_COUNT_TIMEOUT;
      return this;
    }

    /**
     * Initializes the value for the {@link ElasticsearchDefaultTimeouts#getBulkTimeout() bulkTimeout} attribute.
     * @param bulkTimeout The value for bulkTimeout 
     * @return {@code this} builder for chained invocation
     */
    @CanIgnoreReturnValue
    @Override
    public final Builder bulkTimeout(Duration bulkTimeout) {
      checkNotIsSet(bulkTimeoutIsSet(), "bulkTimeout");
      this.bulkTimeout = Objects.requireNonNull(bulkTimeout, "bulkTimeout");
      initBits &= ~INIT_BIT_BULK_TIMEOUT;
      return this;
    }

    /**
     * Initializes the value for the {@link ElasticsearchDefaultTimeouts#getDeleteDocumentsByQueryTimeout() deleteDocumentsByQueryTimeout} attribute.
     * @param deleteDocumentsByQueryTimeout The value for deleteDocumentsByQueryTimeout 
     * @return {@code this} builder for chained invocation
     */
    @CanIgnoreReturnValue
    @Override
    public final Builder deleteDocumentsByQueryTimeout(Duration deleteDocumentsByQueryTimeout) {
      checkNotIsSet(deleteDocumentsByQueryTimeoutIsSet(), "deleteDocumentsByQueryTimeout");
      this.deleteDocumentsByQueryTimeout = Objects.requireNonNull(deleteDocumentsByQueryTimeout, "deleteDocumentsByQueryTimeout");
      initBits &= ~INIT_BIT_DELETE_DOCUMENTS_BY_QUERY_TIMEOUT;
      return this;
    }

    /**
     * Builds a new {@link ImmutableElasticsearchDefaultTimeouts ImmutableElasticsearchDefaultTimeouts}.
     * @return An immutable instance of ElasticsearchDefaultTimeouts
     * @throws java.lang.IllegalStateException if any required attributes are missing
     */
    @Override
    public ImmutableElasticsearchDefaultTimeouts build() {
      checkRequiredAttributes();
      return new ImmutableElasticsearchDefaultTimeouts(null, indexExistsTimeout, deleteIndexTimeout, configureIndexTimeout, searchTimeout, countTimeout, bulkTimeout, deleteDocumentsByQueryTimeout);
    }

    private boolean indexExistsTimeoutIsSet() {
      return (initBits & INIT_BIT_INDEX_EXISTS_TIMEOUT) == 0;
    }

    private boolean deleteIndexTimeoutIsSet() {
      return (initBits & INIT_BIT_DELETE_INDEX_TIMEOUT) == 0;
    }

    private boolean configureIndexTimeoutIsSet() {
      return (initBits & INIT_BIT_CONFIGURE_INDEX_TIMEOUT) == 0;
    }

    private boolean searchTimeoutIsSet() {
      return (initBits & INIT_BIT_SEARCH_TIMEOUT) == 0;
    }

    private boolean countTimeoutIsSet() {
      return (initBits & INIT_BIT_COUNT_TIMEOUT) == 0;
    }

    private boolean bulkTimeoutIsSet() {
      return (initBits & INIT_BIT_BULK_TIMEOUT) == 0;
    }

    private boolean deleteDocumentsByQueryTimeoutIsSet() {
      return (initBits & INIT_BIT_DELETE_DOCUMENTS_BY_QUERY_TIMEOUT) == 0;
    }

    private static void checkNotIsSet(boolean isSet, String name) {
      if (isSet) throw new IllegalStateException("Builder of ElasticsearchDefaultTimeouts is strict, attribute is already set: ".concat(name));
    }

    private void checkRequiredAttributes() {
      if (initBits != 0) {
        throw new IllegalStateException(formatRequiredAttributesMessage());
      }
    }

    private String formatRequiredAttributesMessage() {
      List<String> attributes = new ArrayList<>();
      if (!indexExistsTimeoutIsSet()) attributes.add("indexExistsTimeout");
      if (!deleteIndexTimeoutIsSet()) attributes.add("deleteIndexTimeout");
      if (!configureIndexTimeoutIsSet()) attributes.add("configureIndexTimeout");
      if (!searchTimeoutIsSet()) attributes.add("searchTimeout");
      if (!countTimeoutIsSet()) attributes.add("countTimeout");
      if (!bulkTimeoutIsSet()) attributes.add("bulkTimeout");
      if (!deleteDocumentsByQueryTimeoutIsSet()) attributes.add("deleteDocumentsByQueryTimeout");
      return "Cannot build ElasticsearchDefaultTimeouts, some of required attributes are not set " + attributes;
    }
  }

  @Generated(from = "ElasticsearchDefaultTimeouts", generator = "Immutables")
  public interface BuildStart {
    DeleteIndexTimeoutBuildStage indexExistsTimeout(Duration indexExistsTimeout);
  }

  @Generated(from = "ElasticsearchDefaultTimeouts", generator = "Immutables")
  public interface IndexExistsTimeoutBuildStage extends BuildStart {
  }

  @Generated(from = "ElasticsearchDefaultTimeouts", generator = "Immutables")
  public interface DeleteIndexTimeoutBuildStage {
    ConfigureIndexTimeoutBuildStage deleteIndexTimeout(Duration deleteIndexTimeout);
  }

  @Generated(from = "ElasticsearchDefaultTimeouts", generator = "Immutables")
  public interface ConfigureIndexTimeoutBuildStage {
    SearchTimeoutBuildStage configureIndexTimeout(Duration configureIndexTimeout);
  }

  @Generated(from = "ElasticsearchDefaultTimeouts", generator = "Immutables")
  public interface SearchTimeoutBuildStage {
    CountTimeoutBuildStage searchTimeout(Duration searchTimeout);
  }

  @Generated(from = "ElasticsearchDefaultTimeouts", generator = "Immutables")
  public interface CountTimeoutBuildStage {
    BulkTimeoutBuildStage countTimeout(Duration countTimeout);
  }

  @Generated(from = "ElasticsearchDefaultTimeouts", generator = "Immutables")
  public interface BulkTimeoutBuildStage {
    DeleteDocumentsByQueryTimeoutBuildStage bulkTimeout(Duration bulkTimeout);
  }

  @Generated(from = "ElasticsearchDefaultTimeouts", generator = "Immutables")
  public interface DeleteDocumentsByQueryTimeoutBuildStage {
    BuildFinal deleteDocumentsByQueryTimeout(Duration deleteDocumentsByQueryTimeout);
  }

  @Generated(from = "ElasticsearchDefaultTimeouts", generator = "Immutables")
  public interface BuildFinal {
    ImmutableElasticsearchDefaultTimeouts build();
  }
}
