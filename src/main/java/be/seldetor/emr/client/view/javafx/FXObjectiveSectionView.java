/*
 * Builds and keeps the objective part of a sub-contact editor: a label, a vertical list of item
 * lines, and an add-line container that also holds parameter, pregnancy and device-coupling
 * buttons. When a model is bound, bindProperties sorts the sub-contact items by type and text and
 * passes each current one to AddSubContactItemVisitor. That visitor builds a line for each
 * parameter group, pregnancy follow-up entry or objective SOEP rule and records it in
 * itemObjectiveLines, so the line can later be replaced or removed. User actions go out to the
 * registered ObjectiveSectionViewListener instances. Access checks decide which panes are hidden
 * and which buttons get handlers, and client configuration changes drive device-coupling
 * visibility and menu contents.
 */
package be.seldetor.emr.client.view.javafx;

import be.seldetor.emr.client.controls.I18NControlDecorator;
import be.seldetor.emr.client.di.Context;
import be.seldetor.emr.client.security.AccessAttributes;
import be.seldetor.emr.client.security.AccessAttributesBuilder;
import be.seldetor.emr.client.security.AccessManager;
import be.seldetor.emr.client.utils.FXParametersUtility;
import be.seldetor.emr.client.view.ObjectiveSectionView;
import be.seldetor.emr.client.view.ObjectiveSectionViewListener;
import be.seldetor.emr.client.view.Root;
import be.seldetor.emr.client.view.ViewAccessAction;
import be.seldetor.emr.client.view.ViewLocation;
import be.seldetor.emr.client.view.ViewManager;
import be.seldetor.emr.common.enums.ModuleDomainEnum;
import be.seldetor.emr.common.enums.medical.SOEPRuleType;
import be.seldetor.emr.common.enums.security.CRUDType;
import be.seldetor.emr.common.utils.I18NUtility;
import be.seldetor.emr.dto.IAbstractEntity;
import be.seldetor.emr.dto.IParameterGroup;
import be.seldetor.emr.dto.IPregnancyFollowUpEntry;
import be.seldetor.emr.dto.ISOEPRule;
import be.seldetor.emr.dto.ISubContactItem;
import be.seldetor.emr.dto.javafx.FXClientConfigurationData;
import be.seldetor.emr.dto.javafx.FXDeviceCouplingConfigurationData;
import be.seldetor.emr.dto.javafx.FXParameterGroup;
import be.seldetor.emr.dto.javafx.FXPregnancyFollowUpEntry;
import be.seldetor.emr.dto.javafx.FXSOEPRule;
import be.seldetor.emr.dto.javafx.FXSubContact;
import be.seldetor.emr.dto.javafx.FXSubContactItem;
import be.seldetor.emr.dto.javafx.Revisions;
import be.seldetor.emr.dto.util.Visitor;
import be.seldetor.javafx.beans.property.SyncProperties;
import be.seldetor.javafx.controls.PermanentTooltipLabel;
import be.seldetor.javafx.controls.TransparentButton;
import be.seldetor.javafx.util.FXConstants;
import be.seldetor.javafx.util.FXTools;

import jakarta.inject.Inject;
import jakarta.inject.Singleton;

import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javafx.beans.value.ChangeListener;
import javafx.beans.value.WeakChangeListener;
import javafx.geometry.Insets;
import javafx.geometry.Pos;
import javafx.scene.Node;
import javafx.scene.control.Button;
import javafx.scene.control.ContextMenu;
import javafx.scene.control.Label;
import javafx.scene.control.MenuItem;
import javafx.scene.control.Tooltip;
import javafx.scene.input.MouseButton;
import javafx.scene.layout.HBox;
import javafx.scene.layout.StackPane;
import javafx.scene.layout.VBox;
import javafx.stage.Stage;

/**
 * One instance per injector, so the line map, listener set and pane state belong to whichever
 * sub-contact is currently bound.
 */
