/*
 * Spring MVC controller for coupon distribution records, each holding a coupon list and a list of
 * recipient users. Recipients can be given directly, loaded from an uploaded Excel file of phone
 * numbers, or, for distribute type 0, taken from all dealer user info records. For file handling,
 * the file code is cut out of the file path, the bytes are fetched through FileServiceRepository
 * and the phone column is parsed. Each phone is then resolved through UserServiceRepository.
 * checkUserFile and createPmDistributeUserByFile parse a file the same way: the check stops at the
 * first duplicate or unknown phone, while the builder skips unknown phones. The other endpoints
 * check their input and forward to PmDistributeServiceRepository.
 */
package com.altelio.laser.controller.promotion.controller;

import com.altelio.laser.controller.core.bean.HtmlJsonReBean;
import com.altelio.laser.controller.facade.fm.domain.FmFileReDomainBean;
import com.altelio.laser.controller.facade.fm.repository.FileServiceRepository;
import com.altelio.laser.controller.facade.pm.domain.PmDistributeDomain;
import com.altelio.laser.controller.facade.pm.domain.PmDistributeReDomain;
import com.altelio.laser.controller.facade.pm.domain.PmDistributeUserDomain;
import com.altelio.laser.controller.facade.pm.domain.PmDistributeUserReDomain;
import com.altelio.laser.controller.facade.pm.repository.PmDistributeServiceRepository;
import com.altelio.laser.controller.facade.um.domain.UmUserReDomainBean;
import com.altelio.laser.controller.facade.um.domain.UmUserinfoReDomainBean;
import com.altelio.laser.controller.facade.um.repository.UserServiceRepository;
import com.altelio.laser.controller.springmvc.SpringmvcController;
import com.talvibex.laser.service.suppercore.transformer.SupQueryResult;
import com.talvibex.laser.service.tool.util.ExcelReaderUtils;
import com.talvibex.laser.service.tool.util.JsonUtil;
import com.talvibex.laser.service.tool.util.ListUtil;
import com.talvibex.laser.service.tool.util.StringUtils;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.ResponseBody;

@Controller
@RequestMapping(value="/web/pm/distribute", name="发券活动设置")
public class DistributeCon extends SpringmvcController {
    /**
     * Log prefix, so an entry reads as "pm.distribute.con.saveDistribute".
     */
    private static String CODE = "pm.distribute.con";

    @Autowired
    private PmDistributeServiceRepository pmDistributeServiceRepository;

    /**
     * Fetches uploaded file content by code and tenant for the two file-reading methods.
     */
    @Autowired
    private FileServiceRepository fileServiceRepository;

    /**
     * Resolves phones to users and lists dealer user info records for type 0 distributions.
     */
    @Autowired
    private UserServiceRepository userServiceRepository;

