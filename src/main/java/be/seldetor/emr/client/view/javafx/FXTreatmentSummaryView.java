/*
 * Lists the treatments whose status is PASSIVE in a titled pane whose title counts them, and
 * reports user actions on those treatments to registered listeners. setTreatments fills the list
 * through moveTreatmentToPane and watches each treatment's status, so rows enter or leave as a
 * status turns PASSIVE or stops being PASSIVE. Each cell shows a status circle and the free text
 * and offers a double-click, a status popup and a right-click menu, all of which only notify
 * listeners. READ access on medical treatments decides whether the pane is built, and UPDATE
 * access decides whether the actions are live.
 */
package be.seldetor.emr.client.view.javafx;

import be.seldetor.emr.client.controls.I18NControlDecorator;
import be.seldetor.emr.client.di.Context;
import be.seldetor.emr.client.security.AccessAttributesBuilder;
import be.seldetor.emr.client.security.AccessManager;
import be.seldetor.emr.client.view.TreatmentSummaryView;
import be.seldetor.emr.client.view.TreatmentSummaryViewListener;
import be.seldetor.emr.client.view.ViewAccessAction;
import be.seldetor.emr.client.view.ViewLocation;
import be.seldetor.emr.client.view.ViewManager;
import be.seldetor.emr.common.enums.Language;
import be.seldetor.emr.common.enums.ModuleDomainEnum;
import be.seldetor.emr.common.enums.medical.ConfidentialityType;
import be.seldetor.emr.common.enums.medical.StatusType;
import be.seldetor.emr.common.enums.security.CRUDType;
import be.seldetor.emr.common.utils.DateTimeUtils;
import be.seldetor.emr.common.utils.I18NUtility;
import be.seldetor.emr.dto.javafx.FXTreatment;
import be.seldetor.javafx.beans.property.SyncProperties;
import be.seldetor.javafx.controls.AutoWidthTooltip;
import be.seldetor.javafx.controls.ChoiceMenu;
import be.seldetor.javafx.controls.ChoiceMenuBuilder;
import be.seldetor.javafx.controls.CustomContextMenu;
import be.seldetor.javafx.controls.ListCellBase;
import be.seldetor.javafx.controls.TransparentButton;
import be.seldetor.javafx.util.FXConstants;
import be.seldetor.javafx.util.FXTools;

import jakarta.inject.Inject;
import jakarta.inject.Singleton;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.function.Function;
import java.util.stream.Stream;

import javafx.beans.binding.StringBinding;
import javafx.beans.property.ObjectProperty;
import javafx.beans.property.SimpleObjectProperty;
import javafx.beans.value.ChangeListener;
import javafx.beans.value.WeakChangeListener;
import javafx.collections.ObservableList;
import javafx.geometry.Point2D;
import javafx.scene.Cursor;
import javafx.scene.Node;
import javafx.scene.control.ContextMenu;
import javafx.scene.control.Label;
import javafx.scene.control.ListCell;
import javafx.scene.control.ListView;
import javafx.scene.control.Menu;
import javafx.scene.control.MenuItem;
import javafx.scene.control.TitledPane;
import javafx.scene.control.Tooltip;
import javafx.scene.input.MouseButton;
import javafx.scene.layout.ColumnConstraints;
import javafx.scene.layout.GridPane;
import javafx.scene.layout.HBox;
import javafx.scene.layout.StackPane;
import javafx.scene.layout.VBox;
import javafx.scene.shape.Circle;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.lang3.StringUtils;

/**
 * Annotated as a singleton, so one instance, with one list view and one pane, serves every attach
 * and detach cycle; init guards against adding the children twice.
 */
@Singleton
public class FXTreatmentSummaryView extends VBox implements TreatmentSummaryView {