@Singleton
public class FXObjectiveSectionView extends FXAbstractSubContactSectionView implements ObjectiveSectionView {

    /**
     * Each attribute set pairs the pregnancy module domain with a single CRUD type, so create,
     * update and delete rights are checked separately.
     */
    private static final AccessAttributes PREGNANCY_CREATE_ATTRIBUTES = new AccessAttributesBuilder()
        .moduleDomain( ModuleDomainEnum.MEDICAL_PREGNANCY )
        .crudTypes( CRUDType.CREATE )
        .build();

    private static final AccessAttributes PREGNANCY_UPDATE_ATTRIBUTES = new AccessAttributesBuilder()
        .moduleDomain( ModuleDomainEnum.MEDICAL_PREGNANCY )
        .crudTypes( CRUDType.UPDATE )
        .build();

    private static final AccessAttributes PREGNANCY_DELETE_ATTRIBUTES = new AccessAttributesBuilder()
        .moduleDomain( ModuleDomainEnum.MEDICAL_PREGNANCY )
        .crudTypes( CRUDType.DELETE )
        .build();

    /**
     * Parameter creation is the only parameter right checked here; the edit and delete buttons on
     * parameter lines get no access attributes.
     */
    private static final AccessAttributes PARAMETER_CREATE_ATTRIBUTES = new AccessAttributesBuilder()
        .moduleDomain( ModuleDomainEnum.MEDICAL_PARAMETER )
        .crudTypes( CRUDType.CREATE )
        .build();

    /**
     * Holds every item line in display order and is handed to the base class through getItemLines.
     */
    private final VBox objectiveLines;
    /**
     * Links each item to its line node so a parameter group's line can be replaced in place and a
     * removed item's line found; it must stay in step with objectiveLines' children.
     */
    private final Map<FXSubContactItem, Node> itemObjectiveLines;
    private final TransparentButton addNewObjectiveLineButton;
    /**
     * A LinkedHashSet keeps registration order and ignores a second registration of the same
     * listener, so each listener hears an event once, in the order added.
     */
    private final Set<ObjectiveSectionViewListener> listeners;
    private final Visitor<Integer> sortOrderVisitor;
    private final AddSubContactItemVisitor addSubContactItemVisitor;

    private HBox parametersPane;
    private TransparentButton parametersButton;
    private TransparentButton deviceCouplingButton;
    /**
     * Stays null until a configuration with device coupling enabled has been applied.
     */
    private List<FXDeviceCouplingConfigurationData> deviceCouplings;
    private ContextMenu deviceCouplingMenu;
    private HBox deviceCouplingPane;

    /**
     * Kept in a field because init registers it only through a WeakChangeListener; this strong
     * reference keeps the listener from being collected while the view lives.
     */
    private final ChangeListener<FXClientConfigurationData> clientConfigurationDataListener;

    private HBox pregnancyPane;
    private TransparentButton pregnancyButton;

    /**
     * Defaults to false, so the pregnancy pane starts hidden until setHasActivePregnancyEpisode
     * reports an active episode.
     */
    private boolean hasActivePregnancyEpisode;

