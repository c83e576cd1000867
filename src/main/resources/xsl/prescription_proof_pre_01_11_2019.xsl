<?xml version="1.0" encoding="UTF-8"?>
<!-- Proofs of electronic prescriptions dated before 1 November 2019 (PrescriptionProofPrintDataJob): printed as the later ones -->
<xsl:stylesheet version="1.0" xmlns:xsl="http://www.w3.org/1999/XSL/Transform">
  <xsl:include href="prescription_proof.xsl"/>
</xsl:stylesheet>
