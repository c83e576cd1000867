/*
 * Builds an administration screen as a StackPane holding two TabPanes stacked on top of each
 * other, with only one visible at a time, so the tabs appear split over two rows. Each tab is
 * created lazily and labelled from its ExtraModule. A tab later receives the sub-view that the
 * ViewManager attaches for the matching ViewLocation. When each row pane is first built, tabs are
 * dropped, or handed to the ViewManager for hiding, according to the AccessManager, configuration,
 * a feature flag and the user type. attach must run first, because init puts both panes into the
 * scene graph, and tab selections reach listeners only after that.
 */
package be.seldetor.emr.client.view.javafx;

import be.seldetor.emr.client.di.LocalContext;
import be.seldetor.emr.client.enums.ExtraModule;
import be.seldetor.emr.client.security.AccessAttributesBuilder;
import be.seldetor.emr.client.security.AccessManager;
import be.seldetor.emr.client.view.ExtraView;
import be.seldetor.emr.client.view.ExtraViewListener;
import be.seldetor.emr.client.view.ViewAccessAction;
import be.seldetor.emr.client.view.ViewLocation;
import be.seldetor.emr.client.view.ViewManager;
import be.seldetor.emr.common.enums.ModuleDomainEnum;
import be.seldetor.emr.common.enums.security.CRUDType;
import be.seldetor.emr.common.utils.Configuration;
import be.seldetor.emr.common.utils.I18NUtility;
import be.seldetor.emr.dto.UserType;
import be.seldetor.javafx.util.FXConstants;
import be.seldetor.javafx.util.FXTools;

import jakarta.inject.Inject;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashSet;
import java.util.List;

import javafx.beans.value.ChangeListener;
import javafx.geometry.Insets;
import javafx.scene.Node;
import javafx.scene.control.Label;
import javafx.scene.control.Tab;
import javafx.scene.control.TabPane;
import javafx.scene.layout.StackPane;

public class FXExtraView extends StackPane implements ExtraView {

	protected final ViewManager viewManager;
	protected final AccessManager accessManager;
	protected final LocalContext context;
	/**
	 * Insertion-ordered set: listeners are notified in the order they were added, and adding the
	 * same listener twice has no effect.
	 */
	protected final Collection<ExtraViewListener> listeners = new LinkedHashSet<>();
	/**
	 * Both row panes are built once on first access and then reused; see getTopRowTabPane and
	 * getBottomRowTabPane.
	 */
	private TabPane topRowTabPane;
	private TabPane bottomRowTabPane;
	private Tab userManagement;
	private Tab configuration;
	private Tab patientManagement;
	private Tab templateManagement;
	private Tab conflicts;
	private Tab statistics;
	private Tab audit;
	private Tab telematicsContribution;
	/**
	 * The row pane currently shown; it changes only through setActiveTabPane, which hides the
	 * previous one.
	 */
	private TabPane activeTabPane;

	@Inject
	public FXExtraView(final ViewManager viewManager,
					   final AccessManager accessManager,
					   final LocalContext context) {
		this.viewManager = viewManager;
		this.accessManager = accessManager;
		this.context = context;
		this.setPadding(new Insets(FXConstants.PIXELS_10, FXConstants.PIXELS_10, FXConstants.PIXELS_10, FXConstants.PIXELS_10));
	}

	/**
	 * Connect an subView to a viewLocation.
	 *
	 * @param subView The subView that needs to be displayed
	 * @param location The viewLocation the subscreen needs to be displayed on.
	 */
	@Override
	public void attachChild(Object subView, ViewLocation location) {
		// Tabs accept only JavaFX nodes as content, so any other object is rejected before the
		// location is looked at.
		if(!(subView instanceof Node)){
			throw new IllegalArgumentException("subView must be an instance of " + Node.class.getName());
		}

		// Each location registered in attach maps to one tab, whose content is replaced by the
		// sub-view; any other location is rejected.
		switch (location) {
			case USER_MANAGEMENT ->
					this.getUserManagementTab().setContent((Node)subView);
			case CONFIGURATON ->
					this.getConfigurationTab().setContent((Node)subView);
			case PATIENT_MANAGEMENT ->
					this.getPatientMgmtTab().setContent((Node)subView);
			case TEMPLATE_MANAGEMENT ->
					this.getTemplateMgmtTab().setContent((Node)subView);
			case CONFLICT_MANAGEMENT ->
					this.getConflictsTab().setContent((Node)subView);
			case STATISTICS ->
					this.getStatisticsTab().setContent((Node)subView);
			case AUDIT ->
					this.getAuditTab().setContent((Node)subView);
			case TELEMATICS_CONTRIBUTION ->
					this.getTelematicsContributionTab().setContent((Node)subView);
			default ->
					throw new IllegalArgumentException("location " + location + " is not supported");
		}
	}