    @Inject
    public FXObjectiveSectionView(@Root final Stage root, final Context context, final ViewManager viewManager, final AccessManager accessManager) {
        super( root, context, viewManager, accessManager );

        this.objectiveLines = new VBox();
        this.itemObjectiveLines = new HashMap<>();
        // Created in the constructor rather than in init, so getAddNewObjectiveLineButton never
        // returns null; new lines go into objectiveLines as OBJECTIVE rules.
        this.addNewObjectiveLineButton = buildAddNewLineButton( objectiveLines, SOEPRuleType.OBJECTIVE );
        this.listeners = new LinkedHashSet<>();
        // Ranks item types for sorting: generic entity 0, parameter group 1, pregnancy follow-up
        // 2, SOEP rule Integer.MAX_VALUE. Free-text rules therefore always come last, and
        // comparing with compareTo avoids the overflow a subtraction of MAX_VALUE could cause.
        this.sortOrderVisitor = new Visitor<Integer>() {
            @Override
            public Integer visitAbstractEntity( final IAbstractEntity abstractEntity ) {
                return 0;
            }

            @Override
            public Integer visitParameterGroup( final IParameterGroup parameterGroup ) {
                return 1;
            }

            @Override
            public Integer visitPregnancyFollowUpEntry( final IPregnancyFollowUpEntry pregnancyFollowUpEntry ) {
                return 2;
            }

            @Override
            public Integer visitSOEPRule( final ISOEPRule sOEPRule ) {
                return Integer.MAX_VALUE;
            }
        };
        this.addSubContactItemVisitor = new AddSubContactItemVisitor();

        // Re-evaluates device-coupling visibility and menu with the new configuration value each
        // time the synced property changes.
        this.clientConfigurationDataListener = ( property, oldVal, newVal ) -> determineDeviceCouplingButtonVisibility( newVal );

        this.objectiveLines.setId( "objectiveLines" );
    }

    @Override
    public void attach() {
        // The layout is built before the view manager places the view at its location.
        init();

        viewManager.attach( this, ViewLocation.OBJECTIVE_SECTION );
    }

    @Override
    public void detach() {
        // Undoes attach in reverse order: first leave the view location, then let the base class
        // detach.
        viewManager.detach( this, ViewLocation.OBJECTIVE_SECTION );

        super.detach();
    }

    public TransparentButton getAddNewObjectiveLineButton() {
        return addNewObjectiveLineButton;
    }

    /**
     * Built lazily on first call and reused afterwards, so init and buildAddNewLineButtonContainer
     * share the same pane.
     */
    public HBox getParametersPane() {
        if (parametersPane == null) {
            final StackPane pane = new StackPane( getParametersButton() );
            pane.setId( "parametersPanel" );
            pane.setAlignment( Pos.CENTER );
            pane.getStyleClass().add( "emr-grey-button-pane" );

            final HBox parametersPane = new HBox( pane );
            parametersPane.setPadding( new Insets( 0, FXConstants.PIXELS_5, 0, 0 ) );
            // Binding managed to visible means a hidden pane also drops out of layout and leaves
            // no gap; the pregnancy and device-coupling panes do the same.
            parametersPane.managedProperty().bind( parametersPane.visibleProperty() );

            this.parametersPane = parametersPane;
        }

        return parametersPane;
    }

    public HBox getPregnancyPane() {
        if (pregnancyPane == null) {
            final StackPane pane = new StackPane( getPregnancyButton() );
            pane.setId( "pregnancyPanel" );
            pane.setAlignment( Pos.CENTER );
            pane.getStyleClass().add( "emr-grey-button-pane" );

            final HBox pregnancyPane = new HBox( pane );
            pregnancyPane.setPadding( new Insets( 0, FXConstants.PIXELS_5, 0, 0 ) );
            pregnancyPane.managedProperty().bind( pregnancyPane.visibleProperty() );

            this.pregnancyPane = pregnancyPane;
        }

        return pregnancyPane;
    }

    public TransparentButton getParametersButton() {
        if (parametersButton == null) {
            final TransparentButton parametersButton = new TransparentButton();
            // The tooltip text follows recordLanguageProperty, so it changes when the record
            // language changes.
            parametersButton.setTooltip( I18NControlDecorator.I18N( new Tooltip(), "tab.title.parameters.mouseover", recordLanguageProperty() ) );
            parametersButton.getStyleClass().addAll( "emr-grey-button", "contact-details-create-parameters-button" );
            parametersButton.setId( "CONTACTDETAILS_PARAMETERS_BUTTON" );

            this.parametersButton = parametersButton;
        }

        return parametersButton;
    }

