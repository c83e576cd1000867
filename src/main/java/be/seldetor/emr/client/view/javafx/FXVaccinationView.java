/*
 * A tabbed vaccination screen: a row of toggle buttons (overview, scheme, new, edit, validation)
 * along the top and one sub-view in the centre. The view manager hands sub-views to attachChild
 * with a location, and each location selects its matching button before the node becomes the
 * centre. Clicking a button fans out to every registered VaccinationsViewListener, which then
 * decides what to attach. Buttons are created lazily and at most once, so the getters can be
 * called from attachChild before or after the top bar is built; attach must still run init before
 * the bar appears.
 */
package be.seldetor.emr.client.view.javafx;

import be.seldetor.emr.client.controls.I18NControlDecorator;
import be.seldetor.emr.client.di.Context;
import be.seldetor.emr.client.enums.EMRShortcuts;
import be.seldetor.emr.client.security.AccessAttributesBuilder;
import be.seldetor.emr.client.view.VaccinationView;
import be.seldetor.emr.client.view.VaccinationsViewListener;
import be.seldetor.emr.client.view.ViewAccessAction;
import be.seldetor.emr.client.view.ViewLocation;
import be.seldetor.emr.client.view.ViewManager;
import be.seldetor.emr.common.enums.Language;
import be.seldetor.emr.common.enums.ModuleDomainEnum;
import be.seldetor.emr.common.enums.security.CRUDType;
import be.seldetor.emr.common.utils.I18NUtility;
import be.seldetor.javafx.beans.property.SyncProperties;
import be.seldetor.javafx.controls.ClipContainer;
import be.seldetor.javafx.controls.PermanentTooltipLabel;
import be.seldetor.javafx.controls.StickyToggleGroup;
import be.seldetor.javafx.util.FXConstants;

import jakarta.inject.Inject;
import jakarta.inject.Singleton;

import java.util.Collection;
import java.util.LinkedHashSet;

import javafx.beans.binding.BooleanBinding;
import javafx.beans.binding.ObjectBinding;
import javafx.beans.property.ObjectProperty;
import javafx.beans.property.SimpleObjectProperty;
import javafx.geometry.Insets;
import javafx.scene.Node;
import javafx.scene.control.Label;
import javafx.scene.control.ToggleButton;
import javafx.scene.control.ToggleGroup;
import javafx.scene.control.Tooltip;
import javafx.scene.layout.BorderPane;
import javafx.scene.layout.HBox;
import javafx.scene.layout.Region;

@Singleton
public class FXVaccinationView extends BorderPane implements VaccinationView {

	protected final ViewManager viewManager;
	protected final Context context;
	/**
	 * All five buttons share this group, so selecting one, whether by click or through
	 * attachChild, deselects the previous one.
	 */
	protected final ToggleGroup group = new StickyToggleGroup();
	/**
	 * A LinkedHashSet ignores a listener that is added twice and notifies listeners in the order
	 * they were added.
	 */
	protected final Collection<VaccinationsViewListener> listeners = new LinkedHashSet<>();
	/**
	 * Every label and button translates through this property, so setRecordLanguage relabels the
	 * whole bar at once.
	 */
	private final ObjectProperty<Language> recordLanguageProperty = new SimpleObjectProperty<>();
	private final FXKeyboardShortcutHandler keyboardShortcutHandler;
	private ToggleButton overviewButton;
	private ToggleButton newButton;
	private ToggleButton schemeButton;
	private ToggleButton editButton;
	private ToggleButton validationButton;

	@Inject
    public FXVaccinationView(final ViewManager viewManager, final Context context, final FXKeyboardShortcutHandler keyboardShortcutHandler) {
		this.viewManager = viewManager;
		this.context = context;
		this.keyboardShortcutHandler = keyboardShortcutHandler;
		// Padding is 10 pixels at the top and 20 on the left, with none on the right or bottom.
		setPadding(new Insets(FXConstants.PIXELS_10, 0, 0, FXConstants.PIXELS_20));
    }

