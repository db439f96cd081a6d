package androidx.annotation;

/** Stand-in for androidx.annotation.RecentlyNonNull (in no published androidx.annotation jar): a marker only. */
public @interface RecentlyNonNull {}
