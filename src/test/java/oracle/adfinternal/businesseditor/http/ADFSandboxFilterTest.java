/*
 * Calls the filter's doFilter directly, with a null request and response and a lambda as the
 * chain; the user comes from the USER_SETTING system property. Each chain records the ADF context
 * it ran in and the sboxname values of the UserContext scope and of the session into seen. The
 * tests expect a name put in the user scope to reach both scopes on the next request. They expect
 * the user scope to be gone from the context once doFilter returns, even when the chain throws,
 * and the session to stay empty when there is no user.
 */
package oracle.adfinternal.businesseditor.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import adfhost.Host;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.List;

import javax.servlet.FilterChain;
import javax.servlet.FilterConfig;
import javax.servlet.ServletContext;

import oracle.adf.share.ADFContext;
import oracle.adf.share.security.SecurityContext;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * The sandbox filter, called as the servlet container calls it for each request.
 */
public class ADFSandboxFilterTest {
    private final ADFSandboxFilter filter = new ADFSandboxFilter();
    private final List<Object> seen = new ArrayList<>();
    /** The ADF context of the last request, as the chain saw it. */
    private ADFContext context;

    @Before
    public void startApplication() throws Exception {
        // init runs before every test on a fresh filter, against the servlet context of a new Host
        // and with no init parameters.
        ServletContext servletContext = new Host().getServletContext();
        filter.init(new FilterConfig() {
            public String getFilterName() { return "ADFSandboxFilter"; }
            public ServletContext getServletContext() { return servletContext; }
            public String getInitParameter(String name) { return null; }
            public Enumeration<String> getInitParameterNames() { return Collections.emptyEnumeration(); }
        });
    }

    @After
    public void signOut() {
        // System properties are JVM-wide, so leaving the user set would give later tests a
        // signed-in user.
        System.clearProperty(SecurityContext.USER_SETTING);
    }

    /** What the chain sees: the user scope's and the session's sandbox name. */
    private final FilterChain look = (request, response) -> {
        context = ADFContext.getCurrent();
        // The marker text tells a missing user scope apart from a scope that has no name, which
        // would add null.
        seen.add(context.findScope("UserContext") != null ? context.findScope("UserContext").get("sboxname") : "no user scope");
        seen.add(context.getSessionScope().get("sboxname"));
    };

    @Test
    public void theUsersSandboxReachesTheSessionOfHisNextRequests() throws Exception {
        System.setProperty(SecurityContext.USER_SETTING, "bob");
        // The assignment inside the chain keeps the context so the next line can check it after
        // the request has ended.
        filter.doFilter(null, null, (request, response) -> (context = ADFContext.getCurrent()).findScope("UserContext").put("sboxname", "S1"));
        assertNull(context.findScope("UserContext"));
        filter.doFilter(null, null, look);
        // The first S1 comes from the second request's user scope and the second from its session.
        assertEquals("[S1, S1]", seen.toString());
        assertEquals("S1", context.getSessionScope().get("sboxname"));
    }

    @Test
    public void aFailingRequestStillKeepsTheUserScope() throws Exception {
        System.setProperty(SecurityContext.USER_SETTING, "carol");
        try {
            filter.doFilter(null, null, (request, response) -> {
                (context = ADFContext.getCurrent()).findScope("UserContext").put("sboxname", "S2");
                throw new IOException("client gone");
            });
            // This line is reached only if doFilter returns normally instead of passing the
            // chain's failure on.
            fail("the failure was lost");
        } catch (RuntimeException wrapped) {
            assertEquals("client gone", wrapped.getCause().getMessage());
        }
        assertNull(context.findScope("UserContext"));
        filter.doFilter(null, null, look);
        assertEquals("[S2, S2]", seen.toString());
    }

    @Test
    public void withoutAUserTheSessionIsLeftAlone() throws Exception {
        filter.doFilter(null, null, look);
        assertEquals("[no user scope, null]", seen.toString());
        assertTrue(context.getSessionScope().isEmpty());
    }
}
