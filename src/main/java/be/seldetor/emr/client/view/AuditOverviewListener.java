/*
 * Single callback asking to export the audit list to a chosen file.
 */
package be.seldetor.emr.client.view;

import java.io.File;

public interface AuditOverviewListener {

    void onExport(File file);
}
