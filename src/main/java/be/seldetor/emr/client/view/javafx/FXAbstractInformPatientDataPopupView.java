/*
 * Base popup for checking and updating a patient's identity data before an action, with an
 * optional consent step. The layout is stacked under a loading mask: an optional subclass content
 * box, a consent block, an identity-data grid, and a print/cancel/save button row. setModel binds
 * the text fields two-way to the patient's person and derives flags (under twelve, under three
 * months, eID read recently, matching Gmd contact person). These flags decide which controls show
 * and which fields the validator checks. Subclasses supply message keys, content and the save,
 * print and more-info actions, and turn the consent, reason and print sections on through the
 * protected option setters. Save runs validate before onSave; cancel, dialog close and eID readout
 * go to every registered listener.
 */
package be.seldetor.emr.client.view.javafx;

import be.seldetor.emr.client.controls.I18NControlDecorator;
import be.seldetor.emr.client.di.Context;
import be.seldetor.emr.client.utils.LoadingMask;
import be.seldetor.emr.client.view.InformPatientDataPopupView;
import be.seldetor.emr.client.view.InformPatientDataPopupViewListener;
import be.seldetor.emr.common.enums.Language;
import be.seldetor.emr.common.enums.TherapeuticRelationNoEidReasonEnum;
import be.seldetor.emr.common.utils.DateTimeUtils;
import be.seldetor.emr.common.utils.I18NUtility;
import be.seldetor.emr.common.validation.group.PatientMandatory;
import be.seldetor.emr.dto.javafx.FXContactPerson;
import be.seldetor.emr.dto.javafx.FXPatient;
import be.seldetor.emr.dto.javafx.FXPerson;
import be.seldetor.javafx.beans.property.SyncProperties;
import be.seldetor.javafx.controls.FormFieldContainer;
import be.seldetor.javafx.controls.LengthUnit;
import be.seldetor.javafx.util.FXConstants;
import be.seldetor.javafx.util.FXTools;
import be.seldetor.javafx.util.FormFieldContainerHelper;
import be.seldetor.javafx.validation.FormValidator;
import be.seldetor.javafx.validation.ValidationMessageTarget;
import be.seldetor.javafx.validation.ViewGroup;

import java.time.LocalDate;
import java.util.Date;
import java.util.LinkedHashSet;
import java.util.Set;

import javafx.beans.InvalidationListener;
import javafx.beans.binding.BooleanBinding;
import javafx.beans.binding.StringBinding;
import javafx.beans.property.BooleanProperty;
import javafx.beans.property.ObjectProperty;
import javafx.beans.property.SimpleBooleanProperty;
import javafx.beans.property.SimpleObjectProperty;
import javafx.collections.FXCollections;
import javafx.geometry.HPos;
import javafx.geometry.Insets;
import javafx.geometry.Pos;
import javafx.scene.Node;
import javafx.scene.control.Button;
import javafx.scene.control.CheckBox;
import javafx.scene.control.ComboBox;
import javafx.scene.control.Hyperlink;
import javafx.scene.control.Label;
import javafx.scene.control.TextField;
import javafx.scene.control.TextFormatter;
import javafx.scene.control.Tooltip;
import javafx.scene.layout.BorderPane;
import javafx.scene.layout.ColumnConstraints;
import javafx.scene.layout.GridPane;
import javafx.scene.layout.HBox;
import javafx.scene.layout.Priority;
import javafx.scene.layout.StackPane;
import javafx.scene.layout.VBox;
import javafx.stage.Stage;
import javafx.util.StringConverter;

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.time.DateUtils;

/**
 * T is the listener type; cancel and eID readout events are sent to every registered T in turn.
 */
public abstract class FXAbstractInformPatientDataPopupView<T extends InformPatientDataPopupViewListener> extends FXPopupView implements InformPatientDataPopupView<T> {

