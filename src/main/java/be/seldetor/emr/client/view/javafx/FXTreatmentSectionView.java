/*
 * Shows the treatment row of a sub-contact. Each current medication entry, vaccination, treatment
 * and treatment-type SOEP rule becomes one line in the treatmentLines VBox, and buttons create new
 * medication, vaccinations and treatments. attach calls init, which lays out the grid once and
 * wires each create button only when the access manager grants the matching CREATE right.
 * bindProperties sorts the items and hands each one to AddSubContactItemVisitor, which builds its
 * line and records it in itemTreatmentLines. unbindProperties undoes all of this. User actions are
 * forwarded to every TreatmentSectionViewListener in the listeners set.
 */
package be.seldetor.emr.client.view.javafx;

import be.seldetor.emr.client.Status;
import be.seldetor.emr.client.controls.I18NControlDecorator;
import be.seldetor.emr.client.di.Context;
import be.seldetor.emr.client.security.AccessAttributes;
import be.seldetor.emr.client.security.AccessAttributesBuilder;
import be.seldetor.emr.client.security.AccessManager;
import be.seldetor.emr.client.utils.FXVaccinationUtility;
import be.seldetor.emr.client.view.Root;
import be.seldetor.emr.client.view.TreatmentSectionView;
import be.seldetor.emr.client.view.TreatmentSectionViewListener;
import be.seldetor.emr.client.view.ViewLocation;
import be.seldetor.emr.client.view.ViewManager;
import be.seldetor.emr.common.enums.ModuleDomainEnum;
import be.seldetor.emr.common.enums.medical.MedicationType;
import be.seldetor.emr.common.enums.medical.SOEPRuleType;
import be.seldetor.emr.common.enums.security.CRUDType;
import be.seldetor.emr.common.utils.I18NUtility;
import be.seldetor.emr.dto.IAbstractEntity;
import be.seldetor.emr.dto.IMedicationEntry;
import be.seldetor.emr.dto.IMedicationStop;
import be.seldetor.emr.dto.ISOEPRule;
import be.seldetor.emr.dto.ISubContactItem;
import be.seldetor.emr.dto.ITreatment;
import be.seldetor.emr.dto.IVaccination;
import be.seldetor.emr.dto.javafx.FXMedicationEntry;
import be.seldetor.emr.dto.javafx.FXSOEPRule;
import be.seldetor.emr.dto.javafx.FXSubContact;
import be.seldetor.emr.dto.javafx.FXSubContactItem;
import be.seldetor.emr.dto.javafx.FXTreatment;
import be.seldetor.emr.dto.javafx.FXVaccination;
import be.seldetor.emr.dto.util.Visitor;
import be.seldetor.javafx.beans.property.SyncProperties;
import be.seldetor.javafx.controls.PermanentTooltipLabel;
import be.seldetor.javafx.controls.TransparentButton;
import be.seldetor.javafx.controls.number.IntegerNumberSpinner;
import be.seldetor.javafx.controls.number.NumberSpinner;
import be.seldetor.javafx.util.FXConstants;

import jakarta.inject.Inject;
import jakarta.inject.Singleton;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javafx.beans.InvalidationListener;
import javafx.beans.binding.BooleanBinding;
import javafx.beans.property.Property;
import javafx.beans.value.ChangeListener;
import javafx.beans.value.WeakChangeListener;
import javafx.geometry.Insets;
import javafx.geometry.Pos;
import javafx.scene.Node;
import javafx.scene.control.Button;
import javafx.scene.control.CheckBox;
import javafx.scene.control.Label;
import javafx.scene.control.Tooltip;
import javafx.scene.layout.HBox;
import javafx.scene.layout.StackPane;
import javafx.scene.layout.VBox;
import javafx.stage.Stage;

/**
 * The JavaFX implementation of the {@link TreatmentSectionView}.
 */

@Singleton
public class FXTreatmentSectionView extends FXAbstractSubContactSectionView implements TreatmentSectionView {
    /**
     * The Medication {@link AccessAttributes}
     */
    private static final AccessAttributes MEDICATION_CREATE_ATTRIBUTES = new AccessAttributesBuilder()
            .moduleDomain(ModuleDomainEnum.MEDICAL_MEDICATION).crudTypes(CRUDType.CREATE).build();

    /**
     * The Vaccination {@link AccessAttributes}
     */
    private static final AccessAttributes VACCINATION_CREATE_ATTRIBUTES = new AccessAttributesBuilder()
            .moduleDomain(ModuleDomainEnum.MEDICAL_VACCINATION).crudTypes(CRUDType.CREATE).build();

