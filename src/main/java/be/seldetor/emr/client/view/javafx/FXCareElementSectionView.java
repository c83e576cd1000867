/*
 * Shows one row of a contact's sub-contact: the care element (episode) title with CEBAM, Juglans
 * and library-document buttons, and a medication monitoring pane under it. bindProperties derives
 * the episode from the sub-contact's health approaches and registers the change listener, which
 * notifies listeners so they can load data back in through setLibraryDocumentsForEpisode and the
 * medication monitoring setters. The buttons and the pane forward user actions to the
 * CareElementSectionViewListener set. attach builds the grid once and registers the view. detach
 * removes the episode listener and clears the episode's documents, so the library button hides
 * until new documents arrive.
 */
package be.seldetor.emr.client.view.javafx;

import be.seldetor.emr.client.di.Context;
import be.seldetor.emr.client.di.LocalContext;
import be.seldetor.emr.client.security.AccessManager;
import be.seldetor.emr.client.view.CareElementSectionView;
import be.seldetor.emr.client.view.CareElementSectionViewListener;
import be.seldetor.emr.client.view.Root;
import be.seldetor.emr.client.view.ViewLocation;
import be.seldetor.emr.client.view.ViewManager;
import be.seldetor.emr.client.view.factory.JuglansComponentFactory;
import be.seldetor.emr.dto.javafx.FXCodedEpisodeAdapter;
import be.seldetor.emr.dto.javafx.FXEpisode;
import be.seldetor.emr.dto.javafx.FXHealthApproach;
import be.seldetor.emr.dto.javafx.FXLibraryDocumentData;
import be.seldetor.emr.dto.javafx.FXMedicationMonitoringResponseEntry;
import be.seldetor.emr.dto.javafx.FXSubContact;
import be.seldetor.emr.dto.javafx.FXSubContactItem;
import be.seldetor.javafx.controls.TransparentButton;
import be.seldetor.javafx.util.FXTools;

import com.fasterxml.jackson.databind.JsonNode;

import jakarta.inject.Inject;
import jakarta.inject.Singleton;

import java.util.Collection;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import javafx.beans.binding.BooleanBinding;
import javafx.beans.binding.ObjectBinding;
import javafx.beans.binding.StringBinding;
import javafx.beans.property.ListProperty;
import javafx.beans.property.Property;
import javafx.beans.property.SimpleListProperty;
import javafx.beans.property.SimpleObjectProperty;
import javafx.beans.value.ChangeListener;
import javafx.collections.FXCollections;
import javafx.scene.Node;
import javafx.scene.control.Label;
import javafx.scene.layout.HBox;
import javafx.scene.layout.VBox;
import javafx.stage.Stage;

import org.apache.commons.lang3.StringUtils;

@Singleton
public class FXCareElementSectionView extends FXAbstractSubContactSectionView implements CareElementSectionView {

    private final Label careElementlabel;
    private final TransparentButton informationButton;
    private final TransparentButton juglansButton;
    private final TransparentButton libraryDocumentButton;
    private final Property<FXEpisode> episodeProperty;
    private final VBox medicationMonitoringPaneWrapper;
    private final ListProperty<FXLibraryDocumentData> libraryDocumentsForEpisode;
    /**
     * Kept alongside the superclass's listener registration; a LinkedHashSet notifies in insertion
     * order and ignores a listener added twice.
     */
    private final Set<CareElementSectionViewListener> listeners;
    private final ChangeListener<FXEpisode> episodeChangeListener;
    /**
     * Created lazily by getMedicationMonitoringEpisodePane and then reused, so every caller works
     * on the same instance.
     */
    private FXMedicationMonitoringEpisodePane medicationMonitoringEpisodePane;

