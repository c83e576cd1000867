/*
 * Base of the license screens (FXChangeLicenseView, FXCreateLicenseView), shown at the location
 * each subclass names. Builds and drives a JavaFX screen for a license: a license type pane, an invoice pane
 * and an order pane are stacked in a scroll pane, with an action bar below holding an error label,
 * cancel and save. Callers push lookup data and a LicenseData model through setters that forward
 * to the panes. Listeners registered here are also registered on the type and order panes.
 * Sub-components are created lazily by their getters, so setters may run before attach builds the
 * layout. Save validates the visible panes, plus bean validation for a new paid license, then
 * reports the ordered quantity and remarks to every listener.
 */
package be.seldetor.emr.client.view.javafx;

import be.seldetor.emr.client.di.LocalContext;
import be.seldetor.emr.client.utils.LoadingMask;
import be.seldetor.emr.client.HasListeners;
import be.seldetor.emr.client.view.AbstractLicenseView;
import be.seldetor.emr.client.view.LicenseViewListener;
import be.seldetor.emr.client.view.ViewLocation;
import be.seldetor.emr.client.view.ViewManager;
import be.seldetor.emr.client.view.data.FXLicenseNumbers;
import be.seldetor.emr.client.view.javafx.licence.FXLicenseInvoicePane;
import be.seldetor.emr.client.view.javafx.licence.FXLicenseOrderPane;
import be.seldetor.emr.client.view.javafx.licence.FXLicenseTypePane;
import be.seldetor.emr.common.enums.security.UserLicenseType;
import be.seldetor.emr.common.lookup.CountryNationality;
import be.seldetor.emr.common.lookup.LookupSpeciality;
import be.seldetor.emr.common.lookup.ZipCity;
import be.seldetor.emr.common.utils.I18NUtility;
import be.seldetor.emr.dto.javafx.FXHostingPrice;
import be.seldetor.emr.dto.javafx.FXLicense;
import be.seldetor.emr.dto.javafx.LicenseData;
import be.seldetor.javafx.controls.PermanentTooltipLabel;
import be.seldetor.javafx.util.FXConstants;
import be.seldetor.javafx.util.FXTools;
import be.seldetor.javafx.validation.FormValidator;
import be.seldetor.javafx.validation.ValidationMessageTarget;
import be.seldetor.javafx.validation.ViewGroup;

import java.math.BigDecimal;
import java.util.Collection;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javafx.geometry.Insets;
import javafx.geometry.Pos;
import javafx.scene.control.Button;
import javafx.scene.control.CheckBox;
import javafx.scene.control.Label;
import javafx.scene.control.ScrollPane;
import javafx.scene.control.Tooltip;
import javafx.scene.layout.BorderPane;
import javafx.scene.layout.HBox;
import javafx.scene.layout.StackPane;
import javafx.scene.layout.VBox;

import org.apache.commons.lang3.StringUtils;

public abstract class FXLicenseView<L extends LicenseViewListener> extends BorderPane implements AbstractLicenseView, HasListeners<L> {
	
	/**
	 * A LinkedHashSet notifies listeners in registration order and ignores a listener added a
	 * second time.
	 */
	protected final Collection<L> listeners = new LinkedHashSet<>();
	
	private final LocalContext context;
	
	private final ViewManager viewManager;
	
	/**
	 * Configured once in the constructor to check only the ViewGroup validation group and to show
	 * its messages as tooltips; validate uses it only for a new, non-free license.
	 */
	private final FormValidator<FXLicense> formValidator;
	
	/**
	 * The invoice pane's label of each licence property that formValidator checks; a violation
	 * names its field by this label.
	 */
	private static final Map<String, String> FIELD_LABEL_KEYS = Map.of("country", "licenses.new.country",
			"municipality", "licenses.new.municipality", "zip", "licenses.new.zip", "streetAndNumber", "licenses.new.street",
			"invoiceFirstName", "licenses.new.firstname", "invoiceLastName", "licenses.new.name", "invoiceVAT", "licenses.new.vatnumber",
			"invoicePhone", "licenses.new.phone", "companyName", "licenses.new.companyname");
	
