/*
 * Method annotation kept in class files only, carrying an optional string value and a pure flag,
 * both of which take defaults when omitted.
 */
package app.annotation;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Documented
@Retention(RetentionPolicy.CLASS)
@Target({ElementType.METHOD})
public @interface MethodOption {
    String value() default "";

    boolean pure() default false;
}
