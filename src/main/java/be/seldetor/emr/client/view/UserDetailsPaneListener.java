package be.seldetor.emr.client.view;

import be.seldetor.emr.common.lookup.LookupSpeciality;

/**
 * The job of this interface is to provide the details pane with a set of callbacks for the user details edit form to 
 * to use as the details pane specific events occur.
 */
public interface UserDetailsPaneListener {

    /**
     * The licence field was changed.
     */
    void onChangeLicense();

    /**
     * The speciality select field was changed.
     * 
     * @param newValue
     *            The newly selected specialty
     */
    void onSpecialityChange(LookupSpeciality newValue);

    /**
     * The INSS field was changed.
     * 
     * @param inss The new INSS
     */
    void onINSSChange(String inss);
    
    /**
     * The NIHII field was changed.
     * @param nihiiNumber The new NIHII
     */
    void onNihiiChange(String nihiiNumber);

    /**
     * The rights select field was changed.
     */
    void onChangeRightsSelect();
}
