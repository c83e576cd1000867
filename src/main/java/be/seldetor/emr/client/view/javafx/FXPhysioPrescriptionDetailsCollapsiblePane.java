/*
 * Builds a collapsible form pane for editing one physiotherapy prescription and keeps its controls
 * two-way bound to whichever prescription is passed to setModel. Each control is created lazily by
 * its getter, and the constructor builds the whole layout once, so the same control instances are
 * reused across models. Swapping the model unbinds the old one, removes its dirty listeners and
 * clears validation errors, then binds the new one and expands the pane when any detail is filled.
 * Events from the proposed-treatment code dropup come in through the CodeComponentListener methods
 * and are relayed to the registered pane listeners. All visible texts follow the shared record
 * language property.
 */
package be.seldetor.emr.client.view.javafx;

import static be.seldetor.emr.client.controls.I18NControlDecorator.I18N;
import static be.seldetor.javafx.beans.property.SyncProperties.sync;
import static be.seldetor.javafx.util.FXConstants.PIXELS_10;
import static be.seldetor.javafx.util.FXConstants.PIXELS_100;
import static be.seldetor.javafx.util.FXConstants.PIXELS_20;
import static be.seldetor.javafx.util.FXConstants.PIXELS_26;
import static be.seldetor.javafx.util.FXConstants.PIXELS_300;
import static be.seldetor.javafx.util.FXConstants.PIXELS_440;

import be.seldetor.emr.client.controls.I18NControlDecorator;
import be.seldetor.emr.client.di.Context;
import be.seldetor.emr.client.utils.ParameterCodeUtils;
import be.seldetor.emr.client.view.PhysioPrescriptionDetailsCollapsiblePaneListener;
import be.seldetor.emr.common.enums.Gender;
import be.seldetor.emr.common.enums.Language;
import be.seldetor.emr.common.enums.medical.RecurrenceUnitType;
import be.seldetor.emr.common.lookup.ClinicalLabel;
import be.seldetor.emr.common.lookup.ICPC2Code;
import be.seldetor.emr.common.utils.I18NUtility;
import be.seldetor.emr.dto.javafx.FXCodedItem;
import be.seldetor.emr.dto.javafx.FXCodedPhysioPrescriptionAdapter;
import be.seldetor.emr.dto.javafx.FXLibraryDocumentData;
import be.seldetor.emr.dto.javafx.FXPatient;
import be.seldetor.emr.dto.javafx.FXPerson;
import be.seldetor.emr.dto.javafx.FXPhysioPrescription;
import be.seldetor.emr.lookup.ClinicalLabelSearchResponse;
import be.seldetor.javafx.controls.CollapsibleTitlePane;
import be.seldetor.javafx.controls.FormFieldContainer;
import be.seldetor.javafx.controls.MultiLinesDropup;
import be.seldetor.javafx.controls.calendar.FXCalendar;
import be.seldetor.javafx.controls.number.IntegerNumberSpinner;
import be.seldetor.javafx.controls.number.NumberSpinner;
import be.seldetor.javafx.util.FXConstants;
import be.seldetor.javafx.util.FormFieldContainerHelper;
import be.seldetor.javafx.validation.FormValidator;
import be.seldetor.javafx.validation.ValidationMessageTarget;

import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import javafx.beans.InvalidationListener;
import javafx.beans.binding.ObjectBinding;
import javafx.beans.binding.StringBinding;
import javafx.beans.property.ObjectProperty;
import javafx.beans.property.SimpleObjectProperty;
import javafx.collections.FXCollections;
import javafx.geometry.HPos;
import javafx.geometry.Insets;
import javafx.geometry.Pos;
import javafx.scene.Node;
import javafx.scene.control.CheckBox;
import javafx.scene.control.ComboBox;
import javafx.scene.control.Label;
import javafx.scene.control.TextField;
import javafx.scene.layout.ColumnConstraints;
import javafx.scene.layout.GridPane;
import javafx.scene.layout.HBox;
import javafx.scene.layout.Priority;
import javafx.scene.layout.VBox;
import javafx.scene.text.TextAlignment;
import javafx.stage.Stage;
import javafx.util.Callback;
import javafx.util.StringConverter;

