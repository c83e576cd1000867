/*
 * Predicate over a tree item's value, given its parent, used by FilterableTreeItem.
 */
package be.seldetor.javafx.controls;

import java.util.function.Predicate;

import javafx.scene.control.TreeItem;

@FunctionalInterface
public interface TreeItemPredicate<T> {

    boolean test(TreeItem<T> parent, T value);

    static <T> TreeItemPredicate<T> create(final Predicate<T> predicate) {
        return (parent, value) -> predicate.test(value);
    }
}
