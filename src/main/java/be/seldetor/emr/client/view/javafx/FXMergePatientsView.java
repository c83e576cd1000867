/*
 * Builds a side-by-side screen for merging two patient records. Two search dropups pick a first
 * and a second patient, and each field of both is shown with a radio button. The chosen side of
 * each field is bound into a separate merged patient model. Listeners registered through
 * addListener receive searches, selections, merge and cancel requests, and the caller feeds search
 * results and patient models back through the setters. The merged model must be set before either
 * patient model, because showing a patient reads the merged model's properties to build its radio
 * buttons, and one ToggleGroup per field lets only one side of each field be chosen.
 */
package be.seldetor.emr.client.view.javafx;

import be.seldetor.emr.client.di.Context;
import be.seldetor.emr.client.utils.FXAddressUtility;
import be.seldetor.emr.client.utils.LoadingMask;
import be.seldetor.emr.client.utils.LookupEntityUtils;
import be.seldetor.emr.client.view.MergePatientsView;
import be.seldetor.emr.client.view.MergePatientsViewListener;
import be.seldetor.emr.client.view.Root;
import be.seldetor.emr.client.view.ViewLocation;
import be.seldetor.emr.client.view.ViewManager;
import be.seldetor.emr.common.enums.DateMaskEnum;
import be.seldetor.emr.common.enums.communication.AddressType;
import be.seldetor.emr.common.utils.DateTimeUtils;
import be.seldetor.emr.common.utils.I18NUtility;
import be.seldetor.emr.dto.javafx.FXAddress;
import be.seldetor.emr.dto.javafx.FXPatient;
import be.seldetor.emr.dto.javafx.FXPerson;
import be.seldetor.emr.dto.javafx.FXPersonProfession;
import be.seldetor.emr.dto.javafx.FXSearchPatientResponse;
import be.seldetor.emr.dto.javafx.FXSearchPatientResponseItem;
import be.seldetor.javafx.beans.property.SyncProperties;
import be.seldetor.javafx.controls.Dropup;
import be.seldetor.javafx.controls.DropupOrientation;
import be.seldetor.javafx.controls.TransparentButton;
import be.seldetor.javafx.util.FXConstants;
import be.seldetor.javafx.util.FXTools;

import jakarta.inject.Inject;

import java.io.ByteArrayInputStream;
import java.time.LocalDate;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

import javafx.beans.InvalidationListener;
import javafx.beans.Observable;
import javafx.beans.binding.ObjectBinding;
import javafx.beans.binding.StringBinding;
import javafx.beans.property.Property;
import javafx.beans.property.SimpleBooleanProperty;
import javafx.beans.value.ChangeListener;
import javafx.beans.value.ObservableValue;
import javafx.collections.FXCollections;
import javafx.event.ActionEvent;
import javafx.event.EventHandler;
import javafx.geometry.HPos;
import javafx.geometry.Insets;
import javafx.geometry.Pos;
import javafx.scene.control.Button;
import javafx.scene.control.CheckBox;
import javafx.scene.control.Label;
import javafx.scene.control.RadioButton;
import javafx.scene.control.ScrollPane;
import javafx.scene.control.ToggleGroup;
import javafx.scene.image.Image;
import javafx.scene.image.ImageView;
import javafx.scene.layout.BorderPane;
import javafx.scene.layout.ColumnConstraints;
import javafx.scene.layout.GridPane;
import javafx.scene.layout.HBox;
import javafx.scene.layout.Pane;
import javafx.scene.layout.StackPane;
import javafx.scene.layout.VBox;
import javafx.stage.Popup;
import javafx.stage.Stage;
import javafx.util.Callback;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.lang3.StringUtils;

/**
 * The view is a StackPane so the loading mask from getLoadingMask, added after the border pane in
 * init, is drawn on top of it and can cover the whole screen while work is in progress.
 */
public class FXMergePatientsView extends StackPane implements MergePatientsView {

	/**
	 * Receives this view on attach and detach, and also on registration for the advanced-search
	 * location.
	 */
	protected final ViewManager viewManager;
	/**
	 * Owner stage handed to every Dropup built by buildDropup.
	 */
	protected final Stage root;

	/**
	 * Listeners are notified in registration order, and adding the same listener twice keeps one
	 * entry because the set ignores duplicates.
	 */
	protected final Set<MergePatientsViewListener> listeners = new LinkedHashSet<>();

	/**
	 * Supplies the user's language to the lookup string binders used for title, language and
	 * record language labels.
	 */
	protected final Context globalContext;

	/**
	 * Radio buttons of the first patient, keyed by field names such as "title", "cellNumber" or
	 * "domicileNumber". The map is cleared and refilled each time the patient is shown, and
	 * checkForEmptyValues looks up buttons here by those same keys.
	 */
	private final Map<String, RadioButton> firstPatientRadioButtons = new HashMap<>();
	/**
	 * Same keys as the first patient's map, so checkForEmptyValues can swap the two maps freely
	 * depending on which patient it treats as source.
	 */
	private final Map<String, RadioButton> secondPatientRadioButtons = new HashMap<>();

	/**
	 * True once the first patient is shown; it drives the visibility of that patient's labels,
	 * radio buttons, photo and select-all box, of every shared caption in column 0 and of the
	 * whole details scroll pane. Declared above the photo fields because field initializers run
	 * top to bottom and buildPersonImageView binds to it.
	 */
	private final SimpleBooleanProperty firstPatientVisible = new SimpleBooleanProperty();
	/**
	 * True once the second patient is shown; drives only that patient's columns and its select-all
	 * box.
	 */
	private final SimpleBooleanProperty secondPatientVisible = new SimpleBooleanProperty();

	/**
	 * Created in the field initializer so resetPatientDetails can scroll it back to the top even
	 * before init has placed it in the layout.
	 */
	private final ScrollPane detailsScroll = buildDetailsScrollPane();
	private final Label errorLabel = buildErrorLabel();
	private final Label firstPatientTitleLbl = new Label();
	private final Label firstPatientLastNameLbl = new Label();
	private final Label firstPatientFirstNameLbl = new Label();
	private final Label firstPatientCallNameLbl = new Label();
	/**
	 * Starts with the placeholder person image; its image is replaced by a binding when the first
	 * patient's details are bound.
	 */
	private final ImageView firstPatientPhoto = buildPersonImageView(firstPatientVisible);
	private final Label firstPatientGenderLbl = new Label();
	private final Label firstPatientBirthDateLbl = new Label();
	private final Label firstPatientBirthCountryLbl = new Label();
	private final Label firstPatientBirthPlaceLbl = new Label();
	private final Label firstPatientInssLbl = new Label();
	private final Label firstPatientSISCardNumberLbl = new Label();
	private final Label firstPatientPatientRecordIdLbl = new Label();
	private final Label firstPatientFixedPhoneLbl = new Label();
	private final Label firstPatientCellPhoneLbl = new Label();
	private final Label firstPatientFaxLbl = new Label();
	private final Label firstPatientEmailLbl = new Label();
	private final Label firstPatientDomicileCountryLbl = new Label();
	private final Label firstPatientDomicileZipCityLbl = new Label();
	private final Label firstPatientDomicileStreetLbl = new Label();
	private final Label firstPatientDomicileStreetNumberLbl = new Label();
	private final Label firstPatientResidenceCountryLbl = new Label();
	private final Label firstPatientResidenceZipCityLbl = new Label();
	private final Label firstPatientResidenceStreetLbl = new Label();
	private final Label firstPatientResidenceStreetNumberLbl = new Label();
	private final Label secondPatientTitleLbl = new Label();
	private final Label secondPatientLastNameLbl = new Label();
	private final Label secondPatientFirstNameLbl = new Label();
	private final Label secondPatientCallNameLbl = new Label();
	private final ImageView secondPatientPhoto = buildPersonImageView(secondPatientVisible);
	private final Label secondPatientGenderLbl = new Label();
	private final Label secondPatientBirthDateLbl = new Label();
	private final Label secondPatientBirthCountryLbl = new Label();
	private final Label secondPatientBirthPlaceLbl = new Label();
	private final Label secondPatientInssLbl = new Label();
	private final Label secondPatientSISCardNumberLbl = new Label();
	private final Label secondPatientPatientRecordIdLbl = new Label();
	private final Label secondPatientFixedPhoneLbl = new Label();
	private final Label secondPatientCellPhoneLbl = new Label();
	private final Label secondPatientFaxLbl = new Label();
	private final Label secondPatientEmailLbl = new Label();
	private final Label secondPatientDomicileCountryLbl = new Label();
	private final Label secondPatientDomicileZipCityLbl = new Label();
	private final Label secondPatientDomicileStreetLbl = new Label();
	private final Label secondPatientDomicileStreetNumberLbl = new Label();
	private final Label secondPatientResidenceCountryLbl = new Label();
	private final Label secondPatientResidenceZipCityLbl = new Label();
	private final Label secondPatientResidenceStreetLbl = new Label();
	private final Label secondPatientResidenceStreetNumberLbl = new Label();
	private final Label firstPatientCivilStatusLbl = new Label();
	private final Label firstPatientLanguageLbl = new Label();
	private final Label firstPatientRecordLanguageLbl = new Label();
	private final Label firstPatientNationalityLbl = new Label();
	private final Label firstPatientProfessionLbl = new Label();
	private final Label secondPatientCivilStatusLbl = new Label();
	private final Label secondPatientLanguageLbl = new Label();
	private final Label secondPatientRecordLanguageLbl = new Label();
	private final Label secondPatientNationalityLbl = new Label();
	private final Label secondPatientProfessionLbl = new Label();
	private final Pane firstPatientTitleRadioPane = new Pane();
	private final Pane firstPatientLastNameRadioPane = new Pane();
	private final Pane firstPatientFirstNameRadioPane = new Pane();
	private final Pane firstPatientCallNameRadioPane = new Pane();
	private final Pane firstPatientPictureRadioPane = new Pane();
	private final Pane firstPatientGenderRadioPane = new Pane();
	private final Pane firstPatientBirthDateRadioPane = new Pane();
	private final Pane firstPatientBirthCountryRadioPane = new Pane();
	private final Pane firstPatientBirthPlaceRadioPane = new Pane();
	private final Pane firstPatientInssRadioPane = new Pane();
	private final Pane firstPatientSISCardNumberRadioPane = new Pane();
	private final Pane firstPatientPatientRecordIdRadioPane = new Pane();

	private final Pane firstPatientFixedPhoneRadioPane = new Pane();
	private final Pane firstPatientCellPhoneRadioPane = new Pane();
	private final Pane firstPatientFaxRadioPane = new Pane();
	private final Pane firstPatientEmailRadioPane = new Pane();
	private final Pane firstPatientDomicileCountryRadioPane = new Pane();
	private final Pane firstPatientDomicileZipCityRadioPane = new Pane();
	private final Pane firstPatientDomicileStreetRadioPane = new Pane();
	private final Pane firstPatientDomicileStreetNumberRadioPane = new Pane();
	private final Pane firstPatientResidenceCountryRadioPane = new Pane();
	private final Pane firstPatientResidenceZipCityRadioPane = new Pane();
	private final Pane firstPatientResidenceStreetRadioPane = new Pane();
	private final Pane firstPatientResidenceStreetNumberRadioPane = new Pane();
	private final Pane firstPatientCivilStatusRadioPane = new Pane();
	private final Pane firstPatientLanguageRadioPane = new Pane();
	private final Pane firstPatientRecordLanguageRadioPane = new Pane();
	private final Pane firstPatientNationalityRadioPane = new Pane();
	private final Pane firstPatientProfessionRadioPane = new Pane();
	private final Pane secondPatientTitleRadioPane = new Pane();
	private final Pane secondPatientLastNameRadioPane = new Pane();
	private final Pane secondPatientFirstNameRadioPane = new Pane();
	private final Pane secondPatientCallNameRadioPane = new Pane();
	private final Pane secondPatientPictureRadioPane = new Pane();
	private final Pane secondPatientGenderRadioPane = new Pane();
	private final Pane secondPatientBirthDateRadioPane = new Pane();
	private final Pane secondPatientBirthCountryRadioPane = new Pane();
	private final Pane secondPatientBirthPlaceRadioPane = new Pane();
	private final Pane secondPatientInssRadioPane = new Pane();
	private final Pane secondPatientSISCardNumberRadioPane = new Pane();
	private final Pane secondPatientPatientRecordIdRadioPane = new Pane();
	private final Pane secondPatientFixedPhoneRadioPane = new Pane();
	private final Pane secondPatientCellPhoneRadioPane = new Pane();
	private final Pane secondPatientFaxRadioPane = new Pane();
	private final Pane secondPatientEmailRadioPane = new Pane();
	private final Pane secondPatientDomicileCountryRadioPane = new Pane();
	private final Pane secondPatientDomicileZipCityRadioPane = new Pane();
	private final Pane secondPatientDomicileStreetRadioPane = new Pane();
	private final Pane secondPatientDomicileStreetNumberRadioPane = new Pane();
	private final Pane secondPatientResidenceCountryRadioPane = new Pane();
	private final Pane secondPatientResidenceZipCityRadioPane = new Pane();
	private final Pane secondPatientResidenceStreetRadioPane = new Pane();
	private final Pane secondPatientResidenceStreetNumberRadioPane = new Pane();
	private final Pane secondPatientCivilStatusRadioPane = new Pane();
	private final Pane secondPatientLanguageRadioPane = new Pane();
	private final Pane secondPatientRecordLanguageRadioPane = new Pane();
	private final Pane secondPatientNationalityRadioPane = new Pane();
	private final Pane secondPatientProfessionRadioPane = new Pane();
	/**
	 * One ToggleGroup per merged field, shared by both patients' radio buttons for that field, so
	 * selecting one side deselects the other side and fires its unbind listener in
	 * buildRadioButton.
	 */
	private final ToggleGroup titleGroup = new ToggleGroup();
	private final ToggleGroup lastNameGroup = new ToggleGroup();
	private final ToggleGroup firstNameGroup = new ToggleGroup();
	private final ToggleGroup callNameGroup = new ToggleGroup();
	private final ToggleGroup pictureGroup = new ToggleGroup();
	private final ToggleGroup genderGroup = new ToggleGroup();
	private final ToggleGroup birthDateGroup = new ToggleGroup();
	private final ToggleGroup birthCountryGroup = new ToggleGroup();
	private final ToggleGroup birthPlaceGroup = new ToggleGroup();
	private final ToggleGroup inssGroup = new ToggleGroup();
	private final ToggleGroup patientRecordIdGroup = new ToggleGroup();

	private final ToggleGroup fixedPhoneGroup = new ToggleGroup();
	private final ToggleGroup cellPhoneGroup = new ToggleGroup();
	private final ToggleGroup faxGroup = new ToggleGroup();
	private final ToggleGroup emailGroup = new ToggleGroup();
	private final ToggleGroup domicileCountryGroup = new ToggleGroup();
	private final ToggleGroup domicileZipCityGroup = new ToggleGroup();
	private final ToggleGroup domicileStreetGroup = new ToggleGroup();
	private final ToggleGroup domicileStreetNumberGroup = new ToggleGroup();
	private final ToggleGroup residenceCountryGroup = new ToggleGroup();
	private final ToggleGroup residenceZipCityGroup = new ToggleGroup();
	private final ToggleGroup residenceStreetGroup = new ToggleGroup();
	private final ToggleGroup residenceStreetNumberGroup = new ToggleGroup();
	private final ToggleGroup civilStatusGroup = new ToggleGroup();
	private final ToggleGroup languageGroup = new ToggleGroup();
	private final ToggleGroup recordLanguageGroup = new ToggleGroup();
	private final ToggleGroup nationalityGroup = new ToggleGroup();
	private final ToggleGroup professionGroup = new ToggleGroup();

	private FXPatient firstPatientModel;
	private FXPatient secondPatientModel;
	/**
	 * Target of every binding made by the radio buttons. It is read without null checks when a
	 * patient is shown, so it must be set first.
	 */
	private FXPatient mergedPatientModel;

	/**
	 * Created lazily by getLoadingMask so the same mask instance is added to the children and
	 * later shown or hidden.
	 */
	private LoadingMask loadingMask;

	private Button mergeButton;

	/**
	 * Built lazily by getFirstPatientDropup; the search grid and attachChild must get the same
	 * instance.
	 */
	private Dropup<FXSearchPatientResponseItem> firstPatientDropup;

	private Dropup<FXSearchPatientResponseItem> secondPatientDropup;

	/**
	 * Built lazily; its listener selects every enabled first-patient radio button and clears the
	 * other patient's box.
	 */
	private CheckBox selectAllCheckBoxForFirstPatient;

	private CheckBox selectAllCheckBoxForSecondPatient;

	/**
	 * Tells which dropup started the latest quick or advanced search. setPatientSearchResult uses
	 * it to choose where to place results and attachChild uses it to choose where to anchor the
	 * popup. Starts true so the first dropup is the default target.
	 */
	private boolean isFirstPatientSearch = true;

	private Label mergeSuccessMsgLabel;

	private Label personalInfoTxtLbl;

	private Label titleTxtLbl;

	private Label lastNameTxtLbl;

	private Label firstNameTxtLbl;

	private Label callNameTxtLbl;

	private Label pictureTxtLbl;

	private Label genderTxtLbl;

	private Label birthDateTxtLbl;

	private Label birthCountryTxtLbl;

	private Label birthPlaceTxtLbl;

	private Label inssTxtLbl;

	private Label sisCardNumberTxtLbl;

	private Label patientRecordIdTxtLbl;

	private Label selectAllTxtLbl;

	private Label contactInfoTxtLbl;

	private Label fixedPhoneTxtLbl;

	private Label cellPhoneTxtLbl;

	private Label faxTxtLbl;

	private Label emailTxtLbl;

	private Label addressTxtLbl;

	private Label domicileCountryTxtLbl;

	private Label domicileZipCityTxtLbl;

	private Label domicileStreetTxtLbl;

	private Label domicileStreetNumberTxtLbl;

	private Label residenceCountryTxtLbl;

	private Label residenceZipCityTxtLbl;

	private Label residenceStreetTxtLbl;

	private Label residenceStreetNumberTxtLbl;

	private Label additionalInfoTxtLbl;

	private Label civilStatusTxtLbl;

	private Label languageTxtLbl;

