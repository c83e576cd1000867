/*
 * Copies the identifying fields of a letter location into one target FXMessageLocation by acting
 * as a visitor. The constructor fixes the target, and visitLetterLocation writes names, NIHII,
 * INSS, institution name, a translated location type and, when one is found, an actor id into it.
 * Fields it does not touch, such as email, phone and address, keep their current values on the
 * target.
 */
package be.seldetor.emr.dto.javafx;

import be.seldetor.emr.common.enums.communication.MessageLocationType;
import be.seldetor.emr.common.enums.medical.QualityType;
import be.seldetor.emr.dto.IAbstractEntity;
import be.seldetor.emr.dto.ILetterLocation;
import be.seldetor.emr.dto.ILetterSubLocation;
import be.seldetor.emr.dto.util.Visitor;

import org.apache.commons.lang3.StringUtils;

public class FXMessageLocationVisitor extends Visitor<IAbstractEntity> {

      /**
       * Every visit writes into this one target, so after two locations have been visited it holds
       * the second one's values.
       */
      private final FXMessageLocation messageLocation;

      public FXMessageLocationVisitor(final FXMessageLocation messageLocation) {
              this.messageLocation = messageLocation;
      }

      @Override
      public IAbstractEntity visitLetterLocation(final ILetterLocation location) {
              this.messageLocation.setFirstName(location.getFirstName());
              this.messageLocation.setLastName(location.getLastName());
              this.messageLocation.setNihii(location.getNihii());
              this.messageLocation.setInss(location.getInss());
              this.messageLocation.setInstitutionName(location.getInstitutionName());
              // Switching on a null type throws NullPointerException, so the visited location must
              // have a type set.
              this.messageLocation.setType(this.mapLetterLocationType(location.getType()));
              final String actorId = this.getActorIdFromLocation(location);
              // A null or blank actor id leaves the target's existing actorId unchanged instead of
              // clearing it.
              if (StringUtils.isNotBlank(actorId)) {
                      this.messageLocation.setActorId(actorId);
              }
              return location;
      }

      private MessageLocationType mapLetterLocationType(final QualityType letterLocationType) {
              MessageLocationType messageLocationType;
              // Each listed QualityType maps to the MessageLocationType constant of the same name;
              // any other value falls back to PRIVATE_PRACTICE.
              switch (letterLocationType) {
                      case PRIVATE_PRACTICE:
                              messageLocationType = MessageLocationType.PRIVATE_PRACTICE;
                              break;
                      case IN_HOSPITAL:
                              messageLocationType = MessageLocationType.IN_HOSPITAL;
                              break;
                      case IN_COMPANY:
                              messageLocationType = MessageLocationType.IN_COMPANY;
                              break;
                      case HOSPITAL:
                              messageLocationType = MessageLocationType.HOSPITAL;
                              break;
                      case COMPANY:
                              messageLocationType = MessageLocationType.COMPANY;
                              break;
                      case PATIENT:
                              messageLocationType = MessageLocationType.PATIENT;
                              break;
                      case RETIREMENT:
                              messageLocationType = MessageLocationType.RETIREMENT;
                              break;
                      default:
                              messageLocationType = MessageLocationType.PRIVATE_PRACTICE;
              }
              return messageLocationType;
      }

      private String getActorIdFromLocation(final ILetterLocation location) {
              if (location == null) {
                      return null;
              }
              // A sublocation, when present, takes precedence: its actor id is returned even if
              // blank, and the location's own actor id is then not consulted, so no actor id gets
              // written.
              final ILetterSubLocation subLocation = location.getLetterSubLocation();
              if (subLocation != null) {
                      return subLocation.getActorId();
              } else {
                      return location.getActorId();
              }
      }
}
