/*
 * Shows an eForm web page in an embedded browser inside a letter-editing view, and sets which
 * action buttons and panels appear for a given catalogue entry. The browser view is created lazily
 * by getBrowserView, limited to a URL whitelist read from configuration. setEFormsUrl closes any
 * previous browser and loads the new page. attach loads a stored URL after init and view-manager
 * registration. Both close and detach release the browser and unregister its field agent from the
 * shared registry. setPrintOnly must run before setAllowedNodes, because the printOnly flag it
 * stores changes which buttons setAllowedNodes shows.
 */
package be.seldetor.emr.client.view.javafx;

import be.seldetor.emr.client.di.Context;
import be.seldetor.emr.client.jxbrowser.JXBrowserUtility;
import be.seldetor.emr.client.jxbrowser.diagnostics.EFormDomInspector;
import be.seldetor.emr.client.jxbrowser.eform.EFormFieldAgent;
import be.seldetor.emr.client.jxbrowser.eform.EFormFieldSessionRegistry;
import be.seldetor.emr.client.jxbrowser.offscreen.OffScreenBrowserConfig;
import be.seldetor.emr.client.jxbrowser.pools.OffScreenBrowserEngine;
import be.seldetor.emr.client.utils.EFormUtils;
import be.seldetor.emr.client.utils.FXLetterUtility;
import be.seldetor.emr.client.utils.LoadingMask;
import be.seldetor.emr.client.view.Dialogs;
import be.seldetor.emr.client.view.EFormBrowserView;
import be.seldetor.emr.client.view.Root;
import be.seldetor.emr.client.view.ViewLocation;
import be.seldetor.emr.client.view.ViewManager;
import be.seldetor.emr.common.dto.eforms.CatalogueEntry;
import be.seldetor.emr.common.enums.Language;
import be.seldetor.emr.common.enums.management.LetterCreationPreferenceType;
import be.seldetor.emr.common.utils.Configuration;
import be.seldetor.emr.dto.javafx.FXUserConfiguration;

import com.teamdev.jxbrowser.view.javafx.BrowserView;

import jakarta.inject.Inject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;

import javafx.beans.property.ObjectProperty;
import javafx.beans.property.SimpleObjectProperty;
import javafx.collections.ListChangeListener;
import javafx.scene.layout.StackPane;
import javafx.stage.Stage;

import org.apache.commons.lang3.StringUtils;

public class FXEFormBrowserView extends FXAbstractLetterView implements EFormBrowserView {

	private final OffScreenBrowserEngine browserEngine;
	private final EFormFieldSessionRegistry eFormFieldSessionRegistry;
	/**
	 * Filled once from a comma-separated configuration property, with whitespace after each comma
	 * removed; for example "a, b,c" gives [a, b, c]. It is passed to
	 * OffScreenBrowserConfig.allowing every time a browser view is created.
	 */
	private final Collection<String> whitelistUrls;

	private final ObjectProperty<Language> recordLanguageProperty;

	private BrowserView browserView;
	/**
	 * Non-null only if the feature flag was on when the current browser was created; it is cleared
	 * from the registry whenever that browser is closed.
	 */
	private EFormFieldAgent fieldAgent;

	private boolean printOnly = false;

	private LoadingMask loadingMask;
	private String eformUrl;

	@Inject
	public FXEFormBrowserView(final ViewManager viewManager,
							  final Dialogs dialogs,
							  final Context context,
							  @Root final Stage root,
							  final FXLetterUtility letterUtility,
							  final OffScreenBrowserEngine browserEngine,
							  final EFormFieldSessionRegistry eFormFieldSessionRegistry) {
		super(viewManager, dialogs, context, root, letterUtility);

		this.whitelistUrls = new ArrayList<>();
		this.recordLanguageProperty = new SimpleObjectProperty<>();
		this.browserEngine = browserEngine;
		this.eFormFieldSessionRegistry = eFormFieldSessionRegistry;
		this.whitelistUrls.addAll(Arrays.asList(Configuration.getProperty("eforms.browser.url.whitelist").split(",\\s*")));
	}

