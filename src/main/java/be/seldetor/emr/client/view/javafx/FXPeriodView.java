/*
 * Builds a navigation bar of three toggle buttons (overview, new period, edit period) above a
 * centre area where the view manager places the matching sub-view. The buttons share one
 * ToggleGroup, so only one is selected at a time; attachChild keeps that selection in step with
 * whichever sub-view is shown, and clicking a button notifies every registered PeriodViewListener.
 * The edit button starts hidden and becomes visible only when an edit sub-view is attached or
 * hideEditTab(false) is called. attach must build the bar through init before the view is handed
 * to the manager and its three child locations are registered.
 */
package be.seldetor.emr.client.view.javafx;

import be.seldetor.emr.client.controls.I18NControlDecorator;
import be.seldetor.emr.client.enums.EMRShortcuts;
import be.seldetor.emr.client.security.AccessAttributesBuilder;
import be.seldetor.emr.client.view.PeriodView;
import be.seldetor.emr.client.view.PeriodViewListener;
import be.seldetor.emr.client.view.ViewAccessAction;
import be.seldetor.emr.client.view.ViewLocation;
import be.seldetor.emr.client.view.ViewManager;
import be.seldetor.emr.common.enums.Language;
import be.seldetor.emr.common.enums.ModuleDomainEnum;
import be.seldetor.emr.common.enums.security.CRUDType;
import be.seldetor.javafx.controls.ClipContainer;
import be.seldetor.javafx.util.FXConstants;

import jakarta.inject.Inject;
import jakarta.inject.Singleton;

import java.util.Collection;
import java.util.LinkedHashSet;

import javafx.beans.property.ObjectProperty;
import javafx.beans.property.SimpleObjectProperty;
import javafx.geometry.Insets;
import javafx.geometry.Pos;
import javafx.scene.Node;
import javafx.scene.control.ToggleButton;
import javafx.scene.control.ToggleGroup;
import javafx.scene.layout.BorderPane;
import javafx.scene.layout.HBox;

@Singleton
public class FXPeriodView extends BorderPane implements PeriodView
{
	protected final ViewManager viewManager;

	/**
	 * A LinkedHashSet notifies listeners in registration order and ignores a listener added twice.
	 */
	protected final Collection<PeriodViewListener> listeners = new LinkedHashSet<>();
	protected final ToggleGroup group = new ToggleGroup();
	private final FXKeyboardShortcutHandler keyboardShortcutHandler;

	/**
	 * Passed to the I18N decorator of all three buttons along with their message keys, so one
	 * record language is shared by the whole bar.
	 */
	private final ObjectProperty<Language> recordLanguageProperty = new SimpleObjectProperty<>();

	private ToggleButton overviewButton;
	private ToggleButton newPeriodButton;
	private ToggleButton editPeriodButton;

	@Inject
	public FXPeriodView(final ViewManager viewManager, final FXKeyboardShortcutHandler keyboardShortcutHandler)
	{
		this.viewManager = viewManager;
		this.keyboardShortcutHandler = keyboardShortcutHandler;
	}

	@Override
	public void attachChild(final Object subView, final ViewLocation location)
	{
		// A non-Node sub-view is rejected before any selection or centre content changes.
		if (!(subView instanceof Node))
		{
			throw new IllegalArgumentException("subView must be an instance of " + Node.class.getName());
		}
		// Each case moves the toggle selection to the matching button before swapping the centre,
		// so the bar always marks the content shown; PERIOD_EDIT also makes the edit button
		// visible first.
		switch (location)
		{
			case PERIOD_OVERVIEW -> {
				selectOverviewButton();
				setCenter((Node) subView);
			}
			case PERIOD_NEW -> {
				selectNewPeriodButton();
				setCenter((Node) subView);
			}
			case PERIOD_EDIT -> {
				enableEditPeriod();
				setCenter((Node) subView);
			}
			default -> throw new IllegalArgumentException("location " + location + " is not supported");
		}
	}

	@Override
	public void detachChild(final Object subView)
	{
		// Compares by identity and clears only if this exact sub-view is shown, so detaching an
		// outdated sub-view after another has replaced it leaves the newer one in place.
		if (getCenter() == subView)
		{
			setCenter(null);
		}
	}

	@Override
	public void attach()
	{
		// The bar is built here, ahead of registering the child locations, so it already exists
		// when the manager starts attaching sub-views.
		init();
		viewManager.attach(this, ViewLocation.PERIOD);
		viewManager.registerLocations(this, ViewLocation.PERIOD_OVERVIEW, ViewLocation.PERIOD_NEW, ViewLocation.PERIOD_EDIT);
	}

	@Override
	public void detach()
	{
		viewManager.unregisterLocations(this);
		viewManager.detach(this, ViewLocation.PERIOD);
	}

	@Override
	public void addListener(final PeriodViewListener listener)
	{
		listeners.add(listener);
	}

	@Override
	public void removeListener(final PeriodViewListener listener)
	{
		listeners.remove(listener);
	}

	@Override
	public void done()
	{
		// no additional operations required
	}

	@Override
	public void hideEditTab(final boolean hideEditTab)
	{
		// The flag is inverted: hideEditTab(true) gives setVisible(false). Only visibility
		// changes; if the edit button is selected it stays selected.
		enableEditPeriod(Boolean.valueOf(!hideEditTab));
	}

