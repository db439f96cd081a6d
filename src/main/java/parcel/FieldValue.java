package parcel;

import androidx.annotation.RestrictTo;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Field annotation carrying a field id and an optional default value.
 */
@RestrictTo(RestrictTo.Scope.LIBRARY_GROUP_PREFIX)
@Target(ElementType.FIELD)
@Retention(RetentionPolicy.SOURCE)
public @interface FieldValue {

    /** Default value for the field.
     * @return default value.
     */
    String defaultValue() default "";

    /** Field id of the value.
     * @return field id.
     */
    int value();
}
