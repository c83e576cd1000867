/*
 * Builds one task-list column of a task board: a header with the list name and edit, delete and
 * hide toggles, a scrollable timeline of TaskBox cards, a loading mask and drop spaces for
 * reordering lists. A controller feeds it through setModel, setTasks, addMoreData and removeTask.
 * The view reports user actions and paging needs back only through the registered
 * TaskListViewListener instances. The inner FXTaskTimeLine asks for more tasks whenever its rows
 * do not fill the viewport or the user scrolls past a threshold. Drag handlers on the body and on
 * the drop spaces tell the listeners which list, or which slot beside it, received a dragged task
 * or list header.
 */
package be.seldetor.emr.client.view.javafx;

import be.seldetor.emr.client.HasListeners;
import be.seldetor.emr.client.controls.TaskBox;
import be.seldetor.emr.client.di.Context;
import be.seldetor.emr.client.security.AccessAttributes;
import be.seldetor.emr.client.security.AccessAttributesBuilder;
import be.seldetor.emr.client.security.AccessManager;
import be.seldetor.emr.client.utils.DragHandler;
import be.seldetor.emr.client.utils.LoadingMask;
import be.seldetor.emr.client.view.TaskListViewListener;
import be.seldetor.emr.common.enums.ModuleDomainEnum;
import be.seldetor.emr.common.enums.security.CRUDType;
import be.seldetor.emr.common.utils.I18NUtility;
import be.seldetor.emr.dto.javafx.FXTask;
import be.seldetor.emr.dto.javafx.FXTaskAssignmentWrapper;
import be.seldetor.emr.dto.javafx.FXTaskList;
import be.seldetor.emr.dto.javafx.FXUser;
import be.seldetor.javafx.beans.property.SyncProperties;
import be.seldetor.javafx.controls.DoubleListView;
import be.seldetor.javafx.controls.PopOver;
import be.seldetor.javafx.util.FXConstants;
import be.seldetor.javafx.util.FormFieldContainerHelper;
import be.seldetor.javafx.validation.FormValidator;
import be.seldetor.javafx.validation.ValidationMessageTarget;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javafx.beans.property.SimpleBooleanProperty;
import javafx.beans.property.SimpleDoubleProperty;
import javafx.beans.value.ChangeListener;
import javafx.geometry.Insets;
import javafx.geometry.Orientation;
import javafx.geometry.Pos;
import javafx.scene.Cursor;
import javafx.scene.Node;
import javafx.scene.control.CheckBox;
import javafx.scene.control.Label;
import javafx.scene.control.ScrollBar;
import javafx.scene.control.ScrollPane;
import javafx.scene.control.TextField;
import javafx.scene.control.ToggleButton;
import javafx.scene.control.Tooltip;
import javafx.scene.input.TransferMode;
import javafx.scene.layout.BorderPane;
import javafx.scene.layout.HBox;
import javafx.scene.layout.StackPane;
import javafx.scene.layout.VBox;
import javafx.scene.text.Text;
import javafx.scene.text.TextAlignment;
import javafx.scene.text.TextFlow;

import org.apache.commons.collections.CollectionUtils;

/**
 * Column view that owns its child controls lazily through getters, so every part exists the first
 * time any code asks for it, whatever the call order.
 */
public class FXTaskListView extends HBox implements HasListeners<TaskListViewListener> {
    private static final String TASKLIST_HOVER_STYLE = "taskList-dropSpace-hover";
    private static final String CLICKABLE_STYLE = "clickable";
    private static final String DRAGTARGET_STYLE = "valid_dragtarget";

    /**
     * Decides once, for every card built later, whether TaskBoxes offer the create-contact action;
     * only CREATE rights on the medical-contact domain count.
     */
    private static final AccessAttributes CREATE_CONTACT_ACCESS_ATTRIBUTES = new AccessAttributesBuilder().moduleDomain(ModuleDomainEnum.MEDICAL_CONTACT).crudTypes(CRUDType.CREATE).build();

    private final Context context;
    private final AccessManager accessManager;
    /**
     * Only channel out of the view; every button, drag, scroll and checkbox event is forwarded to
     * each listener in registration order.
     */
    private final List<TaskListViewListener> listeners;
    /**
     * Filled by the user list cell factory as checkboxes are created, keyed by user, so
     * selectUsers can tick boxes for given members; insertion order is kept.
     */
    private final Map<FXUser, CheckBox> userCheckBoxMap = new LinkedHashMap<>();