    public TransparentButton getDeviceCouplingButton() {
        if (deviceCouplingButton == null) {
            final TransparentButton deviceCouplingButton = new TransparentButton();
            // The message is looked up once, when the button is created, and then stays fixed.
            deviceCouplingButton.setTooltip( new Tooltip( I18NUtility.getMessage( "Subcontact.new.details.devicecoupling.mouseover" ) ) );
            deviceCouplingButton.getStyleClass().addAll( "emr-grey-button", "contact-details-create-devicecoupling-button" );

            // A single coupling runs directly; several are offered through the context menu
            deviceCouplingButton.setOnMouseClicked( mouseEvent -> {
                // Only primary clicks act; any other mouse button is ignored.
                if (mouseEvent.getButton() == MouseButton.PRIMARY && getDeviceCouplingExecutables() != null) {
                    if (getDeviceCouplingExecutables().size() == 1) {
                        // The button has no context menu outside this handler, so a secondary
                        // click opens nothing. With exactly one configured coupling, every
                        // listener gets onRunDeviceCoupling for it and no menu appears.
                        deviceCouplingButton.setContextMenu( null );
                        listeners.forEach( l -> l.onRunDeviceCoupling( getDeviceCouplingExecutables().get( 0 ) ) );
                    } else {
                        // Any other count attaches the menu filled by setDeviceCouplingExecutables
                        // only long enough to show it at the click's screen point. For example,
                        // with two couplings the menu offers two entries.
                        deviceCouplingButton.setContextMenu( getDeviceCouplingMenu() );
                        deviceCouplingButton.getContextMenu().show( deviceCouplingButton, mouseEvent.getScreenX(), mouseEvent.getScreenY() );
                        deviceCouplingButton.setContextMenu( null );
                    }
                }
            } );

            this.deviceCouplingButton = deviceCouplingButton;
        }

        return deviceCouplingButton;
    }

    public TransparentButton getPregnancyButton() {
        if (pregnancyButton == null) {
            final TransparentButton pregnancyButton = new TransparentButton();
            pregnancyButton.setTooltip( I18NControlDecorator.I18N( new Tooltip(), "tab.title.pregnancy", recordLanguageProperty() ) );
            pregnancyButton.getStyleClass().addAll( "emr-grey-button", "contact-details-create-pregnancy-button" );
            pregnancyButton.setId( "CONTACTDETAILS_PREGNANCY_BUTTON" );

            this.pregnancyButton = pregnancyButton;
        }

        return pregnancyButton;
    }

    @Override
    public void setHasActivePregnancyEpisode( final boolean hasActivePregnancy ) {
        // The flag is stored even without create access; evaluatePregnancyButton reads it whenever
        // it runs.
        hasActivePregnancyEpisode = hasActivePregnancy;

        // Visibility is recomputed only for users who may create pregnancy entries; for others the
        // access attributes applied in init keep the pane hidden.
        if (accessManager.hasAccess( PREGNANCY_CREATE_ATTRIBUTES )) {
            evaluatePregnancyButton();
        }
    }

    @Override
    public void updateParameterGroup( final FXParameterGroup parameterGroup ) {
        // A null group is ignored.
        if (parameterGroup != null) {

            // These checks run only with assertions enabled. They require a bound model, a group
            // linked to this sub-contact either directly or through a revision, and the group
            // already among the model's items.
            assert getModel() != null;
            assert parameterGroup.getSubContacts().contains( getModel() ) ||
                Revisions.of( parameterGroup.getSubContacts() ).has( getModel() );
            assert getModel().getSubContactItems().contains( parameterGroup );

            // A fresh line is built on every update, and updateParametersItem swaps it in where
            // the old one stood.
            final Node line = buildParameterGroupLine( parameterGroup );
            updateParametersItem( parameterGroup, line );
        }
    }

    @Override
    public void addListener( final ObjectiveSectionViewListener objectiveSectionViewListener ) {
        super.addListener( objectiveSectionViewListener );
        // The listener is registered with the base class and also in the local set that this
        // class's handlers notify.
        listeners.add( objectiveSectionViewListener );

    }

