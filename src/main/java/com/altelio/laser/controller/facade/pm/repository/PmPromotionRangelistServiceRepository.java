package com.altelio.laser.controller.facade.pm.repository;

import org.springframework.stereotype.Repository;

/** 营销范围服务 */
@Repository
public class PmPromotionRangelistServiceRepository {
}
