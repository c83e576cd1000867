package be.seldetor.emr.client.view.javafx;

import static be.seldetor.javafx.util.FXConstants.*;

import be.seldetor.emr.client.di.Context;
import be.seldetor.emr.client.utils.DateMaskStringConverter;
import be.seldetor.emr.client.utils.FXPeriodUtility;
import be.seldetor.emr.client.utils.maskeddate.MaskedDate;
import be.seldetor.emr.client.view.AbsenceCertificateDetailsPaneListener;
import be.seldetor.emr.client.view.Root;
import be.seldetor.emr.client.view.javafx.absencecertificate.FXReasonPane;
import be.seldetor.emr.common.enums.DateMaskEnum;
import be.seldetor.emr.common.enums.Gender;
import be.seldetor.emr.common.enums.Language;
import be.seldetor.emr.common.enums.medical.ConfidentialityType;
import be.seldetor.emr.common.enums.medical.SickLeaveDayPart;
import be.seldetor.emr.common.enums.medical.SickLeaveInhibitionType;
import be.seldetor.emr.common.enums.medical.SickLeavePeriodType;
import be.seldetor.emr.common.utils.DateTimeUtils;
import be.seldetor.emr.common.utils.I18NUtility;
import be.seldetor.emr.dto.javafx.FXAddress;
import be.seldetor.emr.dto.javafx.FXEpisode;
import be.seldetor.emr.dto.javafx.FXHealthApproach;
import be.seldetor.emr.dto.javafx.FXInstitution;
import be.seldetor.emr.dto.javafx.FXPeriod;
import be.seldetor.emr.dto.javafx.FXPerson;
import be.seldetor.emr.dto.javafx.FXPersonProfession;
import be.seldetor.emr.dto.javafx.FXPregnancy;
import be.seldetor.emr.dto.javafx.FXSickLeave;
import be.seldetor.emr.dto.javafx.FXSickLeaveInhibitionEntry;
import be.seldetor.javafx.beans.property.SyncProperties;
import be.seldetor.javafx.controls.PermanentTooltipButton;
import be.seldetor.javafx.controls.PermanentTooltipLabel;
import be.seldetor.javafx.controls.TransparentButton;
import be.seldetor.javafx.controls.calendar.FXCalendar;
import be.seldetor.javafx.controls.number.IntegerNumberSpinner;
import be.seldetor.javafx.controls.number.NumberSpinner;
import be.seldetor.javafx.util.AutoFocusChangeListener;
import be.seldetor.javafx.util.FXTools;
import be.seldetor.javafx.util.FormFieldContainerHelper;
import be.seldetor.javafx.validation.FormValidator;
import be.seldetor.javafx.validation.ValidationMessageTarget;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;

import javafx.beans.InvalidationListener;
import javafx.beans.binding.BooleanBinding;
import javafx.beans.binding.ObjectBinding;
import javafx.beans.binding.StringBinding;
import javafx.beans.property.BooleanProperty;
import javafx.beans.property.ListProperty;
import javafx.beans.property.SimpleBooleanProperty;
import javafx.beans.property.SimpleListProperty;
import javafx.beans.value.ChangeListener;
import javafx.beans.value.ObservableValue;
import javafx.collections.FXCollections;
import javafx.collections.MapChangeListener;
import javafx.geometry.HPos;
import javafx.geometry.Insets;
import javafx.geometry.Orientation;
import javafx.geometry.Pos;
import javafx.scene.Cursor;
import javafx.scene.Node;
import javafx.scene.control.Button;
import javafx.scene.control.CheckBox;
import javafx.scene.control.ComboBox;
import javafx.scene.control.Label;
import javafx.scene.control.Labeled;
import javafx.scene.control.RadioButton;
import javafx.scene.control.ScrollPane;
import javafx.scene.control.TextArea;
import javafx.scene.control.TextField;
import javafx.scene.control.Toggle;
import javafx.scene.control.ToggleGroup;
import javafx.scene.control.Tooltip;
import javafx.scene.layout.ColumnConstraints;
import javafx.scene.layout.FlowPane;
import javafx.scene.layout.GridPane;
import javafx.scene.layout.HBox;
import javafx.scene.layout.Priority;
import javafx.scene.layout.StackPane;
import javafx.scene.layout.VBox;
import javafx.stage.Stage;
import javafx.util.StringConverter;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.lang.StringUtils;

public class FXAbsenceCertificateDetailsPane extends ScrollPane {
	/**
	 * Fixes the top-to-bottom, column-by-column order of checkboxes in the inhibition pane. Only
	 * types listed here are placed in that pane. A checkbox for any other VALUES entry can still
	 * be created and bound by the loops over VALUES, but it is never added to the layout.
	 */
	private static final List<SickLeaveInhibitionType> ORDERED = List.of(SickLeaveInhibitionType.SWIM, SickLeaveInhibitionType.WORK,
			SickLeaveInhibitionType.FOLLOW_LESSONS, SickLeaveInhibitionType.SCHOOLSPORTS, SickLeaveInhibitionType.SPORT, SickLeaveInhibitionType.TRAVEL,
			SickLeaveInhibitionType.VOTE, SickLeaveInhibitionType.DAYCARE, SickLeaveInhibitionType.HEAVYPHYSICALACTIVITY, SickLeaveInhibitionType.OTHER);

	/**
	 * Supplies the user language for calendar locales, the GP check that decides whether the
	 * digital-signature row exists, and the digital signature whose error message feeds the
	 * warning tooltip.
	 */
	protected final Context context;

	/**
	 * The owning stage; its scene is handed to the auto-focus listener the first time that
	 * listener is requested, which happens while the form is being built.
	 */
	protected final Stage root;
	/**
	 * Every callback in this class loops over this list in registration order; duplicates are not
	 * filtered, so a listener added twice is notified twice.
	 */
	private final List<AbsenceCertificateDetailsPaneListener> listeners = new ArrayList<AbsenceCertificateDetailsPaneListener>();
	/**
	 * Attached to the value of both range calendars in bindProperties and detached in
	 * unbindProperties. A change to either end of the range therefore notifies listeners only
	 * while a model is bound. Changes to the single-day calendar are not reported here.
	 */
	final ChangeListener<Date> periodChangeListener = (observable, oldValue, newValue) -> listeners.forEach(l -> {
		l.onSickLeavePeriodChanged();
	});
	/**
	 * Gets the default bundle in the constructor; setModel swaps in the bundle of the model's
	 * language before registering the date fields.
	 */
	private final FormValidator<FXSickLeave> formValidator;

	/**
	 * Raised by formChangeListener, by the inhibition checkbox listeners and by the
	 * confidentiality listener. setModel clears it as its last step, so values copied in by
	 * binding do not count as user edits.
	 */
	private final BooleanProperty dirty = new SimpleBooleanProperty();

	/** Whether the form is opened from the contact screen rather than from the medical screen */
	private final SimpleBooleanProperty isFromContactScreenProperty = new SimpleBooleanProperty();

	/**
	 * Together with isFromContactScreenProperty, decides whether the link row is visible. The row
	 * is shown only when both flags are false.
	 */
	private final SimpleBooleanProperty hideLinkApproachesProperty = new SimpleBooleanProperty();

	/**
	 * Lazily filled cache holding one checkbox per inhibition type, so that the pane, validation
	 * and bind/unbind all work on the same instances.
	 */
	private final Map<SickLeaveInhibitionType, CheckBox> typedInhibitionBoxes = new HashMap<>();
	/**
	 * Maps each radio button in the list of previous certificates to its certificate. The trailing
	 * button for "no previous certificate" maps to null, and the listener treats null as no
	 * selection.
	 */
	private final Map<RadioButton, FXSickLeave> otherSickleaves = new HashMap<>();
	private final FormFieldContainerHelper formFieldContainerHelper = new FormFieldContainerHelper();
	/**
	 * Built during field initialisation with the default resource bundle, so its tooltip text does
	 * not follow the model's language. It stays hidden until validateCheckBoxGroups fails.
	 */
	private final Label inhibitionErrorLabel = buildErrorLabel("documents.absencecertificate.mandatory.kind");
	/**
	 * Groups the first, extension and relapse buttons. Its selection drives
	 * periodTypeChangeListener and marks the form dirty.
	 */
	private final ToggleGroup periodGroup = new ToggleGroup();
	/**
	 * Groups the may and may-not buttons for leaving home. Its change listener writes the choice
	 * straight into the model.
	 */
	private final ToggleGroup leaveHomeGroup = new ToggleGroup();
	/**
	 * Switches between a date range and a single day. setModel clears its selection before binding
	 * the next model.
	 */
	private final ToggleGroup dateGroup = new ToggleGroup();
	/**
	 * Holds the radio buttons built by setSickLeavesVBox. Its old toggles are removed on every
	 * rebuild, so only the current rows take part in selection.
	 */
	private final ToggleGroup otherPeriodGroups = new ToggleGroup();
	/**
	 * Bound by the profession label's binding. Replacing the list through setProfessions
	 * recomputes that label.
	 */
	private final SimpleListProperty<FXPersonProfession> professionListProperty = new SimpleListProperty<FXPersonProfession>(this, "professionListProperty");

	/**
	 * Caches one listener instance per inhibition type. A new lambda would not equal the one that
	 * was added, so removeListener in unbindProperties could not detach it without this cache.
	 */
	private final Map<SickLeaveInhibitionType, ChangeListener<? super Boolean>> typedInhibitionListeners = new HashMap<>();

	/**
	 * One shared listener, attached to text fields, calendars, combo boxes, toggle groups and the
	 * health-approach map; any invalidation marks the form dirty.
	 */
	private final InvalidationListener formChangeListener = (observable) -> {
		this.setDirty(true);
	};
	/**
	 * Assigned in the constructor; attached to periodGroup only between bindProperties and
	 * unbindProperties.
	 */
	private final ChangeListener<Toggle> periodTypeChangeListener;
	/**
	 * Forwards the whole current health-approach list on every map change, not just the changed
	 * entry.
	 */
	private final MapChangeListener<FXHealthApproachComponent.LinkHealthApproachLine, FXHealthApproach> linkedHealthApproachChangeListener;

	private FXSickLeave model;
	/**
	 * Reports the chosen previous certificate only when the bound model is not of period type
	 * FIRST. The "no previous" row, a FIRST model or a missing model all report null to the
	 * listeners.
	 */
	private final ChangeListener<Toggle> oldSickLeaveChangeListener = (observable, oldValue, newValue) -> {
		FXSickLeave sickLeave = otherSickleaves.get(newValue);
		if (sickLeave != null && this.getModel() != null && this.getModel().getPeriodType() != SickLeavePeriodType.FIRST) {
			listeners.forEach(l -> l.onOldSickLeaveSelected(sickLeave));
		} else {
			listeners.forEach(l -> l.onOldSickLeaveSelected(null));
		}
	};
	/**
	 * Stay periods supplied from outside. Each feeds its summary label, its add/edit button
	 * visibility and getSelectedPeriods; any of them may be null.
	 */
	private FXPeriod residencePeriod;
	private FXPeriod institutionPeriod;
	private FXPeriod foreignPeriod;
	private FXSickLeaveInhibitionEntry otherInhibitionEntry;
	private FXCalendar fromDate;
	private FXCalendar toDate;

	private FXCalendar onDate;

	private FXCalendar date;
	private FlowPane inhibitionPane;
	private FXReasonPane reasonPane;
	private Label undersigned;
	private Label from;
	private Label on;

	private Label toAndIncluding;
	private Label dueTo;
	private Label thePatient;
	private Label leaveHomeLabel;
	private Label dateLabel;
	private Label period;
	private Label confidentialityLabel;
	private Label linkLabel;

	private Label inabilityPercentage;
	private Label extraInformation;
	private Label otherPeriodFromTo;
	private Label otherPeriodType;
	private NumberSpinner<Integer> inabilityField;
	private TextArea extraInformationTextArea;
	private HBox fromTodurationPane;
	private HBox leaveHome;
	private HBox periodPane;
	private HBox datePane;

	private HBox digitalSignaturePane;
	private HBox onDurationPane;
	private HBox inabilityPercentagePane;
	private VBox pastSickLeavesPane;
	private VBox firstPeriodPane;
	private VBox otherPeriodsPane;
	private VBox periodVBox;
	private StackPane periodsStackPane;
	private TextField otherInhibitionText;

	private RadioButton mayRadioButton;
	private RadioButton mayNotRadioButton;
	private RadioButton firstRadioButton;
	private RadioButton extensionRadioButton;
	private RadioButton relapseRadioButton;
	private RadioButton fromToDateButton;

	private RadioButton onDateButton;
	private ComboBox<ConfidentialityType> confidentialityComboBox;
	private ComboBox<SickLeaveDayPart> dayPartComboBox;
	private HBox linkHBox;
	/**
	 * Each listener combines its own new value with the current value of the other flag. The link
	 * row therefore shows only when neither "hide links" nor "opened from contact screen" is set.
	 */
	private final ChangeListener<Boolean> hideLinkApproachesChangeListener = (observable, oldValue, newValue) -> this.getLinkHBox().setVisible(!newValue && !isFromContactScreen());
	private final ChangeListener<Boolean> fromContactScreenFlagChangeListener = (observable, oldValue, newValue) -> this.getLinkHBox().setVisible(!newValue && !this.getHideLinkApproaches());

	private HBox confidentialityHBox;
	private FXHealthApproachComponent healthApproachComponent;
	private AutoFocusChangeListener autoFocusChangeListener;

