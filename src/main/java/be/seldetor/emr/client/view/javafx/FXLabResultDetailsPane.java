/*
 * Shows one lab result as a detail panel: a header grid with institution, patient, dates, author,
 * owner, status and linked episodes, a conclusion box, and a body chosen from the sorted result
 * entries, a lab letter rendered by FXFhirLabContentDetailsPane, or a plain letter. setModel
 * drives everything: it hides all panes, unbinds what the previous model bound, rebuilds the
 * header and body for the new model, then binds the labels to it. Every label bound to the model
 * is either unbound by name in cleanUpOldModel or recorded in propertiesToUnbind, so that a later
 * setModel can release it. User actions such as editing the conclusion or clicking an analysis
 * hyperlink go out to the registered LabResultDetailsPaneListener instances.
 */
package be.seldetor.emr.client.view.javafx;

import be.seldetor.emr.client.controls.PrintControl;
import be.seldetor.emr.client.di.Context;
import be.seldetor.emr.client.jxbrowser.pools.PreviewBrowserEngine;
import be.seldetor.emr.client.utils.LabResultUtils;
import be.seldetor.emr.client.view.javafx.FXFhirLabContentDetailsPane.AdditionalInformation;
import be.seldetor.emr.client.view.javafx.FXFhirLabContentDetailsPane.LinkInfo;
import be.seldetor.emr.common.enums.Language;
import be.seldetor.emr.common.enums.management.PrintPreferenceType;
import be.seldetor.emr.common.enums.medical.LabResultStatusType;
import be.seldetor.emr.common.utils.DateTimeUtils;
import be.seldetor.emr.common.utils.I18NUtility;
import be.seldetor.emr.dto.javafx.FXEpisode;
import be.seldetor.emr.dto.javafx.FXHealthApproach;
import be.seldetor.emr.dto.javafx.FXLabResult;
import be.seldetor.emr.dto.javafx.FXLabResultEntry;
import be.seldetor.emr.dto.javafx.FXLetterContent;
import be.seldetor.emr.dto.javafx.FXPerson;
import be.seldetor.emr.dto.javafx.FXResultEntry;
import be.seldetor.emr.dto.javafx.FXResultTitle;
import be.seldetor.emr.dto.javafx.FXResultValue;
import be.seldetor.emr.dto.javafx.FXSubContact;
import be.seldetor.emr.dto.javafx.Revisions;
import be.seldetor.javafx.controls.ClipContainer;
import be.seldetor.javafx.controls.DynamicTextArea;
import be.seldetor.javafx.controls.EditableDynamicTextArea;
import be.seldetor.javafx.controls.PermanentTooltipLabel;
import be.seldetor.javafx.util.FXConstants;
import be.seldetor.javafx.util.FXTools;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Comparator;
import java.util.Date;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Optional;
import java.util.Set;

import javafx.beans.property.BooleanProperty;
import javafx.beans.property.ListProperty;
import javafx.beans.property.ObjectProperty;
import javafx.beans.property.Property;
import javafx.beans.property.SimpleBooleanProperty;
import javafx.beans.property.SimpleListProperty;
import javafx.beans.property.SimpleObjectProperty;
import javafx.geometry.HPos;
import javafx.geometry.Insets;
import javafx.geometry.Pos;
import javafx.geometry.VPos;
import javafx.scene.Cursor;
import javafx.scene.Node;
import javafx.scene.control.Button;
import javafx.scene.control.Hyperlink;
import javafx.scene.control.Label;
import javafx.scene.control.Labeled;
import javafx.scene.control.ScrollPane;
import javafx.scene.control.Tooltip;
import javafx.scene.layout.BorderPane;
import javafx.scene.layout.ColumnConstraints;
import javafx.scene.layout.GridPane;
import javafx.scene.layout.HBox;
import javafx.scene.layout.Pane;
import javafx.scene.layout.Priority;
import javafx.scene.layout.RowConstraints;
import javafx.scene.layout.StackPane;
import javafx.scene.layout.VBox;
import javafx.scene.shape.Circle;
import javafx.scene.text.TextFlow;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.tuple.Pair;

import static be.seldetor.emr.client.controls.I18NControlDecorator.I18N;
import static be.seldetor.emr.client.controls.I18NControlDecorator.createStringBinding;
import static be.seldetor.emr.client.view.javafx.FXApplicationUtility.buildLinkedHealthApproachBox;
import static be.seldetor.emr.client.view.javafx.FXApplicationUtility.getHealthApproachPair;
import static be.seldetor.emr.client.view.javafx.FXApplicationUtility.getHealthApproachTitle;
import static be.seldetor.emr.client.view.javafx.FXApplicationUtility.updateConfidentialityIcon;
import static be.seldetor.emr.client.view.javafx.FXUtils.buildNonBlurryScrollPane;
import static be.seldetor.emr.common.utils.I18NUtility.getMessageForLanguage;
import static be.seldetor.javafx.beans.property.SyncProperties.sync;
import static be.seldetor.javafx.util.FXTools.buildDetailsGraphic;
import static java.util.Arrays.asList;
import static javafx.collections.FXCollections.observableList;
import static org.apache.commons.lang3.StringUtils.defaultIfBlank;
import static org.apache.commons.lang3.StringUtils.isBlank;
import static org.apache.commons.lang3.StringUtils.isNotBlank;
import static org.apache.commons.lang3.StringUtils.isNotEmpty;
import static org.apache.commons.lang3.StringUtils.strip;

public class FXLabResultDetailsPane extends BorderPane {

    /**
     * Orders entries by the sortOrder of their result entry, ascending; for example sortOrder 3
     * against 7 returns a negative value, so the entry with 3 is drawn first. A null lab entry or
     * a null result entry on either side compares as equal to anything.
     */
    public static final Comparator<FXLabResultEntry> LAB_RESULT_ENTRY_COMPARATOR = (labResultEntry1, labResultEntry2) -> {
        if (labResultEntry1 == null || labResultEntry2 == null) {
            return 0;
        }
        FXResultEntry firstResultEntry = labResultEntry1.getResultEntry();
        FXResultEntry secondResultEntry = labResultEntry2.getResultEntry();
        if (firstResultEntry == null || secondResultEntry == null) {
            return 0;
        }
        return Integer.compare(firstResultEntry.getSortOrder(), secondResultEntry.getSortOrder());
    };

    private static final String LAB_OVERVIEW = "lab.overview.";
    private static final String DETAIL = "detail.";
    /**
     * Message key for the "result" caption that prefixes the review state text in
     * computeReviewState.
     */
    private static final String DETAIL_RESULT = LAB_OVERVIEW + DETAIL + "result";

