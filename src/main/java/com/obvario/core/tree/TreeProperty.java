/*
 * Read at runtime from the entity class by the tree builder; an empty icon leaves the item's image
 * attributes out, and text names the label property.
 */
package com.obvario.core.tree;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 树节点的显示属性: 根图标, 节点图标, 根标题, 节点文字属性
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface TreeProperty {

	String topIcon() default "";

	String nodeIcon() default "";

	String title() default "";

	String text() default "name";
}