    @Override
    public void setUnvalidatedVaccination(final boolean unvalidated) {
        // The style class list is a plain list that accepts duplicates, so the contains check
        // stops repeated calls from stacking "highlight" entries; the remove branch drops the one
        // entry that can exist.
        if(unvalidated && !getValidationButton().getStyleClass().contains("highlight")) {
            getValidationButton().getStyleClass().add("highlight");
        } else if(!unvalidated) {
            getValidationButton().getStyleClass().remove("highlight");
        }
    }

	@Override
	public void attachChild(final Object subView, final ViewLocation location) {
		// The pattern binds the cast node in the same step; a non-Node subView, including null, is
		// rejected before any button changes.
		if (!(subView instanceof Node node)) {
			throw new IllegalArgumentException("subView must be an instance of " + Node.class.getName());
		}
		switch (location) {
			case VACCINATIONS_OVERVIEW -> {
				selectOverviewButton();
				setCenter(node);
			}
			case VACCINATIONS_NEW -> {
				selectNewButton();
				setCenter(node);
			}
			case VACCINATIONS_SCHEME -> {
				selectSchemeButton();
				setCenter(node);
			}
			// The edit button starts hidden, so it is made visible before it is selected; the
			// other locations only select their button.
			case VACCINATIONS_EDIT -> {
				enableEditVaccination();
				setCenter(node);
			}
			case VACCINATIONS_VALIDATE -> {
				selectValidateButton();
				setCenter(node);
			}
			// Any other location, including the parent VACCINATIONS location itself, is refused.
			default -> throw new IllegalArgumentException("location " + location + " is not supported");
		}
	}

	@Override
	public void detachChild(final Object subView) {
		// Comparison is by identity, so only the exact node that is currently the centre can be
		// detached; anything else throws, and the centre stays as it is.
		if (getCenter() == subView) {
			setCenter(null);
		} else {
			throw new IllegalArgumentException("subview " + subView + " is not attached to this view");
		}
	}

	@Override
	public void attach() {
		// init runs first so the top bar exists before this pane is handed to the view manager;
		// init itself skips the rebuild on a second attach.
		init();
		viewManager.attach(this, ViewLocation.VACCINATIONS);
		// These five locations are exactly the ones attachChild accepts; a location left off this
		// list has no switch case and would throw.
		viewManager.registerLocations(this,ViewLocation.VACCINATIONS_OVERVIEW,
				ViewLocation.VACCINATIONS_SCHEME,ViewLocation.VACCINATIONS_NEW,
				ViewLocation.VACCINATIONS_EDIT,ViewLocation.VACCINATIONS_VALIDATE);
		context.setActiveScreen("help.vaccinations.link");
	}

	@Override
	public void detach() {
		// Locations are unregistered before the view is detached, the reverse of the order in
		// attach.
		viewManager.unregisterLocations(this);
		viewManager.detach(this, ViewLocation.VACCINATIONS);
	}

	@Override
	public void done() {
		// Nothing to do.
	}

	public ToggleButton getValidationButton() {
		if(validationButton == null) {
            // The label key resolves through the record language property, so the text follows
            // later language changes.
            ToggleButton button = I18NControlDecorator.I18N(new ToggleButton(), "vaccinations.validation", recordLanguageProperty());
			button.getStyleClass().add("toggle-button-with-bg");
			button.setToggleGroup(group);
			button.setMinWidth(Region.USE_PREF_SIZE);
			button.setMaxHeight(FXConstants.PIXELS_20);
			button.setOnAction(event -> listeners.forEach(VaccinationsViewListener::onVaccinationValidation));
			// The button is passed to the view manager with a CREATE requirement on the
			// vaccination module and the HIDE action, the same rule as the new button.
			viewManager.applyAccessAttributes(button,
					new AccessAttributesBuilder().moduleDomain(ModuleDomainEnum.MEDICAL_VACCINATION).crudTypes(CRUDType.CREATE).build(),
					ViewAccessAction.HIDE);
			validationButton = button;
		}
		return validationButton;
	}

	@Override
	public void addListener(final VaccinationsViewListener listener) {
		listeners.add(listener);
	}

