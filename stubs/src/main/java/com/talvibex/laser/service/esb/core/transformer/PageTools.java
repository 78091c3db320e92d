/** Stand-in for the platform framework library's PageTools: the paging facts that go with a page of records. */
package com.talvibex.laser.service.esb.core.transformer;

import lombok.Data;

/** 分页信息 */
@Data
public class PageTools {

    /** 总记录数 */
    private int recordCount;

    /** 页码 */
    private int pageNo;

    /** 每页条数 */
    private int rows;

    public PageTools() {
    }
}