    @Override
    protected String getContext() {
        return "distribute";
    }
    /**
     * Validates a recipient file before saving and returns an error bean for the first bad row.
     * Otherwise it returns "成功", which also covers a file whose parse yields nothing.
     */
    @RequestMapping(value="checkDistributeUserFile.json", name="附件检查")
    @ResponseBody
    public HtmlJsonReBean checkUserFile(HttpServletRequest request, String userFile){
        if (StringUtils.isEmpty(userFile)) {
            this.logger.error(CODE + ".checkUserFile", "userFile is null");
            return new HtmlJsonReBean(HtmlJsonReBean.ERRORCODE, "userFile参数为空");
        }
        //解析userFile成user相关list
        String fileCode = userFile.substring(userFile.lastIndexOf("/")+1,userFile.lastIndexOf("."));
        // fileCode is the text between the last "/" and the last ".", so "/up/ab12.xlsx" gives
        // "ab12"; a path with no "." makes substring throw. The file is looked up under the
        // request's tenant.
        FmFileReDomainBean fileByCode = fileServiceRepository.getFileByCode(fileCode, getTenantCode(request));
        if(fileByCode!=null){
            // The single mapping binds the bean property userinfoPhone to the column headed 手机号.
            HashMap<String, String> titleMap = new HashMap<>();
            titleMap.put("userinfoPhone","手机号");
            InputStream inputStream = new ByteArrayInputStream(fileByCode.getFileContext());
            List<List<PmDistributeUserDomain>> lists = ExcelReaderUtils.parseExcelByStream(inputStream, PmDistributeUserDomain.class,titleMap);
            if(ListUtil.isNotEmpty(lists)){
                // Only the first inner list of the parse result is checked.
                List<PmDistributeUserDomain> pmDistributeUserReDomains = lists.get(0);
                // Counting starts at 2, so the first data row is reported as row 2, the row under
                // the heading.
                int line = 2;
                Map<String,Integer> phoneMap = new HashMap<>();
                //检查手机号是否重复或存在
                for (PmDistributeUserDomain pmDistributeUserReDomain : pmDistributeUserReDomains) {
                    String userinfoPhone = pmDistributeUserReDomain.getUserinfoPhone();
                    // With the same phone on rows 2 and 5, the check stops at row 5 and reports
                    // that it repeats row 2.
                    if(phoneMap.containsKey(userinfoPhone)){
                        return new HtmlJsonReBean(HtmlJsonReBean.ERRORCODE, "第"+String.valueOf(line)+"行手机号"+userinfoPhone+"与第"+phoneMap.get(userinfoPhone).toString()+"行重复");
                    }
                    phoneMap.put(userinfoPhone,line);
                    // One user lookup per row, under the request's tenant; the first phone with no
                    // user ends the check.
                    UmUserReDomainBean userByUserPhone = userServiceRepository.getUserByUserPhone(userinfoPhone, getTenantCode(request));
                    if(userByUserPhone==null){
                        return new HtmlJsonReBean(HtmlJsonReBean.ERRORCODE, "第"+String.valueOf(line)+"行手机号"+userinfoPhone+"不存在");
                    }
                    line++;
                }
            }
        }
        // A missing file is only reported here, after the parsing block has been skipped.
        if (null == fileByCode) {
            this.logger.error(CODE + ".checkUserFile", "file is null");
            return new HtmlJsonReBean(HtmlJsonReBean.ERRORCODE, "附件不存在");
        }
        return new HtmlJsonReBean("成功");
    }

