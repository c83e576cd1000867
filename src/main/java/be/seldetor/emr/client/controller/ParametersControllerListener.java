/*
 * Parameter-specific callbacks added to the sub-contact item ones: a modification, a lab request,
 * an episode change and a Helena configuration update.
 */
package be.seldetor.emr.client.controller;

public interface ParametersControllerListener extends SubContactItemControllerListener {

	void onParametersModified();

	void onRunLabRequest(String labRequest);

	void onEpisodeChanged();

	void onHelenaConfigUpdate();
}