    /**
     * Height of one list row in ems; it is scaled to pixels through FXTools.scaleEmsToScreen
     * wherever it is used.
     */
    private static final double ROW_HEIGHT = 2.5;
    /**
     * Row count at which the list stops growing: with this many or more passive treatments the
     * preferred height stays fixed.
     */
    private static final int MAX_TREATMENTS = 3;
    protected final ViewManager viewManager;
    protected final AccessManager accessManager;
    protected final Context context;

    /**
     * A LinkedHashSet, so adding the same listener twice registers it once, and listeners are
     * notified in the order they were added.
     */
    protected final Collection<TreatmentSummaryViewListener> listeners = new LinkedHashSet<>();
    /**
     * Language in which titles and menu labels are rendered; while it is null the texts fall back
     * to I18NUtility.getMessage.
     */
    private final ObjectProperty<Language> recordLanguageProperty = new SimpleObjectProperty<>();
    /**
     * Built during field initialisation, before the constructor body assigns accessManager; this
     * works because buildTreatmentsListView reads accessManager only inside the cell factory and
     * click handlers, which run after construction. Moving an access check out of those lambdas
     * would read a null field.
     */
    protected final ListView<FXTreatment> passiveRelevantTreatments = buildTreatmentsListView();
    /**
     * Created lazily by getPassiveRelevantPane and reused afterwards, so every caller configures
     * the same pane.
     */
    private TitledPane passiveRelevantPane;
    /**
     * Replaced, not copied, by setConfidentialities; the confidentiality submenu reads it each
     * time a cell builds its context menu.
     */
    private List<ConfidentialityType> confidentialities = new ArrayList<>();
    /**
     * Strong references to the status listeners of the current treatments, so the weak wrappers
     * stay alive until the next setTreatments call.
     */
    private final List<ChangeListener<StatusType>> statusListeners = new ArrayList<>();

    @Inject
    public FXTreatmentSummaryView(final ViewManager viewManager, final AccessManager accessManager, final Context context) {
        this.viewManager = viewManager;
        this.accessManager = accessManager;
        this.context = context;
        this.getStyleClass().add("treatment-summary-box");
    }

    @Override
    public void attach() {
        // init runs before the view manager places the view, so the pane and separator already
        // exist when it is shown.
        init();
        viewManager.attach(this, ViewLocation.TREATMENT_SUMMARY);
    }

    @Override
    public void detach() {
        viewManager.detach(this, ViewLocation.TREATMENT_SUMMARY);
    }

    @Override
    public void attachChild(final Object subView, final ViewLocation location) {
        // The view hosts no sub-views, so both child operations refuse.
        throw new UnsupportedOperationException();
    }

    @Override
    public void detachChild(final Object subView) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void done() {
    }

    @Override
    public void disable() {
    }

    @Override
    public void addListener(final TreatmentSummaryViewListener listener) {
        listeners.add(listener);
    }

    @Override
    public void removeListener(final TreatmentSummaryViewListener listener) {
        listeners.remove(listener);
    }

    @Override
    public void setTreatments(final Collection<FXTreatment> treatments) {
        // Starts from an empty list with zero height so that only the incoming treatments are
        // counted; without the clear, a second call would keep earlier entries.
        passiveRelevantTreatments.getItems().clear();
        statusListeners.clear();
        passiveRelevantTreatments.setPrefHeight(0);
        if (CollectionUtils.isNotEmpty(treatments)) {
            for (FXTreatment treatment : treatments) {
                // The null from-status means nothing is removed; the treatment is added only if it
                // is already PASSIVE.
                moveTreatmentToPane(treatment, null, treatment.getStatus());
                // Each later status change replays the move with the old and new values, e.g.
                // PASSIVE to another status removes the row and lowers the title count by one.
                ChangeListener<StatusType> statusListener = (property, oldValue, newValue) -> {
                    moveTreatmentToPane(treatment, oldValue, newValue);
                };
                statusListeners.add(statusListener);
                SyncProperties.sync(treatment.statusProperty()).addListener(new WeakChangeListener<StatusType>(statusListener));
            }
        } else {
            // With no treatments the pane's click handler is cleared, and a move with all nulls
            // changes no item but still refreshes the title to a count of 0 and sets both heights
            // to zero.
            getPassiveRelevantPane().setOnMouseClicked(null);
            moveTreatmentToPane(null, null, null);
        }
    }