	/**
	 * Disconnects the subView from the viewLocation
	 *
	 * @param subView The subView that is currently displayed
	 */
	@Override
	public void detachChild(Object subView) {
		// Content is compared by reference; the patient management tab is checked first and the
		// conflicts tab second, and a matching tab is left with no content.
		if (this.getPatientMgmtTab().getContent() == subView) {
			this.getPatientMgmtTab().setContent(null);
		}
		else if (this.getConflictsTab().getContent() == subView) {
			this.getConflictsTab().setContent(null);
		}
	}

	@Override
	public void attach() {
		// init must run before attaching, so that both row panes exist and the top row is visible
		// when the view is shown.
		this.init();
		viewManager.attach(this, ViewLocation.EXTRA);
		// These are exactly the locations attachChild handles, so sub-views routed here always
		// find a tab.
		viewManager.registerLocations(this, ViewLocation.USER_MANAGEMENT, ViewLocation.CONFIGURATON, ViewLocation.PATIENT_MANAGEMENT, ViewLocation.TEMPLATE_MANAGEMENT, ViewLocation.CONFLICT_MANAGEMENT, ViewLocation.STATISTICS, ViewLocation.AUDIT, ViewLocation.TELEMATICS_CONTRIBUTION);
    }

	@Override
	public void detach() {
		// Undoes attach in reverse order: the locations are released before the view leaves its
		// EXTRA location.
		viewManager.unregisterLocations(this);
		viewManager.detach(this, ViewLocation.EXTRA);
	}

	/**
	 * Add a listener to the extra view
	 *
	 * @param listener the listener
	 */
	@Override
	public void addListener(ExtraViewListener listener) {
		this.listeners.add(listener);
	}

	/**
	 * Remove a listener for the extra view
	 *
	 * @param listener the listener
	 */
	@Override
	public void removeListener(ExtraViewListener listener) {
		this.listeners.remove(listener);
	}

	@Override
	public void done() {
		//nothing to do
	}

	@Override
	public void selectModule(ExtraModule navigationEnum) {
		// Maps the module to its tab; the template tab is the one built for
		// MYCARECONNECT_MANAGEMENT.
		Tab tab = switch (navigationEnum) {
			case USER_MANAGEMENT -> getUserManagementTab();
			case CONFIGURATION -> getConfigurationTab();
			case PATIENT_MANAGEMENT -> getPatientMgmtTab();
			case MYCARECONNECT_MANAGEMENT -> getTemplateMgmtTab();
			case CONFLICT_MANAGEMENT -> getConflictsTab();
			case STATISTICS -> getStatisticsTab();
			case AUDIT -> getAuditTab();
			case TELEMATICS_CONTRIBUTION -> getTelematicsContributionTab();
            default -> throw new IncompatibleClassChangeError();
		};
		
		// The row is found by membership: the bottom row is used whenever the top row does not
		// hold the tab, and that row is made visible before its selection changes.
		if (this.getTopRowTabPane().getTabs().contains(tab)){
			this.setActiveTabPane(this.getTopRowTabPane());
			this.getTopRowTabPane().getSelectionModel().select(tab);
		}
		else {
			this.setActiveTabPane(this.getBottomRowTabPane());
			this.getBottomRowTabPane().getSelectionModel().select(tab);
		}
		
	}

