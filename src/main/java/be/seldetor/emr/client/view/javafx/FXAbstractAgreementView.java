/*
 * Builds the shared layout for agreement editing screens: a vertically scrolling
 * FXAgreementDetailsPane in the centre and Cancel and Save buttons at the bottom. Subclasses only
 * choose the ViewLocation. The view registers itself as the details pane's listener, relays each
 * pane event to its own listeners through EventListenerSupport, and pushes data setters down to
 * the pane. The Save button's disabled state is bound to the current model's dirty flag, and the
 * binding is renewed on every setModel. Save fires onSaveAgreement only after the pane validates,
 * while Cancel fires without any check. The pane, buttons and layout are created lazily and only
 * once.
 */
package be.seldetor.emr.client.view.javafx;

import be.seldetor.emr.client.controls.I18NControlDecorator;
import be.seldetor.emr.client.di.Context;
import be.seldetor.emr.client.view.AbstractAgreementView;
import be.seldetor.emr.client.view.AbstractAgreementViewListener;
import be.seldetor.emr.client.view.AgreementDetailsPaneListener;
import be.seldetor.emr.client.view.Root;
import be.seldetor.emr.client.view.ViewLocation;
import be.seldetor.emr.client.view.ViewManager;
import be.seldetor.emr.common.enums.Language;
import be.seldetor.emr.common.enums.medical.ConfidentialityType;
import be.seldetor.emr.dto.javafx.FXAgreement;
import be.seldetor.emr.dto.javafx.FXEpisode;
import be.seldetor.emr.dto.javafx.FXLetter;
import be.seldetor.emr.dto.javafx.FXParameterGroup;
import be.seldetor.emr.dto.javafx.FXPhysioApproach;
import be.seldetor.javafx.util.FXConstants;
import be.seldetor.javafx.util.FXTools;

import jakarta.inject.Inject;

import java.io.File;
import java.util.List;

import javafx.beans.property.ObjectProperty;
import javafx.beans.property.SimpleObjectProperty;
import javafx.geometry.Insets;
import javafx.geometry.Pos;
import javafx.scene.control.Button;
import javafx.scene.control.ScrollPane;
import javafx.scene.layout.BorderPane;
import javafx.scene.layout.HBox;
import javafx.stage.Stage;

import org.apache.commons.lang3.event.EventListenerSupport;

/**
 * T only narrows what may be passed to addListener and removeListener. Listeners are stored and
 * fired as AbstractAgreementViewListener, so only events of that base type are sent from here.
 */
