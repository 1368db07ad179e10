/*
 * Result holder that pairs one page of ApplyTerminalDto entries with the Page describing it, as
 * returned by ApplyPayService.selectTerminalList.
 */
package com.brivitra.merchant.qrcodepay.sign.mvc.service.dto;

import com.brivitra.merchant.base.web.request.Page;

import java.util.List;

public class ApplyTerminalListDto {

    private List<ApplyTerminalDto> applyTerminalDtos;

    private Page page;

    public List<ApplyTerminalDto> getApplyTerminalDtos() {
        return applyTerminalDtos;
    }

    /**
     * Stores the given reference without copying it, so later changes to the caller's list show
     * through here.
     */
    public void setApplyTerminalDtos(List<ApplyTerminalDto> applyTerminalDtos) {
        this.applyTerminalDtos = applyTerminalDtos;
    }

    public Page getPage() {
        return page;
    }

    public void setPage(Page page) {
        this.page = page;
    }
}