	/**
	 * Rebinds the model's dates whenever the user switches between the single-day and the range
	 * option. bindProperties detaches it while it picks the mode itself, so the update never runs
	 * twice.
	 */
	private final ChangeListener<Toggle> selectedChangeListener = (observable, oldValue, newValue) -> {
		FXSickLeave sickLeave = getModel();
		if (newValue == onDateButton) {
			updateOnDateToggleSwitch(sickLeave);
		} else if (newValue == fromToDateButton) {
			updateFromToDateToggleSwitch(sickLeave);
		}
	};
	/**
	 * Built once in VALUES order by getAllInhibitionCheckBoxes and reused by validation and
	 * unbinding.
	 */
	private List<CheckBox> inhibitionCheckBoxes;
	/**
	 * Kept so the confidentiality combo box can be refilled each time it is reset for a model
	 * language.
	 */
	private List<ConfidentialityType> confidentialities = new ArrayList<>();
	private Label professionLabel;
	private VBox otherStayPane;
	private Tooltip periodInfoTooltip;
	private Tooltip digitalSignatureTooltip;
	private Tooltip digitalSignatureErrorTooltip;
	private CheckBox otherStayCheckbox;
	private CheckBox periodStayAddressCheckbox;
	private CheckBox periodStayInstitutionCheckbox;
	private CheckBox periodStayForeignCheckbox;
	private CheckBox digitalSignatureCheckbox;
	private Button addAddressStayBtn;
	private Button addInstitutionStayBtn;
	private Button addForeignStayBtn;
	private TransparentButton editAddressStayBtn;
	private TransparentButton editInstitutionStayBtn;
	private TransparentButton editForeignStayBtn;
	private PermanentTooltipLabel addressStayLabel;
	private PermanentTooltipLabel institutionStayLabel;
	private PermanentTooltipLabel foreignStayLabel;

	/**
	 * The order matters. Context and root must be set before buildAbsenceCertificateForm, because
	 * the calendars read the user language and the first call for the auto-focus listener reads
	 * the stage's scene. The period-type listener is also assigned before the build.
	 */
	public FXAbsenceCertificateDetailsPane(@Root final Stage root, final Context context) {
		formValidator = new FormValidator<>();
		getFormValidator().setResourceBundle(I18NUtility.getResourceBundle());
		getFormValidator().setMessageTarget(ValidationMessageTarget.TOOLTIP);
		this.context = context;
		this.root = root;
		// Only vertical scrolling is used; fitting to width lets the single full-width grid column
		// stretch with the pane.
		setHbarPolicy(ScrollPane.ScrollBarPolicy.NEVER);
		setFitToWidth(true);
		getStyleClass().add("scrollpane-bordered-box");
		// The visibility listeners are attached before the link row is built, so later calls to
		// the two setters take effect at once.
		hideLinkApproachesProperty.addListener(hideLinkApproachesChangeListener);
		isFromContactScreenProperty.addListener(fromContactScreenFlagChangeListener);
		linkedHealthApproachChangeListener = change -> listeners.forEach(l -> l.onLinkHealthApproaches(getHealthApproachComponent().getHealthApproaches()));
		// Ignores deselection events, where newValue is null. Any selected button that is neither
		// first nor extension is reported as RELAPSE.
		periodTypeChangeListener = (observable, oldValue, newValue) -> {
			if (newValue != null && newValue.isSelected()) {
				RadioButton button = (RadioButton) newValue;
				if (button.equals(getFirstRadioButton())) {
					listeners.forEach(l -> l.onOtherPeriodSelected(SickLeavePeriodType.FIRST));
				} else if (button.equals(getExtensionRadioButton())) {
					listeners.forEach(l -> l.onOtherPeriodSelected(SickLeavePeriodType.EXTENSION));
				} else {
					listeners.forEach(l -> l.onOtherPeriodSelected(SickLeavePeriodType.RELAPSE));
				}
			}
		};
		// Creates every control through its lazy getter. After this, those getters return the same
		// instances.
		buildAbsenceCertificateForm();
	}

	/**
	 * Creates the reason pane once and hands it the contact-screen property object itself, so
	 * later changes to the flag reach that pane too. Every change it reports marks this form
	 * dirty.
	 */
	public FXReasonPane getReasonPane() {
		if (reasonPane == null) {
			FXReasonPane absenceCertificateReasonPane = new FXReasonPane(context, isFromContactScreenProperty);
			absenceCertificateReasonPane.addListener(formChangeListener);
			reasonPane = absenceCertificateReasonPane;
		}
		return reasonPane;
	}

	/**
	 * Rebinding replaces the visibility and tooltip bindings, because binding an already bound
	 * JavaFX property drops its previous binding, so only the label text is unbound explicitly.
	 * The new summary binding reads getModel().languageProperty() when it is created, so a model
	 * must already be set.
	 */
	public void setResidencePeriod(final FXPeriod period) {
		if (residencePeriod != null) {
			unbindResidencePeriodProperties();
		}
		this.residencePeriod = period;
		bindResidencePeriodProperties();
	}

	public void setInstitutionPeriod(final FXPeriod period) {
		if (institutionPeriod != null) {
			unbindInstitutionPeriodProperties();
		}
		this.institutionPeriod = period;
		bindInstitutionPeriodProperties();
	}

	public void setForeignPeriod(final FXPeriod period) {
		if (foreignPeriod != null) {
			unbindForeignPeriodProperties();
		}
		this.foreignPeriod = period;
		bindForeignPeriodProperties();
	}

	public boolean isDirty() {
		return dirty.get();
	}

	public void setDirty(final boolean dirty) {
		this.dirty.set(dirty);
	}

	public void resetDirty() {
		setDirty(false);
	}

	public BooleanProperty dirtyProperty() {
		return dirty;
	}

	public FXSickLeave getModel() {
		return model;
	}

	/**
	 * With a null argument, only the old model is released and the dirty flag is cleared. The
	 * validator's bundle is switched to the model's language before the date fields are
	 * registered.
	 */
	public void setModel(final FXSickLeave sickLeave) {
		FXSickLeave oldModel = this.model;
		if (oldModel != null) {
			unbindProperties(oldModel);
			// Clearing the date toggle means bindProperties always sees a fresh selection for the
			// next model.
			dateGroup.selectToggle(null);
			getFormValidator().clear();
			getFormValidator().setAutoValidating(false);
		}
		this.model = sickLeave;
		if (sickLeave != null) {
			// The fields registered here are the range calendars. If the new model has a day part,
			// bindProperties later re-registers dateFrom against the single-day calendar.
			getFormValidator().setResourceBundle(I18NUtility.getBundle(sickLeave.getLanguage()));
			getFormValidator().setModel(sickLeave);
			getFormValidator().registerFormField("dateTo", formFieldContainerHelper.get(getToDate()));
			getFormValidator().registerFormField("dateFrom", formFieldContainerHelper.get(getFromDate()));
			getFormValidator().registerFormField("actionDate", formFieldContainerHelper.get(getDate()));
			getReasonPane().registerFormFields(getFormValidator());
			getReasonPane().setModel(sickLeave);
			bindProperties(sickLeave);
			updateLayout(sickLeave);
		}
		// Runs last because binding copies model values into controls, and their listeners would
		// otherwise leave the form marked dirty.
		setDirty(false);
	}

	public void focusOnNode() {
		getAutoFocusChangeListener().requestFocus();
	}

	public FormValidator<FXSickLeave> getFormValidator() {
		return formValidator;
	}

	/**
	 * Lays the checkboxes out in a vertical flow pane that wraps into columns. The OTHER checkbox
	 * is paired with its free-text field in an HBox, so the text appears beside the box.
	 */
	public FlowPane getInhibitionPane() {
		if (this.inhibitionPane == null) {
			FlowPane flowPane = buildFlowPane(false);
			for (SickLeaveInhibitionType type : ORDERED) {
				CheckBox checkBox = getTypedInhibitionCheckBox(type);
				Node flowPaneChild = checkBox;
				if (SickLeaveInhibitionType.OTHER.equals(type)) {
					TextField otherInhibitionText = getOtherInhibitionText();
					// The free-text field is visible only while OTHER is ticked.
					otherInhibitionText.visibleProperty().bind(checkBox.selectedProperty());
					// When the field is hidden while it carries the error style, that style is
					// removed and the second child of its HBox parent is dropped. This keeps a
					// hidden field from keeping its error state.
					otherInhibitionText.visibleProperty().addListener((ChangeListener<Boolean>) (observable, oldVal, newVal) -> {
						if (!newVal) {
							if (otherInhibitionText.getStyleClass().contains("error")) {
								otherInhibitionText.getStyleClass().remove("error");
								HBox parent = (HBox) otherInhibitionText.getParent();
								parent.getChildren().remove(1);
							}
						}
					});
					HBox hbox = new HBox();
					hbox.setSpacing(PIXELS_5);
					hbox.getChildren().addAll(checkBox, formFieldContainerHelper.get(otherInhibitionText));
					hbox.setMaxHeight(PIXELS_22);
					HBox.setHgrow(checkBox, Priority.ALWAYS);
					flowPaneChild = hbox;
				}
				flowPane.getChildren().add(flowPaneChild);
			}
			this.inhibitionPane = flowPane;
		}
		return this.inhibitionPane;
	}

	/**
	 * The label text is not set here; bindProperties binds it to the translated enum key.
	 */
	public CheckBox getTypedInhibitionCheckBox(final SickLeaveInhibitionType type) {
		if (this.typedInhibitionBoxes.get(type) == null) {
			CheckBox checkBox = buildInhibitionCheckBox();

			// The checkbox is stored before the focus listener is requested.
			// getAutoFocusChangeListener itself asks for the first type's checkbox, and storing it
			// first ends that recursion.
			this.typedInhibitionBoxes.put(type, checkBox);
			checkBox.focusedProperty().addListener(getAutoFocusChangeListener());
		}
		return this.typedInhibitionBoxes.get(type);
	}

	/**
	 * Succeeds when at least one inhibition checkbox, OTHER included, is ticked. On failure the
	 * pane gets the error style and the error label is shown.
	 */
	public boolean validateCheckBoxGroups() {
		return validateCheckBoxGroup(getAllInhibitionCheckBoxes(), getInhibitionPane(), inhibitionErrorLabel);
	}

	/**
	 * Fails only when the single-day option is selected and no day part is chosen; the range
	 * option always passes.
	 */
	public boolean validateDayPart() {
		boolean isValid = true;
		if (getOnDateRadioButton().isSelected() && getDayPartComboBox().getValue() == null) {
			isValid = false;
		}
		// The container's message target is set on every call, before the error is shown or
		// hidden.
		formFieldContainerHelper.get(getDayPartComboBox()).setMessageTarget(ValidationMessageTarget.TOOLTIP);
		FXApplicationUtility.showOrHideValidationError(!isValid, formFieldContainerHelper.get(getDayPartComboBox()), "documents.absencecertificate.mandatory.dayPart");
		return isValid;
	}

	/**
	 * Returns an empty list while the master "other stay" box is unticked. Otherwise a stay is
	 * included only when its sub-box is ticked and its period has been supplied.
	 */
	public List<FXPeriod> getSelectedPeriods() {
		List<FXPeriod> periods = new ArrayList<>();
		if (getOtherStayCheckbox().isSelected()) {
			if (getPeriodStayAddressCheckbox().isSelected() && residencePeriod != null) {
				periods.add(residencePeriod);
			}
			if (getPeriodStayInstitutionCheckbox().isSelected() && institutionPeriod != null) {
				periods.add(institutionPeriod);
			}
			if (getPeriodStayForeignCheckbox().isSelected() && foreignPeriod != null) {
				periods.add(foreignPeriod);
			}
		}
		return periods;
	}

	/**
	 * Created once. Every change to its records map marks the form dirty and pushes the full list
	 * of approaches to the listeners.
	 */
	public FXHealthApproachComponent getHealthApproachComponent() {
		if (this.healthApproachComponent == null) {
			FXHealthApproachComponent healthApproachComponent = new FXHealthApproachComponent();
			healthApproachComponent.getRecordsMap().addListener(this.formChangeListener);
			healthApproachComponent.getRecordsMap().addListener(this.linkedHealthApproachChangeListener);
			healthApproachComponent.setAutoFocusChangeListener(this.getAutoFocusChangeListener());
			this.healthApproachComponent = healthApproachComponent;
		}
		return this.healthApproachComponent;
	}

	/**
	 * @param isFromContactScreen Sets if this pane is used from the contact or from the medical screen
	 */
	public void setIsFromContactScreenProperty(final boolean isFromContactScreen) {
		this.isFromContactScreenProperty.setValue(isFromContactScreen);
	}

	public List<FXHealthApproach> getHealthApproaches() {
		return getHealthApproachComponent().getItemList();
	}

	public void setHealthApproaches(final List<FXHealthApproach> healthApproaches) {
		getHealthApproachComponent().setItemList(healthApproaches);
	}

	public ListProperty<FXHealthApproach> healthApproachesProperty() {
		return getHealthApproachComponent().itemListProperty();
	}

	public List<FXEpisode> getEpisodes() {
		return getHealthApproachComponent().getEpisodes();
	}

	public void setEpisodes(final List<FXEpisode> episodes) {
		getHealthApproachComponent().setEpisodes(episodes);
	}

	public ListProperty<FXEpisode> episodesProperty() {
		return getHealthApproachComponent().episodesProperty();
	}

	public void hideCalendarPopups() {
		getFromDate().hidePopup();
		getDate().hidePopup();
		getToDate().hidePopup();
		getReasonPane().hidePopups();
	}

	public void addListener(final AbsenceCertificateDetailsPaneListener listener) {
		this.listeners.add(listener);
	}

	public void removeListener(final AbsenceCertificateDetailsPaneListener listener) {
		this.listeners.remove(listener);
	}