    /**
     * The Treatment {@link AccessAttributes}
     */
    private static final AccessAttributes TREATMENT_CREATE_ATTRIBUTES = new AccessAttributesBuilder()
            .moduleDomain(ModuleDomainEnum.MEDICAL_TREATMENTS).crudTypes(CRUDType.CREATE).build();

    /**
     * The {@link javafx.scene.layout.VBox} containing the treatment lines in the treatment section.
     */
    private final VBox treatmentLines = new VBox();

    /**
     * A {@link java.util.Map Map}of {@link FXSubContactItem SubContactItems} and their {@link javafx.scene.Node}
     * counterpart.
     */
    private final Map<FXSubContactItem, Node> itemTreatmentLines = new HashMap<>();

    /**
     * The {@link javafx.scene.control.Button} to add new treatment lines to the {@link #treatmentLines}.
     */
    private final TransparentButton addNewTreatmentLineButton = buildAddNewICPC2CodeLineButton(treatmentLines,
            SOEPRuleType.TREATMENT);

    /**
     * A {@link java.util.Map Map} of listened {@link javafx.beans.property.Property Properties} and their created
     * {@link javafx.beans.InvalidationListener InvalidationListeners}.
     */
    private final Map<Property, InvalidationListener> invalidationListeners = new HashMap<>();

    /**
     * The {@link java.util.Set LinkedHashSet} containing {@link TreatmentSectionViewListener TreatmentSectionViewListeners}
     * connected to this view.
     */
    private final Set<TreatmentSectionViewListener> listeners = new LinkedHashSet<>();

    /**
     * A {@link Visitor} giving the sort rank of a {@link FXSubContactItem SubContactItem}'s type. Other entities come
     * first, then {@link IMedicationEntry MedicationEntries}, {@link IMedicationStop MedicationStops}, {@link
     * IVaccination Vaccinations}, {@link ITreatment Treatments}, then {@link ISOEPRule SOEPRules}.
     */
    private final Visitor<Integer> sortOrderVisitor = new Visitor<Integer>() {
        // Entity kinds with no more specific visit method rank 0, so they sort ahead of every
        // known item kind.
        @Override
        public Integer visitAbstractEntity(final IAbstractEntity abstractEntity) {
            return 0;
        }

        @Override
        public Integer visitMedicationEntry(final IMedicationEntry medicationEntry) {
            return 1;
        }

        @Override
        public Integer visitMedicationStop(final IMedicationStop medicationStop) {
            return 2;
        }

        @Override
        public Integer visitVaccination(final IVaccination vaccination) {
            return 3;
        }

        @Override
        public Integer visitTreatment(final ITreatment treatment) {
            return 4;
        }

        @Override
        public Integer visitSOEPRule(final ISOEPRule sOEPRule) {
            // MAX_VALUE keeps SOEP rules after all other kinds, whatever their free text is.
            return Integer.MAX_VALUE;
        }
    };

    /**
     * The {@link Visitor} that will add the {@link FXSubContactItem SubContactItem} to the right {@link
     * #treatmentLines Node}.
     */
    private final AddSubContactItemVisitor addSubContactItemVisitor = new AddSubContactItemVisitor();

    /**
     * The {@link javafx.scene.control.Button} for creating a new {@link IMedicationEntry MedicationEntry}.
     */
    private TransparentButton medicationButton;

    /**
     * The {@link javafx.scene.layout.HBox} containing the {@link #medicationButton}.
     */
    private HBox medicationPane;

    /**
     * The {@link javafx.scene.control.Button} for creating a new {@link IVaccination Vaccination}.
     */
    private TransparentButton vaccinationsButton;

    /**
     * A {@link javafx.beans.value.ChangeListener ChangeListener} for the current {@link Status}.
     */
    private final ChangeListener<Status> statusChangeListener = (statusProperty, oldStatus, newStatus) -> getVaccinationsButton()
            .setDisable(context.getVaultConfiguration().getVaccinnetUpload() && newStatus == Status.OFFLINE);

    /**
     * The {@link javafx.scene.layout.HBox} containing the {@link #vaccinationsButton}.
     */
    private HBox vaccinationsPane;

    /**
     * The {@link javafx.scene.control.Button} for creating a new {@link ITreatment Treatment}.
     */
    private TransparentButton treatmentsButton;

    /**
     * The {@link javafx.scene.layout.HBox} containing the {@link #treatmentsButton}.
     */
    private HBox treatmentsPane;