	@Override
	public void removeListener(final VaccinationsViewListener listener) {
		listeners.remove(listener);
	}

	@Override
	public void hideEditTab(final boolean hide) {
		// The argument is inverted because hideEditVaccination takes visibility: hide true sets
		// the edit button invisible, hide false shows it.
		hideEditVaccination(!hide);
	}

	public Language getRecordLanguage() {
		return recordLanguageProperty.get();
	}

	@Override
	public void setRecordLanguage(final Language recordLanguage) {
		recordLanguageProperty.set(recordLanguage);
	}

	protected void init() {
		if (getTop() == null) {
			setTop(buildVaccinationTop());
		}
	}

	protected ObjectProperty<Language> recordLanguageProperty() {
		return recordLanguageProperty;
	}


	private Node buildVaccinationTop() {
		Label vaccinationsLabel = I18NControlDecorator.I18N(new Label(), "tab.title.Vaccinations", recordLanguageProperty());
		vaccinationsLabel.setPrefWidth(FXConstants.PIXELS_300);
		ToggleButton overviewButton = getOverviewButton();
		// Select the first one by default
		group.selectToggle(overviewButton);

		// The tooltip sits on a wrapper rather than on the new button because the button is
		// disabled while offline, and a disabled node gets no mouse events to show a tooltip.
		PermanentTooltipLabel wrapperForTooltip = new PermanentTooltipLabel(null, getNewButton());
		wrapperForTooltip.tooltipProperty().bind(new ObjectBinding<Tooltip>() {
			// One Tooltip instance is reused: every recomputation only changes its text and
			// returns the same object.
			final Tooltip toolTip = new Tooltip();
			{
				bind(SyncProperties.sync(context.onlineProperty()));
			}

			@Override
			protected Tooltip computeValue() {
				if (context.isOnline()) {
					// A null text while online leaves the wrapper with an empty tooltip; offline
					// it shows the general online-error message.
					toolTip.setText(null);
				} else {
					toolTip.setText(I18NUtility.getMessage("error.online.general"));
				}
				return toolTip;
			}
		});

		// Buttons appear in the order overview, scheme, new, edit, validation, 15 pixels apart;
		// the last three are each wrapped in a ClipContainer.
		HBox hBox = new HBox(
				FXConstants.PIXELS_15,
				vaccinationsLabel,
				overviewButton,
				getSchemeButton(),
				new ClipContainer(wrapperForTooltip),
				new ClipContainer(getEditButton()),
				new ClipContainer(getValidationButton())
		);
		hBox.getStyleClass().add("tab-title");

		return hBox;
	}

	private ToggleButton getOverviewButton() {
		if (overviewButton == null) {
            ToggleButton button = I18NControlDecorator.I18N(new ToggleButton(), "vaccinations.overview", recordLanguageProperty());
			button.getStyleClass().add("toggle-button-with-bg");
			button.setToggleGroup(group);
			button.setMinWidth(Region.USE_PREF_SIZE);
			button.setMaxHeight(FXConstants.PIXELS_20);
			button.setOnAction(event -> listeners.forEach(VaccinationsViewListener::onVaccinationsOverview));
			// Each navigable button registers its own keyboard shortcut here; the validation
			// button has none.
			keyboardShortcutHandler.registerShortCutKey(FXApplicationUtility.buildShortcutContainer(button), EMRShortcuts.OPEN_VACCINATION_OVERVIEW.toString());
			overviewButton = button;
		}
		return overviewButton;
	}

