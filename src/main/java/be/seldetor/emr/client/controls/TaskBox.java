/*
 * Shows one task as a card that expands and collapses on click. Its labels, text inputs, priority
 * toggle and deadline calendar are bound to an FXTask model. setModel unbinds the previous task,
 * rebuilds the layout with renderLayout, then binds the new task and points a FormValidator at its
 * title, deadline, question and conclusion fields. Callers attach behaviour through the setOn...
 * methods, and each handler is wrapped so it runs only after validation passes. Child controls are
 * created lazily by their getters and reused by every relayout. AccessManager checks decide which
 * buttons are enabled and which style class and tooltip they get.
 */
package be.seldetor.emr.client.controls;

import be.seldetor.emr.client.di.Context;
import be.seldetor.emr.client.security.AccessAttributes;
import be.seldetor.emr.client.security.AccessAttributesBuilder;
import be.seldetor.emr.client.security.AccessManager;
import be.seldetor.emr.client.utils.DragHandler;
import be.seldetor.emr.client.view.javafx.FXPatientSuggestionPane;
import be.seldetor.emr.common.enums.ModuleDomainEnum;
import be.seldetor.emr.common.enums.security.CRUDType;
import be.seldetor.emr.common.utils.I18NUtility;
import be.seldetor.emr.dto.javafx.FXContact;
import be.seldetor.emr.dto.javafx.FXLabResult;
import be.seldetor.emr.dto.javafx.FXLetter;
import be.seldetor.emr.dto.javafx.FXPerson;
import be.seldetor.emr.dto.javafx.FXTask;
import be.seldetor.javafx.controls.TransparentButton;
import be.seldetor.javafx.controls.calendar.FXCalendar;
import be.seldetor.javafx.util.FXTools;
import be.seldetor.javafx.util.FormFieldContainerHelper;
import be.seldetor.javafx.validation.FormValidator;
import be.seldetor.javafx.validation.ValidationMessageTarget;
import be.seldetor.javafx.validation.ViewGroup;
import be.seldetor.javafx.validation.ViewUserGroup;

import java.text.SimpleDateFormat;
import java.util.Date;

import javafx.beans.binding.StringBinding;
import javafx.event.ActionEvent;
import javafx.event.EventHandler;
import javafx.geometry.Insets;
import javafx.geometry.Pos;
import javafx.scene.Node;
import javafx.scene.control.CheckBox;
import javafx.scene.control.Label;
import javafx.scene.control.TextArea;
import javafx.scene.control.TextField;
import javafx.scene.control.ToggleButton;
import javafx.scene.control.Tooltip;
import javafx.scene.input.ContextMenuEvent;
import javafx.scene.layout.BorderPane;
import javafx.scene.layout.HBox;
import javafx.scene.layout.Priority;
import javafx.scene.layout.StackPane;
import javafx.scene.layout.VBox;
import javafx.scene.text.Text;
import javafx.scene.text.TextFlow;

import static be.seldetor.emr.common.utils.DateTimeUtils.toEuropeanDate;
import static be.seldetor.emr.common.utils.I18NUtility.getMessage;
import static be.seldetor.javafx.beans.property.SyncProperties.sync;
import static be.seldetor.javafx.util.FXConstants.PIXELS_10;
import static be.seldetor.javafx.util.FXConstants.PIXELS_100;
import static be.seldetor.javafx.util.FXConstants.PIXELS_15;
import static be.seldetor.javafx.util.FXConstants.PIXELS_2;
import static be.seldetor.javafx.util.FXConstants.PIXELS_20;
import static be.seldetor.javafx.util.FXConstants.PIXELS_30;
import static be.seldetor.javafx.util.FXConstants.PIXELS_5;
import static be.seldetor.javafx.util.FXTools.getLabel;

/**
 * Control for representing a {@link FXTask} object
 */