    private final FormFieldContainerHelper formFieldContainerHelper = new FormFieldContainerHelper();
    private final FormValidator<FXTaskList> formValidator = new FormValidator<>();
    /**
     * When true, hovering the header shows none of the edit, delete or hide toggles; read on every
     * mouse-enter, so changes apply at the next hover.
     */
    private final SimpleBooleanProperty hideListEditModusProperty = new SimpleBooleanProperty(false);
    private BorderPane borderPane;
    private HBox dropSpaceLeft;
    private HBox dropSpaceRight;
    private FXTaskAssignmentWrapper model;
    private LoadingMask loadingMask;

    private TextFlow placeHolder;
    private Label headerLabel;
    private TextField headerTextField;
    private FXListHeaderBox headerBox;
    private FXTaskTimeLine timeLine;
    private ToggleButton editButton;
    private ToggleButton deleteButton;
    private PopOver userPopover;
    private DoubleListView<FXUser> userDoubleListView;
    /**
     * Read when cards are built and when the header drag supplier runs; cards built earlier keep
     * the value they were given.
     */
    private boolean dragEnabled;
    private boolean editMode;
    /**
     * Guard flag raised while checkboxes are ticked from code, so their change listener does not
     * echo the selection back as a user choice.
     */
    private boolean disableUserSelection;
    private ToggleButton hideListButton;

    public FXTaskListView(final Context context, final AccessManager accessManager) {

        this.accessManager = accessManager;
        this.listeners = new ArrayList<>();
        this.context = context;

        // Validation messages are shown as tooltips on the form fields rather than in a separate
        // area.
        formValidator.setMessageTarget(ValidationMessageTarget.TOOLTIP);
        formValidator.setResourceBundle(I18NUtility.getResourceBundle());

        getStyleClass().addAll("light-grey-background");
        setMinWidth(FXConstants.PIXELS_400);
        setPrefWidth(FXConstants.PIXELS_400);

        // Hovering a drag over the list body marks the whole column as a drop target and drops the
        // clickable look from the dragged card or header; a dragged header also highlights the
        // left drop space, since a dropped list goes before this one.
        getBorderPane().setOnDragEntered(event -> {
            getStyleClass().add(DRAGTARGET_STYLE);
            Object gestureSource = event.getGestureSource();
            if (gestureSource instanceof TaskBox box) {
                box.getStyleClass().removeAll(CLICKABLE_STYLE);
            } else if (gestureSource instanceof FXListHeaderBox box) {
                box.getStyleClass().removeAll(CLICKABLE_STYLE);
                getDropSpaceLeftHBox().getStyleClass().add(TASKLIST_HOVER_STYLE);
            }
        });
        // Undoes exactly what drag-entered applied, so hover styling never lingers after the
        // pointer leaves.
        getBorderPane().setOnDragExited(event -> {
            getStyleClass().remove(DRAGTARGET_STYLE);
            Object gestureSource = event.getGestureSource();
            if (gestureSource instanceof TaskBox box) {
                box.getStyleClass().add(CLICKABLE_STYLE);
            } else if (gestureSource instanceof FXListHeaderBox box) {
                box.getStyleClass().add(CLICKABLE_STYLE);
                getDropSpaceLeftHBox().getStyleClass().removeAll(TASKLIST_HOVER_STYLE);
            }
        });
        getBorderPane().setOnDragOver(event -> {
            Object gestureSource = event.getGestureSource();
            // A card is accepted only if it comes from another list; a card already in this
            // timeline's map is rejected, so dropping a task onto its own list does nothing.
            if (gestureSource instanceof TaskBox && !getTimeLine().taskBoxMap.containsValue(gestureSource)) {
                event.acceptTransferModes(TransferMode.ANY);
            } else if (gestureSource instanceof FXListHeaderBox) {
                event.acceptTransferModes(TransferMode.ANY);
            }
            event.consume();
        });
        getBorderPane().setOnDragDropped(event -> {
            Object gestureSource = event.getGestureSource();
            if (gestureSource instanceof TaskBox) {
                listeners.forEach(l -> l.onDropTask(getModel()));
            } else if (gestureSource instanceof FXListHeaderBox && gestureSource != getHeaderBox()) {
                listeners.forEach(l -> l.onDropTaskList(getModel(), false));
                getDropSpaceLeftHBox().getStyleClass().removeAll(TASKLIST_HOVER_STYLE);
            }
            // Completion is signalled even when no listener was notified, so the drag source
            // always sees the drop as finished.
            event.setDropCompleted(true);
            event.consume();
        });

        // The left drop space also accepts header drags, giving a slot in front of this column.
        setDragEvents(getDropSpaceLeftHBox());

        // The supplier yields the model only while dragging is enabled both here and in the
        // context; returning null leaves the header with nothing to drag.
        DragHandler.installDragHandler(getHeaderBox(), context, () -> isDragEnabled() && context.isDraggable() ? getModel() : null, 200);

        if (getChildren().isEmpty()) {
            getBorderPane().setTop(getHeaderBox());
            VBox vBox = new VBox(getPlaceHolder());
            vBox.setAlignment(Pos.CENTER);
            // Stacking order matters: the placeholder lies under the timeline, and the loading
            // mask lies on top so it covers the cards while data is pending.
            StackPane center = new StackPane(vBox, getTimeLine(), getLoadingMask());
            center.setAlignment(Pos.CENTER);
            center.setPadding(new Insets(FXConstants.PIXELS_5, 0, 0, 0));

            getBorderPane().setCenter(center);
            getChildren().addAll(getDropSpaceLeftHBox(), getBorderPane());
        }
        // The column starts masked; the mask lifts only when setTasks or addMoreData receives a
        // non-null list.
        getLoadingMask().showMask();
    }

