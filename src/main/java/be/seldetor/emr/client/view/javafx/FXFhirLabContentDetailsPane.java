/*
 * Shows one FHIR lab result as three stacked parts: an editable conclusion card on top, an
 * embedded browser page in the centre that renders the lab JSON, and a collapsible details card at
 * the bottom. Each setModel call first runs clean, which closes the previous browser, hides both
 * cards and drops their bindings. It then binds the cards to the new result and loads the page.
 * The page receives a bridge object as window.java, and once the page calls ready() the JSON and
 * the user's language are pushed into it. Hiding the pane or closing it runs the same cleanup.
 */
package be.seldetor.emr.client.view.javafx;

import be.seldetor.emr.client.controls.I18NControlDecorator;
import be.seldetor.emr.client.di.Context;
import be.seldetor.emr.client.jxbrowser.pools.PreviewBrowserEngine;
import be.seldetor.emr.client.jxbrowser.preview.PreviewBrowserListener;
import be.seldetor.emr.common.enums.Language;
import be.seldetor.emr.common.enums.medical.StatusType;
import be.seldetor.emr.common.utils.Configuration;
import be.seldetor.emr.common.utils.I18NUtility;
import be.seldetor.emr.dto.javafx.FXLabResult;
import be.seldetor.emr.dto.javafx.FXLetterContent;
import be.seldetor.javafx.controls.EditableDynamicTextArea;
import be.seldetor.javafx.util.FXConstants;

import com.teamdev.jxbrowser.browser.callback.InjectJsCallback;
import com.teamdev.jxbrowser.js.JsAccessible;
import com.teamdev.jxbrowser.js.JsObject;
import com.teamdev.jxbrowser.navigation.event.FrameLoadFinished;
import com.teamdev.jxbrowser.view.javafx.BrowserView;

import jakarta.annotation.Nullable;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;
import java.util.function.Consumer;

import javafx.animation.PauseTransition;
import javafx.application.Platform;
import javafx.beans.property.BooleanProperty;
import javafx.beans.property.ObjectProperty;
import javafx.beans.property.SimpleBooleanProperty;
import javafx.beans.property.SimpleObjectProperty;
import javafx.collections.FXCollections;
import javafx.collections.ObservableList;
import javafx.geometry.Insets;
import javafx.geometry.Pos;
import javafx.scene.control.Label;
import javafx.scene.layout.BorderPane;
import javafx.scene.layout.HBox;
import javafx.scene.layout.Region;
import javafx.scene.layout.VBox;
import javafx.scene.shape.Circle;
import javafx.util.Duration;

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.text.StringEscapeUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.immutables.value.Value;

/**
 * AutoCloseable so an owner can release the embedded browser explicitly; close and the visibility
 * listener both lead to clean.
 */
public class FXFhirLabContentDetailsPane extends BorderPane implements AutoCloseable {

    private static final Logger LOG = LogManager.getLogger(FXFhirLabContentDetailsPane.class);

    private final PreviewBrowserEngine browserEngine;

    /**
     * Both values are read once per instance; loadUrl joins them by plain concatenation, so any
     * separator must already be part of one of them.
     */
    private final String baseUrl = Configuration.getProperty("browser.careprovider.base.url");
    private final String labsUrl = Configuration.getProperty("browser.careprovider.labs.url");

    /**
     * Starts false and is bound per patient through the context; it drives the visibility of the
     * two Helena rows in both cards.
     */
    private final BooleanProperty showHelenaFields = new SimpleBooleanProperty(false);

    /**
     * Language for label lookups, the conclusion placeholder and card building; the cards take its
     * value once, when they are first built.
     */
    private final ObjectProperty<Language> recordLanguageProperty = new SimpleObjectProperty<>();

    private final Context context;
    /**
     * Backs the links row of the details card; setModel appends to it and
     * hideAdditionalInformationCard empties it.
     */
    private final ObservableList<LinkInfo> linkInfoList = FXCollections.observableList(new ArrayList<>());
    private EditableDynamicTextArea conclusionTextArea;
    private Label helenaConclusionText;
    private Label authorLabel;
    private Label ownerLabel;
    private Label statusLabel;
    private Label helenaPublishDateLabel;
    private Region conclusionContainer;
    private VBox additionalInfoContainer;

    private FXLetterContent model;

