package be.seldetor.emr.dto.java.communication;

import be.seldetor.emr.dto.javafx.FXConsent;

import com.google.common.base.MoreObjects;
import com.google.common.collect.ImmutableList;
import com.google.common.collect.ImmutableSet;
import com.google.errorprone.annotations.CanIgnoreReturnValue;

import java.io.File;
import java.util.Objects;

import javax.annotation.CheckReturnValue;
import javax.annotation.Nullable;
import javax.annotation.ParametersAreNonnullByDefault;
import javax.annotation.concurrent.Immutable;
import javax.annotation.concurrent.NotThreadSafe;

import org.immutables.value.Generated;

/**
 * Immutable implementation of {@link PrintLetterResponse}.
 * <p>
 * Use the builder to create immutable instances:
 * {@code ImmutablePrintLetterResponse.builder()}.
 */
@SuppressWarnings({ "all" })
@ParametersAreNonnullByDefault
@Generated(from = "PrintLetterResponse", generator = "Immutables")
@Immutable
@CheckReturnValue
public final class ImmutablePrintLetterResponse implements PrintLetterResponse {
  private final ImmutableSet<FXConsent> deniedConsents;
  private final ImmutableList<File> files;

  private ImmutablePrintLetterResponse(
      ImmutableSet<FXConsent> deniedConsents,
      ImmutableList<File> files) {
    this.deniedConsents = deniedConsents;
    this.files = files;
  }

  /**
   * If the user has asked a consent before, and this consent was denied, this {@link FXConsent consent}
   * is included in this set.
   * @return An unmodifiable set which includes denied consents
   */
  @Override
  public ImmutableSet<FXConsent> getDeniedConsents() {
    return deniedConsents;
  }

  /**
   * The printer files, as part of the communication process
   * @return An unmodifiable list with the generated files.
   */
  @Override
  public ImmutableList<File> getFiles() {
    return files;
  }

  /**
   * Copy the current immutable object by setting a value for the {@link PrintLetterResponse#getDeniedConsents() deniedConsents} set.
   * @param elements The elements to set
   * @return A modified copy of {@code this} object
   */
  public final ImmutablePrintLetterResponse withDeniedConsents(FXConsent... elements) {
    ImmutableSet<FXConsent> newValue = ImmutableSet.copyOf(elements);
    return new ImmutablePrintLetterResponse(newValue, this.files);
  }

