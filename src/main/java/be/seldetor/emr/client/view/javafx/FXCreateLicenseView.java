/*
 * Screen for ordering a new license, at LICENSE_NEW: the license type, invoice and order panes of
 * FXChangeLicenseView in a scroll pane above an action bar with an error label, cancel and save.
 * Save validates the visible panes, plus bean validation for a new paid license, then reports the
 * ordered quantity and remarks to every listener.
 */
package be.seldetor.emr.client.view.javafx;

import be.seldetor.emr.client.di.LocalContext;
import be.seldetor.emr.client.utils.LoadingMask;
import be.seldetor.emr.client.view.CreateLicenseView;
import be.seldetor.emr.client.view.CreateLicenseViewListener;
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

import jakarta.inject.Inject;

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

public class FXCreateLicenseView extends BorderPane implements CreateLicenseView {
	
	protected final Collection<CreateLicenseViewListener> listeners = new LinkedHashSet<>();
	
	private final LocalContext context;
	
	private final ViewManager viewManager;
	
	private final FormValidator<FXLicense> formValidator;
	
	private Button saveButton;
	private Button cancelButton;
	private LoadingMask loadingMask;
	private LicenseData model;
	private PermanentTooltipLabel errorMessage;
	private FXLicenseTypePane licenseTypePane;
	private FXLicenseInvoicePane licenseInvoicePane;
	private FXLicenseOrderPane licenseOrderPane;
	
	@Inject
	public FXCreateLicenseView(final ViewManager viewManager, final LocalContext context) {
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
		init();
		viewManager.attach(this, ViewLocation.LICENSE_NEW);
		getSaveButton().setDefaultButton(true);
	}
	
	@Override
	public void detach() {
		getSaveButton().setDefaultButton(false);
		viewManager.detach(this, ViewLocation.LICENSE_NEW);
	}
	
	@Override
	public void done() {
		setDisable(false);
		getLoadingMask().hideMask();
	}
	
	@Override
	public void disable() {
		setDisable(true);
		getLoadingMask().showMask();
	}
	
	@Override
	public void addListener(final CreateLicenseViewListener listener) {
		listeners.add(listener);
		getLicenseTypePane().addListener(listener);
		getLicenseOrderPane().addListener(listener);
	}
	
	@Override
	public void removeListener(final CreateLicenseViewListener listener) {
		listeners.remove(listener);
		getLicenseTypePane().removeListener(listener);
		getLicenseOrderPane().removeListener(listener);
	}
	
	@Override
	public void setModel(final LicenseData licenseData) {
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
	
	@Override
	public void save() {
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
			errorMessage.managedProperty().bind(errorMessage.visibleProperty());
			errorMessage.setVisible(false);
		}
		return errorMessage;
	}
	
	private void setErrorMessage(final String message) {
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
		if (getChildren().isEmpty()) {
			final HBox errorBox = new HBox(getErrorMessage());
			errorBox.setAlignment(Pos.CENTER);
			
			final HBox actionBox = new HBox(errorBox, getCancelButton(), getSaveButton());
			actionBox.setAlignment(Pos.BOTTOM_RIGHT);
			actionBox.setPadding(new Insets(FXConstants.PIXELS_10, FXConstants.PIXELS_5, FXConstants.PIXELS_5, FXConstants.PIXELS_10));
			actionBox.setSpacing(FXConstants.PIXELS_10);
			
			setBottom(actionBox);
			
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
			licenseInvoicePane.managedProperty().bind(licenseInvoicePane.visibleProperty());
		}
		return licenseInvoicePane;
	}
	
	private FXLicenseTypePane getLicenseTypePane() {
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
		setErrorMessage(null);
		final Set<String> licenseTypeValidation = getLicenseTypePane().validate();
		if (!licenseTypeValidation.isEmpty()) {
			setErrorMessage(licenseTypeValidation.stream().toList().get(0));
			return false;
		} else {
			Set<String> errors = new HashSet<>();
			if (getLicenseInvoicePane().isVisible()) {
				errors.addAll(getLicenseInvoicePane().validate());
			}
			
			if (getLicenseOrderPane().isVisible()) {
				errors.addAll(getLicenseOrderPane().validate());
			}
			
			if (model.getLicense() != null && model.getLicense().getId() == null && !model.getLicense().getLicenseType().isFreeLicense()) {
				formValidator.setModel(model.getLicense());
				if (!formValidator.validate()) {
					formValidator.getConstraintViolations().forEach(violation -> errors.add(
							I18NUtility.getMessage(violation.getMessage())
									+ ": "
									+ violation.getPropertyPath()));
				}
			}
			
			setErrorMessage(!errors.isEmpty() ? errors.stream().toList().get(0) : null);
			
			return errors.isEmpty();
		}
	}
	
}
