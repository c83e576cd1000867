/*
 * Shows a single shared popup for creating a task list, with a name field, a two-list picker of
 * members, and Cancel/Save buttons. The presenter calls setModel to bind the name field to an
 * FXTaskList, setUsers to fill the picker and showNameFieldError to flag an empty name. Clicks on
 * the buttons, closing the dialog and ticking a user are reported to every registered listener.
 * attach builds the content once, sizes the body from the owner window, opens the popup and
 * assigns Enter and Escape; detach undoes the keys and hides it. Because the instance is reused,
 * setModel unbinds the previous model before binding the next.
 */
package be.seldetor.emr.client.view.javafx;

import be.seldetor.emr.client.view.CreateTaskListPopupView;
import be.seldetor.emr.client.view.CreateTaskListPopupViewListener;
import be.seldetor.emr.client.view.Root;
import be.seldetor.emr.common.utils.I18NUtility;
import be.seldetor.emr.dto.javafx.FXTaskList;
import be.seldetor.emr.dto.javafx.FXUser;
import be.seldetor.javafx.beans.property.SyncProperties;
import be.seldetor.javafx.controls.DoubleListView;
import be.seldetor.javafx.controls.FormFieldContainer;
import be.seldetor.javafx.util.FXConstants;
import be.seldetor.javafx.util.FXTools;
import be.seldetor.javafx.util.FormFieldContainerHelper;
import be.seldetor.javafx.validation.ValidationMessageTarget;

import jakarta.inject.Inject;
import jakarta.inject.Singleton;

import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import javafx.beans.binding.DoubleBinding;
import javafx.geometry.Insets;
import javafx.geometry.Pos;
import javafx.scene.control.Button;
import javafx.scene.control.CheckBox;
import javafx.scene.control.Label;
import javafx.scene.control.TextField;
import javafx.scene.control.Tooltip;
import javafx.scene.layout.HBox;
import javafx.scene.layout.VBox;
import javafx.stage.Screen;
import javafx.stage.Stage;

@Singleton
public class FXCreateTaskListPopupView extends FXPopupView implements CreateTaskListPopupView {

    /**
     * The insertion-ordered set notifies listeners in registration order and ignores duplicates.
     */
    private final Set<CreateTaskListPopupViewListener> listeners = new LinkedHashSet<>();
    /**
     * The helper wraps the name field in a FormFieldContainer, both for the layout and when the
     * validation error is shown or hidden.
     */
    private final FormFieldContainerHelper formFieldContainerHelper = new FormFieldContainerHelper();

    private FXTaskList model;

    private TextField nameField;
    private DoubleListView<FXUser> userDoubleListView;
    private Button saveButton;
    private Button cancelButton;

    @Inject
    public FXCreateTaskListPopupView(@Root Stage root) {
        super(root);

        this.setTitleVisible(true);
        this.setTitle(I18NUtility.getMessage("tasks.lists.create.title"));
        this.setCloseVisible(true);
        // Closing the dialog through its close control fires Cancel, so listeners get the same
        // onCancel as a click on the button.
        this.setOnDialogClosed((event) -> getCancelButton().fire());
    }

    @Override
    public void attach() {
        this.init();
        // This runs on every attach; binding a JavaFX property that is already bound replaces the
        // old binding, so nothing builds up.
        this.bindBounds();
        this.open();
        // While the popup is open, Escape fires Cancel and Enter fires Save. detach clears both
        // flags so the hidden buttons stop taking those keys.
        getCancelButton().setCancelButton(true);
        getSaveButton().setDefaultButton(true);
    }

    @Override
    public void detach() {
        getCancelButton().setCancelButton(false);
        getSaveButton().setDefaultButton(false);
        this.hide();
    }

    @Override
    public void disable() {
        this.setDisable(true);
    }

    @Override
    public void done() {
        this.setDisable(false);
    }

    @Override
    public void setModel(FXTaskList model) {
        // The old model is unbound first and its error marker cleared, so a new model does not
        // inherit the previous text binding or a stale error.
        FXTaskList oldModel = this.model;
        if (oldModel != null) {
            showOrHideNameFieldValidationError(false);
            unbindProperties(oldModel);
        }
        this.model = model;
        // A null model only unbinds; the field is left bound to nothing.
        if (model != null) {
            bindProperties(model);
        }
    }

    @Override
    public void setUsers(List<FXUser> users) {
        getUserDoubleListView().setItems(users);
    }

    @Override
    public void showNameFieldError() {
        showOrHideNameFieldValidationError(true);
    }

    @Override
    public void addListener(CreateTaskListPopupViewListener listener) {
        this.listeners.add(listener);
    }

    @Override
    public void removeListener(CreateTaskListPopupViewListener listener) {
        this.listeners.remove(listener);
    }

    public Button getSaveButton() {
        if (this.saveButton == null) {
            Button btn = new Button(I18NUtility.getMessage("tasks.lists.create.save"));
            btn.getStyleClass().add("emr-button");
            btn.setGraphic(FXTools.buildSaveGraphic());
            btn.setOnAction((event) -> {
                this.listeners.forEach(CreateTaskListPopupViewListener::onSave);
            });
            this.saveButton = btn;
        }
        return this.saveButton;
    }

