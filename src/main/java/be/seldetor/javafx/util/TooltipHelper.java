/*
 * Attaches one helper per target node and hides that node's tooltip once the mouse has left both
 * the node and the tooltip. The helper is stored in the node's properties under PROPERTY_KEY and
 * also in its current tooltip's properties. It finds the tooltip either through a Control's
 * tooltip property or through the JAVAFX_TOOLTIP_BEHAVIOUR_KEY property entry. updateListeners
 * recomputes every registration whenever the tooltip, the node's visibility or scene, the
 * tooltip's showing state or the showing windows change. Mouse handlers stay on the node and on
 * the showing tooltip only while the node is visible in a showing window. A single static listener on
 * ShowingWindowDetector's list makes each helper hide its tooltip when some other Tooltip window
 * is shown after it.
 */
package be.seldetor.javafx.util;

import java.lang.ref.Reference;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.Optional;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.function.BiConsumer;
import java.util.function.Consumer;

import javafx.application.Platform;
import javafx.beans.value.ChangeListener;
import javafx.beans.value.ObservableValue;
import javafx.collections.ListChangeListener;
import javafx.collections.MapChangeListener;
import javafx.collections.WeakListChangeListener;
import javafx.event.Event;
import javafx.event.EventHandler;
import javafx.event.EventType;
import javafx.scene.Node;
import javafx.scene.Scene;
import javafx.scene.control.Control;
import javafx.scene.control.Tooltip;
import javafx.scene.input.MouseEvent;
import javafx.stage.Window;

/**
 * Instances of this class take care of hiding the Tooltip when the mouse has exited the target node and is not over the
 * Tooltip anymore. It also hides any other Tooltip whenever a different Tooltip becomes visible.
 */
public class TooltipHelper {

  /**
   * On the target node this key keeps a second helper from being created. On the tooltip it lets
   * the static listener get from a showing Tooltip window back to its helper.
   */
  private static final String PROPERTY_KEY = "ccTooltipHelper";

  /**
   * Fallback location of the tooltip in the node's property map, read by getTooltip and watched by
   * the map listener.
   */
  private static final String JAVAFX_TOOLTIP_BEHAVIOUR_KEY = "javafx.scene.control.Tooltip";

  /**
   * Shared by all helpers and registered once on the detector's list; it is never removed.
   */
  private static ListChangeListener<Window> MULTIPLE_TOOLTIP_LISTENER;

  private final ShowingWindowDetector showingWindowDetector = ShowingWindowDetector.getInstance();

  /**
   * Every access goes through getTarget, which yields empty once the node has been collected.
   */
  private final WeakReference<Node> target;

  /**
   * Each mouse handler writes its own flag and reads the other's to decide whether the pointer has
   * left both the node and the tooltip.
   */
  private final AtomicBoolean currentlyHoveringOverTooltip = new AtomicBoolean();

  private final AtomicBoolean currentlyHoveringOverTarget = new AtomicBoolean();

  private final EventHandler<MouseEvent> targetMouseEventHandler = event -> tooltipAndTargetMouseEventHandling(
      event, currentlyHoveringOverTarget, currentlyHoveringOverTooltip);

  /**
   * Also re-evaluates registrations, because visibility is part of nodeIsRelevant.
   */
  private final ChangeListener<Boolean> targetVisibilityListener = (observable, oldValue, newValue) -> {
    updateListeners();
    // only hide when the target node has explicitly become invisible
    if (newValue != null && !newValue) {
      hideTooltip();
    }
  };

  private final EventHandler<MouseEvent> tooltipMouseEventHandler = event -> tooltipAndTargetMouseEventHandling(
      event, currentlyHoveringOverTooltip, currentlyHoveringOverTarget);

  /**
   * A node taken out of its scene can no longer be hovered, so its tooltip is hidden.
   */
  private final ChangeListener<Scene> targetSceneListener = (observable, oldValue, newValue) -> {
    updateListeners();
    if (newValue == null) {
      hideTooltip();
    }
  };

  /**
   * Showing or hiding the tooltip toggles whether its own mouse handler is attached.
   */
  private final ChangeListener<Boolean> tooltipShowingListener = (observable, oldValue, newValue) -> updateListeners();