    @Inject
    public FXCareElementSectionView(@Root final Stage root, final Context context, final ViewManager viewManager, final AccessManager accessManager) {
        super(root, context, viewManager, accessManager);

        this.careElementlabel = new Label();
        this.informationButton = buildTransparentButton(true, FXTools.buildCebamGraphic());
        this.juglansButton = JuglansComponentFactory.buildSmallJuglansButton(recordLanguageProperty());
        this.libraryDocumentButton = buildTransparentButton(true, FXTools.buildLibraryGraphic());
        this.episodeProperty = new SimpleObjectProperty<>();
        this.medicationMonitoringPaneWrapper = new VBox();
        this.libraryDocumentsForEpisode = new SimpleListProperty<>(this, "libraryDocumentsForEpisode", FXCollections.observableArrayList());
        this.listeners = new LinkedHashSet<>();
        // Operator precedence makes this fire when the new episode is non-null and either its
        // ICPC-2 code differs (ignoring case) from a non-null old one or the new code is
        // non-empty; for old "T90" and new "t90" the first part is false, but the non-empty code
        // still fires it.
        this.episodeChangeListener = (property, oldVal, newVal) -> {
            if (newVal != null && (oldVal != null && !newVal.getIcpc2Code().equalsIgnoreCase(oldVal.getIcpc2Code()) || StringUtils.isNotEmpty(newVal.getIcpc2Code()))) {
                listeners.forEach(l -> l.onNewEpisode(newVal));
            }
        };

        // Visibility tracks the user's CEBAM subscription flag and is recomputed whenever that
        // property changes.
        informationButton.visibleProperty().bind(new BooleanBinding() {
            {
                bind(context.getUserConfiguration().cebamSubscriptionProperty());
            }

            @Override
            protected boolean computeValue() {
                return context.getUserConfiguration().getCebamSubscription();
            }
        });
        informationButton.setOnAction(actionEvent -> {
            if (getEpisode() != null) {
                listeners.forEach(l -> l.onCEBAMLinkClicked(new FXCodedEpisodeAdapter(getEpisode()), getRecordLanguage()));
            }
        });

        libraryDocumentButton.setOnAction(actionEvent -> {
            // Documents open only when the current episode has a non-empty ICPC-2 code; the second
            // argument is always an empty list.
            if (getEpisode() != null && StringUtils.isNotEmpty(getEpisode().getIcpc2Code())) {
                listeners.forEach(l -> l.openAssociatedLibraryDocuments(libraryDocumentsForEpisode, List.of()));
            }
        });

        // Hidden whenever the document list is empty, so clearing the list in detach also hides
        // the button.
        libraryDocumentButton.visibleProperty().bind(libraryDocumentsForEpisode.emptyProperty().not());

        juglansButton.setOnAction(actionEvent -> {
            if (getEpisode() != null) {
                listeners.forEach(l -> l.onJuglansButtonClicked(new FXCodedEpisodeAdapter(getEpisode())));
            }
        });

        BooleanBinding juglansButtonVisible = new BooleanBinding() {
            {
                // Recomputed when either the main local context or the episode changes, since
                // computeValue reads both.
                bind(context.mainLocalContextProperty(), FXCareElementSectionView.this.episodeProperty);
            }

            @Override
            protected boolean computeValue() {
                LocalContext localContext = context.getMainLocalContext();
                return localContext != null && localContext.isAiCompanionAvailable() && getEpisode() != null;
            }
        };
        juglansButton.visibleProperty().bind(juglansButtonVisible);
        // Binding managed as well as visible lets the hidden Juglans button take no space in the
        // HBox, unlike the CEBAM button, whose visibility alone is bound.
        juglansButton.managedProperty().bind(juglansButtonVisible);
    }

    @Override
    public void setLibraryDocumentsForEpisode(final List<FXLibraryDocumentData> libraryDocuments) {
        // Contents are replaced in place, so the emptyProperty binding on this same list keeps
        // driving the library button.
        this.libraryDocumentsForEpisode.clear();
        this.libraryDocumentsForEpisode.addAll(libraryDocuments);
    }

    @Override
    public void attach() {
        init();
        viewManager.attach(this, ViewLocation.CARE_ELEMENT_SECTION);
    }

    @Override
    public void detach() {
        // Removes only the change listener; the episode binding itself stays until bindProperties
        // binds a new one.
        unbindProperties();
        viewManager.detach(this, ViewLocation.CARE_ELEMENT_SECTION);
        libraryDocumentsForEpisode.clear();
        super.detach();
    }

    @Override
    public void addListener(CareElementSectionViewListener listener) {
        // Registered both here and in the superclass, so events from this class and from the base
        // section reach the same listener.
        super.addListener(listener);
        listeners.add(listener);
    }

    @Override
    public void removeListener(CareElementSectionViewListener listener) {
        super.removeListener(listener);
        listeners.remove(listener);
    }

    public FXMedicationMonitoringEpisodePane getMedicationMonitoringEpisodePane() {
        if (medicationMonitoringEpisodePane == null) {
            medicationMonitoringEpisodePane = new FXMedicationMonitoringEpisodePane();
            // The feature flag is read only when the pane is first created; later changes to it do
            // not affect the existing pane.
            if (context.isFeatureFlagEnabled("emrserver.health.medication.monitoring")) {
                medicationMonitoringEpisodePane.useInlineCard(context);
            }
            // Starts hidden; showOrHideMedicationMonitoringBox decides later whether it appears,
            // and the wrapper follows its visibility.
            medicationMonitoringEpisodePane.setVisible(false);
            medicationMonitoringEpisodePane.languageProperty().bind(recordLanguageProperty());
            // The event source is cast to the clicked monitoring entry and passed to every
            // listener.
            medicationMonitoringEpisodePane.setOnWarningRowClicked(event ->
                    listeners.forEach(l ->
                            l.onMonitoringEntryClicked((FXMedicationMonitoringResponseEntry) event.getSource())));

        }
        return medicationMonitoringEpisodePane;
    }

