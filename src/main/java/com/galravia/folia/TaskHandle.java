/*
 * Single cancel operation behind the handles PluginScheduler returns.
 */
package com.galravia.folia;

public interface TaskHandle {

    void cancel();
}
