/*
 * Declares the physiotherapy approach service on top of PatientRecordItemService. It covers
 * details and summaries, payment options, work accident data, memo codes, merging and executed
 * sessions. Most groups pair a get and an update keyed by the approach alone, while list, merge
 * and sync calls are scoped by patient.
 */
package be.seldetor.emr.client.service;

import be.seldetor.emr.bindings.corilus.tarification.MemoCode;
import be.seldetor.emr.common.dto.request.MergePhysioApproachesRequest;
import be.seldetor.emr.common.dto.response.ExecuteSessionResponseItem;
import be.seldetor.emr.dto.javafx.FXEpisode;
import be.seldetor.emr.dto.javafx.FXPatient;
import be.seldetor.emr.dto.javafx.FXPaymentOptions;
import be.seldetor.emr.dto.javafx.FXPhysioApproach;
import be.seldetor.emr.dto.javafx.FXPhysioApproachDetails;
import be.seldetor.emr.dto.javafx.FXPhysioApproachSummary;
import be.seldetor.emr.dto.javafx.FXWorkAccident;

import java.util.Date;
import java.util.List;

public interface PhysioApproachService extends PatientRecordItemService<FXPhysioApproach> {

    FXPhysioApproachDetails findPhysioApproachDetails(final FXPhysioApproach prescription);

    /**
     * Summaries are requested for a caller-supplied list of one patient's approaches in a single
     * call.
     */
    List<FXPhysioApproachSummary> findPhysioApproachSummaries(final FXPatient patient, final List<FXPhysioApproach> physioApproaches);

    /**
     * Takes only the patient and returns nothing.
     */
    void syncTarificationData(final FXPatient patient);

    FXPaymentOptions getPaymentOptions(final FXPhysioApproach physioApproach);

    void updatePaymentOptions(final FXPhysioApproach physioApproach, final FXPaymentOptions paymentOptions);

    /**
     * Work accident data has a full create, read, update and delete set, each keyed by the
     * approach; delete needs no FXWorkAccident argument.
     */
    FXWorkAccident getWorkAccident(final FXPhysioApproach physioApproach);
    void updateWorkAccident(final FXPhysioApproach physioApproach, final FXWorkAccident workAccident);
    void createWorkAccident(final FXPhysioApproach physioApproach, final FXWorkAccident workAccident);
    void deleteWorkAccident(final FXPhysioApproach physioApproach);

    FXPhysioApproach findCurrent(final FXPatient patient, final FXPhysioApproach physioApproach);

    List<FXPhysioApproach> findActiveByEpisode(final FXPatient patient, final FXEpisode episode);

    /**
     * The merge is described entirely by a MergePhysioApproachesRequest and yields a single
     * approach.
     */
    FXPhysioApproach mergePhysioApproaches(final FXPatient patient, final MergePhysioApproachesRequest request);

    /**
     * Takes a list of session Dates for one approach and returns a list of
     * ExecuteSessionResponseItem.
     */
    List<ExecuteSessionResponseItem> executeSessions(final FXPatient patient, final FXPhysioApproach approach, final List<Date> executedSessions);

    /**
     * Reading returns MemoCode objects, while updateMemoCodes takes plain String codes.
     */
    List<MemoCode> getMemoCodesForPhysioApproach(final FXPhysioApproach approach);

    void updateMemoCodes(final FXPhysioApproach approach, final List<String> memoCodes);
}
