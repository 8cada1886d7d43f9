package com.lanlevio.topsdk.ui.utils;

import com.lanlevio.platfrom.utils.SDKDensityUtil;

/**
 * The top SDK's name for SDKDensityUtil's conversions.
 */
public class FontDisplayUtil extends SDKDensityUtil {
}
