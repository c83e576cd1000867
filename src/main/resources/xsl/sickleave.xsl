<?xml version="1.0" encoding="UTF-8"?>
<!-- An absence certificate (SickLeavePrintData) on an A4 page: the patient, the inability and its period, the doctor's signature -->
<xsl:stylesheet version="1.0" xmlns:xsl="http://www.w3.org/1999/XSL/Transform" xmlns:fo="http://www.w3.org/1999/XSL/Format">
  <xsl:variable name="width" select="'210mm'"/>
  <xsl:variable name="height" select="'297mm'"/>
  <xsl:variable name="margin" select="'20mm'"/>

  <xsl:template match="/SickLeavePrintData">
    <fo:root font-family="Helvetica" font-size="10pt">
      <fo:layout-master-set>
        <fo:simple-page-master master-name="page" page-width="{$width}" page-height="{$height}" margin="{$margin}">
          <fo:region-body/>
        </fo:simple-page-master>
      </fo:layout-master-set>
      <fo:page-sequence master-reference="page">
        <fo:flow flow-name="xsl-region-body">
          <fo:block font-weight="bold" font-size="13pt" text-align="center" space-after="5mm"><xsl:value-of select="title"/></fo:block>
          <fo:block space-after="2mm"><xsl:value-of select="undersignedText"/><xsl:text> </xsl:text><xsl:value-of select="signature"/></fo:block>
          <fo:block><xsl:value-of select="concat(thePatient, ' ', name, ' ', firstName)"/></fo:block>
          <fo:block><xsl:value-of select="concat(birthLabel, ' ', birthDay)"/><xsl:if test="normalize-space(insz)"> - <xsl:value-of select="insz"/></xsl:if></fo:block>
          <xsl:if test="normalize-space(streetPatient)">
            <fo:block><xsl:value-of select="concat(streetPatient, ' ', streetNumberPatient, ' ', busPatient)"/></fo:block>
            <fo:block><xsl:value-of select="concat(zipCodePatient, ' ', municipalityPatient)"/></fo:block>
          </xsl:if>
          <fo:block space-before="3mm"><xsl:value-of select="concat(inabilityLabel, ' ', percentageLabel)"/></fo:block>
          <xsl:if test="inhibition">
            <xsl:for-each select="inhibition"><fo:block start-indent="5mm">&#8226; <xsl:value-of select="."/></fo:block></xsl:for-each>
          </xsl:if>
          <xsl:if test="normalize-space(reason)"><fo:block><xsl:value-of select="concat(dueTo, ' ', reason)"/></fo:block></xsl:if>
          <fo:block space-before="2mm"><xsl:value-of select="concat(fromLabel, ' ', fromDate, ' ', toLabel, ' ', toDate, ' ', inclusLabel)"/></fo:block>
          <xsl:if test="normalize-space(dayPart)"><fo:block><xsl:value-of select="concat(dayPartLabel, ' ', dayPart)"/></fo:block></xsl:if>
          <fo:block><xsl:value-of select="concat(thePatient, ' ', mayOrNot, ' ', leavehome)"/></fo:block>
          <xsl:if test="normalize-space(extraInformation)">
            <fo:block space-before="2mm" linefeed-treatment="preserve"><xsl:value-of select="concat(extraInformationLabel, ': ', extraInformation)"/></fo:block>
          </xsl:if>
          <fo:block space-before="5mm"><xsl:value-of select="concat(dateLabel, ' ', date)"/></fo:block>
          <fo:block><xsl:value-of select="signatureLabel"/></fo:block>
          <xsl:if test="normalize-space(digitalSignatureImage)">
            <fo:block><fo:external-graphic content-height="15mm" src="url('data:image/png;base64,{digitalSignatureImage}')"/></fo:block>
          </xsl:if>
          <fo:block space-before="2mm"><xsl:value-of select="signature"/></fo:block>
          <xsl:if test="normalize-space(nihii)"><fo:block><xsl:value-of select="nihii"/></fo:block></xsl:if>
          <xsl:if test="normalize-space(streetNameDoctor)">
            <fo:block><xsl:value-of select="concat(streetNameDoctor, ' ', streetNumberDoctor, ' ', busDoctor)"/></fo:block>
            <fo:block><xsl:value-of select="concat(zipCodeDoctor, ' ', municipalityDoctor)"/></fo:block>
          </xsl:if>
          <xsl:if test="normalize-space(telNumberDoctor)"><fo:block><xsl:value-of select="telNumberDoctor"/></fo:block></xsl:if>
        </fo:flow>
      </fo:page-sequence>
    </fo:root>
  </xsl:template>
</xsl:stylesheet>
