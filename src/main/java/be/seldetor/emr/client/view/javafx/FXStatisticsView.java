/*
 * Shows the statistics module as a header row, holding a title and toggle buttons, above a centre
 * area that holds one sub-view at a time. The ViewManager places sub-views through attachChild,
 * which swaps the centre node and selects the matching button. Clicks on the buttons are passed on
 * to the registered StatisticsViewListeners. attach must run before any routing, because it builds
 * the header once, attaches the view and registers the five statistics locations; detach undoes
 * the registration and the attachment. Buttons are created lazily by getters and cached in fields,
 * so each one exists once, whether it is first reached from the header or from attachChild.
 */
package be.seldetor.emr.client.view.javafx;

import be.seldetor.emr.client.di.Context;
import be.seldetor.emr.client.enums.EMRShortcuts;
import be.seldetor.emr.client.security.AccessAttributesBuilder;
import be.seldetor.emr.client.view.StatisticsView;
import be.seldetor.emr.client.view.StatisticsViewListener;
import be.seldetor.emr.client.view.ViewAccessAction;
import be.seldetor.emr.client.view.ViewLocation;
import be.seldetor.emr.client.view.ViewManager;
import be.seldetor.emr.common.enums.ModuleDomainEnum;
import be.seldetor.emr.common.enums.security.CRUDType;
import be.seldetor.emr.common.utils.I18NUtility;
import be.seldetor.javafx.util.FXConstants;

import jakarta.inject.Inject;

import java.util.Collection;
import java.util.LinkedHashSet;

import javafx.geometry.Insets;
import javafx.scene.Node;
import javafx.scene.control.Label;
import javafx.scene.control.ToggleButton;
import javafx.scene.control.ToggleGroup;
import javafx.scene.layout.BorderPane;
import javafx.scene.layout.HBox;

public class FXStatisticsView extends BorderPane implements StatisticsView 
{

    protected final ViewManager viewManager;
    protected final Context context;
    /**
     * Shared by every tab button so that at most one is selected; the click handlers re-select a
     * button the user has just un-toggled, so a tab stays selected.
     */
    protected final ToggleGroup group = new ToggleGroup();
    /**
     * Insertion-ordered set: listeners are notified in the order they were added, and adding the
     * same listener twice has no effect.
     */
    protected final Collection<StatisticsViewListener> listeners = new LinkedHashSet<>();

    private final FXKeyboardShortcutHandler keyboardShortcutHandler;
    private ToggleButton overviewButton;
    private ToggleButton newButton;
    private ToggleButton healthStatButton;
    private ToggleButton editButton;
    private ToggleButton barometerPopulationButton;

    @Inject
    public FXStatisticsView(final ViewManager viewManager, final Context context, final FXKeyboardShortcutHandler keyboardShortcutHandler) 
    {
        this.viewManager = viewManager;
        this.context = context;
        this.keyboardShortcutHandler = keyboardShortcutHandler;
        // Padding is set only on the top and left edges; right and bottom stay zero.
        setPadding(new Insets(FXConstants.PIXELS_10,0d,0d,FXConstants.PIXELS_20));
    }

    @Override
    public void attachChild(final Object subView, final ViewLocation location) 
    {
        // Only JavaFX nodes can be placed in the centre; anything else is rejected before any
        // button state changes.
        if (!(subView instanceof Node)) 
        {
            throw new IllegalArgumentException("subView must be an instance of " + Node.class.getName());
        }

        // Each supported location selects its tab and replaces whatever node was in the centre.
        // selectButton goes through ToggleGroup.selectToggle, which changes the selection without
        // firing the button's action, so routing a sub-view here never calls back into the
        // listeners.
        switch (location) 
        {
            case STATISTICS_OVERVIEW -> 
            {
                selectButton(getOverviewButton());
                setCenter((Node) subView);
            }
            case STATISTICS_NEW -> 
            {
                selectButton(getNewButton());
                setCenter((Node) subView);
            }
            case STATISTICS_HEALTHSTAT -> 
            {
                selectButton(getHealthStatButton());
                setCenter((Node) subView);
            }
            case STATISTICS_EDIT -> 
            {
                // The edit tab is hidden at start-up and by hideEditTab, so it is shown again
                // before being selected. Because its managed flag follows its visibility, it also
                // regains its space in the header row.
                getEditButton().setVisible(true);
                selectButton(getEditButton());
                setCenter((Node) subView);
            }
            case STATISTICS_BAROMETER_POPULATION -> 
            {
                selectButton(getBarometerPopulationButton());
                setCenter((Node) subView);
            }
            // Reached for any ViewLocation other than the five above, including the STATISTICS
            // location this view itself is attached at.
            default -> throw new IllegalArgumentException("location " + location + " is not supported");
        }
    }

