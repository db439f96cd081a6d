/*
 * Method annotation that names one class; class retention keeps it in class files but out of
 * runtime reflection.
 */
package app.glide;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 该注解只能声明在方法上。
 */
@Target(ElementType.METHOD)
@Retention(RetentionPolicy.CLASS)
public @interface GlideTypeOption {

    Class<?> value();
}
