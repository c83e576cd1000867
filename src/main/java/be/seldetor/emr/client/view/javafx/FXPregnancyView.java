/*
 * Builds the pregnancy tab: a header row with a title label and four toggle buttons (overview,
 * current, new, edit) above a center area into which the view manager places sub-views. Clicking a
 * button notifies every registered PregnancyViewListener, while attaching a sub-view to one of the
 * three pregnancy locations selects the matching button and replaces the center. attach must run
 * first, because it builds the header once and registers the three locations with the ViewManager.
 * The buttons are created lazily and shared by the header, the show* visibility setters and the
 * select helpers, and all of them join one StickyToggleGroup.
 */
package be.seldetor.emr.client.view.javafx;

import static be.seldetor.javafx.util.FXConstants.PIXELS_10;
import static be.seldetor.javafx.util.FXConstants.PIXELS_15;
import static be.seldetor.javafx.util.FXConstants.PIXELS_20;
import static be.seldetor.javafx.util.FXConstants.PIXELS_300;

import be.seldetor.emr.client.controls.I18NControlDecorator;
import be.seldetor.emr.client.enums.EMRShortcuts;
import be.seldetor.emr.client.security.AccessAttributes;
import be.seldetor.emr.client.security.AccessAttributesBuilder;
import be.seldetor.emr.client.security.AccessManager;
import be.seldetor.emr.client.utils.LoadingMask;
import be.seldetor.emr.client.view.PregnancyView;
import be.seldetor.emr.client.view.PregnancyViewListener;
import be.seldetor.emr.client.view.ViewAccessAction;
import be.seldetor.emr.client.view.ViewLocation;
import be.seldetor.emr.client.view.ViewManager;
import be.seldetor.emr.common.enums.Language;
import be.seldetor.emr.common.enums.ModuleDomainEnum;
import be.seldetor.emr.common.enums.security.CRUDType;
import be.seldetor.javafx.controls.ClipContainer;
import be.seldetor.javafx.controls.StickyToggleGroup;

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
 * An implementation of {@link PregnancyView}. Contains a top pane with buttons related to pregnancy.
 *
 */
@Singleton
public class FXPregnancyView extends BorderPane implements PregnancyView {

  /**
   * A LinkedHashSet notifies listeners in registration order and ignores a listener that is added
   * a second time.
   */
  protected final Collection<PregnancyViewListener> listeners = new LinkedHashSet<>();

  protected final ViewManager viewManager;
  protected final AccessManager accessManager;

  /**
   * The one toggle group shared by all four header buttons, so selecting one of them through a
   * select helper moves the selection away from the previous one.
   */
  protected final ToggleGroup group = new StickyToggleGroup();

  /**
   * Create rights in the pregnancy module gate the new button twice: in showNewPregnancy and
   * through applyAccessAttributes when the button is built.
   */
  private final AccessAttributes createAttributes = new AccessAttributesBuilder().moduleDomain(ModuleDomainEnum.MEDICAL_PREGNANCY)
      .crudTypes(CRUDType.CREATE).build();

  /**
   * Update rights gate the edit button only through showEditPregnancy; the button itself gets no
   * applyAccessAttributes call.
   */
  private final AccessAttributes updateAttributes = new AccessAttributesBuilder().moduleDomain(ModuleDomainEnum.MEDICAL_PREGNANCY)
      .crudTypes(CRUDType.UPDATE).build();

  /**
   * Shown by showLoadingMask and hidden again by done; disable does not touch it.
   */
  private final LoadingMask loadingMask = new LoadingMask("");

  private final FXKeyboardShortcutHandler keyboardShortcutHandler;

  /**
   * Drives every I18N-decorated label and button in the header, so setRecordLanguage relabels them
   * all in place.
   */
  private final ObjectProperty<Language> recordLanguageProperty = new SimpleObjectProperty<>();

  /**
   * Each button stays null until its getter first builds it.
   */
  private ToggleButton overviewButton;
  private ToggleButton currentPregnancyButton;
  private ToggleButton newButton;
  private ToggleButton editButton;

  /**
   * Creates a new FXPregnancyView.
   */
  @Inject
  public FXPregnancyView(final ViewManager viewManager, final AccessManager accessManager,
      final FXKeyboardShortcutHandler keyboardShortcutHandler) {
    this.viewManager = viewManager;
    this.accessManager = accessManager;
    this.keyboardShortcutHandler = keyboardShortcutHandler;
    // Padding is PIXELS_10 on top and PIXELS_20 on the left, with none on the right or bottom.
    setPadding(new Insets(PIXELS_10, 0, 0, PIXELS_20));
  }