public class TaskBox extends HBox {
	/**
	 * The default pref width (30 EMs)
	 */
	private static final int prefWidth = 360;
	/**
	 * Permission to create a medical contact. It decides whether the completed check box is laid
	 * out, which style the create-contact button gets, whether that button is disabled, and the
	 * tooltip shown when a subcontact is already open.
	 */
	private final AccessAttributes CREATE_CONTACT_ACCESS_ATTRIBUTES = new AccessAttributesBuilder()
			.moduleDomain(ModuleDomainEnum.MEDICAL_CONTACT)
			.crudTypes(CRUDType.CREATE)
			.build();
	/**
	 * READ check that enables the subject button for CONTACT tasks.
	 */
	private final AccessAttributes CONTACT_ACCESS_ATTRIBUTES = new AccessAttributesBuilder()
			.moduleDomain(ModuleDomainEnum.MEDICAL_CONTACT)
			.crudTypes(CRUDType.READ)
			.build();
	/**
	 * READ check for LAB_RESULT tasks; it has the same module domain and CRUD type as
	 * CONTACT_ACCESS_ATTRIBUTES.
	 */
	private final AccessAttributes LAB_ACCESS_ATTRIBUTES = new AccessAttributesBuilder()
			.moduleDomain(ModuleDomainEnum.MEDICAL_CONTACT)
			.crudTypes(CRUDType.READ)
			.build();
	/**
	 * READ check for LETTER tasks.
	 */
	private final AccessAttributes LETTER_ACCESS_ATTRIBUTES = new AccessAttributesBuilder()
			.moduleDomain(ModuleDomainEnum.MEDICAL_COMMUNICATION)
			.crudTypes(CRUDType.READ)
			.build();
	/**
	 * READ check for any other task type, which shows the patient-record button.
	 */
	private final AccessAttributes PATIENT_ACCESS_ATTRIBUTES = new AccessAttributesBuilder()
			.moduleDomain(ModuleDomainEnum.ADMINISTRATIVE_PATIENT_ADMINISTRATION)
			.crudTypes(CRUDType.READ)
			.build();
	/**
	 * Supplies the user locale for the deadline format, the draggable flag and the physio-tenant
	 * flag that leaves the create-contact button out of the action box.
	 */
	private final Context context;
	private final AccessManager accessManager;
	/**
	 * One validator per box, pointed at each new task in bindProperties; its validation group is
	 * ViewGroup except while a completion is being checked.
	 */
	private final FormValidator<FXTask> formValidator;
	/**
	 * Wraps fields in containers that are placed in the layout and registered with the validator,
	 * so errors show on the same container.
	 */
	private final FormFieldContainerHelper formFieldContainerHelper;
	// Suppress the context menu unless it is requested on a focused text input
	private final EventHandler<ContextMenuEvent> contextMenuEventHandler = event -> {
		// The source is the control the filter was added to: the subject TextField or the question
		// TextArea.
		final Object target = event.getSource();
		// The pattern variable gives the node for the focus test; since only text inputs carry
		// this filter, whether the menu is suppressed comes down to focus in practice.
		if (target instanceof final Node node
				&& (!(target instanceof TextArea || target instanceof TextField) || !node.isFocused())
		) {
			event.consume();
		}
	};
	/**
	 * Null until setModel is called; the calendar listener and toggleFoldedState check for this.
	 */
	private FXTask model;
	private VBox content;
	private FXPatientSuggestionPane patientSuggestionPane;
	private Label patientNameLabel;
	private Text subjectItemText;
	private Text subjectText;
	private TextField subjectTextField;
	private TextArea questionTextArea;
	private Label deadlineLabel;
	private CheckBox completedCheckBox;
	private TransparentButton taskItemButton;
	private TransparentButton createContactButton;
	private TransparentButton createDeadlineButton;
	private ToggleButton priorityButton;
	private FXCalendar calendar;
	private HBox actionBox;
	private HBox deadLineLabelBox;
	private TextArea conclusionField;
	private Label questionLabel;
	/**
	 * Starts false, so dragging needs setDragEnabled(true) as well as a draggable context.
	 */
	private boolean isDragEnabled;
	/**
	 * Kept in a field rather than attached to a control because the three focus listeners and the
	 * deadline delete button read it through getOnTaskUpdate at event time, so it may be set after
	 * those controls exist.
	 */
	private EventHandler<ActionEvent> onTaskUpdateHandler;

	/**
	 * Constructor for creating a default TaskBox
	 *
	 * @param context       the context
	 * @param accessManager the access manager
	 */
	public TaskBox(final Context context, final AccessManager accessManager) {
		this.context = context;
		this.accessManager = accessManager;

		formValidator = new FormValidator<>();
		// Validation messages are resolved through the application's resource bundle and shown as
		// tooltips on the failing field's container.
		formValidator.setResourceBundle(I18NUtility.getResourceBundle());
		formValidator.setMessageTarget(ValidationMessageTarget.TOOLTIP);

		formFieldContainerHelper = new FormFieldContainerHelper();

		// 360 / 12d gives 30.0 ems, which scaleEmsToScreen turns into screen pixels; the same
		// width is reused for both layouts in renderLayout.
		setMinWidth(FXTools.scaleEmsToScreen(prefWidth / FXTools.STANDARD_DISPLAY_EM));
		setPrefWidth(FXTools.scaleEmsToScreen(prefWidth / FXTools.STANDARD_DISPLAY_EM));

		// A click that reaches the box itself flips the expanded state. Consuming it keeps the
		// click from bubbling to parent containers. The deadline label box consumes its own
		// clicks, so clicking it does not fold the card.
		setOnMouseClicked(event -> {
			toggleFoldedState();
			event.consume();
		});

		getStyleClass()
				.addAll("white-background", "round-corners", "grey-border", "clickable");

		// The content VBox is the only child; renderLayout replaces what is inside it, never this
		// child itself.
		getChildren().add(getContent());

		// The supplier yields the task as the drag payload. It yields null when dragging is off
		// for this box or for the context, or when one of the three editable inputs has focus.
		DragHandler.installDragHandler(this, context, () -> {
			if (!isDragEnabled() || !context.isDraggable() || editableFieldIsFocused()) {
				return null;
			}
			return getModel();
		});

		setOnMouseEntered(event -> {
			if (isDragEnabled() && context.isDraggable()) {
				// The contains check keeps repeated hovers from adding the class more than once.
				if (!getContent().getStyleClass().contains("draggable-task")) {
					getContent().getStyleClass().add("draggable-task");
				}
			}
		});

		setOnMouseExited(event -> getContent().getStyleClass().removeAll("draggable-task"));
	}

	/**
	 * Gets the model.
	 *
	 * @return the model
	 */
	public FXTask getModel() {
		return model;
	}

