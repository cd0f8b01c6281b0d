// Stand-in for permissions.dispatcher.GrantableRequest (PermissionsDispatcher 2.x runtime library, not served here).
package permissions.dispatcher;

public interface GrantableRequest extends PermissionRequest {
    void grant();
}
