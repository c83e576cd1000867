/*
 * Tells whether a hub is the BRUSAFE or the RSW hub by comparing its id with the Long id of the
 * matching MetaHubEnum entry; a null hub is neither.
 */
package be.seldetor.emr.client.utils;

import be.seldetor.emr.common.enums.MetaHubEnum;
import be.seldetor.emr.common.lookup.LookupHub;

public final class HubUtility {

    public static boolean isRSB(final LookupHub hub) {
        return hub != null && MetaHubEnum.BRUSAFE.getHubIdAsLong().equals(hub.getId());
    }

    public static boolean isRSW(final LookupHub hub) {
        return hub != null && MetaHubEnum.RSW.getHubIdAsLong().equals(hub.getId());
    }
}
