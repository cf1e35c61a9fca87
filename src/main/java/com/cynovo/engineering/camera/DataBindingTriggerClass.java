/*
 * Declares an empty public class with no fields or methods.
 */
package com.cynovo.engineering.camera;

public class DataBindingTriggerClass {
}
