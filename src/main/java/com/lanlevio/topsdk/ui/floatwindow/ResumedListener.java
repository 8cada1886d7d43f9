/*
 * One no-argument callback, onResumed, visible only inside this package.
 */
package com.lanlevio.topsdk.ui.floatwindow;

interface ResumedListener {
    void onResumed();
}
