/*
 * Contact subsection for planning that adds one line per planned item and reports actions to
 * PlanningSectionViewListener.
 */
package be.seldetor.emr.client.view;

import be.seldetor.emr.client.HasListeners;
import be.seldetor.emr.dto.javafx.FXPlannedItem;

public interface PlanningSectionView extends SubContactSectionView, HasListeners<PlanningSectionViewListener> {

    void addPlannedItemLine(FXPlannedItem plannedItem);

}
