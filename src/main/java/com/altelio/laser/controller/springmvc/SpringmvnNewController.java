/*
 * Adds Excel export to the base controller: rows are fetched or supplied, laid out by a column
 * template, written as an .xls workbook in memory and uploaded to the file service. exportComExcel
 * runs the given API with paging keys removed and passes the JSON reply to makeExcelData, which
 * subclasses may override to reshape it. exportExcelByDataNew takes rows already built plus a
 * template name. Both end in saveExcel, which builds headers from showName and each cell from the
 * row value under dataName.
 */
package com.altelio.laser.controller.springmvc;

import com.altelio.laser.controller.common.bean.FmFileDomainBean;
import com.altelio.laser.controller.common.bean.FmFileReDomainBean;
import com.altelio.laser.controller.common.send.PostParamMap;
import com.altelio.laser.controller.common.service.HtmlIBaseService;
import com.altelio.laser.controller.common.util.ExportExcelUtlis;
import com.altelio.laser.controller.core.auth.UserSession;
import com.altelio.laser.controller.promotionexceltemplate.ExcelExportTemplate;
import com.talvibex.laser.service.suppercore.file.FileBean;
import com.talvibex.laser.service.suppercore.transformer.SupQueryResult;
import com.talvibex.laser.service.tool.codec.Base64;
import com.talvibex.laser.service.tool.util.JsonUtil;
import com.talvibex.laser.service.tool.util.ListUtil;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;

import org.apache.poi.hssf.usermodel.HSSFRow;
import org.apache.poi.hssf.usermodel.HSSFSheet;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.springframework.beans.factory.annotation.Autowired;

/**
 * 带Excel导出的控制器基类
 */
public abstract class SpringmvnNewController extends SpringmvcController {
    private static final String CODE = "SpringmvnNewController";

    @Autowired
    private HtmlIBaseService htmlIBaseService;

    /** 导出数据：默认取分页结果的list */
    @SuppressWarnings("unchecked")
    protected List<Map<String, Object>> makeExcelData(String json, String apiRouter, String excelTemplate) {
        // By default the reply is parsed as a page result and its list returned, or null when
        // parsing gives null.
        SupQueryResult<Map<String, Object>> supQueryResult = JsonUtil.buildNormalBinder().getJsonToObject(json, SupQueryResult.class);
        return null == supQueryResult ? null : supQueryResult.getList();
    }

    /** 按接口查询全部数据并导出Excel，存入文件服务 */
    @SuppressWarnings("unchecked")
    protected void exportComExcel(HttpServletRequest request, Map<String, Object> param, Map<String, Object> infoMap,
            String apiCode, String excelTemplate) throws Exception {
        // Works on a copy, so removing the paging keys leaves the caller's map untouched.
        Map<String, Object> map = new HashMap<>(param);
        // With page and rows removed, the query is sent without paging parameters.
        map.remove("page");
        map.remove("rows");
        PostParamMap<String, Object> paramMap = new PostParamMap<String, Object>(apiCode);
        paramMap.putParamToJson("map", map);
        List<Map<String, Object>> dataList = makeExcelData(this.htmlIBaseService.senReJson(paramMap), apiCode, excelTemplate);
        // infoMap must hold headMap as a column list and fileName and userCode as strings; any
        // other type fails the cast with ClassCastException.
        saveExcel((List<Map<String, Object>>) infoMap.get("headMap"), dataList, (String) infoMap.get("fileName"),
                (String) infoMap.get("userCode"), getTenantCode(request));
    }

    /** 按模板名导出数据，存入文件服务 */
    protected void exportExcelByDataNew(UserSession userSession, String fileName, String templateName,
            List<Map<String, Object>> dataList, Map<String, Object> param) {
        // Failures are logged and swallowed here, so the caller gets no sign that the file was not
        // saved.
        try {
            // Without a session the owner is empty and the tenant comes from param, so param
            // tenantCode T1 stores the file under root path T1/.
            saveExcel(ExcelExportTemplate.getExcelParam(templateName), dataList, fileName,
                    null == userSession ? "" : userSession.getUserCode(),
                    null == userSession ? (String) param.get("tenantCode") : userSession.getTenantCode());
        } catch (Exception e) {
            this.logger.error(CODE + ".exportExcelByDataNew", "Exception", e);
        }
    }

    private FmFileReDomainBean saveExcel(List<Map<String, Object>> headMapList, List<Map<String, Object>> dataList,
            String fileName, String userCode, String tenantCode) throws Exception {
        // No template columns means no file: the method logs and returns null without calling the
        // file service.
        if (ListUtil.isEmpty(headMapList)) {
            this.logger.error(CODE + ".saveExcel", "headMap is null");
            return null;
        }
        String[] headers = new String[headMapList.size()];
        for (int i = 0; i < headers.length; i++) {
            // String.valueOf turns a missing showName into the text null instead of throwing.
            headers[i] = String.valueOf(headMapList.get(i).get("showName"));
        }
        List<Object[]> rows = new ArrayList<>();
        // A null data list yields a sheet with the header row only.
        for (Map<String, Object> data : null == dataList ? Collections.<Map<String, Object>>emptyList() : dataList) {
            Object[] row = new Object[headers.length];
            for (int i = 0; i < headers.length; i++) {
                Object value = data.get(String.valueOf(headMapList.get(i).get("dataName")));
                // Missing keys become empty cells, so every row keeps the header's width.
                row[i] = null == value ? "" : value;
            }
            rows.add(row);
        }
        HSSFWorkbook workbook = new HSSFWorkbook();
        HSSFSheet sheet = workbook.createSheet();
        HSSFRow row = sheet.createRow(0);
        ExportExcelUtlis.exportExcel(sheet, row, headers, rows, "yyyy-MM-dd HH:mm:ss", 0);
        ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
        workbook.write(outputStream);
        byte[] bytes = outputStream.toByteArray();
        FmFileDomainBean fmFileDomainBean = new FmFileDomainBean();
        fmFileDomainBean.setFileName(fileName);
        fmFileDomainBean.setFileOwner(userCode);
        fmFileDomainBean.setFileType("0");
        fmFileDomainBean.setFileSort("FILE_11");
        fmFileDomainBean.setTenantCode(tenantCode);
        // Files go under a folder named after the tenant, for example T1/.
        fmFileDomainBean.setRootPath(tenantCode + "/");
        FileBean fileBean = new FileBean();
        // The bytes travel Base64-encoded inside the JSON request, while size records the raw
        // length before encoding.
        fileBean.setBytes(Base64.encodeBase64(bytes));
        fileBean.setFileType("xls");
        fileBean.setOriginalFilename(fileName);
        fileBean.setSize(bytes.length);
        List<FileBean> fileBeanList = new ArrayList<>();
        fileBeanList.add(fileBean);
        PostParamMap<String, Object> paramMap = new PostParamMap<String, Object>("fm.file.saveFile");
        paramMap.putParamToJson("fmFileDomainBean", fmFileDomainBean);
        paramMap.putParamToJson("fileBeanList", fileBeanList);
        // The saved file record is returned, but both export entry points ignore it.
        return this.htmlIBaseService.senReObject(paramMap, FmFileReDomainBean.class);
    }
}