	private Button saveButton;
	private Button cancelButton;
	private LoadingMask loadingMask;
	private LicenseData model;
	private PermanentTooltipLabel errorMessage;
	private FXLicenseTypePane licenseTypePane;
	private FXLicenseInvoicePane licenseInvoicePane;
	private FXLicenseOrderPane licenseOrderPane;
	
	protected FXLicenseView(final ViewManager viewManager, final LocalContext context) {
		this.viewManager = viewManager;
		this.context = context;
		formValidator = new FormValidator<>();
		formValidator.setValidationGroups(ViewGroup.class);
		formValidator.setResourceBundle(I18NUtility.getResourceBundle());
		formValidator.setMessageTarget(ValidationMessageTarget.TOOLTIP);
		setPadding(new Insets(25, FXConstants.PIXELS_20, 0, 0));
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
		// init must run before the view manager shows the view so the layout exists; making save
		// the default button lets Enter trigger it while attached, and detach undoes this.
		init();
		viewManager.attach(this, location());
		getSaveButton().setDefaultButton(true);
	}
	
	@Override
	public void detach() {
		getSaveButton().setDefaultButton(false);
		viewManager.detach(this, location());
	}

	/** Where the view is shown. */
	protected abstract ViewLocation location();
	
	@Override
	public void done() {
		// Reverses disable: re-enables the whole view and hides the mask over the panes.
		setDisable(false);
		getLoadingMask().hideMask();
	}
	
	@Override
	public void disable() {
		setDisable(true);
		getLoadingMask().showMask();
	}
	
	@Override
	public void addListener(final L listener) {
		listeners.add(listener);
		// Forwarding to the type and order panes lets events raised inside them reach the same
		// listener; removeListener mirrors this so no pane keeps a removed listener.
		getLicenseTypePane().addListener(listener);
		getLicenseOrderPane().addListener(listener);
	}
	
	@Override
	public void removeListener(final L listener) {
		listeners.remove(listener);
		getLicenseTypePane().removeListener(listener);
		getLicenseOrderPane().removeListener(listener);
	}
	
	public void setModel(final LicenseData licenseData) {
		// Unbinding the previous model first clears validator state and releases the save button
		// binding; a null model leaves save enabled and passes null on to all three panes.
		if (model != null) {
			unbindProperties();
		}
		model = licenseData;
		getLicenseTypePane().setModel(model);
		getLicenseInvoicePane().setModel(model);
		getLicenseOrderPane().setModel(model);
		if (model != null) {
			bindProperties();
		}
	}
	
	private void bindProperties() {
		// When the model shows license details, save stays disabled until the accept conditions
		// checkbox is ticked; otherwise save is simply enabled.
		bindSaveButton(model.showLicenseDetails());
	}
	
	private void unbindProperties() {
		formValidator.clear();
		bindSaveButton(false);
	}
	
	@Override
	public void setLicenseNumbers(final FXLicenseNumbers licenseNumbers) {
		getLicenseTypePane().setLicenseNumbers(licenseNumbers);
	}
	
	@Override
	public void setUserNumbers(final long nbOfAssistants, final long nbOfMedicalAssistants, final long nbOfVolunteers) {
		getLicenseTypePane().setUserNumbers(nbOfAssistants, nbOfMedicalAssistants, nbOfVolunteers);
	}
	
	@Override
	public void setPriceMap(final Map<UserLicenseType, BigDecimal> priceMap) {
		getLicenseOrderPane().setPriceMap(priceMap);
	}
	
	public void save() {
		// Firing the button runs the same validation as a click, and a disabled save button
		// ignores the fire.
		getSaveButton().fire();
	}
	
	@Override
	public void setAvailableTemporaryLicenses(final List<FXLicense> availableTemporaryLicences) {
		getLicenseTypePane().setAvailableTemporaryLicenses(availableTemporaryLicences);
	}
	
