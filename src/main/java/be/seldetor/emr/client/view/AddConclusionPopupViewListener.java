/*
 * Events from the conclusion popup: cancel, confirm with the chosen items, request another page,
 * or change the document filter.
 */
package be.seldetor.emr.client.view;

import be.seldetor.emr.client.enums.DocumentFilterEnum;
import be.seldetor.emr.dto.javafx.FXPatientRecordItem;

import java.util.List;

public interface AddConclusionPopupViewListener {

    void onCancel();

    void onAddConclusions(List<FXPatientRecordItem> items);

    void onRequestMoreData();

    void onFilterChange(DocumentFilterEnum filter);
}
