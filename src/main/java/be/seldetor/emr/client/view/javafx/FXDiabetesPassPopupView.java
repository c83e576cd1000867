/*
 * Singleton modal dialog that hosts the diabetes pass form, with print, cancel and save buttons.
 * Its content pane is built on first use: the button bar sits at the bottom, and a form view
 * handed to attachChild for DIABETES_PASS_FORM fills the centre. Each button, and closing the
 * dialog, first disables the dialog and then notifies the registered listeners. The dialog is
 * enabled again only by done, which detach also calls after hiding. Buttons and the content pane
 * are created lazily and cached, so each exists once per dialog.
 */
package be.seldetor.emr.client.view.javafx;

import be.seldetor.emr.client.controls.I18NControlDecorator;
import be.seldetor.emr.client.di.Context;
import be.seldetor.emr.client.view.DiabetesPassPopupView;
import be.seldetor.emr.client.view.DiabetesPassPopupViewListener;
import be.seldetor.emr.client.view.Root;
import be.seldetor.emr.client.view.ViewLocation;
import be.seldetor.emr.client.view.ViewManager;
import be.seldetor.emr.common.enums.Language;
import be.seldetor.javafx.controls.Dialog;
import be.seldetor.javafx.controls.LengthUnit;
import be.seldetor.javafx.controls.ModalDialog;
import be.seldetor.javafx.util.FXConstants;
import be.seldetor.javafx.util.FXTools;

import jakarta.inject.Inject;
import jakarta.inject.Singleton;

import java.util.Collection;
import java.util.LinkedHashSet;

import javafx.beans.property.ObjectProperty;
import javafx.beans.property.SimpleObjectProperty;
import javafx.event.EventHandler;
import javafx.geometry.Insets;
import javafx.geometry.Pos;
import javafx.scene.Node;
import javafx.scene.control.Button;
import javafx.scene.layout.BorderPane;
import javafx.scene.layout.HBox;
import javafx.stage.Stage;

/**
 * The Class FXDiabetesPassPopupView.
 */
@Singleton
public class FXDiabetesPassPopupView extends ModalDialog implements DiabetesPassPopupView {

    /** The listeners. */
    protected final Collection<DiabetesPassPopupViewListener> listeners = new LinkedHashSet<DiabetesPassPopupViewListener>();

    /** The context. */
    protected final Context context;

    /** The view manager. */
    protected final ViewManager viewManager;

    /**
     * The save, cancel and print buttons take their labels from this property when they are first
     * built.
     */
    private final ObjectProperty<Language> recordLanguageProperty = new SimpleObjectProperty<>();
    
    private Button printButton;
    
    /** The save button. */
    private Button saveButton;

    /** The cancel button. */
    private Button cancelButton;

    /** The content pane. */
    private BorderPane contentPane;

    /**
     * Instantiates a new FX diabetes pass popup view.
     *
     * @param root the root
     * @param viewManager the view manager
     * @param context the context
     */
    @Inject
    public FXDiabetesPassPopupView(@Root Stage root, final ViewManager viewManager, final Context context) {
        // The injected root stage is passed to the modal dialog as its owner.
        super(root);
        this.viewManager = viewManager;
        this.context = context;

        // The dialog body is fixed at a preferred size of 960 by 665 pixels.
        setBodyPrefWidth(FXConstants.PIXELS_960, LengthUnit.PX);
        setBodyPrefHeight(FXConstants.PIXELS_665, LengthUnit.PX);

        setCloseVisible(true);
        // Closing the dialog does the same as the cancel button: it disables the dialog and sends
        // onCancel to every listener.
        setOnDialogClosed(new EventHandler<Dialog.DialogEvent>() {
            @Override
            public void handle(final Dialog.DialogEvent e) {
                disable();
                for (DiabetesPassPopupViewListener listener : listeners) {
                    listener.onCancel();
                }
            }
        });
    }

    /*
     * (non-Javadoc)
     * 
     * @see
     * be.seldetor.emr.client.view.DiabetesPassPopupView#addListener(be.seldetor
     * .emr.client.view.DiabetesPassPopupViewListener)
     */
    @Override
    public void addListener(final DiabetesPassPopupViewListener listener) {
        // Because listeners is a set, adding the same listener again has no effect.
        listeners.add(listener);
    }

