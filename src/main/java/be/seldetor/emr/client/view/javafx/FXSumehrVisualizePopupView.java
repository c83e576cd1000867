/*
 * Shows, in a modal popup, either the raw text of an XML file or an HTML rendering with a link
 * back to its source XML file, for display to the user. visualize picks the mode from the document
 * type. It first clears the centre area and then fills it with a TextArea, a size-limit hyperlink
 * or a WebView. Hyperlinks, the cancel button and closing the dialog only notify listeners, which
 * decide what to open or when to close. A loading mask stacked over the contents, localised
 * through the record language property, blocks the dialog between disable/showLoadingMask and
 * done.
 */
package be.seldetor.emr.client.view.javafx;

import be.seldetor.emr.client.controls.I18NControlDecorator;
import be.seldetor.emr.client.utils.LoadingMask;
import be.seldetor.emr.client.view.Root;
import be.seldetor.emr.client.view.SumehrVisualizePopupView;
import be.seldetor.emr.client.view.SumehrVisualizePopupViewListener;
import be.seldetor.emr.client.view.ViewLocation;
import be.seldetor.emr.common.enums.DocumentType;
import be.seldetor.emr.common.enums.Language;
import be.seldetor.emr.common.utils.Configuration;
import be.seldetor.javafx.controls.LengthUnit;
import be.seldetor.javafx.controls.ModalDialog;
import be.seldetor.javafx.util.FXConstants;
import be.seldetor.javafx.util.FXTools;

import jakarta.inject.Inject;
import jakarta.inject.Singleton;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.Collection;
import java.util.LinkedHashSet;
import java.util.logging.Level;
import java.util.logging.Logger;

import javafx.beans.property.ObjectProperty;
import javafx.beans.property.SimpleObjectProperty;
import javafx.geometry.Insets;
import javafx.geometry.Pos;
import javafx.scene.Node;
import javafx.scene.control.Button;
import javafx.scene.control.Hyperlink;
import javafx.scene.control.TextArea;
import javafx.scene.layout.BorderPane;
import javafx.scene.layout.HBox;
import javafx.scene.layout.StackPane;
import javafx.scene.web.WebView;
import javafx.stage.Stage;

import org.apache.commons.io.FileUtils;

/**
 *
 * JFX Implementation of {@link SumehrVisualizePopupView}.
 *
 */
@Singleton
public class FXSumehrVisualizePopupView extends ModalDialog implements SumehrVisualizePopupView {

    private static final Logger LOG = Logger.getLogger(FXSumehrVisualizePopupView.class.getName());
    /**
     * Configured in megabytes and converted to bytes; with the default of 5 this is 5 * 1024 *
     * 1024 = 5,242,880 bytes.
     */
    private static final long DATA_SIZE_LIMIT = Configuration.getIntegerProperty("import.corilusxml.size.limit", 5) * 1024 * 1024;

    private final Collection<SumehrVisualizePopupViewListener> listeners = new LinkedHashSet<>();

    private final ObjectProperty<Language> recordLanguageProperty = new SimpleObjectProperty<>();
    /**
     * The mask shares the record language property so its text follows the same language as the
     * buttons.
     */
    private final LoadingMask loadingMask = new LoadingMask(recordLanguageProperty());

    /**
     * Single centre container; each output setter clears it before adding its own node, so only
     * one content node is shown at a time.
     */
    private final StackPane centerLayout = new StackPane();

    private Hyperlink xmlFileHyperlink;
    private Button cancelButton;
    private WebView htmlWebView;

    @Inject
    public FXSumehrVisualizePopupView(@Root final Stage root) {
        super(root);

        setBodyPrefHeight(FXConstants.PIXELS_290, LengthUnit.PX);
        setBodyPrefWidth(FXConstants.PIXELS_500, LengthUnit.PX);
        setTitleAlignment(Pos.CENTER_LEFT);
        setTitleVisible(true);
        setCloseVisible(true);
        // Closing the dialog by its close control raises the same onCancel as the cancel button,
        // so listeners handle both exits one way.
        setOnDialogClosed((event) -> listeners.forEach(SumehrVisualizePopupViewListener::onCancel));
    }