	/**
	 * Unbinds the old entry and clears the field, so no text from the previous entry survives.
	 * Binding bidirectionally then copies the new entry's value into the field.
	 */
	public void setOtherInhibitionEntry(final FXSickLeaveInhibitionEntry inhibitionEntry) {
		FXSickLeaveInhibitionEntry oldInhibitionEntry = this.otherInhibitionEntry;
		if (oldInhibitionEntry != null) {
			getOtherInhibitionText().textProperty().unbindBidirectional(SyncProperties.sync(oldInhibitionEntry.inhibitionValueProperty()));
			getOtherInhibitionText().clear();
		}
		this.otherInhibitionEntry = inhibitionEntry;
		if (inhibitionEntry != null) {
			getOtherInhibitionText().textProperty().bindBidirectional(SyncProperties.sync(inhibitionEntry.inhibitionValueProperty()));
		}
	}

	/**
	 * Created on first request with the first VALUES checkbox as its starting node and with
	 * whatever scene the stage holds at that moment. This first request happens while the
	 * constructor builds the form.
	 */
	public AutoFocusChangeListener getAutoFocusChangeListener() {
		if (autoFocusChangeListener == null) {
			Node firstInhibitionNode = getTypedInhibitionCheckBox(SickLeaveInhibitionType.VALUES.get(0));
			autoFocusChangeListener = new AutoFocusChangeListener(firstInhibitionNode, root.getScene());
		}
		return autoFocusChangeListener;

	}

	/**
	 * Replaces the component's records and then rebuilds its lines. Both changes go through the
	 * records map, which reaches the dirty flag and the listeners.
	 */
	public void setLinkedHealthApproaches(final Collection<FXHealthApproach> healthApproaches) {
		FXHealthApproachComponent healthApproachComponent = getHealthApproachComponent();
		healthApproachComponent.setRecords(healthApproaches);
		healthApproachComponent.addHealthApproachLines();
	}

	public void setHideLinkApproachesProperty(final boolean hideLinkApproachesProperty) {
		this.hideLinkApproachesProperty.set(hideLinkApproachesProperty);
	}

	/**
	 * reasonPane is referenced directly; it is always set by the time the constructor returns,
	 * because building the form calls getReasonPane.
	 */
	public void setPregnancy(final FXPregnancy pregnancy) {
		this.reasonPane.setPregnancy(pregnancy);
	}

	public SimpleListProperty<FXPersonProfession> professionListPropertyProperty() {
		return this.professionListProperty;
	}

	/**
	 * A null argument empties the property, and the profession label then shows the "unknown"
	 * text. Otherwise the list is wrapped as an observable list.
	 */
	public void setProfessions(final List<FXPersonProfession> professions) {
		this.professionListProperty.set((professions != null) ? FXCollections.observableList(professions) : null);
	}

	protected HBox getLinkHBox() {
		if (this.linkHBox == null) {
			HBox linkHBox = new HBox(PIXELS_10);
			this.linkHBox = linkHBox;
		}
		return this.linkHBox;
	}

	protected Label getConfidentialityLabel() {
		if (confidentialityLabel == null) {
			confidentialityLabel = new Label();
		}
		return confidentialityLabel;
	}

	protected Label getLinkLabel() {
		if (linkLabel == null) {
			linkLabel = new Label();
		}
		return linkLabel;
	}

	protected Tooltip getPeriodInfoTooltip() {
		if (periodInfoTooltip == null) {
			Tooltip tooltip = new Tooltip();
			tooltip.setMaxWidth(PIXELS_450);
			tooltip.setWrapText(true);
			periodInfoTooltip = tooltip;
		}
		return periodInfoTooltip;
	}

	protected Tooltip getDigitalSignatureTooltip() {
		if (digitalSignatureTooltip == null) {
			Tooltip tooltip = new Tooltip();
			tooltip.setMaxWidth(PIXELS_400);
			tooltip.setWrapText(true);
			digitalSignatureTooltip = tooltip;
		}
		return digitalSignatureTooltip;
	}

	protected Tooltip getDigitalSignatureErrorTooltip() {
		if (digitalSignatureErrorTooltip == null) {
			Tooltip tooltip = new Tooltip();
			tooltip.setMaxWidth(PIXELS_400);
			tooltip.setWrapText(true);
			digitalSignatureErrorTooltip = tooltip;
		}
		return digitalSignatureErrorTooltip;
	}

	protected List<ConfidentialityType> getConfidentialities() {
		return confidentialities;
	}

	/**
	 * The list is kept so that resetConfidentialityComboBoxForLanguage can refill the items when a
	 * model is bound.
	 */
	public void setConfidentialities(final List<ConfidentialityType> confidentialities) {
		this.confidentialities = confidentialities;
		getConfidentialityComboBox().getItems().setAll(confidentialities);
	}

	/**
	 * On ticking, the pane's error styling is removed and listeners hear the selected type. On
	 * unticking, they hear the deselected type. Both cases mark the form dirty.
	 */
	private ChangeListener<? super Boolean> getCheckBoxChangeListener(final SickLeaveInhibitionType type) {
		if (!typedInhibitionListeners.containsKey(type)) {
			ChangeListener<? super Boolean> listener = (observable, oldVal, newVal) -> {
				if (newVal) {
					if (getInhibitionPane() != null && getInhibitionPane().getStyleClass().contains("error-text-field")) {
						getInhibitionPane().getStyleClass().remove("error-text-field");
						getInhibitionPane().getStyleClass().add("no-error");
						inhibitionErrorLabel.setVisible(false);
					}
					listeners.forEach(l -> l.onInhibitionCheckBoxSelected(type));
				} else {
					listeners.forEach(l -> l.onInhibitionCheckBoxDeselected(type));
				}
				setDirty(true);
			};
			typedInhibitionListeners.put(type, listener);
		}
		return typedInhibitionListeners.get(type);
	}

	/**
	 * Builds a one-column grid at 100% width and adds the rows top to bottom with a running row
	 * index. The digital-signature row exists only if the context reports a GP or GP in training
	 * when the form is built.
	 */
	private void buildAbsenceCertificateForm() {
		ColumnConstraints allWidthConstraint = new ColumnConstraints();
		allWidthConstraint.setPercentWidth(100);
		allWidthConstraint.setHalignment(HPos.LEFT);

		GridPane pane = new GridPane();
		pane.setPadding(new Insets(PIXELS_10, PIXELS_10, 0d, PIXELS_10));
		pane.setVgap(FXTools.scaleEmsToScreen(1.5));
		pane.getColumnConstraints().add(allWidthConstraint);
		// The row index is incremented after each row, so conditional rows do not leave gaps.
		int i = 0;
		pane.addRow(i++, getUndersigned());

		HBox inhibitionRow = new HBox();
		inhibitionRow.setAlignment(Pos.CENTER_LEFT);
		inhibitionRow.getChildren().addAll(getInhibitionPane(), inhibitionErrorLabel);
		pane.addRow(i++, inhibitionRow);
		pane.addRow(i++, getPeriodPane());
		pane.addRow(i++, getPeriodsStackPane());

		HBox reasonRow = new HBox();
		reasonRow.setAlignment(Pos.CENTER_LEFT);
		reasonRow.getChildren().addAll(getReasonPane());

		VBox reasonVbox = new VBox();
		reasonVbox.setSpacing(PIXELS_5);
		reasonVbox.getChildren().addAll(reasonRow);
		pane.addRow(i++, reasonVbox);

		pane.addRow(i++, getInabilityPercentageHBox());
		pane.addRow(i++, getLeaveHome());
		pane.addRow(i++, getProfessionLabel());
		pane.addRow(i++, getOtherStayPane());

		VBox extraInfoVbox = new VBox();
		extraInfoVbox.setSpacing(PIXELS_5);
		extraInfoVbox.getChildren().addAll(getExtraInformation(), getExtraInformationTextArea());
		pane.addRow(i++, extraInfoVbox);
		pane.addRow(i++, getDatePane());
		// This check runs once, while the form is built; a later change in the context does not
		// add or remove the row.
		if (context.isGPorGPInTraining()) {
			pane.addRow(i++, getDigitalSignaturePane());
		}
		pane.addRow(i++, getConfidentialityHBox());

		/*
		 * Links, only when opening from Medical screen, not from Contacts screen.
		 */
		if (!this.isFromContactScreen()) {
			VBox linkLabelVBox = new VBox();
			linkLabelVBox.setAlignment(Pos.TOP_RIGHT);
			linkLabelVBox.getChildren().add(getLinkLabel());

			pane.add(linkLabelVBox, 0, 10);
			this.getLinkHBox().getChildren().add(linkLabelVBox);
			this.getLinkHBox().getChildren().add(getHealthApproachComponent());
			pane.addRow(i++, this.getLinkHBox());
		}

		this.setContent(pane);
	}

	private Label getProfessionLabel() {
		if (professionLabel == null) {
			professionLabel = new Label();
		}
		return professionLabel;
	}

	/**
	 * Every date calendar gets the user's locale as its starting value (model binding later
	 * overrides it), marks the form dirty on text edits, and feeds focus changes to the auto-focus
	 * listener.
	 */
	@SuppressWarnings("SameParameterValue")
	private FXCalendar buildCalenderField(final double dateTextWidth, final double minHeight, final double maxHeight) {
		FXCalendar date = FXApplicationUtility.buildCalenderField(context.getUserLanguage().getLocale(), dateTextWidth);
		// Pixel sizes are converted to ems by dividing by 12; for example 22 px becomes about 1.83
		// ems before screen scaling.
		date.getTextField().setMinHeight(FXTools.scaleEmsToScreen(minHeight / FXTools.STANDARD_DISPLAY_EM));
		date.getTextField().setMaxHeight(FXTools.scaleEmsToScreen(maxHeight / FXTools.STANDARD_DISPLAY_EM));
		date.getTextField().focusedProperty().addListener(this.getAutoFocusChangeListener());
		date.getTextField().textProperty().addListener(this.formChangeListener);

		return date;
	}

