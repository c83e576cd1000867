package be.seldetor.emr.dto.javafx.eagreement;

import be.seldetor.emr.common.dto.agreement.AgreementStatus;
import be.seldetor.emr.common.dto.agreement.AgreementType;
import be.seldetor.emr.common.dto.agreement.Practitioner;

import com.google.errorprone.annotations.CanIgnoreReturnValue;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Objects;
import java.util.Optional;
import java.util.UUID;

import javax.annotation.CheckReturnValue;
import javax.annotation.Nullable;
import javax.annotation.ParametersAreNonnullByDefault;
import javax.annotation.concurrent.Immutable;
import javax.annotation.concurrent.NotThreadSafe;

import org.immutables.value.Generated;

/**
 * Immutable implementation of {@link FXPaperAgreement}.
 * <p>
 * Use the builder to create immutable instances:
 * {@code ImmutableFXPaperAgreement.builder()}.
 */
@Generated(from = "FXPaperAgreement", generator = "Immutables")
@ParametersAreNonnullByDefault
@CheckReturnValue
@Immutable
public final class ImmutableFXPaperAgreement implements FXPaperAgreement {
  private final UUID resourceId;
  private final AgreementType type;
  private final AgreementStatus status;
  private final @Nullable Date startDate;
  private final @Nullable Date endDate;
  private final UUID physioApproachResourceId;
  private final @Nullable Practitioner author;
  private final Integer usedSessions;
  private final Date lastModificationDate;

  private ImmutableFXPaperAgreement(
      UUID resourceId,
      AgreementType type,
      AgreementStatus status,
      @Nullable Date startDate,
      @Nullable Date endDate,
      UUID physioApproachResourceId,
      @Nullable Practitioner author,
      Integer usedSessions,
      Date lastModificationDate) {
    this.resourceId = resourceId;
    this.type = type;
    this.status = status;
    this.startDate = startDate;
    this.endDate = endDate;
    this.physioApproachResourceId = physioApproachResourceId;
    this.author = author;
    this.usedSessions = usedSessions;
    this.lastModificationDate = lastModificationDate;
  }

  /**
   * Each {@link FXAgreementV2} is identified by a resource ID.
   * @return The resourceId
   */
  @Override
  public UUID getResourceId() {
    return resourceId;
  }

  /**
   * The {@link AgreementType}
   * @return The type
   */
  @Override
  public AgreementType getType() {
    return type;
  }

  /**
   * The {@link AgreementStatus}
   * @return The status
   */
  @Override
  public AgreementStatus getStatus() {
    return status;
  }

  /**
   * The date when this e-Agreement starts.
   * @return an Optional containing the start {@link Date} if it is set, otherwise empty
   */
  @Override
  public Optional<Date> getStartDate() {
    return Optional.ofNullable(startDate);
  }

  /**
   * The date when this e-agreement ends.
   * @return an Optional containing the end {@link Date} if it is set, otherwise empty
   */
  @Override
  public Optional<Date> getEndDate() {
    return Optional.ofNullable(endDate);
  }

  /**
   * The ID of the linked PhysioApproach
   * @return The physioApproachResourceId
   */
  @Override
  public UUID getPhysioApproachResourceId() {
    return physioApproachResourceId;
  }

  /**
   * If set, this represents the author of the e-Agreement.
   * @return an Optional containing the author {@link Practitioner} if it is set, otherwise empty
   */
  @Override
  public Optional<Practitioner> getAuthor() {
    return Optional.ofNullable(author);
  }

  /**
   * The number of sessions used under this agreement.
   * @return The usedSessions
   */
  @Override
  public Integer getUsedSessions() {
    return usedSessions;
  }

  /**
   * @return The lastModificationDate
   */
  @Override
  public Date getLastModificationDate() {
    return lastModificationDate;
  }