	/**
	 * Shared gap used for grid gaps, HBox spacing and the vertical padding of the button row.
	 */
	public static final double SPACE = FXConstants.PIXELS_15;
	/**
	 * Preferred width given to every field label, so the fields next to the labels line up in the
	 * right-hand column.
	 */
	public static final double LABEL_WIDTH = FXConstants.PIXELS_110;
	/**
	 * Insertion-ordered set: listeners are notified in registration order, and adding the same
	 * listener twice notifies it only once.
	 */
	protected final Set<T> listeners = new LinkedHashSet<>();
	/**
	 * Every wrapper lookup for a control goes through this one helper: for layout, for
	 * registration with the validator, and for showing or hiding errors.
	 */
	final FormFieldContainerHelper formFieldContainerHelper = new FormFieldContainerHelper();
	/**
	 * Drives every I18N-decorated label and button; the consent text and the reason converter read
	 * its current value when they compute.
	 */
	private final ObjectProperty<Language> recordLanguageProperty = new SimpleObjectProperty<>();
	private final Context context;
	/**
	 * Bound by bindProperties from the person's birth date; switches the view between the eID
	 * controls and the Kids-ID controls.
	 */
	private final BooleanProperty underTwelve = new SimpleBooleanProperty();
	private final BooleanProperty under3Months = new SimpleBooleanProperty();
	/**
	 * True when the Gmd contact person's NIHII matches the logged-in user's NIHII; when true, the
	 * card-number check in validate is skipped.
	 */
	private final BooleanProperty isActiveGmd = new SimpleBooleanProperty();
	/**
	 * True when the eID was read out within the last day and is still valid; when true, the
	 * identity-data pane stays hidden.
	 */
	private final BooleanProperty eidRecentlyRead = new SimpleBooleanProperty();
	private final FormValidator<FXPerson> personFormValidator;
	/**
	 * The three option flags start false, so the reason box, the print button and the consent
	 * block stay hidden until a subclass enables them.
	 */
	private final BooleanProperty optionEnableReason = new SimpleBooleanProperty();
	private final BooleanProperty optionEnablePrint = new SimpleBooleanProperty();
	private final BooleanProperty optionEnableConsent = new SimpleBooleanProperty();
	private LoadingMask loadingMask;
	private Button cancelButton;
	private Button saveButton;
	private TextField inssNumber;
	private TextField eidCardNumber;
	private TextField isiPlusCardNumber;
	private TextField kidsIdCardNumber;
	private ComboBox<TherapeuticRelationNoEidReasonEnum> reasonNoEidComboBox;
	private Label subTitleLabel;
	private Label subTitleUnderTwelveLabel;
	private Label infoLabel;
	private Label infoUnderTwelveLabel;
	private Label inssLabel;
	private Label eidCardNumberLabel;
	private Label isiPlusCardNumberLabel;
	private Label kidsIdCardNumberLabel;
	private Label reasonLabel;
	private Button readEIDButton;
	private Button readEIDUnderTwelveButton;
	private Button printButton;
	private CheckBox consentAgreementCheckbox;
	private VBox moreInformationConsentBox;
	private HBox reasonBox;
	/**
	 * Lazily built; its visibility is bound per model to requestPatientInfoUpdate and its layout
	 * space follows that visibility.
	 */
	private StackPane updatePatientDataPane;
	private FXPatient model;
	/**
	 * Looks up the model when it fires, not when it is created, so a text change made with no
	 * model set marks nothing dirty.
	 */
	private final InvalidationListener dirtyListener = observable -> {
		FXPatient model = getModel();

		if (model != null) {
			model.setDirty(true);
		}
	};

	/**
	 * Used only by the isActiveGmd binding to look up the patient context; it is kept apart from
	 * model and may differ from it.
	 */
	private FXPatient patient;

	/**
	 * Sizes the popup at 70 by 20 em. Escape does not hide the dialog, and closing it fires
	 * Cancel, so closing reaches the listeners by the same path as the Cancel button.
	 */
	public FXAbstractInformPatientDataPopupView(final Stage root, final Context context) {
		super(root, 70, 20, LengthUnit.EM);
		this.context = context;
		setCloseVisible(true);
		setHideOnEscape(false);
		setTitleAlignment(Pos.CENTER_LEFT);
		setTitleVisible(true);
		setHideOnClose(false);
		setAutoFix(false);
		setOnDialogClosed(event -> getCancelButton().fire());

		// Validates the person against the ViewGroup and PatientMandatory groups and shows
		// messages as tooltips; the model and fields are attached later, in bindProperties.
		personFormValidator = new FormValidator<>();
		personFormValidator.setValidationGroups(ViewGroup.class, PatientMandatory.class);
		personFormValidator.setResourceBundle(I18NUtility.getResourceBundle());
		personFormValidator.setMessageTarget(ValidationMessageTarget.TOOLTIP);
	}

	/**
	 * Every attach clears the shown validation errors and unticks consent, so a reopened popup
	 * starts unconfirmed.
	 */
	@Override
	public void attach() {
		super.attach();
		reset();
	}

	@Override
	public void setPatient(final FXPatient patient) {
		this.patient = patient;
	}

	@Override
	public void addListener(final T listener) {
		listeners.add(listener);
	}

	@Override
	public void removeListener(final T listener) {
		listeners.remove(listener);
	}

	/**
	 * Counterpart of disable: it re-enables the view and hides the mask, and should follow each
	 * disable call.
	 */
	@Override
	public void done() {
		setDisable(false);
		getLoadingMask().hideMask();
	}

	@Override
	public void disable() {
		getLoadingMask().showMask();
		setDisable(true);
	}

	public Language getRecordLanguage() {
		return recordLanguageProperty.get();
	}

	@Override
	public void setRecordLanguage(final Language recordLanguage) {
		recordLanguageProperty.set(recordLanguage);
	}

	/**
	 * Shows the mask only; unlike disable, it leaves the view enabled.
	 */
	@Override
	public void showLoadingMask() {
		getLoadingMask().showMask();
	}

	protected void setOptionEnablePrint(final boolean enable) {
		optionEnablePrint.setValue(enable);
	}

	/**
	 * Disabling also clears the selected reason, so getReason then returns null.
	 */
	protected void setOptionEnableReason(final boolean enable) {
		optionEnableReason.setValue(enable);
		if (!enable) {
			getReasonNoEidComboBox().setValue(null);
		}
	}

	protected void setOptionEnableConsent(final boolean enable) {
		optionEnableConsent.setValue(enable);
	}

	/**
	 * Builds the whole layout once; getContentBox is called twice during the build, so it must
	 * return the same node both times or the checked node and the added node will differ.
	 */
	protected void loadContent() {
		setContents(new StackPane(buildDialogContent(), getLoadingMask()));
	}

	protected FXPatient getModel() {
		return model;
	}

