/*
 * Reads order-online table rows through the mapper and turns them into TableDTO views for a paged
 * search and an unpaged per-store list, and opens the QR code image of a single table for
 * download. Both list queries copy row properties onto the DTO, report a null table type as the
 * ONE_CART code and set the code image URL. The unpaged list and the download share one URL rule:
 * a MANY_CART table with a non-empty app code source URL uses that URL, and everything else uses
 * the QR URL. The download reads the image from Aliyun OSS using a key cut from that URL.
 */
package com.brivitra.merchant.orderonline.query.table;

import com.brivitra.merchant.base.web.request.Page;
import com.brivitra.merchant.orderonline.application.table.exception.TableOperateException;
import com.brivitra.merchant.orderonline.common.config.AppConfig;
import com.brivitra.merchant.orderonline.common.util.AliyunOssUtils;
import com.brivitra.merchant.orderonline.dao.mapper.OrderOnlineTableDalMapper;
import com.brivitra.merchant.orderonline.domain.table.model.Table;
import com.brivitra.merchant.orderonline.domain.table.model.TableType;
import com.brivitra.merchant.orderonline.query.model.table.TableAllSearch;
import com.brivitra.merchant.orderonline.query.model.table.TableAllSearchResult;
import com.brivitra.merchant.orderonline.query.model.table.TableDTO;
import com.brivitra.merchant.orderonline.query.model.table.TableDownloadQRCodeSearch;
import com.brivitra.merchant.orderonline.query.model.table.TableDownloadQRCodeSearchResult;
import com.brivitra.merchant.orderonline.query.model.table.TableSearch;
import com.brivitra.merchant.orderonline.query.model.table.TableSearchResult;
import com.brivitra.partner.platform.model.InOrderOnlineTable;
import com.brivitra.partner.platform.model.InOrderOnlineTableExample;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.BeanUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class TableQuery {

    @Autowired
    private OrderOnlineTableDalMapper orderOnlineTableDalMapper;

    /**
     * Copies limit and offset into the mapper plugin's Page type; the count runs first and rows
     * are fetched only when it is positive, so a zero total returns an empty list, and the total
     * is written back into the caller's page object, which is returned.
     */
    public TableSearchResult search(TableSearch search, Page page) {

        com.triman.mybatis.generator.plugin.Page page1 = new com.triman.mybatis.generator.plugin.Page();
        page1.setLimit(page.getLimit());
        page1.setOffset(page.getOffset());
        List<TableDTO> dtoList = new ArrayList<TableDTO>();
        int total = this.orderOnlineTableDalMapper.selectTableTotal(search);
        if(total > 0){
            List<InOrderOnlineTable> list = this.orderOnlineTableDalMapper.selectTableByPage(search, page1);
            for(InOrderOnlineTable orderOnlineTable : list){
                TableDTO dto = new TableDTO();
                BeanUtils.copyProperties(orderOnlineTable, dto);
                // This paged view always shows the QR URL and does not apply the MANY_CART source
                // URL rule used by searchAll.
                dto.setAppCodeTagUrl(orderOnlineTable.getQrCodeUsingUrl());
                // Only null becomes ONE_CART here; an empty type string is passed through
                // unchanged.
                dto.setTableType(orderOnlineTable.getTableType() == null ? TableType.ONE_CART.getCode() : orderOnlineTable.getTableType());
                dtoList.add(dto);
            }
        }
        page.setTotalCount(total);
        return new TableSearchResult(page,dtoList);
    }

    /**
     * Name, status and minimum people filters are added to the query only when given, while the
     * table type filter is applied in memory to the returned rows.
     */
    public TableAllSearchResult searchAll(TableAllSearch search) {

        List<TableDTO> dtoList = new ArrayList<TableDTO>();
        InOrderOnlineTableExample example = new InOrderOnlineTableExample();
        InOrderOnlineTableExample.Criteria criteria = example.createCriteria();

        // Deleted tables are always excluded, and a status filter is ANDed with this, so asking
        // for the delete status returns no rows.
        criteria.andStoreIdEqualTo(search.getStoreId()).andTableStatusNotEqualTo(Table.Status.DELETE.getCode());
        if(org.apache.commons.lang3.StringUtils.isNotEmpty(search.getTableName())){
            criteria.andTableNameLike(search.getTableName());
        }
        if(org.apache.commons.lang3.StringUtils.isNotEmpty(search.getTableStatus())){
            criteria.andTableStatusEqualTo(search.getTableStatus());
        }
        if(search.getMinPeople()!= null ){
            criteria.andPeopleCountGreaterThanOrEqualTo(search.getMinPeople());
        }
        List<InOrderOnlineTable> list = this.orderOnlineTableDalMapper.selectByExample(example);
        for(InOrderOnlineTable orderOnlineTable : list){
            // A row is skipped only if a type filter is given, the row's type differs, and it is
            // not the case that the filter is ONE_CART and the row's type is empty; e.g. filter
            // ONE_CART with a null row type is kept, but filter MANY_CART with a null row type is
            // skipped.
            if(StringUtils.isNotEmpty(search.getTableType())
                    && !search.getTableType().equals(orderOnlineTable.getTableType())
                    && (!TableType.ONE_CART.getCode().equals(search.getTableType()) || !org.apache.commons.lang3.StringUtils.isEmpty(orderOnlineTable.getTableType()))
                    ) {
                continue;
            }
            TableDTO dto = new TableDTO();
            BeanUtils.copyProperties(orderOnlineTable, dto);
            String url = orderOnlineTable.getQrCodeUsingUrl();
            // This checks the raw copied type before the null default below, so a row with no type
            // never takes the source URL.
            if(TableType.MANY_CART.equals(TableType.getByCode(dto.getTableType())) && StringUtils.isNotEmpty(orderOnlineTable.getAppCodeSrcUrl())){
                url = orderOnlineTable.getAppCodeSrcUrl();
            }
            dto.setTableType(orderOnlineTable.getTableType() == null ? TableType.ONE_CART.getCode() : orderOnlineTable.getTableType());
            dto.setAppCodeTagUrl(url);
            dtoList.add(dto);
        }
        TableAllSearchResult result = new TableAllSearchResult();
        result.setTableList(dtoList);
        return result;
    }

    /**
     * Throws TableOperateException when the row is missing or marked deleted, or when no image URL
     * can be chosen.
     */
    public TableDownloadQRCodeSearchResult downloadQRCodePic(TableDownloadQRCodeSearch search) {

        InOrderOnlineTable in = this.orderOnlineTableDalMapper.selectByPrimaryKey(search.getId());
        if(in == null || Table.Status.DELETE.getCode().equals(in.getTableStatus())){
            throw new TableOperateException("桌位已被删除");
        }

        String picUrl = in.getQrCodeUsingUrl();
        if(TableType.MANY_CART.equals(TableType.getByCode(in.getTableType())) && StringUtils.isNotEmpty(in.getAppCodeSrcUrl())){
            picUrl = in.getAppCodeSrcUrl();
        }

        if(StringUtils.isEmpty(picUrl)){
            throw new TableOperateException("下载失败，图片路径不存在");
        }
        // For a URL ending in qr/abc.png the key is abc.png, and a table named A1 gets the file
        // name A1.png; a URL with no dot makes substring throw StringIndexOutOfBoundsException.
        String key = picUrl.substring(picUrl.lastIndexOf("/")+1);
        String fileName = in.getTableName()+picUrl.substring(picUrl.lastIndexOf("."));
        // The object is read from the configured bucket and disk name, and this method does not
        // close the returned stream, so the caller holding the result must.
        InputStream inputStream = AliyunOssUtils.getFileInputStream(AliyunOssUtils.getOSSClient(), AppConfig.OSS_BUCKET_NAME, AppConfig.OSS_DISK_NAME, key);

        return new TableDownloadQRCodeSearchResult(fileName,inputStream);
    }
}
