/*
 * Read-only view of one import or export record: its two letter locations, direction, document
 * type, raw bytes, status with error texts, out-of-date flag, creation time and author ID.
 */
package be.seldetor.emr.dto;

import be.seldetor.emr.common.enums.DocumentType;
import be.seldetor.emr.common.enums.communication.ImportExportEntryDirection;
import be.seldetor.emr.common.enums.medical.ImportExportStatus;

import java.util.Date;

public interface IImportExportEntry extends IAbstractEntity {

    ILetterLocation getToLocation();

    ILetterLocation getFromLocation();

    ImportExportEntryDirection getDirection();

    DocumentType getType();

    byte[] getBinaryContent();

    ImportExportStatus getStatus();

    String getErrorMessage();

    String getErrorLog();

    boolean getOutOfDate();

    Date getCreationDate();

    Long getAuthorID();

}
