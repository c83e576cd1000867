/*
 * A singleton screen container for physio prescriptions. It has a top bar with a title and
 * overview, edit and new toggle tabs, and a center area filled with whatever sub-view the
 * ViewManager attaches. attach builds the top once and registers the screen and its three child
 * locations. attachChild then selects the matching tab and swaps the center node. Tab clicks only
 * notify listeners; which tab is selected follows attachChild, showEditTab and showNewTab. The
 * edit and new tabs start hidden and are revealed when content for them is attached.
 */
package be.seldetor.emr.client.view.javafx;

import be.seldetor.emr.client.controls.I18NControlDecorator;
import be.seldetor.emr.client.di.Context;
import be.seldetor.emr.client.enums.EMRShortcuts;
import be.seldetor.emr.client.security.AccessAttributesBuilder;
import be.seldetor.emr.client.view.PhysioPrescriptionView;
import be.seldetor.emr.client.view.PhysioPrescriptionViewListener;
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
import java.util.Objects;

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
public class FXPhysioPrescriptionView extends BorderPane implements PhysioPrescriptionView
{

    private final ViewManager viewManager;
    private final Context context;
    /**
     * The three tabs share this group, so at most one of them is selected.
     */
    private final ToggleGroup group = new StickyToggleGroup();
    /**
     * Feeds the I18N title and tab texts; setRecordLanguage changes it, and bound texts follow.
     */
    private final ObjectProperty<Language> recordLanguageProperty = new SimpleObjectProperty<>();
    private final FXKeyboardShortcutHandler keyboardShortcutHandler;
    /**
     * Listeners are notified in registration order, and duplicates are ignored.
     */
    private final Collection<PhysioPrescriptionViewListener> listeners = new LinkedHashSet<>();
    private ToggleButton overviewButton;
    private ToggleButton newButton;
    private ToggleButton editButton;

    @Inject
    public FXPhysioPrescriptionView(
        final ViewManager viewManager,
        final Context context,
        final FXKeyboardShortcutHandler keyboardShortcutHandler)
    {
        this.viewManager = viewManager;
        this.context = context;
        this.keyboardShortcutHandler = keyboardShortcutHandler;
        // 10 px above and 20 px on the left of the whole screen.
        setPadding(new Insets(FXConstants.PIXELS_10, 0, 0, FXConstants.PIXELS_20));
    }

    @Override
    public void attach()
    {
        // Must run before attach so the top bar exists when the screen is shown; the null check in
        // init means repeated attach calls on this singleton do not rebuild it.
        init();
        viewManager.attach(this, ViewLocation.PHYSIO_PRESCRIPTION);
        viewManager.registerLocations(this,
            ViewLocation.PHYSIO_PRESCRIPTION_OVERVIEW,
            ViewLocation.PHYSIO_PRESCRIPTION_EDIT,
            ViewLocation.PHYSIO_PRESCRIPTION_NEW
        );
        context.setActiveScreen("help.physioprescription.link");
    }

    @Override
    public void detach()
    {
        // Undoes attach in reverse order: the child locations are released first, then the screen
        // itself.
        viewManager.unregisterLocations(this);
        viewManager.detach(this, ViewLocation.PHYSIO_PRESCRIPTION);
    }

    @Override
    public void attachChild(final Object subView, final ViewLocation location)
    {
        // Rejects non-Node sub-views before the casts below.
        if (!(subView instanceof Node))
        {
            throw new IllegalArgumentException("subView must be an instance of " + Node.class.getName());
        }

        switch (location)
        {
            case PHYSIO_PRESCRIPTION_OVERVIEW:
            {
                group.selectToggle(getOverviewButton());
                setCenter((Node) subView);
                break;
            }
            case PHYSIO_PRESCRIPTION_EDIT:
            {
                // The edit and new tabs start hidden, so they are made visible before being
                // selected. Attaching the overview does not hide them again.
                showEditTab(true);
                group.selectToggle(getEditButton());
                setCenter((Node) subView);
                break;
            }
            case PHYSIO_PRESCRIPTION_NEW:
            {
                showNewTab(true);
                group.selectToggle(getNewButton());
                setCenter((Node) subView);
                break;
            }
            default:
            {
                throw new IllegalArgumentException("location " + location + " is not supported");
            }
        }
    }

    @Override
    public void detachChild(final Object subView)
    {
        // Identity check: only the current center can be detached, so detaching a sub-view that
        // was already replaced throws.
        if (getCenter() == subView)
        {
            setCenter(null);
        } else
        {
            throw new IllegalArgumentException("subview " + subView + " is not attached to this view");
        }
    }

    @Override
    public void done()
    {
    }

    @Override
    public void addListener(final PhysioPrescriptionViewListener listener)
    {
        listeners.add(listener);
    }

    @Override
    public void removeListener(final PhysioPrescriptionViewListener listener)
    {
        listeners.remove(listener);
    }

    @Override
    public void setRecordLanguage(final Language recordLanguage)
    {
        recordLanguageProperty.set(recordLanguage);
    }

    /**
     * Hiding either optional tab moves the selection to overview, even if the other optional tab
     * was selected. Example: new is selected, and showEditTab(false) leaves overview selected.
     */
    @Override
    public void showEditTab(final boolean showEditTab)
    {
        if (showEditTab)
        {
            getEditButton().setVisible(true);
            group.selectToggle(getEditButton());
        } else
        {
            getEditButton().setVisible(false);
            group.selectToggle(getOverviewButton());
        }
    }

