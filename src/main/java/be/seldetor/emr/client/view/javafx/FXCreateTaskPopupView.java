/*
 * Lets the user create a task in a popup form with a title, a question, an assignee choice, a
 * deadline and an urgency flag, all kept in step with an FXTask model. Each control is built
 * lazily by its getter, so init, bind and the save-button setup share the same instances whatever
 * order they run in. setModel unbinds the previous model and binds the new one. The combo
 * selection feeds the model's executor and task list through one-way bindings, while the text,
 * deadline and urgency fields sync both ways. Save runs the FormValidator before notifying
 * listeners, and cancel or closing the dialog notifies them of a cancel.
 */
package be.seldetor.emr.client.view.javafx;

import be.seldetor.emr.client.di.Context;
import be.seldetor.emr.client.view.CreateTaskPopupView;
import be.seldetor.emr.client.view.CreateTaskPopupViewListener;
import be.seldetor.emr.client.view.Root;
import be.seldetor.emr.common.utils.I18NUtility;
import be.seldetor.emr.dto.javafx.FXTask;
import be.seldetor.emr.dto.javafx.FXTaskAssignmentWrapper;
import be.seldetor.emr.dto.javafx.FXTaskList;
import be.seldetor.emr.dto.javafx.FXUser;
import be.seldetor.javafx.beans.property.SyncProperties;
import be.seldetor.javafx.controls.LengthUnit;
import be.seldetor.javafx.controls.LimitedTextField;
import be.seldetor.javafx.controls.calendar.FXCalendar;
import be.seldetor.javafx.util.FXConstants;
import be.seldetor.javafx.util.FXTools;
import be.seldetor.javafx.util.FormFieldContainerHelper;
import be.seldetor.javafx.validation.FormValidator;
import be.seldetor.javafx.validation.ValidationMessageTarget;

import jakarta.inject.Inject;

import java.util.ArrayList;
import java.util.List;

import javafx.beans.binding.ObjectBinding;
import javafx.collections.FXCollections;
import javafx.collections.ObservableList;
import javafx.geometry.Insets;
import javafx.geometry.Pos;
import javafx.scene.control.Button;
import javafx.scene.control.CheckBox;
import javafx.scene.control.ComboBox;
import javafx.scene.control.Label;
import javafx.scene.control.TextArea;
import javafx.scene.control.TextField;
import javafx.scene.layout.BorderPane;
import javafx.scene.layout.HBox;
import javafx.scene.layout.Priority;
import javafx.scene.layout.VBox;
import javafx.stage.Stage;

public class FXCreateTaskPopupView extends FXPopupView implements CreateTaskPopupView {


    /**
     * Base gap of 0.833 em converted to pixels; the layout doubles it for the vertical gap and the
     * padding.
     */
    public static final double SPACING = FXTools.calculatePixelSize(0.833, LengthUnit.EM);

    /**
     * Notified in the order they were added; duplicates are kept, so a listener added twice is
     * called twice.
     */
    private final List<CreateTaskPopupViewListener> listeners;
    /**
     * Installed once as the combo's items, so setAssignees refills it in place instead of
     * replacing the list.
     */
    private final ObservableList<FXTaskAssignmentWrapper> assignmentList;
    private final Context context;

    /**
     * Pointed at the current model in bind; it checks the model's rules when Save is pressed.
     */
    private final FormValidator<FXTask> formValidator = new FormValidator<>();
    private final FormFieldContainerHelper formFieldContainerHelper = new FormFieldContainerHelper();

    private Button cancelButton;
    private Button saveButton;
    private TextField taskTitleField;
    private TextArea question;
    private ComboBox<FXTaskAssignmentWrapper> assignDropup;
    private CheckBox priority; // true == urgent
    private FXCalendar deadlineCalendar;

    /**
     * Current model, or null when none is set; kept so the next setModel can unbind it.
     */
    private FXTask model;

    @Inject
    public FXCreateTaskPopupView(@Root final Stage root, final Context context) {
        super(root, 55.0, 40.0, LengthUnit.EM);

        this.context = context;
        setCloseVisible(true);
        setTitle(I18NUtility.getMessage("Tasks.create.title"));
        setHideOnEscape(false);
        setTitleAlignment(Pos.CENTER_LEFT);
        setTitleVisible(true);
        setHideOnClose(false);
        setAutoFix(false);
        setOnDialogClosed(event -> getCancelButton().fire()); // closing the dialog is treated as a cancel

        listeners = new ArrayList<>();
        assignmentList = FXCollections.observableArrayList();

        formValidator.setMessageTarget(ValidationMessageTarget.TOOLTIP);
        formValidator.setResourceBundle(I18NUtility.getResourceBundle());
    }


// ============== PUBLIC =================


    @Override
    public void setModel(FXTask model) {
        // Drops messages left from the previous model and turns off live validation, so a new
        // model shows no errors until a save fails.
        formValidator.clear();
        formValidator.setAutoValidating(false);
        // Unbinding first detaches the old model's executor and task list from the combo before
        // the new model is bound.
        if (this.model != null) {
            unbind(this.model);
        }
        this.model = model;
        // With a null model the fields stay unbound and keep whatever values they last held.
        if (model != null) {
            bind(model);
        }
    }

