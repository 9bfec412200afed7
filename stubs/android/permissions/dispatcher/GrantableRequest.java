package permissions.dispatcher;

/**
 * STAND-IN for PermissionsDispatcher's GrantableRequest (the library is not served): a pending permission
 * request that runs its method once granted.
 */
public interface GrantableRequest {

    void proceed();

    void cancel();

    void grant();
}
