/*
 * Receives the user's actions on the synchronisation conflict list. The per-conflict callbacks get
 * the FXConflictData of the clicked row, while the delete-all callback takes no argument and so
 * covers the whole list.
 */
package be.seldetor.emr.client.view;

import be.seldetor.emr.dto.javafx.FXConflictData;

public interface SynchronizationConflictViewListener {

	/**
	 * This function is called if the user clicks on the compare button next to a conflict.
	 * 
	 * @param conflictData
	 */
	void onClickCompareConflict(FXConflictData conflictData);

	/**
	 * This function is called if the user clicks on the delete button next to a conflict.
	 * 
	 * @param conflictData
	 */
	void onClickDeleteConflict(FXConflictData conflictData);

	/**
	 * "Delete all conflicts" link clicked
	 */
	void onClickDeleteAllConflicts();
}
