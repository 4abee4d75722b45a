/*
 * Declares an empty public class with no fields or methods.
 */
package com.renvanix.helpers;

public class MD5 {
}
