/*
 * Three no-argument callbacks naming which contact person screen was chosen: new, overview or
 * edit.
 */
package be.seldetor.emr.client.view;

public interface ContactPersonViewListener {
    void onContactPersonNew();

    void onContactPersonOverview();

    void onContactPersonEdit();
}
