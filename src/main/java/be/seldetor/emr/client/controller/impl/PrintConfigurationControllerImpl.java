/*
 * Edits the client print configuration: it loads the available printers and their media trays,
 * then the saved configuration, and lets the user choose printers, page sizes and trays in the
 * view. Trays are persisted by their MediaTray string form but shown by a name localized to the
 * user's language, so loading converts persisted to localized and saving converts back, both
 * through findTray and the availablePrinters map. Printers must therefore load before the
 * configuration, which loadPrintersAndClientConfiguration ensures by chaining the two background
 * calls. The view edits a clone, while the configuration last loaded or saved is put on the
 * context.
 */
package be.seldetor.emr.client.controller.impl;

import be.seldetor.emr.client.concurrent.CallResponse;
import be.seldetor.emr.client.controller.PrintConfigurationController;
import be.seldetor.emr.client.di.LocalContext;
import be.seldetor.emr.client.service.ClientConfigurationService;
import be.seldetor.emr.client.service.PrinterService;
import be.seldetor.emr.client.service.matomo.MatomoTrackingService;
import be.seldetor.emr.client.utils.CustomMediaTray;
import be.seldetor.emr.client.utils.PrinterPageSize;
import be.seldetor.emr.client.utils.PrinterUtils;
import be.seldetor.emr.client.view.Dialogs;
import be.seldetor.emr.client.view.PrintConfigurationControllerListener;
import be.seldetor.emr.client.view.PrintConfigurationView;
import be.seldetor.emr.client.view.PrintConfigurationViewListener;
import be.seldetor.emr.common.enums.Language;
import be.seldetor.emr.common.exceptions.UnsupportedOfflineException;
import be.seldetor.emr.dto.javafx.FXClientConfigurationData;

import com.google.inject.Injector;

import jakarta.inject.Inject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import javax.print.PrintService;
import javax.print.attribute.standard.MediaTray;

import org.apache.commons.lang3.StringUtils;

