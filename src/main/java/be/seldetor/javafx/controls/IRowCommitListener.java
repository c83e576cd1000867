/*
 * Callback given a row's nodes to commit, returning a boolean result.
 */
package be.seldetor.javafx.controls;

import javafx.collections.ObservableList;
import javafx.scene.Node;

public interface IRowCommitListener {

	boolean commitRow(ObservableList<Node> rowNodes);

}
