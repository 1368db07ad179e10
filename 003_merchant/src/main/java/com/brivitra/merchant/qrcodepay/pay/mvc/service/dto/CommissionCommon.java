/*
 * Mutable holder for two Double ratios, Prorata and SubProrata, which may be null and are set and
 * read through plain accessors with no validation.
 */
package com.brivitra.merchant.qrcodepay.pay.mvc.service.dto;

public class CommissionCommon {

    private Double Prorata;

    private Double SubProrata;

	public CommissionCommon() {
	}

	public Double getProrata() {
		return Prorata;
	}

	public void setProrata(Double prorata) {
		Prorata = prorata;
	}

	public Double getSubProrata() {
		return SubProrata;
	}

	public void setSubProrata(Double subProrata) {
		SubProrata = subProrata;
	}
}
