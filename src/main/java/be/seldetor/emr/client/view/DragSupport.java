/*
 * A readable and settable boolean switch that a view implements to allow or block dragging.
 */
package be.seldetor.emr.client.view;

public interface DragSupport {
    boolean isDragEnabled();
    void setDragEnabled(final boolean dragEnabled);
}