    @RequestMapping(value="saveDistribute.json", name="增加发券活动设置")
    @ResponseBody
    public HtmlJsonReBean saveDistribute(HttpServletRequest request, String paramStr){
        // The whole distribution arrives as one JSON string rather than as bound request
        // parameters.
        if (StringUtils.isEmpty(paramStr)) {
            this.logger.error(CODE + ".saveDistribute", "param is null");
            return new HtmlJsonReBean(HtmlJsonReBean.ERRORCODE, "paramStr参数为空");
        }
        PmDistributeDomain pmDistributeDomain = JsonUtil.buildNonDefaultBinder().getJsonToObject(paramStr, PmDistributeDomain.class);
        if (null == pmDistributeDomain) {
            this.logger.error(CODE + ".saveDistribute", "param is null");
            return new HtmlJsonReBean(HtmlJsonReBean.ERRORCODE, "null");
        }
        // A distribution needs at least one coupon, and this is checked before any recipients are
        // resolved.
        if(ListUtil.isEmpty(pmDistributeDomain.getPmDistributeCouponList())){
            this.logger.error(CODE + ".saveDistribute", "优惠券为空");
            return new HtmlJsonReBean(HtmlJsonReBean.ERRORCODE, "优惠券为空");
        }
        // Type 0 sends to every user info record matching quality "dealer" and userinfoBtateBlak
        // 0, taken from the list of one query result. userNum is set to that list's size.
        if(pmDistributeDomain.getDistributeType()==0){
            //查询客户
            Map<String, Object> param = new HashMap<String, Object>();
            param.put("userinfoQuality","dealer");
            param.put("userinfoBtateBlak",0);
            param.put("order",true);
            param.put("fuzzy",true);
            SupQueryResult<UmUserinfoReDomainBean> userinfoPageResult = userServiceRepository.queryUserinfoPage(param);
            List<UmUserinfoReDomainBean> umUserinfoList = userinfoPageResult.getList();
            if(ListUtil.isNotEmpty(umUserinfoList)){
                List<PmDistributeUserReDomain> pmDistributeUser = createPmDistributeUser(umUserinfoList);
                pmDistributeDomain.setPmDistributeUserList(pmDistributeUser);
                pmDistributeDomain.setUserNum(pmDistributeUser.size());
            }
        }else if(pmDistributeDomain.getDistributeType()==1){
            if(ListUtil.isNotEmpty(pmDistributeDomain.getPmDistributeUserList())){
                pmDistributeDomain.setUserNum(pmDistributeDomain.getPmDistributeUserList().size());
            }else{
                if(StringUtils.isNotBlank(pmDistributeDomain.getUserFile())){
                    List<PmDistributeUserReDomain> pmDistributeUser = createPmDistributeUserByFile(pmDistributeDomain.getUserFile(),getTenantCode(request));
                    pmDistributeDomain.setPmDistributeUserList(pmDistributeUser);
                    pmDistributeDomain.setUserNum(pmDistributeUser.size());
                }
            }
        }
        // One guard for all branches: for example, a type 1 file whose phones match no users
        // yields an empty list and is refused here.
        if(ListUtil.isEmpty(pmDistributeDomain.getPmDistributeUserList())){
            this.logger.error(CODE + ".saveDistribute", "user为空");
            return new HtmlJsonReBean(HtmlJsonReBean.ERRORCODE, "user为空");
        }
        // The tenant is stamped only after the recipients are resolved and just before saving.
        pmDistributeDomain.setTenantCode(this.getTenantCode(request));
        return this.pmDistributeServiceRepository.saveDistribute(pmDistributeDomain);
    }

    /**
     * Builds recipients from an uploaded file, using the same file code and parse steps as
     * checkUserFile. It does not check duplicates and silently drops phones with no matching user.
     * A missing file or empty parse gives an empty list, never null.
     */
    private List<PmDistributeUserReDomain> createPmDistributeUserByFile(String userFile, String tenant) {
        ArrayList<PmDistributeUserReDomain> pmDistributeUserReList = new ArrayList<>();
        String fileCode = userFile.substring(userFile.lastIndexOf("/")+1,userFile.lastIndexOf("."));
        FmFileReDomainBean fileByCode = fileServiceRepository.getFileByCode(fileCode, tenant);
        if(fileByCode!=null){
            HashMap<String, String> titleMap = new HashMap<>();
            titleMap.put("userinfoPhone","手机号");
            InputStream inputStream = new ByteArrayInputStream(fileByCode.getFileContext());
            List<List<PmDistributeUserDomain>> lists = ExcelReaderUtils.parseExcelByStream(inputStream, PmDistributeUserDomain.class,titleMap);
            if(ListUtil.isNotEmpty(lists)){
                List<PmDistributeUserDomain> pmDistributeUserReDomains = lists.get(0);
                for (PmDistributeUserDomain pmDistributeUserDomain : pmDistributeUserReDomains) {
                    String userinfoPhone = pmDistributeUserDomain.getUserinfoPhone();
                    UmUserReDomainBean userByUserPhone = userServiceRepository.getUserByUserPhone(userinfoPhone, tenant);
                    if(userByUserPhone!=null){
                        PmDistributeUserReDomain pmDistributeUserReDomain = new PmDistributeUserReDomain();
                        pmDistributeUserReDomain.setUserinfoPhone(userinfoPhone);
                        // The recipient code comes from the user's userPcode and the name from
                        // userRelname.
                        pmDistributeUserReDomain.setUserinfoCode(userByUserPhone.getUserPcode());
                        pmDistributeUserReDomain.setUserName(userByUserPhone.getUserRelname());
                        pmDistributeUserReList.add(pmDistributeUserReDomain);
                    }
                }
            }
        }
        return pmDistributeUserReList;
    }

