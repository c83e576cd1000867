/*
 * Shows one library document: its title with codes at the top, a plain-text summary and a preview
 * in the center, and open, edit and delete buttons at the bottom. setModel swaps the shown
 * document by clearing the old texts, filling them from the new model and handing the model to the
 * preview component. attach and detach redo or clear that binding for the current model and pass
 * the call on to the preview. Child controls are created lazily by their getters and cached, so
 * buildContents in the constructor builds each one once. Button clicks are forwarded to every
 * registered listener.
 */
package be.seldetor.emr.client.view.javafx;

import be.seldetor.emr.client.HasListeners;
import be.seldetor.emr.client.Status;
import be.seldetor.emr.client.di.Context;
import be.seldetor.emr.client.jxbrowser.pools.PreviewBrowserEngine;
import be.seldetor.emr.client.security.AccessAttributesBuilder;
import be.seldetor.emr.client.security.AccessManager;
import be.seldetor.emr.client.view.LibraryDocumentOverviewDetailsPaneListener;
import be.seldetor.emr.common.enums.ModuleDomainEnum;
import be.seldetor.emr.common.enums.security.CRUDType;
import be.seldetor.emr.common.utils.I18NUtility;
import be.seldetor.emr.dto.javafx.FXLibraryDocumentData;
import be.seldetor.javafx.controls.AutoWidthTooltip;
import be.seldetor.javafx.controls.ClipContainer;
import be.seldetor.javafx.util.FXConstants;

import java.util.ArrayList;
import java.util.List;

import javafx.geometry.Insets;
import javafx.geometry.Pos;
import javafx.scene.control.Button;
import javafx.scene.control.Label;
import javafx.scene.layout.BorderPane;
import javafx.scene.layout.HBox;
import javafx.scene.layout.Priority;
import javafx.scene.layout.VBox;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.lang3.StringUtils;
import org.jsoup.Jsoup;

