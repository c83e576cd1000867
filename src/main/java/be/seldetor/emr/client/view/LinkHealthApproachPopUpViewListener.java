/*
 * Callbacks for cancelling, or for confirming with the collection of chosen health approaches.
 */
package be.seldetor.emr.client.view;

import be.seldetor.emr.dto.javafx.FXHealthApproach;

import java.util.Collection;

public interface LinkHealthApproachPopUpViewListener {

    void onCancel();

    void onOk(Collection<FXHealthApproach> healthApproachService);
}
