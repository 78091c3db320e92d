package com.altelio.laser.controller.facade.pm.repository;

import org.springframework.stereotype.Repository;

/** 用户优惠券明细服务 */
@Repository
public class PmUserCouponlistServiceRepository {
}