	public Language getRecordLanguage()
	{
		return recordLanguageProperty.get();
	}

	@Override
	public void setRecordLanguage(final Language recordLanguage)
	{
		recordLanguageProperty.set(recordLanguage);
	}

	protected void init()
	{
		// Because the bar is built only while the top is empty, later attach calls reuse it, and
		// the initial hiding of the edit button happens just once, not on every attach.
		if (getTop() == null)
		{
			setTop(buildPeriodView());
			enableEditPeriod(Boolean.FALSE);
		}
	}

	protected ToggleButton getOverviewButton()
	{
		// Lazy creation means each button is built once, so its action handler and keyboard
		// shortcut are also registered only once however often the getter is called.
		if (overviewButton == null)
		{
			final var button = I18NControlDecorator.I18N(new ToggleButton(), "periods.overview", recordLanguageProperty());
			button.getStyleClass().add("toggle-button-without-bg");
			button.setToggleGroup(group);
			button.setTranslateY(FXConstants.PIXELS_4);
			button.setMaxHeight(FXConstants.PIXELS_20);
			// Each click notifies all listeners in order; the toggle itself is switched by the
			// group, not by this handler.
			button.setOnAction(event -> listeners.forEach(PeriodViewListener::onPeriodOverview));
			keyboardShortcutHandler
					.registerShortCutKey(FXApplicationUtility.buildShortcutContainer(button), EMRShortcuts.OPEN_PERIODS_OVERVIEW.toString());
			overviewButton = button;
		}
		return overviewButton;
	}

	protected ToggleButton getNewPeriodButton()
	{
		if (newPeriodButton == null)
		{
			final var button = I18NControlDecorator.I18N(new ToggleButton(), "periods.new", recordLanguageProperty());
			button.getStyleClass().add("toggle-button-without-bg");
			button.setToggleGroup(group);
			button.setTranslateY(FXConstants.PIXELS_4);
			button.setMaxHeight(FXConstants.PIXELS_20);
			button.setOnAction(event -> listeners.forEach(PeriodViewListener::onPeriodNew));
			// Of the three buttons only the new-period button gets access attributes, requiring
			// CREATE on MEDICAL_PERIODS with the HIDE action.
			viewManager.applyAccessAttributes(button,
											  new AccessAttributesBuilder()
													  .moduleDomain(ModuleDomainEnum.MEDICAL_PERIODS)
													  .crudTypes(CRUDType.CREATE)
													  .build(),
											  ViewAccessAction.HIDE);
			keyboardShortcutHandler.registerShortCutKey(FXApplicationUtility.buildShortcutContainer(button), EMRShortcuts.OPEN_PERIODS_NEW.toString());
			newPeriodButton = button;
		}
		return newPeriodButton;
	}

	protected ToggleButton getEditPeriodButton()
	{
		if (editPeriodButton == null)
		{
			final var button = I18NControlDecorator.I18N(new ToggleButton(), "periods.edit", recordLanguageProperty());
			button.getStyleClass().add("toggle-button-without-bg");
			button.setToggleGroup(group);
			button.setTranslateY(FXConstants.PIXELS_4);
			button.setMaxHeight(FXConstants.PIXELS_20);
			button.setOnAction(event -> listeners.forEach(PeriodViewListener::onPeriodEdit));
			keyboardShortcutHandler.registerShortCutKey(FXApplicationUtility.buildShortcutContainer(button), EMRShortcuts.OPEN_PERIODS_EDIT.toString());
			editPeriodButton = button;
		}
		return editPeriodButton;
	}

	protected ObjectProperty<Language> recordLanguageProperty()
	{
		return recordLanguageProperty;
	}

	private Node buildPeriodView()
	{
		final var overviewButton = getOverviewButton();
		// The overview button is selected when the bar is first built, before any sub-view has
		// been attached.
		group.selectToggle(overviewButton);

		final var hbox = new HBox(FXConstants.PIXELS_20);
		hbox.setAlignment(Pos.CENTER);
		hbox.setPadding(new Insets(0, 0, FXConstants.PIXELS_30, 0));

		// Only the new-period button is wrapped in a ClipContainer; the other two buttons are
		// added to the row directly.
		hbox.getChildren().addAll(overviewButton, new ClipContainer(getNewPeriodButton()), getEditPeriodButton());
		return hbox;
	}

	private void selectOverviewButton()
	{
		final var overviewButton = getOverviewButton();
		// Selection changes only if another toggle is currently selected, so reselecting the
		// button already shown does nothing.
		if (group.getSelectedToggle() != overviewButton)
		{
			group.selectToggle(overviewButton);
		}
	}

	private void selectNewPeriodButton()
	{
		final var newPeriodButton = getNewPeriodButton();
		if (group.getSelectedToggle() != newPeriodButton)
		{
			group.selectToggle(newPeriodButton);
		}
	}

	private void enableEditPeriod()
	{
		enableEditPeriod(Boolean.TRUE);
		// getEditPeriodButton returns the same cached instance on both calls, so this comparison
		// is an identity check against the single edit button.
		if (group.getSelectedToggle() != getEditPeriodButton())
		{
			group.selectToggle(getEditPeriodButton());
		}
	}

	private void enableEditPeriod(final Boolean enable)
	{
		// The Boolean is unboxed for setVisible; callers here pass only TRUE or FALSE.
		getEditPeriodButton().setVisible(enable);
	}
}