	@Override
	public void setZipCities(final List<ZipCity> zipCities) {
		getLicenseInvoicePane().setZipCities(zipCities);
	}
	
	@Override
	public void setCountryNationalities(final List<CountryNationality> countryNationalities) {
		getLicenseInvoicePane().setCountries(countryNationalities);
	}
	
	@Override
	public void setHostingPrices(final List<FXHostingPrice> hostingPrices) {
		getLicenseOrderPane().setHostingPrices(hostingPrices);
	}
	
	@Override
	public void setSpecialities(final List<LookupSpeciality> specialities) {
		getLicenseTypePane().setSpecialties(specialities);
	}
	
	private Button getCancelButton() {
		if (cancelButton == null) {
			final Button cancelButton = new Button();
			cancelButton.setText(I18NUtility.getMessage("licenses.new.cancel"));
			// The old error is cleared before listeners hear onCancel, so a reopened view does not
			// show a stale message.
			cancelButton.setOnAction(event -> {
				setErrorMessage(null);
				listeners.forEach(LicenseViewListener::onCancel);
			});
			cancelButton.getStyleClass().addAll("emr-button");
			cancelButton.setGraphic(FXTools.buildCancelGraphic());
			this.cancelButton = cancelButton;
		}
		return cancelButton;
	}
	
	private PermanentTooltipLabel getErrorMessage() {
		if (errorMessage == null) {
			errorMessage = new PermanentTooltipLabel();
			errorMessage.setAlignment(Pos.CENTER_RIGHT);
			errorMessage.setWrapText(true);
			errorMessage.getStyleClass().add("error-label");
			errorMessage.setTooltip(new Tooltip());
			// Binding managed to visible makes the hidden label take no room in the action bar.
			errorMessage.managedProperty().bind(errorMessage.visibleProperty());
			errorMessage.setVisible(false);
		}
		return errorMessage;
	}
	
	private void setErrorMessage(final String message) {
		// A null or blank message hides the label; the tooltip gets the same text so a wrapped
		// message can still be read in full.
		getErrorMessage().setVisible(!StringUtils.isBlank(message));
		getErrorMessage().setText(message);
		getErrorMessage().getTooltip().setText(message);
	}
	
	private LoadingMask getLoadingMask() {
		if (loadingMask == null) {
			loadingMask = new LoadingMask();
		}
		return loadingMask;
	}
	
	private void init() {
		// The empty-children check makes init build the layout only on the first attach; later
		// attaches reuse the same nodes.
		if (getChildren().isEmpty()) {
			final HBox errorBox = new HBox(getErrorMessage());
			errorBox.setAlignment(Pos.CENTER);
			
			final HBox actionBox = new HBox(errorBox, getCancelButton(), getSaveButton());
			actionBox.setAlignment(Pos.BOTTOM_RIGHT);
			actionBox.setPadding(new Insets(FXConstants.PIXELS_10, FXConstants.PIXELS_5, FXConstants.PIXELS_5, FXConstants.PIXELS_10));
			actionBox.setSpacing(FXConstants.PIXELS_10);
			
			setBottom(actionBox);
			
			// The StackPane layers the loading mask over the three panes only, leaving the action
			// bar outside it.
			final StackPane contents = new StackPane(new VBox(12d, getLicenseTypePane(), getLicenseInvoicePane(), getLicenseOrderPane()),
				getLoadingMask());
			final ScrollPane scrollPane = new ScrollPane(contents);
			scrollPane.setFitToHeight(true);
			scrollPane.setFitToWidth(true);
			scrollPane.getStyleClass().add("scroll-pane-transparentbg");
			
			setCenter(scrollPane);
		}
	}
	
