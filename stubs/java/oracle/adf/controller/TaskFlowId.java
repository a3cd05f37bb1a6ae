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
}
