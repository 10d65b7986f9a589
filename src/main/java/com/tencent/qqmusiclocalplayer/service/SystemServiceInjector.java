/*
 * Fills annotated static fields of a given class with system services, looked up by name through a
 * context that the singleton keeps.
 */
package com.tencent.qqmusiclocalplayer.service;

import android.content.Context;

import java.lang.reflect.Field;

final public class SystemServiceInjector {

    private Context context;
    private static SystemServiceInjector instance;

    private SystemServiceInjector() {
    }

    public static SystemServiceInjector getInstance() {
        if (instance == null) {
            instance = new SystemServiceInjector();
        }
        return instance;
    }

    /**
     * Only public fields, both declared and inherited, are scanned, and each one marked with
     * SystemServiceName gets context.getSystemService(value). A null context throws before any
     * field changes.
     */
    public void inject(java.lang.Class maps, Context context) {
        if (context == null) {
            throw new RuntimeException(" context is null");
        }
        this.context = context;
        //在这里实现注入管理器
        Field[] fields = maps.getFields();
        for (Field field : fields) {
            SystemServiceName systemServiceName = field.getAnnotation(SystemServiceName.class);
            if (systemServiceName == null) {
                continue;
            }
            field.setAccessible(true);

            Object object = this.context.getSystemService(systemServiceName.value());
            try {
                // Passing the class as the target works for static fields. A failure, such as a
                // non-static field or a service type that does not fit, is ignored and the field
                // keeps its value.
                field.set(maps, object);
            } catch (Exception ignored) {

            }
        }
    }
}
