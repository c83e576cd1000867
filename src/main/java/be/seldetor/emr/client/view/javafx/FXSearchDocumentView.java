/*
 * A singleton JavaFX search panel that wraps an FXDocumentDetailsPane, adds cancel, select and
 * optional UHMEP buttons, and lays a loading mask over them. It forwards search, select, cancel
 * and open events to every registered SearchDocumentViewListener. attach() must run before the
 * view is used: it builds the content once, registers with the ViewManager at DOCUMENT_SEARCH,
 * binds the offline label and makes the buttons react to Enter and Escape, and detach() undoes
 * these steps in reverse. Sub-controls are created lazily by their getters and cached in fields,
 * and the record language property drives all their translated texts.
 */
package be.seldetor.emr.client.view.javafx;

import be.seldetor.emr.client.controls.I18NControlDecorator;
import be.seldetor.emr.client.di.Context;
import be.seldetor.emr.client.utils.LoadingMask;
import be.seldetor.emr.client.view.DocumentDetailsPaneListener;
import be.seldetor.emr.client.view.SearchDocumentView;
import be.seldetor.emr.client.view.SearchDocumentViewListener;
import be.seldetor.emr.client.view.SelectionState;
import be.seldetor.emr.client.view.ViewLocation;
import be.seldetor.emr.client.view.ViewManager;
import be.seldetor.emr.common.enums.Language;
import be.seldetor.emr.dto.javafx.FXNewDocument;
import be.seldetor.javafx.beans.property.SyncProperties;
import be.seldetor.javafx.util.FXConstants;
import be.seldetor.javafx.util.FXTools;

import jakarta.inject.Inject;
import jakarta.inject.Singleton;

import java.util.Collection;
import java.util.LinkedHashSet;
import java.util.List;

import javafx.beans.binding.BooleanBinding;
import javafx.beans.property.ObjectProperty;
import javafx.beans.property.SimpleObjectProperty;
import javafx.geometry.Insets;
import javafx.geometry.Pos;
import javafx.scene.control.Button;
import javafx.scene.control.SelectionModel;
import javafx.scene.control.TableView;
import javafx.scene.layout.HBox;
import javafx.scene.layout.Priority;
import javafx.scene.layout.Region;
import javafx.scene.layout.StackPane;
import javafx.scene.layout.VBox;

@Singleton
public class FXSearchDocumentView extends StackPane implements SearchDocumentView, DocumentDetailsPaneListener
{
    /**
     * A LinkedHashSet notifies listeners in the order they registered and ignores a second add of
     * the same listener.
     */
    protected final Collection<SearchDocumentViewListener> listeners;
    protected final ViewManager viewManager;

    private final Context context;

    /**
     * Button labels and the loading mask are bound to this, so a call to setRecordLanguage
     * re-translates them in place.
     */
    private final ObjectProperty<Language> recordLanguageProperty;

    private LoadingMask loadingMask;
    private FXDocumentDetailsPane documentDetailsPane;
    private Button selectButton;
    private Button cancelButton;
    private Button uhmepButton;


    @Inject
    public FXSearchDocumentView(final ViewManager viewManager, final Context context)
    {
        this.listeners = new LinkedHashSet<SearchDocumentViewListener>();
        this.recordLanguageProperty = new SimpleObjectProperty<>();
        this.viewManager = viewManager;
        this.context = context;
        setAlignment(Pos.TOP_CENTER);
        setPadding(new Insets(0.0d, FXConstants.PIXELS_10, 0.0d, FXTools.scaleEmsToScreen(2.0833)));
    }

    @Override
    public void selectLanguageButton(Language language)
    {
        getDocumentDetailsPane().selectLanguageButton(language);
    }

    /**
     * This view hosts no sub-views, so both child methods always throw.
     */
    @Override
    public void attachChild(final Object subView, final ViewLocation location)
    {
        throw new UnsupportedOperationException();

    }

    @Override
    public void detachChild(final Object subView)
    {
        throw new UnsupportedOperationException();
    }

    @Override
    public void attach()
    {
        // The content must exist before the ViewManager places this view, and init also moves
        // focus to the search field on every attach, not only the first.
        init();
        viewManager.attach(this, ViewLocation.DOCUMENT_SEARCH);
        getDocumentDetailsPane().getOfflineLabel().visibleProperty().bind(SyncProperties.sync(context.onlineProperty().not()));
        getSelectButton().setDefaultButton(true);
        getCancelButton().setCancelButton(true);
    }

    @Override
    public void detach()
    {
        // Clearing default and cancel stops Enter and Escape from firing these buttons while the
        // view is detached, and unbinding releases the label from the context's online property.
        getSelectButton().setDefaultButton(false);
        getCancelButton().setCancelButton(false);
        getDocumentDetailsPane().getOfflineLabel().visibleProperty().unbind();
        viewManager.detach(this, ViewLocation.DOCUMENT_SEARCH);
    }

