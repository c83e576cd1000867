/*
 * Shows a modal dialog with an editable table of access rights for every module/domain entry taken
 * from an AccessMatrixRoles model, and reports Save and Cancel to registered listeners. setModel
 * gathers the entries of all user roles, sorts them by their translated domain name, fills the
 * table and ties the Save button to the model's dirty flag. Each right column draws a checkbox
 * bound both ways to the row's property, and listeners on those checkboxes, and on each row's read
 * right, carry dependent rights across rows. A "select all" checkbox in each column header sets
 * one right on every eligible row, and the performCheckFor methods keep that header box in step
 * with the rows. attach builds the contents once, opens the dialog and then assigns the default
 * and cancel buttons; detach undoes this in reverse before hiding.
 */
package be.seldetor.emr.client.view.javafx;

import be.seldetor.emr.client.di.Context;
import be.seldetor.emr.client.view.AccessMatrixPopupView;
import be.seldetor.emr.client.view.AccessMatrixPopupViewListener;
import be.seldetor.emr.client.view.Dialogs;
import be.seldetor.emr.client.view.Root;
import be.seldetor.emr.client.view.ViewLocation;
import be.seldetor.emr.client.view.ViewManager;
import be.seldetor.emr.common.enums.DomainEnum;
import be.seldetor.emr.common.enums.ModuleDomainEnum;
import be.seldetor.emr.common.enums.ModuleEnum;
import be.seldetor.emr.common.utils.I18NUtility;
import be.seldetor.emr.dto.java.AccessMatrixRoles;
import be.seldetor.emr.dto.javafx.FXAccessMatrixEntry;
import be.seldetor.emr.dto.javafx.FXUserRole;
import be.seldetor.javafx.controls.AutoWidthTooltip;
import be.seldetor.javafx.controls.Dialog;
import be.seldetor.javafx.controls.LengthUnit;
import be.seldetor.javafx.controls.ModalDialog;
import be.seldetor.javafx.controls.PercentageTableColumn;
import be.seldetor.javafx.controls.PercentageTableView;
import be.seldetor.javafx.controls.PermanentTooltipTableCell;
import be.seldetor.javafx.controls.TableCellBase;
import be.seldetor.javafx.util.FXConstants;
import be.seldetor.javafx.util.FXTools;

import jakarta.inject.Inject;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Comparator;
import java.util.IdentityHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;

import javafx.beans.value.ChangeListener;

import javafx.event.ActionEvent;
import javafx.event.EventHandler;
import javafx.geometry.Insets;
import javafx.geometry.Pos;
import javafx.scene.Node;
import javafx.scene.control.Button;
import javafx.scene.control.CheckBox;
import javafx.scene.control.Label;
import javafx.scene.control.TableCell;
import javafx.scene.control.TableView;
import javafx.scene.control.Tooltip;
import javafx.scene.control.cell.PropertyValueFactory;
import javafx.scene.layout.HBox;
import javafx.scene.layout.Priority;
import javafx.scene.layout.StackPane;
import javafx.scene.layout.VBox;
import javafx.stage.Stage;

import org.apache.commons.collections.CollectionUtils;

/**
 * Implementation of {@link AccessMatrixPopupView} for JavaFX.</br>
 *
 */
public class FXAccessMatrixPopupView extends ModalDialog implements AccessMatrixPopupView {

    /**
     * A comparator for the access matrix domains.
     */
    private static final Comparator<? super FXAccessMatrixEntry> DOMAIN_COMPARATOR = (a, b) -> {

        // When the second entry has no ModuleDomainEnum, -1 orders the first entry ahead of it.
        // The first entry's ModuleDomainEnum is read without a check, so every entry passed as the
        // first argument must have one.
        if (b.getModuleDomainEnum() == null) {
            return -1;
        }

        // Compares the localized domain messages ignoring case, so the order follows the current
        // language and not the enum order. For example, the texts "Consent" and "contact" differ
        // first at 's' against 't', so Consent comes first.
        return I18NUtility.getMessage(a.getModuleDomainEnum().getDomain())
                .compareToIgnoreCase(I18NUtility.getMessage(b.getModuleDomainEnum().getDomain()));
    };

    /**
     * The maximum height of the tables in the view.
     */
    private static final double tableMaxHeight = 600;

    /**
     * The dialogs implementation.
     */
    protected final Dialogs dialogs;

    /**
     * The listeners on this view.
     */
    protected final Collection<AccessMatrixPopupViewListener> listeners = new LinkedHashSet<>();

    /**
     * The view manager.
     */
    protected final ViewManager viewManager;

    /**
     * The context.
     */
    protected final Context context;

    /**
     * The cancel button of the popup.
     */
    private Button cancelButton;

    /**
     * The save button of the popup.
     */
    private Button saveButton;

    /**
     * The table to show all access right.
     */
    private TableView<FXAccessMatrixEntry> accessMatrixTable;

    /**
     * The check box to select all the read rights.
     */
    private CheckBox selectAllReadCheckBox;

    /**
     * The check box to select all the create rights.
     */
    private CheckBox selectAllCreateCheckBox;

    /**
     * The check box to select all the update rights.
     */
    private CheckBox selectAllUpdateCheckBox;

    /**
     * The check box to select all the delete rights.
     */
    private CheckBox selectAllDeleteCheckBox;

    /**
     * The check box to select all the merge rights.
     */
    private CheckBox selectAllMergeCheckBox;

    /**
     * The role model being edited. It is null until setModel receives a non-null value; setDirty
     * and the Save button binding do nothing without it.
     */
    private AccessMatrixRoles model;

    /**
     * The read right listeners added by setModel to the rows of the current model, by row.
     */
    private final Map<FXAccessMatrixEntry, ChangeListener<Boolean>> readRightListeners = new IdentityHashMap<>();

    /**
     * To handle the read right check box selected or not in the table data for the roles.
     */
    private final EventHandler<ActionEvent> readRightCheckBoxEvent = event -> {

        /*
         * If any row having read right unchecked then make select all read rights checkbox as unchecked or else make
         * it checked.
         */
        performCheckForAllReadSelections();
        // Runs only after a user click, because onAction does not fire for changes made through
        // property setters. Marking the model dirty here is what enables Save through the binding
        // made in setModel.
        setDirty();
    };

    /**
     * To handle the create right check box selected or not in the table data for the roles.
     */
    private final EventHandler<ActionEvent> createRightCheckBoxEvent = event -> {

        /*
         * If any row having create right unchecked then make select all create rights checkbox as unchecked or else
         * make it checked.
         */
        performCheckForAllCreateSelections();
        // Same as for read: a user click on a create box resyncs the create header and enables
        // Save.
        setDirty();
    };

    /**
     * To handle the update right check box selected or not in the table data for the roles.
     */
    private final EventHandler<ActionEvent> updateRightCheckBoxEvent = event -> {

        /*
         * If any row having update right unchecked then make select all update rights checkbox as unchecked or else
         * make it checked.
         */
        performCheckForAllUpdateSelections();
        // Same as for read: a user click on an update box resyncs the update header and enables
        // Save.
        setDirty();
    };

    /**
     * To handle the delete right check box selected or not in the table data for the roles.
     */
    private final EventHandler<ActionEvent> deleteRightCheckBoxEvent = event -> {

        /*
         * If any row having delete right unchecked then make select all delete rights checkbox as unchecked or else
         * make it checked.
         */
        performCheckForAllDeleteSelections();
        // Same as for read: a user click on a delete box resyncs the delete header and enables
        // Save.
        setDirty();
    };

