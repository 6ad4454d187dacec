/*
 * Empty class in the additional setup package with no members.
 */
package com.solribex.arlim.smartbrain.setup.additional;

public class BgAdditionalSetupDialog {
}
