/*
 * Callback pair that reports a synchronization result and distance-and-time figures.
 */
package com.brirovio.navi;

public interface SynchronizationDisplayListener {
    void onSynchronizationProcessResult(int size,String message);
    void showInfoDistanceAndTime(Double distance, long time);
}