    @Override
    public void detachChild(final Object subView) 
    {
        // The argument is ignored; the centre is cleared whichever node it holds.
        setCenter(null);
    }

    @Override
    public void attach() 
    {
        // The header must exist before the ViewManager attaches and routes sub-views, since
        // attachChild selects its buttons; init builds the header only on the first call.
        init();
        viewManager.attach(this, ViewLocation.STATISTICS);
        // These are exactly the locations attachChild accepts; routing any other location here
        // would end in its IllegalArgumentException.
        viewManager.registerLocations(this, ViewLocation.STATISTICS_OVERVIEW, ViewLocation.STATISTICS_NEW, ViewLocation.STATISTICS_HEALTHSTAT, ViewLocation.STATISTICS_EDIT, ViewLocation.STATISTICS_BAROMETER_POPULATION);
        // Sets the help key for the active screen while statistics is shown.
        context.setActiveScreen("help.statistics.link");
    }

    @Override
    public void detach() 
    {
        // Reverse order of attach: the locations are dropped before the view itself is detached.
        viewManager.unregisterLocations(this);
        viewManager.detach(this, ViewLocation.STATISTICS);
    }

    @Override
    public void done() 
    {
        // do nothing
    }

    @Override
    public void addListener(final StatisticsViewListener listener) 
    {
        listeners.add(listener);
    }

    @Override
    public void removeListener(final StatisticsViewListener listener) 
    {
        listeners.remove(listener);
    }

    @Override
    public void hideEditTab() 
    {
        getEditButton().setVisible(false);
    }

    protected void init() 
    {
        // Prevents rebuilding the header when the view is attached again after a detach; the
        // cached buttons and the listeners survive across attachments.
        if (getTop() == null) {
            setTop(buildStatisticsView());
            // hide edit tab when starting by default
            getEditButton().setVisible(false);
        }
    }

    protected ToggleButton getOverviewButton() 
    {
        if (overviewButton == null) 
        {
            ToggleButton button = new ToggleButton(I18NUtility.getMessage("tab.title.statistics.overview"));
            button.getStyleClass().add("toggle-button-with-bg");

            button.setToggleGroup(group);
            button.setTranslateY(FXConstants.PIXELS_7);
            button.setMaxHeight(FXConstants.PIXELS_20);
            button.setOnAction(action -> 
            {
                ToggleButton btn = getOverviewButton();
                // ToggleButton flips its own selection before this handler runs. A click on the
                // already selected tab therefore leaves it unselected; that case restores the
                // selection and notifies nobody. A click on another tab, which is now selected,
                // tells the listeners to open the overview. Example: overview selected, overview
                // clicked again, isSelected is false, so it is re-selected and no event is sent.
                if (!btn.isSelected()) 
                {
                    btn.setSelected(true);
                }
                else 
                {
                    listeners.forEach(StatisticsViewListener::onStatisticsOverview);
                }
            });

            // Registers the overview keyboard shortcut on a container built around this button.
            keyboardShortcutHandler.registerShortCutKey(FXApplicationUtility.buildShortcutContainer(button),
                                                        EMRShortcuts.OPEN_EXTRA_MENU_STATISTICS_OVERVIEW.toString());

            overviewButton = button;
        }

        return overviewButton;
    }

    protected ToggleButton getNewButton() 
    {
        if (newButton == null) 
        {
            ToggleButton button = new ToggleButton(I18NUtility.getMessage("tab.title.statistics.new"));
            button.getStyleClass().add("toggle-button-with-bg");

            button.setToggleGroup(group);
            button.setTranslateY(FXConstants.PIXELS_7);
            button.setMaxHeight(FXConstants.PIXELS_20);
            button.setOnAction(action -> 
            {
                ToggleButton btn = getNewButton();
                if (!btn.isSelected()) 
                {
                    btn.setSelected(true);
                }
                else {
                    listeners.forEach(StatisticsViewListener::onStatisticsNew);
                }
            });

            // Ties the button to CREATE rights on the statistics management domain, applying the
            // HIDE action when those rights are lacking.
            viewManager.applyAccessAttributes(button,
                                              new AccessAttributesBuilder().moduleDomain(ModuleDomainEnum.MANAGEMENT_STATISTICS).crudTypes(CRUDType.CREATE).build(),
                                              ViewAccessAction.HIDE);

            keyboardShortcutHandler.registerShortCutKey(FXApplicationUtility.buildShortcutContainer(button),
                                                        EMRShortcuts.OPEN_EXTRA_MENU_STATISTICS_NEW.toString());

            newButton = button;
        }

        return newButton;
    }

