/*
 * Close and open-client-database callbacks raised by the pop-up.
 */
package be.seldetor.emr.client.view;

public interface OpenClientDatabasePopupViewListener {

    void onClose();

    void onOpenClientDatabase();

}
