/*
 * Shows a single pregnancy, with its child infos, in a popup over the root stage, and turns every
 * user action into a callback on the registered PregnancyDetailsPopupViewListener objects. Every
 * control is built lazily by its getter and cached in a field, so init, setModel and
 * setRecordLanguage can be called in any order and always reach the same instances. init lays the
 * controls out once, when the popup has no contents yet. All labels and tooltips follow the shared
 * record language property. A presenter brackets long work with disable and done, and steps
 * between records by enabling or disabling the arrow controls.
 */
package be.seldetor.emr.client.view.javafx;

import be.seldetor.emr.client.controls.I18NControlDecorator;
import be.seldetor.emr.client.security.AccessAttributes;
import be.seldetor.emr.client.security.AccessAttributesBuilder;
import be.seldetor.emr.client.utils.LoadingMask;
import be.seldetor.emr.client.view.PregnancyDetailsPopupView;
import be.seldetor.emr.client.view.PregnancyDetailsPopupViewListener;
import be.seldetor.emr.client.view.Root;
import be.seldetor.emr.client.view.ViewAccessAction;
import be.seldetor.emr.client.view.ViewManager;
import be.seldetor.emr.common.enums.Language;
import be.seldetor.emr.common.enums.ModuleDomainEnum;
import be.seldetor.emr.common.enums.security.CRUDType;
import be.seldetor.emr.dto.javafx.FXPregnancy;
import be.seldetor.emr.dto.javafx.FXPregnancyChildInfo;
import be.seldetor.javafx.controls.TransparentButton;
import be.seldetor.javafx.util.FXConstants;
import be.seldetor.javafx.util.FXTools;

import jakarta.inject.Inject;
import jakarta.inject.Singleton;

import java.util.Collection;
import java.util.LinkedHashSet;
import java.util.List;

import javafx.beans.property.ObjectProperty;
import javafx.beans.property.SimpleObjectProperty;
import javafx.geometry.Insets;
import javafx.geometry.Pos;
import javafx.scene.Node;
import javafx.scene.control.Button;
import javafx.scene.control.Tooltip;
import javafx.scene.layout.BorderPane;
import javafx.scene.layout.HBox;
import javafx.scene.layout.Region;
import javafx.scene.layout.StackPane;
import javafx.stage.Stage;
import javafx.util.Pair;

@Singleton
public class FXPregnancyDetailsPopupView extends FXPopupView implements PregnancyDetailsPopupView {
    /**
     * LinkedHashSet keeps listeners in registration order and ignores a second add of the same
     * listener, so each callback reaches each listener exactly once.
     */
    protected final Collection<PregnancyDetailsPopupViewListener> listeners = new LinkedHashSet<>();
    /**
     * Built once per view; init hands it to the view manager together with the delete button.
     */
    private final AccessAttributes deleteAttributes = new AccessAttributesBuilder().moduleDomain(ModuleDomainEnum.MEDICAL_PREGNANCY).crudTypes(CRUDType.DELETE).build();

    private final Stage root;
    private final ViewManager viewManager;
    /**
     * Every I18N-decorated button and tooltip in this popup is given this property, so setting it
     * relabels them all at once.
     */
    private final ObjectProperty<Language> recordLanguageProperty = new SimpleObjectProperty<>();
    private FXPregnancyOverviewDetailsPane detailsPane;

    private Region navigationPreviousButton;
    private Region navigationNextButton;
    private Button closeButton;
    private Button deleteButton;
    private Button pdfButton;
    private Button printButton;
    private LoadingMask loadingMask;
    @Inject
    public FXPregnancyDetailsPopupView(@Root final Stage root, final ViewManager viewManager) {
        super(root);
        this.root = root;
        this.viewManager = viewManager;
    }

    @Override
    public void attach() {
        // Marking the bottom close button as cancel button while attached lets the Escape key fire
        // onClose; detach clears the flag before the superclass detach, so a hidden popup no
        // longer claims Escape.
        super.attach();
        getCloseButton().setCancelButton(true);
    }

    @Override
    public void detach() {
        getCloseButton().setCancelButton(false);
        super.detach();
    }

    @Override
    public void disable() {
        // The popup is disabled and the mask is shown together, and done reverses both, so the
        // pair must be called in matching order around each long operation.
        setDisable(true);
        getLoadingMask().showMask();
    }

    @Override
    public void done() {
        setDisable(false);
        getLoadingMask().hideMask();
    }

    @Override
    public void addListener(final PregnancyDetailsPopupViewListener listener) {
        listeners.add(listener);
    }