  /**
   * A window being shown or hidden may change whether the node is in a showing window.
   */
  private final ListChangeListener<Window> showingWindowsListener = change -> updateListeners();

  private TooltipHelper(final WeakReference<Node> target) {
    this.target = target;
    // The shared listener is set up before the first registration, so tooltips shown from now on
    // are already checked against other showing tooltips.
    initializeMultipleTooltipListener();
    initializeAddOrRemoveTooltipListeners();
    getTooltip().ifPresent(tooltip -> tooltip.getProperties().put(PROPERTY_KEY, this));
    showingWindowDetector.getShowingWindows().addListener(new WeakListChangeListener<>(showingWindowsListener));
    updateListeners();
  }

  /**
   * <p>Makes sure that a {@code Tooltip} associated with the provided target node will always hide whenever the mouse
   * has entered the target and exited both the target and the <b>currently visible</b> tooltip.</p>
   * <p>It also makes sure that whenever a different Tooltip becomes visible all other potential visible Tooltips will
   * get hidden.</p>
   *
   * @param target the node to extend behaviour on
   * @return the <b>same</b> {@code target} argument to allow for the usual convenience methods regarding nodes as they
   * are used to in javafx
   * @see javafx.scene.Node#addEventHandler(EventType, EventHandler)
   */
  public static <T extends Node> T initializeFallbackTooltipHiding(final T target) {
    if (target != null) {
      final Object previous = target.getProperties().get(PROPERTY_KEY);
      // Repeated calls for the same node find the stored helper and change nothing. A null target
      // is simply returned.
      if (previous == null) {
        target.getProperties().put(PROPERTY_KEY, new TooltipHelper(new WeakReference<>(target)));
      }
    }
    return target;
  }

  /**
   * Convenience method for {@link TooltipHelper#initializeFallbackTooltipHiding(Node)} which directly binds the target
   * node with the specified {@link Tooltip} using {@link Tooltip#install(Node, Tooltip)}. Consequently, it makes sure that
   * the provided {@code tooltip} will always hide whenever appropriate.
   *
   * @see TooltipHelper#initializeFallbackTooltipHiding(Node)
   * @see javafx.scene.control.Tooltip#install(Node, Tooltip)
   */
  public static void install(final Node target, final Tooltip tooltip) {
    // The helper is created first, so its tooltip-change listeners are in place before
    // Tooltip.install attaches the tooltip.
    Tooltip.install(initializeFallbackTooltipHiding(target), tooltip);
  }

  /**
   * Hides the given {@code Tooltip} later on the JavaFX application thread if it is showing.
   *
   * @param tooltip the tooltip to hide
   */
  private static void hideTooltip(final Tooltip tooltip) {
    if (tooltip != null && tooltip.isShowing()) {
      // Hiding is deferred to the FX thread and re-checked there, because the tooltip may already
      // have hidden before the runnable runs.
      Platform.runLater(() -> {
        if (tooltip.isShowing()) {
          tooltip.hide();
        }
      });
    }
  }

  private static void initializeMultipleTooltipListener() {
    if (MULTIPLE_TOOLTIP_LISTENER == null) {
      // Any window shown or hidden rescans the whole showing list except the windows just shown, and
      // visits every other tooltip that carries a helper. The detector replaces the whole list, so
      // a window just shown is one that is added but was not removed.
      MULTIPLE_TOOLTIP_LISTENER = change -> {
        final List<Window> added = new ArrayList<>();
        while (change.next()) {
          added.addAll(change.getAddedSubList());
          added.removeAll(change.getRemoved());
        }
        change.getList().stream()
                                                  .filter(o -> o instanceof Tooltip && !added.contains(o))
                                                  .map(tooltip -> ((Tooltip) tooltip).getProperties().get(PROPERTY_KEY))
                                                  .filter(helper -> helper instanceof TooltipHelper)
                                                  .map(helper -> (TooltipHelper) helper)
                                                  .forEach(helper -> helper
                                                      .hideIfAnotherTooltipIsVisible());
      };
      ShowingWindowDetector.getInstance().getShowingWindows().addListener(MULTIPLE_TOOLTIP_LISTENER);
    }
  }