    /**
     * Instantiates a new FXTreatmentSectionView.
     *
     * @param root
     *         The main {@link Stage}.
     * @param context
     *         The {@link Context}.
     * @param viewManager
     *         The {@link ViewManager}.
     * @param accessManager
     *         The {@link AccessManager}.
     */
    @Inject
    public FXTreatmentSectionView(@Root final Stage root, final Context context, final ViewManager viewManager,
                                  final AccessManager accessManager) {
        super(root, context, viewManager, accessManager);
        // Field initializers have run by this point, so treatmentLines exists. The add-line button
        // was built from it during field initialization, which works only because treatmentLines
        // is declared before addNewTreatmentLineButton.
        treatmentLines.setId("treatmentLines");
    }

    @Override
    public void attach() {
        // init runs before the view is handed to the view manager, so the grid is filled when it
        // is placed. Its empty-children guard stops a second attach from rebuilding the layout.
        init();
        viewManager.attach(this, ViewLocation.TREATMENT_SECTION);
    }

    @Override
    public void detach() {
        // Leaves the TREATMENT_SECTION location first, then lets the base class release its own
        // state.
        viewManager.detach(this, ViewLocation.TREATMENT_SECTION);
        super.detach();
    }

    /**
     * Gets the {@link #addNewTreatmentLineButton}.
     *
     * @return The {@link #addNewTreatmentLineButton}.
     */
    public TransparentButton getAddNewTreatmentLineButton() {
        return addNewTreatmentLineButton;
    }

    /**
     * Gets the {@link #medicationButton}.
     *
     * @return The {@link #medicationButton}.
     */
    public TransparentButton getMedicationButton() {
        // The button is created lazily and only once, so getMedicationPane and init always see the
        // same instance whichever is called first.
        if (medicationButton == null) {
            final TransparentButton medicationButton = new TransparentButton();
            medicationButton.setTooltip(I18NControlDecorator
                    .I18N(new Tooltip(), "dashboard.Alerts.Module.Medication", recordLanguageProperty()));
            medicationButton.setId("contact-details-create-medication-button");
            medicationButton.getStyleClass().addAll("emr-grey-button", "contact-details-create-medication-button");
            // The local variable shadows the field, so the finished button is stored explicitly
            // here.
            this.medicationButton = medicationButton;
        }

        return medicationButton;
    }

    /**
     * Gets the {@link #medicationPane}.
     *
     * @return The {@link #medicationPane}.
     */
    public HBox getMedicationPane() {
        // Built once. Later calls return the same wrapper HBox, so init can hide it after it has
        // been added to the button container.
        if (medicationPane == null) {
            final StackPane pane = new StackPane(getMedicationButton());
            pane.setId("medicationPanel");
            pane.setAlignment(Pos.CENTER);
            pane.getStyleClass().add("emr-grey-button-pane");
            // With managed tied to visible, a hidden medication pane takes no space in the layout
            // instead of leaving a gap.
            pane.managedProperty().bind(pane.visibleProperty());
            // Visibility is a live binding, not a one-off value. It shows the pane only while
            // context.canAccessMedication() is true.
            pane.visibleProperty().bind(new BooleanBinding() {
                {
                    // Makes the binding invalid, and so recomputed, each time the on-behalf-of
                    // configuration changes.
                    bind(context.onBehalfOfConfigurationProperty());
                }

                @Override
                protected boolean computeValue() {
                    return context.canAccessMedication();
                }
            });
            // init calls setVisible(false) on this wrapper, not on the StackPane. Calling
            // setVisible on the StackPane would fail, because its visible property is bound above.
            medicationPane = buildWrapperHBox(pane);
        }
        return medicationPane;
    }

    /**
     * Gets the {@link #vaccinationsButton}.
     *
     * @return The {@link #vaccinationsButton}.
     */
    public TransparentButton getVaccinationsButton() {
        // Same lazy single-instance rule as the other button getters. The status listener also
        // reaches the button through this getter.
        if (vaccinationsButton == null) {
            final TransparentButton button = new TransparentButton();
            button.setTooltip(I18NControlDecorator
                    .I18N(new Tooltip(), "Medical.Contact.type.vaccination", recordLanguageProperty()));
            button.setId("contact-details-create-vaccinations-button");
            button.getStyleClass().addAll("emr-grey-button", "contact-details-create-vaccinations-button");
            // If the button is ever made invisible, it also stops taking layout space.
            button.managedProperty().bind(button.visibleProperty());
            vaccinationsButton = button;
        }
        return vaccinationsButton;
    }