    @Override
    public void removeListener(final PregnancyDetailsPopupViewListener listener) {
        listeners.remove(listener);
    }

    public Button getPdfButton() {
        if (pdfButton == null) {
            // The text and the tooltip use the same key, and both are handed the record language
            // property.
            final Button pdfButton = I18NControlDecorator.I18N(new Button(), "pregnancy.overview.details.pdf", recordLanguageProperty());
            pdfButton.setTooltip(I18NControlDecorator.I18N(new Tooltip(), "pregnancy.overview.details.pdf", recordLanguageProperty()));
            pdfButton.setGraphic(FXTools.buildPDFGraphic());
            pdfButton.setAlignment(Pos.CENTER_RIGHT);
            pdfButton.getStyleClass().add("emr-button");
            // Only notifies listeners; producing the PDF is left to whoever listens.
            pdfButton.setOnAction(event -> listeners.forEach(l -> l.onPdfPregnancy()));
            this.pdfButton = pdfButton;
        }
        return pdfButton;
    }

    public Button getPrintButton() {
        if (printButton == null) {
            final Button printButton = I18NControlDecorator.I18N(new Button(), "pregnancy.overview.details.print", recordLanguageProperty());
            printButton.setTooltip(I18NControlDecorator.I18N(new Tooltip(), "pregnancy.overview.details.print", recordLanguageProperty()));
            printButton.setGraphic(FXTools.buildPrintGraphic());
            printButton.setAlignment(Pos.CENTER_RIGHT);
            printButton.getStyleClass().add("emr-button");
            printButton.setOnAction(event -> listeners.forEach(l -> l.onPrintPregnancy()));
            this.printButton = printButton;
        }
        return printButton;
    }

    @Override
    public void setModel(final FXPregnancy pregnancy, final List<FXPregnancyChildInfo> childInfos) {
        // A null pregnancy clears the details pane rather than pairing null with the child infos;
        // a non-null one is handed over as one Pair, so the pane always gets both parts together.
        getDetailsPane().setModel(pregnancy != null ? new Pair<>(pregnancy, childInfos) : null);
    }

    @Override
    public void setNavigationPreviousButtonDisable(final boolean disable) {
        getNavigationPreviousButton().setDisable(disable);
    }

    @Override
    public void setNavigationNextButtonDisable(final boolean disable) {
        getNavigationNextButton().setDisable(disable);
    }

    public Language getRecordLanguage() {
        return recordLanguageProperty.get();
    }

    @Override
    public void setRecordLanguage(final Language recordLanguage) {
        recordLanguageProperty.set(recordLanguage);
        // The pane receives the language directly because it is not built against this view's
        // property.
        getDetailsPane().setRecordLanguage(recordLanguage);
    }

    @Override
    protected void init() {
        // Guarded by getContents() so that repeated attaches do not rebuild the layout or register
        // the delete-button access rule again.
        if (getContents() == null) {
            // Both preferred sizes follow the root stage height less 100: a 900-pixel-high stage
            // gives an 800 by 800 body.
            body.prefHeightProperty().bind(root.heightProperty().subtract(100));
            body.prefWidthProperty().bind(root.heightProperty().subtract(100));
            BorderPane content = new BorderPane();
            // Top row holds the previous and next arrows and a transparent close icon,
            // right-aligned above the details.
            HBox top = new HBox(FXConstants.PIXELS_5, getNavigationPreviousButton(), getNavigationNextButton(), buildCloseButton());
            top.setAlignment(Pos.BASELINE_RIGHT);
            content.setTop(top);
            content.setCenter(getDetailsPane());

            BorderPane buttonBox = new BorderPane();
            HBox leftButtonBox = new HBox(FXConstants.PIXELS_10, getPrintButton(), getPdfButton());
            leftButtonBox.setAlignment(Pos.CENTER_LEFT);
            // The close button from getCloseButton is the one attach marks as cancel button,
            // distinct from the icon in the top row.
            HBox rightButtonBox = new HBox(FXConstants.PIXELS_10, getCloseButton(), getDeleteButton());
            rightButtonBox.setAlignment(Pos.CENTER_RIGHT);
            buttonBox.setLeft(leftButtonBox);
            buttonBox.setRight(rightButtonBox);
            content.setBottom(buttonBox);

            BorderPane.setMargin(content.getTop(), new Insets(FXConstants.PIXELS_10, FXConstants.PIXELS_10, 0, 0));
            BorderPane.setMargin(content.getCenter(), new Insets(FXConstants.PIXELS_10, FXConstants.PIXELS_10, 0, FXConstants.PIXELS_10));
            BorderPane.setMargin(content.getBottom(), new Insets(0, FXConstants.PIXELS_10, 0, FXConstants.PIXELS_10));
            // The loading mask is the later StackPane child, so it is drawn over the whole content
            // while shown.
            this.setContents(new StackPane(content, getLoadingMask()));
            // The delete button is given to the view manager with the delete attributes for the
            // pregnancy module and the HIDE action.
            viewManager.applyAccessAttributes(getDeleteButton(), deleteAttributes, ViewAccessAction.HIDE);
        }
    }

