/*
 * Integer codes for the device types stored in AppConfig.deviceType; 0, the default of an int
 * field, means no device has been chosen.
 */
package com.telvebex.queue.model.config;

public final class ConfigConst {
    final public static int DeviceType_UnSeleted = 0;
    final public static int DeviceType_JiCai = 1;
    final public static int DeviceType_Phone = 2;
    final public static int DeviceType_Xindalu = 3;
    final public static int DeviceType_Shangmi = 4;
    final public static int DeviceType_Lakala = 5;
    final public static int DeviceType_Shangrui = 6;
}
