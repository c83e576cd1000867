/*
 * View fed a single FXDatabaseMigrationInfo to display the migration's progress.
 */
package be.seldetor.emr.client.view;

import be.seldetor.emr.dto.javafx.FXDatabaseMigrationInfo;

public interface DatabaseMigrationProgressView extends View {

    void setModel(FXDatabaseMigrationInfo migrationInfo);
}