    public FXTaskAssignmentWrapper getModel() {
        return model;
    }

    /**
     * Swaps the bound model. Validation is reset first so errors of the old list do not show on
     * the new one.
     */
    public void setModel(FXTaskAssignmentWrapper model) {
        formValidator.setAutoValidating(false);
        formValidator.clear();

        FXTaskAssignmentWrapper oldModel = this.model;
        if (oldModel != null) {
            // Deselecting the edit toggle runs its listener while the old model is still current.
            // A valid name therefore ends editing with onEditDone for the old list. An invalid
            // name leaves edit mode on.
            if (isEditMode()) {
                editButton.selectedProperty().setValue(false);
            }
            unbindProperties(oldModel);
        }
        this.model = model;
        if (model != null) {
            bindProperties(model);
        }
    }

    public void showLoadingMask() {
        getLoadingMask().showMask();
    }

    /**
     * Replaces the whole timeline and scrolls to the top. If the new rows do not fill the visible
     * height and more may exist, the next page is requested right away. A null list keeps the mask
     * and shows the placeholder.
     */
    public void setTasks(List<FXTask> tasks) {
        if (tasks != null) {
            getLoadingMask().hideMask();
        }

        getTimeLine().setScrollBarValue(0);
        getTimeLine().setTasks(tasks);
        if (getTimeLine().needsMoreData()) {
            listeners.forEach(l -> l.onRequestMoreTasks(getModel()));
        }
    }

    /**
     * Dropping a card can leave the viewport unfilled, so the same more-data check as setTasks
     * runs after the rebuild.
     */
    public void removeTask(FXTask task) {
        getTimeLine().removeTask(task);
        if (getTimeLine().needsMoreData()) {
            listeners.forEach(l -> l.onRequestMoreTasks(getModel()));
        }
    }

    @Override
    public void addListener(TaskListViewListener listener) {
        listeners.add(listener);
    }

    @Override
    public void removeListener(TaskListViewListener listener) {
        listeners.remove(listener);
    }

    /**
     * Appends a page. An empty or null page marks the timeline as exhausted, so needsMoreData
     * turns false and no further request follows from this call.
     */
    public void addMoreData(List<FXTask> tasks) {
        if (tasks != null) {
            getLoadingMask().hideMask();
        }

        getTimeLine().addMoreData(tasks);
        if (getTimeLine().needsMoreData()) {
            listeners.forEach(l -> l.onRequestMoreTasks(getModel()));
        }
    }

    public void showLinkBtn(FXTask updatedTask) {
        getTimeLine().showLinkBtn(updatedTask);
    }

    public void setUsers(List<FXUser> users) {
        getUserDoubleListView().setItems(users);
    }

    /**
     * Ticks the checkbox of each member with the guard flag raised around each change, so no
     * onUserSelected events go to listeners for these code-driven selections.
     */
    public void selectUsers(List<FXUser> members) {
        members.forEach(member -> {
            CheckBox checkBox = userCheckBoxMap.get(member);
            setDisableUserSelection(true);
            checkBox.setSelected(true);
            setDisableUserSelection(false);
        });
    }

