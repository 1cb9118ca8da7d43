// Stand-in for PermissionsDispatcher's PermissionRequest (the served 4.x is built on androidx and
// lacks what the generated dispatchers call): a pending request shown with a rationale, which the
// user either lets go on or cancels.
package permissions.dispatcher;

public interface PermissionRequest {

    void proceed();

    void cancel();
}
