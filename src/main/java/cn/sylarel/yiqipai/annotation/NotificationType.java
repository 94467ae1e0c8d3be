/*
 * Parameter marker annotation with no members. It is retained only in source and discarded at
 * compile time.
 */
package cn.sylarel.yiqipai.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.SOURCE)
@Target({ElementType.PARAMETER})
public @interface NotificationType {
}