	@Override
	public void close() {
		// Clearing the URL first means a later attach will not reload the page, and a later
		// setEFormsUrl with the same URL counts as a change.
		eformUrl = null;
		if (browserView != null) {
			// The view is removed from the scene before its native browser is closed; the loading
			// mask is kept for reuse.
			setCenter(null);
			this.browserView.getBrowser().close();
			this.browserView = null;
			if (fieldAgent != null) {
				eFormFieldSessionRegistry.clear(fieldAgent);
				fieldAgent = null;
			}
		}
	}

	@Override
	public void attachChild(final Object subView, final ViewLocation location) {
		throw new UnsupportedOperationException();
	}

	@Override
	public void detachChild(final Object subView) {
		throw new UnsupportedOperationException();
	}

	@Override
	public void attach() {
		// init runs first so the superclass controls exist before the preference, cancel button
		// and content below are set.
		init();

		final FXUserConfiguration userConfiguration = context.getUserConfiguration();
		if (userConfiguration != null) {
			// The advanced option is enabled only for the ADVANCED preference; with no user
			// configuration the property keeps its previous value.
			advanceOptionAvailableProperty().set(LetterCreationPreferenceType.ADVANCED.equals(userConfiguration.getLetterCreationPref()));
		}
		viewManager.attach(this, ViewLocation.EFORM_TEMPLATE_VIEW);
		getCancelButton().setCancelButton(true);

		// If a URL was set before attaching, the browser is created and loaded now; otherwise only
		// the loading mask is shown until setEFormsUrl supplies one.
		if (StringUtils.isNotBlank(eformUrl)) {
			final BrowserView browserView = getBrowserView();
			setCenter(new StackPane(browserView, getLoadingMask()));
			browserView.getBrowser().navigation().loadUrl(eformUrl);
		} else {
			setCenter(new StackPane(getLoadingMask()));
		}
	}

	@Override
	public void detach() {
		if (browserView != null) {
			// Unlike close, this keeps eformUrl, so a later attach reloads the same page. It also
			// unregisters from the view manager and resets the cancel-button role.
			JXBrowserUtility.requestNativeFocus(browserView);
			browserView.getBrowser().close();
			this.browserView = null;
			if (fieldAgent != null) {
				eFormFieldSessionRegistry.clear(fieldAgent);
				fieldAgent = null;
			}
		}
		setCenter(null);
		getCancelButton().setCancelButton(false);
		viewManager.detach(this, ViewLocation.EFORM_TEMPLATE_VIEW);
	}

	@Override
	public void setEFormsUrl(String url) {
		// Comparison uses the trimmed input, so " x " and "x" count as the same URL and nothing
		// reloads. A blank or null URL becomes null and only closes the current browser.
		if (!StringUtils.equals(StringUtils.trimToNull(url), this.eformUrl)) {
			close();
			eformUrl = StringUtils.trimToNull(url);
			if (StringUtils.isNotBlank(eformUrl)) {
				// getBrowserView returns one cached instance, so the page loads in the same
				// browser that is then placed above the loading mask.
				getBrowserView().getBrowser().navigation().loadUrl(eformUrl);
				setCenter(new StackPane(getBrowserView(), getLoadingMask()));
			}
		}
	}

	@Override
	public Language getRecordLanguage() {
		return this.recordLanguageProperty.get();
	}

	@Override
	public void setRecordLanguage(final Language recordLanguage) {
		this.recordLanguageProperty.set(recordLanguage);
	}

	@Override
	public void setPrintOnly(boolean printOnly) {
		// The superclass is told about print-only mode, and the local flag is read later by
		// setAllowedNodes.
		this.setIsPrintOnlyEFrom(printOnly);
		this.printOnly = printOnly;
	}

