/*
 * Configuration screen that has a row of toggle tabs at the top and a center stack pane holding
 * sub-views. When attached, it registers four sub-locations with the view manager. The view
 * manager then calls attachChild for each, which selects the matching tab and adds the sub-view.
 * Buttons are created lazily and shown or hidden according to the user's access rights, whether
 * the user is external and a feature flag. A click on a tab notifies the listeners, which then
 * decide which sub-view to attach.
 */
package be.seldetor.emr.client.view.javafx;

import be.seldetor.emr.client.di.Context;
import be.seldetor.emr.client.enums.ExtraSubModule;
import be.seldetor.emr.client.security.AccessAttributesBuilder;
import be.seldetor.emr.client.security.AccessManager;
import be.seldetor.emr.client.view.ConfigManagementView;
import be.seldetor.emr.client.view.ConfigurationManagementViewListener;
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
import javafx.scene.layout.StackPane;

/**
 * Subclasses can reach the view manager, listeners, toggle group and center pane.
 */
public class FXConfigManagementView extends BorderPane implements ConfigManagementView {

  protected final ViewManager viewManager;

  /**
   * A LinkedHashSet ignores a listener that is already registered and notifies the rest in the
   * order they were registered.
   */
  protected final Collection<ConfigurationManagementViewListener> listeners = new LinkedHashSet<>();

  /**
   * All tab buttons share this group, so at most one of them is selected at any time.
   */
  protected final ToggleGroup group = new ToggleGroup();

  protected final StackPane center;

  private final AccessManager accessManager;
  private final Context context;

  /**
   * Each stays null until its getter first runs; the select methods and the header builder both go
   * through those getters.
   */
  private ToggleButton applicationUsageButton;
  private ToggleButton clientConfigurationButton;
  private ToggleButton printConfigurationButton;
  private ToggleButton interfacesConfigurationButton;

  @Inject
  public FXConfigManagementView(final ViewManager viewManager, final AccessManager accessManager, Context context) {
    this.accessManager = accessManager;
    this.viewManager = viewManager;
    this.context = context;
    center = new StackPane();
    setPadding(new Insets(FXConstants.PIXELS_10, 0d, 0d, FXConstants.PIXELS_20));
    setCenter(center);
  }

  /**
   * Only JavaFX nodes are accepted. The tab matching the location is selected before the sub-view
   * is added, and a location outside the four handled here throws.
   */
  @Override
  public void attachChild(Object subView, ViewLocation location) {
    if (!(subView instanceof Node)) {
      throw new IllegalArgumentException("subView must be an instance of " + Node.class.getName());
    }

    switch (location) {
      case APPLICATION_USAGE:
        selectApplicationUsageButton();

        center.getChildren().add((Node)subView);
        break;
      case CLIENT_CONFIGURATION:
        selectClientConfigurationButton();
        center.getChildren().add((Node)subView);
        break;
      case PRINT_CONFIGURATION:
        selectPrintConfigurationButton();
        center.getChildren().add((Node)subView);
        break;
      case INTERFACES_CONFIGURATION:
        selectInterfacesConfigurationButton();
        center.getChildren().add((Node)subView);
        break;
      default:
        throw new IllegalArgumentException("location " + location + " is not supported");
    }
  }

  /**
   * Objects that are not nodes are ignored here, with no exception.
   */
  @Override
  public void detachChild(Object subView) {
    if(subView instanceof Node) {
      center.getChildren().remove(subView);
    }
  }

  /**
   * init runs first so that the tab buttons exist before any sub-location is registered and a
   * child is attached.
   */
  @Override
  public void attach() {
    init();
    viewManager.attach(this, ViewLocation.CONFIGURATON);
    viewManager.registerLocations(this, ViewLocation.APPLICATION_USAGE);
    viewManager.registerLocation(this, ViewLocation.CLIENT_CONFIGURATION);
    viewManager.registerLocation(this, ViewLocation.PRINT_CONFIGURATION);
    viewManager.registerLocation(this, ViewLocation.INTERFACES_CONFIGURATION);

    context.setActiveScreen("help.configuration.link");
  }

  /**
   * Sub-locations are unregistered before this view itself is detached.
   */
  @Override
  public void detach() {
    viewManager.unregisterLocations(this);
    viewManager.detach(this, ViewLocation.CONFIGURATON);
  }

  @Override
  public void done() {

  }

  @Override
  public void addListener(ConfigurationManagementViewListener listener) {
    this.listeners.add(listener);
  }

  @Override
  public void removeListener(ConfigurationManagementViewListener listener) {
    this.listeners.remove(listener);
  }

  protected void init() {
    // Builds the header only once, so attaching again keeps the existing buttons and their
    // selection.
    if(getTop() == null) {
      this.setTop(buildConfigManagementView());
    }
  }

