/*
 * Stand-in for com.tbruyelle.rxpermissions2.Permission (RxPermissions, not served here):
 * the answer for one runtime permission, as RxPermissions.requestEach emits it.
 */
package com.tbruyelle.rxpermissions2;

/**
 * No equals here; RxPermissions' Permission compares name, granted and rationale.
 */
public class Permission {
    public final String name;
    public final boolean granted;
    /** True when the user denied it but may still be asked again (not "don't ask again"). */
    public final boolean shouldShowRequestPermissionRationale;

    public Permission(String name, boolean granted, boolean shouldShowRequestPermissionRationale) {
        this.name = name;
        this.granted = granted;
        this.shouldShowRequestPermissionRationale = shouldShowRequestPermissionRationale;
    }

    @Override
    public String toString() {
        return "Permission{name='" + name + "', granted=" + granted
                + ", shouldShowRequestPermissionRationale=" + shouldShowRequestPermissionRationale + '}';
    }
}
