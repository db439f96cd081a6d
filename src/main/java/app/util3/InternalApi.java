package app.util3;

import java.lang.annotation.Documented;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/** Marks a class of this package as internal to the library copy (no processor reads it). */
@Documented
@Retention(RetentionPolicy.CLASS)
public @interface InternalApi {
}
