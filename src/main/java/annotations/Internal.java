package annotations;

import java.lang.annotation.Documented;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Marks a member that is public only for use inside its own package tree (geometry.RectBuilder).
 */
@Documented
@Retention(RetentionPolicy.CLASS)
public @interface Internal {
}