	private Label recordLanguageTxtLbl;

	private Label nationalityTxtLbl;

	private Label professionTxtLbl;

	@Inject
	public FXMergePatientsView(final ViewManager viewManager,@Root final Stage root, final Context globalContext) {
		this.viewManager = viewManager;
		this.root = root;
		this.globalContext = globalContext;
		this.setPadding(new Insets(FXConstants.PIXELS_10, FXConstants.PIXELS_20, FXConstants.PIXELS_10, FXConstants.PIXELS_20));
	}

	@Override
	public void attach() {
		// Builds the content before the view manager attaches the view, so the view already has
		// its layout when placed at its location.
		this.init();

		this.viewManager.attach(this, ViewLocation.MERGE_PATIENT);
		// The view is also registered under the advanced-search location; popups arriving through
		// attachChild are then shown next to the active dropup.
		this.viewManager.registerLocation(this, ViewLocation.ADVANCED_SEARCH);
	}

	@Override
	public void detach() {
		// Undoes attach in reverse: the location registration is dropped first, then the view is
		// detached from the merge location.
		this.viewManager.unregisterLocations(this);
		this.viewManager.detach(this, ViewLocation.MERGE_PATIENT);
	}

	/**
	 *
	 * @param subView must be an instance of {@code Popup}
	 */
	@Override
	public void attachChild(final Object subView, final ViewLocation location) {
		// Any other kind of child view is rejected with an IllegalArgumentException before any
		// cast is attempted.
		if (!(subView instanceof Popup)) {
			throw new IllegalArgumentException("subView must be an instance of " + Popup.class.getName());
		}
		Popup popup = (Popup) subView;

		// The popup is placed next to whichever dropup started the latest search, as recorded in
		// isFirstPatientSearch by doQuickSearch or by the advanced-search handler.
		FXUtils.showPopup((this.isFirstPatientSearch) ? this.getFirstPatientDropup() : this.getSecondPatientDropup(), popup);
	}

	/**
	 *
	 * @param subView must be an instance of {@code Popup}
	 */
	@Override
	public void detachChild(final Object subView) {
		if (!(subView instanceof Popup)) {
			throw new IllegalArgumentException("subView must be an instance of " + Popup.class.getName());
		}

		Popup popup = (Popup) subView;
		// Only hides the popup; which dropup it was attached to does not matter here.
		popup.hide();
	}

	@Override
	public void done() {
		// Ends a loading phase started by showLoadingMask.
		this.getLoadingMask().hideMask();
	}

	@Override
	public void addListener(final MergePatientsViewListener listener) {
		this.listeners.add(listener);
	}

	@Override
	public void removeListener(final MergePatientsViewListener listener) {
		this.listeners.remove(listener);
	}

	@Override
	public void resetPatientDetails() {
		// Passing null unbinds the old patient's labels through the setter, and the show step is
		// skipped because the new model is null.
		this.setFirstPatientModel(null);
		this.setSecondPatientModel(null);
		this.firstPatientVisible.set(false);
		this.secondPatientVisible.set(false);
		this.setMergeDisabled(true);
		this.getMergeSuccessMsgLabel().setVisible(false);
		this.errorLabel.setVisible(false);
		// Clearing both select-all boxes means the next showFirstPatientDetails takes the
		// neither-selected path and makes the first patient the default side again.
		this.getSelectAllCheckBoxForFirstPatient().setSelected(false);
		this.getSelectAllCheckBoxForSecondPatient().setSelected(false);
		// The second dropup is disabled until a first patient is shown, which re-enables it in
		// showFirstPatientDetails.
		this.getSecondPatientDropup().setDisable(true);
		// Scrolls the details back to the top so a new pair starts at the personal information
		// rows.
		this.detailsScroll.setVvalue(0.0);
	}

	@Override
	public void showMergeSuccessMessage() {
		this.getMergeSuccessMsgLabel().setVisible(true);
	}

	@Override
	public void setPatientSearchResult(final FXSearchPatientResponse searchResult, final boolean isQuickSearch) {
		// The result goes to the dropup that started the search, according to
		// isFirstPatientSearch.
		Dropup<FXSearchPatientResponseItem> dropup = (this.isFirstPatientSearch) ? this.getFirstPatientDropup() : this.getSecondPatientDropup();

		// Results for a hidden dropup are dropped; nothing else is updated.
		if (dropup.isVisible()) {
                    // A null list and an empty list both count as no results; the message depends
                    // on whether the search was quick or advanced.
                    if (searchResult.getPatients() == null || searchResult.getPatients().size() == 0) {
                        dropup.setNoResultsAvailable(true);
                        dropup.setNoResultsAvailableText((isQuickSearch) ? I18NUtility.getMessage("quickSearch.noresults") : I18NUtility.getMessage("advancedSearch.noresults"));
                    } else {
                        dropup.setNoResultsAvailable(false);

                        int maxSearchResults = searchResult.getMaxSearchResults();
                        // The more-results flag is set when a limit exists and was reached.
                        // Example: a maximum of 50 with 50 patients returned gives true, 49 gives
                        // false, and a maximum of -1 never sets the flag.
                        dropup.setMoreResultsAvailable(maxSearchResults > -1 && searchResult.getPatients().size() >= maxSearchResults);

                        if (isQuickSearch) {
                            dropup.setData(FXCollections.observableArrayList(searchResult.getPatients()));
                        } else {
                            // Advanced-search results go through the two-argument setData with
                            // true, while quick-search results use the one-argument form.
                            dropup.setData(FXCollections.observableArrayList(searchResult.getPatients()), true);
                        }
                    }
		}
	}

	public FXPatient getFirstPatientModel() {
		return this.firstPatientModel;
	}

	@Override
	public void setFirstPatientModel(final FXPatient model) {
		// Bindings of the previous first patient are removed before the field changes, so labels
		// stop tracking the old person.
		if (this.firstPatientModel != null) {
			this.unbindFirstPatientDetails();
		}

		this.firstPatientModel = model;

		// A null model leaves the panel as it was; visibility flags are reset separately, as
		// resetPatientDetails does.
		if (this.firstPatientModel != null) {
			this.showFirstPatientDetails();
		}
	}

	public FXPatient getSecondPatientModel() {
		return this.secondPatientModel;
	}

	@Override
	public void setSecondPatientModel(final FXPatient model) {
		// Mirrors setFirstPatientModel for the second column.
		if (this.secondPatientModel != null) {
			this.unbindSecondPatientDetails();
		}

		this.secondPatientModel = model;

		if (this.secondPatientModel != null) {
			this.showSecondPatientDetails();
		}
	}

	public FXPatient getMergedPatientModel() {
		return mergedPatientModel;
	}

	@Override
	public void setMergedPatientModel(FXPatient model) {
		// Only stores the model and rebinds nothing. Radio buttons built afterwards bind their
		// chosen values into it, so it must be set before the patient setters are called.
		this.mergedPatientModel = model;
	}

	@Override
	public void showLoadingMask() {
		this.getLoadingMask().showMask();
	}

	@Override
	public void showError(final String message) {
		// The message replaces any previous text; clearErrors or resetPatientDetails hides it
		// again.
		this.errorLabel.setText(message);
		this.errorLabel.setVisible(true);
	}

	@Override
	public void clearErrors() {
		// Text is emptied as well as hidden so an old message does not flash when the label is
		// shown next time.
		this.errorLabel.setText("");
		this.errorLabel.setVisible(false);
	}

	@Override
	public void setMergeDisabled(boolean disabled) {
		// Also driven by showSecondPatientDetails, which enables merging as soon as the second
		// patient appears.
		this.getMergeButton().setDisable(disabled);
	}

	protected void init() {
		// Children are added only once, so attaching the view again reuses the existing layout and
		// its lazily built controls. The loading mask is added last so it lies above the border
		// pane.
		if (this.getChildren().isEmpty()) {
			this.getChildren().addAll(
					this.buildMergePatientsBorderPane(),
					this.getLoadingMask());
		}

		// Messages left from a previous session are hidden each time the view is initialised.
		this.getMergeSuccessMsgLabel().setVisible(false);
		this.errorLabel.setVisible(false);

		//call this as last
		this.focusOnFirstPatientDropup();
	}

	protected LoadingMask getLoadingMask() {
		// Lazily created so init, showLoadingMask and done all share one instance.
		if (this.loadingMask == null) {
			this.loadingMask = new LoadingMask();
		}
		return this.loadingMask;
	}

	private Label buildErrorLabel() {
		// Kept hidden until showError gives it a message; the style class supplies its look.
		Label errorLabel = new Label();
		errorLabel.setVisible(false);
		errorLabel.getStyleClass().add("error-label");
		return errorLabel;
	}

	private ScrollPane buildDetailsScrollPane() {
		// No horizontal scroll bar, and the content is stretched to the viewport width so the
		// percentage columns of the details grid fill it.
		ScrollPane scroll = new ScrollPane();
		scroll.getStyleClass().add("scroll-pane-transparentbg");
		scroll.setHbarPolicy(ScrollPane.ScrollBarPolicy.NEVER);
		scroll.setFitToHeight(true);
		scroll.setFitToWidth(true);
		return scroll;
	}

	private void focusOnFirstPatientDropup() {
		// Gives keyboard focus to the first search field so the user can start typing a patient at
		// once.
		this.getFirstPatientDropup().requestFocus();
	}

	private BorderPane buildMergePatientsBorderPane() {
		// The error label and search grid sit at the top, the scrollable patient details fill the
		// centre, and the action buttons sit at the bottom.
		BorderPane mergePatientsBorderPane = new BorderPane();

		VBox topBox = new VBox();
		topBox.getChildren().addAll(this.errorLabel, this.buildSearchPatientsGrid());
		mergePatientsBorderPane.setTop(topBox);

		detailsScroll.setContent(this.buildPatientsDetailsGrid());
		// The whole details area stays hidden until a first patient is shown, even though every
		// row has its own visibility binding.
		detailsScroll.visibleProperty().bind(firstPatientVisible);
		mergePatientsBorderPane.setCenter(detailsScroll);

		mergePatientsBorderPane.setBottom(this.buildActionButtonsLayout());

		return mergePatientsBorderPane;
	}

	/**
	 * Both the search grid and the details grid use this layout, so dropups, select-all boxes,
	 * radio buttons and values line up in the same columns.
	 */
	private GridPane buildGridPaneLayout() {
		ColumnConstraints column1 = new ColumnConstraints();
		// Column 0, 17 percent, holds right-aligned captions. Columns 1 and 4 are spacers, 2 and 5
		// hold radio buttons or select-all boxes, and 3 and 6 hold values. The widths
		// 17+6+3+30+11+3+30 add up to 100.
		column1.setPercentWidth(17.0);
		column1.setHalignment(HPos.RIGHT);

		ColumnConstraints column2 = new ColumnConstraints();
		column2.setPercentWidth(6.0);

		ColumnConstraints column3 = new ColumnConstraints();
		column3.setPercentWidth(3.0);

		ColumnConstraints column4 = new ColumnConstraints();
		column4.setPercentWidth(30.0);

		ColumnConstraints column5 = new ColumnConstraints();
		column5.setPercentWidth(11.0);

		ColumnConstraints column6 = new ColumnConstraints();
		column6.setPercentWidth(3.0);

		ColumnConstraints column7 = new ColumnConstraints();
		column7.setPercentWidth(30.0);

		GridPane gridPane = new GridPane();
		gridPane.getColumnConstraints().addAll(column1, column2, column3, column4, column5, column6, column7);
		// Rows are set 10 pixels apart through the PIXELS_10 constant.
		gridPane.setVgap(FXConstants.PIXELS_10);

		return gridPane;
	}

	private VBox buildActionButtonsLayout() {
		// Cancel asks every listener to cancel; the view itself changes no state here.
		Button cancelButton = new Button();
		cancelButton.setText(I18NUtility.getMessage("Medical.episodes.mergeEpisode.cancel"));
		cancelButton.setOnAction(event -> {
			for (MergePatientsViewListener listener : listeners) {
				listener.onCancel();
			}
		});
		cancelButton.getStyleClass().add("emr-button");

		HBox buttonBox = new HBox(FXConstants.PIXELS_10);
		buttonBox.setAlignment(Pos.CENTER);
		// The success label sits to the right of the buttons and stays hidden until
		// showMergeSuccessMessage.
		buttonBox.getChildren().addAll(cancelButton, this.getMergeButton(), this.getMergeSuccessMsgLabel());

		VBox vbox = new VBox();
		vbox.setSpacing(FXConstants.PIXELS_10);
		vbox.setAlignment(Pos.CENTER);
		vbox.setPadding(new Insets(20));
		// The translated description line is placed above the button row.
		vbox.getChildren().addAll(new Label(I18NUtility.getMessage("Mergepatients.description")), buttonBox);
		return vbox;
	}

	private void toggleFirstPatientDetails(final boolean toggle) {
		// Applies the select-all choice to every first-patient radio button currently recorded in
		// the map.
		this.togglePatientRadioButtons(toggle, firstPatientRadioButtons.values());
	}

	private void toggleSecondPatientDetails(final boolean toggle) {
		// Same as toggleFirstPatientDetails for the second patient's buttons.
		this.togglePatientRadioButtons(toggle, secondPatientRadioButtons.values());
	}

	private void togglePatientRadioButtons(final boolean toggle, final Collection<RadioButton> radioButtons) {
		// With true, disabled buttons such as an INSS button locked by checkForEmptyValues are
		// skipped so the lock is kept. With false, every button is deselected, including disabled
		// ones.
		for (RadioButton radioButton : radioButtons) {
			if (toggle && radioButton.isDisabled()) {
				continue;
			}
			radioButton.setSelected(toggle);
		}
	}

	private void showFirstPatientDetails() {
		// Binds the labels, builds fresh radio buttons into the merged model, reveals the column
		// and then applies default selections. The merged model must already be set.
		FXPatient firstPatient = this.getFirstPatientModel();
		this.bindFirstPatientPersonalInformation();
		this.bindFirstPatientAddtionalInformation();

		// A missing domicile or residence address is replaced by an empty FXAddress so the radio
		// buttons still have properties to read and bind.
		FXAddress domicileAddress = FXAddressUtility.getLatestAddressOfType(firstPatient.getPerson().getAddresses(), AddressType.DOMICILE);
		if (domicileAddress == null) {
			domicileAddress = new FXAddress();
		}

		FXAddress residenceAddress = FXAddressUtility.getLatestAddressOfType(firstPatient.getPerson().getAddresses(), AddressType.RESIDENCE);
		if (residenceAddress == null) {
			residenceAddress = new FXAddress();
		}

		// Address labels are always bound; a person without addresses gets the empty addresses
		// above, so no text of a previous patient remains.
		this.bindFirstPatientAddressInformation(domicileAddress, residenceAddress);

		// Old buttons are dropped from the map because populating creates new buttons for every
		// field.
		this.firstPatientRadioButtons.clear();
		FXPatient mergedPatientModel = getMergedPatientModel();

		// The merged person is expected to hold both a domicile and a residence address, since the
		// populate steps read their properties directly.
		FXAddress mergedPatientDomicileAddress = FXAddressUtility.getLatestAddressOfType(mergedPatientModel.getPerson().getAddresses(), AddressType.DOMICILE);
		FXAddress mergedPatientResidenceAddress = FXAddressUtility.getLatestAddressOfType(mergedPatientModel.getPerson().getAddresses(), AddressType.RESIDENCE);

		this.populateFirstPatientPersonalInfo();
		this.populateFirstPatientContactInfo(mergedPatientDomicileAddress, domicileAddress);
		this.populateFirstPatientAddressInfo(mergedPatientDomicileAddress, mergedPatientResidenceAddress, domicileAddress, residenceAddress);
		this.populateFirstPatientAdditionalInfo();

		// A second patient can be searched only once a first patient is shown.
		this.getSecondPatientDropup().setDisable(false);
		this.firstPatientVisible.set(true);

		CheckBox selectAllCB = this.getSelectAllCheckBoxForFirstPatient();
		// The box is re-fired when it is already selected or when neither box is, so the first
		// patient becomes the default side; if only the second box is selected, its choice is left
		// alone.
		if (selectAllCB.isSelected() || (!selectAllCB.isSelected() && !this.getSelectAllCheckBoxForSecondPatient().isSelected())) {
			// toggle off and on so the selection listener fires for the new radio buttons
			selectAllCB.setSelected(false);
			selectAllCB.setSelected(true);
		}

		// once both patients are shown, prefer the non-empty values
		if (this.getSecondPatientModel() != null) {
			// Passing false makes the second patient the source side, so its values win unless
			// they are blank and the first patient's are not.
			this.checkForEmptyValues(false);
		}
	}

	private void showSecondPatientDetails() {
		// Mirrors showFirstPatientDetails for the second column and also enables merging.
		FXPatient secondPatient = this.getSecondPatientModel();
		this.bindSecondPatientPersonalInformation();
		this.bindSecondPatientAddtionalInformation();

		FXAddress domicileAddress = FXAddressUtility.getLatestAddressOfType(secondPatient.getPerson().getAddresses(), AddressType.DOMICILE);
		if (domicileAddress == null) {
			domicileAddress = new FXAddress();
		}

		FXAddress residenceAddress = FXAddressUtility.getLatestAddressOfType(secondPatient.getPerson().getAddresses(), AddressType.RESIDENCE);
		if (residenceAddress == null) {
			residenceAddress = new FXAddress();
		}

		this.bindSecondPatientAddressInformation(domicileAddress, residenceAddress);

		this.secondPatientRadioButtons.clear();
		FXPatient mergedPatientModel = getMergedPatientModel();

		FXAddress mergedPatientDomicileAddress = FXAddressUtility.getLatestAddressOfType(mergedPatientModel.getPerson().getAddresses(), AddressType.DOMICILE);
		FXAddress mergedPatientResidenceAddress = FXAddressUtility.getLatestAddressOfType(mergedPatientModel.getPerson().getAddresses(), AddressType.RESIDENCE);

		this.populateSecondPatientPersonalInfo();
		this.populateSecondPatientContactInfo(mergedPatientDomicileAddress, domicileAddress);
		this.populateSecondPatientAddressInfo(mergedPatientDomicileAddress, mergedPatientResidenceAddress, domicileAddress, residenceAddress);
		this.populateSecondPatientAdditionalInfo();

		// Merging becomes possible only once both patients can be shown, and this step runs for
		// the second one.
		this.setMergeDisabled(false);
		this.secondPatientVisible.set(true);

		CheckBox selectAllCB = this.getSelectAllCheckBoxForSecondPatient();
		// Unlike the first patient, the second patient's buttons are selected in bulk only when
		// its box was already chosen, so the first patient's defaults are otherwise kept.
		if (selectAllCB.isSelected()) {
			// toggle off and on so the selection listener fires for the new radio buttons
			selectAllCB.setSelected(false);
			selectAllCB.setSelected(true);
		}

		// once both patients are shown, prefer the non-empty values
		if (this.getFirstPatientModel() != null) {
			// The first patient is the source side here, so its values win unless they are blank
			// and the second patient's are not.
			this.checkForEmptyValues(true);
		}
	}