	/**
	 * Unbinds the previous model first, so the old person's properties stop feeding the fields.
	 * Passing the same instance again skips the unbinding and binds it once more. Passing null
	 * only unbinds.
	 */
	@Override
	public void setModel(final FXPatient newModel) {
		if (model != newModel && model != null) {
			unbindProperties(model);
		}
		model = newModel;
		if (newModel != null) {
			bindProperties(newModel);
		}
	}

	protected TherapeuticRelationNoEidReasonEnum getReason() {
		return getReasonNoEidComboBox().getValue();
	}

	/**
	 * The text formatter runs every edit through FXTextFormattingFilters.filterEIDCardNumber
	 * before it reaches the bound person property.
	 */
	protected TextField getEidCardNumber() {
		if (eidCardNumber == null) {
			TextField eidCardNumber = new TextField();
			eidCardNumber.setTextFormatter(new TextFormatter<>(FXTextFormattingFilters::filterEIDCardNumber));
			this.eidCardNumber = eidCardNumber;
		}
		return eidCardNumber;
	}

	protected TextField getIsiPlusCardNumber() {
		if (isiPlusCardNumber == null) {
			isiPlusCardNumber = new TextField();
		}
		return isiPlusCardNumber;
	}

	/**
	 * Manual override; the consent checkbox listener later sets the save state again on every
	 * change of the tick.
	 */
	protected void disableSaveButton(final boolean disable) {
		getSaveButton().setDisable(disable);
	}

	protected ObjectProperty<Language> recordLanguageProperty() {
		return recordLanguageProperty;
	}

	protected LoadingMask getLoadingMask() {
		if (loadingMask == null) {
			loadingMask = new LoadingMask();
		}
		return loadingMask;
	}

	/**
	 * Read once, when the save button is first created; a later change of the key is not picked
	 * up.
	 */
	protected abstract String getActionButtonMessageKey();

	/**
	 * Both consent keys are resolved each time the consent text binding recomputes, in the record
	 * language of that moment.
	 */
	protected abstract String getConsentMessageKeyAdult();

	protected abstract String getConsentMessageKeyUnderTwelve();

	protected abstract void onClickMoreInfoConsent();

	protected abstract Node getContentBox();

	/**
	 * Called only after validate has passed.
	 */
	protected abstract void onSave();

	protected abstract void onPrint();

	/**
	 * Stacks, from top to bottom: the optional content box, the consent block, the identity-data
	 * pane and the button row.
	 */
	private VBox buildDialogContent() {
		VBox buttonBox = new VBox(buildButtonBox());
		BorderPane.setMargin(buttonBox, new Insets(FXConstants.PIXELS_10, 0, 0, 0));
		VBox vbox = new VBox();
		if (getContentBox() != null) {
			vbox.getChildren().add(getContentBox());
		}

		vbox.getChildren().addAll(buildRequestConsentBox(), getUpdatePatientDataPane(), buttonBox);
		vbox.setPadding(new Insets(0, FXConstants.PIXELS_20, 0, FXConstants.PIXELS_20));
		return vbox;
	}

	/**
	 * Binding managed to visible makes the hidden pane give up its layout space instead of leaving
	 * a gap.
	 */
	private StackPane getUpdatePatientDataPane() {
		if (updatePatientDataPane == null) {
			VBox subTitleBox = new VBox(FXConstants.PIXELS_10);
			subTitleBox.setAlignment(Pos.CENTER_LEFT);
			subTitleBox.getChildren().addAll(getSubTitleLabel(), getSubTitleUnderTwelveLabel(), getInfoLabel(), getInfoUnderTwelveLabel());
			BorderPane.setMargin(subTitleBox, new Insets(0, 0, 0, FXConstants.PIXELS_10));
			updatePatientDataPane = new StackPane(new VBox(subTitleBox, buildUpdatePatientDataBox()));
			updatePatientDataPane.setPadding(new Insets(FXConstants.PIXELS_20, 0, 0, 0));
			updatePatientDataPane.managedProperty().bind(updatePatientDataPane.visibleProperty());
		}

		return updatePatientDataPane;
	}

	/**
	 * Shown only while optionEnablePrint is true, and takes no layout space when hidden.
	 */
	private Button getPrintButton() {
		if (printButton == null) {
			printButton = I18NControlDecorator.I18N(new Button(), "ehealth.pc.subscribe.pop-up.consent.print", recordLanguageProperty());
			printButton.setPrefHeight(FXConstants.PIXELS_30);
			printButton.setMaxHeight(FXConstants.PIXELS_30);
			printButton.setOnAction(action -> onPrint());
			printButton.getStyleClass().addAll("emr-button");
			printButton.setGraphic(FXTools.buildPrintGraphic());
			printButton.managedProperty().bind(printButton.visibleProperty());
			printButton.visibleProperty().bind(optionEnablePrint);
			return printButton;
		} else {
			return printButton;
		}
	}