    /**
     * To handle the merge right check box selected or not in the table data for the roles.
     */
    private final EventHandler<ActionEvent> mergeRightCheckBoxEvent = event -> {

        /*
         * If any row having merge right unchecked then make select all merge rights checkbox as unchecked or else make
         * it checked.
         */
        performCheckForAllMergeSelections();
        // Same as for read: a user click on a merge box resyncs the merge header and enables Save.
        setDirty();
    };

    /**
     * Build a new {@link FXAccessMatrixPopupView} instance.
     *
     * @param viewManager the view manager
     * @param dialogs the dialogs
     * @param context the context
     * @param root the application root object
     */
    @Inject
    public FXAccessMatrixPopupView(final ViewManager viewManager, final Dialogs dialogs, final Context context,
            final @Root Stage root) {

        // The application stage is handed to the ModalDialog superclass as the dialog's owner.
        super(root);
        this.dialogs = dialogs;
        this.context = context;
        this.viewManager = viewManager;

        // Escape, the close control and auto-fix are set before the first open. Escape is later
        // bound to the Cancel button in attach, so it leads to the same onCancel path as a click.
        setHideOnEscape(false);
        setTitleAlignment(Pos.CENTER_LEFT);
        setTitleVisible(true);
        setCloseVisible(true);
        // The dialog is not hidden by this class when closed; the close event is passed on to
        // listeners as onCancel, and hiding happens in detach.
        setHideOnClose(false);
        setAutoFix(false);
        setOnDialogClosed(new EventHandler<Dialog.DialogEvent>() {

            @Override
            public void handle(final Dialog.DialogEvent event) {

                // The outer instance is named explicitly because this code runs inside an
                // anonymous handler class. Listeners are called in the order they were added,
                // since the set is a LinkedHashSet.
                for (AccessMatrixPopupViewListener listener : FXAccessMatrixPopupView.this.listeners) {
                    listener.onCancel();
                }
            }
        });
    }

    /**
     * This view has no child views, so attaching one always throws.
     */
    @Override
    public void attachChild(final Object subView, final ViewLocation location) {

        // Throws for every input, including null arguments.
        throw new UnsupportedOperationException();
    }

    /**
     * Detaching a child always throws, to match attachChild.
     */
    @Override
    public void detachChild(final Object subView) {

        throw new UnsupportedOperationException();
    }

    /**
     * attach must run before the dialog is used. init builds the contents only on the first call,
     * so a second attach reuses the same table, buttons and checkbox state.
     */
    @Override
    public void attach() {

        init();
        // Minimum body size is set on every attach, before open.
        setBodyMinWidth(FXConstants.PIXELS_800, LengthUnit.PX);
        setBodyMinHeight(FXConstants.PIXELS_600, LengthUnit.PX);

        open();

        // The buttons receive the cancel and default roles only once the dialog is open. Escape
        // then fires Cancel and Enter fires Save.
        getCancelButton().setCancelButton(true);
        getSaveButton().setDefaultButton(true);
    }

    @Override
    public void detach() {

        // The default and cancel roles are removed before hiding, so they do not stay set on a
        // hidden dialog. This is the reverse of the order used in attach.
        getSaveButton().setDefaultButton(false);
        getCancelButton().setCancelButton(false);
        hide();
    }

    @Override
    public void done() {

        // Re-enables the whole dialog; this class itself never disables it.
        setDisable(false);
    }

    @Override
    public void addListener(final AccessMatrixPopupViewListener listener) {

        // Adding a listener that is already registered has no effect, because the collection is a
        // set.
        listeners.add(listener);
    }

    @Override
    public void removeListener(final AccessMatrixPopupViewListener listener) {

        // Removing a listener that is not registered has no effect.
        listeners.remove(listener);
    }

    /**
     * Init the view.
     */
    protected void init() {

        // Contents exist only after the first call, so the title and content tree are built once
        // per instance.
        if (getContents() == null) {

            setTitle(I18NUtility.getMessage("usermanagement.accessrights.title"));
            setContents(buildContents());

        }
    }