    protected ObjectProperty<Language> recordLanguageProperty() {
        return recordLanguageProperty;
    }

    private Node buildCloseButton() {
        // A new button is created on every call; init calls this only once, and it sends the same
        // onClose as the bottom close button.
        TransparentButton closeButton = new TransparentButton();
        closeButton.setFocusTraversable(false);
        closeButton.setGraphic(FXTools.buildCloseGraphic());
        closeButton.setOnAction(event -> listeners.forEach(l -> l.onClose()));
        return closeButton;
    }

    private FXPregnancyOverviewDetailsPane getDetailsPane() {
        if (detailsPane == null) {
            FXPregnancyOverviewDetailsPane detailsPane = new FXPregnancyOverviewDetailsPane();
            // The pane's own button container is hidden because this popup supplies its own
            // actions.
            detailsPane.getButtonContainer().setVisible(false);
            this.detailsPane = detailsPane;
        }
        return detailsPane;
    }

    private Region getNavigationPreviousButton() {
        if (navigationPreviousButton == null) {
            // A plain Region styled by CSS, reacting only to mouse clicks, so it cannot be
            // triggered from the keyboard; disabling it blocks the clicks.
            final Region previousButton = new Region();
            previousButton.getStyleClass().add("previous-arrow");
            previousButton.setPrefHeight(FXConstants.PIXELS_10);
            previousButton.setMaxHeight(FXConstants.PIXELS_10);
            previousButton.setPrefWidth(FXConstants.PIXELS_10);
            previousButton.setOnMouseClicked(event -> listeners.forEach(l -> l.onNavigatePrevious()));
            this.navigationPreviousButton = previousButton;
        }
        return navigationPreviousButton;
    }

    private Region getNavigationNextButton() {
        if (navigationNextButton == null) {
            final Region nextButton = new Region();
            nextButton.setFocusTraversable(false);
            // Uses the alert-arrow style class, while the previous arrow uses previous-arrow.
            nextButton.getStyleClass().add("alert-arrow");
            nextButton.setPrefHeight(FXConstants.PIXELS_10);
            nextButton.setMaxHeight(FXConstants.PIXELS_10);
            nextButton.setPrefWidth(FXConstants.PIXELS_10);
            nextButton.setOnMouseClicked(event -> listeners.forEach(l -> l.onNavigateNext()));
            this.navigationNextButton = nextButton;
        }
        return navigationNextButton;
    }
    private Button getCloseButton() {
        if(closeButton == null) {
            final Button closeButton = I18NControlDecorator.I18N(new Button(), "pregnancy.overview.details.popup.close", recordLanguageProperty());
            closeButton.getStyleClass().addAll("emr-button");
            closeButton.setGraphic(FXTools.buildCloseGraphic());
            closeButton.setTooltip(I18NControlDecorator.I18N(new Tooltip(), "pregnancy.overview.details.popup.close", recordLanguageProperty()));
            closeButton.setOnAction(event -> listeners.forEach(l -> l.onClose()));
            this.closeButton = closeButton;
        }
        return closeButton;
    }

    private Button getDeleteButton() {
        if(deleteButton == null) {
            // Has no text of its own; only the tooltip is localized, and its look comes from its
            // style classes.
            final Button deleteButton = new Button();
            deleteButton.setTooltip(I18NControlDecorator.I18N(new Tooltip(), "pregnancy.overview.delete.tooltip", recordLanguageProperty()));
            deleteButton.setAlignment(Pos.CENTER_RIGHT);
            deleteButton.getStyleClass().addAll("overview-action-button", "delete-button");
            deleteButton.setOnAction(event -> listeners.forEach(l -> l.onDelete()));

            this.deleteButton = deleteButton;
        }
        return deleteButton;
    }

    private LoadingMask getLoadingMask() {
        if (loadingMask == null) {
            // Created on first use, either by init or by disable, whichever runs first.
            loadingMask = new LoadingMask();
        }
        return loadingMask;
    }
}
