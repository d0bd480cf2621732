/*
 * Callback that EventCenter runs for each event name it is registered under.
 */
package com.alnolia.event;

public interface EventListener {

    /**
     * 事件处理函数中一般根据参数event来判断是哪个事件，然后做处理。
     * 事件处理函数是在registerListener的时候注册进来的
     * 
     */
    public void onEvent(Object information, String event);
}