    @Override
    public void removeListener( final ObjectiveSectionViewListener objectiveSectionViewListener ) {
        super.removeListener( objectiveSectionViewListener );
        // The listener is removed from both places it was added to.
        listeners.remove( objectiveSectionViewListener );
    }

    public HBox getDeviceCouplingPane() {
        if (deviceCouplingPane == null) {
            final StackPane pane = new StackPane( getDeviceCouplingButton() );
            pane.setId( "deviceCouplingPanel" );
            pane.setAlignment( Pos.CENTER );
            pane.getStyleClass().add( "emr-grey-button-pane" );

            final HBox deviceCouplingPane = new HBox( pane );
            deviceCouplingPane.setPadding( new Insets( 0, FXConstants.PIXELS_5, 0, 0 ) );
            deviceCouplingPane.managedProperty().bind( deviceCouplingPane.visibleProperty() );

            this.deviceCouplingPane = deviceCouplingPane;
        }

        return deviceCouplingPane;
    }

    /**
     * Created on first use and reused; setDeviceCouplingExecutables refills its items.
     */
    public ContextMenu getDeviceCouplingMenu() {
        if (deviceCouplingMenu == null) {
            this.deviceCouplingMenu = new ContextMenu();
        }

        return deviceCouplingMenu;
    }

    /**
     * Returns the list reference last set, or null before any enabled configuration has arrived.
     */
    public List<FXDeviceCouplingConfigurationData> getDeviceCouplingExecutables() {
        return deviceCouplings;
    }

    private void setDeviceCouplingExecutables( final List<FXDeviceCouplingConfigurationData> deviceCouplings ) {
        this.deviceCouplings = deviceCouplings;

        final List<MenuItem> deviceCouplingMenuItems = getDeviceCouplingMenu().getItems();
        // The menu is cleared first so repeated configuration changes do not pile up duplicate
        // entries.
        deviceCouplingMenuItems.clear();

        for (final FXDeviceCouplingConfigurationData deviceCoupling : deviceCouplings) {
            DeviceCouplingMenuItem menuItem = new DeviceCouplingMenuItem( deviceCoupling );
            // Each entry captures its own configuration, so choosing it runs only that coupling.
            menuItem.setOnAction( actionEvent -> listeners.forEach( l -> l.onRunDeviceCoupling( deviceCoupling ) ) );

            // The field is non-null here because getDeviceCouplingMenu created it a few lines
            // earlier.
            deviceCouplingMenu.getItems().add( menuItem );
        }
    }

    @Override
    protected void init() {
        // Builds the content only once; later attach calls find children present and skip
        // everything below, including the listener registration.
        if( getChildren().isEmpty() ) {
            super.init();

            // The label, the item lines and the add-line container share one row, with the lines
            // spanning two cells.
            add( buildSOEPLabel( "Medical.Subcontact.new.objective" ), 0, 0 );
            add( objectiveLines, 1, 0, 2, 1 );
            // The overridden buildAddNewLineButtonContainer also brings in the parameter,
            // pregnancy and device-coupling panes.
            add( buildAddNewLineButtonContainer( getAddNewObjectiveLineButton() ), 3, 0 );

            // Without create rights these panes are hidden. The button handlers below are
            // installed only when the right is present, so the buttons otherwise do nothing.
            viewManager.applyAccessAttributes( getParametersPane(), PARAMETER_CREATE_ATTRIBUTES, ViewAccessAction.HIDE );
            viewManager.applyAccessAttributes( getPregnancyPane(), PREGNANCY_CREATE_ATTRIBUTES, ViewAccessAction.HIDE );

            if (accessManager.hasAccess( PARAMETER_CREATE_ATTRIBUTES )) {
                getParametersButton().setOnAction( event -> listeners.forEach( l -> l.onParametersCreate() ) );
            }

            if (accessManager.hasAccess( PREGNANCY_CREATE_ATTRIBUTES )) {
                getPregnancyButton().setOnAction( event -> listeners.forEach( l -> l.onPregnancyFollowUpCreate() ) );
            }

            // For users with create rights, the pregnancy pane is shown only while an episode is
            // active.
            if (accessManager.hasAccess( PREGNANCY_CREATE_ATTRIBUTES )) {
                evaluatePregnancyButton();
            }

            // The weak wrapper keeps the configuration property from holding this view alive; the
            // field keeps the listener itself reachable.
            SyncProperties
                .sync( context.clientConfigurationDataProperty() )
                .addListener( new WeakChangeListener( clientConfigurationDataListener ) );
        }
    }