    public Language getRecordLanguage() {
        return recordLanguageProperty.get();
    }

    @Override
    public void setRecordLanguage(final Language recordLanguage) {
        recordLanguageProperty.set(recordLanguage);
    }

    protected void init() {
        // Without READ access on medical treatments the view stays empty; the isEmpty check keeps
        // repeated attach calls from adding the pane and separator a second time.
        boolean hasAccess = accessManager.hasAccess(new AccessAttributesBuilder().moduleDomain(ModuleDomainEnum.MEDICAL_TREATMENTS).crudTypes(CRUDType.READ).build());
        if (hasAccess && getChildren().isEmpty()) {
            var separator = new StackPane();
            separator.getStyleClass().add("vertical-separator");
            // Min and max height are pinned to the same value so the separator keeps a fixed
            // height of 0.083 em.
            separator.setMinHeight(FXTools.scaleEmsToScreen(0.083));
            separator.setMaxHeight(FXTools.scaleEmsToScreen(0.083));
            getChildren().addAll(getPassiveRelevantPane(), separator);
        }
    }

    /**
     * Keeps the list equal to the set of PASSIVE treatments: a move out of PASSIVE removes the
     * item, a move into PASSIVE adds it, and any other transition leaves the items unchanged but
     * still refreshes title and sizes. A move from PASSIVE to PASSIVE removes and then re-adds,
     * placing the item at the end.
     */
    protected void moveTreatmentToPane(final FXTreatment treatment, final StatusType fromStatus, final StatusType toStatus) {
        ObservableList<FXTreatment> passiveRelevantItems = passiveRelevantTreatments.getItems();
        if (fromStatus == StatusType.PASSIVE) {
            passiveRelevantItems.remove(treatment);
        }
        if (toStatus == StatusType.PASSIVE) {
            passiveRelevantItems.add(treatment);
        }
        // Builds the title from the current item count, e.g. three passive treatments give the
        // translated title followed by " (3)"; a null language uses the default message lookup.
        Function<Language, String> textFunction = language -> {
            if (language == null) {
                return I18NUtility.getMessage("treatment.summary.title") + " (" + passiveRelevantItems.size() + ")";
            } else {
                return I18NUtility.getMessageForLanguage("treatment.summary.title", language) + " (" + passiveRelevantItems.size() + ")";
            }
        };
        I18NControlDecorator.I18N(getPassiveRelevantPane(), textFunction, recordLanguageProperty());
        // Preferred height follows the item count up to MAX_TREATMENTS rows; the minimum is one
        // row while anything is listed and zero otherwise, so an empty list collapses.
        passiveRelevantTreatments.setPrefHeight(FXTools.scaleEmsToScreen(calculateTreatmentPaneHeight(passiveRelevantItems.size(), MAX_TREATMENTS)));
        if (passiveRelevantItems.size() > 0) {
            passiveRelevantTreatments.setMinHeight(FXTools.scaleEmsToScreen(ROW_HEIGHT));
        } else {
            passiveRelevantTreatments.setMinHeight(FXTools.scaleEmsToScreen(0));
        }
    }

    protected TitledPane getPassiveRelevantPane() {
        // The title text is supplied through I18NControlDecorator in moveTreatmentToPane, so only
        // the graphic label is set here.
        if (passiveRelevantPane == null) {
            Label titleGraphic = new Label();
            titleGraphic.getStyleClass().add("treatment-summary-title-graphic");
            TitledPane pane = new TitledPane();
            pane.setExpanded(true);
            pane.getStyleClass().addAll("navigation-treatment", "treatment-summary-pane");
            // Removing the default titled-pane style class leaves the look to the custom classes
            // added just above.
            pane.getStyleClass().remove("titled-pane");
            pane.setGraphic(titleGraphic);
            pane.setContent(passiveRelevantTreatments);
            pane.setFocusTraversable(false);
            passiveRelevantPane = pane;
        }
        return passiveRelevantPane;
    }