	/**
	 * Three columns: 45% for the read-out buttons, a growing middle column holding the "or" label,
	 * and a non-growing right column with the fields.
	 */
	private GridPane buildUpdatePatientDataBox() {
		ColumnConstraints column1 = new ColumnConstraints();
		column1.setPercentWidth(45);

		ColumnConstraints column2 = new ColumnConstraints();
		column2.setHgrow(Priority.ALWAYS);

		ColumnConstraints column3 = new ColumnConstraints();
		column3.setHgrow(Priority.NEVER);
		column3.setHalignment(HPos.LEFT);

		GridPane gridPane = new GridPane();
		gridPane.setAlignment(Pos.CENTER);
		gridPane.setVgap(SPACE);
		gridPane.setHgap(SPACE);
		gridPane.setPadding(new Insets(FXConstants.PIXELS_10));
		gridPane.getColumnConstraints().addAll(column1, column2, column3);

		HBox inssBox = new HBox(SPACE, getInssLabel(), formFieldContainerHelper.get(getInssNumberField()));
		inssBox.setAlignment(Pos.CENTER_LEFT);

		HBox eidBox = new HBox(SPACE, getEidCardNumberLabel(), formFieldContainerHelper.get(getEidCardNumber()));
		eidBox.setAlignment(Pos.CENTER_LEFT);
		// Exactly one of the eID box and the Kids-ID box is visible at a time, chosen by
		// underTwelve; the ISI+ box is always shown.
		eidBox.managedProperty().bind(underTwelve.not());
		eidBox.visibleProperty().bind(underTwelve.not());

		HBox isiPlusBox = new HBox(SPACE, getIsiPlusCardNumberLabel(), formFieldContainerHelper.get(getIsiPlusCardNumber()));

		HBox kidsIdBox = new HBox(SPACE, getKidsIdCardNumberLabel(), formFieldContainerHelper.get(getKidsIdCardNumber()));
		kidsIdBox.managedProperty().bind(underTwelve);
		kidsIdBox.visibleProperty().bind(underTwelve);

		VBox rightBox = new VBox(SPACE);
		rightBox.getChildren().addAll(inssBox, eidBox, kidsIdBox, isiPlusBox, getReasonBox());

		VBox leftBox = new VBox();
		leftBox.getChildren().addAll(getReadEIDButton(), getReadEIDUnderTwelveButton());
		leftBox.setAlignment(Pos.CENTER);

		VBox middleBox = new VBox();
		middleBox.setFillWidth(true);
		middleBox.getChildren().add(I18NControlDecorator.I18N(new Label(), "tr.pop-up.or", recordLanguageProperty()));
		middleBox.setAlignment(Pos.CENTER_LEFT);
		middleBox.setPadding(new Insets(FXConstants.PIXELS_32));

		gridPane.addColumn(0, leftBox);
		gridPane.addColumn(1, middleBox);
		gridPane.addColumn(2, rightBox);

		BorderPane.setMargin(gridPane, new Insets(0, 0, 0, FXConstants.PIXELS_10));
		return gridPane;
	}

	/**
	 * Follows optionEnableReason, and takes no layout space when hidden.
	 */
	private HBox getReasonBox() {
		if (reasonBox == null) {
			reasonBox = new HBox(SPACE, getReasonLabel(), getReasonNoEidComboBox());
			reasonBox.managedProperty().bind(reasonBox.visibleProperty());
			reasonBox.visibleProperty().bind(optionEnableReason);
		}
		return reasonBox;
	}

	/**
	 * The print box grows to take all spare width, which pushes Cancel and Save to the right edge.
	 */
	private Node buildButtonBox() {
		HBox printBox = new HBox(getPrintButton());
		printBox.setAlignment(Pos.BOTTOM_LEFT);
		HBox.setHgrow(printBox, Priority.ALWAYS);
		HBox buttonBox = new HBox(SPACE);
		buttonBox.setAlignment(Pos.CENTER_RIGHT);
		buttonBox.setPadding(new Insets(SPACE, FXConstants.PIXELS_10, SPACE, 0));
		buttonBox.getChildren().addAll(printBox, getCancelButton(), getSaveButton());

		return buttonBox;
	}

	/**
	 * Hidden, and taking no space, while optionEnableConsent is false; a fresh box is built on
	 * each call, but the checkbox inside it is the shared instance.
	 */
	private Node buildRequestConsentBox() {
		HBox consentAgreementBox = new HBox(formFieldContainerHelper.get(getConsentAgreementCheckBox()));
		consentAgreementBox.setPadding(new Insets(0, 0, 0, FXConstants.PIXELS_2));
		consentAgreementBox.setAlignment(Pos.CENTER_LEFT);
		VBox requestConsent = new VBox(getMoreInformationConsentBox(), consentAgreementBox);
		requestConsent.setSpacing(FXConstants.PIXELS_5);
		requestConsent.managedProperty().bind(requestConsent.visibleProperty());
		requestConsent.visibleProperty().bind(optionEnableConsent);
		return requestConsent;
	}

	/**
	 * Created unticked. The listener keeps Save enabled exactly while the box is ticked, so Save
	 * stays disabled until the user consents, even when consent is not shown.
	 */
	private CheckBox getConsentAgreementCheckBox() {
		if (consentAgreementCheckbox == null) {
			CheckBox consentAgreementCheckbox = new CheckBox();
			consentAgreementCheckbox.setVisible(true);
			consentAgreementCheckbox.setId("PRIVACY_REVOKE_EHEALTH_PC_CHKBOX");
			consentAgreementCheckbox.selectedProperty().addListener((property, oldValue, newValue) -> enableCreateButton());
			consentAgreementCheckbox.setSelected(false);
			this.consentAgreementCheckbox = consentAgreementCheckbox;
		}
		return consentAgreementCheckbox;
	}

	/**
	 * Save enabled state mirrors the consent tick: ticked gives enabled, unticked gives disabled.
	 */
	private void enableCreateButton() {
		getSaveButton().setDisable(!getConsentAgreementCheckBox().isSelected());
	}