	private ToggleButton getNewButton() {
		if (newButton == null) {
            ToggleButton button = I18NControlDecorator.I18N(new ToggleButton(), "vaccinations.new", recordLanguageProperty());
			// The id lets the button be found by lookup or from CSS; it is the only button in the
			// bar that has one.
			button.setId("VACCINATIONS_NEW");
			button.getStyleClass().add("toggle-button-with-bg");
			button.setToggleGroup(group);
			button.setMinWidth(Region.USE_PREF_SIZE);
			button.setMaxHeight(FXConstants.PIXELS_20);
			// The disabled state follows the online property: offline gives true, so the button
			// cannot be clicked until the context is online again.
			button.disableProperty().bind(new BooleanBinding() {
				{
					bind(SyncProperties.sync(context.onlineProperty()));
				}

				@Override
				protected boolean computeValue() {
					return !context.isOnline();
				}
			});
			button.setOnAction(event -> listeners.forEach(VaccinationsViewListener::onVaccinationNew));
			viewManager.applyAccessAttributes(button,
					new AccessAttributesBuilder().moduleDomain(ModuleDomainEnum.MEDICAL_VACCINATION).crudTypes(CRUDType.CREATE).build(),
					ViewAccessAction.HIDE);
			keyboardShortcutHandler.registerShortCutKey(FXApplicationUtility.buildShortcutContainer(button), EMRShortcuts.OPEN_VACCINATION_NEW.toString());
			newButton = button;
		}
		return newButton;
	}

	private ToggleButton getSchemeButton() {
		if (schemeButton == null) {
            ToggleButton button = I18NControlDecorator.I18N(new ToggleButton(), "vaccination.scheme", recordLanguageProperty());
			button.getStyleClass().add("toggle-button-with-bg");
			button.setToggleGroup(group);
			button.setMinWidth(Region.USE_PREF_SIZE);
			button.setMaxHeight(FXConstants.PIXELS_20);
			button.setOnAction(event -> listeners.forEach(VaccinationsViewListener::onVaccinationsScheme));
			keyboardShortcutHandler.registerShortCutKey(FXApplicationUtility.buildShortcutContainer(button), EMRShortcuts.OPEN_VACCINATION_SCHEME.toString());
			schemeButton = button;
		}
		return schemeButton;
	}

	private ToggleButton getEditButton() {
		if (editButton == null) {
            ToggleButton button = I18NControlDecorator.I18N(new ToggleButton(), "vaccination.details.edit", recordLanguageProperty());
			button.getStyleClass().add("toggle-button-with-bg");
			button.setToggleGroup(group);
			button.setMinWidth(Region.USE_PREF_SIZE);
			button.setMaxHeight(FXConstants.PIXELS_20);
			// Hidden until a VACCINATIONS_EDIT child is attached or hideEditTab(false) is called.
			button.setVisible(false);
			button.setOnAction(event -> listeners.forEach(VaccinationsViewListener::onVaccinationEdit));
			keyboardShortcutHandler.registerShortCutKey(FXApplicationUtility.buildShortcutContainer(button), EMRShortcuts.OPEN_VACCINATION_EDIT.toString());
			editButton = button;
		}
		return editButton;
	}

    private void selectOverviewButton() {
        ToggleButton overviewButton = getOverviewButton();
        // Selection is only requested when the button is not already the selected toggle; the same
        // check appears in the other select helpers.
        if (group.getSelectedToggle() != overviewButton) {
            group.selectToggle(overviewButton);
        }
    }

    private void selectNewButton() {
        ToggleButton newVaccinationsButton = getNewButton();
        if (group.getSelectedToggle() != newVaccinationsButton) {
            group.selectToggle(newVaccinationsButton);
        }
    }

    private void selectValidateButton() {
        ToggleButton validationButton = getValidationButton();
        if (group.getSelectedToggle() != validationButton) {
            group.selectToggle(validationButton);
        }
    }

    private void selectSchemeButton() {
        ToggleButton schemeButton = getSchemeButton();
        if (group.getSelectedToggle() != schemeButton) {
            group.selectToggle(schemeButton);
        }
    }

    private void enableEditVaccination() {
        // The argument true means visible here, so an edit sub-view always reveals the edit
        // button.
        hideEditVaccination(true);
        if (group.getSelectedToggle() != getEditButton()) {
            group.selectToggle(getEditButton());
        }
    }

	private void hideEditVaccination(final boolean isVisible) {
		// Making the button invisible does not deselect it, so a hidden edit button can remain the
		// selected toggle in the group.
		getEditButton().setVisible(isVisible);
	}
}
