/*
 * Hosts the Helena parameters panel: a stack that layers an embedded browser page, an exclusion
 * notice, a registration pane with a Register button, and an unavailability message, and shows
 * only the parts that fit the current patient. setPatient ties each part's visibility to the
 * patient's Helena status, read from the patient context, to whether the patient has an INSS, and
 * to the just-registered flag. All controls are created lazily by their getters and cached in
 * fields, and init puts them into the stack once. Register clicks are forwarded to listeners, and
 * the URL, language and error state are pushed in through the view interface.
 */
package be.seldetor.emr.client.view.javafx;

import be.seldetor.emr.client.controls.I18NControlDecorator;
import be.seldetor.emr.client.di.Context;
import be.seldetor.emr.client.jxbrowser.pools.BrowserEngine;
import be.seldetor.emr.client.security.AccessManager;
import be.seldetor.emr.client.view.HelenaParametersView;
import be.seldetor.emr.client.view.HelenaParametersViewListener;
import be.seldetor.emr.client.view.Root;
import be.seldetor.emr.client.view.ViewLocation;
import be.seldetor.emr.client.view.ViewManager;
import be.seldetor.emr.common.dto.helena.enums.HelenaStatus;
import be.seldetor.emr.common.enums.Language;
import be.seldetor.emr.dto.javafx.FXPatient;
import be.seldetor.javafx.controls.FXProgressIndicator;
import be.seldetor.javafx.util.FXConstants;
import be.seldetor.javafx.util.FXTools;

import com.teamdev.jxbrowser.view.javafx.BrowserView;

import jakarta.inject.Inject;
import jakarta.inject.Singleton;

import java.util.Collection;
import java.util.LinkedHashSet;

import javafx.beans.binding.BooleanBinding;
import javafx.beans.property.ObjectProperty;
import javafx.beans.property.SimpleObjectProperty;
import javafx.geometry.Pos;
import javafx.scene.control.Button;
import javafx.scene.control.Label;
import javafx.scene.control.Tooltip;
import javafx.scene.layout.HBox;
import javafx.scene.layout.Region;
import javafx.scene.layout.StackPane;
import javafx.scene.layout.VBox;
import javafx.scene.text.TextAlignment;
import javafx.stage.Stage;

import org.apache.commons.lang3.StringUtils;

@Singleton
public class FXHelenaParametersView extends StackPane implements HelenaParametersView {

	protected final Collection<HelenaParametersViewListener> listeners = new LinkedHashSet<>();
	protected final ViewManager viewManager;
	protected final Context context;
	protected final AccessManager accessManager;
	protected final Stage root;

	/**
	 * Passed to every I18N-decorated label, button and tooltip in this view, so all of them draw
	 * their text from the single language value set through setRecordLanguage.
	 */
	private final ObjectProperty<Language> recordLanguage = new SimpleObjectProperty<>(this, "recordLanguage");//$NON-NLS-1$

	// BrowserEngine used to show Helena page
	private final BrowserEngine browserEngine;

	/**
	 * Reset to null when the browser is closed, so the next getBrowserView call asks the engine
	 * for a new view instead of reusing the closed one.
	 */
	private BrowserView browserView;
	private HBox helenaRegistrationBox;
	private Label helenaShareLabel;
	private HBox helenaContent;
	private Button helenaRegisterButton;
	private FXProgressIndicator helenaProgressIndicator;
	private Label helenaInfoLabel;
	private Label helenaStatusLabel;
	private VBox helenaRegistrationVBox;
	private Label helenaExclusionLabel;
	private Label helenaErrorMessageLabel;

	private FXPatient patient;

	/**
	 * Read inside the visibility bindings. The bindings declare no dependencies, so only the value
	 * held when setPatient creates them is used.
	 */
	private boolean isJustRegistered;

	@Inject
	public FXHelenaParametersView(@Root final Stage root, final ViewManager viewManager, final Context context, final AccessManager accessManager,
			final BrowserEngine browserEngine) {
		this.context = context;
		this.root = root;
		this.viewManager = viewManager;
		this.accessManager = accessManager;
		this.browserEngine = browserEngine;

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
		// init runs first so that the view manager receives a populated stack.
		init();
		viewManager.attach(this, ViewLocation.PARAMETERS_HELENA);
	}

	@Override
	public void detach() {
		// Clearing the children makes init see an empty stack on the next attach, and it then
		// re-adds the cached controls rather than building new ones.
		getChildren().clear();
		viewManager.detach(this, ViewLocation.PARAMETERS_HELENA);
	}

	@Override
	public void done() {
		setDisable(false);

	}

	@Override
	public void addListener(final HelenaParametersViewListener listener) {
		listeners.add(listener);
	}

	@Override
	public void removeListener(final HelenaParametersViewListener listener) {
		listeners.remove(listener);
	}

	@Override
	public void setHelenaParametersUrl(final String url) {
		// A null URL closes the underlying browser and drops the cached view, so a later call with
		// a URL loads into a fresh BrowserView from the engine.
		if (url != null) {
			getBrowserView().getBrowser().navigation().loadUrl(url);
		} else {
			getBrowserView().getBrowser().close();
			getChildren().remove(browserView);
			browserView = null;
		}
	}

