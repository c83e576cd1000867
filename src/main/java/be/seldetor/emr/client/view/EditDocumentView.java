package be.seldetor.emr.client.view;

/**
 * Edit Document main screen
 */
public interface EditDocumentView extends View {
}
