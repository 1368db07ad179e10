/*
 * Answers statistics queries for a merchant app: totals for one day, income per day over the last
 * n days, account statements, and income rankings of stores or store staff. Each public query
 * first turns userId into a MerchantUser and throws UnauthorizedAccessException when none is
 * found. It then passes the merchant id, an optional store id and an optional store-user id as
 * filters to AppFreshStatisticsMapper. Most queries come in three scopes: the plain variant takes
 * the store from its arguments, the store variant takes it from the caller's own StoreUser record,
 * and the clerk variant filters by the caller's own store-user id with no store. Results are
 * copied into app DTOs, with day lists pre-filled by countDay and logo keys turned into links by
 * getDownloadURL.
 */
package com.brivitra.merchant.qrcodepay.orderstatistics.ddd.query;

import com.brivitra.commons.DateUtils;
import com.brivitra.merchant.base.web.request.Page;
import com.brivitra.merchant.business.ddd.domain.model.MerchantUser;
import com.brivitra.merchant.business.ddd.domain.model.MerchantUserId;
import com.brivitra.merchant.business.ddd.domain.model.StoreUser;
import com.brivitra.merchant.business.ddd.domain.repository.MerchantUserRepository;
import com.brivitra.merchant.business.ddd.domain.repository.StoreUserRepository;
import com.brivitra.merchant.exception.UnauthorizedAccessException;
import com.brivitra.merchant.qrcodepay.orderquery.ddd.query.exception.AppOrderException;
import com.brivitra.merchant.qrcodepay.orderstatistics.ddd.dal.dto.AppResultCheckAccountDto;
import com.brivitra.merchant.qrcodepay.orderstatistics.ddd.dal.dto.AppResultOverviewDto;
import com.brivitra.merchant.qrcodepay.orderstatistics.ddd.dal.dto.AppResultRankingDto;
import com.brivitra.merchant.qrcodepay.orderstatistics.ddd.dal.dto.AppResultStatisticsDto;
import com.brivitra.merchant.qrcodepay.orderstatistics.ddd.dal.mapper.AppFreshStatisticsMapper;
import com.brivitra.merchant.qrcodepay.orderstatistics.ddd.query.dto.AppOverviewDto;
import com.brivitra.merchant.qrcodepay.orderstatistics.ddd.query.dto.AppRankingDto;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.stereotype.Service;

@Service
public class AppFreshStatisticsQuery {

    /**
     * Runs the aggregate queries; every call passes the merchant id first, then the store and
     * store-user filters, with null for whichever filter the calling method does not use.
     */
    @Autowired
    private AppFreshStatisticsMapper appFreshStatisticsMapper;
    /**
     * Maps the incoming userId to a MerchantUser, which supplies both the merchant id and the
     * store-user id used as filters.
     */
    @Autowired
    private MerchantUserRepository merchantUserRepository;
    /**
     * Used only by the store-scoped methods, to find the store that the caller belongs to.
     */
    @Autowired
    private StoreUserRepository storeUserRepository;

    /**
     * Prefix for logo links. The trailing colon in the placeholder gives Spring a default, so the
     * bean still starts when the property is not configured.
     */
    @Value("${aliyun.oss.download.url:}")
    private String ossDownloadUrl;

    /**
     * @param storeId 门店id
     * @param time 时间
     */
    public AppResultStatisticsDto basicStatistics(Long userId,Date time,Long storeId) throws Exception {

        // A null date is rejected with a validation error before any repository or mapper call is
        // made.
        if(time == null || "".equals(time)){
            throw new AppOrderException("时间不能为空");
        }

        //获取商户用户
        MerchantUser merchantUser = merchantUserRepository.fromId(new MerchantUserId(userId));
        // A missing merchant user is reported as an access failure rather than a validation error.
        if (merchantUser == null){
            throw new UnauthorizedAccessException();
        }

        // The store filter comes straight from the argument and the store-user filter is null, so
        // the totals cover the whole merchant or one chosen store; both bounds are derived from
        // the same date through getStartTime and getEndTime.
        AppResultStatisticsDto resultStatistics = appFreshStatisticsMapper.basicStatistics(merchantUser.getMerchantId().getId(),storeId,null,DateUtils.getStartTime(time),DateUtils.getEndTime(time));
        // When the returned row carries an empty day label, the requested date is formatted as
        // yyyy-MM-dd, so the client still sees which day the figures belong to.
        if("".equals(resultStatistics.getDay())){
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
            resultStatistics.setDay(format.format(time));
        }

        return resultStatistics;
    }