	/**
	 * The link only delegates to onClickMoreInfoConsent; its text follows the record language.
	 */
	private Node getMoreInformationConsentBox() {
		if (moreInformationConsentBox == null) {
			Hyperlink hyperlink = I18NControlDecorator.I18N(new Hyperlink(), "ehealth.pc.revoke.pop-up.consent.link", recordLanguageProperty());
			hyperlink.getStyleClass().add("hyperlink");
			hyperlink.setOnAction(action -> onClickMoreInfoConsent());
			VBox moreInformationConsentBox = new VBox(hyperlink);
			moreInformationConsentBox.setVisible(true);
			moreInformationConsentBox.setSpacing(FXConstants.PIXELS_10);
			moreInformationConsentBox.setPadding(new Insets(FXConstants.PIXELS_10));
			this.moreInformationConsentBox = moreInformationConsentBox;
		}
		return moreInformationConsentBox;
	}

	/**
	 * The person is captured once. The age, date and Gmd bindings declare no dependencies, so each
	 * keeps its first computed value until setModel binds again. For example, a birth date 11
	 * years back gives age 11, so underTwelve is true; 12 years back gives false.
	 */
	private void bindProperties(final FXPatient model) {
		FXPerson person = model.getPerson();

		underTwelve.bind(new BooleanBinding() {
			@Override
			protected boolean computeValue() {
				int age = DateTimeUtils.getAge(person.getBirthDate());
				return age < 12;
			}
		});

		// Recomputes only when the value from SyncProperties.sync(underTwelve) changes; the record
		// language is read at compute time and is not a dependency.
		getConsentAgreementCheckBox().textProperty().bind(new StringBinding() {
			{
				bind(SyncProperties.sync(underTwelve));
			}

			@Override
			protected String computeValue() {
				if (underTwelve.get()) {
					return I18NUtility.getMessageForLanguage(getConsentMessageKeyUnderTwelve(), getRecordLanguage());
				} else {
					return I18NUtility.getMessageForLanguage(getConsentMessageKeyAdult(), getRecordLanguage());
				}
			}
		});

		// True while the birth date is after today minus three months: born two months ago gives
		// true, while born exactly three months ago gives false because isBefore is strict.
		under3Months.bind(new BooleanBinding() {
			@Override
			protected boolean computeValue() {
				LocalDate threeMonths = LocalDate.now().minusMonths(3);
				return threeMonths.isBefore(person.getBirthDate());
			}
		});

		// False when no patient is set or no Gmd contact person with a person is known.
		// StringUtils.equals treats two null NIHII values as equal.
		isActiveGmd.bind(new BooleanBinding() {

			@Override
			protected boolean computeValue() {
				if (patient != null) {
					FXContactPerson gmdContactPerson = context.getPatientContext(patient).getGmdContactPerson();

					if (gmdContactPerson != null && gmdContactPerson.getPerson() != null) {
						String userNihii = context.getUserNihii();
						return StringUtils.equals(gmdContactPerson.getPerson().getNihii(), userNihii);
					} else {
						return false;
					}
				} else {
					return false;
				}
			}
		});

		// Needs both dates. For example, read 5 hours ago and valid until next year gives true;
		// read 30 hours ago, or a validity date already passed, gives false.
		eidRecentlyRead.bind(new BooleanBinding() {

			@Override
			protected boolean computeValue() {
				if (person.getEidValidityDate() != null && person.getEidLastReadoutDate() != null) {
					Date yesterday = DateUtils.addDays(new Date(), -1);
					return person.getEidLastReadoutDate().after(yesterday) && person.getEidValidityDate().after(new Date());
				} else {
					return false;
				}
			}
		});

		// Bound after the two-way binding has copied the person's INSS into the field, so a field
		// that already holds an INSS is locked from editing.
		getInssNumberField().textProperty().bindBidirectional(person.inssProperty());
		getInssNumberField().textProperty().addListener(dirtyListener);
		getInssNumberField().disableProperty().bind(new BooleanBinding() {
			@Override
			protected boolean computeValue() {
				return StringUtils.isNotBlank(getInssNumberField().getText());
			}
		});

		getEidCardNumber().textProperty().bindBidirectional(person.eidCardNumberProperty());
		getEidCardNumber().textProperty().addListener(dirtyListener);

		getIsiPlusCardNumber().textProperty().bindBidirectional(person.plusIsiCardNumberProperty());
		getIsiPlusCardNumber().textProperty().addListener(dirtyListener);

		// The Kids-ID card number is stored in the same field as the eID card number
		getKidsIdCardNumber().textProperty().bindBidirectional(person.eidCardNumberProperty());
		getKidsIdCardNumber().textProperty().addListener(dirtyListener);

		// The default reason is applied only if the reason option was enabled before setModel:
		// HOUSECALL from age twelve, TECHPROBLEM under twelve.
		if (optionEnableReason.get()) {
			if (!underTwelve.get()) {
				getReasonNoEidComboBox().setValue(TherapeuticRelationNoEidReasonEnum.HOUSECALL);
			} else {
				getReasonNoEidComboBox().setValue(TherapeuticRelationNoEidReasonEnum.TECHPROBLEM);
			}
		}

		// Hides the identity-data pane when the patient is under three months, when consent is
		// required but not ticked, or when the eID was read recently, unless the tenant is physio.
		getUpdatePatientDataPane().visibleProperty().bind(requestPatientInfoUpdate());

		personFormValidator.setModel(person);
		personFormValidator.setMessageTarget(ValidationMessageTarget.TOOLTIP);

		// Consent is always registered. The card fields are registered only if the pane is visible
		// at bind time; under twelve, the Kids-ID field takes the eidCardNumber key and ISI+ is
		// added.
		personFormValidator.registerFormField("consentCheckBox", formFieldContainerHelper.get(getConsentAgreementCheckBox()));

		if (requestPatientInfoUpdate().get()) {
			personFormValidator.registerFormField("inszNumber", formFieldContainerHelper.get(getInssNumberField()));

			if (!underTwelve.get()) {
				personFormValidator.registerFormField("eidCardNumber", formFieldContainerHelper.get(getEidCardNumber()));
			} else {
				personFormValidator.registerFormField("eidCardNumber", formFieldContainerHelper.get(getKidsIdCardNumber()));
				personFormValidator.registerFormField("plusIsiCardNumber", formFieldContainerHelper.get(getIsiPlusCardNumber()));
			}
		}
	}

