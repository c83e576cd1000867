/*
 * Marker view type for the my-user screen, declaring no members beyond View.
 */
package be.seldetor.emr.client.view;

public interface UserManagementMyUserView extends View {
	// Intentionally left blank
}
