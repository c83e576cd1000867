package be.seldetor.emr.client.view;

public interface VaccinationsViewListener {

    void onVaccinationNew();

    void onVaccinationsOverview();

    void onVaccinationsScheme();

    void onVaccinationEdit();

    void onVaccinationValidation();
}
