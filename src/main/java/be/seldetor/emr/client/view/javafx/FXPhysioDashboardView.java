/*
 * Builds and drives the physio dashboard: a singleton StackPane that, on its first attach, creates
 * a scroll pane holding four areas (health approach summaries, recent contacts journal, planning
 * calendar and notes). It swaps between a two-column layout and a stacked layout as the scroll
 * pane's width crosses FXConstants.PIXELS_1150. Data arrives through the PhysioDashboardView
 * setters, which forward to child controls; each child is created lazily by its getter and then
 * reused, so setters work before attach and the same nodes move between layouts. User actions on
 * those controls, and the PlanningDashboardPaneListener callbacks from the planning pane, are
 * relayed to every registered PhysioDashboardViewListener. A single record-language property is
 * shared by all localized children, so one setRecordLanguage call relabels the whole view.
 */
package be.seldetor.emr.client.view.javafx;

import be.seldetor.emr.client.controls.I18NControlDecorator;
import be.seldetor.emr.client.controls.PhysioApproachDashboardPane;
import be.seldetor.emr.client.di.Context;
import be.seldetor.emr.client.security.AccessAttributesBuilder;
import be.seldetor.emr.client.security.AccessManager;
import be.seldetor.emr.client.utils.LoadingMask;
import be.seldetor.emr.client.view.PhysioDashboardView;
import be.seldetor.emr.client.view.PhysioDashboardViewListener;
import be.seldetor.emr.client.view.ViewAccessAction;
import be.seldetor.emr.client.view.ViewLocation;
import be.seldetor.emr.client.view.ViewManager;
import be.seldetor.emr.common.enums.DashboardPaneType;
import be.seldetor.emr.common.enums.Language;
import be.seldetor.emr.common.enums.ModuleDomainEnum;
import be.seldetor.emr.common.enums.security.CRUDType;
import be.seldetor.emr.dto.javafx.FXContact;
import be.seldetor.emr.dto.javafx.FXEpisode;
import be.seldetor.emr.dto.javafx.FXHealthApproach;
import be.seldetor.emr.dto.javafx.FXJournalEntry;
import be.seldetor.emr.dto.javafx.FXNote;
import be.seldetor.emr.dto.javafx.FXPatient;
import be.seldetor.emr.dto.javafx.FXPhysioApproachSummary;
import be.seldetor.emr.dto.javafx.FXSubContact;
import be.seldetor.javafx.controls.AutoWidthTooltip;
import be.seldetor.javafx.layouts.DashboardPane;
import be.seldetor.javafx.util.FXConstants;

import jakarta.inject.Inject;
import jakarta.inject.Singleton;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javafx.beans.InvalidationListener;
import javafx.beans.binding.DoubleBinding;
import javafx.beans.property.ObjectProperty;
import javafx.beans.property.SimpleObjectProperty;
import javafx.beans.value.ChangeListener;
import javafx.geometry.HPos;
import javafx.geometry.Insets;
import javafx.geometry.Pos;
import javafx.scene.Cursor;
import javafx.scene.Node;
import javafx.scene.control.Button;
import javafx.scene.control.Label;
import javafx.scene.control.ScrollPane;
import javafx.scene.control.ToggleButton;
import javafx.scene.input.MouseButton;
import javafx.scene.layout.ColumnConstraints;
import javafx.scene.layout.GridPane;
import javafx.scene.layout.HBox;
import javafx.scene.layout.Priority;
import javafx.scene.layout.RowConstraints;
import javafx.scene.layout.StackPane;
import javafx.scene.layout.VBox;
import javafx.scene.paint.Color;
import javafx.scene.shape.Circle;
import javafx.scene.text.Text;
import javafx.scene.text.TextFlow;

import org.apache.commons.collections.CollectionUtils;

@Singleton
public class FXPhysioDashboardView extends StackPane implements PhysioDashboardView, PlanningDashboardPaneListener {

    /**
     * Shared language source: it is passed to every I18NControlDecorator call, to the planning
     * pane and to each approach pane, and the journal overview pane binds to it.
     */
    private final ObjectProperty<Language> recordLanguage = new SimpleObjectProperty<>(this, "recordLanguage");

    /**
     * A LinkedHashSet notifies listeners in registration order and ignores a second registration,
     * so each listener hears an event at most once.
     */
    private final Set<PhysioDashboardViewListener> listeners = new LinkedHashSet<>();
    private final Context context;
    private final ViewManager viewManager;
    private final AccessManager accessManager;
    /**
     * Covers the whole view. init adds it after the scroll pane so it sits on top; disable shows
     * it and done hides it.
     */
    private final LoadingMask loadingMask = new LoadingMask();
    private final String scrollPaneStyle = "scroll-pane-transparentbg";
    /**
     * Stacked over the health approach scroller only, because that area is a plain StackPane
     * rather than a DashboardPane with its own loading state. setSummaryCount sizes it.
     */
    private final LoadingMask healthApproachLoadingMask = new LoadingMask();
    private ScrollPane scrollPane;
    // layout
    private boolean largeLayout;

