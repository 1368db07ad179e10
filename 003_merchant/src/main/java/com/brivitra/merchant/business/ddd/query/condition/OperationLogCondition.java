/*
 * Search condition for operation logs by ip and user name, with the mybatis generator plugin's
 * Page for paging.
 */
package com.brivitra.merchant.business.ddd.query.condition;

import com.triman.mybatis.generator.plugin.Page;
import java.io.Serializable;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@NoArgsConstructor
public class OperationLogCondition implements Serializable {

    private static final long serialVersionUID = 1L;

    private String ip;
    private Page page;
    private String userName;
}
