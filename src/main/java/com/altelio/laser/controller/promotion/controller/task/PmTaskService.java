/*
 * Decides asynchronously whether a promotion applies to the current member and channel, and
 * returns a PmResult wrapped in a Future. It first classifies the promotion: whether it targets
 * all users (targetType 0), and whether any rows in the promotion distribution query tie it to
 * companies. It then runs extra lookups for that case. A targetType 2 promotion checks the member
 * against the promotion target list, the distribution lookup is narrowed by channelCode, or both
 * checks are required. Every targetType other than 0 or 2 ends with pmCheckResult false.
 */
package com.altelio.laser.controller.promotion.controller.task;

import com.altelio.laser.controller.facade.pm.domain.PmPromotionDisReDomain;
import com.altelio.laser.controller.facade.pm.domain.PmPromotionReDomain;
import com.altelio.laser.controller.facade.pm.domain.PmPromotionTargetlistReDomain;
import com.altelio.laser.controller.facade.pm.repository.PmPromotionDisServiceRepository;
import com.altelio.laser.controller.facade.pm.repository.PmPromotionServiceRepository;
import com.altelio.laser.controller.facade.pm.repository.PmPromotionTargetlistServiceRepository;
import com.talvibex.laser.service.suppercore.transformer.SupQueryResult;
import com.talvibex.laser.service.tool.util.ListUtil;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Future;

import javax.annotation.Resource;

import org.springframework.scheduling.annotation.Async;
import org.springframework.scheduling.annotation.AsyncResult;
import org.springframework.stereotype.Service;

@Service
public class PmTaskService {

    @Resource
    private PmPromotionServiceRepository pmPromotionServiceRepository;

    @Resource
    private PmPromotionDisServiceRepository pmPromotionDisServiceRepository;

    @Resource
    private PmPromotionTargetlistServiceRepository pmPromotionTargetlistServiceRepository;


    /**
     * Runs on the Spring executor named "taskExecutor" when called through the Spring proxy, so
     * callers receive a Future and must call get() to read the result.
     */
    @Async("taskExecutor")
    public Future<PmResult> queryPromotionAllCompanyAllUser(PmPromotionReDomain promotionReDomain, String channelCode, String tenantCode, String membercode) {
        // pmCheckResult starts true, and each branch below either keeps it or clears it.
        PmResult pmResult = new PmResult(promotionReDomain.getPromotionId());
        Map<String, Object> map = new HashMap<>();
        Integer targetType = promotionReDomain.getTargetType();
        // The Integer is unboxed here, so a null targetType would throw before any query runs.
        if (targetType != 0) {//非全体用户
            pmResult.setPmCheckResult(false);
        } else {
            pmResult.setUserFlag(true);
        }

        map.put("tenantCode", tenantCode);
        map.put("promotionCode", promotionReDomain.getPromotionCode());
        // Queries by tenant and promotion code only; any returned row means the promotion is
        // limited to specific companies.
        SupQueryResult<PmPromotionDisReDomain> queryPromotionDisPage = pmPromotionDisServiceRepository.queryPromotionDisPage(map);
        if (queryPromotionDisPage != null && !ListUtil.isEmpty(queryPromotionDisPage.getList()) && queryPromotionDisPage.getList().size() != 0) {
            pmResult.setPmCheckResult(false);
        } else {
            pmResult.setCompanyFlag(true);
        }


        // The result is still true only if targetType was 0 and no company rows exist, so the
        // promotion is open to everyone and no more lookups are needed.
        if (pmResult.isPmCheckResult()) {//全体用户且不限公司
            return new AsyncResult<>(pmResult);
        }


        // With targetType 2 and no company limit, membership in the target list alone decides the
        // result; if the member is not listed, no later branch matches and false is returned.
        if (targetType == 2 && pmResult.isCompanyFlag()) {//指定人群
            //判断当前用户属于指定人群
            Map<String, Object> pmUserParam = new HashMap<>();
            pmUserParam.put("tenantCode", tenantCode);
            pmUserParam.put("userinfoParentCode", membercode);
            pmUserParam.put("promotionCode", promotionReDomain.getPromotionCode());
            SupQueryResult<PmPromotionTargetlistReDomain> reDomainSupQueryResult = pmPromotionTargetlistServiceRepository.queryPromotionTargetlistPage(pmUserParam);
            if (reDomainSupQueryResult != null && ListUtil.isNotEmpty(reDomainSupQueryResult.getList()) && reDomainSupQueryResult.getList().size() != 0) {//等于0说明未指定用户，因此不符合活动要求
                pmResult.setPmCheckResult(true);
                return new AsyncResult<>(pmResult);
            }
        }


        // With targetType 0 and a company limit, the promotion applies only if a distribution row
        // also matches the caller's channel.
        if (targetType == 0 && !pmResult.isCompanyFlag()) {
            //指定公司，判断当前用户公司行为
            map.put("channelCode", channelCode);
            queryPromotionDisPage = pmPromotionDisServiceRepository.queryPromotionDisPage(map);
            if (queryPromotionDisPage != null && ListUtil.isNotEmpty(queryPromotionDisPage.getList()) && queryPromotionDisPage.getList().size() != 0) {
                pmResult.setPmCheckResult(true);
                return new AsyncResult<>(pmResult);
            }
        }


        // Both conditions must hold here: the member must be in the target list and the channel
        // must be in the distribution rows, and either miss sets false.
        if (targetType == 2 && !pmResult.isCompanyFlag()) {
            //指定公司和用户，判断用户行为
            pmResult.setPmCheckResult(true);
            Map<String, Object> pmUserParam = new HashMap<>();
            pmUserParam.put("tenantCode", tenantCode);
            pmUserParam.put("userinfoParentCode", membercode);
            pmUserParam.put("promotionCode", promotionReDomain.getPromotionCode());
            SupQueryResult<PmPromotionTargetlistReDomain> reDomainSupQueryResult = pmPromotionTargetlistServiceRepository.queryPromotionTargetlistPage(pmUserParam);
            if (reDomainSupQueryResult == null || ListUtil.isEmpty(reDomainSupQueryResult.getList()) || reDomainSupQueryResult.getList().size() == 0) {
                pmResult.setPmCheckResult(false);
            }
            // Reuses the first query's map, which already holds tenantCode and promotionCode, and
            // adds channelCode to narrow it to the caller's channel.
            map.put("channelCode", channelCode);
            queryPromotionDisPage = pmPromotionDisServiceRepository.queryPromotionDisPage(map);
            if (queryPromotionDisPage == null || ListUtil.isEmpty(queryPromotionDisPage.getList()) || queryPromotionDisPage.getList().size() == 0) {
                pmResult.setPmCheckResult(false);
            }

        }





        // Reached when no branch returned early. For example, targetType 1 gives false at 290, and
        // no later branch sets true.
        return new AsyncResult<>(pmResult);
    }


}
