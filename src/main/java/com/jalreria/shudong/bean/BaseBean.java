/*
 * Empty serializable base type; subclasses such as TabBean get Serializable through it.
 */
package com.jalreria.shudong.bean;

import java.io.Serializable;

public class BaseBean implements Serializable {

}
