/*
 * One callback telling the owner that the Helena configuration was updated.
 */
package be.seldetor.emr.client.controller;

public interface HelenaParametersControllerListener {

	void onHelenaConfigUpdate();
	
}