    /**
     * Gets the {@link #vaccinationsPane}.
     *
     * @return The {@link #vaccinationsPane}.
     */
    public HBox getVaccinationsPane() {
        if (vaccinationsPane == null) {
            final StackPane pane = new StackPane(getVaccinationsButton());
            pane.setId("vaccinationsPanel");
            pane.setAlignment(Pos.CENTER);
            pane.getStyleClass().add("emr-grey-button-pane");
            final HBox vaccinationsPane = buildWrapperHBox(pane);
            // The pane's disabled state follows the button's, and statusChangeListener drives the
            // button. Going offline with Vaccinnet upload enabled therefore greys out the whole
            // vaccination pane.
            vaccinationsPane.disableProperty().bind(getVaccinationsButton().disableProperty());

            this.vaccinationsPane = vaccinationsPane;
        }
        return vaccinationsPane;
    }

    /**
     * Gets the {@link #treatmentsButton}.
     *
     * @return The {@link #treatmentsButton}.
     */
    public TransparentButton getTreatmentsButton() {
        // Creates the treatment button once and reuses it on later calls, like the medication
        // button.
        if (treatmentsButton == null) {
            final TransparentButton treatmentsButton = new TransparentButton();
            treatmentsButton.setTooltip(I18NControlDecorator.I18N(new Tooltip(),
                    "Medical.Subcontact.new.treatment.tooltip", recordLanguageProperty()));
            treatmentsButton.setId("contact-details-create-treatments-button");
            treatmentsButton.getStyleClass().addAll("emr-grey-button", "contact-details-create-treatments-button");
            this.treatmentsButton = treatmentsButton;
        }

        return treatmentsButton;
    }

    /**
     * Gets the {@link #treatmentsPane}.
     *
     * @return The {@link #treatmentsPane}.
     */
    public HBox getTreatmentsPane() {
        // Unlike the medication pane, this pane has no visibility binding; only init hides it,
        // when the TREATMENT create right is missing.
        if (treatmentsPane == null) {
            final StackPane pane = new StackPane(getTreatmentsButton());
            pane.setId("treatmentsPanel");
            pane.setAlignment(Pos.CENTER);
            pane.getStyleClass().add("emr-grey-button-pane");
            // The wrapper's managed property is bound to its visible one, so hiding it in init
            // removes it from the layout.
            treatmentsPane = buildWrapperHBox(pane);
        }
        return treatmentsPane;
    }

    @Override
    public void addListener(final TreatmentSectionViewListener treatmentSectionViewListener) {
        // Registers with the base class as well, so its callbacks reach this listener too. The
        // local LinkedHashSet serves the treatment-specific callbacks in registration order and
        // ignores a listener that is added twice.
        super.addListener(treatmentSectionViewListener);
        listeners.add(treatmentSectionViewListener);
    }

    @Override
    public void removeListener(final TreatmentSectionViewListener treatmentSectionViewListener) {
        // Removes the listener from both the base class and the local set, so it stops getting any
        // callback.
        super.removeListener(treatmentSectionViewListener);
        listeners.remove(treatmentSectionViewListener);
    }

    @Override
    protected void init() {
        // Any existing child means the layout was already built, so repeated init calls do
        // nothing.
        if (getChildren().isEmpty()) {
            super.init();
            // Grid layout: the SOEP label in column 0, the lines spanning columns 1 to 2, and the
            // add-line container with the create panes in column 3.
            add(buildSOEPLabel("Medical.Subcontact.new.treatment"), 0, 0);
            add(treatmentLines, 1, 0, 2, 1);
            // The overridden buildAddNewLineButtonContainer adds the medication, vaccination and
            // treatment panes here, which fetches and creates them.
            add(buildAddNewLineButtonContainer(getAddNewTreatmentLineButton()), 3, 0);

            // Without the medication CREATE right the pane is hidden and the button gets no
            // action, so it can never fire onMedicationCreate.
            if (!accessManager.hasAccess(MEDICATION_CREATE_ATTRIBUTES)) {
                getMedicationPane().setVisible(false);
            } else {
                // Each click notifies every registered listener, in the order they were added.
                getMedicationButton().setOnAction(action -> listeners.forEach(l -> l.onMedicationCreate()));
            }

            // Each create button is wired only when the matching CREATE right is granted.
            // Otherwise its pane is hidden and it has no handler.
            if (accessManager.hasAccess(VACCINATION_CREATE_ATTRIBUTES)) {
                getVaccinationsButton().setOnAction(action -> listeners.forEach(l -> l.onVaccinationCreate()));
                // The weak wrapper does not keep this view alive. The strong reference is the
                // statusChangeListener field, so the listener works exactly as long as the view
                // does. It acts only on status changes and disables the button when Vaccinnet
                // upload is on and the status becomes OFFLINE.
                context.statusProperty().addListener(new WeakChangeListener<>(statusChangeListener));
            } else {
                getVaccinationsPane().setVisible(false);
            }

            if (accessManager.hasAccess(TREATMENT_CREATE_ATTRIBUTES)) {
                // Forwards to onTreatmentCreate on every listener.
                getTreatmentsButton().setOnAction(action -> listeners.forEach(l -> l.onTreatmentCreate()));
            } else {
                getTreatmentsPane().setVisible(false);
            }
        }
    }

