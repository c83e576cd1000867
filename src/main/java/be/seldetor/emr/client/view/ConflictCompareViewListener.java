/*
 * Callbacks to delete the compared conflict, given its data, or to cancel the comparison.
 */
package be.seldetor.emr.client.view;

import be.seldetor.emr.dto.javafx.FXConflictData;

public interface ConflictCompareViewListener {

    void onClickDeleteConflict(FXConflictData data);

    void onConflictCompareCancel();
}