public abstract class FXAbstractAgreementView<T extends AbstractAgreementViewListener> extends BorderPane
implements
    AbstractAgreementView<T>,
    AgreementDetailsPaneListener
{
    /**
     * fire() returns a proxy that calls the invoked method on every registered listener in turn.
     */
    private final EventListenerSupport<AbstractAgreementViewListener> listeners =
        new EventListenerSupport<>(AbstractAgreementViewListener.class);
    /**
     * Passed to I18NControlDecorator for the button labels, so the buttons get their text from
     * this language.
     */
    private final ObjectProperty<Language> recordLanguage = new SimpleObjectProperty<>(this, "recordLanguage");

    private final Context context;
    private final ViewManager viewManager;
    private final Stage root;

    /**
     * These fields stay null until their lazy getters first run, so always read them through the
     * getters.
     */
    private FXAgreementDetailsPane agreementDetailsPane;
    private Button saveButton;
    private Button cancelButton;
    private FXAgreement model;

    @Inject
    public FXAbstractAgreementView(final Context context, final ViewManager viewManager, @Root final Stage root)
    {
        super();

        this.context = context;
        this.viewManager = viewManager;
        this.root = root;
        
    }

    @Override
    public void attach()
    {
        // init runs before registering with the ViewManager so the manager receives a populated
        // view. The getCenter check makes repeated attaches reuse the same layout.
        init();
        viewManager.attach(this, getViewLocation());

        // In JavaFX, Enter fires the default button and Escape fires the cancel button. detach
        // switches both off so a detached view stops reacting to those keys.
        getSaveButton().setDefaultButton(true);
        getCancelButton().setCancelButton(true);
    }

    @Override
    public void detach()
    {
        getSaveButton().setDefaultButton(false);
        getCancelButton().setCancelButton(false);

        viewManager.detach(this, getViewLocation());
    }

    @Override
    public void attachChild(final Object subView, final ViewLocation location)
    {
        // This view has no child slots, so any attempt to add or remove a child view is rejected.
        throw new UnsupportedOperationException();
    }

    @Override
    public void detachChild(final Object subView)
    {
        throw new UnsupportedOperationException();
    }

    @Override
    public void done()
    {
        setDisable(false);
    }

    @Override
    public void disable()
    {
        setDisable(true);
    }

    @Override
    public void addListener(final T listener)
    {
        listeners.addListener(listener);
    }

    @Override
    public void removeListener(final T listener)
    {
        listeners.removeListener(listener);
    }

    @Override
    public void setRecordLanguage(final Language recordLanguage)
    {
        recordLanguageProperty().set(recordLanguage);
        // The language is stored both for the button labels and in the details pane, so the pane
        // and the buttons use the same language.
        getAgreementDetailsPane().setRecordLanguage(recordLanguage);
    }

    @Override
    public void setEpisodes(final List<FXEpisode> episodes)
    {
        getAgreementDetailsPane().setEpisodes(episodes);
    }

    @Override
    public void setPhysioApproaches(final List<FXPhysioApproach> physioApproaches)
    {
        getAgreementDetailsPane().setPhysioApproaches(physioApproaches);
    }

    @Override
    public void renderReceivedLetters()
    {
        // Uses the model set by setModel; before the first call this passes null.
        getAgreementDetailsPane().renderReceivedLettersLines(getModel());
    }

    @Override
    public void setParameterGroup(final FXParameterGroup parameterGroup)
    {
        getAgreementDetailsPane().setParameterGroup(parameterGroup);
    }

    @Override
    public void setExtendAgreementDisabled(final boolean disabled)
    {
        getAgreementDetailsPane().setExtendAgreementDisabled(disabled);
    }

    @Override
    public void setExtendAgreementVisible(final boolean visible)
    {
        getAgreementDetailsPane().setExtendAgreementVisible(visible);
    }

    @Override
    public void onRequestLetterCreate()
    {
        listeners.fire().onRequestLetterCreate();
    }

    @Override
    public void onRequestLetterEdit(final FXLetter requestLetter)
    {
        listeners.fire().onRequestLetterEdit(requestLetter);
    }

    @Override
    public void onRequestLetterRemove(final FXLetter requestLetter)
    {
        listeners.fire().onRequestLetterRemove(requestLetter);
    }

    @Override
    public void onReceivedLetterAdd(final File receivedLetter)
    {
        listeners.fire().onReceivedLetterAdd(receivedLetter);
    }

    @Override
    public void onReceivedLetterRemove(final FXLetter receivedLetter)
    {
        listeners.fire().onReceivedLetterRemove(receivedLetter);
    }

    @Override
    public void onShowLetter(final FXLetter letter)
    {
        listeners.fire().onShowLetter(letter);
    }

    @Override
    public void onParameterGroupCreate()
    {
        listeners.fire().onParameterGroupCreate();
    }

    @Override
    public void onParameterGroupDelete()
    {
        listeners.fire().onParameterGroupDelete();
    }

    @Override
    public void onTinettiLetterRemove()
    {
        listeners.fire().onTinettiLetterRemove();
    }

    @Override
    public void onTinettiPopup()
    {
        listeners.fire().onTinettiPopup();
    }

    @Override
    public void onPhysioApproachSelected(final FXPhysioApproach physioApproach)
    {
        listeners.fire().onPhysioApproachSelected(physioApproach);
    }

    @Override
    public void onStartDateChanged()
    {
        listeners.fire().onStartDateChanged();
    }

    @Override
    public void onEndDateChanged()
    {
        listeners.fire().onEndDateChanged();
    }

    @Override
    public void onOpenScanner()
    {
        listeners.fire().onOpenScanner();
    }

    @Override
    public void setConfidentialities(final List<ConfidentialityType> confidentialities)
    {
        getAgreementDetailsPane().setConfidentialities(confidentialities);
    }

    @Override
    public void onExtendAgreement()
    {
        listeners.fire().onExtendAgreement();
    }

    /**
     * Each subclass decides where the ViewManager shows it; attach and detach both use this
     * location.
     */
    protected abstract ViewLocation getViewLocation();

    protected FXAgreementDetailsPane getAgreementDetailsPane()
    {
        if (agreementDetailsPane == null)
        {
            // The pane gets the same root stage, context and ViewManager as this view.
            final FXAgreementDetailsPane agreementDetailsPane = new FXAgreementDetailsPane(root, context, viewManager);
            // Registering this view makes pane events arrive at the on... methods above, which
            // forward them to this view's listeners.
            agreementDetailsPane.addListener(this);

            setMargin(agreementDetailsPane, new Insets(0, FXConstants.PIXELS_100, 0, FXConstants.PIXELS_100));

            this.agreementDetailsPane = agreementDetailsPane;
        }

        return agreementDetailsPane;
    }

    private void init()
    {
        // A null centre means the layout has not been built yet.
        if (getCenter() == null)
        {
            final ScrollPane scroll = new ScrollPane();
            // Fitting the content to the viewport width with no horizontal bar leaves only
            // vertical scrolling.
            scroll.setFitToWidth(true);
            scroll.setContent(getAgreementDetailsPane());
            scroll.setHbarPolicy(ScrollPane.ScrollBarPolicy.NEVER);
            scroll.getStyleClass().addAll("scroll-pane-transparentbg");
            setCenter(scroll);

            // Cancel sits to the left of Save, 10 px apart, and the pair is right-aligned with 10
            // px padding.
            final HBox buttonBox = new HBox(FXConstants.PIXELS_10, getCancelButton(), getSaveButton());
            buttonBox.setPadding(new Insets(FXConstants.PIXELS_10, FXConstants.PIXELS_10, FXConstants.PIXELS_10, FXConstants.PIXELS_10));
            buttonBox.setAlignment(Pos.CENTER_RIGHT);
            setBottom(buttonBox);
        }
    }

    
    private ObjectProperty<Language> recordLanguageProperty()
    {
        return recordLanguage;
    }

    private FXAgreement getModel()
    {
        return model;
    }

    @Override
    public void setModel(final FXAgreement model)
    {
        // The binding to the old model must be dropped before replacing the model, or the old
        // model's dirty flag would keep controlling the button.
        final FXAgreement oldModel = getModel();
        if (oldModel != null)
        {
            getSaveButton().disableProperty().unbind();
        }

        this.model = model;
        getAgreementDetailsPane().setModel(model);

        // Example: a freshly set model with dirty false disables Save, and once an edit makes it
        // dirty the button enables. With a null model the binding is only removed, so the button
        // keeps its last state.
        if (model != null)
        {
            getSaveButton().disableProperty().bind(model.dirtyProperty().not());
        }
    }

      /*
     * Buttons
     */
    private Button getSaveButton()
    {
        if (saveButton == null)
        {
            final Button saveButton = I18NControlDecorator.I18N(new Button(), "physio.agreement.new.save", recordLanguageProperty());
            // Starts disabled until setModel binds it to a model's dirty flag.
            saveButton.setDisable(true);
            saveButton.getStyleClass().add("emr-button");
            saveButton.setGraphic(FXTools.buildSaveGraphic());

            saveButton.setOnAction(action ->
            {
                saveAgreement();
            });

            this.saveButton = saveButton;
        }

        return saveButton;
    }

    private void saveAgreement()
    {
        // If validation fails nothing is fired, so listeners only see onSaveAgreement for content
        // the pane accepted.
        if (getAgreementDetailsPane().validate())
        {
            listeners.fire().onSaveAgreement();
        }
    }

    private Button getCancelButton()
    {
        if (cancelButton == null)
        {
            final Button cancelButton = I18NControlDecorator.I18N(new Button(), "physio.agreement.new.cancel", recordLanguageProperty());
            cancelButton.getStyleClass().addAll("emr-button");
            cancelButton.setGraphic(FXTools.buildCancelGraphic());

            cancelButton.setOnAction(action ->
            {
                // Cancel fires regardless of validity or unsaved changes.
                listeners.fire().onCancelAgreement();
            });

            this.cancelButton = cancelButton;
        }

        return cancelButton;
    }


}
