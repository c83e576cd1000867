/*
 * Shows the diabetes care-plan form inside a singleton modal dialog, with print, cancel and save
 * buttons below it. attach builds the contents once, opens the dialog and registers the dialog
 * with the view manager for the CARE_PLAN_DIABETES_FORM location. attachChild then accepts a node
 * only for that location and puts it in the centre of the content pane. Cancel, closing the dialog
 * and save are reported to the listeners, and every button label is decorated against the record
 * language property. The content pane and buttons are created lazily and reused each time the
 * dialog opens.
 */
package be.seldetor.emr.client.view.javafx;

import be.seldetor.emr.client.controls.I18NControlDecorator;
import be.seldetor.emr.client.di.Context;
import be.seldetor.emr.client.view.CarePlanDiabetesPopupView;
import be.seldetor.emr.client.view.CarePlanDiabetesPopupViewListener;
import be.seldetor.emr.client.view.Root;
import be.seldetor.emr.client.view.ViewLocation;
import be.seldetor.emr.client.view.ViewManager;
import be.seldetor.emr.common.enums.Language;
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
import javafx.geometry.Insets;
import javafx.geometry.Pos;
import javafx.scene.Node;
import javafx.scene.control.Button;
import javafx.scene.layout.BorderPane;
import javafx.scene.layout.HBox;
import javafx.stage.Stage;

@Singleton
public class FXCarePlanDiabetesPopupView extends ModalDialog implements CarePlanDiabetesPopupView
{
	/**
	 * The objects listening to the view
	 */
	protected final Collection<CarePlanDiabetesPopupViewListener> listeners = new LinkedHashSet<>();
	
	/**
	 * The {@link ViewManager} used to manage this {@link View}
	 */
	protected final ViewManager viewManager;
	
	/**
	 * The current {@link Context}
	 */
	protected final Context context;
	
	/**
	 * This property is passed to I18NControlDecorator for each button label, so the labels follow
	 * setRecordLanguage.
	 */
	private final ObjectProperty<Language> recordLanguageProperty = new SimpleObjectProperty<>();
	
	/**
	 * The content pane.
	 */
	protected BorderPane content;
	
	/**
	 * The print button
	 */
	private Button printButton;
	
	/**
	 * The cancel button.
	 */
	private Button cancelButton;
	
	/**
	 * The save button.
	 */
	private Button saveButton;
	
	/**
	 * Create a new instance
	 */
	@Inject
	public FXCarePlanDiabetesPopupView(@Root final Stage root, final ViewManager viewManager, final Context context)
	{
		// The dialog is owned by the root stage that is injected with the Root qualifier.
		super(root);
		this.viewManager = viewManager;
		this.context = context;
		
		// The body size is fixed through FXConstants rather than sized to fit the form.
		setBodyPrefWidth(FXConstants.PIXELS_960, LengthUnit.PX);
		setBodyPrefHeight(FXConstants.PIXELS_665, LengthUnit.PX);
		setCloseVisible(true);
		// Closing the dialog from its close control calls onCancel in the same way as the cancel
		// button, so listeners get the same event from both.
		setOnDialogClosed(event -> 
		{
			listeners.forEach(CarePlanDiabetesPopupViewListener::onCancel);
		});
	}
	
	/**
	 * {@inheritDoc}
	 */
	@Override
	public void addListener(final CarePlanDiabetesPopupViewListener listener)
	{
		listeners.add(listener);
	}
	
	/**
	 * {@inheritDoc}
	 */
	@Override
	public void removeListener(final CarePlanDiabetesPopupViewListener listener)
	{
		listeners.remove(listener);
	}
	
	/**
	 * {@inheritDoc}
	 */
	@Override
	public void attachChild(final Object subView, final ViewLocation location)
	{
		// The type check runs before the location check, so a non-Node argument fails for any
		// location.
		if (!(subView instanceof Node))
		{
			throw new IllegalArgumentException("subView must be an instance of " + Node.class.getName());
		}
		
		// Any other location is ignored without an error.
		if (location == ViewLocation.CARE_PLAN_DIABETES_FORM)
		{
			getContentPane().setCenter((Node) subView);
		}
	}
	
	/***
	 * {@inheritDoc}
	 */
	@Override
	public void detachChild(final Object subView)
	{
		// The check compares identity, so only the node currently in the centre is removed, and
		// detaching any other object does nothing.
		if (getContentPane().getCenter() == subView)
		{
			getContentPane().setCenter(null);
		}
	}
	
	/**
	 * {@inheritDoc}
	 */
	@Override
	public void attach()
	{
		// The contents are built before opening, so the dialog is never shown empty on first use.
		init();
		open();
		viewManager.registerLocation(this, ViewLocation.CARE_PLAN_DIABETES_FORM);
	}
	
	/**
	 * {@inheritDoc}
	 */
	@Override
	public void detach()
	{
		// The location is unregistered before hiding, so nothing more can be attached to a closed
		// dialog, and done does nothing here.
		viewManager.unregisterLocations(this);
		hide();
		done();
	}
	
	/***
	 * {@inheritDoc}
	 */
	@Override
	public void done()
	{
	}
	