public class FXLibraryDocumentOverviewDetailsPane extends BorderPane
        implements HasListeners<LibraryDocumentOverviewDetailsPaneListener> {

    /**
     * Plain list, so a listener added twice is notified twice per click, and removeListener drops
     * one occurrence.
     */
    private final List<LibraryDocumentOverviewDetailsPaneListener> listeners = new ArrayList<>();
    private final AccessManager accessManager;
    private final Context context;
    private final PreviewBrowserEngine previewBrowserEngine;
    private final AutoWidthTooltip titleTooltip = new AutoWidthTooltip(200);
    private final Label titleLabel;
    private HBox buttonBox;
    private Label summaryData;
    private Button openButton;
    private Button editButton;
    private Button deleteButton;
    /**
     * Null while no document is shown; the button handlers read it when clicked.
     */
    private FXLibraryDocumentData model;
    private VBox detailsBox;
    private FXPreviewComponent fxPreviewComponent;

    /**
     * The title label must exist before buildContents, which places it in the top region.
     */
    protected FXLibraryDocumentOverviewDetailsPane(final AccessManager accessManager, final Context context,
                                                   final PreviewBrowserEngine previewBrowserEngine) {
        this.accessManager = accessManager;
        this.context = context;
        this.previewBrowserEngine = previewBrowserEngine;

        titleLabel = new Label();
        titleLabel.getStyleClass().add("module-title");
        titleLabel.setWrapText(true);
        titleLabel.setTooltip(titleTooltip);

        buildContents();
        setPadding(new Insets(15));
    }

    public void setModel(final FXLibraryDocumentData libraryDocumentData) {
        // Identity check: passing the same instance again returns early and does not refresh
        // texts, even if its contents changed; attach rebinds in that case.
        if (this.model == libraryDocumentData) {
            return;
        }

        // Clears the previous document's title and summary first, so a null model leaves an empty
        // title and a hidden summary. The edit and delete buttons are hidden until the next bind.
        if (this.model != null) {
            unbindProperties();
        }

        this.model = libraryDocumentData;

        if (this.model != null) {
            bindProperties();
            // The preview receives the model only after the texts are bound; a null model clears
            // the preview instead.
            getPreviewComponent().setModel(this.model);
        } else {
            getPreviewComponent().clearModel();
        }
    }

    @Override
    public void addListener(final LibraryDocumentOverviewDetailsPaneListener listener) {
        listeners.add(listener);
    }

    @Override
    public void removeListener(final LibraryDocumentOverviewDetailsPaneListener listener) {
        listeners.remove(listener);
    }

    /**
     * The details box holds the summary at index 0 and the preview at index 1. The preview box
     * grows vertically, so it takes all the height the summary leaves.
     */
    private void buildContents() {
        setTop(titleLabel);
        setBottom(getButtonBox());
        final ClipContainer summaryClipContainer = new ClipContainer(getSummaryData());
        summaryClipContainer.setAlignment(Pos.CENTER_LEFT);
        final VBox previewbox = new VBox();
        previewbox.getStyleClass().add("whiteBg");
        previewbox.getChildren().add(getPreviewComponent());
        getDetailsBox().getChildren().add(0, summaryClipContainer);
        getDetailsBox().getChildren().add(1, previewbox);
        VBox.setVgrow(previewbox, Priority.ALWAYS);
        setCenter(getDetailsBox());
    }

    private VBox getDetailsBox() {
        if (detailsBox == null) {
            final VBox detailsBox = new VBox(FXConstants.PIXELS_15);
            this.detailsBox = detailsBox;
        }
        return detailsBox;
    }

    private HBox getButtonBox() {
        if (buttonBox == null) {
            // The open button sits in its own HBox that grows horizontally. This keeps it at the
            // left while edit and delete are pushed to the right end.
            final HBox containerHolder = new HBox(FXConstants.PIXELS_10, new ClipContainer(getOpenButton()));
            containerHolder.setAlignment(Pos.CENTER_LEFT);
            HBox.setHgrow(containerHolder, Priority.ALWAYS);
            final HBox hBox = new HBox(FXConstants.PIXELS_10,
                    containerHolder,
                    new ClipContainer(getEditButton()),
                    new ClipContainer(getDeleteButton())
            );
            hBox.setPadding(new Insets(FXConstants.PIXELS_10, FXConstants.PIXELS_5, FXConstants.PIXELS_5, FXConstants.PIXELS_10));
            hBox.setAlignment(Pos.CENTER_RIGHT);
            buttonBox = hBox;
        }
        return buttonBox;
    }

    private Label getSummaryData() {
        if (summaryData == null) {
            final Label summaryData = new Label();
            summaryData.setWrapText(true);
            this.summaryData = summaryData;
        }
        return summaryData;
    }

    private Button getOpenButton() {
        if (openButton == null) {
            final Button openButton = new Button(I18NUtility.getMessage("library.overview.open"));
            openButton.getStyleClass().addAll("emr-button");
            openButton.setPrefHeight(FXConstants.PIXELS_30);
            openButton.setMinWidth(FXConstants.PIXELS_60);
            // Open passes the whole model, while edit and delete pass only its custom document.
            openButton.setOnAction(event -> listeners.forEach(l -> l.onLibraryDocumentOpen(model)));
            this.openButton = openButton;
        }
        return openButton;
    }

    private Button getEditButton() {
        if (editButton == null) {
            final Button editButton = new Button();
            editButton.getStyleClass().addAll("overview-action-button", "edit-button");
            editButton.setPrefWidth(FXConstants.PIXELS_30);
            editButton.setPrefHeight(FXConstants.PIXELS_30);
            editButton.setOnAction(event -> {
                for (LibraryDocumentOverviewDetailsPaneListener listener : listeners) {
                    // bindProperties shows this button only when a custom document exists.
                    assert model.getCustomLibraryDocument() != null;
                    listener.onLibraryDocumentEdit(model.getCustomLibraryDocument());
                }
            });
            this.editButton = editButton;
        }
        return editButton;
    }

    private Button getDeleteButton() {
        if (deleteButton == null) {
            final Button deleteButton = new Button();
            deleteButton.getStyleClass().addAll("overview-action-button", "delete-button");
            deleteButton.setPrefWidth(FXConstants.PIXELS_30);
            deleteButton.setPrefHeight(FXConstants.PIXELS_30);
            deleteButton.setOnAction(event -> {
                for (LibraryDocumentOverviewDetailsPaneListener listener : listeners) {
                    assert model.getCustomLibraryDocument() != null;
                    listener.onLibraryDocumentDelete(model.getCustomLibraryDocument());
                }
            });
            this.deleteButton = deleteButton;
        }
        return deleteButton;
    }

    /**
     * Fills the controls from the current model. It must only run while model is non-null.
     */
    private void bindProperties() {
        // Top row
        final String title = getTitle();
        titleLabel.setText(title);
        titleTooltip.setText(title);

        // Center
        final boolean isSummaryPresent = StringUtils.isNotBlank(model.getSummary());
        // The summary is parsed as HTML and reduced to its text, so markup tags are not shown. A
        // blank summary gives empty text and a hidden label, which still keeps its place in the
        // layout.
        getSummaryData().setText(isSummaryPresent ? Jsoup.parse(model.getSummary()).wholeText() : "");
        getSummaryData().setVisible(isSummaryPresent);

        // Bottom row buttons
        final boolean canShowButtons = model.getCustomLibraryDocument() != null && (context.getStatus() != Status.OFFLINE);
        getEditButton().setVisible(canShowButtons && hasAccessForCRUDType(CRUDType.UPDATE));
        getDeleteButton().setVisible(canShowButtons && hasAccessForCRUDType(CRUDType.DELETE));
        // Puts the same cached box back into the bottom region, so no buttons are rebuilt.
        resetButtonBox();
    }

    /**
     * Access is checked against the MEDICAL_COMMUNICATION domain for the one given CRUD type.
     */
    private boolean hasAccessForCRUDType(final CRUDType crudType) {
        return accessManager.hasAccess(new AccessAttributesBuilder()
                .moduleDomain(ModuleDomainEnum.MEDICAL_COMMUNICATION)
                .crudTypes(crudType)
                .build());
    }

    private void resetButtonBox() {
        setBottom(null);
        setBottom(getButtonBox());
    }

    /**
     * Example: title "Flu" with codes ["R80","R81"] gives "Flu (R80,R81)". An empty or null code
     * list adds no parentheses, and a blank title gives "" even when codes exist.
     */
    private String getTitle() {
        if (StringUtils.isNotBlank(model.getTitle())) {
            final StringBuilder titleWithICPC2Codes = new StringBuilder();
            titleWithICPC2Codes.append(model.getTitle());
            final List<String> codes = model.getCodes();
            if (CollectionUtils.isNotEmpty(codes)) {
                titleWithICPC2Codes.append(" ").append("(").append(StringUtils.join(codes, ",")).append(")");
            }
            return titleWithICPC2Codes.toString();
        } else {
            return "";
        }
    }

    /**
     * Hides the edit and delete buttons and leaves the preview untouched; setModel and detach
     * handle the preview themselves.
     */
    private void unbindProperties() {
        titleLabel.setText("");
        titleTooltip.setText("");
        getSummaryData().setText("");
        getSummaryData().setVisible(false);
        getEditButton().setVisible(false);
        getDeleteButton().setVisible(false);
    }

    private FXPreviewComponent getPreviewComponent() {
        if (fxPreviewComponent == null) {
            fxPreviewComponent = new FXPreviewComponent(previewBrowserEngine);
            VBox.setVgrow(fxPreviewComponent, Priority.ALWAYS);
        }
        return fxPreviewComponent;
    }

    /**
     * Does nothing when no model is set. Otherwise it rebinds texts and buttons, which also
     * re-checks status and access rights.
     */
    public void attach() {
        if (model != null) {
            bindProperties();
            getPreviewComponent().attach();
        }
    }

    /**
     * Mirrors attach: clears texts and detaches the preview only when a model is set.
     */
    public void detach() {
        if (model != null) {
            unbindProperties();
            getPreviewComponent().detach();
        }
    }
}
