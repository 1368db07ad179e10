/*
 * Describes a two-level menu: the command holds a list of top-level entries plus a menu id and a
 * merchant id, and each top-level entry may hold its own list of sub-entries. The nested types
 * keep snake_case field names, so Lombok's generated accessors keep that spelling, as in
 * getMedia_id and getSub_button.
 */
package com.brivitra.merchant.weixinmp.ddd.application.command;

import java.io.Serializable;
import java.util.List;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@NoArgsConstructor
public class SavePublicMenuCommand implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * May be null or empty; nothing here checks its size or content.
     */
    private List<SavePublicMenuCommand.publicMainDiy> buttons;
    private Long id;
    private Long merchantId;

    @Data
    @NoArgsConstructor
    public static class publicMainDiy implements Serializable {

        private static final long serialVersionUID = 1L;

        private Long id;
        private String media_id;
        private String name;
        /**
         * Sub-entries use a separate type that has no list of its own, so the structure stops at
         * two levels.
         */
        private List<SavePublicMenuCommand.publicSubDiy> sub_button;
        private String type;
        private String url;
    }

    @Data
    @NoArgsConstructor
    public static class publicSubDiy implements Serializable {

        private static final long serialVersionUID = 1L;

        private Long id;
        private String media_id;
        private String name;
        private String type;
        private String url;
    }
}
