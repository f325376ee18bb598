package org.talbenor.curinno.dreamhigh.Model;

/**
 * Holds an app version string and its change log text, with an empty constructor, a filling one
 * and accessors.
 */
public class UpdateClass {

    public String appversion;
    public String changelogs;

    public UpdateClass() {
    }

    /**
     * Takes the version first, then the change logs.
     */
    public UpdateClass(String appversion, String changelogs) {
        this.appversion = appversion;
        this.changelogs = changelogs;
    }

    public String getAppversion() {
        return appversion;
    }

    public void setAppversion(String appversion) {
        this.appversion = appversion;
    }

    public String getChangelogs() {
        return changelogs;
    }

    public void setChangelogs(String changelogs) {
        this.changelogs = changelogs;
    }
}
