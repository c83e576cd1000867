/*
 * Marker view type for the user edit screen, declaring no members beyond View.
 */
package be.seldetor.emr.client.view;

public interface UserManagementEditView extends View {
	// Intentionally left blank
}
