/*
 * Holds an ordered list of nodes and answers first, last, next and previous among those that are
 * currently visible, enabled and focus-traversable. It recomputes that filter on every call, so
 * changes to the nodes' state, or to the list itself, are always seen.
 */
package be.seldetor.javafx.util;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javafx.scene.Node;

public class FocusTraversableNodeRow {
    /**
     * The caller's list itself, not a copy; later changes to it affect every answer.
     */
    private List<Node> nodes;

    public FocusTraversableNodeRow(final List<Node> nodes) {
        this.nodes = nodes;
    }

    public Node getFirst() {
        final List<Node> candidateNodes = collectTraversableNodes();

        if (candidateNodes != null && candidateNodes.size() > 0) {
            return candidateNodes.get(0);
        }

        return null;
    }

    /**
     * Returns the next eligible node after the given one, or null when it is the last. Example: A,
     * B (disabled), C with A focused gives C. It throws if the node is null or not currently
     * eligible, for instance because it was just disabled. Duplicates resolve to their first
     * position.
     */
    public Node getNext(final Node currentlyFocused) {
        final List<Node> candidateNodes = collectTraversableNodes();

        if (currentlyFocused != null && candidateNodes.contains(currentlyFocused)) {
            final int index = candidateNodes.indexOf(currentlyFocused);
            if (index < candidateNodes.size() - 1) {
                return candidateNodes.get(index + 1);
            } else {
                return null;
            }
        } else {
            throw new IllegalArgumentException("currently focused is not a member of the nodesRow");
        }
    }

    /**
     * Mirror of getNext: null at the first eligible node, and it throws for a null or ineligible
     * node.
     */
    public Node getPrevious(final Node currentlyFocused) {
        final List<Node> candidateNodes = collectTraversableNodes();

        if (currentlyFocused != null && candidateNodes.contains(currentlyFocused)) {
            final int index = candidateNodes.indexOf(currentlyFocused);
            if (index != 0) {
                return candidateNodes.get(index - 1);
            } else {
                return null;
            }
        } else {
            throw new IllegalArgumentException("currently focused is not a member of the row of nodes");
        }
    }

    public Node getLast() {
        final List<Node> candidateNodes = collectTraversableNodes();

        if (candidateNodes != null && candidateNodes.size() > 0) {
            return candidateNodes.get(candidateNodes.size() - 1);
        }

        return null;
    }

    /**
     * isDisabled also reflects a disabled ancestor, but isVisible checks only the node's own flag.
     */
    private List<Node> collectTraversableNodes() {
        final List<Node> collectedNodes = new ArrayList<>();
        final Iterator<Node> nodeIterator = nodes.iterator();
        while (nodeIterator.hasNext()) {
            final Node node = nodeIterator.next();
            if (node.isVisible() && !node.isDisabled() && node.isFocusTraversable()) {
                collectedNodes.add(node);
            }
        }
        return collectedNodes;
    }
}
