/*
 * Stand-in for mPaaS Nebula's update callback: told whether the mini program packages were updated.
 */
package com.mpaas.nebula.adapter.api;

public class MpaasNebulaUpdateCallback {

    public void onResult(boolean success, boolean isLimit) {
    }
}
