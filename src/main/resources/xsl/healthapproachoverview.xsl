<?xml version="1.0" encoding="UTF-8"?>
<!-- The health approach overview (HealthApproachOverviewPrintData): the legend and a row an approach -->
<xsl:stylesheet version="1.0" xmlns:xsl="http://www.w3.org/1999/XSL/Transform" xmlns:fo="http://www.w3.org/1999/XSL/Format">
  <xsl:include href="common.xsl"/>
  <xsl:template match="/*">
    <xsl:call-template name="overview">
      <xsl:with-param name="legend" select="'active passive notRelevant'"/>
      <xsl:with-param name="cols" select="'status=- title=titleLabel*5 promoter=promoter*3 startDate=startDateLabel*2 endDate=endDateLabel*2'"/>
    </xsl:call-template>
  </xsl:template>
</xsl:stylesheet>