    @Override
    protected void bindProperties(final Collection<FXSubContactItem> subContactItems) {
        // Items are ordered first by kind through sortOrderVisitor, then by free text ignoring
        // case. For example, medication "aspirine" (rank 1) comes before medication "Bisoprolol"
        // (rank 1), and both come before any treatment (rank 4).
        subContactItems.stream().sorted((a, b) -> {
            // Integer.compareTo is used rather than subtraction, so the MAX_VALUE rank cannot
            // overflow the comparison.
            final int byType = a.accept(sortOrderVisitor).compareTo(b.accept(sortOrderVisitor));
            if (byType != 0) {
                return byType;
            }
            // Free text breaks ties only between items of the same kind.
            return a.getFreeTextContent().compareToIgnoreCase(b.getFreeTextContent());
        }).forEach(subContactItem -> {
            // Only the current version of an item is shown. Items with a revision or an outdater
            // set are skipped, so superseded entries never get a line.
            if (subContactItem.getRevision() == null && subContactItem.getOutdater() == null) {
                // The visitor builds the line for the item's kind and appends it. Because the
                // stream is sorted, lines appear in sort order.
                subContactItem.accept(addSubContactItemVisitor);
            }
        });
    }

    @Override
    protected void unbindProperties(final FXSubContact subContact) {
        // Clears the displayed lines and the item-to-line map together, so removeSubContactItem
        // finds nothing stale.
        treatmentLines.getChildren().clear();
        itemTreatmentLines.clear();
        // Detaches each package-count listener from the property it was added to before the map is
        // emptied. Without this, old medication entries would keep notifying listeners.
        invalidationListeners.forEach((key, value) -> key.removeListener(value));
        invalidationListeners.clear();
        // The base class runs last and releases the bindings recorded in propertiesToUnbind and
        // propertiesToUnbindBidirectional.
        super.unbindProperties(subContact);
    }

    @Override
    protected HBox buildAddNewLineButtonContainer(final TransparentButton button) {
        final HBox container = super.buildAddNewLineButtonContainer(button);
        // Builds the standard add-line container, then uses moveNodes with a new HBox of the three
        // create panes, so the create buttons end up next to the add-line button.
        moveNodes(container, new HBox(getMedicationPane(), getVaccinationsPane(), getTreatmentsPane()));
        return container;
    }

    @Override
    protected void removeSubContactItem(final FXSubContactItem removedItem) {
        // Items that never got a line here, such as outdated ones or non-treatment SOEP rules, are
        // ignored, and the view is not marked dirty.
        if (itemTreatmentLines.containsKey(removedItem)) {
            final Node line = itemTreatmentLines.get(removedItem);
            itemTreatmentLines.remove(removedItem);
            treatmentLines.getChildren().remove(line);
            // Removing a line counts as an unsaved change for the section.
            setDirty();
        }
    }

    @Override
    protected VBox getItemLines() {
        // The base class uses this VBox for its generic line handling.
        return treatmentLines;
    }

    /**
     * Builds a wrapper {@link HBox} holding a {@link StackPane}.
     *
     * @param pane
     *         The {@link StackPane} to build a wrapper for.
     *
     * @return The wrapper {@link HBox}.
     */
    private HBox buildWrapperHBox(final StackPane pane) {
        final HBox wrapper = new HBox(pane);
        // The wrapper sits bottom-centred and gets PIXELS_5 of right padding (Insets is top,
        // right, bottom, left) to space the buttons apart.
        wrapper.setAlignment(Pos.BOTTOM_CENTER);
        wrapper.setPadding(new Insets(0, FXConstants.PIXELS_5, 0, 0));
        // Hiding any wrapper also frees its layout space, which is what init relies on when access
        // is denied.
        wrapper.managedProperty().bind(wrapper.visibleProperty());

        return wrapper;
    }

