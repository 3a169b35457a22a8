/*
 * Receives a switch between editing and normal mode as a boolean.
 */
package com.obdarex.withu.activity.callback;

public interface EditModeListener {

    void setEditable(boolean isEdit);
}
