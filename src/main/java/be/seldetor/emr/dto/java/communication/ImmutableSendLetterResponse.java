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
 * Immutable implementation of {@link SendLetterResponse}.
 * <p>
 * Use the builder to create immutable instances:
 * {@code ImmutableSendLetterResponse.builder()}.
 */
@SuppressWarnings({ "all" })
@ParametersAreNonnullByDefault
@Generated(from = "SendLetterResponse", generator = "Immutables")
@Immutable
@CheckReturnValue
public final class ImmutableSendLetterResponse implements SendLetterResponse {
  private final ImmutableSet<FXConsent> deniedConsents;
  private final ImmutableList<File> unsentFiles;

  private ImmutableSendLetterResponse(
      ImmutableSet<FXConsent> deniedConsents,
      ImmutableList<File> unsentFiles) {
    this.deniedConsents = deniedConsents;
    this.unsentFiles = unsentFiles;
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
   * If there were files needing an electronic send, but for which there was no consent, those files are returned here.
   * Maybe this list can be of use when asking for consent of notifying the user.
   * @return An unmodifiable list with all unsent files
   */
  @Override
  public ImmutableList<File> getUnsentFiles() {
    return unsentFiles;
  }

  /**
   * Copy the current immutable object by setting a value for the {@link SendLetterResponse#getDeniedConsents() deniedConsents} set.
   * @param elements The elements to set
   * @return A modified copy of {@code this} object
   */
  public final ImmutableSendLetterResponse withDeniedConsents(FXConsent... elements) {
    ImmutableSet<FXConsent> newValue = ImmutableSet.copyOf(elements);
    return new ImmutableSendLetterResponse(newValue, this.unsentFiles);
  }

  /**
   * Copy the current immutable object by replacing the {@link SendLetterResponse#getDeniedConsents() deniedConsents} set with the specified one.
   * Nulls are not permitted.
   * A tweaked instance can be the same as the original, so 'this' can be returned.
   * @param elements The elements to set and use
   * @return A modified copy of {@code this} object
   */
  public final ImmutableSendLetterResponse withDeniedConsents(Iterable<? extends FXConsent> elements) {
    if (this.deniedConsents == elements) return this;
    ImmutableSet<FXConsent> newValue = ImmutableSet.copyOf(elements);
    return new ImmutableSendLetterResponse(newValue, this.unsentFiles);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link SendLetterResponse#getUnsentFiles() unsentFiles} list.
   * @param elements The elements to set
   * @return A modified copy of {@code this} object
   */
  public final ImmutableSendLetterResponse withUnsentFiles(File... elements) {
    ImmutableList<File> newValue = ImmutableList.copyOf(elements);
    return new ImmutableSendLetterResponse(this.deniedConsents, newValue);
  }

  /**
   * Copy the current immutable object by replacing the {@link SendLetterResponse#getUnsentFiles() unsentFiles} list with the specified one.
   * Nulls are not permitted.
   * A tweaked instance can be the same as the original, so 'this' can be returned.
   * @param elements The elements to set and use
   * @return A modified copy of {@code this} object
   */
  public final ImmutableSendLetterResponse withUnsentFiles(Iterable<? extends File> elements) {
    if (this.unsentFiles == elements) return this;
    ImmutableList<File> newValue = ImmutableList.copyOf(elements);
    return new ImmutableSendLetterResponse(this.deniedConsents, newValue);
  }

  /**
   * This instance is equal to all instances of {@code ImmutableSendLetterResponse} that have equal attribute values.
   * @return {@code true} if {@code this} is equal to {@code another} instance
   */
  @Override
  public boolean equals(@Nullable Object another) {
    if (this == another) return true;
    return another instanceof ImmutableSendLetterResponse
        && equalTo(0, (ImmutableSendLetterResponse) another);
  }

  private boolean equalTo(int synthetic, ImmutableSendLetterResponse another) {
    return deniedConsents.equals(another.deniedConsents)
        && unsentFiles.equals(another.unsentFiles);
  }

  /**
   * Computes a hash code from attributes: {@code deniedConsents}, {@code unsentFiles}.
   * @return hashCode value
   */
  @Override
  public int hashCode() {
    int h = 5381;
    h += (h << 5) + deniedConsents.hashCode();
    h += (h << 5) + unsentFiles.hashCode();
    return h;
  }

  /**
   * Prints the immutable value {@code SendLetterResponse} with attribute values.
   * @return A string representation of the value
   */
  @Override
  public String toString() {
    return MoreObjects.toStringHelper("SendLetterResponse")
        .omitNullValues()
        .add("deniedConsents", deniedConsents)
        .add("unsentFiles", unsentFiles)
        .toString();
  }

  /**
   * Construct a new immutable {@code SendLetterResponse} instance.
   * @param instance The instance to copy
   * @return A copied immutable SendLetterResponse instance
   */
  public static ImmutableSendLetterResponse copyOf(SendLetterResponse instance) {
    if (instance instanceof ImmutableSendLetterResponse) {
      return (ImmutableSendLetterResponse) instance;
    }
    return ImmutableSendLetterResponse.builder()
        .from(instance)
        .build();
  }

  /**
   * Creates a builder for {@link ImmutableSendLetterResponse ImmutableSendLetterResponse}.
   * @return A new ImmutableSendLetterResponse builder
   */
  public static ImmutableSendLetterResponse.Builder builder() {
    return new ImmutableSendLetterResponse.Builder();
  }

  /**
   * Builds instances of type {@link ImmutableSendLetterResponse ImmutableSendLetterResponse}.
   * Initialize attributes and then invoke the {@link #build()} method to create an
   * immutable instance.
   * <p><em>{@code Builder} is not thread-safe and generally should not be stored in a field or collection,
   * but instead used immediately to create instances.</em>
   */
  @Generated(from = "SendLetterResponse", generator = "Immutables")
  @NotThreadSafe
  public static final class Builder {
    private ImmutableSet.Builder<FXConsent> deniedConsents = ImmutableSet.builder();
    private ImmutableList.Builder<File> unsentFiles = ImmutableList.builder();

    private Builder() {
    }

    /**
     * Fill a builder with attribute values from the provided {@code SendLetterResponse} instance.
     * Collection elements and entries will be added, not replaced.
     * @param instance The instance from which to copy values
     * @return {@code this} builder for use in a chained invocation
     */
    @CanIgnoreReturnValue 
    public final Builder from(SendLetterResponse instance) {
      Objects.requireNonNull(instance, "instance");
      addAllDeniedConsents(instance.getDeniedConsents());
      addAllUnsentFiles(instance.getUnsentFiles());
      return this;
    }

    /**
     * Adds one element to {@link SendLetterResponse#getDeniedConsents() deniedConsents} set.
     * @param element A deniedConsents element
     * @return {@code this} builder for use in a chained invocation
     */
    @CanIgnoreReturnValue 
    public final Builder addDeniedConsents(FXConsent element) {
      this.deniedConsents.add(element);
      return this;
    }

    /**
     * Adds elements to {@link SendLetterResponse#getDeniedConsents() deniedConsents} set.
     * @param elements An array of deniedConsents elements
     * @return {@code this} builder for use in a chained invocation
     */
    @CanIgnoreReturnValue 
    public final Builder addDeniedConsents(FXConsent... elements) {
      this.deniedConsents.add(elements);
      return this;
    }


    /**
     * Sets or replaces all elements for {@link SendLetterResponse#getDeniedConsents() deniedConsents} set.
     * @param elements An iterable of deniedConsents elements
     * @return {@code this} builder for use in a chained invocation
     */
    @CanIgnoreReturnValue 
    public final Builder deniedConsents(Iterable<? extends FXConsent> elements) {
      this.deniedConsents = ImmutableSet.builder();
      return addAllDeniedConsents(elements);
    }

    /**
     * Adds elements to {@link SendLetterResponse#getDeniedConsents() deniedConsents} set.
     * @param elements An iterable of deniedConsents elements
     * @return {@code this} builder for use in a chained invocation
     */
    @CanIgnoreReturnValue 
    public final Builder addAllDeniedConsents(Iterable<? extends FXConsent> elements) {
      this.deniedConsents.addAll(elements);
      return this;
    }

    /**
     * Adds one element to {@link SendLetterResponse#getUnsentFiles() unsentFiles} list.
     * @param element A unsentFiles element
     * @return {@code this} builder for use in a chained invocation
     */
    @CanIgnoreReturnValue 
    public final Builder addUnsentFiles(File element) {
      this.unsentFiles.add(element);
      return this;
    }

    /**
     * Adds elements to {@link SendLetterResponse#getUnsentFiles() unsentFiles} list.
     * @param elements An array of unsentFiles elements
     * @return {@code this} builder for use in a chained invocation
     */
    @CanIgnoreReturnValue 
    public final Builder addUnsentFiles(File... elements) {
      this.unsentFiles.add(elements);
      return this;
    }


    /**
     * Sets or replaces all elements for {@link SendLetterResponse#getUnsentFiles() unsentFiles} list.
     * @param elements An iterable of unsentFiles elements
     * @return {@code this} builder for use in a chained invocation
     */
    @CanIgnoreReturnValue 
    public final Builder unsentFiles(Iterable<? extends File> elements) {
      this.unsentFiles = ImmutableList.builder();
      return addAllUnsentFiles(elements);
    }

    /**
     * Adds elements to {@link SendLetterResponse#getUnsentFiles() unsentFiles} list.
     * @param elements An iterable of unsentFiles elements
     * @return {@code this} builder for use in a chained invocation
     */
    @CanIgnoreReturnValue 
    public final Builder addAllUnsentFiles(Iterable<? extends File> elements) {
      this.unsentFiles.addAll(elements);
      return this;
    }

    /**
     * Builds a new {@link ImmutableSendLetterResponse ImmutableSendLetterResponse}.
     * @return An immutable instance of SendLetterResponse
     */
    public ImmutableSendLetterResponse build() {
      return new ImmutableSendLetterResponse(deniedConsents.build(), unsentFiles.build());
    }
  }
}
