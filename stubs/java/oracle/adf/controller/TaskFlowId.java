// Stand-in for ADF Controller's TaskFlowId: a task flow's document and id.
package oracle.adf.controller;

public class TaskFlowId {
    private final String documentName;
    private final String localTaskFlowId;

    public TaskFlowId(String documentName, String localTaskFlowId) {
        this.documentName = documentName;
        this.localTaskFlowId = localTaskFlowId;
    }

    public String getDocumentName() { return documentName; }

    public String getLocalTaskFlowId() { return localTaskFlowId; }

    /** The task flow of a "document#id" reference. */
    public static TaskFlowId parse(String reference) {
        int hash = reference.indexOf('#');
        return new TaskFlowId(reference.substring(0, hash), reference.substring(hash + 1));
    }
}