    /**
     * Passes no tooltip key, and buildLabel returns empty text whenever that key is blank, so the
     * node shows only the status circle.
     */
    protected Node buildStatusGrapic(final StatusType treatmentStatus) {
        return buildLabel(treatmentStatus, null);
    }

    protected ObjectProperty<Language> recordLanguageProperty() {
        return recordLanguageProperty;
    }

    protected List<ConfidentialityType> getConfidentialities() {
        return confidentialities;
    }

    @Override
    public void setConfidentialities(final List<ConfidentialityType> confidentialities) {
        // Stores the caller's list itself; later changes to it show up in context menus built
        // afterwards.
        this.confidentialities = confidentialities;
    }

    /**
     * Gives a height in ems: below the cap it is size times ROW_HEIGHT, e.g. 2 items give 5.0; at
     * or above the cap, e.g. 3 or 7 items, it is 3 × 2.5 + 0.1 = 7.6.
     */
    private double calculateTreatmentPaneHeight(final int size, final int maxTreatments) {
        return (size < maxTreatments) ? size * ROW_HEIGHT : (maxTreatments * ROW_HEIGHT) + 0.1;
    }

    private ListView<FXTreatment> buildTreatmentsListView() {
        final ListView<FXTreatment> listView = new ListView<>();
        listView.setFocusTraversable(false);
        listView.getStyleClass().add("navigation-treatment");
        // Cells are reused by the list view, so the parts created here live per cell and
        // updateNonEmpty rebinds them to whichever treatment the cell receives.
        listView.setCellFactory(view -> {
            final ListCell<FXTreatment> cell = new ListCellBase<>() {
                private final Label titleLabel = new Label();
                private final Tooltip titleToolTip = new AutoWidthTooltip(400d);

                @Override
                protected void updateNonEmpty(final FXTreatment item) {
                    titleLabel.setTooltip(titleToolTip);
                    titleLabel.textProperty().bind(SyncProperties.sync(item.freeTextContentProperty()));
                    // The tooltip recomputes whenever the action date, end date, free text or
                    // additional text changes; it reads "start - end", then the free text and the
                    // additional text on separate lines.
                    titleToolTip.textProperty().bind(new StringBinding() {
                        {
                            bind(SyncProperties.sync(item.actionDateProperty()));
                            bind(SyncProperties.sync(item.endDateProperty()));
                            bind(SyncProperties.sync(item.freeTextContentProperty()));
                            bind(SyncProperties.sync(item.additionalProperty()));
                        }

                        @Override
                        protected String computeValue() {
                            StringBuilder stringBuilder = new StringBuilder();
                            stringBuilder.append(DateTimeUtils.toEuropeanDate(item.getActionDate(), item.getActionDateMask()));
                            stringBuilder.append(" - ");
                            stringBuilder.append(DateTimeUtils.toEuropeanDate(item.getEndDate(), item.getEndDateMask()));
                            stringBuilder.append("\n");
                            stringBuilder.append(item.getFreeTextContent());
                            stringBuilder.append("\n");
                            stringBuilder.append(item.getAdditional());
                            return stringBuilder.toString();
                        }
                    });
                    // Two columns split 10/90: the status button on the left, the title on the
                    // right.
                    ColumnConstraints column1 = new ColumnConstraints();
                    column1.setPercentWidth(10);
                    ColumnConstraints column2 = new ColumnConstraints();
                    column2.setPercentWidth(90);
                    GridPane pane = new GridPane();
                    pane.setPrefWidth(FXTools.scaleEmsToScreen(19.583));
                    pane.setPrefHeight(FXConstants.PIXELS_18);
                    pane.getColumnConstraints().addAll(column1, column2);
                    pane.addRow(0, buildTreatmentListGraphic(listView, item), titleLabel);
                    setGraphic(pane);
                    // The context menu captures this cell's current item, which is why it is
                    // rebuilt on every update.
                    setContextMenu(buildContextMenu(this));
                }

                @Override
                protected void updateEmpty() {
                    // Unbinding releases the bindings to the previous treatment, so a reused empty
                    // cell no longer follows that treatment's properties.
                    super.updateEmpty();
                    titleToolTip.textProperty().unbind();
                    titleLabel.setTooltip(null);
                    titleLabel.textProperty().unbind();
                    setGraphic(null);
                    setContextMenu(null);
                }
            };
            cell.setCursor(Cursor.HAND);
            // The UPDATE check runs once per created cell; without that access no double-click
            // handler is installed at all.
            if (accessManager.hasAccess(new AccessAttributesBuilder().moduleDomain(ModuleDomainEnum.MEDICAL_TREATMENTS).crudTypes(CRUDType.UPDATE).build()))
                cell.setOnMouseClicked(mouseEvent -> {
                    // Only a double-click on a cell holding an item asks listeners to open the
                    // treatment.
                    if (mouseEvent.getClickCount() >= 2 && cell.getItem() != null) {
                        listeners.forEach(l -> l.onTreatmentSelected(cell.getItem()));
                    }
                });
            return cell;
        });
        listView.setPrefHeight(FXTools.scaleEmsToScreen(19.583));
        return listView;
    }

