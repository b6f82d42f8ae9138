package weltabex.appsbackup;

/**
 * Process-wide single holder that passes one AppInfo between screens.
 */
public class AppInfoHolder2 {
    private MediaType session;
    private static AppInfoHolder2 ourInstance = new AppInfoHolder2();

    public static AppInfoHolder2 getInstance() {
        return ourInstance;
    }

    private AppInfoHolder2() {

    }

    public MediaType getSession() {
        return session;
    }
    private AppInfo appInfo;


    /**
     * Setting a new app always clears the session.
     */
    public void setAppInfo(AppInfo appInfo){
        session = null;
        this.appInfo = appInfo;
    }

    public AppInfo getAppInfo(){
        return appInfo;
    }
}