    @Override
    public void showNewTab(final boolean showNewTab)
    {
        if (showNewTab)
        {
            getNewButton().setVisible(true);
            group.selectToggle(getNewButton());
        } else
        {
            getNewButton().setVisible(false);
            group.selectToggle(getOverviewButton());
        }
    }

    protected ToggleButton getOverviewButton()
    {
        if (Objects.isNull(overviewButton))
        {

            final ToggleButton button = I18NControlDecorator.I18N(new ToggleButton(),
                "physioPrescription.overview",
                recordLanguageProperty()
            );

            button.getStyleClass().add("toggle-button-with-bg");
            button.setToggleGroup(group);
            // NEGATIVE_INFINITY is Region.USE_PREF_SIZE, so the tab never shrinks below the width
            // of its text.
            button.setMinWidth(Double.NEGATIVE_INFINITY);
            button.setMaxHeight(FXConstants.PIXELS_20);
            button.setOnAction(actionEvent -> listeners.forEach(PhysioPrescriptionViewListener::onPhysioPrescriptionOverview));
            // Each tab has its own permission: READ for overview, CREATE for new and UPDATE for
            // edit.
            viewManager.applyAccessAttributes(button,
                new AccessAttributesBuilder().moduleDomain(ModuleDomainEnum.MEDICAL_PHYSIO_PRESCRIPTION).crudTypes(CRUDType.READ).build(),
                ViewAccessAction.HIDE
            );

            // The getter caches the button, so the shortcut is registered only once per button.
            keyboardShortcutHandler.registerShortCutKey(FXApplicationUtility.buildShortcutContainer(button), EMRShortcuts.OPEN_TREATMENT_OVERVIEW.toString());
            overviewButton = button;
        }
        return overviewButton;
    }

    protected ObjectProperty<Language> recordLanguageProperty()
    {
        return recordLanguageProperty;
    }

    protected ToggleButton getNewButton()
    {
        if (Objects.isNull(newButton))
        {

            final ToggleButton button = I18NControlDecorator.I18N(new ToggleButton(), "physioPrescription.new", recordLanguageProperty());
            button.getStyleClass().add("toggle-button-with-bg");
            button.setToggleGroup(group);
            button.setMinWidth(Double.NEGATIVE_INFINITY);
            button.setMaxHeight(FXConstants.PIXELS_20);
            // Hidden at first. Its managed flag is not bound, so it keeps its slot at the end of
            // the bar while invisible.
            button.setVisible(false);
            button.setOnAction(actionEvent -> listeners.forEach(PhysioPrescriptionViewListener::onPhysioPrescriptionNew));
            viewManager.applyAccessAttributes(button,
                new AccessAttributesBuilder().moduleDomain(ModuleDomainEnum.MEDICAL_PHYSIO_PRESCRIPTION).crudTypes(CRUDType.CREATE).build(),
                ViewAccessAction.HIDE
            );

            keyboardShortcutHandler.registerShortCutKey(FXApplicationUtility.buildShortcutContainer(button), EMRShortcuts.OPEN_PHYSIO_PRESCRIPTION_NEW.toString());

            newButton = button;
        }
        return newButton;
    }

    protected ToggleButton getEditButton()
    {
        if (Objects.isNull(editButton))
        {

            final ToggleButton button = I18NControlDecorator.I18N(new ToggleButton(), "physioPrescription.edit", recordLanguageProperty());
            button.getStyleClass().add("toggle-button-with-bg");
            button.setToggleGroup(group);
            button.setMinWidth(Double.NEGATIVE_INFINITY);
            button.setMaxHeight(FXConstants.PIXELS_20);
            button.setVisible(false);
            // Unlike new, a hidden edit tab gives up its space, so the new tab moves up next to
            // overview.
            button.managedProperty().bind(button.visibleProperty());
            button.setOnAction(actionEvent -> listeners.forEach(PhysioPrescriptionViewListener::onPhysioPrescriptionEdit));
            viewManager.applyAccessAttributes(button,
                new AccessAttributesBuilder().moduleDomain(ModuleDomainEnum.MEDICAL_PHYSIO_PRESCRIPTION).crudTypes(CRUDType.UPDATE).build(),
                ViewAccessAction.HIDE
            );

            keyboardShortcutHandler.registerShortCutKey(FXApplicationUtility.buildShortcutContainer(button), EMRShortcuts.OPEN_PHYSIO_PRESCRIPTION_EDIT.toString());
            editButton = button;
        }
        return editButton;
    }

    private void init()
    {
        // The singleton keeps its top bar across detach and attach cycles.
        if (Objects.isNull(getTop()))
        {
            setTop(buildPhysioPrescriptionTop());
        }
    }

    private Node buildPhysioPrescriptionTop()
    {
        final Label prescriptionLabel = I18NControlDecorator.I18N(new Label(), "tab.title.physioprescriptions", recordLanguageProperty());
        prescriptionLabel.setPrefWidth(FXConstants.PIXELS_300);

        final ToggleButton overviewButton = getOverviewButton();
        // The overview tab is selected when the bar is first built.
        group.selectToggle(overviewButton);

        // Tab order is title, overview, edit, new; the title's 300 px preferred width keeps the
        // tabs at a fixed offset.
        final HBox hbox = new HBox(FXConstants.PIXELS_15, prescriptionLabel, overviewButton, getEditButton(), getNewButton());
        hbox.getStyleClass().add("tab-title");
        return hbox;
    }
}
