/*
 * Versionable stored result that holds requestor and user, an author id, binary content, the Vi
 * flags, and poll and open state.
 */
package be.seldetor.emr.dto;

import java.util.Date;

public interface IGMRResult extends IVersionableEntity {
    IUser getRequestor();

    Date getDate();

    /**
     * Raw byte array content with no text encoding attached.
     */
    byte[] getBinaryContent();

    IUser getUser();

    long getAuthorID();

    String getInputReference();

    /**
     * Primitive int, so unlike IGMRRequest.getResponders it cannot be null.
     */
    int getResponders();

    boolean getVi100();

    boolean getVi200();

    boolean getVi300();

    boolean getVi400();

    boolean getVi500();

    boolean getVi600();

    boolean getVi900();

    Date getLastPollDate();

    boolean getOpened();

    Date getGmrDate();
}
