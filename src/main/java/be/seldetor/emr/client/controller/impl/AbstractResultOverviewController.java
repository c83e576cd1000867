/*
 * Prints or opens lab results for a patient supplied by the subclass. Both listener callbacks
 * route into one method that disables the view, chooses where the document comes from and runs the
 * work through doAsync, re-enabling the view in its completion callback. A FHIR lab document
 * attached to the incoming letter is downloaded through FhirLabService. Otherwise a PDF is built
 * locally from the result entries, or from the incoming letter when there are no entries.
 */
package be.seldetor.emr.client.controller.impl;

import be.seldetor.emr.client.controller.LabResultPopUpControllerListener;
import be.seldetor.emr.client.di.LocalContext;
import be.seldetor.emr.client.service.FhirLabService;
import be.seldetor.emr.client.service.HostServicesDelegate;
import be.seldetor.emr.client.service.PDFCreationService;
import be.seldetor.emr.client.service.PrinterService;
import be.seldetor.emr.client.view.Dialogs;
import be.seldetor.emr.client.view.View;
import be.seldetor.emr.common.dto.LabResourceType;
import be.seldetor.emr.common.utils.MessagesUtils;
import be.seldetor.emr.dto.javafx.FXLabResult;
import be.seldetor.emr.dto.javafx.FXLabResultEntry;
import be.seldetor.emr.dto.javafx.FXLetterDocument;
import be.seldetor.emr.dto.javafx.FXPatient;

import com.google.inject.Injector;

import java.awt.print.PrinterException;
import java.io.File;
import java.io.IOException;
import java.util.List;
import java.util.Optional;
import java.util.logging.Level;

import org.apache.commons.collections.CollectionUtils;

public abstract class AbstractResultOverviewController<T> extends ControllerWithListenersImpl<T>
		implements LabResultPopUpControllerListener {

	private final PrinterService printerService;
	private final HostServicesDelegate hostServicesDelegate;
	private final PDFCreationService pdfCreationService;

	protected AbstractResultOverviewController(final Injector injector, final LocalContext context, final Dialogs dialogs,
			final View view, final PrinterService printerService, final HostServicesDelegate hostServicesDelegate,
			final PDFCreationService pdfCreationService) {
		super(injector, context, dialogs, view);
		this.printerService = printerService;
		this.hostServicesDelegate = hostServicesDelegate;
		this.pdfCreationService = pdfCreationService;
	}

	/**
	 * Supplies the patient used for the generated PDFs; it is read once on the calling thread
	 * before any async work starts.
	 */
	public abstract FXPatient getPatient();

	@Override
	public void onLabResultPrint(final FXLabResult labResult, final List<FXLabResultEntry> entries) {
		printOrShowLabResult(labResult, entries, true);
	}

	@Override
	public void onLabResultShow(final FXLabResult labResult, final List<FXLabResultEntry> entries) {
		printOrShowLabResult(labResult, entries, false);
	}

	protected void printOrShowLabResult(final FXLabResult labResult, final List<FXLabResultEntry> entries,
			final boolean print) {
		// Each path below ends in exactly one doAsync whose completion callback re-enables the
		// view, so the view stays disabled until the document work has finished.
		setViewDisable(true);
		FXPatient patient = getPatient();

		//In case of FHIR message, the lab report is downloaded through the FHIR lab service
		if (labResult.getIncomingLetter() != null) {
			// Only the first document with a FHIR lab functional type counts; its presence picks
			// the branch, but the download itself is requested by the letter id, not by the
			// document.
			Optional<FXLetterDocument> fhirLabDocument = labResult.getIncomingLetter().getDocuments().stream()
					.filter(func -> MessagesUtils.isFunctionalTypeFhirLab(func.getFunctionalType())).findFirst();
			if (fhirLabDocument.isPresent()) {
				doAsync(() -> {
					try {
						// The FHIR service is fetched from the injector at the moment of use
						// rather than held as a field like the other services.
						File labReport = injector.getInstance(FhirLabService.class).downloadLabReport(LabResourceType.LETTER, labResult.getIncomingLetter().getId());
						if (print) {
							printerService.printLetter(labReport);
						} else {
							hostServicesDelegate.showDocument(labReport);
						}
					} catch (IOException | PrinterException e) {
						LOG.log(Level.WARNING, "Exception during Labreport document download", e);
						throw e;
					}
					return null;
				}, response -> setViewDisable(false));
				// Returning here keeps the local PDF generation below from also running for a FHIR
				// lab letter.
				return;
			}
		}

		//Otherwise the document is generated here, from the entries or from the incoming letter
		doAsync(() -> {
			// With entries a single lab-result PDF is generated; with a null or empty list the
			// incoming letter is turned into one or more PDFs, each printed or shown in turn.
			if (CollectionUtils.isNotEmpty(entries)) {
				File pdf = pdfCreationService.createLabResult(labResult, entries, patient);
				if (print) {
					printerService.printLetter(pdf);
				} else {
					hostServicesDelegate.showDocument(pdf);
				}
			} else {
				List<File> pdfs = pdfCreationService.createLetter(labResult.getIncomingLetter(), patient);
				for (File pdf : pdfs) {
					if (print) {
						// Letter PDFs are printed with printDocument together with the letter,
						// unlike the lab-result PDF, which goes through printLetter.
						printerService.printDocument(pdf, labResult.getIncomingLetter());
					} else {
						hostServicesDelegate.showDocument(pdf);
					}
				}
			}
			// The returned value is unused; only the completion callback that re-enables the view
			// matters.
			return null;
		}, response -> setViewDisable(false));
	}
}
