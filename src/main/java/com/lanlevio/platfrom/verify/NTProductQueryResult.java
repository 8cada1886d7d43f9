package com.lanlevio.platfrom.verify;

/**
 * One product of a store product query; no channel of this SDK fills it.
 */
public class NTProductQueryResult {
}
