/*
 * An empty class with no fields or methods.
 */
package com.fn.sdk.library;

public class BaseAdBean {
}