    /**
     * Same daily totals as basicStatistics, but the store comes from the caller's staff record
     * instead of a request value.
     */
    public AppResultStatisticsDto storeBasicStatistics(Long userId,Date time) throws Exception {
        if(time == null || "".equals(time)){
            throw new AppOrderException("时间不能为空");
        }
        //获取商户用户
        MerchantUser merchantUser = merchantUserRepository.fromId(new MerchantUserId(userId));
        // A merchant user with no store-user link cannot be placed in any store, so it is refused
        // in the same way as an unknown user.
        if (merchantUser == null || merchantUser.getStoreUserId() == null){
            throw new UnauthorizedAccessException();
        }
        //获取员工所属门店
        StoreUser storeUser = storeUserRepository.fromId(merchantUser.getStoreUserId());
        if(storeUser == null || storeUser.getStoreId() == null){
            throw new UnauthorizedAccessException();
        }
        // Because storeId is read from the caller's own record, this method cannot report on a
        // store other than the caller's.
        Long storeId = storeUser.getStoreId().getId();

        AppResultStatisticsDto resultStatistics = appFreshStatisticsMapper.basicStatistics(merchantUser.getMerchantId().getId(),storeId,null,DateUtils.getStartTime(time),DateUtils.getEndTime(time));
        if("".equals(resultStatistics.getDay())){
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
            resultStatistics.setDay(format.format(time));
        }
        return resultStatistics;
    }

    /**
     * Daily totals for the caller's own sales: the store filter is null and the store-user filter
     * is the caller's store-user id.
     */
    public AppResultStatisticsDto clerkBasicStatistics(Long userId,Date time) throws Exception {

        if(time == null || "".equals(time)){
            throw new AppOrderException("时间不能为空");
        }
        //获取商户用户
        MerchantUser merchantUser = merchantUserRepository.fromId(new MerchantUserId(userId));
        if (merchantUser == null){
            throw new UnauthorizedAccessException();
        }

        AppResultStatisticsDto resultStatistics = appFreshStatisticsMapper.basicStatistics(merchantUser.getMerchantId().getId(),null,merchantUser.getStoreUserId().getId(),DateUtils.getStartTime(time),DateUtils.getEndTime(time));
        if("".equals(resultStatistics.getDay())){
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
            resultStatistics.setDay(format.format(time));
        }
        return resultStatistics;

    }


