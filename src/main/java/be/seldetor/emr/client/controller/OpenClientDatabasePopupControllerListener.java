/*
 * Single callback signalling that the open client database popup has closed.
 */
package be.seldetor.emr.client.controller;

public interface OpenClientDatabasePopupControllerListener {

	void onOpenClientDatabasePopupClose();
	
}
