/*
 * Shows a reimbursement screen as a BorderPane: a header row with a label and three toggle buttons
 * (overview, history, query), and a center slot that holds one sub-view at a time. attach builds
 * the header once, attaches this view at REIMBURSEMENT and registers the three child locations.
 * The view manager then calls attachChild with one of those locations, which selects the matching
 * toggle and puts the node in the center. Clicking a button only notifies the listeners; the
 * center changes only through attachChild. Buttons are created lazily and cached, so the header,
 * the selection helpers and the keyboard shortcuts all share the same instances.
 */
package be.seldetor.emr.client.view.javafx;

import be.seldetor.emr.client.controls.I18NControlDecorator;
import be.seldetor.emr.client.di.Context;
import be.seldetor.emr.client.enums.EMRShortcuts;
import be.seldetor.emr.client.view.ReimbursementView;
import be.seldetor.emr.client.view.ReimbursementViewListener;
import be.seldetor.emr.client.view.ViewLocation;
import be.seldetor.emr.client.view.ViewManager;
import be.seldetor.emr.common.enums.Language;
import be.seldetor.javafx.controls.ClipContainer;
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

/**
 * The injector hands out one shared instance, so attach may run again on a view that already has
 * its header, which is why init checks for an existing top node.
 */
@Singleton
public class FXReimbursementView extends BorderPane implements ReimbursementView
{

	/** View Components. */
	protected final ViewManager viewManager;
	protected final Context context;
	protected final FXKeyboardShortcutHandler keyboardShortcutHandler;

	/** Listeners */
	protected final Collection<ReimbursementViewListener> listeners = new LinkedHashSet<ReimbursementViewListener>();

	/** ToggleGroup */
	protected final ToggleGroup group = new StickyToggleGroup();
	
	/** RecordLanguage Property*/
	private final ObjectProperty<Language> recordLanguageProperty = new SimpleObjectProperty<>();

	/** controls */
	private ToggleButton queryButton;
	private ToggleButton overviewButton;
	private ToggleButton historyButton;

	// CONSTRUCTORS ==========================================================================================
	@Inject
	public FXReimbursementView(final ViewManager viewManager, final Context context, final FXKeyboardShortcutHandler keyboardShortcutHandler)
	{
		super();

		this.viewManager = viewManager;
		this.context = context;
		this.keyboardShortcutHandler = keyboardShortcutHandler;
		setPadding(new Insets(FXConstants.PIXELS_10, 0, 0, FXConstants.PIXELS_20));
	}

	@Override
	public void attachChild(final Object subView, final ViewLocation location)
	{
		// The type check runs before the switch, so a non-Node is rejected even for a supported
		// location; a null location makes the enum switch throw NullPointerException.
		if (!(subView instanceof Node))
			throw new IllegalArgumentException("subView must be an instance of " + Node.class.getName());
		// Each supported case selects its toggle first and then replaces the center, so any
		// sub-view already there is displaced without a detachChild call.
		switch (location)
		{
			case REIMBURSEMENT_QUERYVIEW:
				selectQueryButton();
				this.setCenter((Node) subView);
				break;
			case REIMBURSEMENT_OVERVIEW:
				selectOverviewButton();
				this.setCenter((Node) subView);
				break;
			case REIMBURSEMENT_HISTORYVIEW:
				selectHistoryButton();
				this.setCenter((Node) subView);
				break;
			default:
				throw new IllegalArgumentException("location " + location + " is not supported");
		}
	}

	@Override
	public void detachChild(final Object subView)
	{
		// Only the node that is currently in the center can be detached, and it is compared by
		// identity; a sub-view already replaced by a later attachChild makes this throw.
		if (this.getCenter() == subView)
		{
			this.setCenter(null);
			return;
		}
		throw new IllegalArgumentException("subview " + subView + " is not attached to this view");
	}

	@Override
	public void attach()
	{
		// The header must exist before the view is attached; init builds it only on the first
		// call.
		init();
		viewManager.attach(this, ViewLocation.REIMBURSEMENT);
		// These are exactly the locations that attachChild accepts; any other location throws
		// there.
		viewManager.registerLocations(this, ViewLocation.REIMBURSEMENT_QUERYVIEW, ViewLocation.REIMBURSEMENT_OVERVIEW, ViewLocation.REIMBURSEMENT_HISTORYVIEW);
		context.setActiveScreen("help.gmr.link");
	}

	@Override
	public void detach()
	{
		// Teardown runs in the reverse order of attach: the child locations are dropped before the
		// view itself is detached.
		viewManager.unregisterLocations(this);
		viewManager.detach(this, ViewLocation.REIMBURSEMENT);
	}

	@Override
	public void done()
	{}

	@Override
	public void disable()
	{
		// Nothing in this class re-enables the view; done is empty.
		this.setDisable(true);
	}

	@Override
	public void addListener(final ReimbursementViewListener listener)
	{
		listeners.add(listener);
	}