  private void initializeAddOrRemoveTooltipListeners() {
    // If the node has already been collected, no tooltip-change listeners are registered at all.
    Optional.ofNullable(target.get()).ifPresent(node -> {
      // observe any tooltip change in JavaFX controls.
      // Other custom declared nodes could also add the tooltip via the property key JAVAFX_TOOLTIP_BEHAVIOUR_KEY
      if (node instanceof Control) {
        ((Control) node).tooltipProperty().addListener((observable, oldValue, newValue) -> tooltipChanged(oldValue, newValue));
      }
      node.getProperties().addListener((MapChangeListener<Object, Object>) change -> {
        if (JAVAFX_TOOLTIP_BEHAVIOUR_KEY.equals(change.getKey())) {
          // Values that are not Tooltips are passed as null, so tooltipChanged ignores them.
          tooltipChanged(
              change.getValueRemoved() instanceof Tooltip
                  ? (Tooltip) change.getValueRemoved()
                  : null,
              change.getValueAdded() instanceof Tooltip
                  ? (Tooltip) change.getValueAdded()
                  : null
          );
        }
      });
    });
  }

  /**
   * Moves the helper mark from the old tooltip to the new one. Then it detaches the old tooltip's
   * listeners and hides it if showing.
   */
  private void tooltipChanged(final Tooltip oldValue, final Tooltip newValue) {
    if (oldValue != null) {
      oldValue.getProperties().remove(PROPERTY_KEY);
    }
    if (newValue != null) {
      newValue.getProperties().put(PROPERTY_KEY, this);
    }
    updateListeners(oldValue);
    hideTooltip(oldValue);
  }

  private void updateListeners() {
    updateListeners(null);
  }

  private void updateListeners(final Tooltip previousTooltip) {
    // this method could potentially run multiple times under certain conditions, e.g. targetSceneListener and
    // targetVisibilityListener can be fired simultaneously

    final Optional<Tooltip> optionalTooltip = getTooltip();
    final Optional<Node> optionalNode = getTarget();

    // Example: a visible node whose scene's window is hidden gives false, which removes the node's
    // mouse handler and the tooltip's listeners.
    final boolean nodeIsRelevant = optionalTooltip.isPresent()
        && optionalNode.isPresent()
        && optionalNode.get().isVisible()
        && optionalNode.map(Node::getScene).map(Scene::getWindow).map(Window::isShowing).orElse(false);

    optionalNode.ifPresent(node -> {
      // These two listeners stay attached whenever a tooltip exists, even while the node is
      // hidden, so becoming visible or entering a scene re-runs this method.
      updateListener(optionalTooltip.isPresent(), targetVisibilityListener, node.visibleProperty());
      updateListener(optionalTooltip.isPresent(), targetSceneListener, node.sceneProperty());
      updateHandler(nodeIsRelevant, targetMouseEventHandler, MouseEvent.ANY, node);
    });

    // Runs only when the tooltip was actually replaced or removed; Tooltip is a Window, so the
    // Window overload of updateHandler applies.
    if (previousTooltip != null && (optionalTooltip.isEmpty() || !Objects.equals(previousTooltip, optionalTooltip.get()))) {
      updateHandler(false, tooltipMouseEventHandler, MouseEvent.ANY, previousTooltip);
      updateListener(false, tooltipShowingListener, previousTooltip.showingProperty());
    }

    optionalTooltip.ifPresent(tooltip -> {
      updateListener(nodeIsRelevant, tooltipShowingListener, tooltip.showingProperty());
      // The tooltip's mouse handler is needed only while the tooltip is on screen.
      updateHandler(nodeIsRelevant && tooltip.isShowing(), tooltipMouseEventHandler, MouseEvent.ANY, tooltip);
    });

  }

  private <T> void updateListener(final boolean active,
                                  final ChangeListener<T> listener,
                                  final ObservableValue<T> observable) {
    updateListenerOrHandler(active, listener, observable::addListener, observable::removeListener);
  }