    @Override
    protected void bindProperties( final Collection<FXSubContactItem> subContactItems ) {
        // Applied once here with the current configuration, because the listener fires only on
        // changes and does nothing while no model is bound.
        determineDeviceCouplingButtonVisibility( context.getClientConfigurationData() );

        // Sorted by item type first, then by free text
        subContactItems.stream()
            .sorted( ( a, b ) -> {
                // For example, a pregnancy entry (2) against a parameter group (1) gives a
                // positive result, so the group comes first. Two SOEP rules both rank MAX_VALUE
                // and fall through to a case-insensitive text comparison, so "abdomen" precedes
                // "BP".
                int byType = a.accept( sortOrderVisitor ).compareTo( b.accept( sortOrderVisitor ) );
                if (byType != 0) return byType;
                return a.getFreeTextContent().compareToIgnoreCase( b.getFreeTextContent() );
            })
            .forEach( subContactItem -> {
                // Only items with neither a revision nor an outdater get a line; all others are
                // skipped.
                if (subContactItem.getRevision() == null && subContactItem.getOutdater() == null) {
                    // Dispatch by item type. Parameter groups without entries and non-objective
                    // rules produce no line.
                    subContactItem.accept( addSubContactItemVisitor );
                }
        } );
    }

    @Override
    protected void unbindProperties( final FXSubContact subContact ) {
        // Container and map are cleared together so the map never refers to detached nodes, then
        // the base class unbinds.
        objectiveLines.getChildren().clear();
        itemObjectiveLines.clear();

        super.unbindProperties( subContact );
    }

    @Override
    protected HBox buildAddNewLineButtonContainer( final TransparentButton button ) {
        // The base class builds the container around the add button, and the three side panes,
        // each wrapped by buildClipContainer, are passed with it to moveNodes.
        final HBox container = super.buildAddNewLineButtonContainer( button );
        moveNodes( container,
            buildClipContainer( getParametersPane() ),
            buildClipContainer( getPregnancyPane() ),
            buildClipContainer( getDeviceCouplingPane() ) );

        return container;
    }

    @Override
    protected void removeSubContactItem( final FXSubContactItem removedItem ) {
        // An item with no recorded line is ignored and does not mark the view dirty.
        if (itemObjectiveLines.containsKey( removedItem )) {
            final Node line = itemObjectiveLines.get( removedItem );
            itemObjectiveLines.remove( removedItem );

            objectiveLines.getChildren().remove( line );

            // The view is marked dirty only after a line was actually removed.
            setDirty();
        }
    }

    @Override
    protected VBox getItemLines() {
        return objectiveLines;
    }

    private void evaluatePregnancyButton() {
        // The pane is visible exactly when the stored active-episode flag is true.
        if (hasActivePregnancyEpisode()) {
            getPregnancyPane().setVisible( true );
        } else {
            getPregnancyPane().setVisible( false );
        }
    }

    private boolean hasActivePregnancyEpisode() {
        return hasActivePregnancyEpisode;
    }

    private void addObjectiveLine( final FXSubContactItem subContactItem, final Node line ) {
        // New lines are appended at the end; the map entry lets removeSubContactItem find them
        // later.
        objectiveLines.getChildren().add( line );
        itemObjectiveLines.put( subContactItem, line );
    }

