/*
 * Type annotation that lists classes in value; runtime retention keeps it readable through
 * reflection while the app runs.
 */
package app.glide;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 该注解只能声明在一个类上。
 */
@Target({ElementType.TYPE})
@Retention(RetentionPolicy.RUNTIME)
public @interface GlideModules {

    Class<?>[] value();

}
