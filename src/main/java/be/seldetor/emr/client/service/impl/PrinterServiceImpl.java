/*
 * Matches the printers and trays named in the client configuration against the print services that
 * a subclass finds on first use. init runs doInit once, and doInit fills the printer-to-tray and
 * media-size maps. Every printer getter reads through getAvailableprinters, which makes sure init
 * has run first. A printer is found by comparing its system name with the configured name. A tray
 * is found by resolving the printer first and then matching the tray names. printDocument sends
 * each document to the prescription or letter route by its type and size.
 */
package be.seldetor.emr.client.service.impl;

import be.seldetor.emr.client.di.Context;
import be.seldetor.emr.client.service.HostServicesDelegate;
import be.seldetor.emr.client.service.PrinterService;
import be.seldetor.emr.client.utils.CustomMediaTray;
import be.seldetor.emr.client.utils.PrinterPageSize;
import be.seldetor.emr.client.utils.PrinterUtils;
import be.seldetor.emr.common.enums.management.LetterTemplateSize;
import be.seldetor.emr.dto.javafx.FXClientConfigurationData;
import be.seldetor.emr.dto.javafx.FXLetter;
import be.seldetor.emr.dto.javafx.FXSickLeave;
import be.seldetor.emr.dto.javafx.FXSubContactItem;

import jakarta.inject.Inject;

import java.awt.print.PrinterException;
import java.io.File;
import java.io.IOException;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javafx.application.Platform;

import javax.print.PrintService;
import javax.print.attribute.standard.MediaSizeName;
import javax.print.attribute.standard.MediaTray;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.lang3.StringUtils;

public abstract class PrinterServiceImpl implements PrinterService {

	protected final Context context;

	/**
	 * Filled only by doInit. Readers should go through getAvailableprinters so the map is filled
	 * before it is read.
	 */
	protected final Map<PrintService, List<MediaTray>> availablePrinters = new HashMap<>();
	protected final Map<PrintService, Map<String, MediaSizeName>> availableMediaSizes = new HashMap<>();

	private final HostServicesDelegate hostServiceDelegate;
	/**
	 * Written inside the synchronized init. The accessors read and write it without locking.
	 */
	private boolean initialized;

	@Inject
	public PrinterServiceImpl(final Context context, final HostServicesDelegate hostServiceDelegate) {
		this.context = context;
		this.hostServiceDelegate = hostServiceDelegate;
	}

	@Override
	public final synchronized void init() {
		if (!isInitialized()) {
			// The flag is set before doInit runs, so a failing doInit is not retried. Calls back
			// into init from doInit on the same thread also return at once instead of recursing.
			setInitialized(true);
			doInit();
		}
	}

	@Override
	public Map<PrintService, List<MediaTray>> getAvailableprinters() {
		init();
		return availablePrinters;
	}

	/**
	 * Returns the first discovered service whose system name equals the configured name. It
	 * returns null when there is no configuration, the name is blank, or nothing matches. The
	 * printer config object itself must not be null.
	 */
	public PrintService getPrescriptionPrinter() {
		FXClientConfigurationData clientConfigurationData = context.getClientConfigurationData();
		if (clientConfigurationData != null) {
			String configPrescriptionPrinterName = clientConfigurationData.getPrescriptionPrinterConfig().getName();
			if (StringUtils.isNotBlank(configPrescriptionPrinterName)) {
				for (PrintService ps : getAvailableprinters().keySet()) {
					if (configPrescriptionPrinterName.equals(PrinterUtils.getPrinterSystemName(ps))) {
						return ps;
					}
				}
			}
		}
		return null;
	}

	/**
	 * Same matching rule as the prescription printer, applied to the letter printer configuration.
	 */
	public PrintService getLetterPrinter() {
		FXClientConfigurationData clientConfigurationData = context.getClientConfigurationData();
		if (clientConfigurationData != null) {
			String configLetterPrinterName = clientConfigurationData.getLetterPrinterConfig().getName();
			if (StringUtils.isNotBlank(configLetterPrinterName)) {
				for (PrintService ps : getAvailableprinters().keySet()) {
					if (configLetterPrinterName.equals(PrinterUtils.getPrinterSystemName(ps))) {
						return ps;
					}
				}
			}
		}
		return null;
	}

	/**
	 * Same matching rule, applied to the matrix printer configuration.
	 */
	public PrintService getMatrixPrinter() {
		FXClientConfigurationData clientConfigurationData = context.getClientConfigurationData();
		if (clientConfigurationData != null) {
			String configPrinterName = clientConfigurationData.getMatrixPrinterConfig().getName();
			if (StringUtils.isNotBlank(configPrinterName)) {
				for (PrintService ps : getAvailableprinters().keySet()) {
					if (configPrinterName.equals(PrinterUtils.getPrinterSystemName(ps))) {
						return ps;
					}
				}
			}
		}
		return null;
	}

	@Override
	public PrintService getLabelPrinter() {
		FXClientConfigurationData clientConfiguration = context.getClientConfigurationData();
		if (clientConfiguration != null) {
			String configLabelPrinterName = clientConfiguration.getLabelPrinterConfig().getName();
			if (StringUtils.isNotBlank(configLabelPrinterName)) {
				for (PrintService ps : getAvailableprinters().keySet()) {
					if (configLabelPrinterName.equals(PrinterUtils.getPrinterSystemName(ps))) {
						return ps;
					}
				}
			}
		}
		return null;
	}

