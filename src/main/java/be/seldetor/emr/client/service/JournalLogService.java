/*
 * Finds a patient's journal record items with a JournalSearchRequest, and exports the same kind of
 * search to a File, which may fail with IOException.
 */
package be.seldetor.emr.client.service;

import be.seldetor.emr.common.dto.request.JournalSearchRequest;
import be.seldetor.emr.dto.javafx.FXPatient;
import be.seldetor.emr.dto.javafx.FXRecordItem;

import java.io.File;
import java.io.IOException;
import java.util.List;

public interface JournalLogService {

    /**
     * Interface fields are implicitly public static final, so these dotted key strings are
     * constants shared by every implementation and caller.
     */
    String JOURNAL_URI = "rest.endpoint.patient.journal";
    String JOURNAL_URI_EXPORT = "rest.endpoint.patient.journal.export";

    List<FXRecordItem> find(FXPatient fxPatient, JournalSearchRequest journalSearchRequest);

    void export(FXPatient fxPatient, JournalSearchRequest journalSearchRequest, File file) throws IOException;

}
