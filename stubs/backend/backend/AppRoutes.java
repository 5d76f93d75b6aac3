// Part of the stand-in backend (see StandInBackend): app-level endpoints.
package backend;

/**
 * GET /feeds/config/all: the server configuration (ConfigurationVO's list).
 */
final class AppRoutes {

    private AppRoutes() {
    }

    static void register(final StandInBackend backend) {
        backend.route("GET", "/feeds/config/all", StandInBackend.Auth.NONE, call -> backend.state().array("config"));
    }
}