	protected void init() {
		// Guards against adding the panes twice when attach runs again, but the top row is still
		// made the visible one on every call. Evaluating the getters here builds the panes while
		// this StackPane has no children, so selections made during construction fire no listener
		// events.
		if (this.getChildren().isEmpty()) {
			this.getChildren().addAll(this.getTopRowTabPane(), this.getBottomRowTabPane());
		}
		this.setActiveTabPane(this.getTopRowTabPane());
	}

	protected TabPane getTopRowTabPane(){
		if (topRowTabPane == null){

			// All four tabs are added first and then pruned, so a removal leaves the order of the
			// remaining tabs intact.
			topRowTabPane = this.buildTabPane(List.of(
				this.getPatientMgmtTab(),
				this.getTemplateMgmtTab(),
				this.getStatisticsTab(),
				this.getConflictsTab()));

			// The patient management tab is kept if the user has any one of four rights: read on
			// medical import, export or communication, or merge on patient administration. It is
			// removed only when all four checks fail.
			if(!accessManager.hasAccess(new AccessAttributesBuilder().moduleDomain(ModuleDomainEnum.MEDICAL_IMPORT).crudTypes(CRUDType.READ).build())
					&& !accessManager.hasAccess(new AccessAttributesBuilder().moduleDomain(ModuleDomainEnum.MEDICAL_EXPORT).crudTypes(CRUDType.READ).build())
					&& !accessManager.hasAccess(new AccessAttributesBuilder().moduleDomain(ModuleDomainEnum.MEDICAL_COMMUNICATION).crudTypes(CRUDType.READ).build())
					&& !accessManager.hasAccess(new AccessAttributesBuilder().moduleDomain(ModuleDomainEnum.ADMINISTRATIVE_PATIENT_ADMINISTRATION).crudTypes(CRUDType.MERGE).build())){
				topRowTabPane.getTabs().remove(this.getPatientMgmtTab());
			}

			// When the onlineOnly property is set, the conflicts tab is removed; the property
			// defaults to false, which keeps the tab.
			if(Configuration.getBooleanProperty("onlineOnly", false)){
				topRowTabPane.getTabs().remove(this.getConflictsTab());
			}

			// These tabs stay in the pane and are passed to the ViewManager with the HIDE action
			// and the read right they require.
			this.viewManager.applyAccessAttributes(this.getTemplateMgmtTab(), new AccessAttributesBuilder().moduleDomain(ModuleDomainEnum.MANAGEMENT_LETTER_TEMPLATE).crudTypes(CRUDType.READ).build(), ViewAccessAction.HIDE);
			this.viewManager.applyAccessAttributes(this.getStatisticsTab(), new AccessAttributesBuilder().moduleDomain(ModuleDomainEnum.MANAGEMENT_STATISTICS).crudTypes(CRUDType.READ).build(), ViewAccessAction.HIDE);
		}

		return topRowTabPane;
	}

	protected TabPane getBottomRowTabPane(){
		if (bottomRowTabPane == null){
			// The list is built in order, so with the feature flag on, the telematics tab sits
			// between configuration and user management.
			List<Tab> tabs = new ArrayList<>();
			tabs.add(this.getConfigurationTab());
			if (this.context.isFeatureFlagEnabled("emrserver.telematicscontribution") ) {
					tabs.add(this.getTelematicsContributionTab());
			}
            tabs.add(this.getUserManagementTab());

			tabs.add(this.getAuditTab());

			bottomRowTabPane = this.buildTabPane(tabs);

			// Configuration and user management both require read on the same user configuration
			// domain.
			viewManager.applyAccessAttributes(this.getConfigurationTab(), new AccessAttributesBuilder().moduleDomain(ModuleDomainEnum.CONFIGURATION_USER_CONFIGURATION).crudTypes(CRUDType.READ).build(), ViewAccessAction.HIDE);
			viewManager.applyAccessAttributes(this.getUserManagementTab(), new AccessAttributesBuilder().moduleDomain(ModuleDomainEnum.CONFIGURATION_USER_CONFIGURATION).crudTypes(CRUDType.READ).build(), ViewAccessAction.HIDE);
			viewManager.applyAccessAttributes(this.getAuditTab(), new AccessAttributesBuilder().moduleDomain(ModuleDomainEnum.LOGGING_LOG).crudTypes(CRUDType.READ).build(), ViewAccessAction.HIDE);

			// Any user whose type is not USER loses the telematics tab; removing a tab the pane
			// does not hold leaves the list unchanged.
			if (context.getUser().getType() != UserType.USER){
				bottomRowTabPane.getTabs().remove(this.getTelematicsContributionTab());
			}

		}

		return bottomRowTabPane;
	}