	/**
	 * Binds every control to the model. Listeners that notify callers or raise the dirty flag are
	 * attached after the initial values have been copied in, so loading a model does not look like
	 * user input.
	 */
	private void bindProperties(final FXSickLeave sickLeave) {
		FXPerson person = sickLeave.getPatient().getPerson();
		// Recomputes on any change to first name, last name, INSS or language, and inserts "last
		// first" and the INSS into the translated sentence.
		getUndersigned().textProperty()
				.bind(new StringBinding() {

					{
						bind(SyncProperties.sync(person.firstNameProperty()));
						bind(SyncProperties.sync(person.lastNameProperty()));
						bind(SyncProperties.sync(person.inssProperty()));
						bind(SyncProperties.sync(sickLeave.languageProperty()));
					}

					@Override
					protected String computeValue() {
						return I18NUtility.getMessageForLanguage("documents.absencecertificate.undersigned",
								new String[] { sickLeave.getPatient().getPerson().getLastName() + " " + sickLeave.getPatient()
										.getPerson().getFirstName(), sickLeave.getPatient().getPerson().getInss() },
								sickLeave.getLanguage());
					}
				});

		// Ticks the checkbox for each stored inhibition; the OTHER entry also binds its free text.
		// The checkbox listeners are attached only later, so this ticking notifies nobody.
		List<FXSickLeaveInhibitionEntry> inhibitionEntries = sickLeave.getSickLeaveInhibitionEntries();
		for (FXSickLeaveInhibitionEntry inhibitionEntry : inhibitionEntries) {
			getTypedInhibitionCheckBox(inhibitionEntry.getInhibition()).setSelected(true);
			if (inhibitionEntry.getInhibition() == SickLeaveInhibitionType.OTHER) {
				setOtherInhibitionEntry(inhibitionEntry);
			}
		}
		getDate().valueProperty().bindBidirectional(SyncProperties.sync(sickLeave.actionDateProperty()));
		// Only "may" is bound; "may not" is set to the opposite here, and the "may" button's own
		// listener keeps the two in step afterwards.
		getMayRadioButton().selectedProperty().bindBidirectional(SyncProperties.sync(sickLeave.homeLeaveProperty()));
		getMayNotRadioButton().setSelected(!sickLeave.getHomeLeave());
		getDigitalSignatureCheckbox().selectedProperty().bindBidirectional(SyncProperties.sync(sickLeave.useDigitalSignatureProperty()));

		// A null period type leaves all three buttons unselected. periodTypeChangeListener is
		// attached only after this switch, so the initial selection is not reported.
		if (sickLeave.getPeriodType() != null) {
			switch (sickLeave.getPeriodType()) {
			case FIRST:
				getFirstRadioButton().setSelected(true);
				break;
			case EXTENSION:
				getExtensionRadioButton().setSelected(true);
				break;
			case RELAPSE:
			default:
				getRelapseRadioButton().setSelected(true);
				break;
			}
		}
		// The combo boxes get a converter tied to the model's language now; a later language
		// change on the model does not retranslate their items until the next setModel.
		resetConfidentialityComboBoxForLanguage(sickLeave.getLanguage());
		getConfidentialityComboBox().valueProperty().bindBidirectional(SyncProperties.sync(sickLeave.confidentialityProperty()));
		getInabilityField().valueProperty().bindBidirectional(SyncProperties.sync(sickLeave.inabilityPercentageProperty()));
		getExtraInformationTextArea().textProperty().bindBidirectional(SyncProperties.sync(sickLeave.extraInformationProperty()));
		resetDayPartComboBoxForLanguage(sickLeave.getLanguage());
		getDayPartComboBox().valueProperty().bindBidirectional(SyncProperties.sync(sickLeave.dayPartProperty()));

		// Detaching the mode listener lets the update run exactly once. Otherwise it would run
		// twice, or not at all when the chosen toggle equals the one already selected. A stored
		// day part selects the single-day mode; otherwise the range mode is used.
		dateGroup.selectedToggleProperty().removeListener(this.selectedChangeListener);
		if (sickLeave.getDayPart() != null) {
			dateGroup.selectToggle(getOnDateRadioButton());
			this.updateOnDateToggleSwitch(sickLeave);
		} else {
			dateGroup.selectToggle(getFromToDateRadioButton());
			this.updateFromToDateToggleSwitch(sickLeave);
		}
		dateGroup.selectedToggleProperty().addListener(this.selectedChangeListener);

		// Attached only after the initial selection, so loading a model does not trigger
		// onOtherPeriodSelected.
		periodGroup.selectedToggleProperty().addListener(periodTypeChangeListener);

		// only show this part for period type FIRST
		getFirstPeriodPane().visibleProperty().bind(new BooleanBinding() {

			{
				bind(SyncProperties.sync(model.periodTypeProperty()));
			}

			@Override
			protected boolean computeValue() {
				if (model.getPeriodType() == SickLeavePeriodType.FIRST) {
					return true;
				} else if (model.getPeriodType() == SickLeavePeriodType.EXTENSION) {
					return false;
				}
				return false;
			}
		});
		// This pane is shown for every type other than FIRST, including null, so exactly one of
		// the two stacked panes is visible.
		getOtherPeriodsPane().visibleProperty().bind(new BooleanBinding() {

			{
				bind(SyncProperties.sync(model.periodTypeProperty()));
			}

			@Override
			protected boolean computeValue() {
				return model.getPeriodType() != SickLeavePeriodType.FIRST;
			}
		});

		// Covers every VALUES type, not just the ordered ones: each gets its translated label and
		// its cached change listener.
		for (SickLeaveInhibitionType inhibitionType : SickLeaveInhibitionType.VALUES) {
			addStringLanguageBinding(getTypedInhibitionCheckBox(inhibitionType), inhibitionType, sickLeave);
			getTypedInhibitionCheckBox(inhibitionType).selectedProperty().addListener(getCheckBoxChangeListener(inhibitionType));
		}

		addStringLanguageBinding(getFrom(), "documents.absencecertificate.from", sickLeave);
		addCalendarLanguageBinding(getFromDate(), sickLeave);
		addStringLanguageBinding(getToAndIncluding(), "documents.absencecertificate.toandincluding", sickLeave);
		addStringLanguageBinding(getOn(), "documents.absencecertificate.ondate", sickLeave);
		addCalendarLanguageBinding(getToDate(), sickLeave);
		addStringLanguageBinding(getDueTo(), "documents.absencecertificate.dueto", sickLeave);
		addCalendarLanguageBinding(getOnDate(), sickLeave);
		addStringLanguageBinding(getMayRadioButton(), "documents.absencecertificate.may", sickLeave);
		addStringLanguageBinding(getMayNotRadioButton(), "documents.absencecertificate.maynot", sickLeave);
		addStringLanguageBinding(getFirstRadioButton(), "documents.absencecertificate.first", sickLeave);
		addStringLanguageBinding(getExtensionRadioButton(), "documents.absencecertificate.extension", sickLeave);
		addStringLanguageBinding(getRelapseRadioButton(), "documents.absencecertificate.relapse", sickLeave);
		addStringLanguageBinding(getThePatient(), "documents.absencecertificate.thepatient", sickLeave);
		addStringLanguageBinding(getLeaveHomeLabel(), "documents.absencecertificate.leavehome", sickLeave);
		addStringLanguageBinding(getPeriod(), "documents.absencecertificate.period", sickLeave);
		addStringLanguageBinding(getDateLabel(), "documents.absencecertificate.date", sickLeave);
		addCalendarLanguageBinding(getDate(), sickLeave);
		addStringLanguageBinding(getConfidentialityLabel(), "Medical.FamilyHistory.new.confidentiality", sickLeave);
		addStringLanguageBinding(getLinkLabel(), "risks.new.link", sickLeave);
		addStringLanguageBinding(getExtraInformation(), "documents.absencecertificate.extra", sickLeave);
		addStringLanguageBinding(getInabilityLabel(), "documents.absencecertificate.inapplicability", sickLeave);

		addStringLanguageBinding(getOtherStayCheckbox(), "documents.absencecertificate.periodstay.otherstay", sickLeave);
		addStringLanguageBinding(getPeriodStayAddressCheckbox(), "documents.absencecertificate.periodstay.otherstay.address", sickLeave);
		addStringLanguageBinding(getPeriodStayInstitutionCheckbox(), "documents.absencecertificate.periodstay.otherstay.institution", sickLeave);
		addStringLanguageBinding(getPeriodStayForeignCheckbox(), "documents.absencecertificate.periodstay.otherstay.foreign", sickLeave);
		addStringLanguageBinding(getAddAddressStayBtn(), "documents.absencecertificate.periodstay.otherstay.add", sickLeave);
		addStringLanguageBinding(getAddInstitutionStayBtn(), "documents.absencecertificate.periodstay.otherstay.add", sickLeave);
		addStringLanguageBinding(getAddForeignStayBtn(), "documents.absencecertificate.periodstay.otherstay.add", sickLeave);
		addStringLanguageBinding(getDigitalSignatureCheckbox(), "documents.absencecertificate.digitalsignature.label", sickLeave);
		// The three tooltips recompute only when the model's language changes.
		getPeriodInfoTooltip().textProperty().bind(new StringBinding() {

			{
				bind(SyncProperties.sync(sickLeave.languageProperty()));
			}

			@Override
			protected String computeValue() {
				return I18NUtility.getMessageForLanguage("documents.absencecertificate.periodstay.otherstay.info", sickLeave.getLanguage());
			}
		});
		getDigitalSignatureTooltip().textProperty().bind(new StringBinding() {

			{
				bind(SyncProperties.sync(sickLeave.languageProperty()));
			}

			@Override
			protected String computeValue() {
				return I18NUtility.getMessageForLanguage("documents.absencecertificate.digitalsignature.disclaimer", sickLeave.getLanguage());
			}
		});
		// Depends on the language only as a trigger; the text is the context's digital-signature
		// error message, or empty when there is no signature.
		getDigitalSignatureErrorTooltip().textProperty().bind(new StringBinding() {

			{
				bind(SyncProperties.sync(sickLeave.languageProperty()));
			}

			@Override
			protected String computeValue() {
				return FXAbsenceCertificateDetailsPane.this.context.getDigitalSignature() != null ? FXAbsenceCertificateDetailsPane.this.context.getDigitalSignature().getErrorMessage() : "";
			}
		});

		// Recomputes when the language or the profession list changes. A null or empty list gives
		// the translated "unknown" text.
		getProfessionLabel().textProperty().bind(new StringBinding() {

			{
				bind(SyncProperties.sync(sickLeave.languageProperty()));
				bind(professionListProperty);
			}

			@Override
			protected String computeValue() {
				String label = I18NUtility.getMessageForLanguage("patientDetailsView.Profession", sickLeave.getLanguage()) + ": ";
				if (CollectionUtils.isEmpty(professionListProperty)) {
					return label + I18NUtility.getMessageForLanguage("document.origin.unknown", sickLeave.getLanguage());
				}
				// Professions with code 11 sort first, because the comparator gives them -1 and
				// all others 1. The first non-null value wins. Example: values [null (code 11),
				// "Teacher" (code 11), "Nurse" (code 5)] give "Teacher". If all values are null,
				// the text after the label is empty.
				return label + professionListProperty.stream().sorted(Comparator.comparingInt(personProfession -> Objects.equals(personProfession.getCode(), 11L) ? -1 : 1)).map(profession -> profession.getValue()).filter(Objects::nonNull).findFirst().orElse("");
			}
		});
		// Attached last, after the date bindings above, so the initial date values do not fire
		// onSickLeavePeriodChanged.
		getFromDate().valueProperty().addListener(periodChangeListener);
		getToDate().valueProperty().addListener(periodChangeListener);
	}

	/**
	 * Moves the two shared duration rows into the pane that is shown for the model's period type.
	 * Adding a node to a new parent takes it out of its old one; the contains checks stop a row
	 * from being inserted twice. A null period type leaves the layout unchanged.
	 */
	private void updateLayout(final FXSickLeave sickLeave) {
		if (sickLeave.getPeriodType() != null) {
			switch (sickLeave.getPeriodType()) {
			case FIRST:
				// In the first-period pane the range row goes at index 0 and the single-day row at
				// index 1.
				if (!getFirstPeriodPane().getChildren().contains(getFromToDurationPane())) {
					getFirstPeriodPane().getChildren().add(0, getFromToDurationPane());
				}
				if (!getFirstPeriodPane().getChildren().contains(getOnDurationPane())) {
					getFirstPeriodPane().getChildren().add(1, getOnDurationPane());
				}
				break;
			case EXTENSION:
				// For extension and relapse the rows go at indexes 2 and 3, after the
				// previous-certificate list (0) and the explanatory label (1). The range mode is
				// forced, and because the mode listener is attached by now, that selection rebinds
				// the dates if the mode changes.
				getOtherPeriodType().setText(
						I18NUtility.getMessageForLanguage("documents.absencecertificate.extensionPeriod", model.getLanguage()));
				getOtherPeriodFromTo().setText(
						I18NUtility.getMessageForLanguage("documents.absencecertificate.extensionfromTo", model.getLanguage()));
				dateGroup.selectToggle(getFromToDateRadioButton());
				if (!getOtherPeriodsPane().getChildren().contains(getFromToDurationPane())) {
					getOtherPeriodsPane().getChildren().add(2, getFromToDurationPane());
				}
				if (!getOtherPeriodsPane().getChildren().contains(getOnDurationPane())) {
					getOtherPeriodsPane().getChildren().add(3, getOnDurationPane());
				}
				break;
			case RELAPSE:
				getOtherPeriodType().setText(
						I18NUtility.getMessageForLanguage("documents.absencecertificate.relapsePeriod", model.getLanguage()));
				getOtherPeriodFromTo().setText(
						I18NUtility.getMessageForLanguage("documents.absencecertificate.relapseFromTo", model.getLanguage()));
				dateGroup.selectToggle(getFromToDateRadioButton());
				if (!getOtherPeriodsPane().getChildren().contains(getFromToDurationPane())) {
					getOtherPeriodsPane().getChildren().add(2, getFromToDurationPane());
				}
				if (!getOtherPeriodsPane().getChildren().contains(getOnDurationPane())) {
					getOtherPeriodsPane().getChildren().add(3, getOnDurationPane());
				}
				break;
			// Any enum value added beyond the three handled here fails loudly instead of leaving
			// the layout half built.
			default:
				throw new IllegalStateException(String.format("Period type [%s] unknown", sickLeave.getPeriodType().getName()));
			}
		}
	}

	/**
	 * Relabels the control whenever the model's language changes; unbinding is done with
	 * removeStringLanguageBinding.
	 */
	private void addStringLanguageBinding(final Labeled labeledNode, final String propertyKey, final FXSickLeave sickLeave) {
		labeledNode.textProperty().bind(new StringBinding() {

			{
				bind(SyncProperties.sync(sickLeave.languageProperty()));
			}

			@Override
			protected String computeValue() {
				return I18NUtility.getMessageForLanguage(propertyKey, sickLeave.getLanguage());
			}
		});
	}

	private void removeStringLanguageBinding(final Labeled labeledNode) {
		labeledNode.textProperty().unbind();
	}

	/**
	 * Enum overload used for the inhibition checkboxes, where the enum constant itself is the
	 * message key.
	 */
	private void addStringLanguageBinding(final Labeled labeledNode, final Enum<?> key, final FXSickLeave sickLeave) {
		labeledNode.textProperty().bind(new StringBinding() {

			{
				bind(SyncProperties.sync(sickLeave.languageProperty()));
			}

			@Override
			protected String computeValue() {
				return I18NUtility.getMessageForLanguage(key, sickLeave.getLanguage());
			}
		});
	}

	/**
	 * Keeps the calendar's locale, and so its date display, in step with the model's language.
	 */
	private void addCalendarLanguageBinding(final FXCalendar calendar, final FXSickLeave sickLeave) {
		calendar.localeProperty().bind(new ObjectBinding<Locale>() {

			{
				bind(SyncProperties.sync(sickLeave.languageProperty()));
			}

			@Override
			protected Locale computeValue() {
				return sickLeave.getLanguage().getLocale();
			}
		});
	}

	private void removeCalendarLanguageBinding(final FXCalendar calendar) {
		calendar.localeProperty().unbind();
	}