    private static final String OVERVIEW_DETAILS_LABEL = "overview-details-label";
    private static final String LABEL = "label";
    protected final Context context;
    /**
     * Language that every translated label, tooltip and computed string in this pane follows;
     * bindings built on it re-translate when it changes.
     */
    private final ObjectProperty<Language> recordLanguageProperty = new SimpleObjectProperty<>();
    /**
     * Insertion-ordered set, so listeners are notified in the order they were added and adding the
     * same listener twice has no effect.
     */
    private final Collection<LabResultDetailsPaneListener> listeners = new LinkedHashSet<>();
    /**
     * Text properties bound inside the entry grid and hyperlink tooltips; cleanUpOldModel unbinds
     * each one and empties the set, so bindings to an old model's entries do not outlive it.
     */
    private final Set<Property<?>> propertiesToUnbind = new HashSet<>();
    private final Label confidentiality = buildConfidentialityLabel();
    private final Label institutionFirstLine = createTopLabel();
    private final Label institutionOther = createTopLabel();
    private final Label patientInformation = createTopLabel();
    private final Label dateInformation = createTopLabel();
    private final Label reviewState = createTopLabel();
    private final Label requestor = createTopLabel();
    /**
     * Coloured dot shown next to the status text; computeStatus sets its style class from the
     * status and places it in statusIconlabel. Its radius is half an em scaled to the screen.
     */
    private final Circle statusIcon = new Circle(FXTools.scaleEmsToScreen(0.5));
    private final Label authorValueLabel = new Label();
    private final Label ownerValueLabel = new Label();
    private final Label statusValueLabel = new Label();
    private final Label statusIconlabel = new Label();
    private final ListProperty<FXEpisode> episodes = new SimpleListProperty<>(this, "episodes");
    private final ListProperty<FXHealthApproach> healthApproaches = new SimpleListProperty<>(this, "healthApproaches");
    /**
     * Drives visibility, and through the managed binding also layout, of the helena publish date,
     * helena conclusion caption and helena conclusion text. Starts false, so these stay hidden
     * until setShowHelenaFields(true).
     */
    private final BooleanProperty showHelenaFields = new SimpleBooleanProperty(false);

    private final StackPane detailsTopPaneContainer;
    private final BorderPane labDetailsPane;
    private final FXFhirLabContentDetailsPane fhirLabContentDetailsPane;
    private final FXLetterContentDetailsPane letterContentDetailsPane;
    private final ScrollPane detailsCenterPane;
    private HBox buttonBox;
    private Button deleteButton;
    private Button detailsButton;
    private Button editButton;
    private PrintControl<PrintPreferenceType> printControl;
    private DynamicTextArea commentsField;
    private EditableDynamicTextArea conclusionField;
    private Label authorLabel;
    private Label ownerLabel;
    private Label linkLabel;
    private VBox linkBox;
    private HBox statusBox;
    private Label statusLabel;
    private Label helenaPublishDateLabel;
    private Label helenaConclusionLabel;
    private Label helenaConclusionText;
    private FXLabResult model;
    /**
     * When true at the time setModel builds the grid, coded analysis names become hyperlinks that
     * notify listeners; it has no effect on a grid already built.
     */
    private boolean fromOverview;

    /**
     * Builds the fixed layout once: the confidentiality label sits on the right of the top strip,
     * a VBox holds the lab details pane and the lab-letter pane in the centre, and the button bar
     * sits at the bottom. Each switchable pane has managed bound to visible, so a hidden pane also
     * gives up its space in the layout. getButtonBox runs last and creates the details button and
     * print control that setModel and buildDetailsPane later use directly through their fields.
     */
    public FXLabResultDetailsPane(final Context context, final PreviewBrowserEngine previewBrowserEngine) {
        this.context = context;
        getStyleClass().addAll("overview-details-contentspane", "overview-details-scrollpane");
        detailsTopPaneContainer = buildDetailsTopPaneContainer();
        labDetailsPane = buildLabDetailsPane();
        labDetailsPane.managedProperty().bind(labDetailsPane.visibleProperty());
        fhirLabContentDetailsPane = new FXFhirLabContentDetailsPane(previewBrowserEngine, context);
        fhirLabContentDetailsPane.managedProperty().bind(fhirLabContentDetailsPane.visibleProperty());
        detailsCenterPane = buildCenterPane();
        detailsCenterPane.managedProperty().bind(detailsCenterPane.visibleProperty());
        FXApplicationUtility.bindSize(detailsCenterPane, labDetailsPane);
        letterContentDetailsPane = new FXLetterContentDetailsPane(previewBrowserEngine);
        letterContentDetailsPane.managedProperty().bind(letterContentDetailsPane.visibleProperty());
        // The scroll pane is the centre of the lab details pane; its content is swapped between
        // the entry grid, the letter pane or nothing by buildDetailsPane.
        labDetailsPane.setCenter(detailsCenterPane);
        final VBox content = new VBox(FXConstants.PIXELS_10, labDetailsPane, fhirLabContentDetailsPane);
        BorderPane.setMargin(content, new Insets(0, FXConstants.PIXELS_10, 0, 0));
        FXApplicationUtility.bindSize(labDetailsPane, content);
        FXApplicationUtility.bindSize(fhirLabContentDetailsPane, content);
        setTop(new BorderPane(null, null, confidentiality, null, null));
        setCenter(content);
        setBottom(getButtonBox());
    }

    /**
     * Hides only the actions; the button bar itself stays in place.
     */
    public void hideButtons() {
        getDetailsButton().setVisible(false);
        getDeleteButton().setVisible(false);
        getEditButton().setVisible(false);
        getPrintControl().setVisible(false);
    }

    public void hideAuthorAndOwnerInformation() {
        getAuthorLabel().setVisible(false);
        authorValueLabel.setVisible(false);
        getOwnerLabel().setVisible(false);
        ownerValueLabel.setVisible(false);
    }

    /**
     * Order matters here: all panes are hidden first so only the branch chosen in buildDetailsPane
     * shows again, and the old model is cleaned up before anything is rebound, since a property
     * already bound must be unbound before it can be bound to the new model. The
     * AdditionalInformation is built before the model field changes and is passed both to the
     * lab-letter pane and to the author, owner, status and publish date labels below. With a null
     * labResult, all panes stay hidden or empty and no labels are bound.
     */
    public void setModel(final FXLabResult labResult, final Collection<FXLabResultEntry> entries, final FXLetterContent letterContent) {
        hideAllPanes();
        final FXLabResult oldModel = getModel();
        if (oldModel != null) {
            cleanUpOldModel(oldModel);
        }
        final AdditionalInformation additionalInformation = getAdditionalInformation(labResult);
        this.model = labResult;
        buildDetailsPane(labResult, entries, letterContent, additionalInformation);
        // The link box is cleared for every call, including a null result, so links of a previous
        // result never remain.
        getLinkBox().getChildren().clear();
        if (labResult != null) {
            authorValueLabel.textProperty().bind(additionalInformation.getAuthorBinding());
            ownerValueLabel.textProperty().bind(additionalInformation.getOwnerBinding());
            // One link row is added per health approach of each current sub contact that is also
            // found among the pane's health approaches, using the episodes and record language set
            // beforehand; setEpisodes and setHealthApproaches therefore have to be called before
            // setModel for links to appear.
            for (final FXSubContact subContact : Revisions.current(labResult.getSubContacts())) {
                for (final FXHealthApproach healthApproach : Revisions.of(subContact.getHealthApproach()).in(getHealthApproaches())) {
                    getLinkBox().getChildren().add(buildLinkedHealthApproachBox(healthApproach, getEpisodes(), getRecordLanguage()));
                }
            }
            statusValueLabel.textProperty().bind(additionalInformation.getStatusBinding());
            if (labResult.getConfidentiality() != null) {
                // The confidentiality icon is only updated when the new result carries a
                // confidentiality value; otherwise the label keeps what the previous result put
                // there.
                updateConfidentialityIcon(confidentiality, labResult.getConfidentiality(), getRecordLanguage());
            }
            getCommentsField().textProperty().bind(sync(labResult.commentsProperty()));
            // The conclusion is bound in both directions, so text typed in the field flows back
            // into the model's conclusion property; cleanUpOldModel removes this link before the
            // next model is shown.
            getConclusionField().textProperty().bindBidirectional(sync(labResult.conclusionProperty()));
            getHelenaConclusionText().textProperty().bind(new MultiLingualStringBinding(recordLanguageProperty(), () -> computeHelenaConclusion(labResult), labResult.helenaConclusionProperty()));
            getHelenaPublishDateLabel().textProperty().bind(additionalInformation.getHelenaPublishDateBinding());
            // Uses the model field, already set above, to tie the print control's helena property
            // to the result's patient; cleanUpOldModel ties it to null again.
            context.bindHelenaPropertyFor(printControl.helenaProperty(), model.getPatient());
        }
    }