  private <T> void updateListenerOrHandler(final boolean active,
                                           final T listener,
                                           final Consumer<T> add,
                                           final Consumer<T> remove) {
    // The node's property map holds a marker keyed by the listener's toString. computeIfAbsent
    // calls add only when that marker is missing, so calling updateListeners twice with active
    // true registers once. If the node is gone, the listener is only removed.
    getTarget().ifPresentOrElse(node -> {
      final String keyToAvoidDuplicates = listener.toString();
      if (active) {
        node.getProperties().computeIfAbsent(keyToAvoidDuplicates, key -> {
          add.accept(listener);
          return key;
        });
      } else {
        // clear the duplicate marker first so that a later activation registers the listener again
        node.getProperties().remove(keyToAvoidDuplicates);
        remove.accept(listener);
      }
    }, () -> remove.accept(listener));
  }

  private <T extends Event> void updateHandler(final boolean active,
                                               final EventHandler<T> handler,
                                               final EventType<T> type,
                                               final Node node) {
    // curry binds the event type so the add and remove methods fit the single-argument Consumer
    // shape.
    updateListenerOrHandler(active, handler, curry(node::addEventHandler, type), curry(node::removeEventHandler, type));
  }

  private <T extends Event> void updateHandler(final boolean active,
                                               final EventHandler<T> handler,
                                               final EventType<T> type,
                                               final Window window) {
    updateListenerOrHandler(active, handler, curry(window::addEventHandler, type), curry(window::removeEventHandler, type));
  }

  private <T extends Event> Consumer<EventHandler<T>> curry(final BiConsumer<EventType<T>, EventHandler<T>> consumer,
                                                            final EventType<T> type) {
    return handler -> consumer.accept(type, handler);
  }

  private Optional<Tooltip> getTooltip() {
    return Optional.ofNullable(target)
        .map(Reference::get)
        .map(node -> {
          // A Control's own tooltip wins. Otherwise the property entry is used if it is a Tooltip,
          // and the result is empty when neither is present.
          if (node instanceof Control && ((Control) node).getTooltip() != null) {
            return ((Control) node).getTooltip();
          } else {
            final Object property = node.getProperties().get(JAVAFX_TOOLTIP_BEHAVIOUR_KEY);
            if (property instanceof Tooltip) {
              return (Tooltip) property;
            }
          }
          return null;
        });
  }

  private Optional<Node> getTarget() {
    return Optional.of(target).map(Reference::get);
  }

  /**
   * Tracks whether the mouse is over the event target and hides the tooltip once the mouse has left both the target
   * and the tooltip.
   *
   * @see MouseEvent#MOUSE_EXITED
   * @see MouseEvent#MOUSE_EXITED_TARGET
   */
  private void tooltipAndTargetMouseEventHandling(final MouseEvent event,
                                                  final AtomicBoolean overEventTarget,
                                                  final AtomicBoolean overTheOther) {
    // Any mouse event other than an exit marks the pointer as over this side. Example: the pointer
    // moves from the node onto the tooltip. The node's exit clears overTarget, but the tooltip's
    // enter sets overTooltip before the deferred check runs, so nothing hides. A child node's exit
    // bubbles up as MOUSE_EXITED_TARGET and is no exit; on the tooltip only its scene's exit is one.
    final boolean exiting = event.getEventType().equals(MouseEvent.MOUSE_EXITED)
        || (event.getEventType().equals(MouseEvent.MOUSE_EXITED_TARGET) && !(event.getTarget() instanceof Node));
    overEventTarget.set(!exiting);
    if (exiting && !overTheOther.get() && getTooltip().map(Window::isShowing).orElse(false)) {
      Platform.runLater(() -> {
        // Re-checked on the deferred run so an enter event on the other side that arrives
        // meanwhile cancels the hide.
        if (!overTheOther.get() && getTooltip().map(Window::isShowing).orElse(false)) {
          hideTooltip();
        }
      });
    }
  }

  private void hideTooltip() {
    getTooltip().ifPresent(TooltipHelper::hideTooltip);
  }

  private void hideIfAnotherTooltipIsVisible() {
    getTooltip().ifPresent(tooltip -> {
      if (tooltip.isShowing()) {
        // avoid unnecessary collection creation
        if (showingWindowDetector.getShowingWindows().stream()
            .filter(Tooltip.class::isInstance)
            .anyMatch(otherTooltip -> !Objects.equals(tooltip, otherTooltip))) {
          hideTooltip(tooltip);
        }
      }
    });
  }
}