    @Override
    public void addListener(final CreateTaskPopupViewListener listener) {
        listeners.add(listener);
    }

    @Override
    public void removeListener(final CreateTaskPopupViewListener listener) {
        listeners.remove(listener);
    }


    @Override
    public void selectTaskAssignmentWrapper(FXTaskAssignmentWrapper taskAssignmentWrapper) {
        // Changing the combo value also recomputes the bound model's executor and task list.
        getAssignDropup().setValue(taskAssignmentWrapper);
    }

    @Override
    public void setAssignees(List<FXTaskAssignmentWrapper> assignees) {
        // keep the currently selected one, if any
        FXTaskAssignmentWrapper selected = getAssignDropup().getValue();
        // Clearing the items can reset the combo's selection, which is why it was captured above
        // and is set back afterwards, even if it is absent from the new list.
        assignmentList.clear();
        assignmentList.addAll(assignees);
        getAssignDropup().setValue(selected);
    }

    @Override
    public void done() {
        // Reverses disable() by re-enabling the whole popup.
        setDisable(false);
    }


    @Override
    public void disable() {
        setDisable(true);
    }


// ============= PROTECTED =================


    @Override
    protected void init() {
        // The null check builds the contents only on the first call, so repeated init calls do not
        // rebuild them.
        if (getContents() == null) {
            BorderPane bottomBorderPane = new BorderPane();
            bottomBorderPane.setRight(new HBox(SPACING, getCancelButton(), getSaveButton()));

            Label questionLabel = new Label(I18NUtility.getMessage("Tasks.create.question"));
            Label linkLabel = new Label(I18NUtility.getMessage("Tasks.create.assign"));
            //Label name set width to 7em
            linkLabel.setPrefWidth(FXTools.scaleEmsToScreen(7));
            linkLabel.setMaxWidth(FXTools.scaleEmsToScreen(7));
            linkLabel.setMinWidth(FXTools.scaleEmsToScreen(7));
            // Each row label gets the same 7 em preferred, minimum and maximum width, so the
            // controls in every row start at the same x position.
            HBox linkHbox = new HBox(SPACING, linkLabel, getAssignDropup());



            Label priorityLabel = new Label(I18NUtility.getMessage("Tasks.create.priority"));
            //Label name set width to 7em
            priorityLabel.setPrefWidth(FXTools.scaleEmsToScreen(7));
            priorityLabel.setMaxWidth(FXTools.scaleEmsToScreen(7));
            priorityLabel.setMinWidth(FXTools.scaleEmsToScreen(7));
            HBox priorityHbox = new HBox(SPACING, priorityLabel, getPriorityCheckBox());

            Label deadlineLabel = new Label(I18NUtility.getMessage("Tasks.create.deadline"));
            //Label name set width to 7em
            deadlineLabel.setPrefWidth(FXTools.scaleEmsToScreen(7));
            deadlineLabel.setMaxWidth(FXTools.scaleEmsToScreen(7));
            deadlineLabel.setMinWidth(FXTools.scaleEmsToScreen(7));
            // The calendar goes in through the helper container, and bind uses the same helper
            // call when it registers the deadline field with the validator.
            HBox deadlineHbox = new HBox(SPACING, deadlineLabel, formFieldContainerHelper.get(getDeadlineCalendar()));
            HBox.setHgrow(getDeadlineCalendar(), Priority.ALWAYS);



            // Rows from top to bottom are the title, the question label and area, assignee,
            // deadline, priority and the button bar. The gap between rows is twice SPACING, and
            // padding is added on every side except the bottom.
            VBox contents = new VBox(SPACING*2, formFieldContainerHelper.get(getTitleField()), questionLabel,formFieldContainerHelper.get(getQuestionTextArea()), linkHbox,  deadlineHbox, priorityHbox, bottomBorderPane);
            contents.setPadding(new Insets(SPACING*2, SPACING*2, 0, SPACING*2));

            setContents(contents);
        }
    }

    protected Button getCancelButton() {
        if (cancelButton == null) {
            Button button = new Button();
            button.getStyleClass().addAll("emr-button", "pref-width-12");
            button.setText(I18NUtility.getMessage("Tasks.create.cancel"));
            button.setGraphic(FXTools.buildCancelGraphic());
            // Sends onCancel to every listener; this handler does not hide the popup itself.
            // Closing the dialog also ends up here through fire().
            button.setOnAction(action -> listeners.forEach(l -> l.onCancel()));
            cancelButton = button;
        }
        return cancelButton;
    }

