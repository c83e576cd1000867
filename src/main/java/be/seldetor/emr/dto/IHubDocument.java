/*
 * Hub document built on IHubEntity, holding a date, id, type, external caregiver and department
 * fields.
 */
package be.seldetor.emr.dto;

import be.seldetor.emr.common.enums.ehealth.EHealthDocumentTag;

import java.util.Date;
import java.util.List;

/**
 * It also holds a list of contents, EHealthDocumentTag tags, a hub id, a description and a
 * break-the-glass reason.
 */
public interface IHubDocument extends IHubEntity {
    Date getDocumentDate();

    String getDocumentId();

    String getDocumentType();

    IExternalCaregiver getExternalCaregiver();

    String getSl();

    String getSv();

    String getDepartment();

    String getDepartmentName();

    List<? extends IHubDocumentContent> getContents();

    List<EHealthDocumentTag> getTags();

    /**
     * A String here, whereas IExportPatientRecordsRequest.getHubId returns a primitive long.
     */
    String getHubId();

    String getDocumentDescription();

    String getBreakTheGlassReason();
}