	private Dropup<FXSearchPatientResponseItem> getFirstPatientDropup() {
		// Built on first use; the flag makes this the first-patient dropup, which starts enabled.
		if (this.firstPatientDropup == null) {
			this.firstPatientDropup = this.buildDropup(true);
		}
		return this.firstPatientDropup;
	}

	private Dropup<FXSearchPatientResponseItem> getSecondPatientDropup() {
		// Built with false, so buildDropup creates it disabled.
		if (this.secondPatientDropup == null) {
			this.secondPatientDropup = this.buildDropup(false);
		}
		return this.secondPatientDropup;
	}

	private GridPane buildSearchPatientsGrid() {
		GridPane searchPatientsGrid = this.buildGridPaneLayout();
		// The left inset is 0.167 em and the bottom inset 0.833 em, scaled to the screen.
		searchPatientsGrid.setPadding(new Insets(FXConstants.PIXELS_10, FXConstants.PIXELS_10, FXTools.scaleEmsToScreen(0.833), FXTools.scaleEmsToScreen(0.167)));

		// Each dropup spans two columns, covering 2 to 3 and 5 to 6, so it sits above that
		// patient's radio and value columns.
		searchPatientsGrid.add(this.getFirstPatientDropup(), 2, 0, 2, 1);
		searchPatientsGrid.add(this.getSecondPatientDropup(), 5, 0, 2, 1);

		// Row 1 holds the select-all caption and one box per patient under the radio-button
		// columns.
		searchPatientsGrid.add(this.getSelectAllTxtLbl(), 0, 1);
		searchPatientsGrid.add(this.getSelectAllCheckBoxForFirstPatient(), 2, 1);
		searchPatientsGrid.add(this.getSelectAllCheckBoxForSecondPatient(), 5, 1);

		return searchPatientsGrid;
	}

	private GridPane buildPatientsDetailsGrid() {
		// Row numbers are shared between the two patients: first-patient calls place captions and
		// spacer rows, second-patient calls start at the first data row of each section. Example:
		// contact rows use 15 as spacer and 16 as header for the first patient, so the second
		// patient's contact data starts at 17.
		GridPane detailsGrid = this.buildGridPaneLayout();
		// Only a bottom padding of 0.417 em scaled to the screen is added.
		detailsGrid.setPadding(new Insets(0, 0, FXTools.scaleEmsToScreen(0.417), 0));

		//Personal Info
		this.buildPersonalInfoDetailsForFirstPatient(detailsGrid);

		//Contact info
		this.buildContactInfoDetailsForFirstPatient(detailsGrid, 15);

		//Address info
		this.buildAddressInfoDetailsForFirstPatient(detailsGrid, 21);

		//Additional info
		this.buildAdditionalInfoDetailsForFirstPatient(detailsGrid, 32);

		//Personal Info
		this.buildPersonalInfoDetailsForSecondPatient(detailsGrid);

		//Contact info
		this.buildContactInfoDetailsForSecondPatient(detailsGrid, 17);

		//Address info
		this.buildAddressInfoDetailsForSecondPatient(detailsGrid, 23);

		//Additional info
		this.buildAdditionalInfoDetailsForSecondPatient(detailsGrid, 34);

		return detailsGrid;
	}

	private void buildPersonalInfoDetailsForFirstPatient(final GridPane detailsGrid) {
		// Every value label and radio pane of this section is tied to the first patient's
		// visibility flag, so nothing shows before that patient is chosen.
		firstPatientTitleLbl.visibleProperty().bind(this.firstPatientVisible);
		firstPatientLastNameLbl.visibleProperty().bind(this.firstPatientVisible);
		firstPatientFirstNameLbl.visibleProperty().bind(this.firstPatientVisible);
		firstPatientCallNameLbl.visibleProperty().bind(this.firstPatientVisible);
		firstPatientGenderLbl.visibleProperty().bind(this.firstPatientVisible);
		firstPatientBirthDateLbl.visibleProperty().bind(this.firstPatientVisible);
		firstPatientBirthCountryLbl.visibleProperty().bind(this.firstPatientVisible);
		firstPatientBirthPlaceLbl.visibleProperty().bind(this.firstPatientVisible);
		firstPatientInssLbl.visibleProperty().bind(this.firstPatientVisible);
		firstPatientSISCardNumberLbl.visibleProperty().bind(this.firstPatientVisible);
		firstPatientPatientRecordIdLbl.visibleProperty().bind(this.firstPatientVisible);

		firstPatientTitleRadioPane.visibleProperty().bind(this.firstPatientVisible);
		firstPatientLastNameRadioPane.visibleProperty().bind(this.firstPatientVisible);
		firstPatientFirstNameRadioPane.visibleProperty().bind(this.firstPatientVisible);
		firstPatientCallNameRadioPane.visibleProperty().bind(this.firstPatientVisible);
		firstPatientGenderRadioPane.visibleProperty().bind(this.firstPatientVisible);
		firstPatientBirthDateRadioPane.visibleProperty().bind(this.firstPatientVisible);
		firstPatientBirthCountryRadioPane.visibleProperty().bind(this.firstPatientVisible);
		firstPatientBirthPlaceRadioPane.visibleProperty().bind(this.firstPatientVisible);
		firstPatientInssRadioPane.visibleProperty().bind(this.firstPatientVisible);
		firstPatientSISCardNumberRadioPane.visibleProperty().bind(this.firstPatientVisible);
		firstPatientPatientRecordIdRadioPane.visibleProperty().bind(this.firstPatientVisible);


		// Row 0 is the section header, and the field captions fill rows 1 to 12 in column 0.
		detailsGrid.add(this.getPersonalInfoTxtLbl(), 0, 0);
		detailsGrid.add(this.getTitleTxtLbl(), 0, 1);
		detailsGrid.add(this.getLastNameTxtLbl(), 0, 2);
		detailsGrid.add(this.getFirstNameTxtLbl(), 0, 3);
		detailsGrid.add(this.getCallNameTxtLbl(), 0, 4);
		// The picture caption is wrapped in a StackPane aligned top-right so it sits level with
		// the top of the taller photo in the same row.
		StackPane picturePane = new StackPane();
		picturePane.getChildren().add(this.getPictureTxtLbl());
		picturePane.setAlignment(Pos.TOP_RIGHT);
		detailsGrid.add(picturePane, 0, 5);
		detailsGrid.add(this.getGenderTxtLbl(), 0, 6);
		detailsGrid.add(this.getBirthDateTxtLbl(), 0, 7);
		detailsGrid.add(this.getBirthCountryTxtLbl(), 0, 8);
		detailsGrid.add(this.getBirthPlaceTxtLbl(), 0, 9);
		detailsGrid.add(this.getInssTxtLbl(), 0, 10);
		detailsGrid.add(this.getSisCardNumberTxtLbl(), 0, 11);
		detailsGrid.add(this.getPatientRecordIdTxtLbl(), 0, 12);


		// Radio panes go to column 2 on the same rows as their captions; the pane is filled later
		// when the patient is populated.
		detailsGrid.add(firstPatientTitleRadioPane, 2, 1);
		detailsGrid.add(firstPatientLastNameRadioPane, 2, 2);
		detailsGrid.add(firstPatientFirstNameRadioPane, 2, 3);
		detailsGrid.add(firstPatientCallNameRadioPane, 2, 4);
		detailsGrid.add(firstPatientPictureRadioPane, 2, 5);
		detailsGrid.add(firstPatientGenderRadioPane, 2, 6);
		detailsGrid.add(firstPatientBirthDateRadioPane, 2, 7);
		detailsGrid.add(firstPatientBirthCountryRadioPane, 2, 8);
		detailsGrid.add(firstPatientBirthPlaceRadioPane, 2, 9);
		detailsGrid.add(firstPatientInssRadioPane, 2, 10);
		detailsGrid.add(firstPatientSISCardNumberRadioPane, 2, 11);
		detailsGrid.add(firstPatientPatientRecordIdRadioPane, 2, 12);

		// Values go to column 3, with the photo view in row 5.
		detailsGrid.add(firstPatientTitleLbl, 3, 1);
		detailsGrid.add(firstPatientLastNameLbl, 3, 2);
		detailsGrid.add(firstPatientFirstNameLbl, 3, 3);
		detailsGrid.add(firstPatientCallNameLbl, 3, 4);
		detailsGrid.add(firstPatientPhoto, 3, 5);
		detailsGrid.add(firstPatientGenderLbl, 3, 6);
		detailsGrid.add(firstPatientBirthDateLbl, 3, 7);
		detailsGrid.add(firstPatientBirthCountryLbl, 3, 8);
		detailsGrid.add(firstPatientBirthPlaceLbl, 3, 9);
		detailsGrid.add(firstPatientInssLbl, 3, 10);
		detailsGrid.add(firstPatientSISCardNumberLbl, 3, 11);
		detailsGrid.add(firstPatientPatientRecordIdLbl, 3, 12);
	}

	private void populateFirstPatientPersonalInfo() {
		// Each field follows the same pattern: build a radio button that copies this patient's
		// property into the merged model, replace the pane's single child with it, and record it
		// in the map under its key.
		FXPatient firstPatient = this.getFirstPatientModel();
		FXPatient mergedPatientModel = getMergedPatientModel();

		RadioButton titleBtn = this.buildRadioButton(titleGroup, firstPatient.getPerson().lookupTitleValueProperty(), mergedPatientModel.getPerson().lookupTitleValueProperty(), this.firstPatientVisible, true);
		firstPatientTitleRadioPane.getChildren().clear();
		firstPatientTitleRadioPane.getChildren().add(titleBtn);
		// The key strings must match those used in checkForEmptyValues, or its map lookups return
		// null.
		firstPatientRadioButtons.put("title", titleBtn);

		// last name
		RadioButton lastNameBtn = this.buildRadioButton(lastNameGroup, firstPatient.getPerson().lastNameProperty(), mergedPatientModel.getPerson().lastNameProperty(), this.firstPatientVisible, true);
		firstPatientLastNameRadioPane.getChildren().clear();
		firstPatientLastNameRadioPane.getChildren().add(lastNameBtn);
		firstPatientRadioButtons.put("lastName", lastNameBtn);

		// first name
		RadioButton firstNameBtn = this.buildRadioButton(firstNameGroup, firstPatient.getPerson().firstNameProperty(), mergedPatientModel.getPerson().firstNameProperty(), this.firstPatientVisible, true);
		firstPatientFirstNameRadioPane.getChildren().clear();
		firstPatientFirstNameRadioPane.getChildren().add(firstNameBtn);
		firstPatientRadioButtons.put("firstName", firstNameBtn);

		// call name
		RadioButton callNameBtn = this.buildRadioButton(callNameGroup, firstPatient.getPerson().callNameProperty(), mergedPatientModel.getPerson().callNameProperty(), this.firstPatientVisible, true);
		firstPatientCallNameRadioPane.getChildren().clear();
		firstPatientCallNameRadioPane.getChildren().add(callNameBtn);
		firstPatientRadioButtons.put("callName", callNameBtn);

		// picture
		RadioButton pictureBtn = this.buildRadioButton(pictureGroup, firstPatient.getPerson().photoProperty(), mergedPatientModel.getPerson().photoProperty(), this.firstPatientVisible, true);
		firstPatientPictureRadioPane.getChildren().clear();
		firstPatientPictureRadioPane.getChildren().add(pictureBtn);
		firstPatientRadioButtons.put("picture", pictureBtn);

		// gender
		RadioButton genderBtn = this.buildRadioButton(genderGroup, firstPatient.getPerson().genderProperty(), mergedPatientModel.getPerson().genderProperty(), this.firstPatientVisible, true);
		firstPatientGenderRadioPane.getChildren().clear();
		firstPatientGenderRadioPane.getChildren().add(genderBtn);
		firstPatientRadioButtons.put("gender", genderBtn);

		// birth date
		RadioButton birthDateBtn = this.buildBirthDateRadioButton(birthDateGroup, firstPatient.getPerson(), mergedPatientModel.getPerson(), this.firstPatientVisible, true);
		firstPatientBirthDateRadioPane.getChildren().clear();
		firstPatientBirthDateRadioPane.getChildren().add(birthDateBtn);
		firstPatientRadioButtons.put("birthDate", birthDateBtn);

		// birth country
		RadioButton birthCountryBtn = this.buildRadioButton(birthCountryGroup, firstPatient.getPerson().birthCountryProperty(), mergedPatientModel.getPerson().birthCountryProperty(), this.firstPatientVisible, true);
		firstPatientBirthCountryRadioPane.getChildren().clear();
		firstPatientBirthCountryRadioPane.getChildren().add(birthCountryBtn);
		firstPatientRadioButtons.put("birthCountry", birthCountryBtn);

		// birth place
		RadioButton birthPlaceBtn = this.buildRadioButton(birthPlaceGroup, firstPatient.getPerson().birthPlaceProperty(), mergedPatientModel.getPerson().birthPlaceProperty(), this.firstPatientVisible, true);
		firstPatientBirthPlaceRadioPane.getChildren().clear();
		firstPatientBirthPlaceRadioPane.getChildren().add(birthPlaceBtn);
		firstPatientRadioButtons.put("birthPlace", birthPlaceBtn);

		// inss
		RadioButton inssBtn = this.buildRadioButton(inssGroup, firstPatient.getPerson().inssProperty(), mergedPatientModel.getPerson().inssProperty(), this.firstPatientVisible, true);
		firstPatientInssRadioPane.getChildren().clear();
		firstPatientInssRadioPane.getChildren().add(inssBtn);
		firstPatientRadioButtons.put("inss", inssBtn);

		// patient record id
		RadioButton patientRecordIdBtn = this.buildRadioButton(patientRecordIdGroup, firstPatient.patientRecordIdProperty(), mergedPatientModel.patientRecordIdProperty(), this.firstPatientVisible, true);
		firstPatientPatientRecordIdRadioPane.getChildren().clear();
		firstPatientPatientRecordIdRadioPane.getChildren().add(patientRecordIdBtn);
		firstPatientRadioButtons.put("patientRecordId", patientRecordIdBtn);
	}

	private void buildContactInfoDetailsForFirstPatient(final GridPane detailsGrid, final int offset) {
		// Contact rows use the offset: spacer at offset, header at offset + 1, fields at offset +
		// 2 to + 5. With offset 15 the fields land on rows 17 to 20.
		firstPatientFixedPhoneLbl.visibleProperty().bind(this.firstPatientVisible);
		firstPatientCellPhoneLbl.visibleProperty().bind(this.firstPatientVisible);
		firstPatientFaxLbl.visibleProperty().bind(this.firstPatientVisible);
		firstPatientEmailLbl.visibleProperty().bind(this.firstPatientVisible);

		firstPatientFixedPhoneRadioPane.visibleProperty().bind(this.firstPatientVisible);
		firstPatientCellPhoneRadioPane.visibleProperty().bind(this.firstPatientVisible);
		firstPatientFaxRadioPane.visibleProperty().bind(this.firstPatientVisible);
		firstPatientEmailRadioPane.visibleProperty().bind(this.firstPatientVisible);

		// An empty TransparentButton fills the spacer row so it takes up height between sections.
		detailsGrid.add(new TransparentButton(), 0, offset);
		detailsGrid.add(this.getContactInfoTxtLbl(), 0, offset + 1);
		detailsGrid.add(this.getFixedPhoneTxtLbl(), 0, offset + 2);
		detailsGrid.add(this.getCellPhoneTxtLbl(), 0, offset + 3);
		detailsGrid.add(this.getFaxTxtLbl(), 0, offset + 4);
		detailsGrid.add(this.getEmailTxtLbl(), 0, offset + 5);


		detailsGrid.add(firstPatientFixedPhoneRadioPane, 2, offset + 2);
		detailsGrid.add(firstPatientCellPhoneRadioPane, 2, offset + 3);
		detailsGrid.add(firstPatientFaxRadioPane, 2, offset + 4);
		detailsGrid.add(firstPatientEmailRadioPane, 2, offset + 5);

		detailsGrid.add(firstPatientFixedPhoneLbl, 3, offset + 2);
		detailsGrid.add(firstPatientCellPhoneLbl, 3, offset + 3);
		detailsGrid.add(firstPatientFaxLbl, 3, offset + 4);
		detailsGrid.add(firstPatientEmailLbl, 3, offset + 5);
	}

	private void populateFirstPatientContactInfo(final FXAddress mergedPatientAddress, final FXAddress firstPatientDomicileAddress) {
		// Phone, fax and email are taken from the patient's latest domicile address and bound into
		// the merged domicile address.
		RadioButton fixedNumberBtn = this.buildRadioButton(fixedPhoneGroup, firstPatientDomicileAddress.fixedNumberProperty(), mergedPatientAddress.fixedNumberProperty(), this.firstPatientVisible, true);
		firstPatientFixedPhoneRadioPane.getChildren().clear();
		firstPatientFixedPhoneRadioPane.getChildren().add(fixedNumberBtn);
		firstPatientRadioButtons.put("fixedNumber", fixedNumberBtn);

		RadioButton cellPhoneNumberBtn = this.buildRadioButton(cellPhoneGroup, firstPatientDomicileAddress.cellPhoneNumberProperty(), mergedPatientAddress.cellPhoneNumberProperty(), this.firstPatientVisible, true);
		firstPatientCellPhoneRadioPane.getChildren().clear();
		firstPatientCellPhoneRadioPane.getChildren().add(cellPhoneNumberBtn);
		firstPatientRadioButtons.put("cellNumber", cellPhoneNumberBtn);

		RadioButton faxNumberBtn = this.buildRadioButton(faxGroup, firstPatientDomicileAddress.faxNumberProperty(), mergedPatientAddress.faxNumberProperty(), this.firstPatientVisible, true);
		firstPatientFaxRadioPane.getChildren().clear();
		firstPatientFaxRadioPane.getChildren().add(faxNumberBtn);
		firstPatientRadioButtons.put("faxNumber", faxNumberBtn);

		RadioButton emailBtn = this.buildRadioButton(emailGroup, firstPatientDomicileAddress.emailProperty(), mergedPatientAddress.emailProperty(), this.firstPatientVisible, true);
		firstPatientEmailRadioPane.getChildren().clear();
		firstPatientEmailRadioPane.getChildren().add(emailBtn);
		firstPatientRadioButtons.put("email", emailBtn);
	}

