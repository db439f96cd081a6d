package model;

/**
 * One Android permission as the permission screens list it: permissionName is the manifest name
 * (e.g. android.permission.CAMERA), title the name shown to the user, description why the app
 * asks for it, iconRes the row's icon and enabled whether it is granted.
 */
public class PermissionItem {

    /**
     * All three strings stay null until their setters are called.
     */
    private String permissionName;
    private String title;
    private String description;
    /**
     * 0 until setIconRes is called.
     */
    private int iconRes;
    /**
     * False until setEnabled is called; it is not read back from the system.
     */
    private boolean enabled;

    public String getPermissionName() {
        return permissionName;
    }

    public void setPermissionName(String permissionName) {
        this.permissionName = permissionName;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * The shown name; the same text as getTitle().
     */
    public String getName() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public int getIconRes() {
        return iconRes;
    }

    public void setIconRes(int iconRes) {
        this.iconRes = iconRes;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }
}
