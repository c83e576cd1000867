<?xml version="1.0" encoding="UTF-8"?>
<!-- Prescriptions (PrescriptionPrintDataJob), one page each: the prescriber, the patient, the medicines, the dates -->
<xsl:stylesheet version="1.0" xmlns:xsl="http://www.w3.org/1999/XSL/Transform" xmlns:fo="http://www.w3.org/1999/XSL/Format">
  <xsl:template name="or">
    <xsl:param name="value"/>
    <xsl:param name="default"/>
    <xsl:choose>
      <xsl:when test="normalize-space($value)"><xsl:value-of select="$value"/></xsl:when>
      <xsl:otherwise><xsl:value-of select="$default"/></xsl:otherwise>
    </xsl:choose>
  </xsl:template>

  <xsl:template name="line">
    <xsl:param name="label"/>
    <xsl:param name="value"/>
    <fo:block space-after="1mm"><xsl:value-of select="$label"/><xsl:text> </xsl:text><fo:inline font-weight="bold"><xsl:value-of select="$value"/></fo:inline></fo:block>
  </xsl:template>

  <!-- a medication text whose lines the print data separates with "_#_" -->
  <xsl:template name="lines">
    <xsl:param name="text"/>
    <xsl:choose>
      <xsl:when test="contains($text, '_#_')">
        <xsl:value-of select="substring-before($text, '_#_')"/><xsl:text>&#10;</xsl:text>
        <xsl:call-template name="lines"><xsl:with-param name="text" select="substring-after($text, '_#_')"/></xsl:call-template>
      </xsl:when>
      <xsl:otherwise><xsl:value-of select="$text"/></xsl:otherwise>
    </xsl:choose>
  </xsl:template>

  <xsl:template match="/*">
    <fo:root font-family="Helvetica" font-size="9pt">
      <fo:layout-master-set>
        <fo:simple-page-master master-name="page">
          <xsl:attribute name="page-width"><xsl:call-template name="or"><xsl:with-param name="value" select="pageWidth"/><xsl:with-param name="default" select="'110mm'"/></xsl:call-template></xsl:attribute>
          <xsl:attribute name="page-height"><xsl:call-template name="or"><xsl:with-param name="value" select="pageHeight"/><xsl:with-param name="default" select="'220mm'"/></xsl:call-template></xsl:attribute>
          <xsl:attribute name="margin-top"><xsl:call-template name="or"><xsl:with-param name="value" select="marginTop"/><xsl:with-param name="default" select="'10mm'"/></xsl:call-template></xsl:attribute>
          <xsl:attribute name="margin-bottom"><xsl:call-template name="or"><xsl:with-param name="value" select="marginBottom"/><xsl:with-param name="default" select="'10mm'"/></xsl:call-template></xsl:attribute>
          <xsl:attribute name="margin-left"><xsl:call-template name="or"><xsl:with-param name="value" select="marginLeft"/><xsl:with-param name="default" select="'8mm'"/></xsl:call-template></xsl:attribute>
          <xsl:attribute name="margin-right"><xsl:call-template name="or"><xsl:with-param name="value" select="marginRight"/><xsl:with-param name="default" select="'8mm'"/></xsl:call-template></xsl:attribute>
          <fo:region-body margin-top="2mm"/>
        </fo:simple-page-master>
      </fo:layout-master-set>
      <xsl:for-each select="*[local-name() = 'prescriptionList' or local-name() = 'prescriptionProofList']/*">
        <fo:page-sequence master-reference="page">
          <fo:flow flow-name="xsl-region-body">
            <xsl:call-template name="line"><xsl:with-param name="label" select="prescriberNameLabel"/><xsl:with-param name="value" select="nameOfDoctor"/></xsl:call-template>
            <xsl:call-template name="line"><xsl:with-param name="label" select="byPrescriberLabel"/><xsl:with-param name="value" select="nihii"/></xsl:call-template>
            <fo:block linefeed-treatment="preserve" space-after="2mm">
              <xsl:for-each select="addressLine1 | addressLine2 | addressLine3 | addressLine4 | phoneNumber">
                <xsl:if test="normalize-space(.)"><xsl:value-of select="."/><xsl:text>&#10;</xsl:text></xsl:if>
              </xsl:for-each>
            </fo:block>
            <xsl:call-template name="line">
              <xsl:with-param name="label" select="concat(nameAndSurnameLabel, ' ', nameAndSurnameLabel2)"/>
              <xsl:with-param name="value" select="concat(lastNameOfPatient, ' ', firstNameOfPatient)"/>
            </xsl:call-template>
            <fo:block border-top="0.5pt solid black" border-bottom="0.5pt solid black" padding="2mm" space-before="2mm" space-after="2mm">
              <fo:block font-weight="bold" space-after="1mm"><xsl:value-of select="prescriptionLabel"/></fo:block>
              <xsl:for-each select="medicationList/medication">
                <fo:block space-after="2mm" keep-together.within-page="always">
                  <fo:block font-weight="bold" linefeed-treatment="preserve">
                    <xsl:call-template name="lines"><xsl:with-param name="text" select="medicationName"/></xsl:call-template>
                    <xsl:if test="normalize-space(nbrPackagesStr)"> - <xsl:value-of select="nbrPackagesStr"/></xsl:if>
                  </fo:block>
                  <xsl:for-each select="posology | instructionsForPatient | instructionsReimbursement | notSubstitutable">
                    <xsl:if test="normalize-space(.)">
                      <fo:block linefeed-treatment="preserve"><xsl:call-template name="lines"><xsl:with-param name="text" select="."/></xsl:call-template></fo:block>
                    </xsl:if>
                  </xsl:for-each>
                </fo:block>
              </xsl:for-each>
            </fo:block>
            <xsl:if test="normalize-space(recipeId)"><fo:block font-family="Courier" space-after="2mm">RID: <xsl:value-of select="recipeId"/></fo:block></xsl:if>
            <xsl:call-template name="line"><xsl:with-param name="label" select="prescriptionDateLabel"/><xsl:with-param name="value" select="prescriptionDate"/></xsl:call-template>
            <xsl:if test="normalize-space(therapeuticalBeginMoment)">
              <xsl:call-template name="line"><xsl:with-param name="label" select="therapeuticalBeginMomentLabel"/><xsl:with-param name="value" select="therapeuticalBeginMoment"/></xsl:call-template>
            </xsl:if>
            <xsl:call-template name="line"><xsl:with-param name="label" select="executableDateLabel"/><xsl:with-param name="value" select="executableDate"/></xsl:call-template>
            <xsl:call-template name="line"><xsl:with-param name="label" select="expirationDateLabel"/><xsl:with-param name="value" select="expirationDate"/></xsl:call-template>
            <fo:block space-before="4mm" font-size="8pt"><xsl:value-of select="doctorStampLabel"/></fo:block>
            <fo:block font-size="7pt" space-before="8mm"><xsl:value-of select="reservedLabel"/></fo:block>
          </fo:flow>
        </fo:page-sequence>
      </xsl:for-each>
    </fo:root>
  </xsl:template>
</xsl:stylesheet>