	private void buildAddressInfoDetailsForFirstPatient(final GridPane detailsGrid, final int offset) {
		// With offset 21: spacer 21, header 22, domicile fields 23 to 26, a second spacer at 27
		// and residence fields 28 to 31.
		firstPatientDomicileCountryLbl.visibleProperty().bind(this.firstPatientVisible);
		firstPatientDomicileZipCityLbl.visibleProperty().bind(this.firstPatientVisible);
		firstPatientDomicileStreetLbl.visibleProperty().bind(this.firstPatientVisible);
		firstPatientDomicileStreetNumberLbl.visibleProperty().bind(this.firstPatientVisible);
		firstPatientResidenceCountryLbl.visibleProperty().bind(this.firstPatientVisible);
		firstPatientResidenceZipCityLbl.visibleProperty().bind(this.firstPatientVisible);
		firstPatientResidenceStreetLbl.visibleProperty().bind(this.firstPatientVisible);
		firstPatientResidenceStreetNumberLbl.visibleProperty().bind(this.firstPatientVisible);

		firstPatientDomicileCountryRadioPane.visibleProperty().bind(this.firstPatientVisible);
		firstPatientDomicileZipCityRadioPane.visibleProperty().bind(this.firstPatientVisible);
		firstPatientDomicileStreetRadioPane.visibleProperty().bind(this.firstPatientVisible);
		firstPatientDomicileStreetNumberRadioPane.visibleProperty().bind(this.firstPatientVisible);
		firstPatientResidenceCountryRadioPane.visibleProperty().bind(this.firstPatientVisible);
		firstPatientResidenceZipCityRadioPane.visibleProperty().bind(this.firstPatientVisible);
		firstPatientResidenceStreetRadioPane.visibleProperty().bind(this.firstPatientVisible);
		firstPatientResidenceStreetNumberRadioPane.visibleProperty().bind(this.firstPatientVisible);

		detailsGrid.add(new TransparentButton(), 0, offset);
		detailsGrid.add(this.getAddressTxtLbl(), 0, offset + 1);
		detailsGrid.add(this.getDomicileCountryTxtLbl(), 0, offset + 2);
		detailsGrid.add(this.getDomicileZipCityTxtLbl(), 0, offset + 3);
		detailsGrid.add(this.getDomicileStreetTxtLbl(), 0, offset + 4);
		detailsGrid.add(this.getDomicileStreetNumberTxtLbl(), 0, offset + 5);
		// Separates the domicile fields from the residence fields by one empty row.
		detailsGrid.add(new TransparentButton(), 0, offset + 6);
		detailsGrid.add(this.getResidenceCountryTxtLbl(), 0, offset + 7);
		detailsGrid.add(this.getResidenceZipCityTxtLbl(), 0, offset + 8);
		detailsGrid.add(this.getResidenceStreetTxtLbl(), 0, offset + 9);
		detailsGrid.add(this.getResidenceStreetNumberTxtLbl(), 0, offset + 10);


		detailsGrid.add(firstPatientDomicileCountryRadioPane, 2, offset + 2);
		detailsGrid.add(firstPatientDomicileZipCityRadioPane, 2, offset + 3);
		detailsGrid.add(firstPatientDomicileStreetRadioPane, 2, offset + 4);
		detailsGrid.add(firstPatientDomicileStreetNumberRadioPane, 2, offset + 5);
		detailsGrid.add(firstPatientResidenceCountryRadioPane, 2, offset + 7);
		detailsGrid.add(firstPatientResidenceZipCityRadioPane, 2, offset + 8);
		detailsGrid.add(firstPatientResidenceStreetRadioPane, 2, offset + 9);
		detailsGrid.add(firstPatientResidenceStreetNumberRadioPane, 2, offset + 10);

		detailsGrid.add(firstPatientDomicileCountryLbl, 3, offset + 2);
		detailsGrid.add(firstPatientDomicileZipCityLbl, 3, offset + 3);
		detailsGrid.add(firstPatientDomicileStreetLbl, 3, offset + 4);
		detailsGrid.add(firstPatientDomicileStreetNumberLbl, 3, offset + 5);
		detailsGrid.add(firstPatientResidenceCountryLbl, 3, offset + 7);
		detailsGrid.add(firstPatientResidenceZipCityLbl, 3, offset + 8);
		detailsGrid.add(firstPatientResidenceStreetLbl, 3, offset + 9);
		detailsGrid.add(firstPatientResidenceStreetNumberLbl, 3, offset + 10);
	}

	private void populateFirstPatientAddressInfo(final FXAddress mergedPatientDomicileAddress, final FXAddress mergedPatientResidenceAddress, final FXAddress firstPatientDomicileAddress,
			final FXAddress firstPatientResidenceAddress) {
		// domicile country
		RadioButton domicileCountryBtn = this.buildRadioButton(domicileCountryGroup, firstPatientDomicileAddress.countryProperty(), mergedPatientDomicileAddress.countryProperty(), this.firstPatientVisible, true);
		firstPatientDomicileCountryRadioPane.getChildren().clear();
		firstPatientDomicileCountryRadioPane.getChildren().add(domicileCountryBtn);
		firstPatientRadioButtons.put("domicileCountry", domicileCountryBtn);

		// domicile zip/city
		RadioButton domicileZipCityBtn = this.buildRadioButton(domicileZipCityGroup, firstPatientDomicileAddress.zipCityProperty(), mergedPatientDomicileAddress.zipCityProperty(), this.firstPatientVisible, true);
		firstPatientDomicileZipCityRadioPane.getChildren().clear();
		firstPatientDomicileZipCityRadioPane.getChildren().add(domicileZipCityBtn);
		firstPatientRadioButtons.put("domicileZipCity", domicileZipCityBtn);

		// domicile street
		RadioButton domicileStreetBtn = this.buildRadioButton(domicileStreetGroup, firstPatientDomicileAddress.streetProperty(), mergedPatientDomicileAddress.streetProperty(), this.firstPatientVisible, true);
		firstPatientDomicileStreetRadioPane.getChildren().clear();
		firstPatientDomicileStreetRadioPane.getChildren().add(domicileStreetBtn);
		firstPatientRadioButtons.put("domicileStreet", domicileStreetBtn);

		// domicile street number
		RadioButton domicileStreetNumberBtn = this.buildRadioButton(domicileStreetNumberGroup, firstPatientDomicileAddress.numberProperty(), mergedPatientDomicileAddress.numberProperty(), this.firstPatientVisible, true);
		firstPatientDomicileStreetNumberRadioPane.getChildren().clear();
		firstPatientDomicileStreetNumberRadioPane.getChildren().add(domicileStreetNumberBtn);
		firstPatientRadioButtons.put("domicileNumber", domicileStreetNumberBtn);

		// residence country
		RadioButton residenceCountryBtn = this.buildRadioButton(residenceCountryGroup, firstPatientResidenceAddress.countryProperty(), mergedPatientResidenceAddress.countryProperty(), this.firstPatientVisible, true);
		firstPatientResidenceCountryRadioPane.getChildren().clear();
		firstPatientResidenceCountryRadioPane.getChildren().add(residenceCountryBtn);
		firstPatientRadioButtons.put("residenceCountry", residenceCountryBtn);

		// residence zip/city
		RadioButton residenceZipCityBtn = this.buildRadioButton(residenceZipCityGroup, firstPatientResidenceAddress.zipCityProperty(), mergedPatientResidenceAddress.zipCityProperty(), this.firstPatientVisible, true);
		firstPatientResidenceZipCityRadioPane.getChildren().clear();
		firstPatientResidenceZipCityRadioPane.getChildren().add(residenceZipCityBtn);
		firstPatientRadioButtons.put("residenceZipCity", residenceZipCityBtn);

		// residence street
		RadioButton residenceStreetBtn = this.buildRadioButton(residenceStreetGroup, firstPatientResidenceAddress.streetProperty(), mergedPatientResidenceAddress.streetProperty(), this.firstPatientVisible, true);
		firstPatientResidenceStreetRadioPane.getChildren().clear();
		firstPatientResidenceStreetRadioPane.getChildren().add(residenceStreetBtn);
		firstPatientRadioButtons.put("residenceStreet", residenceStreetBtn);

		// residence street number
		RadioButton residenceStreetNumberBtn = this.buildRadioButton(residenceStreetNumberGroup, firstPatientResidenceAddress.numberProperty(), mergedPatientResidenceAddress.numberProperty(), this.firstPatientVisible, true);
		firstPatientResidenceStreetNumberRadioPane.getChildren().clear();
		firstPatientResidenceStreetNumberRadioPane.getChildren().add(residenceStreetNumberBtn);
		firstPatientRadioButtons.put("residenceNumber", residenceStreetNumberBtn);
	}

	private void buildAdditionalInfoDetailsForFirstPatient(final GridPane detailsGrid, final int offset) {
		// With offset 32: spacer 32, header 33, and civil status, language, record language,
		// nationality and profession on rows 34 to 38.
		firstPatientCivilStatusLbl.visibleProperty().bind(this.firstPatientVisible);
		firstPatientLanguageLbl.visibleProperty().bind(this.firstPatientVisible);
        firstPatientRecordLanguageLbl.visibleProperty().bind(this.firstPatientVisible);
		firstPatientNationalityLbl.visibleProperty().bind(this.firstPatientVisible);
		firstPatientProfessionLbl.visibleProperty().bind(this.firstPatientVisible);

		firstPatientCivilStatusRadioPane.visibleProperty().bind(this.firstPatientVisible);
		firstPatientLanguageRadioPane.visibleProperty().bind(this.firstPatientVisible);
        firstPatientRecordLanguageRadioPane.visibleProperty().bind(this.firstPatientVisible);
		firstPatientNationalityRadioPane.visibleProperty().bind(this.firstPatientVisible);
		firstPatientProfessionRadioPane.visibleProperty().bind(this.firstPatientVisible);

		detailsGrid.add(new TransparentButton(), 0, offset);
		detailsGrid.add(this.getAdditionalInfoTxtLbl(), 0, offset + 1);
		detailsGrid.add(this.getCivilStatusTxtLbl(), 0, offset + 2);
		detailsGrid.add(this.getLanguageTxtLbl(), 0, offset + 3);
		detailsGrid.add(this.getRecordLanguageTxtLbl(), 0, offset + 4);
		detailsGrid.add(this.getNationalityTxtLbl(), 0, offset + 5);
		detailsGrid.add(this.getProfessionTxtLbl(), 0, offset + 6);

		detailsGrid.add(firstPatientCivilStatusRadioPane, 2, offset + 2);
		detailsGrid.add(firstPatientLanguageRadioPane, 2, offset + 3);
		detailsGrid.add(firstPatientRecordLanguageRadioPane, 2, offset + 4);
		detailsGrid.add(firstPatientNationalityRadioPane, 2, offset + 5);
		detailsGrid.add(firstPatientProfessionRadioPane, 2, offset + 6);

		detailsGrid.add(firstPatientCivilStatusLbl, 3, offset + 2);
		detailsGrid.add(firstPatientLanguageLbl, 3, offset + 3);
		detailsGrid.add(firstPatientRecordLanguageLbl, 3, offset + 4);
		detailsGrid.add(firstPatientNationalityLbl, 3, offset + 5);
		detailsGrid.add(firstPatientProfessionLbl, 3, offset + 6);
	}

	private void populateFirstPatientAdditionalInfo() {
		// Language and record language are separate fields: the first belongs to the person, the
		// second to the patient.
		FXPatient firstPatient = this.getFirstPatientModel();
		FXPatient mergedPatientModel = getMergedPatientModel();

		RadioButton civilStatusBtn = this.buildRadioButton(civilStatusGroup, firstPatient.getPerson().civilStatusValueProperty(), mergedPatientModel.getPerson().civilStatusValueProperty(), this.firstPatientVisible, true);
		firstPatientCivilStatusRadioPane.getChildren().clear();
		firstPatientCivilStatusRadioPane.getChildren().add(civilStatusBtn);
		firstPatientRadioButtons.put("civilStatus", civilStatusBtn);

		RadioButton patientLanguageBtn = this.buildRadioButton(languageGroup, firstPatient.getPerson().lookupLanguageProperty(), mergedPatientModel.getPerson().lookupLanguageProperty(), this.firstPatientVisible, true);
		firstPatientLanguageRadioPane.getChildren().clear();
		firstPatientLanguageRadioPane.getChildren().add(patientLanguageBtn);
		firstPatientRadioButtons.put("language", patientLanguageBtn);

        // Record language is read from the patient rather than from its person.
        RadioButton patientRecordLanguageBtn = this.buildRadioButton(recordLanguageGroup, firstPatient.recordLanguageProperty(), mergedPatientModel.recordLanguageProperty(), this.firstPatientVisible, true);
		firstPatientRecordLanguageRadioPane.getChildren().clear();
		firstPatientRecordLanguageRadioPane.getChildren().add(patientRecordLanguageBtn);
		firstPatientRadioButtons.put("recordLanguage", patientRecordLanguageBtn);

		RadioButton nationalityBtn = this.buildRadioButton(nationalityGroup, firstPatient.getPerson().nationalityProperty(), mergedPatientModel.getPerson().nationalityProperty(), this.firstPatientVisible, true);
		firstPatientNationalityRadioPane.getChildren().clear();
		firstPatientNationalityRadioPane.getChildren().add(nationalityBtn);
		firstPatientRadioButtons.put("nationality", nationalityBtn);


		// Professions are a collection property, so checkForEmptyValues compares them by emptiness
		// rather than blankness.
		RadioButton professionBtn = this.buildRadioButton(professionGroup, firstPatient.getPerson().professionsProperty(), mergedPatientModel.getPerson().professionsProperty(), this.firstPatientVisible, true);
		firstPatientProfessionRadioPane.getChildren().clear();
		firstPatientProfessionRadioPane.getChildren().add(professionBtn);
		firstPatientRadioButtons.put("profession", professionBtn);
	}

	private void buildPersonalInfoDetailsForSecondPatient(final GridPane detailsGrid) {
		// The second patient adds no captions; its radio panes go to column 5 and its values to
		// column 6 on the same rows 1 to 12 as the first patient's.
		secondPatientTitleLbl.visibleProperty().bind(this.secondPatientVisible);
		secondPatientLastNameLbl.visibleProperty().bind(this.secondPatientVisible);
		secondPatientFirstNameLbl.visibleProperty().bind(this.secondPatientVisible);
		secondPatientCallNameLbl.visibleProperty().bind(this.secondPatientVisible);
		secondPatientGenderLbl.visibleProperty().bind(this.secondPatientVisible);
		secondPatientBirthDateLbl.visibleProperty().bind(this.secondPatientVisible);
		secondPatientBirthCountryLbl.visibleProperty().bind(this.secondPatientVisible);
		secondPatientBirthPlaceLbl.visibleProperty().bind(this.secondPatientVisible);
		secondPatientInssLbl.visibleProperty().bind(this.secondPatientVisible);
		secondPatientSISCardNumberLbl.visibleProperty().bind(this.secondPatientVisible);
		secondPatientPatientRecordIdLbl.visibleProperty().bind(this.secondPatientVisible);

		secondPatientTitleRadioPane.visibleProperty().bind(this.secondPatientVisible);
		secondPatientLastNameRadioPane.visibleProperty().bind(this.secondPatientVisible);
		secondPatientFirstNameRadioPane.visibleProperty().bind(this.secondPatientVisible);
		secondPatientCallNameRadioPane.visibleProperty().bind(this.secondPatientVisible);
		secondPatientGenderRadioPane.visibleProperty().bind(this.secondPatientVisible);
		secondPatientBirthDateRadioPane.visibleProperty().bind(this.secondPatientVisible);
		secondPatientBirthCountryRadioPane.visibleProperty().bind(this.secondPatientVisible);
		secondPatientBirthPlaceRadioPane.visibleProperty().bind(this.secondPatientVisible);
		secondPatientInssRadioPane.visibleProperty().bind(this.secondPatientVisible);
		secondPatientSISCardNumberRadioPane.visibleProperty().bind(this.secondPatientVisible);
		secondPatientPatientRecordIdRadioPane.visibleProperty().bind(this.secondPatientVisible);

		detailsGrid.add(secondPatientTitleRadioPane, 5, 1);
		detailsGrid.add(secondPatientLastNameRadioPane, 5, 2);
		detailsGrid.add(secondPatientFirstNameRadioPane, 5, 3);
		detailsGrid.add(secondPatientCallNameRadioPane, 5, 4);
		detailsGrid.add(secondPatientPictureRadioPane, 5, 5);
		detailsGrid.add(secondPatientGenderRadioPane, 5, 6);
		detailsGrid.add(secondPatientBirthDateRadioPane, 5, 7);
		detailsGrid.add(secondPatientBirthCountryRadioPane, 5, 8);
		detailsGrid.add(secondPatientBirthPlaceRadioPane, 5, 9);
		detailsGrid.add(secondPatientInssRadioPane, 5, 10);
		detailsGrid.add(secondPatientSISCardNumberRadioPane, 5, 11);
		detailsGrid.add(secondPatientPatientRecordIdRadioPane, 5, 12);

		detailsGrid.add(secondPatientTitleLbl, 6, 1);
		detailsGrid.add(secondPatientLastNameLbl, 6, 2);
		detailsGrid.add(secondPatientFirstNameLbl, 6, 3);
		detailsGrid.add(secondPatientCallNameLbl, 6, 4);
		detailsGrid.add(secondPatientPhoto, 6, 5);
		detailsGrid.add(secondPatientGenderLbl, 6, 6);
		detailsGrid.add(secondPatientBirthDateLbl, 6, 7);
		detailsGrid.add(secondPatientBirthCountryLbl, 6, 8);
		detailsGrid.add(secondPatientBirthPlaceLbl, 6, 9);
		detailsGrid.add(secondPatientInssLbl, 6, 10);
		detailsGrid.add(secondPatientSISCardNumberLbl, 6, 11);
		detailsGrid.add(secondPatientPatientRecordIdLbl, 6, 12);
	}