	/**
	 * Sets the model.
	 *
	 * @param model the model
	 */
	public void setModel(final FXTask model) {
		// Always reset validator.
		formValidator.clear();
		// Clearing the validator and switching off auto-validation drops the previous task's
		// errors before the new task is bound. Auto-validation is switched back on only by the
		// calendar listener after a failed deadline check.
		formValidator.setAutoValidating(false);
		// Unbind properties for current task.
		if (this.model != null) {
			// Must happen before the field is replaced, because unbinding needs the old task's own
			// properties.
			unbindProperties(this.model);
		}
		this.model = model;
		// Update UI elements.
		getPatientSuggestionPane().setPerson(model != null ? model.getPatient().getPerson() : null);
		if (model != null) {
			// The layout is built first, then the bindings fill in the texts and states and
			// register the fields for validation.
			renderLayout(model);
			bindProperties(model);
		}
	}

	/**
	 * Sets the onTaskItemPressed EventHandler.
	 *
	 * @param onTaskItemPressed the onTaskItemPressed EventHandler
	 */
	public void setOnTaskItemPressed(final EventHandler<ActionEvent> onTaskItemPressed) {
		// Unlike the other setters, this handler is attached as-is, with no validation gate.
		getTaskItemButton().setOnAction(onTaskItemPressed);
	}

	/**
	 * Sets the onCreateContact EventHandler.
	 *
	 * @param onCreateContact the onCreateContact EventHandler
	 */
	public void setOnCreateContact(final EventHandler<ActionEvent> onCreateContact) {
		// Replaces any earlier action on the button; the caller's handler runs only when the whole
		// form validates.
		getCreateContactButton()
				.setOnAction(action -> {
					if (formValidator.validate()) {
						onCreateContact.handle(action);
					}
				});
	}

	/**
	 * Sets the onTaskCompleted EventHandler.
	 *
	 * @param onTaskCompleted the onTaskCompleted EventHandler
	 */
	public void setOnTaskCompleted(final EventHandler<ActionEvent> onTaskCompleted) {
		getCompletedCheckBox()
				.setOnAction(action -> {
					// Completion is checked against the ViewUserGroup rules. If that fails, the
					// tick is undone so the box never shows a task as completed.
					formValidator.setValidationGroups(ViewUserGroup.class);
					if (formValidator.validate()) {
						onTaskCompleted.handle(action);
					} else {
						getCompletedCheckBox().setSelected(false);
					}
					// Restores the group that every other validate call in this class relies on.
					formValidator.setValidationGroups(ViewGroup.class);
				});
	}

	/**
	 * Sets the onTaskPriorityChanged EventHandler.
	 *
	 * @param onTaskPriorityChanged the onTaskPriorityChanged EventHandler
	 */
	public void setOnTaskPriorityChanged(final EventHandler<ActionEvent> onTaskPriorityChanged) {
		// ToggleButton.fire changes the selection before the action event. The bidirectional
		// binding has therefore already written the urgent flag, and the listener has restyled the
		// card, before this validation runs.
		getPriorityButton()
				.setOnAction(action -> {
					if (formValidator.validate()) {
						onTaskPriorityChanged.handle(action);
					}
				});
	}

	/**
	 * Sets the onDateChanged EventHandler.
	 *
	 * @param onDateChanged the onDateChanged EventHandler
	 */
	public void setOnDateChanged(final EventHandler<ActionEvent> onDateChanged) {
		// Listens to the calendar value rather than a button action. Each call adds one more
		// listener and leaves earlier ones in place.
		getCalendar().valueProperty()
				.addListener((observable, oldDate, newDate) -> {
					final FXTask model = getModel();
					if (model != null) {
						// The deadline is written first so validation sees it. The deadline
						// binding then shows the label box, and through its bound visibility hides
						// the calendar.
						model.setDeadline(newDate);
						if (formValidator.validate()) {
							// On success, live revalidation is switched off and the caller gets a
							// fresh ActionEvent. On failure it is switched on, so further edits
							// revalidate and clear the error tooltip as soon as the form is valid.
							formValidator.setAutoValidating(false);
							onDateChanged.handle(new ActionEvent());
						} else {
							formValidator.setAutoValidating(true);
						}
					}
				});
	}

	/**
	 * Shows link button.
	 */
	public void showLinkBtn() {
		// Refreshes only the subject text and the task-item button from the current task, which
		// must be non-null because renderTaskSubject switches on its type.
		renderTaskSubject(getModel());
	}

	/**
	 * Gets the isDragEnabled boolean
	 *
	 * @return isDragEnabled value
	 */
	public boolean isDragEnabled() {
		return isDragEnabled;
	}

	/**
	 * Sets the isDragEnabled boolean
	 */
	public void setDragEnabled(final boolean dragEnabled) {
		isDragEnabled = dragEnabled;
	}

	/**
	 * Builds a HBox containing a bold label with the provided text
	 *
	 * @param text      the text
	 * @param alignment the alignment
	 * @return The HBox containing the bold label
	 */
	public HBox buildBoldLabelBox(final String text, final Pos alignment) {
		// The label is the only child of the returned box; bold-text is its only added style
		// class.
		final var label = new Label(text);
		final HBox hBox = buildHBox(label, alignment);
		label.getStyleClass()
				.add("bold-text");
		return hBox;
	}

