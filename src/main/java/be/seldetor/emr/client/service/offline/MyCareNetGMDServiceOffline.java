/*
 * Offline implementation of MyCareNetGMDService in which every operation throws
 * UnsupportedOfflineException straight away. That covers consulting, notifying, registration,
 * listing registration responses, and the asynchronous statistics start and poll pair. It extends
 * ServiceBase but uses none of its members here and keeps no state of its own, so call order does
 * not matter and nothing changes when a call fails.
 */
package be.seldetor.emr.client.service.offline;

import be.seldetor.emr.client.service.MyCareNetGMDService;
import be.seldetor.emr.client.service.impl.ServiceBase;
import be.seldetor.emr.common.exceptions.UnsupportedOfflineException;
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

public class MyCareNetGMDServiceOffline extends ServiceBase implements MyCareNetGMDService {

    @Override
    public FXGMRResponse consult(FXReimbursementRequest fxReimbursementRequest, FXPatient fxPatient) {
        throw new UnsupportedOfflineException();
    }

    @Override
    public FXGMRResponse notify(FXGMRRequest fxgmrRequest) {
        throw new UnsupportedOfflineException();
    }

    /**
     * The varargs strings are ignored, and polling fails the same way whether or not a statistics
     * run was started first.
     */
    @Override
    public FXStatisticsResponseWrapper pollAsyncMessages(FXGMRResult fxgmrResult, String... strings) {
        throw new UnsupportedOfflineException();
    }

    @Override
    public void startAsyncForStatistics(Date date, FXGMRResult fxgmrResult) {
        throw new UnsupportedOfflineException();
    }

    @Override
    public List<FXGMRRegistrationResponse> registerMyCareNet(FXGMRRegistrationRequest registrationRequest) {
        throw new UnsupportedOfflineException();
    }

    @Override
    public List<FXGMRRegistrationResponse> findAllRegistrationResponses() {
        throw new UnsupportedOfflineException();
    }
}