    private BrowserView browserView;
    /**
     * Read when an edit finishes rather than captured, so edits always go to the callback of the
     * current model; clean sets it to null, which stops further pushes.
     */
    private Consumer<String> onConclusionChangedConsumer;
    /**
     * Holds a wrapper built in setModel, never the caller's consumer itself; clean leaves it in
     * place.
     */
    private Consumer<String> onHyperlinkPressed;
    private FXLabResult labResult;


    public FXFhirLabContentDetailsPane(final PreviewBrowserEngine browserEngine, final Context context) {
        this.browserEngine = browserEngine;
        this.context = context;

        // Both cards are built here, before clean can run, because the hide methods dereference
        // the labels these builders create.
        conclusionContainer = getConclusionContainer();
        additionalInfoContainer = getAdditionalInfoContainer();
        setTop(conclusionContainer);
        setMargin(conclusionContainer, new Insets(0, 0, 10, 0));
        // The centre stays empty until loadUrl places the browser view there.
        setCenter(null);
        setBottom(additionalInfoContainer);
        // Becoming invisible releases the browser and bindings; becoming visible again does not
        // reload, a new setModel call is needed.
        visibleProperty().addListener((observable, oldValue, newValue) -> {
            if (!newValue) {
                clean();
            }
        });
    }

    /**
     * The page must define setLanguage and setModelString; the language is the enum name
     * lower-cased, and escapeJson keeps quotes and backslashes in the JSON from ending the
     * JavaScript string literal. With no params or no frame nothing is sent.
     */
    private static void setJavascriptModel(final String jsonContent, final InjectJsCallback.Params params,
                                           final Language language) {
        if (params != null && params.frame() != null) {
            params.frame().executeJavaScript(
                    "setLanguage(\"%s\");setModelString(\"%s\");".formatted(language.name()
                            .toLowerCase(), StringEscapeUtils.escapeJson(jsonContent)), nothing -> {
                        LOG.debug("[Async executeJavascript completed] SetModel script completed for fhirlab");
                    });
        }
    }

    private String getLabelText(final String literalKey) {
        return I18NUtility.getMessageForLanguage(literalKey, getRecordLanguageProperty().getValue());
    }

    public FXLetterContent getModel() {
        return model;
    }

    /**
     * Without a lab result no conclusion is bound and no callbacks are set, yet a lab model still
     * loads the page.
     */
    public void setModel(final FXLetterContent letterContent) {
        setModel(letterContent, null, null, null);
    }

    public void setModel(final FXLetterContent letterContent, final FXLabResult labResult,
                         final Consumer<String> onConclusionChanged, final Consumer<String> onHyperlinkPressed) {
        setModel(letterContent, labResult, onConclusionChanged, onHyperlinkPressed, null);
    }

    public void setModel(final FXLetterContent letterContent, final FXLabResult labResult,
                         final Consumer<String> onConclusionChanged, final Consumer<String> onHyperlinkPressed,
                         final AdditionalInformation additionalInformation) {
        // Old bindings and the old browser are released before anything new is bound, so two
        // results never share the controls.
        clean();
        this.model = letterContent;
        this.labResult = labResult;
        this.onConclusionChangedConsumer = onConclusionChanged;
        // The wrapper tolerates a null consumer, so the bridge object can call it without
        // checking.
        this.onHyperlinkPressed = s -> invoke(s, onHyperlinkPressed);
        // For a null or non-lab model the pane stays empty after clean.
        if (model != null && model.isLab()) {
            if (labResult != null) {
                // Two-way binding: edits in the text area write straight into the lab result's
                // conclusion property.
                this.conclusionTextArea.textProperty().bindBidirectional(this.labResult.conclusionProperty());
                this.conclusionTextArea.resetDirty();
                // Helena data is bound only when the FHIR data carries a patient.
                if (letterContent.getFhirData().getPatient() != null) {
                    bindIfPresent(this.helenaConclusionText, new MultiLingualStringBinding(
                            getRecordLanguageProperty(), this::computeHelenaConclusion,
                            labResult.helenaConclusionProperty()));
                    // This binding may be made twice, here and again in the details branch below,
                    // when both apply.
                    this.context.bindHelenaPropertyFor(this.showHelenaFields, letterContent.getFhirData().getPatient());
                }
                // The conclusion card is shown only when a lab result was given.
                showConclusionField();
            }
            // ==== Additional information binding
            if (additionalInformation != null && !additionalInformation.isEmpty()) {
                bindIfPresent(this.authorLabel, additionalInformation.getAuthorBinding());
                bindIfPresent(this.ownerLabel, additionalInformation.getOwnerBinding());
                bindIfPresent(this.statusLabel, additionalInformation.getStatusBinding());
                // Appends to a list that clean has just emptied, so links never pile up across
                // models.
                additionalInformation.getLinks().ifPresent(this.linkInfoList::addAll);
                if (letterContent.getFhirData().getPatient() != null) {
                    bindIfPresent(this.helenaPublishDateLabel, additionalInformation.getHelenaPublishDateBinding());
                    this.context.bindHelenaPropertyFor(this.showHelenaFields, letterContent.getFhirData().getPatient());
                }
                showAdditionalInformationContainer();
            }
            // Runs for every lab model, with or without a lab result or details.
            loadUrl();
        }
    }