    /**
     * Only the last column carries the wide right drop space, for dropping a list at the end. The
     * width grows to hold it, and the check against the current field keeps repeated calls from
     * adding it twice.
     */
    public void setIsLastList(boolean isLastList) {
        if (isLastList && dropSpaceRight == null) {
            setPrefWidth(FXConstants.PIXELS_600);
            setDragEvents(getDropSpaceRightHBox());
            getChildren().add(getDropSpaceRightHBox());
        } else if (!isLastList && dropSpaceRight != null) {
            setPrefWidth(FXConstants.PIXELS_400);
            // Re-installs the handlers on the left drop space. The right one is then detached from
            // the children and forgotten, so a later true call builds a fresh one.
            setDragEvents(getDropSpaceLeftHBox());
            getChildren().remove(getDropSpaceRightHBox());
            dropSpaceRight = null;
        }
    }

    public void setHideListEditModus(boolean editMode) {
        getHideListEditModusProperty().setValue(editMode);
    }

    /**
     * Disables dragging when this is the only list; a false argument never turns dragging back on.
     */
    public void setIsOnlyList(boolean isOnlyList) {
        if (dragEnabled && isOnlyList) {
            setDragEnabled(false);
        }
    }

    public boolean isDisableUserSelection() {
        return disableUserSelection;
    }

    public void setDisableUserSelection(boolean disableUserSelection) {
        this.disableUserSelection = disableUserSelection;
    }

    private boolean isEditMode() {
        return editMode;
    }

    /**
     * Swaps the edit toggle's icon class: a save icon while editing, the pencil otherwise. Both
     * classes are removed first so exactly one remains.
     */
    private void setEditMode(boolean editMode) {
        this.editMode = editMode;
        getEditButton().getStyleClass().removeAll("edit-button", "save-graphic-label");
        if (editMode) {
            getEditButton().getStyleClass().add("save-graphic-label");
        } else {
            getEditButton().getStyleClass().add("edit-button");
        }
    }

    private SimpleBooleanProperty getHideListEditModusProperty() {
        return hideListEditModusProperty;
    }

    /**
     * Wires the header for the new model according to whether the current user may edit this list.
     * Editors get name validation, hover-revealed edit and delete toggles, and a label and text
     * field tied to the list name. Others see the model's text and have edit and delete taken out
     * of the layout. Either way the hide toggle appears on hover unless the hide-edit mode
     * property is set.
     */
    private void bindProperties(FXTaskAssignmentWrapper model) {
        if (model.canEditTaskList(context.getMainLocalContext().getUser().getId())) {
            formValidator.setModel(model.getTaskList());
            formValidator.registerFormField("name", formFieldContainerHelper.get(getHeaderTextField()));

            HBox headerBox = getHeaderBox();
            headerBox.setOnMouseEntered(event -> {
                if (isDragEnabled()) {
                    headerBox.setCursor(Cursor.HAND);
                }
                // While editing, the edit and delete toggles stay as they are, so hovering does
                // not bring back delete during an edit.
                if (!isEditMode()) {
                    getEditButton().setVisible(true);
                    getDeleteButton().setVisible(true);
                }
                getHideListButton().setVisible(true);
                if (getHideListEditModusProperty().getValue()) {
                    getEditButton().setVisible(false);
                    getDeleteButton().setVisible(false);
                    getHideListButton().setVisible(false);
                }
            });

            // Leaving the header hides the toggles again, but in edit mode the edit toggle stays
            // visible so the user can save.
            headerBox.setOnMouseExited(event -> {
                headerBox.setCursor(Cursor.DEFAULT);
                if (!isEditMode()) {
                    getEditButton().setVisible(false);
                    getDeleteButton().setVisible(false);
                }
                getHideListButton().setVisible(false);
            });
            getHeaderLabel().textProperty().bind(model.getTaskList().nameProperty());
            // Typing in the text field writes the list name through the synced property, and the
            // read-only label follows the same name.
            getHeaderTextField().textProperty().bindBidirectional(SyncProperties.sync(model.getTaskList().nameProperty()));
        } else {
            HBox headerBox = getHeaderBox();
            getHeaderLabel().setText(model.toString());
            // Unmanaged toggles take no layout space, so the header shows just the name and the
            // hide toggle.
            getEditButton().setManaged(false);
            getDeleteButton().setManaged(false);
            headerBox.setOnMouseEntered(event -> {
                if (isDragEnabled()) {
                    headerBox.setCursor(Cursor.HAND);
                }
                getHideListButton().setVisible(true);
                if (getHideListEditModusProperty().getValue()) {
                    getHideListButton().setVisible(false);
                }
            });

            headerBox.setOnMouseExited(event -> {
                headerBox.setCursor(Cursor.DEFAULT);
                getHideListButton().setVisible(false);
            });
        }
        if (!isEditMode()) {
            getEditButton().setVisible(false);
            getDeleteButton().setVisible(false);
            getHideListButton().setVisible(false);
        }
    }