    private DashboardPane notesPane;
    private Text unreadMessagesText;
    private ToggleButton noteConfidentialityToggleButton;
    private Label notePaneConfidentialityIcon;
    /**
     * Reacts only to user toggles. It is detached while setNotePaneConfidentialityIconSelected
     * changes the selection in code, so programmatic changes never reach listeners as
     * onFilterClicked.
     */
    private final InvalidationListener noteConfidentialityToggleChangeListener = observable -> {
        boolean selected = getNoteConfidentialityToggleButton().isSelected();
        updateIconStyle(selected);
        listeners.forEach((listener) -> listener.onFilterClicked(selected));
    };

    private VBox notesBox;


    private DashboardPane contactsPane;
    private FXPhysioJournalOverviewPane journalOverviewPane;
    private StackPane healthApproachPane;
    private VBox healthApproachRows;
    private DashboardPane planningPane;
    private PlanningDashboardPane planningDashboardPane;
    private Button paymentButton;
    private HBox paymentButtonBox;
    /**
     * Replaced wholesale by its setter and read only while setPhysioApproachSummaries builds
     * panes. Each pane captures its count at construction, so this map must be set before the
     * summaries; a summary missing from the map shows 0.
     */
    private Map<FXPhysioApproachSummary, Long> amountOfContactsForASummary = new HashMap<>();
    /**
     * Example: when the width drops to below PIXELS_1150 while large, the view switches to small.
     * A later width at or above PIXELS_1150 switches back to large. Null widths are ignored.
     */
    private final ChangeListener<? super Number> layoutListener = ((observable, oldValue, newValue) -> {
        if (newValue != null) {
            if (newValue.doubleValue() < FXConstants.PIXELS_1150) {
                if (largeLayout) {
                    largeLayout = false;
                    changeToSmallLayout();
                }
            } else if (!largeLayout) {
                largeLayout = true;
                changeToLargeLayout();
            }
        }
    });


    @Inject
    public FXPhysioDashboardView(final Context context, final ViewManager viewManager, final AccessManager accessManager) {
        this.context = context;
        this.viewManager = viewManager;
        this.accessManager = accessManager;
        // Keeps the notes and contacts preferred heights in step with the view height. The cast
        // picks the InvalidationListener overload, because the lambda would otherwise also fit
        // ChangeListener.
        heightProperty().addListener((InvalidationListener) observable -> calculateHeights());
    }

    public static Label buildEllipsisLabel() {
        return new Label("...");
    }

    @Override
    public void attach() {
        // init builds the content only the first time, so a detach and re-attach reuses the
        // existing layout instead of rebuilding it.
        init();
        viewManager.attach(this, ViewLocation.DASHBOARD);
    }

    @Override
    public void detach() {
        viewManager.detach(this, ViewLocation.DASHBOARD);
    }

    @Override
    public void attachChild(final Object subView, final ViewLocation location) {
        // This view hosts no child views; any attempt to nest one fails immediately.
        throw new UnsupportedOperationException();
    }

    @Override
    public void detachChild(final Object subView) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void done() {
        // Counterpart of disable. It re-enables input and removes the full-view mask.
        setDisable(false);
        loadingMask.hideMask();
    }

    @Override
    public void disable() {
        setDisable(true);
        loadingMask.showMask();
    }

    @Override
    public void showLoadingMask(DashboardPaneType paneType, boolean showMask) {
        // Each dashboard area has its own loading indicator, so one area can load while the others
        // stay usable. Any other pane type throws.
        switch (paneType) {
            case NOTES:
                getNotesPane().setLoading(showMask);
                break;
            case LAST_CONTACT:
                getContactsPane().setLoading(showMask);
                break;
            case HEALTH_APPROACH:
                if (showMask) {
                    healthApproachLoadingMask.showMask();
                } else {
                    healthApproachLoadingMask.hideMask();
                }
                break;
            case PLANNED_ITEMS:
                getPlanningPane().setLoading(showMask);
                break;
            default:
                throw new IllegalArgumentException("Unsupported DashboardPaneType: " + paneType);
        }
    }

    @Override
    public void resetNotePaneConfidentialityIcon() {
        setNotePaneConfidentialityIconSelected(false);
    }

    private void setNotePaneConfidentialityIconSelected(boolean selected) {
        // The listener is removed first, so the programmatic setSelected below does not notify
        // listeners. The icon is updated here directly because the listener is not running.
        // Re-adding it is also the first place the listener is ever attached.
        getNoteConfidentialityToggleButton().selectedProperty().removeListener(noteConfidentialityToggleChangeListener);
        updateIconStyle(selected);
        getNoteConfidentialityToggleButton().setSelected(selected);
        getNoteConfidentialityToggleButton().selectedProperty().addListener(noteConfidentialityToggleChangeListener);
    }

    @Override
    public void setNotesVisible(boolean visible) {
        getNotesPane().setVisible(visible);
    }

