package com.lanlevio.platfrom.utils;

/**
 * The platform parameters' name for SDKDeviceMark's device marks.
 */
public class SDKTools extends SDKDeviceMark {
}
