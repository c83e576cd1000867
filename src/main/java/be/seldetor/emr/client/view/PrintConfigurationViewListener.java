/*
 * Callbacks from the print settings: a save request, and the name of the printer picked for each
 * of the four printer roles (label, letter, prescription and matrix).
 */
package be.seldetor.emr.client.view;

public interface PrintConfigurationViewListener {
	void onSave();

	void onLabelPrinterSelected(String printerName);

	void onLetterPrinterSelected(String printerName);

	void onPrescriptionPrinterSelected(String printerName);

	void onMatrixPrinterSelected(String printerName);
}
