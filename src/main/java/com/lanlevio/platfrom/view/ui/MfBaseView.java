package com.lanlevio.platfrom.view.ui;

import android.app.DialogFragment;

/**
 * Base of the platform's dialogs.
 */
public class MfBaseView extends DialogFragment {
}
