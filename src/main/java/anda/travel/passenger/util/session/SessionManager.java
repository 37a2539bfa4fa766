package anda.travel.passenger.util.session;

import anda.travel.network.RetrofitRequestTool;
import anda.travel.passenger.common.AppComponent;

/**
 * The passenger's session: the token stored at login, or null when no one is logged in.
 */
public class SessionManager {
    private static final SessionManager INSTANCE = new SessionManager();

    public static SessionManager getInstance() {
        return INSTANCE;
    }

    public String getSession() {
        return RetrofitRequestTool.getToken(AppComponent.getInstance().preferenceHelper());
    }
}
