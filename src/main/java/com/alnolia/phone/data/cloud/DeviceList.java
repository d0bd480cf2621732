/*
 * List of devices for one deviceId, each device carrying an id, name, version, model and port.
 */
package com.alnolia.phone.data.cloud;

public class DeviceList {

    public String deviceId;

    public Device[] devices;

    public static class Device {

        public String id;

        public String name;

        public String version;

        public String model;

        public int port;

    }

}