	private void populateSecondPatientPersonalInfo() {
		// Mirrors populateFirstPatientPersonalInfo using the shared toggle groups, so choosing a
		// second-patient field deselects the first patient's button for the same field.
		FXPatient secondPatient = this.getSecondPatientModel();
		FXPatient mergedPatientModel = getMergedPatientModel();

		RadioButton titleBtn = this.buildRadioButton(titleGroup, secondPatient.getPerson().lookupTitleValueProperty(), mergedPatientModel.getPerson().lookupTitleValueProperty(), this.secondPatientVisible, false);
		secondPatientTitleRadioPane.getChildren().clear();
		secondPatientTitleRadioPane.getChildren().add(titleBtn);
		secondPatientRadioButtons.put("title", titleBtn);

		// last name
		RadioButton lastNameBtn = this.buildRadioButton(lastNameGroup, secondPatient.getPerson().lastNameProperty(),  mergedPatientModel.getPerson().lastNameProperty(), this.secondPatientVisible, false);
		secondPatientLastNameRadioPane.getChildren().clear();
		secondPatientLastNameRadioPane.getChildren().add(lastNameBtn);
		secondPatientRadioButtons.put("lastName", lastNameBtn);

		// first name
		RadioButton firstNameBtn = this.buildRadioButton(firstNameGroup, secondPatient.getPerson().firstNameProperty(), mergedPatientModel.getPerson().firstNameProperty(), this.secondPatientVisible, false);
		secondPatientFirstNameRadioPane.getChildren().clear();
		secondPatientFirstNameRadioPane.getChildren().add(firstNameBtn);
		secondPatientRadioButtons.put("firstName", firstNameBtn);

		// call name
		RadioButton callNameBtn = this.buildRadioButton(callNameGroup, secondPatient.getPerson().callNameProperty(), mergedPatientModel.getPerson().callNameProperty(), this.secondPatientVisible, false);
		secondPatientCallNameRadioPane.getChildren().clear();
		secondPatientCallNameRadioPane.getChildren().add(callNameBtn);
		secondPatientRadioButtons.put("callName", callNameBtn);

		// picture
		RadioButton pictureBtn = this.buildRadioButton(pictureGroup, secondPatient.getPerson().photoProperty(),  mergedPatientModel.getPerson().photoProperty(), this.secondPatientVisible, false);
		secondPatientPictureRadioPane.getChildren().clear();
		secondPatientPictureRadioPane.getChildren().add(pictureBtn);
		secondPatientRadioButtons.put("picture", pictureBtn);

		// gender
		RadioButton genderBtn = this.buildRadioButton(genderGroup, secondPatient.getPerson().genderProperty(),  mergedPatientModel.getPerson().genderProperty(), this.secondPatientVisible, false);
		secondPatientGenderRadioPane.getChildren().clear();
		secondPatientGenderRadioPane.getChildren().add(genderBtn);
		secondPatientRadioButtons.put("gender", genderBtn);

		// birth date
		RadioButton birthDateBtn = this.buildBirthDateRadioButton(birthDateGroup,secondPatient.getPerson(), mergedPatientModel.getPerson(), this.secondPatientVisible, false);
		secondPatientBirthDateRadioPane.getChildren().clear();
		secondPatientBirthDateRadioPane.getChildren().add(birthDateBtn);
		secondPatientRadioButtons.put("birthDate", birthDateBtn);

		// birth country
		RadioButton birthCountryBtn = this.buildRadioButton(birthCountryGroup, secondPatient.getPerson().birthCountryProperty(),  mergedPatientModel.getPerson().birthCountryProperty(), this.secondPatientVisible, false);
		secondPatientBirthCountryRadioPane.getChildren().clear();
		secondPatientBirthCountryRadioPane.getChildren().add(birthCountryBtn);
		secondPatientRadioButtons.put("birthCountry", birthCountryBtn);

		// birth place
		RadioButton birthPlaceBtn = this.buildRadioButton(birthPlaceGroup, secondPatient.getPerson().birthPlaceProperty(),  mergedPatientModel.getPerson().birthPlaceProperty(), this.secondPatientVisible, false);
		secondPatientBirthPlaceRadioPane.getChildren().clear();
		secondPatientBirthPlaceRadioPane.getChildren().add(birthPlaceBtn);
		secondPatientRadioButtons.put("birthPlace", birthPlaceBtn);

		// inss
		RadioButton inssBtn = this.buildRadioButton(inssGroup, secondPatient.getPerson().inssProperty(),  mergedPatientModel.getPerson().inssProperty(), this.secondPatientVisible, false);
		secondPatientInssRadioPane.getChildren().clear();
		secondPatientInssRadioPane.getChildren().add(inssBtn);
		secondPatientRadioButtons.put("inss", inssBtn);

		// patient record id
		RadioButton patientRecordIdBtn = this.buildRadioButton(patientRecordIdGroup, secondPatient.patientRecordIdProperty(),  mergedPatientModel.patientRecordIdProperty(), this.secondPatientVisible, false);
		secondPatientPatientRecordIdRadioPane.getChildren().clear();
		secondPatientPatientRecordIdRadioPane.getChildren().add(patientRecordIdBtn);
		secondPatientRadioButtons.put("patientRecordId", patientRecordIdBtn);
	}

	private void buildContactInfoDetailsForSecondPatient(final GridPane detailsGrid, final int offset) {
		// Offset 17 puts these four rows at 17 to 20, the same rows as the first patient's contact
		// fields.
		secondPatientFixedPhoneLbl.visibleProperty().bind(this.secondPatientVisible);
		secondPatientCellPhoneLbl.visibleProperty().bind(this.secondPatientVisible);
		secondPatientFaxLbl.visibleProperty().bind(this.secondPatientVisible);
		secondPatientEmailLbl.visibleProperty().bind(this.secondPatientVisible);

		secondPatientFixedPhoneRadioPane.visibleProperty().bind(this.secondPatientVisible);
		secondPatientCellPhoneRadioPane.visibleProperty().bind(this.secondPatientVisible);
		secondPatientFaxRadioPane.visibleProperty().bind(this.secondPatientVisible);
		secondPatientEmailRadioPane.visibleProperty().bind(this.secondPatientVisible);

		detailsGrid.add(secondPatientFixedPhoneRadioPane, 5, offset);
		detailsGrid.add(secondPatientCellPhoneRadioPane, 5, offset + 1);
		detailsGrid.add(secondPatientFaxRadioPane, 5, offset + 2);
		detailsGrid.add(secondPatientEmailRadioPane, 5, offset + 3);

		detailsGrid.add(secondPatientFixedPhoneLbl, 6, offset);
		detailsGrid.add(secondPatientCellPhoneLbl, 6, offset + 1);
		detailsGrid.add(secondPatientFaxLbl, 6, offset + 2);
		detailsGrid.add(secondPatientEmailLbl, 6, offset + 3);
	}

	private void populateSecondPatientContactInfo(final FXAddress mergedPatientAddress, final FXAddress secondPatientAddress) {
		// Same keys as the first patient's contact buttons, so checkForEmptyValues can select
		// either side by key.
		RadioButton fixedNumberBtn = this.buildRadioButton(fixedPhoneGroup, secondPatientAddress.fixedNumberProperty(), mergedPatientAddress.fixedNumberProperty(), this.secondPatientVisible, false);
		secondPatientFixedPhoneRadioPane.getChildren().clear();
		secondPatientFixedPhoneRadioPane.getChildren().add(fixedNumberBtn);
		secondPatientRadioButtons.put("fixedNumber", fixedNumberBtn);

		RadioButton cellPhoneNumberBtn = this.buildRadioButton(cellPhoneGroup, secondPatientAddress.cellPhoneNumberProperty(), mergedPatientAddress.cellPhoneNumberProperty(),this.secondPatientVisible,  false);
		secondPatientCellPhoneRadioPane.getChildren().clear();
		secondPatientCellPhoneRadioPane.getChildren().add(cellPhoneNumberBtn);
		secondPatientRadioButtons.put("cellNumber", cellPhoneNumberBtn);

		RadioButton faxNumberBtn = this.buildRadioButton(faxGroup, secondPatientAddress.faxNumberProperty(), mergedPatientAddress.faxNumberProperty(), this.secondPatientVisible, false);
		secondPatientFaxRadioPane.getChildren().clear();
		secondPatientFaxRadioPane.getChildren().add(faxNumberBtn);
		secondPatientRadioButtons.put("faxNumber", faxNumberBtn);

		RadioButton emailBtn = this.buildRadioButton(emailGroup, secondPatientAddress.emailProperty(), mergedPatientAddress.emailProperty(), this.secondPatientVisible, false);
		secondPatientEmailRadioPane.getChildren().clear();
		secondPatientEmailRadioPane.getChildren().add(emailBtn);
		secondPatientRadioButtons.put("email", emailBtn);
	}

	private void buildAddressInfoDetailsForSecondPatient(final GridPane detailsGrid, final int offset) {
		// With offset 23 the domicile rows are 23 to 26 and the residence rows 28 to 31 (offset +
		// 5 to + 8), skipping the spacer at 27 to match the first patient.
		secondPatientDomicileCountryLbl.visibleProperty().bind(this.secondPatientVisible);
		secondPatientDomicileZipCityLbl.visibleProperty().bind(this.secondPatientVisible);
		secondPatientDomicileStreetLbl.visibleProperty().bind(this.secondPatientVisible);
		secondPatientDomicileStreetNumberLbl.visibleProperty().bind(this.secondPatientVisible);
		secondPatientResidenceCountryLbl.visibleProperty().bind(this.secondPatientVisible);
		secondPatientResidenceZipCityLbl.visibleProperty().bind(this.secondPatientVisible);
		secondPatientResidenceStreetLbl.visibleProperty().bind(this.secondPatientVisible);
		secondPatientResidenceStreetNumberLbl.visibleProperty().bind(this.secondPatientVisible);

		secondPatientDomicileCountryRadioPane.visibleProperty().bind(this.secondPatientVisible);
		secondPatientDomicileZipCityRadioPane.visibleProperty().bind(this.secondPatientVisible);
		secondPatientDomicileStreetRadioPane.visibleProperty().bind(this.secondPatientVisible);
		secondPatientDomicileStreetNumberRadioPane.visibleProperty().bind(this.secondPatientVisible);
		secondPatientResidenceCountryRadioPane.visibleProperty().bind(this.secondPatientVisible);
		secondPatientResidenceZipCityRadioPane.visibleProperty().bind(this.secondPatientVisible);
		secondPatientResidenceStreetRadioPane.visibleProperty().bind(this.secondPatientVisible);
		secondPatientResidenceStreetNumberRadioPane.visibleProperty().bind(this.secondPatientVisible);

		detailsGrid.add(secondPatientDomicileCountryRadioPane, 5, offset);
		detailsGrid.add(secondPatientDomicileZipCityRadioPane, 5, offset + 1);
		detailsGrid.add(secondPatientDomicileStreetRadioPane, 5, offset + 2);
		detailsGrid.add(secondPatientDomicileStreetNumberRadioPane, 5, offset + 3);
		detailsGrid.add(secondPatientResidenceCountryRadioPane, 5, offset + 5);
		detailsGrid.add(secondPatientResidenceZipCityRadioPane, 5, offset + 6);
		detailsGrid.add(secondPatientResidenceStreetRadioPane, 5, offset + 7);
		detailsGrid.add(secondPatientResidenceStreetNumberRadioPane, 5, offset + 8);

		detailsGrid.add(secondPatientDomicileCountryLbl, 6, offset);
		detailsGrid.add(secondPatientDomicileZipCityLbl, 6, offset + 1);
		detailsGrid.add(secondPatientDomicileStreetLbl, 6, offset + 2);
		detailsGrid.add(secondPatientDomicileStreetNumberLbl, 6, offset + 3);
		detailsGrid.add(secondPatientResidenceCountryLbl, 6, offset + 5);
		detailsGrid.add(secondPatientResidenceZipCityLbl, 6, offset + 6);
		detailsGrid.add(secondPatientResidenceStreetLbl, 6, offset + 7);
		detailsGrid.add(secondPatientResidenceStreetNumberLbl, 6, offset + 8);
	}

	private void populateSecondPatientAddressInfo(final FXAddress mergedPatientDomicileAddress, final FXAddress mergedPatientResidenceAddress, final FXAddress secondPatientDomicileAddress, final FXAddress secondPatientResidenceAddress) {
		// domicile country
		RadioButton domicileCountryBtn = this.buildRadioButton(domicileCountryGroup, secondPatientDomicileAddress.countryProperty(), mergedPatientDomicileAddress.countryProperty(), this.secondPatientVisible, true);
		secondPatientDomicileCountryRadioPane.getChildren().clear();
		secondPatientDomicileCountryRadioPane.getChildren().add(domicileCountryBtn);
		secondPatientRadioButtons.put("domicileCountry", domicileCountryBtn);

		// domicile zip/city
		RadioButton domicileZipCityBtn = this.buildRadioButton(domicileZipCityGroup, secondPatientDomicileAddress.zipCityProperty(), mergedPatientDomicileAddress.zipCityProperty(), this.secondPatientVisible, true);
		secondPatientDomicileZipCityRadioPane.getChildren().clear();
		secondPatientDomicileZipCityRadioPane.getChildren().add(domicileZipCityBtn);
		secondPatientRadioButtons.put("domicileZipCity", domicileZipCityBtn);

		// domicile street
		RadioButton domicileStreetBtn = this.buildRadioButton(domicileStreetGroup, secondPatientDomicileAddress.streetProperty(), mergedPatientDomicileAddress.streetProperty(), this.secondPatientVisible, true);
		secondPatientDomicileStreetRadioPane.getChildren().clear();
		secondPatientDomicileStreetRadioPane.getChildren().add(domicileStreetBtn);
		secondPatientRadioButtons.put("domicileStreet", domicileStreetBtn);

		// domicile street number
		RadioButton domicileStreetNumberBtn = this.buildRadioButton(domicileStreetNumberGroup, secondPatientDomicileAddress.numberProperty(), mergedPatientDomicileAddress.numberProperty(), this.secondPatientVisible, true);
		secondPatientDomicileStreetNumberRadioPane.getChildren().clear();
		secondPatientDomicileStreetNumberRadioPane.getChildren().add(domicileStreetNumberBtn);
		secondPatientRadioButtons.put("domicileNumber", domicileStreetNumberBtn);

		// residence country
		RadioButton residenceCountryBtn = this.buildRadioButton(residenceCountryGroup, secondPatientResidenceAddress.countryProperty(), mergedPatientResidenceAddress.countryProperty(), this.secondPatientVisible, true);
		secondPatientResidenceCountryRadioPane.getChildren().clear();
		secondPatientResidenceCountryRadioPane.getChildren().add(residenceCountryBtn);
		secondPatientRadioButtons.put("residenceCountry", residenceCountryBtn);

		// residence zip/city
		RadioButton residenceZipCityBtn = this.buildRadioButton(residenceZipCityGroup, secondPatientResidenceAddress.zipCityProperty(), mergedPatientResidenceAddress.zipCityProperty(), this.secondPatientVisible, true);
		secondPatientResidenceZipCityRadioPane.getChildren().clear();
		secondPatientResidenceZipCityRadioPane.getChildren().add(residenceZipCityBtn);
		secondPatientRadioButtons.put("residenceZipCity", residenceZipCityBtn);

		// residence street
		RadioButton residenceStreetBtn = this.buildRadioButton(residenceStreetGroup, secondPatientResidenceAddress.streetProperty(), mergedPatientResidenceAddress.streetProperty(), this.secondPatientVisible, true);
		secondPatientResidenceStreetRadioPane.getChildren().clear();
		secondPatientResidenceStreetRadioPane.getChildren().add(residenceStreetBtn);
		secondPatientRadioButtons.put("residenceStreet", residenceStreetBtn);

		// residence street number
		RadioButton residenceStreetNumberBtn = this.buildRadioButton(residenceStreetNumberGroup, secondPatientResidenceAddress.numberProperty(), mergedPatientResidenceAddress.numberProperty(), this.secondPatientVisible, true);
		secondPatientResidenceStreetNumberRadioPane.getChildren().clear();
		secondPatientResidenceStreetNumberRadioPane.getChildren().add(residenceStreetNumberBtn);
		secondPatientRadioButtons.put("residenceNumber", residenceStreetNumberBtn);
	}

	private void buildAdditionalInfoDetailsForSecondPatient(final GridPane detailsGrid, final int offset) {
		// Offset 34 puts these five rows at 34 to 38, level with the first patient's additional
		// information.
		secondPatientCivilStatusLbl.visibleProperty().bind(this.secondPatientVisible);
		secondPatientLanguageLbl.visibleProperty().bind(this.secondPatientVisible);
		secondPatientRecordLanguageLbl.visibleProperty().bind(this.secondPatientVisible);
		secondPatientNationalityLbl.visibleProperty().bind(this.secondPatientVisible);
		secondPatientProfessionLbl.visibleProperty().bind(this.secondPatientVisible);

		secondPatientCivilStatusRadioPane.visibleProperty().bind(this.secondPatientVisible);
		secondPatientLanguageRadioPane.visibleProperty().bind(this.secondPatientVisible);
		secondPatientRecordLanguageRadioPane.visibleProperty().bind(this.secondPatientVisible);
		secondPatientNationalityRadioPane.visibleProperty().bind(this.secondPatientVisible);
		secondPatientProfessionRadioPane.visibleProperty().bind(this.secondPatientVisible);

		detailsGrid.add(secondPatientCivilStatusRadioPane, 5, offset);
		detailsGrid.add(secondPatientLanguageRadioPane, 5, offset + 1);
		detailsGrid.add(secondPatientRecordLanguageRadioPane, 5, offset + 2);
		detailsGrid.add(secondPatientNationalityRadioPane, 5, offset + 3);
		detailsGrid.add(secondPatientProfessionRadioPane, 5, offset + 4);

		detailsGrid.add(secondPatientCivilStatusLbl, 6, offset);
		detailsGrid.add(secondPatientLanguageLbl, 6, offset + 1);
		detailsGrid.add(secondPatientRecordLanguageLbl, 6, offset + 2);
		detailsGrid.add(secondPatientNationalityLbl, 6, offset + 3);
		detailsGrid.add(secondPatientProfessionLbl, 6, offset + 4);
	}