    private Node buildPregnancyFollowUpEntryLine( final FXPregnancyFollowUpEntry newPregnancyFollowUpEntry ) {
        final HBox line = buildSubContactItemLine();

        final Label iconLabel = new Label();
        iconLabel.getStyleClass().add( "contact-details-create-pregnancy-button" );

        final PermanentTooltipLabel freeTextLabel = buildFreeTextLabel();
        // The label follows the entry's free text, and its text property is recorded in
        // propertiesToUnbind so the binding can be released later.
        freeTextLabel.textProperty().bind( SyncProperties.sync( newPregnancyFollowUpEntry.freeTextContentProperty() ) );
        propertiesToUnbind.add( freeTextLabel.textProperty() );
        final Tooltip tooltip = new Tooltip();
        // The tooltip mirrors the label text and wraps at a width of 50 ems scaled to the screen.
        tooltip.textProperty().bind( freeTextLabel.textProperty() );
        tooltip.setPrefWidth( FXTools.scaleEmsToScreen( 50 ) );
        tooltip.setWrapText( true );
        freeTextLabel.setPermanentTooltip( tooltip );

        // Only pregnancy lines carry a link button.
        final Button linkButton = buildLinkButton( newPregnancyFollowUpEntry );

        final Button editButton = buildEditButton();
        editButton.setOnAction( event -> listeners.forEach( l -> l.onPregnancyFollowUpEntryEdit( newPregnancyFollowUpEntry ) ) );
        // Edit and delete are hidden independently, by the pregnancy update and delete rights.
        viewManager.applyAccessAttributes( editButton, PREGNANCY_UPDATE_ATTRIBUTES, ViewAccessAction.HIDE );

        final Node deleteButton = buildDeleteButton( line, newPregnancyFollowUpEntry );
        viewManager.applyAccessAttributes( deleteButton, PREGNANCY_DELETE_ATTRIBUTES, ViewAccessAction.HIDE );

        line.getChildren().addAll( iconLabel, freeTextLabel, linkButton, editButton, deleteButton );

        return line;
    }

    private void updateParametersItem( final FXParameterGroup newParameterGroup, final Node line ) {
        // Gives the index of the group's existing line, or -1 when it has none.
        int position = findOldItemLinePosition( newParameterGroup, objectiveLines, itemObjectiveLines );
        if (position == -1) {
            // A group without a line goes to the position findSubContactItemLineLastPosition
            // returns.
            position = findSubContactItemLineLastPosition( objectiveLines );
        } else {
            // The old line leaves both the map and the container, so its index can be reused for
            // the replacement.
            itemObjectiveLines.remove( newParameterGroup );
            objectiveLines.getChildren().remove( position );
        }

        // An empty group gets no line. For example, if its old line sat at index 2, that line is
        // removed and nothing takes its place.
        if (!FXParametersUtility.isParameterGroupEmpty( newParameterGroup )) {
            // Setting the free text to the short summary also updates the label, which is bound to
            // freeTextContent.
            newParameterGroup.setFreeTextContent( createParametersLabelText( newParameterGroup, false ) );

            objectiveLines.getChildren().add( position, line );
            itemObjectiveLines.put( newParameterGroup, line );
        }
    }

    private Node buildParameterGroupLine( final FXParameterGroup newParameterGroup ) {
        final HBox line = buildSubContactItemLine();

        final Label iconLabel = new Label();
        iconLabel.getStyleClass().add( "contact-details-create-parameters-button" );

        final PermanentTooltipLabel freeTextLabel = buildFreeTextLabel();
        freeTextLabel.textProperty().bind( SyncProperties.sync( newParameterGroup.freeTextContentProperty() ) );
        propertiesToUnbind.add( freeTextLabel.textProperty() );
        // The tooltip uses the long form of the text and is computed once; later changes arrive by
        // rebuilding the line through updateParameterGroup.
        final Tooltip tooltip = new Tooltip( createParametersLabelText( newParameterGroup, true ) );
        freeTextLabel.setPermanentTooltip( tooltip );

        final Button editButton = buildEditButton();
        editButton.setOnAction( event -> listeners.forEach( l -> l.onParametersEdit( newParameterGroup ) ) );

        final Node deleteButton = buildDeleteButton( line, newParameterGroup );

        line.getChildren().addAll( iconLabel, freeTextLabel, editButton, deleteButton );

        return line;
    }