	@Override
	public void setErrorHelenaUnavailable() {
		// The message stays visible until unbindProperties hides it again, which happens on the
		// next setPatient.
		getHelenaErrorMessage().setVisible(true);
	}

	@Override
	public void setRecordLanguage(final Language recordLanguage) {
		this.recordLanguage.set(recordLanguage);
	}

	@Override
	public void patientIsJustRegistered(final boolean isJustRegistered) {
		this.isJustRegistered = isJustRegistered;

	}

	/**
	 * Visibility must be unbound before it is rebound or left alone. Otherwise setPatient(null)
	 * would leave the parts tied to the previous patient. After unbinding, each property keeps its
	 * last computed value. The error message is reset with every patient change.
	 */
	private void unbindProperties() {
		getHelenaPane().visibleProperty().unbind();
		getHelenaInfoLabel().visibleProperty().unbind();
		getHelenaExclusionLabel().visibleProperty().unbind();
		getBrowserView().visibleProperty().unbind();
		getHelenaErrorMessage().setVisible(false);
	}

	private void bindProperties(final FXPatient patient) {
		// These anonymous bindings call no bind(), so nothing ever invalidates them. Each value is
		// computed once, on first read, and a change of status or of isJustRegistered only shows
		// after another setPatient. When neither isActive nor isInactive holds and the flag is
		// false, both the registration pane and the browser stay hidden.
		getHelenaPane().visibleProperty().bind(new BooleanBinding() {
			@Override
			protected boolean computeValue() {
				return HelenaStatus.isInactive(context.getPatientContext(patient).getPrivacyConfiguration().getHelenaStatus()) && !isJustRegistered;
			}
		});

		getHelenaInfoLabel().visibleProperty().bind(new BooleanBinding() {
			@Override
			protected boolean computeValue() {
				// The info icon checks for an empty INSS, while the register button below checks
				// for a blank one. For INSS "  " the icon is hidden, because the value is not
				// empty, yet the button is still disabled.
				return StringUtils.isEmpty(patient.getPerson().getInss());
			}
		});

		getHelenaExclusionLabel().visibleProperty().bind(new BooleanBinding() {
			@Override
			protected boolean computeValue() {
				return HelenaStatus.isExcluded(context.getPatientContext(patient).getPrivacyConfiguration().getHelenaStatus());
			}
		});

		getBrowserView().visibleProperty().bind(new BooleanBinding() {
			@Override
			protected boolean computeValue() {
				return HelenaStatus.isActive(context.getPatientContext(patient).getPrivacyConfiguration().getHelenaStatus()) || isJustRegistered;
			}

		});

		// !isNotBlank is the same as isBlank: a null, empty or whitespace-only INSS disables
		// registration. The button state is set once per patient and not bound.
		getHelenaRegisterButton().setDisable(!StringUtils.isNotBlank(patient.getPerson().getInss()));

	}

	////////////////////////////////////
	// Helena Error Message -
	////////////////////////////////////
	private Label getHelenaErrorMessage() {
		if (helenaErrorMessageLabel == null) {
			helenaErrorMessageLabel = I18NControlDecorator.I18N(new Label(), "parameters.helena.unavailable.message", recordLanguageProperty());//$NON-NLS-1$
			helenaErrorMessageLabel.setMinWidth(Region.USE_COMPUTED_SIZE);
			helenaErrorMessageLabel.setTextAlignment(TextAlignment.LEFT);
			helenaErrorMessageLabel.setAlignment(Pos.CENTER_LEFT);
		}

		return helenaErrorMessageLabel;
	}

	////////////////////////////////////
	// Main init function -
	// It will add the different sub pane of this view into this root container.
	////////////////////////////////////
	private void init() {
		if (getChildren().isEmpty()) {
			// StackPane paints later children on top, so the error message lies over the
			// registration pane, which lies over the exclusion label and the browser. Only the
			// visibility bindings decide which of them can be seen.
			getChildren().addAll(getBrowserView(), getHelenaExclusionLabel(), getHelenaPane(), getHelenaErrorMessage());
		}
	}

	////////////////////////////////////
	// Helena Main Pane -
	// Contains Helena label + Helena Status + Helena Register Button
	////////////////////////////////////
	private VBox getHelenaPane() {

		if (helenaRegistrationVBox == null) {
			helenaRegistrationVBox = new VBox(FXConstants.PIXELS_10, getHelenaStatusLabel(), getHelenaRegistrationBox());

			// Binding managed to visible makes a hidden pane give up its layout space instead of
			// leaving a gap.
			helenaRegistrationVBox.managedProperty().bind(helenaRegistrationVBox.visibleProperty());
		}

		return helenaRegistrationVBox;
	}