	private void populateSecondPatientAdditionalInfo() {
		// Builds the additional-information buttons for the second patient under the same keys as
		// the first patient's.
		FXPatient secondPatient = this.getSecondPatientModel();
		FXPatient mergedPatientModel = getMergedPatientModel();

		RadioButton civilStatusBtn = this.buildRadioButton(civilStatusGroup, secondPatient.getPerson().civilStatusValueProperty(), mergedPatientModel.getPerson().civilStatusValueProperty(), this.secondPatientVisible, false);
		secondPatientCivilStatusRadioPane.getChildren().clear();
		secondPatientCivilStatusRadioPane.getChildren().add(civilStatusBtn);
		secondPatientRadioButtons.put("civilStatus", civilStatusBtn);

		RadioButton patientLanguageBtn = this.buildRadioButton(languageGroup, secondPatient.getPerson().lookupLanguageProperty(), mergedPatientModel.getPerson().lookupLanguageProperty(), this.secondPatientVisible, false);
		secondPatientLanguageRadioPane.getChildren().clear();
		secondPatientLanguageRadioPane.getChildren().add(patientLanguageBtn);
		secondPatientRadioButtons.put("language", patientLanguageBtn);

        RadioButton patientRecordLanguageBtn = this.buildRadioButton(recordLanguageGroup, secondPatient.recordLanguageProperty(), mergedPatientModel.recordLanguageProperty(), this.secondPatientVisible, false);
		secondPatientRecordLanguageRadioPane.getChildren().clear();
		secondPatientRecordLanguageRadioPane.getChildren().add(patientRecordLanguageBtn);
		secondPatientRadioButtons.put("recordLanguage", patientRecordLanguageBtn);

		RadioButton nationalityBtn = this.buildRadioButton(nationalityGroup, secondPatient.getPerson().nationalityProperty(), mergedPatientModel.getPerson().nationalityProperty(), this.secondPatientVisible, false);
		secondPatientNationalityRadioPane.getChildren().clear();
		secondPatientNationalityRadioPane.getChildren().add(nationalityBtn);
		secondPatientRadioButtons.put("nationality", nationalityBtn);


		RadioButton professionBtn = this.buildRadioButton(professionGroup, secondPatient.getPerson().professionsProperty(), mergedPatientModel.getPerson().professionsProperty(), this.secondPatientVisible, true);
		secondPatientProfessionRadioPane.getChildren().clear();
		secondPatientProfessionRadioPane.getChildren().add(professionBtn);
		secondPatientRadioButtons.put("profession", professionBtn);
	}

	@SuppressWarnings("unchecked")
	private void selectButton(Object primaryValue, Object secondaryValue, String valueKey, Map<String,RadioButton> primaryMap, Map<String,RadioButton> secondaryMap) {
		// The primary side is the default, so equal or both-filled values keep the primary choice.
		boolean usePrimaryMap = true;

		// check if we should use the destMap (ie: secondary map)
		if (primaryValue instanceof String && secondaryValue instanceof String) {
			String primaryString = (String) primaryValue;
			String secondaryString = (String) secondaryValue;

			// Example: primary "  " and secondary "X" choose secondary; primary "A" and secondary
			// "X" keep primary; both blank keep primary.
			if (StringUtils.isBlank(primaryString) && StringUtils.isNotBlank(secondaryString)) {
				usePrimaryMap = false;
			}
		}
		else if (primaryValue instanceof Collection<?> && secondaryValue instanceof Collection<?>) {
			Collection<?> primaryCollection = (Collection<?>) primaryValue;
			Collection<?> secondaryCollection = (Collection<?>) secondaryValue;

			// Example: an empty primary collection against a non-empty secondary one chooses
			// secondary.
			if (CollectionUtils.isEmpty(primaryCollection) && CollectionUtils.isNotEmpty(secondaryCollection)) {
				usePrimaryMap = false;
			}
		}
		else if (primaryValue == null && secondaryValue != null) {
			usePrimaryMap = false;
		}

		if (usePrimaryMap) {
			// A key missing from the map makes get return null, and this call then throws a
			// NullPointerException.
			primaryMap.get(valueKey).setSelected(true);
		}
		else {
			secondaryMap.get(valueKey).setSelected(true);
		}
	}

	private void checkForEmptyValues(final boolean isFirstPatientAsSource) {
		// The source patient's buttons are the default choice per field, and the destination's are
		// used only where selectButton finds the source empty.
		FXPatient srcPatient = (isFirstPatientAsSource) ? this.getFirstPatientModel() : this.getSecondPatientModel();
		FXPatient destPatient = (isFirstPatientAsSource) ? this.getSecondPatientModel() : this.getFirstPatientModel();

		FXPerson srcPerson = srcPatient.getPerson();
		FXPerson destPerson = destPatient.getPerson();

		Map<String, RadioButton> sourceMap = (isFirstPatientAsSource) ? firstPatientRadioButtons : secondPatientRadioButtons;
		Map<String, RadioButton> destMap = (isFirstPatientAsSource) ? secondPatientRadioButtons : firstPatientRadioButtons;

		//Personal Information
		this.selectButton(srcPerson.getTitleValue(), destPerson.getTitleValue(), "title", sourceMap, destMap);
		this.selectButton(srcPerson.getLastName(), destPerson.getLastName(), "lastName", sourceMap, destMap);
		this.selectButton(srcPerson.getFirstName(), destPerson.getFirstName(), "firstName", sourceMap, destMap);
		this.selectButton(srcPerson.getCallName(), destPerson.getCallName(), "callName", sourceMap, destMap);
		this.selectButton(srcPerson.getGender(), destPerson.getGender(), "gender", sourceMap, destMap);
		this.selectButton(srcPerson.getBirthDate(), destPerson.getBirthDate(), "birthDate", sourceMap, destMap);
		this.selectButton(srcPerson.getBirthCountry(), destPerson.getBirthCountry(), "birthCountry", sourceMap, destMap);
		this.selectButton(srcPerson.getBirthPlace(), destPerson.getBirthPlace(), "birthPlace", sourceMap, destMap);
		// The record id is compared on the patients, not on their persons.
		this.selectButton(srcPatient.getPatientRecordId(), destPatient.getPatientRecordId(), "patientRecordId", sourceMap, destMap);

		//NB: Cannot select the other person INSS as it is bound the user
		Label sourceInssLabel = (isFirstPatientAsSource) ? this.firstPatientInssLbl : this.secondPatientInssLbl;
		Label destInssLabel = (isFirstPatientAsSource) ? this.secondPatientInssLbl : this.firstPatientInssLbl;

		// A person with a user decides the INSS: source first, then destination. The other side's
		// INSS button and label are disabled, so togglePatientRadioButtons later skips that
		// button.
		if (srcPerson.getUser() != null) {
			sourceMap.get("inss").setSelected(true);
			destMap.get("inss").setDisable(true);

			destInssLabel.setDisable(true);
		}
		else if (destPerson.getUser() != null) {
			destMap.get("inss").setSelected(true);
			sourceMap.get("inss").setDisable(true);

			sourceInssLabel.setDisable(true);
		}
		else {
			// Without any user, both INSS controls are re-enabled, undoing a lock left by an
			// earlier pair of patients, before the normal empty-value rule applies.
			destMap.get("inss").setDisable(false);
			sourceMap.get("inss").setDisable(false);

			sourceInssLabel.setDisable(false);
            destInssLabel.setDisable(false);

			this.selectButton(srcPerson.getInss(), destPerson.getInss(), "inss", sourceMap, destMap);
		}

		//Additional info
		this.selectButton(srcPerson.getCivilStatusValue(), destPerson.getCivilStatusValue(), "civilStatus", sourceMap, destMap);
		this.selectButton(srcPerson.getLanguage(), destPerson.getLanguage(), "language", sourceMap, destMap);
		this.selectButton(srcPerson.getNationality(), destPerson.getNationality(), "nationality", sourceMap, destMap);
		// Professions are collections, so an empty list counts as empty here.
		this.selectButton(srcPerson.getProfessions(), destPerson.getProfessions(), "profession", sourceMap, destMap);

		//Domicile address
		FXAddress srcDomicileAddress = FXAddressUtility.getLatestDomicileAddress(srcPerson.getAddresses());
		FXAddress destDomicileAddress = FXAddressUtility.getLatestDomicileAddress(destPerson.getAddresses());

		boolean sourceDomicileAddressIsBlank = (srcDomicileAddress == null);
		boolean destDomicileAddressIsBlank = (destDomicileAddress == null);
		// Only the destination has a domicile address, so all of its contact and domicile buttons
		// are selected.
		if (sourceDomicileAddressIsBlank && !destDomicileAddressIsBlank) {
			destMap.get("fixedNumber").setSelected(true);
			destMap.get("cellNumber").setSelected(true);
			destMap.get("faxNumber").setSelected(true);
			destMap.get("email").setSelected(true);

			destMap.get("domicileCountry").setSelected(true);
			destMap.get("domicileZipCity").setSelected(true);
			destMap.get("domicileStreet").setSelected(true);
			destMap.get("domicileNumber").setSelected(true);
		}
		else if (destDomicileAddressIsBlank) {
			sourceMap.get("fixedNumber").setSelected(true);
			sourceMap.get("cellNumber").setSelected(true);
			sourceMap.get("faxNumber").setSelected(true);
			sourceMap.get("email").setSelected(true);

			sourceMap.get("domicileCountry").setSelected(true);
			sourceMap.get("domicileZipCity").setSelected(true);
			sourceMap.get("domicileStreet").setSelected(true);
			sourceMap.get("domicileNumber").setSelected(true);
		}
		else {
			// Both addresses exist, so each field is decided on its own by the empty-value rule.
			this.selectButton(srcDomicileAddress.getFixedNumber(), destDomicileAddress.getFixedNumber(), "fixedNumber", sourceMap, destMap);
			this.selectButton(srcDomicileAddress.getCellPhoneNumber(), destDomicileAddress.getCellPhoneNumber(), "cellNumber", sourceMap, destMap);
			this.selectButton(srcDomicileAddress.getFaxNumber(), destDomicileAddress.getFaxNumber(), "faxNumber", sourceMap, destMap);
			this.selectButton(srcDomicileAddress.getEmail(), destDomicileAddress.getEmail(), "email", sourceMap, destMap);

			this.selectButton(srcDomicileAddress.getCountry(), destDomicileAddress.getCountry(), "domicileCountry", sourceMap, destMap);
			this.selectButton(srcDomicileAddress.getZipCity(), destDomicileAddress.getZipCity(), "domicileZipCity", sourceMap, destMap);
			this.selectButton(srcDomicileAddress.getStreet(), destDomicileAddress.getStreet(), "domicileStreet", sourceMap, destMap);
			this.selectButton(srcDomicileAddress.getNumber(), destDomicileAddress.getNumber(), "domicileNumber", sourceMap, destMap);
		}

		//Residence address
		FXAddress srcResidenceAddress = FXAddressUtility.getLatestResidenceAddress(srcPerson.getAddresses());
		FXAddress destResidenceAddress = FXAddressUtility.getLatestResidenceAddress(destPerson.getAddresses());
		boolean sourceResidenceAddressIsBlank = (srcResidenceAddress == null);
		boolean destResidenceAddressIsBlank = (destResidenceAddress == null);
		if (sourceResidenceAddressIsBlank && !destResidenceAddressIsBlank) {
			destMap.get("residenceCountry").setSelected(true);
			destMap.get("residenceZipCity").setSelected(true);
			destMap.get("residenceStreet").setSelected(true);
			destMap.get("residenceNumber").setSelected(true);
		}
		else if (destResidenceAddressIsBlank) {
			sourceMap.get("residenceCountry").setSelected(true);
			sourceMap.get("residenceZipCity").setSelected(true);
			sourceMap.get("residenceStreet").setSelected(true);
			sourceMap.get("residenceNumber").setSelected(true);
		}
		else {
			this.selectButton(srcResidenceAddress.getCountry(), destResidenceAddress.getCountry(), "residenceCountry", sourceMap, destMap);
			this.selectButton(srcResidenceAddress.getZipCity(), destResidenceAddress.getZipCity(), "residenceZipCity", sourceMap, destMap);
			this.selectButton(srcResidenceAddress.getStreet(), destResidenceAddress.getStreet(), "residenceStreet", sourceMap, destMap);
			this.selectButton(srcResidenceAddress.getNumber(), destResidenceAddress.getNumber(), "residenceNumber", sourceMap, destMap);
		}
	}

	private <T> RadioButton buildRadioButton(final ToggleGroup group, final Property<T> sourceProperty, final Property<T> destProperty, final SimpleBooleanProperty visible, final boolean isFirst) {
		// Both properties are checked before anything is built, so a missing property fails with
		// IllegalArgumentException instead of later inside a listener.
		if (destProperty == null) {
			throw new IllegalArgumentException("Destination property cannot be null");
		}
		if (sourceProperty == null) {
			throw new IllegalArgumentException("Source property cannot be null");
		}

		RadioButton radioButton = new RadioButton();
		// Joining the field's shared group means selecting this button deselects the other
		// patient's button for the same field.
		radioButton.setToggleGroup(group);
		// The button shows and hides with its patient's column.
		radioButton.visibleProperty().bind(visible);

		ChangeListener<Boolean> selectedChangeListener = new ChangeListener<>() {

			@Override
			public void changed(ObservableValue<? extends Boolean> value, Boolean oldValue, Boolean selected) {
				// Selection copies this patient's value into the merged model; deselection,
				// usually caused by the other side being chosen in the same group, stops copying.
				if (selected) {
					if (isFirst) {
						// A single manual choice means the other patient is no longer fully
						// chosen, so that patient's select-all box is cleared.
						selectAllCheckBoxForSecondPatient.setSelected(false);
					}
					else {
						selectAllCheckBoxForFirstPatient.setSelected(false);
					}
					// Binding keeps the merged property equal to the source, so later edits to the
					// source also flow into it; a JavaFX bind replaces any earlier binding of the
					// destination.
					destProperty.bind(sourceProperty);

				}
				else {
					// Unbinding leaves the merged property holding the value it last copied until
					// another button binds it.
					destProperty.unbind();
				}
			}
		};

		radioButton.selectedProperty().addListener(selectedChangeListener);

		return radioButton;
	}

	private RadioButton buildBirthDateRadioButton(final ToggleGroup birthDateGroup, FXPerson sourcePerson, FXPerson destinationPerson, final SimpleBooleanProperty visible, final boolean isFirst) {
		// Date and mask properties of both persons are checked up front and a null one fails with
		// IllegalArgumentException.
		Property<LocalDate> destBirthDateProperty = destinationPerson.birthDateProperty();
		final Property<DateMaskEnum> destBirthDateMaskProperty = destinationPerson.birthDateMaskProperty();
		if (destBirthDateProperty == null || destBirthDateMaskProperty == null) {
			throw new IllegalArgumentException("Destination properties cannot be null");
		}

		Property<LocalDate> srcBirthDateProperty = sourcePerson.birthDateProperty();
		final Property<DateMaskEnum> srcBirthDateMaskProperty = sourcePerson.birthDateMaskProperty();
		if (srcBirthDateProperty == null || srcBirthDateMaskProperty == null) {
			throw new IllegalArgumentException("Source properties cannot be null");
		}

		RadioButton radioButton = new RadioButton();
		radioButton.setToggleGroup(birthDateGroup);
		radioButton.visibleProperty().bind(visible);

		ChangeListener<Boolean> selectedChangeListener = new ChangeListener<>() {

			@Override
			public void changed(ObservableValue<? extends Boolean> value, Boolean oldValue, Boolean selected) {
				if (selected) {

					if (isFirst) {
						selectAllCheckBoxForSecondPatient.setSelected(false);
					}
					else {
						selectAllCheckBoxForFirstPatient.setSelected(false);
					}
					// Date and mask are bound together so the merged birth date keeps the
					// precision mask of the same patient.
					destBirthDateProperty.bind(srcBirthDateProperty);
					destBirthDateMaskProperty.bind(srcBirthDateMaskProperty);
				}
				else {
					// Both bindings are released together so the merged date and mask never come
					// from different patients.
					destBirthDateProperty.unbind();
					destBirthDateMaskProperty.unbind();
				}
			}
		};

		radioButton.selectedProperty().addListener(selectedChangeListener);

		return radioButton;
	}