    @Override
    public void setMedicationMonitoringLoadingMask(Boolean show) {
        getMedicationMonitoringEpisodePane().setMedicationMonitoringLoadingMask(show);
    }

    @Override
    public void updateMedicationMonitoringBox(FXEpisode episode) {
        getMedicationMonitoringEpisodePane().updateMedicationMonitoringBox(episode);
    }

    @Override
    public void updateMedicationMonitoringEvaluation(JsonNode evaluation) {
        getMedicationMonitoringEpisodePane().updateMedicationMonitoringEvaluation(evaluation);
    }

    @Override
    public void showOrHideMedicationMonitoringBox(boolean show) {
        getMedicationMonitoringEpisodePane().showOrHideMedicationMonitoringBox(show);
    }

    // Builds the grid once: section label in column 0, care element and medication monitoring in columns 1-2
    @Override
    protected void init() {
        // The children check stops a second attach from adding the grid cells again.
        if (getChildren().isEmpty()) {
            super.init();
            this.add(buildSOEPLabel("contact.overview.filter.careelement"), 0, 0);
            this.add(buildCareElementComponent(), 1, 0, 2, 1);
            this.add(buildMedicationMonitoringPane(), 1, 1, 2, 1);
        }
    }

    protected void unbindProperties() {
        episodeProperty.removeListener(episodeChangeListener);
    }

    @Override
    protected void bindProperties(FXSubContact subContact) {
        // The title prefers the health approach's episode and falls back to the created health
        // approach's episode, otherwise an empty string.
        careElementlabel.textProperty().bind(new StringBinding() {
            {
                bind(subContact.healthApproachProperty());
                bind(subContact.createdHealthApproachProperty());
            }

            @Override
            protected String computeValue() {
                FXHealthApproach healthApproach = subContact.getHealthApproach();
                FXHealthApproach createdHealthApproach = subContact.getCreatedHealthApproach();

                if (healthApproach != null && healthApproach.getEpisode() != null) {
                    return healthApproach.getEpisode().getTitle();
                }

                if (createdHealthApproach != null && createdHealthApproach.getEpisode() != null) {
                    return createdHealthApproach.getEpisode().getTitle();
                }

                return "";
            }
        });

        // Unlike the title, a non-null health approach wins even when its episode is null; a
        // health approach without an episode plus a created one with an episode shows a title but
        // yields a null episode.
        episodeProperty.bind(new ObjectBinding<FXEpisode>() {
            {
                bind(subContact.healthApproachProperty());
                bind(subContact.createdHealthApproachProperty());
            }

            @Override
            protected FXEpisode computeValue() {
                FXHealthApproach healthApproach = subContact.getHealthApproach();
                FXHealthApproach createdHealthApproach = subContact.getCreatedHealthApproach();

                if (healthApproach != null) {
                    return healthApproach.getEpisode();
                }
                if (createdHealthApproach != null) {
                    return createdHealthApproach.getEpisode();
                }
                return null;
            }
        });
        // The listener is added after binding, so the value current at registration is the
        // baseline and only later changes notify listeners.
        episodeProperty.addListener(episodeChangeListener);
        medicationMonitoringPaneWrapper.visibleProperty().bind(getMedicationMonitoringEpisodePane().visibleProperty());
        // Managed follows visible, so a hidden monitoring pane takes no row space in the grid.
        medicationMonitoringPaneWrapper.managedProperty().bind(medicationMonitoringPaneWrapper.visibleProperty());
    }

    @Override
    protected void bindProperties(final Collection<FXSubContactItem> items) {
        // This section binds to the whole sub-contact, not to item collections, so this overload
        // is not supported.
        throw new UnsupportedOperationException();
    }

    @Override
    protected VBox getItemLines() {
        // The section has no item lines, so it returns null.
        return null;
    }

    private FXEpisode getEpisode() {
        return episodeProperty.getValue();
    }

    private VBox buildMedicationMonitoringPane() {
        // Cleared first because the single shared pane may only sit once under this wrapper.
        medicationMonitoringPaneWrapper.getChildren().clear();
        medicationMonitoringPaneWrapper.getChildren().add(getMedicationMonitoringEpisodePane());
        return medicationMonitoringPaneWrapper;
    }

    private Node buildCareElementComponent() {
        HBox careElement = new HBox(careElementlabel, informationButton, juglansButton, libraryDocumentButton);
        careElement.getStyleClass().add("contact-details-care-element-hbox");

        return careElement;
    }

    /**
     * Shared by the CEBAM and library buttons; both start visible, and their visibility is then
     * bound in the constructor.
     */
    private TransparentButton buildTransparentButton(final Boolean visible, final Node node) {
        TransparentButton button = new TransparentButton();
        button.setGraphic(node);
        button.setVisible(visible);
        return button;
    }

}