	@Override
	public void setAllowedNodes(final CatalogueEntry eFormType) {
		if (eFormType != null) {
			// A mobile scanner form is recognised only by an exact match on its summary text.
			boolean isMobileScanner = StringUtils.equals(eFormType.getSummary(), "Mobile Scanner");
			// Boolean.TRUE.equals treats a null configuration value as false.
			boolean eFormWithAddressing = Boolean.TRUE.equals(eFormType.getFunctionalConfiguration().getContainsRecipients());
			boolean isHealthDataForm = EFormUtils.isHealthDataForm(eFormType);
			boolean helenaReceiver = StringUtils.equalsIgnoreCase(eFormType.getId().getName(), "COVID-19-LAB-REQUEST");
			boolean isSaveOrPrintAllowed = EFormUtils.isSaveOrPrintAllowed(eFormType);

			boolean eFormCanModifyAttachments;
			boolean eFormCanModifyRecipients;
			// For mobile scanner forms, attachments and recipients are locked whatever the
			// functional configuration says.
			if (isMobileScanner) {
				eFormCanModifyAttachments = false;
				eFormCanModifyRecipients = false;
			} else {
				eFormCanModifyAttachments = Boolean.TRUE.equals(eFormType.getFunctionalConfiguration().getCanModifyAttachments());
				eFormCanModifyRecipients = Boolean.TRUE.equals(eFormType.getFunctionalConfiguration().getCanModifyRecipients());
			}

			setHasAddressee(eFormWithAddressing);

			getTopMetadataBox().setVisible(true);
			getActionHBox().setVisible(true);

			// Print-only mode returns before the attachment and receiver rules run; the metadata
			// and action boxes have already been made visible.
			if (printOnly) {
				setPrintOnlyNodes();
				return;
			} else {
				setDefaultNodesVisible();
			}

			getAttachmentButton().setVisible(eFormCanModifyAttachments);
			// The receiver pane shows if recipients can be edited or the form has addressing. The
			// patient receiver button also needs canSendToPatient. EHBox receivers stay disabled
			// unless recipients can be edited.
			getReceiverFlowPane().setVisible(eFormCanModifyRecipients || eFormWithAddressing);
			getPatientReceiverButton().setVisible((eFormCanModifyRecipients || eFormWithAddressing) && EFormUtils.canSendToPatient(eFormType));
			getEHBoxReceivers().setDisable(!eFormCanModifyRecipients);

			// Health data forms skip the Helena receiver and all the button branches below.
			if (isHealthDataForm) {
				setHealthDataNodes();
			} else {
				if (helenaReceiver) {
					setHelenaAsReceiver();
				}
				// Editable recipients without addressing: the send button is re-evaluated on every
				// change to the receiver list, the PDF button is hidden, and print and save are
				// shown.
				if (!eFormWithAddressing && eFormCanModifyRecipients) {
					getModel().letterReceiversProperty().addListener((ListChangeListener) c -> enableSendButton());
					getPDFButton().setDisable(true);
					getPDFButton().setVisible(false);
					getPrintButton().setDisable(false);
					getPrintButton().setVisible(true);
					getSaveButton().setDisable(false);
					getSaveButton().setVisible(true);
					getSendAndPrintButton().setVisible(false);
					getContentBox().setVisible(true);
				} else if (eFormWithAddressing && !eFormCanModifyRecipients) {
					getPDFButton().setDisable(false);
					getPDFButton().setVisible(false);
					getPrintButton().setDisable(!isSaveOrPrintAllowed);
					getPrintButton().setVisible(isSaveOrPrintAllowed);
					getSaveButton().setDisable(!isSaveOrPrintAllowed);
					getSaveButton().setVisible(isSaveOrPrintAllowed);
					getSendButton().setVisible(true);
					getSendButton().setDisable(false);
					getSendAndPrintButton().setVisible(StringUtils.equalsIgnoreCase(eFormType.getId().getName(), "COVID-19-LAB-REQUEST"));
					getContentBox().setVisible(true);
				} else if (isMobileScanner) {
					getPDFButton().setDisable(false);
					getPDFButton().setVisible(false);
					getPrintButton().setDisable(true);
					getPrintButton().setVisible(false);
					getSaveButton().setDisable(false);
					getSaveButton().setVisible(true);
					getSendButton().setVisible(false);
					getSendButton().setDisable(true);
					getSendAndPrintButton().setVisible(false);
					getContentBox().setVisible(true);
				} else {
					getContentBox().setVisible(true);
				}
			}
		} else {
			// A null entry restores default button visibility but leaves the metadata and action
			// boxes unchanged.
			setDefaultNodesVisible();
		}
	}