	/**
	 * True when the patient is at least three months old, consent is given or not required and the eID was not read
	 * recently; always true for physio tenants.
	 */
	private BooleanBinding requestPatientInfoUpdate() {
		return under3Months.not()
		                   .and(optionEnableConsent.not().or(getConsentAgreementCheckBox().selectedProperty()))
		                   .and(eidRecentlyRead.not())
		                   .or(new SimpleBooleanProperty(context.isPhysioTenant()));
	}

	/**
	 * Each field's listener is removed and its binding undone before the text is cleared, so the
	 * clearing neither marks a model dirty nor erases the old person's data.
	 */
	private void unbindProperties(final FXPatient patient) {
		FXPerson person = patient.getPerson();

		underTwelve.unbind();
		under3Months.unbind();
		isActiveGmd.unbind();
		getConsentAgreementCheckBox().textProperty().unbind();

		getInssNumberField().textProperty().removeListener(dirtyListener);
		getInssNumberField().textProperty().unbindBidirectional(person.inssProperty());
		getInssNumberField().disableProperty().unbind();
		getInssNumberField().setText("");

		getEidCardNumber().textProperty().removeListener(dirtyListener);
		getEidCardNumber().textProperty().unbindBidirectional(person.eidCardNumberProperty());
		getEidCardNumber().setText("");

		getIsiPlusCardNumber().textProperty().removeListener(dirtyListener);
		getIsiPlusCardNumber().textProperty().unbindBidirectional(person.plusIsiCardNumberProperty());
		getIsiPlusCardNumber().setText("");

		getKidsIdCardNumber().textProperty().removeListener(dirtyListener);
		getKidsIdCardNumber().textProperty().unbindBidirectional(person.eidCardNumberProperty());
		getKidsIdCardNumber().setText("");

		getUpdatePatientDataPane().visibleProperty().unbind();

		// Clears the shown messages and drops every key bindProperties may have registered,
		// including keys that were never registered, so the next bind starts from an empty set.
		personFormValidator.clear();
		personFormValidator.unRegisterFormField("consentCheckBox");
		personFormValidator.unRegisterFormField("eidCardNumber");
		personFormValidator.unRegisterFormField("plusIsiCardNumber");
		personFormValidator.unRegisterFormField("inszNumber");
		personFormValidator.setAutoValidating(false);
	}


	/**
	 * Only notifies listeners; the popup does not hide itself, in line with setHideOnClose(false).
	 */
	private Button getCancelButton() {
		if (cancelButton == null) {
			Button button = I18NControlDecorator.I18N(new Button(), "Tasks.create.cancel", recordLanguageProperty());
			button.getStyleClass().addAll("emr-button", "pref-width-12");
			button.setGraphic(FXTools.buildCancelGraphic());
			button.setOnAction(action -> listeners.forEach(l -> l.onCancel()));
			cancelButton = button;
		}

		return cancelButton;
	}

	/**
	 * Starts disabled; only the consent checkbox enables it. When validation fails,
	 * auto-validation is switched on so the fields re-check as the user edits. This covers the
	 * case where the validator passed but the extra consent or card checks failed.
	 */
	private Button getSaveButton() {
		if (saveButton == null) {
			Button button = I18NControlDecorator.I18N(new Button(), getActionButtonMessageKey(), recordLanguageProperty());
			button.getStyleClass().addAll("emr-button", "pref-width-12");
			button.setGraphic(FXTools.buildSaveGraphic());
			button.setOnAction(action -> {
				if (validate()) {
					onSave();
				} else {
					personFormValidator.setAutoValidating(true);
				}
			});
			button.setDisable(true);
			saveButton = button;
		}

		return saveButton;
	}

	private TextField getInssNumberField() {
		if (inssNumber == null) {
			inssNumber = new TextField();
		}

		return inssNumber;
	}

	private TextField getKidsIdCardNumber() {
		if (kidsIdCardNumber == null) {
			kidsIdCardNumber = new TextField();
		}
		return kidsIdCardNumber;
	}

