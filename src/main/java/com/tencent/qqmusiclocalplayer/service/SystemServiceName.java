/*
 * Field annotation naming the Context system service that SystemServiceInjector assigns to the
 * field.
 */
package com.tencent.qqmusiclocalplayer.service;

import java.lang.annotation.ElementType;
import java.lang.annotation.Inherited;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 标注字段对应的系统服务名，供SystemServiceInjector注入
 */
@Inherited
@Target(ElementType.FIELD)
@Retention(RetentionPolicy.RUNTIME)
@interface SystemServiceName {
    /**
     * The name passed to getSystemService. Runtime retention keeps it visible to the injector's
     * reflection.
     */
    public String value();
}