    public Button getCancelButton() {
        if (this.cancelButton == null) {
            Button btn = new Button(I18NUtility.getMessage("tasks.lists.create.cancel"));
            btn.getStyleClass().add("emr-button");
            btn.setGraphic(FXTools.buildCancelGraphic());
            btn.setOnAction((event) -> {
                this.listeners.forEach(CreateTaskListPopupViewListener::onCancel);
            });
            this.cancelButton = btn;
        }
        return this.cancelButton;
    }

    @Override
    protected void init() {
        // The content is built only once, since later attach calls find it already set.
        if (this.getContents() == null) {
            // Cancel is placed before Save, and the box is aligned right.
            HBox buttonBox = new HBox(FXConstants.PIXELS_5, getCancelButton(), getSaveButton());
            buttonBox.setAlignment(Pos.CENTER_RIGHT);

            VBox vBox = new VBox(FXConstants.PIXELS_15);
            vBox.setPadding(new Insets(FXConstants.PIXELS_15));

            vBox.getChildren().addAll(
                    new VBox(FXConstants.PIXELS_5,
                            buildBoldLabel("tasks.lists.create.name"),
                            this.formFieldContainerHelper.get(getNameField())),
                    new VBox(FXConstants.PIXELS_5,
                            buildBoldLabel("tasks.lists.create.members"),
                            getUserDoubleListView()),
                    buttonBox
            );
            this.setContents(vBox);
        }
    }

    private void bindBounds() {
        DoubleBinding widthBinding = new DoubleBinding() {
            {
                // The binding depends only on the owner's width, so it is recomputed whenever the
                // owner is resized.
                this.bind(FXCreateTaskListPopupView.this.owner.widthProperty());
            }

            @Override
            protected double computeValue() {
                // The width is the smaller of the owner width and the primary screen width, minus
                // 10 ems, capped at PIXELS_650. For example, if 10 ems come to 120 px, a 600 px
                // owner gives 480, while a wide owner gives the cap.
                double screenWidth = Math.min(
                        FXCreateTaskListPopupView.this.owner.getWidth(),
                        Screen.getPrimary().getBounds().getWidth()
                );
                return Math.min(FXConstants.PIXELS_650, screenWidth - FXTools.scaleEmsToScreen(10));
            }
        };
        // Binding both the minimum and the preferred width stops the layout from shrinking the
        // body below the computed width.
        this.body.minWidthProperty().bind(widthBinding);
        this.body.prefWidthProperty().bind(widthBinding);

        DoubleBinding heightBinding = new DoubleBinding() {
            {
                this.bind(FXCreateTaskListPopupView.this.owner.heightProperty());
            }

            @Override
            protected double computeValue() {
                // The height uses only the owner height minus 10 ems, capped at PIXELS_400; unlike
                // the width, it is not clamped to the screen.
                return Math.min(
                        FXConstants.PIXELS_400,
                        FXCreateTaskListPopupView.this.owner.getHeight() - FXTools.scaleEmsToScreen(10)
                );
            }
        };
        this.body.minHeightProperty().bind(heightBinding);
        this.body.prefHeightProperty().bind(heightBinding);
    }

    private void bindProperties(FXTaskList model) {
        getNameField().textProperty().bindBidirectional(SyncProperties.sync(model.nameProperty()));
    }

    private void unbindProperties(FXTaskList model) {
        getNameField().textProperty().unbindBidirectional(SyncProperties.sync(model.nameProperty()));
    }

    private void showOrHideNameFieldValidationError(boolean showError) {
        FormFieldContainer formFieldContainer = this.formFieldContainerHelper.get(getNameField());
        // The tooltip message target is set on every call, so the error text shows as a tooltip
        // and not inline.
        formFieldContainer.setMessageTarget(ValidationMessageTarget.TOOLTIP);
        FXApplicationUtility.showOrHideValidationError(showError, formFieldContainer, "validation.error.notempty");
    }

    private Label buildBoldLabel(String messageKey) {
        final Label label = new Label(I18NUtility.getMessage(messageKey));
        label.getStyleClass().add("bold-text");
        return label;
    }

    private TextField getNameField() {
        if (this.nameField == null) {
            TextField nameField = new TextField();
            nameField.setPrefWidth(FXConstants.PIXELS_300);
            this.nameField = nameField;
        }
        return this.nameField;
    }

    private DoubleListView<FXUser> getUserDoubleListView() {
        if (this.userDoubleListView == null) {
            DoubleListView<FXUser> doubleListView = new DoubleListView<>();
            // Each item is cast to FXUser and shown as a check box labelled with the last name,
            // then the first name.
            doubleListView.setCellFactory((item) -> {
                FXUser user = item;
                String name = user.getPerson().getLastName() + " " + user.getPerson().getFirstName();
                CheckBox checkBox = new CheckBox(name);
                // The tooltip repeats the full name, which helps when the 300 px width cuts the
                // label short.
                checkBox.setTooltip(new Tooltip(name));
                checkBox.setPrefWidth(FXConstants.PIXELS_300);
                checkBox.setOnAction((event) -> {
                    // Each click reports the user and the new checked state; the view itself does
                    // not keep track of which users are selected.
                    this.listeners.forEach((l) -> l.onUserChecked(user, checkBox.isSelected()));
                });
                return checkBox;
            });
            this.userDoubleListView = doubleListView;
        }
        return this.userDoubleListView;
    }
}