    @Override
    public void setNotes(final List<FXNote> notes, final boolean moreDataAvailable, final int personalCount) {
        // The badge text is capped: for example, 7 shows "7" and 150 shows "99+". A positive count
        // leaves the filter unselected, while zero or less clears the text, which hides the badge
        // through the binding in configureNotes, and selects the filter.
        if (personalCount > 0) {
            String unreadMessageText = personalCount > 99 ? "99+" : ("" + personalCount);
            getUnreadMessageText().setText(unreadMessageText);
            // Toggle
            setNotePaneConfidentialityIconSelected(false);
        } else {
            getUnreadMessageText().setText("");
            // Toggle
            setNotePaneConfidentialityIconSelected(true);
        }
        final VBox notesBox = getNotesBox();
        // Clearing first means each call replaces the list rather than appending to it.
        notesBox.getChildren().clear();
        if (CollectionUtils.isNotEmpty(notes)) {
            notesBox.setVisible(true);
            notes.forEach(note -> {
                Date actionDate = note.getActionDate();
                Label dateLabel = new Label(new SimpleDateFormat("dd/MM/yyyy").format(actionDate));
                if (actionDate.before(new Date())) {
                    dateLabel.getStyleClass().add("plannedDatePassed");
                } else {
                    dateLabel.getStyleClass().remove("plannedDatePassed");
                }
                Text textContent = new Text(note.getFreeTextContent());
                textContent.getStyleClass().add("label");
                TextFlow textFlow = new TextFlow(textContent);
                notesBox.getChildren().addAll(dateLabel, textFlow);


            });
        } else {
            // Hiding the box also hides its scroll pane (visibility binding) and frees its space
            // (managed binding), so an empty notes pane shows only its title.
            notesBox.setVisible(false);
        }
        if (moreDataAvailable) {
            // The ellipsis is added even when the list is empty, but the box is hidden in that
            // case, so it only shows below real notes.
            notesBox.getChildren().add(buildEllipsisLabel());
        }
    }

    @Override
    public void addListener(final PhysioDashboardViewListener listener) {
        listeners.add(listener);
    }

    @Override
    public void removeListener(PhysioDashboardViewListener listener) {
        listeners.remove(listener);
    }

    private void init() {
        // Runs only while the view has no children, which makes repeated attach calls harmless.
        // The large layout is built before the width listener is added, so the first width event
        // only switches when the view is actually narrow.
        if (getChildren().isEmpty()) {
            scrollPane = new ScrollPane();
            scrollPane.getStyleClass().add(scrollPaneStyle);
            scrollPane.setFitToWidth(true);
            largeLayout = true;
            changeToLargeLayout();
            scrollPane.widthProperty().addListener(layoutListener);
            getChildren().addAll(scrollPane, loadingMask);
        }
    }

    private void changeToLargeLayout() {
        // The same pane instances serve both layouts, so the old layout tree is dropped from the
        // scroll pane before those panes are placed into new containers.
        scrollPane.setContent(null);
        getPlanningPane().setMinWidth(FXConstants.PIXELS_200);


        ColumnConstraints columnConstraints = new ColumnConstraints();
        // Only the first column is constrained, taking 72.5 percent of the grid width; the
        // planning and notes column gets the remainder.
        columnConstraints.setPercentWidth(72.5);

        final GridPane content = new GridPane();


        content.setHgap(FXConstants.PIXELS_10);

        content.setPadding(new Insets(FXConstants.PIXELS_20,
                FXConstants.PIXELS_20,
                FXConstants.PIXELS_20,
                FXConstants.PIXELS_20));
        VBox column1;
        // The payment box joins the layout only with tarification read access. Even then it stays
        // hidden until setHealthApproaches receives a non-empty list.
        if (shouldShowPaymentButton()) {
            column1 = new VBox(getPaymentButtonBox(), getHealthApproachPane(), getContactsPane());
        } else {
            column1 = new VBox(getHealthApproachPane(), getContactsPane());
        }
        // The gap below the approach area is PIXELS_10 only while that area is visible. When
        // hidden, the pane is unmanaged and spacing 0 keeps the contacts pane flush at the top.
        column1.spacingProperty().bind(new DoubleBinding() {

            {
                bind(getHealthApproachPane().visibleProperty());
            }

            @Override
            protected double computeValue() {
                return getHealthApproachPane().isVisible() ? FXConstants.PIXELS_10 : 0;
            }
        });
        final VBox column2 = new VBox(getPlanningPane(), getNotesPane());
        column2.setSpacing(FXConstants.PIXELS_10);
        // Keeps the planning pane at least as tall as the approach area, but never below
        // PIXELS_278. For example, an approach area of height 400 gives 400, and a collapsed one
        // gives PIXELS_278. changeToSmallLayout unbinds this, and each rebuild of the large layout
        // binds it again.
        getPlanningPane().minHeightProperty().bind(new DoubleBinding() {

            {
                bind(getHealthApproachPane().heightProperty());
            }

            @Override
            protected double computeValue() {
                return Math.max(getHealthApproachPane().getHeight(), FXConstants.PIXELS_278);
            }
        });


        content.addRow(0, column1, column2);
        content.getColumnConstraints().add(columnConstraints);
        // The grid's preferred size follows the view size minus PIXELS_5, so it resizes with the
        // view inside the fit-to-width scroll pane.
        content.prefWidthProperty().bind(widthProperty().subtract(FXConstants.PIXELS_5));
        content.prefHeightProperty().bind(heightProperty().subtract(FXConstants.PIXELS_5));
        scrollPane.setContent(content);
    }