    @Override
    public void attachChild(final Object subView, final ViewLocation location) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void detachChild(final Object subView) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void attach() {
        init();

        // Overrides the smaller body size set in the constructor before the dialog opens.
        setBodyPrefWidth(FXConstants.PIXELS_700, LengthUnit.PX);
        setBodyPrefHeight(FXConstants.PIXELS_550, LengthUnit.PX);

        open();
        // Marks the button as the cancel button only while the dialog is open, so Escape triggers
        // it. detach clears the flag again before hiding.
        getCancelButton().setCancelButton(true);
    }

    @Override
    public void detach() {
        getCancelButton().setCancelButton(false);
        hide();

        // The view is a singleton and is reused, so the mask is hidden here to keep it from
        // showing when the dialog next opens.
        done();
    }

    @Override
    public void done() {
        loadingMask.hideMask();
    }

    @Override
    public void disable() {
        loadingMask.showMask();
    }

    @Override
    public void visualize(final DocumentType documentType, final File xmlFile, final String output) {
        // When all three arguments are null, the call returns early and the current content stays
        // on screen.
        if (documentType == null && xmlFile == null && output == null) {
            return;
        }

        clearContent();
        // A documentType of null with non-null output takes the else branch and is shown as HTML.
        if (DocumentType.CORILUS_XML == documentType) {
            setXmlOutput(xmlFile);
            // When an XML file is shown as text, the file link is hidden and its handler cleared.
            setXmlFileLink(null); //if no hyperlink is expected, pass null in
        } else {
            setHtmlOutput(output);
            setXmlFileLink(xmlFile);
        }
    }

    @Override
    public void setError(final String errorMessage) {
        clearContent();
        // A null message leaves the content empty after the clear; otherwise the message is
        // wrapped as the body of a minimal HTML page.
        if (errorMessage != null) {
            setHtmlOutput("<html><body>" + errorMessage + "</body></html>");
        }
    }

    @Override
    public void clearContent() {
        setHtmlOutput(null);
        setXmlFileLink(null);
        setXmlOutput(null);
    }

    @Override
    public void showLoadingMask() {
        loadingMask.showMask();
    }

    @Override
    public void addListener(final SumehrVisualizePopupViewListener listener) {
        listeners.add(listener);
    }

    @Override
    public void removeListener(final SumehrVisualizePopupViewListener listener) {
        listeners.remove(listener);
    }

    public Language getRecordLanguage() {
        return recordLanguageProperty.get();
    }

    @Override
    public void setRecordLanguage(final Language recordLanguage) {
        recordLanguageProperty.set(recordLanguage);
    }

    protected Button getCancelButton() {
        if (this.cancelButton == null) {
            final Button cancelButton = I18NControlDecorator.I18N(new Button(), "newDetails.Cancel", recordLanguageProperty());
            cancelButton.setPrefHeight(FXConstants.PIXELS_30);
            cancelButton.setMaxHeight(FXConstants.PIXELS_30);
            cancelButton.setOnAction(action -> listeners.forEach(SumehrVisualizePopupViewListener::onCancel));
            cancelButton.getStyleClass().addAll("emr-button");
            cancelButton.setGraphic(FXTools.buildCancelGraphic());
            cancelButton.setCancelButton(true);
            this.cancelButton = cancelButton;
        }

        return this.cancelButton;
    }

    protected Hyperlink getXmlFileHyperlink() {
        if (this.xmlFileHyperlink == null) {
            final Hyperlink xmlFileHyperlink = I18NControlDecorator.I18N(
                    new Hyperlink(), "importexport.file.hyperlink", recordLanguageProperty());
            xmlFileHyperlink.setVisible(false);
            this.xmlFileHyperlink = xmlFileHyperlink;
        }

        return this.xmlFileHyperlink;
    }