    /**
     * Reverses bindProperties using the same edit-rights test, so both methods must agree on who
     * counts as an editor.
     */
    private void unbindProperties(FXTaskAssignmentWrapper model) {
        getEditButton().disableProperty().unbind();
        getHideListButton().disableProperty().unbind();
        if (model.canEditTaskList(context.getMainLocalContext().getUser().getId())) {
            HBox headerBox = getHeaderBox();
            headerBox.setOnMouseEntered(null);
            headerBox.setOnMouseExited(null);
            getHeaderLabel().textProperty().unbind();
            if (model.getTaskList() != null) {
                getHeaderTextField().textProperty().unbindBidirectional(SyncProperties.sync(model.getTaskList().nameProperty()));
            }
        } else {
            getHeaderLabel().setText(null);
            getEditButton().setManaged(true);
            getDeleteButton().setManaged(true);
        }
    }

    private BorderPane getBorderPane() {
        if (borderPane == null) {
            borderPane = new BorderPane();
        }
        return borderPane;
    }

    private boolean isDragEnabled() {
        return dragEnabled;
    }

    public void setDragEnabled(boolean dragEnabled) {
        this.dragEnabled = dragEnabled;
    }

    private HBox getDropSpaceLeftHBox() {
        if (dropSpaceLeft == null) {
            HBox dropSpaceLeft = new HBox();
            dropSpaceLeft.setMinWidth(FXConstants.PIXELS_10);
            dropSpaceLeft.getStyleClass().add("taskList-dropSpace");
            this.dropSpaceLeft = dropSpaceLeft;
        }
        return dropSpaceLeft;
    }

    private HBox getDropSpaceRightHBox() {
        if (dropSpaceRight == null) {
            HBox dropSpaceHbox = new HBox();
            dropSpaceHbox.setMinWidth(FXConstants.PIXELS_200);
            dropSpaceHbox.getStyleClass().add("taskList-dropSpace");
            dropSpaceRight = dropSpaceHbox;
        }
        return dropSpaceRight;
    }

    private LoadingMask getLoadingMask() {
        if (loadingMask == null) {
            loadingMask = new LoadingMask();
        }
        return loadingMask;
    }

    private TextFlow getPlaceHolder() {
        if (placeHolder == null) {
            Text text;
            if (context.isPhysioTenant()) {
                text = new Text(I18NUtility.getMessage("Physio.tasks.overview.emptytable"));
            } else {
                text = new Text(I18NUtility.getMessage("tasks.overview.emptytable"));
            }
            text.getStyleClass().add("text");

            placeHolder = new TextFlow(text);
            placeHolder.setTextAlignment(TextAlignment.CENTER);
        }
        return placeHolder;
    }

    private Label getHeaderLabel() {
        if (headerLabel == null) {
            Label headerLabel = new Label();
            headerLabel.setPadding(new Insets(0, 0, FXConstants.PIXELS_5, 0));
            headerLabel.getStyleClass().add("module-sub-title");
            // Binding managed to visible makes the hidden label give its space to the text field;
            // the label shows exactly when the text field is hidden.
            headerLabel.managedProperty().bind(headerLabel.visibleProperty());
            headerLabel.visibleProperty().bind(getHeaderTextField().visibleProperty().not());
            this.headerLabel = headerLabel;
        }
        return headerLabel;
    }

    private TextField getHeaderTextField() {
        if (headerTextField == null) {
            TextField headerTextField = new TextField();
            headerTextField.setPrefWidth(FXConstants.PIXELS_300);
            headerTextField.setVisible(false);
            // Any keystroke clears shown validation errors; with auto-validating on, the validator
            // can raise them again.
            headerTextField.textProperty().addListener(observable -> formValidator.clear());
            this.headerTextField = headerTextField;
        }
        return headerTextField;
    }

    private FXListHeaderBox getHeaderBox() {
        if (headerBox == null) {
            StackPane header = new StackPane(getHeaderLabel(), formFieldContainerHelper.get(getHeaderTextField()));
            // The header keeps the wrapper returned by getModel at this first call and does not
            // follow later setModel calls.
            FXListHeaderBox hBox = new FXListHeaderBox(FXConstants.PIXELS_10, header, getEditButton(), getDeleteButton(), getHideListButton(), getModel());
            hBox.setAlignment(Pos.CENTER);
            hBox.getStyleClass().add("bottom-blue-border-3px");
            headerBox = hBox;
        }
        return headerBox;
    }

