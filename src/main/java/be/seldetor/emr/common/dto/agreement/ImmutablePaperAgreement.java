package be.seldetor.emr.common.dto.agreement;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonTypeInfo;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.google.errorprone.annotations.CanIgnoreReturnValue;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.util.ArrayList;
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

@ParametersAreNonnullByDefault
@Generated(from = "PaperAgreement", generator = "Immutables")
@Immutable
@CheckReturnValue
public final class ImmutablePaperAgreement implements PaperAgreement {
    private final @Nullable Practitioner author;
    private final UUID resourceId;
    private final AgreementType type;
    private final AgreementStatus status;
    private final @Nullable LocalDate startDate;
    private final @Nullable LocalDate endDate;
    private final UUID physioApproachResourceId;
    private final int usedSessions;
    private final LocalDateTime lastModificationDate;

    private ImmutablePaperAgreement(
            @Nullable Practitioner author, 
            UUID resourceId, 
            AgreementType type, 
            AgreementStatus status, 
            @Nullable LocalDate startDate, 
            @Nullable LocalDate endDate, 
            UUID physioApproachResourceId, 
            int usedSessions, 
            LocalDateTime lastModificationDate) {
        this.author = author;
        this.resourceId = resourceId;
        this.type = type;
        this.status = status;
        this.startDate = startDate;
        this.endDate = endDate;
        this.physioApproachResourceId = physioApproachResourceId;
        this.usedSessions = usedSessions;
        this.lastModificationDate = lastModificationDate;
    }

    /**
     * {@inheritDoc}
     */
    @JsonProperty("author")
    @Override
    public Optional<Practitioner> getAuthor() {
        return Optional.ofNullable(author);
    }

    /**
     * {@inheritDoc}
     */
    @JsonProperty("resourceId")
    @Override
    public UUID getResourceId() {
        return resourceId;
    }

    /**
     * {@inheritDoc}
     */
    @JsonProperty("type")
    @Override
    public AgreementType getType() {
        return type;
    }

    /**
     * {@inheritDoc}
     */
    @JsonProperty("status")
    @Override
    public AgreementStatus getStatus() {
        return status;
    }

    /**
     * {@inheritDoc}
     */
    @JsonProperty("startDate")
    @Override
    public Optional<LocalDate> getStartDate() {
        return Optional.ofNullable(startDate);
    }

    /**
     * {@inheritDoc}
     */
    @JsonProperty("endDate")
    @Override
    public Optional<LocalDate> getEndDate() {
        return Optional.ofNullable(endDate);
    }

    /**
     * {@inheritDoc}
     */
    @JsonProperty("physioApproachResourceId")
    @Override
    public UUID getPhysioApproachResourceId() {
        return physioApproachResourceId;
    }

    /**
     * {@inheritDoc}
     */
    @JsonProperty("usedSessions")
    @Override
    public int getUsedSessions() {
        return usedSessions;
    }

    /**
     * {@inheritDoc}
     */
    @JsonProperty("lastModificationDate")
    @Override
    public LocalDateTime getLastModificationDate() {
        return lastModificationDate;
    }

    /**
     * Copy the current immutable object by setting a present value for the optional {@link PaperAgreement#getAuthor() author} attribute.
     * A shallow reference equality check is used to prevent copying if the value is the same.
     * @param value The value for author
     * @return A modified copy of {@code this} object
     * @throws java.lang.NullPointerException if value is null
     */
    public final ImmutablePaperAgreement withAuthor(Practitioner value) {
        Practitioner newValue = Objects.requireNonNull(value, "author");
        if (this.author == newValue) return this;
        return new ImmutablePaperAgreement(
                newValue, 
                this.resourceId, 
                this.type, 
                this.status, 
                this.startDate, 
                this.endDate, 
                this.physioApproachResourceId, 
                this.usedSessions, 
                this.lastModificationDate);
    }

