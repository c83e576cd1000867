/*
 * Tells the owner whether the Helena publication succeeded or was cancelled.
 */
package be.seldetor.emr.client.controller;

public interface HelenaConclusionPopupControllerListener {
	void onHelenaPublicationSucceeded();
	
	void onHelenaPublicationCancelled();
}