  /**
   * Copy the current immutable object by setting a value for the {@link FXPaperAgreement#getResourceId() resourceId} attribute.
   * A shallow reference equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for resourceId
   * @return A modified copy of the {@code this} object
   */
  public final ImmutableFXPaperAgreement withResourceId(UUID value) {
    if (this.resourceId == value) return this;
    UUID newValue = Objects.requireNonNull(value, "resourceId");
    return new ImmutableFXPaperAgreement(newValue, this.type, this.status, this.startDate, this.endDate, this.physioApproachResourceId, this.author, this.usedSessions, this.lastModificationDate);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link FXPaperAgreement#getType() type} attribute.
   * A value strict bits equality used to compare attribute values.
   * @param value A new value for type
   * @return A modified copy of the {@code this} object
   */
  public final ImmutableFXPaperAgreement withType(AgreementType value) {
    AgreementType newValue = Objects.requireNonNull(value, "type");
    if (this.type == newValue) return this;
    return new ImmutableFXPaperAgreement(this.resourceId, newValue, this.status, this.startDate, this.endDate, this.physioApproachResourceId, this.author, this.usedSessions, this.lastModificationDate);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link FXPaperAgreement#getStatus() status} attribute.
   * A value strict bits equality used to compare attribute values.
   * @param value A new value for status
   * @return A modified copy of the {@code this} object
   */
  public final ImmutableFXPaperAgreement withStatus(AgreementStatus value) {
    AgreementStatus newValue = Objects.requireNonNull(value, "status");
    if (this.status == newValue) return this;
    return new ImmutableFXPaperAgreement(this.resourceId, this.type, newValue, this.startDate, this.endDate, this.physioApproachResourceId, this.author, this.usedSessions, this.lastModificationDate);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link FXPaperAgreement#getStartDate() startDate} attribute.
   * A shallow reference equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for startDate
   * @return A modified copy of the {@code this} object
   */
  public final ImmutableFXPaperAgreement withStartDate(Date value) {
    Date newValue = Objects.requireNonNull(value, "startDate");
    if (this.startDate == newValue) return this;
    return new ImmutableFXPaperAgreement(this.resourceId, this.type, this.status, newValue, this.endDate, this.physioApproachResourceId, this.author, this.usedSessions, this.lastModificationDate);
  }

  /**
   * Copy the current immutable object by setting an optional value for the {@link FXPaperAgreement#getStartDate() startDate} attribute.
   * A shallow reference equality check is used to prevent copying of the same value by returning {@code this}.
   * @param optional A value for startDate
   * @return A modified copy of {@code this} object
   */
  public final ImmutableFXPaperAgreement withStartDate(Optional<? extends Date> optional) {
    Date value = optional.orElse(null);
    if (this.startDate == value) return this;
    return new ImmutableFXPaperAgreement(this.resourceId, this.type, this.status, value, this.endDate, this.physioApproachResourceId, this.author, this.usedSessions, this.lastModificationDate);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link FXPaperAgreement#getEndDate() endDate} attribute.
   * A shallow reference equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for endDate
   * @return A modified copy of the {@code this} object
   */
  public final ImmutableFXPaperAgreement withEndDate(Date value) {
    Date newValue = Objects.requireNonNull(value, "endDate");
    if (this.endDate == newValue) return this;
    return new ImmutableFXPaperAgreement(this.resourceId, this.type, this.status, this.startDate, newValue, this.physioApproachResourceId, this.author, this.usedSessions, this.lastModificationDate);
  }

  /**
   * Copy the current immutable object by setting an optional value for the {@link FXPaperAgreement#getEndDate() endDate} attribute.
   * A shallow reference equality check is used to prevent copying of the same value by returning {@code this}.
   * @param optional A value for endDate
   * @return A modified copy of {@code this} object
   */
  public final ImmutableFXPaperAgreement withEndDate(Optional<? extends Date> optional) {
    Date value = optional.orElse(null);
    if (this.endDate == value) return this;
    return new ImmutableFXPaperAgreement(this.resourceId, this.type, this.status, this.startDate, value, this.physioApproachResourceId, this.author, this.usedSessions, this.lastModificationDate);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link FXPaperAgreement#getPhysioApproachResourceId() physioApproachResourceId} attribute.
   * A shallow reference equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for physioApproachResourceId
   * @return A modified copy of the {@code this} object
   */
  public final ImmutableFXPaperAgreement withPhysioApproachResourceId(UUID value) {
    if (this.physioApproachResourceId == value) return this;
    UUID newValue = Objects.requireNonNull(value, "physioApproachResourceId");
    return new ImmutableFXPaperAgreement(this.resourceId, this.type, this.status, this.startDate, this.endDate, newValue, this.author, this.usedSessions, this.lastModificationDate);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link FXPaperAgreement#getAuthor() author} attribute.
   * A shallow reference equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for author
   * @return A modified copy of the {@code this} object
   */
  public final ImmutableFXPaperAgreement withAuthor(Practitioner value) {
    Practitioner newValue = Objects.requireNonNull(value, "author");
    if (this.author == newValue) return this;
    return new ImmutableFXPaperAgreement(this.resourceId, this.type, this.status, this.startDate, this.endDate, this.physioApproachResourceId, newValue, this.usedSessions, this.lastModificationDate);
  }

  /**
   * Copy the current immutable object by setting an optional value for the {@link FXPaperAgreement#getAuthor() author} attribute.
   * A shallow reference equality check is used to prevent copying of the same value by returning {@code this}.
   * @param optional A value for author
   * @return A modified copy of {@code this} object
   */
  public final ImmutableFXPaperAgreement withAuthor(Optional<? extends Practitioner> optional) {
    Practitioner value = optional.orElse(null);
    if (this.author == value) return this;
    return new ImmutableFXPaperAgreement(this.resourceId, this.type, this.status, this.startDate, this.endDate, this.physioApproachResourceId, value, this.usedSessions, this.lastModificationDate);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link FXPaperAgreement#getUsedSessions() usedSessions} attribute.
   * A value equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for usedSessions
   * @return A modified copy of the {@code this} object
   */
  public final ImmutableFXPaperAgreement withUsedSessions(Integer value) {
    Integer newValue = Objects.requireNonNull(value, "usedSessions");
    if (this.usedSessions.equals(newValue)) return this;
    return new ImmutableFXPaperAgreement(this.resourceId, this.type, this.status, this.startDate, this.endDate, this.physioApproachResourceId, this.author, newValue, this.lastModificationDate);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link FXPaperAgreement#getLastModificationDate() lastModificationDate} attribute.
   * A shallow reference equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for lastModificationDate
   * @return A modified copy of the {@code this} object
   */
  public final ImmutableFXPaperAgreement withLastModificationDate(Date value) {
    if (this.lastModificationDate == value) return this;
    Date newValue = Objects.requireNonNull(value, "lastModificationDate");
    return new ImmutableFXPaperAgreement(this.resourceId, this.type, this.status, this.startDate, this.endDate, this.physioApproachResourceId, this.author, this.usedSessions, newValue);
  }

  /**
   * This instance is equal to all instances of {@code ImmutableFXPaperAgreement} that have equal attribute values.
   * @return {@code true} if {@code this} is equal to {@code another} instance
   */
  @Override
  public boolean equals(@Nullable Object another) {
    if (this == another) return true;
    return another instanceof ImmutableFXPaperAgreement
        && equalTo(0, (ImmutableFXPaperAgreement) another);
  }

  private boolean equalTo(int synthetic, ImmutableFXPaperAgreement another) {
    return resourceId.equals(another.resourceId)
        && type.equals(another.type)
        && status.equals(another.status)
        && Objects.equals(startDate, another.startDate)
        && Objects.equals(endDate, another.endDate)
        && physioApproachResourceId.equals(another.physioApproachResourceId)
        && Objects.equals(author, another.author)
        && usedSessions.equals(another.usedSessions)
        && lastModificationDate.equals(another.lastModificationDate);
  }

  /**
   * Computes a hash code from attributes: {@code resourceId}, {@code type}, {@code status}, {@code startDate}, {@code endDate}, {@code physioApproachResourceId}, {@code author}, {@code usedSessions}, {@code lastModificationDate}.
   * @return hashCode value
   */
  @Override
  public int hashCode() {
    int h = 5381;
    h += (h << 5) + resourceId.hashCode();
    h += (h << 5) + type.hashCode();
    h += (h << 5) + status.hashCode();
    h += (h << 5) + Objects.hashCode(startDate);
    h += (h << 5) + Objects.hashCode(endDate);
    h += (h << 5) + physioApproachResourceId.hashCode();
    h += (h << 5) + Objects.hashCode(author);
    h += (h << 5) + usedSessions.hashCode();
    h += (h << 5) + lastModificationDate.hashCode();
    return h;
  }

  /**
   * Prints the immutable value {@code FXPaperAgreement} with attribute values.
   * @return A string representation of the value
   */
  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder("FXPaperAgreement{");
    builder.append("resourceId=").append(resourceId);
    builder.append(", ");
    builder.append("type=").append(type);
    builder.append(", ");
    builder.append("status=").append(status);
    if (startDate != null) {
      builder.append(", ");
      builder.append("startDate=").append(startDate);
    }
    if (endDate != null) {
      builder.append(", ");
      builder.append("endDate=").append(endDate);
    }
    builder.append(", ");
    builder.append("physioApproachResourceId=").append(physioApproachResourceId);
    if (author != null) {
      builder.append(", ");
      builder.append("author=").append(author);
    }
    builder.append(", ");
    builder.append("usedSessions=").append(usedSessions);
    builder.append(", ");
    builder.append("lastModificationDate=").append(lastModificationDate);
    return builder.append("}").toString();
  }

  /**
   * Creates an immutable copy of a {@link FXPaperAgreement} value.
   * Uses accessors to get values to initialize the new immutable instance.
   * If an instance is already immutable, it is returned as is.
   * @param instance The instance to copy
   * @return A copied immutable FXPaperAgreement instance
   */
  public static ImmutableFXPaperAgreement copyOf(FXPaperAgreement instance) {
    if (instance instanceof ImmutableFXPaperAgreement) {
      return (ImmutableFXPaperAgreement) instance;
    }
    return ImmutableFXPaperAgreement.builder()
        .from(instance)
        .build();
  }

  /**
   * Creates a builder for {@link ImmutableFXPaperAgreement ImmutableFXPaperAgreement}.
   * <pre>
   * ImmutableFXPaperAgreement.builder()
   *    .resourceId(UUID) // required {@link FXPaperAgreement#getResourceId() resourceId}
   *    .type(be.seldetor.emr.common.dto.agreement.AgreementType) // required {@link FXPaperAgreement#getType() type}
   *    .status(be.seldetor.emr.common.dto.agreement.AgreementStatus) // required {@link FXPaperAgreement#getStatus() status}
   *    .startDate(java.util.Date) // optional {@link FXPaperAgreement#getStartDate() startDate}
   *    .endDate(java.util.Date) // optional {@link FXPaperAgreement#getEndDate() endDate}
   *    .physioApproachResourceId(UUID) // required {@link FXPaperAgreement#getPhysioApproachResourceId() physioApproachResourceId}
   *    .author(be.seldetor.emr.common.dto.agreement.Practitioner) // optional {@link FXPaperAgreement#getAuthor() author}
   *    .usedSessions(Integer) // required {@link FXPaperAgreement#getUsedSessions() usedSessions}
   *    .lastModificationDate(java.util.Date) // required {@link FXPaperAgreement#getLastModificationDate() lastModificationDate}
   *    .build();
   * </pre>
   * @return A new ImmutableFXPaperAgreement builder
   */
  public static ImmutableFXPaperAgreement.Builder builder() {
    return new ImmutableFXPaperAgreement.Builder();
  }

  /**
   * Builds instances of type {@link ImmutableFXPaperAgreement ImmutableFXPaperAgreement}.
   * Initialize attributes and then invoke the {@link #build()} method to create an
   * immutable instance.
   * <p><em>{@code Builder} is not thread-safe and generally should not be stored in a field or collection,
   * but instead used immediately to create instances.</em>
   */
  @Generated(from = "FXPaperAgreement", generator = "Immutables")
  @NotThreadSafe
  public static final class Builder {
    private static final long INIT_BIT_RESOURCE_ID = 0x1L;
    private static final long INIT_BIT_TYPE = 0x2L;
    private static final long INIT_BIT_STATUS = 0x4L;
    private static final long INIT_BIT_PHYSIO_APPROACH_RESOURCE_ID = 0x8L;
    private static final long INIT_BIT_USED_SESSIONS = 0x10L;
    private static final long INIT_BIT_LAST_MODIFICATION_DATE = 0x20L;
    private long initBits = 0x3fL;

    private @Nullable UUID resourceId;
    private @Nullable AgreementType type;
    private @Nullable AgreementStatus status;
    private @Nullable Date startDate;
    private @Nullable Date endDate;
    private @Nullable UUID physioApproachResourceId;
    private @Nullable Practitioner author;
    private @Nullable Integer usedSessions;
    private @Nullable Date lastModificationDate;

    private Builder() {
    }

    /**
     * Fill a builder with attribute values from the provided {@code FXAgreementV2} instance.
     * Regular attribute values will be replaced with those from the given instance.
     * Absent optional values will not replace present values.
     * @param instance The instance from which to copy values
     * @return {@code this} builder for use in a chained invocation
     */
    @CanIgnoreReturnValue 
    public final Builder from(FXAgreementV2 instance) {
      Objects.requireNonNull(instance, "instance");
      from((short) 0, instance);
      return this;
    }

    /**
     * Fill a builder with attribute values from the provided {@code FXPaperAgreement} instance.
     * Regular attribute values will be replaced with those from the given instance.
     * Absent optional values will not replace present values.
     * @param instance The instance from which to copy values
     * @return {@code this} builder for use in a chained invocation
     */
    @CanIgnoreReturnValue 
    public final Builder from(FXPaperAgreement instance) {
      Objects.requireNonNull(instance, "instance");
      from((short) 0, instance);
      return this;
    }

    private void from(short _unused, Object object) {
      long bits = 0;
      if (object instanceof FXAgreementV2) {
        FXAgreementV2 instance = (FXAgreementV2) object;
        if ((bits & 0x1L) == 0) {
          resourceId(instance.getResourceId());
          bits |= 0x1L;
        }
        if ((bits & 0x8L) == 0) {
          physioApproachResourceId(instance.getPhysioApproachResourceId());
          bits |= 0x8L;
        }
        if ((bits & 0x4L) == 0) {
          Optional<Date> endDateOptional = instance.getEndDate();
          if (endDateOptional.isPresent()) {
            endDate(endDateOptional);
          }
          bits |= 0x4L;
        }
        if ((bits & 0x10L) == 0) {
          Optional<Practitioner> authorOptional = instance.getAuthor();
          if (authorOptional.isPresent()) {
            author(authorOptional);
          }
          bits |= 0x10L;
        }
        if ((bits & 0x2L) == 0) {
          type(instance.getType());
          bits |= 0x2L;
        }
        if ((bits & 0x20L) == 0) {
          Optional<Date> startDateOptional = instance.getStartDate();
          if (startDateOptional.isPresent()) {
            startDate(startDateOptional);
          }
          bits |= 0x20L;
        }
        if ((bits & 0x40L) == 0) {
          status(instance.getStatus());
          bits |= 0x40L;
        }
      }
      if (object instanceof FXPaperAgreement) {
        FXPaperAgreement instance = (FXPaperAgreement) object;
        if ((bits & 0x1L) == 0) {
          resourceId(instance.getResourceId());
          bits |= 0x1L;
        }
        if ((bits & 0x8L) == 0) {
          physioApproachResourceId(instance.getPhysioApproachResourceId());
          bits |= 0x8L;
        }
        lastModificationDate(instance.getLastModificationDate());
        if ((bits & 0x4L) == 0) {
          Optional<Date> endDateOptional = instance.getEndDate();
          if (endDateOptional.isPresent()) {
            endDate(endDateOptional);
          }
          bits |= 0x4L;
        }
        if ((bits & 0x10L) == 0) {
          Optional<Practitioner> authorOptional = instance.getAuthor();
          if (authorOptional.isPresent()) {
            author(authorOptional);
          }
          bits |= 0x10L;
        }
        usedSessions(instance.getUsedSessions());
        if ((bits & 0x2L) == 0) {
          type(instance.getType());
          bits |= 0x2L;
        }
        if ((bits & 0x20L) == 0) {
          Optional<Date> startDateOptional = instance.getStartDate();
          if (startDateOptional.isPresent()) {
            startDate(startDateOptional);
          }
          bits |= 0x20L;
        }
        if ((bits & 0x40L) == 0) {
          status(instance.getStatus());
          bits |= 0x40L;
        }
      }
    }

    /**
     * Initializes the value for the {@link FXPaperAgreement#getResourceId() resourceId} attribute.
     * @param resourceId The value for resourceId 
     * @return {@code this} builder for use in a chained invocation
     */
    @CanIgnoreReturnValue 
    public final Builder resourceId(UUID resourceId) {
      this.resourceId = Objects.requireNonNull(resourceId, "resourceId");
      initBits &= ~INIT_BIT_RESOURCE_ID;
      return this;
    }

    /**
     * Initializes the value for the {@link FXPaperAgreement#getType() type} attribute.
     * @param type The value for type 
     * @return {@code this} builder for use in a chained invocation
     */
    @CanIgnoreReturnValue 
    public final Builder type(AgreementType type) {
      this.type = Objects.requireNonNull(type, "type");
      initBits &= ~INIT_BIT_TYPE;
      return this;
    }

    /**
     * Initializes the value for the {@link FXPaperAgreement#getStatus() status} attribute.
     * @param status The value for status 
     * @return {@code this} builder for use in a chained invocation
     */
    @CanIgnoreReturnValue 
    public final Builder status(AgreementStatus status) {
      this.status = Objects.requireNonNull(status, "status");
      initBits &= ~INIT_BIT_STATUS;
      return this;
    }

    /**
     * Initializes the optional value {@link FXPaperAgreement#getStartDate() startDate} to startDate.
     * @param startDate The value for startDate
     * @return {@code this} builder for use in a chained invocation
     */
    @CanIgnoreReturnValue 
    public final Builder startDate(Date startDate) {
      this.startDate = Objects.requireNonNull(startDate, "startDate");
      return this;
    }

    /**
     * Initializes the optional value {@link FXPaperAgreement#getStartDate() startDate} to startDate.
     * @param startDate The value for startDate
     * @return {@code this} builder for use in a chained invocation
     */
    @CanIgnoreReturnValue 
    public final Builder startDate(Optional<? extends Date> startDate) {
      this.startDate = startDate.orElse(null);
      return this;
    }

    /**
     * Initializes the optional value {@link FXPaperAgreement#getEndDate() endDate} to endDate.
     * @param endDate The value for endDate
     * @return {@code this} builder for use in a chained invocation
     */
    @CanIgnoreReturnValue 
    public final Builder endDate(Date endDate) {
      this.endDate = Objects.requireNonNull(endDate, "endDate");
      return this;
    }

    /**
     * Initializes the optional value {@link FXPaperAgreement#getEndDate() endDate} to endDate.
     * @param endDate The value for endDate
     * @return {@code this} builder for use in a chained invocation
     */
    @CanIgnoreReturnValue 
    public final Builder endDate(Optional<? extends Date> endDate) {
      this.endDate = endDate.orElse(null);
      return this;
    }

    /**
     * Initializes the value for the {@link FXPaperAgreement#getPhysioApproachResourceId() physioApproachResourceId} attribute.
     * @param physioApproachResourceId The value for physioApproachResourceId 
     * @return {@code this} builder for use in a chained invocation
     */
    @CanIgnoreReturnValue 
    public final Builder physioApproachResourceId(UUID physioApproachResourceId) {
      this.physioApproachResourceId = Objects.requireNonNull(physioApproachResourceId, "physioApproachResourceId");
      initBits &= ~INIT_BIT_PHYSIO_APPROACH_RESOURCE_ID;
      return this;
    }

    /**
     * Initializes the optional value {@link FXPaperAgreement#getAuthor() author} to author.
     * @param author The value for author
     * @return {@code this} builder for use in a chained invocation
     */
    @CanIgnoreReturnValue 
    public final Builder author(Practitioner author) {
      this.author = Objects.requireNonNull(author, "author");
      return this;
    }

    /**
     * Initializes the optional value {@link FXPaperAgreement#getAuthor() author} to author.
     * @param author The value for author
     * @return {@code this} builder for use in a chained invocation
     */
    @CanIgnoreReturnValue 
    public final Builder author(Optional<? extends Practitioner> author) {
      this.author = author.orElse(null);
      return this;
    }

    /**
     * Initializes the value for the {@link FXPaperAgreement#getUsedSessions() usedSessions} attribute.
     * @param usedSessions The value for usedSessions 
     * @return {@code this} builder for use in a chained invocation
     */
    @CanIgnoreReturnValue 
    public final Builder usedSessions(Integer usedSessions) {
      this.usedSessions = Objects.requireNonNull(usedSessions, "usedSessions");
      initBits &= ~INIT_BIT_USED_SESSIONS;
      return this;
    }

    /**
     * Initializes the value for the {@link FXPaperAgreement#getLastModificationDate() lastModificationDate} attribute.
     * @param lastModificationDate The value for lastModificationDate 
     * @return {@code this} builder for use in a chained invocation
     */
    @CanIgnoreReturnValue 
    public final Builder lastModificationDate(Date lastModificationDate) {
      this.lastModificationDate = Objects.requireNonNull(lastModificationDate, "lastModificationDate");
      initBits &= ~INIT_BIT_LAST_MODIFICATION_DATE;
      return this;
    }

    /**
     * Builds a new {@link ImmutableFXPaperAgreement ImmutableFXPaperAgreement}.
     * @return An immutable instance of FXPaperAgreement
     * @throws java.lang.IllegalStateException if any required attributes are missing
     */
    public ImmutableFXPaperAgreement build() {
      if (initBits != 0) {
        throw new IllegalStateException(formatRequiredAttributesMessage());
      }
      return new ImmutableFXPaperAgreement(resourceId, type, status, startDate, endDate, physioApproachResourceId, author, usedSessions, lastModificationDate);
    }

    private String formatRequiredAttributesMessage() {
      List<String> attributes = new ArrayList<>();
      if ((initBits & INIT_BIT_RESOURCE_ID) != 0) attributes.add("resourceId");
      if ((initBits & INIT_BIT_TYPE) != 0) attributes.add("type");
      if ((initBits & INIT_BIT_STATUS) != 0) attributes.add("status");
      if ((initBits & INIT_BIT_PHYSIO_APPROACH_RESOURCE_ID) != 0) attributes.add("physioApproachResourceId");
      if ((initBits & INIT_BIT_USED_SESSIONS) != 0) attributes.add("usedSessions");
      if ((initBits & INIT_BIT_LAST_MODIFICATION_DATE) != 0) attributes.add("lastModificationDate");
      return "Cannot build FXPaperAgreement, some of required attributes are not set " + attributes;
    }
  }
}
