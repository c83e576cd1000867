/*
 * Runs a second tarification popup that loads a web page in its view for a patient and serves the
 * page's print and preview requests. On activation it passes the stored patient to the view,
 * registers as its listener, attaches it and loads the page. If the shared context has no Tarif+
 * application session key, loading first starts an asynchronous creation, which stores the key in
 * the context and calls loadWebPage again. Print and preview both download the document into a
 * temporary PDF before handing it on. Closing the popup is passed straight to listeners.
 */
package be.seldetor.emr.client.controller.impl;

import be.seldetor.emr.client.controller.TarificationPopupControllerListenerV2;
import be.seldetor.emr.client.controller.TarificationPopupControllerV2;
import be.seldetor.emr.client.di.LocalContext;
import be.seldetor.emr.client.security.AccessAttributes;
import be.seldetor.emr.client.security.AccessAttributesBuilder;
import be.seldetor.emr.client.security.AccessManager;
import be.seldetor.emr.client.service.HostServicesDelegate;
import be.seldetor.emr.client.service.PrinterService;
import be.seldetor.emr.client.service.TarificationService;
import be.seldetor.emr.client.view.Dialogs;
import be.seldetor.emr.client.view.TarificationPopupV2ViewListener;
import be.seldetor.emr.client.view.TarificationPopupViewV2;
import be.seldetor.emr.common.enums.ModuleDomainEnum;
import be.seldetor.emr.common.enums.security.CRUDType;
import be.seldetor.emr.common.utils.FileUtils;
import be.seldetor.emr.dto.javafx.FXPatient;
import be.seldetor.emr.dto.javafx.FXUser;

import com.google.inject.Inject;
import com.google.inject.Injector;

import java.awt.print.PrinterException;
import java.io.File;
import java.io.IOException;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * The tarification popup controller implementation (second version).
 *
 */
public class TarificationPopupControllerImplV2 extends ControllerWithListenersImpl<TarificationPopupControllerListenerV2> implements TarificationPopupControllerV2, TarificationPopupV2ViewListener {

    protected static final Logger LOG = LogManager.getLogger(TarificationPopupControllerImplV2.class);
    /**
     * Read rights on the tarification module, checked only when the tenant is a physio tenant.
     */
    protected static final AccessAttributes TARIFPLUS_ACCESS_ATTRIBUTES = new AccessAttributesBuilder().moduleDomain(ModuleDomainEnum.TARIFICATION).crudTypes(CRUDType.READ).build();

    private final TarificationPopupViewV2 tarificationPopupViewV2;
    private final HostServicesDelegate hostServicesDelegate;
    private final PrinterService printerService;
    private final AccessManager accessManager;

    /**
     * Read only in activate, so a patient set after activation reaches the view only on the next
     * activation.
     */
    private FXPatient patient;

    @Inject
    public TarificationPopupControllerImplV2(
            final Injector injector,
            final LocalContext context,
            final Dialogs dialogs,
            final TarificationPopupViewV2 view,
            HostServicesDelegate hostServicesDelegate,
            PrinterService printerService,
            AccessManager accessManager) {
        super(injector, context, dialogs, view);
        tarificationPopupViewV2 = view;
        this.hostServicesDelegate = hostServicesDelegate;
        this.printerService = printerService;
        this.accessManager = accessManager;
    }
    
    @Override
	public void activate() {
    	LOG.info("activating TarificationPopupControllerImplV2");
		super.activate();
		// The patient is given to the view before it is attached and before the page loads.
		tarificationPopupViewV2.setPatient(patient);
		tarificationPopupViewV2.addListener(this);
		tarificationPopupViewV2.attach();
		this.loadWebPage();
	}
	
	@Override
	public void deactivate() {
		LOG.info("deactivating TarificationPopupControllerImplV2");
		// The view is re-enabled before the listener is removed and the view detached.
		this.updateViewDisable(false);
		tarificationPopupViewV2.removeListener(this);
		tarificationPopupViewV2.detach();
		super.deactivate();
	}
	
	@Override
	public void setPatient(FXPatient patient) {
		this.patient = patient;
	}
	
	@Override
	public void onPopupClose() {
		listeners.forEach(l -> l.onTarificationPopupClose());
	}


	@Override
	public void onPrintDocument(String fileUrl, String documentType) {
		// The document is downloaded into a temporary file with a .pdf suffix, and the printer
		// gets the file that downloadDocument returns.
		File tempFile = FileUtils.createTmpFile("",".pdf", true);
		try {
			File tarificationFile = hostServicesDelegate.downloadDocument(fileUrl, tempFile);
			// Only "attest" goes to printMatrix; any other type goes to printLetter. documentType
			// must not be null, since equals is called on it.
			if (documentType.equals("attest")) {
				printerService.printMatrix(tarificationFile);
			} else {
				printerService.printLetter(tarificationFile);
			}
		} catch (IOException | PrinterException e) {
			// Download and printer failures are rethrown unchecked, so the view callback does not
			// have to handle checked exceptions.
			throw new RuntimeException("Something went wrong with printing the document", e);
		}
	}

	@Override
	public void onPreviewDocument(final String fileUrl, final String documentType) {
		File tempFile = FileUtils.createTmpFile("",".pdf", true);
		try {
			// The document is downloaded into a temporary PDF and shown through the host services;
			// a download failure is rethrown unchecked.
			hostServicesDelegate.downloadAndShowDocument(fileUrl, tempFile);
		} catch (IOException e) {
			throw new RuntimeException("Something went wrong with downloading the document", e);
		}
	}

	private void loadWebPage() {
		// Session creation only starts here and does not block. The code below runs at once, and
		// the success callback calls loadWebPage again once the key is in the context.
		if (context.getTarifPlusApplicationSessionKey() == null) {
			this.createApplicationSessionAndLoadWebPage();
		}
		// The page loads only while the view is enabled and the controller active; otherwise the
		// refusal is logged with both flags.
		if (!this.isViewDisable() && this.isActive()) {
			tarificationPopupViewV2.loadWebPage();
		} else {
			LOG.warn("Tarification popup could not be opened because viewDisabled={} and isActive={}", isViewDisable(), isActive());
		}
	}

	private void createApplicationSessionAndLoadWebPage() {
		FXUser user = context.getUser();
		// Without a logged-in user nothing is created and nothing is logged.
		if (user != null) {
			if (!this.context.isOnline()) {
				LOG.info("Could not create/refresh tarification application session because we're offline");
			} else if (!context.isPhysioTenant() || accessManager.hasAccess(TARIFPLUS_ACCESS_ATTRIBUTES)) {
				LOG.info("Creating a new tarification application session");
				// The view is disabled while the call runs, and done() is called on both success
				// and failure.
				tarificationPopupViewV2.disable();
				doAsync(() -> injector.getInstance(TarificationService.class).createApplicationSession(), (tarifPlusApplicationSessionKey) -> {
					this.context.setTarifPlusApplicationSessionKey(tarifPlusApplicationSessionKey);
					tarificationPopupViewV2.done();
					loadWebPage();
				}, (exception) -> {
					tarificationPopupViewV2.done();
					LOG.warn("An error occured while creating a new tarification application session", exception);
					// If creation fails, the popup is closed rather than left without a session.
					tarificationPopupViewV2.closePopup();
				});
			} else {
				LOG.info("Could not create/refresh tarification application session because of insufficient rights");
			}
		}
	}

}