	/**
	 * Builds a HBOx containing the provided node.
	 *
	 * @param node      the node
	 * @param alignment the alignment
	 * @return The HBox containing the node
	 */
	public HBox buildHBox(final Node node, final Pos alignment) {
		final var hBox = new HBox(node);
		hBox.setAlignment(alignment);
		return hBox;
	}

	/**
	 * The three controls a user can type into; the drag supplier refuses to start a drag while any
	 * of them has focus.
	 */
	private boolean editableFieldIsFocused() {
		return getQuestionTextArea().isFocused() ||
				getConclusionField().isFocused() ||
				getSubjectTextField().isFocused();
	}

	private EventHandler<ActionEvent> getOnTaskUpdate() {
		return onTaskUpdateHandler;
	}

	/**
	 * Set handler that is called if the user has changed the contents of the task.
	 *
	 * @param onTaskUpdate the handler
	 */
	public void setOnTaskUpdate(final EventHandler<ActionEvent> onTaskUpdate) {
		onTaskUpdateHandler = onTaskUpdate;
	}

	/**
	 * Undoes every binding made in bindProperties. One-way bindings need no argument;
	 * bidirectional ones are released by pairing each control property with the synced task
	 * property again. The create-contact button is also re-enabled.
	 */
	private void unbindProperties(final FXTask model) {
		getPatientNameLabel().textProperty()
				.unbind();
		getDeadLineLabelBox().visibleProperty()
				.unbind();
		getDeadlineLabel().textProperty()
				.unbind();
		getSubjectText().textProperty()
				.unbind();
		getPriorityButton().selectedProperty()
				.unbindBidirectional(sync(model.urgentProperty()));
		getConclusionField().textProperty()
				.unbindBidirectional(sync(model.conclusionProperty()));
		getCreateContactButton()
				.setDisable(false);
		getSubjectTextField().textProperty()
				.unbindBidirectional(sync(model.titleProperty()));
		getQuestionTextArea().textProperty()
				.unbindBidirectional(sync(model.questionProperty()));
	}

	private void bindProperties(final FXTask model) {
		// Recomputes the full name whenever the patient property changes; it joins first and last
		// name with one space. computeValue reads the patient and then the person without null
		// checks.
		getPatientNameLabel().textProperty()
				.bind(new StringBinding() {
					{
						bind(sync(model.patientProperty()));
					}

					@Override
					protected String computeValue() {
						final FXPerson person = model.getPatient()
								.getPerson();
						return person.getFirstName() + " " + person.getLastName();
					}
				});

		// Visible only while a deadline is set. The calendar's visibility is bound to the
		// opposite, so the stack pane always shows exactly one of the two. Managed is bound to
		// visible, so the hidden one takes no space.
		getDeadLineLabelBox().visibleProperty()
				.bind(model.deadlineProperty()
						.isNotNull());

		getDeadlineLabel().textProperty()
				.bind(new StringBinding() {
					{
						bind(sync(model.deadlineProperty()));
					}

					@Override
					protected String computeValue() {
						final Date deadline = model.getDeadline();
						if (deadline != null) {
							// The pattern gives the day without a leading zero and the short month
							// name in the user's locale; a deadline of 5 March in an English
							// locale reads "5 Mar". Any other deadline change recomputes this.
							final var simpleDateFormat = new SimpleDateFormat("d MMM", context.getUserLanguage().getLocale());
							return simpleDateFormat.format(deadline);
						} else {
							return "";
						}
					}
				});

		// One-way copy of the title for the collapsed view. The same title is bound both ways to
		// the subject text field, so collapsed text follows edits made while expanded.
		getSubjectText().textProperty()
				.bind(model.titleProperty());

		getPriorityButton()
				.selectedProperty()
				.bindBidirectional(sync(model.urgentProperty()));

		getConclusionField().textProperty()
				.bindBidirectional(sync(model.conclusionProperty()));

		getSubjectTextField().textProperty()
				.bindBidirectional(sync(model.titleProperty()));

		getQuestionTextArea().textProperty()
				.bindBidirectional(sync(model.questionProperty()));

		// A null patient or contact is tolerated here. The button is disabled only when the
		// patient already has a current contact with a current subcontact and the user holds
		// create access; the tooltip then explains why.
		final FXContact currentContact = model.getPatient() != null ? model.getPatient()
				.getCurrentContact() : null;
		if (currentContact != null
				&& currentContact.getCurrentSubContact() != null
				&& hasCreateContactAccess()) {
			getCreateContactButton().setDisable(true);

			getCreateContactButton()
					.setTooltip(new Tooltip(getMessage("Tasks.overview.open.adddeliberationcontact.disabled.mouseover")));
		} else {
			getCreateContactButton()
					.setDisable(!hasCreateContactAccess());
			getCreateContactButton()
					.setTooltip(new Tooltip(getMessage("Tasks.overview.open.adddeliberationcontact.mouseover")));
		}

		// Each field's container is registered under its key, so a validation error on that key is
		// shown as a tooltip on the container that the layout displays.
		formValidator.setModel(model);
		formValidator.registerFormField("title", formFieldContainerHelper.get(getSubjectTextField()));
		formValidator.registerFormField("deadline", formFieldContainerHelper.get(getDeadlineLabel()));
		formValidator.registerFormField("question", formFieldContainerHelper.get(getQuestionTextArea()));
		formValidator.registerFormField("conclusion", formFieldContainerHelper.get(getConclusionField()));
	}