    /**
     * Returns the access matrix table of all modules.
     *
     * @return TableView - the tableView.
     */
    protected TableView<FXAccessMatrixEntry> getAccessMatrixTable() {

        // The table is built lazily and cached, so every caller, including handlers created during
        // this build, gets the same instance. The field is assigned only at the end; nothing
        // during construction calls back into it.
        if (this.accessMatrixTable == null) {

            final PercentageTableView<FXAccessMatrixEntry> accessMatrixTable = new PercentageTableView<>();
            accessMatrixTable.setPlaceholder(new Label(I18NUtility.getMessage("application.table.empty.message")));
            // Passes 600 / 12 = 50 to FXTools.scaleEmsToScreen to get the maximum table height.
            accessMatrixTable.setMaxHeight(FXTools.scaleEmsToScreen(tableMaxHeight / FXTools.STANDARD_DISPLAY_EM));
            // The table must be editable so that cell checkboxes can change row values.
            accessMatrixTable.setEditable(true);

            /*
             * Element column.
             */
            final PercentageTableColumn<FXAccessMatrixEntry, ModuleDomainEnum> elementColumn =
                    new PercentageTableColumn<>();
            // The column widths add up to 33 + 5 × 13 = 98 percent.
            elementColumn.setPercentWidth(33);
            elementColumn.setMinWidth(FXConstants.PIXELS_100);
            elementColumn.setSortable(false);
            elementColumn.setText(I18NUtility.getMessage("usermanagement.accessrights.element"));

            // The element cell shows the row's ModuleDomainEnum, rendered through its domain.
            elementColumn.setCellValueFactory(cellData -> cellData.getValue().moduleDomainEnumProperty());

            elementColumn.setCellFactory(column -> {
                final PermanentTooltipTableCell<FXAccessMatrixEntry, ModuleDomainEnum> cell =
                        new PermanentTooltipTableCell<FXAccessMatrixEntry, ModuleDomainEnum>() {

                            @Override
                            public void updateNonEmpty(final ModuleDomainEnum item) {

                                // Shows the translated domain message, not the module, so rows
                                // from different modules with the same domain share a label. The
                                // same text goes into a permanent tooltip.
                                final String text = I18NUtility.getMessage(item.getDomain());
                                setText(text);
                                setPermanentTooltip(new AutoWidthTooltip(text, 200));
                                setAlignment(Pos.BASELINE_LEFT);
                            }
                        };
                // CENTER applies only while the cell is empty; a filled cell switches to
                // BASELINE_LEFT.
                cell.setAlignment(Pos.CENTER);
                return cell;
            });

            /*
             * Select all read rights pane.
             */
            final StackPane selectAllReadPane = new StackPane(getSelectAllReadCheckBox());
            // The header pane is centred with a 2-pixel right padding, the same as in the other
            // right columns.
            selectAllReadPane.setAlignment(Pos.CENTER);
            selectAllReadPane.setPadding(new Insets(0, FXConstants.PIXELS_2, 0, 0));

            /*
             * Read column.
             */
            final PercentageTableColumn<FXAccessMatrixEntry, Boolean> readColumn = new PercentageTableColumn<>();
            // Every right column gets the same 13 percent width, 30-pixel minimum and disabled
            // sorting.
            readColumn.setPercentWidth(13);
            readColumn.setMinWidth(FXConstants.PIXELS_30);
            readColumn.setSortable(false);
            readColumn.setText(I18NUtility.getMessage("usermanagement.accessrights.read"));

            // This pane becomes the read column header graphic. A JavaFX node has only one parent,
            // so the shared select-all checkbox appears in whichever pane holds it last.
            final StackPane readColumnStackPane = new StackPane(getSelectAllReadCheckBox());
            readColumnStackPane.setAlignment(Pos.CENTER);
            readColumnStackPane.setPadding(new Insets(0, FXConstants.PIXELS_2, 0, 0));
            readColumn.setGraphic(readColumnStackPane);

            // PropertyValueFactory finds readRightProperty() by reflection from this string, so
            // renaming the property breaks the column without a compile error.
            readColumn.setCellValueFactory(new PropertyValueFactory<>("readRight"));

            // The factory returns a new cell each time the table needs one. The cells ignore the
            // boxed value and work on the row entry instead.
            readColumn.setCellFactory(column -> {
                final TableCell<FXAccessMatrixEntry, Boolean> cell =
                        new TableCellBase<FXAccessMatrixEntry, Boolean>() {

                            @SuppressWarnings("boxing")
                            @Override
                            public void updateNonEmpty(final Boolean item) {
                                // Releases the binding of the checkbox drawn before, so its
                                // listeners stop firing.
                                super.updateNonEmpty(item);

                                // The row entry is fetched by index because the checkbox binds to
                                // the entry's property, not to the Boolean passed in.
                                final FXAccessMatrixEntry accessMatrixEntry =
                                        getTableView().getItems().get(getIndex());

                                // A new checkbox is made on every update. The selected value set
                                // here is replaced as soon as the binding below is made.
                                final CheckBox checkBox = new CheckBox();
                                checkBox.setSelected(false);
                                // User clicks reach the shared handler, which resyncs the read
                                // header and marks the model dirty.
                                checkBox.setOnAction(readRightCheckBoxEvent);
                                // Resyncs the header with the current rows each time a read cell
                                // is drawn.
                                performCheckForAllReadSelections();

                                // Bidirectional binding copies the entry's value into the box and
                                // then keeps both sides equal. Setter calls from cascades or
                                // select-all therefore also move the visible box. The rights that
                                // depend on read are applied by the row listeners added in setModel.
                                bindBidirectional(checkBox.selectedProperty(), accessMatrixEntry.readRightProperty());

                                // The User Configuration row's read box is disabled so it cannot
                                // be clicked. The read select-all also skips this row.
                                if (accessMatrixEntry.getModuleDomainEnum() == ModuleDomainEnum.CONFIGURATION_USER_CONFIGURATION) {
                                    checkBox.setDisable(true);
                                } else {
                                    checkBox.setDisable(false);
                                }

                                // The checkbox replaces any text as the cell content.
                                setGraphic(checkBox);

                                setAlignment(Pos.BASELINE_LEFT);
                            }
                        };

                // Cells start centred; updateNonEmpty changes the alignment once they are filled.
                cell.setAlignment(Pos.CENTER);
                return cell;
            });

            /*
             * Select all create rights pane.
             */
            final StackPane selectAllCreatePane = new StackPane(getSelectAllCreateCheckBox());
            selectAllCreatePane.setAlignment(Pos.CENTER);
            selectAllCreatePane.setPadding(new Insets(0, FXConstants.PIXELS_2, 0, 0));

            /*
             * Create column.
             */
            final PercentageTableColumn<FXAccessMatrixEntry, Boolean> createColumn = new PercentageTableColumn<>();
            // Same layout as the read column.
            createColumn.setPercentWidth(13);
            createColumn.setMinWidth(FXConstants.PIXELS_30);
            createColumn.setSortable(false);
            createColumn.setText(I18NUtility.getMessage("usermanagement.accessrights.create"));

            // Header pane for the create select-all box, built the same way as the read one.
            final StackPane createColumnStackPane = new StackPane(getSelectAllCreateCheckBox());
            createColumnStackPane.setAlignment(Pos.CENTER);
            createColumnStackPane.setPadding(new Insets(0, FXConstants.PIXELS_2, 0, 0));
            createColumn.setGraphic(createColumnStackPane);

            // Reflective lookup of createRightProperty(); the same renaming caveat applies as for
            // readRight.
            createColumn.setCellValueFactory(new PropertyValueFactory<>("createRight"));

            createColumn.setCellFactory(column -> {
                final TableCell<FXAccessMatrixEntry, Boolean> cell =
                        new TableCellBase<FXAccessMatrixEntry, Boolean>() {

                            @SuppressWarnings("boxing")
                            @Override
                            public void updateNonEmpty(final Boolean item) {
                                super.updateNonEmpty(item);

                                // The entry is taken by row index, as in the read column.
                                final FXAccessMatrixEntry accessMatrixEntry =
                                        getTableView().getItems().get(getIndex());

                                // Rows whose domain may not hold a create right get no checkbox,
                                // so users cannot change that value from this column.
                                if (createAllowed(accessMatrixEntry.getModuleDomainEnum().getDomain())) {
                                    final CheckBox checkBox = new CheckBox();
                                    // Only user clicks run this handler.
                                    checkBox.setOnAction(createRightCheckBoxEvent);

                                    // Unlike the read column, the header is resynced after
                                    // binding, so it sees the entry's value at draw time.
                                    bindBidirectional(checkBox.selectedProperty(),
                                            accessMatrixEntry.createRightProperty());
                                    performCheckForAllCreateSelections();

                                    // Reacts to every change of the create value, including
                                    // changes made by other cascades.
                                    checkBox.selectedProperty().addListener((observable, oldValue, newValue) -> {

                                        boolean selected = newValue.booleanValue();

                                        // Each block below covers a different dependent right;
                                        // several can apply to the same change.
                                        if (!selected) {

                                            /* Medical tools lose their create right when Contact loses its create right. */
                                            if (accessMatrixEntry.getModuleDomainEnum().getDomain() == DomainEnum.CONTACT) {
                                                // Only MEDICAL rows other than export, import and
                                                // hubs lose create here; their read rights stay.
                                                for (FXAccessMatrixEntry entry : getAccessMatrixTable().getItems()) {
                                                    if (entry.getModuleDomainEnum().getModule() == ModuleEnum.MEDICAL
                                                            && !entry.getModuleDomainEnum().equals(
                                                                    ModuleDomainEnum.MEDICAL_EXPORT)
                                                            && !entry.getModuleDomainEnum().equals(
                                                                    ModuleDomainEnum.MEDICAL_IMPORT)
                                                            && !entry.getModuleDomainEnum().equals(
                                                                    ModuleDomainEnum.MEDICAL_HUBS)) {
                                                        entry.setCreateRight(false);
                                                    }
                                                }
                                            }

                                            // Merge is cleared only when no write right is left in
                                            // the row. For example, an Episode row with update
                                            // still set keeps merge; with update and delete both
                                            // false it loses merge.
                                            if (mergeAllowed(accessMatrixEntry.getModuleDomainEnum().getDomain())
                                                    && !accessMatrixEntry.getDeleteRight()
                                                    && !accessMatrixEntry.getUpdateRight()) {

                                                accessMatrixEntry.setMergeRight(false);
                                            }

                                            /*
                                             * Remove the Episode create right when Consent or Planning loses its
                                             * create right.
                                             */
                                            if (accessMatrixEntry.getModuleDomainEnum().getDomain() == DomainEnum.CONSENT
                                                    || accessMatrixEntry.getModuleDomainEnum().getDomain() == DomainEnum.PLANNING) {
                                                // This reverses the Episode rule further down, which
                                                // grants Consent and Planning rights when Episode
                                                // create is selected.
                                                for (FXAccessMatrixEntry entry : getAccessMatrixTable().getItems()) {
                                                    if (entry.getModuleDomainEnum().equals(
                                                            ModuleDomainEnum.MEDICAL_EPISODE)) {
                                                        entry.setCreateRight(false);
                                                    }
                                                }
                                            }

                                            /*
                                             * If Patient Administration create right is false, Medical Import read
                                             * right must be false.
                                             */
                                            if (ModuleDomainEnum.ADMINISTRATIVE_PATIENT_ADMINISTRATION
                                                    .equals(accessMatrixEntry.getModuleDomainEnum())) {

                                                // Medical Import read is tied to Patient
                                                // Administration create. Losing update or merge on
                                                // Patient Administration also clears it.
                                                for (FXAccessMatrixEntry entry : getAccessMatrixTable().getItems()) {
                                                    if (ModuleDomainEnum.MEDICAL_IMPORT.equals(entry
                                                            .getModuleDomainEnum())) {

                                                        entry.setReadRight(false);
                                                    }
                                                }
                                            }

                                            /*
                                             * De-select the GMR create right when Consent or Contact person loses its
                                             * create right.
                                             */
                                            if (accessMatrixEntry.getModuleDomainEnum().equals(
                                                    ModuleDomainEnum.MEDICAL_CONSENT)
                                                    || accessMatrixEntry.getModuleDomainEnum().equals(
                                                            ModuleDomainEnum.MEDICAL_CONTACT_PERSON)) {
                                                // Reverses selectRequiredDomainsForGMR, so the GMR
                                                // create right is removed once one of its required
                                                // rights is gone.
                                                deSelectCreateRightForGMR();
                                            }
                                        }

                                        // Property setters notify only on a real change, which
                                        // stops mutual cascades, such as medical rows and Contact,
                                        // from looping.
                                        if (selected) {

                                            /*
                                             * Selecting the Episode create right also selects its read right, all
                                             * rights of Consent and the read and create rights of Planning.
                                             */
                                            if (accessMatrixEntry.getModuleDomainEnum().getDomain() == DomainEnum.EPISODE) {
                                                // Episode create turns on its own read right, all
                                                // four non-merge rights of Consent, and read and
                                                // create of Planning.
                                                accessMatrixEntry.setReadRight(true);
                                                for (FXAccessMatrixEntry entry : getAccessMatrixTable().getItems()) {
                                                    if (entry.getModuleDomainEnum().equals(
                                                            ModuleDomainEnum.MEDICAL_CONSENT)) {

                                                        entry.setReadRight(true);
                                                        entry.setCreateRight(true);
                                                        entry.setUpdateRight(true);
                                                        entry.setDeleteRight(true);
                                                    } else if (entry.getModuleDomainEnum().equals(
                                                            ModuleDomainEnum.MEDICAL_PLANNING)) {

                                                        entry.setReadRight(true);
                                                        entry.setCreateRight(true);
                                                    }
                                                }
                                            }

                                            // The create right is now true, so this always turns
                                            // read on for the row.
                                            selectReadRight(accessMatrixEntry);

                                            if (ModuleEnum.MEDICAL
                                                    .equals(accessMatrixEntry.getModuleDomainEnum().getModule())) {

                                                // Any MEDICAL row gaining create also gives the
                                                // Medical Contact rows create. Their own listeners
                                                // then turn on their read rights.
                                                selectCreateContactRight();
                                            }

                                            if (ModuleDomainEnum.MEDICAL_GMR
                                                    .equals(accessMatrixEntry.getModuleDomainEnum())) {

                                                // GMR create requires Contact person create and
                                                // Consent create and delete; the deselect rules
                                                // above and in the delete column undo it when these
                                                // go.
                                                selectRequiredDomainsForGMR();
                                            }
                                        }
                                    });

                                    // Header sync runs before the listener is attached, so drawing
                                    // the cell starts no cascade.
                                    setGraphic(checkBox);
                                    setAlignment(Pos.BASELINE_LEFT);

                                } else {
                                    // No graphic means the cell looks empty for domains where
                                    // create is not allowed.
                                    setGraphic(null);
                                }
                            }
                        };

                cell.setAlignment(Pos.CENTER);
                return cell;
            });

            /*
             * Select all update rights pane.
             */
            final StackPane selectAllUpdatePane = new StackPane(getSelectAllUpdateCheckBox());
            selectAllUpdatePane.setAlignment(Pos.CENTER);
            selectAllUpdatePane.setPadding(new Insets(0, FXConstants.PIXELS_2, 0, 0));

            /*
             * Update column.
             */
            final PercentageTableColumn<FXAccessMatrixEntry, Boolean> updateColumn = new PercentageTableColumn<>();
            // Same layout as the other right columns.
            updateColumn.setPercentWidth(13);
            updateColumn.setMinWidth(FXConstants.PIXELS_30);
            updateColumn.setSortable(false);
            updateColumn.setText(I18NUtility.getMessage("usermanagement.accessrights.update"));

            // Header pane for the update select-all box.
            final StackPane updateColumnStackPane = new StackPane(getSelectAllUpdateCheckBox());
            updateColumnStackPane.setAlignment(Pos.CENTER);
            updateColumnStackPane.setPadding(new Insets(0, FXConstants.PIXELS_2, 0, 0));
            updateColumn.setGraphic(updateColumnStackPane);

            // Reflective lookup of updateRightProperty().
            updateColumn.setCellValueFactory(new PropertyValueFactory<>("updateRight"));

            updateColumn.setCellFactory(column -> {
                final TableCell<FXAccessMatrixEntry, Boolean> cell =
                        new TableCellBase<FXAccessMatrixEntry, Boolean>() {

                            @SuppressWarnings("boxing")
                            @Override
                            public void updateNonEmpty(final Boolean item) {
                                super.updateNonEmpty(item);

                                final FXAccessMatrixEntry accessMatrixEntry =
                                        getTableView().getItems().get(getIndex());

                                // Unlike create and delete, update is offered for the
                                // Configuration domain.
                                if (updateAllowed(accessMatrixEntry.getModuleDomainEnum().getDomain())) {
                                    final CheckBox checkBox = new CheckBox();
                                    // Only user clicks run this handler.
                                    checkBox.setOnAction(updateRightCheckBoxEvent);

                                    // The binding keeps the box and the entry's update value equal
                                    // in both directions.
                                    bindBidirectional(checkBox.selectedProperty(),
                                            accessMatrixEntry.updateRightProperty());
                                    // Resyncs the update header after binding.
                                    performCheckForAllUpdateSelections();

                                    // Reacts to every change of the update value, including
                                    // changes made by other cascades and select-all.
                                    checkBox.selectedProperty().addListener((observable, oldValue, newValue) -> {

                                        boolean selected = newValue.booleanValue();

                                        if (!selected) {
                                            // Merge is cleared only when neither delete nor create
                                            // is left, the same rule as in the create column.
                                            if (mergeAllowed(accessMatrixEntry.getModuleDomainEnum().getDomain())

                                            && !accessMatrixEntry.getDeleteRight()
                                                    && !accessMatrixEntry.getCreateRight()) {

                                                accessMatrixEntry.setMergeRight(false);
                                            }

                                            // Losing update on Patient Administration removes
                                            // Medical Import read, as losing create or merge does.
                                            if (DomainEnum.PATIENT_ADMINISTRATION.equals(accessMatrixEntry
                                                    .getModuleDomainEnum().getDomain())) {
                                                for (FXAccessMatrixEntry entry : getAccessMatrixTable().getItems()) {
                                                    if (ModuleDomainEnum.MEDICAL_IMPORT.equals(entry
                                                            .getModuleDomainEnum())) {

                                                        entry.setReadRight(false);
                                                    }
                                                }
                                            }
                                        }

                                        if (selected) {
                                            // Update implies read for the same row.
                                            selectReadRight(accessMatrixEntry);
                                        }
                                    });

                                    // The checkbox is shown only for domains where update is
                                    // allowed.
                                    setGraphic(checkBox);
                                    setAlignment(Pos.BASELINE_LEFT);

                                } else {
                                    // Domains without an update right show an empty cell.
                                    setGraphic(null);
                                }
                            }
                        };

                cell.setAlignment(Pos.CENTER);
                return cell;
            });

            /*
             * Select all delete rights pane.
             */
            final StackPane selectAllDeletePane = new StackPane(getSelectAllDeleteCheckBox());
            selectAllDeletePane.setAlignment(Pos.CENTER);
            selectAllDeletePane.setPadding(new Insets(0, FXConstants.PIXELS_2, 0, 0));

            /*
             * Delete column.
             */
            final PercentageTableColumn<FXAccessMatrixEntry, Boolean> deleteColumn = new PercentageTableColumn<>();
            // Same layout as the other right columns.
            deleteColumn.setPercentWidth(13);
            deleteColumn.setMinWidth(FXConstants.PIXELS_30);
            deleteColumn.setSortable(false);
            deleteColumn.setText(I18NUtility.getMessage("usermanagement.accessrights.delete"));

            // Header pane for the delete select-all box.
            final StackPane deleteColumnStackPane = new StackPane(getSelectAllDeleteCheckBox());
            deleteColumnStackPane.setAlignment(Pos.CENTER);
            deleteColumnStackPane.setPadding(new Insets(0, FXConstants.PIXELS_2, 0, 0));
            deleteColumn.setGraphic(deleteColumnStackPane);

            // Reflective lookup of deleteRightProperty().
            deleteColumn.setCellValueFactory(new PropertyValueFactory<>("deleteRight"));

            deleteColumn.setCellFactory(column -> {
                final TableCell<FXAccessMatrixEntry, Boolean> cell =
                        new TableCellBase<FXAccessMatrixEntry, Boolean>() {

                            @SuppressWarnings("boxing")
                            @Override
                            public void updateNonEmpty(final Boolean item) {
                                super.updateNonEmpty(item);

                                final FXAccessMatrixEntry accessMatrixEntry =
                                        getTableView().getItems().get(getIndex());

                                // Delete is refused for more domains than the other rights,
                                // including Patient Administration, User management and GMR.
                                if (deleteAllowed(accessMatrixEntry.getModuleDomainEnum().getDomain())) {
                                    final CheckBox checkBox = new CheckBox();
                                    // Only user clicks run this handler.
                                    checkBox.setOnAction(deleteRightCheckBoxEvent);

                                    // The binding keeps the box and the entry's delete value equal
                                    // in both directions.
                                    bindBidirectional(checkBox.selectedProperty(),
                                            accessMatrixEntry.deleteRightProperty());
                                    // Resyncs the delete header after binding.
                                    performCheckForAllDeleteSelections();

                                    // Reacts to every change of the delete value, including
                                    // changes made by other cascades and select-all.
                                    checkBox.selectedProperty().addListener((observable, oldValue, newValue) -> {

                                        boolean selected = newValue.booleanValue();

                                        if (!selected) {
                                            // Merge is cleared only when neither update nor create
                                            // is left. For Patient Administration delete never has
                                            // a box, so in practice this affects Episode rows.
                                            if (mergeAllowed(accessMatrixEntry.getModuleDomainEnum().getDomain())
                                                    && !accessMatrixEntry.getUpdateRight()
                                                    && !accessMatrixEntry.getCreateRight()) {

                                                accessMatrixEntry.setMergeRight(false);
                                            }

                                            /*
                                             * De-select the GMR create right when Consent loses its delete right.
                                             */
                                            if (accessMatrixEntry.getModuleDomainEnum().equals(
                                                    ModuleDomainEnum.MEDICAL_CONSENT)) {
                                                // Consent delete is one of the rights GMR create
                                                // requires, so losing it clears GMR create.
                                                deSelectCreateRightForGMR();
                                            }
                                        }

                                        if (selected) {
                                            // Delete implies read for the same row.
                                            selectReadRight(accessMatrixEntry);
                                        }
                                    });

                                    setGraphic(checkBox);
                                    setAlignment(Pos.BASELINE_LEFT);

                                } else {
                                    // Domains without a delete right show an empty cell.
                                    setGraphic(null);
                                }
                            }
                        };

                cell.setAlignment(Pos.CENTER);
                return cell;
            });

            /*
             * Select all merge rights pane.
             */
            final StackPane selectAllMergePane = new StackPane(getSelectAllMergeCheckBox());
            selectAllMergePane.setAlignment(Pos.CENTER);
            selectAllMergePane.setPadding(new Insets(0, FXConstants.PIXELS_2, 0, 0));

            /*
             * Merge column.
             */
            final PercentageTableColumn<FXAccessMatrixEntry, Boolean> mergeColumn = new PercentageTableColumn<>();
            // Same layout as the other right columns.
            mergeColumn.setPercentWidth(13);
            mergeColumn.setMinWidth(FXConstants.PIXELS_30);
            mergeColumn.setSortable(false);
            mergeColumn.setText(I18NUtility.getMessage("usermanagement.accessrights.merge"));

            // Header pane for the merge select-all box.
            final StackPane mergeColumnStackPane = new StackPane(getSelectAllMergeCheckBox());
            mergeColumnStackPane.setAlignment(Pos.CENTER);
            mergeColumnStackPane.setPadding(new Insets(0, FXConstants.PIXELS_2, 0, 0));
            mergeColumn.setGraphic(mergeColumnStackPane);

            // Reflective lookup of mergeRightProperty().
            mergeColumn.setCellValueFactory(new PropertyValueFactory<>("mergeRight"));

            mergeColumn.setCellFactory(column -> {
                final TableCellBase<FXAccessMatrixEntry, Boolean> cell =
                        new TableCellBase<FXAccessMatrixEntry, Boolean>() {

                            @SuppressWarnings("boxing")
                            @Override
                            public void updateNonEmpty(final Boolean item) {
                                super.updateNonEmpty(item);

                                final FXAccessMatrixEntry accessMatrixEntry =
                                        getTableView().getItems().get(getIndex());

                                // Merge boxes appear only for the Episode and Patient
                                // Administration domains.
                                if (mergeAllowed(accessMatrixEntry.getModuleDomainEnum().getDomain())) {
                                    final CheckBox checkBox = new CheckBox();
                                    checkBox.setOnAction(mergeRightCheckBoxEvent);
                                    bindBidirectional(checkBox.selectedProperty(),
                                            accessMatrixEntry.mergeRightProperty());
                                    // The header is resynced and the graphic set before the
                                    // listener is attached, so drawing the cell starts no cascade.
                                    performCheckForAllMergeSelections();
                                    setGraphic(checkBox);
                                    setAlignment(Pos.BASELINE_LEFT);

                                    // Selecting merge adds no other right and does not turn read
                                    // on; only deselecting it has an effect.
                                    checkBox.selectedProperty().addListener((observable, oldValue, newValue) -> {

                                        boolean selected = newValue.booleanValue();

                                        if (!selected) {
                                            // Merge is the third Patient Administration right,
                                            // with create and update, whose loss clears Medical
                                            // Import read.
                                            if (DomainEnum.PATIENT_ADMINISTRATION.equals(accessMatrixEntry
                                                    .getModuleDomainEnum().getDomain())) {
                                                for (FXAccessMatrixEntry entry : getAccessMatrixTable().getItems()) {
                                                    if (ModuleDomainEnum.MEDICAL_IMPORT.equals(entry
                                                            .getModuleDomainEnum())) {

                                                        entry.setReadRight(false);
                                                    }
                                                }
                                            }
                                        }
                                    });

                                } else {
                                    // Rows outside the two merge domains show an empty cell.
                                    setGraphic(null);
                                }
                            }
                        };

                cell.setAlignment(Pos.CENTER);
                return cell;
            });

            // Column order matches the order of the right setters: element, read, create, update,
            // delete, merge.
            accessMatrixTable.getColumns().addAll(elementColumn, readColumn, createColumn, updateColumn, deleteColumn,
                    mergeColumn);

            // Cached so later calls, including those from checkbox handlers, reuse this table.
            this.accessMatrixTable = accessMatrixTable;
        }

        return this.accessMatrixTable;
    }