	private FXLicenseInvoicePane getLicenseInvoicePane() {
		if (licenseInvoicePane == null) {
			final FXLicenseInvoicePane invoiceDetailsPane = new FXLicenseInvoicePane(context);
			invoiceDetailsPane.setSpacing(12d);
			licenseInvoicePane = invoiceDetailsPane;
			// Binding managed to visible lets a hidden invoice pane collapse, and validate skips
			// it while hidden.
			licenseInvoicePane.managedProperty().bind(licenseInvoicePane.visibleProperty());
		}
		return licenseInvoicePane;
	}
	
	protected FXLicenseTypePane getLicenseTypePane() {
		if (licenseTypePane == null) {
			licenseTypePane = new FXLicenseTypePane(context);
		}
		return licenseTypePane;
	}
	
	private FXLicenseOrderPane getLicenseOrderPane() {
		if (licenseOrderPane == null) {
			licenseOrderPane = new FXLicenseOrderPane(context);
		}
		return licenseOrderPane;
	}
	
	private void bindSaveButton(final boolean shouldShow) {
		final CheckBox acceptConditionsCheckBox = getLicenseOrderPane().getAcceptConditionsCheckBox();
		// The old binding must be released before a new bind or setDisable, because a bound
		// property cannot be set directly.
		getSaveButton().disableProperty().unbind();
		if (shouldShow) {
			getSaveButton().disableProperty().bind(acceptConditionsCheckBox.selectedProperty().not());
		} else {
			getSaveButton().setDisable(false);
		}
	}
	
	private Button getSaveButton() {
		if (saveButton == null) {
			final Button saveButton = new Button();
			saveButton.setText(I18NUtility.getMessage("licenses.change.save"));
			saveButton.setOnAction(event -> {
				// Listeners are called only after validation passes; the quantity is read from the
				// order pane's number field at click time, so a text of "3" reaches each listener
				// as 3, together with the remarks text.
				if (validate()) {
					listeners.forEach(l -> l.onBuyLicense(Integer.parseInt(getLicenseOrderPane().getNumberTextField().getText()),
						getLicenseOrderPane().getRemarksArea().getText()));
				}
			});
			saveButton.getStyleClass().add("emr-button");
			final Label graphic = new Label();
			graphic.getStyleClass().add("next-button");
			saveButton.setGraphic(graphic);
			
			this.saveButton = saveButton;
		}
		return saveButton;
	}
	
	private boolean validate() {
		// Clearing first means a passing run leaves no error on screen. Type pane errors stop
		// validation at once and only one of them is shown.
		setErrorMessage(null);
		final Set<String> licenseTypeValidation = getLicenseTypePane().validate();
		if (!licenseTypeValidation.isEmpty()) {
			setErrorMessage(licenseTypeValidation.stream().toList().get(0));
			return false;
		} else {
			// Collects errors from every remaining check so all checks run even after one fails.
			Set<String> errors = new HashSet<>();
			// validate invoicedetails
			if (getLicenseInvoicePane().isVisible()) {
				errors.addAll(getLicenseInvoicePane().validate());
			}
			
			// validate license order pane
			if (getLicenseOrderPane().isVisible()) {
				errors.addAll(getLicenseOrderPane().validate());
			}
			
			// Bean validation runs only for a license with no id yet whose type is not free; each
			// violation becomes "translated message: field label". This step reads the model, so
			// a model must be set before saving.
			if (model.getLicense() != null && model.getLicense().getId() == null && !model.getLicense().getLicenseType().isFreeLicense()) {
				formValidator.setModel(model.getLicense());
				if (!formValidator.validate()) {
					formValidator.getConstraintViolations().forEach(violation -> errors.add(
							I18NUtility.getMessage(violation.getMessage())
									+ ": "
									+ I18NUtility.getMessage(FIELD_LABEL_KEYS.getOrDefault(violation.getPropertyPath().toString(), violation.getPropertyPath().toString()))));
				}
			}
			
			// With several errors, the one shown depends on HashSet iteration order; with none,
			// the label is hidden and validate returns true.
			setErrorMessage(!errors.isEmpty() ? errors.stream().toList().get(0) : null);
			
			return errors.isEmpty();
		}
	}
	
}