    private FXTaskTimeLine getTimeLine() {
        if (timeLine == null) {
            timeLine = new FXTaskTimeLine();
        }
        return timeLine;
    }

    private ToggleButton getEditButton() {
        if (editButton == null) {
            ToggleButton toggleButton = new ToggleButton();
            toggleButton.getStyleClass().addAll("edit-button", "transparent-background");
            toggleButton.setVisible(false);
            // Selecting starts editing: the name becomes editable and the user picker opens under
            // the toggle. Deselecting saves only if validation passes, then hides the picker and
            // notifies onEditDone. On failure edit mode and the text field remain and
            // auto-validating is switched on.
            toggleButton.selectedProperty().addListener((observable, oldValue, newValue) -> {
                if (newValue) {
                    setEditMode(true);
                    getHeaderTextField().setVisible(true);
                    getUserPopover().show(getEditButton());
                } else {
                    if (formValidator.validate()) {
                        setEditMode(false);
                        getHeaderTextField().setVisible(false);
                        formValidator.setAutoValidating(false);
                        formValidator.clear();
                        getUserPopover().hide();
                        listeners.forEach(l -> l.onEditDone(getModel()));
                    } else {
                        formValidator.setAutoValidating(true);
                    }
                }
            });
            editButton = toggleButton;
        }
        return editButton;
    }

    private ToggleButton getDeleteButton() {
        if (deleteButton == null) {
            ToggleButton deleteButton = new ToggleButton();
            deleteButton.getStyleClass().addAll("delete-button", "transparent-background");
            deleteButton.setVisible(false);
            // Fires onDeleteTaskList with the current cards on every change of the toggle's
            // selected state, in either direction.
            deleteButton.selectedProperty().addListener((observable, oldValue, newValue) -> listeners.forEach(l -> l.onDeleteTaskList(getModel(), getTimeLine().getTasks())));
            this.deleteButton = deleteButton;
        }
        return deleteButton;
    }

    private ToggleButton getHideListButton() {
        if (hideListButton == null) {
            ToggleButton hideListButton = new ToggleButton();
            hideListButton.getStyleClass().addAll("hide-list-graphic-label", "transparent-background");
            hideListButton.setVisible(false);
            // Like delete, reports onHideTaskList on every selected-state change of the toggle.
            hideListButton.selectedProperty().addListener((observable, oldValue, newValue) -> listeners.forEach(l -> l.onHideTaskList(getModel())));
            this.hideListButton = hideListButton;
        }
        return hideListButton;
    }

    private PopOver getUserPopover() {
        if (userPopover == null) {
            PopOver popOver = new PopOver();
            popOver.setArrowLocation(PopOver.ArrowLocation.TOP_CENTER);
            // Auto-hide and escape are both off, so the picker closes only when editing ends
            // through the edit toggle.
            popOver.setAutoHide(false);
            popOver.setBackgroundColor("light");
            popOver.setHideOnEscape(false);

            HBox userListViewContainer = new HBox(getUserDoubleListView());
            userListViewContainer.setPadding(new Insets(FXConstants.PIXELS_10));
            popOver.setContentNode(userListViewContainer);
            userPopover = popOver;
        }
        return userPopover;
    }

    /**
     * Installs header-only drag handling on a drop space. Cards are never accepted here. Dropping
     * another list reports onDropTaskList with true only for the right drop space, so listeners
     * can tell an append after the last list from an insert before this one.
     */
    private void setDragEvents(Node node) {
        node.setOnDragEntered(event -> {
            getStyleClass().add(DRAGTARGET_STYLE);
            Object gestureSource = event.getGestureSource();
            if (gestureSource instanceof FXListHeaderBox box) {
                box.getStyleClass().removeAll(CLICKABLE_STYLE);
                node.getStyleClass().add(TASKLIST_HOVER_STYLE);
            }
        });
        node.setOnDragExited(event -> {
            getStyleClass().remove(DRAGTARGET_STYLE);
            Object gestureSource = event.getGestureSource();
            if (gestureSource instanceof FXListHeaderBox box) {
                box.getStyleClass().add(CLICKABLE_STYLE);
                node.getStyleClass().removeAll(TASKLIST_HOVER_STYLE);
            }
        });
        node.setOnDragOver(event -> {
            Object gestureSource = event.getGestureSource();
            if (gestureSource instanceof FXListHeaderBox) {
                event.acceptTransferModes(TransferMode.ANY);
            }
            event.consume();
        });
        node.setOnDragDropped(event -> {
            Object gestureSource = event.getGestureSource();
            if (gestureSource instanceof FXListHeaderBox && gestureSource != getHeaderBox()) {
                listeners.forEach(l -> l.onDropTaskList(getModel(), node.equals(dropSpaceRight)));
                node.getStyleClass().removeAll(TASKLIST_HOVER_STYLE);
            }
            event.setDropCompleted(true);
            event.consume();
        });
    }

