/*
 * Declares GMD calls: consulting with a reimbursement request and patient, notifying with a
 * request, and registering. Statistics run asynchronously. startAsyncForStatistics starts a
 * request for an event date and an FXGMRResult, and pollAsyncMessages later gathers responses for
 * that result. Because messageRequests is varargs, the poll may receive no request strings at all.
 */
package be.seldetor.emr.client.service;

import be.seldetor.emr.dto.javafx.FXGMRRegistrationRequest;
import be.seldetor.emr.dto.javafx.FXGMRRegistrationResponse;
import be.seldetor.emr.dto.javafx.FXGMRRequest;
import be.seldetor.emr.dto.javafx.FXGMRResponse;
import be.seldetor.emr.dto.javafx.FXGMRResult;
import be.seldetor.emr.dto.javafx.FXPatient;
import be.seldetor.emr.dto.javafx.FXReimbursementRequest;
import be.seldetor.emr.dto.javafx.FXStatisticsResponseWrapper;

import java.util.Date;
import java.util.List;

public interface MyCareNetGMDService {

    FXGMRResponse consult(final FXReimbursementRequest bordereau, final FXPatient patient);

    FXGMRResponse notify(final FXGMRRequest gmrRequest);

    FXStatisticsResponseWrapper pollAsyncMessages(final FXGMRResult gmrResult, final String... messageRequests);

    void startAsyncForStatistics(final Date eventDate, final FXGMRResult gmrResult);

    List<FXGMRRegistrationResponse> registerMyCareNet(final FXGMRRegistrationRequest registrationRequest);

    /**
     * Takes no filter and returns every registration response the service has.
     */
    List<FXGMRRegistrationResponse> findAllRegistrationResponses();

}