    /**
     * Builds a {@link NumberSpinner} with {@link FXMedicationEntry#nbrPackagesProperty() packages} bidirectionally
     * bound to the {@link IntegerNumberSpinner#valueProperty() spinner value}.
     *
     * @param medicationEntry
     *         The {@link FXMedicationEntry} to bind the {@link NumberSpinner} to.
     *
     * @return A {@link NumberSpinner} with {@link FXMedicationEntry#nbrPackagesProperty() packages} bidirectionally
     * bound to the {@link IntegerNumberSpinner#valueProperty() spinner value}
     */
    private NumberSpinner<Integer> buildPackagesSpinner(final FXMedicationEntry medicationEntry) {
        // The spinner accepts package counts from 1 to 20.
        final NumberSpinner<Integer> spinner = new IntegerNumberSpinner(1, 20);
        // The binding runs both ways, so spinner edits change the entry and entry changes show in
        // the spinner.
        spinner.valueProperty().bindBidirectional(SyncProperties.sync(medicationEntry.nbrPackagesProperty()));
        // In JavaFX, NEGATIVE_INFINITY as a min width means the field's preferred width, so the
        // text field cannot shrink below it.
        spinner.getTextField().setMinWidth(Double.NEGATIVE_INFINITY);
        // Recorded so the base unbind can undo this bidirectional binding when the sub-contact is
        // unbound.
        propertiesToUnbindBidirectional.put(spinner.valueProperty(),
                SyncProperties.sync(medicationEntry.nbrPackagesProperty()));
        // Any invalidation of the package count tells every listener that this medication entry
        // changed. The listener is also stored in invalidationListeners, so unbindProperties can
        // remove it again.
        final InvalidationListener listener = observable -> listeners.forEach(l -> l.onSubContactItemChanged
                (medicationEntry));
        SyncProperties.sync(medicationEntry.nbrPackagesProperty()).addListener(listener);
        invalidationListeners.put(SyncProperties.sync(medicationEntry.nbrPackagesProperty()), listener);

        return spinner;
    }

    /**
     * Builds the {@link javafx.scene.control.CheckBox} for selecting one or multiple {@link IMedicationEntry
     * MedicationEntries} at the same time.
     *
     * @param item
     *         The {@link FXSubContactItem} to bind the {@link CheckBox} to.
     *
     * @return The {@link javafx.scene.control.CheckBox} for selecting {@link IMedicationEntry MedicationEntries}.
     */
    private CheckBox buildSelectMedicationButton(final FXSubContactItem item) {
        final CheckBox checkBox = new CheckBox();
        // The tooltip text is read once with I18NUtility.getMessage and is not bound to the record
        // language, unlike the other tooltips here.
        checkBox.setTooltip(new Tooltip(I18NUtility.getMessage("contact.new.medication.addtoprescription.mouseover")));
        // The checkbox and the item's selected flag mirror each other both ways.
        checkBox.selectedProperty().bindBidirectional(item.selectedProperty());
        // Any selection change, whether from a click or from the bound item, fires
        // onMedicationSelectionChanged on every listener.
        checkBox.selectedProperty().addListener((ChangeListener<Boolean>)
                (observable, oldValue, newValue) -> listeners.forEach(l -> l.onMedicationSelectionChanged()));
        return checkBox;
    }