    /**
     * Built like the new button and guarded by the same CREATE right on statistics management, but
     * it gets no keyboard shortcut.
     */
    protected ToggleButton getHealthStatButton() 
    {
        if (healthStatButton == null) 
        {
            ToggleButton button = new ToggleButton(I18NUtility.getMessage("statistics.barometer.healthstat"));
            button.getStyleClass().add("toggle-button-with-bg");

            button.setToggleGroup(group);
            button.setTranslateY(FXConstants.PIXELS_7);
            button.setMaxHeight(FXConstants.PIXELS_20);
            button.setOnAction(action -> {
                ToggleButton btn = getHealthStatButton();
                if (!btn.isSelected()) {
                    btn.setSelected(true);
                } else {
                    listeners.forEach(StatisticsViewListener::onStatisticsHealthStat);
                }
            });

            viewManager.applyAccessAttributes(button,
                    new AccessAttributesBuilder().moduleDomain(ModuleDomainEnum.MANAGEMENT_STATISTICS).crudTypes(CRUDType.CREATE).build(),
                    ViewAccessAction.HIDE);

            healthStatButton = button;
        }

        return healthStatButton;
    }

    private Node buildStatisticsView() 
    {
        Label statisticsLabel = new Label(I18NUtility.getMessage("tab.title.statistics"));
        statisticsLabel.getStyleClass().add("module-title");

        ToggleButton overviewButton = getOverviewButton();
        // Preselects the overview tab so the group has a selection before any sub-view is
        // attached; selecting alone fires no listener.
        group.selectToggle(overviewButton);

        HBox toggleGroupBox = new HBox(FXConstants.PIXELS_10);
        // Overview, new and edit appear for every tenant; init hides edit again right after this
        // returns.
        toggleGroupBox.getChildren().addAll(overviewButton, getNewButton(), getEditButton());

        // Barometer and health-stat tabs are left out for physio tenants, and health-stat also
        // needs its feature flag. attachChild can still create these buttons for their locations,
        // but they are then not part of the header.
        if (!context.isPhysioTenant()) 
        {
            toggleGroupBox.getChildren().add(getBarometerPopulationButton());

            if (context.getMainLocalContext().isFeatureFlagEnabled("emrserver.statistics.healthstat")) 
            {
                toggleGroupBox.getChildren().add(getHealthStatButton());
            }
        }

        // The outer row spaces the module title apart from the tab group.
        HBox hbox = new HBox(FXConstants.PIXELS_100);
        hbox.getChildren().addAll(statisticsLabel, toggleGroupBox);
        return hbox;
    }

    private ToggleButton getEditButton() 
    {
        if (editButton == null) 
        {
            ToggleButton button = new ToggleButton(I18NUtility.getMessage("tab.title.statistics.query"));
            button.getStyleClass().add("toggle-button-with-bg");

            button.setToggleGroup(group);
            button.setTranslateY(FXConstants.PIXELS_7);
            button.setMaxHeight(FXConstants.PIXELS_20);
            // Binding managed to visible makes a hidden edit tab drop out of the HBox layout
            // instead of leaving a gap.
            button.managedProperty().bind(button.visibleProperty());
            button.setOnAction(action -> 
            {
                ToggleButton btn = getEditButton();
                if (!btn.isSelected()) {
                    btn.setSelected(true);
                }
                // Unlike the overview, new and health-stat tabs, this one notifies listeners on
                // every click, including a click on the tab that was already selected (it is
                // re-selected first).
                listeners.forEach(StatisticsViewListener::onStatisticsEdit);
            });

            keyboardShortcutHandler.registerShortCutKey(FXApplicationUtility.buildShortcutContainer(button),
                                                        EMRShortcuts.OPEN_EXTRA_MENU_STATISTICS_EDIT.toString());
            editButton = button;
        }

        return editButton;
    }

    private ToggleButton getBarometerPopulationButton() 
    {
        if (barometerPopulationButton == null) 
        {
            // The label text is looked up with the user's language passed explicitly, unlike the
            // other tabs.
            ToggleButton button = new ToggleButton(I18NUtility.getMessage("statistics.barometer.population", context.getUserLanguage()));
            button.getStyleClass().add("toggle-button-with-bg");

            button.setToggleGroup(group);
            button.setTranslateY(FXConstants.PIXELS_7);
            button.setMaxHeight(FXConstants.PIXELS_20);
            button.setOnAction(action -> {
                ToggleButton btn = getBarometerPopulationButton();
                if (!btn.isSelected()) {
                    btn.setSelected(true);
                }
                // Notifies on every click, like the edit tab; this button has no access
                // restriction and no keyboard shortcut.
                listeners.forEach(StatisticsViewListener::onBarometerAudit);
            });

            barometerPopulationButton = button;
        }

        return barometerPopulationButton;
    }

    private void selectButton(final ToggleButton button) 
    {
        // Skips the call when the button is already selected, so re-attaching a sub-view at the
        // same location leaves the selection untouched.
        if (group.getSelectedToggle() != button) 
        {
            group.selectToggle(button);
        }
    }
}