    private Node buildTreatmentListGraphic(final ListView<FXTreatment> listView, final FXTreatment treatment) {
        // The status is read once here; the popup built on click uses this value, so it reflects
        // the status when the cell was last updated.
        StatusType treatmentStatus = treatment.getStatus();
        TransparentButton btn = new TransparentButton();
        btn.setFocusTraversable(false);
        btn.setGraphic(buildTreatmentStatusGraphic(treatmentStatus));
        if (accessManager.hasAccess(new AccessAttributesBuilder().moduleDomain(ModuleDomainEnum.MEDICAL_TREATMENTS).crudTypes(CRUDType.UPDATE).build())) {
            btn.setOnMouseClicked(mouseEvent -> {
                // Only the primary button opens the status popup.
                if (mouseEvent.getButton().equals(MouseButton.PRIMARY)) {
                    listView.getFocusModel().focus(listView.getItems().indexOf(treatment));
                    listView.getSelectionModel().select(listView.getItems().indexOf(treatment));
                    // The popup is placed near the click point, offset by a fifth of the button
                    // width and half its height, e.g. a 20 by 16 button shifts it 4 right and 8
                    // down.
                    final Point2D point2D = FXUtils.getClickCoordinates(getScene(), btn);
                    CustomContextMenu menu = new CustomContextMenu(buildTreatmentStatusGraphic(treatmentStatus), buildStatusContextMenu(treatment), true);
                    menu.showPopup(btn, point2D.getX() + btn.getWidth() / 5, point2D.getY() + btn.getHeight() / 2);
                }
            });
        }
        return btn;
    }

    private Node buildTreatmentStatusGraphic(final StatusType treatmentStatus) {
        var circle = new Circle();
        circle.setRadius(FXTools.scaleEmsToScreen(0.458));
        // The circle gets its look from a style class named after the status constant, e.g.
        // status-circle-PASSIVE.
        circle.getStyleClass().add("status-circle-" + treatmentStatus.name());
        var label = new Label();
        label.setGraphic(circle);
        return label;
    }

