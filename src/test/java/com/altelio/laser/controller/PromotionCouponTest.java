package com.altelio.laser.controller;

import org.junit.jupiter.api.Test;

/** /web/pm/promotionCoupon and /web/pm/promotionIn (the promotion coupon batch services). */
class PromotionCouponTest extends PmTestSupport {

    @Test
    void promotionCouponCrud() throws Exception {
        CrudScenario.run(this, "promotionCoupon", "promotioncouponId");
    }

    @Test
    void promotionInCrud() throws Exception {
        CrudScenario.run(this, "promotionIn", "promotionInId");
    }
}
