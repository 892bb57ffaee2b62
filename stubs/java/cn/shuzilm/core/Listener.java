// Stand-in for the device-id SDK's callback (cn.shuzilm.core), written for this app.
package cn.shuzilm.core;

public interface Listener {
    void handler(String result);
}