    private boolean shouldShowPaymentButton() {
        // Evaluated on every layout build, so a change in access shows up at the next layout
        // switch.
        return accessManager.hasAccess(new AccessAttributesBuilder().moduleDomain(ModuleDomainEnum.TARIFICATION).crudTypes(CRUDType.READ).build());
    }

    private void changeToSmallLayout() {
        scrollPane.setContent(null);
        scrollPane.setVbarPolicy(ScrollPane.ScrollBarPolicy.AS_NEEDED);
        // Unbinding must come first, because setting a bound JavaFX property throws.
        getPlanningPane().minHeightProperty().unbind();
        getPlanningPane().setMinHeight(FXConstants.PIXELS_130);
        getPlanningPane().setMinWidth(FXConstants.PIXELS_300);
        // Planning and notes sit side by side in the stacked layout. The row is capped at
        // PIXELS_300 tall and is never given extra vertical space (Vgrow NEVER), so the contacts
        // pane below takes the growth.
        final HBox hbox = new HBox(FXConstants.PIXELS_10, getPlanningPane(), getNotesPane());
        hbox.setMaxHeight(FXConstants.PIXELS_300);
        final VBox vbox;
        if (shouldShowPaymentButton()) {
            vbox = new VBox(FXConstants.PIXELS_10, getPaymentButtonBox(), getHealthApproachPane(), hbox, getContactsPane());
        } else {
            vbox = new VBox(FXConstants.PIXELS_10, getHealthApproachPane(), hbox, getContactsPane());
        }

        VBox.setVgrow(hbox, Priority.NEVER);
        vbox.setPadding(new Insets(FXConstants.PIXELS_10));
        scrollPane.setContent(new StackPane(vbox));
    }

    public DashboardPane getNotesPane() {
        if (notesPane == null) {
            DashboardPane pane = I18NControlDecorator.I18N(new DashboardPane(), DashboardPaneType.NOTES, recordLanguageProperty());
            // A double click with the primary button anywhere in the notes body notifies
            // onNotesPaneDoubleClicked; single clicks and other buttons are ignored.
            pane.getBodyContainer().setOnMouseClicked(event -> {
                if (event.getButton().equals(MouseButton.PRIMARY)) {
                    if (event.getClickCount() > 1) {
                        listeners.forEach(PhysioDashboardViewListener::onNotesPaneDoubleClicked);
                    }
                }
            });
            // Binding managed to visible lets setNotesVisible(false) also release the pane's
            // layout space.
            pane.managedProperty().bind(pane.visibleProperty());
            pane.setMinWidth(FXConstants.PIXELS_200);
            pane.setPrefWidth(FXConstants.PIXELS_800);

            configureNotes(pane);
            notesPane = pane;
        }
        return notesPane;
    }

