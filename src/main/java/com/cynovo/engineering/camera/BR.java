/*
 * Data binding id table; _all, 0, means every bindable property.
 */
package com.cynovo.engineering.camera;

public class BR {
  public static final int _all = 0;
}
