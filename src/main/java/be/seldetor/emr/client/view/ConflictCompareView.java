/*
 * Conflict comparison view showing one conflict, with its own add and remove listener methods
 * instead of HasListeners.
 */
package be.seldetor.emr.client.view;

import be.seldetor.emr.dto.javafx.FXConflictData;

public interface ConflictCompareView extends View {

    void addListener(ConflictCompareViewListener listener);

    void removeListener(ConflictCompareViewListener listener);

    void setModel(FXConflictData conflictData);
}
