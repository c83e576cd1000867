/*
 * Declares queries over a patient's planned items: by title code type and code, optionally with a
 * lifecycle status, and by type code and status. Two general finds take either lifecycle statuses,
 * a start date and a cap, or a request object.
 */
package be.seldetor.emr.client.dao;

import be.seldetor.emr.common.dto.request.SearchPlannedItemsRequest;
import be.seldetor.emr.common.enums.medical.StatusLifecycleType;
import be.seldetor.emr.common.enums.medical.TitleCodeType;
import be.seldetor.emr.dto.javafx.FXPatient;
import be.seldetor.emr.dto.javafx.FXPlannedItem;

import java.util.Collection;
import java.util.Date;
import java.util.List;

public interface PlannedItemDao extends SubContactItemDao<FXPlannedItem> {

    String TITLE_CODE_TYPE = "titleCodeType";
    String TITLE_CODE = "titleCode";
    String STATUS_LIFE_CYCLE = "statusLifecycle";
    String TYPE_CODE = "typeCode";

    List<FXPlannedItem> findByTitle(FXPatient patient, TitleCodeType titleCodeType, String code);

    List<FXPlannedItem> findByTitleAndStatus(FXPatient patient, TitleCodeType titleCodeType, String code, StatusLifecycleType lifecycleType);

    /**
     * maxResults is a primitive int here, so a cap must always be given and null cannot be passed.
     */
    List<FXPlannedItem> find(FXPatient patient, Collection<StatusLifecycleType> lifecycleTypes, Date fromDate, int maxResults);

    List<FXPlannedItem> find(FXPatient patient, SearchPlannedItemsRequest request);

    List<FXPlannedItem> findByTypeCodeAndStatus(FXPatient patient, String pcnprefrdcode, StatusLifecycleType lifecycleType);
}