	@Override
	public void hideContent() {
		getContentBox().setVisible(false);
	}

	@Override
	public void hideBrowser(boolean hideBrowser) {
		// This creates the browser if none exists yet, even when hiding it.
		getBrowserView().setVisible(!hideBrowser);
	}

	@Override
	public void hideOrShowButtonsForExport(final boolean hide) {
		getActionHBox().setVisible(!hide);
	}

	@Override
	protected void init() {
		super.init();
		// init runs on every attach; rebinding replaces the previous binding, so the health
		// approach button stays hidden whenever the view was opened from the contact screen.
		getHealthApproachButton().visibleProperty().bind(isFromContactScreenProperty().not());
	}

	@Override
	protected ObjectProperty<Language> recordLanguageProperty() {
		return recordLanguageProperty;
	}

	private BrowserView getBrowserView() {
		if (browserView == null) {
			browserView = browserEngine.getBrowserView(OffScreenBrowserConfig.allowing(whitelistUrls));
			// Field inspection is only wired up when the side panel feature is enabled
			if (context.isFeatureFlagEnabled("emrserver.aicompanion.speedboat.sidepanel")) {
				// The inspector and agent are attached only when a browser is created, so the
				// feature flag is checked once per browser instance.
				EFormDomInspector.attach(browserView, "eForm browser");
				fieldAgent = new EFormFieldAgent(browserView.getBrowser(), "eForm browser");
				eFormFieldSessionRegistry.register(fieldAgent);
			}
		}
		return browserView;
	}

	private LoadingMask getLoadingMask() {
		if (loadingMask == null) {
			// Created once and bound to the record language. The same mask is reused in every
			// StackPane this view builds.
			loadingMask = new LoadingMask(this.recordLanguageProperty());
		}
		return loadingMask;
	}

	private void setPrintOnlyNodes() {
		getSaveButton().setVisible(false);
		getSendButton().setVisible(false);
		getSendAndPrintButton().setVisible(false);
		// The Helena button appears in print-only mode only when Helena is available for the
		// current patient.
		getHelenaButton().setVisible(context.isHelenaAvailableFor(getPatient()));
		getHelenaButton().setDisable(false);
		getReceiverFlowPane().setVisible(false);
		getPatientReceiverButton().setVisible(false);
		getAttachmentButton().setVisible(false);
		getPrintButton().setVisible(true);
		getPDFButton().setVisible(false);
		getContentBox().setVisible(true);
	}

	/**
	 * PDF, print and the content box are left unchanged; the setAllowedNodes branches decide
	 * those.
	 */
	private void setDefaultNodesVisible() {
		getSaveButton().setVisible(true);
		getSendButton().setVisible(true);
		getSendAndPrintButton().setVisible(false);
		getHelenaButton().setVisible(false);
		getReceiverFlowPane().setVisible(true);
		getPatientReceiverButton().setVisible(true);
		getAttachmentButton().setVisible(true);
	}

	private void setHealthDataNodes() {
		getSendButton().setVisible(true);
		getSendButton().setDisable(false);
		getSendAndPrintButton().setVisible(false);
		getHelenaButton().setVisible(false);
		getPDFButton().setVisible(false);
		getPrintButton().setVisible(false);
		getSaveButton().setVisible(false);
		// The top metadata box is hidden for health data forms, overriding the visibility set
		// earlier in setAllowedNodes.
		getTopMetadataBox().setVisible(false);
		getContentBox().setVisible(true);
	}
}
