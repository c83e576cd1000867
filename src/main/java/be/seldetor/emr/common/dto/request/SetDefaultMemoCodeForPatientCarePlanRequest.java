/*
 * Immutables value naming a care plan and a care provider by external id, plus memo codes, each
 * wrapped in a nested immutable.
 */
package be.seldetor.emr.common.dto.request;

import java.util.List;

import org.immutables.value.Value;

@Value.Immutable
public interface SetDefaultMemoCodeForPatientCarePlanRequest {

    String getExternalPatientCarePlanId();

    String getExternalCareProviderId();

    List<MemoCodeRequest> getMemoCodes();

    @Value.Immutable
    interface MemoCodeRequest {

        String getCode();
    }
}