    /**
     * Offers one button per status other than the current one; each press only notifies listeners
     * with the chosen status. Without UPDATE access the list is empty.
     */
    private List<TransparentButton> buildStatusContextMenu(final FXTreatment treatment) {
        var buttons = new ArrayList<TransparentButton>();
        if (accessManager.hasAccess(new AccessAttributesBuilder().moduleDomain(ModuleDomainEnum.MEDICAL_TREATMENTS).crudTypes(CRUDType.UPDATE).build())) {
            StatusType currentStatus = treatment.getStatus();
            for (StatusType treatmentStatusType : StatusType.values()) {
                if (treatmentStatusType != currentStatus) {
                    HBox graphic = new HBox(FXConstants.PIXELS_10, buildTreatmentStatusGraphic(treatmentStatusType), I18NControlDecorator.I18N(new Label(), treatmentStatusType, recordLanguageProperty()));
                    TransparentButton button = new TransparentButton();
                    button.setFocusTraversable(false);
                    // The button id uses getName of the status, not the constant name used for the
                    // style class.
                    button.setId(treatmentStatusType.getName());
                    button.setGraphic(graphic);
                    button.setOnAction(action -> listeners.forEach(l -> l.onTreatmentStatusUpdate(treatment, treatmentStatusType)));
                    buttons.add(button);
                }
            }
        }
        return buttons;
    }

    private ContextMenu buildContextMenu(final ListCell<FXTreatment> listCell) {
        // The item is read once, so all four entries act on the treatment the cell held when the
        // menu was built.
        FXTreatment item = listCell.getItem();
        Menu statusMenuItem = I18NControlDecorator.I18N(new Menu(), "treatments.rightclick.status", recordLanguageProperty());
        statusMenuItem.setGraphic(buildStatusGrapic(item.getStatus()));
        // Only the items of the choice menu are copied into the submenu; the ChoiceMenu itself is
        // not shown.
        statusMenuItem.getItems().addAll(getStatusMenu(listCell).getItems());
        // Each entry is disabled through the view manager for users without UPDATE access, rather
        // than left out of the menu.
        viewManager.applyAccessAttributes(statusMenuItem, new AccessAttributesBuilder().moduleDomain(ModuleDomainEnum.MEDICAL_TREATMENTS).crudTypes(CRUDType.UPDATE).build(), ViewAccessAction.DISABLE);
        Menu confidentialityMenuItem = I18NControlDecorator.I18N(new Menu(), "treatments.rightclick.confidentiality", recordLanguageProperty());
        confidentialityMenuItem.setGraphic(FXApplicationUtility.getConfidentialityImage(item.getConfidentiality()));
        confidentialityMenuItem.getItems().addAll(getConfidentialityMenu(listCell).getItems());
        viewManager.applyAccessAttributes(confidentialityMenuItem, new AccessAttributesBuilder().moduleDomain(ModuleDomainEnum.MEDICAL_TREATMENTS).crudTypes(CRUDType.UPDATE).build(), ViewAccessAction.DISABLE);
        // edit
        MenuItem editMenuItem = I18NControlDecorator.I18N(new MenuItem(), "treatments.rightclick.edit", recordLanguageProperty());
        editMenuItem.setGraphic(FXTools.buildEditGraphic());
        editMenuItem.setOnAction(action -> {
            // The null check guards the edit entry only; the delete entry passes item to listeners
            // as it is.
            if (item != null) {
                listeners.forEach(l -> l.onTreatmentSelected(item));
            }
        });
        viewManager.applyAccessAttributes(editMenuItem, new AccessAttributesBuilder().moduleDomain(ModuleDomainEnum.MEDICAL_TREATMENTS).crudTypes(CRUDType.UPDATE).build(), ViewAccessAction.DISABLE);
        // delete
        MenuItem deleteMenuItem = I18NControlDecorator.I18N(new MenuItem(), "treatments.rightclick.delete", recordLanguageProperty());
        deleteMenuItem.setGraphic(FXTools.buildDeleteGraphic());
        deleteMenuItem.setOnAction(action -> listeners.forEach(l -> l.onTreatmentDelete(item)));
        viewManager.applyAccessAttributes(deleteMenuItem, new AccessAttributesBuilder().moduleDomain(ModuleDomainEnum.MEDICAL_TREATMENTS).crudTypes(CRUDType.UPDATE).build(), ViewAccessAction.DISABLE);
        // context menu
        ContextMenu actionMenu = new ContextMenu();
        actionMenu.getItems().addAll(statusMenuItem, confidentialityMenuItem, editMenuItem, deleteMenuItem);
        return actionMenu;
    }