	private boolean hasCreateContactAccess() {
		return accessManager.hasAccess(CREATE_CONTACT_ACCESS_ATTRIBUTES);
	}

	/**
	 * The task's selected flag is the expanded state. Toggling it and relaying out leaves all
	 * bindings and validator registrations untouched.
	 */
	private void toggleFoldedState() {
		final FXTask model = getModel();
		if (model != null) {
			model.setSelected(!model.getSelected());
			renderLayout(model);
		}
	}

	/**
	 * Each call clears the content and builds fresh wrapper boxes around the same lazily created
	 * controls. Adding a node to a new parent takes it out of its old one in JavaFX, so reuse
	 * needs no manual detaching.
	 */
	private void renderLayout(final FXTask model) {
		final VBox content = getContent();
		content.getChildren()
				.clear();
		// Sets the priority border, padding and tooltip from the current urgent flag before the
		// sections are rebuilt.
		adaptContentBox(model.getUrgent());

		renderTaskSubject(model);

		// subject & link
		final var subjectItemBox = new HBox(PIXELS_5,
				new TextFlow(getSubjectItemText()),
				getTaskItemButton());
		subjectItemBox.setAlignment(Pos.CENTER_LEFT);
		final TextArea questionTextArea = getQuestionTextArea();
		// The borderless style is removed here and added back only in the collapsed branch. The
		// expanded question area therefore gets normal field styling, and it is editable only when
		// expanded.
		questionTextArea
				.getStyleClass()
				.removeAll("no-border", "no-focus");
		questionTextArea
				.setEditable(model.getSelected());

		if (model.getSelected()) // user has selected this task
		{
			final var layout = new VBox(PIXELS_10);
			layout.setMinWidth(FXTools.scaleEmsToScreen(prefWidth / FXTools.STANDARD_DISPLAY_EM));
			layout.setPrefWidth(FXTools.scaleEmsToScreen(prefWidth / FXTools.STANDARD_DISPLAY_EM));
			final var subjectBox = new VBox(subjectItemBox, formFieldContainerHelper.get(getSubjectTextField()));
			subjectBox.setAlignment(Pos.CENTER_LEFT);
			subjectBox.setPadding(new Insets(0, PIXELS_20, 0, 0));

			// question box
			final HBox questionBox = buildHBox(formFieldContainerHelper.get(getQuestionTextArea()), Pos.CENTER_LEFT);
			questionBox.setPadding(new Insets(0, PIXELS_20, 0, 0));

			final var patientLayout = new BorderPane();
			patientLayout.setLeft(getPatientSuggestionPane());
			// The completed check box is placed only for users with create-contact access;
			// otherwise the center of the patient row stays empty.
			if (hasCreateContactAccess()) {
				final var completedBox = new HBox(getCompletedCheckBox());
				completedBox.setAlignment(Pos.CENTER_RIGHT);
				completedBox.setPadding(new Insets(PIXELS_20));
				patientLayout.setCenter(completedBox);
			}
			final HBox conclusionBox = buildHBox(formFieldContainerHelper.get(getConclusionField()), Pos.CENTER_LEFT);
			conclusionBox.setPadding(new Insets(0, PIXELS_20, 0, 0));

			// Expanded order: patient, subject, question, conclusion, then the shared action row
			// with priority, create contact and deadline.
			layout.getChildren()
					.addAll(new VBox(buildBoldLabelBox(getMessage("Tasks.overview.patient"), Pos.CENTER_LEFT), patientLayout),
							new VBox(buildBoldLabelBox(getMessage("Tasks.overview.subject") + ":", Pos.CENTER_LEFT), subjectBox),
							new VBox(buildBoldLabelBox(getMessage("Tasks.overview.Question"), Pos.CENTER_LEFT), questionBox),
							new VBox(buildBoldLabelBox(getMessage("Tasks.overview.Conclusion") + ":", Pos.CENTER_LEFT), conclusionBox),
							getActionBox());
			getContent().getChildren()
					.add(layout);
		} else // folded layout
		{

			final var layout = new BorderPane();
			layout.setMinWidth(FXTools.scaleEmsToScreen(prefWidth / FXTools.STANDARD_DISPLAY_EM));
			layout.setPrefWidth(FXTools.scaleEmsToScreen(prefWidth / FXTools.STANDARD_DISPLAY_EM));
			// The collapsed view swaps the editable subject field for the bound read-only Text and
			// the question area for the one-line question label.
			final var subjectBox = new VBox(subjectItemBox, new TextFlow(getSubjectText()));
			subjectBox.setAlignment(Pos.CENTER_LEFT);
			questionTextArea.getStyleClass()
					.addAll("no-border", "no-focus");
			// left box
			final var leftTopBox = new VBox(PIXELS_10,
					getPatientNameLabel(),
					subjectBox,
					getQuestionLabel());
			leftTopBox.setAlignment(Pos.TOP_LEFT);
			final var leftBox = new VBox(PIXELS_15,
					leftTopBox,
					getActionBox());
			leftBox.setAlignment(Pos.CENTER);
			// The top part takes all extra height, which pushes the action row to the bottom of
			// the card.
			VBox.setVgrow(leftTopBox, Priority.ALWAYS);
			layout.setCenter(leftBox);
			if (hasCreateContactAccess()) {
				final var rightBox = new VBox(getCompletedCheckBox());
				rightBox.setAlignment(Pos.CENTER);
				rightBox.setPadding(new Insets(PIXELS_20));
				rightBox.setPrefWidth(PIXELS_30);
				layout.setRight(rightBox);
			}
			getContent().getChildren()
					.add(layout);
		}

		final TransparentButton createContactButton = getCreateContactButton();
		// Clearing removes every style class, including any the button had by default, so only the
		// classes added below remain. Without access the button is also disabled.
		createContactButton
				.getStyleClass()
				.clear();
		if (hasCreateContactAccess()) {
			createContactButton
					.getStyleClass()
					.addAll("create-contact-graphic-label", "transparent-button");
		} else {
			createContactButton
					.getStyleClass()
					.addAll("create-contact-restricted-graphic-label", "transparent-button");
			createContactButton
					.setDisable(true);
		}
	}

