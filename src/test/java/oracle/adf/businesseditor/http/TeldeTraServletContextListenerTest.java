/*
 * Tests for the start-up listener, calling contextInitialized the way a servlet container would.
 * The first test runs it inside a request and checks that the request's current ADFContext is the
 * same object afterwards. The second loads the application's oracle.* classes again through a
 * child-first class loader whose settings file comes from a temporary directory. It then expects
 * the listener to refuse to start with a precise message and to leave no current ADFContext in
 * that loader's classes.
 */
package oracle.adf.businesseditor.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;

import adfhost.Host;

import java.net.URL;
import java.net.URLClassLoader;
import java.nio.file.Files;
import java.nio.file.Path;

import javax.servlet.ServletContextEvent;
import javax.servlet.ServletContextListener;

import oracle.adf.share.ADFContext;

import org.junit.Test;

/**
 * The start-up listener, called as the servlet container calls it when the application starts.
 */
public class TeldeTraServletContextListenerTest {

    @Test
    public void startsWithTheSettingsAndRestoresTheRequestsContext() throws Exception {
        Host host = new Host();
        Host.Result result = host.request(() -> {
            ADFContext before = ADFContext.getCurrent();
            new TeldeTraServletContextListener().contextInitialized(new ServletContextEvent(host.getServletContext()));
            // Compared by identity, so the listener must put back the very ADFContext the request
            // had, not an equal one.
            return ADFContext.getCurrent() == before;
        });
        assertEquals(Boolean.TRUE, result.value);
    }

    /** The application's classes again, with a settings file that has an invalid value. */
    private static ClassLoader applicationWithSettings(String settings) throws Exception {
        // The temporary directory holds only the settings file and comes first in the URL list, so
        // findResource returns it before any copy beside the classes.
        Path dir = Files.createTempDirectory("settings");
        Files.write(dir.resolve("business-editor-settings.properties"), settings.getBytes("UTF-8"));
        URL classes = TeldeTraServletContextListener.class.getProtectionDomain().getCodeSource().getLocation();
        return new URLClassLoader(new URL[] { dir.toUri().toURL(), classes }, TeldeTraServletContextListenerTest.class.getClassLoader()) {
            // Classes whose names start with "oracle." are defined by this loader, so they get
            // their own static state; any other name, javax.servlet included, comes from the
            // parent and is shared with the test.
            protected Class<?> loadClass(String name, boolean resolve) throws ClassNotFoundException {
                // Takes the same per-name lock and checks findLoadedClass first, as the inherited
                // loadClass does, so a class is never defined twice by this loader.
                synchronized (getClassLoadingLock(name)) {
                    Class<?> loaded = findLoadedClass(name);
                    if (loaded == null && name.startsWith("oracle.")) {
                        try {
                            loaded = findClass(name);
                        } catch (ClassNotFoundException notOurs) {
                            loaded = null;
                        }
                    }
                    return loaded != null ? loaded : super.loadClass(name, resolve);
                }
            }

            public URL getResource(String name) {
                URL own = findResource(name);
                // Own URLs are searched first, so the temporary settings file shadows any file of
                // the same name the parent can see.
                return own != null ? own : super.getResource(name);
            }
        };
    }

    @Test
    public void anInvalidSettingStopsTheStart() throws Exception {
        ClassLoader application = applicationWithSettings("deprecationEnabled=sometimes\n");
        ServletContextEvent start = new ServletContextEvent(new Host().getServletContext());
        Thread thread = Thread.currentThread();
        ClassLoader before = thread.getContextClassLoader();
        // Code that reads resources through the context class loader then sees the temporary
        // settings; the finally block puts the old loader back for later tests.
        thread.setContextClassLoader(application);
        try {
            // The listener class comes from the new loader, so it is a different class from the
            // imported one; the cast works because ServletContextListener comes from the parent.
            ServletContextListener listener = (ServletContextListener)application
                .loadClass(TeldeTraServletContextListener.class.getName()).getDeclaredConstructor().newInstance();
            listener.contextInitialized(start);
            // fail throws an AssertionError, which the RuntimeException catch below does not take,
            // so a start that goes on fails the test.
            fail("the start went on");
        } catch (RuntimeException refused) {
            // The exception class belongs to the new loader, so it is matched by simple name
            // rather than by type.
            assertEquals("InvalidBusinessEditorConfigurationException", refused.getClass().getSimpleName());
            assertEquals("Invalid business-editor-settings.properties: deprecationEnabled must be true or false, not 'sometimes'",
                         refused.getMessage());
        } finally {
            thread.setContextClassLoader(before);
        }
        // The loader's own copy of ADFContext is reached by reflection; findCurrent returning null
        // shows that the failed start left no context installed.
        assertNull(application.loadClass(ADFContext.class.getName()).getMethod("findCurrent").invoke(null));
    }
}