    private BorderPane buildLabDetailsPane() {
        final BorderPane pane = new BorderPane();
        pane.getStyleClass().add("overview-details-pane-whitebg");
        pane.setPadding(new Insets(
                FXTools.scaleEmsToScreen(0.417),
                FXTools.scaleEmsToScreen(0.417),
                FXTools.scaleEmsToScreen(0.417),
                FXTools.scaleEmsToScreen(0.417)));
        return pane;
    }

    /**
     * With a null result the builder is built with no bindings or links; buildDetailsPane then
     * only consults it if a lab letter is given. For a result, author, owner and status strings
     * come from the compute methods and follow the listed model properties, and the publish date
     * also follows the record language.
     */
    private AdditionalInformation getAdditionalInformation(final FXLabResult labResult) {
        final ImmutableAdditionalInformation.Builder additionalInformationBuilder = ImmutableAdditionalInformation.builder();
        if (labResult != null) {
            additionalInformationBuilder.authorBinding(new MultiStringBinding(() -> computeAuthor(labResult), sync(labResult.authorProperty())))
                    .ownerBinding(new MultiStringBinding(() -> computeOwner(labResult), sync(labResult.ownerProperty())))
                    .statusBinding(new MultiStringBinding(() -> computeStatus(labResult), sync(labResult.statusProperty())))
                    .helenaPublishDateBinding(new MultiLingualStringBinding(recordLanguageProperty(), () -> computeHelenaPublishDate(labResult), sync(labResult.helenaDateProperty())))
                    .links(Optional.of(buildLinkInfo(labResult)));
        }
        return additionalInformationBuilder.build();
    }

    /**
     * Collects one LinkInfo per linked health approach that has an episode: the same current sub
     * contact and health approach walk used in setModel, with approaches lacking an episode left
     * out. Each title follows the episode title and the record language.
     */
    private List<LinkInfo> buildLinkInfo(final FXLabResult labResult) {
        final List<LinkInfo> infos = new ArrayList<>();
        for (final FXSubContact subContact : Revisions.current(labResult.getSubContacts())) {
            for (final FXHealthApproach healthApproach :
                    Revisions.of(subContact.getHealthApproach()).in(getHealthApproaches())) {
                final Pair<FXHealthApproach, Optional<FXEpisode>> approachEpisodePair = getHealthApproachPair(healthApproach, getEpisodes());
                final Optional<FXEpisode> episode = approachEpisodePair.getValue();
                episode.ifPresent(fxEpisode -> infos.add(ImmutableLinkInfo.builder()
                        .status(fxEpisode.statusProperty())
                        .title(new MultiLingualStringBinding(recordLanguageProperty(), () -> getTitle(approachEpisodePair), sync(fxEpisode.titleProperty())))
                        .build()));
            }
        }
        return infos;
    }

    private String getTitle(final Pair<FXHealthApproach, Optional<FXEpisode>> approachEpisodePair) {
        return getHealthApproachTitle(approachEpisodePair, getRecordLanguage());
    }

    /**
     * Releases every binding setModel made for the previous result and blanks the conclusion and
     * helena fields so the next result starts empty. The context null check guards only the helena
     * binding release. The iterator loop unbinds and removes each recorded property in one pass,
     * leaving propertiesToUnbind empty for the next grid.
     */
    private void cleanUpOldModel(final FXLabResult oldModel) {
        authorValueLabel.textProperty().unbind();
        ownerValueLabel.textProperty().unbind();
        statusValueLabel.textProperty().unbind();
        institutionFirstLine.textProperty().unbind();
        institutionOther.textProperty().unbind();
        patientInformation.textProperty().unbind();
        dateInformation.textProperty().unbind();
        reviewState.textProperty().unbind();
        requestor.textProperty().unbind();
        getConclusionField().textProperty().unbindBidirectional(sync(oldModel.conclusionProperty()));
        getConclusionField().setText("");
        getHelenaConclusionText().textProperty().unbind();
        getHelenaConclusionText().setText("");
        getHelenaPublishDateLabel().textProperty().unbind();
        getHelenaPublishDateLabel().setText("");
        if (context != null) {
            context.bindHelenaPropertyFor(printControl.helenaProperty(), null);
        }

        final Iterator<Property<?>> props = propertiesToUnbind.iterator();
        while (props.hasNext()) {
            props.next().unbind();
            props.remove();
        }
        getCommentsField().textProperty().unbind();
    }

    /**
     * Resets all four switchable panes to hidden; buildDetailsPane turns on exactly the ones its
     * chosen branch needs.
     */
    private void hideAllPanes() {
        labDetailsPane.setVisible(false);
        fhirLabContentDetailsPane.setVisible(false);
        letterContentDetailsPane.setVisible(false);
        detailsCenterPane.setVisible(false);
    }

    /**
     * Lazily created pair of the status icon label and the status text, spaced by 0.417 em.
     */
    public HBox getStatusBox() {
        if (statusBox == null) {
            statusBox = new HBox(FXTools.scaleEmsToScreen(0.417), statusIconlabel, statusValueLabel);
        }
        return statusBox;
    }

    public FXLabResult getModel() {
        return model;
    }

    /**
     * Lazily builds the round delete action with a translated tooltip and a fixed id; the same
     * instance is returned on every call, so hideButtons and the button bar act on one button.
     */
    public Button getDeleteButton() {
        if (deleteButton == null) {
            final Button button = new Button();
            button.getStyleClass().addAll("overview-action-button", "delete-button");
            button.setCursor(Cursor.HAND);
            button.setPrefHeight(FXConstants.PIXELS_30);
            button.setPrefWidth(FXConstants.PIXELS_30);
            button.setTooltip(I18N(new Tooltip(), "lab.overview.details.delete.mouseover", recordLanguageProperty()));
            button.setId("DELETE_BUTTON");
            deleteButton = button;
        }
        return deleteButton;
    }

