package com.altelio.laser.controller;

import org.junit.jupiter.api.Test;

/** /web/pm/couponBatchGoods: the goods lines of a coupon batch. */
class CouponBatchGoodsTest extends PmTestSupport {

    @Test
    void crudScenario() throws Exception {
        CrudScenario.run(this, "couponBatchGoods", "couponBatchGoodsId", "couponBatchCode", "CB1", "goodsCode", "G1", "skuCode", "S1");
    }
}
