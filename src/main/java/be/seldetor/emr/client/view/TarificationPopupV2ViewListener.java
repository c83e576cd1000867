/*
 * Callbacks for closing the popup and for printing or previewing a document, given extra info and
 * a URL.
 */
package be.seldetor.emr.client.view;

public interface TarificationPopupV2ViewListener {

	void onPopupClose();

	void onPrintDocument(String extraInfo, String url);
	
	void onPreviewDocument(String extraInfo, String url);
}
