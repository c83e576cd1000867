/*
 * Callbacks a popup for adding attachments sends to its presenter: picked files, an export type, a
 * chosen record item, cancel, paging and removal of an attachment.
 */
package be.seldetor.emr.client.view;

import be.seldetor.emr.common.enums.DocumentType;
import be.seldetor.emr.dto.javafx.FXAttachment;
import be.seldetor.emr.dto.javafx.FXPatientRecordItem;

import java.io.File;
import java.util.List;

public interface AddAttachmentPopupViewListener {

    /**
     * @param files the files that have been selected
     */
    void onSelectFiles(List<File> files);

    void onSelectExport(DocumentType type);

    void onSelectDocument(FXPatientRecordItem item);

    void onCancel();

    void onSelect();

    /**
     * Overload of the no-argument onSelect that names the chosen item directly.
     */
    void onSelect(FXPatientRecordItem item);

    void onRequestMoreData();

    void onAttachmentDeleted(FXAttachment item);

}
