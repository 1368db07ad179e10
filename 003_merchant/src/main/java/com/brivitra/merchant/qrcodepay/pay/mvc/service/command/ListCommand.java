package com.brivitra.merchant.qrcodepay.pay.mvc.service.command;

import com.brivitra.merchant.base.web.request.Page;
import lombok.Data;

import javax.validation.constraints.NotNull;

@Data
public class ListCommand extends Page {

    /**
     * Bean Validation rejects a list query that has no merchant user id.
     */
    @NotNull
    private Long merchantUserId;

    private String authNo;

    private String orderNumber;

    private String note;

    private Byte status;

    private Byte payEntry;

    private Long payStartTime;

    private Long payEndTime;

    /**
     * The page size under the name the list query uses; the joined Page keeps it as everyPageCount.
     */
    public int getPageSize() {
        return getEveryPageCount();
    }

    public void setPageSize(int pageSize) {
        setEveryPageCount(pageSize);
    }
}
