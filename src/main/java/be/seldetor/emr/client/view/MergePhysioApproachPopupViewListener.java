/*
 * Merge popup callbacks: cancel, or merge using a prepared request and a flag saying whether
 * resources are merged too.
 */
package be.seldetor.emr.client.view;

import be.seldetor.emr.common.dto.request.MergePhysioApproachesRequest;

public interface MergePhysioApproachPopupViewListener {
    void onMergeCancel();
    void onPhysioApproachMerge(MergePhysioApproachesRequest mergePhysioApproachesRequest, boolean mergeResources);
}
