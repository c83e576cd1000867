<?xml version="1.0" encoding="UTF-8"?>
<!-- The medication overview (MedicationOverviewPrintData): the legend and a row a medication with its start and end -->
<xsl:stylesheet version="1.0" xmlns:xsl="http://www.w3.org/1999/XSL/Transform" xmlns:fo="http://www.w3.org/1999/XSL/Format">
  <xsl:include href="common.xsl"/>
  <xsl:template match="/*">
    <xsl:call-template name="overview">
      <xsl:with-param name="legend" select="'active stopped'"/>
      <xsl:with-param name="cols" select="'status=- title=posologyLabel*8 lastActiveStartDate=dateLabel*2 lastActiveEndDate=-*2'"/>
    </xsl:call-template>
  </xsl:template>
</xsl:stylesheet>
