/*
 * Declares a single no-argument callback, onAnimFinish, for listeners to implement.
 */
package com.velrara.weiaixing.ui.widget.charter;

public interface CharterAnimListener {

    void onAnimFinish();
}
