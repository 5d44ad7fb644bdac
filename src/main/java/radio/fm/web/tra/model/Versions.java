package radio.fm.web.tra.model;

/**
 * A child of the remote `versions` node, read with Gson: the version of each remote data set.
 * The splash downloads a set again when its version differs from the one stored on the device.
 */
public class Versions {

    private Long versionRadios;
    private Long versionRadiosIcons;
    private Long versionApplications;
    private Long versionLanguages;

    public Long getVersionRadios() {
        return versionRadios;
    }

    public Long getVersionRadiosIcons() {
        return versionRadiosIcons;
    }

    public Long getVersionApplications() {
        return versionApplications;
    }

    public Long getVersionLanguages() {
        return versionLanguages;
    }
}
