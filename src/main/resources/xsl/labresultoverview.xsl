<?xml version="1.0" encoding="UTF-8"?>
<!-- The lab result overview (LabResultOverviewPrintData): the legend and a row a lab result -->
<xsl:stylesheet version="1.0" xmlns:xsl="http://www.w3.org/1999/XSL/Transform" xmlns:fo="http://www.w3.org/1999/XSL/Format">
  <xsl:include href="common.xsl"/>
  <xsl:template match="/*">
    <xsl:call-template name="overview">
      <xsl:with-param name="legend" select="'complete incomplete'"/>
      <xsl:with-param name="cols" select="'status=- date=dateLabel*2 lab=labLabel*5 referenceNumber=referenceNumberLabel*3'"/>
    </xsl:call-template>
  </xsl:template>
</xsl:stylesheet>
