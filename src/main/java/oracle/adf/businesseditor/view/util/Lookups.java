/*
 * Exposes maps whose get method computes a value from the key, so an EL expression of the form
 * map[key] can run logic with an argument. One map reports whether an iterator's current row is
 * new, one parses task flow id strings, and a plain settable map holds data types.
 */
package oracle.adf.businesseditor.view.util;

import java.util.HashMap;
import java.util.Map;

import oracle.adf.controller.TaskFlowId;
import oracle.adf.model.binding.DCIteratorBinding;
import oracle.jbo.Entity;
import oracle.jbo.Row;
import oracle.jbo.server.EntityImpl;
import oracle.jbo.server.ViewRowImpl;

/**
 * Utility class which allows EL-Invocation to access maps returning specific
 * data.
 */
public class Lookups {

    public Lookups() {
    }

    /**
     * Only get is overridden, so the map holds no entries and each lookup is computed fresh, and
     * put would store values that get ignores.
     */
    Map isNewRowMap = new HashMap() {

        @Override
        public Object get(Object key) {

            boolean ret = false;

            // keys other than iterator bindings simply yield false.
            if (key instanceof DCIteratorBinding) {
                DCIteratorBinding iter = (DCIteratorBinding) key;

                Row curRow = iter.getCurrentRow();
                if (curRow != null) {
                    ViewRowImpl vri = (ViewRowImpl) curRow;
                    EntityImpl primaryEntity = vri.getEntity(0);
                    // Both STATUS_NEW and STATUS_INITIALIZED count, so a just-created row that is
                    // still in its initialized state also reads as new.
                    ret =
                            (primaryEntity.getEntityState() == Entity.STATUS_NEW || primaryEntity.getEntityState() == Entity.STATUS_INITIALIZED);
                }
            }
            return ret;
        }
    };

    public Map getIsCurrentRowNew() {
        return isNewRowMap;
    }


    Map taskFlowId = new HashMap() {

        @Override
        public Object get(Object key) {

            // Non-string keys, including null, give null instead of a parsed id.
            if (key instanceof String)
                return TaskFlowId.parse((String) key);

            return null;
        }
    };

    public Map getTaskFlowId() {
        return taskFlowId;
    }

    Map datatypes;

    public void setDatatypes(Map datatypes) {
        this.datatypes = datatypes;
    }

    public Map getDatatypes() {
        return datatypes;
    }
}
