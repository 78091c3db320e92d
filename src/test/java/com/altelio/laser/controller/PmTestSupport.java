/*
 * Base class of the controller tests. It boots the program on a random port and points it at an
 * in-process platform server that one static field holds for all tests. Tests sign in by writing a
 * session into the platform cache under a fresh ticket. They then call the program's handlers as
 * form posts carrying that ticket as a cookie, or call the platform gateway directly to seed or
 * read data. Every request is a blocking call whose body comes back as a string, or as a Jackson
 * tree through json and esb.
 */
package com.altelio.laser.controller;

import com.altelio.laser.controller.core.auth.UserSession;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.net.URI;
import java.net.URLEncoder;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.nio.charset.StandardCharsets;
import java.util.StringJoiner;
import java.util.UUID;

import org.junit.jupiter.api.BeforeEach;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.boot.test.web.server.LocalServerPort;
import org.springframework.test.context.DynamicPropertyRegistry;
import org.springframework.test.context.DynamicPropertySource;

import standin.platform.PlatformServer;

/**
 * Shared test support: the platform stand-in runs in-process on a free port, the program on a random port.
 */
@SpringBootTest(webEnvironment = SpringBootTest.WebEnvironment.RANDOM_PORT)
public abstract class PmTestSupport {
    /**
     * Started once when the class loads, on port 0 so a free port is picked; all subclasses and
     * tests share it and the data it holds.
     */
    protected static final PlatformServer PLATFORM = PlatformServer.start(0);
    protected static final String PLATFORM_URL = "http://localhost:" + PLATFORM.getPort();
    protected static final ObjectMapper MAPPER = new ObjectMapper();
    private static final HttpClient HTTP = HttpClient.newHttpClient();

    @LocalServerPort
    protected int port;

    protected String ticket;

    /**
     * Runs before the context starts, so the program already sees the platform's URLs at boot.
     * laser.dis.url is set as a JVM system property, while laser.esb.url goes through the
     * registry.
     */
    @DynamicPropertySource
    static void platformProperties(DynamicPropertyRegistry registry) {
        System.setProperty("laser.dis.url", PLATFORM_URL);
        registry.add("laser.esb.url", () -> PLATFORM_URL + "/esb");
    }

    @BeforeEach
    void signOut() {
        this.ticket = null;
    }

    /** Signs in through the sign-in stand-in: the session JSON under UserSession-ticket/<ticket>. */
    protected UserSession signIn(String userPcode) throws Exception {
        // signIn("M1") gives userCode "UM1", userName "userM1", company "companyM1" and tenant
        // "00000000"; tests assert these derived values.
        UserSession userSession = new UserSession();
        userSession.setUserCode("U" + userPcode);
        userSession.setUserName("user" + userPcode);
        userSession.setUserPcode(userPcode);
        userSession.setTenantCode("00000000");
        userSession.setMerberCompname("company" + userPcode);
        this.ticket = UUID.randomUUID().toString();
        // The returned session can be changed and put again under this.ticket, which replaces the
        // cached one.
        putCache("UserSession-ticket", this.ticket, userSession);
        return userSession;
    }

    protected void putCache(String map, String key, Object value) throws Exception {
        // A String value is sent as it is, so callers can pass ready-made JSON; other values are
        // serialized with Jackson.
        String body = value instanceof String ? (String) value : MAPPER.writeValueAsString(value);
        send(HttpRequest.newBuilder(URI.create(PLATFORM_URL + "/dis/" + enc(map) + "/" + enc(key)))
                .PUT(HttpRequest.BodyPublishers.ofString(body, StandardCharsets.UTF_8)));
    }

    /** Calls a handler of the program (form POST, the ticket cookie when signed in); answers the body. */
    protected String call(String path, String... keyValues) throws Exception {
        HttpRequest.Builder builder = form(URI.create("http://localhost:" + this.port + path), keyValues);
        // The session reaches the program only through this cookie; with no ticket the call is
        // anonymous.
        if (null != this.ticket) {
            builder.header("Cookie", "ticketTokenid=" + this.ticket);
        }
        return send(builder);
    }

    protected JsonNode json(String path, String... keyValues) throws Exception {
        return MAPPER.readTree(call(path, keyValues));
    }

    /** Calls the platform gateway directly, as the platform's own tools seed it. */
    protected JsonNode esb(String apiCode, String... keyValues) throws Exception {
        // apiCode becomes the first form pair, followed by the caller's pairs.
        String[] fields = new String[keyValues.length + 2];
        fields[0] = "apiCode";
        fields[1] = apiCode;
        System.arraycopy(keyValues, 0, fields, 2, keyValues.length);
        return MAPPER.readTree(send(form(URI.create(PLATFORM_URL + "/esb"), fields)));
    }

    private static HttpRequest.Builder form(URI uri, String... keyValues) {
        StringJoiner body = new StringJoiner("&");
        // Arguments are read as name/value pairs; an odd count throws
        // ArrayIndexOutOfBoundsException on the last name.
        for (int i = 0; i < keyValues.length; i += 2) {
            body.add(enc(keyValues[i]) + "=" + enc(keyValues[i + 1]));
        }
        return HttpRequest.newBuilder(uri).header("Content-Type", "application/x-www-form-urlencoded")
                .POST(HttpRequest.BodyPublishers.ofString(body.toString(), StandardCharsets.UTF_8));
    }

    private static String send(HttpRequest.Builder builder) throws Exception {
        // The status code is not checked; the body comes back whatever the status, so tests judge
        // results by sysRecode and msg.
        return HTTP.send(builder.build(), HttpResponse.BodyHandlers.ofString(StandardCharsets.UTF_8)).body();
    }

    protected static String enc(String value) {
        // Uses form encoding, so a space becomes "+" and the Chinese text is sent as UTF-8 percent
        // escapes.
        return URLEncoder.encode(value, StandardCharsets.UTF_8);
    }
}