    /**
     * Copy the current immutable object by setting an optional value for the {@link PaperAgreement#getAuthor() author} attribute.
     * A shallow reference equality check on the inner value is used to prevent copying if the value is the same.
     * @param optional A value for author
     * @return A modified copy of {@code this} object
     */
    public final ImmutablePaperAgreement withAuthor(Optional<? extends Practitioner> optional) {
        Practitioner value = optional.orElse(null);
        if (this.author == value) return this;
        return new ImmutablePaperAgreement(
                value, 
                this.resourceId, 
                this.type, 
                this.status, 
                this.startDate, 
                this.endDate, 
                this.physioApproachResourceId, 
                this.usedSessions, 
                this.lastModificationDate);
    }

    /**
     * Copy the current immutable object by setting a value for the {@link PaperAgreement#getResourceId() resourceId} attribute.
     * A shallow reference equality check is used to prevent copying if the value is the same.
     * @param value A new value for resourceId
     * @return A modified copy of the {@code this} object
     */
    public final ImmutablePaperAgreement withResourceId(UUID value) {
        if (this.resourceId == value) return this;
        UUID newValue = Objects.requireNonNull(value, "resourceId");
        return new ImmutablePaperAgreement(
                this.author, 
                newValue, 
                this.type, 
                this.status, 
                this.startDate, 
                this.endDate, 
                this.physioApproachResourceId, 
                this.usedSessions, 
                this.lastModificationDate);
    }

    /**
     * Copy the current immutable object by setting a value for the {@link PaperAgreement#getType() type} attribute.
     * A shallow reference equality check is used to prevent copying if the value is the same.
     * @param value A new value for type
     * @return A modified copy of the {@code this} object
     */
    public final ImmutablePaperAgreement withType(AgreementType value) {
        AgreementType newValue = Objects.requireNonNull(value, "type");
        if (this.type == newValue) return this;
        return new ImmutablePaperAgreement(
                this.author, 
                this.resourceId, 
                newValue, 
                this.status, 
                this.startDate, 
                this.endDate, 
                this.physioApproachResourceId, 
                this.usedSessions, 
                this.lastModificationDate);
    }

    /**
     * Copy the current immutable object by setting a value for the {@link PaperAgreement#getStatus() status} attribute.
     * A shallow reference equality check is used to prevent copying if the value is the same.
     * @param value A new value for status
     * @return A modified copy of the {@code this} object
     */
    public final ImmutablePaperAgreement withStatus(AgreementStatus value) {
        AgreementStatus newValue = Objects.requireNonNull(value, "status");
        if (this.status == newValue) return this;
        return new ImmutablePaperAgreement(
                this.author, 
                this.resourceId, 
                this.type, 
                newValue, 
                this.startDate, 
                this.endDate, 
                this.physioApproachResourceId, 
                this.usedSessions, 
                this.lastModificationDate);
    }

    /**
     * Copy the current immutable object by setting a present value for the optional {@link PaperAgreement#getStartDate() startDate} attribute.
     * A shallow reference equality check is used to prevent copying if the value is the same.
     * @param value The value for startDate
     * @return A modified copy of {@code this} object
     * @throws java.lang.NullPointerException if value is null
     */
    public final ImmutablePaperAgreement withStartDate(LocalDate value) {
        LocalDate newValue = Objects.requireNonNull(value, "startDate");
        if (this.startDate == newValue) return this;
        return new ImmutablePaperAgreement(
                this.author, 
                this.resourceId, 
                this.type, 
                this.status, 
                newValue, 
                this.endDate, 
                this.physioApproachResourceId, 
                this.usedSessions, 
                this.lastModificationDate);
    }

    /**
     * Copy the current immutable object by setting an optional value for the {@link PaperAgreement#getStartDate() startDate} attribute.
     * A shallow reference equality check on the inner value is used to prevent copying if the value is the same.
     * @param optional A value for startDate
     * @return A modified copy of {@code this} object
     */
    public final ImmutablePaperAgreement withStartDate(Optional<? extends LocalDate> optional) {
        LocalDate value = optional.orElse(null);
        if (this.startDate == value) return this;
        return new ImmutablePaperAgreement(
                this.author, 
                this.resourceId, 
                this.type, 
                this.status, 
                value, 
                this.endDate, 
                this.physioApproachResourceId, 
                this.usedSessions, 
                this.lastModificationDate);
    }

