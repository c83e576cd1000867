/*
 * View contract for a local database check screen; it adds nothing to View.
 */
package be.seldetor.emr.client.view;

public interface LocalDatabaseCheckView extends View {

}