    public Button getEditButton() {
        if (editButton == null) {
            final Button button = new Button();
            button.getStyleClass().addAll("overview-action-button", "edit-button");
            button.setPrefWidth(FXConstants.PIXELS_30);
            button.setPrefHeight(FXConstants.PIXELS_30);
            button.setTooltip(I18N(new Tooltip(), "treatments.overview.details.edit.mouseover", recordLanguageProperty()));
            editButton = button;
        }
        return editButton;
    }

    public Button getDetailsButton() {
        if (detailsButton == null) {
            final Button button = I18N(new Button(), LAB_OVERVIEW + "detail.details", recordLanguageProperty());
            button.getStyleClass().addAll("emr-button");
            button.setGraphic(buildDetailsGraphic());
            button.setCursor(Cursor.HAND);
            detailsButton = button;
        }
        return detailsButton;
    }

    /**
     * Lazily builds the print control with every PrintPreferenceType as an item and its language
     * tied to the record language.
     */
    public PrintControl<PrintPreferenceType> getPrintControl() {
        if (printControl == null) {
            final PrintControl<PrintPreferenceType> control = new PrintControl<>("labresult-print-button-pop-up", false);
            control.languageProperty().bind(recordLanguageProperty);
            control.setItems(asList(PrintPreferenceType.values()));
            printControl = control;
        }
        return printControl;
    }

    /**
     * Empties and hides the header container; setModel later refills its children but never sets
     * it visible again, so the header stays hidden for this pane once this is called.
     */
    public void hideTopPaneContainer() {
        detailsTopPaneContainer.getChildren().clear();
        detailsTopPaneContainer.setVisible(false);
    }

    public void addListener(final LabResultDetailsPaneListener listener) {
        listeners.add(listener);
    }

    public void removeListener(final LabResultDetailsPaneListener listener) {
        listeners.remove(listener);
    }

    public boolean isFromOverview() {
        return fromOverview;
    }

    public void setFromOverview(final boolean fromOverview) {
        this.fromOverview = fromOverview;
    }

    public List<FXEpisode> getEpisodes() {
        return episodes.get();
    }

    public void setEpisodes(final List<FXEpisode> episodes) {
        // A null list is stored as null; any other list is wrapped as an observable list for the
        // property.
        this.episodes.set(episodes != null ? observableList(episodes) : null);
    }

    public ListProperty<FXEpisode> episodesProperty() {
        return episodes;
    }

    public List<FXHealthApproach> getHealthApproaches() {
        return healthApproaches.get();
    }

    public void setHealthApproaches(final List<FXHealthApproach> healthApproaches) {
        this.healthApproaches.set(healthApproaches != null ? observableList(healthApproaches) : null);
    }

    public ListProperty<FXHealthApproach> healthApproachesProperty() {
        return healthApproaches;
    }

    public Language getRecordLanguage() {
        return recordLanguageProperty.get();
    }

    public void setRecordLanguage(final Language language) {
        recordLanguageProperty.set(language);
    }

    public BooleanProperty showHelenaFieldsProperty() {
        return showHelenaFields;
    }

    public void setShowHelenaFields(final boolean showHelenaFields) {
        this.showHelenaFields.set(showHelenaFields);
    }

    public FXLetterContentDetailsPane getLetterContentDetailsPane() {
        return letterContentDetailsPane;
    }

    public FXFhirLabContentDetailsPane getFhirLabContentDetailsPane() {
        return fhirLabContentDetailsPane;
    }

    protected Label getAuthorLabel() {
        if (authorLabel == null) {
            authorLabel = buildLabel("Medical.author", OVERVIEW_DETAILS_LABEL);
        }
        return authorLabel;
    }

    protected Label getOwnerLabel() {
        if (ownerLabel == null) {
            ownerLabel = buildLabel("Medical.owner", OVERVIEW_DETAILS_LABEL);
        }
        return ownerLabel;
    }

    protected Label getLinkLabel() {
        if (linkLabel == null) {
            linkLabel = buildLabel("risks.overview.link", OVERVIEW_DETAILS_LABEL);
        }
        return linkLabel;
    }

    protected ObjectProperty<Language> recordLanguageProperty() {
        return recordLanguageProperty;
    }

    private Label buildConfidentialityLabel() {
        final Label confidentialityLabel = new Label();
        confidentialityLabel.setTooltip(new Tooltip());
        return confidentialityLabel;
    }

    private ScrollPane buildCenterPane() {
        final ScrollPane body = buildNonBlurryScrollPane();
        body.getStyleClass().addAll("scroll-pane-transparentbg", "padding-top-3");
        body.setFitToWidth(true);
        body.setHbarPolicy(ScrollPane.ScrollBarPolicy.AS_NEEDED);
        return body;
    }

    private StackPane buildDetailsTopPaneContainer() {
        final StackPane topContainer = new StackPane();
        topContainer.setAlignment(Pos.TOP_LEFT);
        return topContainer;
    }

    /**
     * Builds a new header grid each time setModel runs, with a 40% column for institution details
     * and a 60% column for the rest. Rows 0 to 4: the first institution line sits in row 0 of the
     * left column and the remaining institution text spans rows 1 to 4 below it, while the right
     * column holds patient, request date, review state, requestor and helena publish date. Rows 5
     * to 8 are caption and value pairs for author, owner, status and links. The shared top labels
     * are rebound here and unbound in cleanUpOldModel.
     */
    private GridPane buildDetailsTopPane(final FXLabResult labResult) {
        final GridPane topPane = new GridPane();
        topPane.setMinWidth(FXTools.scaleEmsToScreen(33.333));
        topPane.setPrefWidth(FXTools.scaleEmsToScreen(50.0));
        topPane.getStyleClass().addAll("labresultentry-table", "gridBorder");
        topPane.setPadding(new Insets(0, 0, FXTools.scaleEmsToScreen(0.417), 0));
        topPane.getColumnConstraints().addAll(buildColumnConstraints(40), buildColumnConstraints(60));
        institutionFirstLine.textProperty().bind(sync(labResult.institutionFirstLineProperty()));
        topPane.add(institutionFirstLine, 0, 0);
        institutionOther.setMinHeight(FXConstants.PIXELS_50);
        institutionOther.textProperty().bind(sync(labResult.institutionOtherProperty()));
        topPane.add(institutionOther, 0, 1, 1, 4);
        // Shows "first last (inss)" and follows the three patient properties listed.
        patientInformation.textProperty().bind(new MultiStringBinding(() -> computePatientInformation(labResult),
                sync(labResult.patientFirstNameProperty()),
                sync(labResult.patientLastNameProperty()),
                sync(labResult.patientInssProperty())));
        topPane.add(patientInformation, 1, 0);
        dateInformation.textProperty().bind(new MultiLingualStringBinding(recordLanguageProperty, () -> computeDateInformation(labResult),
                sync(labResult.requestDateProperty())));
        topPane.add(dateInformation, 1, 1);
        reviewState.textProperty().bind(new MultiLingualStringBinding(recordLanguageProperty, () -> computeReviewState(labResult),
                sync(labResult.reviewStateProperty())));
        topPane.add(reviewState, 1, 2);
        requestor.textProperty().bind(new MultiLingualStringBinding(recordLanguageProperty, () -> computeRequestor(labResult),
                sync(labResult.requestorFirstNameProperty()),
                sync(labResult.requestorLastNameProperty())));
        topPane.add(requestor, 1, 3);
        topPane.add(getHelenaPublishDateLabel(), 1, 4);
        topPane.add(getAuthorLabel(), 0, 5);
        topPane.add(authorValueLabel, 1, 5);
        topPane.add(getOwnerLabel(), 0, 6);
        topPane.add(ownerValueLabel, 1, 6);
        topPane.addRow(7, getStatusLabel(), getStatusBox());
        topPane.addRow(8, getLinkLabel(), getLinkBox());
        return topPane;
    }

