package be.seldetor.emr.common.dto.request;

import com.google.errorprone.annotations.CanIgnoreReturnValue;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.List;
import java.util.Objects;
import java.util.Optional;

import javax.annotation.CheckReturnValue;
import javax.annotation.Nullable;
import javax.annotation.ParametersAreNonnullByDefault;
import javax.annotation.concurrent.Immutable;
import javax.annotation.concurrent.NotThreadSafe;

import org.immutables.value.Generated;

@Generated(from = "TarificationPhysioPatientListingRequest", generator = "Immutables")
@ParametersAreNonnullByDefault
@CheckReturnValue
@Immutable
public final class ImmutableTarificationPhysioPatientListingRequest
    implements TarificationPhysioPatientListingRequest {
  private final Date fromDate;
  private final Date toDate;
  private final @Nullable Collection<String> memoCodeList;
  private final @Nullable Collection<String> nomenclatureCodeList;
  private final @Nullable Collection<String> careGiverList;

  private ImmutableTarificationPhysioPatientListingRequest(
      Date fromDate,
      Date toDate,
      @Nullable Collection<String> memoCodeList,
      @Nullable Collection<String> nomenclatureCodeList,
      @Nullable Collection<String> careGiverList) {
    this.fromDate = fromDate;
    this.toDate = toDate;
    this.memoCodeList = memoCodeList;
    this.nomenclatureCodeList = nomenclatureCodeList;
    this.careGiverList = careGiverList;
  }

  
  @Override
  public Date getFromDate() {
    return fromDate;
  }

  
  @Override
  public Date getToDate() {
    return toDate;
  }

  
  @Override
  public Optional<Collection<String>> getMemoCodeList() {
    return Optional.ofNullable(memoCodeList);
  }

  
  @Override
  public Optional<Collection<String>> getNomenclatureCodeList() {
    return Optional.ofNullable(nomenclatureCodeList);
  }

  
  @Override
  public Optional<Collection<String>> getCareGiverList() {
    return Optional.ofNullable(careGiverList);
  }

  
  public final ImmutableTarificationPhysioPatientListingRequest withFromDate(Date value) {
    if (this.fromDate == value) return this;
    Date newValue = Objects.requireNonNull(value, "fromDate");
    return new ImmutableTarificationPhysioPatientListingRequest(newValue, this.toDate, this.memoCodeList, this.nomenclatureCodeList, this.careGiverList);
  }

  
  public final ImmutableTarificationPhysioPatientListingRequest withToDate(Date value) {
    if (this.toDate == value) return this;
    Date newValue = Objects.requireNonNull(value, "toDate");
    return new ImmutableTarificationPhysioPatientListingRequest(this.fromDate, newValue, this.memoCodeList, this.nomenclatureCodeList, this.careGiverList);
  }

  
  public final ImmutableTarificationPhysioPatientListingRequest withMemoCodeList(Collection<String> value) {
    @Nullable Collection<String> newValue = Objects.requireNonNull(value, "memoCodeList");
    if (this.memoCodeList == newValue) return this;
    return new ImmutableTarificationPhysioPatientListingRequest(this.fromDate, this.toDate, newValue, this.nomenclatureCodeList, this.careGiverList);
  }

  
  public final ImmutableTarificationPhysioPatientListingRequest withMemoCodeList(Optional<? extends Collection<String>> optional) {
    @Nullable Collection<String> value = optional.orElse(null);
    if (this.memoCodeList == value) return this;
    return new ImmutableTarificationPhysioPatientListingRequest(this.fromDate, this.toDate, value, this.nomenclatureCodeList, this.careGiverList);
  }

  
  public final ImmutableTarificationPhysioPatientListingRequest withNomenclatureCodeList(Collection<String> value) {
    @Nullable Collection<String> newValue = Objects.requireNonNull(value, "nomenclatureCodeList");
    if (this.nomenclatureCodeList == newValue) return this;
    return new ImmutableTarificationPhysioPatientListingRequest(this.fromDate, this.toDate, this.memoCodeList, newValue, this.careGiverList);
  }

  
  public final ImmutableTarificationPhysioPatientListingRequest withNomenclatureCodeList(Optional<? extends Collection<String>> optional) {
    @Nullable Collection<String> value = optional.orElse(null);
    if (this.nomenclatureCodeList == value) return this;
    return new ImmutableTarificationPhysioPatientListingRequest(this.fromDate, this.toDate, this.memoCodeList, value, this.careGiverList);
  }

  
  public final ImmutableTarificationPhysioPatientListingRequest withCareGiverList(Collection<String> value) {
    @Nullable Collection<String> newValue = Objects.requireNonNull(value, "careGiverList");
    if (this.careGiverList == newValue) return this;
    return new ImmutableTarificationPhysioPatientListingRequest(this.fromDate, this.toDate, this.memoCodeList, this.nomenclatureCodeList, newValue);
  }

  
  public final ImmutableTarificationPhysioPatientListingRequest withCareGiverList(Optional<? extends Collection<String>> optional) {
    @Nullable Collection<String> value = optional.orElse(null);
    if (this.careGiverList == value) return this;
    return new ImmutableTarificationPhysioPatientListingRequest(this.fromDate, this.toDate, this.memoCodeList, this.nomenclatureCodeList, value);
  }

  
  @Override
  public boolean equals(@Nullable Object another) {
    if (this == another) return true;
    return another instanceof ImmutableTarificationPhysioPatientListingRequest
        && equalTo(0, (ImmutableTarificationPhysioPatientListingRequest) another);
  }

  private boolean equalTo(int synthetic, ImmutableTarificationPhysioPatientListingRequest another) {
    return fromDate.equals(another.fromDate)
        && toDate.equals(another.toDate)
        && Objects.equals(memoCodeList, another.memoCodeList)
        && Objects.equals(nomenclatureCodeList, another.nomenclatureCodeList)
        && Objects.equals(careGiverList, another.careGiverList);
  }

  
  @Override
  public int hashCode() {
    int h = 5381;
    h += (h << 5) + fromDate.hashCode();
    h += (h << 5) + toDate.hashCode();
    h += (h << 5) + Objects.hashCode(memoCodeList);
    h += (h << 5) + Objects.hashCode(nomenclatureCodeList);
    h += (h << 5) + Objects.hashCode(careGiverList);
    return h;
  }

  
  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder("TarificationPhysioPatientListingRequest{");
    builder.append("fromDate=").append(fromDate);
    builder.append(", ");
    builder.append("toDate=").append(toDate);
    if (memoCodeList != null) {
      builder.append(", ");
      builder.append("memoCodeList=").append(memoCodeList);
    }
    if (nomenclatureCodeList != null) {
      builder.append(", ");
      builder.append("nomenclatureCodeList=").append(nomenclatureCodeList);
    }
    if (careGiverList != null) {
      builder.append(", ");
      builder.append("careGiverList=").append(careGiverList);
    }
    return builder.append("}").toString();
  }

  
  public static ImmutableTarificationPhysioPatientListingRequest copyOf(TarificationPhysioPatientListingRequest instance) {
    if (instance instanceof ImmutableTarificationPhysioPatientListingRequest) {
      return (ImmutableTarificationPhysioPatientListingRequest) instance;
    }
    return ImmutableTarificationPhysioPatientListingRequest.builder()
        .from(instance)
        .build();
  }

  
  public static Builder builder() {
    return new Builder();
  }

  
  @Generated(from = "TarificationPhysioPatientListingRequest", generator = "Immutables")
  @NotThreadSafe
  public static final class Builder {
    private static final long INIT_BIT_FROM_DATE = 0x1L;
    private static final long INIT_BIT_TO_DATE = 0x2L;
    private long initBits = 0x3L;

    private @Nullable Date fromDate;
    private @Nullable Date toDate;
    private @Nullable Collection<String> memoCodeList;
    private @Nullable Collection<String> nomenclatureCodeList;
    private @Nullable Collection<String> careGiverList;

    private Builder() {
    }

    
    @CanIgnoreReturnValue
    public final Builder from(TarificationPhysioPatientListingRequest instance) {
      Objects.requireNonNull(instance, "instance");
      fromDate(instance.getFromDate());
      toDate(instance.getToDate());
      Optional<Collection<String>> memoCodeListOptional = instance.getMemoCodeList();
      if (memoCodeListOptional.isPresent()) {
        memoCodeList(memoCodeListOptional);
      }
      Optional<Collection<String>> nomenclatureCodeListOptional = instance.getNomenclatureCodeList();
      if (nomenclatureCodeListOptional.isPresent()) {
        nomenclatureCodeList(nomenclatureCodeListOptional);
      }
      Optional<Collection<String>> careGiverListOptional = instance.getCareGiverList();
      if (careGiverListOptional.isPresent()) {
        careGiverList(careGiverListOptional);
      }
      return this;
    }

    
    @CanIgnoreReturnValue
    public final Builder fromDate(Date fromDate) {
      this.fromDate = Objects.requireNonNull(fromDate, "fromDate");
      initBits &= ~INIT_BIT_FROM_DATE;
      return this;
    }

    
    @CanIgnoreReturnValue
    public final Builder toDate(Date toDate) {
      this.toDate = Objects.requireNonNull(toDate, "toDate");
      initBits &= ~INIT_BIT_TO_DATE;
      return this;
    }

    
    @CanIgnoreReturnValue
    public final Builder memoCodeList(Collection<String> memoCodeList) {
      this.memoCodeList = Objects.requireNonNull(memoCodeList, "memoCodeList");
      return this;
    }

    
    @CanIgnoreReturnValue
    public final Builder memoCodeList(Optional<? extends Collection<String>> memoCodeList) {
      this.memoCodeList = memoCodeList.orElse(null);
      return this;
    }

    
    @CanIgnoreReturnValue
    public final Builder nomenclatureCodeList(Collection<String> nomenclatureCodeList) {
      this.nomenclatureCodeList = Objects.requireNonNull(nomenclatureCodeList, "nomenclatureCodeList");
      return this;
    }

    
    @CanIgnoreReturnValue
    public final Builder nomenclatureCodeList(Optional<? extends Collection<String>> nomenclatureCodeList) {
      this.nomenclatureCodeList = nomenclatureCodeList.orElse(null);
      return this;
    }

    
    @CanIgnoreReturnValue
    public final Builder careGiverList(Collection<String> careGiverList) {
      this.careGiverList = Objects.requireNonNull(careGiverList, "careGiverList");
      return this;
    }

    
    @CanIgnoreReturnValue
    public final Builder careGiverList(Optional<? extends Collection<String>> careGiverList) {
      this.careGiverList = careGiverList.orElse(null);
      return this;
    }

    
    public ImmutableTarificationPhysioPatientListingRequest build() {
      if (initBits != 0) {
        throw new IllegalStateException(formatRequiredAttributesMessage());
      }
      return new ImmutableTarificationPhysioPatientListingRequest(fromDate, toDate, memoCodeList, nomenclatureCodeList, careGiverList);
    }

    private String formatRequiredAttributesMessage() {
      List<String> attributes = new ArrayList<>();
      if ((initBits & INIT_BIT_FROM_DATE) != 0) attributes.add("fromDate");
      if ((initBits & INIT_BIT_TO_DATE) != 0) attributes.add("toDate");
      return "Cannot build TarificationPhysioPatientListingRequest, some of required attributes are not set " + attributes;
    }
  }
}