import org.apache.commons.lang3.StringUtils;

public class FXPhysioPrescriptionDetailsCollapsiblePane extends CollapsibleTitlePane
															  implements CodeComponentListener
{
	/**
	 * Asked for the container around a control both when the layout is built and when frequency
	 * validation errors are shown or hidden.
	 */
	private final FormFieldContainerHelper formFieldContainerHelper = new FormFieldContainerHelper();
	/**
	 * Drives every translated text: pane title, line labels, checkbox texts, dropup messages and
	 * the validator; it stays null until setRecordLanguage is called.
	 */
	private final ObjectProperty<Language> recordLanguage = new SimpleObjectProperty<>(this, "recordLanguage");

	private final Stage root;
	private final Context context;
	private final FormValidator<FXPhysioPrescription> formValidator;

	/**
	 * Listeners are notified in the order they were added, and adding the same listener twice has
	 * no effect.
	 */
	private final Set<PhysioPrescriptionDetailsCollapsiblePaneListener> listeners = new LinkedHashSet<>();

	/**
	 * The prescription currently bound to the controls; null before the first setModel call and
	 * after setModel(null).
	 */
	private FXPhysioPrescription model;

	// Marks the current model dirty whenever one of the bound fields changes
	private final InvalidationListener dirtyListener = observable -> {
															// The model is read when the event fires rather than
															// captured, so one listener instance serves every
															// model; the null check covers edits made while
															// nothing is bound.
															final FXPhysioPrescription model = getModel();
															if (model != null)
															{
																model.setDirty(true);
															}
														   };

	/**
	 * Filled lazily by their getters; buildDetailsPane calls every getter during construction, so
	 * later calls return these same instances.
	 */
	private TextField   reference;
	private TextField   medicalTreatment;
	private FXCalendar  medicalTreatmentDate;
	private FXMultiLinesCodeComponent proposedTreatmentDropup;
	private NumberSpinner<Integer>    frequency;
	private ComboBox<RecurrenceUnitType> frequencyType;
	private CheckBox         multipleDailySessions;
	private CheckBox         treatmentAtHome;
	private FXCalendar       treatmentDuration;

	public FXPhysioPrescriptionDetailsCollapsiblePane(final Stage root, final Context context)
	{
		this.root = root;
		this.context = context;
		// The validator's messages are tied to the record language, and its errors show as
		// tooltips.
		formValidator = I18N(new FormValidator<>(), recordLanguageProperty());
		formValidator.setMessageTarget(ValidationMessageTarget.TOOLTIP);
		titleProperty().bind(I18NControlDecorator.createStringBinding("physio.prescription.details", recordLanguageProperty()));
		setPadding(new Insets(PIXELS_10, 0, 0, 0));
		setContent(buildDetailsPane());
		// Tying managed to visible means a hidden pane takes no space in its parent's layout.
		managedProperty().bind(visibleProperty());
	}

	public FXMultiLinesCodeComponent getProposedTreatmentDropup()
	{
		if (proposedTreatmentDropup == null)
		{
			// A local final copy is configured first so the callbacks below can capture it; the
			// field is only assigned once configuration is done.
			final FXMultiLinesCodeComponent proposedTreatmentDropup = new FXMultiLinesCodeComponent(context, root, false);
			((MultiLinesDropup) proposedTreatmentDropup.getDropup()).onSelectedActionProperty().bind(
					new ObjectBinding<Callback<ClinicalLabel, Void>>()
					{
						{
							// Binding to the language makes the selection callback be rebuilt
							// whenever the record language changes.
							bind(recordLanguageProperty());
						}

						@Override
						protected Callback<ClinicalLabel, Void> computeValue()
						{
							final Language language = recordLanguageProperty().getValue();
							// Without a language no selection action is installed, so picking a
							// label does nothing until setRecordLanguage has been called.
							if (language == null)
							{
								return null;
							}

							// Each callback captures the language it was built with; selecting
							// clears the dropup and then sets the chosen label in that language.
							return selected -> {
												proposedTreatmentDropup.clear();
												proposedTreatmentDropup
														.setSelectedClinicalLabel(selected, language);

												return null;
											   };
						}
					});

			proposedTreatmentDropup.getDropup().moreResultsAvailableTextProperty().bind(
					I18NControlDecorator.createStringBinding("quickSearch.moreresults", recordLanguageProperty()));
			proposedTreatmentDropup.getDropup().noResultsAvailableTextProperty().bind(
					I18NControlDecorator.createStringBinding("contact.journal.endofsearchdata", recordLanguageProperty()));
			((MultiLinesDropup) proposedTreatmentDropup.getDropup())
					.setStringConverter(new StringConverter<ClinicalLabel>()
												{
													@Override
													public String toString(final ClinicalLabel clinicalLabel)
													{
														// The gender used for formatting is found through
														// coded item, patient and person; a null at any step
														// passes a null gender.
														final FXCodedItem codedItem = proposedTreatmentDropup.getCodedItem();
														final FXPatient patient     = (codedItem != null) ? codedItem.getPatient() : null;
														final FXPerson  person      = (patient != null) ? patient.getPerson() : null;
														final Gender    gender      = (person != null) ? person.getGender() : null;

														return ParameterCodeUtils.getFormattedClinicalLabelDescription(
																clinicalLabel,
																getRecordLanguage(),
																gender);
													}

													@Override
													public ClinicalLabel fromString(final String string)
													{
														// The dropup only turns labels into text, so parsing
														// text back is not supported.
														throw new UnsupportedOperationException();
													}
												});

			// At most 10 results are shown; the clickable more-results entry reaches
			// onMoreResultsClicked below.
			proposedTreatmentDropup.setDropupLimit(10);
			// Registering this pane routes the dropup's events to the CodeComponentListener
			// methods below, which forward them to the pane listeners.
			proposedTreatmentDropup.addListener(this);
			proposedTreatmentDropup.setMoreResultsClickable(true);
			proposedTreatmentDropup.getDropup().getArrowDownButton().setVisible(false);
			proposedTreatmentDropup.getDropup().setPrefWidth(PIXELS_440);
			proposedTreatmentDropup.getDropup().setMinHeight(PIXELS_26);
			proposedTreatmentDropup.getSearchButton().setVisible(true);
			HBox.setHgrow(proposedTreatmentDropup, Priority.ALWAYS);

			this.proposedTreatmentDropup = proposedTreatmentDropup;
		}
		return proposedTreatmentDropup;
	}

	/**
	 * The pane does no searching itself: the key goes to each listener, the sender is ignored, and
	 * results can be pushed back through setClinicalLabelSearchResponse.
	 */
	@Override
	public void clinicalLabelQuickSearch(final FXAbstractCodeComponent<?> sender, final String key)
	{
		listeners.forEach(l -> l.onClinicalLabelSearchPrescription(key));
	}

	@Override
	public void onSelectThesaurus(final FXCodedItem codedItem)
	{
		// The coded item argument is not passed on; listeners only learn that a thesaurus
		// selection was requested.
		listeners.forEach(PhysioPrescriptionDetailsCollapsiblePaneListener::onSelectThesaurusPrescription);
	}

	@Override
	public void onDeleteLine(final FXAbstractCodeComponent<?> item)
	{
		// Removing lines is not supported by this pane and always throws.
		throw new UnsupportedOperationException();
	}

	@Override
	public void onICPC2CodeSelection(final FXCodedItem codedItem)
	{
		// Only the ICPC2 code of the coded item reaches the listeners.
		listeners.forEach(l -> l.onICPC2CodeSelectionPrescription(codedItem.getIcpc2Code()));
	}

	@Override
	public void openAssociatedLibraryDocuments(final List<FXLibraryDocumentData> libraryDocuments, final List<FXLibraryDocumentData> patientGuidelines)
	{
		// Only the library documents are forwarded; the patient guidelines list is dropped.
		listeners.forEach(l -> l.openAssociatedLibraryDocuments(libraryDocuments));
	}

	@Override
	public void onMoreResultsClicked(final FXAbstractCodeComponent<?> sender, final String text)
	{
		listeners.forEach(l -> l.onMoreResultsClickedPrescription(text));
	}

	@Override
	public void onCEBAMLinkClicked(final FXCodedItem codedItem)
	{
		listeners.forEach(l -> l.onCEBAMLinkClicked(codedItem));
	}

	/**
	 * No removal method exists, so a listener stays registered for the life of the pane.
	 */
	public void addListener(final PhysioPrescriptionDetailsCollapsiblePaneListener listener)
	{
		listeners.add(listener);
	}

	/**
	 * Only the frequency rules are checked here; the form validator is not run by this method.
	 */
	public boolean validate()
	{
		final boolean isValid = validateFrequency();

		return isValid;
	}

	public FormValidator<FXPhysioPrescription> getFormValidator()
	{
		return formValidator;
	}

	/**
	 * Uses the current record language, which is null until setRecordLanguage has been called.
	 */
	public void setSelectedClinicalLabel(final ClinicalLabel selectedClinicalLabel)
	{
		getProposedTreatmentDropup().setSelectedClinicalLabel(selectedClinicalLabel, getRecordLanguage());
	}

	public void setSelectedICPC2Code(final ICPC2Code selectedICPC2Code)
	{
		getProposedTreatmentDropup().setSelectedICPC2Code(selectedICPC2Code);
	}

	public void setClinicalLabelSearchResponse(final ClinicalLabelSearchResponse searchResponse)
	{
		getProposedTreatmentDropup().setClinicalLabelSearchResponse(searchResponse);
	}

	/**
	 * Public unlike the other getters; the calendar is built 115 pixels wide and translated with
	 * the record language.
	 */
	public FXCalendar getTreatmentDuration()
	{
		if (treatmentDuration == null)
		{
			treatmentDuration = I18N(FXApplicationUtility.buildCalenderField(115d),
					context,
					recordLanguageProperty());
		}
		return treatmentDuration;
	}

	/**
	 * Only ever expands, never collapses, and ignores the reference and treatment duration; a
	 * prescription with only a reference leaves the pane as it was.
	 */
	private void expandIfDetailsFilled(final FXPhysioPrescription prescription)
	{
		if (StringUtils.isNotBlank(prescription.getMedicalTreatment()) ||
			prescription.getMedicalTreatmentDate() != null             ||
			StringUtils.isNotBlank(prescription.getProposedTreatment())||
			prescription.getFrequency() != null                        ||
			prescription.getMultipleDailySessions()                    ||
			prescription.getTreatmentAtHome())
		{
			expand();
		}
	}

	/**
	 * Each control is bound two-way to its prescription property, so on binding the control takes
	 * the prescription's value.
	 */
	private void bindProperties(final FXPhysioPrescription prescription)
	{
		getReference().textProperty().bindBidirectional(sync(prescription.referenceProperty()));
		getMedicalTreatment().textProperty().bindBidirectional(sync(prescription.medicalTreatmentProperty()));
		getMedicalTreatmentDate().valueProperty().bindBidirectional(sync(prescription.medicalTreatmentDateProperty()));
		getFrequency().valueProperty().bindBidirectional(sync(prescription.frequencyProperty()));
		getFrequencyType().valueProperty().bindBidirectional(sync(prescription.frequencyTypeProperty()));
		getMultipleDailySessions().selectedProperty().bindBidirectional(sync(prescription.multipleDailySessionsProperty()));
		getTreatmentAtHome().selectedProperty().bindBidirectional(sync(prescription.treatmentAtHomeProperty()));
		getTreatmentDuration().valueProperty().bindBidirectional(sync(prescription.getPhysioApproach().treatmentDurationProperty()));
		// The coded item is set before the text binding so the dropup's converter can reach the
		// patient's gender.
		getProposedTreatmentDropup().setCodedItem(new FXCodedPhysioPrescriptionAdapter(prescription));
		// Text typed into the dropup is trimmed before it reaches the model, so "  knee  " becomes
		// "knee" and blank text becomes null; model values are shown unchanged.
		getProposedTreatmentDropup().textProperty().bindBidirectional(sync(prescription.proposedTreatmentProperty()), new StringConverter<String>()
		{
			@Override
			public String fromString(final String str)
			{
				return StringUtils.trimToNull(str);
			}

			@Override
			public String toString(final String str)
			{
				return str;
			}
		});

		// Added only after binding, so the values copied into the controls while binding do not
		// mark the new model dirty.
		addDirtyListeners();
	}

	/**
	 * The treatment duration calendar gets no dirty listener, so only the eight fields listed here
	 * mark the model dirty.
	 */
	private void addDirtyListeners()
	{
		getReference().textProperty().addListener(dirtyListener);
		getMedicalTreatment().textProperty().addListener(dirtyListener);
		getMedicalTreatmentDate().valueProperty().addListener(dirtyListener);
		getFrequency().valueProperty().addListener(dirtyListener);
		getFrequencyType().valueProperty().addListener(dirtyListener);
		getMultipleDailySessions().selectedProperty().addListener(dirtyListener);
		getTreatmentAtHome().selectedProperty().addListener(dirtyListener);
		getProposedTreatmentDropup().textProperty().addListener(dirtyListener);
	}

	private void unbindProperties(final FXPhysioPrescription prescription)
	{
		// Dirty listeners are removed first so that unbinding cannot mark the outgoing model
		// dirty.
		removeDirtyListeners();
		getReference().textProperty().unbindBidirectional(sync(prescription.referenceProperty()));
		getMedicalTreatment().textProperty().unbindBidirectional(sync(prescription.medicalTreatmentProperty()));
		getMedicalTreatmentDate().valueProperty().unbindBidirectional(sync(prescription.medicalTreatmentDateProperty()));
		getFrequency().valueProperty().unbindBidirectional(sync(prescription.frequencyProperty()));
		getFrequencyType().valueProperty().unbindBidirectional(sync(prescription.frequencyTypeProperty()));
		getMultipleDailySessions().selectedProperty().unbindBidirectional(sync(prescription.multipleDailySessionsProperty()));
		getTreatmentAtHome().selectedProperty().unbindBidirectional(sync(prescription.treatmentAtHomeProperty()));
		getTreatmentDuration().valueProperty().unbindBidirectional(sync(prescription.getPhysioApproach().treatmentDurationProperty()));
		// Clearing the coded item detaches the dropup from the old prescription before its text
		// binding is released.
		getProposedTreatmentDropup().setCodedItem(null);
		getProposedTreatmentDropup().textProperty().unbindBidirectional(sync(prescription.proposedTreatmentProperty()));
	}

	private void removeDirtyListeners()
	{
		getReference().textProperty().removeListener(dirtyListener);
		getMedicalTreatment().textProperty().removeListener(dirtyListener);
		getMedicalTreatmentDate().valueProperty().removeListener(dirtyListener);
		getFrequency().valueProperty().removeListener(dirtyListener);
		getFrequencyType().valueProperty().removeListener(dirtyListener);
		getMultipleDailySessions().selectedProperty().removeListener(dirtyListener);
		getTreatmentAtHome().selectedProperty().removeListener(dirtyListener);
		getProposedTreatmentDropup().textProperty().removeListener(dirtyListener);
	}

	private void registerFormFields()
	{
	}

	/**
	 * Clears the validator, stops it from validating on every change, and hides any frequency or
	 * unit error left over from the previous model.
	 */
	private void removeValidationErrors()
	{
		formValidator.clear();
		formValidator.setAutoValidating(false);

		FXApplicationUtility.showOrHideValidationError(
				false,
				formFieldContainerHelper.get(getFrequency()),
				null,
				getRecordLanguage());
		FXApplicationUtility.showOrHideValidationError(
				false,
				formFieldContainerHelper.get(getFrequencyType()),
				null,
				getRecordLanguage());
	}

	private FXPhysioPrescription getModel()
	{
		return model;
	}

	/**
	 * Order matters: the old model is unbound and its errors cleared before the new one is bound
	 * and handed to the validator. With null the pane collapses, and the controls keep their last
	 * values because unbinding does not reset them.
	 */
	public void setModel(final FXPhysioPrescription prescription)
	{
		final FXPhysioPrescription oldModel = getModel();
		if (oldModel != null)
		{
			unbindProperties(oldModel);
			removeValidationErrors();
		}
		model = prescription;
		if (prescription != null)
		{
			bindProperties(prescription);
			formValidator.setModel(prescription);
			registerFormFields();
			// Expansion comes last so it reflects the new model's values.
			expandIfDetailsFilled(prescription);
		}
		else
		{
			collapse();
		}
	}

	private Language getRecordLanguage()
	{
		return recordLanguage.get();
	}

	/**
	 * Setting the language re-evaluates every text bound to the record language property.
	 */
	public void setRecordLanguage(final Language recordLanguage)
	{
		this.recordLanguage.set(recordLanguage);
	}

	private ObjectProperty<Language> recordLanguageProperty()
	{
		return recordLanguage;
	}

	/**
	 * Stacks seven labelled lines in a fixed order; the medical treatment text and its date share
	 * one row.
	 */
	private VBox buildDetailsPane()
	{
		final GridPane referenceLine    = buildLine("physio.prescription.reference", getReference());

		final GridPane medicalTreatmentPane = new GridPane();
		medicalTreatmentPane.addRow(0, getMedicalTreatment(), getMedicalTreatmentDate());
		final GridPane medicalTreatmentLine = buildLine("physio.prescription.medicaltreatment", medicalTreatmentPane);

		final GridPane proposedTreatmentLine = buildLine("physio.prescription.proposedtreatment", getProposedTreatmentDropup());

		final GridPane frequencyPane = new GridPane();
		frequencyPane.setHgap(PIXELS_10);
		// Spinner and unit combo are wrapped in their containers so validateFrequency can attach
		// error tooltips to them; the translated "times" label sits between them.
		frequencyPane.addRow(0, formFieldContainerHelper.get(getFrequency()),
							 I18N(new Label(), "physio.prescription.frequency.times", recordLanguageProperty()),
							 formFieldContainerHelper.get(getFrequencyType()));

		final GridPane frequencyLine = buildLine("physio.prescription.frequency", frequencyPane);
		final GridPane durationLine  = buildLine("physio.prescription.duration", getTreatmentDuration());

		final GridPane multipleSessionsLine = buildLine("physio.prescription.multiplesessions", getMultipleDailySessions());
		final GridPane treatmentAtHomeLine  = buildLine("physio.prescription.treatmentathome", getTreatmentAtHome());

		final VBox detailsPane = new VBox();
		detailsPane.getChildren().addAll(referenceLine,
										 medicalTreatmentLine,
										 proposedTreatmentLine,
										 frequencyLine,
										 durationLine,
										 multipleSessionsLine,
										 treatmentAtHomeLine);

		return detailsPane;
	}

	/**
	 * Puts the translated label in column 0 and the wrapped field in column 1; a line made
	 * invisible also stops taking space.
	 */
	private GridPane buildLine(final String labelText, final Node inputField)
	{
		final GridPane gridPane = buildGridPane();
		gridPane.add(buildFormFieldLabel(labelText), 0, 0);
		gridPane.add(formFieldContainerHelper.get(inputField), 1, 0);

		gridPane.managedProperty().bind(gridPane.visibleProperty());
		return gridPane;
	}

	/**
	 * Every line uses the same two columns, 25 and 75 percent of the width, with labels
	 * right-aligned against their fields.
	 */
	private GridPane buildGridPane()
	{
		final GridPane gridPane = new GridPane();
		gridPane.setPadding(new Insets(PIXELS_10));
		gridPane.setHgap(PIXELS_20);
		gridPane.setVgap(PIXELS_20);

		ColumnConstraints columnConstraint1 = new ColumnConstraints();
		columnConstraint1.setPercentWidth(25);
		columnConstraint1.setHalignment(HPos.RIGHT);

		ColumnConstraints columnConstraint2 = new ColumnConstraints();
		columnConstraint2.setPercentWidth(75);
		columnConstraint2.setHalignment(HPos.LEFT);

		gridPane.getColumnConstraints().addAll(columnConstraint1, columnConstraint2);

		return gridPane;
	}

	private Node buildFormFieldLabel(final String labelText)
	{
		final Label label;
		// A blank key gives an empty label, which still fills the label column so the field stays
		// aligned.
		if (StringUtils.isBlank(labelText))
		{
			label = new Label();
		}
		else
		{
			label = I18N(new Label(), labelText, recordLanguageProperty());
		}
		final HBox hBox = new HBox(label);
		hBox.setAlignment(Pos.TOP_RIGHT);

		return hBox;
	}

	private TextField getReference()
	{
		if (reference == null)
		{
			final TextField reference = new TextField();
			reference.setPrefWidth(PIXELS_440);

			this.reference = reference;
		}
		return reference;
	}

	private TextField getMedicalTreatment()
	{
		if (medicalTreatment == null)
		{
			final TextField medicalTreatment = new TextField();
			medicalTreatment.setPrefWidth(PIXELS_300);

			this.medicalTreatment = medicalTreatment;
		}
		return medicalTreatment;
	}

	private FXCalendar getMedicalTreatmentDate()
	{
		if (medicalTreatmentDate == null)
		{
			final FXCalendar date = I18N(FXApplicationUtility.buildCalenderField(115d),
										 context,
										 recordLanguageProperty());
			// Pins the date text field to the 22 pixel height.
			date.getTextField().setMinHeight(FXConstants.PIXELS_22);
			date.getTextField().setMaxHeight(FXConstants.PIXELS_22);
			medicalTreatmentDate = date;
		}
		return medicalTreatmentDate;
	}

	private NumberSpinner<Integer> getFrequency()
	{
		if (frequency == null)
		{
			// The spinner is limited to the range 1 to 99.
			final IntegerNumberSpinner frequency = new IntegerNumberSpinner(1, 99);

			this.frequency = frequency;
		}
		return frequency;
	}

	private ComboBox<RecurrenceUnitType> getFrequencyType()
	{
		if (frequencyType == null)
		{
			// Only day, week and month are offered; DAY is preselected, though binding a model
			// then replaces it with the model's value.
			final RecurrenceUnitType[] types = { RecurrenceUnitType.DAY,
												 RecurrenceUnitType.WEEK,
												 RecurrenceUnitType.MONTH };
			final ComboBox<RecurrenceUnitType> frequencyType = new ComboBox<>(FXCollections.observableArrayList(types));
			frequencyType.getSelectionModel().select(RecurrenceUnitType.DAY);
			frequencyType.setPrefWidth(PIXELS_100);
			frequencyType.setConverter(new NullSafeStringConverter<>(new StringConverter<RecurrenceUnitType>()
			{
				@Override
				public String toString(final RecurrenceUnitType type)
				{
					// Each unit is translated with the language current at call time; any other
					// unit shows as empty text.
					switch (type)
					{
						case DAY:
							return I18NUtility.getMessageForLanguage("physio.prescription.details.day", getRecordLanguage());
						case WEEK:
							return I18NUtility.getMessageForLanguage("physio.prescription.details.week", getRecordLanguage());
						case MONTH:
							return I18NUtility.getMessageForLanguage("physio.prescription.details.month", getRecordLanguage());
						default:
							return "";
					}
				}

				@Override
				public RecurrenceUnitType fromString(final String string)
				{
					// Parses the enum constant name, not the translated text; a name that is not a
					// RecurrenceUnitType makes valueOf throw IllegalArgumentException.
					return null != string ? RecurrenceUnitType.valueOf(string) : null;
				}
			}));

			this.frequencyType = frequencyType;
		}
		return frequencyType;
	}

	private CheckBox getMultipleDailySessions()
	{
		if (multipleDailySessions == null)
		{
			final CheckBox multipleDailySessions = new CheckBox();
			multipleDailySessions.setTextAlignment(TextAlignment.RIGHT);
			// The checkbox text is recomputed whenever the record language changes.
			multipleDailySessions.textProperty().bind(new StringBinding()
			{
				{
					bind(recordLanguageProperty());
				}

				@Override
				protected String computeValue()
				{
					return I18NUtility.getMessageForLanguage("physio.prescription.multiplesessions.text",
															 getRecordLanguage());
				}
			});

			this.multipleDailySessions = multipleDailySessions;
		}
		return multipleDailySessions;
	}

	private CheckBox getTreatmentAtHome()
	{
		if (treatmentAtHome == null)
		{
			final CheckBox treatmentAtHome = new CheckBox();
			treatmentAtHome.setTextAlignment(TextAlignment.RIGHT);
			// Same language-bound text as the multiple sessions checkbox, with its own message
			// key.
			treatmentAtHome.textProperty().bind(new StringBinding()
			{
				{
					bind(recordLanguageProperty());
				}

				@Override
				protected String computeValue()
				{
					return I18NUtility.getMessageForLanguage("physio.prescription.treatmentathome.text",
															 getRecordLanguage());
				}
			});

			this.treatmentAtHome = treatmentAtHome;
		}
		return treatmentAtHome;
	}

	/**
	 * Frequency is optional: with no frequency the check passes. With one, it must be between 0
	 * and 99 and a unit must be chosen; frequency 3 with no unit shows only the not-null error on
	 * the unit and returns false, frequency 120 with WEEK shows only the frequency error.
	 */
	private boolean validateFrequency()
	{
		final FormFieldContainer formFieldContainerFrequencyType = formFieldContainerHelper.get(getFrequencyType());
		// Errors on both containers are set to show as tooltips each time validation runs.
		formFieldContainerFrequencyType.setMessageTarget(ValidationMessageTarget.TOOLTIP);

		final FormFieldContainer formFieldContainerFrequency = formFieldContainerHelper.get(getFrequency());
		formFieldContainerFrequency.setMessageTarget(ValidationMessageTarget.TOOLTIP);

		final FXPhysioPrescription model = getModel();
		boolean isValid;
		if (model.getFrequency() != null)
		{
			boolean validFrequency     = model.getFrequency() >= 0 && model.getFrequency() <= 99;
			boolean validFrequencyType = model.getFrequencyType() != null;

			// Both error states are updated before the result is combined, so the frequency and
			// unit errors can appear together and a passing field always has its old error hidden.
			FXApplicationUtility.showOrHideValidationError(!validFrequency,
														   formFieldContainerFrequency,
														   "physio.prescription.frequency.validation",
														   getRecordLanguage());
			FXApplicationUtility.showOrHideValidationError(!validFrequencyType,
														   formFieldContainerFrequencyType,
														   "validation.error.notnull",
														   getRecordLanguage());
			// The two results are combined without short-circuiting, so both checks have already
			// shown or hidden their messages.
			isValid  = validFrequency;
			isValid &= validFrequencyType;
		}
		else
		{
			isValid = true;
		}
		return isValid;
	}
}