    /**
     * Copy the current immutable object by setting a present value for the optional {@link PaperAgreement#getEndDate() endDate} attribute.
     * A shallow reference equality check is used to prevent copying if the value is the same.
     * @param value The value for endDate
     * @return A modified copy of {@code this} object
     * @throws java.lang.NullPointerException if value is null
     */
    public final ImmutablePaperAgreement withEndDate(LocalDate value) {
        LocalDate newValue = Objects.requireNonNull(value, "endDate");
        if (this.endDate == newValue) return this;
        return new ImmutablePaperAgreement(
                this.author, 
                this.resourceId, 
                this.type, 
                this.status, 
                this.startDate, 
                newValue, 
                this.physioApproachResourceId, 
                this.usedSessions, 
                this.lastModificationDate);
    }

    /**
     * Copy the current immutable object by setting an optional value for the {@link PaperAgreement#getEndDate() endDate} attribute.
     * A shallow reference equality check on the inner value is used to prevent copying if the value is the same.
     * @param optional A value for endDate
     * @return A modified copy of {@code this} object
     */
    public final ImmutablePaperAgreement withEndDate(Optional<? extends LocalDate> optional) {
        LocalDate value = optional.orElse(null);
        if (this.endDate == value) return this;
        return new ImmutablePaperAgreement(
                this.author, 
                this.resourceId, 
                this.type, 
                this.status, 
                this.startDate, 
                value, 
                this.physioApproachResourceId, 
                this.usedSessions, 
                this.lastModificationDate);
    }

    /**
     * Copy the current immutable object by setting a value for the {@link PaperAgreement#getPhysioApproachResourceId() physioApproachResourceId} attribute.
     * A shallow reference equality check is used to prevent copying if the value is the same.
     * @param value A new value for physioApproachResourceId
     * @return A modified copy of the {@code this} object
     */
    public final ImmutablePaperAgreement withPhysioApproachResourceId(UUID value) {
        if (this.physioApproachResourceId == value) return this;
        UUID newValue = Objects.requireNonNull(value, "physioApproachResourceId");
        return new ImmutablePaperAgreement(
                this.author, 
                this.resourceId, 
                this.type, 
                this.status, 
                this.startDate, 
                this.endDate, 
                newValue, 
                this.usedSessions, 
                this.lastModificationDate);
    }

    /**
     * Copy the current immutable object by setting a value for the {@link PaperAgreement#getUsedSessions() usedSessions} attribute.
     * A value equality check is used to prevent copying of the same value by returning {@code this}.
     * @param value A new value for usedSessions
     * @return A modified copy of the {@code this} object
     */
    public final ImmutablePaperAgreement withUsedSessions(int value) {
        if (this.usedSessions == value) return this;
        return new ImmutablePaperAgreement(
                this.author, 
                this.resourceId, 
                this.type, 
                this.status, 
                this.startDate, 
                this.endDate, 
                this.physioApproachResourceId, 
                value, 
                this.lastModificationDate);
    }

    /**
     * Copy the current immutable object by setting a value for the {@link PaperAgreement#getLastModificationDate() lastModificationDate} attribute.
     * A shallow reference equality check is used to prevent copying if the value is the same.
     * @param value A new value for lastModificationDate
     * @return A modified copy of the {@code this} object
     */
    public final ImmutablePaperAgreement withLastModificationDate(LocalDateTime value) {
        if (this.lastModificationDate == value) return this;
        LocalDateTime newValue = Objects.requireNonNull(value, "lastModificationDate");
        return new ImmutablePaperAgreement(
                this.author, 
                this.resourceId, 
                this.type, 
                this.status, 
                this.startDate, 
                this.endDate, 
                this.physioApproachResourceId, 
                this.usedSessions, 
                newValue);
    }

