/*
 * Creation dialog for a GMR relation that adds only listener registration to CreationDialog.
 */
package be.seldetor.emr.client.view;

import be.seldetor.emr.client.HasListeners;

public interface GmrRelationDialog extends CreationDialog, HasListeners<GmrRelationDialogListener> {
}