	/**
	 * Listeners are detached first, so resetting controls for the next model neither notifies the
	 * listeners nor marks the form dirty. The dates are unbound from both the range and the
	 * single-day calendars, because either mode may have been active.
	 */
	private void unbindProperties(final FXSickLeave sickLeave) {
		this.getFromDate().valueProperty().removeListener(periodChangeListener);
		this.getToDate().valueProperty().removeListener(periodChangeListener);
		periodGroup.selectedToggleProperty().removeListener(periodTypeChangeListener);
		getUndersigned().textProperty().unbind();
		setOtherInhibitionEntry(null);
		getReasonPane().unbindProperties(sickLeave);
		// The cached listener instances are removed before the boxes are cleared, so the clearing
		// is silent.
		for (SickLeaveInhibitionType type : SickLeaveInhibitionType.VALUES) {
			CheckBox typeCheckbox = getTypedInhibitionCheckBox(type);
			typeCheckbox.selectedProperty().removeListener(getCheckBoxChangeListener(type));
		}
		for (CheckBox checkBox : getAllInhibitionCheckBoxes()) {
			checkBox.setSelected(false);
		}
		getFromDate().valueProperty().unbindBidirectional(SyncProperties.sync(sickLeave.dateFromProperty()));
		getFromDate().dateFormatProperty().unbindBidirectional(SyncProperties.sync(sickLeave.dateFromMaskProperty()));
		getToDate().valueProperty().unbindBidirectional(SyncProperties.sync(sickLeave.dateToProperty()));
		getToDate().dateFormatProperty().unbindBidirectional(SyncProperties.sync(sickLeave.dateToMaskProperty()));

		getOnDate().valueProperty().unbindBidirectional(SyncProperties.sync(sickLeave.dateFromProperty()));
		getOnDate().dateFormatProperty().unbindBidirectional(SyncProperties.sync(sickLeave.dateFromMaskProperty()));
		getOnDate().valueProperty().unbindBidirectional(SyncProperties.sync(sickLeave.dateToProperty()));
		getOnDate().dateFormatProperty().unbindBidirectional(SyncProperties.sync(sickLeave.dateToMaskProperty()));
		getDate().valueProperty().unbindBidirectional(SyncProperties.sync(sickLeave.actionDateProperty()));
		getDate().dateFormatProperty().unbindBidirectional(SyncProperties.sync(sickLeave.actionDateMaskProperty()));
		getMayRadioButton().selectedProperty().unbindBidirectional(SyncProperties.sync(sickLeave.homeLeaveProperty()));
		getDigitalSignatureCheckbox().selectedProperty().unbindBidirectional(SyncProperties.sync(sickLeave.useDigitalSignatureProperty()));
		getConfidentialityComboBox().valueProperty().unbindBidirectional(SyncProperties.sync(sickLeave.confidentialityProperty()));
		getInabilityField().valueProperty().unbindBidirectional(SyncProperties.sync(sickLeave.inabilityPercentageProperty()));
		getExtraInformationTextArea().textProperty().unbindBidirectional(SyncProperties.sync(sickLeave.extraInformationProperty()));
		getDayPartComboBox().valueProperty().unbindBidirectional(SyncProperties.sync(sickLeave.dayPartProperty()));
		// Frees the two visibility bindings so bindProperties can rebind them against the next
		// model.
		getFirstPeriodPane().visibleProperty().unbind();
		getOtherPeriodsPane().visibleProperty().unbind();

		removeStringLanguageBinding(getFrom());
		removeStringLanguageBinding(getToAndIncluding());
		removeCalendarLanguageBinding(getFromDate());
		removeCalendarLanguageBinding(getToDate());
		removeStringLanguageBinding(getDueTo());
		removeStringLanguageBinding(getMayRadioButton());
		removeStringLanguageBinding(getMayNotRadioButton());
		removeStringLanguageBinding(getFirstRadioButton());
		removeStringLanguageBinding(getExtensionRadioButton());
		removeStringLanguageBinding(getRelapseRadioButton());
		removeStringLanguageBinding(getThePatient());
		removeStringLanguageBinding(getLeaveHomeLabel());
		removeStringLanguageBinding(getPeriod());
		removeStringLanguageBinding(getDateLabel());
		removeCalendarLanguageBinding(getDate());
		removeStringLanguageBinding(getConfidentialityLabel());
		removeStringLanguageBinding(getLinkLabel());
		removeStringLanguageBinding(getExtraInformation());
		removeStringLanguageBinding(getInabilityLabel());
		removeStringLanguageBinding(getProfessionLabel());
	}

	/**
	 * The checkbox starts ticked exactly when the supplied period qualifies as an institution
	 * stay. While ticked, "add" shows if no qualifying period exists and "edit" shows if one does.
	 * While unticked, neither shows. A hidden button also frees its space, because managed follows
	 * visible.
	 */
	private void bindInstitutionPeriodProperties() {
		getPeriodStayInstitutionCheckbox().setSelected(FXPeriodUtility.isInstitutionStayPeriod(this.institutionPeriod));
		getAddInstitutionStayBtn().visibleProperty().bind(new BooleanBinding() {

			{
				bind(SyncProperties.sync(getPeriodStayInstitutionCheckbox().selectedProperty()));
			}

			@Override
			protected boolean computeValue() {
				return getPeriodStayInstitutionCheckbox().isSelected() && !FXPeriodUtility.isInstitutionStayPeriod(institutionPeriod);
			}
		});
		getEditInstitutionStayBtn().visibleProperty().bind(new BooleanBinding() {

			{
				bind(SyncProperties.sync(getPeriodStayInstitutionCheckbox().selectedProperty()));
			}

			@Override
			protected boolean computeValue() {
				return getPeriodStayInstitutionCheckbox().isSelected() && FXPeriodUtility.isInstitutionStayPeriod(institutionPeriod);
			}
		});

		// The summary reads "<on address> <name> (<nihii>) <from> <start> [<to> <end>]" with dates
		// in DDMMYYYY form; the "to" part is left out when the period has no end date. A period
		// that does not qualify gives an empty string.
		StringBinding institutionStaySummary = new StringBinding() {

			{
				// This line reads getModel() while the binding is created, so calling
				// setInstitutionPeriod before any model is set would fail here.
				bind(SyncProperties.sync(getModel().languageProperty()));
			}

			@Override
			protected String computeValue() {
				Language language = getModel() == null ? context.getUserLanguage() : getModel().getLanguage();
				if (FXPeriodUtility.isInstitutionStayPeriod(institutionPeriod)) {
					FXInstitution institution = institutionPeriod.getInstitution();
					StringBuilder stringBuilder = new StringBuilder().append(I18NUtility
							.getMessageForLanguage("documents.absencecertificate.periodstay.otherstay.institution.onaddress", language))
							.append(" ").append(institution.getName())
							.append(" ").append("(").append(institution.getNihii()).append(")").append(" ")
							.append(I18NUtility.getMessageForLanguage("documents.absencecertificate.from", language)).append(" ")
							.append(DateTimeUtils.formatDate(institutionPeriod.getActionDate(), DateMaskEnum.DDMMYYYY)).append(" ");
					if (institutionPeriod.getDateTo() != null) {
						stringBuilder.append(I18NUtility.getMessageForLanguage("documents.absencecertificate.to", language)).append(" ")
								.append(DateTimeUtils.formatDate(institutionPeriod.getDateTo(), DateMaskEnum.DDMMYYYY)).append(" ");
					}
					return stringBuilder.toString();
				}
				return "";
			}
		};
		getInstitutionStayLabelValue().textProperty().bind(institutionStaySummary);
		getInstitutionStayLabelValue().getPermanentTooltip().textProperty().bind(institutionStaySummary);
	}

	/**
	 * Same add/edit visibility rules as the institution stay, applied to the foreign stay.
	 */
	private void bindForeignPeriodProperties() {
		getPeriodStayForeignCheckbox().setSelected(FXPeriodUtility.isForeignStayPeriod(this.foreignPeriod));
		getAddForeignStayBtn().visibleProperty().bind(new BooleanBinding() {

			{
				bind(SyncProperties.sync(getPeriodStayForeignCheckbox().selectedProperty()));
			}

			@Override
			protected boolean computeValue() {
				return getPeriodStayForeignCheckbox().isSelected() && !FXPeriodUtility.isForeignStayPeriod(foreignPeriod);
			}
		});
		getEditForeignStayBtn().visibleProperty().bind(new BooleanBinding() {

			{
				bind(SyncProperties.sync(getPeriodStayForeignCheckbox().selectedProperty()));
			}

			@Override
			protected boolean computeValue() {
				return getPeriodStayForeignCheckbox().isSelected() && FXPeriodUtility.isForeignStayPeriod(foreignPeriod);
			}
		});

		// This binding observes nothing, so its text is computed when first read and changes only
		// when setForeignPeriod builds a new binding.
		StringBinding foreignStaySummary = new StringBinding() {

			@Override
			protected String computeValue() {
				Language language = getModel() == null ? context.getUserLanguage() : getModel().getLanguage();
				if (FXPeriodUtility.isForeignStayPeriod(foreignPeriod)) {
					return new StringBuilder().append(I18NUtility.getMessageForLanguage("documents.absencecertificate.from", language)).append(" ")
							.append(DateTimeUtils.formatDate(foreignPeriod.getActionDate(), DateMaskEnum.DDMMYYYY)).append(" ")
							.append(I18NUtility.getMessageForLanguage("documents.absencecertificate.to", language)).append(" ")
							.append(DateTimeUtils.formatDate(foreignPeriod.getDateTo(), DateMaskEnum.DDMMYYYY)).toString();
				}
				return "";
			}
		};
		getForeignStayLabelValue().textProperty().bind(foreignStaySummary);
		getForeignStayLabelValue().getPermanentTooltip().textProperty().bind(foreignStaySummary);
	}

	/**
	 * Same add/edit visibility rules as the institution stay, applied to the residence stay.
	 */
	private void bindResidencePeriodProperties() {
		getPeriodStayAddressCheckbox().setSelected(FXPeriodUtility.isResidenceStayPeriod(this.residencePeriod));

		getAddAddressStayBtn().visibleProperty().bind(new BooleanBinding() {

			{
				bind(SyncProperties.sync(getPeriodStayAddressCheckbox().selectedProperty()));
			}

			@Override
			protected boolean computeValue() {
				return getPeriodStayAddressCheckbox().isSelected() && !FXPeriodUtility.isResidenceStayPeriod(residencePeriod);
			}
		});
		getEditAddressStayBtn().visibleProperty().bind(new BooleanBinding() {

			{
				bind(SyncProperties.sync(getPeriodStayAddressCheckbox().selectedProperty()));
			}

			@Override
			protected boolean computeValue() {
				return getPeriodStayAddressCheckbox().isSelected() && FXPeriodUtility.isResidenceStayPeriod(residencePeriod);
			}
		});

		// Like the institution summary, this reads getModel().languageProperty() while the binding
		// is created, so a model must be set first.
		StringBinding addressStaySummary = new StringBinding() {

			{
				bind(SyncProperties.sync(getModel().languageProperty()));
			}

			@Override
			protected String computeValue() {
				Language language = getModel() == null ? context.getUserLanguage() : getModel().getLanguage();
				if (FXPeriodUtility.isResidenceStayPeriod(residencePeriod)) {
					FXAddress address = residencePeriod.getAddress();
					StringBuilder builder = new StringBuilder().append(I18NUtility
							.getMessageForLanguage("documents.absencecertificate.periodstay.otherstay.address.onaddress", language)).append(" ")
							.append(address.getStreet()).append(" ").append(address.getNumber()).append(" ");

					// Optional parts are appended only when not blank. Example: street "Main",
					// number "5", box "B", zip "1000", municipality "Town", country "BE" give "<on
					// address> Main 5 <bus> B, 1000 Town, BE".
					if (StringUtils.isNotBlank(address.getBox())) {
						builder.append(I18NUtility.getMessageForLanguage("periods.new.onaddress.bus", language)).append(" ").append(address.getBox()).append(", ");
					}
					if (StringUtils.isNotBlank(address.getZip())) {
						builder.append(address.getZip()).append(" ");
					}
					if (StringUtils.isNotBlank(address.getMunicipality())) {
						builder.append(address.getMunicipality()).append(", ");
					}
					if (StringUtils.isNotBlank(address.getCountry())) {
						builder.append(address.getCountry());
					}
					return builder.toString();
				}
				return "";
			}
		};
		getAddressStayLabelValue().textProperty().bind(addressStaySummary);
		getAddressStayLabelValue().getPermanentTooltip().textProperty().bind(addressStaySummary);
	}

	/**
	 * Only the label text is unbound; the matching bind method then replaces the other bindings.
	 */
	private void unbindInstitutionPeriodProperties() {
		getInstitutionStayLabelValue().textProperty().unbind();
	}

	private void unbindForeignPeriodProperties() {
		getForeignStayLabelValue().textProperty().unbind();
	}

	private void unbindResidencePeriodProperties() {
		getAddressStayLabelValue().textProperty().unbind();
	}

	/**
	 * Built once in VALUES order, which can differ from the display order in ORDERED.
	 */
	private List<CheckBox> getAllInhibitionCheckBoxes() {
		if (inhibitionCheckBoxes == null) {
			List<CheckBox> boxes = new ArrayList<>();
			for (SickLeaveInhibitionType type : SickLeaveInhibitionType.VALUES) {
				boxes.add(getTypedInhibitionCheckBox(type));
			}
			inhibitionCheckBoxes = boxes;
		}
		return inhibitionCheckBoxes;
	}

	/**
	 * Its text is set by updateLayout for extension and relapse; it stays empty for FIRST.
	 */
	private Label getOtherPeriodFromTo() {
		if (this.otherPeriodFromTo == null) {
			Label otherPeriodFromTo = new Label();
			otherPeriodFromTo.setPadding(new Insets(PIXELS_5, 0d, PIXELS_5, 0d));
			this.otherPeriodFromTo = otherPeriodFromTo;
		}
		return this.otherPeriodFromTo;
	}

	private Label getOtherPeriodType() {
		if (this.otherPeriodType == null) {
			Label otherPeriodType = new Label();
			otherPeriodType.setPadding(new Insets(PIXELS_5, 0d, PIXELS_5, 0d));
			this.otherPeriodType = otherPeriodType;
		}
		return this.otherPeriodType;
	}

	/**
	 * Inhibition checkboxes share a fixed 22 px height so the vertical flow pane lines up its
	 * columns.
	 */
	private CheckBox buildInhibitionCheckBox() {
		CheckBox checkBox = new CheckBox();
		checkBox.setMinWidth(FXTools.scaleEmsToScreen(6.25));
		checkBox.setMinHeight(PIXELS_22);
		checkBox.setMaxHeight(PIXELS_22);
		return checkBox;
	}

	/**
	 * The vertical orientation with a 130 px preferred height makes the flow pane wrap into
	 * columns. isReason only changes the gap between columns, and this class always passes false.
	 */
	private FlowPane buildFlowPane(final boolean isReason) {
		FlowPane flowPane = new FlowPane();
		flowPane.setOrientation(Orientation.VERTICAL);
		flowPane.setMaxHeight(PIXELS_130);
		flowPane.setMinWidth(PIXELS_50);
		flowPane.setPrefHeight(PIXELS_130);
		flowPane.setColumnHalignment(HPos.LEFT);
		flowPane.setVgap(PIXELS_2);
		flowPane.setPrefWrapLength(130);
		flowPane.setPadding(new Insets(PIXELS_2, PIXELS_10, PIXELS_2, PIXELS_40));
		if (isReason) {
			flowPane.setHgap(PIXELS_10);
		} else {
			flowPane.setHgap(PIXELS_128);
		}
		return flowPane;
	}

