/*
 * Process-wide singleton that carries one AppInfo between screens; setting a new AppInfo also
 * clears session.
 */
package weltabex.appsbackup;

public class AppInfoHolder {
    private MediaType session;
    private static AppInfoHolder ourInstance = new AppInfoHolder();

    public static AppInfoHolder getInstance() {
        return ourInstance;
    }

    private AppInfoHolder() {

    }

    public MediaType getSession() {
        return session;
    }
    private AppInfo appInfo;


    public void setAppInfo(AppInfo appInfo){
        session = null;
        this.appInfo = appInfo;
    }

    public AppInfo getAppInfo(){
        return appInfo;
    }
}
