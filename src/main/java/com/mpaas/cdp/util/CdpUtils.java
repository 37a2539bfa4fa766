/*
 * Declares a final class that has no members.
 */
package com.mpaas.cdp.util;

public final class CdpUtils {

}
