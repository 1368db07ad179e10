// Stand-in for the maker's payment library: application services of the installment channel.
package com.brivitra.payment.application.command;

import lombok.Data;

@Data
public class RefreshLBFPayCommand {
    private Long id;
}
