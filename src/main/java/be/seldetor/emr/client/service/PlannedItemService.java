package be.seldetor.emr.client.service;

import be.seldetor.emr.common.dto.request.SearchPlannedItemsRequest;
import be.seldetor.emr.common.enums.medical.StatusLifecycleType;
import be.seldetor.emr.common.enums.medical.StatusType;
import be.seldetor.emr.common.enums.medical.TitleCodeType;
import be.seldetor.emr.dto.javafx.FXHealthApproach;
import be.seldetor.emr.dto.javafx.FXPatient;
import be.seldetor.emr.dto.javafx.FXPlannedItem;

import java.util.Date;
import java.util.List;
import java.util.Map;

/**
 * Declares patient-scoped queries for planned items on top of SubContactItemService. Items can be
 * found by title with a TitleCodeType, by status and date, by health approach, by type code, or
 * for a dashboard.
 */
public interface PlannedItemService extends SubContactItemService<FXPlannedItem> {

    /**
     * Title searches pair a TitleCodeType with the title String; the next form also takes a
     * StatusLifecycleType.
     */
    List<FXPlannedItem> findByTitle(final FXPatient patient, TitleCodeType titleType, String title);

    List<FXPlannedItem> findByTitleAndStatus(final FXPatient patient, TitleCodeType titleType, String title, StatusLifecycleType status);

    /**
     * Takes a StatusType with a Date, unlike the StatusLifecycleType used by the title and
     * type-code queries.
     */
    List<FXPlannedItem> find(FXPatient patient, StatusType status, final Date date);

    /**
     * The only query with no patient argument; the FXHealthApproach alone selects the items.
     */
    List<FXPlannedItem> findByHealthApproach(FXHealthApproach healthApproach);

    /**
     * Dashboard items take the date of the last contact as an extra argument.
     */
    List<FXPlannedItem> findItemsForDashboard(final FXPatient patient, Date lastContactDate);

    FXPlannedItem findCurrent(final FXPatient patient, final FXPlannedItem plannedItem);

    /**
     * Overload of find driven by a SearchPlannedItemsRequest; results come grouped in a map keyed
     * by String.
     */
    Map<String, List<FXPlannedItem>> find (final FXPatient patient, final SearchPlannedItemsRequest request);

    List<FXPlannedItem> findByTypeCodeAndStatus(final FXPatient patient, String typeCode, StatusLifecycleType status);
}
