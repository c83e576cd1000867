/*
 * Fills one PlannedItemOverviewData row while visiting an IPlannedItem. Every item gets a status
 * image chosen by its lifecycle and a planned date formatted with the item's own mask. The title
 * and type are copied only when the item is an FXPlannedItem. The caller supplies the row through
 * the constructor and receives the visited item back.
 */
package be.seldetor.emr.client.service.impl.printing;

import be.seldetor.emr.common.enums.medical.StatusLifecycleType;
import be.seldetor.emr.common.utils.DateTimeUtils;
import be.seldetor.emr.dto.IAbstractEntity;
import be.seldetor.emr.dto.IPlannedItem;
import be.seldetor.emr.dto.javafx.FXPlannedItem;
import be.seldetor.emr.dto.util.Visitor;
import be.seldetor.javafx.util.FXTools;

public class PlannedItemOverviewDataVisitor extends Visitor<IAbstractEntity> {

    private final PlannedItemOverviewData plannedItemData;

    public PlannedItemOverviewDataVisitor(PlannedItemOverviewData plannedItemData) {

        this.plannedItemData = plannedItemData;
    }

    @Override
    public IPlannedItem visitPlannedItem(IPlannedItem plannedItem) {

        // The status is set before the instanceof test, so it is filled for every IPlannedItem
        // implementation. A null lifecycle throws NullPointerException in the switch.
        plannedItemData.setStatus(buildStatusLifecycleTypeImage(plannedItem.getStatusLifecycle()));

        // Title and type are read only through the FX implementation; other implementations leave
        // those fields untouched.
        if (plannedItem instanceof FXPlannedItem fxPlannedItem) {

            plannedItemData.setTitle(fxPlannedItem.getTitle());
            plannedItemData.setType(fxPlannedItem.getType());
        }

        plannedItemData.setPlannedDate(DateTimeUtils.getFormattedDate(plannedItem.getActionDate(), plannedItem.getActionDateMask()));

        return plannedItem;
    }

    private String buildStatusLifecycleTypeImage(final StatusLifecycleType statsLifeCycleType) {

        // Starting from an empty string means any lifecycle value not listed below, matched by the
        // empty default branch, gives "" instead of an image path.
        String path = "";

        // Each listed status maps to its own image resource; for example COMPLETED gives
        // "/images/bluedot.fw.png" and PRESCRIBED gives "/images/darkbluedot.fw.png", both passed
        // through FXTools.getResource.
        switch (statsLifeCycleType) {
            case PRESCRIBED -> path = FXTools.getResource("/images/darkbluedot.fw.png");
            case REFUSED -> path = FXTools.getResource("/images/reddot.fw.png");
            case CANCELLED -> path = FXTools.getResource("/images/greydot.fw.png");
            case COMPLETED -> path = FXTools.getResource("/images/bluedot.fw.png");
            case POSTPONED -> path = FXTools.getResource("/images/purpledot.png");
            case PLANNED -> path = FXTools.getResource("/images/orangedot.png");
            case PENDING -> path = FXTools.getResource("/images/yellowdot.fw.png");
            default -> {
            }
        }

        return path;
    }
}
