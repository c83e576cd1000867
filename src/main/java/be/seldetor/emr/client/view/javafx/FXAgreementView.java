/*
 * Hosts the agreement sub-screens in the centre of a padded border pane, under a header row
 * holding a translated title and five toggle buttons. `attach` builds the header once, attaches
 * the pane at the agreement location and registers the five child locations. The view manager then
 * calls `attachChild`, which selects the toggle for that location and puts the sub-view in the
 * centre. Each button is built lazily and cached. A click on a button notifies every registered
 * listener through that button's own callback, and access attributes are applied with the HIDE
 * action for the needed CRUD right. The record-language property is passed to every translated
 * control.
 */
package be.seldetor.emr.client.view.javafx;

import be.seldetor.emr.client.controls.I18NControlDecorator;
import be.seldetor.emr.client.di.Context;
import be.seldetor.emr.client.enums.EMRShortcuts;
import be.seldetor.emr.client.security.AccessAttributesBuilder;
import be.seldetor.emr.client.view.AgreementView;
import be.seldetor.emr.client.view.AgreementViewListener;
import be.seldetor.emr.client.view.ViewAccessAction;
import be.seldetor.emr.client.view.ViewLocation;
import be.seldetor.emr.client.view.ViewManager;
import be.seldetor.emr.common.enums.Language;
import be.seldetor.emr.common.enums.ModuleDomainEnum;
import be.seldetor.emr.common.enums.security.CRUDType;
import be.seldetor.javafx.controls.StickyToggleGroup;
import be.seldetor.javafx.util.FXConstants;

import jakarta.inject.Inject;
import jakarta.inject.Singleton;

import java.util.Collection;
import java.util.LinkedHashSet;

import javafx.beans.property.ObjectProperty;
import javafx.beans.property.SimpleObjectProperty;
import javafx.geometry.Insets;
import javafx.scene.Node;
import javafx.scene.control.Label;
import javafx.scene.control.ToggleButton;
import javafx.scene.control.ToggleGroup;
import javafx.scene.layout.BorderPane;
import javafx.scene.layout.HBox;