	/**
	 * The printer is resolved again on each call. When no printer matches, the map lookup with a
	 * null key finds no trays, and the result is null.
	 */
	public MediaTray getPrescriptionTray() {
		FXClientConfigurationData clientConfigurationData = context.getClientConfigurationData();
		if (clientConfigurationData != null) {
			String configPrescriptionTrayName = clientConfigurationData.getPrescriptionPrinterConfig().getTray();
			if (StringUtils.isNotBlank(configPrescriptionTrayName)) {
				List<MediaTray> trays = getAvailableprinters().get(getPrescriptionPrinter());
				if (CollectionUtils.isNotEmpty(trays)) {
					for (MediaTray mt : trays) {
						if (mediatrayMatches(mt, configPrescriptionTrayName)) {
							return mt;
						}
					}
				}
			}
		}
		return null;
	}

	/**
	 * Same as the prescription tray, but the letter printer and the letter tray name are used.
	 */
	public MediaTray getLetterTray() {
		FXClientConfigurationData clientConfigurationData = context.getClientConfigurationData();
		if (clientConfigurationData != null) {
			String configLetterTrayName = clientConfigurationData.getLetterPrinterConfig().getTray();
			if (StringUtils.isNotBlank(configLetterTrayName)) {
				List<MediaTray> trays = getAvailableprinters().get(getLetterPrinter());
				if (CollectionUtils.isNotEmpty(trays)) {
					for (MediaTray mt : trays) {
						if (mediatrayMatches(mt, configLetterTrayName)) {
							return mt;
						}
					}
				}
			}
		}
		return null;
	}

	@Override
	public PrinterPageSize getPageSizeForCurrentPrinter(final String printerName, final String pageFormatKey) {
		if ((StringUtils.isNotEmpty(printerName)) && (StringUtils.isNotEmpty(pageFormatKey))) {
			List<PrinterPageSize> pageSizes = getPageSizes(printerName);
			for (PrinterPageSize pageSize : pageSizes) {
				if ((pageSize != null) && (StringUtils.isNotEmpty(pageSize.getKey())) && (pageSize.getKey().equals(pageFormatKey))) {
					return pageSize;
				}
			}
		}
		return null;
	}

	@Override
	public void printDocument(final File file, final FXSubContactItem document) throws IOException, PrinterException {
		// Sick leaves always print as prescriptions. Any other document must be an FXLetter, or
		// the cast throws ClassCastException. Letters go to the prescription route only when their
		// size is PRESCRIPTION.
		if (document instanceof FXSickLeave) {
			printPrescription(file);
		} else {
			if (LetterTemplateSize.PRESCRIPTION == ((FXLetter) document).getSize()) {
				printPrescription(file);
			} else {
				printLetter(file);
			}
		}
	}

	/**
	 * Called once, on the first call to {@link #init()}.
	 */
	protected abstract void doInit();

	/**
	 * showDocument runs later on the JavaFX application thread, so this returns before the
	 * document opens.
	 */
	protected void openWithDefault(final File file) {
		Platform.runLater(new Runnable() {
			@Override
			public void run() {
				hostServiceDelegate.showDocument(file);
			}
		});
	}

	protected boolean isInitialized() {
		return initialized;
	}

	protected void setInitialized(final boolean initialized) {
		this.initialized = initialized;
	}

	/**
	 * A tray matches if its toString equals the configured name, or if it is a CustomMediaTray
	 * whose name list contains that name. A blank name or a null tray never matches.
	 */
	private boolean mediatrayMatches(final MediaTray mediaTray, final String configuredMediaTray) {
		return (StringUtils.isNotBlank(configuredMediaTray) && (mediaTray != null) &&
				(mediaTray.toString().equals(configuredMediaTray) || ((mediaTray instanceof CustomMediaTray)
						&& ((CustomMediaTray) mediaTray).getAllNames().contains(configuredMediaTray))));
	}

	/**
	 * Sorts a printer's page-size names once, at construction. The custom flag is set only by an
	 * exact "Custom.WIDTHxHEIGHT" entry. Any other name that contains "DL" is kept as a possible
	 * DL size.
	 */
	class PageSizeAnalyzer {
		static final String PAGESIZE_CUSTOM = "Custom.WIDTHxHEIGHT";
		static final String PAGESIZE_CUSTOM_105x210 = "Custom.105x210mm";
		private final Set<String> possibleDLSizeValues = new HashSet<>();
		private boolean customSupported;

		public PageSizeAnalyzer(final String[] pageSizes) {
			analyze(pageSizes);
		}

		public boolean isCustomSupported() {
			return customSupported;
		}

		public Set<String> getPossibleDLSizeValues() {
			// Callers get a read-only view of the collected set.
			return Collections.unmodifiableSet(possibleDLSizeValues);
		}

		private void analyze(final String[] pageSizes) {
			// A null array throws here. Null entries are skipped, because StringUtils.contains
			// returns false for them.
			for (String pageSize : pageSizes) {
				if (PAGESIZE_CUSTOM.equals(pageSize)) {
					customSupported = true;
				} else {
					if (StringUtils.contains(pageSize, "DL")) {
						possibleDLSizeValues.add(pageSize);
					}
				}
			}
		}
	}
}