    /**
     * Returns the read check box for the select all read option.
     *
     * @return CheckBox - The check box.
     */
    protected CheckBox getSelectAllReadCheckBox() {

        if (this.selectAllReadCheckBox == null) {

            // Created once and shared by the read column header.
            final CheckBox selectAllReadCheckBox = new CheckBox();
            selectAllReadCheckBox.setOnAction(event -> {

                // Every row except User Configuration gets the header's new state. Each change
                // also fires that row's read cascade; for example, unchecking the header clears
                // all write rights on those rows.
                getAccessMatrixTable()
                        .getItems()

                        .stream()
                        .filter(item -> item.getModuleDomainEnum() != ModuleDomainEnum.CONFIGURATION_USER_CONFIGURATION)
                        .forEach(item -> item.setReadRight(selectAllReadCheckBox.isSelected()));
                // Marked dirty once per header click, not once per row.
                setDirty();
            });

            this.selectAllReadCheckBox = selectAllReadCheckBox;
        }

        return this.selectAllReadCheckBox;
    }

    /**
     * Returns the create check box for the select all create option.
     *
     * @return CheckBox - The check box.
     */
    protected CheckBox getSelectAllCreateCheckBox() {

        // Created once and shared by the create column header.
        if (this.selectAllCreateCheckBox == null) {

            final CheckBox selectAllCreateCheckBox = new CheckBox();
            selectAllCreateCheckBox.setOnAction(event -> {

                // filtered() gives a live view restricted to rows that allow create; the header's
                // state is copied into each. Selecting also runs the create cascades, which turn
                // on read rights and the required Contact, Consent and Planning rights.
                getAccessMatrixTable()

                        .getItems()

                        .filtered(item -> createAllowed(item.getModuleDomainEnum().getDomain()))

                        .forEach(item -> item.setCreateRight(selectAllCreateCheckBox.isSelected()));
                // One dirty mark per header click.
                setDirty();
            });

            this.selectAllCreateCheckBox = selectAllCreateCheckBox;
        }

        return this.selectAllCreateCheckBox;
    }