    /**
     * Builds the table of analyses: a header row of translated captions, then rows for each entry
     * in sortOrder. Column 1 never receives content and only gives a 5% gap between the analysis
     * name and the aberrant marker. Every row index used gets one top-aligned RowConstraints
     * through incrementGridRow, which also moves vPos on. A value entry takes a value row, an
     * optional note row and a spacer row; a title entry takes a title row, an optional comment row
     * and a spacer row.
     */
    private GridPane buildDetailsCenterPaneContent(final Collection<FXLabResultEntry> entriesUnsorted) {
        final GridPane gridPane = new GridPane();
        gridPane.setAlignment(Pos.TOP_LEFT);
        final int ANALYSIS_COLUMN = 0;
        final int ABERRANT_COLUMN = 2;
        final int RESULT_COLUMN = 3;
        final int UNIT_COLUMN = 4;
        final int REFERENCEVALUES_COLUMN = 5;
        final int TIMING_COLUMN = 6;
        gridPane.getColumnConstraints().addAll(
                buildColumnConstraints(30), buildColumnConstraints(5), buildColumnConstraints(5),
                buildColumnConstraints(25), buildColumnConstraints(10), buildColumnConstraints(20),
                buildColumnConstraints(10));
        gridPane.add(buildOverviewPaneLabel(LAB_OVERVIEW + "detail.analysis"), ANALYSIS_COLUMN, 0);
        gridPane.add(buildOverviewPaneLabel(LAB_OVERVIEW + "detail.result"), RESULT_COLUMN, 0);
        gridPane.add(buildOverviewPaneLabel(LAB_OVERVIEW + "detail.unit"), UNIT_COLUMN, 0);
        gridPane.add(buildOverviewPaneLabel(LAB_OVERVIEW + "detail.referencevalues"), REFERENCEVALUES_COLUMN, 0);
        gridPane.add(buildOverviewPaneLabel(LAB_OVERVIEW + "detail.timing"), TIMING_COLUMN, 0);
        if (entriesUnsorted != null) {
            // The caller's collection is copied before sorting, so its order is left as it was.
            final List<FXLabResultEntry> entries = new ArrayList<>(entriesUnsorted);
            entries.sort(LAB_RESULT_ENTRY_COMPARATOR);
            // Adds the constraint for header row 0 and returns 1, the first entry row.
            int vPos = incrementGridRow(0, gridPane);
            for (final FXLabResultEntry entry : entries) {
                final FXResultEntry resultEntry = entry.getResultEntry();
                if (resultEntry != null) {
                    // Exact class match is used, so a subclass of FXResultValue or FXResultTitle
                    // falls into the final else branch and adds no row.
                    if (resultEntry.getClass().equals(FXResultValue.class)) {
                        final FXResultValue resultValue = (FXResultValue) resultEntry;
                        final Labeled code;
                        // The analysis name becomes a hyperlink only when the pane shows the
                        // overview and the value has a code or a custom code; otherwise it is a
                        // plain label with a tooltip mirroring its text.
                        if (fromOverview && (resultValue.getCode() != null || resultValue.getCustomCode() != null)) {
                            code = createHyperlink(resultValue);
                        } else {
                            code = createEntryLabel();
                        }
                        // The code description is preferred; when it is blank at build time the
                        // external code is shown instead, and the choice is not revisited if the
                        // description later changes.
                        if (StringUtils.isNotBlank(resultValue.getCodeDescription())) {
                            code.textProperty().bind(sync(resultValue.codeDescriptionProperty()));
                        } else {
                            code.textProperty().bind(sync(resultValue.codeExternalCodeProperty()));
                        }
                        propertiesToUnbind.add(code.textProperty());

                        final Label aberrant = createEntryLabel();
                        aberrant.textProperty().bind(sync(resultValue.formattedAberrantProperty()));
                        propertiesToUnbind.add(aberrant.textProperty());
                        // Values that LabResultUtils reports as not normal are drawn with the red
                        // label style; both kinds use the courier font. Both overloads used here
                        // take the varargs path, so neither gets a tooltip.
                        final Label value = LabResultUtils.isNormalResultValue(resultValue) ?
                                createEntryLabel("font-courier") : createEntryLabel(LABEL, "red-label", "font-courier");
                        value.textProperty().bind(sync(resultValue.formattedValueProperty()));
                        propertiesToUnbind.add(value.textProperty());
                        // Unit, reference values and timing are copied once as plain text rather
                        // than bound, so they do not follow later changes to the value and need no
                        // unbinding.
                        final String unitText = resultValue.getUnitDescription();
                        final Label unit = createEntryLabel();
                        unit.setText(unitText);
                        final String referenceValuesText = resultValue.getFormattedReferenceValues();
                        final Label referenceValues = createEntryLabel();
                        referenceValues.setText(referenceValuesText);
                        final String timeIndicationText = resultValue.getFormattedTimeIndication();
                        final Label timeIndication = createEntryLabel();
                        timeIndication.setText(timeIndicationText);
                        gridPane.add(code, ANALYSIS_COLUMN, vPos);
                        gridPane.add(aberrant, ABERRANT_COLUMN, vPos);
                        // When unit, reference values and timing are all empty, the value spans
                        // the four columns from the result column to the timing column, giving
                        // long results the full right side of the row.
                        if (StringUtils.isEmpty(unitText)
                                && StringUtils.isEmpty(referenceValuesText)
                                && StringUtils.isEmpty(timeIndicationText)) {
                            gridPane.add(new TextFlow(value), RESULT_COLUMN, vPos, 4, 1);
                        } else {
                            gridPane.add(new TextFlow(value), RESULT_COLUMN, vPos);
                            gridPane.add(unit, UNIT_COLUMN, vPos);
                            gridPane.add(referenceValues, REFERENCEVALUES_COLUMN, vPos);
                            gridPane.add(timeIndication, TIMING_COLUMN, vPos);
                        }
                        // The note gets its own row, spanning the same four columns in italics,
                        // only when a formatted note exists at build time.
                        if (StringUtils.isNotEmpty(resultValue.getFormattedNote())) {
                            vPos = incrementGridRow(vPos, gridPane);
                            final Label noteLabel = createEntryLabel(LABEL, "italic-text");
                            noteLabel.textProperty().bind(sync(resultValue.formattedNoteProperty()));
                            gridPane.add(new TextFlow(noteLabel), RESULT_COLUMN, vPos, 4, 1);
                            propertiesToUnbind.add(noteLabel.textProperty());
                        }
                        // A fixed 12 pixel pane spanning all seven columns separates this value
                        // from the next entry; for a value with a note at row 4 the note is row 5,
                        // the spacer row 6 and the next entry starts at row 7.
                        vPos = incrementGridRow(vPos, gridPane);
                        final Pane pane = new Pane();
                        pane.setPrefHeight(FXConstants.PIXELS_12);
                        pane.setMinHeight(FXConstants.PIXELS_12);
                        pane.setPrefWidth(FXConstants.PIXELS_10);
                        gridPane.add(pane, ANALYSIS_COLUMN, vPos, 7, 1);
                        vPos = incrementGridRow(vPos, gridPane);
                    } else if (resultEntry.getClass().equals(FXResultTitle.class)) {
                        final FXResultTitle resultTitle = (FXResultTitle) resultEntry;
                        final Label titleLabel = createEntryTitleLabel();
                        titleLabel.textProperty().bind(sync(resultTitle.codeDescriptionProperty()));
                        gridPane.add(titleLabel, ANALYSIS_COLUMN, vPos, 7, 1);
                        propertiesToUnbind.add(titleLabel.textProperty());
                        final Label titleComment = createEntryLabel(LABEL, "italic-text");
                        titleComment.textProperty().bind(sync(resultTitle.formattedCommentProperty()));
                        vPos = incrementGridRow(vPos, gridPane);
                        // The comment row is only added if the comment text is non-empty right
                        // after binding; a comment filled in later gets no row of its own. The
                        // comment property is still recorded for unbinding either way.
                        if (!titleComment.getText().isEmpty()) {
                            gridPane.add(new TextFlow(titleComment), ANALYSIS_COLUMN, vPos, 6, 1);
                            vPos = incrementGridRow(vPos, gridPane);
                        }
                        propertiesToUnbind.add(titleComment.textProperty());
                        final Label spacer = new Label();
                        // Spacer of 2.083 em below a title, spanning six columns, before the next
                        // entry.
                        spacer.setMinHeight(FXTools.scaleEmsToScreen(2.083));
                        gridPane.add(spacer, ANALYSIS_COLUMN, vPos, 6, 1);
                        vPos = incrementGridRow(vPos, gridPane);
                    } else {
                        // An entry of any other type, and below one without a result entry, adds
                        // nothing to the grid; with assertions enabled it raises an AssertionError
                        // instead.
                        assert (false);
                    }
                } else {
                    assert (false);
                }
            }
        }
        return gridPane;
    }