    private void configureNotes(final DashboardPane pane) {
        // Builds the unread badge: a filled circle with the count text on top, shrunk to a small
        // box and nudged by translation onto the toggle's corner.
        StackPane layout = new StackPane();
        layout.setMaxWidth(FXConstants.PIXELS_10);
        layout.setMaxHeight(FXConstants.PIXELS_10);
        layout.setTranslateX(FXConstants.PIXELS_MIN_5);
        layout.setTranslateY(FXConstants.PIXELS_3);
        Circle circle = new Circle();
        circle.setRadius(FXConstants.PIXELS_5);
        circle.setFill(Color.web("#FBB100"));
        circle.setStroke(Color.web("#FBB100"));
        circle.setStrokeWidth(2);
        layout.getChildren().addAll(circle, getUnreadMessageText());
        // The badge exists only while the count text is non-empty, which setNotes controls.
        layout.visibleProperty().bind(getUnreadMessageText().textProperty().isNotEmpty());
        StackPane stackPane = new StackPane();
        stackPane.setAlignment(Pos.TOP_RIGHT);
        stackPane.getChildren().addAll(buildFilterToggleButton(), layout);
        // The title grid gives 90 percent of the width to the wrapping title label and 10 percent
        // to the right-aligned toggle with its badge.
        RowConstraints rowConstraints = new RowConstraints();
        rowConstraints.setPercentHeight(100);
        ColumnConstraints columnConstraints1 = new ColumnConstraints();
        columnConstraints1.setPercentWidth(90);
        columnConstraints1.setHalignment(HPos.LEFT);
        ColumnConstraints columnConstraints2 = new ColumnConstraints();
        columnConstraints2.setPercentWidth(10);
        columnConstraints2.setHalignment(HPos.RIGHT);
        final GridPane gridPane = new GridPane();
        gridPane.getRowConstraints().add(rowConstraints);
        gridPane.getColumnConstraints().addAll(columnConstraints1, columnConstraints2);
        Label label = I18NControlDecorator.I18N(new Label(), DashboardPaneType.NOTES, recordLanguageProperty());
        label.setWrapText(true);

        gridPane.addRow(0, label, stackPane);
        HBox titleBox = new HBox();
        titleBox.setAlignment(Pos.CENTER_LEFT);
        titleBox.setPadding(new Insets(0, FXConstants.PIXELS_3, 0, FXConstants.PIXELS_3));
        titleBox.setSpacing(FXConstants.PIXELS_5);
        titleBox.getChildren().add(gridPane);
        HBox.setHgrow(gridPane, Priority.ALWAYS);
        pane.setTitleContent(titleBox);
        StackPane scrollView = new StackPane();
        scrollView.setAlignment(Pos.TOP_LEFT);
        scrollView.getChildren().add(getNotesBox());
        ScrollPane scroll = new ScrollPane();
        scroll.setContent(scrollView);
        scroll.setHbarPolicy(ScrollPane.ScrollBarPolicy.NEVER);
        scroll.getStyleClass().add(scrollPaneStyle);
        // The inner width follows the scroll pane's width and the horizontal bar is off, so note
        // text wraps instead of scrolling sideways.
        scrollView.prefWidthProperty().bind(scroll.widthProperty());
        scroll.visibleProperty().bind(getNotesBox().visibleProperty());
        pane.setContent(scroll);
    }

    private VBox getNotesBox() {
        if (notesBox == null) {
            VBox notesBox = new VBox();
            notesBox.setSpacing(FXConstants.PIXELS_10);
            notesBox.setPadding(new Insets(FXConstants.PIXELS_5, 0, 0, FXConstants.PIXELS_5));
            notesBox.managedProperty().bind(notesBox.visibleProperty());
            this.notesBox = notesBox;
        }
        return notesBox;
    }

    private Node buildFilterToggleButton() {
        // The view manager hides the toggle when the user lacks medical note read access. This
        // runs once, since configureNotes is reached only while the notes pane is first built.
        viewManager.applyAccessAttributes(getNoteConfidentialityToggleButton(),
                new AccessAttributesBuilder().moduleDomain(ModuleDomainEnum.MEDICAL_NOTE).crudTypes(CRUDType.READ).build(),
                ViewAccessAction.HIDE);
        HBox hbox = new HBox();
        hbox.getChildren().add(getNoteConfidentialityToggleButton());
        hbox.setAlignment(Pos.CENTER_RIGHT);
        hbox.setPadding(new Insets(0, FXConstants.PIXELS_5, 0, 0));
        return hbox;
    }

    private ToggleButton getNoteConfidentialityToggleButton() {
        // The graphic is the shared icon label whose style classes updateIconStyle swaps. No
        // selection listener is attached here, so user toggles before the first setNotes or
        // resetNotePaneConfidentialityIcon notify no one.
        if (noteConfidentialityToggleButton == null) {
            ToggleButton button = new ToggleButton();
            button.getStyleClass().add("graphic-toggle-button");
            button.setGraphic(getNotePaneConfidentialityIcon());
            button.setPrefWidth(FXConstants.PIXELS_30);
            button.setPrefHeight(FXConstants.PIXELS_30);
            button.setTooltip(I18NControlDecorator.I18N(new AutoWidthTooltip(FXConstants.PIXELS_400),
                    "dashboard.notes.confidentiality.mouseover",
                    recordLanguageProperty()));
            button.setCursor(Cursor.HAND);
            noteConfidentialityToggleButton = button;
        }
        return noteConfidentialityToggleButton;
    }

    private Label getNotePaneConfidentialityIcon() {
        if (notePaneConfidentialityIcon == null) {
            Label label = new Label();
            label.getStyleClass().add("confidentiality-button-close");
            notePaneConfidentialityIcon = label;
        }
        return notePaneConfidentialityIcon;
    }

    private void updateIconStyle(final boolean selected) {
        // Swaps between the two style classes: selected=true removes every
        // "confidentiality-button-close" and adds the selected class, and the reverse for false.
        // removeAll clears every copy, so repeated calls with the same value leave extra copies of
        // only the current class, and the next swap removes them all.
        getNotePaneConfidentialityIcon().getStyleClass()
                                        .removeAll(selected ? "confidentiality-button-close" : "confidentiality-button-close-selected");
        getNotePaneConfidentialityIcon().getStyleClass()
                                        .add(selected ? "confidentiality-button-close-selected" : "confidentiality-button-close");
    }