	@SuppressWarnings("unchecked")
	private Dropup<FXSearchPatientResponseItem> buildDropup(final boolean isFirstPatient) {
		// The dropup is owned by the root stage.
		final Dropup<FXSearchPatientResponseItem> dropup = new Dropup<>(this.root, true, false, false);
		dropup.setOrientation(DropupOrientation.BOTTOM);
		// At most 10 entries are set through setLimit.
		dropup.setLimit(10);
		dropup.getStyleClass().add("import-dropup");
		dropup.setSearchFieldClass("dropup-search-field", "font15");
		dropup.setSearchPromptText(I18NUtility.getMessage("quicksearch.emptyfill"));
		dropup.setMoreResultsAvailableText(I18NUtility.getMessage("quickSearch.moreresults"));
		// The preferred height is 2.167 em scaled to the screen; the width uses the PIXELS_230
		// constant.
		dropup.setPrefHeight(FXTools.scaleEmsToScreen(2.167));
		dropup.setPrefWidth(FXConstants.PIXELS_230);

		// The second-patient dropup starts disabled; showFirstPatientDetails enables it and
		// resetPatientDetails disables it again.
		if (!isFirstPatient) {
			dropup.disableProperty().set(true);
		}

		// Search result items are turned into text by the shared patient quick-search converter.
		dropup.setStringConverter(FXApplicationUtility.getPatientQuickSearchConverter());
		dropup.setOnAction(new EventHandler<ActionEvent>() {

			@Override
			public void handle(ActionEvent event) {
				doQuickSearch(dropup,isFirstPatient);
			}
		});

		// Every text change triggers doQuickSearch, which ignores input shorter than two
		// characters and clears the dropup on blank text.
		dropup.textProperty().addListener(new InvalidationListener() {

			@Override
			public void invalidated(Observable observable) {
				doQuickSearch(dropup,isFirstPatient);
			}
		});

		// Choosing a result clears the search text and tells the listeners which column the
		// patient is for; the listeners are then expected to supply the patient model.
		dropup.setOnSelectedAction(new Callback<FXSearchPatientResponseItem, Void>() {

			@Override
			public Void call(FXSearchPatientResponseItem patient) {
				// Clearing first leaves the field empty for a new search.
				dropup.clear();

				for (MergePatientsViewListener l : listeners) {
					if (isFirstPatient) {
						l.onFirstPatientSelect(patient);
					}
					else {
						l.onSecondPatientSelect(patient);
					}
				}

				return null;
			}
		});

		// The action handler starts an advanced search. It first records this dropup as the active
		// one, so the results and the popup handed back through setPatientSearchResult and
		// attachChild land at this dropup.
		dropup.onActionProperty().set(new EventHandler<ActionEvent>() {

			@Override
			public void handle(ActionEvent event) {
				isFirstPatientSearch = isFirstPatient;

				// The typed text is cleared before listeners open the advanced search.
				dropup.clear();

				for (MergePatientsViewListener l : listeners) {
					l.onPatientAdvancedSearch();
				}
			}
		});

		return dropup;
	}

	private void doQuickSearch(final Dropup<FXSearchPatientResponseItem> patientDroup, final boolean isFirstPatient) {
		// The text is checked as typed, so its length includes any spaces around it.
		String key = patientDroup.getText();
		if (StringUtils.isNotBlank(key)) {
			// Example: "a" sends nothing while "ab" notifies every listener; text made only of
			// spaces is blank and clears the dropup instead.
			if (key.length() >= 2) {
				// Recorded before notifying so results arriving during the listener calls are
				// already routed to this dropup.
				this.isFirstPatientSearch = isFirstPatient;

				for (MergePatientsViewListener l : listeners) {
					l.onPatientQuickSearch(key);
				}
			}
		}
		else {
			// Blank text empties the dropup's result list.
			patientDroup.clear();
		}
	}

	private void bindFirstPatientPersonalInformation() {
		// Every label is bound to the live person, so edits to the model show at once;
		// unbindFirstPatientDetails must run before another patient is bound.
		FXPatient patient = this.getFirstPatientModel();
		final FXPerson person = patient.getPerson();

		// The title lookup is turned into text in the user's language from the global context.
		firstPatientTitleLbl.textProperty().bind(LookupEntityUtils.buildStringBinder(person.lookupTitleValueProperty(), globalContext.getUserLanguage()));
		firstPatientLastNameLbl.textProperty().bind(SyncProperties.sync(person.lastNameProperty()));
		firstPatientFirstNameLbl.textProperty().bind(SyncProperties.sync(person.firstNameProperty()));
		firstPatientCallNameLbl.textProperty().bind(SyncProperties.sync(person.callNameProperty()));

		//birthDate
		firstPatientBirthDateLbl.textProperty().bind(new StringBinding() {

			{
				// The binding depends on both the date and its mask, so a change in either
				// recomputes the text.
				this.bind(SyncProperties.sync(person.birthDateProperty()));
				this.bind(SyncProperties.sync(person.birthDateMaskProperty()));
			}

			@Override
			protected String computeValue() {
				// The date is formatted according to its mask.
				return DateTimeUtils.formatDate(person.getBirthDate(), person.getBirthDateMask());
			}
		});

		firstPatientInssLbl.textProperty().bind(SyncProperties.sync(patient.getPerson().inssProperty()));
		firstPatientPatientRecordIdLbl.textProperty().bind(SyncProperties.sync(patient.patientRecordIdProperty()));
		firstPatientBirthPlaceLbl.textProperty().bind(SyncProperties.sync(patient.getPerson().birthPlaceProperty()));
		firstPatientBirthCountryLbl.textProperty().bind(SyncProperties.sync(patient.getPerson().birthCountryProperty()));

		//gender
		firstPatientGenderLbl.textProperty().bind(new StringBinding() {

			{
				// Recomputes when the gender changes.
				this.bind(SyncProperties.sync(person.genderProperty()));
			}

			@Override
			protected String computeValue() {
				// The gender value itself is used as the message key for the translated text.
				return I18NUtility.getMessage(person.getGender());
			}
		});

		//person photo
		firstPatientPhoto.imageProperty().bind(new ObjectBinding<Image>() {

			{
				// Recomputes the image whenever the photo bytes change.
				this.bind(SyncProperties.sync(person.photoProperty()));
			}

			@Override
			protected Image computeValue() {
				byte[] photo = person.getPhoto();

				// A person without a photo gets the placeholder image.
				if (photo == null) {
					return buildPersonImage();
				}

				ByteArrayInputStream bis = new ByteArrayInputStream(photo);
				// Decoded at a requested width of 63 with height 0, keeping the aspect ratio and
				// smoothing, so the height follows from the width.
				Image image = new Image(bis, 63, 0, true, true);
				// Bytes that cannot be decoded give an image of width 0, so the placeholder is
				// returned instead.
				if (image.getWidth() > 0) {
					return image;
				}

				return buildPersonImage();
			}
		});
	}

	private void bindFirstPatientAddressInformation(FXAddress domicileAddress, FXAddress residenceAddress) {
		// Phone, fax and email labels show the domicile address, matching the contact radio
		// buttons built from that address.
		firstPatientFaxLbl.textProperty().bind(SyncProperties.sync(domicileAddress.faxNumberProperty()));
		firstPatientFixedPhoneLbl.textProperty().bind(SyncProperties.sync(domicileAddress.fixedNumberProperty()));
		firstPatientCellPhoneLbl.textProperty().bind(SyncProperties.sync(domicileAddress.cellPhoneNumberProperty()));
		firstPatientEmailLbl.textProperty().bind(SyncProperties.sync(domicileAddress.emailProperty()));

		firstPatientDomicileCountryLbl.textProperty().bind(SyncProperties.sync(domicileAddress.countryProperty()));
		firstPatientDomicileZipCityLbl.textProperty().bind(new StringBinding() {

			{
				this.bind(SyncProperties.sync(domicileAddress.zipCityProperty()));
			}

			@Override
			protected String computeValue() {
				// A missing zip/city shows as empty text instead of "null".
				return (domicileAddress.getZipCity() != null) ? domicileAddress.getZipCity().toString() : "";
			}
		});
		// Street and number are bound to their properties directly, without sync wrapping or
		// conversion.
		firstPatientDomicileStreetLbl.textProperty().bind(domicileAddress.streetProperty());
		firstPatientDomicileStreetNumberLbl.textProperty().bind(domicileAddress.numberProperty());

		firstPatientResidenceCountryLbl.textProperty().bind(SyncProperties.sync(residenceAddress.countryProperty()));
		firstPatientResidenceZipCityLbl.textProperty().bind(new StringBinding() {

			{
				this.bind(SyncProperties.sync(residenceAddress.zipCityProperty()));
			}

			@Override
			protected String computeValue() {
				return (residenceAddress.getZipCity() != null) ? residenceAddress.getZipCity().toString() : "";
			}
		});
		firstPatientResidenceStreetLbl.textProperty().bind(residenceAddress.streetProperty());
		firstPatientResidenceStreetNumberLbl.textProperty().bind(residenceAddress.numberProperty());
	}

	private void bindFirstPatientAddtionalInformation() {
		// Language and record language are shown through lookup binders in the user's language,
		// the rest as plain text.
		FXPerson person = this.getFirstPatientModel().getPerson();
		final FXPerson patientPerson = person;
		firstPatientLanguageLbl.textProperty().bind(LookupEntityUtils.buildStringBinder(person.lookupLanguageProperty(), globalContext.getUserLanguage()));
        firstPatientRecordLanguageLbl.textProperty().bind(LookupEntityUtils.buildStringBinder(this.getFirstPatientModel().lookupRecordLanguageProperty(), globalContext.getUserLanguage()));
		firstPatientProfessionLbl.textProperty().bind(new StringBinding() {

			{
				this.bind(SyncProperties.sync(patientPerson.professionsProperty()));
			}

			@Override
			protected String computeValue() {
				// Example: professions "A" and "B" give "A, B, " in the loop, and dropping the
				// last two characters yields "A, B"; an empty list gives "".
				if (!patientPerson.getProfessions().isEmpty()) {
					StringBuilder str = new StringBuilder();

					for (FXPersonProfession profession : patientPerson.getProfessions()) {
						str.append(profession.getValue()).append(", ");
					}

					return str.substring(0, str.length() - 2);
				}

				return "";
			}
		});
		firstPatientCivilStatusLbl.textProperty().bind(SyncProperties.sync(person.civilStatusValueProperty()));
		firstPatientNationalityLbl.textProperty().bind(SyncProperties.sync(person.nationalityProperty()));
	}

	private void bindSecondPatientPersonalInformation() {
		// Mirrors bindFirstPatientPersonalInformation for the second column's labels and photo.
		FXPatient patient = this.getSecondPatientModel();
		final FXPerson person = patient.getPerson();

		secondPatientTitleLbl.textProperty().bind(LookupEntityUtils.buildStringBinder(person.lookupTitleValueProperty(), globalContext.getUserLanguage()));
		secondPatientLastNameLbl.textProperty().bind(SyncProperties.sync(person.lastNameProperty()));
		secondPatientFirstNameLbl.textProperty().bind(SyncProperties.sync(person.firstNameProperty()));
		secondPatientCallNameLbl.textProperty().bind(SyncProperties.sync(person.callNameProperty()));

		//birthDate
		secondPatientBirthDateLbl.textProperty().bind(new StringBinding() {

			{
				this.bind(SyncProperties.sync(person.birthDateProperty()));
				this.bind(SyncProperties.sync(person.birthDateMaskProperty()));
			}

			@Override
			protected String computeValue() {
				return DateTimeUtils.formatDate(person.getBirthDate(), person.getBirthDateMask());
			}
		});
		secondPatientInssLbl.textProperty().bind(SyncProperties.sync(patient.getPerson().inssProperty()));
		secondPatientPatientRecordIdLbl.textProperty().bind(SyncProperties.sync(patient.patientRecordIdProperty()));
		secondPatientBirthPlaceLbl.textProperty().bind(SyncProperties.sync(patient.getPerson().birthPlaceProperty()));
		secondPatientBirthCountryLbl.textProperty().bind(SyncProperties.sync(patient.getPerson().birthCountryProperty()));

		//gender
		secondPatientGenderLbl.textProperty().bind(new StringBinding() {

			{
				this.bind(SyncProperties.sync(person.genderProperty()));
			}

			@Override
			protected String computeValue() {
				return I18NUtility.getMessage(person.getGender());
			}
		});

		//person photo
		secondPatientPhoto.imageProperty().bind(new ObjectBinding<Image>() {

			{
				this.bind(SyncProperties.sync(person.photoProperty()));
			}

			@Override
			protected Image computeValue() {
				byte[] photo = person.getPhoto();

				if (photo == null) {
					return buildPersonImage();
				}

				ByteArrayInputStream bis = new ByteArrayInputStream(photo);
				Image image = new Image(bis, 63, 0, true, true);
				if (image.getWidth() > 0) {
					return image;
				}

				return buildPersonImage();
			}
		});
	}

	private void bindSecondPatientAddressInformation(FXAddress domicileAddress, FXAddress residenceAddress) {
		// Mirrors bindFirstPatientAddressInformation: contact labels follow the domicile address,
		// and zip/city falls back to empty text.
		secondPatientFaxLbl.textProperty().bind(SyncProperties.sync(domicileAddress.faxNumberProperty()));
		secondPatientFixedPhoneLbl.textProperty().bind(SyncProperties.sync(domicileAddress.fixedNumberProperty()));
		secondPatientCellPhoneLbl.textProperty().bind(SyncProperties.sync(domicileAddress.cellPhoneNumberProperty()));
		secondPatientEmailLbl.textProperty().bind(SyncProperties.sync(domicileAddress.emailProperty()));

		secondPatientDomicileCountryLbl.textProperty().bind(SyncProperties.sync(domicileAddress.countryProperty()));
		secondPatientDomicileZipCityLbl.textProperty().bind(new StringBinding() {

			{
				this.bind(SyncProperties.sync(domicileAddress.zipCityProperty()));
			}

			@Override
			protected String computeValue() {
				return (domicileAddress.getZipCity() != null) ? domicileAddress.getZipCity().toString() : "";
			}
		});
		secondPatientDomicileStreetLbl.textProperty().bind(domicileAddress.streetProperty());
		secondPatientDomicileStreetNumberLbl.textProperty().bind(domicileAddress.numberProperty());

		secondPatientResidenceCountryLbl.textProperty().bind(SyncProperties.sync(residenceAddress.countryProperty()));
		secondPatientResidenceZipCityLbl.textProperty().bind(new StringBinding() {

			{
				this.bind(SyncProperties.sync(residenceAddress.zipCityProperty()));
			}

			@Override
			protected String computeValue() {
				return (residenceAddress.getZipCity() != null) ? residenceAddress.getZipCity().toString() : "";
			}
		});
		secondPatientResidenceStreetLbl.textProperty().bind(residenceAddress.streetProperty());
		secondPatientResidenceStreetNumberLbl.textProperty().bind(residenceAddress.numberProperty());
	}

	private void bindSecondPatientAddtionalInformation() {
		// Mirrors bindFirstPatientAddtionalInformation, including joining professions with ", ".
		FXPerson person = this.getSecondPatientModel().getPerson();
		final FXPerson patientPerson = person;
		secondPatientLanguageLbl.textProperty().bind(LookupEntityUtils.buildStringBinder(person.lookupLanguageProperty(), globalContext.getUserLanguage()));
        secondPatientRecordLanguageLbl.textProperty().bind(LookupEntityUtils.buildStringBinder(this.getSecondPatientModel().lookupRecordLanguageProperty(), globalContext.getUserLanguage()));
		secondPatientProfessionLbl.textProperty().bind(new StringBinding() {

			{
				this.bind(SyncProperties.sync(patientPerson.professionsProperty()));
			}

			@Override
			protected String computeValue() {
				if (!patientPerson.getProfessions().isEmpty()) {
					StringBuilder str = new StringBuilder();

					for (FXPersonProfession profession : patientPerson.getProfessions()) {
						str.append(profession.getValue()).append(", ");
					}

					return str.substring(0, str.length() - 2);
				}

				return "";
			}
		});
		secondPatientCivilStatusLbl.textProperty().bind(SyncProperties.sync(person.civilStatusValueProperty()));
		secondPatientNationalityLbl.textProperty().bind(SyncProperties.sync(person.nationalityProperty()));
	}

	private void unbindFirstPatientDetails() {
		// Each unbind stops a label following the old patient; the label keeps its last text until
		// new bindings replace it.
		firstPatientTitleLbl.textProperty().unbind();
		firstPatientLastNameLbl.textProperty().unbind();
		firstPatientFirstNameLbl.textProperty().unbind();
		firstPatientCallNameLbl.textProperty().unbind();

		firstPatientGenderLbl.textProperty().unbind();
		firstPatientBirthDateLbl.textProperty().unbind();
		firstPatientInssLbl.textProperty().unbind();
		firstPatientBirthPlaceLbl.textProperty().unbind();
		firstPatientBirthCountryLbl.textProperty().unbind();
		firstPatientPhoto.imageProperty().unbind();

		firstPatientFaxLbl.textProperty().unbind();
		firstPatientFixedPhoneLbl.textProperty().unbind();
		firstPatientCellPhoneLbl.textProperty().unbind();
		firstPatientEmailLbl.textProperty().unbind();

		firstPatientDomicileCountryLbl.textProperty().unbind();
		firstPatientDomicileZipCityLbl.textProperty().unbind();
		firstPatientDomicileStreetLbl.textProperty().unbind();
		firstPatientDomicileStreetNumberLbl.textProperty().unbind();

		firstPatientResidenceCountryLbl.textProperty().unbind();
		firstPatientResidenceZipCityLbl.textProperty().unbind();
		firstPatientResidenceStreetLbl.textProperty().unbind();
		firstPatientResidenceStreetNumberLbl.textProperty().unbind();

		firstPatientCivilStatusLbl.textProperty().unbind();
		firstPatientLanguageLbl.textProperty().unbind();
        firstPatientRecordLanguageLbl.textProperty().unbind();
		firstPatientNationalityLbl.textProperty().unbind();
		firstPatientProfessionLbl.textProperty().unbind();
	}

	private void unbindSecondPatientDetails() {
		// Releases the second column's bindings before another second patient is shown.
		secondPatientTitleLbl.textProperty().unbind();
		secondPatientLastNameLbl.textProperty().unbind();
		secondPatientFirstNameLbl.textProperty().unbind();
		secondPatientCallNameLbl.textProperty().unbind();

		secondPatientGenderLbl.textProperty().unbind();
		secondPatientBirthDateLbl.textProperty().unbind();
		secondPatientInssLbl.textProperty().unbind();
		secondPatientBirthPlaceLbl.textProperty().unbind();
		secondPatientBirthCountryLbl.textProperty().unbind();
		secondPatientPhoto.imageProperty().unbind();

		secondPatientFaxLbl.textProperty().unbind();
		secondPatientFixedPhoneLbl.textProperty().unbind();
		secondPatientCellPhoneLbl.textProperty().unbind();
		secondPatientEmailLbl.textProperty().unbind();

		secondPatientDomicileCountryLbl.textProperty().unbind();
		secondPatientDomicileZipCityLbl.textProperty().unbind();
		secondPatientDomicileStreetLbl.textProperty().unbind();
		secondPatientDomicileStreetNumberLbl.textProperty().unbind();

		secondPatientResidenceCountryLbl.textProperty().unbind();
		secondPatientResidenceZipCityLbl.textProperty().unbind();
		secondPatientResidenceStreetLbl.textProperty().unbind();
		secondPatientResidenceStreetNumberLbl.textProperty().unbind();

		secondPatientCivilStatusLbl.textProperty().unbind();
		secondPatientLanguageLbl.textProperty().unbind();
        secondPatientRecordLanguageLbl.textProperty().unbind();
		secondPatientNationalityLbl.textProperty().unbind();
		secondPatientProfessionLbl.textProperty().unbind();
	}

