/*
 * The search callback passes the date of birth and the social security number as plain strings.
 */
package be.seldetor.emr.client.view;

public interface SearchPersonBySsinPopupViewListener {

    void onCancel();

    void onSearch(String dateOfBirth, String socialSecurityNumber);
    
}