	/**
	 * Typed text marks the form dirty, and focus changes feed the auto-focus listener.
	 */
	private TextField buildTextField() {
		TextField textField = new TextField();
		textField.setMinHeight(PIXELS_22);
		textField.setMaxHeight(PIXELS_22);
		textField.setPrefWidth(PIXELS_250);
		textField.textProperty().addListener(this.formChangeListener);
		textField.focusedProperty().addListener(getAutoFocusChangeListener());
		return textField;
	}

	private Label getDueTo() {
		if (dueTo == null) {
			dueTo = new Label();
		}
		return dueTo;
	}

	private Label getFrom() {
		if (from == null) {
			from = new Label();
			from.setPrefWidth(PIXELS_25);
		}
		return from;
	}

	private Label getOn() {
		if (on == null) {
			on = new Label();
			on.setPrefWidth(PIXELS_25);
		}
		return on;
	}

	private Label getToAndIncluding() {
		if (toAndIncluding == null) {
			toAndIncluding = new Label();
		}
		return toAndIncluding;
	}

	private Label getThePatient() {
		if (thePatient == null) {
			thePatient = new Label();
		}
		return thePatient;
	}

	private Label getLeaveHomeLabel() {
		if (leaveHomeLabel == null) {
			leaveHomeLabel = new Label();
		}
		return leaveHomeLabel;
	}

	private Label getDateLabel() {
		if (dateLabel == null) {
			dateLabel = new Label();
		}
		return dateLabel;
	}

	/**
	 * Built once. The row is moved between the first-period and other-period panes by
	 * updateLayout.
	 */
	private HBox getFromToDurationPane() {
		if (fromTodurationPane == null) {
			RadioButton fromTo = getFromToDateRadioButton();
			fromTo.focusedProperty().addListener(getAutoFocusChangeListener());
			HBox box = new HBox(PIXELS_25);
			box.setAlignment(Pos.CENTER_LEFT);
			box.getChildren().addAll(fromTo, getFrom(), formFieldContainerHelper.get(getFromDate()), getToAndIncluding(),
					formFieldContainerHelper.get(getToDate()));
			fromTodurationPane = box;
		}
		return fromTodurationPane;
	}

	/**
	 * The range calendars and the single-day calendar get the DDMMYYYY mask when filled with
	 * today's date; the action-date calendar does not.
	 */
	private FXCalendar getToDate() {
		if (toDate == null) {
			toDate = buildCalenderField(100, 22, 22);
			toDate.setDateFormatToday(DateMaskEnum.DDMMYYYY.getDateMask());
		}
		return toDate;

	}

	private FXCalendar getFromDate() {
		if (fromDate == null) {
			fromDate = buildCalenderField(100, 22, 22);
			fromDate.setDateFormatToday(DateMaskEnum.DDMMYYYY.getDateMask());
		}
		return fromDate;
	}

	private HBox getOnDurationPane() {
		if (onDurationPane == null) {
			RadioButton on = getOnDateRadioButton();
			on.focusedProperty().addListener(getAutoFocusChangeListener());
			HBox box = new HBox(PIXELS_25);
			box.setAlignment(Pos.CENTER_LEFT);
			box.getChildren().addAll(on, getOn(), formFieldContainerHelper.get(getOnDate()),
					formFieldContainerHelper.get(getDayPartComboBox()));
			onDurationPane = box;
		}
		return onDurationPane;
	}

	/**
	 * The range radio button is visible, and takes space, only while the first-period pane is
	 * visible. For extension and relapse the mode is forced to range, so there is no choice to
	 * offer.
	 */
	private RadioButton getFromToDateRadioButton() {
		if (this.fromToDateButton == null) {
			RadioButton fromToDateButton = buildRadioButton(dateGroup);
			fromToDateButton.setUserData("FromToDate");
			fromToDateButton.managedProperty().bind(getFirstPeriodPane().visibleProperty());
			fromToDateButton.visibleProperty().bind(getFirstPeriodPane().visibleProperty());
			this.fromToDateButton = fromToDateButton;
		}
		return this.fromToDateButton;
	}

	/**
	 * The single-day button has no such binding and stays visible in both period panes.
	 */
	private RadioButton getOnDateRadioButton() {
		if (this.onDateButton == null) {
			RadioButton onDateButton = buildRadioButton(dateGroup);
			onDateButton.setUserData("OnDate");
			this.onDateButton = onDateButton;
		}
		return this.onDateButton;
	}

	private FXCalendar getOnDate() {
		if (this.onDate == null) {
			FXCalendar onDate = buildCalenderField(100, 22, 22);
			onDate.setDateFormatToday(DateMaskEnum.DDMMYYYY.getDateMask());
			this.onDate = onDate;
		}
		return this.onDate;
	}

	/**
	 * The converter captures the language passed in, and fromString expects an enum constant name.
	 * The items are refilled with all day parts.
	 */
	private void resetDayPartComboBoxForLanguage(final Language language) {
		ComboBox<SickLeaveDayPart> comboBox = getDayPartComboBox();
		comboBox.setConverter(new NullSafeStringConverter<>(new StringConverter<SickLeaveDayPart>() {

			@Override
			public String toString(final SickLeaveDayPart type) {
				return I18NUtility.getMessageForLanguage(type, language);
			}

			@Override
			public SickLeaveDayPart fromString(final String paramString) {
				return (null != paramString) ? SickLeaveDayPart.valueOf(paramString) : null;
			}
		}));
		comboBox.getItems().clear();
		comboBox.getItems().addAll(SickLeaveDayPart.VALUES);
	}

	/**
	 * Any value change, including one made by binding, clears the combo box's validation error and
	 * marks the form dirty.
	 */
	private ComboBox<SickLeaveDayPart> getDayPartComboBox() {
		if (dayPartComboBox == null) {
			ComboBox<SickLeaveDayPart> comboBox = new ComboBox<>();
			comboBox.setPrefWidth(PIXELS_200);
			comboBox.setMinHeight(PIXELS_22);
			comboBox.setMaxHeight(PIXELS_22);
			comboBox.setItems(FXCollections.observableArrayList(SickLeaveDayPart.VALUES));
			comboBox.valueProperty().addListener(this.formChangeListener);
			comboBox.valueProperty().addListener((observable) -> {
				FXApplicationUtility.showOrHideValidationError(false, formFieldContainerHelper.get(comboBox), null);
			});
			comboBox.focusedProperty().addListener(getAutoFocusChangeListener());
			dayPartComboBox = comboBox;
		}
		return dayPartComboBox;
	}

	private Label getUndersigned() {
		if (undersigned == null) {
			Label label = new Label();
			label.setWrapText(true);
			undersigned = label;
		}
		return undersigned;
	}

	/**
	 * The toggle-group listener writes the selection straight into the model, so a model must be
	 * bound whenever the user changes it.
	 */
	private HBox getLeaveHome() {
		if (leaveHome == null) {
			leaveHomeGroup.selectedToggleProperty().addListener(formChangeListener);
			RadioButton may = getMayRadioButton();
			may.focusedProperty().addListener(getAutoFocusChangeListener());
			RadioButton mayNot = getMayNotRadioButton();
			mayNot.focusedProperty().addListener(getAutoFocusChangeListener());
			HBox hbox = new HBox();
			hbox.setSpacing(PIXELS_25);
			hbox.setAlignment(Pos.CENTER_LEFT);
			hbox.getChildren().addAll(getThePatient(), may, mayNot, getLeaveHomeLabel());
			// Null and deselection events are skipped; selecting "may" stores true and selecting
			// "may not" stores false.
			leaveHomeGroup.selectedToggleProperty().addListener(new ChangeListener<Toggle>() {

				@Override
				public void changed(final ObservableValue<? extends Toggle> paramObservableValue, final Toggle paramT1, final Toggle newVal) {
					if (newVal != null && newVal.isSelected()) {
						RadioButton button = (RadioButton) newVal;
						getModel().setHomeLeave(button.equals(may));
					}
				}
			});
			leaveHome = hbox;
		}
		return leaveHome;
	}

	/**
	 * Selections in this group mark the form dirty. The period-type listener is attached
	 * separately by bindProperties.
	 */
	private HBox getPeriodPane() {

		if (periodPane == null) {
			periodGroup.selectedToggleProperty().addListener(formChangeListener);
			RadioButton first = getFirstRadioButton();
			first.focusedProperty().addListener(getAutoFocusChangeListener());
			RadioButton extension = getExtensionRadioButton();
			extension.focusedProperty().addListener(getAutoFocusChangeListener());
			RadioButton relapse = getRelapseRadioButton();
			relapse.focusedProperty().addListener(getAutoFocusChangeListener());
			HBox box = new HBox();
			box.setSpacing(PIXELS_25);
			box.setAlignment(Pos.CENTER_LEFT);
			box.getChildren().addAll(getPeriod(), first, extension, relapse);
			periodPane = box;
		}
		return periodPane;
	}

	private Label getPeriod() {
		if (period == null) {
			period = new Label();
		}
		return period;
	}

	private FXCalendar getDate() {

		if (date == null) {
			date = buildCalenderField(100, 22, 22);
		}
		return date;
	}

	private HBox getDatePane() {
		if (datePane == null) {
			HBox box = new HBox(PIXELS_20);
			box.setAlignment(Pos.CENTER_LEFT);
			box.getChildren().addAll(getDateLabel(), formFieldContainerHelper.get(getDate()));
			datePane = box;
		}
		return datePane;
	}

	/**
	 * The warning icon is added only if the context's signature has an error message when the row
	 * is first built.
	 */
	private HBox getDigitalSignaturePane() {
		if (digitalSignaturePane == null) {
			HBox box = new HBox(PIXELS_10);
			box.setAlignment(Pos.CENTER_LEFT);
			box.getChildren().addAll(getDigitalSignatureCheckbox(), buildDigitalSignatureTooltip());
			// The signature is checked for null before its error message is read.
			if (context.getDigitalSignature() != null && context.getDigitalSignature().getErrorMessage() != null) {
				box.getChildren().add(buildDigitalSignatureErrorTooltip());
			}
			digitalSignaturePane = box;
		}
		return digitalSignaturePane;
	}

	private TextField getOtherInhibitionText() {
		if (otherInhibitionText == null) {
			otherInhibitionText = buildTextField();
		}
		return otherInhibitionText;
	}

	/**
	 * Returns true as soon as any checkbox is ticked. On success the error style is removed and
	 * "no-error" is added. On failure every style class on the pane is replaced by the error class
	 * and the label is shown.
	 */
	private boolean validateCheckBoxGroup(final List<CheckBox> checkBoxes, final FlowPane flowPane, final Label errorLabel) {
		boolean flag = false;

		for (CheckBox checkBox : checkBoxes) {
			if (checkBox.isSelected() && !checkBox.equals(typedInhibitionBoxes.get(SickLeaveInhibitionType.OTHER))) {
				flag = true;
				break;
			} else if (checkBox.isSelected() && checkBox.equals(typedInhibitionBoxes.get(SickLeaveInhibitionType.OTHER))) {
				flag = true;
				break;
			}
		}
		if (flag) {
			flowPane.getStyleClass().remove("error-text-field");
			flowPane.getStyleClass().add("no-error");
			errorLabel.setVisible(false);
		} else {
			// Clearing the whole list also drops any other style classes the pane had.
			flowPane.getStyleClass().clear();
			flowPane.getStyleClass().add("error-text-field");
			errorLabel.setVisible(true);
		}
		return flag;
	}

	/**
	 * The label starts hidden, and its tooltip is translated once, with the default bundle.
	 */
	private Label buildErrorLabel(final String errorText) {
		Label label = new Label();
		label.getStyleClass().add("error-label");
		label.setTooltip(new Tooltip(I18NUtility.getMessage(errorText)));
		label.setVisible(false);
		return label;
	}

	/**
	 * Both buttons share one toggle group. The listener also sets "may not" to the opposite when
	 * "may" changes through the model binding; for example, a model with homeLeave false ends with
	 * "may not" selected.
	 */
	private RadioButton getMayRadioButton() {
		if (mayRadioButton == null) {
			mayRadioButton = buildRadioButton(leaveHomeGroup);
			mayRadioButton.selectedProperty().addListener(new ChangeListener<Boolean>() {

				@Override
				public void changed(final ObservableValue<? extends Boolean> arg0, final Boolean arg1, final Boolean newVal) {
					getMayNotRadioButton().setSelected(!newVal);
				}
			});
		}
		return mayRadioButton;
	}

	private RadioButton getMayNotRadioButton() {
		if (mayNotRadioButton == null) {
			mayNotRadioButton = buildRadioButton(leaveHomeGroup);
		}
		return mayNotRadioButton;
	}

	private RadioButton getFirstRadioButton() {
		if (firstRadioButton == null) {
			firstRadioButton = buildRadioButton(periodGroup);
		}
		return firstRadioButton;
	}

	private RadioButton getExtensionRadioButton() {
		if (extensionRadioButton == null) {
			extensionRadioButton = buildRadioButton(periodGroup);
		}
		return extensionRadioButton;
	}

	private RadioButton getRelapseRadioButton() {
		if (relapseRadioButton == null) {
			relapseRadioButton = buildRadioButton(periodGroup);
		}
		return relapseRadioButton;
	}

	private RadioButton buildRadioButton(final ToggleGroup group) {
		RadioButton radio = new RadioButton();
		radio.setToggleGroup(group);
		return radio;
	}