	/**
	 * The converter translates each enum constant in the record language at render time.
	 * fromString maps text back with valueOf, which throws IllegalArgumentException for a name
	 * that is not a constant.
	 */
	private ComboBox<TherapeuticRelationNoEidReasonEnum> getReasonNoEidComboBox() {
		if (reasonNoEidComboBox == null) {
			reasonNoEidComboBox = new ComboBox<>();
			reasonNoEidComboBox.setConverter(new NullSafeStringConverter<>(new StringConverter<TherapeuticRelationNoEidReasonEnum>() {

				@Override
				public String toString(final TherapeuticRelationNoEidReasonEnum type) {
					return I18NUtility.getMessageForLanguage(type, getRecordLanguage());
				}

				@Override
				public TherapeuticRelationNoEidReasonEnum fromString(final String paramString) {
					return null != paramString ? TherapeuticRelationNoEidReasonEnum.valueOf(paramString) : null;
				}
			}));
			reasonNoEidComboBox.setItems(FXCollections.observableArrayList(TherapeuticRelationNoEidReasonEnum.values()));
			reasonNoEidComboBox.setPrefWidth(FXConstants.PIXELS_145);
		}

		return reasonNoEidComboBox;
	}

	/**
	 * This label and the Kids-ID info label show under twelve; the eID subtitle and the eID info
	 * label show otherwise. Each takes no space when hidden.
	 */
	private Label getSubTitleUnderTwelveLabel() {
		if (subTitleUnderTwelveLabel == null) {
			subTitleUnderTwelveLabel = I18NControlDecorator.I18N(new Label(), "tr.pop-up.readoutdatepassed.kidsid", recordLanguageProperty());
			subTitleUnderTwelveLabel.managedProperty().bind(subTitleUnderTwelveLabel.visibleProperty());
			subTitleUnderTwelveLabel.visibleProperty().bind(underTwelve);
		}
		return subTitleUnderTwelveLabel;
	}

	private Label getSubTitleLabel() {
		if (subTitleLabel == null) {
			subTitleLabel = I18NControlDecorator.I18N(new Label(), "tr.pop-up.readoutdatepassed.eid", recordLanguageProperty());
			subTitleLabel.managedProperty().bind(subTitleLabel.visibleProperty());
			subTitleLabel.visibleProperty().bind(underTwelve.not());
		}
		return subTitleLabel;
	}

	/**
	 * The tooltip repeats the label text, so wrapped or clipped text can still be read in full.
	 */
	private Label getInfoLabel() {
		if (infoLabel == null) {
			Label infoLabel = I18NControlDecorator.I18N(new Label(), "tr.pop-up.readoutnotpossible.eid", recordLanguageProperty());
			Tooltip tooltip = I18NControlDecorator.I18N(new Tooltip(), "tr.pop-up.readoutnotpossible.eid", recordLanguageProperty());
			infoLabel.setTooltip(tooltip);
			infoLabel.setWrapText(true);
			infoLabel.managedProperty().bind(infoLabel.visibleProperty());
			infoLabel.visibleProperty().bind(underTwelve.not());
			this.infoLabel = infoLabel;
		}
		return infoLabel;
	}

	private Label getInfoUnderTwelveLabel() {
		if (infoUnderTwelveLabel == null) {
			Label infoUnderTwelveLabel = I18NControlDecorator.I18N(new Label(), "tr.pop-up.readoutnotpossible.kidsid", recordLanguageProperty());
			Tooltip tooltip = I18NControlDecorator.I18N(new Tooltip(), "tr.pop-up.readoutnotpossible.kidsid", recordLanguageProperty());
			infoUnderTwelveLabel.setTooltip(tooltip);
			infoUnderTwelveLabel.setWrapText(true);
			infoUnderTwelveLabel.managedProperty().bind(infoUnderTwelveLabel.visibleProperty());
			infoUnderTwelveLabel.visibleProperty().bind(underTwelve);
			this.infoUnderTwelveLabel = infoUnderTwelveLabel;
		}
		return infoUnderTwelveLabel;
	}

	private Label getInssLabel() {
		if (inssLabel == null) {
			Label inssLabel = I18NControlDecorator.I18N(new Label(), "ehealth.tr.subscribe.pop-up.inss", recordLanguageProperty());
			inssLabel.setPrefWidth(LABEL_WIDTH);
			this.inssLabel = inssLabel;
		}

		return inssLabel;
	}

	private Label getEidCardNumberLabel() {
		if (eidCardNumberLabel == null) {
			Label eidCardNumberLabel = I18NControlDecorator.I18N(new Label(), "tr.pop-up.eIDcardnumber", recordLanguageProperty());
			eidCardNumberLabel.setPrefWidth(LABEL_WIDTH);
			this.eidCardNumberLabel = eidCardNumberLabel;
		}
		return eidCardNumberLabel;
	}

	private Label getIsiPlusCardNumberLabel() {
		if (isiPlusCardNumberLabel == null) {
			Label isiPlusCardNumberLabel = I18NControlDecorator.I18N(new Label(), "tr.pop-up.ISI+cardnumber", recordLanguageProperty());
			isiPlusCardNumberLabel.setPrefWidth(LABEL_WIDTH);
			this.isiPlusCardNumberLabel = isiPlusCardNumberLabel;
		}
		return isiPlusCardNumberLabel;
	}

	private Label getKidsIdCardNumberLabel() {
		if (kidsIdCardNumberLabel == null) {
			Label kidsIdCardNumberLabel = I18NControlDecorator.I18N(new Label(), "tr.pop-up.kidsIDcardnumber", recordLanguageProperty());
			kidsIdCardNumberLabel.setPrefWidth(LABEL_WIDTH);
			this.kidsIdCardNumberLabel = kidsIdCardNumberLabel;
		}
		return kidsIdCardNumberLabel;
	}