    /**
     * Left group holds the details button, wrapped in a ClipContainer, and the print control and
     * grows to fill the width; the right group holds edit and delete, which therefore stay at the
     * right edge.
     */
    private HBox getButtonBox() {
        if (buttonBox == null) {
            final HBox containerHolder = new HBox(FXConstants.PIXELS_10, new ClipContainer(getDetailsButton()), getPrintControl());
            containerHolder.setAlignment(Pos.CENTER_LEFT);
            HBox.setHgrow(containerHolder, Priority.ALWAYS);
            final HBox hBox2 = new HBox(FXConstants.PIXELS_10, getEditButton(), getDeleteButton());
            hBox2.setAlignment(Pos.CENTER_RIGHT);
            buttonBox = new HBox(FXConstants.PIXELS_10, containerHolder, hBox2);
            buttonBox.setPadding(new Insets(FXConstants.PIXELS_10, 0, 0, 0));
        }
        return buttonBox;
    }

    private ColumnConstraints buildColumnConstraints(final double percentWidth) {
        final ColumnConstraints columnConstraints = new ColumnConstraints();
        columnConstraints.setPercentWidth(percentWidth);
        columnConstraints.setHalignment(HPos.LEFT);
        return columnConstraints;
    }

    /**
     * Adds one top-aligned row constraint for the row being left and returns the next row index;
     * the grid keeps one constraint per row used this way.
     */
    private int incrementGridRow(final int row, final GridPane gridPane) {
        final RowConstraints rowConstraints = new RowConstraints();
        rowConstraints.setValignment(VPos.TOP);
        gridPane.getRowConstraints().add(rowConstraints);
        return row + 1;
    }

    private Label createTopLabel() {
        return new Label();
    }

    /**
     * The no-argument form is the only one that shows a tooltip; it uses the plain "label" style
     * and the tooltip always mirrors the label's current text.
     */
    private Label createEntryLabel() {
        return createEntryLabel(true, LABEL);
    }

    /**
     * Calls with style class strings land here, without a tooltip; a single string argument still
     * resolves to this overload rather than the boolean one.
     */
    private Label createEntryLabel(final String... styleClass) {
        return createEntryLabel(false, styleClass);
    }

    private Label createEntryLabel(final boolean showTooltip, final String... styleClass) {
        final PermanentTooltipLabel label = new PermanentTooltipLabel();
        label.getStyleClass().addAll(styleClass);
        if (showTooltip) {
            final Tooltip tooltip = new Tooltip();
            label.setPermanentTooltip(tooltip);
            tooltip.textProperty().bind(label.textProperty());
        }
        label.setWrapText(true);
        return label;
    }

    /**
     * The tooltip shows the code description, or the external code when the description is blank,
     * plus a history hint on a second line, and is recorded for unbinding. Clicking sends the
     * value to every listener's onHyperlinkPressed.
     */
    private Hyperlink createHyperlink(final FXResultValue resultValue) {
        final Hyperlink hyperlink = new Hyperlink();
        final Tooltip tooltip = new Tooltip();
        tooltip.textProperty().bind(new MultiLingualStringBinding(recordLanguageProperty, () -> computeHyperlinkTooltip(resultValue),
                sync(resultValue.codeDescriptionProperty()),
                sync(resultValue.codeExternalCodeProperty())));
        propertiesToUnbind.add(tooltip.textProperty());
        hyperlink.setTooltip(tooltip);
        hyperlink.getStyleClass().add("label-hyperlink");
        hyperlink.setOnAction(event -> listeners.forEach(l -> l.onHyperlinkPressed(resultValue)));
        return hyperlink;
    }

    private Label createEntryTitleLabel() {
        final Label label = new Label();
        label.getStyleClass().add("labresultentry-title");
        return label;
    }

    private Label buildOverviewPaneLabel(final String labelText) {
        final Label label = I18N(new Label(), labelText, recordLanguageProperty());
        label.getStyleClass().add(OVERVIEW_DETAILS_LABEL);
        label.setMinHeight(FXConstants.PIXELS_50);
        return label;
    }