    /**
     * Returns the update check box for the select all update option.
     *
     * @return CheckBox - The check box.
     */
    protected CheckBox getSelectAllUpdateCheckBox() {

        // Created once and shared by the update column header.
        if (this.selectAllUpdateCheckBox == null) {

            final CheckBox selectAllUpdateCheckBox = new CheckBox();
            selectAllUpdateCheckBox.setOnAction(event -> {

                // Only rows whose domain allows update are changed, the same rule that decides
                // whether a row draws an update box.
                getAccessMatrixTable()

                        .getItems()
                        .stream()
                        .filter(item -> updateAllowed(item.getModuleDomainEnum().getDomain())).forEach(item -> {

                            item.setUpdateRight(selectAllUpdateCheckBox.isSelected());
                        });
                // One dirty mark per header click.
                setDirty();
            });

            this.selectAllUpdateCheckBox = selectAllUpdateCheckBox;
        }

        return this.selectAllUpdateCheckBox;
    }

    /**
     * Returns the delete check box for the select all delete option.
     *
     * @return Checkbox - The check box.
     */
    protected CheckBox getSelectAllDeleteCheckBox() {

        // Created once and shared by the delete column header.
        if (this.selectAllDeleteCheckBox == null) {

            final CheckBox selectAllDeleteCheckBox = new CheckBox();
            selectAllDeleteCheckBox.setOnAction(event -> {

                // Only rows whose domain allows delete are changed. Unchecking also runs per-row
                // cascades such as clearing merge and GMR create.
                getAccessMatrixTable()

                        .getItems()

                        .stream()
                        .filter(item -> deleteAllowed(item.getModuleDomainEnum().getDomain())).forEach(item -> {

                            item.setDeleteRight(selectAllDeleteCheckBox.isSelected());
                        });
                // One dirty mark per header click.
                setDirty();
            });

            this.selectAllDeleteCheckBox = selectAllDeleteCheckBox;
        }

        return this.selectAllDeleteCheckBox;
    }