    private DoubleListView<FXUser> getUserDoubleListView() {
        if (userDoubleListView == null) {
            DoubleListView<FXUser> doubleListView = new DoubleListView<>();
            doubleListView.setPrefHeight(FXConstants.PIXELS_150);
            doubleListView.setPrefWidth(FXConstants.PIXELS_450);
            // One checkbox is built per user, labelled last name then first name. Its listener
            // reports selection changes unless the guard flag is raised. Each box is also stored
            // in the map so selectUsers can find it later.
            doubleListView.setCellFactory(user -> {
                ChangeListener<Boolean> changeListener = ((observable, oldValue, newValue) -> {
                    if (!isDisableUserSelection()) {
                        listeners.forEach(l -> l.onUserSelected(getModel(), user, newValue));
                    }
                });
                String name = user.getPerson().getLastName() + " " + user.getPerson().getFirstName();
                CheckBox checkBox = new CheckBox(name);
                checkBox.setTooltip(new Tooltip(name));
                checkBox.setFocusTraversable(false);
                checkBox.selectedProperty().addListener(changeListener);
                checkBox.setPrefWidth(FXConstants.PIXELS_225);
                userCheckBoxMap.put(user, checkBox);
                return checkBox;
            });
            userDoubleListView = doubleListView;
        }
        return userDoubleListView;
    }

    /**
     * Scrollable column of TaskBox cards with paging. It holds the task list and a map from task
     * to card. It keeps a noMoreData flag that, with the fill check, decides when the outer view
     * asks listeners for another page.
     */
    private class FXTaskTimeLine extends ScrollPane {

        /**
         * Used twice: as the fraction of scroll travel that triggers a fetch, and as the share of
         * total row height that must exceed the viewport for the list to count as filled.
         */
        private final double vScrollThresholdToFetchNewData = 0.7;
        private final Map<FXTask, TaskBox> taskBoxMap = new LinkedHashMap<>();

        private final double ROW_HEIGHT = FXConstants.PIXELS_112;
        private final SimpleDoubleProperty vScrollValue = new SimpleDoubleProperty();
        private List<FXTask> tasks;
        private ScrollBar vScrollBar;
        private boolean noMoreData;

        public FXTaskTimeLine() {

            getStyleClass().addAll("scroll-pane-transparentbg", "scroll-pane-transparent-track");
            setFitToHeight(true);
            setFitToWidth(true);
            setHbarPolicy(ScrollBarPolicy.NEVER);
            noMoreData = false;
        }

        public List<FXTask> getTasks() {
            if (tasks == null) {
                tasks = new ArrayList<>();
            }
            return tasks;
        }

        public void setTasks(List<FXTask> tasks) {
            this.tasks = tasks;
            // Old cards are detached from their tasks before the map is cleared, since every call
            // rebuilds all cards from scratch.
            taskBoxMap.values().forEach(taskBox -> taskBox.setModel(null));
            taskBoxMap.clear();
            getPlaceHolder().setVisible(CollectionUtils.isEmpty(tasks));
            if (CollectionUtils.isEmpty(tasks)) {
                setContent(new VBox());
                // An empty or null list means there is nothing to page through, so fetching stops
                // until new data arrives.
                noMoreData = true;
            } else {
                VBox content = new VBox(FXConstants.PIXELS_10);

                tasks.forEach(task -> {
                    TaskBox taskBox = new TaskBox(context, accessManager);
                    taskBox.setModel(task);
                    // Each card takes the column's current drag setting and routes its events to
                    // listeners along with the task it shows; complete also passes the list model.
                    taskBox.setDragEnabled(FXTaskListView.this.isDragEnabled());
                    taskBox.setOnTaskCompleted(event -> listeners.forEach(l -> l.onTaskCompleted(getModel(), task)));
                    taskBox.setOnTaskItemPressed(event -> listeners.forEach(l -> l.onTaskLinkClicked(task)));
                    taskBox.setOnDateChanged(event -> listeners.forEach(l -> l.onTaskUpdated(task)));
                    taskBox.setOnTaskPriorityChanged(event -> listeners.forEach(l -> l.onTaskUpdated(task)));
                    taskBox.setOnTaskUpdate(event -> listeners.forEach(l -> l.onTaskUpdated(task)));
                    if (accessManager.hasAccess(CREATE_CONTACT_ACCESS_ATTRIBUTES)) {
                        taskBox.setOnCreateContact(event -> listeners.forEach(l -> l.onCreateTaskContact(task)));
                    }
                    content.getChildren().add(taskBox);
                    taskBoxMap.put(task, taskBox);
                });
                setContent(content);
                noMoreData = false;
            }
        }