    /**
     * 近n日交易概况
     * @param userId
     * @param time
     * @return
     * @throws Exception
     */
    public List<AppOverviewDto> overview(Long userId,Integer time,Long storeId) throws Exception {

        // time is a count of days. Only null is rejected here, so zero or a negative count goes on
        // to countDay and the date arithmetic.
        if(time == null || "".equals(time)){
            throw new AppOrderException("时间不能为空");
        }
        //获取商户用户
        MerchantUser merchantUser = merchantUserRepository.fromId(new MerchantUserId(userId));
        if (merchantUser == null){
            throw new UnauthorizedAccessException();
        }

        Date nowDate = new Date();
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");

        // Example with time = 7: the start moves 7 days back from now, and countDay(7) pre-fills
        // the labels from seven days ago through yesterday. The query's upper bound is built from
        // today with getEndTime, so a row for today, if one is returned, was not pre-filled.
        Date startDate = DateUtils.dateOperation(-1*time, "day", nowDate);
        // The pre-filled map keeps days with no income in the output as 0.00 and fixes the order
        // of the final list.
        Map<String,Double> map = countDay(time);
        List<AppResultOverviewDto> resultOverviewDtos = appFreshStatisticsMapper.overview(merchantUser.getMerchantId().getId(),storeId,null, DateUtils.getStartTime(startDate), DateUtils.getEndTime(nowDate));
        // put overwrites a pre-filled zero and keeps that key's original position. A label that
        // was not pre-filled, such as today's, is appended after the pre-filled days. Labels must
        // match countDay's yyyy-MM-dd format; otherwise the zero stays and the row appears as a
        // separate entry.
        for (AppResultOverviewDto resultOverviewDto:resultOverviewDtos){
            map.put(resultOverviewDto.getDay(),resultOverviewDto.getTotalIncome());
        }

        // Entries are copied in the map's insertion order, so the list runs from oldest to newest,
        // with any extra returned days at the end.
        List<AppOverviewDto> overviewDtos = new ArrayList<>();
        Iterator<Map.Entry<String, Double>> entries = map.entrySet().iterator();
        while (entries.hasNext()) {
            AppOverviewDto overviewDto = new AppOverviewDto();
            Map.Entry<String, Double> entry = entries.next();
            overviewDto.setDay(entry.getKey());
            overviewDto.setTotalIncome(entry.getValue());
            overviewDtos.add(overviewDto);
        }


        return overviewDtos;
    }

    /**
     * 近n日交易概况
     * @param userId
     * @param time
     * @return
     * @throws Exception
     */
    public List<AppOverviewDto> storeOverview(Long userId,Integer time) throws Exception {

        // Same n-day series as overview; again only a null count is rejected.
        if(time == null || "".equals(time)){
            throw new AppOrderException("时间不能为空");
        }
        //获取商户用户
        MerchantUser merchantUser = merchantUserRepository.fromId(new MerchantUserId(userId));
        if (merchantUser == null || merchantUser.getStoreUserId() == null){
            throw new UnauthorizedAccessException();
        }
        //获取员工所属门店
        StoreUser storeUser = storeUserRepository.fromId(merchantUser.getStoreUserId());
        if(storeUser == null || storeUser.getStoreId() == null){
            throw new UnauthorizedAccessException();
        }
        // The store filter is fixed to the caller's store, and the same checks as
        // storeBasicStatistics come first.
        Long storeId = storeUser.getStoreId().getId();

        Date nowDate = new Date();
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");

        // The window and the pre-filled labels are built exactly as in overview, so for time = 7
        // the list again holds seven pre-filled days plus any extra labels returned.
        Date startDate = DateUtils.dateOperation(-1*time, "day", nowDate);
        Map<String,Double> map = countDay(time);
        List<AppResultOverviewDto> resultOverviewDtos = appFreshStatisticsMapper.overview(merchantUser.getMerchantId().getId(),storeId,null, DateUtils.getStartTime(startDate), DateUtils.getEndTime(nowDate));
        for (AppResultOverviewDto resultOverviewDto:resultOverviewDtos){
            map.put(resultOverviewDto.getDay(),resultOverviewDto.getTotalIncome());
        }

        List<AppOverviewDto> overviewDtos = new ArrayList<>();
        Iterator<Map.Entry<String, Double>> entries = map.entrySet().iterator();
        while (entries.hasNext()) {
            AppOverviewDto overviewDto = new AppOverviewDto();
            Map.Entry<String, Double> entry = entries.next();
            overviewDto.setDay(entry.getKey());
            overviewDto.setTotalIncome(entry.getValue());
            overviewDtos.add(overviewDto);
        }


        return overviewDtos;
    }
    /**
     * 近n日交易概况
     * @param userId
     * @param time
     * @return
     * @throws Exception
     */
    public List<AppOverviewDto> clerkOverview(Long userId,Integer time) throws Exception {

        // Clerk variant of the n-day series: the store filter is null and the rows are limited by
        // the caller's own store-user id.
        if(time == null || "".equals(time)){
            throw new AppOrderException("时间不能为空");
        }
        //获取商户用户
        MerchantUser merchantUser = merchantUserRepository.fromId(new MerchantUserId(userId));
        if (merchantUser == null){
            throw new UnauthorizedAccessException();
        }


        Date nowDate = new Date();
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");

        Date startDate = DateUtils.dateOperation(-1*time, "day", nowDate);
        Map<String,Double> map = countDay(time);
        // Compared with overview, only the filters differ; the window, the pre-filled labels and
        // the merging are the same.
        List<AppResultOverviewDto> resultOverviewDtos = appFreshStatisticsMapper.overview(merchantUser.getMerchantId().getId(),null,merchantUser.getStoreUserId().getId(), DateUtils.getStartTime(startDate), DateUtils.getEndTime(nowDate));
        for (AppResultOverviewDto resultOverviewDto:resultOverviewDtos){
            map.put(resultOverviewDto.getDay(),resultOverviewDto.getTotalIncome());
        }

        List<AppOverviewDto> overviewDtos = new ArrayList<>();
        Iterator<Map.Entry<String, Double>> entries = map.entrySet().iterator();
        while (entries.hasNext()) {
            AppOverviewDto overviewDto = new AppOverviewDto();
            Map.Entry<String, Double> entry = entries.next();
            overviewDto.setDay(entry.getKey());
            overviewDto.setTotalIncome(entry.getValue());
            overviewDtos.add(overviewDto);
        }


        return overviewDtos;
    }


