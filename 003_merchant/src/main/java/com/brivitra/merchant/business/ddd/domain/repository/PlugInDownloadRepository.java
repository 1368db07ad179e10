/*
 * Stores plug-in download entries (name, version, download URL, logo, status and notes) and finds
 * them by id, by plug-in code, or by code and version. Reads use the WithBLOBs row type and
 * queries so that the description and upgrade note come back. wrapInfo turns each row into a
 * PlugInDownload and maps a missing row to null. save inserts a row and copies the generated id
 * back onto the domain object. updateStatusByPlugInCode changes only the status, across all
 * versions that share a code.
 */
package com.brivitra.merchant.business.ddd.domain.repository;

import com.brivitra.dddbase.Repository;
import com.brivitra.merchant.business.ddd.domain.model.PlugInDownload;
import com.brivitra.merchant.business.ddd.domain.model.PlugInDownloadId;
import com.brivitra.partner.platform.dao.InPlugInDownloadMapper;
import com.brivitra.partner.platform.model.InPlugInDownloadExample;
import com.brivitra.partner.platform.model.InPlugInDownloadWithBLOBs;

import java.util.ArrayList;
import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;
import org.springframework.stereotype.Service;

@Component
@Service
public class PlugInDownloadRepository implements Repository<PlugInDownload, PlugInDownloadId> {

    @Autowired
    private InPlugInDownloadMapper inPlugInDownloadMapper;


    @Override
    public PlugInDownload fromId(PlugInDownloadId plugInDownloadId) {
        // A missing row comes back null from the mapper and stays null through wrapInfo; a null
        // plugInDownloadId throws NullPointerException here.
        InPlugInDownloadWithBLOBs inPlugInDownloadWithBLOBs = inPlugInDownloadMapper.selectByPrimaryKey(plugInDownloadId.getId());
        return wrapInfo(inPlugInDownloadWithBLOBs);
    }

    @Override
    public void update(PlugInDownload plugInDownload) {
        // Copies every field, including the id and both timestamps, into a fresh row.
        InPlugInDownloadWithBLOBs inPlugInDownloadWithBLOBs = new InPlugInDownloadWithBLOBs();
        inPlugInDownloadWithBLOBs.setId(plugInDownload.getId().getId());
        inPlugInDownloadWithBLOBs.setDescription(plugInDownload.getDescription());
        inPlugInDownloadWithBLOBs.setUpgradeNote(plugInDownload.getUpgradeNote());
        inPlugInDownloadWithBLOBs.setCreateTime(plugInDownload.getCreateTime());
        inPlugInDownloadWithBLOBs.setUpdateTime(plugInDownload.getUpdateTime());
        inPlugInDownloadWithBLOBs.setDownloadUrl(plugInDownload.getDownloadUrl());
        inPlugInDownloadWithBLOBs.setLogoImg(plugInDownload.getLogoImg());
        inPlugInDownloadWithBLOBs.setName(plugInDownload.getName());
        // The status must be non-null, since its code is read unconditionally; the same holds in
        // save.
        inPlugInDownloadWithBLOBs.setStatus(plugInDownload.getStatus().getCode());
        inPlugInDownloadWithBLOBs.setVersion(plugInDownload.getVersion());
        inPlugInDownloadWithBLOBs.setPlugInCode(plugInDownload.getPlugInCode());
        // Non-selective update by primary key: every field of the row overwrites the stored one. A
        // null field on the domain object therefore clears that column instead of keeping the old
        // value.
        inPlugInDownloadMapper.updateByPrimaryKeyWithBLOBs(inPlugInDownloadWithBLOBs);
    }

    @Override
    public void save(PlugInDownload plugInDownload) {
        // No id is set, so the key comes from the insert.
        InPlugInDownloadWithBLOBs inPlugInDownloadWithBLOBs = new InPlugInDownloadWithBLOBs();
        inPlugInDownloadWithBLOBs.setDescription(plugInDownload.getDescription());
        inPlugInDownloadWithBLOBs.setUpgradeNote(plugInDownload.getUpgradeNote());
        inPlugInDownloadWithBLOBs.setCreateTime(plugInDownload.getCreateTime());
        inPlugInDownloadWithBLOBs.setUpdateTime(plugInDownload.getUpdateTime());
        inPlugInDownloadWithBLOBs.setDownloadUrl(plugInDownload.getDownloadUrl());
        inPlugInDownloadWithBLOBs.setLogoImg(plugInDownload.getLogoImg());
        inPlugInDownloadWithBLOBs.setName(plugInDownload.getName());
        inPlugInDownloadWithBLOBs.setStatus(plugInDownload.getStatus().getCode());
        inPlugInDownloadWithBLOBs.setVersion(plugInDownload.getVersion());
        inPlugInDownloadWithBLOBs.setPlugInCode(plugInDownload.getPlugInCode());
        inPlugInDownloadMapper.insertSelective(inPlugInDownloadWithBLOBs);
        // Wraps the id the mapper put on the row during the insert, so callers see the new key on
        // the same object.
        plugInDownload.setId(new PlugInDownloadId(inPlugInDownloadWithBLOBs.getId()));
    }