        public void addMoreData(List<FXTask> tasks) {
            if (tasks != null && !tasks.isEmpty()) {
                // The bar is set to the threshold before the rebuild, which keeps the view near
                // where the user was rather than at the top.
                FXTaskListView.this.getTimeLine().setScrollBarValue(vScrollThresholdToFetchNewData);
                List<FXTask> model = getTasks();
                // Adds to the existing list in place and rebuilds every card from the combined
                // list.
                model.addAll(tasks);
                setTasks(model);
                noMoreData = false;
            } else {
                noMoreData = true;
            }
        }

        public void removeTask(FXTask task) {
            List<FXTask> model = getTasks();
            model.remove(task);
            setTasks(model);
        }

        public void showLinkBtn(FXTask task) {
            TaskBox taskBox = taskBoxMap.get(task);
            if (taskBox != null) {
                taskBox.showLinkBtn();
            }
        }

        /**
         * True while paging is still allowed and the rows do not yet fill the viewport.
         */
        public boolean needsMoreData() {
            return !noMoreData && !isListFilled();
        }

        public boolean isListFilled() {
            final List<FXTask> items = getTasks();
            // Estimates filled height as count times row height times 0.7. Taking ROW_HEIGHT as
            // 112 for the example, 5 tasks give 5 × 112 × 0.7 = 392. A pane 500 high is then not
            // filled, so more data is requested, while 8 tasks (627.2) would fill it.
            return items != null && items.size() * ROW_HEIGHT * vScrollThresholdToFetchNewData > getHeight();
        }

        public void setScrollBarValue(double v) {
            final ScrollBar vScrollBar = getVScrollBar();
            if (vScrollBar != null) {
                vScrollBar.setValue(v);
            }
        }

        /**
         * Finds the vertical bar among the skin's nodes on first use and caches it. Until the skin
         * has created the bar the lookup finds nothing, null is returned and setScrollBarValue
         * does nothing.
         */
        protected ScrollBar getVScrollBar() {
            if (vScrollBar == null) {
                Set<Node> sbs = this.lookupAll(".scroll-bar");
                for (final Node node : sbs) {
                    if (node instanceof ScrollBar scroll) {
                        if (scroll.getOrientation() == Orientation.VERTICAL) {
                            // Request the next page once the list is scrolled past the threshold
                            scroll.valueProperty().addListener((observable, oldValue, newValue) -> {
                                if (!noMoreData) {
                                    if (newValue.doubleValue() > vScrollThresholdToFetchNewData) {
                                        // The flag is set before listeners run so further
                                        // scrolling cannot send duplicate requests; addMoreData or
                                        // setTasks clears it when a page arrives.
                                        noMoreData = true;
                                        listeners.forEach(l -> l.onRequestMoreTasks(getModel()));
                                    }
                                }
                            });
                            vScrollValue.bind(scroll.valueProperty());
                            vScrollBar = scroll;
                            break;
                        }
                    }
                }
            }
            return vScrollBar;
        }
    }

    /**
     * Header row that doubles as the drag source for reordering lists; drag handlers recognise a
     * list drag by this type and ignore a drop of the column's own header.
     */
    public class FXListHeaderBox extends HBox {
        private final FXTaskAssignmentWrapper taskAssignmentWrapper;

        public FXListHeaderBox(double v, StackPane header, ToggleButton editButton, ToggleButton deleteButton, ToggleButton hideListButton, FXTaskAssignmentWrapper taskAssignmentWrapper) {
            super(v, header, editButton, deleteButton, hideListButton);
            this.taskAssignmentWrapper = taskAssignmentWrapper;
        }

        public FXTaskAssignmentWrapper getTaskAssignmentWrapper() {
            return taskAssignmentWrapper;
        }
    }

}
