// Stand-in for ADF's SandboxNamespaceConfig: registers MDS's sandbox factory for the request; the
// MDS stand-in keeps one in-memory store and no sandboxes, so there is nothing to register.
package oracle.adf.share.mds;

public class SandboxNamespaceConfig {
    public static void setSandboxFactory() {
    }
}
