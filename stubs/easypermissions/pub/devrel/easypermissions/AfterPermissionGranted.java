/*
 * Stand-in for the EasyPermissions library, which is not to be had here in a form that fits this
 * project: a small working replacement of what MfSplashActivity uses.
 */
package pub.devrel.easypermissions;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Marks a method to run again once every permission of the request with this code is granted.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface AfterPermissionGranted {
    int value();
}
