/*
 * Fetches one file from the gateway by file code and tenant, content included, and parses the JSON
 * reply into FmFileReDomainBean.
 */
package com.altelio.laser.controller.facade.fm.repository;

import com.altelio.laser.controller.common.send.PostParamMap;
import com.altelio.laser.controller.common.service.HtmlIBaseService;
import com.altelio.laser.controller.facade.fm.domain.FmFileReDomainBean;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Repository;

/** 文件服务 */
@Repository
public class FileServiceRepository {

    @Autowired
    private HtmlIBaseService htmlIBaseService;

    /** 按代码获取文件（含内容） */
    public FmFileReDomainBean getFileByCode(String fileCode, String tenantCode) {
        PostParamMap<String, Object> paramMap = new PostParamMap<String, Object>("fm.file.getFileByCode");
        // The argument order is fileCode then tenantCode, the reverse of
        // CdCardpServiceRepository.getCardpByCode. A null argument is left out of the form.
        paramMap.put("fileCode", fileCode);
        paramMap.put("tenantCode", tenantCode);
        return this.htmlIBaseService.senReObject(paramMap, FmFileReDomainBean.class);
    }
}