    protected WebView getHtmlWebView() {
        if (htmlWebView == null) {
            htmlWebView = new WebView();
        }
        return htmlWebView;
    }

    protected ObjectProperty<Language> recordLanguageProperty() {
        return recordLanguageProperty;
    }

    private void init() {
        if (getContents() == null) {
            setContents(buildContents());
        }
    }

    private void setHtmlOutput(final String htmlResult) {
        centerLayout.getChildren().clear();
        // The engine is blanked even when no new HTML follows, so a reused WebView never shows a
        // stale page when it is added back later.
        getHtmlWebView().getEngine().loadContent("");

        if (htmlResult != null) {
            centerLayout.getChildren().add(getHtmlWebView());
            getHtmlWebView().getEngine().loadContent(htmlResult);
        }
    }

    private void setXmlOutput(final File file) {
        centerLayout.getChildren().clear();

        if (file != null) {
            Node xmlContent = null;
            // Files above the limit are not read into memory. A link is shown instead that asks
            // listeners to open the file. Example: with the default limit, a 6 MB file gets the
            // link and a 2 MB file is read into the text area.
            if (file.length() > DATA_SIZE_LIMIT) {
                final Hyperlink hyperLink =
                        I18NControlDecorator.I18N(
                                new Hyperlink(),
                                "importdetails.patientfile.sizelimit.exceeded",
                                recordLanguageProperty()
                        );

                hyperLink.getStyleClass().add("letter-hyperlink");
                hyperLink.setOnAction(action -> listeners.forEach(l -> l.onShowDocument(file)));

                xmlContent = hyperLink;
            } else {
                String textContent = null;
                try {
                    // Reads the whole file into one string; on failure the warning is logged and a
                    // fixed placeholder is shown instead of an error dialog.
                    textContent = FileUtils.readFileToString(file, StandardCharsets.UTF_8);
                } catch (IOException ioe) {
                    LOG.log(Level.WARNING, "Exception during reading of file", ioe);
                    textContent = "error while showing file";
                }

                final TextArea textArea = new TextArea(textContent);
                textArea.setEditable(false);
                xmlContent = textArea;
            }

            centerLayout.getChildren().add(xmlContent);
        }
    }

    private Node buildContents() {
        // The cancel button sits right-aligned and the file link left-aligned in a single bottom
        // bar.
        final StackPane buttonBar = new StackPane(getCancelButton());
        buttonBar.setAlignment(Pos.CENTER_RIGHT);
        buttonBar.setPadding(new Insets(FXConstants.PIXELS_10, FXConstants.PIXELS_5, FXConstants.PIXELS_5, 0));

        final HBox hyperlinkBar = new HBox(getXmlFileHyperlink());
        hyperlinkBar.setAlignment(Pos.CENTER_LEFT);
        hyperlinkBar.setPadding(new Insets(FXConstants.PIXELS_10, FXConstants.PIXELS_5, FXConstants.PIXELS_5, 0));

        final BorderPane bottomPane = new BorderPane();
        bottomPane.setLeft(hyperlinkBar);
        bottomPane.setRight(buttonBar);

        final BorderPane pane = new BorderPane();
        pane.setCenter(centerLayout);
        pane.setBottom(bottomPane);
        // The mask is added last in the StackPane so it renders above, and covers, the whole
        // dialog content.
        return new StackPane(pane, loadingMask);
    }

    private void setXmlFileLink(final File xmlFile) {
        final Hyperlink xmlLink = getXmlFileHyperlink();
        if (xmlFile != null) {
            // The handler is replaced on every call and captures this particular file. Passing
            // null removes the handler as well as hiding the link, so an old file cannot be opened
            // by a hidden link.
            xmlLink.setOnAction(action -> listeners.forEach(l -> l.onShowDocument(xmlFile)));
            xmlLink.setVisible(true);
        } else {
            xmlLink.setOnAction(null);
            xmlLink.setVisible(false);
        }
    }
}