    /**
     * This pairs with done(): the whole view is disabled and masked while work runs, and done()
     * re-enables it and removes the mask.
     */
    @Override
    public void disable()
    {
        setDisable(true);
        showLoadingMask();
    }

    @Override
    public void done()
    {
        setDisable(false);
        hideLoadingMask();
    }

    @Override
    public void addListener(final SearchDocumentViewListener listener)
    {
        listeners.add(listener);
    }

    @Override
    public void removeListener(final SearchDocumentViewListener listener)
    {
        listeners.remove(listener);
    }

    @Override
    public void onDocumentSearch(final String key)
    {
        listeners.forEach(l -> l.onDocumentSearch(key));
    }

    @Override
    public void onDocumentSearch(final String key, final Language language)
    {
        listeners.forEach(l -> l.onDocumentSearch(key, language));
    }

    @Override
    public void setDocuments(List<FXNewDocument> documents)
    {
        getDocumentDetailsPane().setDocuments(documents);
    }

    @Override
    public void onDocumentSelect(FXNewDocument document)
    {
        // The view is disabled before listeners run so that a second click cannot fire another
        // selection; done() is what re-enables it here.
        setDisable(true);
        listeners.forEach(l -> l.onDocumentSelect(document));
    }

    @Override
    public void hideLoadingMask()
    {
        getLoadingMask().hideMask();
    }

    @Override
    public void showLoadingMask()
    {
        getLoadingMask().showMask();
    }

    public Language getRecordLanguage()
	{
		return recordLanguageProperty.get();
	}

	@Override
    public void setRecordLanguage(Language recordLanguage)
    {
        recordLanguageProperty.set(recordLanguage);
        // The language is stored for this view's own bindings and also pushed into the details
        // pane.
        getDocumentDetailsPane().setRecordLanguage(recordLanguage);
    }

    @Override
    public void setSearchKey(String searchKey)
    {
        getDocumentDetailsPane().setSearchFieldText(searchKey);
    }

    @Override
    public SelectionState getSelectionState()
    {
        return SelectionModelHelper.getSelectionState(getDocumentDetailsPane().getDocumentTable().getSelectionModel());
    }

    @Override
    public void setSelectionState(SelectionState selectionState)
    {
        // A null state is ignored. Any other state must be a
        // SelectionModelHelper.FXSelectionState, or the cast throws ClassCastException.
        if (selectionState != null)
        {
            TableView<FXNewDocument> documentTable = getDocumentDetailsPane().getDocumentTable();
            SelectionModelHelper.setSelectionState(documentTable.getSelectionModel(), (SelectionModelHelper.FXSelectionState) selectionState);
            // Scrolling to the focused index keeps the restored selection visible in the table.
            documentTable.scrollTo(documentTable.getSelectionModel().getFocusedIndex());
        }
    }

    protected void init()
    {
        // Content is built only once, because isInitialised reports true as soon as buildContents
        // has added children.
        if (!isInitialised())
        {
            buildContents();
        }
        getDocumentDetailsPane().focusOnSearchField();
    }

    protected FXDocumentDetailsPane getDocumentDetailsPane()
    {
        if (documentDetailsPane == null)
        {
            FXDocumentDetailsPane documentDetailsPane = new FXDocumentDetailsPane(context);
            // Registering this view as the pane's listener routes the pane's search and select
            // events through onDocumentSearch and onDocumentSelect to the outer listeners.
            documentDetailsPane.addListener(this);
            this.documentDetailsPane = documentDetailsPane;
        }

        return documentDetailsPane;
    }

    protected Button getCancelButton()
    {
        if (cancelButton == null)
        {
            Button cancelButton = I18NControlDecorator.I18N(new Button(), "documents.cancel", recordLanguageProperty());
            cancelButton.setPrefHeight(FXConstants.PIXELS_30);
            cancelButton.setMaxHeight(FXConstants.PIXELS_30);
            cancelButton.setOnAction(event ->
            {
                // The view stays disabled after cancel until done() or other code enables it
                // again.
                setDisable(true);
                listeners.forEach(l -> l.onCancel());
            });
            cancelButton.getStyleClass().addAll("emr-button");
            cancelButton.setGraphic(FXTools.buildCancelGraphic());
            cancelButton.setId("cancelButton");
            this.cancelButton = cancelButton;
        }

        return cancelButton;
    }

    protected Button getSelectButton()
    {
        if (selectButton == null)
        {
            Button button = I18NControlDecorator.I18N(new Button(), "documents.select", recordLanguageProperty());
            button.setPrefHeight(FXConstants.PIXELS_30);
            button.setMaxHeight(FXConstants.PIXELS_30);
            // The button starts disabled, and buildContents then binds its disabled state to the
            // table selection.
            button.setDisable(true);
            button.setOnAction(event ->
            {
                // This reads the field directly, which relies on buildContents having already
                // created the details pane.
                FXNewDocument selectedItem = documentDetailsPane.getDocumentTable().getSelectionModel().getSelectedItem();
                onDocumentSelect(selectedItem);
            });
            button.getStyleClass().addAll("emr-button");
            button.setGraphic(FXTools.getLabel("ui-icon-send"));
            button.setId("select");
            this.selectButton = button;
        }

        return selectButton;
    }