    private Text getUnreadMessageText() {
        if (unreadMessagesText == null) {
            Text text = new Text();
            text.setFocusTraversable(false);
            text.getStyleClass().add("font-size-10");
            unreadMessagesText = text;
        }
        return unreadMessagesText;
    }

    private DashboardPane getContactsPane() {
        // Contacts are shown through the journal overview pane. Managed follows visible, so
        // setContactVisible(false) frees the space.
        if (contactsPane == null) {
            DashboardPane pane = I18NControlDecorator.I18N(new DashboardPane(), DashboardPaneType.LAST_CONTACT, recordLanguageProperty());
            pane.managedProperty().bind(pane.visibleProperty());
            pane.setContent(getJournalOverviewPane());
            final Label label = I18NControlDecorator.I18N(new Label(), "dashboard.recent.contacts.title", recordLanguageProperty());
            label.setWrapText(true);
            HBox titleBox = new HBox();
            titleBox.setAlignment(Pos.CENTER_LEFT);
            titleBox.setPadding(new Insets(0, FXConstants.PIXELS_3, 0, FXConstants.PIXELS_3));
            titleBox.setSpacing(FXConstants.PIXELS_5);
            titleBox.getChildren().add(label);
            HBox.setHgrow(label, Priority.ALWAYS);
            VBox.setVgrow(label, Priority.ALWAYS);
            pane.setTitleContent(titleBox);
            contactsPane = pane;
        }
        return contactsPane;
    }

    private StackPane getHealthApproachPane() {
        if (healthApproachPane == null) {
            // Rows scroll vertically only, inside a minimum height of PIXELS_150. The loading mask
            // is stacked over the scroller within the same StackPane.
            ScrollPane scrollPane = new ScrollPane(getHealthApproachRows());
            scrollPane.getStyleClass().add(scrollPaneStyle);
            scrollPane.setFitToWidth(true);
            scrollPane.setHbarPolicy(ScrollPane.ScrollBarPolicy.NEVER);
            scrollPane.setVbarPolicy(ScrollPane.ScrollBarPolicy.AS_NEEDED);
            scrollPane.setMinHeight(FXConstants.PIXELS_150);
            scrollPane.setPadding(new Insets(0, 0, FXConstants.PIXELS_5, 0));
            final StackPane healthApproachPane = new StackPane();
            healthApproachPane.setAlignment(Pos.TOP_CENTER);
            // Managed follows visible, so setSummaryCount hiding the area removes it from the
            // column layout entirely.
            healthApproachPane.managedProperty().bind(healthApproachPane.visibleProperty());
            healthApproachPane.getChildren().addAll(scrollPane, healthApproachLoadingMask);
            healthApproachPane.setMinWidth(FXConstants.PIXELS_800);
            this.healthApproachPane = healthApproachPane;
        }
        return healthApproachPane;
    }

    private VBox getHealthApproachRows() {
        if (healthApproachRows == null) {
            healthApproachRows = new VBox(FXConstants.PIXELS_10);
        }
        return healthApproachRows;
    }

    private DashboardPane getPlanningPane() {
        if (planningPane == null) {
            // Unlike the other panes, the DashboardPane here is not decorated; only its title
            // label is localized.
            Label label = I18NControlDecorator.I18N(new Label(), DashboardPaneType.PLANNED_ITEMS, recordLanguageProperty());
            label.setWrapText(true);
            HBox titleBox = new HBox();
            titleBox.setAlignment(Pos.CENTER_LEFT);
            titleBox.setPadding(new Insets(0, FXConstants.PIXELS_3, 0, FXConstants.PIXELS_3));
            titleBox.setSpacing(FXConstants.PIXELS_5);
            titleBox.getChildren().add(label);
            HBox.setHgrow(label, Priority.ALWAYS);

            PlanningDashboardPane planningDashBoardPane = getPlanningDashBoardPane();
            DashboardPane pane = new DashboardPane();
            pane.managedProperty().bind(pane.visibleProperty());
            pane.setTitleContent(titleBox);
            pane.setContent(planningDashBoardPane);

            pane.setPrefWidth(FXConstants.PIXELS_300);

            planningPane = pane;
        }
        return planningPane;
    }

    private PlanningDashboardPane getPlanningDashBoardPane() {
        if (planningDashboardPane == null) {
            PlanningDashboardPane planningDashboardPane = new PlanningDashboardPane(recordLanguageProperty());
            // Registers this view so calendar actions come back through the on* relay methods at
            // the end of this class.
            planningDashboardPane.addListener(this);
            this.planningDashboardPane = planningDashboardPane;
        }
        return planningDashboardPane;
    }

    private ObjectProperty<Language> recordLanguageProperty() {
        return recordLanguage;
    }

    @Override
    public void setRecordLanguage(Language recordLanguage) {
        this.recordLanguage.set(recordLanguage);
    }

    @Override
    public void setPatient(final FXPatient patient) {
        getJournalOverviewPane().setPatient(patient);
    }