  @Override
  public void attachChild(final Object subView, final ViewLocation location) {
    // Sub-views must be JavaFX nodes because they become the BorderPane's center.
    if (!(subView instanceof Node)) {
      throw new IllegalArgumentException("subView must be an instance of " + Node.class.getName());
    }

    // Each supported location first syncs the header selection and then replaces the center, so a
    // previous sub-view is dropped without any detach call. For example, PREGNANCY_EDIT makes the
    // edit button visible (only with update rights) and selected. Any other location, including
    // PREGNANCY itself, throws.
    switch (location) {
      case PREGNANCY_HISTORY -> {
            selectHistoryButton();
            setCenter((Node) subView);
          }
      case PREGNANCY_CURRENT -> {
            selectCurrentPregnancyButton();
            setCenter((Node) subView);
          }
      case PREGNANCY_EDIT -> {
            selectEditButton();
            setCenter((Node) subView);
          }
      default -> throw new IllegalArgumentException("location " + location + " is not supported");
    }
  }

  @Override
  public void detachChild(final Object subView) {
    // An identity check: only the node that is currently the center can be detached, so a sub-view
    // already replaced by a later attachChild throws here.
    if (getCenter() == subView) {
      setCenter(null);
    } else {
      throw new IllegalArgumentException("subview " + subView + " is not attached to this view");
    }

  }

  @Override
  public void attach() {
    // init runs before the view manager attaches this view, so the header and buttons exist before
    // any attachChild call routed through the registered locations.
    init();
    viewManager.attach(this, ViewLocation.PREGNANCY);
    viewManager.registerLocations(this, ViewLocation.PREGNANCY_HISTORY, ViewLocation.PREGNANCY_CURRENT, ViewLocation.PREGNANCY_EDIT);
  }

  @Override
  public void detach() {
    // Undoes attach in reverse order. The header is kept, so a later attach reuses the same
    // buttons and their shortcut registrations.
    viewManager.unregisterLocations(this);
    viewManager.detach(this, ViewLocation.PREGNANCY);
  }

  @Override
  public void done() {
    // Re-enables the whole pane and hides the mask. These are the counterparts of disable and
    // showLoadingMask, which callers invoke separately.
    setDisable(false);
    loadingMask.hideMask();
  }

  @Override
  public void disable() {
    setDisable(true);
  }

  @Override
  public void addListener(final PregnancyViewListener listener) {
    listeners.add(listener);
  }

  @Override
  public void removeListener(final PregnancyViewListener listener) {
    listeners.remove(listener);
  }

  @Override
  public void showLoadingMask() {
    loadingMask.showMask();
  }

  @Override
  public void showEditPregnancy(final boolean visible) {
    // Without update rights this is a no-op, so the edit button keeps the hidden state it was
    // built with.
    if (accessManager.hasAccess(updateAttributes)) {
      getEditButton().setVisible(visible);
    }
  }

  @Override
  public void showNewPregnancy(final boolean visible) {
    // Without create rights this is a no-op. applyAccessAttributes with HIDE also governs the
    // button from the moment it is built.
    if (accessManager.hasAccess(createAttributes)) {
      getNewButton().setVisible(visible);
    }
  }

  @Override
  public void showCurrentPregnancy(final boolean visible) {
    // Unlike new and edit, the current-pregnancy button has no access check.
    getCurrentPregnancyButton().setVisible(visible);
  }

  public Language getRecordLanguage() {
    return recordLanguageProperty.get();
  }

  @Override
  public void setRecordLanguage(final Language recordLanguage) {
    recordLanguageProperty.set(recordLanguage);
  }

  protected void init() {
    // Builds the header only once, so a repeated attach after detach leaves the existing buttons
    // and their state in place.
    if (getTop() == null) {
      setTop(buildPregnancyTop());
    }
  }

  protected ToggleButton getNewButton() {
    if (newButton == null) {
      // Every button follows the same recipe: a label bound to recordLanguageProperty, the shared
      // toggle group, and a minimum width of Double.NEGATIVE_INFINITY (JavaFX's USE_PREF_SIZE), so
      // the label is not squeezed below its preferred width.
      ToggleButton button = I18NControlDecorator.I18N(new ToggleButton(), "pregnancy.new.title", recordLanguageProperty());
      button.getStyleClass().add("toggle-button-with-bg");
      button.setToggleGroup(group);
      button.setMinWidth(Double.NEGATIVE_INFINITY);
      button.setMaxHeight(PIXELS_20);
      // A click fans out to all listeners. The button starts hidden until showNewPregnancy(true)
      // is called by a caller with create rights.
      button.setOnAction(event -> {
        listeners.forEach(PregnancyViewListener::onPregnancyNew);
      });
      button.setVisible(false);

      viewManager.applyAccessAttributes(button, createAttributes, ViewAccessAction.HIDE);
      // The shortcut is registered on a container built from the button. Because this happens
      // inside the lazy getter, it runs exactly once per button.
      keyboardShortcutHandler.registerShortCutKey(FXApplicationUtility.buildShortcutContainer(button),
          EMRShortcuts.OPEN_PREGNANCY_NEW.toString());

      newButton = button;
    }
    return newButton;
  }

