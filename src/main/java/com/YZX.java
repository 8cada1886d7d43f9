/*
 * Declares an empty public class with no fields or methods.
 */
package com;

public class YZX {
}