    /*
     * (non-Javadoc)
     * 
     * @see
     * be.seldetor.emr.client.view.DiabetesPassPopupView#removeListener(be.seldetor
     * .emr.client.view.DiabetesPassPopupViewListener)
     */
    @Override
    public void removeListener(final DiabetesPassPopupViewListener listener) {
        listeners.remove(listener);
    }

    /*
     * (non-Javadoc)
     * 
     * @see
     * be.seldetor.emr.client.view.DiabetesPassPopupView#attachChild(java.lang.Object,
     * be.seldetor.emr.client.view.ViewLocation)
     */
    @Override
    public void attachChild(final Object subView, final ViewLocation location) {
        // A sub-view that is not a Node is rejected. A Node given for any location other than
        // DIABETES_PASS_FORM is silently ignored.
        if (!(subView instanceof Node)) {
            throw new IllegalArgumentException("subView must be an instance of " + Node.class.getName());
        }
        if (location == ViewLocation.DIABETES_PASS_FORM) {
            getContentPane().setCenter((Node) subView);
        }
    }

    /*
     * (non-Javadoc)
     * 
     * @see
     * be.seldetor.emr.client.view.DiabetesPassPopupView#detachChild(java.lang.Object
     * )
     */
    @Override
    public void detachChild(final Object subView) {
        BorderPane contentPane = getContentPane();
        // The centre is cleared only if it holds this exact instance, so detaching a sub-view that
        // is not shown leaves the current form in place.
        if (contentPane.getCenter() == subView) {
            contentPane.setCenter(null);
        }
    }

    /*
     * (non-Javadoc)
     * 
     * @see be.seldetor.emr.client.view.DiabetesPassPopupView#attach()
     */
    @Override
    public void attach() {
        // init runs before open, so the dialog opens with its content pane already set.
        // Registration follows, so this dialog is known to the view manager for
        // DIABETES_PASS_FORM.
        init();
        open();
        viewManager.registerLocation(this, ViewLocation.DIABETES_PASS_FORM);
        
        // As the default and cancel buttons, save and cancel respond to Enter and Escape while the
        // dialog is attached.
        getSaveButton().setDefaultButton(true);
        getCancelButton().setCancelButton(true);
    }

    /*
     * (non-Javadoc)
     * 
     * @see be.seldetor.emr.client.view.DiabetesPassPopupView#detach()
     */
    @Override
    public void detach() {
        // The Enter and Escape roles are cleared first so they do not linger while the dialog is
        // hidden.
        getSaveButton().setDefaultButton(false);
        getCancelButton().setCancelButton(false);
        
        // The dialog is unregistered from all locations and hidden, and then done re-enables it so
        // the next attach starts in an enabled state.
        viewManager.unregisterLocations(this);
        hide();
        done();
    }

    /*
     * (non-Javadoc)
     * 
     * @see be.seldetor.emr.client.view.DiabetesPassPopupView#done()
     */
    @Override
    public void done() {
        // This is the only place that enables the dialog again after a button press or a close has
        // disabled it.
        setDisable(false);
    }

    /*
     * (non-Javadoc)
     * 
     * @see be.seldetor.emr.client.view.DiabetesPassPopupView#disable()
     */
    @Override
    public void disable() {
        // Shared by every button handler and the close handler, so no second click is handled
        // while listeners work.
        setDisable(true);
    }
    
    /**
     * Gets the record language.
     *
     * @return the record language
     */
    public Language getRecordLanguage() {
		return recordLanguageProperty.get();
    }
    
    /*
	 * (non-Javadoc)
	 * @see be.seldetor.emr.client.view.DiabetesPassPopupView#setRecordLanguage(be.seldetor.emr.common.enums.Language)
	 */
    @Override
    public void setRecordLanguage(Language recordLanguage) {
    	this.recordLanguageProperty.set(recordLanguage);
    }