    /**
     * This instance is equal to all instances of {@code ImmutablePaperAgreement} that have equal attribute values.
     * @return {@code true} if {@code this} is equal to {@code another} instance
     */
    @Override
    public boolean equals(@Nullable Object another) {
        if (this == another) return true;
        return another instanceof ImmutablePaperAgreement
            && equalTo(0, (ImmutablePaperAgreement) another);
    }

    private boolean equalTo(int synthetic, ImmutablePaperAgreement another) {
        return Objects.equals(author, another.author)
            && resourceId.equals(another.resourceId)
            && type.equals(another.type)
            && status.equals(another.status)
            && Objects.equals(startDate, another.startDate)
            && Objects.equals(endDate, another.endDate)
            && physioApproachResourceId.equals(another.physioApproachResourceId)
            && usedSessions == another.usedSessions
            && lastModificationDate.equals(another.lastModificationDate);
    }

    /**
     * Computes a hash code from attributes: {@code author}, {@code resourceId}, {@code type}, {@code status}, {@code startDate}, {@code endDate}, {@code physioApproachResourceId}, {@code usedSessions}, {@code lastModificationDate}.
     * @return hashCode value
     */
    @Override
    public int hashCode() {
        int h = 5381;
        h += (h << 5) + Objects.hashCode(author);
        h += (h << 5) + resourceId.hashCode();
        h += (h << 5) + type.hashCode();
        h += (h << 5) + status.hashCode();
        h += (h << 5) + Objects.hashCode(startDate);
        h += (h << 5) + Objects.hashCode(endDate);
        h += (h << 5) + physioApproachResourceId.hashCode();
        h += (h << 5) + usedSessions;
        h += (h << 5) + lastModificationDate.hashCode();
        return h;
    }

