package net.solvalia.eframe.view.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Stands in for eframe's missing ViewInject (written from its callers): the view id that
 * ViewInjectUtils puts into the field.
 */
@Target(ElementType.FIELD)
@Retention(RetentionPolicy.RUNTIME)
public @interface ViewInject {

    /** 控件 id, 如 R.id.xxx */
    int value();
}
