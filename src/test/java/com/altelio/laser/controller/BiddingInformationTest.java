package com.altelio.laser.controller;

import org.junit.jupiter.api.Test;

/** /web/pm/biddingInformation through the real controller, repository, HtmlIBaseService and the platform stand-in. */
class BiddingInformationTest extends PmTestSupport {

    @Test
    void crudScenario() throws Exception {
        CrudScenario.run(this, "biddingInformation", "informationId");
    }
}
