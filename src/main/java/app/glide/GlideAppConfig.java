package app.glide;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 该注解只能声明在一个类上。
 */
@Target({ElementType.TYPE})
@Retention(RetentionPolicy.CLASS)
public @interface GlideAppConfig {

    // 默认是 GlideApp
    String glideName() default "GlideApp";

}
