/*
 * Immutable listing filter: Immutables requires both dates when building, while each code or
 * caregiver list is Optional, so absent differs from empty.
 */
package be.seldetor.emr.common.dto.request;

import java.util.Collection;
import java.util.Date;
import java.util.Optional;

import org.immutables.value.Value;

@Value.Immutable
public interface TarificationPhysioPatientListingRequest {

  Date getFromDate();

  Date getToDate();

  Optional<Collection<String>> getMemoCodeList();
  Optional<Collection<String>> getNomenclatureCodeList();
  Optional<Collection<String>> getCareGiverList();

}
