<?xml version="1.0" encoding="UTF-8"?>
<!-- The diabetes passport in French (DiabetesPasData): diabetespas_nl.xsl with French labels -->
<xsl:stylesheet version="1.0" xmlns:xsl="http://www.w3.org/1999/XSL/Transform">
  <xsl:import href="diabetespas_nl.xsl"/>
  <xsl:variable name="labels">
    <birth>Date de naissance</birth><diagnose>Âge au diagnostic</diagnose><insulin>Insulinothérapie</insulin><since>depuis</since>
    <pen>Stylo à insuline</pen><needle>Longueur d'aiguille</needle><meter>Glucomètre</meter><caregivers>Prestataires de soins</caregivers>
    <generalPractitioner>Médecin généraliste</generalPractitioner><internistOrDiabetologist>Interniste ou diabétologue</internistOrDiabetologist>
    <diabetesNurse>Infirmier en diabétologie</diabetesNurse><dietitian>Diététicien</dietitian><podologist>Podologue</podologist>
    <pedicure>Pédicure</pedicure><homeNurse>Infirmier à domicile</homeNurse><pharmacist>Pharmacien</pharmacist>
    <hospital>Hôpital</hospital><emergency>Personne de contact en cas d'urgence</emergency><problems>Problèmes</problems>
    <medication>Médication</medication><start>Début</start><end>Fin</end><remark>Remarque</remark>
    <parameters>Paramètres</parameters><target>Valeur cible</target><notes>Notes</notes>
  </xsl:variable>
</xsl:stylesheet>
