/*
 * Mail controller exposing the selected MessageModuleEnum option through a getter and setter pair.
 */
package be.seldetor.emr.client.controller;

import be.seldetor.emr.client.enums.MessageModuleEnum;

public interface MailController extends Controller {

    MessageModuleEnum getSelectedOption();

    void setSelectedOption(MessageModuleEnum option);
}