	/**
	 * Sets the subject line and the task-item button for the task type. When the linked contact,
	 * lab result or letter is null, only a restricted style class and tooltip are added; the
	 * subject text and the button's enabled state keep their previous values.
	 */
	private void renderTaskSubject(final FXTask task) {
		final TransparentButton taskItemButton = getTaskItemButton();
		switch (task.getType()) {
			case CONTACT -> {
				if (task.getContact() != null) {
					final FXContact contact = task.getContact();
					getSubjectItemText()
							.setText(getMessage("Tasks.overview.typeoftask.Contact") + " " + toEuropeanDate(contact.getActionDate(), contact.getActionDateMask()));
					renderTaskItemButton(taskItemButton, CONTACT_ACCESS_ATTRIBUTES,
							"contact-graphic-label",
							"contact-restricted-graphic-label",
							"Tasks.overview.open.contact.mouseover");
				} else {
					getTaskItemButton()
							.getStyleClass()
							.add("contact-restricted-graphic-label");
					getTaskItemButton()
							.setTooltip(new Tooltip(getMessage("Tasks.overview.open.restricted.mouseover")));
				}
			}
			case LAB_RESULT -> {
				if (task.getLabResult() != null) {
					final FXLabResult labResult = task.getLabResult();
					getSubjectItemText()
							.setText(getMessage("Tasks.overview.typeoftask.labresult") + " " + toEuropeanDate(labResult.getActionDate(), labResult.getActionDateMask()));
					renderTaskItemButton(taskItemButton, LAB_ACCESS_ATTRIBUTES,
							"ui-icon-labresults",
							"lab-result-restricted-graphic-label",
							"Tasks.overview.open.labresult.mouseover");
				} else {
					getTaskItemButton()
							.getStyleClass()
							.add("lab-result-restricted-graphic-label");
					getTaskItemButton()
							.setTooltip(new Tooltip(getMessage("Tasks.overview.open.restricted.mouseover")));
				}
			}
			case LETTER -> {
				if (task.getLetter() != null) {
					final FXLetter letter = task.getLetter();
					getSubjectItemText()
							.setText(getMessage("Tasks.overview.typeoftask.Document.of", letter.getFreeTextContent(),
									toEuropeanDate(letter.getActionDate(), letter.getActionDateMask())));
					renderTaskItemButton(taskItemButton, LETTER_ACCESS_ATTRIBUTES,
							"letter-graphic-label",
							"letter-restricted-graphic-label",
							"Tasks.overview.open.document.mouseover");
				} else {
					getTaskItemButton()
							.getStyleClass()
							.add("letter-restricted-graphic-label");
					getTaskItemButton()
							.setTooltip(new Tooltip(getMessage("Tasks.overview.open.restricted.mouseover")));
				}
			}
			// Every other task type links to the patient record and checks
			// PATIENT_ACCESS_ATTRIBUTES.
			default -> {
				getSubjectItemText().setText(getMessage("Tasks.overview.typeoftask.PatientRecord"));
				renderTaskItemButton(taskItemButton, PATIENT_ACCESS_ATTRIBUTES,
						"message-record-graphic-label",
						"patient-record-restricted-graphic-label",
						"Tasks.overview.open.dashboard.mouseover");
			}
		}
	}

	/**
	 * One access check drives the enabled state, the style class and the tooltip. Clearing the
	 * style classes first means switching between access and restricted never leaves both classes
	 * on the button.
	 */
	private void renderTaskItemButton(final TransparentButton taskItemButton,
									  final AccessAttributes accessAttributes,
									  final String accessStyleClass,
									  final String restrictedStyleClass,
									  final String toolTipTextKey) {
		final boolean hasAccess = accessManager.hasAccess(accessAttributes);
		taskItemButton.setDisable(!hasAccess);
		taskItemButton
				.getStyleClass()
				.clear();
		if (hasAccess) {
			taskItemButton.getStyleClass()
					.add(accessStyleClass);
			taskItemButton.setTooltip(new Tooltip(getMessage(toolTipTextKey)));
		} else {
			taskItemButton.getStyleClass()
					.add(restrictedStyleClass);
			taskItemButton.setTooltip(
					new Tooltip(getMessage("Tasks.overview.open.restricted.mouseover")));
		}
	}