    /**
     * Inits the.
     */
    protected void init() {

        // The content pane is set only when no contents exist yet, so repeated attach calls reuse
        // the same pane.
        if (getContents() == null) {
            setContents(getContentPane());
        }
    }

    /**
     * Record language property.
     *
     * @return the object property
     */
    protected ObjectProperty<Language> recordLanguageProperty() {
	return this.recordLanguageProperty;
    }
    
    /**
     * Gets the save button.
     * 
     * @return the save button
     */
    private Button getSaveButton() {
        // The button is built only on the first call and cached, so its handler and default-button
        // role stay on one instance.
        if (this.saveButton == null) {
            Button saveButton = I18NControlDecorator.I18N(new Button(), "careapproach.new.save", recordLanguageProperty());
            saveButton.setPrefHeight(FXConstants.PIXELS_30);
            saveButton.setMaxHeight(FXConstants.PIXELS_30);
            saveButton.setOnAction(event -> {
                // The dialog is disabled before onSave is sent, so it stays locked until done or
                // detach enables it again.
                disable();
                // callback to the controller
                listeners.forEach(l -> l.onSave());
            });

            saveButton.getStyleClass().add("emr-button");
            saveButton.setGraphic(FXTools.buildSaveGraphic());

            this.saveButton = saveButton;
        }
        return this.saveButton;
    }

    /**
     * Gets the cancel button.
     * 
     * @return the cancel button
     */
    private Button getCancelButton() {
        if (this.cancelButton == null) {
            // Built and cached the same way as the save button, but it sends onCancel, which is
            // also what closing the dialog does.
            Button cancelButton = I18NControlDecorator.I18N(new Button(), "popup.btn.cancel", recordLanguageProperty());
            cancelButton.setPrefHeight(FXConstants.PIXELS_30);
            cancelButton.setMaxHeight(FXConstants.PIXELS_30);
            cancelButton.setOnAction(event -> {
                disable();
                // callback to the controller
                listeners.forEach(l -> l.onCancel());
            });

            cancelButton.getStyleClass().addAll("emr-button");
            cancelButton.setGraphic(FXTools.buildCancelGraphic());
            
            this.cancelButton = cancelButton;
        }
        return this.cancelButton;
    }
    
    /**
     * Gets the print button.
     *
     * @return the print button
     */
    private Button getPrintButton() {
	if (this.printButton == null) {
		// Built in the same lazy way, and it sends onPrint to every listener after disabling the
		// dialog.
		Button printButton = I18NControlDecorator.I18N(new Button(), "careapproach.diabetespass.print", recordLanguageProperty());
        printButton.setPrefHeight(FXConstants.PIXELS_30);
        printButton.setMaxHeight(FXConstants.PIXELS_30);
        printButton.setOnAction(event -> {
            disable();
            // callback to the controller
            listeners.forEach(DiabetesPassPopupViewListener::onPrint);
        });

        printButton.getStyleClass().add("emr-button");
        printButton.setGraphic(FXTools.buildPrintGraphic());
        
        this.printButton = printButton;
	    }
	    return this.printButton;
    }

    
    /**
     * Gets the content pane.
     * 
     * @return the content pane
     */
    private BorderPane getContentPane() {
        if (this.contentPane == null) {
            
            // The button bar places print on the left and cancel and save on the right, each group
            // 10 px apart, with 10 px of top padding above the bar.
            BorderPane btnLayout = new BorderPane();
            btnLayout.setPadding(new Insets(FXConstants.PIXELS_10, 0, 0, 0));
            btnLayout.setLeft(getPrintButton());
            HBox hBox = new HBox(FXConstants.PIXELS_10, getCancelButton(), getSaveButton());
            hBox.setAlignment(Pos.CENTER_RIGHT);
			btnLayout.setRight(hBox);
            
            // The content pane has 10 px of side padding. Its centre stays empty until attachChild
            // puts the form view there.
            BorderPane contentPane = new BorderPane();
            contentPane.setPadding(new Insets(0, FXConstants.PIXELS_10, 0, FXConstants.PIXELS_10));
            contentPane.setBottom(btnLayout);
            this.contentPane = contentPane;
        }
        return this.contentPane;
    }
}
