package oracle.adf.businesseditor.view.flows.object_list;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import adfhost.Console;
import adfhost.Host;

import org.junit.Before;
import org.junit.Test;

/**
 * The object list page, driven through the console host as a user would.
 */
public class ShowObjectsTest {
    private Host host;

    @Before
    public void startApplication() throws Exception {
        host = new Host();
    }

    private String run(String line) {
        return Console.execute(host, line);
    }

    @Test
    public void listsTheStandardObjectsAndFollowsTheSelectedRow() {
        String page = run("open ShowObjects");
        assertTrue(page, page.contains("ObjectListIterator: 4 rows"));
        assertTrue(page, page.contains("SCFullName=hostapp.model.view.AccountVO"));
        run("select ObjectListIterator hostapp.model.view.ContactVO");
        assertEquals("result: false\n", run("eval #{ShowObjects.createChildEnabled}"));
        assertEquals("result: Edit Object\n", run("eval #{ShowObjects.openSelectedObjectActionMenuLabel}"));
        run("select ObjectListIterator hostapp.model.view.ResourceVO");
        assertEquals("result: false\n", run("eval #{ShowObjects.editBusinessLogicEnabled}"));
        run("select ObjectListIterator hostapp.model.view.OpportunityVO");
        assertEquals("result: true\n", run("eval #{ShowObjects.createChildEnabled}"));
        assertEquals("result: Active\n", run("eval #{ShowObjects.objectStateStamp}"));
    }

    @Test
    public void createFollowsTheFeatureAndNonStringKeysAreFalse() {
        run("open ShowObjects");
        assertEquals("result: true\n", run("eval #{ShowObjects.createEnabled}"));
        assertEquals("result: false\n", run("eval #{ShowObjects.allowsBusinessLogic[42]}"));
    }

    @Test
    public void filtersByStateAndType() {
        run("open ShowObjects objectStateFilter=deprecated objectTypeFilter=\" \"");
        run("click processObjectFilters");
        assertEquals("result: DEPRECATED\n", run("eval #{sessionScope.adfmTeldeTraObjectStateFilter}"));
        assertEquals("result: null\n", run("eval #{sessionScope.adfmTeldeTraObjectTypeFilter}"));
        run("click Execute");
        assertTrue(run("show ObjectListIterator").startsWith("ObjectListIterator: 0 rows"));
        // the state menu and the Deprecated column follow the state filter, not the type filter
        assertEquals("result: false\n", run("eval #{ShowObjects.showOnlyActiveObjectsOnlySelected}"));
        assertEquals("result: true\n", run("eval #{ShowObjects.objectListDeprecatedColumnVisible}"));

        run("open ShowObjects objectStateFilter=all objectTypeFilter=custom");
        run("click processObjectFilters");
        run("click Execute");
        assertTrue(run("show ObjectListIterator").startsWith("ObjectListIterator: 0 rows"));
        run("click setTeldeTraObjectTypeFilter STANDARD");
        run("click Execute");
        assertTrue(run("show ObjectListIterator").startsWith("ObjectListIterator: 4 rows"));
        assertEquals("result: false\n", run("eval #{ShowObjects.objectListCustomColumnVisible}"));
    }

    @Test
    public void emptyStateFilterSelectsActiveOnly() {
        run("open ShowObjects objectTypeFilter=custom");
        run("click processObjectFilters");
        assertEquals("result: true\n", run("eval #{ShowObjects.showOnlyActiveObjectsOnlySelected}"));
        assertEquals("result: false\n", run("eval #{ShowObjects.objectListDeprecatedColumnVisible}"));
    }

    @Test
    public void searchIsCaseInsensitive() {
        run("open ShowObjects");
        run("click onQueryListener DisplayName=oppor");
        String list = run("show ObjectListIterator");
        assertTrue(list, list.startsWith("ObjectListIterator: 1 rows"));
        assertTrue(list, list.contains("OpportunityVO"));
        run("click onQueryListener DisplayName=");
        assertTrue(run("show ObjectListIterator").startsWith("ObjectListIterator: 4 rows"));
        assertFalse(run("click onQueryListener DisplayName=zzz").contains("thrown"));
        assertTrue(run("show ObjectListIterator").startsWith("ObjectListIterator: 0 rows"));
    }
}