  private Node buildConfigManagementView() {
    Label label = new Label(I18NUtility.getMessage("modules.extra.configuration"));
    label.getStyleClass().add("module-title");

    // When this flag is enabled, the interfaces tab is left out. External users otherwise see only
    // that tab, and other users see three tabs, plus interfaces when the flag is off.
    boolean interfacesHidden = context.getMainLocalContext().isFeatureFlagEnabled("emrserver.helena.pro.api");
    HBox toggleGroupBox = new HBox(FXConstants.PIXELS_10);
    if(context.isExternalUser()) {
      if(!interfacesHidden) {
        toggleGroupBox.getChildren().add(getInterfacesConfigurationButton());
      }
    } else {
      toggleGroupBox.getChildren().addAll(getApplicationUsageButton(), getClientConfigurationButton(), getPrintConfigurationButton());
      if(!interfacesHidden) {
        toggleGroupBox.getChildren().add(getInterfacesConfigurationButton());
      }
    }

    HBox hbox = new HBox(FXConstants.PIXELS_100);
    hbox.getChildren().addAll(label, toggleGroupBox);
    hbox.getStyleClass().addAll("padding-0");

    return hbox;
  }

  private ToggleButton getApplicationUsageButton() {
    if(applicationUsageButton == null) {
      applicationUsageButton = createButton(ExtraSubModule.APPLICATION_USAGE);
    }
    return applicationUsageButton;
  }

  private ToggleButton getClientConfigurationButton() {
    if(clientConfigurationButton == null) {
      clientConfigurationButton = createButton(ExtraSubModule.CLIENT_CONFIGURATION);

      // Shown only when the user has READ access to both the user-configuration and
      // medical-communication domains.
      clientConfigurationButton.setVisible(
          accessManager
              .hasAccess(new AccessAttributesBuilder().moduleDomain(ModuleDomainEnum.CONFIGURATION_USER_CONFIGURATION).crudTypes(CRUDType.READ).build()) &&
              accessManager
              .hasAccess(new AccessAttributesBuilder().moduleDomain(ModuleDomainEnum.MEDICAL_COMMUNICATION).crudTypes(CRUDType.READ).build()));
    }
    return clientConfigurationButton;
  }

  private ToggleButton getPrintConfigurationButton() {
    if(printConfigurationButton == null) {
      printConfigurationButton = createButton(ExtraSubModule.PRINT_CONFIGURATION);

      // The view manager hides this button when the user lacks READ access to user configuration.
      viewManager.applyAccessAttributes(printConfigurationButton, new AccessAttributesBuilder().moduleDomain(ModuleDomainEnum.CONFIGURATION_USER_CONFIGURATION).crudTypes(CRUDType.READ).build(), ViewAccessAction.HIDE);
    }
    return printConfigurationButton;
  }

  private ToggleButton getInterfacesConfigurationButton() {
    if(interfacesConfigurationButton == null) {
      interfacesConfigurationButton = createButton(ExtraSubModule.INTERFACES_CONFIGURATION);

      viewManager.applyAccessAttributes(interfacesConfigurationButton, new AccessAttributesBuilder().moduleDomain(ModuleDomainEnum.CONFIGURATION_USER_CONFIGURATION).crudTypes(CRUDType.READ).build(), ViewAccessAction.HIDE);
    }
    return interfacesConfigurationButton;
  }

  /**
   * Every new button is selected in the group as soon as it is created, so the most recently
   * created one is selected until a select method or a click changes that.
   */
  private ToggleButton createButton(ExtraSubModule extraSubModule) {
    ToggleButton btn = new ToggleButton();
    btn.setText(I18NUtility.getMessage(extraSubModule.getText()));
    btn.getStyleClass().add("toggle-button-with-bg");
    btn.setToggleGroup(group);
    btn.setTranslateY(FXConstants.PIXELS_7);
    btn.setMaxHeight(FXConstants.PIXELS_20);

    // A click on the tab that is already selected makes the toggle deselect itself, so it is
    // reselected and no event is sent. A click on any other tab selects it and tells every
    // listener which sub-module was chosen.
    btn.setOnAction(e -> {
      if(!btn.isSelected()) {
        btn.setSelected(true);
      }
      else {
        listeners.forEach(l -> l.onConfigurationTabChange(extraSubModule));
      }
    });

    // The enum constant's toString value becomes the node id.
    btn.setId(extraSubModule.toString());
    group.selectToggle(btn);
    return btn;
  }

  /**
   * Calling the getter creates the button if it does not exist yet; it is selected only when it is
   * not already the group's selection.
   */
  private void selectApplicationUsageButton() {
    ToggleButton appUsageButton = getApplicationUsageButton();
    if(group.getSelectedToggle() != appUsageButton) {
      group.selectToggle(appUsageButton);
    }
  }

  private void selectClientConfigurationButton() {
    ToggleButton clientConfButton = getClientConfigurationButton();
    if(group.getSelectedToggle() != clientConfButton) {
      group.selectToggle(clientConfButton);
    }
  }

  private void selectPrintConfigurationButton() {
    ToggleButton printConfButton = getPrintConfigurationButton();
    if(group.getSelectedToggle() != printConfButton) {
      group.selectToggle(printConfButton);
    }
  }

  private void selectInterfacesConfigurationButton() {
    ToggleButton interfacesConfButton = getInterfacesConfigurationButton();
    if(group.getSelectedToggle() != interfacesConfButton) {
      group.selectToggle(interfacesConfButton);
    }
  }

}