	private Label getReasonLabel() {
		if (reasonLabel == null) {
			Label reasonLabel = I18NControlDecorator.I18N(new Label(), "tr.pop-up.reason", recordLanguageProperty());
			reasonLabel.setPrefWidth(LABEL_WIDTH);
			this.reasonLabel = reasonLabel;
		}

		return reasonLabel;
	}

	/**
	 * Disabled while the context reports an eID card being processed; this button and the Kids-ID
	 * button both send onReadEID to every listener.
	 */
	private Button getReadEIDButton() {
		if (readEIDButton == null) {
			Button readEIDButton = I18NControlDecorator.I18N(new Button(), "tr.pop-up.button.readouteid", recordLanguageProperty());
			readEIDButton.setOnAction(action -> listeners.forEach(l -> l.onReadEID()));
			readEIDButton.getStyleClass().add("emr-button");
			readEIDButton.setGraphic(FXTools.buildSaveGraphic());
			readEIDButton.managedProperty().bind(readEIDButton.visibleProperty());
			readEIDButton.visibleProperty().bind(underTwelve.not());
			readEIDButton.disableProperty().bind(context.processingEidCardProperty());
			this.readEIDButton = readEIDButton;
		}

		return readEIDButton;
	}

	private Button getReadEIDUnderTwelveButton() {
		if (readEIDUnderTwelveButton == null) {
			Button readEIDUnderTwelveButton = I18NControlDecorator.I18N(new Button(), "tr.pop-up.button.readoutkidsid", recordLanguageProperty());
			readEIDUnderTwelveButton.setOnAction(action -> listeners.forEach(l -> l.onReadEID()));
			readEIDUnderTwelveButton.getStyleClass().add("emr-button");
			readEIDUnderTwelveButton.setGraphic(FXTools.buildSaveGraphic());
			readEIDUnderTwelveButton.managedProperty().bind(readEIDUnderTwelveButton.visibleProperty());
			readEIDUnderTwelveButton.visibleProperty().bind(underTwelve);
			this.readEIDUnderTwelveButton = readEIDUnderTwelveButton;
		}
		return readEIDUnderTwelveButton;
	}

	/**
	 * Requires a model. Auto-validation follows the validator's own result before the extra checks
	 * run. Example: a five-year-old with consent ticked, both card numbers blank and no matching
	 * Gmd contact person fails. Errors then show on the eID, Kids-ID and ISI+ fields.
	 */
	private boolean validate() {
		boolean validated = personFormValidator.validate();
		personFormValidator.setAutoValidating(!validated);

		FormFieldContainer consentCheckBox = formFieldContainerHelper.get(getConsentAgreementCheckBox());
		FormFieldContainer plusIsiFormFieldContainer = formFieldContainerHelper.get(getIsiPlusCardNumber());
		FormFieldContainer kidsIdFormFieldContainer = formFieldContainerHelper.get(getKidsIdCardNumber());
		FormFieldContainer eidFormFieldContainer = formFieldContainerHelper.get(getEidCardNumber());
		FXPerson person = getModel().getPerson();

		// Consent counts as met when ticked, or when consent is not enabled; otherwise only the
		// consent error is shown and the card-number check is skipped.
		if ((optionEnableConsent.get() && getConsentAgreementCheckBox().isSelected()) || !optionEnableConsent.get()) {
			showOrHideValidationError(false, consentCheckBox, "");

			// Patients under three months and patients whose Gmd contact person is the user are
			// exempt; otherwise at least one of the eID and ISI+ card numbers must be filled.
			if (!under3Months.get() && StringUtils.isBlank(person.getEidCardNumber()) && StringUtils.isBlank(person.getPlusIsiCardNumber()) && !isActiveGmd.get()) {
				showOrHideValidationError(true, eidFormFieldContainer, "tr.pop-up.error.missingeidcardnumber");
				showOrHideValidationError(true, kidsIdFormFieldContainer, "tr.pop-up.error.atleastone");
				showOrHideValidationError(true, plusIsiFormFieldContainer, "tr.pop-up.error.atleastone");
				validated = false;
			}
		} else {
			showOrHideValidationError(true, consentCheckBox, "");
			validated = false;
		}

		return validated;
	}

	/**
	 * Hides the errors on all five fields, then unticks consent.
	 */
	private void reset() {
		showOrHideValidationError(false, formFieldContainerHelper.get(getConsentAgreementCheckBox()), null);
		showOrHideValidationError(false, formFieldContainerHelper.get(getEidCardNumber()), null);
		showOrHideValidationError(false, formFieldContainerHelper.get(getKidsIdCardNumber()), null);
		showOrHideValidationError(false, formFieldContainerHelper.get(getIsiPlusCardNumber()), null);
		showOrHideValidationError(false, formFieldContainerHelper.get(getInssNumberField()), null);
		getConsentAgreementCheckBox().setSelected(false);
	}

	/**
	 * Forces the tooltip message target on the container each time, before delegating the show or
	 * hide to FXApplicationUtility.
	 */
	private void showOrHideValidationError(final boolean show, final FormFieldContainer formFieldContainer, final String msgKey) {
		formFieldContainer.setMessageTarget(ValidationMessageTarget.TOOLTIP);
		FXApplicationUtility.showOrHideValidationError(show, formFieldContainer, msgKey);
	}

}
