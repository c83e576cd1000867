package be.seldetor.emr.client.view;

/**
 * Edit user wizard
 */
public interface EditUserWizardView extends View {

}