    /**
     * Prints the immutable value {@code PaperAgreement} with attribute values.
     * @return A string representation of the value
     */
    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder("PaperAgreement{");
        if (author != null) {
            builder.append("author=").append(author);
        }
        if (builder.length() > 15) builder.append(", ");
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
        builder.append(", ");
        builder.append("usedSessions=").append(usedSessions);
        builder.append(", ");
        builder.append("lastModificationDate=").append(lastModificationDate);
        return builder.append("}").toString();
    }

    /**
     * Utility type used to correctly read immutable object from JSON representation.
     * @deprecated Do not use this type directly, it exists only for the <em>Jackson</em>-binding infrastructure
     */
    @Deprecated
    @JsonDeserialize
    @JsonTypeInfo(use = JsonTypeInfo.Id.NONE)
    @JsonAutoDetect(fieldVisibility = JsonAutoDetect.Visibility.NONE)
    @Generated(from = "PaperAgreement", generator = "Immutables")
    static final class Json implements PaperAgreement {
        @Nullable Optional<Practitioner> author = Optional.empty();
        @Nullable UUID resourceId;
        @Nullable AgreementType type;
        @Nullable AgreementStatus status;
        @Nullable Optional<LocalDate> startDate = Optional.empty();
        @Nullable Optional<LocalDate> endDate = Optional.empty();
        @Nullable UUID physioApproachResourceId;
        int usedSessions;
        boolean usedSessionsIsSet;
        @Nullable LocalDateTime lastModificationDate;

        @JsonProperty("author")
        public void setAuthor(Optional<Practitioner> author) {
            this.author = author;
        }

        @JsonProperty("resourceId")
        public void setResourceId(UUID resourceId) {
            this.resourceId = resourceId;
        }

        @JsonProperty("type")
        public void setType(AgreementType type) {
            this.type = type;
        }

        @JsonProperty("status")
        public void setStatus(AgreementStatus status) {
            this.status = status;
        }

        @JsonProperty("startDate")
        public void setStartDate(Optional<LocalDate> startDate) {
            this.startDate = startDate;
        }

        @JsonProperty("endDate")
        public void setEndDate(Optional<LocalDate> endDate) {
            this.endDate = endDate;
        }

        @JsonProperty("physioApproachResourceId")
        public void setPhysioApproachResourceId(UUID physioApproachResourceId) {
            this.physioApproachResourceId = physioApproachResourceId;
        }

        @JsonProperty("usedSessions")
        public void setUsedSessions(int usedSessions) {
            this.usedSessions = usedSessions;
            this.usedSessionsIsSet = true;
        }

        @JsonProperty("lastModificationDate")
        public void setLastModificationDate(LocalDateTime lastModificationDate) {
            this.lastModificationDate = lastModificationDate;
        }

        @Override
        public Optional<Practitioner> getAuthor() { throw new UnsupportedOperationException(); }

        @Override
        public UUID getResourceId() { throw new UnsupportedOperationException(); }

        @Override
        public AgreementType getType() { throw new UnsupportedOperationException(); }

        @Override
        public AgreementStatus getStatus() { throw new UnsupportedOperationException(); }

        @Override
        public Optional<LocalDate> getStartDate() { throw new UnsupportedOperationException(); }

        @Override
        public Optional<LocalDate> getEndDate() { throw new UnsupportedOperationException(); }

        @Override
        public UUID getPhysioApproachResourceId() { throw new UnsupportedOperationException(); }

        @Override
        public int getUsedSessions() { throw new UnsupportedOperationException(); }

        @Override
        public LocalDateTime getLastModificationDate() { throw new UnsupportedOperationException(); }
    }

    /**
     * @param json A JSON-bindable data structure
     * @return An immutable value type
     * @deprecated Do not use this method directly, it exists only for the <em>Jackson</em>-binding infrastructure
     */
    @Deprecated
    @JsonCreator(mode=JsonCreator.Mode.DELEGATING)
    static ImmutablePaperAgreement fromJson(Json json) {
        Builder builder = builder();
        if (json.author != null) {
            builder.author(json.author);
        }
        if (json.resourceId != null) {
            builder.resourceId(json.resourceId);
        }
        if (json.type != null) {
            builder.type(json.type);
        }
        if (json.status != null) {
            builder.status(json.status);
        }
        if (json.startDate != null) {
            builder.startDate(json.startDate);
        }
        if (json.endDate != null) {
            builder.endDate(json.endDate);
        }
        if (json.physioApproachResourceId != null) {
            builder.physioApproachResourceId(json.physioApproachResourceId);
        }
        if (json.usedSessionsIsSet) {
            builder.usedSessions(json.usedSessions);
        }
        if (json.lastModificationDate != null) {
            builder.lastModificationDate(json.lastModificationDate);
        }
        return builder.build();
    }

    /**
     * Creates an immutable copy of a {@link PaperAgreement} value.
     * Uses accessors to get values to initialize the new immutable instance.
     * If an instance is already immutable, it is returned as is.
     * @param instance The instance to copy
     * @return A copied immutable PaperAgreement instance
     */
    public static ImmutablePaperAgreement copyOf(PaperAgreement instance) {
        if (instance instanceof ImmutablePaperAgreement) {
            return (ImmutablePaperAgreement) instance;
        }
        return ImmutablePaperAgreement.builder()
            .from(instance)
            .build();
    }

    /**
     * Creates a builder for {@link ImmutablePaperAgreement ImmutablePaperAgreement}.
     * <pre>
     * ImmutablePaperAgreement.builder()
     *    .author(Practitioner) // optional {@link PaperAgreement#getAuthor() author}
     *    .resourceId(UUID) // required {@link PaperAgreement#getResourceId() resourceId}
     *    .type(AgreementType) // required {@link PaperAgreement#getType() type}
     *    .status(AgreementStatus) // required {@link PaperAgreement#getStatus() status}
     *    .startDate(java.time.LocalDate) // optional {@link PaperAgreement#getStartDate() startDate}
     *    .endDate(java.time.LocalDate) // optional {@link PaperAgreement#getEndDate() endDate}
     *    .physioApproachResourceId(UUID) // required {@link PaperAgreement#getPhysioApproachResourceId() physioApproachResourceId}
     *    .usedSessions(int) // required {@link PaperAgreement#getUsedSessions() usedSessions}
     *    .lastModificationDate(java.time.LocalDateTime) // required {@link PaperAgreement#getLastModificationDate() lastModificationDate}
     *    .build();
     * </pre>
     * @return A new ImmutablePaperAgreement builder
     */
    public static ImmutablePaperAgreement.Builder builder() {
        return new ImmutablePaperAgreement.Builder();
    }

    /**
     * Builds instances of type {@link ImmutablePaperAgreement ImmutablePaperAgreement}.
     * Initialize attributes and then invoke the {@link #build()} method to create an
     * immutable instance.
     * <p><em>{@code Builder} is not thread-safe and generally should not be stored in a field or collection,
     * but instead used immediately to create instances.</em>
     */
    @Generated(from = "PaperAgreement", generator = "Immutables")
    @NotThreadSafe
    public static final class Builder {
        private static final long INIT_BIT_RESOURCE_ID = 0x1L;
        private static final long INIT_BIT_TYPE = 0x2L;
        private static final long INIT_BIT_STATUS = 0x4L;
        private static final long INIT_BIT_PHYSIO_APPROACH_RESOURCE_ID = 0x8L;
        private static final long INIT_BIT_USED_SESSIONS = 0x10L;
        private static final long INIT_BIT_LAST_MODIFICATION_DATE = 0x20L;
        private long initBits = 0x3fL;

        private @Nullable Practitioner author;
        private @Nullable UUID resourceId;
        private @Nullable AgreementType type;
        private @Nullable AgreementStatus status;
        private @Nullable LocalDate startDate;
        private @Nullable LocalDate endDate;
        private @Nullable UUID physioApproachResourceId;
        private int usedSessions;
        private @Nullable LocalDateTime lastModificationDate;

        private Builder() {
        }

        /**
         * Fill a builder with attribute values from the provided {@code Agreement} instance.
         * Regular attribute values will be replaced with those from the given instance.
         * Absent optional values will not replace present values.
         * @param instance The instance from which to copy values
         * @return {@code this} builder for use in a chained invocation
         */
        @CanIgnoreReturnValue
        public final Builder from(Agreement instance) {
            Objects.requireNonNull(instance, "instance");
            from((short) 0, instance);
            return this;
        }

        /**
         * Fill a builder with attribute values from the provided {@code PaperAgreement} instance.
         * Regular attribute values will be replaced with those from the given instance.
         * Absent optional values will not replace present values.
         * @param instance The instance from which to copy values
         * @return {@code this} builder for use in a chained invocation
         */
        @CanIgnoreReturnValue
        public final Builder from(PaperAgreement instance) {
            Objects.requireNonNull(instance, "instance");
            from((short) 0, instance);
            return this;
        }

        private void from(short _unused, Object object) {
            long bits = 0L;
            if (object instanceof Agreement) {
                Agreement instance = (Agreement) object;
                if ((bits & 0x1L) == 0) {
                    resourceId(instance.getResourceId());
                    bits |= 0x1L;
                }
                if ((bits & 0x2L) == 0) {
                    physioApproachResourceId(instance.getPhysioApproachResourceId());
                    bits |= 0x2L;
                }
                if ((bits & 0x4L) == 0) {
                    Optional<LocalDate> endDateOptional = instance.getEndDate();
                    if (endDateOptional.isPresent()) {
                        endDate(endDateOptional);
                    }
                    bits |= 0x4L;
                }
                if ((bits & 0x8L) == 0) {
                    Optional<Practitioner> authorOptional = instance.getAuthor();
                    if (authorOptional.isPresent()) {
                        author(authorOptional);
                    }
                    bits |= 0x8L;
                }
                if ((bits & 0x10L) == 0) {
                    type(instance.getType());
                    bits |= 0x10L;
                }
                if ((bits & 0x20L) == 0) {
                    Optional<LocalDate> startDateOptional = instance.getStartDate();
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
            if (object instanceof PaperAgreement) {
                PaperAgreement instance = (PaperAgreement) object;
                if ((bits & 0x1L) == 0) {
                    resourceId(instance.getResourceId());
                    bits |= 0x1L;
                }
                if ((bits & 0x2L) == 0) {
                    physioApproachResourceId(instance.getPhysioApproachResourceId());
                    bits |= 0x2L;
                }
                lastModificationDate(instance.getLastModificationDate());
                if ((bits & 0x4L) == 0) {
                    Optional<LocalDate> endDateOptional = instance.getEndDate();
                    if (endDateOptional.isPresent()) {
                        endDate(endDateOptional);
                    }
                    bits |= 0x4L;
                }
                if ((bits & 0x8L) == 0) {
                    Optional<Practitioner> authorOptional = instance.getAuthor();
                    if (authorOptional.isPresent()) {
                        author(authorOptional);
                    }
                    bits |= 0x8L;
                }
                usedSessions(instance.getUsedSessions());
                if ((bits & 0x10L) == 0) {
                    type(instance.getType());
                    bits |= 0x10L;
                }
                if ((bits & 0x20L) == 0) {
                    Optional<LocalDate> startDateOptional = instance.getStartDate();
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
         * Initializes the optional value {@link PaperAgreement#getAuthor() author} to author.
         * @param author The value for author
         * @return {@code this} builder for use in a chained invocation
         */
        @CanIgnoreReturnValue 
        public final Builder author(Practitioner author) {
            this.author = Objects.requireNonNull(author, "author");
            return this;
        }

        /**
         * Initializes the optional value {@link PaperAgreement#getAuthor() author} to author.
         * @param author The value for author
         * @return {@code this} builder for use in a chained invocation
         */
        @JsonProperty("author")
        @CanIgnoreReturnValue 
        public final Builder author(Optional<? extends Practitioner> author) {
            this.author = author.orElse(null);
            return this;
        }

        /**
         * Initializes the value for the {@link PaperAgreement#getResourceId() resourceId} attribute.
         * @param resourceId The value for resourceId 
         * @return {@code this} builder for use in a chained invocation
         */
        @JsonProperty("resourceId")
        @CanIgnoreReturnValue 
        public final Builder resourceId(UUID resourceId) {
            this.resourceId = Objects.requireNonNull(resourceId, "resourceId");
            initBits &= ~INIT_BIT_RESOURCE_ID;
            return this;
        }

        /**
         * Initializes the value for the {@link PaperAgreement#getType() type} attribute.
         * @param type The value for type 
         * @return {@code this} builder for use in a chained invocation
         */
        @JsonProperty("type")
        @CanIgnoreReturnValue 
        public final Builder type(AgreementType type) {
            this.type = Objects.requireNonNull(type, "type");
            initBits &= ~INIT_BIT_TYPE;
            return this;
        }

        /**
         * Initializes the value for the {@link PaperAgreement#getStatus() status} attribute.
         * @param status The value for status 
         * @return {@code this} builder for use in a chained invocation
         */
        @JsonProperty("status")
        @CanIgnoreReturnValue 
        public final Builder status(AgreementStatus status) {
            this.status = Objects.requireNonNull(status, "status");
            initBits &= ~INIT_BIT_STATUS;
            return this;
        }

        /**
         * Initializes the optional value {@link PaperAgreement#getStartDate() startDate} to startDate.
         * @param startDate The value for startDate
         * @return {@code this} builder for use in a chained invocation
         */
        @CanIgnoreReturnValue 
        public final Builder startDate(LocalDate startDate) {
            this.startDate = Objects.requireNonNull(startDate, "startDate");
            return this;
        }

        /**
         * Initializes the optional value {@link PaperAgreement#getStartDate() startDate} to startDate.
         * @param startDate The value for startDate
         * @return {@code this} builder for use in a chained invocation
         */
        @JsonProperty("startDate")
        @CanIgnoreReturnValue 
        public final Builder startDate(Optional<? extends LocalDate> startDate) {
            this.startDate = startDate.orElse(null);
            return this;
        }

        /**
         * Initializes the optional value {@link PaperAgreement#getEndDate() endDate} to endDate.
         * @param endDate The value for endDate
         * @return {@code this} builder for use in a chained invocation
         */
        @CanIgnoreReturnValue 
        public final Builder endDate(LocalDate endDate) {
            this.endDate = Objects.requireNonNull(endDate, "endDate");
            return this;
        }

        /**
         * Initializes the optional value {@link PaperAgreement#getEndDate() endDate} to endDate.
         * @param endDate The value for endDate
         * @return {@code this} builder for use in a chained invocation
         */
        @JsonProperty("endDate")
        @CanIgnoreReturnValue 
        public final Builder endDate(Optional<? extends LocalDate> endDate) {
            this.endDate = endDate.orElse(null);
            return this;
        }

        /**
         * Initializes the value for the {@link PaperAgreement#getPhysioApproachResourceId() physioApproachResourceId} attribute.
         * @param physioApproachResourceId The value for physioApproachResourceId 
         * @return {@code this} builder for use in a chained invocation
         */
        @JsonProperty("physioApproachResourceId")
        @CanIgnoreReturnValue 
        public final Builder physioApproachResourceId(UUID physioApproachResourceId) {
            this.physioApproachResourceId = Objects.requireNonNull(physioApproachResourceId, "physioApproachResourceId");
            initBits &= ~INIT_BIT_PHYSIO_APPROACH_RESOURCE_ID;
            return this;
        }

        /**
         * Initializes the value for the {@link PaperAgreement#getUsedSessions() usedSessions} attribute.
         * @param usedSessions The value for usedSessions 
         * @return {@code this} builder for use in a chained invocation
         */
        @JsonProperty("usedSessions")
        @CanIgnoreReturnValue 
        public final Builder usedSessions(int usedSessions) {
            this.usedSessions = usedSessions;
            initBits &= ~INIT_BIT_USED_SESSIONS;
            return this;
        }

        /**
         * Initializes the value for the {@link PaperAgreement#getLastModificationDate() lastModificationDate} attribute.
         * @param lastModificationDate The value for lastModificationDate 
         * @return {@code this} builder for use in a chained invocation
         */
        @JsonProperty("lastModificationDate")
        @CanIgnoreReturnValue 
        public final Builder lastModificationDate(LocalDateTime lastModificationDate) {
            this.lastModificationDate = Objects.requireNonNull(lastModificationDate, "lastModificationDate");
            initBits &= ~INIT_BIT_LAST_MODIFICATION_DATE;
            return this;
        }

        /**
         * Builds a new {@link ImmutablePaperAgreement ImmutablePaperAgreement}.
         * @return An immutable instance of PaperAgreement
         * @throws java.lang.IllegalStateException if any required attributes are missing
         */
        public ImmutablePaperAgreement build() {
            if (initBits != 0) {
                throw new IllegalStateException(formatRequiredAttributesMessage());
            }
            return new ImmutablePaperAgreement(
                author, 
                resourceId, 
                type, 
                status, 
                startDate, 
                endDate, 
                physioApproachResourceId, 
                usedSessions, 
                lastModificationDate);
        }

        private String formatRequiredAttributesMessage() {
            List<String> attributes = new ArrayList<>();
            if ((initBits & INIT_BIT_RESOURCE_ID) != 0) attributes.add("resourceId");
            if ((initBits & INIT_BIT_TYPE) != 0) attributes.add("type");
            if ((initBits & INIT_BIT_STATUS) != 0) attributes.add("status");
            if ((initBits & INIT_BIT_PHYSIO_APPROACH_RESOURCE_ID) != 0) attributes.add("physioApproachResourceId");
            if ((initBits & INIT_BIT_USED_SESSIONS) != 0) attributes.add("usedSessions");
            if ((initBits & INIT_BIT_LAST_MODIFICATION_DATE) != 0) attributes.add("lastModificationDate");
            return "Cannot build PaperAgreement, some of required attributes are not set " + attributes;
        }
    }
}
