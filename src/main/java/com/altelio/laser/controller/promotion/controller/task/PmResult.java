package com.altelio.laser.controller.promotion.controller.task;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@AllArgsConstructor
@NoArgsConstructor
public class PmResult {
    //校验结果 true 通过
    private boolean pmCheckResult = true;
    //是否不限公司 true 未查询到指定公司
    private boolean companyFlag = false;
    //是否面向全体用户 true 全体用户
    private boolean userFlag = false;
    //促销活动Id
    private Integer promotionId;


    public PmResult(Integer promotionId) {
        this.promotionId = promotionId;
    }
}
