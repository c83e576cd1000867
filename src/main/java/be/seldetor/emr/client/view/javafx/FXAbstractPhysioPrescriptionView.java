/*
 * Provides the abstract JavaFX screen for a physiotherapy prescription. It shows a scrollable
 * column with a details pane above a collapsible details pane, and a right-aligned row of cancel,
 * save and send buttons below. Data pushed in by the controller is passed on to those two panes,
 * and user events raised by the panes are relayed to every registered listener. Child panes and
 * buttons are built lazily on first access and then cached, so layout, binding and forwarding code
 * all share the same instances. Save is enabled only while the model is dirty. Send is visible
 * only when an approved eAgreement, a holder selection and a valid prescription date all hold.
 */
package be.seldetor.emr.client.view.javafx;

import be.seldetor.emr.client.controls.I18NControlDecorator;
import be.seldetor.emr.client.controls.model.PrescriptionHolderType;
import be.seldetor.emr.client.di.Context;
import be.seldetor.emr.client.utils.EAgreementUtils;
import be.seldetor.emr.client.view.AbstractPhysioPrescriptionView;
import be.seldetor.emr.client.view.AbstractPhysioPrescriptionViewListener;
import be.seldetor.emr.client.view.PhysioPrescriptionDetailsCollapsiblePaneListener;
import be.seldetor.emr.client.view.PhysioPrescriptionDetailsPaneListener;
import be.seldetor.emr.client.view.ViewLocation;
import be.seldetor.emr.client.view.ViewManager;
import be.seldetor.emr.common.dto.agreement.AgreementStatus;
import be.seldetor.emr.common.dto.agreement.EAgreement;
import be.seldetor.emr.common.enums.Language;
import be.seldetor.emr.common.enums.ModuleDomainEnum;
import be.seldetor.emr.common.enums.medical.ConfidentialityType;
import be.seldetor.emr.common.lookup.ClinicalLabel;
import be.seldetor.emr.common.lookup.ICPC2Code;
import be.seldetor.emr.dto.javafx.FXCodedItem;
import be.seldetor.emr.dto.javafx.FXEpisode;
import be.seldetor.emr.dto.javafx.FXLetter;
import be.seldetor.emr.dto.javafx.FXLibraryDocumentData;
import be.seldetor.emr.dto.javafx.FXPerson;
import be.seldetor.emr.dto.javafx.FXPhysioApproach;
import be.seldetor.emr.dto.javafx.FXPhysioPrescription;
import be.seldetor.emr.dto.javafx.FXSearchPersonResponse;
import be.seldetor.emr.lookup.ClinicalLabelSearchResponse;
import be.seldetor.javafx.util.FXConstants;
import be.seldetor.javafx.util.FXTools;

import java.io.File;
import java.util.Collection;
import java.util.Date;
import java.util.LinkedHashSet;
import java.util.List;

import javafx.beans.binding.Bindings;
import javafx.beans.binding.BooleanBinding;
import javafx.beans.property.BooleanProperty;
import javafx.beans.property.ObjectProperty;
import javafx.beans.property.SimpleBooleanProperty;
import javafx.beans.property.SimpleObjectProperty;
import javafx.geometry.Insets;
import javafx.geometry.Pos;
import javafx.scene.control.Button;
import javafx.scene.control.ScrollPane;
import javafx.scene.layout.BorderPane;
import javafx.scene.layout.HBox;
import javafx.scene.layout.VBox;
import javafx.stage.Stage;

/**
 * Registers itself as the listener of both child panes, so pane events reach the controller only
 * through the forwarding methods of this class.
 */
