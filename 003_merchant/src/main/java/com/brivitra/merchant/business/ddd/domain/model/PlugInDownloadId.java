/*
 * Long identifier for plug-in downloads, passed straight to the identity base.
 */
package com.brivitra.merchant.business.ddd.domain.model;

import com.brivitra.dddbase.LongIdentity;

public class PlugInDownloadId extends LongIdentity {

    public PlugInDownloadId(long id){super(id);}

}
