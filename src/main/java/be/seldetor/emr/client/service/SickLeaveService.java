/*
 * Subcontact item service for sick leaves that adds lookups of the current item, of items in a
 * Date range, and of items matching a list of multEmediatt UUID strings.
 */
package be.seldetor.emr.client.service;

import be.seldetor.emr.common.dto.Range;
import be.seldetor.emr.dto.javafx.FXLetterDocument;
import be.seldetor.emr.dto.javafx.FXPatient;
import be.seldetor.emr.dto.javafx.FXSickLeave;

import java.util.Date;
import java.util.List;
import java.util.Optional;

public interface SickLeaveService extends SubContactItemService<FXSickLeave> {
    FXSickLeave findCurrent(FXPatient fxPatient, FXSickLeave el);
    List<FXSickLeave> findInDateRange(FXPatient fxPatient, Range<Date> dateRange);
    List<FXSickLeave> findInMultEmediattUuidList(FXPatient fxPatient, List<String> multEmediattUuidList);
    /**
     * The Optional result lets callers handle a sick leave with no composition attachment without
     * a null check.
     */
    Optional<FXLetterDocument> findCompositionAttachment(FXSickLeave fxSickLeave);
}
