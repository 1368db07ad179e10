/*
 * Keeps gas-station staff sign-in state per merchant and store user, the merchant's auto-sign-in
 * flag and shift-change records, all stored through mappers queried with Example criteria.
 * signInStatusUpdate upserts the sign-in row, then opens or closes a timed sign-in record; closing
 * one, like a shift change, ends in signInRecordCount, which stores totals per pay entry for a
 * time span. The shared sdf formatter is used only inside synchronized blocks, because
 * SimpleDateFormat keeps mutable state. Reading the auto-sign-in status writes a default setting
 * of 1 when the merchant has none, so even list queries can insert.
 */
package com.brivitra.merchant.gasstation.mvc.service.impl;

import com.brivitra.commons.page.PagingResult;
import com.brivitra.merchant.gasstation.mvc.dao.GasStationSignInMapper;
import com.brivitra.merchant.gasstation.mvc.dao.condition.SignInListCondition;
import com.brivitra.merchant.gasstation.mvc.dao.dto.GasStationStoreUserDTO;
import com.brivitra.merchant.gasstation.mvc.dao.dto.SignInCountDTO;
import com.brivitra.merchant.gasstation.mvc.dao.dto.SignInRecordDTO;
import com.brivitra.merchant.gasstation.mvc.service.GasStationSignInService;
import com.brivitra.merchant.gasstation.mvc.service.condition.SignInStatusCondition;
import com.brivitra.merchant.gasstation.mvc.service.dto.SignInListDTO;
import com.brivitra.partner.platform.dao.InGasStationAutoSigninSettingMapper;
import com.brivitra.partner.platform.dao.InGasStationChangeShiftsRecordMapper;
import com.brivitra.partner.platform.dao.InGasStationSigninCountMapper;
import com.brivitra.partner.platform.dao.InGasStationSigninMapper;
import com.brivitra.partner.platform.dao.InGasStationSigninRecordMapper;
import com.brivitra.partner.platform.model.InGasStationAutoSigninSetting;
import com.brivitra.partner.platform.model.InGasStationAutoSigninSettingExample;
import com.brivitra.partner.platform.model.InGasStationChangeShiftsRecord;
import com.brivitra.partner.platform.model.InGasStationChangeShiftsRecordExample;
import com.brivitra.partner.platform.model.InGasStationSignin;
import com.brivitra.partner.platform.model.InGasStationSigninCount;
import com.brivitra.partner.platform.model.InGasStationSigninExample;
import com.brivitra.partner.platform.model.InGasStationSigninRecord;
import com.brivitra.partner.platform.model.InGasStationSigninRecordExample;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Objects;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.BeanUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class GasStationSignInServiceImpl implements GasStationSignInService {

    private static final Logger log = LoggerFactory.getLogger(GasStationSignInServiceImpl.class);

    private final InGasStationSigninMapper inGasStationSigninMapper;

    private final InGasStationSigninRecordMapper inGasStationSigninRecordMapper;

    private final InGasStationAutoSigninSettingMapper inGasStationAutoSignineSettingMapper;

    private final InGasStationChangeShiftsRecordMapper inGasStationChangeShiftsRecordMapper;

    private final InGasStationSigninCountMapper inGasStationSigninCountMapper;

    private final GasStationSignInMapper gasStationSignInMapper;

    /**
     * Output pattern for the span strings passed to the count queries; every use in this class
     * locks on the instance itself.
     */
    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

    @Autowired
    public GasStationSignInServiceImpl(InGasStationSigninMapper inGasStationSigninMapper, InGasStationSigninRecordMapper inGasStationSigninRecordMapper, InGasStationAutoSigninSettingMapper inGasStationAutoSignineSettingMapper, InGasStationChangeShiftsRecordMapper inGasStationChangeShiftsRecordMapper, InGasStationSigninCountMapper inGasStationSigninCountMapper, GasStationSignInMapper gasStationSignInMapper) {
        this.inGasStationSigninMapper = inGasStationSigninMapper;
        this.inGasStationSigninRecordMapper = inGasStationSigninRecordMapper;
        this.inGasStationAutoSignineSettingMapper = inGasStationAutoSignineSettingMapper;
        this.inGasStationChangeShiftsRecordMapper = inGasStationChangeShiftsRecordMapper;
        this.inGasStationSigninCountMapper = inGasStationSigninCountMapper;
        this.gasStationSignInMapper = gasStationSignInMapper;
    }

    /**
     * Only changes an existing setting: if the merchant has no setting row, nothing is written and
     * the call returns silently. The status is stored as given, with no check of its value.
     */
    @Override
    public void autoSignInSetting(Long merchantId,Long status){
        InGasStationAutoSigninSetting autoSignInSetting = queryAutoSigninSetting(merchantId);
        if (Objects.nonNull(autoSignInSetting)) {
            autoSignInSetting.setAutoSignin(status);
            autoSignInSetting.setUpdateTime(new Date());
            inGasStationAutoSignineSettingMapper.updateByPrimaryKeySelective(autoSignInSetting);
        }
    }

    @Override
    public SignInListDTO signInList(SignInListCondition condition) {
        SignInListDTO dto = new SignInListDTO();
        // autoSignInStatus inserts a default setting row of 1 for a merchant without one, so this
        // read can write.
        dto.setAutoSignInStatus(autoSignInStatus(condition.getMerchantId()));
        PagingResult<GasStationStoreUserDTO> pagingResult = new PagingResult<>();
        // The count runs first, and the page query is skipped when it is 0, so an empty result
        // costs one query and returns an immutable empty list.
        int total = gasStationSignInMapper.signInListCount(condition);
        List<GasStationStoreUserDTO> listDTOS = Collections.EMPTY_LIST;
        if (total > 0) {
            listDTOS = gasStationSignInMapper.signInList(condition);
        }
        pagingResult.setItems(listDTOS);
        pagingResult.setTotal(total);
        dto.setSignInList(pagingResult);
        return dto;
    }

    /**
     * Upserts the row matched by merchant and store user: a new row gets the requested status and
     * a create time, an existing one is updated in full. The record bookkeeping afterwards depends
     * on the status just requested, not on the previous one.
     */
    @Override
    public void signInStatusUpdate(SignInStatusCondition condition) {
        InGasStationSignin stationSignIn = querySignInList(condition.getMerchantId(), condition.getStoreUserId());
        if (Objects.isNull(stationSignIn)) {
            stationSignIn = new InGasStationSignin();
            stationSignIn.setMerchantId(condition.getMerchantId());
            stationSignIn.setStoreUserId(condition.getStoreUserId());
            stationSignIn.setStatus(condition.getStatus());
            stationSignIn.setCreateTime(new Date());
            inGasStationSigninMapper.insertSelective(stationSignIn);
        } else {
            stationSignIn.setStatus(condition.getStatus());
            updateSignInStatus(stationSignIn);
        }
        saveAndUpdateSignInRecord(condition, stationSignIn);
    }

    @Override
    public List<GasStationStoreUserDTO> storeUsersList(Long merchantId) {
        return gasStationSignInMapper.storeUsersList(merchantId);
    }

    @Override
    public String changeShiftsRecordQuery(Long merchantId){
        // Returns the end time of the merchant's newest shift record as "yyyy-MM-dd HH:mm:ss", or
        // null when no shift has been recorded.
        InGasStationChangeShiftsRecord record = changeShiftsRecordSelect(merchantId);
        if (Objects.nonNull(record)) {
            synchronized (sdf) {
                return sdf.format(record.getEndTime());
            }
        } else {
            return null;
        }
    }
    /**
     * The new shift runs from the previous shift's end to now; beginDate is used only for a
     * merchant's first shift, and is otherwise ignored.
     */
    @Override
    public void changeShiftsRecordSetting(Long merchantId,String beginDate){
        InGasStationChangeShiftsRecord record = changeShiftsRecordSelect(merchantId);
        Date beginTime = null;
        // A local formatter with no seconds field, used only for beginDate; a value without the
        // minutes part fails to parse.
        SimpleDateFormat sdfor = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        if (Objects.nonNull(record)) {
            beginTime = record.getEndTime();
            // A fresh object is used so that the insert creates a new row instead of carrying over
            // the previous record's id and fields.
            record = new InGasStationChangeShiftsRecord();
        } else {
            record = new InGasStationChangeShiftsRecord();
            try {
                beginTime = sdfor.parse(beginDate);
            } catch (ParseException e) {
                // Parse failures surface as IllegalArgumentException with the rejected text, and
                // the ParseException is kept as the cause.
                throw new IllegalArgumentException("时间格式错误: " + beginDate, e);
            }
        }
        Date currentDate = new Date();
        record.setMerchantId(merchantId);
        record.setBeginTime(beginTime);
        record.setEndTime(currentDate);
        record.setCreateTime(currentDate);
        record.setUpdateTime(currentDate);
        inGasStationChangeShiftsRecordMapper.insertSelective(record);

        // Re-reads the highest-id record for the merchant; this is how the id of the row just
        // inserted is obtained before counting.
        record = changeShiftsRecordSelect(merchantId);
        // No sign-in record id is set on this DTO, so the count rows written for a shift carry
        // only the shift record id and the span.
        SignInRecordDTO signInRecordDTO = new SignInRecordDTO();
        synchronized (sdf) {
            signInRecordDTO.setBeginDate(sdf.format(record.getBeginTime()));
            signInRecordDTO.setEndDate(sdf.format(record.getEndTime()));
        }
        signInRecordDTO.setChangeShiftsRecordId(record.getId());
        signInRecordDTO.setMerchantId(record.getMerchantId());
        signInRecordCount(signInRecordDTO);
    }
    /**
     * Returns the stored flag, or creates the merchant's setting with 1 and returns 1 when none
     * exists; later calls then read that row.
     */
    private Long autoSignInStatus(Long merchantId){
        InGasStationAutoSigninSetting autoSignInSetting = queryAutoSigninSetting(merchantId);
        Long status;
        if (Objects.nonNull(autoSignInSetting)) {
            status = autoSignInSetting.getAutoSignin();
        } else {
            status = 1L;
            autoSignInSetting = new InGasStationAutoSigninSetting();
            autoSignInSetting.setAutoSignin(status);
            autoSignInSetting.setMerchantId(merchantId);
            autoSignInSetting.setCreateTime(new Date());
            inGasStationAutoSignineSettingMapper.insertSelective(autoSignInSetting);
        }
        return status;
    }
    private void saveAndUpdateSignInRecord(SignInStatusCondition condition, InGasStationSignin stationSignIn) {
            if (Objects.isNull(stationSignIn)) stationSignIn = querySignInList(condition.getMerchantId(), condition.getStoreUserId());
            InGasStationSigninRecordExample signInRecordExample = new InGasStationSigninRecordExample();
            // An open record is one whose end time is still null; newest first, so index 0 is the
            // latest open one.
            signInRecordExample.createCriteria().andSigninIdEqualTo(stationSignIn.getId()).andEndTimeIsNull();
            signInRecordExample.setOrderByClause("id desc");
            List<InGasStationSigninRecord> list = inGasStationSigninRecordMapper.selectByExample(signInRecordExample);
            // Status 0 opens a record only when none is open, so repeating status 0 does not stack
            // open records.
            if (Objects.equals(condition.getStatus(), 0L) && list.size() == 0) {
                insertSignInRecord(stationSignIn.getId());
            } else if (Objects.equals(condition.getStatus(), 1L) && list.size() > 0) {
                InGasStationSigninRecord signInRecord = list.get(0);
                signInRecord.setEndTime(new Date());
                signInRecord.setUpdateTime(new Date());
                inGasStationSigninRecordMapper.updateByPrimaryKeySelective(signInRecord);

                // Records are looked up by store user alone, and the first row returned feeds the
                // counts; nothing is counted if the list is empty.
                List<SignInRecordDTO> recordList = gasStationSignInMapper.signInRecordList(condition.getStoreUserId());

                if (recordList.size() > 0) {
                    SignInRecordDTO signInRecordDTO = recordList.get(0);
                    signInRecordCount(signInRecordDTO);
                }
            }
            Long autoSignInStatus = autoSignInStatus(condition.getMerchantId());
            // With the merchant flag at 0, a status-1 request ends with the stored status set back
            // to 0 and a new open record. Example: an open record exists, status 1 arrives, it is
            // closed and counted, then a fresh record begins.
            if (Objects.equals(autoSignInStatus, 0L) && Objects.equals(condition.getStatus(), 1L)) {
                stationSignIn.setStatus(0L);
                updateSignInStatus(stationSignIn);
                insertSignInRecord(stationSignIn.getId());
            }
    }

    /**
     * updateByPrimaryKey writes every column of the object, so fields left null on it are written
     * as null too.
     */
    private void updateSignInStatus(InGasStationSignin stationSignIn) {
        stationSignIn.setUpdateTime(new Date());
        inGasStationSigninMapper.updateByPrimaryKey(stationSignIn);
    }

    /**
     * End time is left unset, which is what marks the record as open to the query in
     * saveAndUpdateSignInRecord.
     */
    private void insertSignInRecord(Long signInId) {
        InGasStationSigninRecord signInRecord = new InGasStationSigninRecord();
        signInRecord.setBeginTime(new Date());
        signInRecord.setSigninId(signInId);
        signInRecord.setCreateTime(new Date());
        inGasStationSigninRecordMapper.insertSelective(signInRecord);
    }

    /**
     * Returns the first row matching both ids, or null when there is none.
     */
    private InGasStationSignin querySignInList(Long merchantId, Long storeUserId) {
        InGasStationSigninExample signInExample = new InGasStationSigninExample();
        signInExample.createCriteria().andStoreUserIdEqualTo(storeUserId).andMerchantIdEqualTo(merchantId);
        List<InGasStationSignin> list = inGasStationSigninMapper.selectByExample(signInExample);
        InGasStationSignin stationSignIn = null;
        if (list.size() > 0) {
            stationSignIn = list.get(0);
        }
        return stationSignIn;
    }
    /**
     * Returns the first setting row for the merchant, or null; further rows for the same merchant
     * are ignored.
     */
    private InGasStationAutoSigninSetting queryAutoSigninSetting(Long merchantId) {
        InGasStationAutoSigninSettingExample example = new InGasStationAutoSigninSettingExample();
        example.createCriteria().andMerchantIdEqualTo(merchantId);
        List<InGasStationAutoSigninSetting> list = inGasStationAutoSignineSettingMapper.selectByExample(example);
        InGasStationAutoSigninSetting autoSignInSetting = null;
        if (list.size() > 0){
            autoSignInSetting = list.get(0);
        }
        return autoSignInSetting;
    }

    /**
     * Newest shift record by descending id, or null for a merchant with no shifts.
     */
    private InGasStationChangeShiftsRecord changeShiftsRecordSelect(Long merchantId) {
        InGasStationChangeShiftsRecordExample example = new InGasStationChangeShiftsRecordExample();
        example.createCriteria().andMerchantIdEqualTo(merchantId);
        example.setOrderByClause("igscsr.id desc");
        List<InGasStationChangeShiftsRecord> list = inGasStationChangeShiftsRecordMapper.selectByExample(example);
        if (list.size() > 0) {
           return list.get(0);
        } else {
           return null;
        }
    }

    /**
     * Writes one count row per result of the order totals query for the DTO's span, and then one
     * per result of the member stored-value query. Neither step ever writes nothing: an empty
     * result is replaced by placeholder rows with only the dates and pay entry set (0 and 1 for
     * orders, 6 for stored value).
     */
    public void signInRecordCount(SignInRecordDTO dto) {
        List<SignInCountDTO> orderCountList = gasStationSignInMapper.orderCount(dto);
        if (orderCountList.size() == 0) {
            orderCountList =new ArrayList<>();
            // 微信
            SignInCountDTO wxCountDTO = new SignInCountDTO();
            wxCountDTO.setEndDate(dto.getEndDate());
            wxCountDTO.setBeginDate(dto.getBeginDate());
            wxCountDTO.setPayEntry(Byte.valueOf("0"));
            // 支付宝
            SignInCountDTO aliCountDTO = new SignInCountDTO();
            aliCountDTO.setEndDate(dto.getEndDate());
            aliCountDTO.setBeginDate(dto.getBeginDate());
            aliCountDTO.setPayEntry(Byte.valueOf("1"));
            orderCountList.add(wxCountDTO);
            orderCountList.add(aliCountDTO);
        }
        orderCountList.forEach(item -> signInCountInsert(item, dto));
        List<SignInCountDTO> mbrStoredList = gasStationSignInMapper.mbrStoredCount(dto);
        if (mbrStoredList.size() == 0) {
            mbrStoredList = new ArrayList<>();
            // 会员储值
            SignInCountDTO mbrStoredCountDTO = new SignInCountDTO();
            mbrStoredCountDTO.setEndDate(dto.getEndDate());
            mbrStoredCountDTO.setBeginDate(dto.getBeginDate());
            mbrStoredCountDTO.setPayEntry(Byte.valueOf("6"));
            mbrStoredList.add(mbrStoredCountDTO);
        }
        mbrStoredList.forEach(item -> signInCountInsert(item, dto));
    }

    /**
     * Items without a pay entry are skipped, so no row is written for them. Same-named properties
     * are copied from the count DTO, and the record ids and timestamps then come from the record
     * DTO and the current time.
     */
    private void signInCountInsert(SignInCountDTO countDTO, SignInRecordDTO recordDTO) {
        InGasStationSigninCount count = new InGasStationSigninCount();
        if (Objects.nonNull(countDTO.getPayEntry())) {
            BeanUtils.copyProperties(countDTO, count);
            count.setSigninRecordId(recordDTO.getSignInRecordId());
            count.setChangeShiftsRecordId(recordDTO.getChangeShiftsRecordId());
            count.setPayEntry(countDTO.getPayEntry());
            count.setCreateTime(new Date());
            count.setUpdateTime(new Date());
            inGasStationSigninCountMapper.insertSelective(count);
        }
    }
}
