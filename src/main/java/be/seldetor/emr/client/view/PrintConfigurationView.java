/*
 * Contract for the printer settings screen. The caller pushes the configuration data, the
 * available printers, and the page sizes and trays per printer role. The listener reports each
 * printer picked, so the matching sizes or trays can be pushed back. resetDirty and save act on
 * the edited state.
 */
package be.seldetor.emr.client.view;

import be.seldetor.emr.client.HasListeners;
import be.seldetor.emr.client.utils.PrinterPageSize;
import be.seldetor.emr.dto.javafx.FXClientConfigurationData;

import java.util.List;
import java.util.Map;

import javax.print.PrintService;

public interface PrintConfigurationView extends View, HasListeners<PrintConfigurationViewListener> {
	void showLoadingMask();

	void resetDirty();

	void setModel(FXClientConfigurationData configurationData);

	void save();

	void setLabelPageSizes(List<PrinterPageSize> pageSizes);

	void setPrescriptionPageSizes(List<PrinterPageSize> pageSizes);

	void setMatrixPageSizes(List<PrinterPageSize> pageSizes);

	void setLetterPrinterTrays(List<String> trays);

	void setPrescriptionPrinterTrays(List<String> trays);

	/**
	 * Each key is a javax.print PrintService, mapped to a list of strings for that printer.
	 */
	void setAvailablePrinters(Map<PrintService, List<String>> printers);
}