	/**
	 * The converter captures the language passed in. setItems puts in a new observable list copied
	 * from the stored confidentialities, replacing whatever list was there.
	 */
	private void resetConfidentialityComboBoxForLanguage(final Language language) {
		ComboBox<ConfidentialityType> comboBox = getConfidentialityComboBox();
		comboBox.setConverter(new NullSafeStringConverter<>(new StringConverter<ConfidentialityType>() {

			@Override
			public String toString(final ConfidentialityType type) {
				return I18NUtility.getMessageForLanguage(type, language);
			}

			@Override
			public ConfidentialityType fromString(final String paramString) {
				return (null != paramString) ? ConfidentialityType.valueOf(paramString) : null;
			}
		}));
		comboBox.getItems().clear();
		comboBox.setItems(FXCollections.observableArrayList(getConfidentialities()));
	}

	/**
	 * Any real change of value marks the form dirty: null to a value, a value to null, or one
	 * value to another. Re-setting an equal value does not.
	 */
	private ComboBox<ConfidentialityType> getConfidentialityComboBox() {
		if (confidentialityComboBox == null) {
			ComboBox<ConfidentialityType> comboBox = new ComboBox<>();
			comboBox.setPrefWidth(PIXELS_200);
			comboBox.setMinHeight(PIXELS_22);
			comboBox.setMaxHeight(PIXELS_22);
			comboBox.valueProperty().addListener(new ChangeListener<Object>() {

				@Override
				public void changed(final ObservableValue<?> property, final Object oldValue, final Object newValue) {
					if (newValue != null && !newValue.equals(oldValue)) {
						setDirty(true);
					} else if (oldValue != null && !oldValue.equals(newValue)) {
						setDirty(true);
					}

				}

			});
			comboBox.focusedProperty().addListener(getAutoFocusChangeListener());
			confidentialityComboBox = comboBox;
		}
		return confidentialityComboBox;
	}

	private HBox getConfidentialityHBox() {
		if (confidentialityHBox == null) {
			HBox hbox = new HBox(PIXELS_10);
			hbox.getChildren().addAll(getConfidentialityLabel(), getConfidentialityComboBox());
			confidentialityHBox = hbox;
		}
		return confidentialityHBox;
	}

	/**
	 * @return whether this pane is used from the contact screen
	 */
	private boolean isFromContactScreen() {
		return this.isFromContactScreenProperty.get();
	}

	/**
	 * The spinner is limited to 0 to 100 and sits between its label and a percent sign.
	 */
	private HBox getInabilityPercentageHBox() {
		if (inabilityPercentagePane == null) {
			HBox box = new HBox(PIXELS_25);
			box.setAlignment(Pos.CENTER_LEFT);
			box.getChildren().addAll(getInabilityLabel(), getInabilityField(), new Label("%"));
			inabilityPercentagePane = box;
		}
		return inabilityPercentagePane;
	}

	private Label getInabilityLabel() {
		if (inabilityPercentage == null) {
			inabilityPercentage = new Label();
		}
		return inabilityPercentage;
	}

	private NumberSpinner<Integer> getInabilityField() {
		if (inabilityField == null) {
			inabilityField = new IntegerNumberSpinner(0, 100);
		}
		return inabilityField;
	}

	private TextArea getExtraInformationTextArea() {
		if (this.extraInformationTextArea == null) {
			TextArea extraInformationTextArea = new TextArea();
			extraInformationTextArea.textProperty().addListener(this.formChangeListener);
			extraInformationTextArea.setMaxWidth(PIXELS_500);
			extraInformationTextArea.setMaxHeight(PIXELS_80);
			this.extraInformationTextArea = extraInformationTextArea;
		}
		return this.extraInformationTextArea;
	}

	private Label getExtraInformation() {
		if (extraInformation == null) {
			extraInformation = new Label();
		}
		return extraInformation;
	}

	/**
	 * Shown, and given space, only while the list of previous certificates has rows.
	 * setSickLeavesVBox always adds at least the "no previous" row, so after its first call the
	 * pane stays visible.
	 */
	private VBox getPastSickLeavesPane() {
		if (this.pastSickLeavesPane == null) {
			VBox pastSickLeavesPane = new VBox(PIXELS_5);
			pastSickLeavesPane.getChildren().addAll(getOtherPeriodType(), getSickLeavesVBox());
			pastSickLeavesPane.managedProperty().bind(pastSickLeavesPane.visibleProperty());
			pastSickLeavesPane.visibleProperty().bind(new BooleanBinding() {

				{
					bind(getSickLeavesVBox().getChildren());
				}

				@Override
				protected boolean computeValue() {
					return CollectionUtils.isNotEmpty(getSickLeavesVBox().getChildren());
				}
			});
			this.pastSickLeavesPane = pastSickLeavesPane;
		}
		return this.pastSickLeavesPane;
	}

	/**
	 * The reason's free text takes precedence; it falls back to the translated reason when the
	 * text is empty. The result reads "<reason> (<from>-<to>) <the patient> <may|may not> <leave
	 * home>".
	 */
	private String buildSickLeaveSummary(final FXSickLeave sickLeave) {
		Gender genderPatient = sickLeave.getPatient().getPerson().getGender();

		StringBuilder sickLeaveSummary = new StringBuilder();
		if (org.apache.commons.lang3.StringUtils.isEmpty(sickLeave.getReasonValue())) {
			sickLeaveSummary.append(I18NUtility.getMessageForLanguage(sickLeave.getReason(), sickLeave.getLanguage()));
		} else {
			sickLeaveSummary.append(sickLeave.getReasonValue());
		}

		sickLeaveSummary.append(" ").append("(").append(new MaskedDate(sickLeave.getDateFrom(), null)).append("-")
				.append(new MaskedDate(sickLeave.getDateTo(), null)).append(")");

		// Female patients get the female form of the phrase; male and any other or missing gender
		// use the default form.
		if (genderPatient == Gender.MALE) {
			sickLeaveSummary
					.append(" ").append(I18NUtility.getMessageForLanguage("documents.absencecertificate.thepatient", sickLeave.getLanguage()));
		} else if (genderPatient == Gender.FEMALE) {
			sickLeaveSummary.append(" ")
					.append(I18NUtility.getMessageForLanguage("documents.absencecertificate.thepatient.female", sickLeave.getLanguage()));
		} else {
			sickLeaveSummary
					.append(" ").append(I18NUtility.getMessageForLanguage("documents.absencecertificate.thepatient", sickLeave.getLanguage()));
		}

		sickLeaveSummary.append(" ").append(sickLeave.getHomeLeave() ? I18NUtility.getMessageForLanguage("documents.absencecertificate.may", sickLeave.getLanguage())
				: I18NUtility.getMessageForLanguage("documents.absencecertificate.maynot", sickLeave.getLanguage()))
				.append(" ")
				.append(I18NUtility.getMessageForLanguage("documents.absencecertificate.leavehome", sickLeave.getLanguage()));

		return sickLeaveSummary.toString();
	}

	private VBox getSickLeavesVBox() {
		if (periodVBox == null) {
			periodVBox = new VBox(PIXELS_5);
		}
		return periodVBox;

	}

	/**
	 * Rebuilds the list of previous certificates: one row per certificate, then a row for "no
	 * previous", whose button maps to null. The change listener is detached during the rebuild and
	 * re-attached before the first button is selected, so listeners hear about the default choice.
	 * An empty list leaves only the "no previous" row, which is selected and reported as null.
	 */
	public void setSickLeavesVBox(final List<FXSickLeave> sickLeaves) {
		// The old toggles are removed from the group before the map is cleared, because their keys
		// are the only handle on them.
		otherPeriodGroups.selectedToggleProperty().removeListener(oldSickLeaveChangeListener);
		otherPeriodGroups.getToggles().removeAll(otherSickleaves.keySet());
		otherSickleaves.clear();
		getSickLeavesVBox().getChildren().clear();
		RadioButton firstBtn = null;

		for (FXSickLeave sickLeave : sickLeaves) {
			HBox hBox = new HBox(PIXELS_10);
			RadioButton radioButton = buildRadioButton(otherPeriodGroups);
			otherSickleaves.put(radioButton, sickLeave);

			// The first button created becomes the default selection; the VBox is empty only
			// before the first row is added.
			if (CollectionUtils.isEmpty(getSickLeavesVBox().getChildren())) {
				firstBtn = radioButton;
			}
			hBox.getChildren().addAll(radioButton, new Label(buildSickLeaveSummary(sickLeave)));
			getSickLeavesVBox().getChildren().add(hBox);
		}
		HBox hBox = new HBox(PIXELS_10);
		RadioButton radioButton = buildRadioButton(otherPeriodGroups);
		// When there is no model, the "no previous" row has no children: its button stays in the
		// map and the group but is not shown.
		otherSickleaves.put(radioButton, null);
		if (CollectionUtils.isEmpty(getSickLeavesVBox().getChildren())) {
			firstBtn = radioButton;
		}
		if (this.model != null) {
			hBox.getChildren().addAll(radioButton, new Label(
					I18NUtility.getMessageForLanguage("documents.absencecertificate.nopreviousattestation", this.model.getLanguage())));
		}
		getSickLeavesVBox().getChildren().add(hBox);

		otherPeriodGroups.selectedToggleProperty().addListener(oldSickLeaveChangeListener);
		if (firstBtn != null) {
			firstBtn.setSelected(true);
		}

	}

	/**
	 * Stacks the two period panes; their visibility bindings make only one of them show. The
	 * shared duration rows are added to both panes, and reparenting leaves them in the
	 * other-period pane until updateLayout moves them.
	 */
	private StackPane getPeriodsStackPane() {
		if (this.periodsStackPane == null) {
			StackPane periodsStackPane = new StackPane();
			firstPeriodPane = getFirstPeriodPane();
			firstPeriodPane.getChildren().addAll(getFromToDurationPane(), getOnDurationPane());

			otherPeriodsPane = getOtherPeriodsPane();
			otherPeriodsPane.getChildren().addAll(getPastSickLeavesPane(), getOtherPeriodFromTo(), getFromToDurationPane(),
					getOnDurationPane());

			periodsStackPane.getChildren().addAll(firstPeriodPane, otherPeriodsPane);
			this.periodsStackPane = periodsStackPane;
		}
		return this.periodsStackPane;
	}

	private VBox getOtherPeriodsPane() {
		if (this.otherPeriodsPane == null) {
			VBox otherPeriodsPane = new VBox(PIXELS_5);
			otherPeriodsPane.managedProperty().bind(otherPeriodsPane.visibleProperty());
			this.otherPeriodsPane = otherPeriodsPane;
		}
		return this.otherPeriodsPane;
	}

	private VBox getFirstPeriodPane() {
		if (this.firstPeriodPane == null) {
			VBox firstPeriodPane = new VBox();
			firstPeriodPane.managedProperty().bind(firstPeriodPane.visibleProperty());
			this.firstPeriodPane = firstPeriodPane;
		}
		return this.firstPeriodPane;
	}

	/**
	 * Three columns at 25%, 10% and 65% hold the stay checkbox, its add button, and the summary
	 * with its edit button.
	 */
	private GridPane buildGridPane() {
		ColumnConstraints column1 = new ColumnConstraints();
		column1.setPercentWidth(25);
		column1.setHalignment(HPos.LEFT);
		ColumnConstraints column2 = new ColumnConstraints();
		column2.setPercentWidth(10);
		column2.setHalignment(HPos.LEFT);
		ColumnConstraints column3 = new ColumnConstraints();
		column3.setPercentWidth(65);
		column3.setHalignment(HPos.LEFT);
		GridPane gridPane = new GridPane();
		gridPane.setVgap(PIXELS_10);
		gridPane.setHgap(PIXELS_5);
		gridPane.setPadding(new Insets(0d, 0d, 0d, PIXELS_20));
		gridPane.getColumnConstraints().addAll(column1, column2, column3);
		return gridPane;
	}

	/**
	 * The grid of three stays appears, and takes space, only while the master "other stay" box is
	 * ticked. Its rows are address, institution and foreign country.
	 */
	private VBox getOtherStayPane() {
		if (otherStayPane == null) {
			otherStayPane = new VBox();
			otherStayPane.setSpacing(PIXELS_10);
			otherStayPane.setMinHeight(PIXELS_50);
			GridPane gridPane = buildGridPane();
			gridPane.managedProperty().bind(gridPane.visibleProperty());
			gridPane.visibleProperty().bind(getOtherStayCheckbox().selectedProperty());
			gridPane.add(getPeriodStayAddressCheckbox(), 0, 0);
			gridPane.add(getAddAddressStayBtn(), 1, 0);
			gridPane.add(new HBox(getAddressStayLabelValue(), getEditAddressStayBtn()), 2, 0);
			gridPane.add(getPeriodStayInstitutionCheckbox(), 0, 1);
			gridPane.add(getAddInstitutionStayBtn(), 1, 1);
			gridPane.add(new HBox(getInstitutionStayLabelValue(), getEditInstitutionStayBtn()), 2, 1);
			gridPane.add(getPeriodStayForeignCheckbox(), 0, 2);
			gridPane.add(getAddForeignStayBtn(), 1, 2);
			gridPane.add(new HBox(getForeignStayLabelValue(), getEditForeignStayBtn()), 2, 2);

			HBox mainCheckboxRow = new HBox(getOtherStayCheckbox(), buildPeriodStayInfo());
			mainCheckboxRow.setSpacing(PIXELS_5);
			otherStayPane.getChildren().add(mainCheckboxRow);

			otherStayPane.getChildren().add(gridPane);
		}
		return otherStayPane;
	}

