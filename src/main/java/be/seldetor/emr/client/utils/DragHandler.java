/*
 * Makes a node draggable by filtering its DRAG_DETECTED events: when the supplier yields a
 * payload, a drag gesture starts and the payload is published in the context, and a DRAG_DONE
 * filter resets it to null. The dragboard carries only a snapshot image, so drop targets must read
 * the payload from the context.
 */
package be.seldetor.emr.client.utils;

import be.seldetor.emr.client.di.Context;

import java.util.function.Supplier;

import javafx.beans.property.ObjectProperty;
import javafx.event.EventHandler;
import javafx.scene.Node;
import javafx.scene.SnapshotParameters;
import javafx.scene.image.WritableImage;
import javafx.scene.input.ClipboardContent;
import javafx.scene.input.DragEvent;
import javafx.scene.input.Dragboard;
import javafx.scene.input.MouseDragEvent;
import javafx.scene.input.MouseEvent;
import javafx.scene.input.TransferMode;
import javafx.scene.layout.Region;

/**
 * A mouse event handler that starts a drag-and-drop gesture showing a snapshot of the
 * source node and publishes the drag payload in the context's drag payload property.
 */
public class DragHandler implements EventHandler<MouseEvent>
{

    private final Context context;
    private final Supplier<? extends Object> dragPayloadSupplier;
    /**
     * An explicit height is used as given, without the 300 limit that applies to width. When null,
     * the first drag fills it from the source, and later drags from this handler keep that value.
     */
    private Integer height;

    /**
     * Creates a drag handler
     *
     * @param context the context pointing to the drag payload property
     * @param dragPayloadSupplier a supplier of the payload items
     * @param height the height of the drag image, or null to derive it from the source
     */
    public DragHandler(final Context context, final Supplier<? extends Object> dragPayloadSupplier, final Integer height)
    {
        this.context = context;
        this.dragPayloadSupplier = dragPayloadSupplier;
        this.height = height;
    }

    /**
     * Install a drag handler for a specific node and context
     *
     * @param node the node to be draggable
     * @param context the context pointing to the drag payload property
     * @param dragContentSupplier the supplier of {@code Entity}s or {@code Collection<Entities>}
     */
    public static void installDragHandler(final Node node,final Context context,final Supplier<? extends Object> dragContentSupplier) {
        installDragHandler(node, context, dragContentSupplier, null);
    }

    public static void installDragHandler(final Node node,final Context context,final Supplier<? extends Object> dragContentSupplier, final Integer height) {
        // Filters run before the node's own handlers, so the drag is started or suppressed before
        // they see the event.
        node.addEventFilter(MouseDragEvent.DRAG_DETECTED,new DragHandler(context,dragContentSupplier, height));
        node.addEventFilter(DragEvent.DRAG_DONE, event -> context.dragPayloadProperty().set(null));
    }

    /**
     * Implementation of the required {@code MouseEvent} handling.
     * @param event the details of the triggered event.
     */
    @Override
    public void handle(MouseEvent event)
    {
        // The supplier is asked on every drag detection; a null payload starts no drag and
        // consumes the event, so later handlers do not see it.
        Object dragPayload = dragPayloadSupplier.get();
        if (dragPayload != null)
        {
            startDrag(event);
            ((ObjectProperty) context.dragPayloadProperty()).set(dragPayload);
        }
        else
        {
            event.consume();
        }
    }

    /**
     * This can be overriden in case of custom dragging
     * @param event the details of the mouse event which is triggering the dragging
     */
    protected void startDrag(MouseEvent event)
    {
        // The event source must be a Region; any other node throws ClassCastException here.
        Region source = (Region) event.getSource();
        Dragboard dragboard =source.startDragAndDrop(TransferMode.ANY);
        ClipboardContent content = new ClipboardContent();

        SnapshotParameters sn = new SnapshotParameters();

        // Width is capped at 300 and truncated to whole pixels: a source 450.7 wide gives 300, one
        // 120.6 wide gives 120.
        int width;
        int defaultMaxSize = 300;
        if (source.getWidth() > defaultMaxSize) {
            width = defaultMaxSize;
        } else {
            width = (int) source.getWidth();
        }

        if (height == null) {
            if (source.getHeight() > defaultMaxSize) {
                height = defaultMaxSize;
            } else {
                height = (int) source.getHeight();
            }
        }

        WritableImage img = new WritableImage(width,height);
        // The source is rendered into the fixed-size image, so a source larger than the image is
        // clipped rather than scaled.
        source.snapshot(sn, img);
        content.putImage(img);
        dragboard.setContent(content);
        event.consume();
    }

}