    private String createParametersLabelText( final FXParameterGroup parameterGroup, final boolean isTooltipText ) {
        // The summary is written in the record's language; the flag picks the tooltip or label
        // form.
        return FXParametersUtility.createParameterGroupText( getRecordLanguage(), parameterGroup, isTooltipText );
    }

    private void determineDeviceCouplingButtonVisibility( final FXClientConfigurationData clientConfigurationData ) {
        // Does nothing without a configuration or a bound model; bindProperties calls it again
        // once a model is present.
        if (clientConfigurationData != null && getModel() != null) {
            final boolean deviceCouplingEnabled = clientConfigurationData.getDeviceCouplingEnabled();
            final HBox deviceCouplingPane = getDeviceCouplingPane();
            deviceCouplingPane.setVisible( deviceCouplingEnabled );

            // The coupling list and menu are refreshed only when coupling is enabled; when
            // disabled the pane is hidden and the previous list is kept.
            if (deviceCouplingEnabled) {
                setDeviceCouplingExecutables( clientConfigurationData.getDeviceCouplingConfigurations() );
            }
        }
    }

    /**
     * Builds and records lines for visited items and returns each visited item unchanged.
     */
    protected class AddSubContactItemVisitor extends Visitor<ISubContactItem> {

        @Override
        public ISubContactItem visitParameterGroup( final IParameterGroup parameterGroup ) {
            final FXParameterGroup newParameterGroup = (FXParameterGroup) parameterGroup;

            // Groups without entries are skipped, so no line is built for them at bind time.
            if (!newParameterGroup.getParameterGroupEntries().isEmpty()) {
                // Going through updateParameterGroup runs its assertions and replaces any existing
                // line for the group instead of adding a second one.
                FXObjectiveSectionView.this.updateParameterGroup( newParameterGroup );
            }

            return parameterGroup;
        }

        @Override
        public ISubContactItem visitPregnancyFollowUpEntry( final IPregnancyFollowUpEntry pregnancyFollowUpEntry ) {
            final FXPregnancyFollowUpEntry newPregnancyFollowUpEntry = (FXPregnancyFollowUpEntry) pregnancyFollowUpEntry;

            // Pregnancy entries are always appended at the end of the list.
            final Node line = FXObjectiveSectionView.this.buildPregnancyFollowUpEntryLine( newPregnancyFollowUpEntry );
            FXObjectiveSectionView.this.addObjectiveLine( newPregnancyFollowUpEntry, line );

            return pregnancyFollowUpEntry;
        }

        @Override
        public ISubContactItem visitSOEPRule( final ISOEPRule sOEPRule ) {
            final FXSOEPRule soepRule = (FXSOEPRule) sOEPRule;

            // Only OBJECTIVE rules get a line in this section; rules of other types are ignored
            // here.
            if (soepRule.getType() == SOEPRuleType.OBJECTIVE) {
                final Node objectiveLine = FXObjectiveSectionView.this.buildTextAreaLine( soepRule, soepRule.freeTextContentProperty(), "freeTextContent", null );
                // addSOEPRule receives the objectiveLines container along with the rule and its
                // text-area line.
                FXObjectiveSectionView.this.addSOEPRule( soepRule, FXObjectiveSectionView.this.objectiveLines, objectiveLine );
            }

            return sOEPRule;
        }
    }

}
