/*
 * Groups the no-argument callbacks for printing, refreshing, and editing, saving or deleting
 * toolbar shortcuts, so one handler receives all of these actions.
 */
package be.seldetor.emr.client;

public interface ShortcutHandler
{

	/**
	 * Prints the current overview, or if selected: the consultation overview
	 */
	public void onPrintOverview();

	/**
	 * Opens the 'edit' window in which a specific action can be edited
	 */
	public void onEditShortcutPressed();

	/**
	 * Button to add the selected shortcuts to the personal toolbar
	 */
	public void onSaveShortCutPressed();

	/**
	 * Reloads the data in the current window
	 */
	public void onRefresh();

	/**
	 * Button to remove the selected shortcuts from the personal toolbar
	 */
	public void onDeleteShortcutPressed();

}