    /**
     * 收银对账单
     * @param userId
     * @param startDate
     * @param endDate
     * @return
     * @throws Exception
     */
    public AppResultCheckAccountDto account(Long userId,Date startDate,Date endDate,Long storeUserId,Long storeId) throws Exception {

        //获取商户用户
        MerchantUser merchantUser = merchantUserRepository.fromId(new MerchantUserId(userId));
        // Unlike the daily queries, the statement methods do not validate their dates before the
        // lookup.
        if (merchantUser == null){
            throw new UnauthorizedAccessException();
        }

        // Dates go to the mapper as given rather than through getStartTime/getEndTime, so the
        // caller sets the exact bounds. storeId and storeUserId are both optional filters taken
        // from the request.
        AppResultCheckAccountDto resultCheckAccountDto = appFreshStatisticsMapper.account(merchantUser.getMerchantId().getId(),storeId,storeUserId,startDate,endDate);

        return resultCheckAccountDto;
    }

    /**
     * 门店对账单
     * @param userId
     * @param startDate
     * @param endDate
     * @return
     * @throws Exception
     */
    public AppResultCheckAccountDto storeCheckAccount(Long userId,Date startDate,Date endDate,Long storeUserId) throws Exception {

        //获取商户用户
        MerchantUser merchantUser = merchantUserRepository.fromId(new MerchantUserId(userId));
        // Same store-membership checks as storeBasicStatistics, in the same order: merchant user,
        // then store-user link, then store.
        if (merchantUser == null || merchantUser.getStoreUserId() == null){
            throw new UnauthorizedAccessException();
        }

        //获取员工所属门店
        StoreUser storeUser = storeUserRepository.fromId(merchantUser.getStoreUserId());
        if(storeUser == null || storeUser.getStoreId() == null){
            throw new UnauthorizedAccessException();
        }
        Long storeId = storeUser.getStoreId().getId();

        // The store comes from the caller's record, while storeUserId still comes from the
        // request, so the statement can be narrowed to one store user in combination with the
        // caller's store.
        AppResultCheckAccountDto resultCheckAccountDto = appFreshStatisticsMapper.account(merchantUser.getMerchantId().getId(),storeId,storeUserId,startDate,endDate);

        return resultCheckAccountDto;
    }

