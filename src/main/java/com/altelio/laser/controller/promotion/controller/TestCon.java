/*
 * Spring MVC controller mapped under /web/pm/test, whose one endpoint, test.json, writes a fixed
 * error-level log message and returns no value.
 */
package com.altelio.laser.controller.promotion.controller;

import com.altelio.laser.controller.springmvc.SpringmvcController;

import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.ResponseBody;

@Controller
@RequestMapping(value = "/web/pm/test", name = "用户营销服务")
public class TestCon extends SpringmvcController {
    private static String CODE = "pm.test.con";

    @Override
    protected String getContext() {
        // Gives a fixed value for the context hook that SpringmvcController declares.
        return "test";
    }

    @RequestMapping(value = "test.json", name = "新增接口测试")
    @ResponseBody
    public void test() {
        // The logger is inherited from SpringmvcController.
        logger.error("新增接口测试");
    }
}