    /**
     * Returns the merge check box for the select all merge option.
     *
     * @return Checkbox - The check box.
     */
    protected CheckBox getSelectAllMergeCheckBox() {

        // Created once and shared by the merge column header.
        if (this.selectAllMergeCheckBox == null) {

            final CheckBox selectAllMergeCheckBox = new CheckBox();
            selectAllMergeCheckBox.setOnAction(event -> {

                // Only Episode and Patient Administration rows are changed, because mergeAllowed
                // accepts only those domains.
                getAccessMatrixTable()

                        .getItems()

                        .stream()
                        .filter(item -> mergeAllowed(item.getModuleDomainEnum().getDomain()))

                        .forEach(item -> item.setMergeRight(selectAllMergeCheckBox.isSelected()));
                // One dirty mark per header click.
                setDirty();
            });

            this.selectAllMergeCheckBox = selectAllMergeCheckBox;
        }

        return this.selectAllMergeCheckBox;
    }

    /**
     * Return the cancel button.
     **/
    private Button getCancelButton() {

        // Built once; it is shared by the action box and the cancel-button role set in attach.
        if (this.cancelButton == null) {

            final Button cancelButton = new Button(I18NUtility.getMessage("usermanagement.accessrights.cancel"));
            cancelButton.setPrefHeight(FXConstants.PIXELS_30);
            cancelButton.setMaxHeight(FXConstants.PIXELS_30);
            // Cancel only notifies listeners; the dialog is hidden later through detach.
            cancelButton.setOnAction(event -> this.listeners.forEach(l -> l.onCancel()));
            cancelButton.getStyleClass().addAll("emr-button");

            cancelButton.setGraphic(FXTools.buildCancelGraphic());
            cancelButton.setTooltip(new Tooltip(I18NUtility.getMessage("usermanagement.accessrights.cancel")));

            this.cancelButton = cancelButton;
        }

        return this.cancelButton;
    }

    /**
     * Return the save button.
     **/
    private Button getSaveButton() {

        if (this.saveButton == null) {

            // Built once; its disabled state is controlled by the binding made in setModel.
            final Button saveButton = new Button(I18NUtility.getMessage("usermanagement.accessrights.save"));
            saveButton.setPrefHeight(FXConstants.PIXELS_30);
            saveButton.setMaxHeight(FXConstants.PIXELS_30);
            // Save only notifies listeners. The edited values are already in the model's entries
            // because the checkboxes are bound to them.
            saveButton.setOnAction(event -> this.listeners.forEach(l -> l.onSave()));
            saveButton.getStyleClass().add("emr-button");

            saveButton.setGraphic(FXTools.buildSaveGraphic());
            saveButton.setTooltip(new Tooltip(I18NUtility.getMessage("usermanagement.accessrights.save")));

            this.saveButton = saveButton;
        }

        return this.saveButton;
    }

    /**
     * Returns the current model, which may be null.
     */
    private AccessMatrixRoles getModel() {

        return this.model;
    }

