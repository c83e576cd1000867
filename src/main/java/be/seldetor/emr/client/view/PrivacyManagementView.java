package be.seldetor.emr.client.view;

/**
 * View to set export permissions to destinations
 */
public interface PrivacyManagementView extends AbstractPrivacyManagementView<PrivacyManagementViewListener> {
	/**
	 * The export for a certain export type is done, set a flag to indicate this.
	 */
	void exportDone();
}
