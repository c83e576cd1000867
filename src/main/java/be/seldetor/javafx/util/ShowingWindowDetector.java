/*
 * Maintains one observable list that mirrors the windows in Window.getWindows() that are currently
 * showing. The constructor listens to the global window list and to each window's showing
 * property, and both listeners funnel into update, which re-filters the global list and replaces
 * the contents only when membership has changed.
 */
package be.seldetor.javafx.util;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.stream.Collectors;

import javafx.beans.value.ChangeListener;
import javafx.collections.FXCollections;
import javafx.collections.ListChangeListener;
import javafx.collections.ObservableList;
import javafx.stage.Window;

import org.apache.commons.collections4.CollectionUtils;

/**
 * Provides a live list of the currently showing windows via {@link ShowingWindowDetector#getShowingWindows()}.
 */
public class ShowingWindowDetector {

  /**
   * Created lazily by getInstance, so construction and its listener registration happen on first
   * use.
   */
  private static ShowingWindowDetector INSTANCE;

  private final ObservableList<Window> showingWindows = FXCollections.observableList(new ArrayList<>());

  private final ChangeListener<Boolean> windowShowingListener = (observable, oldValue, newValue) -> {
    // Re-scan only on a real transition, not on a notification that carries the same value.
    if (!Objects.equals(newValue, oldValue)) {
      update();
    }
  };

  private final ListChangeListener<Window> windowsChangeListener = change -> {
    while (change.next()) {
      // Windows added after construction get the showing listener here, and removed ones lose it,
      // so only windows in the global list can trigger updates.
      change.getAddedSubList().stream().forEach(window -> window.showingProperty().addListener(windowShowingListener));
      change.getRemoved().forEach(window -> window.showingProperty().removeListener(windowShowingListener));
    }

    // Runs once after all sub-changes of this change have been processed.
    update();
  };

  private ShowingWindowDetector() {
    Window.getWindows().addListener(windowsChangeListener);
    // The list listener only sees later additions, so windows that already exist need the showing
    // listener attached here.
    Window.getWindows().stream().forEach(window -> window.showingProperty().addListener(windowShowingListener));
    update();
  }

  public static ShowingWindowDetector getInstance() {
    if (INSTANCE == null) {
      INSTANCE = new ShowingWindowDetector();
    }

    return INSTANCE;
  }

  public ObservableList<Window> getShowingWindows() {
    return showingWindows;
  }

  private List<Window> fetch() {
    return Window.getWindows().stream().filter(Window::isShowing).collect(Collectors.toList());
  }

  private void update() {
    List<Window> current = fetch();
    // Order and duplicates are compared as a multiset, so a pure reorder such as [A, B] becoming
    // [B, A] fires no change on showingWindows.
    if (!CollectionUtils.isEqualCollection(showingWindows, current)) {
      showingWindows.setAll(current);
    }
  }
}