    @Override
    public void setEpisodes(final List<FXEpisode> episodes) {
        getJournalOverviewPane().setEpisodes(episodes);
    }

    @Override
    public void setAmountOfContactsForPhysioApproachSummaries(Map<FXPhysioApproachSummary, Long> amountOfContactsForASummary) {
        // Only stored; it takes effect when setPhysioApproachSummaries next builds the panes.
        this.amountOfContactsForASummary = amountOfContactsForASummary;
    }

    @Override
    public void setJournalEntries(final List<FXJournalEntry> journalEntries) {
        getJournalOverviewPane().setModel(journalEntries);
    }

    @Override
    public boolean needsMoreJournalData() {
        return getJournalOverviewPane().needsMoreData();
    }

    @Override
    public void addMoreJournalData(final List<FXJournalEntry> journalEntriesContainers) {
        getJournalOverviewPane().addData(journalEntriesContainers);
    }

    @Override
    public void setSummaryCount(final int summaryCount) {
        // reset first, the summary count may be zero
        getHealthApproachPane().setMaxHeight(0);
        getHealthApproachPane().setMinHeight(0);
        getHealthApproachPane().setVisible(summaryCount > 0 && hasCareApproachAccess());
        if (summaryCount > 0) {
            // At most two summary cards fit without scrolling. Example: summaryCount 3 gives count
            // 2 and a height of 2*PIXELS_144 + PIXELS_5 + 2*PIXELS_20; summaryCount 1 gives
            // PIXELS_144 + 2*PIXELS_20.
            int count = Math.min(summaryCount, 2);

            // find scrollerheight
            double height =
                    count * FXConstants.PIXELS_144 + (count - 1) * FXConstants.PIXELS_5 + FXConstants.PIXELS_20 + FXConstants.PIXELS_20;
            getHealthApproachPane().setMaxHeight(height);
            healthApproachLoadingMask.setPrefHeight(count * FXConstants.PIXELS_144);
        }

        // The notes and contacts heights depend on the approach area's new max height, so they are
        // recomputed here.
        calculateHeights();
    }

    @Override
    public void setPhysioApproachSummaries(final List<FXPhysioApproachSummary> physioApproachSummaries) {
        // Rebuilt from scratch on each call. A null or empty list leaves the area empty.
        getHealthApproachRows().getChildren().clear();
        if (CollectionUtils.isNotEmpty(physioApproachSummaries)) {
            physioApproachSummaries.forEach(summary -> {

                // The contact count comes from the map as it stands now; a later
                // setAmountOfContactsForPhysioApproachSummaries does not update panes already
                // built.
                PhysioApproachDashboardPane pane = new PhysioApproachDashboardPane(summary,
                                                                                   amountOfContactsForASummary.getOrDefault(summary, 0L),
                                                                                   viewManager, recordLanguageProperty(), context);

                // Every callback closes over its own summary, so listeners always receive the card
                // the user acted on.
                pane.setOnClose((event) -> listeners.forEach((listener) -> listener.onClosePhysioApproach(summary)));
                pane.setOnOpenContact((event) -> listeners.forEach((listener) -> listener.onOpenContact(summary)));
                pane.setOnContactCountClicked((event) -> listeners.forEach((listener) -> listener.onContactClicked(summary)));
                pane.setOnAddPrescription((event) -> listeners.forEach((listener) -> listener.onAddPrescription(summary)));
                pane.setOnPrescriptionCountClicked((event) -> listeners.forEach((listener) -> listener.onPrescriptionClicked(summary)));
                pane.setOnAddAgreement((event) -> listeners.forEach((listener) -> listener.onAddAgreement(summary)));
                pane.setOnAgreementCountClicked((event) -> listeners.forEach((listener) -> listener.onAgreementClicked(summary)));
                pane.setOnLastInvoicePaidClicked((event) -> listeners.forEach((listener) -> listener.onInvoicePaidClicked(summary)));
                // Unlike the notes and contacts panes, this double-click check does not test which
                // mouse button was used.
                pane.setOnMouseClicked(event -> {
                    if (event.getClickCount() == 2) {
                        listeners.forEach((listener) -> listener.onHealthApproachPaneDoubleClicked(summary));
                    }
                });
                getHealthApproachRows().getChildren().add(pane);
            });
        }
    }

    @Override
    public void setSubContactContactMap(final Map<FXSubContact, FXContact> subContactContactMap) {
        getJournalOverviewPane().setSubContactContactMap(subContactContactMap);
    }

    @Override
    public void setContactVisible(boolean visible) {
        getContactsPane().setVisible(visible);
    }

    @Override
    public void setHealthApproaches(final List<FXHealthApproach> healthApproaches) {
        getJournalOverviewPane().setHealthApproaches(healthApproaches);
        // The payment box is shown only when at least one health approach exists; null or empty
        // hides it.
        getPaymentButtonBox().setVisible(CollectionUtils.isNotEmpty(healthApproaches));
    }

