/*
 * Base for objects that render a value of type T as a JavaFX Node.
 */
package be.seldetor.javafx.util;

import javafx.scene.Node;

public abstract class NodeConverter<T> {

    public abstract Node toNode(T value);

}
