/*
 * Callback that receives the position of a clicked item.
 */
package com.lanlevio.topsdk.ui.utils;

public interface MfOnItemClickListener {
    void onItemClick(int position);
}