    /**
     * 收银对账单
     * @param userId
     * @param startDate
     * @param endDate
     * @return
     * @throws Exception
     */
    public AppResultCheckAccountDto clerkCheckAccount(Long userId,Date startDate,Date endDate) throws Exception {

        //获取商户用户
        MerchantUser merchantUser = merchantUserRepository.fromId(new MerchantUserId(userId));
        if (merchantUser == null){
            throw new UnauthorizedAccessException();
        }

        // Own statement only: the store filter is null and the store-user filter is the caller's
        // own id.
        AppResultCheckAccountDto resultCheckAccountDto = appFreshStatisticsMapper.account(merchantUser.getMerchantId().getId(),null,merchantUser.getStoreUserId().getId(),startDate,endDate);

        return resultCheckAccountDto;
    }

    /**
     * 排列
     * @param type 0：门店员工，1：门店
     * @param ranking month:月 week:周 day:日
     * @param userId
     * @return
     * @throws Exception
     */
    public List<AppRankingDto> ranking(Long userId,Byte type,String ranking,Long storeId,Page page) throws Exception {

        // Both type and ranking must be present. Their values are checked in the branches below,
        // where anything other than 0 or 1, or month, week or day, raises AppOrderException.
        if(type == null){
            throw new AppOrderException("排名状态不能为空");
        }

        if(ranking == null || "".equals(ranking)){
            throw new AppOrderException("排名规则不能为空");
        }
        //获取商户用户
        MerchantUser merchantUser = merchantUserRepository.fromId(new MerchantUserId(userId));
        if (merchantUser == null){
            throw new UnauthorizedAccessException();
        }
        // The merchant id is the only scope shared by both ranking kinds; the store filter applies
        // only to the staff ranking.
        Long merchantId = merchantUser.getMerchantId().getId();

        List<AppRankingDto> rankingDtos = new ArrayList<>();
        List<AppResultRankingDto> resultRankingDtos = new ArrayList<>();

        // Type 0 ranks store users, optionally within the storeId given in the request; type 1
        // ranks stores across the merchant and ignores storeId.
        if(type.equals((byte)0)){
            if("month".equals(ranking)){
                SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");

                // Window length by rule: month goes back 30 days, week 7 and day 1, from now. Both
                // bounds go through getStartTime, unlike the overview queries, which end with
                // getEndTime; so for week the query runs from getStartTime of seven days ago to
                // getStartTime of now.
                Date startDate =  DateUtils.dateOperation(-30,"day",new Date());
                resultRankingDtos = appFreshStatisticsMapper.storeUserRanking(merchantId,storeId,DateUtils.getStartTime(startDate),DateUtils.getStartTime(new Date()),page);
            }else if("week".equals(ranking)){
                SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
                Date startDate =  DateUtils.dateOperation(-7,"day",new Date());
                resultRankingDtos = appFreshStatisticsMapper.storeUserRanking(merchantId,storeId,DateUtils.getStartTime(startDate),DateUtils.getStartTime(new Date()),page);

            }else if("day".equals(ranking)){
                SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
                Date startDate =  DateUtils.dateOperation(-1,"day",new Date());
                resultRankingDtos = appFreshStatisticsMapper.storeUserRanking(merchantId,storeId,DateUtils.getStartTime(startDate),DateUtils.getStartTime(new Date()),page);

            }else {
                throw new AppOrderException("排名规则有误");
            }

            // A null or empty result leaves the list empty, so the method returns an empty list
            // rather than null.
            if(resultRankingDtos != null && resultRankingDtos.size()> 0 ){
                for (AppResultRankingDto resultRankingDto : resultRankingDtos) {
                    AppRankingDto rankingDto = new AppRankingDto();
                    rankingDto.setTotalIncome(resultRankingDto.getTotalIncome());
                    rankingDto.setStoreName(resultRankingDto.getStoreName());
                    rankingDto.setStoreUserName(resultRankingDto.getStoreUserName());

                    // The logo becomes a link only when a non-empty key is present; otherwise the
                    // DTO's logo stays unset. Staff rows carry the user's name and logo in
                    // addition to the store name.
                    if(resultRankingDto != null && resultRankingDto.getStoreUserLogo() != null
                            && !"".equals(resultRankingDto.getStoreUserLogo())){
                        rankingDto.setStoreUserLogo(this.getDownloadURL(resultRankingDto.getStoreUserLogo()));
                    }

                    rankingDtos.add(rankingDto);
                }
            }
        }else if(type.equals((byte)1)){
            // The store ranking takes no store filter; the mapper gets only the merchant id, the
            // window and the page.
            if("month".equals(ranking)){
                SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");

                Date startDate =  DateUtils.dateOperation(-30,"day",new Date());
                resultRankingDtos = appFreshStatisticsMapper.storeRanking(merchantId,DateUtils.getStartTime(startDate),DateUtils.getStartTime(new Date()),page);
            }else if("week".equals(ranking)){
                SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
                Date startDate =  DateUtils.dateOperation(-7,"day",new Date());
                resultRankingDtos = appFreshStatisticsMapper.storeRanking(merchantId,DateUtils.getStartTime(startDate),DateUtils.getStartTime(new Date()),page);

            }else if("day".equals(ranking)){
                SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
                Date startDate =  DateUtils.dateOperation(-1,"day",new Date());
                resultRankingDtos = appFreshStatisticsMapper.storeRanking(merchantId,DateUtils.getStartTime(startDate),DateUtils.getStartTime(new Date()),page);

            }else {
                throw new AppOrderException("排名规则有误");
            }

            if(resultRankingDtos != null && resultRankingDtos.size()> 0 ){
                for (AppResultRankingDto resultRankingDto : resultRankingDtos) {
                    AppRankingDto rankingDto = new AppRankingDto();
                    rankingDto.setTotalIncome(resultRankingDto.getTotalIncome());
                    rankingDto.setStoreName(resultRankingDto.getStoreName());

                    // Store rows copy the income, the store name and the store logo only; no staff
                    // fields are set.
                    if(resultRankingDto != null && resultRankingDto.getStoreLogo() != null
                            && !"".equals(resultRankingDto.getStoreLogo())){
                        rankingDto.setStoreLogo(this.getDownloadURL(resultRankingDto.getStoreLogo()));
                    }

                    rankingDtos.add(rankingDto);
                }
            }
        }else {
            // Reached for any type value other than 0 or 1, after the user lookup has already
            // succeeded.
            throw new AppOrderException("排名状态有误");
        }


        return rankingDtos;
    }
    /**
     * 门店下员工排名
     * @param userId
     * @param ranking
     * @return
     * @throws Exception
     */
    public List<AppRankingDto> storeRanking(Long userId,String ranking,Page page) throws Exception {

        // Only the rule is required here; the ranking kind is fixed to store users.
        if(ranking == null || "".equals(ranking)){
            throw new AppOrderException("排名规则不能为空");
        }

        //获取商户用户
        MerchantUser merchantUser = merchantUserRepository.fromId(new MerchantUserId(userId));
        // Same store-membership checks as storeBasicStatistics; an unlinked user or a staff record
        // with no store is refused.
        if (merchantUser == null || merchantUser.getStoreUserId() == null){
            throw new UnauthorizedAccessException();
        }

        //获取员工所属门店
        StoreUser storeUser = storeUserRepository.fromId(merchantUser.getStoreUserId());
        if(storeUser == null || storeUser.getStoreId() == null){
            throw new UnauthorizedAccessException();

        }

        // The store filter is always the caller's own store from storeUser, never a request value.
        Long merchantId = merchantUser.getMerchantId().getId();

        List<AppRankingDto> rankingDtos = new ArrayList<>();
        List<AppResultRankingDto> resultRankingDtos = new ArrayList<>();

        // The month, week and day windows are the same 30-, 7- and 1-day spans as in ranking, with
        // both bounds taken from getStartTime.
        if("month".equals(ranking)){
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
            Date startDate =  DateUtils.dateOperation(-30,"day",new Date());
            resultRankingDtos = appFreshStatisticsMapper.storeUserRanking(merchantId,storeUser.getStoreId().getId(),DateUtils.getStartTime(startDate),DateUtils.getStartTime(new Date()),page);
        }else if("week".equals(ranking)){
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
            Date startDate =  DateUtils.dateOperation(-7,"day",new Date());
            resultRankingDtos = appFreshStatisticsMapper.storeUserRanking(merchantId,storeUser.getStoreId().getId(),DateUtils.getStartTime(startDate),DateUtils.getStartTime(new Date()),page);

        }else if("day".equals(ranking)){
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
            Date startDate =  DateUtils.dateOperation(-1,"day",new Date());
            resultRankingDtos = appFreshStatisticsMapper.storeUserRanking(merchantId,storeUser.getStoreId().getId(),DateUtils.getStartTime(startDate),DateUtils.getStartTime(new Date()),page);

        }else {
            throw new AppOrderException("排名规则有误");
        }

        // Mapping matches the type 0 branch of ranking: income, store name, user name, and a logo
        // link only for non-empty keys.
        if(resultRankingDtos != null && resultRankingDtos.size()> 0 ){
            for (AppResultRankingDto resultRankingDto : resultRankingDtos) {
                AppRankingDto rankingDto = new AppRankingDto();
                rankingDto.setTotalIncome(resultRankingDto.getTotalIncome());
                rankingDto.setStoreName(resultRankingDto.getStoreName());
                rankingDto.setStoreUserName(resultRankingDto.getStoreUserName());

                if(resultRankingDto != null && resultRankingDto.getStoreUserLogo() != null
                        && !"".equals(resultRankingDto.getStoreUserLogo())){
                    rankingDto.setStoreUserLogo(this.getDownloadURL(resultRankingDto.getStoreUserLogo()));
                }

                rankingDtos.add(rankingDto);
            }
        }

        return rankingDtos;
    }



