/*
 * JavaFX popup that hosts one parameter sub-view, for a new or an edited parameter group, inside a
 * padded content pane. While attached it registers the PARAMETERS_NEW and PARAMETERS_EDIT
 * locations with the ViewManager, which routes sub-views here through attachChild. Closing the
 * dialog disables the popup and tells every listener the group was cancelled; done() enables it
 * again. The title and content pane are installed lazily on the first init.
 */
package be.seldetor.emr.client.view.javafx;

import be.seldetor.emr.client.view.ParametersPopupView;
import be.seldetor.emr.client.view.ParametersPopupViewListener;
import be.seldetor.emr.client.view.Root;
import be.seldetor.emr.client.view.ViewLocation;
import be.seldetor.emr.client.view.ViewManager;
import be.seldetor.emr.common.utils.I18NUtility;
import be.seldetor.javafx.controls.LengthUnit;
import be.seldetor.javafx.util.FXConstants;

import jakarta.inject.Inject;
import jakarta.inject.Singleton;

import java.util.Collection;
import java.util.LinkedHashSet;

import javafx.geometry.Insets;
import javafx.geometry.Pos;
import javafx.scene.Node;
import javafx.scene.layout.BorderPane;
import javafx.stage.Stage;

/**
 * An implementation of the <code>ParametersPopupView</code> interface by using JavaFX.
 */
@Singleton
public class FXParametersPopupView extends FXPopupView implements ParametersPopupView {

  // Notification
  protected final Collection<ParametersPopupViewListener> listeners = new LinkedHashSet<>();

  // Location support
  protected final ViewManager viewManager;

  private final BorderPane contentPane;

  /**
   * Create a FXParametersPopupView using the specified owner stage.
   * 
   * @param root The owner stage.
   * @param viewManager
   */
  @Inject
  public FXParametersPopupView(@Root final Stage root, final ViewManager viewManager) {
    super(root,	75, 60, LengthUnit.EM);

    this.viewManager = viewManager;

    // Set the title.
    this.setTitleAlignment(Pos.CENTER_LEFT);
    this.setTitleVisible(true);
    this.setCloseVisible(true);

    // Configure the disable/enable logic.
    this.setOnDialogClosed(event -> {
			// Disabled before listeners run, so the popup stays inert until done() is called.
			FXParametersPopupView.this.setDisable(true);
			FXParametersPopupView.this.listeners.forEach(ParametersPopupViewListener::onParameterGroupCancel);
    });
    this.setAutoFix(false);
    
    //create content pane to hold detail view
    this.contentPane = new BorderPane();
    this.contentPane.setPadding(new Insets(FXConstants.PIXELS_10, FXConstants.PIXELS_20, FXConstants.PIXELS_10, FXConstants.PIXELS_20));
  }

  @Override
	public void attachChild(final Object subView, final ViewLocation location) {
    // Safety check
    if(!(subView instanceof Node)) {
      throw new IllegalArgumentException("subView must be an instance of " + Node.class.getName());
    }

    // Only one child view can be attached at a time.
    if(this.contentPane.getCenter() != null) {
      throw new IllegalStateException(this.getClass().getSimpleName() + " already has a child view attached");
    }

    // So which location is requested ?
    switch (location) {
    case PARAMETERS_NEW:
    case PARAMETERS_EDIT:
      this.contentPane.setCenter((Node)subView);
      break;
    default:
      throw new IllegalArgumentException("location " + location + " is not supported");
    }
  }

  @Override
	public void detachChild(final Object subView) {
    // Compares by identity, so detaching a view that is not the current child does nothing.
    if(this.contentPane.getCenter() == subView) {
      this.contentPane.setCenter(null);
    }
  }

  @Override
	public void attach() {
    super.attach();
    // Registration follows super.attach and unregistration precedes super.detach, mirroring each
    // other so locations are known only while the popup is attached.
    this.viewManager.registerLocations(this, ViewLocation.PARAMETERS_NEW, ViewLocation.PARAMETERS_EDIT);
  }

  @Override
	public void detach() {
    this.viewManager.unregisterLocations(this);
    super.detach();
  }

  @Override
	public void done() {
    this.setDisable(false);
  }

  @Override
	public void disable() {
    this.setDisable(true);
  }

  // ============================================================
  // ParametersPopupView interface realization
  // ============================================================

  @Override
	public void addListener(final ParametersPopupViewListener listener) {
    this.listeners.add(listener);
  }

  @Override
  public void removeListener(final ParametersPopupViewListener listener) {
    this.listeners.remove(listener);
  }

  // ============================================================
  // FXPopupView overrides
  // ============================================================

  @Override
  protected void init() {
    // The null check keeps repeated init calls from resetting the title or replacing the contents.
    if(this.getContents() == null) {
      // Apply the title
      this.setTitle(I18NUtility.getMessage("tab.title.parameters"));

      this.setContents(this.contentPane);
    }
  }

}