	/**
	 * Each tab getter creates its tab on the first call and returns the same instance afterwards,
	 * so the row panes, the switches and detachChild all compare against one object.
	 */
	private Tab getUserManagementTab(){
		if (userManagement == null){
			userManagement = this.buildTab(ExtraModule.USER_MANAGEMENT);
		}
		return userManagement;
	}

	private Tab getConfigurationTab(){
		if (configuration == null){
			configuration = this.buildTab(ExtraModule.CONFIGURATION);
		}
		return configuration;
	}

	private Tab getPatientMgmtTab(){
		if (patientManagement == null){
			patientManagement = this.buildTab(ExtraModule.PATIENT_MANAGEMENT);
		}
		return patientManagement;
	}

	private Tab getTemplateMgmtTab(){
		if (templateManagement == null){
			templateManagement = this.buildTab(ExtraModule.MYCARECONNECT_MANAGEMENT);
		}
		return templateManagement;
	}

	private Tab getConflictsTab(){
		if (conflicts == null){
			conflicts = this.buildTab(ExtraModule.CONFLICT_MANAGEMENT);
		}
		return conflicts;
	}

	private Tab getStatisticsTab(){
		if (statistics == null){
			statistics = this.buildTab(ExtraModule.STATISTICS);
		}
		return statistics;
	}

	private Tab getAuditTab(){
		if (audit == null){
			audit = this.buildTab(ExtraModule.AUDIT);
		}
		return audit;
	}

	private Tab getTelematicsContributionTab(){
		if (telematicsContribution == null){
			telematicsContribution = this.buildTab(ExtraModule.TELEMATICS_CONTRIBUTION);
		}
		return telematicsContribution;
	}

	private void setActiveTabPane(TabPane tabPane){
		// Switching to the pane already active does nothing; otherwise the previous pane is hidden
		// before the new one is shown.
		if(activeTabPane != tabPane){
			if(activeTabPane != null){
				activeTabPane.setVisible(false);
			}
			tabPane.setVisible(true);
			activeTabPane = tabPane;
		}
	}

	private Tab buildTab(ExtraModule tabEnum){
		Tab tab = new Tab();
		tab.setClosable(false);
		// The same translated text serves as the tab title and as placeholder content until
		// attachChild replaces it.
		tab.setText(I18NUtility.getMessage(tabEnum.getText()));
		tab.setContent(new Label(I18NUtility.getMessage(tabEnum.getText())));
		// The selection listener turns this id, the enum name, back into an ExtraModule with
		// valueOf.
		tab.setId(tabEnum.name());
		return tab;
	}

	private TabPane buildTabPane(final List<Tab> tabs){
		TabPane myTabPane = new TabPane();
		myTabPane.getTabs().addAll(tabs);
		// The offset is -0.5 * 60 / 72, about -0.4167 ems, converted to screen pixels by FXTools.
		myTabPane.setTranslateY( FXTools.scaleEmsToScreen( -0.5 * 60 / 72 ) );

		// Panes start hidden, and setActiveTabPane decides which one is shown.
		myTabPane.setVisible(false);

		// Adding tabs to a new TabPane changes its selection. Listeners are told only once this
		// StackPane has children, which happens in init. A null new value, as when the selection
		// is cleared, is ignored.
		myTabPane.getSelectionModel().selectedItemProperty().addListener((ChangeListener) (observable, oldVal, newVal) -> {
			if(newVal != null) {
				ExtraModule tabEnumNew = ExtraModule.valueOf(((Tab) newVal).getId());

				if(!this.getChildren().isEmpty()){
					listeners.forEach(l -> l.onTabSelected(tabEnumNew));
				}

			}
		});
		return myTabPane;
	}
}