    /**
     * Turns dealer user info records into recipients, one per record in order, using the company
     * name as userName.
     */
    private List<PmDistributeUserReDomain> createPmDistributeUser(List<UmUserinfoReDomainBean> umUserinfoList) {
        List<PmDistributeUserReDomain> pmDistributeUserList = new ArrayList<>();
        for (UmUserinfoReDomainBean umUserinfoReDomainBean : umUserinfoList) {
            PmDistributeUserReDomain pmDistributeUserReDomain = new PmDistributeUserReDomain();
            pmDistributeUserReDomain.setUserinfoCode(umUserinfoReDomainBean.getUserinfoCode());
            pmDistributeUserReDomain.setUserinfoPhone(umUserinfoReDomainBean.getUserinfoPhone());
            pmDistributeUserReDomain.setUserName(umUserinfoReDomainBean.getUserinfoCompname());
            pmDistributeUserList.add(pmDistributeUserReDomain);
        }
        return pmDistributeUserList;
    }

    @RequestMapping(value="getDistribute.json", name="获取发券活动设置信息")
    @ResponseBody
    public PmDistributeReDomain getDistribute(Integer distributeId){
        // A rejected id answers null rather than an error bean.
        if (StringUtils.isBlank(distributeId)) {
            this.logger.error(CODE + ".getDistribute", "param is null");
            return null;
        }
        return this.pmDistributeServiceRepository.getDistribute(distributeId);
    }

    @RequestMapping(value="updateDistribute.json", name="更新发券活动设置")
    @ResponseBody
    public HtmlJsonReBean updateDistribute(HttpServletRequest request, PmDistributeDomain pmDistributeDomain){
        if (null == pmDistributeDomain) {
            this.logger.error(CODE + ".updateDistribute", "param is null");
            return new HtmlJsonReBean(HtmlJsonReBean.ERRORCODE, "null");
        }
        // Unlike save, the update is bound from request parameters; only the tenant is stamped
        // before forwarding.
        pmDistributeDomain.setTenantCode(this.getTenantCode(request));
        return this.pmDistributeServiceRepository.updateDistribute(pmDistributeDomain);
    }

    @RequestMapping(value="deleteDistribute.json", name="删除发券活动设置")
    @ResponseBody
    public HtmlJsonReBean deleteDistribute(Integer distributeId){
        if (StringUtils.isBlank(distributeId)) {
            this.logger.error(CODE + ".deleteDistribute", "param is null");
            return new HtmlJsonReBean(HtmlJsonReBean.ERRORCODE, "null");
        }
        return this.pmDistributeServiceRepository.deleteDistribute(distributeId);
    }

    @RequestMapping(value = "queryDistributePage.json", name = "查询发券活动设置分页列表")
    @ResponseBody
    public SupQueryResult<PmDistributeReDomain> queryDistributePage(HttpServletRequest request){
        // The order and fuzzy flags are added to the request's parameters; no dataState filter is
        // added here.
        Map<String, Object> param = assemMapParam(request);
        if(null != param){
            param.put("order",true);
            param.put("fuzzy",true);
        }
        return pmDistributeServiceRepository.queryDistributePage(param);
    }

    /**
     * Changes a distribution's state by its code under the request's tenant.
     */
    @RequestMapping(value="updateDistributeState.json", name="撤銷发券活动")
    @ResponseBody
    public HtmlJsonReBean updateDistributeState(HttpServletRequest request,String distributeCode, Integer dataState, Integer oldDataState){
        if (StringUtils.isBlank(distributeCode)) {
            this.logger.error(CODE + ".updateDistributeState", "param is null");
            return new HtmlJsonReBean(HtmlJsonReBean.ERRORCODE, "null");
        }
        // The target state sent is always the constant 2, and dataState is not passed on.
        // oldDataState is forwarded and the last argument is null.
        return this.pmDistributeServiceRepository.updateDistributeStateByCode(getTenantCode(request),distributeCode, 2, oldDataState, null);
    }
}
