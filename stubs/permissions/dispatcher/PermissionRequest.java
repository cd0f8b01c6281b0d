/*
 * Stand-in for PermissionsDispatcher's permissions.dispatcher.PermissionRequest (not served): the
 * request a rationale dialog goes on with (proceed) or drops (cancel).
 */
package permissions.dispatcher;

public interface PermissionRequest {

    void proceed();

    void cancel();
}