  /**
   * Copy the current immutable object by replacing the {@link PrintLetterResponse#getDeniedConsents() deniedConsents} set with the specified one.
   * Nulls are not permitted.
   * A tweaked instance can be the same as the original, so 'this' can be returned.
   * @param elements The elements to set and use
   * @return A modified copy of {@code this} object
   */
  public final ImmutablePrintLetterResponse withDeniedConsents(Iterable<? extends FXConsent> elements) {
    if (this.deniedConsents == elements) return this;
    ImmutableSet<FXConsent> newValue = ImmutableSet.copyOf(elements);
    return new ImmutablePrintLetterResponse(newValue, this.files);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link PrintLetterResponse#getFiles() files} list.
   * @param elements The elements to set
   * @return A modified copy of {@code this} object
   */
  public final ImmutablePrintLetterResponse withFiles(File... elements) {
    ImmutableList<File> newValue = ImmutableList.copyOf(elements);
    return new ImmutablePrintLetterResponse(this.deniedConsents, newValue);
  }

  /**
   * Copy the current immutable object by replacing the {@link PrintLetterResponse#getFiles() files} list with the specified one.
   * Nulls are not permitted.
   * A tweaked instance can be the same as the original, so 'this' can be returned.
   * @param elements The elements to set and use
   * @return A modified copy of {@code this} object
   */
  public final ImmutablePrintLetterResponse withFiles(Iterable<? extends File> elements) {
    if (this.files == elements) return this;
    ImmutableList<File> newValue = ImmutableList.copyOf(elements);
    return new ImmutablePrintLetterResponse(this.deniedConsents, newValue);
  }

  /**
   * This instance is equal to all instances of {@code ImmutablePrintLetterResponse} that have equal attribute values.
   * @return {@code true} if {@code this} is equal to {@code another} instance
   */
  @Override
  public boolean equals(@Nullable Object another) {
    if (this == another) return true;
    return another instanceof ImmutablePrintLetterResponse
        && equalTo(0, (ImmutablePrintLetterResponse) another);
  }

  private boolean equalTo(int synthetic, ImmutablePrintLetterResponse another) {
    return deniedConsents.equals(another.deniedConsents)
        && files.equals(another.files);
  }

  /**
   * Computes a hash code from attributes: {@code deniedConsents}, {@code files}.
   * @return hashCode value
   */
  @Override
  public int hashCode() {
    int h = 5381;
    h += (h << 5) + deniedConsents.hashCode();
    h += (h << 5) + files.hashCode();
    return h;
  }

  /**
   * Prints the immutable value {@code PrintLetterResponse} with attribute values.
   * @return A string representation of the value
   */
  @Override
  public String toString() {
    return MoreObjects.toStringHelper("PrintLetterResponse")
        .omitNullValues()
        .add("deniedConsents", deniedConsents)
        .add("files", files)
        .toString();
  }

  /**
   * Construct a new immutable {@code PrintLetterResponse} instance.
   * @param instance The instance to copy
   * @return A copied immutable PrintLetterResponse instance
   */
  public static ImmutablePrintLetterResponse copyOf(PrintLetterResponse instance) {
    if (instance instanceof ImmutablePrintLetterResponse) {
      return (ImmutablePrintLetterResponse) instance;
    }
    return ImmutablePrintLetterResponse.builder()
        .from(instance)
        .build();
  }

  /**
   * Creates a builder for {@link ImmutablePrintLetterResponse ImmutablePrintLetterResponse}.
   * @return A new ImmutablePrintLetterResponse builder
   */
  public static ImmutablePrintLetterResponse.Builder builder() {
    return new ImmutablePrintLetterResponse.Builder();
  }

  /**
   * Builds instances of type {@link ImmutablePrintLetterResponse ImmutablePrintLetterResponse}.
   * Initialize attributes and then invoke the {@link #build()} method to create an
   * immutable instance.
   * <p><em>{@code Builder} is not thread-safe and generally should not be stored in a field or collection,
   * but instead used immediately to create instances.</em>
   */
  @Generated(from = "PrintLetterResponse", generator = "Immutables")
  @NotThreadSafe
  public static final class Builder {
    private ImmutableSet.Builder<FXConsent> deniedConsents = ImmutableSet.builder();
    private ImmutableList.Builder<File> files = ImmutableList.builder();

    private Builder() {
    }

    /**
     * Fill a builder with attribute values from the provided {@code PrintLetterResponse} instance.
     * Collection elements and entries will be added, not replaced.
     * @param instance The instance from which to copy values
     * @return {@code this} builder for use in a chained invocation
     */
    @CanIgnoreReturnValue 
    public final Builder from(PrintLetterResponse instance) {
      Objects.requireNonNull(instance, "instance");
      addAllDeniedConsents(instance.getDeniedConsents());
      addAllFiles(instance.getFiles());
      return this;
    }

    /**
     * Adds one element to {@link PrintLetterResponse#getDeniedConsents() deniedConsents} set.
     * @param element A deniedConsents element
     * @return {@code this} builder for use in a chained invocation
     */
    @CanIgnoreReturnValue 
    public final Builder addDeniedConsents(FXConsent element) {
      this.deniedConsents.add(element);
      return this;
    }

    /**
     * Adds elements to {@link PrintLetterResponse#getDeniedConsents() deniedConsents} set.
     * @param elements An array of deniedConsents elements
     * @return {@code this} builder for use in a chained invocation
     */
    @CanIgnoreReturnValue 
    public final Builder addDeniedConsents(FXConsent... elements) {
      this.deniedConsents.add(elements);
      return this;
    }


    /**
     * Sets or replaces all elements for {@link PrintLetterResponse#getDeniedConsents() deniedConsents} set.
     * @param elements An iterable of deniedConsents elements
     * @return {@code this} builder for use in a chained invocation
     */
    @CanIgnoreReturnValue 
    public final Builder deniedConsents(Iterable<? extends FXConsent> elements) {
      this.deniedConsents = ImmutableSet.builder();
      return addAllDeniedConsents(elements);
    }

    /**
     * Adds elements to {@link PrintLetterResponse#getDeniedConsents() deniedConsents} set.
     * @param elements An iterable of deniedConsents elements
     * @return {@code this} builder for use in a chained invocation
     */
    @CanIgnoreReturnValue 
    public final Builder addAllDeniedConsents(Iterable<? extends FXConsent> elements) {
      this.deniedConsents.addAll(elements);
      return this;
    }

    /**
     * Adds one element to {@link PrintLetterResponse#getFiles() files} list.
     * @param element A files element
     * @return {@code this} builder for use in a chained invocation
     */
    @CanIgnoreReturnValue 
    public final Builder addFiles(File element) {
      this.files.add(element);
      return this;
    }

    /**
     * Adds elements to {@link PrintLetterResponse#getFiles() files} list.
     * @param elements An array of files elements
     * @return {@code this} builder for use in a chained invocation
     */
    @CanIgnoreReturnValue 
    public final Builder addFiles(File... elements) {
      this.files.add(elements);
      return this;
    }


    /**
     * Sets or replaces all elements for {@link PrintLetterResponse#getFiles() files} list.
     * @param elements An iterable of files elements
     * @return {@code this} builder for use in a chained invocation
     */
    @CanIgnoreReturnValue 
    public final Builder files(Iterable<? extends File> elements) {
      this.files = ImmutableList.builder();
      return addAllFiles(elements);
    }

    /**
     * Adds elements to {@link PrintLetterResponse#getFiles() files} list.
     * @param elements An iterable of files elements
     * @return {@code this} builder for use in a chained invocation
     */
    @CanIgnoreReturnValue 
    public final Builder addAllFiles(Iterable<? extends File> elements) {
      this.files.addAll(elements);
      return this;
    }

    /**
     * Builds a new {@link ImmutablePrintLetterResponse ImmutablePrintLetterResponse}.
     * @return An immutable instance of PrintLetterResponse
     */
    public ImmutablePrintLetterResponse build() {
      return new ImmutablePrintLetterResponse(deniedConsents.build(), files.build());
    }
  }
}