	private CheckBox getSelectAllCheckBoxForFirstPatient() {
		// Built once, and visible only while the first patient is shown.
		if (this.selectAllCheckBoxForFirstPatient == null) {
			final CheckBox selectAllCheckBox = new CheckBox();
			selectAllCheckBox.setId("selectAllForFirstPatient");

			selectAllCheckBox.visibleProperty().bind(this.firstPatientVisible);
			selectAllCheckBox.selectedProperty().addListener(new ChangeListener<>() {

				@Override
				public void changed(ObservableValue<? extends Boolean> value, Boolean oldValue, Boolean selected) {
					// Only selection acts: the first patient's enabled buttons are selected and
					// the other box is cleared, while unchecking selects nothing and changes no
					// buttons.
					if (selected) {
						toggleFirstPatientDetails(true);
						getSelectAllCheckBoxForSecondPatient().setSelected(false);
						// Selecting radio buttons can clear a select-all box through the listener
						// in buildRadioButton, so the box is set again to end up selected.
						selectAllCheckBox.setSelected(true);
					}
				}
			});
			this.selectAllCheckBoxForFirstPatient = selectAllCheckBox;
		}
		return this.selectAllCheckBoxForFirstPatient;
	}

	private CheckBox getSelectAllCheckBoxForSecondPatient() {
		// Built once, and visible only while the second patient is shown.
		if (this.selectAllCheckBoxForSecondPatient == null) {
			final CheckBox selectAllCheckBox = new CheckBox();
			selectAllCheckBox.setId("selectAllForSecondPatient");

			selectAllCheckBox.visibleProperty().bind(this.secondPatientVisible);
			selectAllCheckBox.selectedProperty().addListener(new ChangeListener<>() {

				@Override
				public void changed(ObservableValue<? extends Boolean> value, Boolean oldValue, Boolean selected) {
					// Mirrors the first patient's box: the second patient's enabled buttons are
					// selected and the first box is cleared.
					if (selected) {
						toggleSecondPatientDetails(true);
						getSelectAllCheckBoxForFirstPatient().setSelected(false);
						selectAllCheckBox.setSelected(true);
					}
				}
			});
			this.selectAllCheckBoxForSecondPatient = selectAllCheckBox;
		}
		return this.selectAllCheckBoxForSecondPatient;
	}


	private Label getSelectAllTxtLbl() {
		// Captions are created on first use and, like the other column-0 captions, are tied to the
		// first patient's visibility.
		if (this.selectAllTxtLbl == null) {
			Label selectAllFirstPatientTxtLbl = this.buildKeyLabel("Mergepatients.selectall");
			selectAllFirstPatientTxtLbl.visibleProperty().bind(this.firstPatientVisible);
			this.selectAllTxtLbl = selectAllFirstPatientTxtLbl;
		}
		return this.selectAllTxtLbl;
	}

	private Label getTitleTxtLbl() {
		// Each caption getter builds its label once from a message key with a trailing colon and
		// caches it in its field.
		if (this.titleTxtLbl == null) {
			Label titleTxtLbl = this.buildKeyLabel("patientDetailsView.title");
			titleTxtLbl.visibleProperty().bind(this.firstPatientVisible);
			this.titleTxtLbl = titleTxtLbl;
		}
		return this.titleTxtLbl;
	}

	private Label getLastNameTxtLbl() {
		if (this.lastNameTxtLbl == null) {
			Label lastNameTxtLbl = this.buildKeyLabel("patientDetailsView.lastName");
			lastNameTxtLbl.visibleProperty().bind(this.firstPatientVisible);
			this.lastNameTxtLbl = lastNameTxtLbl;
		}
		return this.lastNameTxtLbl;
	}

	private Label getFirstNameTxtLbl() {
		if (this.firstNameTxtLbl == null) {
			Label firstNameTxtLbl = this.buildKeyLabel("patientDetailsView.firstName");
			firstNameTxtLbl.visibleProperty().bind(this.firstPatientVisible);
			this.firstNameTxtLbl = firstNameTxtLbl;
		}
		return this.firstNameTxtLbl;
	}

	private Label getCallNameTxtLbl() {
		if (this.callNameTxtLbl == null) {
			Label callNameTxtLbl = this.buildKeyLabel("patientDetailsView.callName");
			callNameTxtLbl.visibleProperty().bind(this.firstPatientVisible);
			this.callNameTxtLbl = callNameTxtLbl;
		}
		return this.callNameTxtLbl;
	}

	private Label getPictureTxtLbl() {
		if (this.pictureTxtLbl == null) {
			// This caption uses a key from the merge-patient messages rather than the
			// patient-details ones.
			Label pictureTxtLbl = this.buildKeyLabel("Mergepatient.message.picture");
			pictureTxtLbl.visibleProperty().bind(this.firstPatientVisible);
			this.pictureTxtLbl = pictureTxtLbl;
		}
		return this.pictureTxtLbl;
	}

	private Label getGenderTxtLbl() {
		if (this.genderTxtLbl == null) {
			Label genderTxtLbl = this.buildKeyLabel("patientDetailsView.gender");
			genderTxtLbl.visibleProperty().bind(this.firstPatientVisible);
			this.genderTxtLbl = genderTxtLbl;
		}
		return this.genderTxtLbl;
	}

	private Label getPersonalInfoTxtLbl() {
		if (this.personalInfoTxtLbl == null) {
			Label personalInfoTxtLbl = this.buildKeyLabel("patientDetailsView.title.personalInfo");
			personalInfoTxtLbl.visibleProperty().bind(this.firstPatientVisible);
			this.personalInfoTxtLbl = personalInfoTxtLbl;
		}
		return this.personalInfoTxtLbl;
	}

	private Label getBirthDateTxtLbl() {
		if (this.birthDateTxtLbl == null) {
			Label birthDateTxtLbl = this.buildKeyLabel("patientDetailsView.birthDate");
			birthDateTxtLbl.visibleProperty().bind(this.firstPatientVisible);
			this.birthDateTxtLbl = birthDateTxtLbl;
		}
		return this.birthDateTxtLbl;
	}

	private Label getBirthCountryTxtLbl() {
		if (this.birthCountryTxtLbl == null) {
			Label birthCountryTxtLbl = this.buildKeyLabel("patientDetailsView.BirthCountry");
			birthCountryTxtLbl.visibleProperty().bind(this.firstPatientVisible);
			this.birthCountryTxtLbl = birthCountryTxtLbl;
		}
		return this.birthCountryTxtLbl;
	}

	private Label getBirthPlaceTxtLbl() {
		if (this.birthPlaceTxtLbl == null) {
			Label birthPlaceTxtLbl = this.buildKeyLabel("patientDetailsView.birthPlace");
			birthPlaceTxtLbl.visibleProperty().bind(this.firstPatientVisible);
			this.birthPlaceTxtLbl = birthPlaceTxtLbl;
		}
		return this.birthPlaceTxtLbl;
	}

	private Label getInssTxtLbl() {
		if (this.inssTxtLbl == null) {
			Label inssTxtLbl = this.buildKeyLabel("patientDetailsView.inss");
			inssTxtLbl.visibleProperty().bind(this.firstPatientVisible);
			this.inssTxtLbl = inssTxtLbl;
		}
		return this.inssTxtLbl;
	}

	private Label getSisCardNumberTxtLbl() {
		if (this.sisCardNumberTxtLbl == null) {
			Label sisCardNumberTxtLbl = this.buildKeyLabel("patientDetailsView.sisCardNumber");
			sisCardNumberTxtLbl.visibleProperty().bind(this.firstPatientVisible);
			this.sisCardNumberTxtLbl = sisCardNumberTxtLbl;
		}
		return this.sisCardNumberTxtLbl;
	}

	private Label getPatientRecordIdTxtLbl() {
		if (this.patientRecordIdTxtLbl == null) {
			Label patientRecordIdTxtLbl = this.buildKeyLabel("patientdetails.record.number");
			patientRecordIdTxtLbl.visibleProperty().bind(this.firstPatientVisible);
			this.patientRecordIdTxtLbl = patientRecordIdTxtLbl;
		}
		return this.patientRecordIdTxtLbl;
	}

	private Label getFixedPhoneTxtLbl() {
		if (this.fixedPhoneTxtLbl == null) {
			Label fixedPhoneTxtLbl = this.buildKeyLabel("patientDetailsView.fixedNumber");
			fixedPhoneTxtLbl.visibleProperty().bind(this.firstPatientVisible);
			this.fixedPhoneTxtLbl = fixedPhoneTxtLbl;
		}
		return this.fixedPhoneTxtLbl;
	}

	private Label getFaxTxtLbl() {
		if (this.faxTxtLbl == null) {
			Label faxTxtLbl = this.buildKeyLabel("patientDetailsView.faxNumber");
			faxTxtLbl.visibleProperty().bind(this.firstPatientVisible);
			this.faxTxtLbl = faxTxtLbl;
		}
		return this.faxTxtLbl;
	}

	private Label getCellPhoneTxtLbl() {
		if (this.cellPhoneTxtLbl == null) {
			Label cellPhoneTxtLbl = this.buildKeyLabel("patientDetailsView.cellphoneNumber");
			cellPhoneTxtLbl.visibleProperty().bind(this.firstPatientVisible);
			this.cellPhoneTxtLbl = cellPhoneTxtLbl;
		}
		return this.cellPhoneTxtLbl;
	}

	private Label getEmailTxtLbl() {
		if (this.emailTxtLbl == null) {
			Label emailTxtLbl = this.buildKeyLabel("patientDetailsView.email");
			emailTxtLbl.visibleProperty().bind(this.firstPatientVisible);
			this.emailTxtLbl = emailTxtLbl;
		}
		return this.emailTxtLbl;
	}

	private Label getContactInfoTxtLbl() {
		if (this.contactInfoTxtLbl == null) {
			Label contactInfoTxtLbl = this.buildKeyLabel("patientDetailsView.title.contactInfo");
			contactInfoTxtLbl.visibleProperty().bind(this.firstPatientVisible);
			this.contactInfoTxtLbl = contactInfoTxtLbl;
		}
		return this.contactInfoTxtLbl;
	}

	private Label getDomicileZipCityTxtLbl() {
		// Domicile and residence captions share a message key but need separate Label instances,
		// because a JavaFX node can have only one parent and both appear in the grid.
		if (this.domicileZipCityTxtLbl == null) {
			Label zipCityTxtLbl = this.buildKeyLabel("patientDetailsView.City");
			zipCityTxtLbl.visibleProperty().bind(this.firstPatientVisible);
			this.domicileZipCityTxtLbl = zipCityTxtLbl;
		}
		return this.domicileZipCityTxtLbl;
	}

	private Label getResidenceZipCityTxtLbl() {
		if (this.residenceZipCityTxtLbl == null) {
			Label zipCityTxtLbl = this.buildKeyLabel("patientDetailsView.City");
			zipCityTxtLbl.visibleProperty().bind(this.firstPatientVisible);
			this.residenceZipCityTxtLbl = zipCityTxtLbl;
		}
		return this.residenceZipCityTxtLbl;
	}

	private Label getDomicileStreetTxtLbl() {
		if (this.domicileStreetTxtLbl == null) {
			Label streetTxtLbl = this.buildKeyLabel("patientDetailsView.Street");
			streetTxtLbl.visibleProperty().bind(this.firstPatientVisible);
			this.domicileStreetTxtLbl = streetTxtLbl;
		}
		return this.domicileStreetTxtLbl;
	}

	private Label getResidenceStreetTxtLbl() {
		if (this.residenceStreetTxtLbl == null) {
			Label streetTxtLbl = this.buildKeyLabel("patientDetailsView.Street");
			streetTxtLbl.visibleProperty().bind(this.firstPatientVisible);
			this.residenceStreetTxtLbl = streetTxtLbl;
		}
		return this.residenceStreetTxtLbl;
	}

	private Label getDomicileStreetNumberTxtLbl() {
		if (this.domicileStreetNumberTxtLbl == null) {
			Label streetNumberTxtLbl = this.buildKeyLabel("patientDetailsView.StreetNumber");
			streetNumberTxtLbl.visibleProperty().bind(this.firstPatientVisible);
			this.domicileStreetNumberTxtLbl = streetNumberTxtLbl;
		}
		return this.domicileStreetNumberTxtLbl;
	}

	private Label getResidenceStreetNumberTxtLbl() {
		if (this.residenceStreetNumberTxtLbl == null) {
			Label streetNumberTxtLbl = this.buildKeyLabel("patientDetailsView.StreetNumber");
			streetNumberTxtLbl.visibleProperty().bind(this.firstPatientVisible);
			this.residenceStreetNumberTxtLbl = streetNumberTxtLbl;
		}
		return this.residenceStreetNumberTxtLbl;
	}

	private Label getAddressTxtLbl() {
		if (this.addressTxtLbl == null) {
			Label addressTxtLbl = this.buildKeyLabel("patientDetailsView.title.addressInfo");
			addressTxtLbl.visibleProperty().bind(this.firstPatientVisible);
			this.addressTxtLbl = addressTxtLbl;
		}
		return this.addressTxtLbl;
	}

	private Label getDomicileCountryTxtLbl() {
		// Same key as the residence country caption, built as a second label so both rows can show
		// it.
		if (this.domicileCountryTxtLbl == null) {
			Label countryTxtLbl = this.buildKeyLabel("patientDetailsView.Country");
			countryTxtLbl.visibleProperty().bind(this.firstPatientVisible);
			this.domicileCountryTxtLbl = countryTxtLbl;
		}
		return this.domicileCountryTxtLbl;
	}

	private Label getResidenceCountryTxtLbl() {
		if (this.residenceCountryTxtLbl == null) {
			Label residenceCountryTxtLbl = this.buildKeyLabel("patientDetailsView.Country");
			residenceCountryTxtLbl.visibleProperty().bind(this.firstPatientVisible);
			this.residenceCountryTxtLbl = residenceCountryTxtLbl;
		}
		return this.residenceCountryTxtLbl;
	}

	private Label getCivilStatusTxtLbl() {
		if (this.civilStatusTxtLbl == null) {
			Label civilStatusTxtLbl = this.buildKeyLabel("patientDetailsView.civilStatus");
			civilStatusTxtLbl.visibleProperty().bind(this.firstPatientVisible);
			this.civilStatusTxtLbl = civilStatusTxtLbl;
		}
		return this.civilStatusTxtLbl;
	}

	private Label getLanguageTxtLbl() {
		if (this.languageTxtLbl == null) {
			Label languageTxtLbl = this.buildKeyLabel("patientDetailsView.language");
			languageTxtLbl.visibleProperty().bind(this.firstPatientVisible);
			this.languageTxtLbl = languageTxtLbl;
		}
		return this.languageTxtLbl;
	}

	private Label getRecordLanguageTxtLbl() {
		if (this.recordLanguageTxtLbl == null) {
			Label languageTxtLbl = this.buildKeyLabel("patientDetailsView.recordLanguage");
			languageTxtLbl.visibleProperty().bind(this.firstPatientVisible);
			this.recordLanguageTxtLbl = languageTxtLbl;
		}
		return this.recordLanguageTxtLbl;
	}

	private Label getNationalityTxtLbl() {
		if (this.nationalityTxtLbl == null) {
			Label nationalityTxtLbl = this.buildKeyLabel("patientDetailsView.Nationality");
			nationalityTxtLbl.visibleProperty().bind(this.firstPatientVisible);
			this.nationalityTxtLbl = nationalityTxtLbl;
		}
		return this.nationalityTxtLbl;
	}

	private Label getProfessionTxtLbl() {
		if (this.professionTxtLbl == null) {
			Label professionTxtLbl = this.buildKeyLabel("patientDetailsView.Profession");
			professionTxtLbl.visibleProperty().bind(this.firstPatientVisible);
			this.professionTxtLbl = professionTxtLbl;
		}
		return this.professionTxtLbl;
	}

	private Label getAdditionalInfoTxtLbl() {
		if (this.additionalInfoTxtLbl == null) {
			Label additionalInfoTxtLbl = this.buildKeyLabel("patientDetailsView.title.additionalInfo");
			additionalInfoTxtLbl.visibleProperty().bind(this.firstPatientVisible);
			this.additionalInfoTxtLbl = additionalInfoTxtLbl;
		}
		return this.additionalInfoTxtLbl;
	}

	private Label buildKeyLabel(final String messagesKey) {
		// Every caption gets a colon appended to the translated text.
		return new Label(I18NUtility.getMessage(messagesKey) + ":");
	}

	private Button getMergeButton() {
		// Starts disabled and is enabled when the second patient is shown or through
		// setMergeDisabled; clicking asks listeners to merge.
		if (this.mergeButton == null) {
			this.mergeButton = new Button();
			this.mergeButton.setText(I18NUtility.getMessage("tab.title.mergepatients"));
			this.mergeButton.setDisable(true);
			this.mergeButton.setOnAction(event -> {
				for (MergePatientsViewListener listener : listeners) {
					listener.onMergePatients();
				}
			});
			this.mergeButton.getStyleClass().add("emr-button");
		}
		return this.mergeButton;
	}

	private Label getMergeSuccessMsgLabel() {
		// Built hidden; showMergeSuccessMessage reveals it and resetPatientDetails hides it again.
		if (mergeSuccessMsgLabel == null) {
			final Label label = new Label(I18NUtility.getMessage("Mergepatients.message.succesfull"));
			label.setVisible(false);
			this.mergeSuccessMsgLabel = label;
		}

		return this.mergeSuccessMsgLabel;
	}

	private ImageView buildPersonImageView(final SimpleBooleanProperty visible) {
		// Starts with the placeholder image and follows the given patient visibility flag.
		ImageView imageView = new ImageView();
		imageView.setImage(buildPersonImage());
		imageView.visibleProperty().bind(visible);
		return imageView;
	}

	private Image buildPersonImage() {
		// The placeholder is scaled to 5.25 em wide with its aspect ratio kept; a new Image is
		// loaded on every call.
		return new Image(FXTools.getResource("/images/person.png"), FXTools.scaleEmsToScreen(5.25), 0, true, true);
	}

}