    private void clean() {
        LOG.info("Cleaning up FhirLabContentDetailsPane");
        // Only an open browser is closed; a missing or already closed one skips straight to hiding
        // the cards.
        if (browserView != null && browserView.getBrowser() != null && !browserView.getBrowser().isClosed()) {
            browserView.getBrowser().close();
            // Clearing the field makes getBrowserView request a fresh view on the next load.
            browserView = null;
            browserEngine.clearContent();
        }
        setCenter(null);
        // The cards are hidden before labResult is nulled, because hideConclusionCard needs
        // labResult to undo the two-way binding.
        hideConclusionCard();
        hideAdditionalInformationCard();
        this.model = null;
        this.labResult = null;
        this.onConclusionChangedConsumer = null;
    }

    @Override
    public synchronized void close() {
        clean();
    }

    private void loadUrl() {
        try {
            BrowserView view = getBrowserView();
            view.autosize();
            // The view starts fully transparent so the page is not seen while it is still loading;
            // the load listener below reveals it.
            view.setOpacity(0.0);
            setCenter(view);
            LOG.debug("Loading fhir labo url");
            // The JSON is captured into a local now, so the ready callback sends this model's data
            // even if the fields are later cleared.
            String fhirLabJson = this.model.getFhirData().getJsonContent();

            // Expose a bridge object to the page as window.java; the model is pushed once the page calls ready()
            view.getBrowser().set(InjectJsCallback.class, params -> {
                // Fetching window is asynchronous; the bridge is attached in its callback, before
                // the page's own scripts can look for window.java.
                params.frame().executeJavaScript("window", window -> {
                    JsObject windowObj = (JsObject) window;
                    BrowserObject browserObject = new BrowserObject(this.onHyperlinkPressed);
                    // The page language comes from the context's user language, not from
                    // recordLanguageProperty.
                    browserObject.setCallWhenReady(() -> setJavascriptModel(fhirLabJson, params, this.context.getUserLanguage()));
                    windowObj.putProperty("java", browserObject);
                    LOG.debug("[Async executeJavascript completed] Set call when ready");
                });
                // Lets the frame continue loading once the injection has been scheduled.
                return InjectJsCallback.Response.proceed();
            });

            // Keep the view transparent until shortly after the main frame has loaded
            view.getBrowser().navigation().on(FrameLoadFinished.class, event -> {
                // Sub-frame loads are ignored; only the main frame triggers the reveal, 300 ms
                // after it finishes.
                if (event.frame().isMain()) {
                    PauseTransition revealDelay = new PauseTransition(Duration.millis(300));
                    revealDelay.setOnFinished(e -> view.setOpacity(1.0));
                    // The transition is started on the JavaFX application thread.
                    Platform.runLater(revealDelay::play);
                }
            });

            view.getBrowser().navigation()
                    .loadUrl(baseUrl + labsUrl);
        } catch (Exception e) {
            // On failure the view stays in the centre but transparent, and the error is only
            // logged.
            LOG.error("Could not load website", e);
        }
    }

    private BrowserView getBrowserView() {
        // An open view is reused; a missing or closed one is replaced with a new view from the
        // engine.
        if (browserView == null || browserView.getBrowser() == null || browserView.getBrowser().isClosed()) {
            browserView = browserEngine.getBrowserView(new PreviewBrowserListener() {
            });
        }
        return browserView;
    }

    private void invoke(final String string, final Consumer<String> onActionConsumer) {
        if (onActionConsumer != null) {
            onActionConsumer.accept(string);
        }
    }

    /**
     * A null binding leaves the label unbound, so it keeps whatever text it already shows.
     */
    private void bindIfPresent(final Label label, final MultiStringBinding binding) {
        if (binding != null) {
            label.textProperty().bind(binding);
        }
    }