  protected ToggleButton getEditButton() {
    if (editButton == null) {
      ToggleButton button = I18NControlDecorator.I18N(new ToggleButton(), "pregnancy.edit.title", recordLanguageProperty());
      button.getStyleClass().add("toggle-button-with-bg");
      button.setToggleGroup(group);
      button.setMinWidth(Double.NEGATIVE_INFINITY);
      button.setMaxHeight(PIXELS_20);
      button.setOnAction(event -> {
        listeners.forEach(PregnancyViewListener::onPregnancyEdit);
      });
      // Starts hidden; selectEditButton and showEditPregnancy are the only paths here that can
      // reveal it.
      button.setVisible(false);

      keyboardShortcutHandler.registerShortCutKey(FXApplicationUtility.buildShortcutContainer(button),
          EMRShortcuts.OPEN_PREGNANCY_EDIT.toString());

      editButton = button;
    }
    return editButton;
  }

  protected ToggleButton getCurrentPregnancyButton() {
    if (currentPregnancyButton == null) {
      ToggleButton button = I18NControlDecorator.I18N(new ToggleButton(), "pregnancy.current.title", recordLanguageProperty());
      button.getStyleClass().add("toggle-button-with-bg");
      button.setToggleGroup(group);
      button.setMinWidth(Double.NEGATIVE_INFINITY);
      button.setMaxHeight(PIXELS_20);
      button.setOnAction(event -> {
        listeners.forEach(PregnancyViewListener::onPregnancyCurrent);
      });
      // Starts hidden and is revealed only through showCurrentPregnancy; attaching
      // PREGNANCY_CURRENT selects it without changing its visibility.
      button.setVisible(false);

      keyboardShortcutHandler.registerShortCutKey(FXApplicationUtility.buildShortcutContainer(button),
          EMRShortcuts.OPEN_PREGNANCY_CURRENT.toString());
      currentPregnancyButton = button;
    }
    return currentPregnancyButton;
  }

  /**
   * The overview button is the only one never hidden. Its shortcut is OPEN_PREGNANCY_HISTORY, and
   * it is the toggle that selectHistoryButton selects.
   */
  protected ToggleButton getOverviewButton() {
    if (overviewButton == null) {
      ToggleButton button = I18NControlDecorator.I18N(new ToggleButton(), "pregnancy.overview.title", recordLanguageProperty());
      button.getStyleClass().add("toggle-button-with-bg");
      button.setToggleGroup(group);
      button.setMinWidth(Double.NEGATIVE_INFINITY);
      button.setMaxHeight(PIXELS_20);
      button.setOnAction(event -> {
        listeners.forEach(PregnancyViewListener::onPregnancyOveriew);
      });

      keyboardShortcutHandler.registerShortCutKey(FXApplicationUtility.buildShortcutContainer(button),
          EMRShortcuts.OPEN_PREGNANCY_HISTORY.toString());

      overviewButton = button;
    }
    return overviewButton;
  }

  protected ObjectProperty<Language> recordLanguageProperty() {
    return recordLanguageProperty;
  }

  private Node buildPregnancyTop() {
    Label pregnancyLabel = I18NControlDecorator.I18N(new Label(), "tab.title.pregnancy", recordLanguageProperty());
    pregnancyLabel.setPrefWidth(PIXELS_300);

    ToggleButton historyButton = getOverviewButton();
    // The header starts with the overview toggle selected, before any sub-view is attached.
    group.selectToggle(historyButton);

    // The three buttons that can be hidden are each wrapped in a ClipContainer, while the
    // always-visible overview button is added directly.
    HBox hbox = new HBox(PIXELS_15, pregnancyLabel, historyButton, new ClipContainer(getCurrentPregnancyButton()),
        new ClipContainer(getNewButton()), new ClipContainer(getEditButton()));
    hbox.getStyleClass().add("tab-title");

    return hbox;
  }

  private void selectEditButton() {
    // Unlike the other select helpers, this one first tries to reveal its button, because the edit
    // button starts hidden.
    showEditPregnancy(true);
    ToggleButton editButton = getEditButton();
    // Selects only when needed, so attaching repeatedly to the same location does not reselect an
    // already selected toggle.
    if (group.getSelectedToggle() != editButton) {
      group.selectToggle(editButton);
    }
  }

  private void selectCurrentPregnancyButton() {
    ToggleButton currentPregnancyButton = getCurrentPregnancyButton();
    if (group.getSelectedToggle() != currentPregnancyButton) {
      group.selectToggle(currentPregnancyButton);
    }
  }

  private void selectHistoryButton() {
    ToggleButton historyButton = getOverviewButton();
    if (group.getSelectedToggle() != historyButton) {
      group.selectToggle(historyButton);
    }
  }
}