	@Override
	public void removeListener(final ReimbursementViewListener listener)
	{
		listeners.remove(listener);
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
		// A non-null top means the header was built on an earlier attach, so it is kept rather
		// than built again.
		if (getTop() == null)
			this.setTop(this.buildInsuranceView());
	}
	
	/**
	 * @return the record language property.
	 */
	protected ObjectProperty<Language> recordLanguageProperty()
	{
		return recordLanguageProperty;
	}

	private Node buildInsuranceView()
	{
		final Label insuranceLabel = I18NControlDecorator.I18N(new Label(), "tab.title.reimbursementinfo",recordLanguageProperty());
		insuranceLabel.setPrefWidth(FXConstants.PIXELS_300);
	
		// Overview is selected when the header is built, so it shows as selected before any
		// sub-view has been attached.
		final ToggleButton overviewButton = this.getOverviewButton();
		group.selectToggle(overviewButton);
		// Only the query button is wrapped in a ClipContainer; the other two controls are added
		// directly, 15 pixels apart.
		final HBox hBox = new HBox(FXConstants.PIXELS_15, insuranceLabel, overviewButton, this.getHistoryButton(), new ClipContainer(this.getQueryButton()));
		hBox.getStyleClass().add("tab-title");

		return hBox;
	}

	/**
	 * Returns the cached query button, creating it on first use; the shortcut is registered only
	 * on that first call because later calls return the cached button.
	 */
	private ToggleButton getQueryButton()
	{
		if (queryButton == null)
		{
			final ToggleButton button = I18NControlDecorator.I18N(new ToggleButton(), "tab.title.insurance.query", recordLanguageProperty());
			button.setId("REIMBURSEMENT_QUERY_BUTTON");
			button.getStyleClass().add("toggle-button-with-bg");
			button.setToggleGroup(group);
			// Double.NEGATIVE_INFINITY is JavaFX's USE_PREF_SIZE value, so the button never
			// shrinks below its preferred width.
			button.setMinWidth(Double.NEGATIVE_INFINITY);
			button.setMaxHeight(FXConstants.PIXELS_20);
			// Notifies every listener in order; the button's own selection changes at once, but
			// the center stays unchanged until a listener causes attachChild to run.
			button.setOnAction(event -> listeners.forEach(ReimbursementViewListener::onQuerySelected));
			keyboardShortcutHandler.registerShortCutKey(FXApplicationUtility.buildShortcutContainer(button), EMRShortcuts.OPEN_ADMINISTRATIVE_INSURABILITY_SEARCH.toString());
			queryButton = button;
		}

		return queryButton;

	}

	private ToggleButton getOverviewButton()
	{
		if (overviewButton == null)
		{
			final ToggleButton button = I18NControlDecorator.I18N(new ToggleButton(), "tab.title.insurance.Overview", recordLanguageProperty());
			button.getStyleClass().add("toggle-button-with-bg");
			button.setToggleGroup(group);
			button.setMinWidth(Double.NEGATIVE_INFINITY);
			button.setMaxHeight(FXConstants.PIXELS_20);
			button.setOnAction(event -> listeners.forEach(ReimbursementViewListener::onOverviewSelected));
			keyboardShortcutHandler.registerShortCutKey(FXApplicationUtility.buildShortcutContainer(button), EMRShortcuts.OPEN_ADMINISTRATIVE_INSURABILITY_OVERVIEW.toString());

			overviewButton = button;
		}
		return overviewButton;
	}

	private ToggleButton getHistoryButton()
	{
		if (historyButton == null)
		{
			final ToggleButton button = I18NControlDecorator.I18N(new ToggleButton(), "tab.title.insurance.History", recordLanguageProperty());
			button.getStyleClass().add("toggle-button-with-bg");
			button.setToggleGroup(group);
			button.setMinWidth(Double.NEGATIVE_INFINITY);
			button.setMaxHeight(FXConstants.PIXELS_20);
			button.setOnAction(event -> listeners.forEach(ReimbursementViewListener::onHistorySelected));
			keyboardShortcutHandler.registerShortCutKey(FXApplicationUtility.buildShortcutContainer(button), EMRShortcuts.OPEN_ADMINISTRATIVE_INSURABILITY_HISTORY.toString());
			historyButton = button;
		}

		return historyButton;
	}

	private void selectQueryButton()
	{

		final ToggleButton queryButton = this.getQueryButton();
		// Selecting through the group does not fire the button's action, so attachChild never
		// triggers a listener callback; the check also skips a redundant selection change.
		if (group.getSelectedToggle() != queryButton)
			group.selectToggle(queryButton);
	}

	private void selectOverviewButton()
	{

		final ToggleButton overviewButton = this.getOverviewButton();
		if (group.getSelectedToggle() != overviewButton)
			group.selectToggle(overviewButton);
	}

	private void selectHistoryButton()
	{

		final ToggleButton historyButton = this.getHistoryButton();
		if (group.getSelectedToggle() != historyButton)
			group.selectToggle(historyButton);
	}

}