    @Override
    public void setAppointmentDates(final List<Date> appointmentDates) {
        getPlanningDashBoardPane().setAppointmentDates(appointmentDates);
    }

    @Override
    public void selectDate(final Date date) {
        getPlanningDashBoardPane().selectDate(date);
    }

    @Override
    public void unselectDate(final Date date) {
        getPlanningDashBoardPane().unselectDate(date);
    }

    @Override
    public void unselectAllDates() {
        getPlanningDashBoardPane().unselectAllDates();
    }

    @Override
    public void setPlanningAvailable() {
        getPlanningDashBoardPane().setPlanningAvailable();
    }

    @Override
    public void setPlanningUnavailable(final String i18nReason) {
        getPlanningDashBoardPane().setPlanningUnavailable(i18nReason);
    }

    @Override
    public void setErrorMessage(final String errorMessage) {
        getPlanningDashBoardPane().setErrorMessage(errorMessage);
    }

    @Override
    public void setExecuteSessionsEnabled(final boolean value) {
        getPlanningDashBoardPane().setExecuteSessionsEnabled(value);
    }

    @Override
    public void setCurrentDate(final Date date) {
        getPlanningDashBoardPane().setCurrentDate(date);
    }

    @Override
    public void onCreateAppointment() {
        listeners.forEach(PhysioDashboardViewListener::onCreateAppointment);
    }

    @Override
    public void onViewAppointments() {
        listeners.forEach(PhysioDashboardViewListener::onViewAppointments);
    }

    @Override
    public void onDateClicked(final Date date) {
        listeners.forEach(listener -> listener.onDateClicked(date));
    }

    @Override
    public void onExecuteSessions() {
        listeners.forEach(PhysioDashboardViewListener::onExecuteSessions);
    }

    private void calculateHeights() {

        // Before the first setSummaryCount, the max height is still the JavaFX default
        // USE_COMPUTED_SIZE (-1), so the no-approach branch applies.
        double maxHeightHealthApproach = getHealthApproachPane().getMaxHeight();
        // Example: with view height H and approach max height M above 0, notes and contacts get H
        // - M - PIXELS_10. With M at 0 or less, they get H - M - PIXELS_40.
        double height = getHeight() - maxHeightHealthApproach - (maxHeightHealthApproach > 0 ? FXConstants.PIXELS_10 : FXConstants.PIXELS_40);
        getNotesPane().setPrefHeight(height);
        getContactsPane().setPrefHeight(height);

    }

    private FXPhysioJournalOverviewPane getJournalOverviewPane() {
        if (journalOverviewPane == null) {
            // Borders and padding are stripped so the journal table blends into the dashboard pane
            // that contains it.
            FXPhysioJournalOverviewPane overviewPane = new FXPhysioJournalOverviewPane(false);
            overviewPane.recordLanguageProperty().bind(recordLanguageProperty());
            overviewPane.getPaginatedJournalTable().getTable().getStyleClass().add("no-border");
            overviewPane.getPaginatedJournalTable().getMessagePane().getStyleClass().add("no-border");
            overviewPane.getPaginatedJournalTable().setPadding(new Insets(0, 0, 0, 0));
            // A double click with the primary button on the journal table notifies
            // onContactsPaneDoubleClicked.
            overviewPane.getPaginatedJournalTable().getTable().setOnMouseClicked(event -> {
                if (event.getButton().equals(MouseButton.PRIMARY)) {
                    if (event.getClickCount() > 1) {
                        listeners.forEach(PhysioDashboardViewListener::onContactsPaneDoubleClicked);
                    }
                }
            });
            journalOverviewPane = overviewPane;
        }
        return journalOverviewPane;
    }

    private Button getPaymentButton() {
        if (paymentButton == null) {
            Button button = I18NControlDecorator.I18N(new Button(), "physio.dashboard.individualFlow", recordLanguageProperty());
            button.getStyleClass().addAll("emr-button");
            // Each press notifies every listener through onPaymentClicked.
            button.setOnAction(event -> listeners.forEach(PhysioDashboardViewListener::onPaymentClicked));
            paymentButton = button;
        }
        return paymentButton;
    }

    private HBox getPaymentButtonBox() {
        if (paymentButtonBox == null) {
            HBox buttonBox = new HBox(getPaymentButton());
            buttonBox.setAlignment(Pos.CENTER_RIGHT);
            buttonBox.managedProperty().bind(buttonBox.visibleProperty());
            // Starts hidden and unmanaged, so it takes no space until setHealthApproaches reports
            // at least one approach.
            buttonBox.setVisible(false);
            paymentButtonBox = buttonBox;
        }
        return paymentButtonBox;
    }

    private boolean hasCareApproachAccess() {
        // Checked on every setSummaryCount, so the approach area stays hidden without medical
        // episode read access, whatever the count.
        return accessManager.hasAccess(new AccessAttributesBuilder().moduleDomain(ModuleDomainEnum.MEDICAL_EPISODE).crudTypes(CRUDType.READ).build());
    }

}