    @Override
    public void setModel(final AccessMatrixRoles model) {

        // The table is emptied first, so rows of the previous model do not stay visible even when
        // the new model is null.
        getAccessMatrixTable().getItems().clear();
        readRightListeners.forEach((entry, listener) -> entry.readRightProperty().removeListener(listener));
        readRightListeners.clear();

        // The old binding is released so Save stops following the previous model's dirty flag.
        // With a null new model, Save keeps its last disabled value.
        if (this.model != null) {
            getSaveButton().disableProperty().unbind();
        }

        this.model = model;

        if (model != null) {

            /*
             * First get all entries from the user's roles.
             */
            final List<FXAccessMatrixEntry> entries = new ArrayList<>();
            // Entries of all roles are joined into one list. An entry held by two roles would
            // appear twice, and the ModuleDomainEnum-based cascades affect both rows.
            for (FXUserRole role : model.getUserRoles()) {

                entries.addAll(role.getAccessMatrixs());
            }

            /*
             * Now sort them and set them in the table.
             */
            entries.sort(DOMAIN_COMPARATOR);
            // setAll replaces the rows in a single list change after sorting.
            getAccessMatrixTable().getItems().setAll(entries);
            // Every row gets one read right listener, whether or not its cell is ever drawn.
            for (final FXAccessMatrixEntry entry : entries) {
                if (!readRightListeners.containsKey(entry)) {
                    final ChangeListener<Boolean> listener =
                            (observable, oldValue, newValue) -> onReadRightChanged(entry, newValue.booleanValue());
                    entry.readRightProperty().addListener(listener);
                    readRightListeners.put(entry, listener);
                }
            }
            // Save is enabled only while the model is dirty, which setDirty sets after a user
            // edit.
            getSaveButton().disableProperty().bind(model.dirtyProperty().not());
        }
    }

    /**
     * Set the model as dirty
     */
    private void setDirty() {

        // Does nothing when no model is set.
        final AccessMatrixRoles model = getModel();
        if (model != null) {

            model.setDirty(true);
        }
    }

    /**
     * Applies the rights that depend on the read right of a row. Runs for every change of that read
     * right, whether it comes from a click, another cascade or a select-all.
     *
     * @param accessMatrixEntry the access matrix row whose read right changed
     * @param selected the new read right of the row
     */
    private void onReadRightChanged(final FXAccessMatrixEntry accessMatrixEntry, final boolean selected) {

        // Keeps the rule that a row holds no create, update, delete or
        // merge right without read. Clearing them also fires those
        // columns' own listeners where their boxes exist.
        if (!selected) {
            accessMatrixEntry.setCreateRight(false);
            accessMatrixEntry.setUpdateRight(false);
            accessMatrixEntry.setDeleteRight(false);
            accessMatrixEntry.setMergeRight(false);

            /*
             * Medical tools lose all their rights when Contact loses its read right.
             */
            if (accessMatrixEntry.getModuleDomainEnum().getDomain() == DomainEnum.CONTACT) {
                // Only rows whose module is MEDICAL are touched, and
                // the export, import and hubs rows are skipped. For
                // example, a MEDICAL row that had all five rights ends
                // with none.
                for (FXAccessMatrixEntry entry : getAccessMatrixTable().getItems()) {
                    if (entry.getModuleDomainEnum().getModule() == ModuleEnum.MEDICAL
                            && !entry.getModuleDomainEnum().equals(
                                    ModuleDomainEnum.MEDICAL_EXPORT)
                            && !entry.getModuleDomainEnum().equals(
                                    ModuleDomainEnum.MEDICAL_IMPORT)
                            && !entry.getModuleDomainEnum().equals(
                                    ModuleDomainEnum.MEDICAL_HUBS)) {
                        entry.setReadRight(false);
                        entry.setCreateRight(false);
                        entry.setUpdateRight(false);
                        entry.setDeleteRight(false);
                        entry.setMergeRight(false);
                    }
                }
            }

            /*
             * Selecting the Import read right also grants the rights on Patient
             * Administration and Medical Import.
             */
        } else if (accessMatrixEntry.getModuleDomainEnum().getDomain() == DomainEnum.IMPORT) {

            // Rows are matched by ModuleDomainEnum, so every matching
            // row from every role is changed.
            for (FXAccessMatrixEntry entry : getAccessMatrixTable().getItems()) {
                if (ModuleDomainEnum.ADMINISTRATIVE_PATIENT_ADMINISTRATION
                        .equals(entry.getModuleDomainEnum())) {

                    // Patient Administration gets read, create, update
                    // and merge, but not delete, which deleteAllowed
                    // rules out for that domain.
                    entry.setReadRight(true);
                    entry.setCreateRight(true);
                    entry.setUpdateRight(true);
                    entry.setMergeRight(true);
                } else if (entry.getModuleDomainEnum().equals(
                        ModuleDomainEnum.MEDICAL_IMPORT)) {

                    // Medical Import gets create, update and delete
                    // only; its read right is left as it was.
                    entry.setCreateRight(true);
                    entry.setUpdateRight(true);
                    entry.setDeleteRight(true);
                }
            }
        }
    }

    /**
     * Build the view contents.
     *
     * @return Node - The root node of the built contents
     */
    private Node buildContents() {

        /*
         * Actions box pane.
         */
        final HBox actionBox = new HBox(FXConstants.PIXELS_10, getCancelButton(), getSaveButton());
        // Cancel and Save sit at the bottom right, Cancel first.
        actionBox.setAlignment(Pos.BOTTOM_RIGHT);
        actionBox.setPadding(new Insets(5));

        final TableView<FXAccessMatrixEntry> accessMatrixTable = getAccessMatrixTable();
        // The table takes any extra vertical space, up to its maximum height.
        VBox.setVgrow(accessMatrixTable, Priority.ALWAYS);

        final VBox vBox = new VBox(FXConstants.PIXELS_15, accessMatrixTable, actionBox);
        // Adds 20 pixels of left and right padding around the table and button row.
        vBox.setPadding(new Insets(0, FXConstants.PIXELS_20, 0, FXConstants.PIXELS_20));

        return vBox;
    }

    /**
     * Make select all read checkbox checked if all rows in the table are selected.
     */
    private void performCheckForAllReadSelections() {

        // Becomes true at the first row lacking read, and the loop stops there.
        boolean unSelectedFlag = false;

        // Unlike the other checks, every row counts here, including the User Configuration row
        // that select-all skips. For example, with 10 rows of which 9 have read, the header is
        // unchecked.
        for (FXAccessMatrixEntry accessMatrixEntry : getAccessMatrixTable().getItems()) {

            if (!accessMatrixEntry.getReadRight()) {

                unSelectedFlag = true;
                break;
            }
        }

        // CollectionUtils.isEmpty is true for an empty list, so an empty table always leaves the
        // header unchecked.
        if (unSelectedFlag == false && !CollectionUtils.isEmpty(getAccessMatrixTable().getItems())) {

            getSelectAllReadCheckBox().setSelected(true);
        } else {

            getSelectAllReadCheckBox().setSelected(false);
        }
    }

    /**
     * Make select all create checkbox checked if all rows in the table are selected.
     */
    private void performCheckForAllCreateSelections() {

        // Becomes true at the first row that may hold create but lacks it.
        boolean unSelectedFlag = false;

        for (FXAccessMatrixEntry accessMatrixEntry : getAccessMatrixTable().getItems()) {

            // Rows that may not hold create are ignored. For example, if only Configuration rows
            // lack create, the header is still checked.
            if (!accessMatrixEntry.getCreateRight()
                    && createAllowed(accessMatrixEntry.getModuleDomainEnum().getDomain())) {

                unSelectedFlag = true;
                break;
            }
        }

        // An empty table always leaves the header unchecked.
        if (unSelectedFlag == false && !CollectionUtils.isEmpty(getAccessMatrixTable().getItems())) {

            getSelectAllCreateCheckBox().setSelected(true);
        } else {

            getSelectAllCreateCheckBox().setSelected(false);
        }
    }

