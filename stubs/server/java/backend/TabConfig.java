// Local stand-in for the app's backend: the app's start-up config (InitAppData).
package backend;

/**
 * GET .../home_page/tab_config?_token&api_version -> app_config of the catalogue:
 * {"ezdiv", "reward_tu", "fullscreen_tu", "embedded_tu", "tab", "init_bean_amount"}.
 */
final class TabConfig implements Handler {
    private final Users users;
    private final Catalogue catalogue;

    TabConfig(Users users, Catalogue catalogue) {
        this.users = users;
        this.catalogue = catalogue;
    }

    @Override
    public Reply handle(Request request) {
        if (users.byToken(request.param("_token")) == null) {
            return Reply.fail(Reply.BAD_TOKEN);
        }
        return Reply.ok(catalogue.appConfig());
    }
}