public class PrintConfigurationControllerImpl
		extends ControllerWithListenersImpl<PrintConfigurationControllerListener>
		implements PrintConfigurationController, PrintConfigurationViewListener {

	protected final PrintConfigurationView   view;
	/**
	 * Failure handler for save: an UnsupportedOfflineException tells listeners the operation was
	 * attempted offline and ends the view's loading state, while any other error goes to the
	 * inherited onFailure.
	 */
	protected final CallResponse<Throwable> onFailureWithOffline;
	/**
	 * The client configuration data
	 */
	private FXClientConfigurationData clientConfigurationData;
	private PrinterService            printerService;
	/**
	 * The available printers
	 */
	private Map<String, List<MediaTray>> availablePrinters = null;

	@Inject
	public PrintConfigurationControllerImpl(
			final Injector injector,
			final LocalContext context,
			final Dialogs dialogs,
			final PrintConfigurationView view,
			final PrinterService printerService) {
		super(injector, context, dialogs, view);
		this.view = view;
		this.printerService = printerService;
		view.addListener(this);
		onFailureWithOffline = exception -> {
			if (exception instanceof UnsupportedOfflineException) {
				listeners.forEach(PrintConfigurationControllerListener::onOperationPerformedInOfflineMode);
				view.done();
			} else {
				onFailure.response(exception);
			}
		};
	}

	@Override
	public void activate() {
		super.activate();
		loadPrintersAndClientConfiguration();
		view.attach();
	}

	@Override
	public void deactivate() {
		view.detach();
		setClientConfiguration(null);
		super.deactivate();
	}

	@Override
	public void onSave() {
		// Tracking happens before the save call, so it records the attempt whatever the outcome.
		injector.getInstance(MatomoTrackingService.class).trackConfigPrintSaved();
		view.showLoadingMask();
		final FXClientConfigurationData clientConfiguration = getClientConfiguration();
		// The view works with localized tray names; they are turned back into persisted tray
		// strings on the edited object before it is sent.
		resolvePersistedMediaTraysFromLocalized(clientConfiguration);

		doAsync(
				() -> injector.getInstance(ClientConfigurationService.class).update(clientConfiguration),
				updatedClientConfiguration -> {
					// The returned configuration goes through setClientConfiguration again, so it
					// is re-cloned, re-localized and placed on the context.
					setClientConfiguration(updatedClientConfiguration);
					view.done();
				}, onFailureWithOffline);
	}

	@Override
	public void onLabelPrinterSelected(final String labelPrinterName) {
		final List<PrinterPageSize> printerPageSizes;
		// No printer chosen yields an empty page size list instead of a call to the printer
		// service.
		if (StringUtils.isEmpty(labelPrinterName)) {
			printerPageSizes = new ArrayList<>();
		} else {
			printerPageSizes = printerService.getPageSizes(labelPrinterName);
		}
		view.setLabelPageSizes(printerPageSizes);
	}

	@Override
	public void onLetterPrinterSelected(final String letterPrinterName) {
		// A printer with no tray entry shows an empty tray list.
		List<MediaTray> trays = availablePrinters.containsKey(letterPrinterName) ?
				availablePrinters.get(letterPrinterName) : new ArrayList<>();
		List<String> trayNames = new ArrayList<>(trays.size());
		for (MediaTray mediaTray : trays) {
			// The view gets localized tray names; findTray maps them back on save.
			trayNames.add(getLocalizedTrayName(mediaTray));
		}
		view.setLetterPrinterTrays(trayNames);
	}

	@Override
	public void onPrescriptionPrinterSelected(final String prescriptionPrinterName) {
		// Same tray handling as for the letter printer, followed by page sizes as for the label
		// printer.
		List<MediaTray> trays = availablePrinters.get(prescriptionPrinterName) != null ?
				availablePrinters.get(prescriptionPrinterName) : new ArrayList<>();
		List<String> trayNames = new ArrayList<>(trays.size());
		trayNames.addAll(trays
				.stream()
				.map(this::getLocalizedTrayName)
				.collect(Collectors.toList()));
		view.setPrescriptionPrinterTrays(trayNames);

		final List<PrinterPageSize> printerPageSizes;
		if (StringUtils.isEmpty(prescriptionPrinterName)) {
			printerPageSizes = new ArrayList<>();
		} else {
			printerPageSizes = printerService.getPageSizes(prescriptionPrinterName);
		}
		view.setPrescriptionPageSizes(printerPageSizes);
	}

	@Override
	public void onMatrixPrinterSelected(final String matrixPrinterName) {
		final List<PrinterPageSize> printerPageSizes;
		if (StringUtils.isEmpty(matrixPrinterName)) {
			printerPageSizes = new ArrayList<>();
		} else {
			printerPageSizes = printerService.getPageSizes(matrixPrinterName);
		}
		view.setMatrixPageSizes(printerPageSizes);
	}

	@Override
	public void refresh() {
		loadPrintersAndClientConfiguration();
	}

	@Override
	public void save() {
		view.save();
	}

	/**
	 * Example: a prescription tray shown under its localized name is matched to its tray and
	 * stored as that tray's toString; a name that no tray of the named printer matches, or no
	 * printer chosen, stores null. The letter printer is handled the same way.
	 */
	protected void resolvePersistedMediaTraysFromLocalized(final FXClientConfigurationData clientConfigurationData) {
		if (clientConfigurationData == null) {
			return;
		}

		String prescriptionPrinter = clientConfigurationData.getPrescriptionPrinterConfig().getName();
		String localizedPrescriptionTray = clientConfigurationData.getPrescriptionPrinterConfig().getLocalizedTray();
		MediaTray prescriptionTray = findTray(prescriptionPrinter, localizedPrescriptionTray);

		if (prescriptionTray != null) {
			// Persist the tray by its string form, for base trays and custom trays alike
			clientConfigurationData.getPrescriptionPrinterConfig().setTray(prescriptionTray.toString());
		} else {
			clientConfigurationData.getPrescriptionPrinterConfig().setTray(null); //set null
		}

		String letterPrinter = clientConfigurationData.getLetterPrinterConfig().getName();
		String localizedLetterTray = clientConfigurationData.getLetterPrinterConfig().getLocalizedTray();
		MediaTray letterTray = findTray(letterPrinter, localizedLetterTray);

		if (letterTray != null) {
			clientConfigurationData.getLetterPrinterConfig().setTray(letterTray.toString());
		} else {
			clientConfigurationData.getLetterPrinterConfig().setTray(null); //set null
		}
	}

	/**
	 * Reverse of the mapping above: the stored tray string is looked up on the named printer and
	 * replaced by its localized name, or by null when this machine has no such printer or tray.
	 */
	protected void resolveLocalizedMediaTraysFromPersisted(final FXClientConfigurationData clientConfigurationData) {
		if (clientConfigurationData == null) {
			return;
		}

		String prescriptionPrinter = clientConfigurationData.getPrescriptionPrinterConfig().getName();
		String prescriptionTrayKey = clientConfigurationData.getPrescriptionPrinterConfig().getTray();
		// findTray accepts the persisted string as well, since it compares with toString before
		// looking at custom names.
		MediaTray prescriptionTray = findTray(prescriptionPrinter, prescriptionTrayKey);

		if (prescriptionTray != null) {
			clientConfigurationData.getPrescriptionPrinterConfig()
					.setLocalizedTray(getLocalizedTrayName(prescriptionTray));
		} else {
			clientConfigurationData.getPrescriptionPrinterConfig().setLocalizedTray(null); //set null, tray doesn't exist in the current system
		}

		String letterPrinter = clientConfigurationData.getLetterPrinterConfig().getName();
		String letterTrayKey = clientConfigurationData.getLetterPrinterConfig().getTray();
		MediaTray letterTray = findTray(letterPrinter, letterTrayKey);

		if (letterTray != null) {
			clientConfigurationData.getLetterPrinterConfig().setLocalizedTray(getLocalizedTrayName(letterTray));
		} else {
			clientConfigurationData.getLetterPrinterConfig().setLocalizedTray(null); //set null, tray doesn't exist in the current system
		}
	}

	/**
	 * Load printers and client configuration data
	 */
	private void loadPrintersAndClientConfiguration() {
		view.showLoadingMask();
		doAsync(
				() -> printerService.getAvailableprinters(),
				printers -> {
					// A null printer result leaves availablePrinters and the view's printer list
					// as they were, but the configuration is still loaded.
					if (printers != null) {
						Map<PrintService, List<String>> trayMapForView = new HashMap<>();
						Map<String, List<MediaTray>> trayMapForController = new HashMap<>();

						// Trays are indexed twice: by PrintService with localized names for the
						// view, and by printer system name with tray objects for lookups in this
						// controller.
						for (PrintService service : printers.keySet()) {
							List<String> mediaTrays = new ArrayList<>();
							for (MediaTray mediaTray : printers.get(service)) {
								mediaTrays.add(getLocalizedTrayName(mediaTray));
							}
							trayMapForView.put(service, mediaTrays);
							trayMapForController.put(PrinterUtils.getPrinterSystemName(service), printers.get(service));
						}

						setAvailablePrinters(trayMapForController, trayMapForView);
					}
					// Loading the configuration only after the printer maps are set lets its trays
					// be localized against them.
					loadClientConfiguration();
				});
	}

	private void loadClientConfiguration() {
		doAsync(
				() -> (injector.getInstance(ClientConfigurationService.class).get()),
				clientConfiguration -> {
					assert clientConfiguration != null;
					setClientConfiguration(clientConfiguration);
					// done follows the configuration call, so the loading mask spans both
					// background calls.
					view.done();
				});
	}

	private void setAvailablePrinters(
			final Map<String, List<MediaTray>> trayMapForController,
			Map<PrintService, List<String>> trayMapForView) {
		view.setAvailablePrinters(trayMapForView);
		availablePrinters = trayMapForController;
	}

	private MediaTray findTray(String printer, String localizedTray) {
		// Returns null when printer or tray name is blank, when availablePrinters has not been
		// filled yet, or when the printer is unknown.
		if (StringUtils.isNotBlank(printer) && StringUtils.isNotBlank(localizedTray) && availablePrinters != null) {
			List<MediaTray> trays = availablePrinters.get(printer);
			if (trays != null) {
				for (MediaTray tray : trays) {
					// A tray matches by its string form first, and a CustomMediaTray also by any
					// name from getAllNames, so both persisted and localized names resolve; the
					// first match in list order wins.
					if (tray.toString().equals(localizedTray)) {
						return tray;
					}

					if (tray instanceof CustomMediaTray) {
						CustomMediaTray mediaTray = (CustomMediaTray) tray;
						if (mediaTray.getAllNames().contains(localizedTray)) {
							return tray;
						}
					}
				}
			}
		}
		return null;
	}

	/**
	 * Get client configuration data
	 *
	 * @return - {@link FXClientConfigurationData}
	 */
	private FXClientConfigurationData getClientConfiguration() {
		return clientConfigurationData;
	}

	/**
	 * Set client configuration data
	 *
	 * @param clientConfiguration - client configuration
	 */
	private void setClientConfiguration(final FXClientConfigurationData clientConfiguration) {
		// Null input clears the controller's copy and the view's model but leaves the context
		// unchanged.
		FXClientConfigurationData clonedConfig = null;
		if (clientConfiguration != null) {
			// The view edits a clone with localized trays, while the context gets the
			// configuration as passed, with persisted trays.
			clonedConfig = clientConfiguration.clone();
			resolveLocalizedMediaTraysFromPersisted(clonedConfig);
			context.setClientConfigurationData(clientConfiguration);
		}
		clientConfigurationData = clonedConfig;
		view.setModel(clonedConfig);
	}

	private String getLocalizedTrayName(MediaTray mediaTrayObject) {
		// Only CustomMediaTray has localized names; any other tray, or no user language, uses
		// toString.
		Language language = context.getUserLanguage();
		String localizedName = null;
		if (mediaTrayObject instanceof CustomMediaTray && language != null) {
			CustomMediaTray tray = (CustomMediaTray) mediaTrayObject;
			switch (language) {
                case EN:
					localizedName = StringUtils.isNotBlank(tray.getEnName()) ? tray.getEnName() : mediaTrayObject.toString();
					break;
                case NL:
					// Dutch and French fall back to the English name when their own is blank; if
					// that is blank too, toString is returned below, so NL with blank Dutch and
					// English names gives toString.
					localizedName = StringUtils.isNotBlank(tray.getNlName()) ? tray.getNlName() : tray.getEnName();
					break;
                case FR:
					localizedName = StringUtils.isNotBlank(tray.getFrName()) ? tray.getFrName() : tray.getEnName();
					break;
                // Languages other than these three use toString.
                default:
					return mediaTrayObject.toString();
			}
			if (StringUtils.isNotBlank(localizedName)) {
				return localizedName;
			}
			return mediaTrayObject.toString();
		} else {
			return mediaTrayObject.toString();
		}
	}
}