    @Override
    public void setShowUhmepButton(boolean show)
    {
        getUhmepButton().setVisible(show);
    }

    protected Button getUhmepButton()
    {
        if (uhmepButton == null)
        {
            Button button = I18NControlDecorator.I18N(new Button(), "documents.open.uhmep", recordLanguageProperty());
            button.setPrefHeight(FXConstants.PIXELS_30);
            button.setMaxHeight(FXConstants.PIXELS_30);
            button.setOnAction( event -> listeners.forEach(SearchDocumentViewListener::onOpenUhmep) );
            button.getStyleClass().addAll("emr-button");
            button.setId("documents-open-uhmep-button");
            // The button stays hidden until setShowUhmepButton(true); buildContents binds managed
            // to visible, so a hidden button takes no space in the row.
            button.setVisible(false);
            uhmepButton = button;
        }
        
        return uhmepButton;
    }

    protected ObjectProperty<Language> recordLanguageProperty()
    {
        return this.recordLanguageProperty;
    }

    private boolean isInitialised()
    {
        return !getChildren().isEmpty();
    }

    private void buildContents()
    {
        FXDocumentDetailsPane documentDetailsPane = getDocumentDetailsPane();
        Button selectButton = getSelectButton();
        Button cancelButton = getCancelButton();
        selectButton.disableProperty().bind(new BooleanBinding()
        {
            {
                // The binding is recomputed when the selected index or the online state changes.
                bind(documentDetailsPane.getDocumentTable().getSelectionModel().selectedIndexProperty(), SyncProperties.sync(context.onlineProperty()));
            }

            @Override
            protected boolean computeValue()
            {
                SelectionModel<FXNewDocument> tableSelectionModel = documentDetailsPane.getDocumentTable().getSelectionModel();
                FXNewDocument selectedDocument = tableSelectionModel.getSelectedItem();
                // Without a selection (index -1) the button stays disabled. With one, it is
                // disabled only when the client is offline and the document is not
                // offline-supported; for example, offline with isOfflineSupported false gives
                // true.
                if (tableSelectionModel.getSelectedIndex() > -1)
                {
                    return !context.isOnline() && !selectedDocument.isOfflineSupported();
                }
                return true;
            }
        });
        // Shift-Tab from the search field wraps to the select button, or to cancel when select is
        // disabled, because a disabled control cannot take focus.
        FXTools.setFocusTraversalPrevious(documentDetailsPane.getSearchField(), () -> {
            return selectButton.isDisabled()?cancelButton:selectButton;
        });
        FXTools.setFocusTraversalNext(documentDetailsPane.getSearchField().getTextField(), documentDetailsPane.getDutchButton());
        FXTools.setFocusTraversalPrevious(documentDetailsPane.getFrenchButton(), documentDetailsPane.getDutchButton());
        FXTools.setFocusTraversalPrevious(documentDetailsPane.getDutchButton(), documentDetailsPane.getSearchField().getTextField());
        FXTools.setFocusTraversalNext(selectButton, documentDetailsPane.getSearchField().getTextField());
        // Tab from cancel goes to select, or back to the search field when select is disabled,
        // which closes the focus loop.
        FXTools.setFocusTraversalNext(cancelButton, () -> {
            return selectButton.isDisabled()?documentDetailsPane.getSearchField():selectButton;
        });

        Button uhmepButton = getUhmepButton();
        uhmepButton.managedProperty().bind(uhmepButton.visibleProperty());

        // The growing spacer pushes cancel and select to the right edge and leaves the UHMEP
        // button on the left.
        Region spacer = new Region();
        HBox.setHgrow(spacer, Priority.ALWAYS);

        HBox actionBox = new HBox(FXTools.scaleEmsToScreen(0.4170), uhmepButton, spacer, cancelButton, selectButton);
        actionBox.setAlignment(Pos.CENTER_RIGHT);
        actionBox.setPadding(new Insets(FXConstants.PIXELS_10, FXTools.scaleEmsToScreen(0.4170), FXTools.scaleEmsToScreen(0.4170), FXConstants.PIXELS_10));

        VBox content = new VBox(documentDetailsPane, actionBox);
        content.setAlignment(Pos.TOP_CENTER);

        // The mask is added after the content so that it stacks on top and covers it when shown.
        getChildren().addAll(content, getLoadingMask());
        VBox.setVgrow(documentDetailsPane, Priority.ALWAYS);
    }

    private LoadingMask getLoadingMask()
    {
    	if (loadingMask == null)
    	{
    		// The mask shares the record language property, so its text follows the same language
    		// as the buttons.
    		loadingMask = new LoadingMask(this.recordLanguageProperty());
    	}
    	return loadingMask;
    }
}
