/*
 * Declares an empty package-private class with no fields or methods.
 */
package com.obdarex.withu.util;

class EmptyHolder {
}