    private ContextMenu getStatusMenu(final ListCell<FXTreatment> listCell) {
        FXTreatment treatment = listCell.getItem();
        // Choices exclude the current status, and the menu is built with the current status as its
        // selection; the listener below fires only for a non-null new selection.
        var choiceMenu = new ChoiceMenuBuilder<>(getUserSelectableStatuses(treatment.getStatus()), FXApplicationUtility.getStatusLabelProvider(getRecordLanguage()));
        ChoiceMenu<StatusType> menu = choiceMenu.buildMenu(treatment.getStatus());
        menu.selectedItemProperty().addListener((ChangeListener<? super StatusType>) (property, oldVal, newVal) -> {
            if (newVal != null) {
                listeners.forEach(l -> l.onTreatmentStatusUpdate(treatment, newVal));
            }
        });
        return menu;
    }

    private StatusType[] getUserSelectableStatuses(final StatusType treatmentStatus) {
        // Keeps the StatusType declaration order minus the given status; a null status filters
        // nothing and returns every value.
        return Stream.of(StatusType.values()).filter(s -> s != treatmentStatus).toArray(StatusType[]::new);
    }

    private Label buildLabel(final StatusType treatmentStatus, final String toolTipKey) {
        var graphic = new Circle(FXTools.scaleEmsToScreen(0.458));
        graphic.getStyleClass().add("status-circle-" + treatmentStatus.name());
        // Curried so one function yields both the label text and the tooltip text from different
        // keys; both texts are empty whenever toolTipKey is blank, and otherwise a null language
        // uses the default lookup.
        Function<String, Function<Language, String>> textFuction = textKey -> language -> {
            if (StringUtils.isBlank(toolTipKey)) {
                return StringUtils.EMPTY;
            } else if (language == null) {
                return I18NUtility.getMessage(textKey);
            } else {
                return I18NUtility.getMessageForLanguage(textKey, language);
            }
        };
        // The label text is looked up with the status's toString as the message key.
        final Label label = I18NControlDecorator.I18N(new Label(), textFuction.apply(treatmentStatus.toString()), recordLanguageProperty());
        label.setGraphic(graphic);
        // create and set the tooltip
        label.setTooltip(I18NControlDecorator.I18N(new Tooltip(), textFuction.apply(toolTipKey), recordLanguageProperty()));
        return label;
    }

    private ContextMenu getConfidentialityMenu(final ListCell<FXTreatment> listCell) {
        FXTreatment treatment = listCell.getItem();
        // The offered choices are exactly the list from setConfidentialities at menu-build time;
        // an empty list gives an empty submenu, while the treatment's own confidentiality is still
        // passed as the selection.
        ConfidentialityType[] confidentialityTypes = getConfidentialities().toArray(new ConfidentialityType[getConfidentialities().size()]);
        var choiceMenu = new ChoiceMenuBuilder<>(confidentialityTypes, FXApplicationUtility.getConfidentialityLabelProvider(getRecordLanguage()));
        ChoiceMenu<ConfidentialityType> menu = choiceMenu.buildMenu(treatment.getConfidentiality());
        menu.selectedItemProperty().addListener((ChangeListener<? super ConfidentialityType>) (property, oldValue, newValue) -> {
            if (null != newValue)
                listeners.forEach(l -> l.onTreatmentConfidentialityUpdate(treatment, newValue));
        });
        return menu;
    }

}
