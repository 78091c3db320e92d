/** Stand-in for the platform framework library's SupQueryResult: one page of a query answer (rows, total, paging). */
package com.talvibex.laser.service.suppercore.transformer;

import java.util.ArrayList;
import java.util.List;

import com.talvibex.laser.service.esb.core.transformer.PageTools;

import lombok.Data;

/** 分页查询结果 */
@Data
public class SupQueryResult<T> {

    /** 本页记录 */
    private List<T> list = new ArrayList<T>();

    /** 本页记录（表格用） */
    private List<T> rows;

    /** 总记录数 */
    private long total;

    /** 分页信息 */
    private PageTools pageTools;

    public SupQueryResult() {
    }
}