	/**
	 * An information button whose permanent tooltip shows the translated text about stays. It is
	 * kept out of focus traversal.
	 */
	private PermanentTooltipButton buildPeriodStayInfo() {
		PermanentTooltipButton periodStayInfo = new PermanentTooltipButton("", FXTools.getLabel("ui-icon-information-c"));
		periodStayInfo.getStyleClass().add("transparent-button");
		periodStayInfo.setFocusTraversable(false);
		periodStayInfo.setGraphic(FXTools.getLabel("ui-icon-information-c"));
		periodStayInfo.setCursor(Cursor.HAND);
		Tooltip tooltip = getPeriodInfoTooltip();
		periodStayInfo.setPermanentTooltip(tooltip);
		return periodStayInfo;
	}

	private PermanentTooltipButton buildDigitalSignatureTooltip() {
		PermanentTooltipButton digitalSignature = new PermanentTooltipButton("", FXTools.getLabel("ui-icon-information-c"));
		digitalSignature.getStyleClass().add("transparent-button");
		digitalSignature.setFocusTraversable(false);
		digitalSignature.setGraphic(FXTools.getLabel("ui-icon-information-c"));
		digitalSignature.setCursor(Cursor.HAND);
		Tooltip tooltip = getDigitalSignatureTooltip();
		digitalSignature.setPermanentTooltip(tooltip);
		return digitalSignature;
	}

	private PermanentTooltipButton buildDigitalSignatureErrorTooltip() {
		PermanentTooltipButton digitalSignature = new PermanentTooltipButton("", FXTools.getLabel("ui-icon-warning-d"));
		digitalSignature.getStyleClass().add("transparent-button");
		digitalSignature.setFocusTraversable(false);
		digitalSignature.setGraphic(FXTools.getLabel("ui-icon-warning-d"));
		digitalSignature.setCursor(Cursor.HAND);
		Tooltip tooltip = getDigitalSignatureErrorTooltip();
		digitalSignature.setPermanentTooltip(tooltip);
		return digitalSignature;
	}

	private PermanentTooltipLabel getAddressStayLabelValue() {
		if (addressStayLabel == null) {
			addressStayLabel = new PermanentTooltipLabel();
			addressStayLabel.setPermanentTooltip(new Tooltip());
		}
		return addressStayLabel;
	}

	private PermanentTooltipLabel getInstitutionStayLabelValue() {
		if (institutionStayLabel == null) {
			institutionStayLabel = new PermanentTooltipLabel();
			institutionStayLabel.setPermanentTooltip(new Tooltip());
		}
		return institutionStayLabel;
	}

	private PermanentTooltipLabel getForeignStayLabelValue() {
		if (foreignStayLabel == null) {
			foreignStayLabel = new PermanentTooltipLabel();
			foreignStayLabel.setPermanentTooltip(new Tooltip());
		}
		return foreignStayLabel;
	}

	/**
	 * The add and the edit button of the same stay row fire the same listener callback.
	 */
	private Button getAddAddressStayBtn() {
		if (addAddressStayBtn == null) {
			addAddressStayBtn = buildAddPeriodStayButton();
			addAddressStayBtn.managedProperty().bind(addAddressStayBtn.visibleProperty());
			addAddressStayBtn.onMouseClickedProperty().set(event -> listeners.forEach(l -> {
				l.onPeriodStayAddress();
			}));
		}
		return addAddressStayBtn;
	}

	private Button getAddInstitutionStayBtn() {
		if (addInstitutionStayBtn == null) {
			addInstitutionStayBtn = buildAddPeriodStayButton();
			addInstitutionStayBtn.managedProperty().bind(addInstitutionStayBtn.visibleProperty());
			addInstitutionStayBtn.onMouseClickedProperty().set(event -> listeners.forEach(l -> {
				l.onPeriodStayInstitution();
			}));
		}
		return addInstitutionStayBtn;
	}

	private Button getAddForeignStayBtn() {
		if (addForeignStayBtn == null) {
			addForeignStayBtn = buildAddPeriodStayButton();
			addForeignStayBtn.managedProperty().bind(addForeignStayBtn.visibleProperty());
			addForeignStayBtn.onMouseClickedProperty().set(event -> listeners.forEach(l -> {
				l.onPeriodStayForeignCountry();
			}));
		}
		return addForeignStayBtn;
	}

	private TransparentButton getEditAddressStayBtn() {
		if (editAddressStayBtn == null) {
			editAddressStayBtn = buildEditPeriodStayButton();
			editAddressStayBtn.managedProperty().bind(editAddressStayBtn.visibleProperty());
			editAddressStayBtn.onMouseClickedProperty().set(event -> listeners.forEach(l -> {
				l.onPeriodStayAddress();
			}));
		}
		return editAddressStayBtn;
	}

	private TransparentButton getEditInstitutionStayBtn() {
		if (editInstitutionStayBtn == null) {
			editInstitutionStayBtn = buildEditPeriodStayButton();
			editInstitutionStayBtn.managedProperty().bind(editInstitutionStayBtn.visibleProperty());
			editInstitutionStayBtn.onMouseClickedProperty().set(event -> listeners.forEach(l -> {
				l.onPeriodStayInstitution();
			}));
		}
		return editInstitutionStayBtn;
	}

	private TransparentButton getEditForeignStayBtn() {
		if (editForeignStayBtn == null) {
			editForeignStayBtn = buildEditPeriodStayButton();
			editForeignStayBtn.managedProperty().bind(editForeignStayBtn.visibleProperty());
			editForeignStayBtn.onMouseClickedProperty().set(event -> listeners.forEach(l -> {
				l.onPeriodStayForeignCountry();
			}));
		}
		return editForeignStayBtn;
	}

	/**
	 * A small edit icon button, shown instead of "add" once a qualifying stay exists.
	 */
	private TransparentButton buildEditPeriodStayButton() {
		TransparentButton button = new TransparentButton();
		button.getStyleClass().add("ui-icon-edit");
		button.setMaxHeight(PIXELS_5);
		button.setMaxWidth(PIXELS_5);
		return button;
	}

	private Button buildAddPeriodStayButton() {
		Button button = new Button();
		button.setPrefHeight(PIXELS_20);
		button.setMaxHeight(PIXELS_20);
		button.setGraphic(FXTools.buildAddDarkGraphic());
		button.getStyleClass().addAll("emr-button");
		button.setPadding(new Insets(0d, 0d, 0d, PIXELS_20));
		return button;
	}

	private CheckBox getPeriodStayAddressCheckbox() {
		if (periodStayAddressCheckbox == null) {
			CheckBox checkbox = new CheckBox();
			checkbox.focusedProperty().addListener(getAutoFocusChangeListener());
			periodStayAddressCheckbox = checkbox;
		}
		return periodStayAddressCheckbox;
	}

	private CheckBox getPeriodStayInstitutionCheckbox() {
		if (periodStayInstitutionCheckbox == null) {
			CheckBox checkbox = new CheckBox();
			checkbox.focusedProperty().addListener(getAutoFocusChangeListener());
			periodStayInstitutionCheckbox = checkbox;
		}
		return periodStayInstitutionCheckbox;
	}

	private CheckBox getPeriodStayForeignCheckbox() {
		if (periodStayForeignCheckbox == null) {
			CheckBox checkbox = new CheckBox();
			checkbox.focusedProperty().addListener(getAutoFocusChangeListener());
			periodStayForeignCheckbox = checkbox;
		}
		return periodStayForeignCheckbox;
	}

	/**
	 * Every change to this checkbox, including one copied in by the model binding, is sent to the
	 * listeners with the new value.
	 */
	private CheckBox getDigitalSignatureCheckbox() {
		if (digitalSignatureCheckbox == null) {
			CheckBox checkbox = new CheckBox();
			checkbox.focusedProperty().addListener(getAutoFocusChangeListener());
			checkbox.selectedProperty()
					.addListener((ChangeListener<Boolean>) (observable, oldValue, newValue) -> listeners.forEach(l -> {
						l.onDigitalSignatureChanged(newValue);
					}));
			digitalSignatureCheckbox = checkbox;
		}
		return digitalSignatureCheckbox;
	}

	/**
	 * Unticking the master box also unticks all three stay boxes. This hides their add and edit
	 * buttons and makes getSelectedPeriods return an empty list.
	 */
	private CheckBox getOtherStayCheckbox() {
		if (otherStayCheckbox == null) {
			CheckBox checkbox = new CheckBox();
			checkbox.setMinWidth(FXTools.scaleEmsToScreen(6.25));
			checkbox.setMinHeight(PIXELS_22);
			checkbox.setMaxHeight(PIXELS_22);
			checkbox.focusedProperty().addListener(getAutoFocusChangeListener());
			checkbox.selectedProperty().addListener((ChangeListener<Boolean>) (observable, oldValue, newValue) -> {
				if (!newValue) {
					getPeriodStayAddressCheckbox().setSelected(false);
					getPeriodStayInstitutionCheckbox().setSelected(false);
					getPeriodStayForeignCheckbox().setSelected(false);
				}
			});
			otherStayCheckbox = checkbox;
		}
		return otherStayCheckbox;
	}

	/**
	 * Switches to single-day mode. The range calendars are detached from the model and emptied,
	 * and the single-day calendar is bound to both the start and the end date and to both masks.
	 * The validator then checks dateFrom against this calendar, and no field is registered as
	 * dateTo.
	 */
	private void updateOnDateToggleSwitch(final FXSickLeave sickLeave) {
		getFromDate().dateFormatProperty()
				.unbindBidirectional(SyncProperties.sync(sickLeave.dateFromMaskProperty()));
		getToDate().dateFormatProperty().unbindBidirectional(SyncProperties.sync(sickLeave.dateToMaskProperty()));
		getFromDate().valueProperty()
				.unbindBidirectional(SyncProperties.sync(sickLeave.dateFromProperty()));
		getToDate().valueProperty()
				.unbindBidirectional(SyncProperties.sync(sickLeave.dateToProperty()));
		// Emptied after unbinding, so the model's dates are not touched.
		getFromDate().setValue(null);
		getToDate().setValue(null);
		// Binding to the end date first and the start date second means the calendar ends up with
		// the start value, which it then passes on to the end date. Example: a model with start D1
		// and end D2 ends with both set to D1.
		getOnDate().dateFormatProperty().bindBidirectional(SyncProperties.sync(sickLeave.dateToMaskProperty()),
				DateMaskStringConverter.getInstance());
		getOnDate().valueProperty().bindBidirectional(SyncProperties.sync(sickLeave.dateToProperty()));
		getOnDate().dateFormatProperty().bindBidirectional(SyncProperties.sync(sickLeave.dateFromMaskProperty()),
				DateMaskStringConverter.getInstance());
		getOnDate().valueProperty().bindBidirectional(SyncProperties.sync(sickLeave.dateFromProperty()));
		getFormValidator().unRegisterFormField("dateTo");
		getFormValidator().unRegisterFormField("dateFrom");
		getFormValidator().registerFormField("dateFrom", formFieldContainerHelper.get(getOnDate()));
		getFromDate().setDisable(true);
		getToDate().setDisable(true);
		getOnDate().setDisable(false);
		getDayPartComboBox().setDisable(false);

		// A stored day part is kept. Only where there is none (a switch from the range mode) is it
		// set to ENTIRE_DAY, through its bound combo box, which also writes it into the model.
		if (sickLeave.getDayPart() == null) {
			getDayPartComboBox().setValue(SickLeaveDayPart.ENTIRE_DAY);
		}
	}

	/**
	 * Switches to range mode. The single-day calendar is detached and emptied. The range calendars
	 * and their masks are rebound to the model, and the validator's date fields point back at
	 * them. The day part is cleared and disabled.
	 */
	private void updateFromToDateToggleSwitch(final FXSickLeave sickLeave) {
		getOnDate().valueProperty().unbindBidirectional(SyncProperties.sync(sickLeave.dateFromProperty()));
		getOnDate().dateFormatProperty().unbindBidirectional(SyncProperties.sync(sickLeave.dateFromMaskProperty()));
		getOnDate().valueProperty().unbindBidirectional(SyncProperties.sync(sickLeave.dateToProperty()));
		getOnDate().dateFormatProperty().unbindBidirectional(SyncProperties.sync(sickLeave.dateToMaskProperty()));
		// Emptied after unbinding, so the model's dates are not cleared.
		getOnDate().setValue(null);
		getFromDate().dateFormatProperty()
				.bindBidirectional(SyncProperties.sync(sickLeave.dateFromMaskProperty()),
						DateMaskStringConverter.getInstance());
		getToDate().dateFormatProperty().bindBidirectional(SyncProperties.sync(sickLeave.dateToMaskProperty()),
				DateMaskStringConverter.getInstance());
		getFromDate().valueProperty().bindBidirectional(SyncProperties.sync(sickLeave.dateFromProperty()));
		getToDate().valueProperty().bindBidirectional(SyncProperties.sync(sickLeave.dateToProperty()));
		getFormValidator().unRegisterFormField("dateFrom");
		// Re-registers dateTo, which the single-day mode had removed, along with dateFrom against
		// the range calendars.
		getFormValidator().registerFormField("dateTo", formFieldContainerHelper.get(getToDate()));
		getFormValidator().registerFormField("dateFrom", formFieldContainerHelper.get(getFromDate()));
		// The day-part error is hidden before the value is cleared, because a null day part would
		// be invalid in the single-day mode.
		FXApplicationUtility.showOrHideValidationError(false, formFieldContainerHelper.get(getDayPartComboBox()), null);
		getDayPartComboBox().setValue(null);
		getFromDate().setDisable(false);
		getToDate().setDisable(false);
		getOnDate().setDisable(true);
		getDayPartComboBox().setDisable(true);
	}

	/**
	 * Read by the contact-screen listener to combine both flags when deciding whether the link row
	 * shows.
	 */
	private boolean getHideLinkApproaches() {
		return this.hideLinkApproachesProperty.get();
	}
}