public abstract class FXAbstractPhysioPrescriptionView<T extends AbstractPhysioPrescriptionViewListener> extends BorderPane
        implements AbstractPhysioPrescriptionView<T>, PhysioPrescriptionDetailsPaneListener, PhysioPrescriptionDetailsCollapsiblePaneListener {
    /**
     * The LinkedHashSet keeps registration order and ignores a second registration of the same
     * listener, so each event reaches each listener once, in that order.
     */
    final protected Collection<T> listeners = new LinkedHashSet<>();
    private final ViewManager viewManager;
    private final Context context;
    private final Stage root;
    private final ViewLocation viewLocation;
    private final ObjectProperty<Language> recordLanguage = new SimpleObjectProperty<>();
    /**
     * Set only by setEAgreement, and used as one of the three inputs of the send button's
     * visibility binding.
     */
    private final BooleanProperty eAgreementStatusApproved = new SimpleBooleanProperty();
    /**
     * True only for PrescriptionHolderType.HOLDER. It is updated both by controller pushes and by
     * user selection in the pane.
     */
    private final BooleanProperty isHolder = new SimpleBooleanProperty();
    private final boolean editView;
    /**
     * Starts as a constant false so the send button stays hidden until an approved agreement
     * arrives. setEAgreement replaces this object rather than updating it, so the send binding
     * must be rebuilt after each call.
     */
    private BooleanBinding isValidPrescriptionDateForEAgreement = Bindings.createBooleanBinding(() -> false);
    private FXPhysioPrescriptionsDetailsPane detailsPane;
    private Button saveButton;
    private Button cancelButton;
    private Button sendButton;
    private FXPhysioPrescriptionDetailsCollapsiblePane physioPrescriptionDetailsCollapsiblePane;
    private FXPhysioPrescription model;
    private ScrollPane scrollPane;


    /**
     * Only stores its collaborators; no node is created until attach or the first getter call.
     */
    protected FXAbstractPhysioPrescriptionView(final ViewManager viewManager, final Context context, final Stage root, final ViewLocation viewLocation, final boolean editView) {
        super();
        this.viewManager = viewManager;
        this.context = context;
        this.root = root;
        this.viewLocation = viewLocation;
        this.editView = editView;
    }

    @Override
    public void attach() {
        // The layout is built before the view manager attaches the view. Repeated attaches reuse
        // the cached panes and buttons. While attached, Enter triggers save and Escape triggers
        // cancel; detach clears both roles.
        init();
        viewManager.attach(this, viewLocation);
        getSaveButton().setDefaultButton(true);
        getCancelButton().setCancelButton(true);
    }

    @Override
    public void detach() {
        getSaveButton().setDefaultButton(false);
        getCancelButton().setCancelButton(false);
        viewManager.detach(this, viewLocation);
    }

    @Override
    public void attachChild(final Object subView, final ViewLocation location) {
        // This view hosts no sub-views, so both child operations always throw.
        throw new UnsupportedOperationException();
    }

    @Override
    public void detachChild(final Object subView) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void done() {
        // Disabling this BorderPane disables every descendant as well, including all three
        // buttons.
        setDisable(false);
    }

    @Override
    public void disable() {
        setDisable(true);
    }

    public FXPhysioPrescription getModel() {
        return model;
    }

    @Override
    public void setModel(final FXPhysioPrescription model) {
        // Releases the save-button binding to the previous model. unbindProperties also unbinds
        // the send button's visibility, which is bound again only through
        // updateSendButtonVisibleBinding.
        if (getModel() != null) {
            unbindProperties();
        }

        this.model = model;

        // A null model leaves the save button's disabled state at its last value, but both panes
        // still receive the null.
        if (model != null) {
            bindProperties(model);
        }

        getDetailsPane().setModel(model);
        getPhysioPrescriptionDetailsCollapsiblePane().setModel(model);
    }

    @Override
    public void setEpisodes(final List<FXEpisode> medicalEpisodes) {
        getDetailsPane().setEpisodes(medicalEpisodes);
    }

    @Override
    public void setPhysioApproaches(final List<FXPhysioApproach> physioApproaches) {
        getDetailsPane().setPhysioApproaches(physioApproaches);
    }

    @Override
    public void loadSearchResults(List<FXSearchPersonResponse> searchPersonResponses, boolean loading) {
        getDetailsPane().loadSearchResults(searchPersonResponses, loading);
    }

    @Override
    public void setSelectedHolderType(PrescriptionHolderType holderType) {
        isHolder.setValue(holderType == PrescriptionHolderType.HOLDER);
        getDetailsPane().setSelectedHolderType(holderType);
    }

    @Override
    public void setPrescribersLoading(boolean loading) {
        getDetailsPane().setPrescribersLoading(loading);
    }

    @Override
    public void setSelectedClinicalLabel(ClinicalLabel label) {
        getPhysioPrescriptionDetailsCollapsiblePane().setSelectedClinicalLabel(label);
    }

    @Override
    public void setSelectedICPC2Code(ICPC2Code icpc2Code) {
        getPhysioPrescriptionDetailsCollapsiblePane().setSelectedICPC2Code(icpc2Code);
    }

    @Override
    public void setClinicalLabelSearchResponse(ClinicalLabelSearchResponse response) {
        getPhysioPrescriptionDetailsCollapsiblePane().setClinicalLabelSearchResponse(response);
    }

    @Override
    public void setIsEditMode(boolean editMode) {
        getDetailsPane().setIsEditMode(editMode);
    }

    @Override
    public void save() {
        savePrescription();
    }

    public boolean isEditView() {
        return editView;
    }

    @Override
    public void addListener(final T listener) {
        listeners.add(listener);
    }

    @Override
    public void removeListener(final T listener) {
        listeners.remove(listener);
    }

    @Override
    public void onAddLetter(final File file) {
        // Each on* method below relays the pane's event unchanged to every listener. A few
        // listener methods carry different names, such as onAddLetterToPrescription and
        // onClinicalLabelSearch.
        listeners.forEach(listener -> listener.onAddLetterToPrescription(file));
    }

    @Override
    public void onDocumentPrint(FXLetter letter) {
        listeners.forEach(listener -> listener.onDocumentPrint(letter));
    }

    @Override
    public void onLetterDelete(FXLetter letter) {
        listeners.forEach(listener -> listener.onLetterDelete(letter));
    }


    @Override
    public void onPrescriberSelected(FXSearchPersonResponse response) {
        listeners.forEach(l -> l.onPrescriberSelected(response));
    }

    @Override
    public void onPrescriberSearch(String inputText) {
        listeners.forEach(l -> l.onPrescriberSearch(inputText));
    }

    @Override
    public void onClearSelectedPerson(final boolean searchPrescriber) {
        listeners.forEach(l-> l.onClearSelectedPerson(searchPrescriber));
    }

    @Override
    public void onHolderSelected(final PrescriptionHolderType holderType) {
        isHolder.setValue(holderType == PrescriptionHolderType.HOLDER);
        listeners.forEach(l -> l.onHolderSelected(holderType));
    }

    @Override
    public void onNihiiChanged(final FXPerson person, final String nihii) {
        listeners.forEach(l -> l.onNihiiChanged(person, nihii));
    }

    @Override
    public void onPrescriberNihiiCompetenceChanged(final String prescriberNihiiCompetence) {
        listeners.forEach(l -> l.onPrescriberNihiiCompetenceChanged(prescriberNihiiCompetence));
    }

    @Override

    public void onHolderPersonSelected(final FXSearchPersonResponse person) {
        listeners.forEach(l -> l.onHolderPersonSelected(person));
    }

    @Override
    public void onHolderSearch(String inputText) {
        listeners.forEach(l -> l.onHolderSearch(inputText));

    }

    @Override
    public void onOpenScanner() {
        listeners.forEach(AbstractPhysioPrescriptionViewListener::onOpenScanner);
    }

    @Override
    public void onForeigndoctorDeselected() {
        listeners.forEach(AbstractPhysioPrescriptionViewListener::onForeigndoctorDeselected);
    }

    @Override
    public void setConfidentialities(List<ConfidentialityType> confidentialityTypes) {
        getDetailsPane().setConfidentialities(confidentialityTypes);
    }

    @Override
    public void onClinicalLabelSearchPrescription(String inputText) {
        listeners.forEach(l -> l.onClinicalLabelSearch(inputText));
    }

    @Override
    public void onSelectThesaurusPrescription() {
        listeners.forEach(AbstractPhysioPrescriptionViewListener::onSelectThesaurus);
    }

    @Override
    public void onICPC2CodeSelectionPrescription(String selectedCode) {
        listeners.forEach(l -> l.onICPC2CodeSelection(selectedCode));
    }

    @Override
    public void openAssociatedLibraryDocuments(List<FXLibraryDocumentData> libraryDocumentDataList) {
        listeners.forEach(l -> l.openAssociatedLibraryDocuments(libraryDocumentDataList));
    }


    @Override
    public void onMoreResultsClickedPrescription(String selectedCode) {
        listeners.forEach(l -> l.onMoreResultsClicked(selectedCode));
    }

    @Override
    public void onCEBAMLinkClicked(FXCodedItem cebamitem) {
        // Adds the current record language, which is null until setRecordLanguage is called, and
        // the physio prescription module domain.
        listeners.forEach(l -> l.onCEBAMLinkClicked(cebamitem, getRecordLanguage(), ModuleDomainEnum.MEDICAL_PHYSIO_PRESCRIPTION));
    }

    @Override
    public void setIsFixedPhysioApproach(boolean isFixedPhysioApproach) {
        getDetailsPane().setIsFixedPhysioApproach(isFixedPhysioApproach);
    }

    @Override
    public void setIsLetterMandatory(boolean isLetterMandatory) {
        getDetailsPane().setIsLetterMandatory(isLetterMandatory);
    }

    @Override
    public void setMinimumStartDate(Date minStartDate) {
        getDetailsPane().setMinimumStartDate(minStartDate);
    }

    @Override
    public void setEAgreement(EAgreement eAgreement) {
        // Only APPROVED status counts; a null agreement or any other status hides the send button.
        if (eAgreement != null && eAgreement.getStatus() == AgreementStatus.APPROVED) {
            eAgreementStatusApproved.setValue(true);
            // Recomputes whenever the prescription date property changes. A model must already be
            // set when an approved agreement is passed, because its date property is dereferenced
            // here.
            isValidPrescriptionDateForEAgreement = Bindings.createBooleanBinding(() -> EAgreementUtils.isValidPrescriptionDateForEAgreement(eAgreement, model.getPrescriptionDate()), model.prescriptionDateProperty());
        } else {
            eAgreementStatusApproved.setValue(false);
            isValidPrescriptionDateForEAgreement =  Bindings.createBooleanBinding(() ->  false);
        }
        // A new binding object was just created, so the send button's visibility has to be rebound
        // to it.
        updateSendButtonVisibleBinding();
    }

    @Override
    public void setIsExtendPrescriptionFlow(boolean isExtendPrescriptionFlow) {
        getDetailsPane().setIsExtendPrescriptionFlow(isExtendPrescriptionFlow);
    }

    private void init() {
        // The buttons appear left to right as cancel, save, send, and each is created by its
        // getter on first use.
        final HBox buttonBox = new HBox(FXConstants.PIXELS_10, getCancelButton(), getSaveButton(), getSendButton());
        buttonBox.setPadding(new Insets(FXConstants.PIXELS_10));
        buttonBox.setAlignment(Pos.CENTER_RIGHT);
        setCenter(getScrollPane());
        setBottom(buttonBox);
    }

    private ScrollPane getScrollPane() {
        // Built once. The content has a minimum width of PIXELS_800 and the horizontal scrollbar
        // is never shown.
        if (this.scrollPane == null) {
            final VBox centerBox = new VBox();
            centerBox.getChildren().addAll(getDetailsPane(), getPhysioPrescriptionDetailsCollapsiblePane());
            centerBox.setMinWidth(FXConstants.PIXELS_800);
            final ScrollPane scrollPane = new ScrollPane();
            scrollPane.getStyleClass().add("scroll-pane-transparentbg");
            scrollPane.setHbarPolicy(ScrollPane.ScrollBarPolicy.NEVER);
            scrollPane.setContent(centerBox);
            this.scrollPane = scrollPane;
        }
        return this.scrollPane;
    }

    private void bindProperties(final FXPhysioPrescription prescription) {
        // Save stays disabled until the model reports unsaved changes.
        getSaveButton().disableProperty().bind(prescription.dirtyProperty().not());
    }

    private void unbindProperties() {
        getSaveButton().disableProperty().unbind();
        getSendButton().visibleProperty().unbind();
    }

    private Language getRecordLanguage() {
        return recordLanguage.get();
    }

    @Override
    public void setRecordLanguage(final Language recordLanguage) {
        this.recordLanguage.set(recordLanguage);
        getDetailsPane().setRecordLanguage(recordLanguage);
        getPhysioPrescriptionDetailsCollapsiblePane().setRecordLanguage(recordLanguage);
    }

    private void savePrescription() {
        final FXPhysioPrescriptionsDetailsPane prescriptionsDetailsPane = getDetailsPane();
        // The && short-circuits, so the collapsible pane is validated only after the details pane
        // passes. Listeners are told to save only when both pass.
        if (prescriptionsDetailsPane.validate() && getPhysioPrescriptionDetailsCollapsiblePane().validate()) {
            prescriptionsDetailsPane.setAutoValidating(false);
            listeners.forEach(AbstractPhysioPrescriptionViewListener::onPhysioPrescriptionSave);
        } else {
            // After a failed attempt, auto-validation of the details pane is left switched on.
            prescriptionsDetailsPane.setAutoValidating(true);
        }
    }

    private FXPhysioPrescriptionsDetailsPane getDetailsPane() {
        if (this.detailsPane == null) {
            final FXPhysioPrescriptionsDetailsPane detailsPane = new FXPhysioPrescriptionsDetailsPane(root, context);
            detailsPane.addListener(this);
            // Confidentiality is allowed only when the view was constructed as an edit view.
            detailsPane.setConfidentialityAllowed(isEditView());
            this.detailsPane = detailsPane;
        }
        return this.detailsPane;
    }

    private Button getSaveButton() {
        if (this.saveButton == null) {
            final Button saveButton = I18NControlDecorator.I18N(new Button(), "physio.prescription.edit.save", recordLanguage);
            saveButton.setPrefHeight(FXConstants.PIXELS_30);
            saveButton.setMaxHeight(FXConstants.PIXELS_30);
            // Starts disabled until bindProperties ties it to a model's dirty flag.
            saveButton.setDisable(true);
            saveButton.setOnAction(event -> {
                savePrescription();
            });
            saveButton.getStyleClass().add("emr-button");
            saveButton.setGraphic(FXTools.buildSaveGraphic());
            this.saveButton = saveButton;
        }
        return this.saveButton;
    }

    private Button getCancelButton() {
        if (this.cancelButton == null) {
            final Button cancelButton = I18NControlDecorator.I18N(new Button(), "physio.prescription.edit.cancel", recordLanguage);
            cancelButton.setPrefHeight(FXConstants.PIXELS_30);
            cancelButton.setMaxHeight(FXConstants.PIXELS_30);
            cancelButton.setOnAction(event -> {
                cancel();
            });
            cancelButton.getStyleClass().addAll("emr-button");
            cancelButton.setGraphic(FXTools.buildCancelGraphic());

            this.cancelButton = cancelButton;
        }
        return this.cancelButton;
    }

    private Button getSendButton() {
        if (this.sendButton == null) {
            final Button sendButton = I18NControlDecorator.I18N(new Button(), "physio.prescription.sent.claim.button", recordLanguage);
            sendButton.setPrefHeight(FXConstants.PIXELS_30);
            sendButton.setMaxHeight(FXConstants.PIXELS_30);
            sendButton.setOnAction(event -> {
                claimComplete();
            });
            sendButton.getStyleClass().addAll("emr-button");
            sendButton.setGraphic(FXTools.buildSendGraphic());
            this.sendButton = sendButton;
            // Bound on creation, so the button is hidden while all three flags start false.
            updateSendButtonVisibleBinding();
        }
        return this.sendButton;
    }

    private void updateSendButtonVisibleBinding() {
        // Unbinding first drops the dependency on the previous
        // isValidPrescriptionDateForEAgreement object before binding the new conjunction.
        getSendButton().visibleProperty().unbind();
        getSendButton().visibleProperty().bind(eAgreementStatusApproved.and(isHolder).and(isValidPrescriptionDateForEAgreement));
    }


    private FXPhysioPrescriptionDetailsCollapsiblePane getPhysioPrescriptionDetailsCollapsiblePane() {
        if (physioPrescriptionDetailsCollapsiblePane == null) {
            final FXPhysioPrescriptionDetailsCollapsiblePane detailsPane = new FXPhysioPrescriptionDetailsCollapsiblePane(root, context);
            detailsPane.setOnExpand(() -> {
                // Forcing a layout pass first gives scrollToNode the expanded bounds to scroll the
                // pane into view.
                layout();
                FXTools.scrollToNode(getScrollPane(), detailsPane);
            });
            detailsPane.addListener(this);
            physioPrescriptionDetailsCollapsiblePane = detailsPane;
        }
        return physioPrescriptionDetailsCollapsiblePane;
    }

    private void cancel() {
        listeners.forEach(AbstractPhysioPrescriptionViewListener::onCancel);
    }

    /**
     * Notifies the listeners that the user marked the claim as complete.
     */
    private void claimComplete(){
        listeners.forEach(l -> l.onClaimComplete());
    }


}