    /**
     * Chooses the body for the result. A letter marked as lab goes to the lab-letter pane,
     * receiving the additional information unless it reports empty. Otherwise the lab details pane
     * is shown with its scroll position reset to the top left, and its centre shows, in order of
     * preference, the entry grid, then a plain letter with its conclusion field hidden, and else
     * nothing, in which case both content panes are reset and the lab details pane is hidden
     * again. The details button is shown only for the entry grid and the lab letter.
     */
    private void buildDetailsPane(final FXLabResult labResult, final Collection<FXLabResultEntry> entriesUnsorted,
                                  final FXLetterContent letterContent, final AdditionalInformation additionalInformation) {
        detailsTopPaneContainer.getChildren().clear();
        // The header and conclusion box are rebuilt for a non-null result; with a null result the
        // top of the lab details pane is cleared.
        if (labResult != null) {
            detailsTopPaneContainer.getChildren().add(buildDetailsTopPane(labResult));
            final VBox vbox = new VBox(FXConstants.PIXELS_10, detailsTopPaneContainer, buildConclusionBox());
            labDetailsPane.setTop(vbox);
        } else {
            labDetailsPane.setTop(null);
        }
        if (letterContent != null && letterContent.isLab()) {
            fhirLabContentDetailsPane.setVisible(true);
            detailsButton.setVisible(true);
            if (additionalInformation.isEmpty()) {
                fhirLabContentDetailsPane.setModel(letterContent, labResult, this::onFhirConclusionChanged, this::onHyperlinkPressed);
            } else {
                fhirLabContentDetailsPane.setModel(letterContent, labResult, this::onFhirConclusionChanged, this::onHyperlinkPressed, additionalInformation);
            }
        } else {
            labDetailsPane.setVisible(true);
            detailsCenterPane.setVvalue(0.0);
            detailsCenterPane.setHvalue(0.0);
            if (CollectionUtils.isNotEmpty(entriesUnsorted)) {
                fillDetailsCenterPane(entriesUnsorted);
                detailsCenterPane.setVisible(true);
                detailsButton.setVisible(true);
            } else if (letterContent != null) {
                letterContentDetailsPane.setModel(letterContent);
                letterContentDetailsPane.hideConclusionField();
                detailsCenterPane.setContent(letterContentDetailsPane);
                letterContentDetailsPane.setVisible(true);
                FXApplicationUtility.bindSize(letterContentDetailsPane, detailsCenterPane);
                detailsCenterPane.setVisible(true);
                detailsButton.setVisible(false);
            } else {
                fhirLabContentDetailsPane.setModel(null);
                letterContentDetailsPane.setModel(null);
                detailsCenterPane.setContent(null);
                labDetailsPane.setVisible(false);
                detailsButton.setVisible(false);
            }
        }
    }

    /**
     * Forwarded from the lab-letter pane; a null conclusion or a pane with no model is dropped
     * without telling listeners.
     */
    private void onFhirConclusionChanged(final String conclusion) {
        if (conclusion != null && getModel() != null) {
            listeners.forEach(l -> l.onConclusionChanged(getModel(), conclusion));
        }
    }

    /**
     * Forwarded from the lab-letter pane; blank observations are dropped.
     */
    private void onHyperlinkPressed(final String observation) {
        if (isNotBlank(observation)) {
            listeners.forEach(l -> l.onHyperlinkPressed(observation));
        }
    }

    /**
     * Stacks the entry grid above the read-only comments field inside one box that becomes the
     * scroll pane content. The box's preferred height is the scroll pane's height minus the
     * comments field's height, and both values are followed as they change.
     */
    private void fillDetailsCenterPane(final Collection<FXLabResultEntry> entriesUnsorted) {
        detailsCenterPane.setContent(null);
        final DynamicTextArea comments = getCommentsField();
        final VBox box = new VBox();
        FXApplicationUtility.bindSize(box, detailsCenterPane);
        box.prefHeightProperty().bind(detailsCenterPane.heightProperty().subtract(comments.heightProperty()));
        final GridPane centerPane = buildDetailsCenterPaneContent(entriesUnsorted);
        FXApplicationUtility.bindSize(centerPane, box);
        box.getChildren().addAll(centerPane, comments);
        detailsCenterPane.setContent(box);
    }

    private VBox getLinkBox() {
        if (linkBox == null) {
            final VBox box = new VBox();
            box.setAlignment(Pos.TOP_LEFT);
            box.setSpacing(FXTools.scaleEmsToScreen(0.417));
            linkBox = box;
        }
        return linkBox;
    }

    /**
     * Caption, editable conclusion field, helena caption and helena conclusion text, stacked with
     * 1.5 em of right padding; the helena parts collapse when showHelenaFields is false.
     */
    private VBox buildConclusionBox() {
        final Label label = I18N(new Label(), "letters.details.conclusion", recordLanguageProperty());
        label.getStyleClass().addAll(OVERVIEW_DETAILS_LABEL, "underline-label");
        final VBox conclusionBox = new VBox(label,
                getConclusionField(), getHelenaConclusionLabel(), getHelenaConclusionText());
        conclusionBox.setPadding(new Insets(0, FXTools.scaleEmsToScreen(1.5), 0, 0));
        return conclusionBox;
    }

    /**
     * The managed binding goes before the visibility binding so that hiding the label also removes
     * its row height from the header grid.
     */
    private Label getHelenaPublishDateLabel() {
        if (helenaPublishDateLabel == null) {
            final Label label = createTopLabel();
            label.managedProperty().bind(label.visibleProperty());
            label.visibleProperty().bind(showHelenaFieldsProperty());
            helenaPublishDateLabel = label;
        }
        return helenaPublishDateLabel;
    }

    private Label getHelenaConclusionLabel() {
        if (helenaConclusionLabel == null) {
            final Label label = I18N(new Label(), "labresults.new.conclusion.helena", recordLanguageProperty());
            label.getStyleClass().addAll(OVERVIEW_DETAILS_LABEL, "underline-label");
            label.managedProperty().bind(label.visibleProperty());
            label.visibleProperty().bind(showHelenaFieldsProperty());
            helenaConclusionLabel = label;
        }
        return helenaConclusionLabel;
    }

    private Label getHelenaConclusionText() {
        if (helenaConclusionText == null) {
            final Label label = new Label();
            label.setPadding(new Insets(FXConstants.PIXELS_10, 0d, FXConstants.PIXELS_10, FXConstants.PIXELS_10));
            label.setWrapText(true);
            label.managedProperty().bind(label.visibleProperty());
            label.visibleProperty().bind(showHelenaFieldsProperty());
            helenaConclusionText = label;
        }
        return helenaConclusionText;
    }

    private Label getStatusLabel() {
        if (statusLabel == null) {
            statusLabel = buildLabel("treatments.overview.status", OVERVIEW_DETAILS_LABEL);
        }
        return statusLabel;
    }

