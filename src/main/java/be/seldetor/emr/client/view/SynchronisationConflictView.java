/*
 * Declares a view showing a list of FXConflictData, with its own add and remove methods for
 * SynchronizationConflictViewListener.
 */
package be.seldetor.emr.client.view;

import be.seldetor.emr.dto.javafx.FXConflictData;

import java.util.List;

public interface SynchronisationConflictView extends View {

	void addListener(SynchronizationConflictViewListener listener);

	void removeListener(SynchronizationConflictViewListener listener);

	void setModel(List<FXConflictData> conflicts);
}
