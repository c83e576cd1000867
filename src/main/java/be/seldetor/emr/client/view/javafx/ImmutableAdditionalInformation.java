package be.seldetor.emr.client.view.javafx;

import com.google.common.base.MoreObjects;
import com.google.errorprone.annotations.CanIgnoreReturnValue;

import jakarta.annotation.Nullable;

import java.util.List;
import java.util.Objects;
import java.util.Optional;

import javax.annotation.CheckReturnValue;
import javax.annotation.ParametersAreNonnullByDefault;
import javax.annotation.concurrent.Immutable;
import javax.annotation.concurrent.NotThreadSafe;

import org.immutables.value.Generated;

/**
 * Immutable implementation of {@link AdditionalInformation}.
 * <p>
 * Use the builder to create immutable instances:
 * {@code ImmutableAdditionalInformation.builder()}.
 */
@Generated(from = "FXFhirLabContentDetailsPane.AdditionalInformation", generator = "Immutables")
@Immutable
@CheckReturnValue
@ParametersAreNonnullByDefault
@SuppressWarnings({"all"})
public final class ImmutableAdditionalInformation
    extends FXFhirLabContentDetailsPane.AdditionalInformation {
  private final @Nullable MultiStringBinding authorBinding;
  private final @Nullable MultiStringBinding ownerBinding;
  private final @Nullable MultiStringBinding statusBinding;
  private final @Nullable MultiStringBinding helenaPublishDateBinding;
  private final Optional<List<FXFhirLabContentDetailsPane.LinkInfo>> links;

  private ImmutableAdditionalInformation(Builder builder) {
    this.authorBinding = builder.authorBinding;
    this.ownerBinding = builder.ownerBinding;
    this.statusBinding = builder.statusBinding;
    this.helenaPublishDateBinding = builder.helenaPublishDateBinding;
    if (builder.links != null) {
      this.links = builder.links;
    } else {
      this.links = Objects.requireNonNull(super.getLinks(), "links");
    }
  }

  private ImmutableAdditionalInformation(
      @Nullable MultiStringBinding authorBinding,
      @Nullable MultiStringBinding ownerBinding,
      @Nullable MultiStringBinding statusBinding,
      @Nullable MultiStringBinding helenaPublishDateBinding,
      Optional<List<FXFhirLabContentDetailsPane.LinkInfo>> links) {
    this.authorBinding = authorBinding;
    this.ownerBinding = ownerBinding;
    this.statusBinding = statusBinding;
    this.helenaPublishDateBinding = helenaPublishDateBinding;
    this.links = links;
  }

  /**
   * @return The value of the {@code authorBinding} attribute
   */
  @Override
  public @Nullable MultiStringBinding getAuthorBinding() {
    return authorBinding;
  }

  /**
   * @return The value of the {@code ownerBinding} attribute
   */
  @Override
  public @Nullable MultiStringBinding getOwnerBinding() {
    return ownerBinding;
  }

  /**
   * @return The value of the {@code statusBinding} attribute
   */
  @Override
  public @Nullable MultiStringBinding getStatusBinding() {
    return statusBinding;
  }

  /**
   * @return The value of the {@code helenaPublishDateBinding} attribute
   */
  @Override
  public @Nullable MultiStringBinding getHelenaPublishDateBinding() {
    return helenaPublishDateBinding;
  }

  /**
   * @return The value of the {@code links} attribute
   */
  @Override
  public Optional<List<FXFhirLabContentDetailsPane.LinkInfo>> getLinks() {
    return links;
  }

  /**
   * Copy the current immutable object by setting a <i>nullable</i> value for the {@link AdditionalInformation#getAuthorBinding() authorBinding} attribute.
   * A shallow reference equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for authorBinding (can be {@code null})
   * @return A modified copy of the {@code this} object
   */
  public final ImmutableAdditionalInformation withAuthorBinding(@Nullable MultiStringBinding value) {
    if (this.authorBinding == value) return this;
    return new ImmutableAdditionalInformation(value, this.ownerBinding, this.statusBinding, this.helenaPublishDateBinding, this.links);
  }

  /**
   * Copy the current immutable object by setting a <i>nullable</i> value for the {@link AdditionalInformation#getOwnerBinding() ownerBinding} attribute.
   * A shallow reference equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for ownerBinding (can be {@code null})
   * @return A modified copy of the {@code this} object
   */
  public final ImmutableAdditionalInformation withOwnerBinding(@Nullable MultiStringBinding value) {
    if (this.ownerBinding == value) return this;
    return new ImmutableAdditionalInformation(this.authorBinding, value, this.statusBinding, this.helenaPublishDateBinding, this.links);
  }

  /**
   * Copy the current immutable object by setting a <i>nullable</i> value for the {@link AdditionalInformation#getStatusBinding() statusBinding} attribute.
   * A shallow reference equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for statusBinding (can be {@code null})
   * @return A modified copy of the {@code this} object
   */
  public final ImmutableAdditionalInformation withStatusBinding(@Nullable MultiStringBinding value) {
    if (this.statusBinding == value) return this;
    return new ImmutableAdditionalInformation(this.authorBinding, this.ownerBinding, value, this.helenaPublishDateBinding, this.links);
  }

  /**
   * Copy the current immutable object by setting a <i>nullable</i> value for the {@link AdditionalInformation#getHelenaPublishDateBinding() helenaPublishDateBinding} attribute.
   * A shallow reference equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for helenaPublishDateBinding (can be {@code null})
   * @return A modified copy of the {@code this} object
   */
  public final ImmutableAdditionalInformation withHelenaPublishDateBinding(@Nullable MultiStringBinding value) {
    if (this.helenaPublishDateBinding == value) return this;
    return new ImmutableAdditionalInformation(this.authorBinding, this.ownerBinding, this.statusBinding, value, this.links);
  }

  /**
   * Copy the current immutable object by replacing the {@link AdditionalInformation#getLinks() links} attribute with the specified value.
   * A value equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for links
   * @return A modified copy of the {@code this} object
   */
  public final ImmutableAdditionalInformation withLinks(Optional<List<FXFhirLabContentDetailsPane.LinkInfo>> value) {
    Optional<List<FXFhirLabContentDetailsPane.LinkInfo>> newValue = Objects.requireNonNull(value, "links");
    if (this.links.equals(newValue)) return this;
    return new ImmutableAdditionalInformation(this.authorBinding, this.ownerBinding, this.statusBinding, this.helenaPublishDateBinding, newValue);
  }

  /**
   * This instance is equal to all instances of {@code ImmutableAdditionalInformation} that have equal attribute values.
   * @return {@code true} if {@code this} is equal to {@code another} instance
   */
  @Override
  public boolean equals(@javax.annotation.Nullable Object another) {
    if (this == another) return true;
    return another instanceof ImmutableAdditionalInformation
        && equalTo(0, (ImmutableAdditionalInformation) another);
  }

  private boolean equalTo(int synthetic, ImmutableAdditionalInformation another) {
    return Objects.equals(authorBinding, another.authorBinding)
        && Objects.equals(ownerBinding, another.ownerBinding)
        && Objects.equals(statusBinding, another.statusBinding)
        && Objects.equals(helenaPublishDateBinding, another.helenaPublishDateBinding)
        && links.equals(another.links);
  }

  /**
   * Computes a hash code from attributes: {@code authorBinding}, {@code ownerBinding}, {@code statusBinding}, {@code helenaPublishDateBinding}, {@code links}.
   * @return hashCode value
   */
  @Override
  public int hashCode() {
    int h = 5381;
    h += (h << 5) + Objects.hashCode(authorBinding);
    h += (h << 5) + Objects.hashCode(ownerBinding);
    h += (h << 5) + Objects.hashCode(statusBinding);
    h += (h << 5) + Objects.hashCode(helenaPublishDateBinding);
    h += (h << 5) + links.hashCode();
    return h;
  }

  /**
   * Prints the immutable value {@code AdditionalInformation} with attribute values.
   * @return A string representation of the value
   */
  @Override
  public String toString() {
    return MoreObjects.toStringHelper("AdditionalInformation")
        .omitNullValues()
        .add("authorBinding", authorBinding)
        .add("ownerBinding", ownerBinding)
        .add("statusBinding", statusBinding)
        .add("helenaPublishDateBinding", helenaPublishDateBinding)
        .add("links", links)
        .toString();
  }

  /**
   * Creates an immutable copy of a {@link AdditionalInformation} value.
   * Uses accessors to get values to initialize the new immutable instance.
   * If an instance is already immutable, it is returned as is.
   * @param instance The instance to copy
   * @return A copied immutable AdditionalInformation instance
   */
  public static ImmutableAdditionalInformation copyOf(FXFhirLabContentDetailsPane.AdditionalInformation instance) {
    if (instance instanceof ImmutableAdditionalInformation) {
      return (ImmutableAdditionalInformation) instance;
    }
    return ImmutableAdditionalInformation.builder()
        .from(instance)
        .build();
  }

  /**
   * Creates a builder for {@link ImmutableAdditionalInformation ImmutableAdditionalInformation}.
   * <pre>
   * ImmutableAdditionalInformation.builder()
   *    .authorBinding(MultiStringBinding | null) // nullable {@link AdditionalInformation#getAuthorBinding() authorBinding}
   *    .ownerBinding(MultiStringBinding | null) // nullable {@link AdditionalInformation#getOwnerBinding() ownerBinding}
   *    .statusBinding(MultiStringBinding | null) // nullable {@link AdditionalInformation#getStatusBinding() statusBinding}
   *    .helenaPublishDateBinding(MultiStringBinding | null) // nullable {@link AdditionalInformation#getHelenaPublishDateBinding() helenaPublishDateBinding}
   *    .links(Optional&lt;List&lt;FXFhirLabContentDetailsPane.LinkInfo&gt;&gt;) // {@link AdditionalInformation#getLinks() links}
   *    .build();
   * </pre>
   * @return A new ImmutableAdditionalInformation builder
   */
  public static ImmutableAdditionalInformation.Builder builder() {
    return new ImmutableAdditionalInformation.Builder();
  }

  /**
   * Builds instances of type {@link ImmutableAdditionalInformation ImmutableAdditionalInformation}.
   * Initialize attributes and then invoke the {@link #build()} method to create an
   * immutable instance.
   * <p><em>{@code Builder} is not thread-safe and generally should not be stored in a field or collection,
   * but instead used immediately to create instances.</em>
   */
  @Generated(from = "FXFhirLabContentDetailsPane.AdditionalInformation", generator = "Immutables")
  @NotThreadSafe
  public static final class Builder {
    private @Nullable MultiStringBinding authorBinding;
    private @Nullable MultiStringBinding ownerBinding;
    private @Nullable MultiStringBinding statusBinding;
    private @Nullable MultiStringBinding helenaPublishDateBinding;
    private @Nullable Optional<List<FXFhirLabContentDetailsPane.LinkInfo>> links;

    private Builder() {
    }

    /**
     * Fill a builder with attribute values from the provided {@code AdditionalInformation} instance.
     * Regular attribute values will be replaced with those from the given instance.
     * Absent optional values will not replace present values.
     */
    @CanIgnoreReturnValue
    public final Builder from(FXFhirLabContentDetailsPane.AdditionalInformation instance) {
      Objects.requireNonNull(instance, "instance");
      @Nullable MultiStringBinding authorBindingValue = instance.getAuthorBinding();
      if (authorBindingValue != null) {
        authorBinding(authorBindingValue);
      }
      @Nullable MultiStringBinding ownerBindingValue = instance.getOwnerBinding();
      if (ownerBindingValue != null) {
        ownerBinding(ownerBindingValue);
      }
      @Nullable MultiStringBinding statusBindingValue = instance.getStatusBinding();
      if (statusBindingValue != null) {
        statusBinding(statusBindingValue);
      }
      @Nullable MultiStringBinding helenaPublishDateBindingValue = instance.getHelenaPublishDateBinding();
      if (helenaPublishDateBindingValue != null) {
        helenaPublishDateBinding(helenaPublishDateBindingValue);
      }
      links(instance.getLinks());
      return this;
    }

    /**
     * Initializes the value for the {@link AdditionalInformation#getAuthorBinding() authorBinding} attribute.
     * @param authorBinding The value for authorBinding (can be {@code null})
     * @return {@code this} builder for use in a chained invocation
     */
    @CanIgnoreReturnValue 
    public final Builder authorBinding(@Nullable MultiStringBinding authorBinding) {
      this.authorBinding = authorBinding;
      return this;
    }

    /**
     * Initializes the value for the {@link AdditionalInformation#getOwnerBinding() ownerBinding} attribute.
     * @param ownerBinding The value for ownerBinding (can be {@code null})
     * @return {@code this} builder for use in a chained invocation
     */
    @CanIgnoreReturnValue 
    public final Builder ownerBinding(@Nullable MultiStringBinding ownerBinding) {
      this.ownerBinding = ownerBinding;
      return this;
    }

    /**
     * Initializes the value for the {@link AdditionalInformation#getStatusBinding() statusBinding} attribute.
     * @param statusBinding The value for statusBinding (can be {@code null})
     * @return {@code this} builder for use in a chained invocation
     */
    @CanIgnoreReturnValue 
    public final Builder statusBinding(@Nullable MultiStringBinding statusBinding) {
      this.statusBinding = statusBinding;
      return this;
    }

    /**
     * Initializes the value for the {@link AdditionalInformation#getHelenaPublishDateBinding() helenaPublishDateBinding} attribute.
     * @param helenaPublishDateBinding The value for helenaPublishDateBinding (can be {@code null})
     * @return {@code this} builder for use in a chained invocation
     */
    @CanIgnoreReturnValue 
    public final Builder helenaPublishDateBinding(@Nullable MultiStringBinding helenaPublishDateBinding) {
      this.helenaPublishDateBinding = helenaPublishDateBinding;
      return this;
    }

    /**
     * Initializes the value for the {@link AdditionalInformation#getLinks() links} attribute.
     * @param links The value for links 
     * @return {@code this} builder for use in a chained invocation
     */
    @CanIgnoreReturnValue 
    public final Builder links(Optional<List<FXFhirLabContentDetailsPane.LinkInfo>> links) {
      this.links = Objects.requireNonNull(links, "links");
      return this;
    }

    /**
     * Builds a new {@link ImmutableAdditionalInformation ImmutableAdditionalInformation}.
     * @return An immutable instance of AdditionalInformation
     */
    public ImmutableAdditionalInformation build() {
      return new ImmutableAdditionalInformation(this);
    }
  }
}
