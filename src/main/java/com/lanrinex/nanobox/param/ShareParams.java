package com.lanrinex.nanobox.param;

/**
 * What to share, for the share plugin.
 */
public class ShareParams {
}