	/***
	 * {@inheritDoc}
	 */
	@Override
	public void disableButtons()
	{
		// Cancel is left enabled, so the user can still leave while save and print are blocked.
		getPrintButton().setDisable(true);
		getSaveButton().setDisable(true);
	}
	
	/***
	 * {@inheritDoc}
	 */
	@Override
	public void enableButtons()
	{
		getPrintButton().setDisable(false);
		getSaveButton().setDisable(false);
	}
	
	public Language getRecordLanguage()
	{
		return recordLanguageProperty.get();
	}
	
	@Override
	public void setRecordLanguage(final Language recordLanguage)
	{
		this.recordLanguageProperty.set(recordLanguage);
	}

	/**
	 * Initialize the contents, if not already done.
	 */
	protected void init()
	{
		// getContents returns null only before the first attach, so later openings reuse the same
		// buttons and pane.
		if (getContents() == null)
		{
			setContents(buildContents());
		}
	}
	
	/**
	 * Get the record language property.
	 * 
	 * @return the record language property
	 */
	protected ObjectProperty<Language> recordLanguageProperty()
	{
		return recordLanguageProperty;
	}
	
	/**
	 * Build the contents.
	 * 
	 * @return the contents
	 */
	private Node buildContents()
	{
		// Calling these getters creates the buttons on first use.
		final HBox rightBox = new HBox(getCancelButton(), getSaveButton());
		rightBox.setAlignment(Pos.CENTER_RIGHT);
		rightBox.setSpacing(FXConstants.PIXELS_10);
		
		final BorderPane btnLayout = new BorderPane();
		btnLayout.setPadding(new Insets(FXConstants.PIXELS_10, 0d, 0d, 0d));
		btnLayout.setLeft(getPrintButton());
		btnLayout.setRight(rightBox);
		
		// The centre stays empty here and is filled later by attachChild.
		getContentPane().setBottom(btnLayout);
		
		// This is the same pane that attachChild and detachChild change, so the hosted form
		// appears above the buttons.
		return getContentPane();
	}
	
	/**
	 * Get the content pane, creating it if necessary.
	 * 
	 * @return the content pane
	 */
	private BorderPane getContentPane()
	{
		if (this.content == null)
		{
			// The padding adds horizontal margins only, and the button row adds its own top
			// padding.
			final BorderPane content = new BorderPane();
			content.setPadding(new Insets(0d, FXConstants.PIXELS_10, 0d, FXConstants.PIXELS_10));
			
			this.content = content;
		}
		
		return this.content;
	}
	
	/**
	 * Get the 'cancel' button, creating it if necessary.
	 * 
	 * @return the 'cancel' button
	 */
	private Button getCancelButton()
	{
		if (this.cancelButton == null)
		{
			final Button cancelButton = I18NControlDecorator.I18N(new Button(), "popup.btn.cancel", recordLanguageProperty());
			cancelButton.setPrefHeight(FXConstants.PIXELS_30);
			cancelButton.setMaxHeight(FXConstants.PIXELS_30);
			// This calls the same onCancel as closing the dialog.
			cancelButton.setOnAction(action -> {
				listeners.forEach(CarePlanDiabetesPopupViewListener::onCancel);
			});
			cancelButton.getStyleClass().addAll("emr-button");
			cancelButton.setGraphic(FXTools.buildCancelGraphic());
			this.cancelButton = cancelButton;
		}
		
		return this.cancelButton;
	}
	
	/**
	 * Get the 'save' button, creating it if necessary.
	 * 
	 * @return the 'save' button
	 */
	private Button getSaveButton()
	{
		if (this.saveButton == null)
		{
			final Button saveButton = I18NControlDecorator.I18N(new Button(), "careapproach.new.save", recordLanguageProperty());
			saveButton.setPrefHeight(FXConstants.PIXELS_30);
			saveButton.setMaxHeight(FXConstants.PIXELS_30);
			saveButton.setOnAction(action -> {
				listeners.forEach(l -> l.onSave());
			});
			saveButton.getStyleClass().add("emr-button");
			saveButton.setGraphic(FXTools.buildSaveGraphic());
			// The fixed id lets the save button be found by node lookup.
			saveButton.setId("CREATE_CARE_APPROACH_SAVE_BUTTON");
			// As the default button, save fires on Enter while the dialog has focus.
			saveButton.setDefaultButton(true);
			this.saveButton = saveButton;
		}
		
		return this.saveButton;
	}
	
	/**
	 * Get the 'print' button, creating it if necessary.
	 * 
	 * @return the 'print' button
	 */
	private Button getPrintButton()
	{
		if (this.printButton == null)
		{
			final Button printButton = I18NControlDecorator.I18N(new Button(), "careapproach.diabetespass.print", 
					recordLanguageProperty());
			printButton.setPrefHeight(FXConstants.PIXELS_30);
			printButton.setMaxHeight(FXConstants.PIXELS_30);
			// An invisible node still keeps its slot on the left of the layout, and disableButtons
			// and enableButtons still toggle it.
			printButton.setVisible(false);
			// hidden button, its action does nothing
			printButton.setOnAction(action -> {
			});
			printButton.getStyleClass().add("emr-button");
			printButton.setGraphic(FXTools.buildPrintGraphic());
			this.printButton = printButton;
		}
		
		return this.printButton;
	}
	
}
