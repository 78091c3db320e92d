/*
 * Starts the whole application through PmTestSupport and makes one real HTTP GET over the bound
 * port to the test JSON handler, expecting status 200.
 */
package com.altelio.laser.controller;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import org.junit.jupiter.api.Test;
import org.springframework.boot.test.web.client.TestRestTemplate;
import org.springframework.http.ResponseEntity;

/**
 * The program starts and serves its handlers through the real dispatcher.
 */
class StartTest extends PmTestSupport {

    @Test
    void testJsonAnswersEmpty() {
        ResponseEntity<String> response = new TestRestTemplate().getForEntity("http://localhost:" + this.port + "/web/pm/test/test.json", String.class);
        assertEquals(200, response.getStatusCodeValue());
        // A null body means the answer carried no content at all.
        assertNull(response.getBody());
    }
}
