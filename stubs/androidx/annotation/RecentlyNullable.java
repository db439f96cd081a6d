package androidx.annotation;

/** Stand-in for androidx.annotation.RecentlyNullable (in no published androidx.annotation jar): a marker only. */
public @interface RecentlyNullable {}