    private void showConclusionField() {
        Region container = getConclusionContainer();
        container.setVisible(true);
        setTop(container);
        // Showing re-attaches the container, since hiding removed it from the top slot.
        BorderPane.setMargin(container, new Insets(0, 0, 10, 0));
    }

    private void showAdditionalInformationContainer() {
        Region container = getAdditionalInfoContainer();
        container.setVisible(true);
        setBottom(container);
        BorderPane.setMargin(container, new Insets(10, 0, 0, 0));
    }

    /**
     * Built once and cached; later calls only rebind managed to visible, so a hidden card takes no
     * layout space.
     */
    private Region getConclusionContainer() {
        if (this.conclusionContainer == null) {
            this.conclusionTextArea = new EditableDynamicTextArea();
            // On edit finish the current text goes to the current model's callback, if there is
            // one.
            this.conclusionTextArea.setOnEditFinished(event -> {
                if (onConclusionChangedConsumer != null) {
                    onConclusionChangedConsumer.accept(this.conclusionTextArea.getText());
                }
            });
            this.conclusionTextArea.setFocusTraversable(false);
            I18NControlDecorator.I18N(this.conclusionTextArea, null,
                    "dashboard.last.letter.noconclusion", getRecordLanguageProperty());
            this.helenaConclusionText = new Label();
            this.helenaConclusionText.setWrapText(true);
            ImmutableFhirCard fhirConclusionCard = ImmutableFhirCard.builder()
                    .iconText(getLabelText("fhir.lab.conclusion"))
                    .addSections(ImmutableFhirCardSection
                            .builder().addRows(ImmutableFhirSectionRow
                                    .builder().label(getLabelText("fhir.lab.conclusion"))
                                    .component(this.conclusionTextArea).build(),
                                    ImmutableFhirSectionRow.builder().label(getLabelText("letters.new.conclusion.helena"))
                                            .component(this.helenaConclusionText).visibilityBinding(this.showHelenaFields).build())
                            .build())
                    .build();
            // Card titles use the language value at build time and do not follow later changes.
            this.conclusionContainer = FXFhirLabCard.buildFhirCard(fhirConclusionCard, this.getRecordLanguageProperty().get());
        }
        this.conclusionContainer.managedProperty().bind(this.conclusionContainer.visibleProperty());
        return this.conclusionContainer;
    }

    private VBox getAdditionalInfoContainer() {
        if (this.additionalInfoContainer == null) {
            this.authorLabel = new Label();
            this.ownerLabel = new Label();
            this.statusLabel = new Label();
            this.helenaPublishDateLabel = new Label();
            VBox container = new VBox();
            ImmutableFhirCard fhirAdditionalInfoCard = ImmutableFhirCard.builder()
                    .iconText(getLabelText("fhir.lab.details"))
                    .isCollapsible(true)
                    .addSections(ImmutableFhirCardSection
                            .builder().addRows(ImmutableFhirSectionRow
                                    .builder().label(getLabelText("Medical.author"))
                                    .component(this.authorLabel).build(),
                                    ImmutableFhirSectionRow.builder()
                                            .label(getLabelText("Medical.owner"))
                                            .component(this.ownerLabel).build(),
                                    ImmutableFhirSectionRow.builder()
                                            .label(getLabelText("treatments.overview.status"))
                                            .component(this.statusLabel).build(),
                                    ImmutableFhirSectionRow.builder()
                                            .label(getLabelText("risks.overview.link"))
                                            .componentFactory(object -> {
                                                // The factory is called for each entry of
                                                // linkInfoList; anything that is not a LinkInfo
                                                // yields an empty label.
                                                if (object instanceof LinkInfo info) {
                                                    Label label = new Label();
                                                    label.textProperty().bind(info.getTitle());
                                                    Circle circle = new Circle(FXConstants.PIXELS_6);
                                                    // The status enum name becomes part of a CSS class,
                                                    // so each status needs a matching status-circle-
                                                    // style.
                                                    circle.getStyleClass().add("status-circle-"
                                                            + info.getStatus().get().name());
                                                    HBox episodeItem = new HBox(4.0,
                                                            circle,
                                                            label);
                                                    episodeItem.setAlignment(Pos.CENTER_LEFT);
                                                    return episodeItem;
                                                }
                                                return new Label();
                                            })
                                            .tableValues(this.linkInfoList).build(),
                                    ImmutableFhirSectionRow.builder()
                                            .label(getLabelText("letters.details.helenadate"))
                                            .component(this.helenaPublishDateLabel)
                                            .visibilityBinding(this.showHelenaFields)
                                            .build())
                            .build())
                    .build();
            container.getChildren().add(FXFhirLabCard.buildFhirCard(fhirAdditionalInfoCard, this.getRecordLanguageProperty().get()));
            additionalInfoContainer = container;
            // The bottom slot is set during construction too, so the card exists in the layout
            // before any model is shown.
            setBottom(additionalInfoContainer);
            additionalInfoContainer.managedProperty().bind(additionalInfoContainer.visibleProperty());
        }
        return additionalInfoContainer;
    }