    /**
     * Builds the {@link HBox} containing all required {@link Node Nodes} for the given {@link IMedicationEntry
     * MedicationEntry}.
     *
     * @param medicationEntry
     *         The {@link FXMedicationEntry} to build the {@link HBox} for.
     *
     * @return The {@link HBox} containing all required {@link Node Nodes} for the given {@link FXMedicationEntry}.
     */
    private HBox buildMedicationEntryLine(final FXMedicationEntry medicationEntry) {
        // The icon reuses the medication button's style class, so the line shows the same symbol
        // as the create button.
        final HBox line = buildSubContactItemLine();
        final Label iconLabel = new Label();
        iconLabel.getStyleClass().add("contact-details-create-medication-button");
        final PermanentTooltipLabel freeTextLabel = buildFreeTextLabel();
        freeTextLabel.textProperty().bind(SyncProperties.sync(medicationEntry.freeTextContentProperty()));
        // Recorded so the base class can unbind the label when the sub-contact changes.
        propertiesToUnbind.add(freeTextLabel.textProperty());
        final Button linkButton = buildLinkButton(medicationEntry);
        final Button editButton = buildEditButton();
        // Edit is forwarded as onMedicationEdit with this entry.
        editButton.setOnAction(event -> listeners.forEach(l -> l.onMedicationEdit(medicationEntry)));
        // The delete tooltip is replaced with a medication-specific text that follows the record
        // language.
        final TransparentButton deleteButton = buildDeleteButton(line, medicationEntry);
        deleteButton.setTooltip(I18NControlDecorator
                .I18N(new Tooltip(), "contact.new.treatment.medication.delete.mouseover",
                        recordLanguageProperty()));

        // All controls are built for every entry, but only the GP branch below adds them to the
        // line.
        final CheckBox selectMedicationButton = buildSelectMedicationButton(medicationEntry);
        final List<Node> medicationLineChildren = new ArrayList<>();
        medicationLineChildren.add(iconLabel);
        medicationLineChildren.add(freeTextLabel);

        // Only a GP or GP in training gets link, spinner, edit, delete and the selection checkbox.
        // Everyone else sees just the icon and the free text.
        if (context.isGPorGPInTraining()) {
            medicationLineChildren.add(linkButton);
            // Substance products get no package spinner, so they never register a package-count
            // listener.
            if (medicationEntry.getMedication().getType() != MedicationType.SUBSTANCE_PRODUCT) {
                final NumberSpinner<Integer> packagesSpinner = buildPackagesSpinner(medicationEntry);
                medicationLineChildren.add(packagesSpinner);
            }
            medicationLineChildren.add(editButton);
            medicationLineChildren.add(deleteButton);
            medicationLineChildren.add(selectMedicationButton);
        }
        // Children are added in list order, so the layout order is icon, text, then the GP
        // controls.
        line.getChildren().addAll(medicationLineChildren);

        return line;
    }

    /**
     * Builds the {@link HBox} containing all required {@link Node Nodes} for the given {@link ITreatment Treatment}.
     *
     * @param treatment
     *         The {@link FXTreatment} to build the {@link HBox} for.
     *
     * @return The {@link HBox} containing all required {@link Node Nodes} for the given {@link FXTreatment}.
     */
    private HBox buildTreatmentLine(final FXTreatment treatment) {
        // Treatment lines always show all five controls, with no role or configuration checks.
        final HBox line = buildSubContactItemLine();
        final Label iconLabel = new Label();
        // Uses the treatment create button's style class as its icon.
        iconLabel.getStyleClass().add("contact-details-create-treatments-button");
        final PermanentTooltipLabel freeTextLabel = buildFreeTextLabel();
        freeTextLabel.textProperty().bind(SyncProperties.sync(treatment.freeTextContentProperty()));
        propertiesToUnbind.add(freeTextLabel.textProperty());
        final Button linkButton = buildLinkButton(treatment);
        final Button editButton = buildEditButton();
        // Edit is forwarded as onTreatmentEdit with this treatment.
        editButton.setOnAction(event -> listeners.forEach(l -> l.onTreatmentEdit(treatment)));
        // Only Node is needed here, since nothing on this button is changed after it is built.
        final Node deleteButton = buildDeleteButton(line, treatment);
        line.getChildren().addAll(iconLabel, freeTextLabel, linkButton, editButton, deleteButton);
        return line;
    }

    /**
     * Builds the {@link HBox} containing all required {@link Node Nodes} for the given {@link IVaccination Vaccination}.
     *
     * @param vaccination
     *         The {@link FXVaccination} to build the {@link HBox} for.
     *
     * @return The {@link HBox} containing all required {@link Node Nodes} for the given {@link FXVaccination}.
     */
    private HBox buildVaccinationLine(final FXVaccination vaccination) {
        // Vaccination lines differ only in whether an edit button is shown.
        final HBox line = buildSubContactItemLine();

        final Label iconLabel = new Label();
        iconLabel.getStyleClass().add("contact-details-create-vaccinations-button");

        final PermanentTooltipLabel freeTextLabel = buildFreeTextLabel();
        freeTextLabel.textProperty().bind(SyncProperties.sync(vaccination.freeTextContentProperty()));
        propertiesToUnbind.add(freeTextLabel.textProperty());
        final Button linkButton = buildLinkButton(vaccination);
        // The later setOnAction replaces any handler buildDeleteButton installed, so a delete here
        // always reaches onVaccinationDelete.
        final Button deleteButton = buildDeleteButton(line, vaccination);

        // && binds tighter than ||, so edit is hidden when Vaccinnet upload is on and either
        // neither RSB nor RSW is configured, or the vaccination is a COVID-19 one. For example,
        // with upload on, RSB configured and a non-COVID vaccination, the edit button is shown.
        if (context.getVaultConfiguration().getVaccinnetUpload() && !context.isRSBConfigured()
                && !context.isRSWConfigured()
                || context.getVaultConfiguration().getVaccinnetUpload()
                && FXVaccinationUtility.isCovid19Vaccination(vaccination)) {
            // The read-only variant: icon, text, link and delete only.
            line.getChildren().addAll(iconLabel, freeTextLabel, linkButton, deleteButton);
        } else {
            final Button editButton = buildEditButton();
            // Edit is forwarded as onVaccinationEdit with this vaccination.
            editButton.setOnAction(event -> listeners.forEach(l -> l.onVaccinationEdit(vaccination)));
            line.getChildren().addAll(iconLabel, freeTextLabel, linkButton, editButton, deleteButton);
        }

        // The delete action is set in both cases
        deleteButton.setOnAction(event -> listeners.forEach(l -> l.onVaccinationDelete(vaccination)));

        // The returned line already carries its delete handler from the step above.
        return line;
    }