    /**
     * Builds the zero-filled day labels used by the overview queries. Example with day = 3: dNow
     * is three days before now; i = 0, 1 and 2 add that many days, giving the labels for 3, 2 and
     * 1 days ago, each mapped to 0.00. Zero or a negative day skips the loop and returns an empty
     * map.
     */
    public static Map<String, Double> countDay (int day){
        Map<String,Double> list = new LinkedHashMap<>();
        try{
            Date dNow = DateUtils.dateOperation(-day, "day", new Date());
            for (int i=0;i<day;i++){
                // A fresh Calendar starts from dNow on each pass and adds i, so the offsets do not
                // build up. SimpleDateFormat formats in the JVM's default time zone, so the labels
                // follow that zone.
                Calendar calendar = Calendar.getInstance();
                calendar.setTime(dNow);
                calendar.add(Calendar.DATE,i);
                Date dBefore = calendar.getTime();
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
                String defaultStartDate = sdf.format(dBefore);
                list.put(defaultStartDate,0.00);
            }

        }catch (Exception e){
            // Any exception is printed and swallowed, and the map is returned with whatever labels
            // were added before the failure.
            e.printStackTrace();
        }
        return list;
    }


    /**
     * 获得下载地址
     *
     * @param key
     * @return
     */
    private String getDownloadURL(String key) {
        // A null or empty key gives an empty string rather than a bare prefix; the ranking callers
        // already skip empty keys before calling.
        if (key == null || key.isEmpty()) {
            return "";
        }
        // Joins with exactly one added slash: key a.png with prefix P gives P/a.png. Slashes
        // already at the end of the prefix or the start of the key are kept as they are.
        return this.ossDownloadUrl + "/" + key;
    }
}