    /**
     * Make select all update checkbox checked if all rows in the table are selected.
     */
    private void performCheckForAllUpdateSelections() {

        /*
         * To check whether all the checkboxes are selected or not (Checks Update right).
         */
        boolean unSelectedFlag = false;

        // Rows that may not hold update are ignored.
        for (FXAccessMatrixEntry accessMatrixEntry : getAccessMatrixTable().getItems()) {

            if (!accessMatrixEntry.getUpdateRight()
                    && updateAllowed(accessMatrixEntry.getModuleDomainEnum().getDomain())) {

                unSelectedFlag = true;
                break;
            }
        }

        // Checked only when every row that allows update has it and the table is not empty.
        if (unSelectedFlag == false && !CollectionUtils.isEmpty(getAccessMatrixTable().getItems())) {

            getSelectAllUpdateCheckBox().setSelected(true);
        } else {

            getSelectAllUpdateCheckBox().setSelected(false);
        }
    }

    /**
     * Make select all delete checkbox checked if all rows in the table are selected..
     */
    private void performCheckForAllDeleteSelections() {

        // Becomes true at the first row that may hold delete but lacks it.
        boolean unSelectedFlag = false;

        for (FXAccessMatrixEntry accessMatrixEntry : getAccessMatrixTable().getItems()) {

            // Rows that may not hold delete are ignored.
            if (!accessMatrixEntry.getDeleteRight()
                    && deleteAllowed(accessMatrixEntry.getModuleDomainEnum().getDomain())) {

                unSelectedFlag = true;
                break;
            }
        }

        // Checked only when every row that allows delete has it and the table is not empty.
        if (unSelectedFlag == false && !CollectionUtils.isEmpty(getAccessMatrixTable().getItems())) {

            getSelectAllDeleteCheckBox().setSelected(true);
        } else {

            getSelectAllDeleteCheckBox().setSelected(false);
        }
    }

    /**
     * Make select all merge checkbox checked if all rows in the table are selected..
     */
    private void performCheckForAllMergeSelections() {

        // Becomes true at the first Episode or Patient Administration row lacking merge.
        boolean unSelectedFlag = false;

        for (FXAccessMatrixEntry accessMatrixEntry : getAccessMatrixTable().getItems()) {

            // Only Episode and Patient Administration rows count. For example, a non-empty table
            // with neither domain leaves the merge header checked.
            if (!accessMatrixEntry.getMergeRight()
                    && mergeAllowed(accessMatrixEntry.getModuleDomainEnum().getDomain())) {

                unSelectedFlag = true;
                break;
            }
        }

        // An empty table always leaves the header unchecked.
        if (unSelectedFlag == false && !CollectionUtils.isEmpty(getAccessMatrixTable().getItems())) {

            getSelectAllMergeCheckBox().setSelected(true);
        } else {

            getSelectAllMergeCheckBox().setSelected(false);
        }
    }

    /**
     * This method returns whether we can assign create right for particular module/domain.
     *
     * @param domain domain to be checked
     *
     * @return true if the create right is allowed for the domain
     */
    private boolean createAllowed(final DomainEnum domain) {

        // Works as a deny list of six domains; any other domain, including null, returns true.
        return (domain != DomainEnum.CONFIGURATION) && (domain != DomainEnum.EXPORT) && (domain != DomainEnum.HUBS)
                && (domain != DomainEnum.LOG) && (domain != DomainEnum.IMPORT) && (domain != DomainEnum.TARIFICATION);
    }

    /**
     * This method returns whether we can assign update right for particular module/domain.
     *
     * @param domain domain to be checked
     *
     * @return true if the update right is allowed for the domain
     */
    private boolean updateAllowed(final DomainEnum domain) {

        // Same deny list as create minus Configuration, so Configuration rows can hold update but
        // not create or delete.
        return (domain != DomainEnum.EXPORT) && (domain != DomainEnum.HUBS) && (domain != DomainEnum.LOG)
                && (domain != DomainEnum.IMPORT) && (domain != DomainEnum.TARIFICATION);
    }

    /**
     * This method returns whether we can assign check box for particular module/domain delete action.
     *
     * @param domain domain to be checked
     * @return true if the delete right is allowed for the domain
     */
    private boolean deleteAllowed(final DomainEnum domain) {

        // The longest deny list of the four: besides the create exclusions it also refuses User
        // management, Patient Administration and GMR.
        return (domain != DomainEnum.CONFIGURATION) && (domain != DomainEnum.EXPORT) && (domain != DomainEnum.HUBS)
                && (domain != DomainEnum.LOG) && (domain != DomainEnum.USER_MGT)
                && (domain != DomainEnum.PATIENT_ADMINISTRATION) && (domain != DomainEnum.IMPORT)
                && (domain != DomainEnum.GMR) && (domain != DomainEnum.TARIFICATION);
    }

    /**
     * This method returns whether we can assign merge right for particular module/domain.
     *
     * @param domain domain to be checked
     *
     * @return true if the merge right is allowed for the domain
     */
    private boolean mergeAllowed(final DomainEnum domain) {

        // Works as an allow list, so only two domains return true and null returns false.
        return (domain == DomainEnum.EPISODE) || (domain == DomainEnum.PATIENT_ADMINISTRATION);
    }

    /**
     * Make the read right checked if the create, update or delete right in the same row is selected.
     *
     * @param entry the access matrix row to check
     */
    private void selectReadRight(final FXAccessMatrixEntry entry) {

        // Turns read on when any write right is set, and never turns it off. Merge alone does not
        // turn read on.
        if (entry.getCreateRight() || entry.getUpdateRight() || entry.getDeleteRight()) {

            entry.setReadRight(true);
        }
    }

    /**
     * Select create contact right if module right in medical is selected.
     */
    private void selectCreateContactRight() {

        // Every Medical Contact row gets create, whatever role it came from. Each change fires
        // that row's own create cascade if its box is drawn.
        for (FXAccessMatrixEntry entry : getAccessMatrixTable().getItems()) {
            if (ModuleDomainEnum.MEDICAL_CONTACT.equals(entry.getModuleDomainEnum())) {

                entry.setCreateRight(true);
            }
        }
    }

    /**
     * Select the create right of Contact person and the create and delete rights of Consent, which the GMR create
     * right requires.
     */
    private void selectRequiredDomainsForGMR() {

        // Matches by ModuleDomainEnum, so every role's Contact person and Consent rows are
        // changed.
        for (FXAccessMatrixEntry entry : getAccessMatrixTable().getItems()) {

            if (ModuleDomainEnum.MEDICAL_CONTACT_PERSON.equals(entry.getModuleDomainEnum())) {

                entry.setCreateRight(true);
            } else if (ModuleDomainEnum.MEDICAL_CONSENT.equals(entry.getModuleDomainEnum())) {

                // Consent gets create and delete but not update; read follows through its own
                // listeners only where its boxes are drawn.
                entry.setCreateRight(true);
                entry.setDeleteRight(true);
            }
        }
    }

    /**
     * De-select the create right of the GMR record.
     */
    private void deSelectCreateRightForGMR() {

        // Clears create on every GMR row. Each row's listener, where drawn, then applies the
        // create-off rules for that row.
        for (FXAccessMatrixEntry entry : getAccessMatrixTable().getItems()) {

            if (ModuleDomainEnum.MEDICAL_GMR.equals(entry.getModuleDomainEnum())) {

                entry.setCreateRight(false);
            }
        }
    }
}