    /**
     * Adds a {@link FXSubContactItem SubContactItems} line {@link Node} to the {@link #itemTreatmentLines} and to the
     * {@link #treatmentLines}.
     *
     * @param item
     *         The {@link FXSubContactItem SubContactItems} to add its line to the {@link #itemTreatmentLines} and to
     *         the {@link #treatmentLines}.
     * @param line
     *         The {@link javafx.scene.Node} to add to the {@link #treatmentLines}.
     */
    private void addTreatmentItem(final FXSubContactItem item, final Node line) {
        // The VBox and the map are always updated together. removeSubContactItem finds a line only
        // through the map.
        treatmentLines.getChildren().add(line);
        itemTreatmentLines.put(item, line);
    }

    /**
     * A {@link Visitor Visitor} for building the right {@link javafx.scene.layout.HBox} line for a {@link
     * FXSubContactItem} and adding it to the correct {@link javafx.scene.layout.VBox}.
     */
    protected class AddSubContactItemVisitor extends Visitor<ISubContactItem> {
        /**
         * {@inheritDoc}
         *
         * <p>
         * The built line is added to the {@link #treatmentLines}. The {@link
         * IMedicationEntry}'s free text is displayed.
         * </p>
         */
        @Override
        public ISubContactItem visitMedicationEntry(final IMedicationEntry medicationEntry) {
            // The cast assumes the item is the JavaFX DTO, as the line builders need its
            // properties. Any other implementation throws ClassCastException here.
            final FXMedicationEntry fxMedicationEntry = (FXMedicationEntry) medicationEntry;
            final HBox line = buildMedicationEntryLine(fxMedicationEntry);
            addTreatmentItem(fxMedicationEntry, line);
            // Returning the visited item satisfies the Visitor result type. bindProperties ignores
            // it.
            return medicationEntry;
        }

        @Override
        public ISubContactItem visitTreatment(final ITreatment treatment) {
            // Same cast assumption as for medication entries, for FXTreatment.
            final FXTreatment fxTreatment = (FXTreatment) treatment;
            final HBox line = buildTreatmentLine(fxTreatment);
            addTreatmentItem(fxTreatment, line);
            return treatment;
        }

        @Override
        public ISubContactItem visitVaccination(final IVaccination vaccination) {
            // Same cast assumption, for FXVaccination.
            final FXVaccination fxVaccination = (FXVaccination) vaccination;
            final HBox line = buildVaccinationLine(fxVaccination);
            addTreatmentItem(fxVaccination, line);
            return vaccination;
        }

        @Override
        public ISubContactItem visitSOEPRule(final ISOEPRule sOEPRule) {
            final FXSOEPRule soepRule = (FXSOEPRule) sOEPRule;
            // Only TREATMENT-type SOEP rules belong in this section. Other rule types get no line
            // and are skipped silently.
            if (soepRule.getType() == SOEPRuleType.TREATMENT) {
                // The property name "freeTextContent" is passed along with the property for the
                // base code-line builder.
                final Node treatmentLine = buildICPC2CodeLine(soepRule, soepRule.freeTextContentProperty(),
                        "freeTextContent");
                // The base class adds the rule's line to treatmentLines itself, so it is not
                // tracked in itemTreatmentLines.
                addSOEPRule(soepRule, treatmentLines, treatmentLine);
            }

            // Returned whether or not a line was built.
            return sOEPRule;
        }
    }
}