    private Label buildLabel(final String labelText, final String... styleClass) {
        final Label label = I18N(new Label(), labelText, recordLanguageProperty());
        if (styleClass.length > 0) {
            label.getStyleClass().addAll(styleClass);
        }
        return label;
    }

    /**
     * Lazily built editable conclusion with a translated prompt shown when empty. resetDirty is
     * called on the new field before any text arrives. When an edit finishes, each listener
     * receives the current model and the text with surrounding whitespace stripped, so listeners
     * get the text after the bidirectional binding has written it to the model.
     */
    private EditableDynamicTextArea getConclusionField() {
        if (conclusionField == null) {
            final EditableDynamicTextArea textArea = new EditableDynamicTextArea();
            textArea.promptTextProperty().bind(createStringBinding("dashboard.last.letter.noconclusion", recordLanguageProperty()));
            textArea.getStyleClass().add("bold-text");
            textArea.setFocusTraversable(false);
            textArea.resetDirty();
            textArea.setOnEditFinished(event ->
                    listeners.forEach(l -> l.onConclusionChanged(getModel(), strip(textArea.getText())))
            );
            conclusionField = textArea;
        }
        return conclusionField;
    }

    /**
     * Read-only, non-focusable and mouse-transparent, so it only displays the result's comments
     * bound in setModel and never takes clicks or keyboard focus.
     */
    private DynamicTextArea getCommentsField() {
        if (commentsField == null) {
            final DynamicTextArea textArea = new DynamicTextArea();
            textArea.setFocusTraversable(false);
            textArea.setEditable(false);
            textArea.getStyleClass().add("labresult-comments-field");
            textArea.setMouseTransparent(true);
            commentsField = textArea;
        }
        return commentsField;
    }

    /**
     * Falls back in order: author person's "first last", then the author institution name, then
     * the author username. The start value is a single space, which counts as blank, so an author
     * without a person goes straight to the institution check. With no author at all the result is
     * that single space.
     */
    private String computeAuthor(final FXLabResult labResult) {
        String authorInfo = " ";
        if (labResult.getAuthor() != null) {
            if (labResult.getAuthor().getPerson() != null) {
                final FXPerson person = labResult.getAuthor().getPerson();
                authorInfo = person.getFirstName() + " " + person.getLastName();
            }
            if (isBlank(authorInfo) && labResult.getAuthor().getInstitution() != null) {
                authorInfo = labResult.getAuthor().getInstitution().getName();
            }
            if (isBlank(authorInfo)) {
                authorInfo = labResult.getAuthor().getUsername();
            }
        }
        return authorInfo;
    }

    /**
     * Gives "first last" of the owner person, or a single space when owner or person is missing.
     */
    private String computeOwner(final FXLabResult labResult) {
        if (labResult.getOwner() != null && labResult.getOwner().getPerson() != null) {
            return labResult.getOwner().getPerson().getFirstName() + " " + labResult.getOwner().getPerson().getLastName();
        }
        return " ";
    }

    /**
     * Always returns "caption : value", where the value is the helena date in European format or,
     * when there is no date, a translated no-date message.
     */
    private String computeHelenaPublishDate(final FXLabResult labResult) {
        final Date helenaDate = labResult.getHelenaDate();
        if (helenaDate != null) {
            return "%s : %s".formatted(getMessageForLanguage("letters.details.helenadate", getRecordLanguage()), DateTimeUtils.toEuropeanDate(helenaDate, null));
        }
        return "%s : %s".formatted(getMessageForLanguage("letters.details.helenadate", getRecordLanguage()),
                getMessageForLanguage("Medical.privacyMgt.helena.prescription.noDate", getRecordLanguage()));
    }

    /**
     * Besides returning the translated status, this sets the status icon's style class and shows
     * the icon beside the status text; a null status returns an empty string and removes the icon.
     * The label graphic therefore changes whenever the status binding recomputes.
     */
    private String computeStatus(final FXLabResult labResult) {
        String status = "";
        Node icon = null;
        if (labResult.getStatus() != null) {
            status = I18NUtility.getMessageForLanguage(labResult.getStatus(), getRecordLanguage());
            FXApplicationUtility.updateStatusStyleClass(statusIcon, labResult.getStatus());
            icon = statusIcon;
        }
        statusIconlabel.setGraphic(icon);
        return status;
    }

    /**
     * Returns the result's helena conclusion, or a translated no-conclusion text when that is
     * blank.
     */
    private String computeHelenaConclusion(final FXLabResult labResult) {
        return defaultIfBlank(labResult.getHelenaConclusion(), getMessageForLanguage("dashboard.last.letter.helena.noconclusion", getRecordLanguage()));
    }

    private String computePatientInformation(final FXLabResult labResult) {
        return labResult.getPatientFirstName() + " " + labResult.getPatientLastName() + " (" + labResult.getPatientInss() + ")";
    }

    /**
     * The request date is formatted with the result's action date mask after a translated "request
     * date" caption.
     */
    private String computeDateInformation(final FXLabResult labResult) {
        return getMessageForLanguage(LAB_OVERVIEW + DETAIL + "requestdate", getRecordLanguage()) + ": " + DateTimeUtils.toEuropeanDate(labResult.getRequestDate(), labResult.getActionDateMask());
    }

    /**
     * Empty unless a requestor last name exists; the name then follows a translated caption with
     * the last name before the first name.
     */
    private String computeRequestor(final FXLabResult labResult) {
        String value = "";
        if (isNotEmpty(labResult.getRequestorLastName())) {
            value = getMessageForLanguage("labs.header.requestor", getRecordLanguage()) + " " + labResult.getRequestorLastName()
                    + " " + labResult.getRequestorFirstName();
        }
        return value;
    }

    /**
     * Only FINAL and INTERMEDIATE give text, as "result: complete" or "result: incomplete" in the
     * record language; any other state or a null state gives an empty string.
     */
    private String computeReviewState(final FXLabResult labResult) {
        final LabResultStatusType state = labResult.getReviewState();
        final Language language = getRecordLanguage();
        if (state != null) {
            String s;
            switch (state) {
                case FINAL:
                    s = getMessageForLanguage(DETAIL_RESULT, language) + ": " + getMessageForLanguage(LAB_OVERVIEW + "complete", language);
                    break;
                case INTERMEDIATE:
                    s = getMessageForLanguage(DETAIL_RESULT, language) + ": " + getMessageForLanguage(LAB_OVERVIEW + "incomplete", language);
                    break;
                default:
                    s = "";
                    break;
            }
            return s;
        }
        return "";
    }

    private String computeHyperlinkTooltip(final FXResultValue resultValue) {
        final StringBuilder sb = new StringBuilder();
        if (StringUtils.isNotBlank(resultValue.getCodeDescription())) {
            sb.append(resultValue.getCodeDescription());
        } else {
            sb.append(resultValue.getCodeExternalCode());
        }
        // The history hint is looked up with getMessage, without the record language used for the
        // rest of the pane.
        sb.append("\n").append(I18NUtility.getMessage(LAB_OVERVIEW + "mouseover.history"));
        return sb.toString();
    }

}