    private void hideConclusionCard() {
        setTop(null);
        // Going through the getter ensures the labels exist before they are unbound.
        getConclusionContainer().setVisible(false);
        this.helenaConclusionText.textProperty().unbind();
        this.helenaConclusionText.setText("");
        this.showHelenaFields.unbind();
        this.showHelenaFields.set(false);
        // The two-way binding is undone only while labResult is still set, which is why clean
        // calls this before clearing it.
        if (this.labResult != null && this.labResult.conclusionProperty() != null) {
            this.conclusionTextArea.textProperty().unbindBidirectional(this.labResult.conclusionProperty());
        }
    }

    private void hideAdditionalInformationCard() {
        setBottom(null);
        getAdditionalInfoContainer().setVisible(false);
        // Clearing the list also empties the links table shown in the card.
        this.linkInfoList.clear();
        this.authorLabel.textProperty().unbind();
        this.ownerLabel.textProperty().unbind();
        this.statusLabel.textProperty().unbind();
        this.helenaPublishDateLabel.textProperty().unbind();
    }

    private ObjectProperty<Language> getRecordLanguageProperty() {
        return recordLanguageProperty;
    }

    /**
     * Falls back to a localized message when the Helena conclusion is null, empty or whitespace,
     * for example "  ".
     */
    private String computeHelenaConclusion() {
        return StringUtils.defaultIfBlank(this.labResult
                .getHelenaConclusion(), I18NUtility.getMessageForLanguage("dashboard.last.letter.helena.noconclusion",
                this.getRecordLanguageProperty().get()));
    }

    /**
     * An instance is exposed to the page as window.java; only methods marked JsAccessible can be
     * called from the page's scripts.
     */
    public static class BrowserObject {
        private final Consumer<String> onHyperlinkPressed;
        private Runnable callWhenReady;

        public BrowserObject(final Consumer<String> onHyperlinkPressed) {
            this.onHyperlinkPressed = onHyperlinkPressed;
        }

        @JsAccessible
        public void ready() {
            if (callWhenReady != null) {
                Platform.runLater(() -> callWhenReady.run());
            }
        }

        @JsAccessible
        public String getModel() {
            return null;
        }

        @JsAccessible
        public void observationClicked(final String observation) {
            Platform.runLater(() -> {
                if (onHyperlinkPressed != null && StringUtils.isNotBlank(observation)) {
                    onHyperlinkPressed.accept(observation);
                }
            });
        }

        public void setCallWhenReady(final Runnable callWhenReady) {
            this.callWhenReady = callWhenReady;
        }
    }

    /**
     * Optional details for the bottom card; every binding may be null, and links default to empty.
     */
    @Value.Immutable
    public abstract static class AdditionalInformation {
        @Nullable
        public abstract MultiStringBinding getAuthorBinding();

        @Nullable
        public abstract MultiStringBinding getOwnerBinding();

        @Nullable
        public abstract MultiStringBinding getStatusBinding();

        @Nullable
        public abstract MultiStringBinding getHelenaPublishDateBinding();

        @Value.Default
        public Optional<List<LinkInfo>> getLinks() {
            return Optional.empty();
        }

        /**
         * True when all four bindings are null, whatever the links hold.
         */
        public boolean isEmpty() {
            return getAuthorBinding() == null
                    && getOwnerBinding() == null
                    && getStatusBinding() == null
                    && getHelenaPublishDateBinding() == null;
        }
    }

    /**
     * One entry of the links table: a title binding for the label and a status property that
     * chooses the circle's style.
     */
    @Value.Immutable
    public abstract static class LinkInfo {
        public abstract MultiStringBinding getTitle();

        public abstract SimpleObjectProperty<StatusType> getStatus();
    }


}
