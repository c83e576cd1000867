/*
 * Tree item whose visible children are the internal children that pass the predicate, or that
 * still have visible children of their own. The predicate is handed down to filterable children.
 */
package be.seldetor.javafx.controls;

import javafx.beans.binding.Bindings;
import javafx.beans.property.ObjectProperty;
import javafx.beans.property.SimpleObjectProperty;
import javafx.collections.FXCollections;
import javafx.collections.ObservableList;
import javafx.collections.transformation.FilteredList;
import javafx.scene.control.TreeItem;

public class FilterableTreeItem<T> extends TreeItem<T> {

    /**
     * Children are added to this list, not to getChildren(), which only mirrors the filtered view
     * of it through the content binding below.
     */
    private final ObservableList<TreeItem<T>> sourceList = FXCollections.observableArrayList();
    private final ObjectProperty<TreeItemPredicate<T>> predicate = new SimpleObjectProperty<>();

    public FilterableTreeItem(final T value) {
        super(value);
        final FilteredList<TreeItem<T>> filteredList = new FilteredList<>(sourceList);
        // The binding yields a new filter lambda each time the predicate property changes, so the
        // filtered list runs every child through it again.
        filteredList.predicateProperty().bind(Bindings.createObjectBinding(() -> child -> {
            // The predicate is passed down before the child's own children are checked, so a
            // filterable child has already filtered its children by the new predicate when the
            // test below looks at them.
            if (child instanceof FilterableTreeItem<T> filterable) {
                filterable.setPredicate(predicate.get());
            }
            // A null predicate shows every child, and a child that still has visible children
            // stays even when its own value fails, so a folder holding one matching file remains
            // on the path to it.
            if (predicate.get() == null || !child.getChildren().isEmpty()) {
                return true;
            }
            return predicate.get().test(this, child.getValue());
        }, predicate));
        // getChildren() then mirrors each change of the filtered list.
        Bindings.bindContent(getChildren(), filteredList);
    }

    public ObservableList<TreeItem<T>> getInternalChildren() {
        return sourceList;
    }

    public ObjectProperty<TreeItemPredicate<T>> predicateProperty() {
        return predicate;
    }

    public void setPredicate(final TreeItemPredicate<T> predicate) {
        this.predicate.set(predicate);
    }
}
