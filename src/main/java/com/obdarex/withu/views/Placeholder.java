/*
 * Empty class with no fields or methods.
 */
package com.obdarex.withu.views;

class Placeholder {
}