    /**
     * Marks every row with this plug-in code as LOWER, whatever its version. Only status is set on
     * the template row, and the selective update skips null fields, so all other columns keep
     * their values.
     */
    public void updateStatusByPlugInCode(String plugInCode) {
        InPlugInDownloadWithBLOBs inPlugInDownloadWithBLOBs = new InPlugInDownloadWithBLOBs();
        inPlugInDownloadWithBLOBs.setStatus(PlugInDownload.Status.LOWER.getCode());
        InPlugInDownloadExample inPlugInDownloadExample = new InPlugInDownloadExample();
        inPlugInDownloadExample.createCriteria().andPlugInCodeEqualTo(plugInCode);
        inPlugInDownloadMapper.updateByExampleSelective(inPlugInDownloadWithBLOBs, inPlugInDownloadExample);
    }


    /**
     * The argument order is version first, then plug-in code, the reverse of the method name.
     * Returns the first row matching both, or null.
     */
    public PlugInDownload fromPlugInCodeAndVersion(String version, String plugInCode) {
        InPlugInDownloadExample inPlugInDownloadExample = new InPlugInDownloadExample();
        inPlugInDownloadExample.createCriteria().andVersionEqualTo(version).andPlugInCodeEqualTo(plugInCode);
        List<InPlugInDownloadWithBLOBs> inPlugInDownloadWithBLOBs = inPlugInDownloadMapper.selectByExampleWithBLOBs(inPlugInDownloadExample);
        if (inPlugInDownloadWithBLOBs != null && inPlugInDownloadWithBLOBs.size() > 0) {
            return wrapInfo(inPlugInDownloadWithBLOBs.get(0));
        }
        return null;
    }

    /**
     * Returns every version stored under a plug-in code, in whatever order the database gives,
     * since no ordering is set. No match yields an empty list.
     */
    public List<PlugInDownload> fromPlugInCodeList(String plugInCode) {
        InPlugInDownloadExample inPlugInDownloadExample = new InPlugInDownloadExample();
        inPlugInDownloadExample.createCriteria().andPlugInCodeEqualTo(plugInCode);
        List<InPlugInDownloadWithBLOBs> inPlugInDownloadWithBLOBs = inPlugInDownloadMapper.selectByExampleWithBLOBs(inPlugInDownloadExample);
        List<PlugInDownload> plugInDownloads = new ArrayList<>();
        inPlugInDownloadWithBLOBs.forEach(dto -> {
            plugInDownloads.add(wrapInfo(dto));
        });
        return plugInDownloads;
    }

    /**
     * Shared row-to-domain conversion. The stored status code is turned back into the enum by
     * PlugInDownload.Status.getStatus, the counterpart of getCode in save and update.
     */
    private PlugInDownload wrapInfo(InPlugInDownloadWithBLOBs inPlugInDownloadWithBLOBs) {
        if (inPlugInDownloadWithBLOBs != null) {
            return new PlugInDownload(
                    new PlugInDownloadId(inPlugInDownloadWithBLOBs.getId()),
                    inPlugInDownloadWithBLOBs.getName(),
                    inPlugInDownloadWithBLOBs.getDownloadUrl(),
                    inPlugInDownloadWithBLOBs.getVersion(),
                    inPlugInDownloadWithBLOBs.getLogoImg(),
                    inPlugInDownloadWithBLOBs.getPlugInCode(),
                    PlugInDownload.Status.getStatus(inPlugInDownloadWithBLOBs.getStatus()),
                    inPlugInDownloadWithBLOBs.getDescription(),
                    inPlugInDownloadWithBLOBs.getUpgradeNote(),
                    inPlugInDownloadWithBLOBs.getCreateTime(),
                    inPlugInDownloadWithBLOBs.getUpdateTime());
        }
        return null;
    }

}