	/**
	 * Exclusion label (displayed when the patient is excluded from Helena)
	 *
	 */
	private Label getHelenaExclusionLabel() {

		if (helenaExclusionLabel == null) {
			helenaExclusionLabel = I18NControlDecorator.I18N(new Label(), "Medical.privacyMgt.helena.status.exclusion", recordLanguageProperty());//$NON-NLS-1$
			helenaExclusionLabel.setMinWidth(Region.USE_COMPUTED_SIZE);
			helenaExclusionLabel.setTextAlignment(TextAlignment.LEFT);
			helenaExclusionLabel.setAlignment(Pos.CENTER_LEFT);
			helenaExclusionLabel.managedProperty().bind(helenaExclusionLabel.visibleProperty());
		}

		return helenaExclusionLabel;
	}

	/**
	 * If the Helena Status is not yet known, simply display a default label saying "Helena Unknown"
	 *
	 */
	private Label getHelenaStatusLabel() {

		if (helenaStatusLabel == null) {
			helenaStatusLabel = I18NControlDecorator.I18N(new Label(), "Medical.privacyMgt.helena.status.unknown", recordLanguageProperty());//$NON-NLS-1$
			helenaStatusLabel.setMinWidth(Region.USE_COMPUTED_SIZE);
			helenaStatusLabel.setTextAlignment(TextAlignment.LEFT);
			helenaStatusLabel.setAlignment(Pos.CENTER_LEFT);
		}

		return helenaStatusLabel;
	}

	private HBox getHelenaRegistrationBox() {

		if (helenaRegistrationBox == null) {
			helenaRegistrationBox = new HBox(getHelenaShareLabel(), getHelenaContent());

			helenaRegistrationBox.managedProperty().bind(helenaRegistrationBox.visibleProperty());
		}

		return helenaRegistrationBox;
	}

	private Label getHelenaShareLabel() {

		if (helenaShareLabel == null) {
			helenaShareLabel = I18NControlDecorator.I18N(new Label(), "Medical.privacyMgt.helena.share", recordLanguageProperty());//$NON-NLS-1$
			// Pinning the label at 270 pixels keeps the register button at the same horizontal
			// offset whatever the length of the translated text.
			helenaShareLabel.setMaxWidth(FXConstants.PIXELS_270);
			helenaShareLabel.setMinWidth(FXConstants.PIXELS_270);
			helenaShareLabel.setTextAlignment(TextAlignment.LEFT);
			helenaShareLabel.setAlignment(Pos.CENTER_LEFT);

		}

		return helenaShareLabel;
	}

	private HBox getHelenaContent() {

		if (helenaContent == null) {
			helenaContent = new HBox(FXConstants.PIXELS_10, getHelenaRegisterButton(), getHelenaInfoLabel());
			helenaContent.setAlignment(Pos.CENTER);
		}

		return helenaContent;
	}

	private Button getHelenaRegisterButton() {

		if (helenaRegisterButton == null) {
			helenaRegisterButton = I18NControlDecorator.I18N(new Button(), "Medical.privacyMgt.helena.register", recordLanguageProperty());//$NON-NLS-1$
			helenaRegisterButton.getStyleClass().add("emr-small-button");//$NON-NLS-1$
			helenaRegisterButton.setAlignment(Pos.CENTER);
			// The click only notifies listeners. The view changes no state of its own, so any
			// status update has to come back through setPatient or patientIsJustRegistered.
			helenaRegisterButton.setOnAction(event -> listeners.forEach(l -> l.onRegisterHelena()));
		}

		return helenaRegisterButton;
	}

	private Label getHelenaInfoLabel() {

		if (helenaInfoLabel == null) {
			final Label infoLabel = FXTools.buildInfoGraphic();
			infoLabel.setAlignment(Pos.CENTER);
			// The icon is visible only when the INSS is empty (see bindProperties), and it carries
			// this translated tooltip next to the disabled register button.
			final Tooltip tooltip = I18NControlDecorator.I18N(new Tooltip(), "Medical.privacyMgt.helena.register.disabled", recordLanguageProperty());//$NON-NLS-1$
			infoLabel.setTooltip(tooltip);
			helenaInfoLabel = infoLabel;
			helenaInfoLabel.managedProperty().bind(helenaInfoLabel.visibleProperty());
		}

		return helenaInfoLabel;
	}

	/**
	 * Browser view, taken from the browser engine, showing the Helena parameters web page.
	 *
	 */

	private BrowserView getBrowserView() {
		if (browserView == null) {
			// The view comes from the injected engine. Managed is bound to visible so the browser
			// takes no space while the registration pane or the exclusion label is shown.
			browserView = browserEngine.getBrowserView();
			browserView.managedProperty().bind(browserView.visibleProperty());
			if (!getChildren().isEmpty()) {
				getChildren().add(0, browserView);
			}
		}
		return browserView;
	}

	////////////////////////////////////
	// Patient Property
	////////////////////////////////////

	private FXPatient getPatient() {
		return patient;
	}

	@Override
	public void setPatient(final FXPatient patient) {
		// Unbinding happens even for a null patient, and a null patient gets no new bindings, so
		// each part keeps the visibility it last had.
		unbindProperties();
		this.patient = patient;
		if (patient != null) {
			bindProperties(patient);
		}

	}

	private ObjectProperty<Language> recordLanguageProperty() {
		return recordLanguage;
	}

}