    protected Button getSaveButton() {
        if (saveButton == null) {
            Button button = new Button();
            button.getStyleClass().addAll("emr-button", "pref-width-12");
            button.setText(I18NUtility.getMessage("Tasks.create.save"));
            button.setGraphic(FXTools.buildSaveGraphic());
            button.setOnAction(action -> {
                // On success it clears the messages, turns off live validation and sends onSave.
                // On failure it switches live validation on, so messages update as the user edits.
                if(formValidator.validate()){
                    formValidator.clear();
                    formValidator.setAutoValidating(false);
                    listeners.forEach(l -> l.onSave());
                } else {
                    formValidator.setAutoValidating(true);
                }
            });
            // Apart from validation, Save stays disabled while either text is empty; for example,
            // title "A" with an empty question keeps it disabled. This line also creates both
            // fields if they do not exist yet.
            button.disableProperty().bind(getQuestionTextArea().textProperty().isEmpty().or(getTitleField().textProperty().isEmpty()));
            saveButton = button;
        }
        return saveButton;
    }

    private FXCalendar getDeadlineCalendar() {
        if (this.deadlineCalendar == null) {
            // The calendar's locale comes from the user's language in context, read once when the
            // calendar is first built.
            FXCalendar deadlineCalendar = new FXCalendar(context.getUserLanguage().getLocale());
            deadlineCalendar.setShowPopupOnFocus(true);
            deadlineCalendar.setPrefWidth(FXConstants.PIXELS_200);
            this.deadlineCalendar = deadlineCalendar;
        }
        return this.deadlineCalendar;
    }

    private CheckBox getPriorityCheckBox() {
        if (priority == null) {
            priority = new CheckBox();
        }
        return priority;
    }

    private TextArea getQuestionTextArea() {
        if (this.question == null) {
            TextArea question = new TextArea();
            question.setWrapText(true);
            this.question = question;
        }
        return this.question;
    }

    /**
     * Releases the field and model property bindings set up in bind, so the old model stops
     * following the combo selection.
     */
    private void unbind(final FXTask model) {
        getTitleField().textProperty().unbindBidirectional(SyncProperties.sync(model.titleProperty()));
        getQuestionTextArea().textProperty().unbindBidirectional(SyncProperties.sync(model.questionProperty()));
        model.executorProperty().unbind();
        model.taskListProperty().unbind();
        getPriorityCheckBox().selectedProperty().unbindBidirectional(SyncProperties.sync(model.urgentProperty()));
        getDeadlineCalendar().selectedDatePropertyObject().unbindBidirectional(SyncProperties.sync(model.deadlineProperty()));
    }


    private void bind(final FXTask model) {
        // Title and question sync both ways with the model, so binding fills the fields from the
        // model's current values.
        getTitleField().textProperty().bindBidirectional(SyncProperties.sync(model.titleProperty()));
        getQuestionTextArea().textProperty().bindBidirectional(SyncProperties.sync(model.questionProperty()));
        // The executor is null when nothing is selected and otherwise is taken from the selected
        // wrapper. Because the binding is one-way, the model's executor cannot be set directly
        // while it is bound.
        model.executorProperty().bind(new ObjectBinding<FXUser>() {
            {
                // Registers the combo value as a dependency, so every selection change invalidates
                // this binding.
                bind(getAssignDropup().valueProperty());
            }

            @Override
            protected FXUser computeValue() {
                FXTaskAssignmentWrapper wrapper = getAssignDropup().getValue();
                if (wrapper == null) {
                    return null;
                } else {
                    return wrapper.getExecutor();
                }
            }
        });

        // Follows the same wrapper as the executor, so one selection sets both the executor and
        // the task list together.
        model.taskListProperty().bind(new ObjectBinding<FXTaskList>() {
            {
                bind(getAssignDropup().valueProperty());
            }

            @Override
            protected FXTaskList computeValue() {
                FXTaskAssignmentWrapper wrapper = getAssignDropup().getValue();
                if (wrapper == null) {
                    return null;
                } else {
                    return wrapper.getTaskList();
                }
            }
        });
        getPriorityCheckBox().selectedProperty().bindBidirectional(SyncProperties.sync(model.urgentProperty()));
        getDeadlineCalendar().selectedDatePropertyObject().bindBidirectional(SyncProperties.sync(model.deadlineProperty()));

        // Form validation
        formValidator.setModel(model);
        // The names title, deadline and question link validator messages to these containers; the
        // assignee and priority fields are not registered.
        formValidator.registerFormField("title", formFieldContainerHelper.get(getTitleField()));
        formValidator.registerFormField("deadline", formFieldContainerHelper.get(getDeadlineCalendar()));
        formValidator.registerFormField("question", formFieldContainerHelper.get(getQuestionTextArea()));
    }

    private TextField getTitleField() {
        if (this.taskTitleField == null) {
            // Built with a limit of 200 for the task title.
            TextField taskTitleField = new LimitedTextField(200);
            taskTitleField.setPrefWidth(FXConstants.PIXELS_300);
            this.taskTitleField = taskTitleField;
        }
        return this.taskTitleField;
    }

    private ComboBox<FXTaskAssignmentWrapper> getAssignDropup() {
        if (assignDropup == null) {
            assignDropup = new ComboBox<>();
            // Shares assignmentList as its items, so setAssignees changes the options without
            // touching the combo itself.
            assignDropup.setItems(assignmentList);
        }

        return assignDropup;
    }

}