	/**
	 * Called from renderLayout and from the priority toggle's selection listener, so toggling
	 * restyles the card at once. The left padding is PIXELS_10 when the red left border is present
	 * and PIXELS_15 without it.
	 */
	private void adaptContentBox(final boolean isPriorityTask) {
		final String PRIORITY_STYLE_CLASS = "left-red-border";
		final VBox content = getContent();
		if (isPriorityTask) {
			getPriorityButton()
					.setTooltip(new Tooltip(getMessage("Tasks.overview.priority.mouseover")));
			content.getStyleClass()
					.add(PRIORITY_STYLE_CLASS);
			content.setPadding(new Insets(PIXELS_10, PIXELS_5, PIXELS_10, PIXELS_10));
		} else {
			getPriorityButton()
					.setTooltip(new Tooltip(getMessage("Tasks.overview.priority.mouseover.disabled")));
			content.getStyleClass()
					.removeAll(PRIORITY_STYLE_CLASS);
			content.setPadding(new Insets(PIXELS_10, PIXELS_5, PIXELS_10, PIXELS_15));
		}
	}

	/**
	 * All control getters follow this pattern: the first call creates the control, and later calls
	 * return the same instance. Bindings and layouts rely on this.
	 */
	private VBox getContent() {
		if (content == null) {
			content = new VBox(PIXELS_5);
		}
		return content;
	}

	private FXPatientSuggestionPane getPatientSuggestionPane() {
		if (patientSuggestionPane == null) {
			patientSuggestionPane = new FXPatientSuggestionPane(context);
		}
		return patientSuggestionPane;
	}

	private Label getPatientNameLabel() {
		if (patientNameLabel == null) {
			final var label = new Label();
			label.getStyleClass()
					.add("bold-text");
			// Binding managed to visible makes a hidden label give up its space in the layout.
			label.managedProperty()
					.bind(label.visibleProperty());
			patientNameLabel = label;
		}
		return patientNameLabel;
	}

	private Text getSubjectItemText() {
		if (subjectItemText == null) {
			final var text = new Text();
			text.getStyleClass()
					.add("text");
			subjectItemText = text;
		}
		return subjectItemText;
	}

	private Text getSubjectText() {
		if (subjectText == null) {
			final var text = new Text();
			text.getStyleClass()
					.add("text");
			subjectText = text;
		}
		return subjectText;
	}

	private TextField getSubjectTextField() {
		if (subjectTextField == null) {
			final var textField = new TextField();
			// The context-menu filter is added to this field and to the question area, but not to
			// the conclusion area.
			textField.addEventFilter(ContextMenuEvent.CONTEXT_MENU_REQUESTED, contextMenuEventHandler);
			textField.focusedProperty()
					.addListener((observable, oldValue, newValue) -> {
								// Runs on both focus gain and focus loss. It resets the subject
								// container's error state, then validates. The update handler
								// fires only on focus loss and only when the form is valid.
								formFieldContainerHelper.get(getSubjectTextField()).setErrorExists(0);
								if (formValidator.validate()) {
									final EventHandler<ActionEvent> onTaskUpdate = getOnTaskUpdate();
									if (!newValue && onTaskUpdate != null) {
										onTaskUpdate.handle(new ActionEvent());
									}
								}
							}
					);
			subjectTextField = textField;
		}
		return subjectTextField;
	}

	private TextArea getQuestionTextArea() {
		if (questionTextArea == null) {
			final var textArea = new TextArea();
			textArea.addEventFilter(ContextMenuEvent.CONTEXT_MENU_REQUESTED, contextMenuEventHandler);
			// Minimum height of 120 pixels, with wrapping so long questions grow downward instead
			// of scrolling sideways.
			textArea.setMinHeight(120);
			textArea.setWrapText(true);
			textArea.focusedProperty()
					.addListener((observable, oldValue, newValue) -> {
								// Same pattern as the subject field: validate on every focus
								// change, and notify only on focus loss with a valid form.
								if (formValidator.validate()) {
									final EventHandler<ActionEvent> onTaskUpdate = getOnTaskUpdate();
									if (!newValue && onTaskUpdate != null) {
										onTaskUpdate.handle(new ActionEvent());
									}
								}
							}
					);
			questionTextArea = textArea;
		}
		return questionTextArea;
	}

	private Label getQuestionLabel() {
		if (questionLabel == null) {
			final var label = new Label();
			// Mirrors the question text. The 18-pixel maximum height keeps it to one line in the
			// collapsed view, and the tooltip bound to the same text shows the whole question.
			label.textProperty()
					.bind(getQuestionTextArea().textProperty());
			label.setMaxHeight(18);
			final Tooltip toolTip = new Tooltip();
			toolTip.textProperty()
					.bind(label.textProperty());
			label.setTooltip(toolTip);
			questionLabel = label;
		}
		return questionLabel;
	}

	private Label getDeadlineLabel() {
		if (deadlineLabel == null) {
			deadlineLabel = new Label();
		}
		return deadlineLabel;
	}

	private CheckBox getCompletedCheckBox() {
		if (completedCheckBox == null) {
			final var checkBox = new CheckBox();
			// Kept out of focus traversal, like the other buttons, so tabbing moves only between
			// the text inputs.
			checkBox.setFocusTraversable(false);
			checkBox.setTooltip(new Tooltip(getMessage("Tasks.overview.delete.mouseover")));
			completedCheckBox = checkBox;
		}
		return completedCheckBox;
	}