@Singleton
public class FXAgreementView 
	extends BorderPane
	implements AgreementView
{
	private final ViewManager viewManager;
	private final Context context;
	/**
	 * One group is shared by all five buttons, so selecting one deselects the others. `init` and
	 * `attachChild` change the selection from code as well as on clicks.
	 */
	private final ToggleGroup group = new StickyToggleGroup();
	
	/**
	 * This is passed to every `I18N` call in this class, so `setRecordLanguage` feeds the language
	 * used by the title and all button texts.
	 */
	private final ObjectProperty<Language> recordLanguageProperty = new SimpleObjectProperty<>(this, "recordLanguage");
	private final FXKeyboardShortcutHandler keyboardShortcutHandler;

	/**
	 * The insertion-ordered set notifies listeners in the order they were added, and adding the
	 * same listener twice keeps only one entry.
	 */
	private final Collection<AgreementViewListener> listeners = new LinkedHashSet<>();
	
	/**
	 * The button fields stay null until their getter first runs, so always read them through the
	 * getters.
	 */
	private ToggleButton newButton;
	private ToggleButton editButton;
	private ToggleButton overviewButton;
	private ToggleButton overviewIoButton;
	private ToggleButton editEAgreementButton;
	
	@Inject
	public FXAgreementView(final ViewManager viewManager, final Context context, final FXKeyboardShortcutHandler keyboardShortcutHandler)
	{
		this.viewManager = viewManager;
		this.context = context;
		this.keyboardShortcutHandler = keyboardShortcutHandler;
		
		// Padding is set only on the top and left edges.
		setPadding(new Insets(FXConstants.PIXELS_10, 0, 0, FXConstants.PIXELS_20));
	}

	@Override
	public void attach()
	{
		// `init` is guarded by `getTop() == null`, so a repeated `attach` reuses the existing
		// header instead of adding a second one.
		init();
		viewManager.attach(this, ViewLocation.AGREEMENT);
		// These five locations are exactly the cases in `getToggleButton`, so `attachChild` with
		// any other location throws.
		viewManager.registerLocations(this, ViewLocation.AGREEMENT_NEW, ViewLocation.AGREEMENT_EDIT, ViewLocation.AGREEMENT_OVERVIEW, ViewLocation.AGREEMENT_OVERVIEW_IO, ViewLocation.EAGREEMENT_EDIT);
		context.setActiveScreen("help.agreement.link");	
	}

	@Override
	public void detach()
	{
		// Undoes `attach` in reverse order: the child locations are unregistered first, then the
		// pane is detached.
		viewManager.unregisterLocations(this);
		viewManager.detach(this, ViewLocation.AGREEMENT);
	}

	@Override
	public void attachChild(final Object subView, final ViewLocation location)
	{
		// A non-Node is rejected before the selection changes. An unsupported location also throws
		// inside `getToggleButton` before `selectToggle` runs, so a failed call leaves both the
		// selection and the centre unchanged.
		if(!(subView instanceof Node))
		{
			throw new IllegalArgumentException("subView must be an instance of " + Node.class.getName());
		}
		group.selectToggle(getToggleButton(location));
		// Setting the centre replaces whatever sub-view was there before.
		setCenter((Node) subView);
	}

	@Override
	public void detachChild(final Object subView)
	{
		
		// This is an identity check, so only the sub-view currently in the centre can be detached.
		// A sub-view that was already replaced by a later `attachChild` throws.
		if(getCenter() == subView)
		{
			setCenter(null);
		}
		else
		{
			throw new IllegalArgumentException("subview " + subView + " is not attached to this view");
		}
	}

	@Override
	public void done()
	{
		setDisable(false);
	}

	@Override
	public void addListener(final AgreementViewListener listener)
	{
		listeners.add(listener);
	}

	@Override
	public void removeListener(final AgreementViewListener listener)
	{
		listeners.remove(listener);
	}

	@Override
	public void setRecordLanguage(final Language recordLanguage)
	{
		recordLanguageProperty().set(recordLanguage);
	}

	@Override
	public void showNewTab(final boolean showNewTab)
	{
		// Unlike the edit, overview-IO and eAgreement buttons, the new button's managed state is
		// not bound to its visibility, so hiding it leaves its space in the header row.
		getNewButton().setVisible(showNewTab);
	}

	@Override
	public void showEditTab(final boolean showEditTab)
	{
		getEditButton().setVisible(showEditTab);
	}

	@Override
	public void showEditEAgreementTab(final boolean showEditTab)
	{
		getEditEAgreementButton().setVisible(showEditTab);
	}

	protected ObjectProperty<Language> recordLanguageProperty()
	{
		return recordLanguageProperty;
	}

	private ToggleButton getToggleButton(final ViewLocation location)
	{
		// Maps a child location to its toggle and creates that toggle on first use. For example,
		// AGREEMENT_EDIT selects the edit button and ends the switch, while an unmatched constant
		// reaches the default branch and throws.
		switch(location)
		{
			case AGREEMENT_NEW:
				return getNewButton();
			case AGREEMENT_EDIT:
				return getEditButton();
			case AGREEMENT_OVERVIEW:
				return getOverviewButton();
			case AGREEMENT_OVERVIEW_IO:
				return getOverviewIoButton();
			case EAGREEMENT_EDIT:
				return getEditEAgreementButton();
			default:
				throw new IllegalArgumentException("location " + location + " is not supported");
		}
	}
	
	private void init()
	{
		// The top is set only inside this block, so a non-null top means the header was already
		// built.
		if(getTop() == null)
		{
			Label agreementsLabel = I18NControlDecorator.I18N(new Label(), "tab.title.agreements", recordLanguageProperty());
			agreementsLabel.setPrefWidth(FXConstants.PIXELS_300);
			
			HBox hBox = new HBox(FXConstants.PIXELS_15);
			hBox.getChildren().add(agreementsLabel);
			hBox.getChildren().add(getOverviewButton());
			hBox.getChildren().add(getOverviewIoButton());
			hBox.getChildren().add(getNewButton());
			hBox.getChildren().add(getEditButton());
			hBox.getChildren().add(getEditEAgreementButton());
			hBox.getStyleClass().add("tab-title");

			
			setTop(hBox);
			// The overview toggle is selected by default only when the header is first built.
			// Later selections come from `attachChild` or from clicks.
			group.selectToggle(getOverviewButton()); // select default button
		}
	}
	
	private ToggleButton getNewButton()
	{
		if(newButton == null)
		{
			// The text key depends on the feature flag: "physio.agreement.new.paper" when the flag
			// is enabled, otherwise "physio.agreement.new".
			ToggleButton button = I18NControlDecorator.I18N(new ToggleButton(), context.getMainLocalContext().isFeatureFlagEnabled("emrserver.physio.eagreement") ? "physio.agreement.new.paper" : "physio.agreement.new", recordLanguageProperty());
			button.getStyleClass().add("toggle-button-with-bg");
			button.setToggleGroup(group);
			// Double.NEGATIVE_INFINITY is JavaFX's USE_PREF_SIZE sentinel, so the minimum width
			// follows the preferred width and the text is not shrunk when the header row is
			// narrow.
			button.setMinWidth(Double.NEGATIVE_INFINITY);
			button.setMaxHeight(FXConstants.PIXELS_20);
			
			// A click calls `onAgreementCreate` on each listener in registration order.
			button.setOnAction(event -> { listeners.forEach(AgreementViewListener::onAgreementCreate); });
			
			
			// Create rights on the medical-agreement domain decide this button; the HIDE action is
			// passed for users without them.
			viewManager.applyAccessAttributes(button,	
					new AccessAttributesBuilder()
					.moduleDomain(ModuleDomainEnum.MEDICAL_AGREEMENT)
					.crudTypes(CRUDType.CREATE)
					.build(), ViewAccessAction.HIDE);			
			
			// Registers this button for the OPEN_AGREEMENT_NEW shortcut name.
			keyboardShortcutHandler.registerShortCutKey(FXApplicationUtility.buildShortcutContainer(button), EMRShortcuts.OPEN_AGREEMENT_NEW.toString());
			newButton = button;
		}
		return newButton;
	}
	
	private ToggleButton getEditButton()
	{
		if(editButton == null)
		{
			ToggleButton button = I18NControlDecorator.I18N(new ToggleButton(), "physio.agreement.edit", recordLanguageProperty());
			button.getStyleClass().add("toggle-button-with-bg");
			button.setToggleGroup(group);
			button.setMinWidth(Double.NEGATIVE_INFINITY);
			button.setMaxHeight(FXConstants.PIXELS_20);
			
			
			button.setOnAction(event -> { listeners.forEach(AgreementViewListener::onAgreementEdit); });
			// Binding managed to visible makes a hidden edit button give up its space in the
			// header row.
			button.managedProperty().bind(button.visibleProperty());
			
			viewManager.applyAccessAttributes(button,	
					new AccessAttributesBuilder()
					.moduleDomain(ModuleDomainEnum.MEDICAL_AGREEMENT)
					.crudTypes(CRUDType.UPDATE)
					.build(), ViewAccessAction.HIDE);			
			
			keyboardShortcutHandler.registerShortCutKey(FXApplicationUtility.buildShortcutContainer(button), EMRShortcuts.OPEN_AGREEMENT_EDIT.toString());
			editButton = button;
		}
		return editButton;
	}
	
	private ToggleButton getOverviewButton()
	{
		if(overviewButton == null)
		{
			ToggleButton button = I18NControlDecorator.I18N(new ToggleButton(), "physio.agreement.overview", recordLanguageProperty());
			button.getStyleClass().add("toggle-button-with-bg");
			button.setToggleGroup(group);
			button.setMinWidth(Double.NEGATIVE_INFINITY);
			button.setMaxHeight(FXConstants.PIXELS_20);
			
			
			button.setOnAction(event -> { listeners.forEach(AgreementViewListener::onAgreementOverview);});
			
			viewManager.applyAccessAttributes(button,	
					new AccessAttributesBuilder()
					.moduleDomain(ModuleDomainEnum.MEDICAL_AGREEMENT)
					.crudTypes(CRUDType.READ)
					.build(), ViewAccessAction.HIDE);			
			
			// Registers this button under the OPEN_TREATMENT_OVERVIEW shortcut name.
			keyboardShortcutHandler.registerShortCutKey(FXApplicationUtility.buildShortcutContainer(button), EMRShortcuts.OPEN_TREATMENT_OVERVIEW.toString());
			overviewButton = button;
		}
		return overviewButton;
	}
	
	private ToggleButton getOverviewIoButton()
	{
		if(overviewIoButton == null)
		{
			ToggleButton button = I18NControlDecorator.I18N(new ToggleButton(), "physio.agreement.overview.io", recordLanguageProperty());
			button.getStyleClass().add("toggle-button-with-bg");
			button.setToggleGroup(group);
			button.setMinWidth(Double.NEGATIVE_INFINITY);
			button.setMaxHeight(FXConstants.PIXELS_20);
			
			button.setOnAction(event -> { listeners.forEach(AgreementViewListener::onAgreementOverviewIo);});
			
			// Uses the same read right as the overview button. Unlike the other buttons, this one
			// registers no keyboard shortcut.
			viewManager.applyAccessAttributes(button,	
					new AccessAttributesBuilder()
					.moduleDomain(ModuleDomainEnum.MEDICAL_AGREEMENT)
					.crudTypes(CRUDType.READ)
					.build(), ViewAccessAction.HIDE);			
			button.managedProperty().bind(button.visibleProperty());
			// Visible only when the eAgreement flag is enabled. With the flag off, the managed
			// binding above removes it from the layout.
			button.setVisible(context.getMainLocalContext().isFeatureFlagEnabled("emrserver.physio.eagreement"));

			overviewIoButton = button;
		}
		return overviewIoButton;
	}
	
	private ToggleButton getEditEAgreementButton()
	{
		if(editEAgreementButton == null)
		{
			ToggleButton button = I18NControlDecorator.I18N(new ToggleButton(), "physio.agreement.edit.eagreement", recordLanguageProperty());
			button.getStyleClass().add("toggle-button-with-bg");
			button.setToggleGroup(group);
			button.setMinWidth(Double.NEGATIVE_INFINITY);
			button.setMaxHeight(FXConstants.PIXELS_20);
			
			
			button.setOnAction(event -> { listeners.forEach(AgreementViewListener::onEAgreementEdit); });
			
			viewManager.applyAccessAttributes(button,	
					new AccessAttributesBuilder()
					.moduleDomain(ModuleDomainEnum.MEDICAL_AGREEMENT)
					.crudTypes(CRUDType.UPDATE)
					.build(), ViewAccessAction.HIDE);			
			
			button.managedProperty().bind(button.visibleProperty());
			// Starts visible only with the feature flag enabled, and `showEditEAgreementTab` can
			// change that later. The managed binding collapses the space whenever the button is
			// hidden.
			button.setVisible(context.getMainLocalContext().isFeatureFlagEnabled("emrserver.physio.eagreement"));

			editEAgreementButton = button;
		}
		return editEAgreementButton;
	}
}