	private TransparentButton getTaskItemButton() {
		if (taskItemButton == null) {
			final var button = new TransparentButton();
			button.setFocusTraversable(false);
			button.setAlignment(Pos.TOP_CENTER);
			taskItemButton = button;
		}
		return taskItemButton;
	}

	private TransparentButton getCreateContactButton() {
		if (createContactButton == null) {
			final var button = new TransparentButton();
			button.setTooltip(new Tooltip(getMessage("Tasks.overview.createcontact")));
			button.setFocusTraversable(false);
			createContactButton = button;
		}
		return createContactButton;
	}

	private TransparentButton getCreateDeadlineButton() {
		if (createDeadlineButton == null) {
			final var button = new TransparentButton();
			button.setTooltip(new Tooltip(getMessage("Tasks.overview.deadline")));
			button.getStyleClass().add("create-deadline-graphic-label");
			button.setFocusTraversable(false);
			createDeadlineButton = button;
		}
		return createDeadlineButton;
	}

	private ToggleButton getPriorityButton() {
		if (priorityButton == null) {
			final var button = new ToggleButton();
			button.setFocusTraversable(false);
			button.setTooltip(new Tooltip(getMessage("Tasks.overview.priority.mouseover.disabled")));
			button.getStyleClass()
					.add("priority-toggle-button");
			// Fires whether the change comes from a click or from the task's urgent property
			// through the bidirectional binding, so the card border always follows the task.
			button.selectedProperty()
					.addListener((observable, oldValue, newValue) -> adaptContentBox(newValue));
			priorityButton = button;
		}
		return priorityButton;
	}

	private FXCalendar getCalendar() {
		if (calendar == null) {
			// The calendar is built around the create-deadline button. The deadline label box
			// fires that button to reach the same calendar.
			final var fxCalendar = new FXCalendar(getCreateDeadlineButton());
			fxCalendar.managedProperty()
					.bind(fxCalendar.visibleProperty());
			// Calling getDeadLineLabelBox here creates the label box if it does not exist yet, so
			// the two visibilities are linked from the start.
			fxCalendar.visibleProperty()
					.bind(getDeadLineLabelBox().visibleProperty().not());
			fxCalendar.setFocusTraversable(false);
			calendar = fxCalendar;
		}
		return calendar;
	}

	private HBox getActionBox() {
		if (actionBox == null) {
			final var stackPane = new StackPane(
					getCalendar(),
					getDeadLineLabelBox());
			stackPane.setAlignment(Pos.CENTER_LEFT);
			final var hBox = new HBox(PIXELS_5);
			hBox.getChildren()
					.add(getPriorityButton());
			// Physio tenants get no create-contact button in the action row; its style and enabled
			// state are still set in renderLayout and bindProperties.
			if (!context.isPhysioTenant()) {
				hBox.getChildren()
						.add(getCreateContactButton());
			}
			hBox.getChildren()
					.add(stackPane);
			hBox.setAlignment(Pos.CENTER_LEFT);
			actionBox = hBox;
		}
		return actionBox;
	}

	private HBox getDeadLineLabelBox() {
		if (deadLineLabelBox == null) {
			final var deleteButton = new TransparentButton();
			deleteButton
					.getStyleClass()
					.add("delete-button");
			deleteButton.setFocusTraversable(false);
			deleteButton.setOnMouseClicked(event -> event.consume());
			deleteButton.setOnAction(action -> {
				// The button consumes its own mouse clicks, so they do not reach the label box's click
				// handler, which would open the calendar. Clearing the deadline hides this box and
				// brings the calendar back through the bindings. It assumes a task is set.
				action.consume();
				getModel().setDeadline(null);
				if (formValidator.validate()) {
					final EventHandler<ActionEvent> onTaskUpdate = getOnTaskUpdate();
					if (onTaskUpdate != null) {
						onTaskUpdate.handle(new ActionEvent());
					}
				}
			});
			final var deadlineBox = new HBox(getLabel("deadline-graphic-label"), formFieldContainerHelper.get(getDeadlineLabel()));
			deadlineBox.setAlignment(Pos.CENTER);
			final var hBox = new HBox(PIXELS_5, deadlineBox, deleteButton);
			hBox.getStyleClass()
					.addAll("light-grey-background", "clickable");
			hBox.setAlignment(Pos.CENTER);
			hBox.setPadding(new Insets(PIXELS_2));
			hBox.managedProperty()
					.bind(hBox.visibleProperty());
			// open calendar when pressed
			hBox.setOnMouseClicked(event -> {
				getCreateDeadlineButton().fire();
				event.consume();
			});
			deadLineLabelBox = hBox;
		}
		return deadLineLabelBox;
	}

	private TextArea getConclusionField() {
		if (conclusionField == null) {
			final var textField = new TextArea();
			textField.setWrapText(true);
			textField.setMinHeight(PIXELS_100);
			// Same validate-then-notify-on-focus-loss pattern as the question area; it gets no
			// context-menu filter.
			textField.focusedProperty()
					.addListener((observable, oldValue, newValue) -> {
								if (formValidator.validate()) {
									final EventHandler<ActionEvent> onTaskUpdate = getOnTaskUpdate();
									if (!newValue && onTaskUpdate != null) {
										onTaskUpdate.handle(new ActionEvent());
									}
								}
							}
					);
			conclusionField = textField;
		}
		return conclusionField;
	}
}
